/*
 * Tests MATCH, VLOOKUP, HLOOKUP, LOOKUP, INDEX and OFFSET on small workbooks built by numbers()
 * and fruit(), and tests how ValueComparator orders values. References are passed as CellRange, as
 * a SheetRange for another sheet, or as AreaRefs for several areas. Constant arrays are passed as
 * Object[][] or double[][]. Results that are references come back as ranges, which assertRange
 * checks by their corners.
 */
package com.tf.calc.doc.func.basic.lookup;

import static com.tf.calc.doc.func.FunctionHarness.assertError;
import static com.tf.calc.doc.func.FunctionHarness.book;
import static com.tf.calc.doc.func.FunctionHarness.eval;
import static com.tf.calc.doc.func.FunctionHarness.number;
import static com.tf.calc.doc.func.FunctionHarness.range;
import static com.tf.calc.doc.func.FunctionHarness.sheetRange;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import com.tf.calc.doc.DataSheet;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.AreaRefs;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SheetRange;
import com.tf.cvcalc.doc.util.ValueComparator;
import org.junit.Test;

public class LookupFunctionsTest {
    /** Sheet 0: A1:A3 = 5, 25, 38 and B1:B3 = x, y, z; sheet 1: B1 = 38. */
    private static EvalContext numbers() {
        // A second sheet is needed so that a SheetRange can point off the formula's sheet 0.
        EvalContext ctx = book(2);
        DataSheet sheet = ctx.getSheet(0);
        double[] values = {5, 25, 38};
        String[] names = {"x", "y", "z"};
        for (int r = 0; r < 3; r++) {
            sheet.setCellValue(r, 0, values[r]);
            sheet.setCellValue(r, 1, names[r]);
        }
        // Row 0, column 1 is B1 of sheet 1.
        ctx.getSheet(1).setCellValue(0, 1, 38.0);
        return ctx;
    }

