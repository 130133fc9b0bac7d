/*
 * Counts the cells of a range that meet one criterion and returns the count as a Double. compute
 * first resolves the criterion, reading the top-left cell when it is a reference. countMatching
 * then has parseCriteria split off a leading =, >, <, >= or <=, and has coerceText turn the
 * remaining text into a number or logical where it can. The type of the coerced value picks
 * countNumeric, countLogical or countText. Each of these looks only at cells of that same type,
 * clips the range to the sheet's used rows and to each row's last column, and applies the chosen
 * comparison.
 */
package com.tf.calc.doc.func.basic.statistical;

import com.tf.calc.doc.DataSheet;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.calc.doc.func.standard.statistical.STATISTICAL;
import com.tf.calc.doc.func.standard.text.SEARCH;
import com.tf.calc.doc.func.standard.text.SEARCH.SearchResult;
import com.tf.calc.doc.EvalContext;
import com.tf.cvcalc.base.format.NumberParser;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SheetRange;
import com.tf.cvcalc.doc.Sheet;

public class COUNTIF extends BaseFunction {
    /*
     * Criteria Types
     */
    private static final int CRITERIA_EQ = 0;
    private static final int CRITERIA_GT = 1;
    private static final int CRITERIA_LT = 2;
    /**
     * GE and LE have no character of their own; parseCriteria reaches them only from '>' or '<'
     * followed by '='.
     */
    private static final int CRITERIA_GE = 3;
    private static final int CRITERIA_LE = 4;

    /**
     * Each character's position equals its criteria constant: '=' at 0 is CRITERIA_EQ, '>' at 1 is
     * CRITERIA_GT and '<' at 2 is CRITERIA_LT. So indexOf on the first criteria character yields
     * the type directly, and a character not listed gives -1.
     */
    private static final String OPERATOR_CHARS = "=><";


