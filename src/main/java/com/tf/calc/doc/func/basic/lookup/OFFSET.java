/*
 * Builds a new cell reference by shifting a given reference by a number of rows and columns and
 * optionally resizing it. compute reads the arguments and treats a missing or non-numeric height
 * or width as -1. It then passes them to offset, which moves the top-left corner and fills any -1
 * size from the reference's own row and column counts. When the reference is a SheetRange, offset
 * keeps its sheet span. Failures come back as ErrorValue objects rather than exceptions.
 */
package com.tf.calc.doc.func.basic.lookup;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SheetRange;

/**
 * OFFSET(reference,rows,cols,height,width)
 * 
 * Returns a reference offset from a given reference.
 * 
 * @see com.tf.calc.doc.func.BaseFunction
 */
public class OFFSET extends BaseFunction {
    
    public OFFSET() {
        defaultCode = 1;
        setClassCode((byte)75);
        setSubCode((byte)27);
    }
    
    /**
     * @see com.tf.calc.doc.func.BaseFunction#getArgTypes()
     */
    public int[] getArgTypes() {
        return new int[]{3,
                         1,
                         1,
                         1,
                         1,
                        };
    }
    
    /**
     * @see com.tf.calc.doc.func.BaseFunction#getArgCount()
     */
    public int getArgCount() {
        // Only reference, rows and cols are required, because compute treats height and width as
        // optional.
        return 3;
    }
    
    /**
     * @see com.tf.calc.doc.func.BaseFunction#isVolatile()
     */
    public boolean isVolatile() {
        return false;
    }
    
    /**
     * is a hidden function
     */
    public final boolean isHidden() {
        return true;
    }

    protected final Object compute(EvalContext ctx, Object[] args, int blockSheetIndex, int blockRowIndex, int blockColIndex) {
        
        // Parameter extract
        CellRange cro     = null;
        int       rows    = -1;
        int       cols    = -1;
        int       height  = -1;
        int       width   = -1;
        // Any failure while reading the first three arguments, such as a non-range reference or a
        // non-numeric offset, gives error code 2.
        try {
            cro     = (CellRange)args[0];
            rows    = toInt((Number)args[1]);
            cols    = toInt((Number)args[2]);
        } catch (Exception e) {
            return new ErrorValue((byte)2);
        }
        // A missing or unreadable height or width becomes -1, which offset reads as keeping the
        // reference's size, and a zero is raised to 1.
        try { height = toInt((Number)args[3]);
            if (height == 0) height = 1;
        } catch (Exception e) { height = -1; }
        try { width  = toInt((Number)args[4]);
            if (width == 0) width = 1;
        } catch (Exception e) { width = -1; }

        // Get target range
        try {
            cro = offset(ctx, cro, rows, cols, height, width);
        } catch (FormulaException e) {
            return new ErrorValue(e.getErrorCode());
        }
        
        return cro;
    }
    
    /**
     * Returns a reference to a range that is a specified number of rows and columns 
     * from a cell or range of cells.
     * 
     * @return CellRange offseted 
     */
    public static final CellRange offset(EvalContext ctx,
                                         CellRange reference, int rows, int cols, int height, int width)
            throws FormulaException {
        
        // Offset
        int startRow = reference.getStartRow();
        int startCol = reference.getStartCol();
        startRow += rows;
        startCol += cols;
        // Only the top-left corner is checked against zero, so start row 1 with rows=-3 gives -2
        // and error code 3.
        if (startCol < 0 || startRow < 0) {
            throw new FormulaException((byte)3);
        }
        
        // Get target range
        if (height == -1) height = reference.getRowCount();
        if (width  == -1) width  = reference.getColCount();
        // Sizes below 1 other than the -1 placeholder, such as -2, give error code 2.
        if (height < 1 || width < 1) {
            throw new FormulaException((byte)2);
        }
        height--; // to change number(start 1) to index(start 0)
        width--;  // to change number(start 1) to index(start 0)
        // Start row 3 with height 3 becomes endRow 3+2=5, which covers rows 3 to 5 inclusive.
        int endRow = startRow + height;
        int endCol = startCol + width;

        CellRange cro;
        // A SheetRange keeps its start and end sheets, so a multi-sheet reference stays
        // multi-sheet, and a plain CellRange stays a plain CellRange.
        if (reference instanceof SheetRange) {
            SheetRange        sro         = (SheetRange)reference;
            cro = new SheetRange(sro.getStartSheet(), true, startRow, true, startCol,
                                 sro.getEndSheet(),   true, endRow,   true, endCol);
        } else {
            cro = new CellRange(true, startRow, true, startCol, true, endRow, true, endCol);
        }
        
        return cro;
    }

}
