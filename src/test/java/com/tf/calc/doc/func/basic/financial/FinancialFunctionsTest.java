/*
 * Tests PMT, RATE, FV, PV, NPER and DB against known results and error codes. It also tests the
 * Bisect root finder directly. The bisect helper wraps a plain function in a LinearFunction whose
 * setParams does nothing, so only valueAt matters. root needs findBracket first and then solves
 * between the two ends it returns.
 */
package com.tf.calc.doc.func.basic.financial;

import static com.tf.calc.doc.func.FunctionHarness.assertError;
import static com.tf.calc.doc.func.FunctionHarness.eval;
import static com.tf.calc.doc.func.FunctionHarness.number;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.tf.calc.doc.func.standard.financial.Bisect;
import com.tf.calc.doc.func.standard.financial.LinearFunction;
import java.util.function.DoubleUnaryOperator;
import org.junit.Test;

public class FinancialFunctionsTest {
    private static Double d(double v) {
        return Double.valueOf(v);
    }

    @Test
    public void pmt() {
        // A monthly rate of 8%/12 over 10 periods on a present value of 10000 needs a payment of
        // about -1037.03; the negative sign marks money paid out.
        assertEquals(-1037.03, number(eval("PMT", d(0.08 / 12), d(10), d(10000))), 0.01);
        // Zero periods gives error 1.
        assertError(1, eval("PMT", d(0.08 / 12), d(0), d(10000)));
    }

    @Test
    public void rate() {
        assertEquals(0.0077015, number(eval("RATE", d(48), d(-200), d(8000))), 1e-6);
        // The payments and the present value have the same sign, so no rate can balance them, and
        // the result is error 5.
        assertError(5, eval("RATE", d(10), d(100), d(1000)));
    }

    @Test
    public void rateWellWithinTolerance() {
        assertEquals(0.0077014725, number(eval("RATE", d(48), d(-200), d(8000))), 1e-9);
        // The trailing argument 1 puts payments at the start of each period, which raises the rate
        // from about 0.04277 to 0.05345.
        assertEquals(0.0427749780, number(eval("RATE", d(10), d(-100), d(800))), 1e-9);
        assertEquals(0.0534461674,
            number(eval("RATE", d(10), d(-100), d(800), d(0), d(1))), 1e-9);
    }

    @Test
    public void fv() {
        assertEquals(2581.40,
            number(eval("FV", d(0.06 / 12), d(10), d(-200), d(-500), d(1))), 0.01);
    }

    @Test
    public void pv() {
        assertEquals(-59777.15, number(eval("PV", d(0.08 / 12), d(240), d(500))), 0.01);
        // A rate of -1 gives error 5.
        assertError(5, eval("PV", d(-1), d(240), d(500)));
    }

    @Test
    public void nper() {
        assertEquals(59.6739,
            number(eval("NPER", d(0.01), d(-100), d(-1000), d(10000), d(1))), 1e-4);
        // Without the trailing 1, payments fall at the end of each period, and the same loan takes
        // about 60.08 periods instead of 59.67.
        assertEquals(60.0821, number(eval("NPER", d(0.01), d(-100), d(-1000), d(10000))), 1e-4);
        // With no payment and no future value, the balance can never reach zero, so the result is
        // error 5.
        assertError(5, eval("NPER", d(0.01), d(0), d(-1000)));
    }

    @Test
    public void db() {
        // The yearly rate is 1 - (100000/1000000)^(1/6), rounded to 0.319. The first year counts
        // only 7 of 12 months: 1000000 * 0.319 * 7/12 = 186083.33.
        assertEquals(186083.33,
            number(eval("DB", d(1000000), d(100000), d(6), d(1), d(7))), 0.01);
        assertEquals(15845.10,
            number(eval("DB", d(1000000), d(100000), d(6), d(7), d(7))), 0.01);
        assertError(5, eval("DB", d(-1), d(100000), d(6), d(1), d(7)));
    }

    /** A solver over f within RATE's bounds and tolerance. */
    private static Bisect bisect(final DoubleUnaryOperator f, double guess) {
        // setParams is left empty because the test function takes no loan parameters.
        Bisect b = new Bisect(new LinearFunction() {
            public void setParams(double nper, double pmt, double pv, double fv, int type) {
            }

            public double valueAt(double y) {
                return f.applyAsDouble(y);
            }
        });
        // These bounds limit both the bracket search and the solving.
        b.setLowerBound(-1.1);
        b.setUpperBound(1);
        b.setGuess(guess);
        b.setTolerance(1e-6);
        return b;
    }

    private static double root(Bisect b) throws Bisect.NonComputableException {
        // findBracket returns a lower and an upper end between which the function changes sign.
        double[] bracket = b.findBracket();
        return b.solve(bracket[0], bracket[1]);
    }

    @Test
    public void bisectRules() throws Exception {
        // Guess far from a root that lies just above the NaN region: NaN is no sign change.
        assertEquals(-0.99, root(bisect(y -> Math.sqrt(1 + y) - 0.1, 0.9)), 1e-6);
        // A guess outside the bounds starts from the nearer bound, not from the root beside it.
        assertEquals(0.5, root(bisect(y -> (y - 0.5) * (y - 3), 3.1)), 1e-6);
        // No sign change within the bounds.
        Bisect none = bisect(y -> y * y + 1, 0.1);
        // y*y + 1 is positive everywhere, so there is no sign change to bracket.
        try {
            none.findBracket();
            fail("bracket found");
        } catch (Bisect.NonComputableException expected) {
        }
        try {
            // solve also refuses an interval whose ends have the same sign, here 1.25 and 2.
            none.solve(-0.5, 1);
            fail("solved");
        } catch (Bisect.NonComputableException expected) {
        }
    }
}
