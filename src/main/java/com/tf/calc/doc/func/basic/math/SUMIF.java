/*
 * Computes a conditional sum. The criteria may start with =, >, <, >=, <= or <>, and parseCriteria
 * splits it into an operator and a value. parseCriteriaValue then types non-empty text as a
 * number, a boolean or text. sumIfCriteria sends the result to one of four scanners (empty,
 * numeric, boolean, text). Each scanner resolves both sheets, clamps rows to the criteria sheet's
 * last row and stops each row at its last stored cell. A matching criteria cell adds the number
 * found at the same offset from the sum range's first row and column, so the sum range's own size
 * is never read. A multi-sheet range (code 2) or an infinite or NaN total (code 5) raises a
 * FormulaException, which compute returns as an ErrorValue.
 */
package com.tf.calc.doc.func.basic.math;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.util.ReferenceEvaluator;
import com.tf.cvcalc.base.format.NumberParser;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetRange;
import com.tf.cvcalc.doc.util.WildcardMatcher;

public class SUMIF extends BaseFunction {
    /**
     * Operator codes shared by parseCriteria and the four scanners; OP_GE, OP_LE and OP_NE have no
     * character of their own and come only from two-character prefixes.
     */
    private static final int OP_EQ = 0;
    private static final int OP_GT = 1;
    private static final int OP_LT = 2;
    private static final int OP_GE = 3;
    private static final int OP_LE = 4;
    private static final int OP_NE = 5;

    /**
     * The positions of '=', '>' and '<' here are 0, 1 and 2, equal to OP_EQ, OP_GT and OP_LT,
     * which lets parseCriteria use an indexOf result directly as an operator code.
     */
    static private final String OPERATOR_CHARS = "=><";

    /**
     * Constructor.
     * 
     */
    public SUMIF() {
        super();
        defaultCode = 1;
        setClassCode((byte) 51);
        setSubCode((byte) 30);
    }

    public int[] getArgTypes() {
        // range, criteria, sum range
        return new int[] { 3, 1, 3 };
    }

    public int getArgCount() {
        return 1;
    }

    public boolean isVolatile() {
        return true;
    }

    /**
     * The criteria range and an optional sum range arrive in argList; with only two arguments the
     * criteria range is itself summed, so a criteria of ">3" adds the range's own cells above 3.
     */
    protected final Object compute(EvalContext ctx, Object[] argList, int nsheet, int nrow, int ncol) {
        try {
            CellRange range = (CellRange) argList[0];
            
            // The criteria argument is evaluated relative to the formula's sheet, row and column
            // before parseCriteria sees it, so it may reach parsing as text, a number or a
            // boolean.
            Object refVal = ReferenceEvaluator.evaluate(ctx, nsheet, nrow, ncol, argList[1]);

            CellRange sumRange = range;

            if (argList.length == 3)
                sumRange = (CellRange) argList[2];

            // The document's R1C1 flag is used only by NumberParser, the fallback for criteria
            // text that looks numeric but that Double rejects.
            boolean r1c1Ref = ctx.getDocument().isR1C1Reference();
            return new Double(sumIfCriteria(r1c1Ref, ctx, nsheet, range, sumRange, refVal));
        } catch (FormulaException ex) {
            // Any FormulaException from parsing or summing, such as code 2 for a multi-sheet range
            // or 5 for an overflowing total, is returned as an ErrorValue instead of a number.
            return new ErrorValue(ex.getErrorCode());
        }
    }

