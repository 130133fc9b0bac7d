package com.tf.calc.doc.func.basic.logical;

import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;

/**
 * The <code>NOT(Boolean)</code> function, which returns not B.
 */
public class NOT extends BaseFunction {

  // constructor
  /** Constructs a NOT function. */
  public NOT() {
    super();

    setClassCode((byte) 16);

    setSubCode((byte) 24);
  }

  // public methods
  // argument type codes
  public int[] getArgTypes() {
    return new int[] {1};
  }

  // getArgCount
  public int getArgCount() {
    return 1;
  }

  // isVolatile
  public boolean isVolatile() {
    return true;
  }

  // for compute
  // compute()
  /** Returns Result of perform this function. */
  protected final Object compute(EvalContext context, Object[] args, int sheetIndex, int r, int c) {

    // arguments
    boolean b = ((Boolean) args[0]).booleanValue();
    return new Boolean(not(b));
  }

  // static method

  // return ! b
  /** Returns NOT(b). */
  public static final synchronized boolean not(boolean b) {
    // Plain negation; the synchronized modifier adds no shared state here.
    return !b;
  }
}
