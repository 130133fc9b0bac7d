/*
 * Tests how NumericArgs collects numbers from function arguments. It covers the order of the
 * values read, a 3-D range that spans several sheets, errors raised as FormulaException codes, and
 * a flag that changes how text is treated.
 */
package com.tf.calc.doc.func;

import static com.tf.calc.doc.func.FunctionHarness.book;
import static com.tf.calc.doc.func.FunctionHarness.range;
import static com.tf.calc.doc.func.FunctionHarness.sheetRange;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.DataSheet;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;
import org.junit.Test;

public class NumericArgsTest {
    /**
     * getValues throws a FormulaException that carries the error code rather than returning an
     * error value.
     */
    private static double[] values(EvalContext ctx, int argFlags, Object... args) throws FormulaException {
        return new NumericArgs(ctx, 0, args, argFlags, 0).getValues();
    }

    private static void assertFails(int code, EvalContext ctx, Object... args) {
        try {
            values(ctx, 0, args);
            fail("no error");
        } catch (FormulaException e) {
            assertEquals(code, e.getCode());
        }
    }

    @Test
    public void readsRangesAndArraysFirstThenScalars() throws FormulaException {
        EvalContext ctx = book(1);
        DataSheet sheet = ctx.getSheet(0);
        sheet.setCellValue(0, 0, 1.0);
        sheet.setCellValue(1, 0, "text");
        sheet.setCellValue(2, 0, Boolean.TRUE);
        sheet.setCellValue(4, 0, 5.0);
        // text, booleans and empty cells of a range are skipped, as are the text of an array
        double[] result = values(ctx, 0, 3.0, range(0, 0, 4, 0), Boolean.TRUE,
            new Object[][] {{2.0, "t"}});
        // Ranges and arrays come first: A1 gives 1 and A5 gives 5, and the array gives 2. The
        // scalars follow in argument order: 3 and then TRUE, which counts as 1.
        assertArrayEquals(new double[] {1, 5, 2, 3, 1}, result, 0);
    }

    @Test
    public void readsThreeDimensionalRangeOnEachSheet() throws FormulaException {
        EvalContext ctx = book(3);
        ctx.getSheet(0).setCellValue(0, 0, 1.0);
        ctx.getSheet(1).setCellValue(0, 0, 2.0);
        ctx.getSheet(2).setCellValue(0, 0, 4.0);
        // Sheets 1 to 2 of A1:A2 give 2 and 4. Sheet 0's 1 lies outside the sheet span, and the
        // empty A2 cells add nothing.
        assertArrayEquals(new double[] {2, 4}, values(ctx, 0, sheetRange(1, 2, 0, 0, 1, 0)), 0);
    }

    @Test
    public void errorsAndFlags() throws FormulaException {
        EvalContext ctx = book(1);
        ctx.getSheet(0).setCellValue(1, 0, new ErrorValue((byte) 3));
        // An error value stored in a cell of the range stops reading with its own code, 3.
        assertFails(3, ctx, range(0, 0, 1, 0));
        // An error passed directly as an argument fails with its code, 6, even after a valid
        // number.
        assertFails(6, ctx, 1.0, new ErrorValue((byte) 6));
        // By default a text scalar fails with code 2 rather than being skipped.
        assertFails(2, ctx, "text");
        // a nibble given in the flags replaces the default one: text is now skipped
        assertArrayEquals(new double[] {1}, values(ctx, NumericArgs.FLAG_BIT_0, "text", 1.0), 0);
    }
}
