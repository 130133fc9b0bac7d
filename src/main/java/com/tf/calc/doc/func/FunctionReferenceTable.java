package com.tf.calc.doc.func;

/**
 * Byte codes used in the reference signature rows; REF_NONE (-1) appears only as a row of its own.
 */
public interface FunctionReferenceTable {
   byte REF_NONE = -1;
   byte REF_ZERO = 0;
   byte REF_ONE = 1;
   byte REF_TWO = 2;
   byte REF_THREE = 3;
   byte REF_FOUR = 4;
   byte REF_FIVE = 5;
   byte REF_TEN = 10;
   byte REF_ELEVEN = 11;
   byte REF_TWELVE = 12;
   byte REF_THIRTEEN = 13;
   byte REF_FOURTEEN = 14;
   byte REF_FIFTEEN = 15;
   /**
    * One row per reference signature, holding one code per position; row order is likely the
    * lookup key, so rows should only be appended.
    */
   byte[][] referenceSignatures = new byte[][]{{(byte)-1}, {(byte)10}, {(byte)0, (byte)4}, {(byte)0, (byte)2}, {(byte)0, (byte)15}, {(byte)0, (byte)13}, {(byte)0, (byte)2, (byte)2}, {(byte)0, (byte)5, (byte)4}, {(byte)0, (byte)0, (byte)4}, {(byte)0, (byte)0, (byte)0, (byte)4}, {(byte)0, (byte)0, (byte)0, (byte)4, (byte)1}, {(byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)4}, {(byte)11}, {(byte)1, (byte)10}, {(byte)1, (byte)4}, {(byte)1, (byte)1, (byte)0}, {(byte)1, (byte)0, (byte)0, (byte)1}, {(byte)12}, {(byte)2, (byte)2, (byte)0, (byte)0}, {(byte)13}, {(byte)3, (byte)1}, {(byte)3, (byte)15}, {(byte)3, (byte)10}, {(byte)3, (byte)0, (byte)0, (byte)4}, {(byte)14}, {(byte)4, (byte)3, (byte)3}, {(byte)15}, {(byte)5, (byte)10}, {(byte)5, (byte)0, (byte)1}, {(byte)5, (byte)3}, {(byte)5, (byte)3, (byte)5}, {(byte)5, (byte)5, (byte)4, (byte)4}, {(byte)5, (byte)5, (byte)5, (byte)4}, {(byte)1, (byte)5}};
}
