/*
 * Flattens spreadsheet function arguments (scalars, 2D Object arrays and cell ranges) into one
 * double array, choosing per kind of value whether to convert it, skip it, throw a
 * FormulaException or substitute a default. Two flag words drive that choice, each split into
 * eight 4-bit nibbles, one per kind of value: argFlags applies to the arguments themselves and
 * rangeFlags to the elements inside arrays and ranges. getValues dispatches each argument to a
 * converter method; a converter signals a skip with ArgException, which its caller catches and
 * drops. Range cells are read from the sheets of the EvalContext. Error codes, default values and
 * the as-bool values are plain fields read during getValues, so setting them afterwards changes
 * later calls.
 */
package com.tf.calc.doc.func;

import com.tf.calc.base.formula.FormulaObject;
import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.base.util.ValueConverter;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetRange;

import java.util.Vector;

public class NumericArgs implements ValueConverter {

    public static final int SLOT_1 = 1;
    public static final int SLOT_2 = 2;
    public static final int SLOT_3 = 3;
    public static final int SLOT_4 = 4;
    public static final int SLOT_5 = 5;
    public static final int SLOT_6 = 6;
    public static final int SLOT_7 = 7;
    public static final int SLOT_8 = 8;
    /**
     * Nibble layout shared by both flag words: bits 0-3 strings, 4-7 numbers, 8-11 booleans, 12-15
     * ErrorValue, 16-19 ranges, 20-23 arrays, 24-27 empty cells, 28-31 FormulaObject. Within a
     * nibble each converter tests the bits in a fixed order, so when several are set the first one
     * tested wins.
     */
    public static final int FLAG_BIT_0 = 0x00000001;
    public static final int FLAG_BIT_1 = 0x00000002;
    public static final int FLAG_BIT_2 = 0x00000004;
    public static final int FLAG_BIT_3 = 0x00000008;
    public static final int FLAG_BIT_4 = 0x00000010;
    public static final int FLAG_BIT_5 = 0x00000020;
    public static final int FLAG_BIT_6 = 0x00000040;
    public static final int FLAG_BIT_7 = 0x00000080;
    public static final int FLAG_BIT_8 = 0x00000100;
    public static final int FLAG_BIT_9 = 0x00000200;
    public static final int FLAG_BIT_10 = 0x00000400;
    public static final int FLAG_BIT_11 = 0x00000800;
    public static final int FLAG_BIT_12 = 0x00001000;
    public static final int FLAG_BIT_13 = 0x00002000;
    public static final int FLAG_BIT_14 = 0x00004000;
    public static final int FLAG_BIT_15 = 0x00008000;
    public static final int FLAG_BIT_16 = 0x00010000;
    public static final int FLAG_BIT_17 = 0x00020000;
    public static final int FLAG_BIT_18 = 0x00040000;
    public static final int FLAG_BIT_19 = 0x00080000;
    public static final int FLAG_BIT_20 = 0x00100000;
    public static final int FLAG_BIT_21 = 0x00200000;
    public static final int FLAG_BIT_22 = 0x00400000;
    public static final int FLAG_BIT_23 = 0x00800000;
    public static final int FLAG_BIT_24 = 0x01000000;
    public static final int FLAG_BIT_25 = 0x02000000;
    public static final int FLAG_BIT_26 = 0x04000000;
    public static final int FLAG_BIT_27 = 0x08000000;
    public static final int FLAG_BIT_28 = 0x10000000;
    public static final int FLAG_BIT_29 = 0x20000000;
    public static final int FLAG_BIT_30 = 0x40000000;
    public static final int FLAG_BIT_31 = 0x80000000;
    /**
     * Per nibble from the lowest: strings throw stringErrorCode, numbers and booleans convert,
     * error values throw their own code, ranges and arrays are expanded, empty cells and
     * FormulaObject arguments are skipped.
     */
    public static final int DEFAULT_ARG_FLAGS = 0x11224224;
    /**
     * Applied to array elements and range cells: text, booleans, empty cells and FormulaObject
     * elements are skipped, numbers convert and error values throw their own code; the range and
     * array nibbles are not read by the element conversions.
     */
    public static final int DEFAULT_RANGE_FLAGS = 0x11114121;
    protected int argFlags = DEFAULT_ARG_FLAGS;
    protected int rangeFlags = DEFAULT_RANGE_FLAGS;
    /**
     * Codes handed to FormulaException when a kind's error bit is selected; setErrorCode assigns
     * them by slot number.
     */
    protected byte stringErrorCode = 2;
    protected byte numberErrorCode = 2;
    protected byte boolErrorCode = 2;
    protected byte errorCode4 = 2;
    protected byte rangeErrorCode = 2;
    protected byte arrayErrorCode = 2;
    protected byte formulaErrorCode = 2;
    protected byte cellErrorCode = 2;
    /**
     * Values substituted when a kind's default bit is selected; NaN until setDefaultValue replaces
     * them.
     */
    protected double stringDefaultValue = Double.NaN;
    protected double numberDefaultValue = Double.NaN;
    protected double boolDefaultValue = Double.NaN;
    protected double refDefaultValue = Double.NaN;
    protected double rangeDefaultValue = Double.NaN;
    protected double arrayDefaultValue = Double.NaN;
    protected double formulaDefaultValue = Double.NaN;
    protected double cellDefaultValue = Double.NaN;
    /**
     * Value returned as 1.0 or 0.0 when a kind's as-bool bit is selected: stringAsBool for
     * strings, refAsBool for ErrorValue, cellAsBool for FormulaObject and formulaAsBool for empty
     * cells.
     */
    protected boolean stringAsBool = true;
    protected boolean refAsBool = true;
    protected boolean cellAsBool = true;
    protected boolean formulaAsBool = false;
    /**
     * Supplies the sheets that rangeToDoubles reads.
     */
    protected EvalContext document;

