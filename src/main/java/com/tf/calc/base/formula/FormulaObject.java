package com.tf.calc.base.formula;

/**
 * Stands for an argument that was omitted in a formula.
 */
public class FormulaObject {
}
