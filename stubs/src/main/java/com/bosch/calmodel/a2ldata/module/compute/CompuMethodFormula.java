/*
 * Replacement of the outside A2L data-model library (com.bosch.calmodel.a2ldata), written from its
 * callers in this project: the FORM conversion.
 */
package com.bosch.calmodel.a2ldata.module.compute;

/**
 * FORM conversion: FORMULA (raw X1 to physical) and the optional FORMULA_INV (physical X1 to raw).
 * Formulas know + - * / %, brackets, the variable X1 (or X) and the functions abs, sqrt, exp, log (natural),
 * log10, sin, cos, tan, asin, acos, atan, sinh, cosh, tanh and pow(x, y).
 */
public class CompuMethodFormula extends ConversionType {

    private final String formula;
    private final String formulaInv;

    /**
     * @param formula the FORMULA text
     * @param formulaInv the FORMULA_INV text, or null
     */
    public CompuMethodFormula(String formula, String formulaInv) {
        this.formula = formula;
        this.formulaInv = formulaInv;
    }

    /**
     * @param raw the raw value
     * @return FORMULA at raw, as text
     * @throws NumberFormatException when the formula cannot be read
     */
    public String toPhys(double raw) {
        return Double.toString(new Evaluator(formula, raw).evaluate());
    }

    /**
     * FORMULA_INV at phys; without FORMULA_INV, FORMULA is solved for phys by the secant method from the raw
     * values 0 and 1.
     *
     * @param phys the physical value
     * @return the raw value (not rounded)
     * @throws NumberFormatException when a formula cannot be read
     */
    public Double toInt(double phys) {
        if (formulaInv != null) {
            return new Evaluator(formulaInv, phys).evaluate();
        }
        double x0 = 0.0;
        double x1 = 1.0;
        double f0 = new Evaluator(formula, x0).evaluate() - phys;
        for (int i = 0; i < 100 && f0 != 0.0; i++) {
            double f1 = new Evaluator(formula, x1).evaluate() - phys;
            if (f1 == f0) {
                break;
            }
            double x2 = x1 - f1 * (x1 - x0) / (f1 - f0);
            x0 = x1;
            f0 = f1;
            x1 = x2;
        }
        return f0 == 0.0 ? x0 : x1;
    }

    /**
     * Recursive-descent reader of one formula for one value of X1.
     */
    private static final class Evaluator {

        private final String text;
        private final double x;
        private int pos;

        Evaluator(String text, double x) {
            this.text = text;
            this.x = x;
        }

        double evaluate() {
            double value = sum();
            skipBlanks();
            if (pos < text.length()) {
                throw new NumberFormatException("cannot read formula '" + text + "' at " + pos);
            }
            return value;
        }

        private double sum() {
            double value = product();
            while (true) {
                if (take('+')) {
                    value += product();
                } else if (take('-')) {
                    value -= product();
                } else {
                    return value;
                }
            }
        }

        private double product() {
            double value = unary();
            while (true) {
                if (take('*')) {
                    value *= unary();
                } else if (take('/')) {
                    value /= unary();
                } else if (take('%')) {
                    value %= unary();
                } else {
                    return value;
                }
            }
        }

        private double unary() {
            if (take('-')) {
                return -unary();
            }
            if (take('+')) {
                return unary();
            }
            if (take('(')) {
                double value = sum();
                expect(')');
                return value;
            }
            skipBlanks();
            int start = pos;
            if (pos < text.length() && Character.isLetter(text.charAt(pos))) {
                while (pos < text.length() && Character.isLetterOrDigit(text.charAt(pos))) {
                    pos++;
                }
                return name(text.substring(start, pos).toLowerCase());
            }
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.'
                    || (Character.toLowerCase(text.charAt(pos)) == 'e' && pos > start)
                    || ((text.charAt(pos) == '-' || text.charAt(pos) == '+')
                            && Character.toLowerCase(text.charAt(pos - 1)) == 'e'))) {
                pos++;
            }
            if (pos == start) {
                throw new NumberFormatException("cannot read formula '" + text + "' at " + pos);
            }
            return Double.parseDouble(text.substring(start, pos));
        }

        private double name(String name) {
            if (name.equals("x") || name.equals("x1")) {
                return x;
            }
            expect('(');
            double arg = sum();
            double arg2 = name.equals("pow") && take(',') ? sum() : 0.0;
            expect(')');
            switch (name) {
            case "abs": return Math.abs(arg);
            case "sqrt": return Math.sqrt(arg);
            case "exp": return Math.exp(arg);
            case "log": return Math.log(arg);
            case "log10": return Math.log10(arg);
            case "sin": return Math.sin(arg);
            case "cos": return Math.cos(arg);
            case "tan": return Math.tan(arg);
            case "asin": return Math.asin(arg);
            case "acos": return Math.acos(arg);
            case "atan": return Math.atan(arg);
            case "sinh": return Math.sinh(arg);
            case "cosh": return Math.cosh(arg);
            case "tanh": return Math.tanh(arg);
            case "pow": return Math.pow(arg, arg2);
            default: throw new NumberFormatException("unknown name '" + name + "' in formula '" + text + "'");
            }
        }

        private boolean take(char c) {
            skipBlanks();
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!take(c)) {
                throw new NumberFormatException("'" + c + "' expected in formula '" + text + "' at " + pos);
            }
        }

        private void skipBlanks() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }
    }
}
