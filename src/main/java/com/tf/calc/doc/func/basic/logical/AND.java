package com.tf.calc.doc.func.basic.logical;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.cvcalc.base.formula.ErrorValue;

/** The <code>AND(Boolean | Boolean [, Boolean [, Boolean [...]]])</code> function.
 */

public class AND extends BaseFunction {

  // constructor
  /** Constructs an AND function. */
  public AND() {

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
  // Returns Result of perform this function.
  protected final Object compute(EvalContext context, Object[] args, int sheetIndex, int r, int c) {

    // arguments
    boolean[] b = (boolean[]) args[0];
    try {
      return new Boolean(and(b));
    } catch(FormulaException e) {
      return new ErrorValue(e.getErrorCode());
    }
  }

  // static methods

  // x = a[0] ^ a[1] ^ ... ^ a[n]
  /**
   * Returns AND(x[0], x[1], ..., x[n]).
   * Throw FormulaException if n = 0.
   */
  public static final synchronized boolean and(boolean[] b) throws FormulaException {
    // check n = 0
    if (b.length == 0) {
      // An empty list is rejected here rather than yielding the identity value true.
      throw new FormulaException((byte) 2);
    }
    // Starts at true so that a single element passes through unchanged.
    boolean x = true;
    for (int i = 0; i < b.length; i++) {
      x &= b[i];
    }
    return x;
  }
}
