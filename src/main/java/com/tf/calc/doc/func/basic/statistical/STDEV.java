package com.tf.calc.doc.func.basic.statistical;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.func.basic.math.SUM;
import com.tf.calc.doc.func.NumericArgs;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.func.standard.math.SUMSQ;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * This function the sample standard deviation of the given data
 * std(X)=sqrt (1/(m-1)* sum (X^2-m* (avg (X))^2))=var(x)^1/2
 */
public class STDEV extends BaseFunction {
    public STDEV() {
        defaultCode = 1;

        setClassCode((byte) (5));
        setSubCode((byte) (1));
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tf.calc.doc.func.BaseFunction#getArgTypes()
     */
    public int[] getArgTypes() {
        return new int[] { 6 };
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tf.calc.doc.func.BaseFunction#getArgCount()
     */
    public int getArgCount() {
        return 1;
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tf.calc.doc.func.BaseFunction#isVolatile()
     */
    public boolean isVolatile() {
        return false;
    }


    /**
     * @param ctx
     * @param rt
     * @param sheetIndex
     * @param unused1
     * @param unused2
     * @return
     */
    protected final Object compute(EvalContext ctx, Object[] rt, int sheetIndex, int unused1,
            int unused2) {
        try {
            double[] inputArgs =
                    new NumericArgs(ctx, sheetIndex, (Object[]) rt[0], 0, 0).getValues();
            return new Double(stdev(inputArgs));
        } catch (FormulaException ex) {
            return new ErrorValue(ex.getCode());
        }
    }


    /**
     * Return the unbiased sample standard deviation of the given data set.
     * The definition of stdv(sample) if nearly the same as stdvp(population) function.
     * <p>
     * d = std(x - E(x)); v = d^2; v2 = E (v); result = sqrt (v2 *n/(n-1)). s = sqrt ( var( x) *
     * n/(n - 1) ) where n is length of data and var (x) is E(x - E(x))^2. s=sqrt
     * (n*sumsq(Data)/(n(n-1))-(sum(Data)^2)/(n(n-1)))
     * 
     * @param data double[]
     * 
     * @return double
     * 
     * @throws FormulaException if there are fewer than two values or the result is not finite
     */
    public static synchronized double stdev(double[] data) throws FormulaException {
        double sum;
        double sumsq;
        double result;

        sum = SUM.sumValues(data);
        sumsq = SUMSQ.sumOfSquares(data);

        // With n equal to 0 or 1, the divisor n(n-1) is zero, so the method throws instead of
        // dividing.
        if ((data.length * (data.length - 1)) == 0) {
            throw new FormulaException((byte) 1);
        }

        // The sample formula sqrt((n*sumsq - sum^2) / (n(n-1))) is used. For example, {2,4} gives
        // (2*20-36)/2 = 2, and the square root is about 1.414. A numerator a little below 0 by
        // rounding (equal values) is 0.
        result = Math.sqrt(Math.max(0, (data.length * sumsq) - (sum * sum)) / (data.length * (data.length - 1.0)));

        // NaN or infinite results, from overflow, are reported as code 1.
        if (Double.isInfinite(result) ||
                Double.isNaN(result))
            throw new FormulaException((byte) 1);

        return result;
    }
}
