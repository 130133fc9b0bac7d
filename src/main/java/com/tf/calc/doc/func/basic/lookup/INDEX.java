package com.tf.calc.doc.func.basic.lookup;

import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.AreaRefs;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetRange;

/**
 * The INDEX function.
 */
public class INDEX extends BaseFunction {

  // public methods

  // getDefaultValue(int index)
  /** Returns default values - it is always be:<br>
   * <code>ERR_VALUE</code> if index is 0;<br>
   * <code>ZERO</code> otherwise */
  public Object getDefaultValue(int index) { return index == 0 ? ERR_VALUE : ZERO; }

  // constructor
  /**
   * Constructs an INDEX function.
   */
  public INDEX() {
    super();
    evalMode = 1;

    setClassCode((byte) 72);

    setSubCode((byte) 27);
  }

  // argument type codes
  public int[] getArgTypes() {
    return new int[] {3, 1, 1, 1};
  }

  // getArgCount
  public int getArgCount() {
    return 3;
  }

  // isVolatile
  public boolean isVolatile() {
    return true;
  }

  // INDEX(AreaRefs, double, double, double)
  /**
   * Returns the value of a cell in a range. Return value of one or many cells depending on the row
   * and area number
   */
  protected final Object compute(EvalContext context, Object[] args, int sheetIndex, int r, int c) {

    // row, column and area numbers: a missing one becomes -1, an explicit -1 becomes -99

    // args
    Object range = args[0];
    int r1, c1, a1;

    // row number
    try {
      r1 = toInt((Number) args[1]);
      // Any failure reading the argument, including a missing or non-numeric one, is taken as
      // absent.
      if (r1 == -1) r1 = -99;
    } catch(Exception e) {
      r1 = -1;
    }

    // column number
    try {
      c1 = toInt((Number) args[2]);
      if (c1 == -1) c1 = -99;
    } catch(Exception e) {
      c1 = -1;
    }

    // area number
    try {
      a1 = toInt((Number) args[3]);
      if (a1 == -1) a1 = -99;
    } catch(Exception e) {
      a1 = -1;
    }

    try {
      return resolve(context, range, r1, c1, a1);
    } catch(FormulaException e) {
      return new ErrorValue(e.getErrorCode());
    }
  }

  // static methods

  // INDEX(range, r1, c1, a1)
  /**
   * Returns an array of data type specified in a range.
   * Throws <code>FormulaException</code> if error occurs.
   */
  public static Object resolve(EvalContext context, Object range, int r1, int c1, int a1)
      throws FormulaException {

    // reference object
    Object ret = null;

    // SheetRange is tested before CellRange because the order matters when one type extends the
    // other.
    if (range instanceof AreaRefs) {
      ret = sliceArea(context, (AreaRefs) range, r1, c1, a1);
    } else if (range instanceof SheetRange) {
      ret = sliceSheetRange(context, (SheetRange) range, r1, c1);
    } else if (range instanceof CellRange) {
      ret = sliceRange(context, (CellRange) range, r1, c1);
    } else if (range instanceof Object[][]) {
      ret = sliceArray((Object[][]) range, r1, c1);
    } else if (range instanceof double[][]) {
      ret = sliceDoubles((double[][]) range, r1, c1);
    } else if (range instanceof ErrorValue) throw new FormulaException(((ErrorValue) range).getErrorCode());

    // An argument of no listed type gives null rather than an error.
    return ret;
  }

