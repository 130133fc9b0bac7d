package com.tf.calc.doc.func.basic.math;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns Euler's constant e raised by specified power.<br><br>
 * <b>Syntax</b><br>
 * EXP(number)<br>
 * EXP 1 gives the value of e.<br>
 * EXP(B1) returns the value of e raised to the power found in B1.<br>
 *
 */

public class EXP extends BaseFunction {
    /**
     * Create an instance of this function.
     */
    public EXP() {
        setClassCode( (byte) 0);
        setSubCode( (byte) 1);
    }

    /**
     * Returns the argument types of this function.
     */
    public int[] getArgTypes() {
        return new int[] {1};
    }

    /**
     * Returns the argument count.
     */
    public int getArgCount() {
        return 1;
    }

    public boolean isVolatile()
    {
        return true;
    }

    /**
     * compute e to the power of N
     * @param context
     * @param parameters parameter
     * @param sheetIndex a sheet index
     * @param row a row index
     * @param col a column index
     * @return a result value.
     */
    protected final Object compute( EvalContext context, Object[] parameters, int sheetIndex, int row, int col) {
        try {
            Number n = (Number)parameters[0];
            // A FormulaException from exp is turned into an ErrorValue carrying its code, so
            // compute never throws for a range failure.
            return new Double(exp(n.doubleValue()));
        } catch (FormulaException e) {
            return new ErrorValue(e.getCode());
        }
    }

    /**
     * compute e to the power of N
     * @param param
     * @throws FormulaException
     * @return a result value.
     */
    public static synchronized double exp(double param) throws FormulaException {
        // Any finite input above about 709.78 overflows to infinity, and a NaN input yields NaN;
        // both become an error below.
        double result = Math.exp(param);

        // Only overflow and NaN are rejected; a very negative exponent underflows to 0.0 and is
        // returned as-is.
        if (Double.isInfinite( result )
            || Double.isNaN(result)) {
            throw new FormulaException((byte) 5);
        }
        return result;
    }
}
