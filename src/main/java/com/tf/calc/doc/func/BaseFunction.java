package com.tf.calc.doc.func;

import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * The base of every worksheet function. A caller runs a function with evaluate.
 */
public abstract class BaseFunction {
    public static final Object FALSE = Boolean.FALSE;
    public static final Object TRUE = Boolean.TRUE;
    /**
     * ERR_NA and ERR_VALUE carry codes 6 and 2, which are #N/A and #VALUE! in FormulaException's
     * numbering.
     */
    public static final Object ZERO = new Double(0);
    public static final Object NULL_VALUE = null;
    public static final Object ERR_NA = new ErrorValue((byte) 6);
    public static final Object ERR_VALUE = new ErrorValue((byte) 2);

    protected byte defaultCode;
    protected int evalMode;
    protected Object defaultValue;
    protected byte classCode;
    protected byte subCode;

    protected void setClassCode(byte code) {
        classCode = code;
    }

    protected void setSubCode(byte code) {
        subCode = code;
    }

    /**
     * @return the number truncated toward zero
     */
    protected int toInt(Number n) {
        // The cast truncates toward zero, so -2.7 gives -2. Values past the int range clamp to
        // Integer.MAX_VALUE or MIN_VALUE, and NaN gives 0.
        return (int) n.doubleValue();
    }

    public abstract int[] getArgTypes();

    public abstract int getArgCount();

    public abstract boolean isVolatile();

    protected abstract Object compute(EvalContext ctx, Object[] args, int sheetIndex, int row, int col);

    /**
     * Runs the function on resolved arguments for the cell at sheetIndex, row, col.
     */
    public final Object evaluate(EvalContext ctx, Object[] args, int sheetIndex, int row, int col) {
        // compute declares no checked exception, so each function turns its own FormulaException
        // into an ErrorValue.
        return compute(ctx, args, sheetIndex, row, col);
    }
}
