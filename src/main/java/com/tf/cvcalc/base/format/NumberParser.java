package com.tf.cvcalc.base.format;

// SKELETON: to be written (issue 3)
public class NumberParser {
    public static double parse(String text, boolean flag) { throw new UnsupportedOperationException(); }
}
