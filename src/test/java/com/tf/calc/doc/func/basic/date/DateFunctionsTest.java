/*
 * Tests the date functions through the function table: DATE, YEAR, MONTH, WEEKDAY, DAYS360, TODAY
 * and NOW, in both the 1900 and 1904 date systems. It also calls DateConverter directly to check
 * the serials around the 1900 leap day and the last valid serials. Serial 60 of the 1900 system
 * counts as 29 February 1900, so serials 59 and 61 fall on 28 February and 1 March.
 */
package com.tf.calc.doc.func.basic.date;

import static com.tf.calc.doc.func.FunctionHarness.assertError;
import static com.tf.calc.doc.func.FunctionHarness.book;
import static com.tf.calc.doc.func.FunctionHarness.eval;
import static com.tf.calc.doc.func.FunctionHarness.number;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.format.DateConverter;
import java.util.Calendar;
import org.junit.Test;

public class DateFunctionsTest {
    private static Double d(double value) {
        return new Double(value);
    }

    /**
     * Evaluates DATE in a fresh one-sheet workbook, which uses the 1900 system.
     */
    private static double date(int year, int month, int day) {
        return number(eval("DATE", d(year), d(month), d(day)));
    }

    @Test
    public void dateBuildsSerials() {
        assertEquals(39448, date(2008, 1, 1), 0);
        // Month 14 of 2008 rolls over into February 2009: 39448 + 366 days of the leap year 2008 +
        // 31 days of January = 39845.
        assertEquals(39845, date(2008, 14, 1), 0);
        assertEquals(60, date(1900, 2, 29), 0);
        // Year 10000 is past the supported range and gives error 5.
        assertError(5, eval("DATE", d(10000), d(1), d(1)));
    }

    @Test
    public void dateIn1904System() {
        EvalContext ctx = book(1);
        ctx.setDate1904(true);
        // The 1904 system counts from a later start, so every serial is 1462 lower: 39448 - 1462 =
        // 37986.
        assertEquals(37986, number(eval(ctx, "DATE", d(2008), d(1), d(1))), 0);
        assertEquals(2008, number(eval(ctx, "YEAR", d(37986))), 0);
        assertEquals(1, number(eval(ctx, "MONTH", d(37986))), 0);
        // serial 0 is 1904-01-01, a Friday
        assertEquals(6, number(eval(ctx, "WEEKDAY", d(0))), 0);
    }

    @Test
    public void yearAndMonth() {
        assertEquals(2008, number(eval("YEAR", d(39448))), 0);
        assertEquals(2, number(eval("MONTH", d(39492))), 0);
        // Negative serials are out of range and give error 5.
        assertError(5, eval("YEAR", d(-1)));
    }

    /** Serial 0 of the 1900 system is 1900-01-00. */
    @Test
    public void yearAndMonthOfSerialZero() {
        assertEquals(1900, number(eval("YEAR", d(0))), 0);
        assertEquals(1, number(eval("MONTH", d(0))), 0);
        assertEquals(1900, number(eval("YEAR", d(0.5))), 0);
        assertEquals(1900, number(eval("YEAR", d(1))), 0);
        // Serial 60 is the 29 February that the 1900 scale counts, so it still reads as February.
        assertEquals(2, number(eval("MONTH", d(60))), 0);
        EvalContext ctx = book(1);
        ctx.setDate1904(true);
        assertEquals(1904, number(eval(ctx, "YEAR", d(0))), 0);
    }

    @Test
    public void weekday() {
        // Serial 39492 is 44 days after 2008-01-01, which makes it Thursday 2008-02-14. Type 1
        // counts from Sunday = 1 and gives 5.
        assertEquals(5, number(eval("WEEKDAY", d(39492))), 0);
        // Type 2 counts from Monday = 1 and gives 4; type 3 counts from Monday = 0 and gives 3.
        assertEquals(4, number(eval("WEEKDAY", d(39492), d(2))), 0);
        assertEquals(3, number(eval("WEEKDAY", d(39492), d(3))), 0);
        assertError(5, eval("WEEKDAY", d(39492), d(4)));
        // Serial 2958466 is one past the last valid serial, 2958465, which falls in December 9999.
        assertError(5, eval("WEEKDAY", d(2958466)));
    }

    @Test
    public void days360() {
        // From 30 January to 1 February counts as one day on the 30-day-month scale: (2-1)*30 +
        // (1-30) = 1.
        assertEquals(1, number(eval("DAYS360", d(date(2011, 1, 30)), d(date(2011, 2, 1)))), 0);
        assertEquals(360, number(eval("DAYS360", d(date(2011, 1, 1)), d(date(2011, 12, 31)))), 0);
        // A negative start serial gives error 2 here, where YEAR gives error 5.
        assertError(2, eval("DAYS360", d(-1), d(39448)));
    }

    @Test
    public void todayAndNow() {
        Calendar c = Calendar.getInstance();
        double today = number(eval("TODAY"));
        double now = number(eval("NOW"));
        // The expected serial is built from the Calendar taken before the evaluation, with
        // Calendar's 0-based month shifted to a 1-based month.
        assertEquals(DateConverter.dateToSerial(false, c.get(Calendar.YEAR),
            c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE)), today, 0);
        assertEquals(Math.floor(today), today, 0);
        // NOW carries the time of day as a fraction, so it lies within the whole day that starts
        // at TODAY.
        assertTrue(now >= today && now < today + 1);
    }

    /** The missing 29 February 1900 and the ends of the valid range. */
    @Test
    public void serialScaleAround1900() throws Exception {
        assertEquals(59, date(1900, 2, 28), 0);
        assertEquals(61, date(1900, 3, 1), 0);
        assertEquals(2, number(eval("MONTH", d(59))), 0);
        assertEquals(2, number(eval("MONTH", d(60))), 0);
        assertEquals(3, number(eval("MONTH", d(61))), 0);
        // The fraction .75 of a day is 18:00, on 1 March 1900.
        Calendar c = DateConverter.serialToCalendar(false, 61.75);
        assertEquals(1, c.get(Calendar.DATE));
        assertEquals(18, c.get(Calendar.HOUR_OF_DAY));
        // Serial 0, which YEAR and MONTH read as day 0 of January 1900, becomes a Calendar dated
        // the 31st.
        assertEquals(31, DateConverter.serialToCalendar(false, 0).get(Calendar.DATE));
        // serial 1 counts as a Sunday, 61 is Thursday 1900-03-01
        assertEquals(1, number(eval("WEEKDAY", d(1))), 0);
        assertEquals(5, number(eval("WEEKDAY", d(61))), 0);
        assertEquals(12, number(eval("MONTH", d(2958465.5))), 0);
        // The 1904 range ends 1462 serials earlier: 2958465 - 1462 = 2957003, and a fraction of
        // that day is still valid.
        assertTrue(DateConverter.isValidSerial(true, 2957003.5));
        assertTrue(!DateConverter.isValidSerial(true, 2957004));
        assertEquals(9999, DateConverter.getYear(true, 2957003), 0);
    }
}
