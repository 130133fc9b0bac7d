/*
 * Computes the fixed payment per period that pays off a present value, and optionally reaches a
 * future value, at a constant rate. compute returns error code 1 directly when the number of
 * periods is zero, then reads the optional fv and type. payment combines the compound and annuity
 * factors supplied by Util. A zero annuity factor gives error 1, and an infinite or NaN payment
 * gives error 5.
 */
package com.tf.calc.doc.func.basic.financial;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.TypedFunction;
import com.tf.calc.doc.func.standard.financial.Util;
import com.tf.cvcalc.base.format.FormatSettings;
import com.tf.cvcalc.base.formula.ErrorValue;

public class PMT extends TypedFunction
{

    public PMT()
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
            // Zero periods are answered here as an ErrorValue with code 1, so payment is never
            // called with nper 0 from this path.
            if(nper == 0.0D)
                return new ErrorValue((byte)1);
            double pv = ((Number)args[2]).doubleValue();
            double fv = 0.0D;
            if(args.length >= 4)
                fv = ((Number)args[3]).doubleValue();
            int opt = 0;
            if(args.length == 5)
                opt = toInt((Number)args[4]);
            return new Double(payment(rate, nper, pv, fv, opt));
        }
        catch(FormulaException ex)
        {
            return new ErrorValue(ex.getErrorCode());
        }
    }

    public static double payment(double rate, double nper, double pv, double fv, int opt)
        throws FormulaException
    {
        // Any nonzero type counts as 1, so the payment is divided by an extra factor of 1 + rate,
        // for payments at period start.
        if(opt != 0)
            opt = 1;
        double a = Util.compoundFactor(rate, nper);
        double s = Util.annuityFactor(rate, nper);
        // A zero annuity factor would make the divisor zero, so it is rejected first with error
        // code 1.
        if(s == 0.0D)
            throw new FormulaException((byte)1);
        // pmt = (-pv*a - fv) / ((1 + rate*type) * s); the result depends on what Util's two
        // factors return, so it changes with them.
        double pmt = (-1D * pv * a - fv) / ((1.0D + rate * opt) * s);
        if(Double.isInfinite(pmt) || Double.isNaN(pmt))
            throw new FormulaException((byte)5);
        return pmt;
    }
}
