/*
 * Finds the number of periods needed to reach a future value from a present value with fixed
 * payments. compute reads rate and pv, and takes pmt only when the second argument is not a
 * FormulaObject. It rejects a zero payment, then reads the optional fv and type. periodCount uses
 * a linear formula when the rate is zero and a logarithm otherwise.
 */
package com.tf.calc.doc.func.basic.financial;

import com.tf.calc.base.formula.FormulaObject;
import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.cvcalc.base.formula.ErrorValue;

public class NPER extends BaseFunction
{

    public NPER()
    {
        defaultCode = 1;
        setClassCode((byte)79);
        setSubCode((byte)1);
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
            double pmt = 0.0D;
            double pv = ((Number)args[2]).doubleValue();
            double fv = 0.0D;
            int opt = 0;
            // A FormulaObject in this position leaves pmt at 0, which the checks that follow turn
            // into an error.
            if(!(args[1] instanceof FormulaObject))
                pmt = ((Number)args[1]).doubleValue();
            // A zero payment gives error 5 when a rate is given and error 1 when the rate is zero
            // too. This way periodCount never divides by a zero pmt on its zero-rate path.
            if(rate != 0.0D && pmt == 0.0D)
                throw new FormulaException((byte)5);
            if(rate == 0.0D && pmt == 0.0D)
                throw new FormulaException((byte)1);
            if(args.length >= 4)
                fv = ((Number)args[3]).doubleValue();
            if(args.length == 5)
                opt = toInt((Number)args[4]);
            return new Double(periodCount(rate, pmt, pv, fv, opt));
        }
        catch(FormulaException ex)
        {
            return new ErrorValue(ex.getErrorCode());
        }
    }

    public double periodCount(double rate, double pmt, double pv, double fv, int opt)
        throws FormulaException
    {
        // Worked example: pv 1000, pmt -100, fv 0 gives -(0 + 1000) / -100 = 10 periods.
        if(rate == 0.0D)
            return -(fv + pv) / pmt;
        if(opt != 0)
            opt = 1;
        // Solves (1+rate)^n = a. For example, rate 0.1, pmt -100, pv 500, fv 0, type 0 gives a =
        // -100 / (50 - 100) = 2, so n = ln 2 / ln 1.1 ≈ 7.27.
        double a = (pmt * (1.0D + rate * opt) - fv * rate) / (pv * rate + pmt * (1.0D + rate * opt));
        // A ratio of zero or below has no logarithm, so it is reported as error 5.
        if(a <= 0.0D)
            throw new FormulaException((byte)5);
        else
            return Math.log(a) / Math.log(1.0D + rate);
    }
}
