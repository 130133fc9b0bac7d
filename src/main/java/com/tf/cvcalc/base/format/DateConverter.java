package com.tf.cvcalc.base.format;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Converts between dates and serial numbers of the two date systems. The whole part of a serial
 * counts days, the fraction is the time of day.
 * <ul>
 * <li>1900 system: 1 is 1900-01-01 and 60 is the 29 February 1900 that never was, so from 61
 * (1900-03-01) on a serial is one more than the true count of days since 1899-12-31.</li>
 * <li>1904 system: 0 is 1904-01-01.</li>
 * </ul>
 * Valid serials run from 0 up to the end of 9999-12-31.
 */
public class DateConverter {
    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

    /** Serial 0 of the 1900 system (the "1900-01-00") as a day of the epoch. */
    private static final long EPOCH_1900 = LocalDate.of(1899, 12, 31).toEpochDay();
    /**
     * Serial 0 of the 1904 system.
     */
    private static final long EPOCH_1904 = LocalDate.of(1904, 1, 1).toEpochDay();

    /** The serial of 9999-12-31 in the 1900 system. */
    private static final double MAX_SERIAL_1900 = 2958465;
    /** The 1900 serial of 1904-01-01: the distance between the two systems. */
    private static final double OFFSET_1904 = 1462;

    /**
     * With UTC, epoch-day arithmetic sets the calendar fields with no offset.
     */
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * The serial of a date and time. The month must be 1..12; the day counts on from the first of
     * the month, so 0 is the last day of the month before and days past the month's end run into
     * the next. 1900-02-29 gives 60.
     */
    public static double dateTimeToSerial(boolean is1904, int year, int month, int day, int hour,
            int minute, int second, int millis) {
        // Long arithmetic: int milliseconds would overflow past about 596 hours.
        return toSerial(is1904, year, month, day,
            ((hour * 60L + minute) * 60 + second) * 1000 + millis);
    }

    /**
     * The serial of a date, with no time fraction.
     */
    public static double dateToSerial(boolean is1904, int year, int month, int day) {
        return toSerial(is1904, year, month, day, 0);
    }

    /**
     * The serial of the calendar's date and time of day, as its fields read.
     */
    public static double calendarToSerial(boolean is1904, Calendar calendar) {
        return toSerial(is1904, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY) * 3600000L
                + calendar.get(Calendar.MINUTE) * 60000L + calendar.get(Calendar.SECOND) * 1000L
                + calendar.get(Calendar.MILLISECOND));
    }

    /**
     * The one conversion from a date to a serial.
     */
    private static double toSerial(boolean is1904, int year, int month, int day, long millisOfDay) {
        // LocalDate.of rejects a month outside 1..12. plusDays lets day 0 or a day past the
        // month's end roll over, e.g. (2024, 3, 0) is 2024-02-29.
        long epochDay = LocalDate.of(year, month, 1).plusDays(day - 1).toEpochDay();
        long days;
        if (is1904) {
            days = epochDay - EPOCH_1904;
        } else {
            // E.g. 1900-03-01 is 60 days after 1899-12-31 and becomes 61 below. 1900-02-29 rolls
            // to the same day, but with month 2 it is not bumped and stays 60.
            days = epochDay - EPOCH_1900;
            // count the missing 29 February for every date after February 1900
            if (year > 1900 || (year == 1900 && month > 2)) {
                days++;
            }
        }
        // The time of day is the fraction, e.g. 12:00 adds 0.5.
        return days + (double) millisOfDay / MILLIS_PER_DAY;
    }

    /**
     * The date and time of a serial, as the fields of a calendar (in UTC, so that no
     * daylight-saving change moves them). In the 1900 system serial 0 is 1899-12-31 and serial 60,
     * the day that never was, is 1900-02-28 like serial 59.
     * @throws DateConversionException for a serial outside the valid range
     */
    public static Calendar serialToCalendar(boolean is1904, double serial)
            throws DateConversionException {
        if (!isValidSerial(is1904, serial)) {
            throw new DateConversionException();
        }
        long days = (long) Math.floor(serial);
        // Rounded to whole milliseconds. A fraction within half a millisecond of 1 gives a full
        // day, which setTimeInMillis carries into the next date.
        long millisOfDay = Math.round((serial - days) * MILLIS_PER_DAY);
        long epochDay;
        if (is1904) {
            epochDay = EPOCH_1904 + days;
        } else {
            // From 60 on, serials run one ahead of the calendar: 60 lands on 1900-02-28 like 59,
            // and 61 on 1900-03-01.
            epochDay = EPOCH_1900 + (days >= 60 ? days - 1 : days);
        }
        Calendar calendar = new GregorianCalendar(UTC);
        calendar.setTimeInMillis(epochDay * MILLIS_PER_DAY + millisOfDay);
        return calendar;
    }

    /**
     * The month (1..12) of a serial; serial 0 of the 1900 system (1900-01-00) is in January.
     * @throws DateConversionException for a serial outside the valid range
     */
    public static int getMonth(boolean is1904, double serial) throws DateConversionException {
        Calendar calendar = serialToCalendar(is1904, serial);
        // Serial 0 reads as 1899-12-31, so any year before 1900 is reported as January.
        return calendar.get(Calendar.YEAR) < 1900 ? 1 : calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * The year of a serial; serial 0 of the 1900 system (1900-01-00) is in 1900.
     * @throws DateConversionException for a serial outside the valid range
     */
    public static int getYear(boolean is1904, double serial) throws DateConversionException {
        return Math.max(1900, serialToCalendar(is1904, serial).get(Calendar.YEAR));
    }

    /**
     * True for a serial from 0 up to the end of 9999-12-31 in its date system.
     */
    public static boolean isValidSerial(boolean is1904, double serial) {
        // The 1904 system ends 1462 serials earlier: 2958465 − 1462 = 2957003.
        double max = is1904 ? MAX_SERIAL_1900 - OFFSET_1904 : MAX_SERIAL_1900;
        // < max + 1 admits any time on the last day, e.g. 2958465.99.
        return serial >= 0 && serial < max + 1;
    }

    /**
     * The day of the week of a valid serial: 0 for Sunday .. 6 for Saturday. It counts on the
     * serial scale, so in the 1900 system serial 1 is a Sunday and 60 a Wednesday (the true
     * calendar agrees from serial 61 on). 1904-01-01 is a Friday.
     */
    public static int getWeekday(boolean is1904, double serial) {
        long days = (long) Math.floor(serial);
        // On this scale serial 0 is a Saturday (6) in the 1900 system and a Friday (5) in 1904.
        // E.g. 1900 serial 1: (1 + 6) % 7 = 0, Sunday.
        return (int) ((days + (is1904 ? 5 : 6)) % 7);
    }
}
