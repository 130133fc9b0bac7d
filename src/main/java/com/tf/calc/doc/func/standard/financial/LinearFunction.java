package com.tf.calc.doc.func.standard.financial;

/**
 * A function of one variable whose root Bisect finds, set up from the cash-flow parameters.
 */
public interface LinearFunction {
    void setParams(double nper, double pmt, double pv, double fv, int type);

    /**
     * Bisect calls this many times, and a NaN result marks y as outside the domain.
     */
    double valueAt(double y);
}
