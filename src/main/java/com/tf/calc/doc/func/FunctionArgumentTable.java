package com.tf.calc.doc.func;

/**
 * Byte codes used in the argument signature rows below; some values appear in rows without a named
 * constant here.
 */
public interface FunctionArgumentTable {
   byte TYPE_ZERO = 0;
   byte TYPE_TWENTY_THREE = 23;
   byte TYPE_TWENTY_FOUR = 24;
   byte TYPE_ONE = 1;
   byte TYPE_TWO = 2;
   byte TYPE_THREE = 3;
   byte TYPE_FOUR = 4;
   byte TYPE_FIVE = 5;
   byte TYPE_SIX = 6;
   byte TYPE_SEVEN = 7;
   byte TYPE_EIGHT = 8;
   byte TYPE_NINE = 9;
   byte TYPE_TEN = 10;
   byte TYPE_ELEVEN = 11;
   byte TYPE_TWENTY_SIX = 26;
   byte TYPE_TWENTY_SEVEN = 27;
   byte TYPE_TWELVE = 12;
   byte TYPE_THIRTEEN = 13;
   byte TYPE_FOURTEEN = 14;
   byte TYPE_FIFTEEN = 15;
   byte TYPE_SIXTEEN = 16;
   byte TYPE_SEVENTEEN = 17;
   byte TYPE_EIGHTEEN = 18;
   byte TYPE_NINETEEN = 19;
   byte TYPE_TWENTY = 20;
   byte TYPE_TWENTY_TWO = 22;
   byte TYPE_TWENTY_FIVE = 25;
   byte TYPE_THIRTY_THREE = 33;
   byte TYPE_THIRTY_FOUR = 34;
   /**
    * Each row begins with 33 or 34, followed by two counts and then one type code per listed
    * argument. In every 33 row the two counts are equal, while 34 rows may have a larger second
    * count, e.g. {34, 1, 30, 10}. The row index is presumably the key, so rows must not be
    * reordered or removed.
    */
   byte[][] argumentSignatures = new byte[][]{{(byte)33, (byte)1, (byte)1, (byte)24}, {(byte)33, (byte)2, (byte)2, (byte)24, (byte)24}, {(byte)33, (byte)2, (byte)2, (byte)20, (byte)20}, {(byte)33, (byte)0, (byte)0}, {(byte)34, (byte)1, (byte)30, (byte)10}, {(byte)34, (byte)1, (byte)30, (byte)12}, {(byte)34, (byte)1, (byte)2, (byte)0, (byte)0}, {(byte)34, (byte)1, (byte)30, (byte)17}, {(byte)33, (byte)2, (byte)2, (byte)15, (byte)15}, {(byte)33, (byte)2, (byte)2, (byte)9}, {(byte)33, (byte)3, (byte)3, (byte)24, (byte)24, (byte)24}, {(byte)33, (byte)1, (byte)1, (byte)3}, {(byte)34, (byte)2, (byte)3, (byte)0, (byte)0, (byte)1}, {(byte)34, (byte)2, (byte)3, (byte)0, (byte)0, (byte)7}, {(byte)34, (byte)2, (byte)3, (byte)0, (byte)0, (byte)0}, {(byte)34, (byte)2, (byte)3, (byte)1, (byte)4, (byte)4}, {(byte)33, (byte)1, (byte)1, (byte)1}, {(byte)34, (byte)1, (byte)30, (byte)18}, {(byte)33, (byte)2, (byte)2, (byte)3, (byte)3}, {(byte)34, (byte)2, (byte)3, (byte)3, (byte)3, (byte)0}, {(byte)34, (byte)1, (byte)3, (byte)0, (byte)0, (byte)1}, {(byte)34, (byte)1, (byte)2, (byte)3, (byte)0}, {(byte)33, (byte)3, (byte)3, (byte)3, (byte)0, (byte)0}, {(byte)33, (byte)4, (byte)4, (byte)3, (byte)0, (byte)0, (byte)3}, {(byte)33, (byte)2, (byte)2, (byte)3, (byte)0}, {(byte)33, (byte)1, (byte)1, (byte)4}, {(byte)34, (byte)3, (byte)4, (byte)3, (byte)3, (byte)3, (byte)0}, {(byte)34, (byte)4, (byte)5, (byte)24, (byte)24, (byte)24, (byte)24, (byte)24}, {(byte)34, (byte)3, (byte)5, (byte)24, (byte)24, (byte)24, (byte)24, (byte)24}, {(byte)34, (byte)4, (byte)6, (byte)24, (byte)24, (byte)24, (byte)24, (byte)24, (byte)24}, {(byte)34, (byte)1, (byte)2, (byte)15, (byte)0}, {(byte)33, (byte)3, (byte)3, (byte)15, (byte)0, (byte)0}, {(byte)34, (byte)3, (byte)6, (byte)24, (byte)24, (byte)24, (byte)24, (byte)24, (byte)24}, {(byte)33, (byte)4, (byte)4, (byte)24, (byte)24, (byte)24, (byte)24}, {(byte)34, (byte)5, (byte)7, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)1}, {(byte)33, (byte)4, (byte)4, (byte)24, (byte)24, (byte)24, (byte)1}, {(byte)33, (byte)3, (byte)3, (byte)24, (byte)24, (byte)1}, {(byte)34, (byte)2, (byte)30, (byte)0, (byte)10}, {(byte)33, (byte)2, (byte)2, (byte)5, (byte)4}, {(byte)33, (byte)1, (byte)1, (byte)5}, {(byte)33, (byte)3, (byte)3, (byte)0, (byte)9}, {(byte)34, (byte)3, (byte)4, (byte)4, (byte)0, (byte)0, (byte)0}, {(byte)33, (byte)2, (byte)2, (byte)12}, {(byte)34, (byte)2, (byte)3, (byte)7, (byte)0, (byte)0}, {(byte)34, (byte)3, (byte)4, (byte)7, (byte)7, (byte)24, (byte)24}, {(byte)33, (byte)4, (byte)4, (byte)7, (byte)7, (byte)0, (byte)0}, {(byte)34, (byte)2, (byte)3, (byte)7, (byte)24, (byte)24}, {(byte)34, (byte)2, (byte)3, (byte)0, (byte)7, (byte)0}, {(byte)33, (byte)2, (byte)2, (byte)4, (byte)3}, {(byte)34, (byte)1, (byte)30, (byte)13}, {(byte)33, (byte)1, (byte)1, (byte)15}, {(byte)34, (byte)2, (byte)3, (byte)5, (byte)4, (byte)5}, {(byte)34, (byte)2, (byte)3, (byte)0, (byte)0, (byte)3}, {(byte)34, (byte)5, (byte)6, (byte)24, (byte)24, (byte)24, (byte)24, (byte)24, (byte)24}, {(byte)33, (byte)2, (byte)2, (byte)24, (byte)25}, {(byte)34, (byte)2, (byte)5, (byte)0, (byte)0, (byte)0, (byte)1, (byte)3}, {(byte)34, (byte)2, (byte)30, (byte)0, (byte)12}, {(byte)34, (byte)0, (byte)1, (byte)4}, {(byte)34, (byte)3, (byte)4, (byte)4, (byte)4, (byte)4, (byte)1}, {(byte)34, (byte)6, (byte)7, (byte)24, (byte)24, (byte)24, (byte)24, (byte)24, (byte)24, (byte)24}, {(byte)34, (byte)2, (byte)3, (byte)25, (byte)25, (byte)24}, {(byte)33, (byte)3, (byte)3, (byte)24, (byte)25, (byte)25}, {(byte)33, (byte)6, (byte)7, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0}, {(byte)34, (byte)3, (byte)4, (byte)0, (byte)0, (byte)0, (byte)0}, {(byte)33, (byte)6, (byte)6, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0}, {(byte)34, (byte)8, (byte)9, (byte)24, (byte)24, (byte)24, (byte)24, (byte)24, (byte)24, (byte)24, (byte)24, (byte)24}, {(byte)33, (byte)3, (byte)3, (byte)0, (byte)3, (byte)3}, {(byte)33, (byte)2, (byte)2, (byte)3, (byte)4}, {(byte)34, (byte)1, (byte)4, (byte)16, (byte)16, (byte)15, (byte)1}, {(byte)34, (byte)1, (byte)4, (byte)16, (byte)16, (byte)1, (byte)1}, {(byte)34, (byte)1, (byte)2, (byte)25, (byte)24}, {(byte)33, (byte)3, (byte)3, (byte)7, (byte)0, (byte)0}, {(byte)34, (byte)1, (byte)4, (byte)4, (byte)0, (byte)0, (byte)0}, {(byte)34, (byte)2, (byte)3, (byte)4, (byte)4, (byte)4}, {(byte)34, (byte)2, (byte)3, (byte)4, (byte)4, (byte)0}, {(byte)34, (byte)3, (byte)5, (byte)5, (byte)0, (byte)0, (byte)0, (byte)0}, {(byte)34, (byte)3, (byte)4, (byte)4, (byte)5, (byte)0, (byte)1}, {(byte)33, (byte)3, (byte)3, (byte)5, (byte)4, (byte)5}, {(byte)34, (byte)6, (byte)7, (byte)0, (byte)0, (byte)0, (byte)0, (byte)19, (byte)0, (byte)0}, {(byte)34, (byte)3, (byte)5, (byte)0, (byte)19, (byte)0, (byte)0, (byte)0}, {(byte)34, (byte)2, (byte)2, (byte)7, (byte)7}, {(byte)33, (byte)4, (byte)4, (byte)0, (byte)0, (byte)0, (byte)7}, {(byte)34, (byte)2, (byte)30, (byte)0, (byte)6}, {(byte)34, (byte)1, (byte)30, (byte)11}, {(byte)33, (byte)2, (byte)2, (byte)0, (byte)3}, {(byte)34, (byte)4, (byte)5, (byte)0, (byte)0, (byte)0, (byte)19, (byte)0}, {(byte)34, (byte)0, (byte)1, (byte)5}, {(byte)34, (byte)1, (byte)2, (byte)3, (byte)5}, {(byte)33, (byte)2, (byte)2, (byte)4, (byte)0}, {(byte)34, (byte)2, (byte)3, (byte)4, (byte)23, (byte)0}, {(byte)33, (byte)2, (byte)2, (byte)4, (byte)4}, {(byte)34, (byte)3, (byte)4, (byte)4, (byte)4, (byte)0, (byte)4}, {(byte)34, (byte)2, (byte)5, (byte)0, (byte)0, (byte)0, (byte)2, (byte)3}, {(byte)34, (byte)1, (byte)2, (byte)3, (byte)1}, {(byte)34, (byte)1, (byte)3, (byte)0, (byte)19, (byte)1}, {(byte)34, (byte)2, (byte)3, (byte)0, (byte)4, (byte)0}, {(byte)34, (byte)1, (byte)4, (byte)4, (byte)4, (byte)4, (byte)1}, {(byte)33, (byte)4, (byte)4, (byte)22, (byte)22, (byte)0, (byte)0}, {(byte)34, (byte)1, (byte)30, (byte)12}, {(byte)34, (byte)1, (byte)4, (byte)4, (byte)4, (byte)1, (byte)1}, {(byte)34, (byte)1, (byte)2, (byte)3, (byte)4}, {(byte)33, (byte)2, (byte)2, (byte)22, (byte)22}, {(byte)34, (byte)1, (byte)30, (byte)26}, {(byte)34, (byte)1, (byte)30, (byte)27}};
}
