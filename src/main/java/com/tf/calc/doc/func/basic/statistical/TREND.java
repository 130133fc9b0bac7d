package com.tf.calc.doc.func.basic.statistical;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.func.MatrixMath;
import com.tf.calc.doc.func.standard.statistical.LINEST;
import com.tf.calc.doc.func.standard.statistical.Statistics;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * TREND function.
 */
public class TREND extends BaseFunction {

	public TREND() {
		defaultCode = 1;
		setClassCode((byte) 68);
		setSubCode((byte) 32);
	}
	
	/**
	 * Position 0 (known_y) defaults to ERR_VALUE, positions 1 and 2 (known_x, new_x) to
	 * NULL_VALUE, and every later position to TRUE.
	 */
	public Object getDefaultValue(int pos) {
		if (pos == 0)
			return ERR_VALUE;
		if (pos == 1)
			return NULL_VALUE;
		if (pos == 2)
			return NULL_VALUE;
		return TRUE;
	}

	@Override
	public int[] getArgTypes() {
		return new int[] { 3, 3, 3, 3 };
	}

	@Override
	public int getArgCount() {
		return 2;
	}

	@Override
	public boolean isVolatile() {
		return false;
	}

	// orientation of known_y as reported by Statistics.getOrientation (0, 1 or other)
	static int dataOrientation;

	// set when the result has to be transposed
	static boolean transposeResult = false;

	/**
	 * Shared static state (dataOrientation, transposeResult) is written during evaluation, in
	 * checkArgs, which is synchronized so that concurrent TREND calls do not see each other's.
	 */
	protected final Object compute(EvalContext pContext, Object[] args, int sheetIndex, int row, int col) {

		// Any FormulaException raised by a step below is returned as an ErrorValue carrying the
		// same code.
		try {

			LINEST.validateArgs(args, false);
			LINEST.prepareArgs(args);

			args = normalizeArgs(LINEST.toDoubleArgs(args));

			return toDoubleMatrix(args);

		} catch (FormulaException e) {
			return new ErrorValue(e.getErrorCode());
		}
	}
	
	/**
	 * Computes the trend values and converts them to a double matrix.
	 */
	public static final double[][] toDoubleMatrix(Object[] pData) throws FormulaException {
		// checkArgs returns Number cells; the result width is taken from the first row, so rows
		// are assumed to be equally long.
		Object[][] data = (Object[][]) checkArgs(pData);
		
		double[][] result = new double[data.length][data[0].length];
		
		for (int i = 0; i < data.length; i++)
			for (int j = 0; j < data[0].length; j++)
				result[i][j] = ((Number) data[i][j]).doubleValue();
		
		return result;
	}
	
	/**
	 * Fills in missing arguments and aligns known_y and known_x.
	 */
	public static final Object[] normalizeArgs(Object[] args) throws FormulaException {

		Double known_y[][] = null;

		Double known_x[][] = null;

		Double new_x[][] = null;

		Boolean constant = null;

		known_y = (Double[][]) args[0];
		if ((args.length >= 2) && (args[1] != null)) {
			known_x = (Double[][]) args[1];
		}
		if ((args.length >= 3) && (args[2] != null)) {
			new_x = (Double[][]) args[2];
		}
		if ((args.length >= 4) && (args[3] != null)) {
			constant = (Boolean) args[3];
		}

		// A known_y with more than one column is reshaped by LINEST.toColumn, so later steps can
		// use its row count as the number of points.
		if (known_y[0].length != 1) {
			known_y = LINEST.toColumn(known_y);
		}
		// If known_x's row count differs from known_y's, known_x is transposed; for example, a 1x3
		// known_x against a 3x1 known_y becomes 3x1.
		if (known_x != null && known_y.length != known_x.length) {
			known_x = LINEST.transposeMatrix(known_x);
		}

		if ((known_x == null) && (new_x == null)) {
			known_x = LINEST.sequence(known_y.length);
			new_x = LINEST.sequence(known_y.length);
		}

		if (known_x == null) {
			known_x = LINEST.sequence(known_y.length);
		}
		// When only new_x is missing it refers to the same array as known_x, so the predictions
		// are made at the known x values.
		if (new_x == null) {
			new_x = known_x;
		}

		if (constant == null) {
			constant = new Boolean(true);
		}

		return new Object[] { known_y, known_x, new_x, constant };
	}

