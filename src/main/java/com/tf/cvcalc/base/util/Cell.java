package com.tf.cvcalc.base.util;

/**
 * A cell's value: a Double, String, Boolean, ErrorValue or null for an empty cell.
 */
public class Cell {
    private final Object value;

    public Cell(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public boolean isNumber() {
        // Any Number counts, not only Double.
        return value instanceof Number;
    }

    public double getNumber() {
        // Call only where isNumber() holds; otherwise the cast throws.
        return ((Number) value).doubleValue();
    }

    public double getNumberValue() {
        return getNumber();
    }

    public boolean isBoolean() {
        return value instanceof Boolean;
    }

    public boolean getBoolean() {
        return ((Boolean) value).booleanValue();
    }

    public boolean getBooleanValue() {
        return getBoolean();
    }

    public boolean isText() {
        return value instanceof String;
    }

    /**
     * @return the text, or null when the cell holds no text
     */
    public String getText() {
        // Booleans and errors give null here too.
        return isText() ? (String) value : null;
    }

    public String getTextValue() {
        return getText();
    }

    /**
     * @return true when the cell holds no value
     */
    public boolean isEmpty() {
        return value == null;
    }

    /**
     * @return true when the cell holds no value or the empty text
     */
    public boolean isBlank() {
        // The empty text is blank but not empty; isEmpty holds only for null.
        return value == null || "".equals(value);
    }

    public boolean isFormula() {
        return false;
    }
}
