package com.tf.calc.doc.func.basic.math;

import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.EvalContext;

/**
 * Returns the absolute value of a number: a number without its sign.
 * <br>
 * <b>Syntax</b><br>
 * ABS(number) <br>
 * ABS(<i>A</i>1:<i>A</i>2)  => range: numbers in requested cells are to be converted. <br><br><br>
 *
 */
public class ABS extends BaseFunction {
    /**
     * create an instance of this function.
     */
    public ABS() {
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
     * compute the absolute value of the parameter.
     *
     * @param context
     * @param parameters parameter
     * @param sheetIndex a sheet index
     * @param row a row index
     * @param col a column index
     * @return Double value.
     */
    protected final Object compute( EvalContext context, Object[] parameters, int sheetIndex, int row, int col) {
        // Casts without checking, so parameters[0] must already be a Number; anything else raises
        // ClassCastException here rather than an ErrorValue.
        double param = ( (Number)parameters[0]).doubleValue();
        // Math.abs keeps NaN as NaN and turns negative zero into positive zero; no error value is
        // produced here.
        return new Double(Math.abs(param));
    }
}
