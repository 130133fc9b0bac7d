/*
 * Tests the matrix helpers: determinant, inverse, linear solver and transposition. It checks the
 * FormulaException codes they raise, 2 for a matrix that is not square and 5 for a singular one.
 * It also checks that the determinant leaves its input array unchanged.
 */
package com.tf.calc.doc.func;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.tf.calc.base.func.FormulaException;

public class MatrixMathTest {
    private static void assertCode(int code, FormulaException e) {
        assertEquals(code, e.getCode());
    }

    @Test
    public void determinant() throws FormulaException {
        double[][] m = { { 1, 3, 8, 5 }, { 1, 3, 6, 1 }, { 1, 1, 1, 0 }, { 7, 3, 10, 2 } };
        assertEquals(88, MatrixMath.determinant(m), 1e-9);
        // The input still holds 1 at its top left, so the elimination inside determinant does not
        // change the caller's array.
        assertEquals(1, m[0][0], 0.0);
        try {
            MatrixMath.determinant(new double[][] { { 1, 2, 3 }, { 4, 5, 6 } });
            fail();
        } catch (FormulaException e) {
            assertCode(2, e);
        }
    }

    @Test
    public void determinantWithZeroPivot() throws FormulaException {
        // only the first usable lower row is added to a zero pivot
        assertEquals(-1, MatrixMath.determinant(new double[][] { { 0, 1, 0 }, { 1, 0, 0 }, { -1, 0, 1 } }), 1e-9);
        // Adding one row to another keeps the determinant, so the expected values are the plain
        // ones: 0*(5-4) - 2*(5+1) + 3*(4+1) = 3.
        assertEquals(3, MatrixMath.determinant(new double[][] { { 0, 2, 3 }, { 1, 1, 1 }, { -1, 4, 5 } }), 1e-9);
    }

    @Test
    public void invert() throws FormulaException {
        // The determinant is 4*0 - (-1)*2 = 2, so the inverse is {{0, 1}, {-2, 4}} / 2 = {{0,
        // 0.5}, {-1, 2}}.
        double[][] inverse = MatrixMath.invert(new double[][] { { 4, -1 }, { 2, 0 } });
        assertArrayEquals(new double[] { 0, 0.5 }, inverse[0], 1e-12);
        assertArrayEquals(new double[] { -1, 2 }, inverse[1], 1e-12);
        try {
            // The second row is twice the first, so the determinant is 0 and inversion fails with
            // code 5.
            MatrixMath.invert(new double[][] { { 1, 2 }, { 2, 4 } });
            fail();
        } catch (FormulaException e) {
            assertCode(5, e);
        }
    }

    @Test
    public void solveLinearSystem() throws FormulaException {
        // 2x + y = 5, x + 3y = 10
        assertArrayEquals(new double[] { 1, 3 },
            MatrixMath.solveLinearSystem(new double[][] { { 2, 1, 5 }, { 1, 3, 10 } }), 1e-12);
        // Each row is an augmented equation, with its right-hand side in the last column.
        try {
            // The first column is all zeros, so no pivot can be found and the solver fails with
            // code 5.
            MatrixMath.solveLinearSystem(new double[][] { { 0, 1, 1 }, { 0, 2, 2 } });
            fail();
        } catch (FormulaException e) {
            assertCode(5, e);
        }
    }

    @Test
    public void transpose() {
        Object[][] m = { { "a", "b" }, { "c", "d" } };
        // The mode picks the result: 0 turns the first row into a column, 1 turns the first column
        // into a row, and 2 transposes the whole matrix.
        assertArrayEquals(new Object[][] { { "a" }, { "b" } }, MatrixMath.transposeObjects(m, 0));
        assertArrayEquals(new Object[][] { { "a", "c" } }, MatrixMath.transposeObjects(m, 1));
        assertArrayEquals(new Object[][] { { "a", "c" }, { "b", "d" } },
            MatrixMath.transposeObjects(m, 2));
        double[][] d = { { 1, 2, 3 }, { 4, 5, 6 } };
        assertArrayEquals(new double[] { 1, 4 }, MatrixMath.transpose(d, 2)[0], 0.0);
        // Mode 0 on the 2x3 matrix yields one row for each of its 3 columns.
        assertEquals(3, MatrixMath.transpose(d, 0).length);
        assertArrayEquals(new double[] { 1, 4 }, MatrixMath.transpose(d, 1)[0], 0.0);
    }
}
