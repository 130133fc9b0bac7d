package com.tf.calc.doc.func;

/**
 * The financial functions without a function number; none is in this library.
 */
public class FinancialFunctionNames extends FunctionNameTable {
    public static Object[][] getFunctionNames() {
        // Returns a fresh empty array each call, so it adds no rows.
        return new Object[0][];
    }
}
