package com.tf.calc.doc.func.basic.statistical;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.func.NumericArgs;
import com.tf.calc.doc.func.standard.statistical.LARGE;
import com.tf.calc.doc.func.standard.statistical.SMALL;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns the rank of a number in a list of numbers. The rank of a number is its size relative to
 * other values in a
 * list. (If you were to sort the list, the rank of the number would be its position.)
 */
public class RANK extends BaseFunction {
    /** Creates a new instance of RANK */
    public RANK() {
        defaultCode = 1;

        setClassCode((byte) (95));
        setSubCode((byte) (7));
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tf.calc.doc.func.BaseFunction#getArgTypes()
     */
    public int[] getArgTypes() {
        return new int[] { 1, 3, 1 };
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
            double target = (((Number) rt[0]).doubleValue());
            double[] values =
                    new NumericArgs(ctx, sheetIndex, rt[1], 0, 0).getValues();
            // An order of 0 ranks from the largest value, and any other value ranks from the
            // smallest. The order is 0 when only two arguments are given.
            int order = (rt.length == 3) ? toInt((Number) rt[2]) : 0;

            return new Double(rankOf(target, values, order));
        } catch (FormulaException ex) {
            return new ErrorValue(ex.getCode());
        }
    }


    /**
     * Returns the 1-based position of the first exact match in the sorted data, so tied values
     * share the best rank. For example, 5 in {7,5,5} with descending order has rank 2. When the
     * target is absent, a FormulaException with code 6 is thrown.
     */
    public static final synchronized double rankOf(double target, double[] data, int order)
            throws FormulaException {
        double[] cloneData;

        if (order == 0) {
            cloneData = LARGE.sortDescending(data, 0, data.length - 1);
        } else {
            cloneData = SMALL.sortAscending(data, 0, data.length - 1);
        }

        for (int index = 0; index < cloneData.length; index++) {
            if (cloneData[index] == target) {
                return index + 1;
            }
        }

        throw new FormulaException((byte) 6);
    }
}
