package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.util.Cell;

import java.util.TreeMap;

/**
 * The cells of one sheet row, keyed by column, and the row's hidden flag.
 */
public class Row {
    /**
     * Keyed by Integer column. The TreeMap's order lets getLastColumn take the last key.
     */
    final TreeMap cells = new TreeMap();
    boolean hidden;

    /**
     * The row answers for its own cells.
     */
    public Row getCells() {
        return this;
    }

    public Row getCellInfo() {
        return this;
    }

    /**
     * @return the last column holding a cell, -1 for a row with no cells
     */
    public int getLastColumn() {
        // A column holding a null-valued cell still counts.
        return cells.isEmpty() ? -1 : ((Integer) cells.lastKey()).intValue();
    }

    Cell getCell(int col) {
        // null where no cell was set; Sheet.getCell turns that into an empty cell.
        return (Cell) cells.get(new Integer(col));
    }
}
