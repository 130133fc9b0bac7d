/*
 * Dense matrix routines on double[][] arrays: determinant, inverse, transposes and a least-squares
 * solver. determinant works on a copy that triangularize reduces and diagonalProduct multiplies
 * out; buildEquationSystem turns regression columns into normal equations, which solveLinearSystem
 * pivot-repairs, reduces and back-substitutes. Failures surface as FormulaException code 2 for a
 * non-square matrix or an exception during pivot repair, and code 5 for a singular or non-finite
 * result. solveLinearSystem changes the array it is given, and no method keeps state between
 * calls.
 */
package com.tf.calc.doc.func;

import com.tf.calc.base.func.FormulaException;

public class MatrixMath {
   /**
    * transpose and transposeObjects take these values as literals; axis 2 is a full transpose and
    * has no constant.
    */
   static final int ROW_AXIS = 0;
   static final int COLUMN_AXIS = 1;
   public static final int ZERO_INDEX = 0;
   public static final int ONE_INDEX = 1;
   public static final int TWO_INDEX = 2;
   public static final int THREE_INDEX = 3;
   /**
    * isNearZero uses strict bounds, so exactly plus or minus 1e-9 counts as non-zero.
    */
   public static final double EPSILON = 1.0E-9;

   /**
    * Example: {{2, 1}, {4, 3}} reduces to {{2, 1}, {0, 1}}, so the result is 2 * 1 = 2. When no
    * row can replace a near-zero pivot, triangularize stops early and that pivot enters the
    * product.
    */
   public static synchronized double determinant(double[][] value) throws FormulaException {
      if (value.length != value[0].length) {
         throw new FormulaException((byte)2);
      } else {
         return diagonalProduct(triangularize(copyMatrix(value)));
      }
   }

   public static synchronized boolean isNearZero(double value) {
      return -EPSILON < value && value < EPSILON;
   }

   /**
    * Deep copy so callers' arrays survive the in-place elimination; the column count comes from
    * row 0.
    */
   private static synchronized double[][] copyMatrix(double[][] value) {
      int rows = value.length;
      int columns = value[0].length;
      double[][] result = new double[rows][columns];

      for (int i = 0; i < rows; ++i) {
         for (int j = 0; j < columns; ++j) {
            result[i][j] = value[i][j];
         }
      }

      return result;
   }

   /**
    * Does no elimination: for each row it only replaces a near-zero diagonal entry by adding the
    * first row, searched from row 0, whose entry in that column is not near zero. It changes value
    * in place, returns null when a diagonal entry stays near zero, and turns any exception, such
    * as an index past a short row, into code 2.
    */
   private static double[][] toUpperTriangularWithPivot(double[][] value) throws FormulaException {
      int rows = value.length;
      int columns = value[0].length;

      try {
         for (int i = 0; i < rows; ++i) {
            // a near-zero pivot is replaced by adding the first row with a usable entry in this column
            if (isNearZero(value[i][i])) {
               int k = 0;

               while (true) {
                  if (k >= rows) {
                     break;
                  }

                  if (!isNearZero(value[k][i])) {
                     for (int l = 0; l < columns; ++l) {
                        value[i][l] += value[k][l];
                     }
                     break;
                  }

                  ++k;
               }
            }

            if (isNearZero(value[i][i])) {
               return null;
            }
         }
      } catch (Exception e) {
         throw new FormulaException((byte)2);
      }

      return value;
   }

   /**
    * Works in place on whole rows, so the augmented column of a wider matrix is eliminated too.
    * Adding rows to fix a near-zero pivot leaves the determinant unchanged.
    */
   private static double[][] triangularize(double[][] value) {
      int size = value.length;
      double division = 0.0D;
      double product = 0.0D;

      for (int k = 0; k < size; ++k) {
         if (isNearZero(value[k][k])) {
            // Only rows below k are searched here, whereas the pivot repair also looks at rows
            // above.
            for (int l = k + 1; l < size; ++l) {
               if (!isNearZero(value[l][k])) {
                  for (int m = 0; m < value[k].length; ++m) {
                     value[k][m] += value[l][m];
                  }
                  break;
               }
            }

            if (isNearZero(value[k][k])) {
               // Returns with rows below k unreduced, leaving the near-zero pivot on the diagonal
               // for callers to see.
               return value;
            }
         }

         division = value[k][k];

         for (int i = k + 1; i < size; ++i) {
            // Rows already exactly zero in column k need no elimination.
            if (value[i][k] != 0.0D) {
               product = value[i][k];

               for (int j = 0; j < value[i].length; ++j) {
                  // Subtracts product / division times row k, e.g. row {4, 3} under pivot row {2,
                  // 1} becomes {4 - 2/2*4, 3 - 1/2*4} = {0, 1}.
                  value[i][j] = value[i][j] - value[k][j] / division * product;
               }
            }
         }
      }

      return value;
   }

