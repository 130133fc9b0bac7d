/*
 * Checks COUNTIF against cells in column A, with criteria given as strings, numbers or cell
 * references that may lie on another sheet. It also tests WildcardMatcher directly for escapes and
 * literal characters, and SEARCH.search, which fills a reused SearchResult with a 1-based position
 * and a match length.
 */
package com.tf.calc.doc.func.basic.statistical;

import static com.tf.calc.doc.func.FunctionHarness.book;
import static com.tf.calc.doc.func.FunctionHarness.eval;
import static com.tf.calc.doc.func.FunctionHarness.number;
import static com.tf.calc.doc.func.FunctionHarness.range;
import static com.tf.calc.doc.func.FunctionHarness.sheetRange;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.calc.doc.DataSheet;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.standard.text.SEARCH;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.util.WildcardMatcher;
import org.junit.Test;

public class CountifTest {
    @Test
    public void countif() {
        EvalContext ctx = book(1);
        DataSheet sheet = ctx.getSheet(0);
        Object[] values = {5.0, 10.0, 15.0, "apple", "APPLE", "ample", "apples", 1000.0};
        for (int r = 0; r < values.length; r++) {
            sheet.setCellValue(r, 0, values[r]);
        }
        sheet.setCellValue(0, 1, 15.0);
        sheet.setCellValue(1, 1, "apple");
        // A1:A8 = 5, 10, 15, apple, APPLE, ample, apples, 1000; B1 = 15 and B2 = "apple" serve as
        // criterion cells.
        CellRange range = range(0, 0, 7, 0);
        assertEquals(2, number(eval(ctx, "COUNTIF", range, "<=10")), 0);
        // "?" stands for one character and case is ignored, so apple and APPLE match, while ample
        // differs in the second letter and apples is one character too long.
        assertEquals(2, number(eval(ctx, "COUNTIF", range, "ap?le")), 0);
        assertEquals(1, number(eval(ctx, "COUNTIF", range, range(0, 1, 0, 1))), 0);
        // The criterion read from B2 matches both apple and APPLE, so a cell criterion also
        // ignores case.
        assertEquals(2, number(eval(ctx, "COUNTIF", range, range(1, 1, 1, 1))), 0);
        // Text with a thousands separator is read as the number 1000 and matches A8.
        assertEquals(1, number(eval(ctx, "COUNTIF", range, "1,000")), 0);
    }

    @Test
    public void emptyRowDoesNotCutOffLaterRows() {
        EvalContext ctx = book(1);
        for (int r = 1; r < 4; r++) {
            ctx.getSheet(0).setCellValue(r, 0, (double) (r * r));
        }
        // A1 is empty; A2:A4 = 1, 4, 9 are still all counted.
        assertEquals(3, number(eval(ctx, "COUNTIF", range(0, 0, 3, 0), ">0")), 0);
    }

    @Test
    public void logicalsOrderFalseBelowTrue() {
        EvalContext ctx = book(1);
        for (int r = 0; r < 3; r++) {
            ctx.getSheet(0).setCellValue(r, 0, Boolean.valueOf(r != 1));
        }
        String[] criteria = {">FALSE", ">TRUE", ">=TRUE", ">=FALSE", "<=FALSE", "<=TRUE"};
        // Column A holds TRUE, FALSE, TRUE, and FALSE orders below TRUE: ">FALSE" counts both TRUE
        // cells, ">TRUE" none, "<=FALSE" only the FALSE cell.
        double[] counts = {2, 0, 2, 3, 1, 3};
        for (int i = 0; i < criteria.length; i++) {
            assertEquals(criteria[i], counts[i],
                number(eval(ctx, "COUNTIF", range(0, 0, 2, 0), criteria[i])), 0);
        }
    }

    @Test
    public void criterionCellIsReadFromItsOwnSheet() {
        EvalContext ctx = book(2);
        double[] values = {3, 3, 5};
        for (int r = 0; r < 3; r++) {
            ctx.getSheet(1).setCellValue(r, 0, values[r]);
        }
        ctx.getSheet(1).setCellValue(0, 1, 3.0);
        ctx.getSheet(0).setCellValue(0, 1, 5.0);
        // The criterion cell B1 on sheet index 1 holds 3, giving 2 matches; reading B1 of the
        // first sheet (5) would give 1.
        assertEquals(2, number(eval(ctx, "COUNTIF", sheetRange(1, 1, 0, 0, 2, 0),
            sheetRange(1, 1, 0, 1, 0, 1))), 0);
    }

    @Test
    public void wildcardsEscapesAndSearchPositions() {
        // "~" makes the next * or ? literal, a trailing "~" with nothing after it matches itself,
        // "." is an ordinary character, "?" needs exactly one character and "*" also matches an
        // empty string.
        assertTrue(WildcardMatcher.matches("a*c", "a~*c"));
        assertFalse(WildcardMatcher.matches("abc", "a~*c"));
        assertTrue(WildcardMatcher.matches("what?", "what~?"));
        assertFalse(WildcardMatcher.matches("whats", "what~?"));
        assertTrue(WildcardMatcher.matches("a~", "a~"));
        assertTrue(WildcardMatcher.matches("x.y", "x.y"));
        assertFalse(WildcardMatcher.matches("xzy", "x.y"));
        assertFalse(WildcardMatcher.matches("ab", "?"));
        assertTrue(WildcardMatcher.matches("", "*"));

        SEARCH.SearchResult result = new SEARCH.SearchResult();
        // The match ignores case and "*" runs to the last D: "bcded" starts at position 2 and is 5
        // long.
        SEARCH.search(result, "B*D", "abcdedx", 1);
        assertArrayEquals(new int[] {2, 5}, new int[] {result.position, result.length});
        // Searching from position 3 skips the a at 2 and finds the one at 4.
        SEARCH.search(result, "a", "banana", 3);
        assertArrayEquals(new int[] {4, 1}, new int[] {result.position, result.length});
        SEARCH.search(result, "q", "banana", 1);
        // No match leaves position 0.
        assertEquals(0, result.position);
    }
}