  /**
   * Converts a range into array.
   */
  public static Object[][] readRange(EvalContext context, CellRange range, int sheetIndex)
      throws FormulaException {

    // get range data[r1 c1][r2 c2]

    // extract range
    // getSheet()
    Sheet shPage;
    // A single-sheet SheetRange is read from its own sheet; a multi-sheet range falls back to
    // sheetIndex.
    if (range instanceof SheetRange
        && ((SheetRange) range).getFirstSheet() == ((SheetRange) range).getLastSheet()) {
      shPage = context.getSheet(((SheetRange) range).getFirstSheet());
    } else {
      shPage = context.getSheet(sheetIndex);
    }

    int r1 = range.getFirstRow();                 // start row
    int r2 = range.getLastRow(); // end row
    int c1 = range.getFirstColumn();                 // start column
    int c2 = range.getLastColumn();           // end column

    int i;
    int outerRow = r1;
    int innerCol = c1;

    // Rows and columns are inclusive, e.g. rows 2..4 and columns 1..2 give a 3x2 array.
    Object[][] records = new Object[r2 - r1 + 1][c2 - c1 + 1];

    // r = row,c = column type cast to array
    for (i = 0; i <= r2 - r1; i++) {
      for (int j = 0; j <= c2 - c1; j++) {
        // for row r1 and all columns to get the cell data s
        records[i][j] = shPage.getCell(outerRow, innerCol);
        innerCol++;
      }
      innerCol = c1;
      outerRow++;
    }

    return records;
  }

  // read array
  /**
   * Slices an array of values into subarray specified.
   * Throws <code>FormulaException</code> if error occurs.
   */
  public static Object[][] sliceArray(Object[][] in, int r1, int c1) throws FormulaException {
    // return value
    Object[][] ret = null;

    // check by decrementing them - if less than -1, error occurs
    if ((r1 != -1 && --r1 < -1) || (c1 != -1 && --c1 < -1)) throw new FormulaException((byte) 2);

    // r, c
    int r = in.length;

    // check
    if ((r <= r1) || (in[0].length <= c1)) throw new FormulaException((byte) 3);
    // After the decrement, -1 means the whole column or row was asked for: an argument of 0 or a
    // missing one.
    int c = in[0].length;

    // return OBJ[1,1]
    if ((r1 > -1) && (c1 > -1)) {
      ret = new Object[1][1];
      // Row and column both given: a 1x1 array with that element, e.g. (2,3) reads in[1][2].
      ret[0][0] = in[r1][c1];
    }

    // return OBJ[1,c]
    else if (r1 > -1) {
      ret = new Object[1][c];
      for (int j = 0; j < c; j++) {
        ret[0][j] = in[r1][j];
      }
    }

    // return the whole array
    else if (c1 == -1) ret = in;

    // return OBJ[r,1]
    else {
      ret = new Object[r][1];
      for (int i = 0; i < r; i++) {
        ret[i][0] = in[i][c1];
      }
    }

    return ret;
  }

  // read double
  /**
   * Slices an array of double into subarray as specified.
   * Throws <code>FormulaException</code> if error occurs.
   */
  public static double[][] sliceDoubles(double[][] in, int r1, int c1) throws FormulaException {
    double[][] ret = null;

    // check by decrementing them - if less than -1, error occurs
    if ((r1 != -1 && --r1 < -1) || (c1 != -1 && --c1 < -1)) throw new FormulaException((byte) 2);

    // r, c
    int r = in.length;

    // check
    if ((r <= r1) || (in[0].length <= c1)) throw new FormulaException((byte) 3);
    int c = in[0].length;

    // return DOUBLE[1,1]
    if ((r1 > -1) && (c1 > -1)) {
      ret = new double[1][1];
      ret[0][0] = in[r1][c1];
    }

    // return DOUBLE[1,c]
    else if (r1 > -1) {
      ret = new double[1][c];
      for (int j = 0; j < c; j++) {
        ret[0][j] = in[r1][j];
      }
    }

    // return the whole array
    else if (c1 == -1) ret = in;

    // return DOUBLE[r,1]
    else {
      ret = new double[r][1];
      for (int i = 0; i < r; i++) {
        ret[i][0] = in[i][c1];
      }
    }

    return ret;
  }

