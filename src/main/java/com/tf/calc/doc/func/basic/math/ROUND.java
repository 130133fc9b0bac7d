/*
 * Implements ROUND(number, digits). compute unboxes the number and converts the digit count with
 * toInt. round scales by a power of ten, rounds halves away from zero and scales back. A result
 * that overflows to Infinity or becomes NaN is reported as code 5 through an ErrorValue.
 */
package com.tf.calc.doc.func.basic.math;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * ROUND() returns the rounded value of <i>number</i>.
 */
public class ROUND extends BaseFunction {
    public ROUND() {
        defaultCode = 1;
        setClassCode( (byte) 1);
        setSubCode( (byte) 1);
    }

    //@inherit
    public int[] getArgTypes() {
        return new int[] {1, 1};
    }

    //@inherit
    public int getArgCount() {
        return 1;
    }

    public boolean isVolatile()
    {
        return true;
    }

    //@inherit
    protected final Object compute(EvalContext context, Object[] parameters, int sheetIndex, int row, int col) {
        try {
            double n = ((Number)parameters[0]).doubleValue();
            int scale = toInt( (Number)parameters[1]);
            return new Double( round(n, scale));
        } catch (FormulaException e) {
            return new ErrorValue(e.getCode());
        }
    }

    public static final double round(double number, int scale) throws FormulaException {

        // Digit counts above 15 are capped at 15. Negative counts are kept and round to tens,
        // hundreds and so on.
        if (scale > 15) {
            scale = 15;
        }
        double result = 0;
        // Positive numbers add 0.5 and floor; zero and negatives subtract 0.5 and ceil, so
        // ROUND(2.5, 0) is 3 and ROUND(-2.5, 0) is -3. With scale -2, 1234 becomes 12.34 + 0.5,
        // floored to 12, times 100 is 1200.
        if (number > 0) {
            result = Math.floor( (number * (Math.pow(10, scale))) + .5) *
                Math.pow(10, -scale);
        }
        else {
            result = Math.ceil( (number * (Math.pow(10, scale))) - .5) *
                Math.pow(10, -scale);
        }
        // A very large number times 10 to the 15 can overflow to Infinity, which falls through to
        // code 5.
        if (!Double.isInfinite(result) && !Double.isNaN(result)) {
            return result;
        }
        throw new FormulaException((byte) 5);
    }
}
