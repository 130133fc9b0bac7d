/*
 * Returns the year of a date serial. compute reads the serial and the workbook's date system and
 * calls getYear, which delegates to DateConverter.getYear. Any exception there becomes error code
 * 5, returned by compute as an ErrorValue.
 */
package com.tf.calc.doc.func.basic.date;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.cvcalc.base.format.DateConverter;
import com.tf.cvcalc.base.formula.ErrorValue;

public class YEAR extends BaseFunction
{
    public YEAR()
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
    
    protected final Object compute(EvalContext ctx, Object args[], int sheetIndex, int row, int col)
    {
		try{
			final double serial = ((Number)args[0]).doubleValue();
		 	final boolean is1904 = ctx.getBook().isDate1904();
			
			return new Double(getYear(is1904, serial));
		}
		catch(FormulaException ex){
			return new ErrorValue(ex.getErrorCode());
		}
    }
    public int getArgCount(){return 1;}
    public boolean isVolatile(){ return true;}

    /**
     * Public and static so other functions can call it, and synchronized on the class, so
     * concurrent calls run one at a time.
     */
    public static final synchronized int getYear(final boolean is1904, final double serial)
        throws FormulaException
    {
    	try{
    		return DateConverter.getYear(is1904, serial);
    	}
    	catch(Exception ex){
    		throw new FormulaException((byte)5);
    	}
    }

}