    /** A1:C3 holds fruit rows (name, number, colour); A5:C7 holds the same table turned. */
    private static EvalContext fruit() {
        EvalContext ctx = book(1);
        DataSheet sheet = ctx.getSheet(0);
        Object[][] table = {{"apple", 1.0, "red"}, {"banana", 2.0, "yellow"},
            {"cherry", 3.0, "dark"}};
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                sheet.setCellValue(r, c, table[r][c]);
                // Each value is also written with row and column swapped and the row moved down by
                // 4. A5:C5 then holds apple, banana, cherry, and each of those columns holds one
                // fruit's row.
                sheet.setCellValue(4 + c, r, table[r][c]);
            }
        }
        return ctx;
    }

    /**
     * Only the corners are compared; for a SheetRange, the sheet is checked separately.
     */
    private static void assertRange(int r1, int c1, int r2, int c2, Object result) {
        assertTrue("not a range: " + result, result instanceof CellRange);
        CellRange range = (CellRange) result;
        assertArrayEquals(new int[] {r1, c1, r2, c2}, new int[] {range.getFirstRow(),
            range.getFirstCol(), range.getLastRow(), range.getLastCol()});
    }

    @Test
    public void match() {
        EvalContext ctx = numbers();
        // Match type 0 needs an exact match, and 25 is the 2nd value.
        assertEquals(2, number(eval(ctx, "MATCH", 25.0, range(0, 0, 2, 0), 0.0)), 0);
        // With no match type given, MATCH takes the largest value not above 30, which is 25 at
        // position 2.
        assertEquals(2, number(eval(ctx, "MATCH", 30.0, range(0, 0, 2, 0))), 0);
        // No value in 5, 25, 38 is 3 or less, so the result is error 6.
        assertError(6, eval(ctx, "MATCH", 3.0, range(0, 0, 2, 0), 1.0));
        // the lookup cell is Sheet2!B1 (38); sheet 0's B1 holds text
        assertEquals(3, number(eval(ctx, "MATCH", sheetRange(1, 1, 0, 1, 0, 1),
            range(0, 0, 2, 0), 0.0)), 0);
        // a second argument of text, an error value or none at all
        assertError(6, eval(ctx, "MATCH", 1.0, "abc"));
        // Text as the lookup array gives error 6. An error value passes its own code, 3, through.
        // A missing lookup array gives error 2.
        assertError(3, eval(ctx, "MATCH", 1.0, new ErrorValue((byte) 3)));
        assertError(2, eval(ctx, "MATCH", 1.0));
    }

    @Test
    public void vlookup() {
        EvalContext ctx = fruit();
        CellRange table = range(0, 0, 2, 2);
        // The text match ignores case, so BANANA finds banana, and column 3 gives yellow.
        assertEquals("yellow", eval(ctx, "VLOOKUP", "BANANA", table, 3.0, Boolean.FALSE));
        // An approximate search puts blueberry between banana and cherry, so the banana row
        // answers, with 2 from column 2.
        assertEquals(2, number(eval(ctx, "VLOOKUP", "blueberry", table, 2.0)), 0);
        // Column 0 gives error 2, and column 4, past the table's 3 columns, gives error 3.
        assertError(2, eval(ctx, "VLOOKUP", "apple", table, 0.0));
        assertError(3, eval(ctx, "VLOOKUP", "apple", table, 4.0));
        // range_lookup given as a number: 0 is exact, other numbers approximate
        assertEquals("yellow", eval(ctx, "VLOOKUP", "BANANA", table, 3.0, 0.0));
        assertEquals(2, number(eval(ctx, "VLOOKUP", "blueberry", table, 2.0, 1.0)), 0);
    }

    @Test
    public void tableOfNoArrayOrRangeIsAnError() {
        // An error value as the table passes its code, 3, through, while text as the table gives
        // error 2.
        assertError(3, eval("VLOOKUP", 1.0, new ErrorValue((byte) 3), 1.0));
        assertError(3, eval("HLOOKUP", 1.0, new ErrorValue((byte) 3), 1.0));
        assertError(2, eval("VLOOKUP", 1.0, "t", 1.0));
        assertError(2, eval("HLOOKUP", 1.0, "t", 1.0));
    }

    @Test
    public void hlookup() {
        EvalContext ctx = fruit();
        // The table is A5:C7, whose first row lists the fruit names; row 3 holds red, yellow,
        // dark.
        CellRange table = range(4, 0, 6, 2);
        assertEquals("dark", eval(ctx, "HLOOKUP", "CHERRY", table, 3.0, Boolean.FALSE));
        assertEquals(2, number(eval(ctx, "HLOOKUP", "blueberry", table, 2.0)), 0);
        // Row 0 gives error 2, and row 4, past the table's 3 rows, gives error 3.
        assertError(2, eval(ctx, "HLOOKUP", "apple", table, 0.0));
        assertError(3, eval(ctx, "HLOOKUP", "apple", table, 4.0));
        assertEquals("dark", eval(ctx, "HLOOKUP", "CHERRY", table, 3.0, 0.0));
    }

    @Test
    public void emptyResultCellReadsAsZero() {
        EvalContext ctx = fruit();
        ctx.getSheet(0).setCellValue(1, 1, null);
        // These clear banana's number in both tables: B2, and B6 in the turned copy.
        ctx.getSheet(0).setCellValue(5, 1, null);
        assertEquals(0, number(eval(ctx, "VLOOKUP", "banana", range(0, 0, 2, 2), 2.0, false)), 0);
        assertEquals(0, number(eval(ctx, "HLOOKUP", "banana", range(4, 0, 6, 2), 2.0, false)), 0);
    }

    @Test
    public void lookup() {
        EvalContext ctx = numbers();
        // The largest value not above 30 is 25 in A2, so the same position in B1:B3 gives y.
        assertEquals("y", eval(ctx, "LOOKUP", 30.0, range(0, 0, 2, 0), range(0, 1, 2, 1)));
        // array form: searched along the first row, answered from the last
        Object[][] array = {{"a", "b", "c"}, {1.0, 2.0, 3.0}};
        // bb sorts after b and before c, so the search stops at b, the 2nd column, and the last
        // row gives 2.
        assertEquals(2, number(eval(ctx, "LOOKUP", "bb", (Object) array)), 0);
        // vector form with array constants
        assertEquals("b", eval(ctx, "LOOKUP", 2.0, new Object[][] {{1.0, 2.0, 3.0}},
            new Object[][] {{"a", "b", "c"}}));
    }

    @Test
    public void lookupValueIsReadFromItsOwnSheet() {
        // Sheet2!B1 holds 38; the formula's sheet holds "x" at B1
        assertEquals("z", eval(numbers(), "LOOKUP", sheetRange(1, 1, 0, 1, 0, 1), range(0, 0, 2, 0),
            range(0, 1, 2, 1)));
    }

    @Test
    public void lookupSearchesSquareArrayByColumn() {
        // With as many rows as columns, LOOKUP searches down the first column and answers from the
        // last. Here 2 is found in the 2nd row and gives 20. A search along the first row would
        // have given 2 instead.
        Object[][] square = {{1.0, 10.0}, {2.0, 20.0}};
        assertEquals(20, number(eval("LOOKUP", 2.0, (Object) square)), 0);
        Object[][] three = {{1.0, "p", 10.0}, {2.0, "q", 20.0}, {3.0, "r", 30.0}};
        assertEquals(20, number(eval("LOOKUP", 2.0, (Object) three)), 0);
    }

    @Test
    public void index() {
        EvalContext ctx = numbers();
        Object[][] array = {{1.0, 2.0}, {3.0, 4.0}};
        // Row 2, column 2 of the array is 4, returned as a 1x1 array.
        assertArrayEquals(new Object[][] {{4.0}}, (Object[][]) eval(ctx, "INDEX", array, 2.0, 2.0));
        // Row 2, column 1 of B2:C3 is B3, which is row 2, column 1 counted from 0.
        assertRange(2, 1, 2, 1, eval(ctx, "INDEX", range(1, 1, 2, 2), 2.0, 1.0));
        // Row 3, column 2 of A1:C3 on sheet 1 is B3, and the result keeps sheet 1.
        Object onSheet = eval(ctx, "INDEX", sheetRange(1, 1, 0, 0, 2, 2), 3.0, 2.0);
        assertRange(2, 1, 2, 1, onSheet);
        assertEquals(1, ((SheetRange) onSheet).getFirstSheet());
        AreaRefs areas = new AreaRefs(new CellRange[] {range(0, 0, 2, 0), range(0, 2, 1, 3)});
        // The 2nd area is C1:D2, and its row 2, column 2 is D2.
        assertRange(1, 3, 1, 3, eval(ctx, "INDEX", areas, 2.0, 2.0, 2.0));
        // Row 3 lies outside the 2-row range and gives error 3.
        assertError(3, eval(ctx, "INDEX", range(1, 1, 2, 2), 3.0, 1.0));
    }

    @Test
    public void indexArrayWithRowOrColumnLeftOut() {
        Object[][] array = {{1.0, 2.0}, {3.0, 4.0}};
        assertArrayEquals(new Object[][] {{20.0}},
            (Object[][]) eval("INDEX", new Object[][] {{10.0}, {20.0}, {30.0}}, 2.0));
        // In a 2-column array, a row number with no column gives the whole row.
        assertArrayEquals(new Object[][] {{3.0, 4.0}}, (Object[][]) eval("INDEX", array, 2.0));
        // A null row with column 2 gives the whole 2nd column.
        assertArrayEquals(new Object[][] {{2.0}, {4.0}}, (Object[][]) eval("INDEX", array, null, 2.0));
        // A double[][] input yields a double[][] result.
        assertArrayEquals(new double[][] {{3, 4}},
            (double[][]) eval("INDEX", new double[][] {{1, 2}, {3, 4}}, 2.0));
    }

    @Test
    public void indexRowAndColumnZeroTakeTheWhole() {
        Object[][] array = {{1.0, 2.0}, {3.0, 4.0}};
        // Row 0 and column 0 select every row and every column, so the whole array comes back.
        assertArrayEquals(array, (Object[][]) eval("INDEX", array, 0.0, 0.0));
        double[][] doubles = {{1, 2}, {3, 4}};
        assertArrayEquals(doubles, (double[][]) eval("INDEX", doubles, 0.0, 0.0));
        assertRange(1, 1, 2, 2, eval("INDEX", range(1, 1, 2, 2), 0.0));
        assertRange(1, 1, 2, 2, eval("INDEX", sheetRange(1, 1, 1, 1, 2, 2), 0.0, 0.0));
    }

    @Test
    public void indexAreaLeftOutTakesTheFirst() {
        AreaRefs areas = new AreaRefs(new CellRange[] {range(0, 0, 1, 1), range(0, 3, 1, 4)});
        // With no area number, the first area A1:B2 is used, and its row 2, column 2 is B2.
        assertRange(1, 1, 1, 1, eval("INDEX", areas, 2.0, 2.0));
        // Area 0 gives error 2.
        assertError(2, eval("INDEX", areas, 2.0, 2.0, 0.0));
    }

    @Test
    public void offset() {
        // Moving B2:C3 by 1 row and 2 columns gives D3:E4.
        assertRange(2, 3, 3, 4, eval("OFFSET", range(1, 1, 2, 2), 1.0, 2.0));
        // Moving up 2 rows from row 1 would reach row -1, which gives error 3.
        assertError(3, eval("OFFSET", range(1, 1, 2, 2), -2.0, 0.0));
    }

    @Test
    public void comparatorOrdersKindsAndCase() {
        ValueComparator comparator = ValueComparator.getInstance(Locale.ENGLISH);
        // Kinds are ordered before values: null comes before a number, any number before any text,
        // and any text before any boolean.
        assertEquals(-1, comparator.compare(null, 0.0));
        assertEquals(-1, comparator.compare(1000.0, "a"));
        assertEquals(-1, comparator.compare("z", Boolean.FALSE));
        assertEquals(1, comparator.compare(Boolean.TRUE, Boolean.FALSE));
        assertEquals(1, comparator.compare("pear", "apple"));
        // By default, text that differs only in case compares equal.
        assertEquals(0, comparator.compare("Apple", "apple"));
        comparator.setCaseSensitive(true);
        assertTrue(comparator.compare("Apple", "apple") != 0);
    }
}