    /**
     * Sheet read by rangeToDoubles for a plain CellRange; a SheetRange carries its own sheet span
     * instead.
     */
    protected int sheetIndex;
    /**
     * Arguments in call order; null and unrecognised element types match no branch in getValues
     * and add nothing.
     */
    protected Object[] args;


    /**
     * Wraps the single argument in a one-element array, so it behaves exactly like a one-argument
     * call.
     */
    public NumericArgs(EvalContext document, int sheetIndex, Object args, int argFlags, int rangeFlags) {
        this(document, sheetIndex,new Object[]{args}, argFlags, rangeFlags);

    }


    /**
     * Flags are merged rather than assigned: each nonzero nibble passed in replaces the matching
     * nibble of the default, and each zero nibble keeps the default.
     */
    public NumericArgs(EvalContext document,int sheetIndex, Object[] args, int argFlags, int rangeFlags) {
        this.document = document;
        this.sheetIndex = sheetIndex;
        this.args = args;
        setArgFlags(argFlags);
        setRangeFlags(rangeFlags);
    }


    /**
     * Example: flags 0x00000002 gives mask 0xFFFFFFF0, so 0x11224224 becomes 0x11224220 and then
     * 0x11224222, switching strings from throwing to stringAsBool while the other seven nibbles
     * stay unchanged.
     */
    private void setArgFlags(int flags) {
        int mask = expandMask(flags);
        argFlags &= mask;
        argFlags |= flags;
    }


    private void setRangeFlags(int flags) {
        int mask = expandMask(flags);
        rangeFlags &= mask;
        rangeFlags |= flags;
    }


