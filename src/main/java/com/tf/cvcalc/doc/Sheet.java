package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.base.util.Cell;

import java.util.TreeMap;

/**
 * A worksheet: its rows (0-based), each holding the cells that have been set.
 */
public class Sheet {
    /**
     * Cell's value is final, so this one instance serves every unset position.
     */
    private static final Cell EMPTY_CELL = new Cell(null);

    private final TreeMap rows = new TreeMap();

    /**
     * Sets the value of a cell: a Double, String, Boolean, ErrorValue, or null for a cell that
     * exists but holds no value.
     */
    public void setCellValue(int row, int col, Object value) {
        setCell(row, col, new Cell(value));
    }

    public void setCell(int row, int col, Cell cell) {
        // The row is created on first use; any cell already at that column is replaced.
        createRow(row).cells.put(new Integer(col), cell);
    }

    public void setRowHidden(int row, boolean hidden) {
        createRow(row).hidden = hidden;
    }

    private Row createRow(int row) {
        Row r = (Row) rows.get(new Integer(row));
        if (r == null) {
            r = new Row();
            rows.put(new Integer(row), r);
        }
        return r;
    }

    /**
     * @return the row, or an empty row where none is set
     */
    public Row getRow(int row) {
        Row r = (Row) rows.get(new Integer(row));
        // A fresh row is returned, not stored, so reading never adds rows and changes to it are
        // lost.
        return r == null ? new Row() : r;
    }

    /**
     * @return the cell, or an empty cell where none is set
     */
    public Cell getCell(int row, int col) {
        Cell cell = getRow(row).getCell(col);
        return cell == null ? EMPTY_CELL : cell;
    }

    public Object getCellValue(int row, int col) {
        return getCell(row, col).getValue();
    }

    public Object getValueAt(int row, int col) { return getCellValue(row, col); }

    public boolean isBlank(Cell cell) {
        return cell.isBlank();
    }

    /**
     * @return the last row holding a cell, -1 for a sheet with no cells
     */
    public int getLastRow() {
        // Counts rows made only by setRowHidden or holding null-valued cells.
        return rows.isEmpty() ? -1 : ((Integer) rows.lastKey()).intValue();
    }

    public int getMaxRow() { return getLastRow(); }

    public int getLastRowIndex() { return getLastRow(); }

    public boolean isRowHidden(int row) {
        // A row never set reads as not hidden.
        return getRow(row).hidden;
    }

    public boolean isCellDefined(int row, int col) {
        // True even for a cell set to null, where isEmptyCell is also true.
        return getRow(row).getCell(col) != null;
    }

    public boolean isEmptyCell(int row, int col) {
        return getCell(row, col).isEmpty();
    }

    public boolean isCellEmpty(int row, int col) { return isEmptyCell(row, col); }

    public boolean isNumberCell(int row, int col) {
        return getCell(row, col).isNumber();
    }

    public boolean isNonNumeric(int row, int col) {
        // Empty, text, boolean and error cells are all non-numeric.
        return !isNumberCell(row, col);
    }

    public boolean isTextCell(int row, int col) {
        return getCell(row, col).isText();
    }

    public boolean isBooleanCell(int row, int col) {
        return getCell(row, col).isBoolean();
    }

    public boolean isErrorCell(int row, int col) {
        return getCellValue(row, col) instanceof ErrorValue;
    }

    public double getNumber(int row, int col) {
        // Call only where isNumberCell holds; otherwise the cast throws.
        return getCell(row, col).getNumber();
    }

    public double getNumericValue(int row, int col) { return getNumber(row, col); }

    public boolean getBoolean(int row, int col) {
        // Call only where isBooleanCell holds; otherwise the cast throws.
        return getCell(row, col).getBoolean();
    }

    public byte getError(int row, int col) {
        // Call only where isErrorCell holds; otherwise the cast throws.
        return ((ErrorValue) getCellValue(row, col)).getCode();
    }
}
