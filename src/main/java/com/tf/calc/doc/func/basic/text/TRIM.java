package com.tf.calc.doc.func.basic.text;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.cvcalc.base.formula.ErrorValue;

/**
 * TRIM function.
 */
public class TRIM extends BaseFunction {

    public TRIM() {
        setClassCode((byte) 11);
        setSubCode((byte) 12);
    }

    public int[] getArgTypes() {
        return new int[]{1};
    }

    public int getArgCount() {
        return 1;
    }

    public boolean isVolatile() {
        return true;
    }

    protected final Object compute(EvalContext pContext, final Object[] args, int sheetIndex, int row, int col)
    {
        try {
            return trimSpaces((String) args[0]);
        } catch (FormulaException e) {
            return new ErrorValue(e.getErrorCode());
        }
    }

    /**
     * Removes leading and trailing spaces and collapses runs of spaces to one.
     */
    public static final synchronized String trimSpaces(String str) throws FormulaException {

        char[] chars;
        char[] trimmed;
        int si,ei;
        int i,j;
        int nextSi;

        try {
            if(str.length()==0)
                return "";
            chars = str.toCharArray();
            trimmed = new char[chars.length];
            si=j=0;
            // Leading spaces are skipped; text made only of spaces returns an empty string.
            if(chars[0]==' ') {
                    if(-1 == (si=skipSpaces(chars,0)))
                        return "";
            }
            for(;;) {
                // The search starts at si+1 because position si is known to be a non-space.
                ei=skipWord(chars,si+1);
                if(-1 == ei) {
                    // last word reaches the end of the text
                    i=chars.length-si;
                    System.arraycopy(chars, si, trimmed, j, i);
                    j+=i;
                    break;
                }
                i=ei-si;
                if(-1 == (nextSi=skipSpaces(chars,ei+1))) {
                    // only trailing spaces follow: copy the word without them
                    System.arraycopy(chars, si, trimmed, j, i);
                    j+=i;
                    break;
                } else {
                    // copy the word followed by a single space
                    i++;
                    System.arraycopy(chars, si, trimmed, j, i);
                    j+=i;
                    si=nextSi;
                }
            }
            // trimmed can only shrink relative to the input, so sizing it to the input length never
            // overflows.
            return new String(trimmed, 0, j);
        } catch (Exception e) {
            throw new FormulaException((byte) 2);
        }
    }

    /*
     * Returns the index of the first non-space character from si, or -1 if none.
     */
    private static final int skipSpaces(char a[],int si)
    {
        try {
            // Running off the end throws, which is caught and returned as -1 meaning only spaces
            // remain.
            while(a[si]==' ')
                si++;
            return si;
        } catch(Exception e) {
            return -1;
        }
    }

    /*
     * Returns the index of the first space from si, or -1 if none.
     */
    private static final int skipWord(char a[],int si)
    {
        try {
            while(a[si]!=' ')
                si++;
            return si;
        } catch(Exception e) {
            return -1;
        }
    }
}
