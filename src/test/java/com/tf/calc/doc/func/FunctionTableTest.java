/*
 * Checks the function table against its entry data. Every entry that names a class must load by
 * name as that class in com.tf.calc.doc.func, and must be the very object returned for its index.
 * Entries of the extended math table must also load by name. The other tests check lookups by
 * name, index and code, check that the name list is sorted, and check that NPV, which has no
 * class, keeps its index and still counts as known.
 */
package com.tf.calc.doc.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FunctionTableTest {
    @Test
    public void everyFunctionOfTheTreeLoadsByNameAndIndex() {
        // Each row pairs a function name with a class name relative to the func package, or with
        // null when no class is loaded for it.
        Object[][] data = FunctionEntryData.getFunctionData();
        assertEquals(368, data.length);
        int loaded = 0;
        for (int i = 0; i < data.length; i++) {
            // Rows with a null class have no function object, so getFunction would give null for
            // them.
            if (data[i][1] == null) {
                continue;
            }
            String name = (String) data[i][0];
            BaseFunction function = FunctionTable.getFunction(name);
            assertNotNull(name, function);
            assertEquals(name, "com.tf.calc.doc.func." + data[i][1], function.getClass().getName());
            // By name and by index the table must hand out one shared instance, not two equal
            // ones.
            assertSame(name, function, FunctionTable.getFunctionByIndex(i));
            loaded++;
        }
        // Only 54 of the 368 rows name a class; the rest keep only their name and index.
        assertEquals(54, loaded);
        for (Object[] entry : ExtendedMathFunctionTable.getFunctionEntries()) {
            BaseFunction function = FunctionTable.getFunction((String) entry[0]);
            assertNotNull((String) entry[0], function);
            assertEquals("com.tf.calc.doc.func." + entry[1], function.getClass().getName());
        }
        assertEquals("SUM", FunctionTable.getFunctionByIndex(4).getClass().getSimpleName());
    }

    @Test
    public void namesIndexesAndCodes() {
        assertEquals("DOLLAR", FunctionTable.getFunctionName(13));
        assertEquals(102, FunctionTable.indexOf("VLOOKUP"));
        assertEquals(-1, FunctionTable.indexOf("NOSUCHFUNCTION"));
        assertNull(FunctionTable.getFunction("NPV"));

        String[] names = FunctionTable.getFunctionNames();
        String[] sorted = names.clone();
        Arrays.sort(sorted);
        assertTrue(Arrays.equals(sorted, names));
        List<String> list = Arrays.asList(names);
        assertTrue(list.contains("SUM"));
        assertTrue(list.contains("USDOLLAR"));
        assertFalse(list.contains("NPV"));

        // The code of an index with a class is the index itself, so 102 gives 102; index 11, taken
        // by NPV, has no class and gives -1.
        assertEquals(102, FunctionTable.getFunctionCode(102));
        assertEquals(-1, FunctionTable.getFunctionCode(11));

        // DOLLAR is the name chosen here, while USDOLLAR is listed among the names but is not a
        // locale name.
        assertEquals("DOLLAR", FunctionTable.selectLocaleName());
        assertFalse(FunctionTable.isLocaleName("USDOLLAR"));
    }

    @Test
    public void functionsWithoutAClassKeepTheirIndex() {
        assertEquals(11, FunctionTable.indexOf("NPV"));
        assertTrue(FunctionTable.isKnownFunction("NPV"));
    }
}
