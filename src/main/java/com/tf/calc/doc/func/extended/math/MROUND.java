package com.tf.calc.doc.func.extended.math;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns <i>number</i> rounded to the nearest multiple of <i>multiple</i>, halves away from zero.<br>
 * MROUND(number, multiple)<br>
 * MROUND(10, 3) => 9
 */
public class MROUND extends BaseFunction {
    public MROUND() {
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
            double number = ((Number) parameters[0]).doubleValue();
            double multiple = ((Number) parameters[1]).doubleValue();
            return new Double(mround(number, multiple));
        } catch (FormulaException e) {
            return new ErrorValue(e.getCode());
        }
    }

    /**
     * For example, MROUND(-7, -2) gives -7 / -2 = 3.5, floor(4.0) = 4, and 4 * -2 = -8, so the
     * half rounds away from zero.
     */
    private static double mround(double number, double multiple) throws FormulaException {
        if (multiple == 0) {
            // A zero multiple gives 0 for any number rather than an error.
            return 0;
        }
        // Opposite signs are #NUM!. A zero number passes, since the product is then 0.
        if (number * multiple < 0) {
            throw new FormulaException((byte) 5);
        }
        // The signs agree, so the quotient is never negative and floor(q + .5) rounds halves up.
        return Math.floor(number / multiple + .5) * multiple;
    }
}
