package com.tf.calc.doc;

import com.tf.cvcalc.base.format.FormatSettings;

import java.util.Vector;

/**
 * The workbook a formula is evaluated in: its sheets, its date system and its settings. The
 * context answers as the book, the document and the formula inspector itself.
 */
public class EvalContext {
    /**
     * A sheet's position in the vector is its sheet index. Sheets are only ever appended.
     */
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

    /**
     * @return the sheet, or null for an index that names no sheet (-1 for a 3-D range)
     */
    public DataSheet getSheet(int sheetIndex) {
        return sheetIndex >= 0 && sheetIndex < sheets.size()
            ? (DataSheet) sheets.elementAt(sheetIndex) : null;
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
     * Tells whether BIFF8 formula tokens call SUBTOTAL (a tFuncVar token for function 344). The
     * tokens are walked one by one, so constant bytes are never read as tokens; an unknown token
     * ends the walk.
     */
    public boolean hasSubtotal(byte[] formula) {
        int i = 0;
        // An empty formula has no tokens and gives false.
        while (i < formula.length) {
            int ptg = formula[i] & 0xFF;
            // The reference (0x2X), value (0x4X) and array (0x6X) classes share one size.
            if (ptg >= 0x40 && ptg < 0x80) {
                // For example, 0x42 and 0x62 both become 0x22, and 0x41 becomes 0x21.
                ptg = (ptg & 0x1F) | 0x20;
            }
            // Tokens from 0x3E up, including every byte 0x80 and above, have no entry and end the
            // walk with false.
            int size = ptg < PTG_SIZES.length ? PTG_SIZES[ptg] : -1;
            if (size < 0) {
                return false;
            }
            // Byte i+1 is the argument count. Bytes i+2 and i+3 hold the function number
            // little-endian, with bit 15 masked off; 344 is 0x158. Because of the remapping above,
            // the value and array forms match too.
            if (ptg == 0x22 && ((formula[i + 2] & 0xFF) | (formula[i + 3] & 0x7F) << 8) == 344) {
                return true;
            }
            // For example, a 3-character tStr with flag bit 0 set adds 6 bytes to its base size of
            // 2. A tAttrChoose with count 2 adds 6 bytes to its base of 3.
            if (ptg == 0x17) {
                // tStr: the characters follow, two bytes each when bit 0 of the flags is set
                size += (formula[i + 1] & 0xFF) * ((formula[i + 2] & 1) + 1);
            } else if (ptg == 0x19 && (formula[i + 1] & 0x04) != 0) {
                // tAttrChoose: a jump table of count + 1 words follows
                size += 2 * (((formula[i + 2] & 0xFF) | (formula[i + 3] & 0xFF) << 8) + 1);
            }
            // The 1 is the token byte itself.
            i += 1 + size;
        }
        return false;
    }

    /** Bytes after each token 0x00-0x3D, -1 for an unknown token; tStr and tAttr have more. */
    private static final int[] PTG_SIZES = {
        -1, 4, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,     // 0x00 tExp tTbl, operators
        0, 0, 0, 0, 0, 0, 0, 2, -1, 3, -1, -1, 1, 1, 2, 8,  // 0x10 tStr tAttr tErr tBool tInt tNum
        7, 2, 3, 4, 4, 8, 6, 6, 6, 2, 4, 8, 4, 8, -1, -1,   // 0x20 tArray .. tAreaN
        -1, -1, -1, -1, -1, -1, -1, -1, -1, 6, 6, 10, 6, 10 // 0x30 tNameX .. tAreaErr3d
    };
}
