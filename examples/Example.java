/*
 * Fills sheet 0 of a new book with numbers and a code/name table, then looks up SUM, VLOOKUP and
 * DATE by name and evaluates each for cell (0, 0) of that sheet. SUM gets its arguments already
 * flattened by NumericArgs, while VLOOKUP receives the CellRange itself.
 */
import com.tf.calc.doc.DataSheet;
import com.tf.calc.doc.EvalContext;
import com.tf.calc.doc.func.FunctionTable;
import com.tf.calc.doc.func.NumericArgs;
import com.tf.cvcalc.doc.CellRange;

/**
 * Builds a one-sheet workbook and runs SUM, VLOOKUP and DATE on it.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        EvalContext book = new EvalContext();
        // The first sheet added gets index 0, which every evaluate call below passes as its sheet
        // index.
        DataSheet sheet = book.addSheet();
        // A1:A3 hold numbers; C1:D3 is a lookup table of codes and names
        sheet.setCellValue(0, 0, 10.0);
        sheet.setCellValue(1, 0, 20.5);
        sheet.setCellValue(2, 0, 30.0);
        String[] names = {"apple", "banana", "cherry"};
        for (int i = 0; i < names.length; i++) {
            // Codes 1, 2 and 3 go to column 2 beside the names in column 3, so code 2 shares row 1
            // with "banana".
            sheet.setCellValue(i, 2, (double) (i + 1));
            sheet.setCellValue(i, 3, names[i]);
        }
        CellRange numbers = new CellRange(true, 0, true, 0, true, 2, true, 0);
        CellRange table = new CellRange(true, 0, true, 2, true, 2, true, 3);

        // SUM(A1:A3, 5): the caller flattens the value list
        double[] values = new NumericArgs(book, 0, new Object[] {numbers, 5.0}, 0, 0).getValues();
        // The flattened double array is wrapped as the single argument SUM receives.
        Object sum = FunctionTable.getFunction("SUM").evaluate(book, new Object[] {values}, 0, 0, 0);
        System.out.println("SUM(A1:A3, 5) = " + sum);

        Object name = FunctionTable.getFunction("VLOOKUP")
            .evaluate(book, new Object[] {2.0, table, 2.0, Boolean.FALSE}, 0, 0, 0);
        System.out.println("VLOOKUP(2, C1:D3, 2, FALSE) = " + name);

        Object date = FunctionTable.getFunction("DATE")
            .evaluate(book, new Object[] {2008.0, 1.0, 1.0}, 0, 0, 0);
        System.out.println("DATE(2008, 1, 1) = " + date);
    }
}