   /**
    * A product that overflows to infinity or becomes NaN raises code 5 instead of being returned.
    */
   private static double diagonalProduct(double[][] value) throws FormulaException {
      int size = value.length;
      double result = 1.0D;

      for (int i = 0; i < size; ++i) {
         result *= value[i][i];
      }

      if (!Double.isInfinite(result) && !Double.isNaN(result)) {
         return result;
      } else {
         throw new FormulaException((byte)5);
      }
   }

   /**
    * Truncates the fractional part toward zero at 14 places, e.g. 0.123456789012345678 gives about
    * 0.12345678901234 and -1.25 stays -1.25; whole numbers come back unchanged.
    */
   public static double roundTo14Digits(double value) {
      double result = 0.0D;
      long tmp = new Double(value).longValue();
      if (tmp == value) {
         return value;
      } else {
         // the fractional part is truncated to 14 decimal places
         long fork = new Double(Math.pow(10.0D, 14.0D) * (value - new Long(tmp).doubleValue())).longValue();
         result = (double)fork / Math.pow(10.0D, 14.0D);
         return tmp + result;
      }
   }

   /**
    * Rounds the scaled fraction with Math.round, where roundTo14Digits truncates it.
    */
   public static double roundTo16Digits(double value) {
      double result = 0.0D;
      long tmp = new Double(value).longValue();
      if (tmp == value) {
         return value;
      } else {
         result = value - new Long(tmp);
         result *= Math.pow(10.0D, 16.0D);
         result = (double)Math.round(result);
         result /= Math.pow(10.0D, 16.0D);
         return (double)tmp + result;
      }
   }

   public static double[] copyVector(double[] value) {
      int size = value.length;
      double[] result = new double[size];

      for (int i = 0; i < size; ++i) {
         result[i] = value[i];
      }

      return result;
   }

   /**
    * Axis 0 turns the first row into a column and axis 1 the first column into a row, ignoring
    * other cells, e.g. {{1, 2, 3}, {4, 5, 6}} with axis 0 gives {{1}, {2}, {3}}; axis 2 is a full
    * transpose. Any other axis prints a message and returns null.
    */
   public static Object[][] transposeObjects(Object[][] value, int axis) {
      int i;
      int j;
      if (axis == 0) {
         Object[][] result = new Object[value[0].length][1];

         for (i = 0; i < result.length; ++i) {
            result[i][0] = value[0][i];
         }

         return result;
      } else if (axis == 1) {
         Object[][] result = new Object[1][value.length];

         for (i = 0; i < result[0].length; ++i) {
            result[0][i] = value[i][0];
         }

         return result;
      } else if (axis == 2) {
         // An empty input gives a 0-by-0 result here, whereas transpose reads value[0] and needs
         // at least one row.
         Object[][] result = new Object[value.length == 0 ? 0 : value[0].length][value.length];

         for (i = 0; i < result.length; ++i) {
            for (j = 0; j < result[0].length; ++j) {
               result[i][j] = value[j][i];
            }
         }

         return result;
      } else {
         System.out.println("Trasfer Metrix : Metrix Demension's wrong...");
         return null;
      }
   }

   public static double[][] transpose(double[][] value, int axis) {
      double[][] result;
      int i;
      int j;
      if (axis == 0) {
         result = new double[value[0].length][1];

         for (i = 0; i < result.length; ++i) {
            result[i][0] = value[0][i];
         }

         return result;
      } else if (axis == 1) {
         result = new double[1][value.length];

         for (i = 0; i < result[0].length; ++i) {
            result[0][i] = value[i][0];
         }

         return result;
      } else if (axis == 2) {
         result = new double[value[0].length][value.length];

         for (i = 0; i < result.length; ++i) {
            for (j = 0; j < result[0].length; ++j) {
               result[i][j] = value[j][i];
            }
         }

         return result;
      } else {
         System.out.println("Trasfer Metrix : Metrix Demension's wrong...");
         return null;
      }
   }

