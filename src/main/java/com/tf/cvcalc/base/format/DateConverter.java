package com.tf.cvcalc.base.format;

import java.util.Calendar;

// SKELETON: to be written (issue 3)
public class DateConverter {
    public static double dateTimeToSerial(boolean is1904, int year, int month, int day, int hour, int minute, int second, int millis) { throw new UnsupportedOperationException(); }
    public static Calendar serialToCalendar(boolean is1904, double serial) throws DateConversionException { throw new UnsupportedOperationException(); }
    public static int getMonth(boolean is1904, double serial) { throw new UnsupportedOperationException(); }
    public static int getYear(boolean is1904, double serial) { throw new UnsupportedOperationException(); }
    public static double calendarToSerial(boolean is1904, Calendar calendar) { throw new UnsupportedOperationException(); }
    public static double dateToSerial(boolean is1904, int year, int month, int day) { throw new UnsupportedOperationException(); }
    public static boolean isValidSerial(boolean is1904, double serial) { throw new UnsupportedOperationException(); }
    public static int getWeekday(boolean is1904, double serial) { throw new UnsupportedOperationException(); }
}
