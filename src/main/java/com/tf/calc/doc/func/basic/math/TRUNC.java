package com.tf.calc.doc.func.basic.math;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.cvcalc.base.formula.ErrorValue;

import java.math.BigDecimal;

public class TRUNC extends BaseFunction {

    /**
     * Constructor.
     * 
     */
    public TRUNC() {
        super();
        defaultCode = 1;
        setClassCode((byte) 6);
        setSubCode((byte) 1);
    }

    public int[] getArgTypes() {
        // number, digits
        return new int[] { 1, 1 };
    }

    public int getArgCount() {
        return 1;
    }

    public boolean isVolatile() {
        return true;
    }

    protected final Object compute(EvalContext ctx, Object[] argList, int nsheet, int nrow, int ncol) {
        try {
            double d = ((Number) argList[0]).doubleValue();
            int decimalPlaces = 0;

            if (argList.length == 2)
                decimalPlaces = toInt((Number) argList[1]);

            return new Double(truncate(d, decimalPlaces));
        } catch (FormulaException ex) {
            return new ErrorValue(ex.getErrorCode());
        }
    }

    /**
     * Truncates a value to the specified number of decimal places
     * @param d The value
     * @param truncDigits The number of decimal places
     * @return The truncated value
     * @throws FormulaException
     */
    //CLOVER:OFF
    static public synchronized double truncate(double d, int truncDigits) throws FormulaException {
        BigDecimal decimal;
        
        if (truncDigits > 20) {
        	truncDigits = 20;
        }
        else if (truncDigits < -20) {
        	truncDigits = -20;
        }
        
        // new BigDecimal(double) keeps the exact binary value, so 0.3 is slightly below 0.3. The
        // epsilon of 1E-10 added after scaling stops it truncating one unit short.
        decimal = new BigDecimal(d);
        decimal = decimal.movePointRight(truncDigits);
        // nudge away from zero to absorb binary representation error
        BigDecimal epsilon = BigDecimal.valueOf(1L, 10);
        if (decimal.signum() < 0)
            decimal = decimal.subtract(epsilon);
        else
            decimal = decimal.add(epsilon);

        decimal = decimal.setScale(0, BigDecimal.ROUND_DOWN);
        decimal = decimal.movePointLeft(truncDigits);
        
        return decimal.doubleValue();
    }
}
//CLOVER:ON