    // Builds a mask that clears every nibble set in the given flags and keeps the other nibbles.
    private int expandMask(int mask) {
        // Nibbles are tested from the most significant (pos 0) downwards; each decision lands in
        // the low nibble and is then shifted left, so after seven shifts the decision for pos 0
        // sits in the top nibble again. The break keeps an eighth shift from pushing it out.
        int newmask = -1;

        for (int i = 0; i < 8; i++) {
            if (!isNibbleZero(mask, i))
                newmask &= ~0xf;
            else
                newmask |= 0xf;

            if (i == 7)
                break;
            newmask = (newmask << 4) | 0xf;
        }
        return newmask;
    }


    /**
     * pos 0 is the top nibble (bits 28-31) and pos 7 the lowest (bits 0-3).
     */
    private boolean isNibbleZero(int flags, int pos) {
        return ((flags >>> (4 * (7 - pos))) & 0xf) == 0;
    }


    /**
     * Slot n sets the code used by nibble n-1 of the flag words (1 strings, 2 numbers, 3 booleans,
     * 5 ranges, 6 arrays, 7 empty cells, 8 FormulaObject); any other number throws
     * IllegalArgumentException.
     */
    public void setErrorCode(int i, byte code) {
        switch(i) {
        case SLOT_1: stringErrorCode = code; break;
        case SLOT_2: numberErrorCode = code; break;
        case SLOT_3: boolErrorCode = code; break;
        case SLOT_4: errorCode4 = code; break;
        case SLOT_5: rangeErrorCode = code; break;
        case SLOT_6: arrayErrorCode = code; break;
        case SLOT_7: formulaErrorCode = code; break;
        case SLOT_8: cellErrorCode = code; break;
        default:
            throw new IllegalArgumentException();
        }
    }


    /**
     * Same slot numbering as setErrorCode; the byte widens to a double, so only whole numbers from
     * -128 to 127 can be set this way.
     */
    public void setDefaultValue(int i, byte value) {
        switch(i) {
        case SLOT_1: stringDefaultValue = value; break;
        case SLOT_2: numberDefaultValue = value; break;
        case SLOT_3: boolDefaultValue = value; break;
        case SLOT_4: refDefaultValue = value; break;
        case SLOT_5: rangeDefaultValue = value; break;
        case SLOT_6: arrayDefaultValue = value; break;
        case SLOT_7: formulaDefaultValue = value; break;
        case SLOT_8: cellDefaultValue = value; break;
        default:
            throw new IllegalArgumentException();
        }
    }


    /**
     * Array and range results are appended to values as they are met, while scalar results collect
     * in valueVec and are appended after the loop, so all array and range values come first, then
     * the scalars. Example: args {3, a range holding 1 and 2} gives {1, 2, 3}. A FormulaException
     * from any argument aborts the whole call; an empty args array yields a zero-length array.
     */
    public double[] getValues() throws FormulaException {
        double[] values = new double[] {};
        Vector valueVec = new Vector();
        for (int i = 0; i < args.length; i++) {
            // An ArgException means the selected bit says skip: that argument contributes nothing
            // and the loop moves on.
            try {
                if(args[i] instanceof Object[][]) {
                    values = concatValues(values, toArrayValues((Object[][])args[i]));
                } else if(args[i] instanceof CellRange) {
                    values = concatValues(values, toRangeValues((CellRange)args[i]));
                } else if(args[i] instanceof Boolean) {
                    valueVec.addElement(booleanValue(argFlags, (Boolean)args[i]));
                } else if(args[i] instanceof String) {
                    valueVec.addElement(stringValue(argFlags));
                } else if(args[i] instanceof Number) {
                    valueVec.addElement(numberValue(argFlags, (Number)args[i]));
                } else if(args[i] instanceof ErrorValue) {
                    valueVec.addElement(refValue(argFlags, (ErrorValue)args[i]));
                }else if(args[i] instanceof FormulaObject) {
                    valueVec.addElement(formulaValue(argFlags));
                }
            } catch (ArgException e) {
            }
        }
        // The converters put Double objects into valueVec; they are unboxed here through Number.
        double[] doubleVec = new double[valueVec.size()];
        for (int i = 0; i < valueVec.size(); i++)
            doubleVec[i] = ((Number)valueVec.elementAt(i)).doubleValue();

        if (values != null)
            values = concatValues(values, doubleVec);
        else
            values = doubleVec;

        return values;
    }


