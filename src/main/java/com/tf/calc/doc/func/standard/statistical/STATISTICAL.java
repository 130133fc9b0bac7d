/*
 * Forwards a number test and a number read for one cell of the given DataSheet, adding no logic of
 * its own.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.doc.DataSheet;

/**
 * Cell access shared by the statistical functions.
 */
public class STATISTICAL {
    public static boolean isNumberCell(DataSheet sheet, int row, int col) {
        return sheet.isNumberCell(row, col);
    }

    public static double getCellNumber(DataSheet sheet, int row, int col) {
        return sheet.getNumber(row, col);
    }
}