    /**
     * Sums the cells in sumRange that satisfy the criteria
     * 
     * @param range
     *            The criteria range
     * @param sumRange
     *            The range to perform the sum on
     * @param refVal
     *            The criteria value
     * @return The sum based on the criteria
     * @throws FormulaException
     */
    //CLOVER:OFF
    private double sumIfCriteria(boolean r1c1Ref, EvalContext ctx, int refSheetIdx, CellRange range, CellRange sumRange, Object refVal) throws FormulaException {
        // Check for operators
        Object[] operatorAndval = parseCriteria(ctx, refSheetIdx, refVal);
        // parseCriteria returns a pair: for text criteria, the operator and the text after the
        // prefix; for any other criteria, OP_EQ and the evaluated value unchanged.
        Integer operator = (Integer) operatorAndval[0];
        Object refValObj  = operatorAndval[1];
        
        // Do the SUMIF operations
        double sum = 0;
        // Only text criteria are retyped here; a criteria that evaluated to a Number or Boolean
        // goes straight to the matching scanner with OP_EQ.
        if (refValObj instanceof String) {
            // Handle empty criteria
            if (refValObj.equals("")) {
                // An empty value, from "", a bare "=" or "<>", takes the empty-cell path; "<>"
                // sums beside the non-empty cells and any other operator beside the empty ones.
                return sumIfEmptyCriteria(ctx, refSheetIdx, range, sumRange, operator.intValue());
            } else {
                // Non-empty text is converted, so ">=10" compares numerically against 10.0 and
                // "<>true" becomes a boolean test, while "b*" stays text.
                refValObj = parseCriteriaValue(r1c1Ref, (String) refValObj);
            }
        }

        // Exactly one scanner runs, chosen by the value's type; a value of any other type leaves
        // the sum at 0.
        if (refValObj instanceof Number) {
            sum = sumIfNumeric(ctx, refSheetIdx, range, sumRange, ((Number) refValObj).doubleValue(), operator.intValue());
        }
        else if (refValObj instanceof Boolean) {
            sum = sumIfBoolean(ctx, refSheetIdx, range, sumRange, ((Boolean) refValObj).booleanValue(), operator.intValue());
        }
        else if (refValObj instanceof String) {
            sum = sumIfText(ctx, refSheetIdx, range, sumRange, (String) refValObj, operator.intValue());
        }
            
        // Error code 5 is raised when the additions reach infinity or NaN; for example, two sum
        // cells of 1e308 add up to Infinity.
        if (Double.isInfinite(sum) || Double.isNaN(sum))
            throw new FormulaException((byte) 5);
        return sum;
    }

    /**
     * Computes summation in the case the criteria is an empty string
     * 
     * @param refSheetIdx The sheet index
     * @param range The criteria range
     * @param sumRange The range to perform the sum on
     * @param operator The criteria operator
     * @return The sum value
     */
    private double sumIfEmptyCriteria(EvalContext ctx, int refSheetIdx, CellRange range, CellRange sumRange, int operator) throws FormulaException {
        // The two sheets are resolved separately, so the criteria and sum ranges may sit on
        // different sheets; -1 marks a range spanning several sheets.
        int criteriaSheetIndex = resolveSheetIndex(refSheetIdx, range);
        Sheet criteriaDataSheet = ctx.getSheet(criteriaSheetIndex);

        int criteriaStartPosRow = range.getFirstRow();
        int criteriaEndPosRow = range.getLastRow();
        int criteriaStartPosCol = range.getFirstCol();
        int criteriaEndPosCol = range.getLastCol();

        int sumSheetIndex = resolveSheetIndex(refSheetIdx, sumRange);
        // A multi-sheet criteria range or sum range fails the whole SUMIF with code 2.
        if (criteriaSheetIndex == -1 || sumSheetIndex == -1)
            throw new FormulaException((byte) 2);
        // Rows past the sheet's last row are never visited: if getMaxRow() returns 9 for a range
        // ending at row 999, the loop stops at row 9.
        int criteriaMaxRowIndex = criteriaDataSheet.getMaxRow();

        if (criteriaEndPosRow > criteriaMaxRowIndex)
            criteriaEndPosRow = criteriaMaxRowIndex;
        
        double sum = 0;
        Sheet sumDataSheet = ctx.getSheet(sumSheetIndex);
        // Criteria cells are walked row by row, and each is paired with the sum cell at the same
        // row and column offset from the sum range's first row and column.
        for (int i = criteriaStartPosRow; i <= criteriaEndPosRow; i++) {
            // Each row is scanned up to its own last cell.
            criteriaEndPosCol = Math.min(range.getLastCol(), criteriaDataSheet.getRow(i).getCells().getLastColumn());
            for (int k = criteriaStartPosCol; k <= criteriaEndPosCol; k++) {
                // With the criteria range starting at row 2, column 0 and the sum range at row 10,
                // column 3, criteria cell (4, 1) pairs with sum cell (4 - 2 + 10, 1 - 0 + 3) =
                // (12, 4).
                Cell sumCell = sumDataSheet.getCell(i - criteriaStartPosRow + sumRange.getFirstRow(), k - criteriaStartPosCol + sumRange.getFirstCol());
                // For <> a criteria cell matches when it is not empty; for every other operator it
                // must be both defined and empty. Positions past a row's last cell are never
                // visited, so they cannot match an empty criteria. The paired sum cell must hold a
                // number.
                if ((operator == OP_NE ? !criteriaDataSheet.isCellEmpty(i, k)
                        : criteriaDataSheet.isCellDefined(i, k) && criteriaDataSheet.isCellEmpty(i, k)) && sumCell.isNumber())
                    sum += sumCell.getNumberValue();
            }
        }
        return sum;
    }

