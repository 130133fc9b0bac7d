package com.tf.calc.doc.func.standard.financial;

/**
 * Factors of the annuity equation pv*a + pmt*(1+rate*type)*s + fv = 0.
 */
public class Util {
    /**
     * @return a = (1+rate)^nper
     */
    public static double compoundFactor(double rate, double nper) {
        return Math.pow(1 + rate, nper);
    }

    /**
     * @return s = ((1+rate)^nper - 1)/rate, or nper when the rate is 0
     */
    public static double annuityFactor(double rate, double nper) {
        // At rate 0 the formula would divide 0 by 0, and its limit is nper. For example, rate 0.1
        // and nper 2 give (1.21 - 1) / 0.1 = 2.1.
        if (rate == 0) {
            return nper;
        }
        return (compoundFactor(rate, nper) - 1) / rate;
    }
}