    /**
     * Bits 20-23 of argFlags decide an array argument: skip it, throw arrayErrorCode, expand each
     * element under rangeFlags, or replace the whole array with a single arrayDefaultValue.
     */
    private double[] toArrayValues(Object[][] array)  throws ArgException, FormulaException {
        if (((argFlags & FLAG_BIT_20) != 0) ) {
            throw new ArgException();
        } else if (((argFlags & FLAG_BIT_22) != 0)) {
            throw new FormulaException(arrayErrorCode);
        } else if (((argFlags & FLAG_BIT_21) != 0) ) {
            return arrayToDoubles(array);
        } else if (((argFlags & FLAG_BIT_23) != 0)) {
            double[] val = new double[1];
            val[0] = arrayDefaultValue;
            return val;
        } else {
            throw new IllegalArgumentException();
        }
    }


    /**
     * Bits 16-19 of argFlags decide a CellRange argument the same way as arrays, with
     * rangeErrorCode, and a default that replaces the whole range with one rangeDefaultValue.
     */
    private double[] toRangeValues(CellRange range) throws ArgException, FormulaException {

        if (((argFlags & FLAG_BIT_16) != 0) ) {
            throw new ArgException();
        } else if (((argFlags & FLAG_BIT_18) != 0)) {
            throw new FormulaException(rangeErrorCode);
        } else if (((argFlags & FLAG_BIT_17) != 0) ) {
            return rangeToDoubles(range);
        } else if (((argFlags & FLAG_BIT_19) != 0)) {
            double[] val = new double[1];
            val[0] = rangeDefaultValue;
            return val;
        } else {
            throw new IllegalArgumentException();
        }
    }



    /**
     * Bit 8 skips and bit 10 throws boolErrorCode, both tested before bit 9 maps true to 1.0 and
     * false to 0.0.
     */
    private Double booleanValue(int flags, Boolean boolVal) throws ArgException, FormulaException {
        if (((flags & FLAG_BIT_8) != 0) ) {
            throw new ArgException();
        } else if (((flags & FLAG_BIT_10) != 0)) {
            throw new FormulaException(boolErrorCode);
        } else if (((flags & FLAG_BIT_9) != 0) ) {
            return new Double(boolVal.booleanValue() ? 1.0 : 0.0);
        } else if (((flags * FLAG_BIT_11) != 0)) {
            return new Double(boolDefaultValue);
        } else {
            throw new IllegalArgumentException();
        }
    }


    /**
     * The string content is never read: a string yields stringAsBool as 1.0 or 0.0 (bit 1), is
     * skipped (bit 0), throws stringErrorCode (bit 2) or yields stringDefaultValue (bit 3), tested
     * in that order.
     */
    private Double stringValue(int flags) throws ArgException, FormulaException {
        if (((flags & FLAG_BIT_1) != 0) ) {
            return new Double(stringAsBool ? 1.0 : 0.0);
        } else if (((flags & FLAG_BIT_0) != 0) ) {
            throw new ArgException();
        } else if (((flags & FLAG_BIT_2) != 0)) {
            throw new FormulaException(stringErrorCode);
        } else if (((flags & FLAG_BIT_3) != 0)) {
            return new Double(stringDefaultValue);
        } else {
            throw new IllegalArgumentException();
        }
    }