    /**
     * Parses the criteria
     * 
     * @param refVal The reference value
     * @return The operator and the criteria value
     */
    private Object[] parseCriteria(EvalContext ctx, int refSheetIdx, Object refVal) {
        // Criteria operator
        Integer operator = null;
        
        // Check for operators
        if (refVal instanceof String) {
            String refStr = (String) refVal;
            String newStr = "";
            // An empty criteria string skips the prefix checks and stays empty with OP_EQ.
            int op = OP_EQ;
            
            if (refStr.length() != 0) {
                char firstChar = refStr.charAt(0);
                // indexOf gives -1 when the first character is not an operator, so such text is
                // kept whole as the value.
                int indexOf = OPERATOR_CHARS.indexOf(String.valueOf(firstChar));
                
                // A leading '=' is dropped and the rest is compared for equality: "=5" gives
                // (OP_EQ, "5"), and "=" alone gives the empty criteria.
                if (indexOf == OP_EQ) 
                    newStr = refStr.substring(1); // cut off the first char
                else {
                    if (indexOf == OP_LT || indexOf == OP_GT) {
                        // Store the first operator
                        op = indexOf;
                        
                        // Resetting to -1 makes a one-character criteria such as ">" reach the
                        // final else below, keeping the operator with an empty value.
                        indexOf = -1;
                        if (refStr.length() > 1) {
                            char secondChar = refStr.charAt(1);
                            indexOf = OPERATOR_CHARS.indexOf(String.valueOf(secondChar));
                        }
                        // "<=3" becomes OP_LE and ">=3" becomes OP_GE, both with the value "3".
                        if (indexOf == OP_EQ) {
                            newStr = refStr.substring(2); // cut off both operator chars
                            if (op == OP_LT)
                                op = OP_LE;
                            else
                                if (op == OP_GT)
                                    op = OP_GE;
                        }
                        else if (indexOf == OP_GT) { //("<>") 
                            // A '>' as the second character, after either first operator, gives
                            // OP_NE and drops both characters.
                            op = OP_NE;
                            newStr = refStr.substring(2); //extract value like 20
                        }
                        else {
                            // Only one operator character is removed, so "<7" gives (OP_LT, "7").
                            newStr = refStr.substring(1);
                        }
                    }
                    else {
                        // Specifying raw value as criteria
                        newStr = refStr;
                    }
                }
            }
            
            // The stripped text replaces refVal; criteria that are not strings skip this block and
            // keep their value with OP_EQ.
            refVal = newStr;
            operator = new Integer(op);
        }
        else
            operator = new Integer(OP_EQ);

        return new Object[] { operator, refVal };
    }
    
