/*
 * Turns an SSD rule file into an SSDFile model in one pass of recursive descent. readLines first
 * joins continued physical lines and drops comments; parseBlock then walks the logical lines with
 * the shared cursor pos and sends each one, by its leading directive, to a statement or block
 * parser. Block parsers call parseBody recursively and learn from endKeyword which end keyword
 * closed them. Statement text is split by SSDTokenizer and read through a Toks cursor, and expr
 * builds flat MathTerms of numbers, operators, brackets, names and function calls. The open use
 * case, the open block start lines and the constant names seen so far are parser state, copied
 * onto the statements created while they apply. A SyntaxError stops only its own statement and is
 * reported before parsing goes on; #INCLUDE runs a fresh parser that shares the include chain.
 */
package com.bosch.ssd.parser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.SSDStatement;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.constant.ConstMatrix;
import com.bosch.checkssd.datamodel.constant.ConstText;
import com.bosch.checkssd.datamodel.constant.ConstTextArray;
import com.bosch.checkssd.datamodel.constant.ConstTextMatrix;
import com.bosch.checkssd.datamodel.constant.ConstValue;
import com.bosch.checkssd.datamodel.constant.ConstVerbArray;
import com.bosch.checkssd.datamodel.constant.ConstVerbMatrix;
import com.bosch.checkssd.datamodel.constant.Constant;
import com.bosch.checkssd.datamodel.constant.ConstantArray;
import com.bosch.checkssd.datamodel.constantfunctions.AddressFunction;
import com.bosch.checkssd.datamodel.constantfunctions.ArrayFunc;
import com.bosch.checkssd.datamodel.constantfunctions.AxsvalFunc;
import com.bosch.checkssd.datamodel.constantfunctions.BytesFunc;
import com.bosch.checkssd.datamodel.constantfunctions.CaseFunc;
import com.bosch.checkssd.datamodel.constantfunctions.CheckCharPhysVal;
import com.bosch.checkssd.datamodel.constantfunctions.FIncrDecrFunc;
import com.bosch.checkssd.datamodel.constantfunctions.IFFunc;
import com.bosch.checkssd.datamodel.constantfunctions.LowerLimitFunction;
import com.bosch.checkssd.datamodel.constantfunctions.MPMaxMinFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MapFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MatrixFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MaxAxsPtFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MaxMinFunc;
import com.bosch.checkssd.datamodel.constantfunctions.NumFunc;
import com.bosch.checkssd.datamodel.constantfunctions.SearchFctFunction;
import com.bosch.checkssd.datamodel.constantfunctions.SearchFunction;
import com.bosch.checkssd.datamodel.constantfunctions.SrcFunc;
import com.bosch.checkssd.datamodel.constantfunctions.UpperLimitFunction;
import com.bosch.checkssd.datamodel.constantfunctions.VblkFunc;
import com.bosch.checkssd.datamodel.constantfunctions.VersionFunction;
import com.bosch.checkssd.datamodel.control.CtrlDinhPool;
import com.bosch.checkssd.datamodel.control.CtrlFidCheck;
import com.bosch.checkssd.datamodel.control.CtrlFor;
import com.bosch.checkssd.datamodel.control.CtrlIf;
import com.bosch.checkssd.datamodel.control.CtrlInclude;
import com.bosch.checkssd.datamodel.control.CtrlLabel;
import com.bosch.checkssd.datamodel.control.CtrlWclMult;
import com.bosch.checkssd.datamodel.control.Flag;
import com.bosch.checkssd.datamodel.control.InfoStatement;
import com.bosch.checkssd.datamodel.control.UseCaseContactInfo;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathFunction;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDNumber;
import com.bosch.checkssd.datamodel.mathterm.SSDOperator;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.mathterm.SSDTerm;
import com.bosch.checkssd.datamodel.rule.AsciicountRule;
import com.bosch.checkssd.datamodel.rule.AscmpRule;
import com.bosch.checkssd.datamodel.rule.AxsCmpRule;
import com.bosch.checkssd.datamodel.rule.BitRule;
import com.bosch.checkssd.datamodel.rule.BitVBLKRule;
import com.bosch.checkssd.datamodel.rule.ByteRule;
import com.bosch.checkssd.datamodel.rule.CaseRule;
import com.bosch.checkssd.datamodel.rule.CheckRule;
import com.bosch.checkssd.datamodel.rule.CheckWindowRule;
import com.bosch.checkssd.datamodel.rule.DinhRule;
import com.bosch.checkssd.datamodel.rule.ErrorRule;
import com.bosch.checkssd.datamodel.rule.FIncrDecrRule;
import com.bosch.checkssd.datamodel.rule.FidDefModel;
import com.bosch.checkssd.datamodel.rule.GMapFMapRule;
import com.bosch.checkssd.datamodel.rule.IFRule;
import com.bosch.checkssd.datamodel.rule.MapCmpRule;
import com.bosch.checkssd.datamodel.rule.MapCurveRule;
import com.bosch.checkssd.datamodel.rule.OkMsgRule;
import com.bosch.checkssd.datamodel.rule.SimpleRule;
import com.bosch.checkssd.datamodel.rule.SrcRule;
import com.bosch.checkssd.datamodel.rule.StringcountRule;
import com.bosch.checkssd.datamodel.rule.ValVerbRule;
import com.bosch.checkssd.datamodel.rule.VblkRule;
import com.bosch.checkssd.datamodel.rule.VblkVerbRule;
import com.bosch.checkssd.datamodel.util.Axis;
import com.bosch.checkssd.datamodel.util.Direction;
import com.bosch.checkssd.datamodel.util.MathFunc;
import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.Terms;
import com.bosch.checkssd.datamodel.util.TransMethod;
import com.bosch.checkssd.datamodel.util.UseCases;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.ssd.parser.SSDTokenizer.Token;
import com.bosch.ssd.parser.SSDTokenizer.Type;

/**
 * Reads an SSD rule file and builds the {@link SSDFile} model that evaluation and validation work on.
 * <p>
 * The parser runs before any A2L or calibration data exists, so every name stays a string that
 * evaluation resolves later; only the constants defined earlier in the file are known and are put
 * into math terms as placeholders of their class. A line ending in <code>\...</code> continues on
 * the next line, <code>//</code> starts a comment. Syntax errors go to the {@link ReportMessages}
 * given to {@link #parseSSDFile} with their line number, a broken rule keeps its parse-error code,
 * and parsing goes on with the next statement.
 */
public class ParserSSD {

    /**
     * Line separator between the fields of every report message built by syntaxError and warning,
     * whatever the platform's own separator is.
     */
    private static final String CRLF = "\r\n";

    /**
     * Message of the CheckSSDException that parseBlock throws when SSDLogger reports a cancelled
     * run; the check is made once per logical line.
     */
    private static final String CANCELLED = "Processing of CheckSSD has been cancelled";

    /** End keywords that close a block. */
    private static final Set<String> END_KEYWORDS = new HashSet<>(Arrays.asList("#ELSE", "#ENDIF", "#ENDFOR",
            "#ENDLABEL", "#ENDWCL", "#ENDFIDCHECK", "#ENDUSECASE"));

    /** Keywords of the constant statements; they may be written with or without '#'. */
    private static final Set<String> CONST_KEYWORDS = new HashSet<>(Arrays.asList("CONSTANT", "KONSTANTE", "CONSTTEXT",
            "CONSTARRAY", "CONSTMATRIX", "CONSTVERBARRAY", "CONSTVERBMATRIX", "CONSTTEXTARRAY", "CONSTTXTMATRIX"));

    /** Rule keywords after the label name, with the parse-error code a broken rule of that kind gets. */
    private static final Map<String, Integer> RULE_KEYWORDS = new HashMap<>();

    /** Constant functions that give a text rather than a number. */
    private static final Set<String> TEXT_FUNCTIONS = new HashSet<>(Arrays.asList("VERSION", "SEARCHFCT"));

    /**
     * Head of CONSTANT and CONSTTEXT: group 1 is the optional INTEGER prefix, group 2 the name up
     * to whitespace, '=' or '(', and group 3 the value after a single '='. The (?!=) keeps "A ==
     * 3" from matching. Example: "integer Max = 5" gives "integer ", "Max" and " 5".
     */
    private static final Pattern CONST_HEAD = Pattern.compile("(?i)(INTEGER\\s+)?([^\\s=(]+)\\s*=(?!=)(.*)");

    /**
     * Characters allowed in label, constant, loop-variable, flag and FIDCHECK names: letters,
     * digits and _ . ? * { } [ ]. A name must hold at least one of them.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("[A-Za-z0-9_.?*{}\\[\\]]+");

    static {
        // Fills RULE_KEYWORDS once, when the class loads. parseRule treats a name as a rule
        // keyword only if it is a key here, and uses the value when a SyntaxError carries code 0.
        for (final String kw : new String[] { "SIMPLE", "INTEGER", "VBLKVERB", "VALVERB", "ASCMP", "AXISCMP",
                "CHECKWINDOW", "OK", "ERROR" }) {
            RULE_KEYWORDS.put(kw, ReportMessages.P_FORMULA);
        }
        for (final String kw : new String[] { "BIT", "LBIT", "HBIT", "LBIT32", "HBIT32" }) {
            RULE_KEYWORDS.put(kw, ReportMessages.P_BITCOLON);
        }
        RULE_KEYWORDS.put("IF", ReportMessages.P_IFFORM);
        // Some of these literal codes are also thrown explicitly by the matching parse code, e.g.
        // 194 by pairs for CASE, 2817 by fincr and 16898 by vblkEntries, so both error paths give
        // the same code.
        RULE_KEYWORDS.put("CASE", 194);
        RULE_KEYWORDS.put("FINCR", 2817);
        RULE_KEYWORDS.put("FDCR", 2817);
        RULE_KEYWORDS.put("HBYTE", ReportMessages.P_BYTEFORM);
        RULE_KEYWORDS.put("LBYTE", ReportMessages.P_BYTEFORM);
        RULE_KEYWORDS.put("VBLK", 16898);
        RULE_KEYWORDS.put("DINHCHECK", ReportMessages.P_NOTVALIDDINHCHECK);
        RULE_KEYWORDS.put("ASCIICOUNT", 5312);
        RULE_KEYWORDS.put("STRINGCOUNT", 6016);
        RULE_KEYWORDS.put("MAP", 833);
        RULE_KEYWORDS.put("MAPCMP", 838);
        RULE_KEYWORDS.put("GMAP", 1410);
        RULE_KEYWORDS.put("FMAP", 1410);
        RULE_KEYWORDS.put("SRC", ReportMessages.P_SRCFORM);
    }

    /**
     * Shared with every model object created here and with the parsers of included files; it also
     * receives the invalid-rule entries and the RULEINFO values collected during parsing.
     */
    private final SSDModelUtils utilInst;

    /** Canonical paths of the files being parsed, outermost first; guards against include cycles. */
    private final Deque<String> includeChain;

    /** Constant names defined so far, with the class of their last definition. */
    private final Map<String, Class<? extends Constant>> constTypes = new HashMap<>();

    /** Start lines of the open blocks, innermost first. */
    private final Deque<Integer> blockStart = new ArrayDeque<>();

    /**
     * Set by each parseSSDFile call; used for progress messages and for one warning per syntax
     * error.
     */
    private ILoggerAdapter logger;

    /**
     * Receives the syntax-error list and the .err and .log texts; set by parseSSDFile and passed
     * on to the parsers of included files.
     */
    private ReportMessages rptMsg;

    /**
     * Model under construction. Its var map and feature map are filled while parsing goes on, its
     * statement list only when the top-level parseBlock returns.
     */
    private SSDFile ssdFile;

    /**
     * Logical lines of the current file, built once by readLines.
     */
    private List<Line> lines;

    /**
     * Index of the next unread logical line. parseBlock, fidCheckBlock and every nested block
     * parser move this one cursor, so a block parser returns with pos just past its end keyword.
     */
    private int pos;

    /** End keyword that closed the last block, null at the end of the file. */
    private String endKeyword;

    /** Innermost open use-case block, null outside. */
    private UseCaseContactInfo useCase;

    /** One logical line: its text without comment and continuation markers, and its first physical line. */
    private static final class Line {
        /**
         * One-based number of the statement's first physical line, used in every message and
         * stored on the statements.
         */
        private final int lineNo;
        /**
         * First physical line of the statement, comment removed and trimmed but still with any
         * continuation marker; report messages show it after '^'.
         */
        private final String curLine;
        /**
         * All physical lines of the statement joined by single spaces, without markers and
         * comments; this is the text the parsers read.
         */
        private final String text;

        Line(final int lineNo, final String curLine, final String text) {
            this.lineNo = lineNo;
            this.curLine = curLine;
            this.text = text;
        }
    }

    /** A syntax error in one statement, with the parse-error code for the rule (0 = the kind's default). */
    private static final class SyntaxError extends Exception {
        private static final long serialVersionUID = 1L;
        /**
         * Explicit parse-error code; 0 lets parseRule fall back to the keyword's code in
         * RULE_KEYWORDS, or to P_FORMULA for bare limits.
         */
        private final int code;

