/*
 * Returns the current date and time as a serial number in the workbook's date system. compute asks
 * the static currentDateTime for the value. That method builds a Calendar for the default time
 * zone and the locale from LocaleUtil, writes its fields to DebugLog, and converts it with
 * DateConverter.calendarToSerial. Any failure becomes error code 2, which compute returns as an
 * ErrorValue.
 */
package com.tf.calc.doc.func.basic.date;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.TypedFunction;
import com.tf.common.debug.DebugLog;
import com.tf.common.i18n.LocaleUtil;
import com.tf.cvcalc.base.format.DateConverter;
import com.tf.cvcalc.base.formula.ErrorValue;

import java.util.Calendar;
import java.util.TimeZone;

public class NOW extends TypedFunction {

	public NOW(){

		setClassCode((byte)3);
		setFlags((byte)22);
		setSubCode((byte)0);
	}

	public int[] getArgTypes() {
		// Takes no arguments, so the argument-type list is empty.
		int[] argType = {};
		return argType;
	}
	public int getArgCount(){return 1;}
    public boolean isVolatile(){ return false;}
    public final boolean acceptsRanges(){ return true;}

	protected final Object compute(EvalContext ctx, Object[] args, int sheetIndex, int row, int col) {
		try{
	   	 	final boolean is1904 = ctx.getBook().isDate1904();
			return new Double( currentDateTime(is1904) );
		}
		catch(FormulaException ex ){
			return new ErrorValue(ex.getErrorCode());
		}
	}

	public static final double currentDateTime(final boolean is1904) throws FormulaException {
		double serial = Integer.MAX_VALUE;
		try{
			// The Calendar is read once, so the logged fields and the returned serial describe the
			// same instant.
			Calendar now = Calendar.getInstance(TimeZone.getDefault(), LocaleUtil.getLocale());

			DebugLog.print("TimeZone.getDefault()="+TimeZone.getDefault());
			DebugLog.print("Locale.getDefault()="+LocaleUtil.getLocale());
			DebugLog.print("year="+now.get(Calendar.YEAR));
			DebugLog.print("month="+now.get(Calendar.MONTH));
			DebugLog.print("day="+now.get(Calendar.DATE));
			DebugLog.print("hour="+now.get(Calendar.HOUR));
			DebugLog.print("minute="+now.get(Calendar.MINUTE));
			DebugLog.print("second="+now.get(Calendar.SECOND));
			DebugLog.print("milli second="+now.get(Calendar.MILLISECOND));
			serial = DateConverter.calendarToSerial(is1904, now);
			
		}
		catch(Exception ex){
			throw new FormulaException( (byte)2 );
		}
		
		return serial;
	}

	
}
