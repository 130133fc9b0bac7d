package com.tf.calc.doc.func.basic.math;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Returns the natural logarithm of a number.<br>
 * ln(<i>number</i>)<br><br><br>
 *
 */
public class LN extends BaseFunction {
    /**
     * create a new instance of this function.
     */
    public LN() {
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
     * return the fixed argument of this function.
     */
    public int getArgCount() {
        return 1;
    }

    public boolean isVolatile()
    {
        return true;
    }

    /**
     * compute the natural logarithm value of the references.
     *
     * @param context
     * @param parameters parameters
     * @param sheetIndex a sheet index
     * @param row a row index
     * @param col a column index
     * @return a result value.
     */
    protected final Object compute(EvalContext context, Object[] parameters, int sheetIndex, int row, int col) {
        try {
            Number n = (Number)parameters[0];
            // Errors from ln come back as an ErrorValue with the thrown code rather than as an
            // exception.
            return new Double(ln(n.doubleValue()));
        } catch (FormulaException e) {
            return new ErrorValue(e.getCode());
        }
    }

    public static synchronized double ln(double param) throws FormulaException {
        // Zero and negative inputs are refused before Math.log, which would give negative infinity
        // or NaN.
        if( param <= 0) { //zero or negative number.
            throw new FormulaException( (byte) 5);
        }
        double result = Math.log( param );

        // After the check above, this only catches a NaN input, since NaN is not caught by the
        // less-than-or-equal test.
        if (Double.isInfinite( result )
            || Double.isNaN( result) ) {
            throw new FormulaException( (byte) 5 );
        }
        return result;
    }
}
