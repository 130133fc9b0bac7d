package com.tf.common.debug;

/**
 * Switches debug output on.
 */
public class DebugSettings {
    /**
     * Off by default; DebugLog reads it on every print.
     */
    public static boolean enabled = false;
}
