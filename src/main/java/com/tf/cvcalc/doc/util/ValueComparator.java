package com.tf.cvcalc.doc.util;

import java.text.Collator;
import java.util.Locale;

/**
 * Orders lookup values: numbers by value, text by the locale's collation, FALSE before TRUE.
 * Values of different kinds are ordered null (and any other kind) &lt; numbers &lt; text &lt;
 * booleans; two nulls are equal.
 */
public class ValueComparator {
    private final Collator collator;

    private ValueComparator(Locale locale) {
        collator = Collator.getInstance(locale);
        // SECONDARY strength keeps accent differences but ignores case, so "Apple" equals "apple"
        // until setCaseSensitive(true).
        collator.setStrength(Collator.SECONDARY);
    }

    /**
     * @return a comparator for text in the given locale, ignoring case
     */
    public static ValueComparator getInstance(Locale locale) {
        return new ValueComparator(locale);
    }

    /**
     * Sets whether text that differs only in case compares unequal.
     */
    public void setCaseSensitive(boolean caseSensitive) {
        collator.setStrength(caseSensitive ? Collator.TERTIARY : Collator.SECONDARY);
    }

    /**
     * @return -1, 0 or 1 as value is less than, equal to or greater than lookup
     */
    public int compare(Object value, Object lookup) {
        int kind = kindOf(value);
        int lookupKind = kindOf(lookup);
        int result;
        if (kind != lookupKind) {
            // The kind codes are ordered so that their difference gives the order across kinds:
            // text (2) against a boolean (3) yields -1.
            result = kind - lookupKind;
        } else if (kind == 1) {
            double a = ((Number) value).doubleValue();
            double b = ((Number) lookup).doubleValue();
            // These relational tests make NaN compare equal to every number.
            result = a < b ? -1 : (a > b ? 1 : 0);
        } else if (kind == 2) {
            result = collator.compare((String) value, (String) lookup);
        } else if (kind == 3) {
            result = (((Boolean) value).booleanValue() ? 1 : 0)
                - (((Boolean) lookup).booleanValue() ? 1 : 0);
        } else {
            result = 0;
        }
        // Folds the collator's result, and kind differences of up to 3, down to -1, 0 or 1.
        return Integer.signum(result);
    }

    /** 1 for numbers, 2 for text, 3 for booleans, 0 otherwise. */
    private static int kindOf(Object value) {
        if (value instanceof Number) {
            return 1;
        } else if (value instanceof String) {
            return 2;
        } else if (value instanceof Boolean) {
            return 3;
        }
        return 0;
    }
}
