package com.tf.calc.doc;

import com.tf.cvcalc.doc.Sheet;

/**
 * A sheet of a workbook held by an EvalContext.
 */
public class DataSheet extends Sheet {
    public boolean isEmptyCellAt(int row, int col) {
        return isEmptyCell(row, col);
    }

    public boolean isBlankCellAt(int row, int col) {
        // Asks the cell itself, while isEmptyCellAt asks the sheet.
        return getCell(row, col).isBlank();
    }
}
