/*
 * Counts non-empty values among a formula's arguments. compute unpacks the argument list;
 * countArgs skips nulls, sends inline arrays and ranges to their own counters and counts every
 * other value as one. A range cell counts when the DataSheet reports it neither empty nor blank,
 * and a SheetRange repeats that test on each sheet it covers. The static countNonEmptyCells
 * applies the same empty-and-blank test to the cells CellIterators yields for a Sheet and a
 * CellRange array.
 */
package com.tf.calc.doc.func.basic.statistical;

import com.tf.calc.doc.DataSheet;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellIterator;
import com.tf.cvcalc.doc.CellIterators;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetRange;

public class COUNTA extends BaseFunction {

    /**
     * Constructor.
     *
     */
    public COUNTA() {
        super();
        defaultCode = 1;
        setClassCode((byte) 5);
        setSubCode((byte) 1);
    }

    public int[] getArgTypes() {
        // argument list
        return new int[] { 6 };
    }

    public int getArgCount() {
        return 1;
    }

    public boolean isVolatile() {
        return false;
    }

    protected final Object compute(EvalContext ctx, Object[] argList, int nsheet, int nrow, int ncol) {
        
        Object[] args = (Object[]) argList[0];  //argList[0]는 Object[]가 실린 Object[].
        
        return new Double(countArgs(ctx, nsheet, args));
    }

    /**
     * @param args
     * @param nsheet
     * @return the number of non-empty values
     */
    private final int countArgs(EvalContext ctx, int nsheet, Object[] args) {
        int count = 0;

        for (int i = 0; i < args.length; i++) {
            // Null arguments are skipped; any other value that is not an array or range, whether a
            // number, text or boolean, counts as one.
            if (args[i] == null)
                continue;

            // SheetRange is tested before CellRange, so a value that is both is counted across all
            // of its sheets.
            if (args[i] instanceof Object[][])
                count += countArray((Object[][]) args[i]);
            else if (args[i] instanceof SheetRange)
                count += countNonEmptySheetRange(ctx, (SheetRange) args[i]);
            else if (args[i] instanceof CellRange)
                count += countNonEmptyRange(ctx, nsheet, (CellRange) args[i]);
            else
                count++;
        }

        return count;
    }

    /**
     * @param values
     * @return the number of non-null elements
     */
    private final int countArray(Object[][] values) {
        // The array must have at least one row, and every row at least as many elements as the
        // first; only null elements are left out, so 0 and "" inside an array are both counted.
        int cols = values[0].length;
        int rows = values.length;
        int count = 0;

        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++)
                if (values[r][c] != null)
                    count++;
        }
        return count;
    }

    /**
     * @param nsheet
     * @param range
     * @return the number of non-empty cells in the range
     */
    private final int countNonEmptyRange(EvalContext ctx, int nsheet,
            CellRange range) {
        int count = 0;

        // Cells are read from the formula's sheet and the full rectangle is scanned; a cell must
        // fail both isEmptyCellAt and isBlankCellAt to count.
        DataSheet sheet = (DataSheet) ctx.getSheet(nsheet);

        int startPosRow = range.getFirstRow();
        int endPosRow = range.getLastRow();
        int startPosCol = range.getFirstCol();
        int endPosCol = range.getLastCol();
        
        for (int rowIdx = startPosRow; rowIdx <= endPosRow; rowIdx++) {
            for (int colIdx = startPosCol; colIdx <= endPosCol; colIdx++) {
                if (!sheet.isEmptyCellAt(rowIdx, colIdx) && !sheet.isBlankCellAt(rowIdx, colIdx)) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * @param range
     * @return the number of non-empty cells in the range over all its sheets
     */
    private final int countNonEmptySheetRange(EvalContext ctx, SheetRange range) {
        int count = 0;

        int startSheetIdx = range.getFirstSheet();
        int endSheetIdx = range.getLastSheet();
        int startPosRow = range.getFirstRow();
        int endPosRow = range.getLastRow();
        int startPosCol = range.getFirstCol();
        int endPosCol = range.getLastCol();
        
        // The same test runs on each sheet from first to last inclusive, so a range over two
        // sheets with 5 cells each can count up to 10.
        for (int sheetIdx = startSheetIdx; sheetIdx <= endSheetIdx; sheetIdx++) {
            DataSheet sheet = (DataSheet) ctx.getSheet(sheetIdx);

            for (int rowIdx = startPosRow; rowIdx <= endPosRow; rowIdx++) {
                for (int colIdx = startPosCol; colIdx <= endPosCol; colIdx++) {
                    if (!sheet.isEmptyCellAt(rowIdx, colIdx) && !sheet.isBlankCellAt(rowIdx, colIdx)) {
                        count++;
                    }
                }
            }
        }

        return count;
    }
    
	//CLOVER:OFF
	static public double countNonEmptyCells(Sheet sheet, CellRange[] ranges)
    {
    	int count = 0;
        // Null ranges give zero; otherwise the iterator supplies each cell, which must be neither
        // empty nor blank to count.
        if (ranges == null) {
            return count;
        }
    	
        CellIterator iter = CellIterators.iterate(sheet, ranges);
        while (iter.hasNext()) {
        	Cell cell = iter.next();
            if (!cell.isEmpty() && !cell.isBlank())
            {
                count++;
            }
        }
        return count;
    }

    //CLOVER:ON
}
