package com.tf.calc.doc.func.standard.financial;

// SKELETON: to be written (issue 6)
public class Bisect {
    public static class NonComputableException extends Exception { }
    public Bisect(LinearFunction function) { }
    public void setLowerBound(double v) { }
    public void setUpperBound(double v) { }
    public void setGuess(double v) { }
    public void setTolerance(double v) { }
    public double[] findBracket() throws NonComputableException { throw new UnsupportedOperationException(); }
    public double solve(double lower, double upper) throws NonComputableException { throw new UnsupportedOperationException(); }
}
