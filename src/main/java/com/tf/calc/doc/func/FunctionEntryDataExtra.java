package com.tf.calc.doc.func;

/**
 * Further functions registered for class lookup only; none is in this library.
 */
public class FunctionEntryDataExtra extends FunctionNameTable {
    public static Object[][] getFunctionData() {
        // Returns a fresh empty array each call, so it adds no rows.
        return new Object[0][];
    }
}
