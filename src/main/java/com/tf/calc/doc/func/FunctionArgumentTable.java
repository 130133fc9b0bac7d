/*
 * Declares byte constants named after their own values, plus a table of argument signatures
 * written with those values. The table is plain data here, and each row's layout follows from its
 * leading bytes.
 */
package com.tf.calc.doc.func;

public interface FunctionArgumentTable {
   /**
    * No constant exists for 21 or for 28 through 32, although 30 appears in the table.
    */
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
    * Every row begins with 33 or 34, the values of TYPE_THIRTY_THREE and TYPE_THIRTY_FOUR, then
    * two bytes where the second never exceeds the third, then a list of type bytes all drawn from
    * the constants. In most rows the list holds as many bytes as the third byte, as in {34, 2, 3,
    * 0, 0, 1}, or as the second byte where the third is 30, as in {34, 2, 30, 0, 10}. A few rows,
    * such as {33, 2, 2, 9}, are shorter.
    */
   byte[][] argumentSignatures = new byte[][]{{33, 1, 1, 24}, {33, 2, 2, 24, 24}, {33, 2, 2, 20, 20}, {33, 0, 0}, {34, 1, 30, 10}, {34, 1, 30, 12}, {34, 1, 2, 0, 0}, {34, 1, 30, 17}, {33, 2, 2, 15, 15}, {33, 2, 2, 9}, {33, 3, 3, 24, 24, 24}, {33, 1, 1, 3}, {34, 2, 3, 0, 0, 1}, {34, 2, 3, 0, 0, 7}, {34, 2, 3, 0, 0, 0}, {34, 2, 3, 1, 4, 4}, {33, 1, 1, 1}, {34, 1, 30, 18}, {33, 2, 2, 3, 3}, {34, 2, 3, 3, 3, 0}, {34, 1, 3, 0, 0, 1}, {34, 1, 2, 3, 0}, {33, 3, 3, 3, 0, 0}, {33, 4, 4, 3, 0, 0, 3}, {33, 2, 2, 3, 0}, {33, 1, 1, 4}, {34, 3, 4, 3, 3, 3, 0}, {34, 4, 5, 24, 24, 24, 24, 24}, {34, 3, 5, 24, 24, 24, 24, 24}, {34, 4, 6, 24, 24, 24, 24, 24, 24}, {34, 1, 2, 15, 0}, {33, 3, 3, 15, 0, 0}, {34, 3, 6, 24, 24, 24, 24, 24, 24}, {33, 4, 4, 24, 24, 24, 24}, {34, 5, 7, 0, 0, 0, 0, 0, 0, 1}, {33, 4, 4, 24, 24, 24, 1}, {33, 3, 3, 24, 24, 1}, {34, 2, 30, 0, 10}, {33, 2, 2, 5, 4}, {33, 1, 1, 5}, {33, 3, 3, 0, 9}, {34, 3, 4, 4, 0, 0, 0}, {33, 2, 2, 12}, {34, 2, 3, 7, 0, 0}, {34, 3, 4, 7, 7, 24, 24}, {33, 4, 4, 7, 7, 0, 0}, {34, 2, 3, 7, 24, 24}, {34, 2, 3, 0, 7, 0}, {33, 2, 2, 4, 3}, {34, 1, 30, 13}, {33, 1, 1, 15}, {34, 2, 3, 5, 4, 5}, {34, 2, 3, 0, 0, 3}, {34, 5, 6, 24, 24, 24, 24, 24, 24}, {33, 2, 2, 24, 25}, {34, 2, 5, 0, 0, 0, 1, 3}, {34, 2, 30, 0, 12}, {34, 0, 1, 4}, {34, 3, 4, 4, 4, 4, 1}, {34, 6, 7, 24, 24, 24, 24, 24, 24, 24}, {34, 2, 3, 25, 25, 24}, {33, 3, 3, 24, 25, 25}, {33, 6, 7, 0, 0, 0, 0, 0, 0, 0}, {34, 3, 4, 0, 0, 0, 0}, {33, 6, 6, 0, 0, 0, 0, 0, 0}, {34, 8, 9, 24, 24, 24, 24, 24, 24, 24, 24, 24}, {33, 3, 3, 0, 3, 3}, {33, 2, 2, 3, 4}, {34, 1, 4, 16, 16, 15, 1}, {34, 1, 4, 16, 16, 1, 1}, {34, 1, 2, 25, 24}, {33, 3, 3, 7, 0, 0}, {34, 1, 4, 4, 0, 0, 0}, {34, 2, 3, 4, 4, 4}, {34, 2, 3, 4, 4, 0}, {34, 3, 5, 5, 0, 0, 0, 0}, {34, 3, 4, 4, 5, 0, 1}, {33, 3, 3, 5, 4, 5}, {34, 6, 7, 0, 0, 0, 0, 19, 0, 0}, {34, 3, 5, 0, 19, 0, 0, 0}, {34, 2, 2, 7, 7}, {33, 4, 4, 0, 0, 0, 7}, {34, 2, 30, 0, 6}, {34, 1, 30, 11}, {33, 2, 2, 0, 3}, {34, 4, 5, 0, 0, 0, 19, 0}, {34, 0, 1, 5}, {34, 1, 2, 3, 5}, {33, 2, 2, 4, 0}, {34, 2, 3, 4, 23, 0}, {33, 2, 2, 4, 4}, {34, 3, 4, 4, 4, 0, 4}, {34, 2, 5, 0, 0, 0, 2, 3}, {34, 1, 2, 3, 1}, {34, 1, 3, 0, 19, 1}, {34, 2, 3, 0, 4, 0}, {34, 1, 4, 4, 4, 4, 1}, {33, 4, 4, 22, 22, 0, 0}, {34, 1, 30, 12}, {34, 1, 4, 4, 4, 1, 1}, {34, 1, 2, 3, 4}, {33, 2, 2, 22, 22}, {34, 1, 30, 26}, {34, 1, 30, 27}};
}
