package com.tf.calc.doc;

import com.tf.cvcalc.base.format.FormatSettings;

import java.util.Vector;

/**
 * The workbook a formula is evaluated in: its sheets, its date system and its settings. The
 * context answers as the book, the document and the formula inspector itself.
 */
public class EvalContext {
    private final Vector sheets = new Vector();
    private final FormatSettings settings = new FormatSettings();
    private boolean date1904;

    /**
     * Adds a sheet at the next index.
     */
    public DataSheet addSheet() {
        DataSheet sheet = new DataSheet();
        sheets.addElement(sheet);
        return sheet;
    }

    public DataSheet getSheet(int sheetIndex) {
        return (DataSheet) sheets.elementAt(sheetIndex);
    }

    public EvalContext getBook() {
        return this;
    }

    public EvalContext getDocument() {
        return this;
    }

    public EvalContext getFormulaInspector() {
        return this;
    }

    public FormatSettings getSettings() {
        return settings;
    }

    /**
     * @return true for the 1904 date system, where serial 0 is 1904-01-01
     */
    public boolean isDate1904() {
        return date1904;
    }

    public void setDate1904(boolean date1904) {
        this.date1904 = date1904;
    }

    /**
     * @return false: references are written in the A1 style
     */
    public boolean isR1C1Reference() {
        return false;
    }

    /**
     * Tells whether BIFF8 formula tokens call SUBTOTAL (a tFuncVar token for function 344).
     */
    public boolean hasSubtotal(byte[] formula) {
        throw new UnsupportedOperationException();
    }
}
