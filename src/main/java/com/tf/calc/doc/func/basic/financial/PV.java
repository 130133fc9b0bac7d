/*
 * Computes the present value of a series of fixed payments plus an optional future value. compute
 * reads rate, nper and pmt, with fv and type defaulting to 0. presentValue discounts them, using a
 * plain sum when the rate is zero and the annuity formula otherwise. Invalid or overflowing
 * results become error code 5, returned as an ErrorValue.
 */
package com.tf.calc.doc.func.basic.financial;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.TypedFunction;
import com.tf.cvcalc.base.format.FormatSettings;
import com.tf.cvcalc.base.formula.ErrorValue;

public class PV extends TypedFunction
{

    public PV()
    {
        defaultCode = 1;
        char decimalsep = (new FormatSettings()).getDecimalSeparator();
        setClassCode((byte)28);
        setSubCode((byte)1);
        if(decimalsep == '2')
            setFlags((byte)8);
        else
            setFlags((byte)6);
    }

    public int[] getArgTypes()
    {
        int argty[] = {
            1, 1, 1, 1, 1
        };
        return argty;
    }
    public int getArgCount(){return 1;}
    public boolean isVolatile(){ return true;}

    protected final Object compute(EvalContext ctx, Object args[], int sheetIndex, int row, int col)
    {
        try
        {
	    	double rate = ((Number)args[0]).doubleValue();
	    	double nper = ((Number)args[1]).doubleValue();
	    	double pmt = ((Number)args[2]).doubleValue();
	    	double fv = args.length >= 4 ? ((Number)args[3]).doubleValue() : 0.0D;
	    	int opt = args.length != 5 ? 0 : toInt((Number)args[4]);
            
            return new Double(presentValue(rate, nper, pmt, fv, opt));
        }
        catch(FormulaException ex)
        {
            return new ErrorValue(ex.getErrorCode());
        }
    }

    public static double presentValue(double rate, double nper, double pmt, double fv, int opt)
        throws FormulaException
    {
        double s;
        // Rates of -1 or below and negative period counts are rejected with error 5 before any
        // power is taken.
        if(rate <= -1.0D || nper < 0.0D)
            throw new FormulaException((byte)5);
        if(rate == 0.0D)
        {
            // Worked example: pmt -100, nper 5, fv 0 gives -(0 - 500) = 500.
            s = -(fv + pmt * nper);
        } else
        {
            // A type other than 0 or 1 is treated as 1, payments at period start. This check
            // happens only on the nonzero-rate path, where type is used.
            if(opt != 0 && opt != 1)
                opt = 1;
            double a = Math.pow(1.0D + rate, nper);
            // PV = (-pmt*(1+rate*type)*(a-1)/rate - fv) / a, where a = (1+rate)^nper. For example,
            // rate 0.1, nper 2, pmt -100, fv 0, type 0 gives a = 1.21 and s = 210 / 1.21 ≈ 173.55.
            s = (-pmt * (1.0D + rate * opt) * ((a - 1.0D) / rate) - fv) / a;
        }
        // An overflow to infinity or a NaN result is reported as error 5 instead of being returned
        // as a number.
        if(Double.isInfinite(s) || Double.isNaN(s))
            throw new FormulaException((byte)5);
        return s;
    }
}
