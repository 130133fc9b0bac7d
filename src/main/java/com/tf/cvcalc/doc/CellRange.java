/*
 * Holds a fixed rectangle of cell positions and answers questions about its size, its validity and
 * which cells it contains. Several getters are aliases that return the same bounds under other
 * names.
 */
package com.tf.cvcalc.doc;

/**
 * A rectangle of cells given by its first and last row and column (0-based, inclusive), each with
 * its absolute flag.
 */
public class CellRange {
    /**
     * Each coordinate is paired with its absolute flag, and the constructor takes them in this
     * same flag-then-index order.
     */
    private final boolean firstRowAbsolute;
    private final int firstRow;
    private final boolean firstColAbsolute;
    private final int firstCol;
    private final boolean lastRowAbsolute;
    private final int lastRow;
    private final boolean lastColAbsolute;
    private final int lastCol;

    /**
     * No checks are made here: a range that ends before it starts is kept as given, and only
     * isValid reports it.
     */
    public CellRange(boolean firstRowAbsolute, int firstRow, boolean firstColAbsolute, int firstCol,
            boolean lastRowAbsolute, int lastRow, boolean lastColAbsolute, int lastCol) {
        this.firstRowAbsolute = firstRowAbsolute;
        this.firstRow = firstRow;
        this.firstColAbsolute = firstColAbsolute;
        this.firstCol = firstCol;
        this.lastRowAbsolute = lastRowAbsolute;
        this.lastRow = lastRow;
        this.lastColAbsolute = lastColAbsolute;
        this.lastCol = lastCol;
    }

    public boolean isSingleCell() {
        return firstRow == lastRow && firstCol == lastCol;
    }

    /**
     * @return true when the range starts at a cell of the sheet and does not end before it starts
     */
    public boolean isValid() {
        // Only the first row and column are tested against 0, because the last ones must be at
        // least as large; for example, rows 2..1 fail.
        return firstRow >= 0 && firstCol >= 0 && firstRow <= lastRow && firstCol <= lastCol;
    }

    public boolean contains(int row, int col) {
        // Bounds are inclusive at both ends, so a single-cell range at (3,4) contains only (3,4).
        return firstRow <= row && row <= lastRow && firstCol <= col && col <= lastCol;
    }

    public int getFirstRow() {
        return firstRow;
    }

    public int getLastRow() {
        return lastRow;
    }

    public int getFirstCol() {
        return firstCol;
    }

    public int getLastCol() {
        return lastCol;
    }

    public int getFirstColumn() { return firstCol; }

    public int getLastColumn() { return lastCol; }

    public int getStartRow() { return firstRow; }

    public int getEndRow() { return lastRow; }

    public int getStartCol() { return firstCol; }

    public int getEndCol() { return lastCol; }

    public int getRowCount() {
        // Inclusive bounds add one, so rows 2..5 give 4; a range that ends before it starts gives
        // 0 or a negative count.
        return lastRow - firstRow + 1;
    }

    public int getColumnCount() {
        return lastCol - firstCol + 1;
    }

    public int getColCount() { return getColumnCount(); }
}