    /**
     * Bit 4 skips and bit 6 throws numberErrorCode, both before bit 5 converts; bit 7 substitutes
     * numberDefaultValue.
     */
    private Double numberValue(int flags, Number numberVal) throws ArgException, FormulaException {
        if (((flags & FLAG_BIT_4) != 0) ) {
            throw new ArgException();
        } else if (((flags & FLAG_BIT_6) != 0)) {
            throw new FormulaException(numberErrorCode);
        } else if (((flags & FLAG_BIT_5) != 0) ) {
            double value;
            // Any exception from the Number's doubleValue becomes NaN instead of ending the call.
            try {
                value = numberVal.doubleValue();
            } catch(Exception e) {
                value = Double.NaN;
            }
            return new Double(value);
        } else if (((flags & FLAG_BIT_7) != 0)) {
            return new Double(numberDefaultValue);
        } else {
            throw new IllegalArgumentException();
        }
    }



    /**
     * Under bit 14 an ErrorValue is rethrown as a FormulaException carrying the value's own code,
     * so errors in the data surface unchanged; bit 13 turns it into refAsBool as 1.0 or 0.0
     * instead.
     */
    private Double refValue(int flags, ErrorValue errVal) throws ArgException, FormulaException {
        if (((flags & FLAG_BIT_12) != 0) ) {
            throw new ArgException();
        }else if (((flags & FLAG_BIT_13) != 0) ) {
            return new Double(refAsBool ? 1.0 : 0.0);
        }else if (((flags & FLAG_BIT_14) != 0)) {
            throw new FormulaException(errVal.getCode());
        } else if (((flags & FLAG_BIT_15) != 0)) {
            return new Double(refDefaultValue);
        } else {
            throw new IllegalArgumentException();
        }
    }


