package com.tf.calc.doc.func.basic.lookup;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SheetRange;
import com.tf.cvcalc.doc.Sheet;

/**
 * The <code>HLOOKUP(Value, Array of Value,Index,[Bool])</code> function.
 */
public class HLOOKUP extends BaseFunction {

  // public methods
  /** Returns default values - it returns:
   * <ul>
   *   <li><code>NULL_VALUE</code> if index is 2;</li>
   *   <li><code>FALSE</code> if index is 3;</li>
   *   <li><code>ERR_NA</code> otherwise.</li>
   * </ul> */
  public Object getDefaultValue(int index) {
    switch (index) {
      case 2:
        return NULL_VALUE;

      case 3:
        return FALSE;

      default:
        return ERR_NA;
    }
  }

  // constructor
  /** Constructs an HLOOKUP function. */
  public HLOOKUP() {
    super();
    evalMode = 1;

    setClassCode((byte) 58);

    setSubCode((byte) 23);
  }

  // argument type codes
  public int[] getArgTypes() {
    return new int[] {1, 3, 3, 1};
  }

  // getArgCount
  public int getArgCount() {
    return 1;
  }

  // isVolatile
  public boolean isVolatile() {
    return true;
  }

  // compute
  // Returns Result of perform this function.
  protected final Object compute(EvalContext context, Object[] args, int sheetIndex, int r, int c) {

    // lookup value and table
    Object lookupValue = null;
    Object[][] table = null;

    // row index and match mode
    int rowIndex = 1;
    boolean rangeLookup = true;

    try {
      Object temp = args[0];

      // An error passed in as the lookup value is returned as its error code before any type
      // checks.
      if (temp instanceof FormulaException) return new ErrorValue(((FormulaException) temp).getErrorCode());

      if ((temp instanceof Double) || (temp instanceof Boolean)) {
        lookupValue = temp;
      } else if (temp instanceof String) {
        // A blank or whitespace-only lookup string is rejected before any search.
        if (temp.toString().trim().length() == 0) return new ErrorValue((byte) 6);
        lookupValue = temp;
      } else if (temp instanceof CellRange) {
        CellRange cr = (CellRange) temp;
        // Only a single cell can act as a lookup value; a multi-cell reference is an error.
        if (cr.isSingleCell()) {
          int si1 = sheetIndex;
          if (temp instanceof SheetRange) {
            SheetRange sr = (SheetRange) temp;
            // For a sheet range, the value is read from its first sheet only.
            si1 = sr.getFirstSheet();                        // start sheet
          }
          lookupValue =
              MATCH.nullToZero(
                  context.getSheet(si1).getValueAt(cr.getFirstRow(), cr.getFirstColumn()));
        } else return new ErrorValue((byte) 2);
      } else if (temp instanceof ErrorValue) return (ErrorValue) temp;
      else return new ErrorValue((byte) 2);

      temp = args[1];
      if (temp instanceof FormulaException) return new ErrorValue(((FormulaException) temp).getErrorCode());

      if (temp instanceof Object[][]) {
        table = (Object[][]) temp;
      } else if (temp instanceof CellRange) {
        table = MATCH.getRangeValues(context, (CellRange) temp, sheetIndex);
      } else if (temp instanceof ErrorValue) return (ErrorValue) temp;
      else return new ErrorValue((byte) 2);

      // function args: 3
      temp = args[2];

      if (temp == null) return new ErrorValue((byte) 2);
      else if (temp instanceof CellRange) {
        CellRange cr = (CellRange) temp;
        if (cr.isSingleCell()) {
          int si = sheetIndex;
          if (temp instanceof SheetRange) {
            SheetRange sr = (SheetRange) temp;
            si = sr.getFirstSheet();
          }
          Sheet sheet = context.getSheet(si);
          // A blank index cell gives 0 and so falls to the index < 1 error below.
          rowIndex = toIndex(sheet, sheet.getCell(cr.getFirstRow(), cr.getFirstColumn()));
        } else return new ErrorValue((byte) 3);
      } else if (temp instanceof Double) rowIndex = toInt((Double) temp);

      // check index < 1 or index > (table rows)
      if (rowIndex < 1) return new ErrorValue((byte) 2);
      if (rowIndex > table.length) return new ErrorValue((byte) 3);

      // arguments 4
      if (args.length == 4)
        rangeLookup = args[3] instanceof Number ? ((Number) args[3]).doubleValue() != 0 : ((Boolean) args[3]).booleanValue();

      // rangeLookup true selects the approximate match, as lookupRow's javadoc says.
      return lookupRow(lookupValue, table, rowIndex, rangeLookup);
    } catch(FormulaException e) {
      return new ErrorValue(e.getErrorCode());
    }
  }

  // value -> index
  /**
   * This converts a cell object into an integral index of lookup table.
   * Throws an exception if the cell holds neither a number nor a boolean.
   */
  public static int toIndex(Sheet sheet, Cell cell) throws FormulaException {
    // blank cell gives index 0
    if (sheet.isBlank(cell)) return 0;

    // extract value
    if (cell.isNumber()) return (int) (cell.getNumber());
    else if (cell.isBoolean()) return (cell.getBoolean() ? 1 : 0);
    else throw new FormulaException((byte) 3);
  }

  // row lookup
  /**
   * This is the function MATCH type lookup for row in an array.
   * @param   searchItem      entry object   can be a string, or numeric
   * @param   lookupTable     entry array
   * @param   idx             entry index in array
   * @param   rangeLookup     if true does approximate match. if false  does exact match.
   */
  public static final Object lookupRow(
      Object searchItem, Object[][] lookupTable, int idx, boolean rangeLookup)
      throws FormulaException {

    Object result = null;
    // initialized the inner array
    Object[][] temp = new Object[1][lookupTable[0].length];

    // store calculated values in to temp
    for (int i = 0; i < lookupTable[0].length; i++) temp[0][i] = lookupTable[0][i];

    int index;

    if (rangeLookup) index = MATCH.findApproxAscending(searchItem, temp);
    else index = MATCH.findExactMatch(searchItem, temp);

    try {
      // Indices returned by MATCH are 1-based; an index out of range is caught and the result
      // stays null.
      result = blankToZero(lookupTable[idx - 1][index - 1]);
    } catch(Exception e) {
      // no such cell: the result stays null
    }

    return result;
  }

  /*
   * Convert an empty cell or "" to 0.0
  */
  public static Object blankToZero(Object result) {
    // An empty cell or an empty string cell reads as 0, so a blank result shows as zero.
    if (result == null || result.equals("")) result = new Double(0);

    return result;
  }
}
