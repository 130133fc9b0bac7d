package com.tf.common.debug;

/**
 * Prints debug messages while DebugSettings.enabled is set.
 */
public class DebugLog {
    public static void print(String message) {
        // The flag is checked at each call, so switching it affects the next print.
        if (DebugSettings.enabled) {
            System.out.println(message);
        }
    }
}
