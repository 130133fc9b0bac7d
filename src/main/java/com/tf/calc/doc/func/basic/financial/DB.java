/*
 * Computes fixed-declining-balance depreciation for one period. compute reads cost, salvage, life
 * and period, with the months in the first year defaulting to 12. depreciationDB validates the
 * inputs, derives a rate rounded to three decimals, and walks the periods, each charging the rate
 * on the value not yet depreciated. The first period is prorated by months/12. When the schedule
 * runs one period past the life, that last period is prorated by (12 - months)/12.
 */
package com.tf.calc.doc.func.basic.financial;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.TypedFunction;
import com.tf.cvcalc.base.format.FormatSettings;
import com.tf.cvcalc.base.formula.ErrorValue;

public class DB extends TypedFunction
{

    public DB()
    {
        defaultCode = 1;
        char decimalsep = (new FormatSettings()).getDecimalSeparator();
        setClassCode((byte)27);
        setSubCode((byte)1);
        if(decimalsep == '2')
            setFlags((byte)8);
        else
            setFlags((byte)6);
    }

    public int[] getArgTypes()
    {
        int argty[] = {
            1, 1, 1, 1, 1, 1
        };
        return argty;
    }
    public int getArgCount(){return 1;}
    public boolean isVolatile(){ return true;}

    protected final Object compute(EvalContext ctx, Object args[], int sheetIndex, int row, int col)
    {
        try
        {
            double cost = ((Number)args[0]).doubleValue();
            double salv = ((Number)args[1]).doubleValue();
            double life = ((Number)args[2]).doubleValue();
            double period = ((Number)args[3]).doubleValue();
            double months = 12D;
            if(args.length == 5)
                months = ((Number)args[4]).doubleValue();
            return new Double(depreciationDB(cost, salv, life, period, months));
        }
        catch(FormulaException ex)
        {
            return new ErrorValue(ex.getErrorCode());
        }
    }

    public static double depreciationDB(double cost, double salvage, double life, double period, double months)
        throws FormulaException
    {
        // Error 5 covers negative cost or salvage, a life under 1, a period of 0 or less, and
        // months outside 1..12. A period past the life is also rejected, except up to life + 1
        // when months is below 12.
        if(cost < 0.0D || salvage < 0.0D || life < 1.0D || period <= 0.0D || period > life && months == 12D || months < 12D && period > life + 1.0D || months < 1.0D || months > 12D)
            throw new FormulaException((byte)5);
        // A zero cost returns 0 before salvage / cost would be computed.
        if(cost == 0.0D)
            return 0.0D;
        // Worked example: cost 1000, salvage 100, life 5 gives 1 - 0.1^0.2 ≈ 0.369.
        double ratio = 1.0D - Math.pow(salvage / cost, 1.0D / life);
        boolean isNegative = ratio < 0.0D;
        // Rate is rounded to three decimal places
        ratio = Math.floor(0.5D + Math.abs(ratio) * 1000D) / 1000D;
        // The sign is put back after rounding the magnitude, so rounding behaves the same on both
        // sides of zero.
        if(isNegative)
            ratio = -ratio;
        // With the example rate, the first period is 1000 * 0.369 * 12/12 = 369. Period 2 is then
        // (1000 - 369) * 0.369 ≈ 232.84.
        double sum = (cost * ratio * months) / 12D;
        double cumulative = sum;
        for(int i = 1; i < period; i++)
        {
            if(i + 1 == period && period == life + 1.0D && months < 12D)
                sum = (cost - cumulative) * ratio * ((12D - months) / 12D);
            else
                sum = (cost - cumulative) * ratio;
            cumulative += sum;
        }

        // Returns the amount from the last loop pass, which is the requested period; for period 1
        // the loop is skipped and the first-period amount is returned.
        return sum;
    }
}
