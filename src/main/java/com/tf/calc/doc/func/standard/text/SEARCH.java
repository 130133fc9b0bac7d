package com.tf.calc.doc.func.standard.text;

// SKELETON: to be written (issue 4)
public class SEARCH {
    public static class SearchResult {
        public int position;
        public int length;
    }
    public static void search(SearchResult result, String findText, String withinText, int start) { throw new UnsupportedOperationException(); }
}
