/*
 * Replacement of the outside expression-evaluator library (com.bosch.commontools.evaluator.calculator),
 * written from its callers in this project (MathTerm.evaluate, CtrlIf): a small recursive-descent
 * evaluator of the arithmetic and logical expressions the rules build.
 */
package com.bosch.commontools.evaluator.calculator;

import java.util.ArrayList;
import java.util.List;

/**
 * Evaluates an expression made of numbers as Double.toString writes them (also 0/1 integers, negative
 * numbers, scientific notation, NaN and Infinity), brackets and the operators of SSDOperator. Spaces are
 * ignored.
 * <p>
 * Precedence, lowest first (C-like): {@code ||}, {@code &&}, {@code |}, {@code |^} (bit xor), {@code &},
 * {@code == !=}, {@code < <= > >=}, {@code << >>}, {@code + -}, {@code * / %}, unary {@code - +}, and
 * {@code ^} (power, right-associative) highest. A sign directly before a number belongs to that number, so
 * {@code -2.0^2.0} (a value -2.0 squared) gives 4.0.
 * <p>
 * Comparisons and {@code && ||} give 1.0 or 0.0; a value is true when it is not 0. The bit operators and
 * shifts work on the integer (long) parts of their operands. Division follows double arithmetic (x/0 gives
 * Infinity).
 */
public class ExpressionEvaluator {

    /** Operators of two characters, matched before those of one character. */
    private static final String[] TWO_CHAR_OPERATORS = {"|^", "||", "&&", "==", "!=", "<=", ">=", "<<", ">>"};

    /** Operators and brackets of one character. */
    private static final String ONE_CHAR_OPERATORS = "+-*/%<>&|^()";

    private List<String> tokens;

    private int pos;

    /**
     * Creates an evaluator.
     */
    public ExpressionEvaluator() {
        // nothing to set up
    }

    /**
     * Evaluates an expression.
     *
     * @param expression the expression, e.g. {@code "7.0*12.5+3.0"} or {@code "12.5>=10.0"}
     * @return the value as Double.toString writes it, or a text starting with "Error" (which
     *         Double.parseDouble rejects) when the expression is malformed
     */
    public String evaluate(String expression) {
        try {
            tokens = tokenize(expression);
            pos = 0;
            double value = parseBinary(1);
            if (pos < tokens.size()) {
                throw new IllegalArgumentException("unexpected '" + tokens.get(pos) + "'");
            }
            return Double.toString(value);
        } catch (IllegalArgumentException e) {
            return "Error: " + e.getMessage() + " in \"" + expression + "\"";
        }
    }

    /**
     * Splits the expression into numbers, operators and brackets.
     */
    private static List<String> tokenize(String expression) {
        if (expression == null) {
            throw new IllegalArgumentException("no expression");
        }
        List<String> result = new ArrayList<>();
        int i = 0;
        int length = expression.length();
        while (i < length) {
            char c = expression.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (Character.isDigit(c) || c == '.') {
                int start = i;
                while (i < length && (Character.isDigit(expression.charAt(i)) || expression.charAt(i) == '.')) {
                    i++;
                }
                if (i < length && (expression.charAt(i) == 'E' || expression.charAt(i) == 'e')) {
                    int exponent = i + 1;
                    if (exponent < length && (expression.charAt(exponent) == '+' || expression.charAt(exponent) == '-')) {
                        exponent++;
                    }
                    if (exponent < length && Character.isDigit(expression.charAt(exponent))) {
                        i = exponent;
                        while (i < length && Character.isDigit(expression.charAt(i))) {
                            i++;
                        }
                    }
                }
                result.add(expression.substring(start, i));
            } else if (Character.isLetter(c)) {
                int start = i;
                while (i < length && Character.isLetter(expression.charAt(i))) {
                    i++;
                }
                String word = expression.substring(start, i);
                if (!"NaN".equals(word) && !"Infinity".equals(word)) {
                    throw new IllegalArgumentException("unknown word '" + word + "'");
                }
                result.add(word);
            } else {
                String operator = null;
                for (String candidate : TWO_CHAR_OPERATORS) {
                    if (expression.startsWith(candidate, i)) {
                        operator = candidate;
                        break;
                    }
                }
                if (operator == null) {
                    if (ONE_CHAR_OPERATORS.indexOf(c) < 0) {
                        throw new IllegalArgumentException("unknown character '" + c + "'");
                    }
                    operator = String.valueOf(c);
                }
                result.add(operator);
                i += operator.length();
            }
        }
        return result;
    }

