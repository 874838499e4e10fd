/*
 * Checks that SSDModelUtils.getIFCondValue returns 1.0 for a true #IF condition and 0.0 for a
 * false one. The helper cond builds each condition from mixed tokens through MathTermTest.term and
 * evaluates it with the same utils instance.
 */
package com.bosch.checkssd.datamodel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.MathTermTest;

/**
 * #IF conditions through SSDModelUtils.getIFCondValue, which splits the condition at its relational
 * operator and compares both sides in evaluateIFCondition.
 */
class IFConditionTest {

    /**
     * A single instance is used both to build each term and to evaluate it.
     */
    private final SSDModelUtils utils = new SSDModelUtils();

    /**
     * The parts can be numbers, Operator values and parenthesis strings, and they are turned into
     * a MathTerm in order. The result is the truth value as a double.
     */
    private double cond(final Object... parts) {
        MathTerm condition = MathTermTest.term(utils, parts);
        return utils.getIFCondValue(condition);
    }

    @Test
    void relationalOperators() {
        // Parentheses around the whole condition still give a plain comparison: 2 == 2 gives 1.0.
        assertEquals(1.0, cond("(", 2, Operator.EQ, 2, ")"));
        assertEquals(0.0, cond(2, Operator.EQ, 3));
        assertEquals(1.0, cond(2, Operator.NE, 3));
        assertEquals(0.0, cond(2, Operator.NE, 2));
        assertEquals(1.0, cond(3, Operator.GT, 2));
        // The strict operators are false on equal sides (2 > 2 gives 0.0), while GE and LE are
        // true there (2 >= 2 gives 1.0).
        assertEquals(0.0, cond(2, Operator.GT, 2));
        assertEquals(1.0, cond(2, Operator.LT, 3));
        assertEquals(0.0, cond(3, Operator.LT, 3));
        assertEquals(1.0, cond(2, Operator.GE, 2));
        assertEquals(0.0, cond(1, Operator.GE, 2));
        assertEquals(1.0, cond(2, Operator.LE, 2));
        assertEquals(0.0, cond(3, Operator.LE, 2));
        // Each side is an expression of its own.
        assertEquals(1.0, cond(2, Operator.PLUS, 3, Operator.EQ, 10, Operator.DIV, 2));
    }

    @Test
    void logicalOperatorsAndBareValue() {
        // Any nonzero operand counts as true: 1 && 2 gives 1.0, and 1 && 0 gives 0.0.
        assertEquals(0.0, cond(1, Operator.LOGAND, 0));
        assertEquals(1.0, cond(1, Operator.LOGAND, 2));
        assertEquals(1.0, cond(0, Operator.LOGOR, 1));
        assertEquals(0.0, cond(0, Operator.LOGOR, 0));
        // Without a relational operator the value is tested as "> 0".
        assertEquals(1.0, cond(2));
        // -1 is not greater than 0, so the bare value gives 0.0.
        assertEquals(0.0, cond(-1));
    }

    @Test
    void brokenSideGivesErrorValue() {
        // The left side ends in a dangling PLUS here, and on the next line the right side ends in
        // a dangling MULTI. Both give the same constant instead of an exception.
        assertEquals(-12345.678910111214, cond(2, Operator.PLUS, Operator.EQ, 2));
        assertEquals(-12345.678910111214, cond(2, Operator.EQ, 2, Operator.MULTI));
    }
}
