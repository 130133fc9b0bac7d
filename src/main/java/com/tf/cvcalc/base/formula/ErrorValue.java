package com.tf.cvcalc.base.formula;

/**
 * An error value held by a cell or returned by a function.
 */
public class ErrorValue {
    /**
     * Indexed by code: 0 is #NULL! through 6 for #N/A. A code outside 0..6 makes toString throw.
     */
    private static final String[] TEXTS = {
        "#NULL!", "#DIV/0!", "#VALUE!", "#REF!", "#NAME?", "#NUM!", "#N/A"
    };

    private final byte code;

    public ErrorValue(byte code) {
        this.code = code;
    }

    public static ErrorValue valueOf(byte code) {
        return new ErrorValue(code);
    }

    public byte getErrorCode() {
        return code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * @return the error text, e.g. #N/A
     */
    public String toString() {
        return TEXTS[code];
    }
}