   // Gauss-Jordan elimination with full pivoting
   public static double[][] invert(double[][] s) throws FormulaException {
      if (s.length != s[0].length) {
         throw new FormulaException((byte)2);
      } else {
         double magnitude = 0.0D;
         int irow = 0;
         int icol = 0;
         // ipiv counts how often each column has served as pivot; indxr and indxc record each
         // step's pivot row and column for the final unscrambling.
         int[] ipiv = new int[s.length];
         int[] indxr = new int[s.length];
         int[] indxc = new int[s.length];
         double[][] s_clone = copyMatrix(s);

         int i;
         int l;
         int ll;
         int ix;
         for (i = 0; i < s.length; ++i) {
            magnitude = 0.0D;

            for (l = 0; l < s.length; ++l) {
               if (ipiv[l] != 1) {
                  for (ll = 0; ll < s.length; ++ll) {
                     if (ipiv[ll] == 0) {
                        // With >= a later entry of equal size wins, so an all-zero remainder still
                        // yields a pivot, which the near-zero check below turns into code 5.
                        if (Math.abs(s_clone[l][ll]) >= magnitude) {
                           magnitude = Math.abs(s_clone[l][ll]);
                           irow = l;
                           icol = ll;
                        }
                     } else if (ipiv[ll] > 1) {
                        throw new FormulaException((byte)5);
                     }
                  }
               }
            }

            ++ipiv[icol];
            // The swap moves the pivot onto the diagonal at (icol, icol).
            if (irow != icol) {
               for (ix = 0; ix < s.length; ++ix) {
                  double t = s_clone[irow][ix];
                  s_clone[irow][ix] = s_clone[icol][ix];
                  s_clone[icol][ix] = t;
               }
            }

            indxr[i] = irow;
            indxc[i] = icol;
            if (isNearZero(s_clone[icol][icol])) {
               throw new FormulaException((byte)5);
            }

            double pivinv = 1.0D / s_clone[icol][icol];
            // Storing 1 before the row is scaled leaves pivinv in this slot, so the inverse builds
            // up inside s_clone without a separate identity matrix.
            s_clone[icol][icol] = 1.0D;

            int j;
            for (j = 0; j < s.length; ++j) {
               s_clone[icol][j] = s_clone[icol][j] * pivinv;
            }

            for (j = 0; j < s.length; ++j) {
               if (j != icol) {
                  double dum = s_clone[j][icol];
                  // Zeroing first makes this slot end as -dum * pivinv after the row update, the
                  // matching entry of the inverse.
                  s_clone[j][icol] = 0.0D;

                  for (int lx = 0; lx < s.length; ++lx) {
                     s_clone[j][lx] -= s_clone[icol][lx] * dum;
                  }
               }
            }
         }

         // undo the column permutation in reverse order
         for (i = s.length - 1; i >= 0; --i) {
            // Only steps whose pivot row differed from their column swapped rows, and each such
            // swap is undone as a column swap.
            if (indxr[i] != indxc[i]) {
               for (ix = 0; ix < s.length; ++ix) {
                  l = ix;
                  ll = indxr[i];
                  double temp = s_clone[l][ll];
                  s_clone[l][ll] = s_clone[ix][indxc[i]];
                  s_clone[ix][indxc[i]] = temp;
               }
            }
         }

         return s_clone;
      }
   }

   /**
    * orientation 0 reads variables as columns and orientation 1 reads them as rows. In both cases
    * the result has one row per x variable, with y as the last row. It returns null when there are
    * no observations.
    */
   private static double[][] buildCoefficientMatrix(Object[] data, int orientation) {
      double[][] result;
      int vectorSize;
      int matrixSize;
      int i;
      if (orientation == 0) {
         // data[0] holds y and data[1] holds x; e.g. y of 5 rows by 1 and x of 5 rows by 2 give
         // three rows of 5 values: x1, x2, then y.
         vectorSize = ((Object[][])data[0]).length;
         matrixSize = ((Object[][])data[1])[0].length + 1;
         result = new double[matrixSize][vectorSize];

         for (i = 0; i < matrixSize - 1; ++i) {
            result[i] = VectorUtils.toDoubleArray(extractColumn((Object[][])data[1], i, vectorSize));
         }

         result[matrixSize - 1] = VectorUtils.toDoubleArray(extractColumn((Object[][])data[0], 0, vectorSize));
         if (result[0].length != 0 && result[matrixSize - 1].length != 0) {
            return result;
         } else {
            return null;
         }
      } else {
         vectorSize = ((Object[][])data[0])[0].length;
         matrixSize = ((Object[][])data[1]).length + 1;
         result = new double[matrixSize][vectorSize];

         for (i = 0; i < matrixSize - 1; ++i) {
            result[i] = VectorUtils.toDoubleArray(((Object[][])data[1])[i]);
         }

         result[matrixSize - 1] = VectorUtils.toDoubleArray(((Object[][])data[0])[0]);
         if (result[0].length != 0 && result[matrixSize - 1].length != 0) {
            return result;
         } else {
            return null;
         }
      }
   }

