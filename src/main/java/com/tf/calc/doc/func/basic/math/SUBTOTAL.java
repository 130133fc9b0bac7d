/*
 * Evaluates SUBTOTAL over a list of ranges. compute reads the function number and the ranges, and
 * computeSubtotal maps numbers 101–111 onto 1–11 with hidden rows excluded. collectValues walks
 * the ranges through collectRangeValues, which appends cell values into one shared buffer at a
 * running write index; the buffer is then trimmed to its filled length. The chosen aggregate is
 * applied to those values by the statistical classes. Formula cells that themselves contain a
 * subtotal are left out. applyFunction is a separate static path that aggregates a sheet's ranges
 * directly.
 */
package com.tf.calc.doc.func.basic.math;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.func.basic.statistical.AVERAGE;
import com.tf.calc.doc.func.basic.statistical.COUNT;
import com.tf.calc.doc.func.basic.statistical.COUNTA;
import com.tf.calc.doc.func.basic.statistical.MAX;
import com.tf.calc.doc.func.basic.statistical.MIN;
import com.tf.calc.doc.func.basic.statistical.STDEV;
import com.tf.calc.doc.func.basic.statistical.VAR;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.func.standard.math.PRODUCT;
import com.tf.calc.doc.func.standard.statistical.STDEVP;
import com.tf.calc.doc.func.standard.statistical.VARP;
import com.tf.calc.doc.FormulaCell;
import com.tf.calc.doc.util.ReferenceEvaluator;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetRange;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * SUBTOTAL returns a subtotal in an <b>internal data list</b> or database.
 * <br>
 * <b>Syntax</b><br>
 * SUBTOTAL(function_num,ref1,ref2,...)
 * <br>
 * The function_num argument specifies the function to use in calculating subtotals
 * within a list. <br>
 * {1, AVERAGE}{2, COUNT}{3, COUNTA}{4, MAX}{5, MIN}{6, PRODUCT}{7, STDEV}{8, STDEVP}{9,SUM}{10, VAR}{11, VARP}
 * <br>
 * 101 to 111 apply the same functions but skip hidden rows.
 * <br>
 * ref1, ref2, ... are the reference arguments for which you want a subtotal.
 * <br>
 * SUBTOTAL ignores any other SUBTOTAL functions found in the references, so as
 * to prevent double counting.
 *
 */
public class SUBTOTAL extends BaseFunction {
    public SUBTOTAL() {
        defaultCode = 1;
        defaultValue = ERR_VALUE;
        setClassCode( (byte) 82);
        setSubCode( (byte) 4);
    }

    /**
     * return the argument types of this function.
     */
    public int[] getArgTypes() {
        return new int[] {1, 6};
    }

    /**
     * return the fixed argumet count of this function.
     */
    public int getArgCount() {
        return 1;
    }

    public boolean isVolatile()
    {
        return true;
    }

    /**
     * compute the results.
     * @param context
     * @param parameters parameters
     * @param sheetIndex a sheet index
     * @param row a row index
     * @param col a column index
     */
    protected final Object compute(EvalContext context, Object[] parameters, int sheetIndex, int row, int col) {
        try {
            // The first parameter is the function number and the second arrives as an array of
            // CellRange. A FormulaException from the aggregation becomes an ErrorValue with its
            // code.
            final int functionId = toInt((Number)parameters[0]);
            CellRange[] ranges = (CellRange[])parameters[1];

            return new Double(computeSubtotal(context, sheetIndex, functionId, ranges));
        } catch (FormulaException e) {
            return new ErrorValue(e.getCode());
        }
    }

    /**
     * Aggregates straight from the sheet through each class's range helper, with no hidden-row or
     * nested-subtotal filtering. Only codes 1–5 and 9 are handled; every other number, including
     * 6–8, 10, 11 and 101–111, returns 0.
     */
    public static final double applyFunction(Sheet sheet, int functionId, CellRange[] refs) {
        switch (functionId) {
            case AVERAGE_CODE:
                return AVERAGE.averageCells(sheet, refs);
            case COUNT_CODE:
                return COUNT.countCells(sheet, refs);
            case COUNTA_CODE:
                return COUNTA.countNonEmptyCells(sheet, refs);
            case MAX_CODE:
                return MAX.maxOfRange(sheet, refs);
            case MIN_CODE:
                return MIN.minOfRange(sheet, refs);
            case SUM_CODE:
                return SUM.sumRange(sheet, refs);
        }
        return 0;
    }