  // read sheet range
  /**
   * Slices a sheet range into range as specified.
   * Throws <code>FormulaException</code> if error occurs.
   */
  public static CellRange sliceSheetRange(EvalContext context, SheetRange range, int r1, int c1)
      throws FormulaException {

    // r, c
    int r2 = (r1 == -1 ? -1 : r1 - 1);
    // Missing (-1) stays -1, otherwise it becomes 0-based; 0 also ends up at -1 and so means the
    // whole row or column.
    int c2 = (c1 == -1 ? -1 : c1 - 1);

    // check
    if ((r2 >= range.getRowCount()) || (c2 >= range.getColumnCount()))
      throw new FormulaException((byte) 3);

    // r, c
    CellRange slice;

    // return OBJ[1,1]
    if ((r2 > -1) && (c2 > -1))
      slice =
          new SheetRange(
              range.getFirstSheet(),
              true,
              range.getFirstRow() + r2,
              true,
              range.getFirstColumn() + c2,
              range.getLastSheet(),
              true,
              range.getFirstRow() + r2,
              true,
              range.getFirstColumn() + c2);

    // return OBJ[1,c]
    else if (r2 > -1)
      slice =
          new SheetRange(
              range.getFirstSheet(),
              true,
              range.getFirstRow() + r2,
              true,
              range.getFirstColumn(),
              range.getLastSheet(),
              true,
              range.getFirstRow() + r2,
              true,
              range.getLastColumn());

    // return the whole range
    else if (c2 == -1) slice = range;

    // return OBJ[r,1]
    else
      slice =
          new SheetRange(
              range.getFirstSheet(),
              true,
              range.getFirstRow(),
              true,
              range.getFirstColumn() + c2,
              range.getLastSheet(),
              true,
              range.getLastRow(),
              true,
              range.getFirstColumn() + c2);

    // return
    return slice;
  }

  // read range
  /**
   * Slices a range into range as specified.
   * Throws <code>FormulaException</code> if error occurs.
   */
  public static CellRange sliceRange(EvalContext context, CellRange range, int r1, int c1)
      throws FormulaException {

    // r, c
    int r2 = (r1 == -1 ? -1 : r1 - 1);
    // Same index rules as sliceSheetRange, but without the sheet span.
    int c2 = (c1 == -1 ? -1 : c1 - 1);

    // check
    if ((r2 >= range.getRowCount()) || (c2 >= range.getColumnCount()))
      throw new FormulaException((byte) 3);

    // r, c
    CellRange slice;

    // return OBJ[1,1]
    if ((r2 > -1) && (c2 > -1))
      slice =
          new CellRange(
              true,
              range.getFirstRow() + r2,
              true,
              range.getFirstColumn() + c2,
              true,
              range.getFirstRow() + r2,
              true,
              range.getFirstColumn() + c2);

    // return OBJ[1,c]
    else if (r2 > -1)
      slice =
          new CellRange(
              true,
              range.getFirstRow() + r2,
              true,
              range.getFirstColumn(),
              true,
              range.getFirstRow() + r2,
              true,
              range.getLastColumn());

    // return the whole range
    else if (c2 == -1) slice = range;

    // return OBJ[r,1]
    else
      slice =
          new CellRange(
              true,
              range.getFirstRow(),
              true,
              range.getFirstColumn() + c2,
              true,
              range.getLastRow(),
              true,
              range.getFirstColumn() + c2);

    // return
    return slice;
  }

  // get AreaRefs
  /**
   * Slices a AreaRefs record into ranged values.
   * Throws <code>FormulaException</code> if error occurs.
   */
  public static CellRange sliceArea(EvalContext context, AreaRefs range, int r1, int c1, int a1)
      throws FormulaException {

    // check area
    if (a1 == 0) throw new FormulaException((byte) 2);

    // a2
    int a2 = (a1 == -1 ? -1 : a1 - 1);

    // return
    CellRange slice;

    // A missing area number becomes a2 = -1 and takes the first area below.
    if ((a2 < -1) || (range.getAreaCount() <= a2)) throw new FormulaException((byte) 3);

    // extract area
    if (a2 == -1) slice = range.getArea(0);
    else slice = range.getArea(a2);

    // return
    return sliceRange(context, slice, r1, c1);
  }

}
