package com.tf.calc.doc.func.basic.math;

import static com.tf.calc.doc.func.FunctionHarness.book;
import static com.tf.calc.doc.func.FunctionHarness.eval;
import static com.tf.calc.doc.func.FunctionHarness.number;
import static com.tf.calc.doc.func.FunctionHarness.range;
import static org.junit.Assert.assertEquals;

import com.tf.calc.doc.DataSheet;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.doc.CellRange;
import org.junit.Test;

public class SumifTest {
    @Test
    public void sumif() {
        EvalContext ctx = book(1);
        DataSheet sheet = ctx.getSheet(0);
        Object[] criteria = {5.0, 10.0, 25.0, "apple", "Application", "pear", Boolean.TRUE,
            Boolean.FALSE};
        for (int r = 0; r < criteria.length; r++) {
            sheet.setCellValue(r, 0, criteria[r]);
            sheet.setCellValue(r, 1, (double) (1 << r));
        }
        CellRange range = range(0, 0, 7, 0);
        CellRange sums = range(0, 1, 7, 1);
        assertEquals(4, number(eval(ctx, "SUMIF", range, ">20", sums)), 0);
        assertEquals(6, number(eval(ctx, "SUMIF", range, "<>5", sums)), 0);
        assertEquals(8 + 16, number(eval(ctx, "SUMIF", range, "app*", sums)), 0);
        assertEquals(64, number(eval(ctx, "SUMIF", range, Boolean.TRUE, sums)), 0);
    }
}
