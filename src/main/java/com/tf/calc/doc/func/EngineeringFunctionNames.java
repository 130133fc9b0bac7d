package com.tf.calc.doc.func;

/**
 * The engineering functions without a function number; none is in this library.
 */
public class EngineeringFunctionNames extends FunctionNameTable {
    public static Object[][] getFunctionNames() {
        // Returns a fresh empty array each call, so it adds no rows.
        return new Object[0][];
    }
}
