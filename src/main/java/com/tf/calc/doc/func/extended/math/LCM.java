/*
 * Computes the least common multiple by folding the values one at a time. GCD.integers truncates
 * them and refuses negatives, and any FormulaException becomes the ErrorValue result.
 */
package com.tf.calc.doc.func.extended.math;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.func.NumericArgs;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns the least common multiple of the given numbers; 0 if any of them is 0.<br>
 * LCM(number1, [number2], ...)<br>
 * LCM(4, 6) => 12
 */
public class LCM extends BaseFunction {
    public LCM() {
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
            // Starting at 1 makes the first step return the first value itself.
            double result = 1;
            for (int i = 0; i < values.length; i++) {
                // This early return also avoids 0/0: a second zero would otherwise meet a result
                // of 0, and gcd(0, 0) is 0.
                if (values[i] == 0) {
                    return new Double(0);
                }
                // Dividing before multiplying keeps the intermediate small; for 4 and 6, 4 /
                // gcd(4, 6) * 6 = 4 / 2 * 6 = 12.
                result = result / GCD.gcd(result, values[i]) * values[i];
            }
            return new Double(result);
        } catch (FormulaException e) {
            return new ErrorValue(e.getCode());
        }
    }
}
