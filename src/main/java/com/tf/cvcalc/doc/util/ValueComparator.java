package com.tf.cvcalc.doc.util;

import java.util.Locale;

// SKELETON: to be written (issue 4)
public class ValueComparator {
    public static ValueComparator getInstance(Locale locale) { return new ValueComparator(); }
    public void setCaseSensitive(boolean caseSensitive) { }
    public int compare(Object value, Object lookup) { throw new UnsupportedOperationException(); }
}
