package com.tf.calc.doc.func.basic.math;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellIterator;
import com.tf.cvcalc.doc.CellIterators;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * Adds all the arguments, ranges or constants.
 */
public class SUM extends BaseFunction {
    /**
     * create an instance of this function.
     */
    public SUM() {
        defaultCode = 1;
        setClassCode( (byte) 4);
        setSubCode( (byte) 1);
    }
    /**
     * return the argument types of this function.
     */
    public int[] getArgTypes() {
        return new int[] {6};
    }
    /**
     * return the fixed argument count of this function.
     */
    public int getArgCount() {
        return 1;
    }

    public boolean isVolatile()
    {
        return false;
    }


    /**
     * compute the sum of the arguments excepts empty cell.
     * @param context
     * @param parameters parameters
     * @param sheetIndex a sheet index
     * @param row a row index
     * @param col a column index
     * @return a result value.
     */
    protected final Object compute(EvalContext context, Object[] parameters, int sheetIndex, int row, int col) {
        try {
            // The single argument must already be a flattened double array; there is no per-range
            // handling at this point.
            double values[] = (double[])parameters[0];
            return new Double( sumValues( values));
        } catch (FormulaException e) {
            return new ErrorValue(e.getCode());
        }
    }

    public static double sumValues( double[] values) throws FormulaException {
        double result = 0;
        for( int i = 0; i< values.length; i++) {
            // Any comparison with NaN is true under !=, so this test never filters anything out,
            // and a NaN value reaches the sum.
            if( values[i] != Double.NaN) {
                result += values[i];
            }
        }
        // Overflow or a NaN in the input makes the total infinite or NaN, which is reported as
        // code 5.
        if (Double.isInfinite( result) || Double.isNaN(result)) {
            throw new FormulaException((byte) 5);
        }
        return result;
    }

    public static double sumRange(Sheet sheet, CellRange[] refs) {
        double s = 0;
        
        // A null reference list gives 0 instead of failing in the iterator.
        if (refs == null) {
            return s;
        }
        
        CellIterator iterator = CellIterators.iterate(sheet, refs);
        while (iterator.hasNext()) {
            Cell c = iterator.next();
            // Only numeric cells add to the total; text, empty and error cells are skipped without
            // raising an error.
            if (c.isNumber()) {
                s += c.getNumberValue();
            }
        }
        return s;
    }
}
