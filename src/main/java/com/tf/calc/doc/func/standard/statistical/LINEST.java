package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FormulaException;

// SKELETON: to be written (issue 5)
public class LINEST {
    public static void validateArgs(Object[] args, boolean flag) throws FormulaException { throw new UnsupportedOperationException(); }
    public static void prepareArgs(Object[] args) throws FormulaException { throw new UnsupportedOperationException(); }
    public static Object[] toDoubleArgs(Object[] args) throws FormulaException { throw new UnsupportedOperationException(); }
    public static Double[][] toColumn(Double[][] m) throws FormulaException { throw new UnsupportedOperationException(); }
    public static Double[][] transposeMatrix(Double[][] m) throws FormulaException { throw new UnsupportedOperationException(); }
    public static Double[][] sequence(int n) throws FormulaException { throw new UnsupportedOperationException(); }
}
