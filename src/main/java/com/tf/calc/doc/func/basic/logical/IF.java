package com.tf.calc.doc.func.basic.logical;

import com.tf.calc.base.formula.FormulaObject;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;

/**
 * The <code>IF(Boolean, Value, Value)</code> function.
 */
public class IF extends BaseFunction {

  // constructor
  /** Constructs an IF function. */
  public IF() {
    super();
    evalMode = 1;

    setClassCode((byte) 15);

    setSubCode((byte) 25);
  }

  // public methods
  /** Returns default values - it returns:
   * <code>FALSE</code> if index is 0;
   * <code>ZERO</code> otherwise. */
  public Object getDefaultValue(int index) { return index == 0 ? FALSE : ZERO; }

  // argument type codes
  public int[] getArgTypes() {
    return new int[] {1, 3, 3};
  }

  // getArgCount
  public int getArgCount() {
    return 3;
  }

  // isVolatile
  public boolean isVolatile() {
    return true;
  }

  // compute

  // Returns Result of perform this function.
  protected final Object compute(EvalContext context, Object[] args, int sheetIndex, int r, int c) {

    // Note :
    // if (TRUE) IF(true,x,y) = x
    // if (FALSE) IF(false,x,y) = y

    // arguments
    Object v;
    boolean b = ((Boolean) args[0]).booleanValue();
    if (b) {
      // TRUE
      if (args.length >= 2) {
        // second is described
        v = args[1];
      } else {
        // not described
        v = new Boolean(true);
      }
    } else {
      // FALSE
      if (args.length >= 3) {
        // third is described
        v = args[2];
      } else {
        // not described
        v = new Boolean(false);
      }
    }
    // A formula object left unresolved in the chosen branch is returned as 0 rather than passed
    // on.
    if (v instanceof FormulaObject) v = new Double(0);
    return v;
  }
}
