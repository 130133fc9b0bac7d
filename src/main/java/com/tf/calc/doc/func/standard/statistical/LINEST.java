package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.formula.FormulaObject;
import com.tf.calc.base.func.FormulaException;

/**
 * Argument handling shared by the least-squares functions: {known_y, known_x, new_x or stats, const}.
 */
public class LINEST {
    /**
     * Checks that there are 1 to 4 arguments and that known_y is an array.
     *
     * @param requireKnownX whether known_x must be given; TREND passes false, as it defaults
     *            known_x to 1..n
     * @throws FormulaException code 2 (#VALUE!) when a check fails
     */
    public static void validateArgs(Object[] args, boolean requireKnownX) throws FormulaException {
        // known_y must already be an Object[][]. A plain number or null fails here.
        if (args.length < 1 || args.length > 4 || !(args[0] instanceof Object[][])) {
            throw new FormulaException((byte) 2);
        }
        // An omitted known_x fails whether it is still a FormulaObject or already null, so this
        // check may run before or after prepareArgs.
        if (requireKnownX && (args.length < 2 || args[1] == null || args[1] instanceof FormulaObject)) {
            throw new FormulaException((byte) 2);
        }
    }

    /**
     * Replaces each omitted argument with null, in place.
     */
    public static void prepareArgs(Object[] args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof FormulaObject) {
                // The change is made in place, so every holder of this array sees the nulls.
                args[i] = null;
            }
        }
    }

    /**
     * @return a copy of args where each array becomes a Double[][] and a single number in a data
     *         position a 1x1 Double[][]; in the const position (index 3) a number becomes a Boolean
     *         (non-zero is true); Booleans and nulls stay
     * @throws FormulaException code 2 (#VALUE!) for an array element that is not a number or any
     *             other argument
     */
    public static Object[] toDoubleArgs(Object[] args) throws FormulaException {
        Object[] result = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null || arg instanceof Boolean) {
                result[i] = arg;
            } else if (arg instanceof Object[][]) {
                result[i] = toDoubleMatrix((Object[][]) arg);
            } else if (arg instanceof Number && i == 3) {
                // This test precedes the plain Number case, so a number at index 3 becomes a
                // Boolean, not a 1x1 matrix. For example, 0 gives false and 2.5 gives true.
                result[i] = Boolean.valueOf(((Number) arg).doubleValue() != 0);
            } else if (arg instanceof Number) {
                result[i] = new Double[][] { { new Double(((Number) arg).doubleValue()) } };
            } else {
                // Text, an ErrorValue or a FormulaObject lands here as #VALUE!, so prepareArgs
                // must run first for omitted arguments.
                throw new FormulaException((byte) 2);
            }
        }
        return result;
    }

    private static Double[][] toDoubleMatrix(Object[][] m) throws FormulaException {
        Double[][] result = new Double[m.length][];
        for (int i = 0; i < m.length; i++) {
            // Rows keep their own lengths, so ragged input stays ragged.
            result[i] = new Double[m[i].length];
            for (int j = 0; j < m[i].length; j++) {
                // A null, text or logical element is #VALUE!; no element is skipped.
                if (!(m[i][j] instanceof Number)) {
                    throw new FormulaException((byte) 2);
                }
                result[i][j] = new Double(((Number) m[i][j]).doubleValue());
            }
        }
        return result;
    }

    /**
     * @return all values of m, row by row, as one column
     */
    public static Double[][] toColumn(Double[][] m) {
        int size = 0;
        for (int i = 0; i < m.length; i++) {
            size += m[i].length;
        }
        // For example, {{1, 2}, {3}} gives the column 1, 2, 3.
        Double[][] result = new Double[size][1];
        int k = 0;
        for (int i = 0; i < m.length; i++) {
            for (int j = 0; j < m[i].length; j++) {
                result[k++][0] = m[i][j];
            }
        }
        return result;
    }

    /**
     * @return m with rows and columns swapped
     */
    public static Double[][] transposeMatrix(Double[][] m) {
        // Every row is read with the first row's length, so m must be non-empty and rectangular.
        // An empty m throws ArrayIndexOutOfBoundsException.
        Double[][] result = new Double[m[0].length][m.length];
        for (int i = 0; i < m.length; i++) {
            for (int j = 0; j < m[0].length; j++) {
                result[j][i] = m[i][j];
            }
        }
        return result;
    }

    /**
     * @return the n x 1 column 1, 2, ..., n
     */
    public static Double[][] sequence(int n) {
        // For example, sequence(3) gives {{1}, {2}, {3}}, and sequence(0) gives an empty array.
        Double[][] result = new Double[n][1];
        for (int i = 0; i < n; i++) {
            result[i][0] = new Double(i + 1);
        }
        return result;
    }
}
