package com.tf.calc.doc.func.standard.statistical;

import java.math.BigDecimal;
import java.math.MathContext;

import com.tf.calc.doc.func.MatrixMath;

/**
 * Matrix helpers for TREND's least-squares fit.
 */
public class Statistics {
    /**
     * @return whether arg (known_y) is a matrix with at least one row and one column
     */
    public static boolean isValidArg(Object arg) {
        if (!(arg instanceof Object[][])) {
            return false;
        }
        Object[][] m = (Object[][]) arg;
        // m.length is checked first, so m[0] exists here. Only the first row's width is tested.
        return m.length > 0 && m[0].length > 0;
    }

    /**
     * @return the values as doubles, or null when an element is not a Number
     */
    public static double[][] toNumberMatrix(Object[][] m) {
        double[][] result = new double[m.length][];
        for (int i = 0; i < m.length; i++) {
            result[i] = new double[m[i].length];
            for (int j = 0; j < m[i].length; j++) {
                if (!(m[i][j] instanceof Number)) {
                    // One non-Number element makes the whole matrix unusable, so no partial result
                    // is returned.
                    return null;
                }
                result[i][j] = ((Number) m[i][j]).doubleValue();
            }
        }
        return result;
    }

    /**
     * @return 0 for a column (one column wide, a single cell included), 1 for a row, 2 for a matrix
     */
    public static int getOrientation(Object[][] m) {
        // A single cell is one column wide, so it counts as a column before the row test.
        if (m[0].length == 1) {
            return 0;
        }
        if (m.length == 1) {
            return 1;
        }
        return 2;
    }

    /**
     * Fits known_y (args[0]) on known_x (args[1]) by least squares.
     *
     * @param orientation 0 when the observations run down columns, 1 when they run along rows
     * @param constant whether to fit a constant term
     * @return the slopes, then the constant when fitted; null when the fit fails
     */
    public static double[] regressionCoefficients(Object[] args, int orientation, boolean constant) {
        try {
            return MatrixMath.buildEquationSystem(new Object[] { args[0], args[1] }, orientation, constant);
        } catch (Exception e) {
            // Any exception from the fit comes back as null, not as an error.
            return null;
        }
    }

    /**
     * @return the values as an n x 1 column
     */
    public static Object[][] toColumnMatrix(Object[] values) {
        Object[][] result = new Object[values.length][1];
        for (int i = 0; i < values.length; i++) {
            result[i][0] = values[i];
        }
        return result;
    }

    /**
     * Drops floating-point noise by rounding to 15 significant digits (half up), so 0.1 + 0.2
     * gives 0.3. Infinite and NaN values are returned as they are.
     */
    public static double round(double value) {
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            return value;
        }
        // new BigDecimal(double) keeps the exact binary value, e.g. 0.30000000000000004, which
        // rounds half up at 15 digits to 0.3.
        return new BigDecimal(value).round(new MathContext(15)).doubleValue();
    }
}
