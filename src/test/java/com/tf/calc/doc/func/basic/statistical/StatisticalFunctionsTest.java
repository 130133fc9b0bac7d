/*
 * Checks the statistical functions by name through FunctionHarness, with arguments given as
 * flattened doubles, nested Object arrays or cell ranges over one or two sheets. oneToFour() and
 * count() build a fresh workbook on each call, so tests share no sheet state. The expected values
 * cover empty input, text mixed into lists, ties, precision over many values and exact zeros for
 * equal values.
 */
package com.tf.calc.doc.func.basic.statistical;

import static com.tf.calc.doc.func.FunctionHarness.assertError;
import static com.tf.calc.doc.func.FunctionHarness.book;
import static com.tf.calc.doc.func.FunctionHarness.eval;
import static com.tf.calc.doc.func.FunctionHarness.number;
import static com.tf.calc.doc.func.FunctionHarness.range;
import static com.tf.calc.doc.func.FunctionHarness.sheetRange;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.tf.calc.doc.DataSheet;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.NumericArgs;
import com.tf.cvcalc.doc.CellRange;
import org.junit.Test;

public class StatisticalFunctionsTest {
    /**
     * Ten values whose sample standard deviation and variance are checked to 1e-5 and 1e-4 below.
     */
    private static final Object[] SAMPLE = {1345.0, 1301.0, 1368.0, 1322.0, 1310.0, 1370.0, 1318.0,
        1350.0, 1303.0, 1299.0};

    /** A1:A3 = 1, 2, 3, flattened with the constant 4 as a caller does. */
    private static double[] oneToFour() throws Exception {
        EvalContext ctx = book(1);
        for (int r = 0; r < 3; r++) {
            ctx.getSheet(0).setCellValue(r, 0, new Double(r + 1));
        }
        return new NumericArgs(ctx, 0, new Object[] {range(0, 0, 2, 0), 4.0}, 0, 0).getValues();
    }

    /**
     * Sheet 1: A1 = 1, A2 = "x", A3 = 3, A4 empty; sheet 2: A1 = 5, A2 = TRUE. The list holds A1:A4,
     * {1, "a"; TRUE, 2}, Sheet1:Sheet2!A1:A4, "12" and "abc".
     */
    private static Object count(String name) {
        EvalContext ctx = book(2);
        DataSheet s = ctx.getSheet(0);
        s.setCellValue(0, 0, 1.0);
        s.setCellValue(1, 0, "x");
        s.setCellValue(2, 0, 3.0);
        ctx.getSheet(1).setCellValue(0, 0, 5.0);
        ctx.getSheet(1).setCellValue(1, 0, Boolean.TRUE);
        Object[] list = {range(0, 0, 3, 0), new Object[][] {{1.0, "a"}, {Boolean.TRUE, 2.0}},
            sheetRange(0, 1, 0, 0, 3, 0), "12", "abc"};
        return eval(ctx, name, (Object) list);
    }

    @Test
    public void average() throws Exception {
        assertEquals(2.5, number(eval("AVERAGE", (Object) oneToFour())), 0);
    }

    @Test
    public void min() throws Exception {
        assertEquals(1, number(eval("MIN", (Object) oneToFour())), 0);
        // An empty array gives 0 rather than an error, for MIN here and MAX below.
        assertEquals(0, number(eval("MIN", (Object) new double[0])), 0);
    }

    @Test
    public void max() throws Exception {
        assertEquals(4, number(eval("MAX", (Object) oneToFour())), 0);
        assertEquals(0, number(eval("MAX", (Object) new double[0])), 0);
    }

    @Test
    public void count() {
        // Numbers only: 1 and 3 in A1:A4, 1 and 2 in the array, 1, 3 and 5 across both sheets, and
        // the numeric text "12"; TRUE and "abc" are not counted.
        assertEquals(2 + 2 + 3 + 1, number(count("COUNT")), 0);
    }

