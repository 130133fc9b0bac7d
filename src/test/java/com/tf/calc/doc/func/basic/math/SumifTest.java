/*
 * Checks SUMIF on a one-sheet workbook: each test writes criterion cells in column A and the
 * values to add in column B or C, then evaluates with a range, a criterion and a sum range. Cases
 * cover numeric comparisons, wildcard text, logical criteria, empty cells in the middle of the
 * range, blank criteria, a sum range not next to the criterion range, and a range spanning two
 * sheets.
 */
package com.tf.calc.doc.func.basic.math;

import static com.tf.calc.doc.func.FunctionHarness.assertError;
import static com.tf.calc.doc.func.FunctionHarness.book;
import static com.tf.calc.doc.func.FunctionHarness.eval;
import static com.tf.calc.doc.func.FunctionHarness.number;
import static com.tf.calc.doc.func.FunctionHarness.range;
import static com.tf.calc.doc.func.FunctionHarness.sheetRange;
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
            // Row r adds 2^r (1, 2, 4 ... 128), so each expected total names exactly which rows
            // matched.
            sheet.setCellValue(r, 1, (double) (1 << r));
        }
        CellRange range = range(0, 0, 7, 0);
        CellRange sums = range(0, 1, 7, 1);
        // Only 25 in row 3 is above 20, giving 4.
        assertEquals(4, number(eval(ctx, "SUMIF", range, ">20", sums)), 0);
        // Only 10 and 25 match (2 + 4); 5 is excluded and so are the text and logical cells.
        assertEquals(6, number(eval(ctx, "SUMIF", range, "<>5", sums)), 0);
        // Case-insensitive wildcard: "apple" (8) and "Application" (16) match, "pear" does not.
        assertEquals(8 + 16, number(eval(ctx, "SUMIF", range, "app*", sums)), 0);
        // The logical TRUE matches only row 7, worth 64.
        assertEquals(64, number(eval(ctx, "SUMIF", range, Boolean.TRUE, sums)), 0);
    }

    @Test
    public void emptyRowDoesNotCutOffLaterRows() {
        EvalContext ctx = book(1);
        DataSheet sheet = ctx.getSheet(0);
        sheet.setCellValue(0, 0, 5.0);
        sheet.setCellValue(0, 1, 1.0);
        sheet.setCellValue(2, 0, 5.0);
        sheet.setCellValue(2, 1, 100.0);
        // Row 2 is empty, yet row 3 still matches: 1 + 100.
        assertEquals(101, number(eval(ctx, "SUMIF", range(0, 0, 2, 0), 5.0, range(0, 1, 2, 1))), 0);
    }

    @Test
    public void blankCriterionSumsNumbersOffsetIntoSumRange() {
        EvalContext ctx = book(1);
        DataSheet sheet = ctx.getSheet(0);
        Object[][] rows = {{1.0, 10.0}, {null, 20.0}, {3.0, 40.0}, {null, "x"}};
        for (int r = 0; r < rows.length; r++) {
            sheet.setCellValue(r, 0, rows[r][0]);
            sheet.setCellValue(r, 2, rows[r][1]);
        }
        // The empty criterion matches the blank A2 and A4; C2 adds 20 and the text in C4 adds
        // nothing.
        assertEquals(20, number(eval(ctx, "SUMIF", range(0, 0, 3, 0), "", range(0, 2, 3, 2))), 0);
        // "<>" matches the non-blank A1 and A3, adding C1 + C3 = 10 + 40.
        assertEquals(50, number(eval(ctx, "SUMIF", range(0, 0, 3, 0), "<>", range(0, 2, 3, 2))), 0);
    }

    @Test
    public void logicalCriteriaCompareTheCell() {
        EvalContext ctx = book(1);
        DataSheet sheet = ctx.getSheet(0);
        for (int r = 0; r < 3; r++) {
            sheet.setCellValue(r, 0, Boolean.valueOf(r != 1));
            sheet.setCellValue(r, 1, (double) (1 << r));
        }
        String[] criteria = {"<>FALSE", ">FALSE", "<TRUE", ">=FALSE", "<=FALSE"};
        // Column A is TRUE, FALSE, TRUE with values 1, 2, 4; FALSE sorts below TRUE, so "<>FALSE"
        // and ">FALSE" sum 1 + 4, "<TRUE" and "<=FALSE" pick only 2, and ">=FALSE" takes all 7.
        double[] sums = {5, 5, 2, 7, 2};
        for (int i = 0; i < criteria.length; i++) {
            assertEquals(criteria[i], sums[i],
                number(eval(ctx, "SUMIF", range(0, 0, 2, 0), criteria[i], range(0, 1, 2, 1))), 0);
        }
    }

    @Test
    public void rangeOverSeveralSheetsIsValueError() {
        // sheetRange(0, 1, ...) spans both sheets; SUMIF rejects it with error code 2, here
        // without a sum range.
        assertError(2, eval(book(2), "SUMIF", sheetRange(0, 1, 0, 0, 2, 0), ">5"));
    }
}
