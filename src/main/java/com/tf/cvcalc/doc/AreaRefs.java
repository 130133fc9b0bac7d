package com.tf.cvcalc.doc;

/**
 * Several ranges given as one reference, e.g. (A1:B2,D1:E2); INDEX picks one by its area number.
 */
public class AreaRefs {
    private final CellRange[] areas;

    public AreaRefs(CellRange[] areas) {
        this.areas = areas;
    }

    public int getAreaCount() {
        return areas.length;
    }

    public CellRange getArea(int index) {
        // index is 0-based; only the array bounds are checked.
        return areas[index];
    }
}
