/*
 * Tests IF, AND, OR and NOT through the function table. AND and OR get their values as one boolean
 * array argument.
 */
package com.tf.calc.doc.func.basic.logical;

import static com.tf.calc.doc.func.FunctionHarness.assertError;
import static com.tf.calc.doc.func.FunctionHarness.eval;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LogicalFunctionsTest {
    @Test
    public void ifChoosesABranchOrItsCondition() {
        assertEquals("yes", eval("IF", Boolean.TRUE, "yes", "no"));
        assertEquals("no", eval("IF", Boolean.FALSE, "yes", "no"));
        // When the condition is false and no else value is given, IF returns the condition itself,
        // FALSE.
        assertEquals(Boolean.FALSE, eval("IF", Boolean.FALSE, "yes"));
    }

    @Test
    public void andOrNot() {
        assertEquals(Boolean.FALSE, eval("AND", (Object) new boolean[] {true, false}));
        assertEquals(Boolean.TRUE, eval("AND", (Object) new boolean[] {true, true}));
        assertEquals(Boolean.TRUE, eval("OR", (Object) new boolean[] {false, true}));
        assertEquals(Boolean.FALSE, eval("OR", (Object) new boolean[] {false, false}));
        assertEquals(Boolean.FALSE, eval("NOT", Boolean.TRUE));
        // An empty array leaves AND nothing to combine, and the result is error 2.
        assertError(2, eval("AND", (Object) new boolean[0]));
    }
}
