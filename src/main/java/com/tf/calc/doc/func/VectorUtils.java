package com.tf.calc.doc.func;

/**
 * Conversions of value vectors.
 */
public class VectorUtils {
    /**
     * @return the values as doubles; each element must be a Number
     */
    public static double[] toDoubleArray(Object[] values) {
        double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            // A non-Number element throws ClassCastException, and a null element throws
            // NullPointerException.
            result[i] = ((Number) values[i]).doubleValue();
        }
        return result;
    }
}