    /**
     * Converts the criteria text to a number, a boolean or keeps it as text
     * @param refStr
     * @return the converted criteria value
     */
    private Object parseCriteriaValue(boolean r1c1Ref, String refStr) {
        Object refValObj = null;
        // Double is tried first; text such as "1,000" or "$5" passes the character check but makes
        // Double throw, so it goes to NumberParser. If that also throws, the text falls through to
        // the TRUE/FALSE check below.
        if (isNumericText(refStr.toCharArray())) {
            try {
                return new Double(refStr);
            }
            catch (Exception e) {
            	try {
            		return new Double(NumberParser.parse(refStr, r1c1Ref));
            	}
            	catch (Exception e1) {
            	}
            }
        }
        try {
            // TRUE and FALSE match in any letter case, so "true" and "False" become Boolean
            // criteria; any other text stays a String.
            if (refStr.equalsIgnoreCase("TRUE")) {
                refValObj = new Boolean(true);
            }
            else {
                if (refStr.equalsIgnoreCase("FALSE"))
                    refValObj = new Boolean(false);
                else
                    refValObj = refStr;
            }
        }
        catch (Exception e) {
            refValObj = refStr;
        }

        return refValObj;
    }
    
    /**
     * Checks if the input text is numeric
     * @param array
     * @return true if all elements are numeric, false otherwise
     */
    private boolean isNumericText(char[] array) {
        // The result is true when every character is a digit or one of $ + , - . E \ e, and false
        // at the first other character. A one-character string passes only if it is a digit, and
        // an empty array passes. For example, "1e5" and "$1,000" pass, "12a" stops at 'a', and "-"
        // alone fails.
        boolean retVal = true;
        
        for (int i = 0; i < array.length; i++) {
            // '/' and ':' sit just below '0' and just above '9' in ASCII, so this branch handles
            // every non-digit character.
            if (array[i] <= '/' || array[i] >= ':') {
                retVal = false;
                if (array.length <= 1) {
                    break;
                }
                else {
                    switch (array[i]) {
                    case '$':
                    case '+':
                    case ',':
                    case '-':
                    case '.':
                    case 'E':
                    case '\\':
                    case 'e':
                        retVal = true;
                        break;
                    }
                    if (!retVal)
                        break;
                }
            }
        }

        return retVal;
    }
    
    /**
     * A plain CellRange uses the formula's sheet and a SheetRange its own sheet; a SheetRange
     * whose first and last sheets differ gives -1, which every caller turns into error code 2.
     */
    private int resolveSheetIndex(int defaultSheetIndex, CellRange range) {
        if (range instanceof SheetRange) {
            SheetRange sheetRange = (SheetRange) range;
            if (sheetRange.getFirstSheet() != sheetRange.getLastSheet())
                return -1; // The SUMIF function does not support 3-d range.
            return sheetRange.getFirstSheet();
        } else
            return defaultSheetIndex;
    }
    
    //CLOVER:ON

    /**
     * Sums the cells in sumRange that are numeric and satisfy the criteria
     * 
     * @param criteriaRange
     *            The criteria range
     * @param sumRange
     *            The range to perform the sum on
     * @param refVal
     *            The criteria value
     * @return The sum based on the criteria
     * @throws FormulaException
     */
    private double sumIfNumeric(EvalContext ctx, int refSheetIdx, CellRange criteriaRange, CellRange sumRange, double refVal, int operator) throws FormulaException {
        int criteriaSheetIndex = resolveSheetIndex(refSheetIdx, criteriaRange);
        Sheet criteriaDataSheet = ctx.getSheet(criteriaSheetIndex);

        int criteriaStartPosRow = criteriaRange.getFirstRow();
        int criteriaEndPosRow = criteriaRange.getLastRow();
        int criteriaStartPosCol = criteriaRange.getFirstCol();
        int criteriaEndPosCol = criteriaRange.getLastCol();

        int sumSheetIndex = resolveSheetIndex(refSheetIdx, sumRange);
        int sumStartPosRow = sumRange.getFirstRow();
        int sumStartPosCol = sumRange.getFirstCol();
        if (criteriaSheetIndex == -1 || sumSheetIndex == -1)
            throw new FormulaException((byte) 2);
        int criteriaMaxRowIndex = criteriaDataSheet.getMaxRow();
        if (criteriaEndPosRow > criteriaMaxRowIndex)
            criteriaEndPosRow = criteriaMaxRowIndex;
        
        double sum = 0;
        Sheet sumDataSheet = ctx.getSheet(sumSheetIndex);
        // Uses the same row clamping, per-row column limit and offset pairing as
        // sumIfEmptyCriteria; only numeric criteria cells paired with numeric sum cells are
        // tested, so the text "5" in a criteria cell never matches the criterion 5.
        for (int i = criteriaStartPosRow; i <= criteriaEndPosRow; i++) {
            criteriaEndPosCol = Math.min(criteriaRange.getLastCol(), criteriaDataSheet.getRow(i).getCells().getLastColumn());

            for (int k = criteriaStartPosCol; k <= criteriaEndPosCol; k++) {
                Cell cell = criteriaDataSheet.getCell(i, k);
                Cell sumCell = sumDataSheet.getCell(i - criteriaStartPosRow + sumStartPosRow, k - criteriaStartPosCol + sumStartPosCol);
                if (cell.isNumber() && sumCell.isNumber()) {
                    // The cast relies on a numeric cell's value being a Double; comparisons are
                    // exact, so under ">=10" a criteria cell of 10.0 adds its sum cell and 9.99
                    // does not.
                    double criVal = ((Double) cell.getValue()).doubleValue();
                    if (operator == OP_EQ && criVal == refVal)
                        sum += sumCell.getNumberValue();
                    else if (operator == OP_GT && criVal > refVal)
                        sum += sumCell.getNumberValue();
                    else if (operator == OP_LT && criVal < refVal)
                        sum += sumCell.getNumberValue();
                    else if (operator == OP_GE && criVal >= refVal)
                        sum += sumCell.getNumberValue();
                    else if (operator == OP_LE && criVal <= refVal)
                        sum += sumCell.getNumberValue();
                    else if (operator == OP_NE && criVal != refVal)
                            sum += sumCell.getNumberValue();
                }
            }
        }
        return sum;
    }

