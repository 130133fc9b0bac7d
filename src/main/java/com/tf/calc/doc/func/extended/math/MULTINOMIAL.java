package com.tf.calc.doc.func.extended.math;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.func.NumericArgs;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns the factorial of the sum of the numbers divided by the product of their factorials.<br>
 * MULTINOMIAL(number1, [number2], ...)<br>
 * MULTINOMIAL(2, 3, 4) => 1260
 */
public class MULTINOMIAL extends BaseFunction {
    public MULTINOMIAL() {
        defaultCode = 1;
        setClassCode((byte) 5);
        setSubCode((byte) 1);
    }

    public int[] getArgTypes() {
        return new int[] {6};
    }

    public int getArgCount() {
        return 1;
    }

    public boolean isVolatile() {
        return false;
    }

    protected final Object compute(EvalContext ctx, Object[] args, int sheetIndex, int row, int col) {
        try {
            double[] values = GCD.integers(new NumericArgs(ctx, sheetIndex, (Object[]) args[0], 0, 0).getValues());
            // Built up as a product of binomial coefficients: each step multiplies by sum / k.
            double result = 1;
            double sum = 0;
            for (int i = 0; i < values.length; i++) {
                // k runs up to the truncated value, so a zero value adds nothing and no arguments
                // give 1.
                for (int k = 1; k <= values[i]; k++) {
                    // For example, with 2 and 3: after 2 the result is 1; then 3 * 4 / 2 = 6, and
                    // 6 * 5 / 3 = 10, which is 5! / (2! 3!).
                    sum++;
                    result = result * sum / k;
                }
            }
            // A result past the double range becomes infinity and is reported as #NUM!.
            if (Double.isInfinite(result)) {
                throw new FormulaException((byte) 5);
            }
            // rint removes the rounding error the divisions can leave on a whole-number result.
            return new Double(Math.rint(result));
        } catch (FormulaException e) {
            return new ErrorValue(e.getCode());
        }
    }
}
