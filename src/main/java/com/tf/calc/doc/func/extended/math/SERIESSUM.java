package com.tf.calc.doc.func.extended.math;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.func.NumericArgs;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns the sum of a power series: a1*x^n + a2*x^(n+m) + a3*x^(n+2m) + ...<br>
 * SERIESSUM(x, n, m, coefficients); the coefficients are a range or an array.
 */
public class SERIESSUM extends BaseFunction {
    public SERIESSUM() {
        defaultCode = 1;
        setClassCode((byte) 33);
        setSubCode((byte) 1);
    }

    public int[] getArgTypes() {
        return new int[] {1, 1, 1, 3};
    }

    public int getArgCount() {
        return 1;
    }

    public boolean isVolatile() {
        return true;
    }

    protected final Object compute(EvalContext ctx, Object[] args, int sheetIndex, int row, int col) {
        try {
            double x = ((Number) args[0]).doubleValue();
            double n = ((Number) args[1]).doubleValue();
            // n and m are not rounded, so fractional powers are allowed.
            double m = ((Number) args[2]).doubleValue();
            // Text or a logical among the coefficients is #VALUE!, not skipped.
            double[] coefficients = new NumericArgs(ctx, sheetIndex, args[3], 0, NumericArgs.FLAG_BIT_2 | NumericArgs.FLAG_BIT_10).getValues();
            // With no coefficients the sum is 0.
            double sum = 0;
            for (int i = 0; i < coefficients.length; i++) {
                // For example, x = 2, n = 1, m = 2 and coefficients 1, 1 give 2^1 + 2^3 = 10.
                sum += coefficients[i] * Math.pow(x, n + i * m);
            }
            // A zero x raised to a negative power gives infinity.
            if (Double.isInfinite(sum) || Double.isNaN(sum)) {
                // A negative x raised to a fractional power gives NaN, which is also #NUM!.
                throw new FormulaException((byte) 5);
            }
            return new Double(sum);
        } catch (FormulaException e) {
            return new ErrorValue(e.getCode());
        }
    }
}
