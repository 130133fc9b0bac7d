/*
 * Computes the future value of an investment with periodic payments at a fixed rate. compute reads
 * rate, nper and pmt, with pv and type optional and 0 by default. futureValue applies the
 * closed-form annuity formula, or a straight sum when the rate is zero. An infinite or NaN result
 * becomes error code 5, returned as an ErrorValue.
 */
package com.tf.calc.doc.func.basic.financial;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.TypedFunction;
import com.tf.cvcalc.base.format.FormatSettings;
import com.tf.cvcalc.base.formula.ErrorValue;

public class FV extends TypedFunction
{

    public FV()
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
        double rate = ((Number)args[0]).doubleValue();
        double nper = ((Number)args[1]).doubleValue();
        double pmt = ((Number)args[2]).doubleValue();
        double pv = args.length < 4 ? 0.0D : ((Number)args[3]).doubleValue();
        double opt = args.length != 5 ? 0.0D : ((Number)args[4]).doubleValue();
        try
        {
            return new Double(futureValue(rate, nper, pmt, pv, opt));
        }
        catch(FormulaException ex)
        {
            return new ErrorValue(ex.getErrorCode());
        }
    }

    public static final double futureValue(double rate, double nper, double pmt, double pv, double opt)
        throws FormulaException
    {
        // Any nonzero type counts as 1, meaning payments at the start of each period; this scales
        // the payment term by 1 + rate.
        if(opt != 0.0D)
            opt = 1.0D;
        double s;
        if(rate == 0.0D)
        {
            // With a zero rate there is no growth. For example, pv 1000, pmt -100, nper 5 gives
            // -(1000 - 500) = -500.
            s = -(pv + pmt * nper);
        } else
        {
            double a = Math.pow(1.0D + rate, nper);
            // FV = -(pv*a + pmt*(1+rate*type)*(a-1)/rate), where a = (1+rate)^nper. For example,
            // rate 0.1, nper 2, pmt -100, pv 0, type 0 gives a = 1.21 and s = 210.
            s = -(pv * a + pmt * (1.0D + rate * opt) * ((a - 1.0D) / rate));
        }
        if(Double.isInfinite(s) || Double.isNaN(s))
            throw new FormulaException((byte)5);
        return s;
    }
}