    private final double computeSubtotal(EvalContext context, int sheetIndex, int functionId, CellRange[] refs) throws FormulaException {
        boolean ignoreHidden = false;

        // Numbers 101 to 111 reuse codes 1 to 11 with hidden rows skipped. For example, 104
        // becomes 4, a MAX over visible rows only.
        if(101 <= functionId && functionId <= 111) {
            ignoreHidden = true;
            functionId -= 100;
        }

        try {
            switch (functionId) {
                // COUNT collects only numeric, non-empty cells and returns how many were
                // collected, not their values.
                case COUNT_CODE:
                    return collectValues(context, sheetIndex, refs, false, true, ignoreHidden).length;
                case COUNTA_CODE:
                    // For a count of non-empty cells, empty cells are dropped by getCellValue and
                    // non-numeric values are also collected.
                    return collectValues(context, sheetIndex, refs, true, false, ignoreHidden).length;
                default:
                    // All remaining codes collect numbers only, passing empty cells to
                    // getCellValue instead of skipping them here, then dispatch on the code.
                    double[] values = collectValues(context, sheetIndex, refs, true, true, ignoreHidden);

                    switch (functionId) {
                        case AVERAGE_CODE:
                            return AVERAGE.average(values);
                        case MIN_CODE:
                            return MIN.min(values);
                        case MAX_CODE:
                            return MAX.max(values);
                        case PRODUCT_CODE:
                            return PRODUCT.product(values);
                        case SUM_CODE:
                            return SUM.sumValues(values);
                        case STDEV_CODE:
                            return STDEV.stdev(values);
                        case STDEVP_CODE:
                            return STDEVP.stdevp(values);
                        case VAR_CODE:
                            return VAR.sampleVariance(values);
                        case VARP_CODE:
                            return VARP.varp(values);
                    }
            }
        }
        catch (FormulaException ex) {
            throw ex;
        }

        // A code outside 1–11 after the offset, such as 0, 12 or 112, matches no case and ends in
        // code 2.
        throw new FormulaException((byte) 2);
    }

    private final double[] collectValues(EvalContext context, int sheetIndex, CellRange[] range, boolean getEmptyAsValue,
                                         boolean getNumberOnly, boolean ignoreHidden) throws FormulaException {
        // The buffer is sized by ReferenceEvaluator.countCells over all ranges. Skipped cells
        // leave its tail unused, so it is copied down to the cnt slots actually written.
        double[] values = new double[ReferenceEvaluator.countCells(range, 0, range.length-1)];
        int cnt = 0;
        for (int i=0; i<range.length; i++) {
            cnt = collectRangeValues(values, cnt, context, sheetIndex, range[i], getEmptyAsValue, getNumberOnly, ignoreHidden);
        }

        double[] r = new double[cnt];
        System.arraycopy(values, 0, r, 0, cnt);
        return r;
    }

    private final int collectRangeValues(double[] vals, int writeIdx, EvalContext context, int sheetIndex,
                                         CellRange cr, boolean getEmptyAsValue, boolean getNumberOnly, boolean ignoreHidden)
        throws FormulaException
    {
        int top = cr.getFirstRow();
        int left = cr.getFirstCol();
        int bottom = cr.getLastRow();
        int right = cr.getLastCol();
        // A sheet-qualified range is read from its first sheet rather than from the formula's own
        // sheet.
        if (cr instanceof SheetRange)
            sheetIndex = ((SheetRange) cr).getFirstSheet();
        Sheet sheet = context.getSheet(sheetIndex);

        for (int row=top; row<=bottom; row++)
        {
            // The hidden-row test runs once per row, so a hidden row is dropped before any of its
            // cells is read.
            if(ignoreHidden && sheet.isRowHidden(row))
                continue;

            for (int col=left; col<=right; col++)
            {
                try {
                    Cell c = sheet.getCell(row, col);

                    // skip formulas that contain a subtotal themselves
                    if (c.isFormula()) {
                        // A formula whose bytes the inspector reports as containing a subtotal is
                        // skipped, so nested subtotals are not counted twice.
                        byte[] formulaBytes = ((FormulaCell) c).getFormulaBytes();
                        if (context.getFormulaInspector().hasSubtotal(formulaBytes))
                            continue;
                    }

                    // When empties are not taken as values, an empty cell is skipped if only
                    // numbers are wanted, as for COUNT, and is otherwise stored as 0.
                    if (!getEmptyAsValue && c.isEmpty()) {
                        if (getNumberOnly)
                            continue;
                        vals[writeIdx++] = 0;
                    }
                    else {
                        // The index advances only after getCellValue returns, so a cell whose read
                        // throws takes no slot. The catch below drops any such cell, as well as
                        // one whose lookup or cast fails.
                        vals[writeIdx] = ReferenceEvaluator.getCellValue(context, sheetIndex, row, col, false, getNumberOnly);
                        writeIdx++;
                    }
                }
                catch (Exception ex) {
                    continue;
                }
            }
        }

        // Returns the next free index, which collectValues passes in for the following range.
        return writeIdx;
    }

    /**
     * These codes follow the function number table in the class documentation, before the 100
     * offset for hidden rows.
     */
    private static final int AVERAGE_CODE = 1;
    private static final int COUNT_CODE = 2;
    private static final int COUNTA_CODE = 3;
    private static final int MAX_CODE = 4;
    private static final int MIN_CODE = 5;
    private static final int PRODUCT_CODE = 6;
    private static final int STDEV_CODE = 7;
    private static final int STDEVP_CODE = 8;
    private static final int SUM_CODE = 9;
    private static final int VAR_CODE = 10;
    private static final int VARP_CODE = 11;

    public boolean returnsArray() { return true; }
}
