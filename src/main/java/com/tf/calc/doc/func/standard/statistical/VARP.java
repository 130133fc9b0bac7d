package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.func.basic.math.SUM;
import com.tf.calc.doc.func.standard.math.SUMSQ;

/**
 * The variance of a whole population.
 */
public class VARP {
    /**
     * @throws FormulaException code 1 for no values, 5 for a result that is not finite
     */
    public static double varp(double[] values) throws FormulaException {
        int n = values.length;
        if (n == 0) {
            throw new FormulaException((byte) 1);
        }
        double sum = SUM.sumValues(values);
        // Computes (n·Σx² − (Σx)²) / n². max(0, …) stops rounding from giving a tiny negative, and
        // the double n avoids int overflow. E.g. 1, 2, 3: (3·14 − 36) / 9 = 2/3.
        double result = Math.max(0, n * SUMSQ.sumOfSquares(values) - sum * sum) / ((double) n * n);
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FormulaException((byte) 5);
        }
        return result;
    }
}
