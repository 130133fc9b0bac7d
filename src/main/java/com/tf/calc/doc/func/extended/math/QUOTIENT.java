/*
 * Divides two numbers and drops the fraction toward zero, mapping a zero denominator to an error
 * value.
 */
package com.tf.calc.doc.func.extended.math;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns the integer part of a division, truncated toward zero.<br>
 * QUOTIENT(numerator, denominator)<br>
 * QUOTIENT(-10, 3) => -3
 */
public class QUOTIENT extends BaseFunction {
    public QUOTIENT() {
        defaultCode = 1;
        setClassCode((byte) 1);
        setSubCode((byte) 1);
    }

    public int[] getArgTypes() {
        return new int[] {1, 1};
    }

    public int getArgCount() {
        return 1;
    }

    public boolean isVolatile() {
        return true;
    }

    protected final Object compute(EvalContext context, Object[] parameters, int sheetIndex, int row, int col) {
        try {
            double n = ((Number) parameters[0]).doubleValue();
            double d = ((Number) parameters[1]).doubleValue();
            // Code 1 is #DIV/0!; it is caught below and returned as an ErrorValue.
            if (d == 0) {
                throw new FormulaException((byte) 1);
            }
            double q = n / d;
            // Ceiling for negative quotients and floor otherwise truncates toward zero: -10 / 3 =
            // -3.33 gives -3, where floor alone would give -4.
            return new Double(q < 0 ? Math.ceil(q) : Math.floor(q));
        } catch (FormulaException e) {
            return new ErrorValue(e.getCode());
        }
    }
}
