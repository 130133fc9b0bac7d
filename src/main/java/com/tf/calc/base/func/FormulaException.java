package com.tf.calc.base.func;

/**
 * Raised while a function is computed; carries the error code of the result
 * (0 #NULL!, 1 #DIV/0!, 2 #VALUE!, 3 #REF!, 4 #NAME?, 5 #NUM!, 6 #N/A).
 */
public class FormulaException extends Exception {
    private final byte code;

    /**
     * The message is the code's decimal text, such as "2" for #VALUE!.
     */
    public FormulaException(byte code) {
        super(String.valueOf(code));
        this.code = code;
    }

    public byte getErrorCode() {
        return code;
    }

    public byte getCode() {
        return code;
    }
}
