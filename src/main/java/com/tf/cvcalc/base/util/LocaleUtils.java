package com.tf.cvcalc.base.util;

import java.util.Locale;

/**
 * Locale helpers for the function tables.
 */
public class LocaleUtils {
    /**
     * @return the key of a locale in the locale name tables, e.g. en_US
     */
    public static String getLocaleKey(Locale locale) {
        // Language and country are joined by '_', e.g. en_US; a locale with no country gives just
        // "en".
        return locale.toString();
    }
}
