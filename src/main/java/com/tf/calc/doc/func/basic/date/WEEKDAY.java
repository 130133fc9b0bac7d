/*
 * Returns the day of the week for a date serial, numbered by one of three schemes. compute reads
 * the serial and an optional return type that defaults to 1. computeWeekday checks both, gets a
 * day index from DateConverter.getWeekday, and maps it through WEEKDAY_TABLE.
 */
package com.tf.calc.doc.func.basic.date;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.cvcalc.base.format.DateConverter;
import com.tf.cvcalc.base.formula.ErrorValue;

public class WEEKDAY extends BaseFunction {

	// Weekday numbers per return type (1..3), indexed by the day of the week
	private static final int WEEKDAY_TABLE[][] = {
										{ 1, 2, 3, 4, 5, 6, 7 },
										{ 7, 1, 2, 3, 4, 5, 6 },
										{ 6, 0, 1, 2, 3, 4, 5 } };

	public WEEKDAY(){
		defaultCode = 1;
		setClassCode((byte)6);
		setSubCode((byte)1);
	}

	public int[] getArgTypes() {
		int[] argType = {1,
						 1};
		return argType;
	}

	public int getArgCount() {
		return 1;
	}

    public boolean isVolatile() {
		return true;
	}
    
	protected final Object compute(EvalContext ctx, Object[] args, int sheetIndex, int row, int col) {

		try{
			final double serial = ((Number) args[0]).doubleValue();
			int returnType = 1;
			if(args.length == 2){
				returnType = toInt( (Number)args[1] );
			}	
			final boolean is1904 = ctx.getBook().isDate1904();

			return new Double( computeWeekday(is1904, serial, returnType) );
		}
		catch(FormulaException ex ){
			return new ErrorValue(ex.getErrorCode());
		}
	}


	private static int computeWeekday(final boolean is1904, final double serial, final int returnType) throws FormulaException {
		
		// An invalid serial for the current date system is rejected before the return type is
		// checked; both cases give error code 5.
		if(!DateConverter.isValidSerial(is1904, serial)){
			throw new FormulaException((byte)5);
		}else if(returnType > 3 || returnType < 1){
			throw new FormulaException((byte)5);
		}
		
		final int day = DateConverter.getWeekday(is1904, serial);
		
		// The row is chosen by return type and the column by the converter's index, which must be
		// 0..6 to fit. For example, index 0 gives 1, 7 or 6 for types 1, 2 and 3.
		return WEEKDAY_TABLE[returnType - 1][day];
	}
}
