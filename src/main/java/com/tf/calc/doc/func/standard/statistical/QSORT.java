package com.tf.calc.doc.func.standard.statistical;

import java.util.Arrays;

/**
 * Sorts values in ascending order.
 */
public class QSORT {
    /**
     * Sorts the array in place.
     *
     * @return the same array
     */
    public static double[] sort(double[] data) {
        // Sorts the caller's array itself, with no copy, so the caller sees the new order.
        Arrays.sort(data);
        return data;
    }
}