    /**
     * A FormulaObject is never evaluated here; bits 28-31 choose between skipping, cellAsBool,
     * cellErrorCode and cellDefaultValue.
     */
    private Double formulaValue(int flags) throws ArgException, FormulaException {
        if (((flags & FLAG_BIT_28) != 0) ) {
            throw new ArgException();
        }else if (((flags & FLAG_BIT_29) != 0) ) {
            return new Double(cellAsBool ? 1.0 : 0.0);
        }else if (((flags & FLAG_BIT_30) != 0)) {
            throw new FormulaException(cellErrorCode);
        } else if (((flags & FLAG_BIT_31) != 0)) {
            return new Double(cellDefaultValue);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Called only for empty range cells; bits 24-27 choose between skipping, formulaAsBool,
     * formulaErrorCode and formulaDefaultValue.
     */
    private Double emptyValue(int flags) throws ArgException, FormulaException {
        if (((flags & FLAG_BIT_24) != 0) ) {
            throw new ArgException();
        }else if (((flags & FLAG_BIT_25) != 0) ) {
            return new Double(formulaAsBool ? 1.0 : 0.0);
        }else if (((flags & FLAG_BIT_26) != 0)) {
            throw new FormulaException(formulaErrorCode);
        } else if (((flags & FLAG_BIT_27) != 0)) {
            return new Double(formulaDefaultValue);
        } else {
            throw new IllegalArgumentException();
        }
    }


    /**
     * Walks rows, then columns, converting each element under rangeFlags; jagged rows work because
     * each row uses its own length. Nested arrays, ranges and nulls match no branch and add
     * nothing.
     */
    protected double[] arrayToDoubles(Object[][] array)  throws FormulaException {
        Vector valueVec = new Vector();
        for (int i = 0; i < array.length; i++) {
            for (int j = 0; j < array[i].length; j++) {
                // A skipped element drops out, so the result can be shorter than the number of
                // elements.
                try {
                    if(array[i][j] instanceof Number) {
                        valueVec.addElement(numberValue(rangeFlags, (Number)array[i][j]));
                    } else if(array[i][j] instanceof String) {
                        valueVec.addElement(stringValue(rangeFlags));
                    } else if(array[i][j] instanceof ErrorValue) {
                        valueVec.addElement(refValue(rangeFlags, (ErrorValue)array[i][j]));
                    }else if(array[i][j] instanceof Boolean) {
                        valueVec.addElement(booleanValue(rangeFlags, (Boolean)array[i][j]));
                    }else if(array[i][j] instanceof FormulaObject) {
                        valueVec.addElement(formulaValue(rangeFlags));
                    }
                } catch (ArgException e) {
                }
            }
        }
        double[] doubleVec = new double[valueVec.size()];
        for (int i = 0; i < valueVec.size(); i++)
            doubleVec[i] = ((Number)valueVec.elementAt(i)).doubleValue();

        return doubleVec;
    }


    /**
     * Cells are read row by row, then column by column, sheet after sheet from the first to the
     * last sheet of a SheetRange, or on sheetIndex alone for a plain range.
     */
    protected double[] rangeToDoubles(CellRange range)  throws FormulaException {
        int nBeginSheet = -1;
        int nEndSheet = -1;
        if (range instanceof SheetRange) {
            nBeginSheet = ((SheetRange)range).getFirstSheet();
            nEndSheet = ((SheetRange)range).getLastSheet();
        } else {
            nBeginSheet = sheetIndex;
            nEndSheet = nBeginSheet;
        }
        Vector valueVec = new Vector();
        for(int nSheet = nBeginSheet; nSheet <= nEndSheet; nSheet++) {
            Sheet sheet = document.getSheet(nSheet);
            // Rows stop at the sheet's last row, so a range reaching below the data yields no rows
            // of empty cells; columns have no such limit, so blank cells within used rows reach
            // emptyValue.
            for (int i = range.getFirstRow(); i <= range.getLastRow() && i <= sheet.getLastRow(); i++) {
                for (int j = range.getFirstCol(); j <= range.getLastCol(); j++) {
                    try {
                        // Cell kinds are tested in this order and only the first match is
                        // converted.
                        if (sheet.isEmptyCell(i, j)) {
                            valueVec.addElement(emptyValue(rangeFlags));
                        } else if (sheet.isNumberCell(i, j)) {
                            valueVec.addElement(numberValue(rangeFlags, new Double(document.getSheet(nSheet).getNumber(i, j))));
                        } else if (sheet.isTextCell(i, j)) {
                            valueVec.addElement(stringValue(rangeFlags));
                        } else if (sheet.isBooleanCell(i, j)) {
                            valueVec.addElement(booleanValue(rangeFlags, new Boolean(document.getSheet(nSheet).getBoolean(i, j))));
                        } else if (sheet.isErrorCell(i, j)) {
                            valueVec.addElement(refValue(rangeFlags, ErrorValue.valueOf(document.getSheet(nSheet).getError(i, j))));
                        }else{
                            // A cell of any other kind adds nothing to the result.
                            System.out.println("Unsupported Cell Type.");
                        }
                    } catch (ArgException e) {
                    }
                }
            }
        }

        // The cast to Double holds because every converter returns a Double.
        double[] doubleVec = new double[valueVec.size()];
        for (int i = 0; i < valueVec.size(); i++)
            doubleVec[i] = ((Double)valueVec.elementAt(i)).doubleValue();

        return doubleVec;
    }


    /**
     * Returns a new array with left's elements followed by right's; neither input is changed.
     */
    protected double[] concatValues(double[] left, double[] right) {
        double[] result = new double[left.length + right.length];
        System.arraycopy(left, 0, result, 0, left.length);
        System.arraycopy(right, 0, result, left.length, right.length);
        return result;
    }


    /**
     * Read by stringValue when bit 1 of the active flag word is set.
     */
    public void setStringAsBool(boolean b) {
        stringAsBool = b;
    }


    /**
     * Read by refValue when bit 13 is set.
     */
    public void setRefAsBool(boolean b) {
        refAsBool = b;
    }


    /**
     * Read by formulaValue when bit 29 is set, that is for FormulaObject arguments and array
     * elements.
     */
    public void setCellAsBool(boolean b) {
        cellAsBool = b;
    }


    /**
     * Read by emptyValue when bit 25 is set, that is for empty range cells only.
     */
    public void setFormulaAsBool(boolean b) {
        formulaAsBool = b;
    }
}
