package com.tf.calc.doc.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SheetRange;

/**
 * Builds references and runs functions the way a caller does: through FunctionTable and
 * evaluate, for a formula on sheet 0.
 */
public class FunctionHarness {
    /**
     * A workbook with the given number of empty sheets.
     */
    public static EvalContext book(int sheets) {
        EvalContext ctx = new EvalContext();
        for (int i = 0; i < sheets; i++) {
            ctx.addSheet();
        }
        return ctx;
    }

    /** Rows and columns are 0-based: range(0, 0, 2, 0) is A1:A3. */
    public static CellRange range(int firstRow, int firstCol, int lastRow, int lastCol) {
        // Every end is absolute; range(1, 1, 2, 2) is B2:C3.
        return new CellRange(true, firstRow, true, firstCol, true, lastRow, true, lastCol);
    }

    /**
     * Sheets come first here, unlike in the constructor: sheetRange(1, 2, 0, 0, 1, 0) is A1:A2 on
     * sheets 1 and 2.
     */
    public static SheetRange sheetRange(int firstSheet, int lastSheet, int firstRow, int firstCol,
            int lastRow, int lastCol) {
        return new SheetRange(firstSheet, true, firstRow, true, firstCol, lastSheet, true, lastRow,
            true, lastCol);
    }

    public static Object eval(EvalContext ctx, String name, Object... args) {
        BaseFunction function = FunctionTable.getFunction(name);
        // A name with no loaded class fails here, showing the name, rather than at the call below.
        assertTrue(name + " is not loaded", function != null);
        return function.evaluate(ctx, args, 0, 0, 0);
    }

    /** Runs the function in a workbook of one empty sheet. */
    public static Object eval(String name, Object... args) {
        return eval(book(1), name, args);
    }

    public static double number(Object result) {
        // Only a Double passes; any other Number result fails the test.
        assertTrue("not a number: " + result, result instanceof Double);
        return ((Double) result).doubleValue();
    }

    public static void assertError(int code, Object result) {
        assertTrue("not an error: " + result, result instanceof ErrorValue);
        assertEquals(code, ((ErrorValue) result).getCode());
    }
}
