package com.tf.calc.doc.func.standard.statistical;

import java.util.Arrays;

/**
 * Ascending order of values.
 */
public class SMALL {
    /**
     * @return a sorted copy of data[from..to]
     */
    public static double[] sortAscending(double[] data, int from, int to) {
        // to is inclusive, hence to + 1. The copy leaves data in its original order.
        double[] result = Arrays.copyOfRange(data, from, to + 1);
        Arrays.sort(result);
        return result;
    }
}
