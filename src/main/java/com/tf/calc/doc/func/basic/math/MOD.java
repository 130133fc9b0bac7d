package com.tf.calc.doc.func.basic.math;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.func.standard.math.INT;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns the remainder after dividing <i>number</i> by <i>divisor</i>.
 *
 */
public class MOD extends BaseFunction {

    public MOD() {
        defaultCode = 1;
        setClassCode( (byte) 1);
        setSubCode( (byte) 1);
    }

    /**
     * return the argument types of this function.
     * 
     * @return the argument types.
     */
    public int[] getArgTypes() {
        return new int[] {1, 1};
    }

    /**
     * return the fixed argument of this function.
     * 
     * @return the fixed argument count.
     */
    public int getArgCount() {
        return 1;
    }

    public boolean isVolatile()
    {
        return true;
    }

    /**
     * compute the results.
     * 
     * @param context
     * @param parameters parameters
     * @param sheetIndex a sheet index
     * @param row a row index
     * @param col a column index
     * @return  result value.
     */
    protected final Object compute(EvalContext context, Object[] parameters, int sheetIndex, int row, int col) {
        try {
            Number n = (Number)parameters[0];
            Number d = (Number)parameters[1];
            return new Double(mod(n.doubleValue(), d.doubleValue()));
        } catch (FormulaException e) {
            return new ErrorValue(e.getCode());
        }
    }

    
    private double mod(double n, double d) throws FormulaException {
        // A zero divisor raises code 1 before any division takes place.
        if (0.0 == d) {
            throw new FormulaException( (byte) 1 );
        }
        // The remainder takes the sign of the divisor because the quotient is floored. Example:
        // mod(-7, 3) = -7 - 3*floor(-2.33) = -7 + 9 = 2.
        return n-d*Math.floor(INT.integerValue(n/d));
    }
}
