package com.tf.calc.doc.func.basic.logical;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.cvcalc.base.formula.ErrorValue;

/** The <code>OR(Boolean | Boolean [, Boolean [, Boolean [...]]])</code> function.
 */

public class OR extends BaseFunction {

  // constructor
  /** Constructs an OR function. */
  public OR() {

    super();

    this.evalMode = 1;
    this.defaultValue = FALSE;

    setClassCode((byte) 49);

    setSubCode((byte) 24);
  }

  // public methods

  // argument type codes
  public int[] getArgTypes() {
    return new int[] {6};
  }

  // getArgCount
  public int getArgCount() {
    return 1;
  }

  // isVolatile
  public boolean isVolatile() {
    return false;
  }

  // for compute
  // compute()
  // Returns Result of perform this function.
  protected final Object compute(EvalContext context, Object[] args, int sheetIndex, int r, int c) {

    // arguments
    boolean[] b = (boolean[]) args[0];
    try {
      return new Boolean(or(b));
    } catch(FormulaException e) {
      return new ErrorValue(e.getErrorCode());
    }
  }

  // static method
  // x = a[0] v a[1] v ... v a[n]
  /**
   * Returns OR(x[0], x[1], ..., x[n]).
   * Throw FormulaException if n = 0.
   */
  public static final synchronized boolean or(boolean[] b) throws FormulaException {
    // check n = 0
    if (b.length == 0) {
      // An empty list is rejected here rather than yielding the identity value false.
      throw new FormulaException((byte) 2);
    }
    // Starts at false so that a single element passes through unchanged.
    boolean x = false;
    for (int i = 0; i < b.length; i++) {
      x |= b[i];
    }
    return x;
  }
}
