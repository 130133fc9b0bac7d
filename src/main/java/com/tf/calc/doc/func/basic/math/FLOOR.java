/*
 * Implements FLOOR(number, significance). compute unboxes both arguments and hands them to floor.
 * floor divides the magnitude of the number by the magnitude of the significance, keeps the whole
 * part, scales back and restores the number's sign. Mismatched signs, or a zero significance with
 * a nonzero number, raise a FormulaException whose code compute returns as an ErrorValue.
 */
package com.tf.calc.doc.func.basic.math;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 *
* Rounds a number to a multiple of significance.
 */
public class FLOOR extends BaseFunction {

    public FLOOR() {
        defaultCode = 1;
        setClassCode( (byte) 1);
        setSubCode( (byte) 1);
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

    /**
     * Both parameters must arrive as Numbers. A FormulaException from floor is turned into an
     * ErrorValue carrying its code instead of propagating.
     */
    protected final Object compute(EvalContext context, Object[] parameters, int sheetIndex, int row, int col) {
        try {
            Number n = (Number)parameters[0];
            Number s = (Number)parameters[1];
            return new Double(floor(n.doubleValue(), s.doubleValue()));
        } catch (FormulaException e) {
            return new ErrorValue(e.getCode());
        }
    }

    public double floor(double number, double significance) throws FormulaException
    {
        final boolean numberIsNegative = number < 0, sigIsNegative = significance < 0;

        // A positive number with a negative significance, or the reverse, raises code 5. Zero
        // counts as non-negative here, so FLOOR(0, -1) also fails.
        if(numberIsNegative != sigIsNegative) {
            throw new FormulaException((byte) 5);
        }

        // Zero significance is accepted only for a zero number, giving 0. Any other number raises
        // code 1 rather than dividing by zero.
        if(significance == 0)
        {
            if(number == 0)
            {
                return 0;
            }
            else
            {
                throw new FormulaException((byte) 1);
            }
        }

        // Working on magnitudes makes negatives round toward zero. FLOOR(-7.5, -2) gives 3.75,
        // floored to 3, times 2 is 6, negated to -6. FLOOR(7.5, 2) gives 6.
        final double unscaledResult = Math.abs(number)/Math.abs(significance);
        double scaledDown = Math.floor(unscaledResult);
        if ( !numberIsNegative && (unscaledResult - scaledDown) < 0 )
        {
            scaledDown +=1;
        }
        final double result = scaledDown*Math.abs(significance);
        return ( numberIsNegative ? -result : result );
    }
}
