/*
 * Checks the basic math functions by evaluating them by name through FunctionHarness, either with
 * no workbook or against a one-sheet workbook that list() fills. SUBTOTAL takes its range as a
 * CellRange array built by column(), while SUM receives values that NumericArgs has already
 * flattened from a range and a constant. The SUBTOTAL tests also place formula cells and hide a
 * row on the same sheet between evaluations, so those steps must stay in order. The last group
 * checks results and error codes for the single-value functions.
 */
package com.tf.calc.doc.func.basic.math;

import static com.tf.calc.doc.func.FunctionHarness.assertError;
import static com.tf.calc.doc.func.FunctionHarness.book;
import static com.tf.calc.doc.func.FunctionHarness.eval;
import static com.tf.calc.doc.func.FunctionHarness.number;
import static com.tf.calc.doc.func.FunctionHarness.range;
import static com.tf.calc.doc.func.FunctionHarness.sheetRange;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.calc.doc.DataSheet;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.FormulaCell;
import com.tf.calc.doc.func.NumericArgs;
import com.tf.cvcalc.doc.CellRange;
import org.junit.Test;

public class MathFunctionsTest {
    /** SUBTOTAL(9, A1) in BIFF8 tokens: tInt 9, tRef A1, tFuncVar 2 arguments, function 344. */
    private static final byte[] SUBTOTAL_TOKENS = {0x1E, 9, 0, 0x44, 0, 0, 0, 0, 0x42, 2, 0x58, 0x01};

    /** A1:A4 = 1, 2, 3, 4, A5 = "x", A6 empty. */
    private static EvalContext list() {
        EvalContext ctx = book(1);
        DataSheet s = ctx.getSheet(0);
        for (int r = 0; r < 4; r++) {
            s.setCellValue(r, 0, new Double(r + 1));
        }
        s.setCellValue(4, 0, "x");
        return ctx;
    }

    /**
     * Wraps rows 0 through lastRow of column A in a one-element array, the form SUBTOTAL takes for
     * its reference list; column(5) covers A1:A6, so the text cell and the empty cell are both
     * inside.
     */
    private static CellRange[] column(int lastRow) {
        return new CellRange[] {range(0, 0, lastRow, 0)};
    }

    @Test
    public void sum() throws Exception {
        EvalContext ctx = list();
        // NumericArgs reads A1:A6 plus the constant 5 into a flat array; the expected 15 is
        // 1+2+3+4+5, so the text in A5 and the empty A6 add nothing.
        double[] values = new NumericArgs(ctx, 0, new Object[] {range(0, 0, 5, 0), 5.0}, 0, 0).getValues();
        assertEquals(15, number(eval(ctx, "SUM", (Object) values)), 0);
        // A NaN among the inputs must come back as error code 5 rather than as a NaN total.
        assertError(5, eval("SUM", (Object) new double[] {1, Double.NaN}));
    }

    @Test
    public void subtotal() {
        EvalContext ctx = list();
        // Only 1, 2, 3, 4 are numbers: code 3 also counts the text in A5 (5), code 6 is 1*2*3*4 =
        // 24, and the spread values come from squared deviations 2.25+0.25+0.25+2.25 = 5 around
        // the mean 2.5, divided by 3 for codes 7 and 10 and by 4 for codes 8 and 11.
        double[] expected = {2.5, 4, 5, 4, 1, 24, Math.sqrt(5 / 3.0), Math.sqrt(1.25), 10, 5 / 3.0, 1.25};
        for (int code = 1; code <= 11; code++) {
            assertEquals("code " + code, expected[code - 1],
                number(eval(ctx, "SUBTOTAL", new Double(code), column(5))), 1e-12);
        }
    }

    @Test
    public void subtotalSkipsSubtotalsAndHiddenRows() {
        EvalContext ctx = list();
        DataSheet s = ctx.getSheet(0);
        s.setCell(6, 0, new FormulaCell(100.0, SUBTOTAL_TOKENS));
        s.setCell(7, 0, new FormulaCell(5.0, new byte[] {0x44, 0, 0, 0, 0}));
        // A7 caches 100 from a SUBTOTAL formula and A8 caches 5 from another formula; the total 15
        // is 10 from A1:A4 plus A8, so only the cell holding a SUBTOTAL call is skipped.
        assertEquals(15, number(eval(ctx, "SUBTOTAL", 9.0, column(7))), 0);
        s.setRowHidden(1, true);
        // Code 9 still counts the hidden row 2 (value 2); code 109 drops it, giving 15 - 2 = 13.
        assertEquals(15, number(eval(ctx, "SUBTOTAL", 9.0, column(7))), 0);
        assertEquals(13, number(eval(ctx, "SUBTOTAL", 109.0, column(7))), 0);
        // 12 is not a valid function code and yields error code 2.
        assertError(2, eval(ctx, "SUBTOTAL", 12.0, column(7)));
    }

    @Test
    public void subtotalOnAnotherSheet() {
        EvalContext ctx = list();
        DataSheet s2 = ctx.addSheet();
        for (int r = 0; r < 3; r++) {
            s2.setCellValue(r, 0, new Double(10 * (r + 1)));
        }
        // Sheet index 1 holds 10, 20, 30 in A1:A3, so 60 shows the values come from the second
        // sheet and not from the sheet list() filled.
        CellRange[] other = {sheetRange(1, 1, 0, 0, 2, 0)};
        assertEquals(60, number(eval(ctx, "SUBTOTAL", 9.0, other)), 0);
    }

