package com.tf.calc.doc.func;

/**
 * The information functions without a function number; none is in this library.
 */
public class InformationFunctionNames extends FunctionNameTable {
    public static Object[][] getFunctionNames() {
        // Returns a fresh empty array each call, so it adds no rows.
        return new Object[0][];
    }
}
