/*
 * Computes the sample variance of the numbers that NumericArgs collects from the argument. It uses
 * (n·Σx² − (Σx)²) / (n(n−1)), with the numerator clamped at zero so rounding cannot make it
 * negative.
 */
package com.tf.calc.doc.func.basic.statistical;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.func.NumericArgs;
import com.tf.calc.doc.func.basic.math.SUM;
import com.tf.calc.doc.func.standard.math.SUMSQ;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * VAR function (sample variance).
 */
public class VAR extends BaseFunction {
	public VAR() {
		defaultCode = 1;
		setClassCode((byte) 98);
		setSubCode((byte) 1);
	}

	public int[] getArgTypes() {
		return new int[] { 6 };
	}

	public int getArgCount() {
		return 1;
	}

	public boolean isVolatile() {
		return false;
	}

	protected final Object compute(EvalContext pContext, Object[] args, int sheetIndex, int row, int col) {

		try {

			NumericArgs num = new NumericArgs(pContext, sheetIndex, (Object[]) args[0], 0, 0);

			double[] dat = num.getValues();
			return new Double(sampleVariance(dat));
		} catch (FormulaException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}

	/**
	 * Computes the sample variance.
	 */
	public static final synchronized double sampleVariance(double[] dat) throws FormulaException {
		double sx = SUM.sumValues(dat);
		double sxx = SUMSQ.sumOfSquares(dat);
		// Zero or one value makes this denominator 0 and throws code 1; for example, {1,2,3} gives
		// sx=6, sxx=14 and (42−36)/6 = 1.
		double denomTemp = dat.length * (dat.length - 1.0);
		if (denomTemp == 0)
			throw new FormulaException((byte) 1);

		double ans = Math.max(0, dat.length * sxx - sx * sx) / denomTemp;
		// Overflow in the sums yields an infinite or NaN result, which is reported as code 5.
		if (Double.isInfinite(ans) || Double.isNaN(ans))
			throw new FormulaException((byte) 5);
		return ans;
	}

}
