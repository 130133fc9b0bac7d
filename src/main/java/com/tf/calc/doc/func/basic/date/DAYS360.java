/*
 * Counts the days between two date serials on a 360-day year of twelve 30-day months. compute
 * reads the start and end serials and an optional method flag, then calls the static
 * daysBetween360. That method turns both serials into Calendars with DateConverter for the
 * workbook's date system. It adjusts the day-of-month values by the US or European rule and
 * combines the year, month and day differences into one count.
 */
package com.tf.calc.doc.func.basic.date;

import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DAYS360 extends BaseFunction
{
    public DAYS360()
    {
        defaultCode = 1;
        setClassCode((byte)12);
        setSubCode((byte)8);
    }

    /**
     * The third argument (index 2) defaults to FALSE, which selects the US rule; every other
     * argument defaults to ZERO.
     */
    public Object getDefaultValue(int argNum)
    {
        if(argNum == 2)
            return FALSE;
        else
            return ZERO;
    }

    public int[] getArgTypes()
    {
        int args[] = {
            1, 1, 1
        };
        return args;
    }

    public int getArgCount()
    {
        return 1;
    }

    public boolean isVolatile(){ return true;}

    protected final Object compute(EvalContext ctx, Object args[], int sheetIndex, int row, int col)
    {
        try
        {
	    	double start = ((Number)args[0]).doubleValue();
	    	double end = ((Number)args[1]).doubleValue();
	    	// The European rule is used only when a third argument is present and TRUE.
	    	boolean method = args.length == 3 && ((Boolean)args[2]).booleanValue();
	    	final boolean is1904 = ctx.getBook().isDate1904();
            return new Double(daysBetween360(is1904, start, end, method));
        }
        catch(com.tf.calc.base.func.FormulaException ex)
        {
            return new com.tf.cvcalc.base.formula.ErrorValue(ex.getErrorCode());
        }
    }

    public static double daysBetween360(final boolean is1904, final double startSerial, final double endSerial, final boolean isEuropean)
        throws com.tf.calc.base.func.FormulaException 
    {
        Calendar startDate = null;
        Calendar endDate = null;
        
        try
        {
         	startDate = com.tf.cvcalc.base.format.DateConverter.serialToCalendar(is1904, startSerial);
        	endDate = com.tf.cvcalc.base.format.DateConverter.serialToCalendar(is1904, endSerial);
        }
        catch(com.tf.cvcalc.base.format.DateConversionException ex)
        {
            // A serial that DateConverter cannot turn into a Calendar is reported as error code 2.
            throw new com.tf.calc.base.func.FormulaException((byte)2);
        }

        int yearStart   = startDate.get(Calendar.YEAR);
        // Calendar months are 0-based, so 1 is added to work in 1..12 and to make the month-13
        // wrap below meaningful.
        int monthStart  = startDate.get(Calendar.MONTH) + 1;
        int dayStart    = startDate.get(Calendar.DATE);
        int yearEnd     = endDate.get(Calendar.YEAR);
        int monthEnd    = endDate.get(Calendar.MONTH) + 1;
        int dayEnd      = endDate.get(Calendar.DATE);
        GregorianCalendar gc = new GregorianCalendar();
        // The leap test looks at the start year only, since it is used only for the
        // end-of-February check on the start date.
        boolean isLeap = gc.isLeapYear(yearStart);
                
        // US (NASD) method: month ends are moved to the 30th, end on the 31st may roll into the next month
        if(!isEuropean)
        {
            if(dayStart == 31)
                dayStart = 30;
            // Under the US rule the last day of February counts as day 30 for the start date, so
            // 2023-02-28 becomes 30.
            if(monthStart == 2 && (isLeap ? dayStart == 29 : dayStart == 28))
                dayStart = 30;
            // An end on the 31st becomes 30 only when the start day is already 30 or more.
            // Otherwise it becomes the 1st of the next month. For example, 15 Jan to 31 Mar turns
            // into 15 Jan to 1 Apr: 3*30 + (1-15) = 76.
            if(dayEnd == 31)
            {
                if(dayStart >= 30)
                    dayEnd = 30;
                else
                {
                    dayEnd = 1;
                    monthEnd++;
                    if(monthEnd == 13)
                    {
                        monthEnd = 1;
                        yearEnd++;
                    }
                }
            }
        } else
        {
            if(dayStart == 31)
                dayStart = 30;
            if(dayEnd == 31)
                dayEnd = 30;
        }
        // For dates in January or February 1900, the day is reduced by one before the difference
        // is taken.
        if(yearStart == 1900 && monthStart < 3)
            dayStart--;
        if(yearEnd == 1900 && monthEnd < 3)
            dayEnd--;
        // The result is years*360 + months*30 + days and is negative when the end comes before the
        // start. For example, 2020-01-30 to 2020-03-30 gives 0 + 60 + 0 = 60.
        return (yearEnd - yearStart) * 12D * 30D + (monthEnd - monthStart) * 30D + (dayEnd - dayStart);
    }

    
}
