package com.tf.calc.doc.func.standard.text;

import com.tf.calc.base.formula.FormulaObject;
import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.func.basic.math.ROUND;
import com.tf.common.i18n.LocaleUtil;
import com.tf.cvcalc.base.formula.ErrorValue;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * DOLLAR(number, decimals) and USDOLLAR: the number as currency text, rounded to
 * <i>decimals</i> places (2 when omitted; a negative count rounds left of the point), grouped by
 * thousands, negatives in parentheses, e.g. "$1,234.57" or "($1,200)".
 */
public class DOLLAR extends BaseFunction {
    private boolean localCurrency;

    public DOLLAR() {
        defaultCode = 1;
        setClassCode((byte) 6);
        setSubCode((byte) 1);
    }

    /**
     * @param local true to format in the currency of the current locale, false for "$"
     */
    public void setLocalCurrency(boolean local) {
        localCurrency = local;
    }

    public int[] getArgTypes() {
        return new int[] {1, 1};
    }

    public int getArgCount() {
        return 1;
    }

    public boolean isVolatile() {
        return true;
    }

    protected final Object compute(EvalContext ctx, Object[] args, int sheetIndex, int row, int col) {
        try {
            if (!(args[0] instanceof Double)) {
                throw new FormulaException((byte) 2);
            }
            int decimals = 2;
            // A FormulaObject in the second slot counts as an omitted argument, so decimals stays
            // 2.
            if (args.length > 1 && !(args[1] instanceof FormulaObject)) {
                if (!(args[1] instanceof Double)) {
                    throw new FormulaException((byte) 2);
                }
                decimals = toInt((Double) args[1]);
            }
            // Adding 0.0 turns the negative zero ROUND gives for 0 into 0, so it gets no parentheses.
            double value = ROUND.round(((Double) args[0]).doubleValue(), decimals) + 0.0;

            // A locale with no country (Java's "en" under LANG=C.UTF-8) has no currency: use en_US.
            Locale locale = localCurrency && !LocaleUtil.getLocale().getCountry().isEmpty()
                ? LocaleUtil.getLocale() : Locale.US;
            // ¤ takes the locale's currency sign; the part after ';' puts negatives in
            // parentheses.
            DecimalFormat format = new DecimalFormat("\u00a4#,##0.00;(\u00a4#,##0.00)",
                DecimalFormatSymbols.getInstance(locale));
            // Replaces the pattern's .00: a negative count shows no decimals, e.g. 1234.5 with -2
            // rounds to 1200 and shows "$1,200".
            int digits = Math.max(decimals, 0);
            format.setMinimumFractionDigits(digits);
            format.setMaximumFractionDigits(digits);
            return format.format(value);
        } catch (FormulaException e) {
            // A bad argument becomes an error value (code 2), not a thrown exception.
            return new ErrorValue(e.getCode());
        }
    }
}
