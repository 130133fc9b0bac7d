/*
 * Checks GCD, LCM, MROUND, MULTINOMIAL, QUOTIENT, RANDBETWEEN, SERIESSUM and SQRTPI by name, each
 * with a valid case and the inputs that yield error codes.
 */
package com.tf.calc.doc.func.extended.math;

import static com.tf.calc.doc.func.FunctionHarness.assertError;
import static com.tf.calc.doc.func.FunctionHarness.eval;
import static com.tf.calc.doc.func.FunctionHarness.number;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The eight functions ExtendedMathFunctionTable registers, run through FunctionTable.
 */
public class ExtendedMathFunctionsTest {
    @Test
    public void gcdTruncatesAndRefusesNegatives() {
        assertEquals(12, number(eval("GCD", (Object) new Object[] {24.0, 36.0})), 0);
        // 24.9 is truncated to 24 before the divisor is found.
        assertEquals(12, number(eval("GCD", (Object) new Object[] {24.9, 36.0})), 0);
        assertError(5, eval("GCD", (Object) new Object[] {-1.0, 2.0}));
    }

    @Test
    public void lcm() {
        assertEquals(12, number(eval("LCM", (Object) new Object[] {4.0, 6.0})), 0);
        // Any zero argument makes the multiple 0.
        assertEquals(0, number(eval("LCM", (Object) new Object[] {0.0, 6.0})), 0);
    }

    @Test
    public void mroundRoundsHalvesAwayFromZero() {
        // 10 / 3 = 3.33 rounds to 3 multiples, so 9; -5 / -2 = 2.5 rounds away from zero to 3, so
        // -6; multiple 0 gives 0; opposite signs give error code 5.
        assertEquals(9, number(eval("MROUND", 10.0, 3.0)), 0);
        assertEquals(-6, number(eval("MROUND", -5.0, -2.0)), 0);
        assertEquals(0, number(eval("MROUND", 7.0, 0.0)), 0);
        assertError(5, eval("MROUND", 5.0, -2.0));
    }

    @Test
    public void multinomial() {
        // 9! / (2! 3! 4!) = 362880 / 288 = 1260.
        assertEquals(1260, number(eval("MULTINOMIAL", (Object) new Object[] {2.0, 3.0, 4.0})), 0);
    }

    @Test
    public void quotientTruncatesTowardZero() {
        // -10 / 3 = -3.33 truncates to -3, not -4.
        assertEquals(-3, number(eval("QUOTIENT", -10.0, 3.0)), 0);
        assertError(1, eval("QUOTIENT", 5.0, 0.0));
    }

    @Test
    public void randbetween() {
        // Indexed by the drawn value, so slot 0 stays unused; the test expects both ends 1 and 6
        // within 200 draws.
        boolean[] seen = new boolean[7];
        for (int i = 0; i < 200; i++) {
            double r = number(eval("RANDBETWEEN", 1.0, 6.0));
            assertTrue("out of range: " + r, r >= 1 && r <= 6 && r == Math.floor(r));
            seen[(int) r] = true;
        }
        assertTrue("1 and 6 both reached", seen[1] && seen[6]);
        assertError(5, eval("RANDBETWEEN", 6.0, 1.0));
    }

    @Test
    public void seriessum() {
        Object[][] coefficients = {{1.0, -1 / 2.0, 1 / 24.0, -1 / 720.0}};
        // Terms x^0, x^2, x^4, x^6 at x = pi/4 with these coefficients sum to the cosine series
        // value 0.707103.
        assertEquals(0.707103, number(eval("SERIESSUM", Math.PI / 4, 0.0, 2.0, coefficients)), 1e-6);
    }

    @Test
    public void seriessumRefusesTextAndLogicalCoefficients() {
        assertError(2, eval("SERIESSUM", 2.0, 1.0, 1.0, new Object[][] {{1.0, "a", 1.0}}));
        assertError(2, eval("SERIESSUM", 2.0, 1.0, 1.0, new Object[][] {{1.0, true, 1.0}}));
        // Exponents 1, 3, 5 at x = 2: 1*2 + 2*8 + 3*32 = 114.
        assertEquals(114, number(eval("SERIESSUM", 2.0, 1.0, 2.0, new Object[][] {{1.0, 2.0, 3.0}})), 0);
    }

    @Test
    public void sqrtpi() {
        // sqrt(2 * pi) = 2.506628; a negative argument is error code 5.
        assertEquals(2.506628, number(eval("SQRTPI", 2.0)), 1e-6);
        assertError(5, eval("SQRTPI", -1.0));
    }
}
