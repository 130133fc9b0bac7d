package com.tf.calc.doc.func.basic.lookup;

import com.tf.calc.base.formula.FormulaObject;
import com.tf.calc.base.func.FormulaException;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.BaseFunction;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.CellRange;
import com.tf.calc.doc.util.ReferenceEvaluator;

/**
 * The <code>LOOKUP(Value, (Array of Value | CellRange), [Array of Value | CellRange])</code>
 * function.
 */
public class LOOKUP extends BaseFunction {

  // public methods
  /** Returns default codes - it returns <code>(byte)1</code> for every index. */
  public byte getDefaultCode(int index) { return (byte) 1; }

  // constructor
  /** Constructs a LOOKUP function. */
  public LOOKUP() {

    // No super() call is written here, so Java runs the superclass no-arg constructor implicitly.
    defaultValue = NULL_VALUE;

    setClassCode((byte) 73);

    setSubCode((byte) 21);
  }

  // argument type codes
  public int[] getArgTypes() {
    return new int[] {1, 3, 3};
  }

  public int getArgCount() {
    return 1;
  }

  // isVolatile
  public boolean isVolatile() {
    return true;
  }

  // compute
  // compute()
  // Returns Result of perform this function.
  protected final Object compute(EvalContext context, Object[] args, int sheetIndex, int r, int c) {

    // array 1
    Object[][] a = null;
    Object lookupValue;

    // array 2
    Object[][] b = null;

    try {
      // function args: 1
      if (args[0] instanceof CellRange) {
        CellRange cellRange = (CellRange) args[0];

        // A single-cell lookup value is read from the range's own sheet.
        if (cellRange.isSingleCell())
          lookupValue =
              MATCH.nullToZero(
                  ReferenceEvaluator.evaluate(context, sheetIndex, r, c, cellRange));
        else {
          // error
          return new ErrorValue((byte) 2);
        }
      } else if (args[0] == null) lookupValue = new Double(0); else lookupValue = args[0];

      // function args: 2
      if (args[1] instanceof CellRange) {
        a = MATCH.getRangeValues(context, (CellRange) args[1], sheetIndex);
      } else if ((args[1] == null) || ((args[1] instanceof String)) || (args[1] instanceof Boolean))
        // error
        return new ErrorValue((byte) 2);
      else if (args[1] instanceof Number) a = new Object[][] {{args[1]}};
      else a = (Object[][]) args[1];

      // function args: 3
      try {
        if (args[2] instanceof CellRange) {
          b = MATCH.getRangeValues(context, (CellRange) args[2], sheetIndex);
        } else if ((args[2] == null)
            || ((args[2] instanceof String))
            || (args[2] instanceof Boolean)) {
          // error
          return new ErrorValue((byte) 2);
        } else if (args[2] instanceof Number) {
          b = new Object[][] {{args[2]}};
        } else b = (Object[][]) args[2];
      } catch(Exception e) { // set to null when not present, an error when it cannot be read
        if (args.length > 2 && !(args[2] instanceof FormulaObject))
          return args[2] instanceof ErrorValue ? args[2] : new ErrorValue((byte) 2);
        b = null;
      }

      return lookupVector(lookupValue, a, b);
    } catch(FormulaException e) {
      return new ErrorValue(e.getErrorCode());
    }
  }

  // static methods

  /**
   * LOOKUP(searchValue, searchVector) is the vector form of the LOOKUP
   * function. It searches through a one row or one column range for a value and
   * returns a value in the same position from a second one row or one column
   * range.
   *
   * @param searchValue the item being sought.
   *
   * @param searchVector the range that contains an item.
   *
   * @param resultVector the referencing array returned from this function.
   */
  public static final Object lookupVector(
      Object searchValue, Object[][] searchVector, Object[][] resultVector)
      throws FormulaException {

    Object obj = null;

    // A single row or single column counts as a vector; anything else uses the array form.
    if ((searchVector.length == 1) || (searchVector[0].length == 1)) { // vector case
      if (resultVector == null) {
        obj = lookupArray(searchValue, searchVector);
      } else {
        // An approximate match (type 1) assumes searchVector is sorted ascending.
        int index = MATCH.match(searchValue, searchVector, 1);
        obj = MATCH.getElement(resultVector, index - 1);
      }
    } else { // array case
      obj = lookupArray(searchValue, searchVector);
    }

    // A null result is returned as 0.
    if (obj == null) obj = new Double(0.0);

    return obj;
  }

  // LOOKUP(searchValue, array)
  /**
   * LOOKUP(searchValue, array) is the array form of the LOOKUP function.
   * It searches for the value to be found in the first row or column of the
   * array. The value returned from the function will be from the
   * corresponding position of the last row or column of the array.
   *
   * @param searchValue the value to be found.
   *
   * @param array the array of constants.
   */
  public static final Object lookupArray(Object searchValue, Object[][] array)
      throws FormulaException {
    Object[][] rowArray = null, resultArray = null;

    if ((array.length == 1) || (array[0].length == 1)) {
      rowArray = array;
      resultArray = array;
    } else if (array.length < array[0].length) {
      rowArray = new Object[1][array[0].length];
      for (int i = 0; i < array[0].length; i++) rowArray[0][i] = array[0][i];

      resultArray = new Object[1][array[0].length];
      for (int i = 0; i < array[0].length; i++)
        resultArray[0][i] = array[array.length - 1][i];
    } else {
      rowArray = new Object[array.length][1];
      for (int i = 0; i < array.length; i++) rowArray[i][0] = array[i][0];

      resultArray = new Object[array.length][1];
      for (int i = 0; i < array.length; i++)
        resultArray[i][0] = array[i][array[0].length - 1];
    }

    int index = MATCH.match(searchValue, rowArray, 1);
    return MATCH.getElement(resultArray, index - 1);
  }

}
