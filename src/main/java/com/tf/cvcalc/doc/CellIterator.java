package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.util.Cell;

/**
 * Visits every position of every range of a sheet, range by range and row by row; empty positions
 * give empty cells.
 */
public class CellIterator {
    private final Sheet sheet;
    private final CellRange[] ranges;
    private int range;
    private int row;
    private int col;

    CellIterator(Sheet sheet, CellRange[] ranges) {
        this.sheet = sheet;
        this.ranges = ranges;
        // With no ranges, hasNext is false at once, so row and col are never read.
        if (ranges.length > 0) {
            row = ranges[0].getFirstRow();
            col = ranges[0].getFirstCol();
        }
    }

    public boolean hasNext() {
        return range < ranges.length;
    }

    public Cell next() {
        Cell cell = sheet.getCell(row, col);
        CellRange r = ranges[range];
        // The column moves first. Past the last column the row wraps, and past the last row the
        // next range begins.
        if (++col > r.getLastCol()) {
            col = r.getFirstCol();
            // && moves range on only after the last row. Once range equals the length, hasNext
            // turns false.
            if (++row > r.getLastRow() && ++range < ranges.length) {
                row = ranges[range].getFirstRow();
                col = ranges[range].getFirstCol();
            }
        }
        return cell;
    }
}