        SyntaxError(final String message, final int code) {
            super(message);
            this.code = code;
        }

        SyntaxError(final String message) {
            this(message, 0);
        }
    }

    /** A cursor over the tokens of one statement part. */
    private static final class Toks {
        /**
         * Tokens of one statement part as SSDTokenizer returns them; fillRule and constValue read
         * the list directly to move the cursor to its end.
         */
        private final List<Token> list;
        /**
         * Index of the next unread token; it equals list.size() at the end.
         */
        private int idx;

        Toks(final List<Token> list) {
            this.list = list;
        }

        boolean atEnd() {
            return idx >= list.size();
        }

        Token peek() {
            return atEnd() ? null : list.get(idx);
        }

        /**
         * Looks ahead without consuming anything: peek(1) is the token after the current one, null
         * past the end.
         */
        Token peek(final int ahead) {
            return idx + ahead < list.size() ? list.get(idx + ahead) : null;
        }

        /**
         * The only reading method that throws at the end of the tokens; the others return null or
         * false there.
         */
        Token next() throws SyntaxError {
            if (atEnd()) {
                throw new SyntaxError("unexpected end of statement");
            }
            return list.get(idx++);
        }

        boolean at(final String str) {
            return !atEnd() && list.get(idx).is(str);
        }

        /**
         * Consumes the token only on a match, which lets loops such as pairs, args and fidGroups
         * test for optional separators.
         */
        boolean accept(final String str) {
            if (at(str)) {
                idx++;
                return true;
            }
            return false;
        }

        /**
         * The message names the token that was found, e.g. "')' expected before ','", or says that
         * the statement ended.
         */
        void expect(final String str) throws SyntaxError {
            if (!accept(str)) {
                throw new SyntaxError("'" + str + "' expected" + (atEnd() ? " at end of statement" : " before '" + peek().text + "'"));
            }
        }

        /**
         * Called once a part is fully read, so trailing tokens become an error instead of being
         * ignored; e.g. "SIMPLE(1) 2" fails with "unexpected '2'".
         */
        void expectEnd() throws SyntaxError {
            if (!atEnd()) {
                throw new SyntaxError("unexpected '" + peek().text + "'");
            }
        }

        /**
         * Accepts only NAME tokens, so a number or quoted string where a label or constant name
         * belongs is rejected.
         */
        String name() throws SyntaxError {
            final Token tok = next();
            if (tok.type != Type.NAME) {
                throw new SyntaxError("name expected instead of '" + tok.text + "'");
            }
            return tok.text;
        }
    }

    /**
     * @param utilInst the shared model utilities every model object is created with
     */
    public ParserSSD(final SSDModelUtils utilInst) {
        // Top-level parser with an empty include chain; parsers for included files come from the
        // private constructor so that they share the chain.
        this(utilInst, new ArrayDeque<String>());
    }

    /**
     * includeChain is shared rather than copied, so the push and pop in parseSSDFile of every
     * nested parser work on one stack.
     */
    private ParserSSD(final SSDModelUtils utilInst, final Deque<String> includeChain) {
        this.utilInst = utilInst;
        this.includeChain = includeChain;
    }

    /**
     * Parses the SSD file into its model.
     *
     * @param ssdFilePath path of the SSD file
     * @param logger      logger of the run
     * @param rptMsg      report messages that receive the syntax errors (error list, .err and .log text)
     * @return the model, never null; its statement list is empty when no statement could be read
     * @throws CheckSSDException when the file cannot be read or the run is cancelled
     */
    public SSDFile parseSSDFile(final String ssdFilePath, final ILoggerAdapter logger, final ReportMessages rptMsg)
            throws CheckSSDException {
        // The per-file state is set again on each call, but constTypes is not cleared, so constant
        // names from an earlier call on the same instance stay known.
        this.logger = logger;
        this.rptMsg = rptMsg;
        this.ssdFile = new SSDFile();
        this.ssdFile.setFileName(ssdFilePath);
        final File file = new File(ssdFilePath);
        // The whole file is read and split into logical lines before parsing starts; a read
        // failure ends the run with a CheckSSDException and no model.
        this.lines = readLines(file);
        this.pos = 0;
        logger.info("Parsing SSD file " + ssdFilePath);
        // The canonical path stays on the chain while this file and its includes are parsed, so
        // include can reject a file that is already being parsed further out.
        this.includeChain.push(canonical(file));
        try {
            // With an empty end-keyword set, parseBlock returns only at the end of the file and
            // reports every end keyword at file level as unmatched.
            this.ssdFile.getStatements().addAll(parseBlock(null, null, Collections.<String>emptySet()));
        } finally {
            // Popped in finally, also on cancellation, so the shared chain again holds only the
            // files that are still open.
            this.includeChain.pop();
        }
        logger.info("Parsed SSD file " + ssdFilePath + ": " + this.ssdFile.getStatements().size() + " statements");
        return this.ssdFile;
    }

    /* ------------------------------------------------------------------ lines and blocks */

