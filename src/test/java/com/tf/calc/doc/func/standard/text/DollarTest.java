/*
 * Checks the DOLLAR and USDOLLAR spreadsheet functions by evaluating them through the shared
 * function harness and comparing the returned strings or error codes. Each test runs with the JVM
 * default locale pinned to US and restored afterwards, so tests that switch the locale themselves
 * cannot leak that setting into later tests.
 */
package com.tf.calc.doc.func.standard.text;

import static com.tf.calc.doc.func.FunctionHarness.assertError;
import static com.tf.calc.doc.func.FunctionHarness.eval;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tf.calc.base.formula.FormulaObject;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DollarTest {
    /**
     * Default locale in effect before each test, held so tearDown can put it back.
     */
    private Locale saved;

    @Before
    public void setUp() {
        saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        Locale.setDefault(saved);
    }

    @Test
    public void formatsAsDollars() {
        assertEquals("$1,234.57", eval("DOLLAR", 1234.567));
        // Negative decimals round left of the point, so 1234.567 becomes 1200, and the negative
        // result is shown in parentheses.
        assertEquals("($1,200)", eval("DOLLAR", -1234.567, -2.0));
        assertEquals("$1,234.6", eval("USDOLLAR", 1234.567, 1.0));
    }

    @Test
    public void omittedDecimalsZeroAndErrors() {
        // An empty FormulaObject counts as an omitted argument and yields the two-decimal default.
        assertEquals("$5.00", eval("DOLLAR", 5.0, new FormulaObject()));
        assertEquals("$0.00", eval("DOLLAR", 0.0));
        // At zero decimals -0.4 rounds to zero, which prints without parentheses or a minus sign.
        assertEquals("$0", eval("DOLLAR", -0.4, 0.0));
        assertError(2, eval("DOLLAR", "abc"));
        assertError(2, eval("DOLLAR", 1.0, "x"));
        // A value near the double limit is reported as error 5, not as a formatted string.
        assertError(5, eval("DOLLAR", 1.0E308, 2.0));
    }

    @Test
    public void dollarUsesTheLocaleCurrencyAndUsdollarDoesNot() {
        Locale.setDefault(Locale.GERMANY);
        String local = (String) eval("DOLLAR", 1234.567);
        assertTrue(local, local.contains("\u20ac"));
        assertTrue(local, local.contains("1.234,57"));
        assertEquals("$1,234.57", eval("USDOLLAR", 1234.567));
    }

    @Test
    public void dollarWithoutCountryFormatsAsEnUs() {
        Locale.setDefault(Locale.ENGLISH);
        assertEquals("$1,234.57", eval("DOLLAR", 1234.567));
    }
}
