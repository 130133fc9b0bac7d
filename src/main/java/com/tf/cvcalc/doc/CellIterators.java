package com.tf.cvcalc.doc;

/**
 * Creates iterators over the cells of ranges.
 */
public class CellIterators {
    public static CellIterator iterate(Sheet sheet, CellRange[] ranges) {
        // Ranges are visited in array order, each row by row.
        return new CellIterator(sheet, ranges);
    }
}
