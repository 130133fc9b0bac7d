/*
 * Returns today's date as a serial for the workbook's date system, built from year, month and day
 * only, with no time of day. compute calls the static currentDate and turns a FormulaException
 * into an ErrorValue.
 */
package com.tf.calc.doc.func.basic.date;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.TypedFunction;
import com.tf.cvcalc.base.format.DateConverter;
import com.tf.cvcalc.base.formula.ErrorValue;

import java.util.Date;

public class TODAY extends TypedFunction {

	public TODAY(){
		setClassCode((byte)3);
		setFlags((byte)14);
		setSubCode((byte)0);
	}

	public int[] getArgTypes() {
		int[] argType = {};
		return argType;
	}
	public int getArgCount(){return 1;}
    public boolean isVolatile(){ return false;}
    public final boolean acceptsRanges(){ return true;}

	protected final Object compute(EvalContext ctx, Object[] args, int sheetIndex, int row, int col) {
		try{
	   	 	final boolean is1904 = ctx.getBook().isDate1904();
			return new Double( currentDate(is1904) );
		}
		catch(FormulaException ex ){
			return new ErrorValue(ex.getErrorCode());
		}
	}

	/**
	 * Synchronized on the class, so concurrent callers run through it one at a time.
	 */
	public static final synchronized double currentDate(final boolean is1904) throws FormulaException {

		
		double serial = Integer.MAX_VALUE;

		try{
			final Date nowDate = new Date(System.currentTimeMillis());
			
			// Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1. All three
			// fields are read in the JVM's default time zone.
			serial = DateConverter.dateToSerial(is1904, nowDate.getYear() + 1900, nowDate.getMonth() + 1, nowDate.getDate());
		}
		catch(Exception ex){
			throw new FormulaException( (byte)5 );
		}
		
		return serial;
	}
}
