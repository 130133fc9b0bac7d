/*
 * Builds a date serial number from year, month and day arguments. compute reads the three numbers,
 * checks whether the workbook uses the 1904 date system, and passes everything to the static
 * toSerial. toSerial validates the ranges and folds out-of-range months into the year. It then
 * asks DateConverter for the serial of the first of that month and adds the day offset. Any
 * FormulaException raised on the way comes back from compute as an ErrorValue carrying its code.
 */
package com.tf.calc.doc.func.basic.date;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.TypedFunction;
import com.tf.cvcalc.base.format.DateConverter;
import com.tf.cvcalc.base.formula.ErrorValue;

public class DATE extends TypedFunction {
	/**
	 * Upper bound for a computed serial; a result above it, or below zero, is rejected with error
	 * code 5.
	 */
	private final static double MAX_SERIAL_DATE = 2.958465857869699E06;
	
	public DATE(){
		defaultCode = 1;
		setClassCode((byte)10);
		setFlags((byte)14);
		setSubCode((byte)1);
	}

	public int[] getArgTypes() {
		int[] argType = {
				1,
				1,
				1
		};
		return argType;
	}
	public int getArgCount(){return 1;}
    public boolean isVolatile(){ return true;}

	protected final Object compute(EvalContext ctx, Object[] args, int sheetIndex, int row, int col) {
		try{
			int year = toInt((Number) args[0]);
			int month = toInt((Number) args[1]);
			int day = toInt((Number) args[2]);
			
	   	 	final boolean is1904 = ctx.getBook().isDate1904();
			return new Double( toSerial(is1904, year, month, day) );
		}
		catch(FormulaException ex ){
			return new ErrorValue(ex.getErrorCode());
		}
	}

	/**
	 * Static so other functions can reuse it. Years 0..1899 are taken as offsets from 1900, so 108
	 * becomes 2008.
	 */
	public static double toSerial(boolean is1904, int year, int month, int day) throws FormulaException{
		if((0 > year) || (year > 9999)){
			throw new FormulaException((byte)5);
		}
		
		if(32766 < month || month < -32768){
			throw new FormulaException((byte)5);
		}
		
		if(day < -32768){
			throw new FormulaException((byte)5);
		}

		// Days above 32767 are clamped, not rejected. A zero or negative day still passes and
		// moves the date back from the 1st through day - 1.
		if(32767 < day){
			day	= 32767;
		}
		
		if( year < 1900 ){
			year	+= 1900;
		}
		
		if(!(9999 >= year) ){
			throw new FormulaException((byte)5);
		}

		int serial;
		try{
			// Carry months outside 1..12 over into whole years
			int month_plusYear;
			// Worked example: month 14 gives a carry of 1 and month 2. Month 0 gives 0 % 12 = 0,
			// so it becomes month 12 with a carry of -1, which is December of the year before.
			if(month >= 0){
				month_plusYear = month / 12;
				month = month % 12;
				if(month == 0){
					month = 12;
					month_plusYear--;
				}
			}
			else{
				// Java division and remainder truncate toward zero, so month -1 gives a carry of 0
				// and a remainder of -1. That becomes month 11 with a carry of -1. Month -12 gives
				// month 12 with a carry of -2.
				month_plusYear = month/12;
				month = month%12;
				if(month == 0){
					month = 12;
					month_plusYear--;
				}
				else{
					month = 12 + month;
					month_plusYear--;
				}
			}
			
			year = year + month_plusYear;
			// Takes the serial of the 1st of the normalized month and adds day - 1. So day 0 lands
			// on the last day of the previous month, and day 32 runs into the following month.
			serial = (int) DateConverter.dateTimeToSerial(is1904, year, month, 1, 0, 0, 0, 0) + (day - 1);
			if(0 > serial || serial > MAX_SERIAL_DATE){
				throw new FormulaException((byte)5);
			}
		}
		catch(Exception ex){
			throw new FormulaException((byte)5);
		}
		
		return serial;
	}
}
