/*
 * Lists eight function names, each paired with a class path relative to com.tf.calc.doc.func,
 * which FunctionTable registers as loadable classes.
 */
package com.tf.calc.doc.func;

public class ExtendedMathFunctionTable extends FunctionNameTable {
   public static Object[][] getFunctionEntries() {
      return new Object[][]{{"GCD", "extended.math.GCD"}, {"LCM", "extended.math.LCM"}, {"MROUND", "extended.math.MROUND"}, {"MULTINOMIAL", "extended.math.MULTINOMIAL"}, {"QUOTIENT", "extended.math.QUOTIENT"}, {"RANDBETWEEN", "extended.math.RANDBETWEEN"}, {"SERIESSUM", "extended.math.SERIESSUM"}, {"SQRTPI", "extended.math.SQRTPI"}};
   }
}
