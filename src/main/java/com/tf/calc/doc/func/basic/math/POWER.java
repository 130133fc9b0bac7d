/*
 * Implements POWER(base, exponent). compute unboxes both arguments and passes them to power, which
 * wraps Math.pow. power turns the undefined and out-of-range cases into FormulaException code 5,
 * which reaches the caller as an ErrorValue.
 */
package com.tf.calc.doc.func.basic.math;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns the result of a number raised to a power. <br>
 * POWER(base,exponent)<br><br>
 *
 */
public class POWER extends BaseFunction {

    public POWER() {
        defaultCode = 1;
        setClassCode((byte)1);
        setSubCode((byte)1);
    }

    public int[] getArgTypes() {
        return new int[] {1, 1};
    }

    public int getArgCount() {
        return 1;
    }

    public boolean isVolatile()
    {
        return true;
    }

    protected final Object compute(EvalContext context, Object[] parameters, int sheetIndex, int row, int col) {
        try {
            Number base = (Number)parameters[0];
            Number exp = (Number)parameters[1];
            return new Double(power(base.doubleValue(), exp.doubleValue()));
        } catch (FormulaException e) {
            return new ErrorValue(e.getCode());
        }
    }

    private double power(double base, double exponent) throws FormulaException
    {
        // 0 raised to 0 is rejected explicitly, because Math.pow would otherwise return 1 for it.
        if (base == 0 && exponent == 0) {
            throw new FormulaException((byte) 5);
        }

        // Example: POWER(2, 3) is 8. POWER(0, -1) is Infinity from Math.pow, so it fails the check
        // below with code 5.
        final double result = Math.pow(base, exponent);
        // Infinity and NaN (a negative base with a fractional exponent) are rejected.
        if ( Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FormulaException((byte) 5);
        }

        return result;
    }
}
