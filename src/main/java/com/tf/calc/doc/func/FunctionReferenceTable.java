/*
 * Declares byte constants named after their own values and a table of reference signatures, each
 * row one to seven of those values long; REF_NONE (-1) appears only as the sole entry of the first
 * row.
 */
package com.tf.calc.doc.func;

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
   byte[][] referenceSignatures = new byte[][]{{-1}, {10}, {0, 4}, {0, 2}, {0, 15}, {0, 13}, {0, 2, 2}, {0, 5, 4}, {0, 0, 4}, {0, 0, 0, 4}, {0, 0, 0, 4, 1}, {0, 0, 0, 0, 0, 0, 4}, {11}, {1, 10}, {1, 4}, {1, 1, 0}, {1, 0, 0, 1}, {12}, {2, 2, 0, 0}, {13}, {3, 1}, {3, 15}, {3, 10}, {3, 0, 0, 4}, {14}, {4, 3, 3}, {15}, {5, 10}, {5, 0, 1}, {5, 3}, {5, 3, 5}, {5, 5, 4, 4}, {5, 5, 5, 4}, {1, 5}};
}
