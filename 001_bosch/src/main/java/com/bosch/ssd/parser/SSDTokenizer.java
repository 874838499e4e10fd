package com.bosch.ssd.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Splits the text of one logical SSD line into tokens: numbers, quoted strings, names, operators
 * and the punctuation <code>( ) [ ] , :</code>.
 * <p>
 * A name may hold letters, digits, '_', '.', '?', '*' and <code>{Const}</code> placeholders. A '*'
 * glued to a name, or standing where an operand is expected, belongs to the name (wildcard);
 * otherwise it is the multiplication operator, so multiplication is written with blanks
 * ("a * b"). A run that starts with a digit but is no number (such as the version "1.2.0_3") is a
 * name.
 */
final class SSDTokenizer {

    /** Token kinds. */
    enum Type {
        NUM, STR, NAME, OP, PUNCT
    }

    /** One token with its text as written; numbers also carry their value. */
    static final class Token {
        final Type type;
        final String text;
        final double num;

        Token(final Type type, final String text, final double num) {
            this.type = type;
            this.text = text;
            this.num = num;
        }

        /**
         * @param str text to compare
         * @return true for an operator or punctuation token with exactly this text
         */
        boolean is(final String str) {
            return (type == Type.OP || type == Type.PUNCT) && text.equals(str);
        }
    }

    private static final String[] OPERATORS = { "==", "!=", ">=", "<=", "&&", "||", "<<", ">>", "|^", "^^", "=",
            ">", "<", "+", "-", "*", "/", "%", "&", "|", "^" };

    private static final Pattern DEC_NUM = Pattern.compile("\\d+(\\.\\d*)?([eE][+-]?\\d+)?");

    private static final Pattern HEX_NUM = Pattern.compile("0[xX][0-9a-fA-F]+");

    private SSDTokenizer() {
    }

    /**
     * Tokenizes one logical line.
     *
     * @param text the text
     * @return the tokens in order
     * @throws IllegalArgumentException on an unterminated string or a character the language does not use
     */
    static List<Token> tokenize(final String text) {
        final List<Token> tokens = new ArrayList<>();
        int i = 0;
        final int len = text.length();
        while (i < len) {
            final char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '"') {
                final int end = text.indexOf('"', i + 1);
                if (end < 0) {
                    throw new IllegalArgumentException("missing closing '\"'");
                }
                tokens.add(new Token(Type.STR, text.substring(i, end + 1), 0));
                i = end + 1;
            } else if ("()[],:".indexOf(c) >= 0) {
                tokens.add(new Token(Type.PUNCT, String.valueOf(c), 0));
                i++;
            } else if (Character.isDigit(c)) {
                int end = scanWord(text, i);
                // an exponent sign belongs to the number: 1.5e-3
                if (end + 1 < len && Character.toUpperCase(text.charAt(end - 1)) == 'E'
                        && (text.charAt(end) == '-' || text.charAt(end) == '+') && Character.isDigit(text.charAt(end + 1))
                        && DEC_NUM.matcher(text.substring(i, end) + "0").matches()) {
                    end = scanWord(text, end + 1);
                }
                final String word = text.substring(i, end);
                if (HEX_NUM.matcher(word).matches()) {
                    tokens.add(new Token(Type.NUM, word, Long.parseLong(word.substring(2), 16)));
                } else if (DEC_NUM.matcher(word).matches()) {
                    tokens.add(new Token(Type.NUM, word, Double.parseDouble(word)));
                } else {
                    final int nameEnd = readName(text, end, new ArrayList<>());
                    tokens.add(new Token(Type.NAME, text.substring(i, nameEnd), 0));
                    end = nameEnd;
                }
                i = end;
            } else if (isNameStart(c) || (c == '*' && operandExpected(tokens) && i + 1 < len
                    && (isNameStart(text.charAt(i + 1)) || Character.isDigit(text.charAt(i + 1))))) {
                i = readName(text, i, tokens);
            } else {
                i = readOperator(text, i, tokens);
            }
        }
        return tokens;
    }

    private static int scanWord(final String text, final int start) {
        int end = start;
        while (end < text.length() && (Character.isLetterOrDigit(text.charAt(end)) || text.charAt(end) == '_'
                || text.charAt(end) == '.')) {
            end++;
        }
        return end;
    }

    private static boolean isNameStart(final char c) {
        return Character.isLetter(c) || c == '_' || c == '.' || c == '?' || c == '{';
    }

    private static boolean operandExpected(final List<Token> tokens) {
        if (tokens.isEmpty()) {
            return true;
        }
        final Token last = tokens.get(tokens.size() - 1);
        return last.type == Type.OP || (last.type == Type.PUNCT && !last.is(")") && !last.is("]"));
    }

    private static int readName(final String text, final int start, final List<Token> tokens) {
        int end = start;
        while (end < text.length()) {
            final char c = text.charAt(end);
            if (c == '{') {
                final int close = text.indexOf('}', end);
                if (close < 0) {
                    throw new IllegalArgumentException("missing closing '}'");
                }
                end = close + 1;
            } else if (Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '?' || c == '*') {
                end++;
            } else {
                break;
            }
        }
        tokens.add(new Token(Type.NAME, text.substring(start, end), 0));
        return end;
    }

    private static int readOperator(final String text, final int start, final List<Token> tokens) {
        for (final String op : OPERATORS) {
            if (text.startsWith(op, start)) {
                tokens.add(new Token(Type.OP, op, 0));
                return start + op.length();
            }
        }
        throw new IllegalArgumentException("unexpected character '" + text.charAt(start) + "'");
    }
}
