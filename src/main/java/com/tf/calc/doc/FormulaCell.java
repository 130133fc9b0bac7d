package com.tf.calc.doc;

import com.tf.cvcalc.base.util.Cell;

/**
 * A cell holding a formula: its last value and the formula's BIFF8 token bytes.
 */
public class FormulaCell extends Cell {
    private final byte[] formulaBytes;

    public FormulaCell(Object value, byte[] formulaBytes) {
        super(value);
        // The array is kept as given and not copied, so getFormulaBytes hands back the same array.
        this.formulaBytes = formulaBytes;
    }

    public byte[] getFormulaBytes() {
        return formulaBytes;
    }

    public boolean isFormula() {
        return true;
    }
}