    @Test
    public void counta() {
        // Every non-empty value: 3 cells in A1:A4, all 4 array items, 3 + 2 cells across the two
        // sheets, and both strings.
        assertEquals(3 + 4 + 5 + 2, number(count("COUNTA")), 0);
    }

    @Test
    public void median() {
        // Nine values: the fifth, 5, is the middle one.
        assertEquals(5, number(eval("MEDIAN",
            (Object) new Object[] {1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0, 10.0})), 0);
        // Four unsorted values: sorted 1, 2, 3, 4, the median is (2 + 3) / 2.
        assertEquals(2.5, number(eval("MEDIAN", (Object) new Object[] {4.0, 1.0, 3.0, 2.0})), 0);
    }

    @Test
    public void stdev() {
        assertEquals(27.46392, number(eval("STDEV", (Object) SAMPLE)), 1e-5);
        // One value leaves n - 1 = 0, reported as error code 1; VAR below does the same.
        assertError(1, eval("STDEV", (Object) new Object[] {1.0}));
    }

    @Test
    public void var() {
        assertEquals(754.2667, number(eval("VAR", (Object) SAMPLE)), 1e-4);
        assertError(1, eval("VAR", (Object) new Object[] {1.0}));
    }

    @Test
    public void varianceOfManyValues() {
        Object[] many = new Object[50000];
        for (int i = 0; i < many.length; i++) {
            // Alternating 1 and 3: mean 2, each squared deviation 1, sum 50000, so the sample
            // variance is 50000 / 49999.
            many[i] = (double) (i % 2 * 2 + 1);
        }
        assertEquals(50000 / 49999.0, number(eval("VAR", (Object) many)), 1e-9);
        assertEquals(Math.sqrt(50000 / 49999.0), number(eval("STDEV", (Object) many)), 1e-9);
    }

    @Test
    public void varianceOfEqualValuesIsZero() {
        Object[] equal = {1.3, 1.3, 1.3};
        // Delta 0: three equal values must give exactly 0, with no rounding residue.
        assertEquals(0, number(eval("STDEV", (Object) equal)), 0);
        assertEquals(0, number(eval("VAR", (Object) equal)), 0);
        EvalContext ctx = book(1);
        for (int r = 0; r < 3; r++) {
            ctx.getSheet(0).setCellValue(r, 0, 1.3);
        }
        CellRange[] a1a3 = {range(0, 0, 2, 0)};
        // SUBTOTAL codes 8 and 11 over the same cells must also be exactly 0.
        assertEquals(0, number(eval(ctx, "SUBTOTAL", 8.0, a1a3)), 0);
        assertEquals(0, number(eval(ctx, "SUBTOTAL", 11.0, a1a3)), 0);
    }

    @Test
    public void rank() {
        Object[][] list = {{7.0, 3.5, 3.5, 1.0, 2.0}};
        // Ascending order (1): sorted 1, 2, 3.5, 3.5, 7, so both ties take rank 3.
        assertEquals(3, number(eval("RANK", 3.5, list, 1.0)), 0);
        assertEquals(1, number(eval("RANK", 7.0, list)), 0);
        // 5 is not in the list, giving error code 6.
        assertError(6, eval("RANK", 5.0, list));
    }

    @Test
    public void frequency() {
        Object[][] data = {{79.0, 85.0, 78.0, 85.0, 50.0, 81.0, 95.0, 88.0, 97.0}};
        Object[][] bins = {{70.0, 79.0, 89.0}};
        double[][] result = (double[][]) eval("FREQUENCY", data, bins);
        // Bins 70, 79, 89 give four counts as a column: up to 70 (50), 71-79 (79, 78), 80-89 (85,
        // 85, 81, 88), above 89 (95, 97).
        assertArrayEquals(new double[][] {{1}, {2}, {4}, {2}}, result);
        Object[][] text = {{"a", "b"}};
        // Text data still yields one zero per bin plus the overflow row.
        assertArrayEquals(new double[][] {{0}, {0}, {0}, {0}}, (double[][]) eval("FREQUENCY", text, bins));
    }
}
