package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FormulaException;

/**
 * The standard deviation of a whole population.
 */
public class STDEVP {
    public static double stdevp(double[] values) throws FormulaException {
        // Any error comes from VARP: code 1 for no values, 5 for a non-finite result.
        return Math.sqrt(VARP.varp(values));
    }
}
