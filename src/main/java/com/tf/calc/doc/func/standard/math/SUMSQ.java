package com.tf.calc.doc.func.standard.math;

/**
 * The sum of the squares of the values.
 */
public class SUMSQ {
    public static double sumOfSquares(double[] values) {
        // With no values the result is 0. For example, values 3 and 4 give 25.
        double result = 0;
        for (int i = 0; i < values.length; i++) {
            result += values[i] * values[i];
        }
        return result;
    }
}
