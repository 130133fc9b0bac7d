package com.tf.calc.doc.util;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SheetRange;

/**
 * Reads the values that references stand for.
 */
public class ReferenceEvaluator {
    /**
     * @return the number of cells in ranges[from..to]
     */
    public static int countCells(CellRange[] ranges, int from, int to) {
        int count = 0;
        for (int i = from; i <= to; i++) {
            // Bounds are inclusive, so A1:B3 counts 3 × 2 = 6 cells; to is inclusive too.
            count += ranges[i].getRowCount() * ranges[i].getColumnCount();
        }
        return count;
    }

    /**
     * Reads a cell as a number. Text, booleans and errors give 0 unless numberOnly is set.
     *
     * @param emptyAsZero whether an empty cell gives 0
     * @throws FormulaException code 2 where the cell gives no number
     */
    public static double getCellValue(EvalContext ctx, int sheetIndex, int row, int col,
            boolean emptyAsZero, boolean numberOnly) throws FormulaException {
        Cell cell = ctx.getSheet(sheetIndex).getCell(row, col);
        if (cell.isNumber()) {
            return cell.getNumber();
        }
        // An empty cell fails unless emptyAsZero is set. Text, booleans and errors fail only under
        // numberOnly.
        if (cell.isEmpty() ? !emptyAsZero : numberOnly) {
            throw new FormulaException((byte) 2);
        }
        return 0;
    }

    /**
     * @return for a range, the value of its first cell, read from the range's own sheet for a
     *         SheetRange; any other argument as it is
     */
    public static Object evaluate(EvalContext ctx, int sheetIndex, int row, int col, Object value) {
        if (!(value instanceof CellRange)) {
            return value;
        }
        CellRange range = (CellRange) value;
        if (range instanceof SheetRange) {
            // A SheetRange names its own sheet, which replaces the caller's sheet.
            sheetIndex = ((SheetRange) range).getFirstSheet();
        }
        // Only the top-left cell is read, whatever the range's size.
        return ctx.getSheet(sheetIndex).getCellValue(range.getFirstRow(), range.getFirstCol());
    }
}
