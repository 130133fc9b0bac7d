package com.tf.cvcalc.doc.util;

// SKELETON: to be written (issue 4)
public class WildcardMatcher {
    public static boolean matches(String text, String pattern) { throw new UnsupportedOperationException(); }
}