    /**
     * Precedence of a binary operator (1 lowest), 0 for any other token. The power operator is handled in
     * {@link #parseUnary()}.
     */
    private static int precedence(String token) {
        switch (token) {
        case "||":
            return 1;
        case "&&":
            return 2;
        case "|":
            return 3;
        case "|^":
            return 4;
        case "&":
            return 5;
        case "==":
        case "!=":
            return 6;
        case "<":
        case "<=":
        case ">":
        case ">=":
            return 7;
        case "<<":
        case ">>":
            return 8;
        case "+":
        case "-":
            return 9;
        case "*":
        case "/":
        case "%":
            return 10;
        default:
            return 0;
        }
    }

    /**
     * Parses operands joined by binary operators of at least the given precedence (left-associative).
     */
    private double parseBinary(int minPrecedence) {
        double left = parseUnary();
        while (pos < tokens.size()) {
            String operator = tokens.get(pos);
            int precedence = precedence(operator);
            if (precedence == 0 || precedence < minPrecedence) {
                break;
            }
            pos++;
            double right = parseBinary(precedence + 1);
            left = apply(operator, left, right);
        }
        return left;
    }

    /**
     * Parses a signed operand with its power part. A sign before a number is part of the number.
     */
    private double parseUnary() {
        String token = next();
        if ("-".equals(token) || "+".equals(token)) {
            double sign = "-".equals(token) ? -1.0 : 1.0;
            if (pos < tokens.size() && isNumber(tokens.get(pos))) {
                return parsePower(sign * parseNumber(next()));
            }
            return sign * parseUnary();
        }
        pos--;
        return parsePower(parsePrimary());
    }

    /**
     * Raises the base to a following power, if any (right-associative).
     */
    private double parsePower(double base) {
        if (pos < tokens.size() && "^".equals(tokens.get(pos))) {
            pos++;
            return Math.pow(base, parseUnary());
        }
        return base;
    }

    /**
     * Parses a number or a bracketed expression.
     */
    private double parsePrimary() {
        String token = next();
        if ("(".equals(token)) {
            double value = parseBinary(1);
            if (!")".equals(next())) {
                throw new IllegalArgumentException("missing ')'");
            }
            return value;
        }
        if (!isNumber(token)) {
            throw new IllegalArgumentException("number expected before '" + token + "'");
        }
        return parseNumber(token);
    }

    /**
     * Returns the next token and moves past it.
     */
    private String next() {
        if (pos >= tokens.size()) {
            throw new IllegalArgumentException("unexpected end");
        }
        return tokens.get(pos++);
    }

    private static boolean isNumber(String token) {
        char c = token.charAt(0);
        return Character.isDigit(c) || c == '.' || Character.isLetter(c);
    }

    private static double parseNumber(String token) {
        try {
            return Double.parseDouble(token);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad number '" + token + "'");
        }
    }

    /**
     * Applies a binary operator.
     */
    private static double apply(String operator, double left, double right) {
        switch (operator) {
        case "||":
            return toDouble(left != 0.0 || right != 0.0);
        case "&&":
            return toDouble(left != 0.0 && right != 0.0);
        case "|":
            return (long) left | (long) right;
        case "|^":
            return (long) left ^ (long) right;
        case "&":
            return (long) left & (long) right;
        case "==":
            return toDouble(left == right);
        case "!=":
            return toDouble(left != right);
        case "<":
            return toDouble(left < right);
        case "<=":
            return toDouble(left <= right);
        case ">":
            return toDouble(left > right);
        case ">=":
            return toDouble(left >= right);
        case "<<":
            return (long) left << (long) right;
        case ">>":
            return (long) left >> (long) right;
        case "+":
            return left + right;
        case "-":
            return left - right;
        case "*":
            return left * right;
        case "/":
            return left / right;
        default:
            return left % right;
        }
    }

    private static double toDouble(boolean value) {
        return value ? 1.0 : 0.0;
    }
}
