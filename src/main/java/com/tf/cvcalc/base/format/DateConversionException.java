package com.tf.cvcalc.base.format;

/**
 * Raised for a serial number that is no date of the date system.
 */
public class DateConversionException extends Exception {
}
