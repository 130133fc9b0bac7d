package com.tf.calc.doc.func.basic.statistical;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.func.NumericArgs;
import com.tf.calc.doc.func.standard.statistical.QSORT;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.formula.ErrorValue;

import java.util.Vector;

/**
 * The FREQUENCY class computes how often values occur within an array of values, and then returns a
 * vertical array of numbers.
 */
public final class FREQUENCY extends BaseFunction {
    public FREQUENCY() {
        defaultCode = 1;
        defaultValue = ERR_VALUE;

        setClassCode((byte) (90));
        setSubCode((byte) (26));
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tf.calc.doc.func.BaseFunction#getArgTypes()
     */
    public int[] getArgTypes() {
        return new int[] { 3, 3 };
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tf.calc.doc.func.BaseFunction#getArgCount()
     */
    public int getArgCount() {
        return 2;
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
     * Empty bins are replaced by a single 0, so the result always has at least two rows; empty
     * data counts nothing. Errors raised while reading the arguments are returned as an
     * ErrorValue with the same code.
     */
    protected final Object compute(EvalContext ctx, Object[] rt, int sheetIndex, int unused1,
            int unused2) {
        double[] data;
        double[] bins;

        try {
            data = new NumericArgs(ctx, sheetIndex, rt[0], 0, NumericArgs.FLAG_BIT_14).getValues();

            bins = new NumericArgs(ctx, sheetIndex, rt[1], 0, NumericArgs.FLAG_BIT_14).getValues();
            if (bins.length == 0) {
                bins = new double[] { 0 };
            }

            return frequency(data, bins);
        } catch (FormulaException ex) {
            return new ErrorValue(ex.getCode());
        }
    }


    /**
     * Calculates a frequency distribution of the data over the given bins.
     * 
     * @param data The input data
     * @param bins The upper bounds of the bins
     * 
     * @return The counts for each of the bins, plus one for the values above the last bin
     * 
     * @throws FormulaException if a count is not a finite number
     */
    public final double[][] frequency(double[] data, double[] bins) throws FormulaException {
        double[] inputBins;
        double[] outputBins;
        double[] sortedBins;
        double[] binCounts;

        inputBins = copyArray(bins);
        outputBins = uniqueValues(bins);

        sortedBins = uniqueValues(inputBins);
        QSORT.sort(sortedBins);

        binCounts = new double[sortedBins.length + 1];

        for (int valueIndex = 0; valueIndex < data.length; valueIndex++) {
            // Values above the largest bin go straight to the extra last slot, so the inner loop
            // always finds a bin for the remaining values.
            if (sortedBins[sortedBins.length - 1] < data[valueIndex]) {
                binCounts[sortedBins.length] += 1.0; // If the data value is larger than the
                // last bin
            } else {
                for (int binIndex = 0; binIndex < sortedBins.length; binIndex++) {
                    if (data[valueIndex] <= sortedBins[binIndex]) {
                        binCounts[binIndex] += 1.0;
                        break;
                    }
                }
            }
        }

        for (int binIndex = 0; binIndex < binCounts.length; binIndex++) {
            if (Double.isInfinite(binCounts[binIndex]) || Double.isNaN(binCounts[binIndex])) {
                throw new FormulaException((byte) 5);
            }
        }

        return buildResult(outputBins, sortedBins, binCounts);
    }


    /**
     * Counts are written back in the order of the distinct input bins. For example, bins {4,2} are
     * sorted to {2,4}, and the count for 2 lands in row 1. Duplicate bins have been removed, so
     * each sorted value maps to exactly one row.
     */
    private final double[][] buildResult(double[] bins, double[] sortedBins, double[] binCounts) {
        double[][] result;

        result = new double[binCounts.length][1];

        for (int binIndex = 0; binIndex < sortedBins.length; binIndex++) {
            int index = indexOfValue(bins, sortedBins[binIndex]);
            result[index][0] = binCounts[binIndex];
        }

        result[result.length - 1][0] = binCounts[binCounts.length - 1];

        return result;
    }


    private final int indexOfValue(double[] values, double value) {
        for (int index = 0; index < values.length; index++) {
            if (values[index] == value) {
                return index;
            }
        }

        return -1;
    }


    /**
     * Keeps only the first occurrence of each value and preserves input order. Comparison uses ==,
     * so NaN values are never treated as duplicates.
     */
    private final double[] uniqueValues(double[] values) {
        Vector v;
        double[] result;

        v = new Vector();

        for (int index = 0; index < values.length; index++) {
            if (!containsValue(v, values[index])) {
                v.addElement(new Double(values[index]));
            }
        }

        result = new double[v.size()];

        for (int index = 0; index < v.size(); index++) {
            result[index] = ((Double) v.elementAt(index)).doubleValue();
        }

        return result;
    }


    private final boolean containsValue(Vector v, double value) {
        for (int index = 0; index < v.size(); index++) {
            if (((Double) v.elementAt(index)).doubleValue() == value) {
                return true;
            }
        }

        return false;
    }


    private final double[] copyArray(double[] array) {
        double[] newArray;

        newArray = new double[array.length];

        for (int index = 0; index < array.length; index++) {
            newArray[index] = array[index];
        }

        return newArray;
    }
}