    /**
     * Sums the cells in sumRange whose criteria cells are text and satisfy the criteria
     * 
     * @param criteriaRange
     *            The criteria range
     * @param sumRange
     *            The range to perform the sum on
     * @param refVal
     *            The criteria value
     * @return The sum based on the criteria
     * @throws FormulaException
     */
    private double sumIfText(EvalContext ctx, int refSheetIdx, CellRange criteriaRange, CellRange sumRange, String refVal, int operator) throws FormulaException {
        int criteriaSheetIndex = resolveSheetIndex(refSheetIdx, criteriaRange);
        Sheet criteriaDataSheet = ctx.getSheet(criteriaSheetIndex);

        int criteriaStartPosRow = criteriaRange.getFirstRow();
        int criteriaEndPosRow = criteriaRange.getLastRow();
        int criteriaStartPosCol = criteriaRange.getFirstCol();
        int criteriaEndPosCol = criteriaRange.getLastCol();
        
        int sumSheetIndex = resolveSheetIndex(refSheetIdx, sumRange);
        int sumStartPosRow = sumRange.getFirstRow();
        int sumStartPosCol = sumRange.getFirstCol();
        if (criteriaSheetIndex == -1 || sumSheetIndex == -1)
            throw new FormulaException((byte) 2);
        int criteriaMaxRowIndex = criteriaDataSheet.getMaxRow();
        if (criteriaEndPosRow > criteriaMaxRowIndex)
            criteriaEndPosRow = criteriaMaxRowIndex;

        double sum = 0;
        Sheet sumDataSheet = ctx.getSheet(sumSheetIndex);
        for (int i = criteriaStartPosRow; i <= criteriaEndPosRow; i++) {
            criteriaEndPosCol = Math.min(criteriaRange.getLastCol(), criteriaDataSheet.getRow(i).getCells().getLastColumn());

            for (int k = criteriaStartPosCol; k <= criteriaEndPosCol; k++) {
                Cell cell = criteriaDataSheet.getCell(i, k);
                Cell sumCell = sumDataSheet.getCell(i - criteriaStartPosRow + sumStartPosRow, k - criteriaStartPosCol + sumStartPosCol);
                // Only text criteria cells paired with numeric sum cells are tested; numeric or
                // boolean criteria cells never match a text criterion.
                if (cell.isText() && sumCell.isNumber()) {
                    String criVal = cell.getTextValue();
                    // Equality goes through WildcardMatcher. The ordering operators use
                    // String.compareTo, which is case-sensitive and compares UTF-16 code units, so
                    // "B" sorts before "a" because 66 < 97. <> uses equals and so bypasses
                    // WildcardMatcher.
                    if (operator == OP_EQ && WildcardMatcher.matches(criVal, refVal))
                        sum += sumCell.getNumberValue();
                    else if (operator == OP_GT && criVal.compareTo(refVal) > 0)
                        sum += sumCell.getNumberValue();
                    else if (operator == OP_LT && criVal.compareTo(refVal) < 0)
                        sum += sumCell.getNumberValue();
                    else if (operator == OP_GE && criVal.compareTo(refVal) >= 0)
                        sum += sumCell.getNumberValue();
                    else if (operator == OP_LE && criVal.compareTo(refVal) <= 0)
                        sum += sumCell.getNumberValue();
                    else if (operator == OP_NE && !criVal.equals(refVal))
                    	sum += sumCell.getNumberValue();
                }
            }
        }

        return sum;
    }

