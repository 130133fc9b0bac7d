package com.tf.calc.doc.func.standard.text;

import java.util.regex.Matcher;

import com.tf.cvcalc.doc.util.WildcardMatcher;

/**
 * Case-blind search for a wildcard pattern inside a text.
 */
public class SEARCH {
    /**
     * Where a search found its match.
     */
    public static class SearchResult {
        /** 1-based start of the match, 0 when nothing was found. */
        public int position;
        /** Length of the matched text. */
        public int length;
    }

    /**
     * Finds the first match of findText (with the wildcards of {@link WildcardMatcher}) in
     * withinText at or after the 1-based start. A {@code *} takes the longest run it can, so a
     * pattern that matches the whole text from its first character reports the text's length.
     */
    public static void search(SearchResult result, String findText, String withinText, int start) {
        // Reset first so every early return reports no match.
        result.position = 0;
        result.length = 0;
        // start - 1 may equal the length, where only an empty match can be found. The bound also
        // keeps find from throwing.
        if (start < 1 || start - 1 > withinText.length()) {
            return;
        }
        Matcher matcher = WildcardMatcher.toPattern(findText).matcher(withinText);
        if (matcher.find(start - 1)) {
            // The 0-based match start becomes 1-based.
            result.position = matcher.start() + 1;
            result.length = matcher.end() - matcher.start();
        }
    }
}
