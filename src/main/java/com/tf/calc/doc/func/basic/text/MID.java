/*
 * Extracts part of a string from a 1-based start and a length. compute rejects a start or length
 * that is not a Double or exceeds Integer.MAX_VALUE before toInt narrows it, and midSubstring does
 * the slicing.
 */
package com.tf.calc.doc.func.basic.text;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * MID function.
 */
public class MID extends BaseFunction {
    public MID() {
        defaultCode = 1;
        setClassCode((byte) 22);
        setSubCode((byte) 13);
    }

    public Object getDefaultValue(int pos) {
        if (pos == 0) {
            return "";
        }

        return ZERO;
    }

    public int[] getArgTypes() {
        return new int[]{1, 1, 1};
    }

    public int getArgCount() {
        return 1;
    }

    public boolean isVolatile() {
        return true;
    }

    protected final Object compute(EvalContext pContext, final Object[] args, int sheetIndex, int row, int col)    {

		try {

			String str = (String) args[0];

			if (!(args[1] instanceof Double)) {
				throw new FormulaException((byte) 2);
			}
			if ((Double) args[1] > Integer.MAX_VALUE) {
				throw new FormulaException((byte) 2);
			}
			int start = toInt((Double) args[1]);

			if (!(args[2] instanceof Double)) {
				throw new FormulaException((byte) 2);
			}
			if ((Double) args[2] > Integer.MAX_VALUE) {
				throw new FormulaException((byte) 2);
			}
			int length = toInt((Double) args[2]);

			return midSubstring(str, start, length);

		} catch (FormulaException e) {
			return new ErrorValue(e.getErrorCode());
		}
    }

    /**
     * Returns nLength characters starting at the 1-based position nStart.
     */
    public static final synchronized String midSubstring(String str, int nStart, int nLength) throws FormulaException {

		try {
			// The pre-decrement converts the start to 0-based, so a start of 0 or below, or a
			// negative length, throws code 2.
			if (--nStart < 0 || nLength < 0)
				throw new FormulaException((byte) 2);
			// A start past the end gives an empty string; a length reaching or passing the end
			// returns the rest of the string. For example, "spreadsheet" with start 3 and length 4
			// gives index 2 and end 6, so "read".
			if (nStart >= str.length())
				return "";
			else if (nStart + nLength >= str.length()) {
				return str.substring(nStart);
			} else {
				return str.substring(nStart, nStart + nLength);
			}
		} catch (Exception e) {
			throw new FormulaException((byte) 2);
		}
	}
}
