/*
 * Checks TREND, a least-squares fit of known y on known x evaluated at new x, through
 * FunctionHarness with arguments built as 1×n rows or n×1 columns by row() and column(). Tests
 * cover default known x, row and column layouts, several x columns, the constant flag, argument
 * errors, and two threads running row- and column-shaped calls at the same time. assertTrend
 * compares a result row by row within 1e-12.
 */
package com.tf.calc.doc.func.basic.statistical;

import static com.tf.calc.doc.func.FunctionHarness.assertError;
import static com.tf.calc.doc.func.FunctionHarness.eval;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.tf.calc.base.formula.FormulaObject;

public class TrendTest {
    /**
     * Against X = 1..4 these fit y = 2.3x + 0.5: the slope is 11.5 / 5 from the deviation sums,
     * the intercept 6.25 - 2.3 * 2.5.
     */
    private static final Object[][] Y = row(3, 5, 7, 10);
    private static final Object[][] X = row(1, 2, 3, 4);
    private static final Object[][] NEW_X = { { 5.0 } };
    private static final Object[][] Y2 = column(3, 4, 6, 8);
    /**
     * Four rows of two x values each, matching y = 2 x1 + 3 x2 + 1 exactly.
     */
    private static final Object[][] X2 = { { 1.0, 0.0 }, { 0.0, 1.0 }, { 1.0, 1.0 }, { 2.0, 1.0 } };

    private static Object[][] row(double... values) {
        Object[][] result = new Object[1][values.length];
        for (int i = 0; i < values.length; i++) {
            result[0][i] = values[i];
        }
        return result;
    }

    private static Object[][] column(double... values) {
        Object[][] result = new Object[values.length][1];
        for (int i = 0; i < values.length; i++) {
            result[i][0] = values[i];
        }
        return result;
    }

    private static void assertTrend(double[][] expected, Object result) {
        double[][] actual = (double[][]) result;
        // Row counts must match before each row is compared, so a transposed result fails here.
        assertEquals(expected.length, actual.length);
        for (int i = 0; i < expected.length; i++) {
            assertArrayEquals(expected[i], actual[i], 1e-12);
        }
    }

    @Test
    public void trend() {
        double[][] twelve = { { 12 } };
        // 2.3 * 5 + 0.5 = 12.
        assertTrend(twelve, eval("TREND", Y, X, NEW_X));
        // known_x omitted (null or a FormulaObject) defaults to 1..n; a single number is a 1x1 new_x
        assertTrend(twelve, eval("TREND", Y, null, NEW_X));
        assertTrend(twelve, eval("TREND", Y, new FormulaObject(), NEW_X));
        assertTrend(twelve, eval("TREND", Y, X, 5.0));
    }

    @Test
    public void columnLayoutPredictsEachNewX() {
        // no toColumn/transpose needed; 2.3 * 6 + 0.5 lands on 14.3 only after rounding the noise
        double[][] actual = (double[][]) eval("TREND", column(3, 5, 7, 10), column(1, 2, 3, 4),
            column(5, 6));
        assertEquals(2, actual.length);
        assertEquals(12.0, actual[0][0], 0.0);
        assertEquals(14.3, actual[1][0], 0.0);
        // without new_x the fit is evaluated at known_x
        assertTrend(new double[][] { { 2.8 }, { 5.1 }, { 7.4 }, { 9.7 } }, eval("TREND", Y, X));
    }

    @Test
    public void severalXColumns() {
        // y = 2 x1 + 3 x2 + 1: one prediction per row of new_x, as a column
        assertTrend(new double[][] { { 3 }, { 4 }, { 6 }, { 8 } }, eval("TREND", Y2, X2));
        // (3, 1) gives 6 + 3 + 1 = 10 and (0, 0) only the intercept 1.
        assertTrend(new double[][] { { 10 }, { 1 } },
            eval("TREND", Y2, X2, new Object[][] { { 3.0, 1.0 }, { 0.0, 0.0 } }));
    }

    @Test
    public void rowOfNewX() {
        double[][] row = { { 8, 10 } };
        // y = 2x, so new x 4 and 5 give 8 and 10 as a row, whether the known data are columns or
        // rows.
        assertTrend(row, eval("TREND", column(2, 4, 6), column(1, 2, 3), row(4, 5)));
        assertTrend(row, eval("TREND", row(2, 4, 6), row(1, 2, 3), row(4, 5)));
        // A single row with one value per x column is one observation, so the result is 1×1.
        assertTrend(new double[][] { { 10 } }, eval("TREND", Y2, X2, row(3, 1)));
        // the flag is gone for a later column call
        assertTrend(new double[][] { { 12 } }, eval("TREND", column(3, 5, 7, 10), column(1, 2, 3, 4), NEW_X));
        // Three values for two x columns do not fit, giving error code 3.
        assertError(3, eval("TREND", Y2, X2, row(3, 1, 2)));
    }

    @Test
    public void concurrentCallsKeepTheirOwnShape() throws Exception {
        final Object[][] y = column(2, 4, 6);
        final Object[][] x = column(1, 2, 3);
        final Object[][] newX = row(4, 5);
        // Each slot stays null unless its caller sees the wrong shape: index 0 for the row-shaped
        // new x, index 1 for the column-shaped one.
        final Object[] shapes = new Object[2];
        Thread rows = new Thread() {
            public void run() {
                for (int i = 0; i < 20000 && shapes[0] == null; i++) {
                    if (((double[][]) eval("TREND", y, x, newX)).length != 1) {
                        shapes[0] = "column";
                    }
                }
            }
        };
        rows.start();
        // The main loop runs only while the other thread is alive, so every checked call overlaps
        // with row-shaped calls.
        for (int i = 0; i < 20000 && rows.isAlive(); i++) {
            if (((double[][]) eval("TREND", y, x, column(4, 5))).length != 2) {
                shapes[1] = "row";
            }
        }
        rows.join();
        assertArrayEquals(new Object[2], shapes);
    }

    @Test
    public void constantArgument() {
        // fitted through the origin: slope = sum(xy) / sum(x^2) = 74 / 30
        double[][] noConstant = { { 5 * 74 / 30.0 } };
        // FALSE and 0.0 both drop the constant; 1.0 keeps it, as in the default fit.
        assertTrend(noConstant, eval("TREND", Y, X, NEW_X, Boolean.FALSE));
        assertTrend(noConstant, eval("TREND", Y, X, NEW_X, 0.0));
        assertTrend(new double[][] { { 12 } }, eval("TREND", Y, X, NEW_X, 1.0));
    }

    @Test
    public void errors() {
        Object[][] textY = { { 3.0, "a", 7.0, 10.0 } };
        // Text inside known y, text as new x, a lone number as known y and a fifth argument each
        // give error code 2.
        assertError(2, eval("TREND", textY, X, NEW_X));
        assertError(2, eval("TREND", Y, X, new Object[][] { { "5" } }));
        assertError(2, eval("TREND", 3.0, X, NEW_X));
        assertError(2, eval("TREND", Y, X, NEW_X, Boolean.TRUE, Boolean.TRUE));
        // all x equal: the normal equations are singular, the fit returns null -> TREND's code 4
        assertError(4, eval("TREND", Y, row(2, 2, 2, 2), NEW_X));
    }
}