    @Test
    public void subtotalProductOfNoNumbers() {
        EvalContext ctx = book(1);
        ctx.getSheet(0).setCellValue(0, 0, "x");
        ctx.getSheet(0).setCellValue(1, 0, "y");
        // With only text in A1:A2, product code 6 gives 0, not the empty product 1.
        assertEquals(0, number(eval(ctx, "SUBTOTAL", 6.0, column(1))), 0);
    }

    @Test
    public void subtotalApplyFunction() {
        DataSheet s = list().getSheet(0);
        int[] codes = {1, 2, 3, 4, 5, 9, 6};
        double[] expected = {2.5, 4, 5, 4, 1, 10, 0};
        for (int i = 0; i < codes.length; i++) {
            // applyFunction is called directly with the sheet and no EvalContext; for codes 1 to 5
            // and 9 the expectations match those reached through eval.
            assertEquals("code " + codes[i], expected[i], SUBTOTAL.applyFunction(s, codes[i], column(5)), 0);
        }
    }

    @Test
    public void hasSubtotalWalksTokens() {
        EvalContext ctx = book(1);
        // hasSubtotal steps through the tokens one at a time, so each case below depends on where
        // token boundaries fall, not on a raw byte search for the call.
        assertTrue(ctx.hasSubtotal(SUBTOTAL_TOKENS));
        // bit 15 of the function word is not part of the number; SUM (4) is not SUBTOTAL
        assertTrue(ctx.hasSubtotal(new byte[] {0x62, 1, 0x58, (byte) 0x81}));
        assertFalse(ctx.hasSubtotal(new byte[] {0x22, 1, 4, 0}));
        // constants whose bytes look like the call
        assertFalse(ctx.hasSubtotal(new byte[] {0x17, 4, 0, 0x42, 2, 0x58, 0x01}));
        assertFalse(ctx.hasSubtotal(new byte[] {0x1F, 0x42, 2, 0x58, 0x01, 0, 0, 0, 0}));
        // 16-bit text: two bytes a character, then the call
        assertTrue(ctx.hasSubtotal(new byte[] {0x17, 2, 1, 0x61, 0, 0, 0, 0x22, 1, 0x58, 0x01}));
        // tAttrChoose: the jump table (count + 1 words) is skipped
        assertFalse(ctx.hasSubtotal(new byte[] {0x19, 0x04, 1, 0, 0x42, 2, 0x58, 0x01}));
        assertTrue(ctx.hasSubtotal(new byte[] {0x19, 0x04, 0, 0, 0, 0, 0x42, 2, 0x58, 0x01}));
        // an unknown token ends the walk
        assertFalse(ctx.hasSubtotal(new byte[] {0x18, 0x42, 2, 0x58, 0x01}));
    }

    @Test
    public void abs() {
        assertEquals(3, number(eval("ABS", -3.0)), 0);
    }

    @Test
    public void exp() {
        assertEquals(Math.E, number(eval("EXP", 1.0)), 1e-15);
        // e^710 exceeds the largest double, and the overflow is reported as error code 5.
        assertError(5, eval("EXP", 710.0));
    }

    @Test
    public void floor() {
        // -7 with significance -2 moves toward zero to -6; a positive number with a negative
        // significance is error code 5.
        assertEquals(-6, number(eval("FLOOR", -7.0, -2.0)), 0);
        assertError(5, eval("FLOOR", 5.0, -2.0));
    }

    @Test
    public void ln() {
        assertEquals(1, number(eval("LN", Math.E)), 1e-15);
        assertError(5, eval("LN", 0.0));
    }

    @Test
    public void log10() {
        assertEquals(3, number(eval("LOG10", 1000.0)), 1e-12);
        assertError(5, eval("LOG10", 0.0));
    }

    @Test
    public void mod() {
        // The result takes the sign of the divisor: -7 = 3 * -3 + 2. A zero divisor gives error
        // code 1.
        assertEquals(2, number(eval("MOD", -7.0, 3.0)), 0);
        assertError(1, eval("MOD", 1.0, 0.0));
    }

    @Test
    public void power() {
        assertEquals(1024, number(eval("POWER", 2.0, 10.0)), 0);
        // 0 to the power 0 is error code 5, not 1.
        assertError(5, eval("POWER", 0.0, 0.0));
    }

    @Test
    public void powerRefusesNaN() {
        // A negative base with a non-integer exponent has no real result; both must be error code
        // 5 rather than a NaN number, even -8 to the power 1/3.
        assertError(5, eval("POWER", -4.0, 0.5));
        assertError(5, eval("POWER", -8.0, 1 / 3.0));
    }

    @Test
    public void round() {
        // 2.345 has no exact binary form, so this checks that the half still rounds up to 2.35.
        assertEquals(2.35, number(eval("ROUND", 2.345, 2.0)), 1e-12);
    }

    @Test
    public void sqrt() {
        assertEquals(4, number(eval("SQRT", 16.0)), 0);
        assertError(5, eval("SQRT", -1.0));
    }

    @Test
    public void trunc() {
        // TRUNC cuts toward zero, so -8.9 becomes -8, not -9.
        assertEquals(-8, number(eval("TRUNC", -8.9)), 0);
    }

    @Test
    public void truncEpsilonIsOneE10() {
        // 0.9999999995 is 5e-10 below 1, farther than the 1e-10 tolerance, so it is not pulled up
        // to 1 and truncates to 0.
        assertEquals(0, number(eval("TRUNC", 0.9999999995)), 0);
        assertEquals(8, number(eval("TRUNC", 8.9)), 0);
    }
}
