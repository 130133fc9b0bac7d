package com.tf.common.i18n;

import java.nio.charset.Charset;

/**
 * Maps the character codes of the Windows-1252 code page to characters.
 */
public class CharCodeMapper {
    private static final Charset CP1252 = Charset.forName("windows-1252");

    /**
     * @return the character of codes 1-255, '\ufffd' for any other code or one the code page lacks
     */
    public static char codeToChar(int code) {
        // Code 0 is excluded along with anything outside a byte.
        if (code < 1 || code > 255) {
            return '\ufffd';
        }
        return new String(new byte[] {(byte) code}, CP1252).charAt(0);
    }
}
