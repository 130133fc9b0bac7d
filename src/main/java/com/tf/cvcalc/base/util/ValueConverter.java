package com.tf.cvcalc.base.util;

/**
 * Marks a class that converts formula arguments to values.
 */
public interface ValueConverter {
}
