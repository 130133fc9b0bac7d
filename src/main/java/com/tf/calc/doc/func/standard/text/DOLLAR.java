package com.tf.calc.doc.func.standard.text;

import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;

// SKELETON: to be written (issue 7)
public class DOLLAR extends BaseFunction {
    public void setLocalCurrency(boolean local) { }
    public int[] getArgTypes() { return new int[] {1, 1}; }
    public int getArgCount() { return 1; }
    public boolean isVolatile() { return false; }
    protected final Object compute(EvalContext ctx, Object[] args, int sheetIndex, int row, int col) { throw new UnsupportedOperationException(); }
}