    private List<Line> readLines(final File file) throws CheckSSDException {
        final List<String> physical;
        try {
            // ISO-8859-1 maps every byte to one character, so decoding cannot fail whatever bytes
            // the file contains.
            physical = Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1);
        } catch (final IOException e) {
            // Sets the shared error line number to 0 before raising, as the failure belongs to no
            // line.
            this.utilInst.setErrLineNo(0);
            throw new CheckSSDException("SSD file " + file.getPath() + " cannot be read: " + e.getMessage(), e);
        }
        final List<Line> result = new ArrayList<>();
        // Text of the logical line being collected; null between logical lines.
        StringBuilder text = null;
        int firstNo = 0;
        String first = null;
        for (int i = 0; i < physical.size(); i++) {
            // Comments are removed before the continuation check, so a marker followed by a
            // comment, e.g. "a,\... // note", still continues the statement.
            String phys = stripComment(physical.get(i)).trim();
            if (text == null) {
                // Empty and comment-only lines are skipped only between statements; inside a
                // continued statement they add just one space.
                if (phys.isEmpty()) {
                    continue;
                }
                text = new StringBuilder();
                // Example: a statement starting at list index 9, the tenth physical line, gets
                // lineNo 10.
                firstNo = i + 1;
                first = phys;
            }
            // Both "\..." and "\.." continue the statement, and everything from the last backslash
            // on is dropped. Example: "A, SIMPLE(1,\..." followed by "2)" gives the text "A,
            // SIMPLE(1, 2)".
            final boolean continued = phys.endsWith("\\...") || phys.endsWith("\\..");
            if (continued) {
                phys = phys.substring(0, phys.lastIndexOf('\\'));
            }
            // The space keeps the tokens of adjacent physical lines apart; trim removes the last
            // one.
            text.append(phys).append(' ');
            if (!continued) {
                result.add(new Line(firstNo, first, text.toString().trim()));
                text = null;
            }
        }
        // A file that ends inside a continued statement still yields that statement.
        if (text != null) {
            result.add(new Line(firstNo, first, text.toString().trim()));
        }
        return result;
    }

    private static String stripComment(final String line) {
        // Each double quote toggles the quoted state, so a "//" inside a string, e.g. in an INFO
        // text, is kept.
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            if (line.charAt(i) == '"') {
                quoted = !quoted;
            } else if (!quoted && line.startsWith("//", i)) {
                return line.substring(0, i);
            }
        }
        return line;
    }

    /**
     * Parses statements up to one of the end keywords, which is left in {@link #endKeyword}.
     *
     * @param head    first line of the open block, null at file level
     * @param blockKw keyword of the open block
     * @param ends    end keywords of the block
     */
    private List<SSDStatement> parseBlock(final Line head, final String blockKw, final Set<String> ends)
            throws CheckSSDException {
        final List<SSDStatement> stmts = new ArrayList<>();
        while (this.pos < this.lines.size()) {
            // Checked before each logical line, so a cancelled run stops within one statement; the
            // exception passes through every nested parseBlock.
            if (SSDLogger.isCanceled()) {
                throw new CheckSSDException(CANCELLED);
            }
            final Line line = this.lines.get(this.pos++);
            final String kw = directive(line.text);
            // Only this block's own end keywords close it; the keyword stays in endKeyword so that
            // the caller, e.g. ifBlock, can tell #ELSE from #ENDIF.
            if (ends.contains(kw)) {
                this.endKeyword = kw;
                return stmts;
            }
            try {
                // An end keyword that does not close this block is reported and consumed here, so
                // it cannot close an enclosing block either: an #ENDFOR inside an #IF leaves the
                // #FOR without an end.
                if (END_KEYWORDS.contains(kw)) {
                    throw new SyntaxError(kw + " without matching block start");
                }
                parseStatement(line, kw, stmts);
            } catch (final SyntaxError e) {
                // A failed statement is reported on its own line and parsing goes on with the next
                // line; statements that a failed block parser already added, e.g. the body of a
                // broken #USECASE, stay in stmts.
                syntaxError(line, null, e.getMessage());
            }
        }
        // Reaching the end of the file without an end keyword is reported on the block's first
        // line; the statements read so far are still returned and kept by the caller.
        this.endKeyword = null;
        if (head != null) {
            syntaxError(head, null, "end of " + blockKw + " block missing");
        }
        return stmts;
    }

    /** Parses a block body; the start line is recorded for the invalid-rule list. */
    private List<SSDStatement> parseBody(final Line head, final String blockKw, final String... ends)
            throws CheckSSDException {
        // The innermost block's start line is on top of blockStart, where parseRule reads it for
        // the invalid-rule list; the finally keeps the stack balanced when a nested parse throws.
        this.blockStart.push(head.lineNo);
        try {
            return parseBlock(head, blockKw, new HashSet<>(Arrays.asList(ends)));
        } finally {
            this.blockStart.pop();
        }
    }

    /**
     * @return "#KEYWORD" for a directive (also for '&amp;INFO', '&amp;FLAG' and the constant keywords
     *         written without '#'), "@" for the markers of a saved ForLoop.ssd, "" for a label statement
     */
    private static String directive(final String text) {
        // "@" lines get their own marker, which parseStatement ignores.
        if (text.startsWith("@")) {
            return "@";
        }
        // '&' is treated like '#', so "&INFO x" gives "#INFO".
        final boolean marked = text.startsWith("#") || text.startsWith("&");
        int end = marked ? 1 : 0;
        // Only letters, digits and '_' form the keyword, which is upper-cased: "#if a > b" gives
        // "#IF".
        while (end < text.length() && (Character.isLetterOrDigit(text.charAt(end)) || text.charAt(end) == '_')) {
            end++;
        }
        final String word = text.substring(marked ? 1 : 0, end).toUpperCase(Locale.ROOT);
        if (marked) {
            return "#" + word;
        }
        // A constant keyword without '#' must be followed by whitespace, so "CONSTANT x = 1" is a
        // directive while "CONSTANT, SIMPLE(1)" or "Constantx" stays a label statement.
        return CONST_KEYWORDS.contains(word) && end < text.length() && Character.isWhitespace(text.charAt(end))
                ? "#" + word : "";
    }

    private static String rest(final Line line) {
        // Starts after the first character, which is the '#', the '&' or the first letter of an
        // unmarked constant keyword, then skips the rest of the keyword. Example: "#IF a > b"
        // gives "a > b", "CONSTANT x = 1" gives "x = 1".
        int end = 1;
        while (end < line.text.length() && (Character.isLetterOrDigit(line.text.charAt(end)) || line.text.charAt(end) == '_')) {
            end++;
        }
        return line.text.substring(end).trim();
    }

    private void parseStatement(final Line line, final String kw, final List<SSDStatement> out)
            throws SyntaxError, CheckSSDException {
        // Each branch appends to out by itself, so one line may add no statement (#FEATURE, "@"
        // markers) or, for a broken use-case block, several.
        switch (kw) {
        case "":
            labelStatement(line, out);
            break;
        case "@":
            break;
        case "#IF":
            ifBlock(line, out);
            break;
        case "#FOR":
            forBlock(line, out);
            break;
        case "#LABEL":
            labelBlock(line, out);
            break;
        case "#WCLMULT":
            wclBlock(line, out);
            break;
        case "#FIDCHECK":
            fidCheckBlock(line, out);
            break;
        case "#DINHPOOL":
            dinhPool(line, out);
            break;
        case "#INCLUDE":
            include(line, out);
            break;
        case "#INFO":
            final InfoStatement info = init(new InfoStatement(this.utilInst), line);
            // The rest of the line after the keyword is the info text, with one surrounding pair
            // of quotes removed.
            info.setInfoText(unquote(rest(line)));
            out.add(info);
            break;
        case "#FLAG":
            flag(line, out);
            break;
        case "#USECASE":
            useCaseBlock(line, out);
            break;
        case "#FEATURE":
            feature(line);
            break;
        default:
            // kw still has its leading '#', which is cut off to look up and pass the constant
            // keyword.
            if (CONST_KEYWORDS.contains(kw.substring(1))) {
                constant(line, kw.substring(1), out);
            } else {
                throw new SyntaxError("unknown keyword " + kw);
            }
        }
    }

    /* ------------------------------------------------------------------ messages */

    /**
     * Reports a syntax error the way evaluation does: rule info, name, use case and the message with
     * the line, into the syntax-error list, the .err and the .log text.
     */
    private void syntaxError(final Line line, final String name, final String text) {
        // The rule info is shown only in its id:revision form with ':'; otherwise, and outside
        // use-case blocks, '-' fills the field.
        final String ruleInfo = this.useCase != null && this.useCase.getRuleInfo().contains(":")
                ? this.useCase.getRuleInfo() : "-";
        final String msg = ruleInfo + CRLF + (name == null || name.isEmpty() ? " " : name) + CRLF
                + (this.useCase != null ? this.useCase.getUseCase().name() : "-") + CRLF
                + String.format(Locale.US, "ERROR : %s in line %d", text, line.lineNo) + "^" + line.curLine + CRLF;
        this.rptMsg.getSyntaxErrList().add(msg);
        this.rptMsg.getDirErrMsgBuilder(msg);
        this.rptMsg.getDirLogMsgBuilder().append(msg + "^");
        // The logger line repeats the line number and text without the use-case fields.
        this.logger.warn(String.format(Locale.US, "SSD syntax error in line %d: %s", line.lineNo, text));
    }

    private void warning(final Line line, final String text) {
        // Same field layout as syntaxError, with '-', a space and '-' in the rule-info, name and
        // use-case fields, but it goes only to the .log text.
        this.rptMsg.getDirLogMsgBuilder().append("-" + CRLF + " " + CRLF + "-" + CRLF
                + String.format(Locale.US, "WARNING : %s in line %d", text, line.lineNo) + "^" + line.curLine + CRLF + "^");
    }

    /* ------------------------------------------------------------------ label statements and rules */

    private <T extends SSDStatement> T init(final T stmt, final Line line) {
        // Returns its argument with its own type, so an object can be created and given its line
        // data in one expression.
        stmt.setLineNo(line.lineNo);
        stmt.setCurLine(line.curLine);
        return stmt;
    }

    private void labelStatement(final Line line, final List<SSDStatement> out) throws SyntaxError {
        // The first comma outside quotes and brackets separates name and rule, so commas inside
        // the rule's brackets stay in the rule text. Example: "Lbl_1, SIMPLE(0, 10)" gives the
        // name "Lbl_1" and the rule "SIMPLE(0, 10)".
        final int comma = topLevelIndex(line.text, ',');
        final String name = (comma < 0 ? line.text : line.text.substring(0, comma)).trim();
        // The name is checked before the variable is created, so a rejected line puts nothing into
        // the var map.
        if (!NAME_PATTERN.matcher(name).matches()) {
            throw new SyntaxError("invalid label name '" + name + "'");
        }
        final A2LVariable var = newVariable(name, line);
        // A line holding only a name yields a variable without any rule added.
        if (comma >= 0) {
            // parseRule reports its own errors and always returns a rule, so the variable is added
            // even when its rule is broken.
            var.getRuleList().add(parseRule(line.text.substring(comma + 1).trim(), line, name));
        }
        out.add(var);
    }

    /** Creates a label variable with the use-case data of the enclosing block and registers it in the var map. */
    private A2LVariable newVariable(final String name, final Line line) {
        final A2LVariable var = init(new A2LVariable(this.utilInst), line);
        var.setLabelName(name);
        // Outside a use-case block none of these setters is called.
        if (this.useCase != null) {
            var.setUsecase(this.useCase.getUseCase());
            var.setContactInfo(this.useCase.getContactInfo());
            // An empty rule info is stored as null on a variable, while constants take it as it
            // is.
            var.setRuleInfo(this.useCase.getRuleInfo().isEmpty() ? null : this.useCase.getRuleInfo());
            var.setSsdNodeInfo(this.useCase.getSsdNodeInfo());
            var.setDependencyInfo(this.useCase.getDependencyInfo());
        }
        // The var map keeps every variable of a name in parse order, so a label written twice maps
        // to two variables.
        this.ssdFile.getVarMap().computeIfAbsent(name, k -> new ArrayList<>()).add(var);
        return var;
    }

    /**
     * Parses the rule after the label name. A broken rule is still returned, with its parse-error code set.
     */
    private CheckRule parseRule(final String text, final Line line, final String label) {
        List<Token> tokens;
        String error = null;
        try {
            // A tokenizer failure is kept as the error message; with no tokens the rule becomes a
            // SimpleRule and gets the default code P_FORMULA.
            tokens = SSDTokenizer.tokenize(text);
        } catch (final IllegalArgumentException e) {
            tokens = Collections.emptyList();
            error = e.getMessage();
        }
        final Toks t = new Toks(tokens);
        String kw = "";
        // Only a leading NAME can be a rule keyword; a number or an expression starts bare SIMPLE
        // limits, e.g. "0, 100".
        if (!t.atEnd() && t.peek().type == Type.NAME) {
            kw = t.peek().text.toUpperCase(Locale.ROOT);
            final Token after = t.peek(1);
            // A keyword counts only where its syntax follows: '(' after it, '[' after a keyword
            // ending in BIT, anything after OK or ERROR, or CHECKWINDOW alone. Otherwise the name
            // is a term, so "MAP + 1" stays a bare limit that refers to MAP.
            final boolean isRule = RULE_KEYWORDS.containsKey(kw) && ((after != null && (after.is("(")
                    || (after.is("[") && kw.endsWith("BIT")))) || "OK".equals(kw) || "ERROR".equals(kw)
                    || ("CHECKWINDOW".equals(kw) && after == null));
            kw = isRule ? kw : "";
        }
        // The rule is created before it is filled, so a failure still leaves a rule of the right
        // class, with line data, to carry the error code.
        final CheckRule rule = init(newRule(kw, t), line);
        if (error == null) {
            try {
                // fillRule reads the keyword and its arguments; expectEnd then rejects anything
                // left after them.
                fillRule(rule, kw, t, text);
                t.expectEnd();
                return rule;
            } catch (final SyntaxError e) {
                error = e.getMessage();
                // An explicit code in the SyntaxError wins; otherwise the keyword's code from
                // RULE_KEYWORDS applies, and P_FORMULA for bare limits.
                rule.setError(e.code != 0 ? e.code : RULE_KEYWORDS.getOrDefault(kw, ReportMessages.P_FORMULA));
            }
        } else {
            rule.setError(RULE_KEYWORDS.getOrDefault(kw, ReportMessages.P_FORMULA));
        }
        // Example: "IF(, 1)" is reported as "IF rule: condition missing".
        syntaxError(line, label, (kw.isEmpty() ? "rule" : kw + " rule") + ": " + error);
        // Entries are added only inside a block: the label, the start line of the innermost open
        // block, and the error with its line.
        if (!this.blockStart.isEmpty()) {
            this.utilInst.getInvalidRuleList().add(new ArrayList<>(Arrays.asList(label,
                    String.valueOf(this.blockStart.peek()), "Line No: " + line.lineNo + ", " + error)));
        }
        // SimpleRule and AscmpRule are returned as they are, holding whatever was filled before
        // the error.
        if (rule instanceof SimpleRule || rule instanceof AscmpRule) {
            return rule;
        }
        // Only SIMPLE and ASCMP skip evaluation when an error is set; the other rule classes would
        // fail on their missing parts and cancel the run, so a broken rule is carried by an inert
        // SimpleRule with the same error code, which validation reports as a parse error.
        final CheckRule standIn = init(newRule("", t), line);
        // Only the error code is carried over; the partly filled rule is dropped.
        standIn.setError(rule.getError());
        return standIn;
    }

    private CheckRule newRule(final String kw, final Toks t) {
        // kw is upper-case here, as parseRule converts it; an empty keyword, SIMPLE and INTEGER
        // all end in the default branch.
        switch (kw) {
        case "IF":
            return new IFRule(this.utilInst);
        case "CASE":
            return new CaseRule(this.utilInst);
        case "FINCR":
        case "FDCR":
            return new FIncrDecrRule(this.utilInst);
        case "HBYTE":
        case "LBYTE":
            final ByteRule byteRule = new ByteRule(this.utilInst);
            // The rule type byte records whether the rule was written as HBYTE or LBYTE.
            byteRule.setRuleType((byte) ("HBYTE".equals(kw) ? SSDDataConstants.HBYTE : SSDDataConstants.LBYTE));
            return byteRule;
        case "BIT":
        case "LBIT":
        case "HBIT":
        case "LBIT32":
        case "HBIT32":
            // Nothing is consumed yet, so peek(1) is the token after the keyword, non-null by
            // parseRule's check; '[' selects the value-block form "BIT[index](...)".
            return t.peek(1).is("[") ? new BitVBLKRule(this.utilInst) : new BitRule(this.utilInst);
        case "VBLK":
            return new VblkRule(this.utilInst);
        case "VBLKVERB":
            return new VblkVerbRule(this.utilInst);
        case "DINHCHECK":
            return new DinhRule(this.utilInst);
        case "VALVERB":
            return new ValVerbRule(this.utilInst);
        case "ASCMP":
            final AscmpRule ascmp = new AscmpRule(this.utilInst);
            ascmp.setRuleType((byte) SSDDataConstants.ASCMP);
            return ascmp;
        case "ASCIICOUNT":
            final AsciicountRule ascii = new AsciicountRule(this.utilInst);
            ascii.setRuleType((byte) SSDDataConstants.ASCIICOUNT);
            return ascii;
        case "STRINGCOUNT":
            final StringcountRule strCnt = new StringcountRule(this.utilInst);
            strCnt.setRuleType((byte) SSDDataConstants.STRINGCOUNT);
            return strCnt;
        case "MAP":
            return new MapCurveRule(this.utilInst);
        case "MAPCMP":
            return new MapCmpRule(this.utilInst);
        case "GMAP":
        case "FMAP":
            return new GMapFMapRule(this.utilInst);
        case "SRC":
            return new SrcRule(this.utilInst);
        case "AXISCMP":
            return new AxsCmpRule(this.utilInst);
        case "CHECKWINDOW":
            return new CheckWindowRule(this.utilInst);
        case "OK":
            return new OkMsgRule(this.utilInst);
        case "ERROR":
            return new ErrorRule(this.utilInst);
        default:
            // SIMPLE, INTEGER and bare limits; the empty limit keeps a broken rule copyable
            final SimpleRule simple = new SimpleRule(this.utilInst);
            // simpleLimits replaces this term as soon as a limit has been read.
            simple.setMinLimit(newTerm());
            return simple;
        }
    }

    private void fillRule(final CheckRule rule, final String kw, final Toks t, final String text) throws SyntaxError {
        // Without a keyword the whole text is limits and nothing is consumed first: "0, 100" gives
        // min 0 and max 100.
        if (kw.isEmpty()) {
            simpleLimits((SimpleRule) rule, t);
            return;
        }
        // Consumes the keyword, which parseRule only peeked at.
        t.next();
        if ("OK".equals(kw) || "ERROR".equals(kw)) {
            // The description is cut from the raw text rather than the tokens, so its spacing is
            // kept; kw.length() matches the keyword whatever case it was written in. Example: OK
            // "all fine" gives all fine.
            final String desc = description(text.substring(kw.length()).trim());
            if (rule instanceof OkMsgRule) {
                ((OkMsgRule) rule).getOkMsgRuleMdl().setOkMsgDescription(desc);
            } else {
                ((ErrorRule) rule).getErrMsgRuleMdl().setErrDescription(desc);
            }
            // Moves the cursor to the end so that parseRule's expectEnd accepts the description's
            // unread tokens.
            t.idx = t.list.size();
            return;
        }
        if (rule instanceof BitVBLKRule) {
            // Example: "BIT[2](0:1)" reads the index 2 here and the pair 0:1 below.
            t.expect("[");
            final MathTerm index = expr(t);
            t.expect("]");
            // expr stops at ']' without error, so "BIT[](...)" is caught here and gets its own
            // code.
            if (index.getMathElement().isEmpty()) {
                throw new SyntaxError("index of BIT on a value block is missing", 3008);
            }
            ((BitVBLKRule) rule).setIndex(index);
        }
        // CHECKWINDOW without brackets is complete at this point and sets no min/max values.
        if ("CHECKWINDOW".equals(kw) && t.atEnd()) {
            return;
        }
        t.expect("(");
        switch (kw) {
        case "SIMPLE":
        case "INTEGER":
            ((SimpleRule) rule).setIntegerCheck("INTEGER".equals(kw));
            simpleLimits((SimpleRule) rule, t);
            break;
        case "IF":
            final IFRule ifRule = (IFRule) rule;
            // Example: "IF(A > 0, B, C)"; the third term is optional.
            ifRule.setCompTrem(required(t, "condition"));
            t.expect(",");
            ifRule.setTrueCond(required(t, "true term"));
            if (t.accept(",")) {
                ifRule.setFalseCond(required(t, "false term"));
            }
            break;
        case "CASE":
            // Checked before expr, which would return an empty term for these tokens and fail
            // later with a different code.
            if (t.at(")") || t.at(",")) {
                throw new SyntaxError("variable missing", 320);
            }
            ((CaseRule) rule).setCheckVar(expr(t));
            ((CaseRule) rule).getCompareAssignVarlist().addAll(pairs(t, ReportMessages.P_CASECOLON, 194));
            break;
        case "FINCR":
        case "FDCR":
            fincr(rule, null, t, kw);
            break;
        case "HBYTE":
        case "LBYTE":
            ((ByteRule) rule).setByteVal(required(t, "byte value"));
            ((ByteRule) rule).setByteFlag("HBYTE".equals(kw) ? 1 : 0);
            break;
        case "BIT":
        case "LBIT":
        case "HBIT":
        case "LBIT32":
        case "HBIT32":
            // The flag is the keyword's position in the list: BIT 0, LBIT 1, HBIT 2, LBIT32 3,
            // HBIT32 4.
            final int bitFlag = Arrays.asList("BIT", "LBIT", "HBIT", "LBIT32", "HBIT32").indexOf(kw);
            // Example: "BIT(0:1, 3:0)" gives the pairs [0, 1] and [3, 0]; one code covers both a
            // missing ':' and an empty list.
            final List<List<MathTerm>> bits = pairs(t, ReportMessages.P_BITCOLON, ReportMessages.P_BITCOLON);
            if (rule instanceof BitVBLKRule) {
                ((BitVBLKRule) rule).setIndexAndBitValList(bits);
                ((BitVBLKRule) rule).setBitFlag(bitFlag);
            } else {
                ((BitRule) rule).setIndexAndBitValList(bits);
                ((BitRule) rule).setBitFlag(bitFlag);
            }
            break;
        case "VBLK":
            ((VblkRule) rule).setCompTerm(vblkEntries(t));
            break;
        case "VBLKVERB":
            // Token index just after '(', so joinTokens below records the verb text as read, its
            // tokens joined by single spaces.
            final int vvStart = t.idx;
            ((VblkVerbRule) rule).setVblkVerbTerm(fidGroups(t, false));
            ((VblkVerbRule) rule).setVblkVrbStr(joinTokens(t, vvStart));
            break;
        case "DINHCHECK":
            final int dcStart = t.idx;
            ((DinhRule) rule).setA2lVar(nameTerm(t.name()));
            t.expect(",");
            ((DinhRule) rule).setFidDefList(fidGroups(t, true));
            ((DinhRule) rule).setDinCheckStr(joinTokens(t, dcStart));
            break;
        case "VALVERB":
            ((ValVerbRule) rule).setVerbValList(verbs(t));
            break;
        case "ASCMP":
            // Exactly one token, string or name, stored as the token text the tokenizer gives.
            final Token cmp = t.next();
            if (cmp.type != Type.STR && cmp.type != Type.NAME) {
                throw new SyntaxError("compare string expected");
            }
            ((AscmpRule) rule).setBinparameter(cmp.text);
            break;
        case "ASCIICOUNT":
            ((AsciicountRule) rule).setOperatorAndValue(countTerm(t));
            break;
        case "STRINGCOUNT":
            ((StringcountRule) rule).setOperatorAndComparisionValue(countTerm(t));
            break;
        case "MAP":
        case "MAPCMP":
            mapRule(rule, t, kw);
            break;
        case "GMAP":
        case "FMAP":
            ((GMapFMapRule) rule).setCompTerms(gmapEntries(t));
            ((GMapFMapRule) rule).setGFMapFlag("GMAP".equals(kw) ? 0 : 1);
            break;
        case "SRC":
            final SrcRule src = (SrcRule) rule;
            // A one-element array lets axisAndIndex hand back the index term next to the axis.
            // Example: "SRC(X[2], 5)" gives axis X, index 2 and compare term 5.
            final MathTerm[] axisIndex = new MathTerm[1];
            src.setAxis(axisAndIndex(t, axisIndex));
            src.setIndex(axisIndex[0]);
            t.expect(",");
            src.setCompTerm(required(t, "compare term"));
            break;
        case "AXISCMP":
            ((AxsCmpRule) rule).setAxsPtCmpTerm(nameTerm(t.name()));
            break;
        case "CHECKWINDOW":
            // args consumes the closing ')', so this case returns instead of reaching the
            // expect(")") below. Example: "CHECKWINDOW(0, 10)", or with two more delta terms.
            final List<MathTerm> window = args(t);
            if (window.size() != 2 && window.size() != 4) {
                throw new SyntaxError("CHECKWINDOW takes xMin, xMax [, deltaP1, deltaP2]");
            }
            ((CheckWindowRule) rule).setMinMaxValues(Collections.singletonList(window));
            return;
        default:
            throw new SyntaxError("unknown rule " + kw);
        }
        // Every case that breaks ends here on the rule's closing bracket; trailing tokens are left
        // to parseRule's expectEnd.
        t.expect(")");
    }

    /** SIMPLE rule limits: one or two limits separated by a comma, up to ')' or the end. */
    private void simpleLimits(final SimpleRule rule, final Toks t) throws SyntaxError {
        // The second limit is optional; with one limit only setMinLimit is called.
        rule.setMinLimit(required(t, "limit"));
        if (t.accept(",")) {
            rule.setMaxLimit(required(t, "second limit"));
        }
    }

    private static String description(final String text) {
        // Only a text that starts with a quote and has a later quote is cut, and everything after
        // the last quote is dropped. Example: "\"ok\" x" gives ok; a text with only its leading
        // quote is returned whole.
        if (text.startsWith("\"") && text.lastIndexOf('"') > 0) {
            return text.substring(1, text.lastIndexOf('"'));
        }
        return text;
    }

    /** Pairs "a : b" separated by commas up to ')'; each becomes the list [a, b]. */
    private List<List<MathTerm>> pairs(final Toks t, final int colonCode, final int emptyCode) throws SyntaxError {
        final List<List<MathTerm>> pairs = new ArrayList<>();
        // The first pass needs no leading comma, later passes do. A ')' right after '(' or after a
        // trailing comma ends the list, so "(1:10, )" yields one pair.
        while (t.accept(",") || pairs.isEmpty()) {
            if (t.at(")")) {
                break;
            }
            final MathTerm first = required(t, "value");
            if (!t.accept(":")) {
                throw new SyntaxError("':' expected in pair", colonCode);
            }
            // Each pair is a mutable two-element list: the compared value first, then its term.
            pairs.add(new ArrayList<>(Arrays.asList(first, required(t, "term after ':'"))));
        }
        // Example: "CASE(V)" arrives here without a pair and gets emptyCode.
        if (pairs.isEmpty()) {
            throw new SyntaxError("'value : term' pair missing", emptyCode);
        }
        return pairs;
    }

    private List<List<MathTerm>> vblkEntries(final Toks t) throws SyntaxError {
        final List<List<MathTerm>> entries = new ArrayList<>();
        final Token first = t.peek();
        // A leading NOPOS switches to plain values: "VBLK(NOPOS, 1, 2)" gives the entries [NOPOS],
        // [1] and [2], each a one-element list.
        if (first != null && first.type == Type.NAME && "NOPOS".equalsIgnoreCase(first.text)) {
            entries.add(new ArrayList<>(Collections.singletonList(expr(t))));
            while (t.accept(",")) {
                entries.add(new ArrayList<>(Collections.singletonList(required(t, "value"))));
            }
            return entries;
        }
        // Otherwise the entries are "a : b" pairs read by pairs, with 16898 for both of its
        // failures.
        return pairs(t, 16898, 16898);
    }

    private List<List<MathTerm>> gmapEntries(final Toks t) throws SyntaxError {
        final List<List<MathTerm>> entries = new ArrayList<>();
        do {
            // Each entry is "[x] : term" or "[x, y] : term": "GMAP([0]:1, [1,2]:3)" gives index
            // [0] with term 1 and index [1 2] with term 3.
            t.expect("[");
            final MathTerm index = required(t, "axis point index");
            if (t.accept(",")) {
                // The y index's elements are appended to the x index term, so both indices share
                // one term without a separator.
                index.getMathElement().addAll(required(t, "y index").getMathElement());
            }
            t.expect("]");
            t.expect(":");
            entries.add(new ArrayList<>(Arrays.asList(index, required(t, "compare term"))));
        } while (t.accept(","));
        return entries;
    }

    private void mapRule(final CheckRule rule, final Toks t, final String kw) throws SyntaxError {
        final boolean isMap = "MAP".equals(kw);
        // "MAP()" fails here, with 833 for MAP and 838 for MAPCMP.
        if (t.at(")")) {
            throw new SyntaxError("parameters missing", isMap ? 833 : 838);
        }
        final MathTerm z = expr(t);
        // A comma and a non-empty X range must follow the Z term, so "MAP(Z)" fails here; the Y
        // range is optional and stays null when absent.
        if (!t.accept(",") || t.at(")")) {
            throw new SyntaxError("X range missing", isMap ? 834 : 838);
        }
        final MathTerm x = required(t, "X range");
        final MathTerm y = t.accept(",") ? required(t, "Y range") : null;
        if (isMap) {
            ((MapCurveRule) rule).setzCompTerm(z);
            ((MapCurveRule) rule).setxRangeTerm(x);
            ((MapCurveRule) rule).setyRangeTerm(y);
        } else {
            ((MapCmpRule) rule).setzCompterm(z);
            ((MapCmpRule) rule).setxRangeTerm(x);
            ((MapCmpRule) rule).setyRangeTerm(y);
        }
    }

    /** Reads "X[index]" and returns the axis; the index term goes into index[0]. */
    private Axis axisAndIndex(final Toks t, final MathTerm[] index) throws SyntaxError {
        final Token axis = t.peek();
        // The axis is one NAME token X, Y or Z in any case; Z is recognized only so it gets its
        // own error code.
        if (axis == null || axis.type != Type.NAME || !axis.text.matches("(?i)[XYZ]")) {
            throw new SyntaxError("axis X or Y expected", 580);
        }
        t.next();
        if ("Z".equalsIgnoreCase(axis.text)) {
            throw new SyntaxError("axis Z is not allowed", 576);
        }
        // Example: "X[2]" gives axis X with index term 2; "X" alone and "X[]" fail with separate
        // codes.
        if (!t.accept("[")) {
            throw new SyntaxError("index specification '[]' missing", 579);
        }
        index[0] = expr(t);
        t.expect("]");
        if (index[0].getMathElement().isEmpty()) {
            throw new SyntaxError("index missing", 577);
        }
        // The upper-cased letter is the name of an Axis constant.
        return Axis.valueOf(axis.text.toUpperCase(Locale.ROOT));
    }

    /**
     * Shared by the FINCR/FDCR rule (target set, func null) and the constant function (target
     * null, func set); both use the syntax "FINCR(term, Var, num, UP|DOWN)".
     */
    private void fincr(final Object target, final ConstFunctions func, final Toks t, final String kw) throws SyntaxError {
        final List<Token> parts = new ArrayList<>();
        final MathTerm term = expr(t);
        // An empty term or a missing comma after it gives the general code 2817; a missing
        // variable has its own code.
        if (term.getMathElement().isEmpty() || !t.accept(",")) {
            throw new SyntaxError("FINCR/FDCR ( MathTerm, Variable, Num, UP/DOWN ) expected", 2817);
        }
        // The variable must be a single NAME token right after the comma.
        if (!t.at(",") && t.peek() != null && t.peek().type == Type.NAME) {
            parts.add(t.next());
        } else {
            throw new SyntaxError("variable missing", 2819);
        }
        t.expect(",");
        // num and dir are taken as raw tokens and checked together below; "FINCR(A+1, V, 2, down)"
        // gives num 2 and direction DOWN.
        final Token num = t.next();
        t.expect(",");
        final Token dir = t.next();
        if (num.type != Type.NUM || !dir.text.matches("(?i)UP|DOWN")) {
            throw new SyntaxError("FINCR/FDCR ( MathTerm, Variable, Num, UP/DOWN ) expected", 2817);
        }
        // FINCR maps to INC and FDCR to DEC.
        final int flag = "FINCR".equals(kw) ? SSDDataConstants.INC : SSDDataConstants.DEC;
        final Direction direction = Direction.valueOf(dir.text.toUpperCase(Locale.ROOT));
        if (target instanceof FIncrDecrRule) {
            final FIncrDecrRule rule = (FIncrDecrRule) target;
            rule.setTerm(term);
            rule.setVar(nameTerm(parts.get(0).text));
            // The number is cast to int, so a value such as 2.7 becomes 2.
            rule.setNum((int) num.num);
            rule.setDir(direction);
            rule.setIncrDecrFlag(flag);
        } else {
            final FIncrDecrFunc fn = (FIncrDecrFunc) func;
            fn.setTerm(term);
            fn.setVar(nameTerm(parts.get(0).text));
            fn.setNum((int) num.num);
            fn.setDir(direction);
            fn.setIncDecFlag(flag);
        }
    }

    /** "relop number" of ASCIICOUNT and STRINGCOUNT; without an operator '==' is meant. */
    private MathTerm countTerm(final Toks t) throws SyntaxError {
        final MathTerm term = newTerm();
        // Equality is used when the count starts directly with the number.
        Operator op = Operator.EQ;
        if (t.peek() != null && t.peek().type == Type.OP) {
            op = operator(t.next().text);
        }
        final Token num = t.next();
        if (num.type != Type.NUM) {
            throw new SyntaxError("number expected instead of '" + num.text + "'");
        }
        // The term always holds two elements, the operator and then the number.
        term.addElement(new SSDOperator(op));
        term.addElement(number(num.num));
        return term;
    }

    /** Verbs: names, quoted strings or names in brackets, stored without quotes and brackets. */
    private static List<String> verbs(final Toks t) throws SyntaxError {
        final List<String> verbs = new ArrayList<>();
        do {
            // A verb may sit in its own brackets: "VALVERB(\"on\", (off), idle)" gives on, off and
            // idle.
            final boolean bracket = t.accept("(");
            final Token verb = t.next();
            // Names, strings and numbers count as verbs; only operators and punctuation are
            // rejected.
            if (verb.type == Type.OP || verb.type == Type.PUNCT) {
                throw new SyntaxError("verb expected instead of '" + verb.text + "'");
            }
            verbs.add(unquote(verb.text));
            if (bracket) {
                t.expect(")");
            }
        } while (t.accept(","));
        return verbs;
    }

    /**
     * FId groups of VBLKVERB (isDinh false) or DINHCHECK (isDinh true). Groups are separated by ','
     * and must all hold; the alternatives of a group are joined by '||'. A VBLKVERB verb is
     * "FId", NOT(verb) or IF("FId"); a DINHCHECK alternative is "FId" followed by its ("Def") verbs,
     * or a further ("Def") verb of the preceding FId.
     */
    private Collection<List<FidDefModel>> fidGroups(final Toks t, final boolean isDinh) throws SyntaxError {
        final List<List<FidDefModel>> groups = new ArrayList<>();
        do {
            // the machine-written form continues a group list with ",\... || "
            t.accept("||");
            final List<FidDefModel> group = new ArrayList<>();
            do {
                // In DINHCHECK a '(' at the start of an alternative adds one more Def verb to the
                // previous FId of the group: "\"F1\"(\"D1\") || (\"D2\")" gives F1 with D1 and D2.
                // The !group.isEmpty() test makes the first alternative always a new FId, so every
                // group holds at least one model.
                if (isDinh && t.at("(") && !group.isEmpty()) {
                    t.next();
                    group.get(group.size() - 1).getDefVerbList().add(unquote(t.next().text));
                    t.expect(")");
                    continue;
                }
                final FidDefModel model = new FidDefModel();
                model.setFidVerb(isDinh ? fidString(t) : fidVerb(t));
                // Example for DINHCHECK: "\"F1\"(\"D1\")(\"D2\") || \"F2\", \"F3\"" gives the
                // groups [F1 with D1 and D2, F2] and [F3].
                while (isDinh && t.accept("(")) {
                    model.getDefVerbList().add(unquote(t.next().text));
                    t.expect(")");
                }
                group.add(model);
            } while (t.accept("||"));
            groups.add(group);
        } while (t.accept(","));
        return groups;
    }

    private static String fidString(final Toks t) throws SyntaxError {
        final Token fid = t.next();
        // An FId may be a quoted string or a bare name; quotes are removed.
        if (fid.type != Type.STR && fid.type != Type.NAME) {
            throw new SyntaxError("FId expected instead of '" + fid.text + "'");
        }
        return unquote(fid.text);
    }

    private static String fidVerb(final Toks t) throws SyntaxError {
        final Token tok = t.peek();
        // NOT and IF wrap a further FId verb and may nest, so "not(IF(\"F1\"))" gives
        // "NOT(IF(F1))"; NOT or IF without a following '(' is read as a plain FId name.
        if (tok != null && tok.type == Type.NAME && tok.text.matches("(?i)NOT|IF") && t.peek(1) != null
                && t.peek(1).is("(")) {
            t.next();
            t.next();
            final String inner = fidVerb(t);
            t.expect(")");
            return tok.text.toUpperCase(Locale.ROOT) + "(" + inner + ")";
        }
        return fidString(t);
    }

    /* ------------------------------------------------------------------ math terms */

    private MathTerm newTerm() {
        // A new, empty term bound to the shared utilities.
        return new MathTerm(this.utilInst);
    }

    private static SSDNumber number(final double value) {
        final SSDNumber num = new SSDNumber();
        num.setNumber(value);
        return num;
    }

    /**
     * One-element term for a name that is resolved only at evaluation.
     */
    private MathTerm nameTerm(final String name) {
        final MathTerm term = newTerm();
        term.addElement(nameElement(name));
        return term;
    }

    /** A constant placeholder of the class of the last definition, or the name as a string. */
    private IMathTermElement nameElement(final String name) {
        // constTypes holds the class of the name's last definition, so after a redefinition later
        // uses get the new class; a name not defined before this point, such as a label, stays a
        // plain SSDString.
        final Class<? extends Constant> type = this.constTypes.get(name);
        if (type == null) {
            final SSDString str = new SSDString();
            str.setStrVal(name);
            return str;
        }
        // Each use gets a new object that carries only the name; values are bound at evaluation.
        final Constant constant;
        if (type == ConstValue.class) {
            constant = new ConstValue(this.utilInst);
        } else if (type == ConstText.class) {
            constant = new ConstText(this.utilInst);
        } else if (type == ConstantArray.class) {
            constant = new ConstantArray();
        } else if (type == ConstMatrix.class) {
            constant = new ConstMatrix();
        } else if (type == ConstTextArray.class) {
            constant = new ConstTextArray();
        } else if (type == ConstTextMatrix.class) {
            constant = new ConstTextMatrix();
        } else if (type == ConstVerbArray.class) {
            constant = new ConstVerbArray();
        } else {
            // The final branch covers ConstVerbMatrix, the only class left among those that
            // constant and forBlock put into constTypes.
            constant = new ConstVerbMatrix();
        }
        constant.setName(name);
        return constant;
    }

    private static Operator operator(final String op) throws SyntaxError {
        // "=" also means equality, "^" and "|^" both mean BITXOR, and "^^" maps to POWER.
        switch (op) {
        case "==":
        case "=":
            return Operator.EQ;
        case "!=":
            return Operator.NE;
        case ">=":
            return Operator.GE;
        case ">":
            return Operator.GT;
        case "<=":
            return Operator.LE;
        case "<":
            return Operator.LT;
        case "+":
            return Operator.PLUS;
        case "-":
            return Operator.MINUS;
        case "*":
            return Operator.MULTI;
        case "/":
            return Operator.DIV;
        case "%":
            return Operator.MOD;
        case "|":
            return Operator.BITOR;
        case "&":
            return Operator.BITAND;
        case "^":
        case "|^":
            return Operator.BITXOR;
        case "^^":
            return Operator.POWER;
        case "&&":
            return Operator.LOGAND;
        case "||":
            return Operator.LOGOR;
        case "<<":
            return Operator.SL;
        case ">>":
            return Operator.SR;
        default:
            throw new SyntaxError("unknown operator '" + op + "'");
        }
    }

    /**
     * Reads an expression up to a ',', ':', ')' or ']' outside its own brackets, or the end. Brackets
     * become {@link SSDTerm}s, numbers {@link SSDNumber}s (a '-' where an operand is expected is folded
     * into the number), strings keep their quotes.
     */
    private MathTerm expr(final Toks t) throws SyntaxError {
        final MathTerm term = newTerm();
        int depth = 0;
        boolean operand = true;
        while (!t.atEnd()) {
            final Token tok = t.peek();
            // Stop tokens at depth 0 stay unread, as the caller expects them as separators or
            // closers.
            if (depth == 0 && (tok.is(",") || tok.is(":") || tok.is(")") || tok.is("]"))) {
                break;
            }
            t.next();
            // '(' and '[' both become OPBRACK and ')' and ']' both CLBRACK, so the term does not
            // record the bracket kind; other punctuation inside brackets, such as ',' or ':', is
            // rejected.
            if (tok.type == Type.PUNCT) {
                if (tok.is("(") || tok.is("[")) {
                    depth++;
                } else if (tok.is(")") || tok.is("]")) {
                    depth--;
                } else {
                    throw new SyntaxError("unexpected '" + tok.text + "'");
                }
                final SSDTerm bracket = new SSDTerm();
                bracket.setSsdTerm(tok.is("(") || tok.is("[") ? Terms.OPBRACK : Terms.CLBRACK);
                term.addElement(bracket);
                // After an opening bracket an operand is expected and after a closing one an
                // operator, which decides whether a following '-' is a sign.
                operand = !tok.is(")") && !tok.is("]");
            } else if (tok.type == Type.OP) {
                // Example: "-3 * (A - 1)" gives [-3, *, (, A, -, 1, )]: the first '-' is folded
                // into the number, the second follows an operand and becomes MINUS. A '-' before a
                // name, as in "-A", stays an operator.
                if (operand && tok.is("-") && t.peek() != null && t.peek().type == Type.NUM) {
                    term.addElement(number(-t.next().num));
                    operand = false;
                } else {
                    term.addElement(new SSDOperator(operator(tok.text)));
                    operand = true;
                }
            } else {
                term.addElement(operandElement(tok, t));
                operand = false;
            }
        }
        // A closer at depth 0 ends the loop, so depth never falls below 0; a positive depth here
        // means an unclosed '(' or '['.
        if (depth != 0) {
            throw new SyntaxError("unbalanced brackets");
        }
        return term;
    }

    private IMathTermElement operandElement(final Token tok, final Toks t) throws SyntaxError {
        if (tok.type == Type.NUM) {
            return number(tok.num);
        }
        if (tok.type == Type.STR) {
            final SSDString str = new SSDString();
            // Stored as the token text; unquote is not applied here, unlike for verbs and FIds.
            str.setStrVal(tok.text);
            return str;
        }
        final String upper = tok.text.toUpperCase(Locale.ROOT);
        // A name is a math function only if '(' follows and it equals a MathFunc constant name;
        // otherwise the '(' becomes an ordinary bracket, so "F(1)" gives [F, (, 1, )].
        if (t.at("(") && isMathFunc(upper)) {
            return mathFunction(MathFunc.valueOf(upper), t);
        }
        return nameElement(tok.text);
    }

    private static boolean isMathFunc(final String name) {
        // Exact match on the upper-cased name by scanning, since valueOf would throw
        // IllegalArgumentException for a name that is no MathFunc.
        for (final MathFunc func : MathFunc.values()) {
            if (func.name().equals(name)) {
                return true;
            }
        }
        return false;
    }

    private MathFunction mathFunction(final MathFunc func, final Toks t) throws SyntaxError {
        final MathFunction fn = new MathFunction(this.utilInst);
        fn.setFunction(func);
        t.expect("(");
        // FCEVAL takes a function-name term and then exactly two more single tokens, of any type,
        // stored as strings in binParam.
        if (func == MathFunc.FCEVAL) {
            fn.setParameter(required(t, "function name"));
            final MathTerm range = newTerm();
            for (int i = 0; i < 2; i++) {
                t.expect(",");
                final SSDString version = new SSDString();
                version.setStrVal(t.next().text);
                range.addElement(version);
            }
            fn.setBinParam(range);
            t.expect(")");
            return fn;
        }
        final List<MathTerm> args = args(t);
        // The listed functions take one argument, INCR and DECR one or two, every other function
        // exactly two; e.g. "ABS(A, B)" fails here.
        final boolean unary = Arrays.asList(MathFunc.INT, MathFunc.HIGH, MathFunc.LOW, MathFunc.LN, MathFunc.EXP,
                MathFunc.ABS, MathFunc.MAXMP, MathFunc.MINMP).contains(func);
        final boolean optional = func == MathFunc.INCR || func == MathFunc.DECR;
        if (unary ? args.size() != 1 : args.size() != 2 && !(optional && args.size() == 1)) {
            throw new SyntaxError(func + " takes " + (unary ? "one argument" : "two arguments"));
        }
        fn.setParameter(args.get(0));
        if (args.size() > 1) {
            final MathTerm second = args.get(1);
            // required guarantees that the second argument has a first element; a leading string
            // in CHECKFID loses its quotes.
            if (func == MathFunc.CHECKFID && second.getMathElement().get(0) instanceof SSDString) {
                final SSDString fid = (SSDString) second.getMathElement().get(0);
                fid.setStrVal(unquote(fid.getStrVal()));
            }
            fn.setBinParam(second);
        }
        return fn;
    }

    /** Non-empty expressions separated by ',' up to ')', which is consumed. */
    private List<MathTerm> args(final Toks t) throws SyntaxError {
        final List<MathTerm> args = new ArrayList<>();
        // "()" gives an empty list; each argument must be non-empty, so "(1,,2)" fails with
        // "argument missing".
        if (!t.at(")")) {
            do {
                args.add(required(t, "argument"));
            } while (t.accept(","));
        }
        t.expect(")");
        return args;
    }

    private MathTerm required(final Toks t, final String what) throws SyntaxError {
        final MathTerm term = expr(t);
        // expr returns an empty term without error when a separator comes first, so callers that
        // need a value go through here.
        if (term.getMathElement().isEmpty()) {
            throw new SyntaxError(what + " missing");
        }
        return term;
    }

    private static String joinTokens(final Toks t, final int from) {
        final StringBuilder str = new StringBuilder();
        // Tokens from index from up to, but not including, the cursor, joined by single spaces, so
        // the original spacing is not kept.
        for (int i = from; i < t.idx; i++) {
            str.append(i > from ? " " : "").append(t.list.get(i).text);
        }
        return str.toString();
    }

    private static String unquote(final String text) {
        // Trims first, then removes one surrounding pair of quotes; a lone '"' stays, since both
        // quotes must be present and distinct. Example: "  \"abc\" " gives abc.
        final String str = text.trim();
        return str.length() > 1 && str.startsWith("\"") && str.endsWith("\"") ? str.substring(1, str.length() - 1) : str;
    }

    private static Toks tokens(final String text) throws SyntaxError {
        try {
            // Turns tokenizer failures into SyntaxErrors, so they are reported like any other
            // syntax error of the statement.
            return new Toks(SSDTokenizer.tokenize(text));
        } catch (final IllegalArgumentException e) {
            throw new SyntaxError(e.getMessage());
        }
    }

    /** Index of the first c outside quotes and brackets, -1 if none. */
    private static int topLevelIndex(final String text, final char c) {
        int depth = 0;
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            final char ch = text.charAt(i);
            if (ch == '"') {
                // Quoted text is skipped, brackets inside quotes included. Example: for "A, IF(x,
                // 1, 2)" and ',' the result is 1.
                quoted = !quoted;
            } else if (!quoted && (ch == '(' || ch == '[')) {
                depth++;
            } else if (!quoted && (ch == ')' || ch == ']')) {
                depth--;
            } else if (!quoted && depth == 0 && ch == c) {
                return i;
            }
        }
        return -1;
    }

    /* ------------------------------------------------------------------ constants */

    private void constant(final Line line, final String kw, final List<SSDStatement> out) throws SyntaxError {
        // Text after the keyword; for a keyword written without '#' the first letter is skipped
        // like a marker.
        final String text = rest(line);
        final Constant constant;
        if ("CONSTANT".equals(kw) || "CONSTTEXT".equals(kw)) {
            // CONSTANT and CONSTTEXT share the head syntax "[INTEGER] Name = value".
            final Matcher head = CONST_HEAD.matcher(text);
            if (!head.matches()) {
                throw new SyntaxError(kw + " Name = value expected");
            }
            constant = constValue(head.group(2), head.group(1) != null, head.group(3).trim(), "CONSTTEXT".equals(kw), line);
        } else if ("KONSTANTE".equals(kw)) {
            // KONSTANTE has no '=' and its name ends at the first whitespace: "KONSTANTE Max 10"
            // gives Max and 10.
            final String[] parts = text.split("\\s+", 2);
            if (parts.length < 2) {
                throw new SyntaxError("KONSTANTE Name value expected");
            }
            constant = constValue(parts[0], false, parts[1], false, line);
        } else {
            constant = constArray(kw, text);
        }
        // Line data and use-case data are added here in the same way for every kind of constant.
        init(constant, line);
        if (this.useCase != null) {
            // Constants take the rule info as it is, empty or not, unlike variables.
            constant.setUsCase(this.useCase.getUseCase());
            constant.setContactInfo(this.useCase.getContactInfo());
            constant.setRuleInfo(this.useCase.getRuleInfo());
            constant.setSsdNodeInfo(this.useCase.getSsdNodeInfo());
            constant.setDependencyInfo(this.useCase.getDependencyInfo());
        }
        // Recorded only after the constant is built, so its own value sees at most an earlier
        // definition of the same name; later statements get placeholders of this class through
        // nameElement.
        this.constTypes.put(constant.getName(), constant.getClass());
        out.add(constant);
    }

    /** CONSTANT / CONSTTEXT / KONSTANTE: a value, a text or a constant function. */
    private Constant constValue(final String name, final boolean isInteger, final String rhs, final boolean isText,
            final Line line) throws SyntaxError {
        checkName(name);
        // The right-hand side is tokenized on its own, and tokenizer errors become SyntaxErrors.
        final Toks t = tokens(rhs);
        final Token first = t.peek();
        ConstFunctions func = null;
        // Any value that starts with a name and '(' is read as a constant function, so an unknown
        // name there, or a math function such as ABS, fails with "unknown constant function".
        if (first != null && first.type == Type.NAME && t.peek(1) != null && t.peek(1).is("(")) {
            func = constFunction(first.text.toUpperCase(Locale.ROOT), t, name, line);
        }
        // A text constant results from CONSTTEXT, from a value that is one string token, or from a
        // function that yields text. Example: CONSTANT T = "abc" gives a ConstText with text abc,
        // while "abc" + 1 gives a numeric ConstValue.
        final boolean text = isText || (func == null && first != null && first.type == Type.STR && t.list.size() == 1)
                || (func != null && isTextFunction(func, first.text));
        if (text) {
            final ConstText constText = new ConstText(this.utilInst);
            constText.setName(name);
            if (func != null) {
                constText.setConstFunc(func);
            } else {
                // A text without a function is taken from the raw right-hand side rather than its
                // tokens, and the cursor moves to the end so expectEnd passes. Example: CONSTTEXT
                // T = abc def gives the text abc def.
                constText.setText(unquote(rhs));
                t.idx = t.list.size();
            }
            t.expectEnd();
            return constText;
        }
        final ConstValue value = new ConstValue(this.utilInst);
        value.setName(name);
        value.setInteger(isInteger);
        if (func != null) {
            // A function value is both the single element of the math term and the constant's
            // function.
            final MathTerm term = newTerm();
            term.addElement(func);
            value.setMathTerm(term);
            value.setConstFunc(func);
        } else {
            value.setMathTerm(required(t, "value"));
        }
        t.expectEnd();
        return value;
    }

    private boolean isTextFunction(final ConstFunctions func, final String fname) {
        if (TEXT_FUNCTIONS.contains(fname.toUpperCase(Locale.ROOT))) {
            return true;
        }
        // ARRAY and MATRIX count as text when their name was defined by CONSTTEXTARRAY,
        // CONSTTXTMATRIX, CONSTVERBARRAY or CONSTVERBMATRIX, since nameTerm then holds a
        // placeholder of that class; an undefined name is an SSDString and counts as numeric.
        final MathTerm target = func instanceof ArrayFunc ? ((ArrayFunc) func).getArray()
                : func instanceof MatrixFunc ? ((MatrixFunc) func).getMatrix() : null;
        final IMathTermElement ele = target == null ? null : target.getMathElement().get(0);
        return ele instanceof ConstTextArray || ele instanceof ConstTextMatrix || ele instanceof ConstVerbArray
                || ele instanceof ConstVerbMatrix;
    }

    private static void checkName(final String name) throws SyntaxError {
        if (!NAME_PATTERN.matcher(name).matches()) {
            throw new SyntaxError("invalid constant name '" + name + "'");
        }
    }

    /** The array and matrix constants: Name ( sizes ) = values. */
    private Constant constArray(final String kw, final String text) throws SyntaxError {
        // The first '=' outside quotes and brackets separates head and values.
        final int eq = topLevelIndex(text, '=');
        if (eq < 0) {
            throw new SyntaxError(kw + " Name ( size ) = values expected");
        }
        // Head tokens: the name, '(', the sizes or label arguments, ')'.
        final Toks t = tokens(text.substring(0, eq));
        final String name = t.name();
        checkName(name);
        t.expect("(");
        // Values are split before the kind is looked at; numeric kinds convert them below, text
        // and verb kinds keep the strings.
        final List<String> values = splitTopLevel(text.substring(eq + 1));
        final Constant constant;
        switch (kw) {
        case "CONSTARRAY":
            final ConstantArray array = new ConstantArray();
            // Example: "CONSTARRAY A(3) = 1, -2, 3" gives the size term 3 and the values 1.0, -2.0
            // and 3.0. Sizes are terms, so a constant name may give a size.
            array.setxNumber(required(t, "size"));
            array.getTempValList().addAll(numbers(values));
            constant = array;
            break;
        case "CONSTMATRIX":
            final ConstMatrix matrix = new ConstMatrix();
            matrix.setxNumber(required(t, "x size"));
            t.expect(",");
            matrix.setyNumber(required(t, "y size"));
            matrix.getTempValList().addAll(numbers(values));
            constant = matrix;
            break;
        case "CONSTVERBARRAY":
            final ConstVerbArray verbArray = new ConstVerbArray();
            verbArray.setxNumber(required(t, "size"));
            verbArray.getTempValList().addAll(values);
            constant = verbArray;
            break;
        case "CONSTVERBMATRIX":
            final ConstVerbMatrix verbMatrix = new ConstVerbMatrix();
            verbMatrix.setxNumber(required(t, "x size"));
            t.expect(",");
            verbMatrix.setyNumber(required(t, "y size"));
            verbMatrix.getTempValList().addAll(values);
            constant = verbMatrix;
            break;
        case "CONSTTEXTARRAY":
            final ConstTextArray textArray = new ConstTextArray();
            textArray.setLabel(nameTerm(t.name()));
            t.expect(",");
            // An optional axis sits between label and size: "CONSTTEXTARRAY T(Lbl, X, 4) = a, b,
            // c, d".
            if (t.peek() != null && t.peek().type == Type.NAME && t.peek().text.matches("(?i)[XY]")) {
                textArray.setAxis(Axis.valueOf(t.next().text.toUpperCase(Locale.ROOT)));
                t.expect(",");
            }
            textArray.setArrSize(required(t, "size"));
            textArray.getTempValList().addAll(values);
            constant = textArray;
            break;
        // The default covers CONSTTXTMATRIX, the only keyword constant still passes here: label, x
        // size and y size.
        default:
            final ConstTextMatrix textMatrix = new ConstTextMatrix();
            textMatrix.setLabel(nameTerm(t.name()));
            t.expect(",");
            textMatrix.setxNumber(required(t, "x size"));
            t.expect(",");
            textMatrix.setyNumber(required(t, "y size"));
            textMatrix.getTempValList().addAll(values);
            constant = textMatrix;
            break;
        }
        t.expect(")");
        t.expectEnd();
        constant.setName(name);
        return constant;
    }

    /** Splits a value list at the commas outside quotes and brackets; quotes are removed. */
    private static List<String> splitTopLevel(final String text) throws SyntaxError {
        final List<String> values = new ArrayList<>();
        String remain = text;
        int comma;
        // Example: 1, "a,b", (2,3) gives 1, a,b and (2,3); the quoted and the bracketed comma do
        // not split.
        while ((comma = topLevelIndex(remain, ',')) >= 0) {
            values.add(unquote(remain.substring(0, comma)));
            remain = remain.substring(comma + 1);
        }
        values.add(unquote(remain));
        // An empty value, as from "1,,2", a trailing comma or an empty list, is an error.
        if (values.contains("")) {
            throw new SyntaxError("value missing in value list");
        }
        return values;
    }

    private static List<Double> numbers(final List<String> values) throws SyntaxError {
        final List<Double> numbers = new ArrayList<>();
        for (final String value : values) {
            final Toks t = tokens(value);
            // Each value must be one number token with an optional leading '-': "-2.5" gives -2.5,
            // while "1+2" or a name fails.
            final boolean negative = t.accept("-");
            final Token num = t.next();
            if (num.type != Type.NUM || !t.atEnd()) {
                throw new SyntaxError("number expected instead of '" + value + "'");
            }
            numbers.add(negative ? -num.num : num.num);
        }
        return numbers;
    }

    /**
     * A constant function call; the whole right-hand side of a constant.
     *
     * @param fname   function name in upper case
     * @param owner   name of the constant
     */
    private ConstFunctions constFunction(final String fname, final Toks t, final String owner, final Line line)
            throws SyntaxError {
        // Skips the function name, which the caller has already upper-cased and passed as fname.
        t.next();
        t.expect("(");
        final ConstFunctions func;
        switch (fname) {
        case "NUM":
        case "MAXAXISPT":
            // NUM and MAXAXISPT take a label name and an optional axis, as in "NUM(Lbl, Y)".
            final MathTerm var = nameTerm(t.name());
            Axis axis = null;
            if (t.accept(",")) {
                axis = axis(t.name(), 4224);
            }
            if ("NUM".equals(fname)) {
                final NumFunc num = new NumFunc(this.utilInst);
                num.setVariable(var);
                num.setAxis(axis);
                func = num;
            } else {
                final MaxAxsPtFunc maxAxs = new MaxAxsPtFunc(this.utilInst);
                maxAxs.setA2lVarTrm(var);
                maxAxs.setAxis(axis);
                func = maxAxs;
            }
            break;
        case "MAXOF":
        case "MINOF":
            final MaxMinFunc maxMin = new MaxMinFunc(this.utilInst);
            // args consumes the closing ')', so this case returns directly and skips the
            // expect(")") at the end; the flag is 1 for MAXOF and 0 for MINOF.
            maxMin.setTermsList(args(t));
            maxMin.setMaxMinFlag("MAXOF".equals(fname) ? 1 : 0);
            if (maxMin.getTermsList().isEmpty()) {
                throw new SyntaxError(fname + " needs at least one term", ReportMessages.P_MINMAXERR);
            }
            return finish(maxMin, owner, line);
        case "MPMAX":
        case "MPMIN":
            final MPMaxMinFunc mp = new MPMaxMinFunc(this.utilInst);
            mp.setVariable(nameTerm(t.name()));
            // The X and Y ranges are optional terms, Y only after X; the flag is 1 for MPMIN and 2
            // for MPMAX.
            if (t.accept(",")) {
                mp.setxRangeTerm(required(t, "X range"));
                if (t.accept(",")) {
                    mp.setyRangeTerm(required(t, "Y range"));
                }
            }
            mp.setMpMinMaxFlag("MPMIN".equals(fname) ? 1 : 2);
            func = mp;
            break;
        case "IF":
            final IFFunc ifFunc = new IFFunc(this.utilInst);
            // Unlike the IF rule, the IF function needs all three terms.
            ifFunc.setCondition(required(t, "condition"));
            t.expect(",");
            ifFunc.setTrueTerm(required(t, "true term"));
            t.expect(",");
            ifFunc.setFalseTerm(required(t, "false term"));
            func = ifFunc;
            break;
        case "CASE":
            final CaseFunc caseFunc = new CaseFunc(this.utilInst);
            if (t.at(")") || t.at(",")) {
                throw new SyntaxError("variable missing in CASE", 320);
            }
            // Same variable check, pair syntax and codes as the CASE rule.
            caseFunc.setCheckVar(expr(t));
            caseFunc.setCompareAssignVarlist(pairs(t, ReportMessages.P_CASECOLON, 194));
            func = caseFunc;
            break;
        case "FINCR":
        case "FDCR":
            final FIncrDecrFunc incr = new FIncrDecrFunc(this.utilInst);
            // fincr fills the function, since its rule target is null.
            fincr(null, incr, t, fname);
            func = incr;
            break;
        case "SRC":
            final SrcFunc src = new SrcFunc(this.utilInst);
            src.setVariable(nameTerm(t.name()));
            t.expect(",");
            // Example: "SRC(Lbl, X[2])" gives a label name, then the axis with its index.
            final MathTerm[] index = new MathTerm[1];
            src.setAxis(axisAndIndex(t, index));
            src.setIndex(index[0]);
            func = src;
            break;
        case "AXSVAL":
        case "AXISVAL":
            final AxsvalFunc axsval = new AxsvalFunc(this.utilInst);
            axsval.setVariable(nameTerm(t.name()));
            t.expect(",");
            axsval.setFieldMathTerm(required(t, "field value"));
            // Axis and axis term are optional but come together: "AXSVAL(Lbl, 5, X, 2)".
            if (t.accept(",")) {
                axsval.setAxis(axis(t.name(), 2114));
                t.expect(",");
                axsval.setAxisMathTerm(required(t, "axis term"));
            }
            func = axsval;
            break;
        case "VBLK":
            final VblkFunc vblk = new VblkFunc(this.utilInst);
            vblk.setVariable(nameTerm(t.name()));
            t.expect(",");
            vblk.setIndex(required(t, "index"));
            func = vblk;
            break;
        case "ARRAY":
            final ArrayFunc arrayFunc = new ArrayFunc(this.utilInst);
            arrayFunc.setArray(nameTerm(t.name()));
            // The array name is followed by its own bracketed index, as in "ARRAY(A(2))"; MATRIX
            // likewise takes "(x, y)".
            t.expect("(");
            arrayFunc.setIndex(required(t, "index"));
            t.expect(")");
            func = arrayFunc;
            break;
        case "MATRIX":
            final MatrixFunc matrixFunc = new MatrixFunc(this.utilInst);
            matrixFunc.setMatrix(nameTerm(t.name()));
            t.expect("(");
            matrixFunc.setXIndex(required(t, "x index"));
            t.expect(",");
            matrixFunc.setYIndex(required(t, "y index"));
            t.expect(")");
            func = matrixFunc;
            break;
        case "SEARCH":
            final SearchFunction search = new SearchFunction(this.utilInst);
            search.setFuncVariable(nameTerm(t.name()));
            t.expect(",");
            search.setLabelVariable(nameTerm(t.name()));
            func = search;
            break;
        case "SEARCHFCT":
            final SearchFctFunction searchFct = new SearchFctFunction(this.utilInst);
            searchFct.setLabelVariable(nameTerm(t.name()));
            func = searchFct;
            break;
        case "VERSION":
            final VersionFunction version = new VersionFunction(this.utilInst);
            version.setFuncVariable(nameTerm(t.name()));
            func = version;
            break;
        case "UPPERLIMIT":
            final UpperLimitFunction upper = new UpperLimitFunction(this.utilInst);
            upper.setLabelName(nameTerm(t.name()));
            func = upper;
            break;
        case "LOWERLIMIT":
            final LowerLimitFunction lower = new LowerLimitFunction(this.utilInst);
            lower.setLabelName(nameTerm(t.name()));
            func = lower;
            break;
        case "ADDRESS":
            final AddressFunction address = new AddressFunction(this.utilInst);
            address.setLabelName(nameTerm(t.name()));
            func = address;
            break;
        case "CHECKPHYSVAL":
            final CheckCharPhysVal phys = new CheckCharPhysVal(this.utilInst);
            phys.setLabel(nameTerm(t.name()));
            // The rule keyword is set to SIMPLERULEKWD, and the limits follow SIMPLE syntax: one
            // term, or two separated by a comma.
            phys.setRuleKwrd(SSDDataConstants.SIMPLERULEKWD);
            t.expect(",");
            phys.setMinLimit(required(t, "limit"));
            if (t.accept(",")) {
                phys.setMaxLimit(required(t, "second limit"));
            }
            func = phys;
            break;
        case "BYTES":
            final BytesFunc bytes = new BytesFunc();
            // The address is the raw token text; the count and the optional increment are cast to
            // int from the token's number.
            bytes.setAddress(t.next().text);
            t.expect(",");
            bytes.setNum((int) t.next().num);
            t.expect(",");
            // The transform method must be the name of a TransMethod constant, in any case.
            bytes.setTransformMethod(TransMethod.valueOf(t.name().toUpperCase(Locale.ROOT)));
            if (t.accept(",")) {
                bytes.setIncreament((int) t.next().num);
            }
            // The function is still stored; the warning goes to the .log text only.
            warning(line, "BYTES function is not evaluated");
            func = bytes;
            break;
        case "MAP":
            final MapFunc map = new MapFunc();
            // The label goes through newVariable, so it is registered in the var map with the
            // current use-case data, like a label statement.
            map.setVariable(newVariable(t.name(), line));
            t.expect(",");
            map.setxTerm(required(t, "x term"));
            if (t.accept(",")) {
                map.setyTerm(required(t, "y term"));
            }
            warning(line, "MAP function is not evaluated");
            func = map;
            break;
        default:
            throw new SyntaxError("unknown constant function " + fname);
        }
        // Every case that breaks ends here on the function's closing bracket.
        t.expect(")");
        return finish(func, owner, line);
    }

    private static Axis axis(final String name, final int code) throws SyntaxError {
        // Only X and Y, in any case; the code passed by the caller tells the functions apart.
        if (!name.matches("(?i)[XY]")) {
            throw new SyntaxError("axis X or Y expected instead of '" + name + "'", code);
        }
        return Axis.valueOf(name.toUpperCase(Locale.ROOT));
    }

    private static ConstFunctions finish(final ConstFunctions func, final String owner, final Line line) {
        // The function keeps the owning constant's name and the statement's line for its messages.
        func.setLineNo(line.lineNo);
        func.setConstName(owner);
        func.setCurLine(line.curLine);
        return func;
    }

    /* ------------------------------------------------------------------ controls */

    private void ifBlock(final Line line, final List<SSDStatement> out) throws SyntaxError, CheckSSDException {
        final CtrlIf ctrlIf = init(new CtrlIf(this.utilInst), line);
        String error = null;
        // Condition errors are held back so the body is still parsed and the cursor moves past
        // #ENDIF; otherwise the body's lines would be read as statements of the enclosing block.
        try {
            final Toks t = tokens(rest(line));
            ctrlIf.setCondTerm(required(t, "condition"));
            t.expectEnd();
        } catch (final SyntaxError e) {
            error = e.getMessage();
        }
        ctrlIf.setUseCaseInfo(this.useCase);
        // The #IF part ends at #ELSE or #ENDIF; only after #ELSE is an else part read, up to
        // #ENDIF.
        ctrlIf.setIfStatements(parseBody(line, "#IF", "#ELSE", "#ENDIF"));
        if ("#ELSE".equals(this.endKeyword)) {
            ctrlIf.setElseStatements(parseBody(line, "#IF", "#ENDIF"));
        }
        // With a broken condition the whole block, both parts included, is left out of the model
        // after its lines have been consumed; parseBlock reports the error.
        if (error != null) {
            throw new SyntaxError("#IF condition: " + error + "; the block is skipped");
        }
        out.add(ctrlIf);
    }

    private void forBlock(final Line line, final List<SSDStatement> out) throws CheckSSDException {
        final CtrlFor ctrlFor = init(new CtrlFor(this.utilInst), line);
        final String head = rest(line);
        // Example: "#FOR i = (0, 1, 10)" gives the variable i and the limits 0, 1 and 10; "(0,
        // 10)" gives two limits.
        final int eq = head.indexOf('=');
        final String var = eq < 0 ? "" : head.substring(0, eq).trim();
        String error = null;
        if (NAME_PATTERN.matcher(var).matches()) {
            final ConstValue variable = new ConstValue(this.utilInst);
            variable.setName(var);
            ctrlFor.setVariable(variable);
            // The loop variable is registered as a numeric constant before the body is parsed, so
            // its uses in the body, and after the loop, become ConstValue placeholders.
            this.constTypes.put(var, ConstValue.class);
            try {
                // eq is not negative here, as an empty name fails NAME_PATTERN.
                final Toks t = tokens(head.substring(eq + 1));
                t.expect("(");
                final List<MathTerm> limits = args(t);
                t.expectEnd();
                if (limits.size() < 2 || limits.size() > 3) {
                    throw new SyntaxError("(begin, end) or (begin, step, end) expected");
                }
                ctrlFor.setLimitList(limits);
            } catch (final SyntaxError e) {
                error = e.getMessage();
            }
        } else {
            error = "loop variable missing";
        }
        // Unlike #IF, a #FOR with a broken head stays in the model with an error code and is
        // reported after its body.
        ctrlFor.setStatements(parseBody(line, "#FOR", "#ENDFOR"));
        if (error != null) {
            ctrlFor.setError(ReportMessages.P_CTRLFORERROR_1);
            syntaxError(line, var, "#FOR: " + error);
        }
        out.add(ctrlFor);
    }

    private void labelBlock(final Line line, final List<SSDStatement> out) throws SyntaxError, CheckSSDException {
        final String name = rest(line);
        final CtrlLabel ctrlLabel = init(new CtrlLabel(this.utilInst), line);
        // The body is read before the name is checked, so a bad name still consumes the block up
        // to #ENDLABEL before the block is dropped.
        final List<SSDStatement> body = parseBody(line, "#LABEL", "#ENDLABEL");
        if (!NAME_PATTERN.matcher(name).matches()) {
            throw new SyntaxError("#LABEL: label name missing; the block is skipped");
        }
        ctrlLabel.setA2lVariable(nameTerm(name));
        // An empty block is kept with an error code and no statement list set.
        if (body.isEmpty()) {
            ctrlLabel.setError(ReportMessages.P_CTRLLABELERROR_1);
            syntaxError(line, name, "#LABEL block without statements");
        } else {
            ctrlLabel.setSsdStmtList(body);
        }
        out.add(ctrlLabel);
    }

    private void wclBlock(final Line line, final List<SSDStatement> out) throws SyntaxError, CheckSSDException {
        final CtrlWclMult wcl = init(new CtrlWclMult(this.utilInst), line);
        // Head syntax "(names) [EXCLUDE (names)]": "(A*, B?) EXCLUDE (A1)" gives the wildcards A*
        // and B? and the exclusion A1.
        final Matcher head = Pattern.compile("\\((.*?)\\)\\s*(?:(?i:EXCLUDE)\\s*\\((.*)\\))?").matcher(rest(line));
        // As for #LABEL, the body is consumed before the head is checked.
        final List<SSDStatement> body = parseBody(line, "#WCLMULT", "#ENDWCL");
        if (!head.matches() || head.group(1).trim().isEmpty()) {
            throw new SyntaxError("#WCLMULT ( wildcard names ) expected; the block is skipped");
        }
        wcl.getWldCrdStrList().addAll(splitTopLevel(head.group(1)));
        if (head.group(2) != null) {
            wcl.setExclude(true);
            wcl.setExlParStrList(splitTopLevel(head.group(2)));
        }
        wcl.setSsdStmtList(body);
        out.add(wcl);
    }

    private void fidCheckBlock(final Line line, final List<SSDStatement> out) throws SyntaxError, CheckSSDException {
        final CtrlFidCheck fidCheck = init(new CtrlFidCheck(this.utilInst), line);
        // Head "FidName [, DFC]" split at commas and their surrounding spaces: "F1, dfc" gives F1
        // and dfc.
        final String[] head = rest(line).split("\\s*,\\s*");
        final StringBuilder raw = new StringBuilder(line.text);
        boolean closed = false;
        // Lines up to #ENDFIDCHECK are read directly rather than through parseBlock, so directives
        // inside are not treated as such and the lines never reach parseRule; each one goes to
        // fidCheckLine.
        while (this.pos < this.lines.size() && !closed) {
            final Line inner = this.lines.get(this.pos++);
            if ("#ENDFIDCHECK".equals(directive(inner.text))) {
                closed = true;
                continue;
            }
            // The raw text holds the head line and every inner line, but not the end line, joined
            // by CRLF.
            raw.append(CRLF).append(inner.text);
            try {
                fidCheckLine(fidCheck, inner);
            } catch (final SyntaxError e) {
                // An inner line's error is reported under the FId name, and the block goes on with
                // the next line.
                syntaxError(inner, head[0], "#FIDCHECK: " + e.getMessage());
            }
        }
        if (!closed) {
            syntaxError(line, head[0], "end of #FIDCHECK block missing");
        }
        // The head is checked only after the body, so a bad head still consumes the block.
        if (!NAME_PATTERN.matcher(head[0]).matches() || head.length > 2
                || (head.length == 2 && !"DFC".equalsIgnoreCase(head[1]))) {
            throw new SyntaxError("#FIDCHECK FIdName [, DFC] expected; the block is skipped");
        }
        fidCheck.setFidName(head[0]);
        // The DFC check is on exactly when a second head word, DFC in any case, is present.
        fidCheck.setDFCCheck(head.length == 2);
        fidCheck.setFidCheckstring(raw.toString());
        if (this.useCase != null) {
            fidCheck.setUsecase(this.useCase.getUseCase());
            fidCheck.setContactInfo(this.useCase.getContactInfo());
            fidCheck.setRuleInfo(this.useCase.getRuleInfo());
            fidCheck.setSsdNodeInfo(this.useCase.getSsdNodeInfo());
            fidCheck.setDependencyInfo(this.useCase.getDependencyInfo());
        }
        out.add(fidCheck);
    }

    /** One line of a FIDCHECK block: "Label, VBLKVERB (...)" or "Label, DINHCHECK ([LimLabel,] ...)". */
    private void fidCheckLine(final CtrlFidCheck fidCheck, final Line inner) throws SyntaxError {
        // Example lines: "Lbl, DINHCHECK(Lim, \"F1\"(\"D1\"))" or "Lbl, VBLKVERB(NOT(\"F1\"))".
        final int comma = topLevelIndex(inner.text, ',');
        if (comma < 0) {
            throw new SyntaxError("Label, VBLKVERB (...) or Label, DINHCHECK (...) expected");
        }
        final String label = inner.text.substring(0, comma).trim();
        checkName(label);
        final Toks t = tokens(inner.text.substring(comma + 1));
        final String kw = t.name().toUpperCase(Locale.ROOT);
        if (!"VBLKVERB".equals(kw) && !"DINHCHECK".equals(kw)) {
            throw new SyntaxError("VBLKVERB or DINHCHECK expected instead of " + kw);
        }
        final boolean isDinh = "DINHCHECK".equals(kw);
        t.expect("(");
        // A leading name followed by ',' is recognized only for DINHCHECK and is consumed without
        // being stored.
        if (isDinh && t.peek() != null && t.peek().type == Type.NAME && t.peek(1) != null && t.peek(1).is(",")) {
            // the Lim label is derived from the FId label at evaluation
            t.next();
            t.next();
        }
        final Collection<List<FidDefModel>> groups = fidGroups(t, isDinh);
        t.expect(")");
        t.expectEnd();
        // The groups go into the map under the label, and ruleDiffMap records the kind: true for
        // DINHCHECK.
        fidCheck.getFidCheckMap().put(label, new ArrayList<>(groups));
        fidCheck.getRuleDiffMap().put(label, isDinh);
    }

    private void dinhPool(final Line line, final List<SSDStatement> out) throws SyntaxError {
        final Toks t = tokens(rest(line));
        // Example: "#DINHPOOL Pool (\"F1\"(\"D1\") || \"F2\", \"F3\")" gives the name Pool and two
        // groups.
        final String name = t.name();
        t.expect("(");
        final int start = t.idx;
        final Collection<List<FidDefModel>> groups = fidGroups(t, true);
        // The pool string is the tokens between the brackets, joined by single spaces.
        final String pool = joinTokens(t, start);
        t.expect(")");
        t.expectEnd();
        final CtrlDinhPool dinhPool = init(new CtrlDinhPool(this.utilInst), line);
        dinhPool.setDinhName(name);
        dinhPool.getDinhPoolList().addAll(groups);
        // fidGroups either throws or returns at least one group with at least one model, so the
        // first FId of the first group exists here.
        dinhPool.setFirstFidName(groups.iterator().next().get(0).getFidVerb());
        dinhPool.setPoolString(pool);
        if (this.useCase != null) {
            dinhPool.setUsecase(this.useCase.getUseCase());
            dinhPool.setContactInfo(this.useCase.getContactInfo());
            dinhPool.setRuleInfo(this.useCase.getRuleInfo());
            dinhPool.setSsdNodeInfo(this.useCase.getSsdNodeInfo());
            dinhPool.setDependencyInfo(this.useCase.getDependencyInfo());
        }
        out.add(dinhPool);
    }

    private void include(final Line line, final List<SSDStatement> out) throws SyntaxError, CheckSSDException {
        String name = rest(line);
        // The name may be written in angle brackets, in quotes or bare.
        if (name.startsWith("<") && name.endsWith(">")) {
            name = name.substring(1, name.length() - 1).trim();
        }
        name = unquote(name);
        if (name.isEmpty()) {
            throw new SyntaxError("#INCLUDE file name missing");
        }
        File file = new File(name);
        // A relative name is resolved against the directory of the file holding the #INCLUDE, not
        // against the working directory.
        if (!file.isAbsolute()) {
            file = new File(new File(this.ssdFile.getFileName()).getAbsoluteFile().getParentFile(), name);
        }
        if (!file.isFile()) {
            throw new SyntaxError("#INCLUDE file " + file.getPath() + " not found");
        }
        // Only files still on the chain are rejected, so one file may be included twice in a row,
        // but never from inside itself.
        if (this.includeChain.contains(canonical(file))) {
            throw new SyntaxError("#INCLUDE of " + file.getPath() + " includes itself");
        }
        final CtrlInclude include = init(new CtrlInclude(this.utilInst), line);
        include.setFileName(file.getPath());
        // The nested parser shares the utilities, include chain, logger and report messages, but
        // starts with no known constants, no open use case and its own SSDFile with its own var
        // map, so included statements carry none of this file's use-case data.
        include.setContents(new ParserSSD(this.utilInst, this.includeChain).parseSSDFile(file.getPath(), this.logger,
                this.rptMsg));
        out.add(include);
    }

    private static String canonical(final File file) {
        try {
            // The canonical path makes different spellings of one file, e.g. with "..", compare
            // equal; if it cannot be found, the absolute path is used.
            return file.getCanonicalPath();
        } catch (final IOException e) {
            return file.getAbsolutePath();
        }
    }

    private void flag(final Line line, final List<SSDStatement> out) throws SyntaxError {
        // Example: "#FLAG F1 local" sets the local flag, "#FLAG F1" sets it to false.
        final String[] words = rest(line).split("\\s+");
        if (!NAME_PATTERN.matcher(words[0]).matches() || words.length > 2
                || (words.length == 2 && !"LOCAL".equalsIgnoreCase(words[1]))) {
            throw new SyntaxError("#FLAG Name [LOCAL] expected");
        }
        final Flag flag = init(new Flag(this.utilInst), line);
        flag.setLocalFlag(words.length == 2);
        out.add(flag);
    }

    private void feature(final Line line) throws SyntaxError {
        final String text = rest(line);
        final int eq = text.indexOf('=');
        // A non-empty name before '=' and a non-empty value are required: "#FEATURE Mode = \"on\""
        // stores Mode with on.
        if (eq <= 0 || text.substring(eq + 1).trim().isEmpty()) {
            throw new SyntaxError("#FEATURE Name = Value expected");
        }
        // No model object is created; only the feature map and its flag change.
        this.ssdFile.getFeatureValueMap().put(text.substring(0, eq).trim(), unquote(text.substring(eq + 1)));
        this.ssdFile.setFeatureIdentified(true);
    }

    /**
     * #USECASE name [CONTACT "..."] [RULEINFO "id:rev"] [NODE "..."] [DEPENDENCY "..."] ... #ENDUSECASE.
     * The block's data is copied onto every label, constant, FIDCHECK and DINHPOOL inside it.
     */
    private void useCaseBlock(final Line line, final List<SSDStatement> out) throws SyntaxError, CheckSSDException {
        final List<String> words = new ArrayList<>();
        // A quoted string is one word: '#USECASE C-SSD CONTACT "Team A" RULEINFO "R1:2"' gives
        // C-SSD, CONTACT, Team A, RULEINFO and R1:2.
        final Matcher word = Pattern.compile("\"[^\"]*\"|\\S+").matcher(rest(line));
        while (word.find()) {
            words.add(unquote(word.group()));
        }
        final UseCaseContactInfo block = init(new UseCaseContactInfo(this.utilInst), line);
        String error = words.isEmpty() ? "use case missing" : null;
        if (error == null) {
            // The first word names the use case, by enum name or display text.
            block.setUseCase(useCase(words.get(0)));
            if (block.getUseCase() == null) {
                error = "unknown use case " + words.get(0);
            }
        }
        // The remaining words are keyword and value pairs, keywords in any case; the loop stops at
        // the first error.
        for (int i = 1; i < words.size() && error == null; i += 2) {
            final String key = words.get(i).toUpperCase(Locale.ROOT);
            final String value = i + 1 < words.size() ? words.get(i + 1) : null;
            if (value == null) {
                error = key + " without value";
            } else if ("CONTACT".equals(key)) {
                block.setContactInfo(value);
            } else if ("RULEINFO".equals(key) && value.contains(":")) {
                block.setRuleInfo(value.trim());
                // Each valid rule info is also collected in the shared utilities, once per block.
                this.utilInst.getSsdRuleInfos().add(value.trim());
            } else if ("NODE".equals(key)) {
                block.setSsdNodeInfo(value);
            } else if ("DEPENDENCY".equals(key)) {
                block.setDependencyInfo(value);
            } else {
                error = "RULEINFO".equals(key) ? "rule info must be written id:revision" : "unknown keyword " + key;
            }
        }
        final UseCaseContactInfo outer = this.useCase;
        // A block with an error does not become the current use case; its body is read under the
        // enclosing one.
        this.useCase = error == null ? block : outer;
        final List<SSDStatement> body;
        try {
            body = parseBody(line, "#USECASE", "#ENDUSECASE");
        } finally {
            // Restored in finally, so a cancellation inside the body leaves useCase as it was.
            this.useCase = outer;
        }
        if (error != null) {
            // The body's statements go straight into the enclosing list before the error is
            // raised, so they are kept although the block itself is dropped.
            out.addAll(body);
            throw new SyntaxError("#USECASE: " + error + "; its statements are read without use case");
        }
        // A valid block holds its statements itself; they reach the enclosing list only through
        // the block.
        block.getStmtList().addAll(body);
        out.add(block);
    }

    /** The use case by constant name or display value, ignoring case; "C-SSD" is CompliSSD, "Q-SSD" QSSD. */
    private static UseCases useCase(final String text) {
        final UseCases[] all = UseCases.values();
        for (final UseCases uc : all) {
            // Enum names are tried first, in any case: "c_ssd_a" gives C_SSD_A and "SSD" gives
            // SSD.
            if (uc.name().equalsIgnoreCase(text)) {
                return uc;
            }
        }
        // Display values are tried from the last constant backwards, so a shared value resolves to
        // the later constant: "C-SSD" gives CompliSSD, "Q-SSD" gives QSSD, and "appchk" gives APP.
        for (int i = all.length - 1; i >= 0; i--) {
            if (all[i].getValue().equalsIgnoreCase(text)) {
                return all[i];
            }
        }
        // An unknown text yields null, which useCaseBlock reports as an unknown use case.
        return null;
    }
}