   // Builds and solves the normal equations of a least-squares fit; fit adds the constant term
   public static double[] buildEquationSystem(Object[] data, int orientation, boolean fit) throws Exception {
      int addedVar = 0;
      double[][] coefficients = buildCoefficientMatrix(data, orientation);
      if (coefficients == null) {
         return null;
      } else {
         // with fit there is an extra unknown for the constant term
         int vectorSize = coefficients.length;

         if (!fit) {
            --vectorSize;
         }

         double[][] equation = new double[vectorSize][vectorSize + 1];
         int i;
         int j;
         double[] varProduct;
         if (fit) {
            j = 0;

            // Row 0 is the constant's equation: sums of each x, then the observation count n in
            // the second-to-last column, then the sum of y. E.g. x = {1, 2, 3}, y = {2, 4, 6} give
            // row 0 = {6, 3, 12} and row 1 = {14, 6, 28}, which solve to a slope of 2 and a
            // constant of 0.
            for (int k = 0; k < equation[0].length; ++k) {
               if (k == equation[0].length - 2) {
                  equation[0][k] = coefficients[0].length;
               } else {
                  equation[0][k] = sumElements(coefficients[j]);
                  ++j;
               }
            }

            ++addedVar;
         }

         for (i = addedVar; i < equation.length; ++i) {
            j = 0;

            for (int jx = 0; jx < equation[0].length; ++jx) {
               if (jx == equation[0].length - 2 && fit) {
                  // Reuses the sum of x(i-1) from row 0, keeping the system symmetric.
                  equation[i][jx] = equation[0][i - 1];
               } else {
                  if (fit) {
                     // Row i holds x(i-1) because row 0 is taken by the constant's equation; the
                     // last column pairs it with y.
                     varProduct = multiplyElements(coefficients[i - 1], coefficients[j]);
                     equation[i][jx] = sumElements(varProduct);
                  } else {
                     varProduct = multiplyElements(coefficients[i], coefficients[j]);
                     equation[i][jx] = sumElements(varProduct);
                  }

                  ++j;
               }
            }
         }

         // Result order follows the x rows, with the constant last when fit is set.
         return solveLinearSystem(equation);
      }
   }

   /**
    * Raises error code 5 when a zero diagonal remains, or when the pivot step finds no usable
    * pivot.
    */
   public static double[] solveLinearSystem(double[][] coefficients) throws FormulaException {
      // Expects an n-by-(n+1) augmented matrix and changes it in place; the result has n values.
      coefficients = toUpperTriangularWithPivot(coefficients);

      if (coefficients == null) {
         throw new FormulaException((byte)5);
      }

      coefficients = triangularize(coefficients);
      // Compares with exact 0, unlike the near-zero tests used during reduction.
      if (!hasNonZeroDiagonal(coefficients)) {
         throw new FormulaException((byte)5);
      } else {
         return backSubstitute(coefficients);
      }
   }

   // Solves the upper-triangular augmented system from the last row upwards
   private static double[] backSubstitute(double[][] triangular) {
      int size = triangular.length;
      double[] result = new double[size];

      for (int i = size - 1; i > -1; --i) {
         double division = 0.0D;
         double product = 0.0D;

         for (int j = size - 1; j > i; --j) {
            division = result[j] * triangular[i][j];
            product = division + product;
         }

         // Column size is the right-hand side; the remainder is truncated to 14 places before
         // division and the quotient rounded to 16. E.g. row {2, 3 | 8} with result[1] = 2 gives
         // (8 - 6) / 2 = 1.
         double subtraction = triangular[i][size] - product;
         subtraction = roundTo14Digits(subtraction);
         division = subtraction / triangular[i][i];
         result[i] = roundTo16Digits(division);
      }

      return result;
   }

   private static boolean hasNonZeroDiagonal(double[][] triangular) {
      int size = triangular.length;

      for (int i = 0; i < size; ++i) {
         if (triangular[i][i] == 0.0D) {
            return false;
         }
      }

      return true;
   }

   /**
    * Reads the first size rows only; fewer rows throw ArrayIndexOutOfBoundsException.
    */
   static Object[] extractColumn(Object[][] value, int col, int size) {
      Object[] result = new Object[size];

      for (int i = 0; i < size; ++i) {
         result[i] = value[i][col];
      }

      return result;
   }

   /**
    * Length comes from matrixA; each product is truncated to 14 places.
    */
   static double[] multiplyElements(double[] matrixA, double[] matrixB) {
      double[] result = new double[matrixA.length];

      for (int i = 0; i < matrixA.length; ++i) {
         result[i] = roundTo14Digits(matrixA[i] * matrixB[i]);
      }

      return result;
   }

   /**
    * Plain summation without rounding; an empty array gives 0.
    */
   static double sumElements(double[] value) {
      double result = 0.0D;

      for (int i = 0; i < value.length; ++i) {
         result += value[i];
      }

      return result;
   }
}