	/**
	 * Validates the arguments and computes the trend values.
	 */
	public static synchronized Object checkArgs(Object[] args) throws FormulaException { 

		Object[][] dummyNewXs = new Object[1][1];

		// Each matrix argument is checked for numeric content, and a failure throws with its own
		// code before any shared state is written.
		if (!Statistics.isValidArg(args[0]))
			throw new FormulaException((byte) 5);

		if (Statistics.toNumberMatrix((Object[][]) args[0]) == null) 
			throw new FormulaException((byte) 2);

		if (args[1] instanceof Double) {
		}
		if (!(args[1] instanceof Double)) {
			if (Statistics.toNumberMatrix((Object[][]) args[1]) == null)
				throw new FormulaException((byte) 2);
		}

		// wrap a single new_x value into a 1x1 matrix
		if (args[2] instanceof Integer) {
			 
			dummyNewXs = new Object[1][1];
			dummyNewXs[0][0]=args[2];
			args[2] = dummyNewXs;
		}

		if (!(args[2] instanceof Double)) {
			if (Statistics.toNumberMatrix((Object[][]) args[2]) == null)
				throw new FormulaException((byte) 2);
		} else {
			dummyNewXs = new Object[1][1];
			dummyNewXs[0][0]=args[2];
			args[2] = dummyNewXs; 
		}

		// dataOrientation must be set before isCompatible runs, because isCompatible reads it to
		// decide whether to compare columns or rows.
		dataOrientation = Statistics.getOrientation((Object[][])args[0]);
		// a new_x lying across the data (a row of x for one x column) is turned along it
		if (!isCompatible((Object[][]) args[1], (Object[][]) args[2]))
			throw new FormulaException((byte) 3);
		// transposeResult was set by isCompatible; new_x is turned to lie along the data before
		// the coefficients are applied.
		if (transposeResult)
			args[2] = MatrixMath.transposeObjects((Object[][]) args[2], dataOrientation);

		if (dataOrientation == 0) {
			int n = ((Object[][])args[0]).length;
		} else if (dataOrientation == 1) {
			int n = ((Object[][])args[0])[0].length; 
		} else {
			int n = 
				((Object[][])args[0]).length * 
				((Object[][])args[0])[0].length;

		}
		
		Object[][] returnValue = null;
		// An index overrun from mismatched shapes becomes code 3. The finally block clears
		// transposeResult even on failure, so a failing call cannot make the next call transpose.
		try {
			returnValue = computeTrend(args);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new FormulaException((byte) 3);
		} finally {
			transposeResult = false;
		}

		// A null result, which computeTrend returns when it gets no coefficients or non-numeric
		// new_x, throws code 4.
		if (returnValue == null || returnValue[0] == null) {
			throw new FormulaException((byte) 4);
		}
		return returnValue;
	}

