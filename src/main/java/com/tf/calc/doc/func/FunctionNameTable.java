package com.tf.calc.doc.func;

/**
 * A table of {name, class path relative to com.tf.calc.doc.func} rows that FunctionTable
 * registers for class lookup only.
 */
public class FunctionNameTable {
}
