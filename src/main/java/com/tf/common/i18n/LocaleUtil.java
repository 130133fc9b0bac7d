package com.tf.common.i18n;

import java.util.Locale;

/**
 * The locale the functions work in.
 */
public class LocaleUtil {
    /**
     * @return the default locale of this JVM
     */
    public static Locale getLocale() {
        // Read at each call, so a later change of the JVM default is seen.
        return Locale.getDefault();
    }
}