	/**
	 * For column data, known_x and new_x must have equal column counts; for other orientations
	 * they must have equal row counts. A single-column or single-row known_x paired with a new_x
	 * of the other orientation is accepted and sets transposeResult; for example, a 5x1 known_x
	 * with a 1x3 row new_x sets it.
	 */
	private static boolean isCompatible(Object[][] a, Object[][] b) {
		
		if (dataOrientation == 0) {
			if(a[0].length ==1 && Statistics.getOrientation(b)==1) {
				transposeResult = true;
				return true;
				
			} else if (a[0].length == b[0].length) {
				return true;
			}
		} else { 
			if(a.length ==1 && Statistics.getOrientation(b)==0) {
				transposeResult = true;
				return true;
				
			}else if (a.length == b.length) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Computes the predicted values for new_x using the regression coefficients.
	 */
	private static Object[][] computeTrend(Object[] args) {
		Object[][] returnValue = null;
		boolean constant = ((Boolean) args[3]).booleanValue();
		
		// The intercept is expected in the last coefficient, which is where predictValues reads
		// it.
		double[] a = Statistics.regressionCoefficients(args, dataOrientation, ((Boolean) args[3]).booleanValue());
		if (a == null) {
			return null;
		}
		double[][] newXs = Statistics.toNumberMatrix((Object[][]) args[2]);
		if (newXs == null) {
			return null;
		}

		Object[][] b =  ((Object[][]) args[2]);

		// 0: column, 1: row, 2: matrix layout of new_x
		switch (Statistics.getOrientation(b)) {
		case 0: {
			returnValue = trendColumn(a, newXs, constant);
			break;
		}
		case 1: {
			// with the data in a column, a row of new_x is one point
			returnValue = dataOrientation == 0 ? trendColumn(a, newXs, constant) : trendRow(a, newXs, constant);
			break;
		}
		case 2: {
			returnValue = trendMatrix(a, newXs, constant);
			break;
		}
		}
		return returnValue;
	}

	private static Object[][] trendRow(double[] a, double[][] newXs, boolean constant) {
		
		// Makes one prediction per column of new_x and packs them into a single 1xn row.
		Object[]predictValues = predictValues(newXs[0].length,a,newXs,constant);
		Object[][]returnValue=new Object[1][predictValues.length];
		returnValue[0]=predictValues;
		if(transposeResult)
			returnValue = MatrixMath.transposeObjects(returnValue, 0);
		return returnValue;
	}

	private static Object[][] trendColumn(double[] a, double[][] newXs, boolean constant) {
		 
		// Makes one prediction per row of new_x and returns them as an nx1 column, transposed when
		// transposeResult is set.
		Object[][]returnValue=Statistics.toColumnMatrix(predictValues(newXs.length,a,newXs,constant));
		if(transposeResult)
			returnValue = MatrixMath.transposeObjects(returnValue, 1);
		return returnValue;
	}

	private static Object[][] trendMatrix(double[] a, double[][] newXs, boolean constant) {
		// one prediction per row of new_x, as a column
		return trendColumn(a, newXs, constant);
	}
	
	/**
	 * Each value starts from the intercept, or 0 without a constant, and adds coefficient times x.
	 * For column data it sums across row i, rounding each product and the running total. Otherwise
	 * it sums down column i, rounding only the products. Example with column data: a = {2, 1},
	 * constant true, new_x row {3} gives 1 + 2*3 = 7.
	 */
	private static Object[] predictValues(int n,double[] a, double[][] newXs, boolean constant) {
		Double[] returnValue = new Double[n];
		for (int i = 0; i < n; i++) {
			double value = (constant) ? a[a.length - 1] : 0.0d;

			if (dataOrientation == 0) {
				for (int j = 0; j < newXs[0].length; j++)
					value = Statistics.round(value + Statistics.round(a[j] * newXs[i][j]));
			} else {
				for (int j = 0; j < newXs.length; j++)
					value += Statistics.round(a[j] * newXs[j][i]);
			}
			returnValue[i] = new Double(value);
		}		
		return returnValue;
	}
	
	/**
	 * Transposes the value according to dataOrientation if requested and resets the flag.
	 */
	private static Object[][] applyTranspose(Object[][] value) {

		// The flag is cleared before transposing; with the flag set and an orientation other than
		// 0 or 1, the method returns null.
		Object[][] returnValue = null;
												
		if (transposeResult) {
			transposeResult = false;
			if (dataOrientation == 0) {
				returnValue = MatrixMath.transposeObjects(value, 0);
				
			} else if( dataOrientation == 1) {
				returnValue = MatrixMath.transposeObjects(value, 1);
			}
		} else {
			returnValue = value;
		}
		return returnValue;
	}

}
