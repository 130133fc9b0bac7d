/*
 * Finds the lookup value in the first column of a table and returns the value in the requested
 * column of the same row. compute resolves each argument, reading single cells and ranges through
 * the context's sheets with MATCH and HLOOKUP helpers, and then calls lookup. lookup runs MATCH's
 * exact or approximate-ascending search on the first column and reads the cell at the 1-based row
 * that search returns. Bad arguments are returned as ErrorValue objects.
 */
package com.tf.calc.doc.func.basic.lookup;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetRange;

/**
 * VLOOKUP(lookup_value,table_array,col_index_num,range_lookup)
 * 
 * Searches for a value in a range of cells, and then returns a value in the same 
 * row from another column in the range.
 */
public class VLOOKUP extends BaseFunction {

    public VLOOKUP() {
        defaultCode = 1;
        setClassCode((byte)58);
        setSubCode((byte)23);
    }

    /**
     * By argument index the defaults are NULL_VALUE for the column index, FALSE for the
     * range-lookup flag, and ERR_NA for the rest.
     */
    public Object getDefaultValue(int i) {
        switch (i) {
            case 2:
                return NULL_VALUE;
            case 3:
                return FALSE;
            default:
                return ERR_NA;
        }
    }

    public int[] getArgTypes() {
        return new int[] { 1,
                           3,
                           3,
                           1
        };
    }

    public int getArgCount() {
        return 1;
    }

    /**
     * @return  : true
     */
    public boolean isVolatile() {
        return true;
    }

    protected final Object compute(EvalContext ctx, Object[] args, int blockSheetIndex, int blockRowIndex, int blockColIndex) {
        // a parameter
        Object lookupValue = null;
        Object[][] matrix = null;
        int columIndex = 1;
        boolean rangeLookup = true;

        try {
            Object first = args[0];
            if (first instanceof FormulaException) {
                return new ErrorValue(((FormulaException)first).getErrorCode());
            }
            
            // Only Double and Boolean pass through as literal lookup values, so any other Number
            // type reaches the final else and gives error code 2.
            if (first instanceof Double || first instanceof Boolean) {
                lookupValue = first;
            } else if (first instanceof String) {
                if (((String)first).trim().length() == 0) return new ErrorValue((byte)6);
                lookupValue = first;
            } else if (first instanceof CellRange) {
                CellRange cellRef = (CellRange)first;
                if (!cellRef.isValid()) {
                    return new ErrorValue((byte)2);
                }
                // A reference uses its top-left cell, read from its start sheet if it names one
                // and from the formula's sheet otherwise, and an empty cell counts as 0.
                int sheetIndex = blockSheetIndex;
                if (first instanceof SheetRange) {
                    sheetIndex = ((SheetRange)first).getStartSheet();
                }
                Sheet sheet = ctx.getSheet(sheetIndex);
                lookupValue = sheet.getCellValue(cellRef.getStartRow(), cellRef.getStartCol());
                lookupValue = MATCH.nullToZero(lookupValue);
            } else if (first instanceof ErrorValue) {
                return (ErrorValue)first;
            } else {
                return new ErrorValue((byte)2);
            }

            // b parameter
            Object second = args[1];
            if (second instanceof FormulaException) {
                return new ErrorValue(((FormulaException)second).getErrorCode());
            }
            if (second instanceof Object[][]) {
                matrix = (Object[][])second;
            } else if (second instanceof CellRange) {
                matrix = MATCH.getRangeValues(ctx, (CellRange)second, blockSheetIndex);
            } else if (second instanceof ErrorValue) {
                return (ErrorValue)second;
            } else {
                return new ErrorValue((byte)2);
            }
            
            // c parameter
            Object third = args[2];
            if (third == null) return new ErrorValue((byte)2);
            if (third instanceof CellRange) {
                CellRange cellRef = (CellRange)third;
                if (!cellRef.isValid()) {
                    return new ErrorValue((byte)3);
                }
                int sheetIndex = blockSheetIndex;
                if (third instanceof SheetRange) {
                    sheetIndex = ((SheetRange)third).getStartSheet();
                }
                Sheet sheet = ctx.getSheet(sheetIndex);
                // A column index given as a reference is converted from its top-left cell by
                // HLOOKUP.toIndex.
                columIndex = HLOOKUP.toIndex(sheet, sheet.getCell(cellRef.getStartRow(), cellRef.getStartCol()));    
            } else if (third instanceof Double) {
                columIndex = toInt((Double)third);
            }
            
            // If the third argument is neither a reference nor a Double, the column index stays 1.
            // Width is checked against the first row only, so a 3-column table with index 4 gives
            // error code 3.
            if (columIndex < 1) {
                return new ErrorValue((byte)2);
            } else if (matrix.length == 0 || columIndex > matrix[0].length) {
                return new ErrorValue((byte)3);
            }
            // With three arguments the search is approximate; a numeric fourth argument means true
            // when non-zero, and any other fourth argument is read as a Boolean.
            if (args.length == 4 ) {
                rangeLookup = args[3] instanceof Number ? ((Number)args[3]).doubleValue() != 0
                        : ((Boolean)args[3]).booleanValue();
            }
            
            return lookup(lookupValue, matrix, columIndex, rangeLookup);
        } catch (FormulaException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }
    
    public static final Object lookup(Object lookupValue, Object[][] matrix, int columIndex, boolean rangeLookup)
    throws FormulaException {
        // Copying the first column into an n-by-1 array makes MATCH walk it top to bottom, so the
        // returned position is a 1-based row number.
        Object[][] data = new Object[matrix.length][1];
        for (int j=0; j<matrix.length; j++) {
            data[j][0] = matrix[j][0];
        }
        
        int index = -1;
        // For rows {10,a},{20,b},{30,c}, looking up 20 exactly in column 2 makes findExactMatch
        // return 2, and matrix[1][1] gives b. If nothing matches, a code 6 exception is thrown,
        // and compute turns it into an ErrorValue.
        if (rangeLookup) {
            index = MATCH.findApproxAscending(lookupValue, data);
        } else {
            index = MATCH.findExactMatch(lookupValue, data);
        }

        // Any exception while reading or converting the chosen cell returns null rather than an
        // error value.
        try {
            return HLOOKUP.blankToZero(matrix[index-1][columIndex-1]);
        } catch (Exception e) {
            return null;
        }
    }
}
