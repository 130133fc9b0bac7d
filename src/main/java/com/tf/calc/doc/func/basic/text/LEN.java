/*
 * Returns the length of the string argument as a Double, counting UTF-16 code units as
 * String.length does.
 */
package com.tf.calc.doc.func.basic.text;

import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;

/**
 * LEN function.
 */
public class LEN extends BaseFunction {

    public LEN() {
        setClassCode((byte) 11);
        setSubCode((byte) 12);
    }
    
    public int[] getArgTypes() {
        return new int[]{1};
    }

    public int getArgCount() {
        return 1;
    }

    protected final Object compute(EvalContext pContext, Object[] args, int sheetIndex, int row, int col)
    {
        return new Double(stringLength((String) args[0]));
    }
    
	public static final synchronized int stringLength(String str) {
		
		return str.length();
	}

	public boolean isVolatile() {
		return true;
	}
	
}
