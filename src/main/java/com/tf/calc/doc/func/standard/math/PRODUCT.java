package com.tf.calc.doc.func.standard.math;

/**
 * The product of the values.
 */
public class PRODUCT {
    public static double product(double[] values) {
        double result = 1;
        for (int i = 0; i < values.length; i++) {
            result *= values[i];
        }
        return result;
    }
}
