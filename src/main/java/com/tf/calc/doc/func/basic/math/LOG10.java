package com.tf.calc.doc.func.basic.math;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * A function for calculating the logarithm of a number to the base 10 (LOG10).
 * <br><br><br>
 *
 */
public class LOG10 extends BaseFunction {
    /**
     * create an instance of this function.
     */
    public LOG10() {
            setClassCode( (byte) 0);
            setSubCode( (byte) 1);
    }
  
    /**
     * return the argument types of this function.
     */
    public int[] getArgTypes() {
        return new int[] {1};
    }

    /**
     * return the fixed argument count of this function.
     */
    public int getArgCount() {
        return 1;
    }

    public boolean isVolatile()
    {
        return true;
    }

   
    /**
     * compute the base 10 logarithm of the value.
     *
     * @param context
     * @param parameters parameters
     * @param sheetIndex a sheet index
     * @param row a row index
     * @param col a column index
     * @return A result value.
     */
    protected final Object compute(EvalContext context, Object[] parameters, int sheetIndex, int row, int col) {
        try {
            Number n = (Number)parameters[0];
            return new Double(log10(n.doubleValue()));
        } catch (FormulaException e) {
            return new ErrorValue(e.getCode());
        }
    }
    /**
     * compute the base 10 logarithm of the value.<br><br>
     * @param param value
     * @return a result value.
     */
    public static final synchronized double log10( double param) throws FormulaException {
        // Non-positive inputs are refused first, so the division below never sees negative
        // infinity or NaN from a bad argument.
        if (param <= 0) { //zero or negative number.
            throw new FormulaException( (byte) 5);
        }
        // The result is computed as a change of base from natural logs. Example: log(1000)/log(10)
        // is about 3, though it may differ from exact in the last bits.
        final double result = Math.log( param) / Math.log( 10);
        // This catches a NaN argument, which passes the less-than-or-equal test.
        if (Double.isInfinite( result) || Double.isNaN(result)) {
            throw new FormulaException( (byte) 5);
        }
        return result;
    }
}
