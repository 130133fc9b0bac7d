/*
 * Narrows the bounds to whole numbers inside them and draws one uniformly from that range using
 * Math.random. Bounds that leave no whole number between them give #NUM!.
 */
package com.tf.calc.doc.func.extended.math;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns a random whole number from <i>bottom</i> (rounded up) to <i>top</i> (rounded down).<br>
 * RANDBETWEEN(bottom, top)
 */
public class RANDBETWEEN extends BaseFunction {
    public RANDBETWEEN() {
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
            // Rounding bottom up and top down keeps the result inside the given range; 1.2 and 5.8
            // become 2 and 5.
            double bottom = Math.ceil(((Number) parameters[0]).doubleValue());
            double top = Math.floor(((Number) parameters[1]).doubleValue());
            // A range with no whole number, such as 2.3 to 2.7, becomes 3 to 2 and is refused with
            // #NUM!.
            if (bottom > top) {
                throw new FormulaException((byte) 5);
            }
            // The count of whole numbers is top - bottom + 1, so for 2 to 5 the floored offset is
            // 0 to 3 and the result 2 to 5.
            return new Double(bottom + Math.floor(Math.random() * (top - bottom + 1)));
        } catch (FormulaException e) {
            return new ErrorValue(e.getCode());
        }
    }
}
