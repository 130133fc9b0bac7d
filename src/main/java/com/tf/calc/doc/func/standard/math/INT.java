package com.tf.calc.doc.func.standard.math;

/**
 * The integer part of a number, rounded down.
 */
public class INT {
    public static double integerValue(double value) {
        // This rounds down, not toward zero, so -2.5 gives -3.
        return Math.floor(value);
    }
}
