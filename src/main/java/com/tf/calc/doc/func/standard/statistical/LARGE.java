package com.tf.calc.doc.func.standard.statistical;

/**
 * Descending order of values.
 */
public class LARGE {
    /**
     * @return a copy of data[from..to] sorted from the largest value down
     */
    public static double[] sortDescending(double[] data, int from, int to) {
        // For example, 3, 1, 2 sorts to 1, 2, 3 and is reversed to 3, 2, 1.
        double[] ascending = SMALL.sortAscending(data, from, to);
        double[] result = new double[ascending.length];
        for (int i = 0; i < ascending.length; i++) {
            result[i] = ascending[ascending.length - 1 - i];
        }
        return result;
    }
}
