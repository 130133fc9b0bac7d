package com.tf.cvcalc.doc;

/**
 * A range on another sheet, or the same rectangle on every sheet from the first to the last
 * (a 3-D range).
 */
public class SheetRange extends CellRange {
    private final int firstSheet;
    private final int lastSheet;

    public SheetRange(int firstSheet, boolean firstRowAbsolute, int firstRow, boolean firstColAbsolute,
            int firstCol, int lastSheet, boolean lastRowAbsolute, int lastRow, boolean lastColAbsolute,
            int lastCol) {
        super(firstRowAbsolute, firstRow, firstColAbsolute, firstCol, lastRowAbsolute, lastRow,
            lastColAbsolute, lastCol);
        this.firstSheet = firstSheet;
        this.lastSheet = lastSheet;
    }

    public int getFirstSheet() {
        return firstSheet;
    }

    public int getLastSheet() {
        return lastSheet;
    }

    /**
     * getStartSheet and getEndSheet return the same fields as getFirstSheet and getLastSheet.
     */
    public int getStartSheet() { return firstSheet; }

    public int getEndSheet() { return lastSheet; }

    /**
     * Gives the first sheet only, so for a 3-D range it names just one end of the span.
     */
    public int getSheetIndex() { return firstSheet; }

    /**
     * @return true when the sheet span starts at a sheet and does not end before it
     */
    public boolean hasValidSheet() {
        // A first sheet equal to the last is a one-sheet span and passes.
        return firstSheet >= 0 && firstSheet <= lastSheet;
    }
}
