package com.tf.cvcalc.base.format;

/**
 * Reads numbers typed as text, such as "-$1,234.5" or "1.5E3".
 */
public class NumberParser {

    /**
     * Reads an optional sign and an optional currency sign ('$' or '\'), in either order, then
     * digits with thousands separators (each one followed by exactly three digits, the first group
     * one to three digits), an optional decimal separator with digits, and an optional exponent
     * ('E' or 'e', an optional sign, digits).
     * @param flag true when the comma is the decimal separator and the period the thousands
     *             separator; false for the reverse
     * @throws NumberFormatException when the text is not such a number
     */
    public static double parse(String text, boolean flag) {
        char decimal = flag ? ',' : '.';
        char grouping = flag ? '.' : ',';
        StringBuilder number = new StringBuilder();
        int n = text.length();
        int i = 0;

        boolean sign = false;
        boolean currency = false;
        // Sign and currency sign may come in either order, each at most once: "-$5" and "$-5" both
        // read.
        while (i < n) {
            char c = text.charAt(i);
            if (!sign && (c == '+' || c == '-')) {
                sign = true;
                // Only the sign goes into the number; the currency sign is dropped.
                number.append(c);
            } else if (!currency && (c == '$' || c == '\\')) {
                currency = true;
            } else {
                break;
            }
            i++;
        }

        int digits = 0;
        int group = -1; // digits since the last thousands separator, -1 before the first one
        for (; i < n; i++) {
            char c = text.charAt(i);
            if (isDigit(c)) {
                number.append(c);
                digits++;
                if (group >= 0) {
                    group++;
                }
            } else if (c == grouping && (group < 0 ? digits >= 1 && digits <= 3 : group == 3)) {
                group = 0;
            } else {
                break;
            }
        }
        // A last group short of three digits, e.g. "1,23", fails.
        if (group >= 0 && group != 3) {
            throw new NumberFormatException(text);
        }

        if (i < n && text.charAt(i) == decimal) {
            // The separator is rewritten to '.' for Double.parseDouble. Grouping separators are
            // never appended.
            number.append('.');
            for (i++; i < n && isDigit(text.charAt(i)); i++) {
                number.append(text.charAt(i));
                digits++;
            }
        }
        // At least one digit on either side of the point: ".5" and "5." read, "." and "-" do not.
        if (digits == 0) {
            throw new NumberFormatException(text);
        }

        if (i < n && (text.charAt(i) == 'E' || text.charAt(i) == 'e')) {
            number.append('E');
            i++;
            if (i < n && (text.charAt(i) == '+' || text.charAt(i) == '-')) {
                number.append(text.charAt(i++));
            }
            int start = i;
            for (; i < n && isDigit(text.charAt(i)); i++) {
                number.append(text.charAt(i));
            }
            // An exponent mark needs digits: "1E" and "1E+" fail.
            if (i == start) {
                throw new NumberFormatException(text);
            }
        }
        // Anything left over, spaces included, makes the text no number.
        if (i != n) {
            throw new NumberFormatException(text);
        }
        // A huge exponent such as "1E999" gives Infinity, not an exception.
        return Double.parseDouble(number.toString());
    }

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }
}
