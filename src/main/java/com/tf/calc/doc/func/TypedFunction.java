package com.tf.calc.doc.func;

/**
 * A function whose result carries a number format type, given by its flags.
 */
public abstract class TypedFunction extends BaseFunction {
    /**
     * Holds the result's number format type, set only through setFlags.
     */
    protected byte flags;

    protected void setFlags(byte flags) {
        this.flags = flags;
    }
}
