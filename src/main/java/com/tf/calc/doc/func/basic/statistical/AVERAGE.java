/*
 * Computes the arithmetic mean in one of two ways: from the double[] of values that compute
 * receives, or, through averageCells, from the cells of a set of ranges by dividing SUM.sumRange
 * by COUNT.countCells.
 */
package com.tf.calc.doc.func.basic.statistical;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.func.basic.math.SUM;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;

public class AVERAGE extends BaseFunction {

    /**
     * Constructor.
     * 
     */
    public AVERAGE() {
        super();
        defaultCode = 1;
        setClassCode((byte) 102);
        setSubCode((byte) 1);
    }

    public int[] getArgTypes() {
        // value list
        return new int[] { 6 };
    }

    public int getArgCount() {
        return 1;
    }

    public boolean isVolatile() {
        return false;
    }

    protected final Object compute(EvalContext ctx, Object[] argList, int nsheet, int nrow, int ncol) {
        try {
            double[] params = (double[]) argList[0];
            return new Double(average(params));
        } catch (FormulaException ex) {
            return new ErrorValue(ex.getErrorCode());
        }
    }

    /**
     * @param params
     * @return the arithmetic mean of the values
     * @throws FormulaException
     */
    //CLOVER:OFF
    static public double average(double[] params) throws FormulaException {
        // An empty array gives error code 1 and an infinite or NaN mean gives code 5; for example,
        // {2, 4, 9} yields 15 / 3 = 5.
        double sum = 0.0;

        for (int i = 0; i < params.length; i++)
            sum += params[i];

        if (params.length == 0) {
            throw new FormulaException((byte) 1);
        }

        double result = sum / params.length;
        if (Double.isInfinite(result) || Double.isNaN(result))
            throw new FormulaException((byte) 5);

        return result;
    }
    
	static public double averageCells(Sheet sheet, CellRange[] ranges)
    {
        // countCells returns a double, so the division is done in floating point: with no numeric
        // cells it yields NaN or infinity instead of throwing.
        return SUM.sumRange(sheet, ranges) / COUNT.countCells(sheet, ranges);
    }

    //CLOVER:ON
}
