/*
 * Checks that NumberParser.parse reads plain, signed, currency-marked, grouped and exponent forms,
 * and throws NumberFormatException on malformed text. The boolean argument swaps the separators:
 * when true, the period groups thousands and the comma marks decimals.
 */
package com.tf.cvcalc.base.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class NumberParserTest {
    @Test
    public void readsNumberFormsAndRejectsJunk() {
        assertEquals(1000, NumberParser.parse("1,000", false), 0);
        assertEquals(-1234567.5, NumberParser.parse("-$1,234,567.5", false), 0);
        assertEquals(12, NumberParser.parse("\\+12", false), 0);
        assertEquals(1500, NumberParser.parse("1.5E3", false), 0);
        // With comma decimals, "1,5e-2" is 1.5 times 10 to the minus 2, or 0.015. The tolerance
        // absorbs floating-point error.
        assertEquals(0.015, NumberParser.parse("1,5e-2", true), 1e-15);
        assertEquals(1000.5, NumberParser.parse("1.000,5", true), 0);
        assertEquals(1000, NumberParser.parse("1.000", true), 0);
        assertEquals(0.5, NumberParser.parse(".5", false), 0);
        // the last one is junk only where the period is the thousands separator
        String[] junk = {"", "-", "$", "1,00", ",100", "1,000,0", "1E", "--1", "1-", "1,000.5"};
        for (int i = 0; i < junk.length; i++) {
            try {
                // Only the last entry is parsed with period grouping. Any input that parses
                // reaches fail().
                NumberParser.parse(junk[i], i == junk.length - 1);
                fail("parsed " + junk[i]);
            } catch (NumberFormatException expected) {
            }
        }
    }
}
