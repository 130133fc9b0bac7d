package com.tf.calc.doc.func;

/**
 * Raised by NumericArgs when an argument is to be skipped.
 */
public class ArgException extends Exception {
}