    /**
     * Sums the cells in sumRange whose criteria cells are boolean and satisfy the criteria
     * 
     * @param criteriaRange
     *            The criteria range
     * @param sumRange
     *            The range to perform the sum on
     * @param refVal
     *            The criteria value
     * @return The sum based on the criteria
     * @throws FormulaException
     */
    private double sumIfBoolean(EvalContext ctx, int refSheetIdx, CellRange criteriaRange, CellRange sumRange, boolean refVal, int operator) throws FormulaException {
        int criteriaSheetIndex = resolveSheetIndex(refSheetIdx, criteriaRange);
        Sheet criteriaDataSheet = ctx.getSheet(criteriaSheetIndex);

        int criteriaStartPosRow = criteriaRange.getFirstRow();
        int criteriaEndPosRow = criteriaRange.getLastRow();
        int criteriaStartPosCol = criteriaRange.getFirstCol();
        int criteriaEndPosCol = criteriaRange.getLastCol();

        int sumSheetIndex = resolveSheetIndex(refSheetIdx, sumRange);
        int sumStartPosRow = sumRange.getFirstRow();
        int sumStartPosCol = sumRange.getFirstCol();
        if (criteriaSheetIndex == -1 || sumSheetIndex == -1)
            throw new FormulaException((byte) 2);
        int criteriaMaxRowIndex = criteriaDataSheet.getMaxRow();
        if (criteriaEndPosRow > criteriaMaxRowIndex)
            criteriaEndPosRow = criteriaMaxRowIndex;
        
        double sum = 0;
        Sheet sumDataSheet = ctx.getSheet(sumSheetIndex);
        for (int i = criteriaStartPosRow; i <= criteriaEndPosRow; i++) {
            criteriaEndPosCol = Math.min(criteriaRange.getLastCol(), criteriaDataSheet.getRow(i).getCells().getLastColumn());

            for (int k = criteriaStartPosCol; k <= criteriaEndPosCol; k++) {
                Cell cell = criteriaDataSheet.getCell(i, k);
                Cell sumCell = sumDataSheet.getCell(i - criteriaStartPosRow + sumStartPosRow, k - criteriaStartPosCol + sumStartPosCol);
                // Logicals are ordered with FALSE below TRUE.
                if (cell.isBoolean() && sumCell.isNumber()) {
                    // Under >=FALSE or <=TRUE every boolean criteria cell is added, because the
                    // criterion alone satisfies the test whatever the cell holds.
                    boolean criVal = cell.getBooleanValue();
                    if (operator == OP_EQ && criVal == refVal)
                        sum += sumCell.getNumberValue();
                    else if (operator == OP_GT && criVal && !refVal)
                        sum += sumCell.getNumberValue();
                    else if (operator == OP_LT && !criVal && refVal)
                        sum += sumCell.getNumberValue();
                    else if (operator == OP_GE && (criVal || !refVal))
                        sum += sumCell.getNumberValue();
                    else if (operator == OP_LE && (!criVal || refVal))
                        sum += sumCell.getNumberValue();
                    else if (operator == OP_NE && criVal != refVal)
                        sum += sumCell.getNumberValue();
                }
            }
        }

        return sum;
    }
}
