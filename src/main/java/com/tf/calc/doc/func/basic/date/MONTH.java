/*
 * Returns the month of a date serial. compute reads the serial and the workbook's date system.
 * getMonth delegates to DateConverter.getMonth and turns any exception it throws into error code
 * 5, which compute returns as an ErrorValue.
 */
package com.tf.calc.doc.func.basic.date;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.cvcalc.base.format.DateConverter;
import com.tf.cvcalc.base.formula.ErrorValue;

public class MONTH extends BaseFunction
{

    public MONTH()
    {
        setClassCode((byte)0);
        setSubCode((byte)1);
    }

    public int[] getArgTypes()
    {
        int argty[] = {
            1
        };
        return argty;
    }
    public int getArgCount(){return 1;}
    public boolean isVolatile(){ return true;}

    protected final Object compute(EvalContext ctx, Object args[], int sheetIndex, int row, int col)
    {
        try
        {
        	final double serial = ((Number) args[0]).doubleValue();
        	final boolean is1904 = ctx.getBook().isDate1904();
            
        	return new Double(getMonth(is1904, serial));
        }
        catch(FormulaException ex)
        {
            return new ErrorValue(ex.getErrorCode());
        }
    }

    /**
     * Catches Exception, not a narrower type, so both checked and unchecked failures from the
     * converter end up as the same error code.
     */
    private static int getMonth(final boolean is1904, final double serial) throws FormulaException
    {
        try{
            return DateConverter.getMonth( is1904, serial );
        }
        catch(Exception ex){
            throw new FormulaException((byte)5);
        }
    }

}
