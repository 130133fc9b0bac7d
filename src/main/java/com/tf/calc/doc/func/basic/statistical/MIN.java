/*
 * Finds the smallest number, either in an array of numeric arguments or across the numeric cells
 * of sheet ranges. compute casts its single argument to double[] and delegates to min. minOfRange
 * is a separate static entry that walks cells through CellIterators and skips any cell that is not
 * a number. Both give 0 when they find no number.
 */
package com.tf.calc.doc.func.basic.statistical;

import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellIterators;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.CellIterator;

public class MIN extends BaseFunction {
    public MIN() {
        defaultCode = 1;

        setClassCode((byte) 102);
        setSubCode((byte) 1);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tf.calc.doc.func.BaseFunction#getArgTypes()
     */
    public int[] getArgTypes() {
        return new int[] { 6 };
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tf.calc.doc.func.BaseFunction#getArgCount()
     */
    public int getArgCount() {
        return 1;
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tf.calc.doc.func.BaseFunction#isVolatile()
     */
    public boolean isVolatile() {
        return true;
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tf.calc.doc.func.BaseFunction#compute(EvalContext, Object[], int, int, int)
     */
    protected final Object compute(EvalContext ctx, Object[] rt, int sheetIndex, int unused1,
            int unused2) {
        // The argument must already be a double[]; anything else makes this cast throw
        // ClassCastException.
        double[] inputArgs = (double[]) rt[0];
        return new Double(min(inputArgs));
    }


    /**
     * Get the min number from argument list
     * 
     * @param inputArgs
     * @return double
     */
    public static double min(double[] inputArgs) {
        // Starting at Double.MAX_VALUE lets any smaller value replace it, while NaN never passes
        // the > test and is skipped.
        double result = Double.MAX_VALUE;
        for (int ind = 0; ind < inputArgs.length; ind++) {
            double currentNum = inputArgs[ind];
            if (result > currentNum) {
                result = currentNum;
            }
        }
        // If the start value is still held, nothing was smaller, so an empty array returns 0. An
        // array holding only Double.MAX_VALUE or positive infinity also returns 0.
        if (result == Double.MAX_VALUE) {
            result = 0;
        }
        return result;
    }


    /**
     * Calculate min value in range
     * 
     * @param sheet
     * @param ranges
     * @return double
     */
    public static double minOfRange(Sheet sheet, CellRange[] ranges) {
        boolean hasValue = false;
        double result = 0.0;

        // A null range array returns 0 without reading the sheet.
        if (ranges == null) {
            return result;
        }

        CellIterator iterator = CellIterators.iterate(sheet, ranges);
        while (iterator.hasNext()) {
            Cell cell = iterator.next();
            if (cell.isNumber()) {
                // The first number seeds the result, so cells holding 3 and 7 give 3 rather than
                // the initial 0.
                if (hasValue) {
                    if (cell.getNumber() < result) {
                        result = cell.getNumber();
                    }
                } else {
                    hasValue = true;
                    result = cell.getNumber();
                }
            }
        }

        return result;
    }
}
