package com.tf.calc.doc.func.extended.math;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.func.NumericArgs;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns the greatest common divisor of the given numbers.<br>
 * GCD(number1, [number2], ...)<br>
 * GCD(24, 36) => 12
 */
public class GCD extends BaseFunction {
    public GCD() {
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
            // args[0] holds the whole argument list as one Object[].
            double[] values = integers(new NumericArgs(ctx, sheetIndex, (Object[]) args[0], 0, 0).getValues());
            // Starting at 0 works because gcd(0, v) is v. With no arguments the result is 0.
            double result = 0;
            for (int i = 0; i < values.length; i++) {
                result = gcd(result, values[i]);
            }
            return new Double(result);
        } catch (FormulaException e) {
            return new ErrorValue(e.getCode());
        }
    }

    /**
     * Truncates each value toward zero; a negative value is refused with #NUM!.
     */
    public static double[] integers(double[] values) throws FormulaException {
        double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            // Even -0.5 is refused, although it would truncate to 0.
            if (values[i] < 0) {
                throw new FormulaException((byte) 5);
            }
            // The values are non-negative here, so floor truncates toward zero; for example, 7.9
            // becomes 7.
            result[i] = Math.floor(values[i]);
        }
        return result;
    }

    /**
     * Euclid's algorithm on two non-negative whole numbers; gcd(0, b) is b.
     */
    public static double gcd(double a, double b) {
        // For gcd(24, 36): 24 % 36 = 24, then 36 % 24 = 12, then 24 % 12 = 0, giving 12.
        while (b != 0) {
            double r = a % b;
            a = b;
            b = r;
        }
        return a;
    }
}
