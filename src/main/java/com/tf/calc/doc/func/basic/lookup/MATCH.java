package com.tf.calc.doc.func.basic.lookup;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.common.i18n.LocaleUtil;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetRange;
import com.tf.cvcalc.doc.util.ValueComparator;

/**
 * MATCH(lookup_value,lookup_array,match_type) 
 * 
 * Finds an item in reference in the specified order.
 * 
 * For example, if cells A1:A3 contain 5, 25, and 38, respectively, 
 * the formula MATCH(25,A1:A3,0) returns the number 2, because 25 is the second item in the range.
 */
public class MATCH extends BaseFunction {
    
    /**
     * The search methods test compareValues results for equality with these three values, so a
     * comparator result other than -1, 0 or 1 takes none of their branches.
     */
    private static final int EXACT = 0;
    private static final int ASCENDING = 1;
    private static final int DESCENDING = -1;

    /**
     * One comparator is shared by every call, including the calls VLOOKUP makes through this
     * class. It is built once, with the locale current when the class is initialised.
     */
    private static ValueComparator comparator = ValueComparator.getInstance(LocaleUtil.getLocale());


    public MATCH() {
        defaultValue = BaseFunction.ZERO;
        setClassCode((byte)74);
        setSubCode((byte)22);
    }

    /**
     * Returns the default code for the argument at the given index.
     * 
     * @param index      index of arguments
     * @return 2 for the second argument, 1 otherwise
     */
    public byte getDefaultCode(int index) {
        if (index == 1) return 2;
        else            return 1;
    }

    /**
     * Returns expected argument types.
     * 
     * @return argument type codes
     */
    public int[] getArgTypes() {
        return new int[]{1,
                         3,
                         3};
    }

    /**
     * Return mandatory argument count.
     * 
     * @return 1
     */
    public int getArgCount() {
        return 1;
    }

    /**
     * @return true
     */
    public boolean isVolatile() {
        return true;
    }
    