    public COUNTIF() {
        defaultCode = 1;
        setClassCode((byte) (38));
        setSubCode((byte) (29));
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tf.calc.doc.func.BaseFunction#getArgTypes()
     */
    public int[] getArgTypes() {
        return new int[] { 3, 1 };
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tf.calc.doc.func.BaseFunction#getArgCount()
     */
    public int getArgCount() {
        return 1;
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tf.calc.doc.func.BaseFunction#isVolatile()
     */
    public boolean isVolatile() {
        return true;
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.tf.calc.doc.func.BaseFunction#compute(EvalContext, Object[], int, int, int)
     */
    protected final Object compute(EvalContext ctx, Object[] rt, int sheetIndex,
            int unused1, int unused2) {
        // The first argument must be a CellRange; any other object makes this cast throw
        // ClassCastException.
        CellRange range = (CellRange) rt[0];
        Object criteria;

        // A criterion given as a reference uses only the top-left cell of that range, on the
        // range's own sheet. Numeric cells are boxed as Double so that they skip text parsing and
        // are compared as numbers.
        if (rt[1] instanceof CellRange) {
            int refSheet = rt[1] instanceof SheetRange ? ((SheetRange) rt[1]).getSheetIndex() : sheetIndex;
            if (ctx.getSheet(refSheet).isNonNumeric(
                ((CellRange) rt[1]).getFirstRow(), ((CellRange) rt[1]).getFirstCol())) {
                criteria = ctx.getSheet(refSheet).getCellValue(
                    ((CellRange) rt[1]).getFirstRow(), ((CellRange) rt[1]).getFirstCol());
            } else {
                criteria = new Double(ctx.getSheet(refSheet).getNumericValue(
                    ((CellRange) rt[1]).getFirstRow(), ((CellRange) rt[1]).getFirstCol()));
            }
        } else {
            // A literal number, string or logical is passed on unchanged; only strings are later
            // split into operator and value.
            criteria = rt[1];
        }
        // The flag only matters when criteria text fails Java's own Double parsing and coerceText
        // falls back to NumberParser.
        boolean parseFlag = ctx.getSettings().isParseFlag();
        return new Double(countMatching(parseFlag, ctx, sheetIndex, range, criteria));
    }


    /**
     * Count the number of cells that are matched criteria
     * 
     * @param parseFlag
     * @param ctx
     * @param sheetIndex
     * @param range
     * @param criteria
     * @return int
     */
    private int countMatching(boolean parseFlag, EvalContext ctx, int sheetIndex,
            CellRange range, Object criteria) {
        // Element 0 is the Integer criteria type and element 1 the value still to be compared.
        Object[] parsedCriteria = parseCriteria(criteria);

        Integer criteriaType = (Integer) parsedCriteria[0];
        Object qryValue = parsedCriteria[1];
        int count = 0;

        // Only text goes through coercion, so a number read from a criterion cell keeps
        // CRITERIA_EQ and goes straight to countNumeric. For example, ">=5" parses to CRITERIA_GE
        // with "5", which becomes 5.0 and counts the numbers of at least 5.
        if (qryValue instanceof String) {
            qryValue = coerceText(parseFlag, (String) qryValue);
        }
        if (qryValue instanceof Number) {
            count = countNumeric(ctx, sheetIndex, range, ((Number) qryValue).doubleValue(),
                criteriaType.intValue());
        } else if (qryValue instanceof Boolean) {
            count = countLogical(ctx, sheetIndex, range, ((Boolean) qryValue).booleanValue(),
                criteriaType.intValue());
        } else if (qryValue instanceof String) {
            count = countText(ctx, sheetIndex, range, (String) qryValue, criteriaType.intValue());
        }
        // A value of any other type matches none of the branches and leaves the count at 0.
        return count;
    }


    /**
     * parse the criteria
     * 
     * @param criteria
     * @return Object[] [Integer compareType, Object qryValue]
     */
    private Object[] parseCriteria(Object criteria) {
        Integer criteriaType;
        Object qryValue;
        if (criteria instanceof String) {
            int errCode = 0;
            String qryStr = "";
            int charType;
            // Empty text is handled on its own because charAt(0) would throw
            // StringIndexOutOfBoundsException.
            if (((String) criteria).length() == 0) {
                charType = CRITERIA_EQ;
                qryStr = "";
            } else {
                charType = OPERATOR_CHARS.indexOf(String.valueOf(((String) criteria).charAt(0)));
                // A leading '=' is dropped, so "=apple" tests equality with "apple".
                if (charType == CRITERIA_EQ) {
                    qryStr = ((String) criteria).substring(1);
                } else if (charType == CRITERIA_LT || charType == CRITERIA_GT) {
                    // The length check keeps charAt(1) from throwing for a lone '<' or '>'. Only
                    // '=' as the second character (index 0) upgrades the type, so "<=10" gives
                    // CRITERIA_LE with "10".
                    if (((String) criteria).length() > 1
                            && OPERATOR_CHARS.indexOf(String.valueOf(((String) criteria).charAt(1))) == 0) {
                        qryStr = ((String) criteria).substring(2);
                        if (charType == CRITERIA_LT) {
                            charType = CRITERIA_LE;
                        } else if (charType == CRITERIA_GT) {
                            charType = CRITERIA_GE;
                        }
                    } else {
                        // Any other second character stays in the value: ">10" gives CRITERIA_GT
                        // with "10".
                        qryStr = ((String) criteria).substring(1);
                    }
                } else {
                    // Text without a leading operator, such as "apple", is kept whole as an
                    // equality value.
                    qryStr = (String) criteria;
                    charType = CRITERIA_EQ;
                }
            }
            criteriaType = new Integer(charType);

            qryValue = qryStr;

        } else {
            // Non-text criteria carry no operator and always test equality.
            criteriaType = new Integer(CRITERIA_EQ);
            qryValue = criteria;
        }
        Object[] result = new Object[2];
        result[0] = criteriaType;
        result[1] = qryValue;
        return result;
    }


    /**
     * Converts the criteria text to a number or a boolean where possible.
     * 
     * @param parseFlag
     * @param s
     * @return Object a Double, a Boolean or the text itself
     */
    private Object coerceText(boolean parseFlag, String s) {
        Object qryValue = null;
        // Only text whose characters pass isNumericChars is tried as a number. Java's Double
        // parsing accepts forms such as "1e3" (1000.0), and NumberParser is tried on text it
        // rejects. If both throw, the text goes on to the logical check.
        if (isNumericChars(s.toCharArray())) {
            try {
                return new Double(s);
            } catch (Exception ex) {
                try {
                    return new Double(NumberParser.parse(s, parseFlag));
                } catch (Exception _ex) {
                }
            }
        }
        try {
            // TRUE and FALSE match in any letter case, so "true" gives Boolean true; any other
            // text is returned for countText.
            if (s.equalsIgnoreCase("TRUE"))
                return new Boolean(true);
            if (s.equalsIgnoreCase("FALSE"))
                return new Boolean(false);
            return s;
        } catch (Exception e) {
            qryValue = s;
        }
        return qryValue;
    }


    /**
     * Returns false at the first character that is not accepted; an empty array runs no loop and
     * returns true.
     */
    private boolean isNumericChars(char[] c) {
        boolean isNumeric = true;
        for (int i = 0; i < c.length; i++) {
            // A digit is any char strictly between '/' and ':', that is '0' to '9'; the flag is
            // recomputed for every character.
            isNumeric = !(c[i] <= '/' || c[i] >= ':');
            // number symbols are only accepted when the text is longer than one character
            if (c.length > 1) {
                // For example, "-5" passes because its length is 2 while a lone "-" fails. "1.2.3"
                // also passes here and is left for the parsers to reject.
                switch (c[i]) {

                    case '+':
                    case '-':
                    case 'E':
                    case 'e':
                    case '\\':
                    case '$':
                    case '.':
                    case ',':
                        isNumeric = true;
                        break;
                    default:
                        break;
                }
            }
            if (!isNumeric) {
                return false;
            }
        }
        return true;
    }


    /**
     * Count the cells of number that are matched criteria
     * 
     * @param ctx
     * @param sheetIndex
     * @param range
     * @param numericCriteria
     * @param criteriaType
     * @return int
     */
    private int countNumeric(EvalContext ctx, int sheetIndex, CellRange range,
            double numericCriteria, int criteriaType) {

        // A range bound to a sheet is read from that sheet rather than from the formula's sheet.
        if (range instanceof SheetRange) {
            sheetIndex = ((SheetRange) range).getSheetIndex();
        }

        int rs = range.getFirstRow();
        int re = range.getLastRow();
        int cs = range.getFirstCol();
        int ce = range.getLastCol();

        DataSheet dataSheet = (DataSheet) ctx.getSheet(sheetIndex);
        int rMax = dataSheet.getLastRowIndex();

        // Rows past the last used row are skipped. Within each row, the end column shrinks to that
        // row's last column.
        if (re > rMax) {
            re = rMax;
        }
        int count = 0;
        for (int ri = rs; ri <= re; ri++) {
            // The end column is recomputed for every row, so cells beyond a row's own last column
            // are never read. If that column lies left of cs, the inner loop does not run for that
            // row.
            ce = Math.min(range.getLastCol(), dataSheet.getRow(ri).getCellInfo().getLastColumn());
            for (int ci = cs; ci <= ce; ci++) {
                if (criteriaType == CRITERIA_EQ) {
                    // Non-number cells never count, whatever the operator. Equality is exact
                    // double ==, so a stored 0.30000000000000004 does not equal a criterion of
                    // 0.3.
                    if (STATISTICAL.isNumberCell(dataSheet, ri, ci)) {
                        double value = STATISTICAL.getCellNumber(dataSheet, ri, ci);
                        if (value == numericCriteria) {
                            count++;
                        }
                    }
                } else if (criteriaType == CRITERIA_GT) {
                    if (STATISTICAL.isNumberCell(dataSheet, ri, ci)) {
                        double value = STATISTICAL.getCellNumber(dataSheet, ri, ci);
                        if (value > numericCriteria) {
                            count++;
                        }
                    }
                } else if (criteriaType == CRITERIA_LT) {
                    if (STATISTICAL.isNumberCell(dataSheet, ri, ci)) {
                        double value = STATISTICAL.getCellNumber(dataSheet, ri, ci);
                        if (value < numericCriteria) {
                            count++;
                        }
                    }
                } else if (criteriaType == CRITERIA_GE) {
                    // For example, ">=5" over cells holding 3, 5 and 7 counts 5 and 7, giving 2.
                    if (STATISTICAL.isNumberCell(dataSheet, ri, ci)) {
                        double value = STATISTICAL.getCellNumber(dataSheet, ri, ci);
                        if (value >= numericCriteria) {
                            count++;
                        }
                    }
                } else if (criteriaType == CRITERIA_LE) {
                    if (STATISTICAL.isNumberCell(dataSheet, ri, ci)) {
                        double value = STATISTICAL.getCellNumber(dataSheet, ri, ci);
                        if (value <= numericCriteria) {
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }


    /**
     * Count the cells of text that are matched criteria
     * 
     * @param ctx
     * @param sheetIndex
     * @param range
     * @param criteria
     * @param criteriaType
     * @return int
     */
    private int countText(EvalContext ctx, int sheetIndex, CellRange range, String criteria,
            int criteriaType) {

        if (range instanceof SheetRange) {
            sheetIndex = ((SheetRange) range).getSheetIndex();
        }

        Sheet sheet = ctx.getSheet(sheetIndex);
        int rMax = sheet.getLastRowIndex();

        int rs = range.getFirstRow();
        int re = range.getLastRow();
        int cs = range.getFirstCol();
        int ce = range.getLastCol();

        if (re > rMax) {
            re = rMax;
        }

        int count = 0;
        // One SearchResult serves every cell, and its position and length are read right after
        // each search call.
        SearchResult result = new SearchResult();
        String text = null;
        for (int ri = rs; ri <= re; ri++) {
            ce = Math.min(range.getLastCol(), sheet.getRow(ri).getCellInfo().getLastColumn());
            for (int ci = cs; ci <= ce; ci++) {

                Cell cell = sheet.getCell(ri, ci);
                text = cell.getText();

                // Only text cells are compared here; numbers and logicals in the range never add
                // to this count.
                if (cell.isText()) {
                    if (criteriaType == CRITERIA_EQ) {
                        // 	regular search, counted only when the whole text matches
                        SEARCH.search(result, criteria, text, 1);
                        if (result.position == 1 && result.length == text.length()) {
                            count++;
                        }
                    } else if (criteriaType == CRITERIA_GT) {
                        // Ordering uses String.compareTo, which compares UTF-16 code units and is
                        // case-sensitive. "banana" counts for ">a", but "B" does not, since 'B'
                        // sorts before 'a'.
                        if (text.compareTo(criteria) > 0) {
                            count++;
                        }
                    } else if (criteriaType == CRITERIA_LT) {
                        if (text.compareTo(criteria) < 0) {
                            count++;
                        }
                    } else if (criteriaType == CRITERIA_GE) {
                        if (text.compareTo(criteria) >= 0) {
                            count++;
                        }
                    } else if (criteriaType == CRITERIA_LE) {
                        if (text.compareTo(criteria) <= 0) {
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }


    /**
     * Count the cells of logical that are matched criteria
     * 
     * @param ctx
     * @param sheetIndex
     * @param range
     * @param booleanCriteria
     * @param criteriaType
     * @return int
     */
    private int countLogical(EvalContext ctx, int sheetIndex, CellRange range,
            boolean booleanCriteria, int criteriaType) {

        if (range instanceof SheetRange) {
            sheetIndex = ((SheetRange) range).getSheetIndex();
        }

        Sheet sheet = ctx.getSheet(sheetIndex);
        int rMax = sheet.getLastRowIndex();

        int rs = range.getFirstRow();
        int re = range.getLastRow();
        int cs = range.getFirstCol();
        int ce = range.getLastCol();

        // Rows are clipped exactly as in countNumeric, and each row's end column is recomputed
        // below.
        if (re > rMax) {
            re = rMax;
        }

        int count = 0;

        for (int ri = rs; ri <= re; ri++) {
            ce = Math.min(range.getLastCol(), sheet.getRow(ri).getCellInfo().getLastColumn());
            for (int ci = cs; ci <= ce; ci++) {
                Cell cell = sheet.getCell(ri, ci);

                // Logicals are ordered with FALSE below TRUE.
                if (cell.isBoolean()) {
                    boolean value = cell.getBoolean();
                    if (criteriaType == CRITERIA_EQ) {
                        if (value == booleanCriteria) {
                            count++;
                        }
                    } else if (criteriaType == CRITERIA_GT) {
                        // Only a TRUE cell against a FALSE criterion is greater.
                        if (value && !booleanCriteria) {
                            count++;
                        }
                    } else if (criteriaType == CRITERIA_LT) {
                        if (!value && booleanCriteria) {
                            count++;
                        }
                    } else if (criteriaType == CRITERIA_GE) {
                        // TRUE cells always pass, and FALSE cells pass only against a FALSE
                        // criterion, so ">=FALSE" counts every logical cell.
                        if (value || !booleanCriteria) {
                            count++;
                        }
                    } else if (criteriaType == CRITERIA_LE) {
                        // This mirrors GE: "<=TRUE" counts every logical cell, while "<=FALSE"
                        // counts only FALSE ones.
                        if (!value || booleanCriteria) {
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }

}
