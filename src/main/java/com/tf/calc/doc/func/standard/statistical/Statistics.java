package com.tf.calc.doc.func.standard.statistical;

// SKELETON: to be written (issue 5)
public class Statistics {
    public static boolean isValidArg(Object arg) { throw new UnsupportedOperationException(); }
    public static double[][] toNumberMatrix(Object[][] m) { throw new UnsupportedOperationException(); }
    public static int getOrientation(Object[][] m) { throw new UnsupportedOperationException(); }
    public static double[] regressionCoefficients(Object[] args, int orientation, boolean constant) { throw new UnsupportedOperationException(); }
    public static Object[][] reorient(Object[][] m, int axis) { throw new UnsupportedOperationException(); }
    public static Object[][] toColumnMatrix(Object[] values) { throw new UnsupportedOperationException(); }
    public static double round(double value) { throw new UnsupportedOperationException(); }
}
