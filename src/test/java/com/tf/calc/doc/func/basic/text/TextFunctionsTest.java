/*
 * Checks CHAR, LEN, MID and TRIM with constant arguments, including the bounds that make CHAR and
 * MID return error code 2.
 */
package com.tf.calc.doc.func.basic.text;

import static com.tf.calc.doc.func.FunctionHarness.assertError;
import static com.tf.calc.doc.func.FunctionHarness.eval;
import static com.tf.calc.doc.func.FunctionHarness.number;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextFunctionsTest {
    @Test
    public void charOfCode() {
        assertEquals("A", eval("CHAR", new Double(65)));
        assertError(2, eval("CHAR", new Double(0)));
    }

    @Test
    public void len() {
        // The comma and the space count: 11 characters.
        assertEquals(11, number(eval("LEN", "Phoenix, AZ")), 0);
    }

    @Test
    public void mid() {
        assertEquals("Flow", eval("MID", "Fluid Flow", new Double(7), new Double(20)));
        // Start 11 is one past the 10-character text and gives an empty string; start 0 is error
        // code 2.
        assertEquals("", eval("MID", "Fluid Flow", new Double(11), new Double(2)));
        assertError(2, eval("MID", "Fluid Flow", new Double(0), new Double(2)));
    }

    @Test
    public void trim() {
        // Ends are stripped and inner runs of spaces reduced to one.
        assertEquals("First Quarter", eval("TRIM", "  First   Quarter  "));
        assertEquals("", eval("TRIM", "   "));
    }
}
