package com.tf.calc.doc.func.basic.statistical;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.func.NumericArgs;
import com.tf.calc.doc.func.standard.statistical.QSORT;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns the median of the given numbers. The median is the number in the middle of a set of
 * numbers. MEDIAN
 * (number1, [number2], ...) Number1, Number2 are the numbers for which you want the median of
 * a set. You can also use a single array or a reference to an array instead of arguments separated
 * by commas. If the set of numbers has an odd number of entries, MEDIAN selects the number in the
 * middle. If the set of numbers has an even number of entries, MEDIAN calculates the average of the
 * two numbers in the middle. Note: AVERAGE calculates the average, or arithmetic mean, of the
 * numbers which is not necessarily the value in the middle of the set as the median is.
 * MEDIAN(1, 2, 3, 4, 5, 6, 7, 8, 10) = 5 MEDIAN(3, 3,
 * 3, 4, 5, 6, 7, 8, 10) = 5 MEDIAN(1, 2, 3, 4, 5, 6, 7, 8, 9, 10) = 5.5
 * 
 */
public class MEDIAN extends BaseFunction {
    public MEDIAN() {
        defaultCode = 1;

        setClassCode((byte) (5));
        setSubCode((byte) (1));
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
        return false;
    }


    /**
     * @param ctx
     * @param rt
     * @param sheetIndex
     * @param unused1
     * @param unused2
     * @return
     */
    protected final Object compute(EvalContext ctx, Object[] rt, int sheetIndex, int unused1,
            int unused2) {
        try {
            double[] inputArgs =
                    new NumericArgs(ctx, sheetIndex, (Object[]) rt[0], 0, 0).getValues();
            return new Double(median(inputArgs));
        } catch (FormulaException ex) {
            return new ErrorValue(ex.getCode());
        }
    }


    /**
     * Calculate the median value.
     * 
     * @param data
     * @return double
     */
    public double median(final double[] data) throws FormulaException {
        double[] sorted;
        double halfLength;

        if (data.length == 0) {
            throw new FormulaException((byte) 5);
        }

        // The value is read from the sorted array returned by QSORT.sort, so this code depends on
        // that array being in ascending order.
        sorted = QSORT.sort(data);

        // For an even count the middle two values are averaged. For example, length 4 gives 2.0,
        // so pos is 2 and the result is the mean of indices 1 and 2. For length 5, 2.5 truncates
        // to 2, which is the middle index.
        halfLength = sorted.length / 2.0;

        int pos = (int) halfLength;

        if (halfLength == pos) {
            return (sorted[pos - 1] + sorted[pos]) / 2.0;
        } else {
            return sorted[pos];
        }
    }
}
