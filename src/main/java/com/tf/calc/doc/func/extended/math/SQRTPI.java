/*
 * Multiplies the number by Math.PI and takes the root through SQRT.sqrt, turning a
 * FormulaException into an ErrorValue.
 */
package com.tf.calc.doc.func.extended.math;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.func.basic.math.SQRT;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns the square root of <i>number</i> * pi.<br>
 * SQRTPI(number)<br>
 * SQRTPI(2) => 2.506628
 */
public class SQRTPI extends BaseFunction {
    public SQRTPI() {
        setClassCode((byte) 0);
        setSubCode((byte) 1);
    }

    public int[] getArgTypes() {
        return new int[] {1};
    }

    public int getArgCount() {
        return 1;
    }

    public boolean isVolatile() {
        return true;
    }

    /**
     * The single argument must be a Number; the product is formed first, so a negative number
     * reaches SQRT.sqrt as a negative product.
     */
    protected final Object compute(EvalContext context, Object[] parameters, int sheetIndex, int row, int col) {
        try {
            // SQRT.sqrt refuses the negative product with #NUM!.
            return new Double(SQRT.sqrt(((Number) parameters[0]).doubleValue() * Math.PI));
        } catch (FormulaException e) {
            // The error is returned as the function's value rather than thrown to the caller.
            return new ErrorValue(e.getCode());
        }
    }
}
