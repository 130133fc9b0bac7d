/*
 * Finds the interest rate per period at which the annuity balance pv*(1+y)^nper +
 * pmt*(1+y*type)*((1+y)^nper-1)/y + fv is zero. compute reads the arguments, filling in defaults,
 * and passes them to computeRate. computeRate loads them into a new RATE through setParams and
 * hands that to Bisect as the function to solve. Bisect finds a bracket from -1.1 to 1 around the
 * guess and then narrows it to a tolerance of 1e-6. Solver failure becomes an ErrorValue with code
 * 5.
 */
package com.tf.calc.doc.func.basic.financial;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.TypedFunction;
import com.tf.calc.doc.func.standard.financial.Bisect;
import com.tf.calc.doc.func.standard.financial.LinearFunction;
import com.tf.cvcalc.base.formula.ErrorValue;

public class RATE extends TypedFunction implements LinearFunction {

  // fields
  private double nper, pmt, pv, fv;
  private int type;

  // constructor
  public RATE() {
    super();
    evalMode = 1;
    setClassCode((byte) 32);
    setFlags((byte) 9);
    setSubCode((byte) 1);
  }

  // overrides TypedFunction

  // getArgTypes()
  public int[] getArgTypes() {
    return new int[] {1, 1, 1, 1, 1, 1};
  }

  // getArgCount()
  public int getArgCount() {
    return 1;
  }

  // isVolatile()
  public boolean isVolatile() {
    return true;
  }

  // compute()
  protected final Object compute(EvalContext context, Object[] args, int sheetIndex, int r, int c) {

    double nper = ((Number) args[0]).doubleValue();
    double pmt = ((Number) args[1]).doubleValue();
    double pv = ((Number) args[2]).doubleValue();
    // Optional arguments depend on args.length: fv defaults to 0, type to 0 and guess to 0.1.
    double fv = args.length >= 4 ? ((Number) args[3]).doubleValue() : 0;
    int type = args.length >= 5 ? toInt((Number) args[4]) : 0;
    double guess = args.length == 6 ? ((Number) args[5]).doubleValue() : 0.1;

    try {
      return new Double(computeRate(nper, pmt, pv, fv, type, guess));
    } catch(FormulaException e) {
      return new ErrorValue(e.getErrorCode());
    }
  }

  // implements LinearFunction
  /* (non-Javadoc)
   * @see com.tf.calc.doc.func.standard.financial.LinearFunction#setParams(double, double, double, double, int)
   */
  public void setParams(double nper, double pmt, double pv, double fv, int type) {
    this.nper = nper;
    this.pmt = pmt;
    this.pv = pv;
    this.fv = fv;
    this.type = type;
  }

  /* (non-Javadoc)
   * @see com.tf.calc.doc.func.standard.financial.LinearFunction#valueAt(double)
   */
  public double valueAt(double y) {
    // At y = 0 the term (f-1)/y would be 0/0, so its limit nper is used; nper 10, pmt -100 and pv
    // 1000 give 0, making 0 a root.
    if (y == 0) {
      return nper * pmt + pv + fv;
    } else {
      double f = Math.pow(1 + y, nper);
      return pv * f + pmt * (1 + y * type) * ((f - 1) / y) + fv;
    }
  }

  // static methods
  // computeRate
  public static final double computeRate(double nper, double pmt, double pv, double fv, int type,
      double guess) throws FormulaException {

    // Any nonzero type counts as 1, so the factor (1 + y*type) in valueAt is either 1 or 1+y.
    if (type != 0) type = 1;

    // A new RATE holds the parameters for each call, so compute's own instance keeps no solver
    // state.
    RATE func = new RATE();
    func.setParams(nper, pmt, pv, fv, type);
    Bisect bisect = new Bisect(func);
    bisect.setLowerBound(-1.1);
    bisect.setUpperBound(1.);
    bisect.setGuess(guess);
    bisect.setTolerance(0.000001);

    try {
      double[] bracket = bisect.findBracket();

      return bisect.solve(bracket[0], bracket[1]);
    } catch(Bisect.NonComputableException e) {
      // the solver found no rate
      throw new FormulaException((byte) 5);
    }
  }
}
