package com.tf.calc.doc.func.basic.math;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns the positive square root of a number.<br><br>
 * <b>Syntax</b><br>
 * SQRT(number)<br>
 * SQRT(16) => 4<br>
 * <br><br>  <br>
 *
 */
public class SQRT extends BaseFunction {
    public SQRT() {
            setClassCode( (byte) 0);
            setSubCode( (byte) 1);
    }
    /**
     * return the argument types of this function.
     */
    public int[] getArgTypes() {
        return new int[] {1};
    }
    /**
     * return the fixed argument count of this function.
     */
    public int getArgCount() {
        return 1;
    }

    public boolean isVolatile()
    {
        return true;
    }

    /**
     * compute the square root of the value.<br>
     * @param context
     * @param parameters value
     * @param sheetIndex a sheet index
     * @param row a row index
     * @param col a column index
     * @return a result value.
     */
    protected final Object compute(EvalContext context, Object[] parameters, int sheetIndex, int row, int col) {
        try {
            Number n = (Number)parameters[0];
            // Errors from sqrt are returned as an ErrorValue rather than thrown.
            return new Double(sqrt(n.doubleValue()));   
        } catch (FormulaException e) {
            return new ErrorValue(e.getCode());
        }
    }

    /**
     * compute the square root of the value.<br>
     * @param param value
     * @return a result value.
     */
    public static final synchronized double sqrt(double param) throws FormulaException
    {
        // Only negatives are refused; negative zero passes and its square root is negative zero.
        if( param < 0) { //if value is negative number
            throw new FormulaException((byte) 5);
        }
        final double n = Math.sqrt( param);
        // This catches a NaN input, which passes the comparison above, and an infinite input.
        if( Double.isInfinite( n) || Double.isNaN( n)) {
            throw new FormulaException( (byte) 5);
        }
        return n;
    }
}
