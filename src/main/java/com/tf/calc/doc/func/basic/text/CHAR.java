/*
 * Turns a numeric argument into a one-character string: toInt truncates the number to a code, and
 * CharCodeMapper maps that code to a character.
 */
package com.tf.calc.doc.func.basic.text;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.common.i18n.CharCodeMapper;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * CHAR function.
 */
public class CHAR extends BaseFunction {

	public CHAR() {
		setClassCode((byte) 0);
		setSubCode((byte) 1);
	}
	
	@Override
	public int[] getArgTypes() {
		return new int[]{1};
	}
	
	protected final Object compute(EvalContext pContext, Object[] args, int sheetIndex, int row, int col) {
		 
		try {
			return toChar(toInt((Number)args[0]));
		} catch (FormulaException e) {
			return new ErrorValue(e.getErrorCode());
		}
		 
	}

	/**
	 * Converts a character code to a one-character string.
	 */
	private static synchronized String toChar(int pCode) throws FormulaException {

		char pCharacter = CharCodeMapper.codeToChar(pCode);
		// The mapper's replacement character means the code has no mapping, which is reported as
		// code 2.
		if (pCharacter == '\ufffd') {
			throw new FormulaException((byte) 2);
		}
		return String.valueOf(pCharacter);
	}

	@Override
	public boolean isVolatile() {
		return true;
	}

	@Override
	public int getArgCount() {
		return 1;
	}
	
}
