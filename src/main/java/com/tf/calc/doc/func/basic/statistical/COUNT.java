/*
 * Counts numeric values among a formula's arguments. compute unpacks the argument list, and
 * countArgs either sends each element to a counter for inline arrays, single-sheet ranges or
 * multi-sheet ranges, or counts it directly. Range cells are tested with STATISTICAL.isNumberCell
 * on a DataSheet. The static countCells does the same job for a Sheet and a CellRange array,
 * walking cells from CellIterators and testing Cell.isNumber. containsCell is a separate static
 * lookup that tells whether any range in an array covers a given cell.
 */
package com.tf.calc.doc.func.basic.statistical;

import com.tf.calc.base.formula.FormulaObject;
import com.tf.calc.doc.DataSheet;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.func.standard.statistical.STATISTICAL;
import com.tf.cvcalc.doc.CellIterator;
import com.tf.cvcalc.doc.CellIterators;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetRange;

public class COUNT extends BaseFunction {

    /**
     * Constructor.
     *
     */
    public COUNT() {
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
        Object[] args = (Object[]) argList[0]; //argList[0]는 Object[]가 실린 Object[].
        return new Double(countArgs(ctx, nsheet, args));
    }

    /**
     * @param args
     * @param nsheet
     * @return the number of numeric values
     */
    private int countArgs(EvalContext ctx, int nsheet, Object[] args) {
        int count = 0;
        for (int i = 0; i < args.length; i++) {
            // SheetRange is tested before CellRange, so a value that is both is counted on every
            // sheet it covers rather than only on the formula's sheet.
            if (args[i] instanceof Object[][])
                count += countArray((Object[][]) args[i]);
            else if (args[i] instanceof SheetRange)
                count += countSheetRange(ctx, (SheetRange) args[i]);
            else if (args[i] instanceof CellRange)
                count += countRange(ctx, nsheet, (CellRange) args[i]);
            else if (args[i] instanceof Number)
                count++;
            else if (args[i] instanceof String) {
            	// strings that parse as numbers are counted
            	try{
            		// Double.valueOf throws on non-numeric text, so "3.5" adds one and "abc" adds
            		// nothing; Booleans and null match no branch and are never counted.
            		Double.valueOf((String)args[i]); //catch required
            		count++;
            	}
            	catch(Exception e){
            		
            	}
            }
            else if (args[i] instanceof FormulaObject)
            	count++;
        }
        return count;
    }

    /**
     * @param values
     * @return the number of numeric elements
     */
    private final int countArray(Object[][] values) {
        // The column count comes from the first row, so the array must have at least one row and
        // every row at least that many elements. Unlike direct arguments, strings inside an array
        // are never counted.
        int cols = values[0].length;
        int rows = values.length;
        int count = 0;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++)
                if (values[r][c] instanceof Number)
                    count++;
        }
        return count;
    }

    /**
     * @param nsheet
     * @param range
     * @return the number of numeric cells in the range
     */
    private final int countRange(EvalContext ctx, int nsheet, CellRange range) {
        int count = 0;

        // Cells are read from the formula's sheet nsheet, and the whole rectangle is scanned
        // without clamping to the rows in use.
        DataSheet sheet = (DataSheet) ctx.getSheet(nsheet);

        int startPosRow = range.getFirstRow();
        int endPosRow = range.getLastRow();
        int startPosCol = range.getFirstCol();
        int endPosCol = range.getLastCol();
        
        for (int rowIdx = startPosRow; rowIdx <= endPosRow; rowIdx++) {
            for (int colIdx = startPosCol; colIdx <= endPosCol; colIdx++) {
                if (STATISTICAL.isNumberCell(sheet, rowIdx, colIdx))
                    count++;
            }
        }
        return count;
    }

    /**
     * @param range
     * @return the number of numeric cells in the range over all its sheets
     */
    private final int countSheetRange(EvalContext ctx, SheetRange range) {
        int count = 0;

        int startSheetIdx = range.getFirstSheet();
        int endSheetIdx = range.getLastSheet();
        int startPosRow = range.getFirstRow();
        int endPosRow = range.getLastRow();
        int startPosCol = range.getFirstCol();
        int endPosCol = range.getLastCol();
        
        // Each sheet from first to last is scanned over the same rectangle, so sheets 0 to 2, rows
        // 1 to 4 and column 0 check 3 × 4 × 1 = 12 cells.
        for (int sheetIdx = startSheetIdx; sheetIdx <= endSheetIdx; sheetIdx++) {
            DataSheet sheet = (DataSheet) ctx.getSheet(sheetIdx);

            for (int rowIdx = startPosRow; rowIdx <= endPosRow; rowIdx++) {
                for (int colIdx = startPosCol; colIdx <= endPosCol; colIdx++) {
                    if (STATISTICAL.isNumberCell(sheet, rowIdx, colIdx))
                        count++;
                }
            }
        }

        return count;
    }
    
	//CLOVER:OFF
	static public double countCells(Sheet sheet, CellRange[] ranges)
    {
    	int count = 0;
        // Null ranges count as zero cells; the int count is returned widened to double.
        if (ranges == null) {
            return count;
        }
    	
        CellIterator iter = CellIterators.iterate(sheet, ranges);
        while (iter.hasNext()) {
            if (iter.next().isNumber())
            {
                count++;
            }
        }
        return count;
    }
	
	/**
	 *  Checks whether the given reference range collection contains the given cell
     * @param ranges
     * @param rowIdx
     * @param colIdx
     */
    static public boolean containsCell(CellRange[] ranges, int rowIdx, int colIdx)
    {
    	// Null ranges contain nothing; otherwise the first range that contains the cell ends the
    	// search with true.
    	if (ranges != null) {
    		int length = ranges.length;
    		
            for (int i = 0; i < length; i++) {
            	if (ranges[i].contains(rowIdx, colIdx)) {
                    return true;
                }
            }
        }
        return false;
    }
    
	//CLOVER:ON
}
