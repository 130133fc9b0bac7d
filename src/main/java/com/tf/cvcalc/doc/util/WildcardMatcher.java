package com.tf.cvcalc.doc.util;

import java.util.regex.Pattern;

/**
 * Matches text against criteria patterns: {@code ?} stands for one character, {@code *} for any
 * run of characters and {@code ~} makes the next character literal. Case is ignored.
 */
public class WildcardMatcher {
    /**
     * @return true if the whole text matches the pattern
     */
    public static boolean matches(String text, String pattern) {
        // The whole text must match, so "a*" does not match "ba".
        return toPattern(pattern).matcher(text).matches();
    }

    /**
     * Turns a wildcard pattern into a case-blind regular expression. A {@code ~} at the end of the
     * pattern stands for itself.
     */
    public static Pattern toPattern(String pattern) {
        StringBuilder regex = new StringBuilder();
        StringBuilder literal = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char ch = pattern.charAt(i);
            // A tilde makes even ?, * or another ~ literal; a final tilde fails this test and is
            // kept as text.
            if (ch == '~' && i + 1 < pattern.length()) {
                literal.append(pattern.charAt(++i));
            } else if (ch == '?' || ch == '*') {
                if (literal.length() > 0) {
                    // Literal runs are quoted whole, so characters such as . or ( in criteria
                    // match themselves.
                    regex.append(Pattern.quote(literal.toString()));
                    literal.setLength(0);
                }
                regex.append(ch == '?' ? "." : ".*");
            } else {
                literal.append(ch);
            }
        }
        if (literal.length() > 0) {
            regex.append(Pattern.quote(literal.toString()));
        }
        // DOTALL lets ? and * match line breaks too; UNICODE_CASE extends case-blindness beyond
        // ASCII.
        return Pattern.compile(regex.toString(),
            Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
    }
}
