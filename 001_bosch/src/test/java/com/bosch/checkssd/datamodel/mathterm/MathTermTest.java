/*
 * Tests that a MathTerm built from numbers, operators and bracket markers evaluates with
 * precedence, unary minus, comparisons, logic and bit operators, and that a malformed term gives a
 * fixed error value. The term helper adds elements in the order given, and eval evaluates the
 * result.
 */
package com.bosch.checkssd.datamodel.mathterm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.Terms;

/**
 * Math terms of numbers, operators and brackets, evaluated through the expression evaluator.
 */
public class MathTermTest {

    /**
     * assertEquals compares doubles with no tolerance, so this must equal evaluate's result for a
     * malformed term exactly.
     */
    private static final double ERROR_VALUE = -12345.678910111214;

    /**
     * Builds a term as the parser does: a Number becomes an SSDNumber, an Operator an SSDOperator,
     * "(" and ")" an SSDTerm.
     */
    public static MathTerm term(final SSDModelUtils utils, final Object... parts) {
        MathTerm term = new MathTerm(utils);
        for (Object part : parts) {
            // Number covers both Integer and Double, so 2 and 12.5 both become doubles, and -1
            // stays one negative element rather than a minus operator.
            if (part instanceof Number) {
                SSDNumber number = new SSDNumber();
                number.setNumber(((Number) part).doubleValue());
                term.addElement(number);
            } else if (part instanceof Operator) {
                term.addElement(new SSDOperator((Operator) part));
            } else {
                SSDTerm bracket = new SSDTerm();
                bracket.setSsdTerm("(".equals(part) ? Terms.OPBRACK : Terms.CLBRACK);
                term.addElement(bracket);
            }
        }
        return term;
    }

    private static double eval(final Object... parts) {
        // Each call uses a new SSDModelUtils, so no state carries over between cases.
        return term(new SSDModelUtils(), parts).evaluate();
    }

    @Test
    void arithmeticFollowsPrecedenceAndBrackets() {
        // Multiplication first: 3*4 is 12, plus 2 gives 14; with brackets, 5*4 gives 20.
        assertEquals(14.0, eval(2, Operator.PLUS, 3, Operator.MULTI, 4));
        assertEquals(20.0, eval("(", 2, Operator.PLUS, 3, ")", Operator.MULTI, 4));
        // 7%3 is 1 and 9/3 is 3, which sum to 4.
        assertEquals(4.0, eval(7, Operator.MOD, 3, Operator.PLUS, 9, Operator.DIV, 3));
        // Power binds tighter than multiplication: 3^2 is 9, and 2*9 gives 18.
        assertEquals(18.0, eval(2, Operator.MULTI, 3, Operator.POWER, 2));
        assertEquals(8.0, eval(2, Operator.POWER, 3));
    }

    @Test
    void unaryMinus() {
        // A negative number after an operator, and "--" which the term rewrites to "+".
        assertEquals(-2.0, eval(2, Operator.MULTI, -1));
        assertEquals(8.0, eval(5, Operator.MINUS, -3));
        // The leading minus applies to 4 alone: -4+1 gives -3.
        assertEquals(-3.0, eval(Operator.MINUS, 4, Operator.PLUS, 1));
    }

    @Test
    void comparisonsAndLogicGiveOneOrZero() {
        assertEquals(1.0, eval(12.5, Operator.GE, 10));
        assertEquals(0.0, eval(12.5, Operator.LT, 10));
        assertEquals(1.0, eval(3, Operator.NE, 4));
        assertEquals(0.0, eval(3, Operator.EQ, 4));
        assertEquals(0.0, eval(1, Operator.LOGAND, 0));
        assertEquals(1.0, eval(0, Operator.LOGOR, 1));
    }

    @Test
    void bitOperators() {
        assertEquals(4.0, eval(12, Operator.BITAND, 4));
        assertEquals(5.0, eval(4, Operator.BITOR, 1));
        // 110 XOR 011 is 101, which is 5.
        assertEquals(5.0, eval(6, Operator.BITXOR, 3));
        assertEquals(8.0, eval(1, Operator.SL, 3));
        assertEquals(4.0, eval(16, Operator.SR, 2));
    }

    @Test
    void fcevalVersionWithAnEmptySecondBlock() {
        // "1.2.0_" lies between the limits; its second block is empty
        assertEquals(1.0, new MathFunction(new SSDModelUtils()).validateFceVal("1.2.0_", "1.0.0", "2.0.0"));
    }

    @Test
    void malformedTermGivesErrorValue() {
        // A trailing operator with no right operand makes the term malformed.
        assertEquals(ERROR_VALUE, eval(5, Operator.PLUS));
    }
}
