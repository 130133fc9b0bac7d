package com.tf.cvcalc.base.format;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number format settings of the default locale.
 */
public class FormatSettings {
    private final char decimalSeparator;

    public FormatSettings() {
        // Read once at construction; a later change of the default locale is not seen.
        decimalSeparator = DecimalFormatSymbols.getInstance(Locale.getDefault()).getDecimalSeparator();
    }

    public char getDecimalSeparator() {
        return decimalSeparator;
    }

    /**
     * The flag NumberParser.parse takes: true when the decimal separator is a comma.
     */
    public boolean isParseFlag() {
        // Any separator other than a comma gives false, i.e. the period rules.
        return decimalSeparator == ',';
    }
}
