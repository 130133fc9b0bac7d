package com.tf.calc.doc.func.standard.math;

/**
 * The product of the values; 0 when there are none.
 */
public class PRODUCT {
    public static double product(double[] values) {
        // With no values the result is 0, not the empty product 1.
        double result = values.length == 0 ? 0 : 1;
        for (int i = 0; i < values.length; i++) {
            result *= values[i];
        }
        return result;
    }
}