    /**
     * Calculates position of the lookup value in the table.
     * 
     * @param args          parameter array
     *                      0: lookup value or CellRange
     *                      1: CellRange or Object[][]
     *                      2: Number (match type)
     * @param blockSheetIndex
     * @param blockRowIndex
     * @param blockColIndex
     * @return position of matched value, start from 1
     */
    protected final Object compute(EvalContext ctx, Object[] args,  int blockSheetIndex, int blockRowIndex, int blockColIndex) {
        try {
            // LookUp
            Object lookupValue;
            // A range given as the lookup value contributes only its top-left cell. An empty cell
            // is searched for as the number 0.
            if (args[0] instanceof CellRange && !(args[0] instanceof SheetRange)) {
                CellRange cellRef = (CellRange)args[0];

                if (!cellRef.isValid()) {
                    return new ErrorValue((byte)2);
                }

                Sheet sheet = ctx.getSheet(blockSheetIndex);
                lookupValue = sheet.getCellValue(cellRef.getStartRow(), cellRef.getStartCol());
                lookupValue = nullToZero(lookupValue);
            } else if (args[0] instanceof SheetRange) {
                SheetRange cellRef = (SheetRange)args[0];

                if (!cellRef.isValid()) {
                    return new ErrorValue((byte)2);
                }
                if (!cellRef.hasValidSheet()) {
                    return new ErrorValue((byte)3);
                }

                Sheet sheet = ctx.getSheet(cellRef.getStartSheet());
                lookupValue = sheet.getCellValue(cellRef.getStartRow(), cellRef.getStartCol());
                lookupValue = nullToZero(lookupValue);
            } else {
                lookupValue = args[0];
            }

            // Array
            Object[][] data;
            // A range is read through getRangeValues. Any other argument must already be a
            // two-dimensional array; text, single numbers, booleans and error values are rejected
            // before the cast, as is a missing argument.
            if (args.length < 2) {
                return new ErrorValue((byte)2);
            }
            if (args[1] instanceof CellRange) {
                data = getRangeValues(ctx, (CellRange)args[1], blockSheetIndex);
            } else {
                if (args[1] instanceof String && ((String)args[1]).trim().length() == 0) {
                    return new ErrorValue((byte)2);
                }
                if (args[1] instanceof Number || args[1] instanceof Boolean || args[1] instanceof String) {
                    return new ErrorValue((byte)6);
                }
                if (args[1] instanceof ErrorValue) {
                    return (ErrorValue)args[1];
                }
                data = (Object[][])args[1];
            }

            // MatchType

            int matchType;
            // match_type is optional and defaults to 1. Only its sign counts later in match, so 2
            // behaves like 1 and -5 behaves like -1.
            if (args.length == 3) {
                matchType = toInt((Number)args[2]);
            } else {
                matchType = ASCENDING;
            }

            // The 1-based position is returned as a Double. A failed search arrives as a
            // FormulaException and becomes its error value.
            return new Double(match(lookupValue, data, matchType));
        } catch (FormulaException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    /**
     * Find position of lookup data from data exactly.

     * @param   lookupValue
     * @param   data
     * @return   index of exact match
     * @throws  FormulaException if no match is found
     */
    public static final int findExactMatch(Object lookupValue, Object[][] data)
        throws FormulaException {

        // Returns the first element that is type-compatible and compares equal, ignoring case for
        // text. Elements of other types are skipped, so the number 1 never matches the text "1".
        // Empty data or no match throws error 6.
        int lookupTypeCode = getTypeCode(lookupValue);

        int result = -1;
        int length = getLength(data);
        for (int i=0; i<length; i++) {
            Object value = getElement(data, i);
            int typeCode = getTypeCode(value);

            if (isTypeCompatible(typeCode, lookupTypeCode)
                    && compareValues(value, lookupValue) == EXACT) {
                result = i + 1;
                break;
            }
        }

        if (result == -1) {
            throw new FormulaException((byte)6);
        }

        return result;
    }

    /**
     * Find position of lookup data from data as an approximate 
     * ascending order.
     * 
     * @param   lookupValue
     * @param   data
     * @return  index of approximate match
     * @throws  FormulaException if no match is found
     */
    public static final int findApproxAscending(Object lookupValue, Object[][] data)
        throws FormulaException {

        // Expects data sorted ascending and returns the position of the last element not greater
        // than the lookup value. With 5, 25, 38, lookup 30 gives 2, lookup 25 gives 2 and lookup 3
        // throws. Among equal values the last one wins: 5, 25, 25, 38 with lookup 25 gives 3.
        int result = -1;

        boolean isExactMatch = false;

        int lookupTypeCode = getTypeCode(lookupValue);

        int length = getLength(data);
        for (int i=0; i<length; i++) {
            Object value = getElement(data, i);

            int typeCode = getTypeCode(value);

            if (isTypeCompatible(typeCode, lookupTypeCode)) {
                int compare = compareValues(value, lookupValue);

                if (compare == EXACT) {
                    isExactMatch = true;
                    result = i + 1;
                } else if (compare == DESCENDING) {
                    // A smaller value after an exact match means the data is not ascending here,
                    // so the scan stops and the exact match is kept.
                    if (isExactMatch) {
                        break;
                    } else {
                        result = i + 1;
                    }
                    isExactMatch = false;
                }
                if (compare == ASCENDING) {
                    break;
                }
            }
        }

        if (result == -1) {
            throw new FormulaException((byte)6);
        }

        return result;
    }

    /**
     * Find index of lookup data from data as an approximate 
     * descending order.
     * 
     * @param   lookupValue
     * @param   data
     * @return  index of approximate match
     * @throws  FormulaException if no match is found
     */
    public static final int findApproxDescending(Object lookupValue,
                                                 Object[][] data)
    throws FormulaException {

        // Expects data sorted descending and returns the position of the last element not less
        // than the lookup value, stopping at the first smaller one. With 38, 25, 5, lookup 30
        // gives 1, lookup 25 gives 2 and lookup 40 throws. Among equal values the first one wins:
        // 38, 25, 25, 5 with lookup 25 gives 2.
        int lookupTypeCode = getTypeCode(lookupValue);

        int result = -1;
        boolean isExactMatch = false;

        int length = getLength(data);
        for (int i=0; i<length; i++) {
            Object value = getElement(data, i);

            int typeCode = getTypeCode(value);
            if (isTypeCompatible(typeCode, lookupTypeCode)) {
                int compare = compareValues(value, lookupValue);

                if (compare == EXACT) {
                    if (isExactMatch && result > -1) {
                        break;
                    }
                    result = i + 1;
                    isExactMatch = true;
                } else if (compare == ASCENDING) {
                    if (isExactMatch) {
                        break;
                    }  else {
                        result = i + 1;
                    }

                    isExactMatch = false;
                }
                if (compare == DESCENDING) {
                    break;
                }
            }
        }

        if (result == -1) {
            throw new FormulaException((byte)6);
        }

        return result;
    }

    /**
     * Find position of lookup value in the data based on the match type.
     * 
     * @param   lookupValue
     * @param   data
     * @param   matchType
     * 
     * @return  position of matched value
     * @throws  FormulaException if the data is not one-dimensional or no match is found
     */
    public static final int match(Object lookupValue,
                                  Object[][] data,
                                  int matchType)
    throws FormulaException {

        // Only a single row or a single column is searched. A 1×1 array passes as a row, while a
        // 2×2 array throws error 6.
        if (data.length != 1 && data[0].length != 1) {
            throw new FormulaException((byte)6);
        }

        if (matchType == EXACT) {
            return findExactMatch(lookupValue, data);
        } else if (matchType > 0) {
            return findApproxAscending(lookupValue, data);
        } else {
            return findApproxDescending(lookupValue, data);
        }
    }

    // the two boolean type codes (3 and 4) are compatible with each other
    private static boolean isTypeCompatible(int type1, int type2) {
        // Equal codes include -1, so values of no recognised type, such as null, are compatible
        // with each other.
        if (type1 == type2) {
            return true;
        } else if ((type1 == 3 ||
                type1 == 4)
                && (type2 == 3 ||
                        type2 == 4)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This method returns an element in the data array on the given index.
     * 
     * Currently, MATCH&VLOOKUP searches Vertical and Horizontal data array.
     * 
     * @param data
     * @param index
     * @return element for the given offset
     */
    public static Object getElement(Object[][] data, int index) {
        // A one-row array is read along the row, and anything else down its first column.
        // getLength follows the same rule, so a 1×1 array counts as a row of length 1.
        if (data.length == 1) {
            return data[0][index];
        } else {
            return data[index][0];
        }
    }

    /**
     * This method returns length of a given data array.
     * 
     * @param data
     * @return length of the data array
     */
    public static int getLength(Object[][] data) {
        if (data.length == 1) {
            return data[0].length;
        } else {
            return data.length;
        }
    }

    /**
     * This method returns the type code of a given data:
     * 1 for numbers, 2 for strings, 3 for false, 4 for true, -1 otherwise.
     * 
     * @param data
     * @return type of the data
     */
    public static int getTypeCode(Object data) {
        int dataType = -1;

        if (data instanceof Cell) {
            data = ((Cell)data).getValue();
        }

        if (data instanceof Number) {
            dataType = 1;
        } else if (data instanceof String) {
            dataType = 2;
        } else if ((data instanceof Boolean)) {
            dataType = ((Boolean)data).booleanValue() ? 4
                    : 3;
        }

        return dataType;
    }

    public static final int compareValues(Object value, Object lookup) {
        // The comparator is shared, so case-insensitivity is set on every call rather than relied
        // on from an earlier one.
        comparator.setCaseSensitive(false);
        return comparator.compare(value, lookup);
    }

    /**
     * This method returns zero for a null value or given value.
     * 
     * @param value
     * @return zero for null, otherwise return value
     */
    public static Object nullToZero(Object value) {
        if (value == null) {
            return new Double(0);
        } else {
            return value;
        }
    }

    /**
     * This method parses a given CellRange object and return data array.
     * 
     * @param ctx
     * @param cro
     * @param index sheet index used unless the range refers to a single other sheet
     * @return data array inside a given CellRange
     */
    public static Object[][] getRangeValues(EvalContext ctx, CellRange cro, int index) throws FormulaException {
        Sheet sheet = null;
        // a range on one explicit sheet is read from that sheet
        if (cro instanceof SheetRange && ((SheetRange)cro).getStartSheet() == ((SheetRange)cro).getEndSheet()) {
            sheet = ctx.getSheet(((SheetRange)cro).getStartSheet());
        } else {
            sheet = ctx.getSheet(index);
        }
        
        int startRowIndex, endRowIndex, startColIndex, endColIndex;
        
        startRowIndex = cro.getStartRow();
        endRowIndex   = cro.getEndRow();
        startColIndex = cro.getStartCol();
        endColIndex   = cro.getEndCol();

        // One slot per cell, rows first: A1:B3 gives a 3×2 array.
        Object[][] data = new Object[endRowIndex - startRowIndex + 1][endColIndex - startColIndex + 1];

        int col;
        int row = startRowIndex;
        for (int i=0; i<(endRowIndex - startRowIndex + 1); i++) {
            col = startColIndex;
            for (int j=0; j<(endColIndex - startColIndex + 1); j++) {
                data[i][j] = sheet.getCell(row, col).getValue();
                col++;
            }
            col = startColIndex;
            row++;
        }

        return data;
    }
}
