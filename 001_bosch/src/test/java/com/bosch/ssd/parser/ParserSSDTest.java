/*
 * Writes short rule files into a temporary folder, parses them with ParserSSD and checks the
 * statement model and the syntax messages that the parser produces. The helpers turn model parts
 * into text (show, showPairs, showFids), so most assertions compare strings such as "<= 9.0". The
 * fields utils and rptMsg are shared by every parse call within a test, and the use case, include
 * and syntax tests read back what they collect. JUnit's default lifecycle creates a new instance
 * for each test method, so each test starts with empty collectors.
 */
package com.bosch.ssd.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;
import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.SSDStatement;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.constant.ConstMatrix;
import com.bosch.checkssd.datamodel.constant.ConstText;
import com.bosch.checkssd.datamodel.constant.ConstTextArray;
import com.bosch.checkssd.datamodel.constant.ConstValue;
import com.bosch.checkssd.datamodel.constant.Constant;
import com.bosch.checkssd.datamodel.constantfunctions.ArrayFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MPMaxMinFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MaxMinFunc;
import com.bosch.checkssd.datamodel.constantfunctions.NumFunc;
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
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.UseCases;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;

/**
 * Parses short rule texts and checks the model that evaluation reads, grouped by statement kind.
 */
class ParserSSDTest {

    /**
     * JUnit injects a fresh temporary directory and deletes it after the test, so file names can
     * repeat across tests.
     */
    @TempDir
    Path dir;

    /**
     * This instance is passed to every parser in a test and collects rule infos and invalid rules,
     * which useCaseBlock and syntaxErrorsAreReportedWithTheirLine read back.
     */
    private final SSDModelUtils utils = new SSDModelUtils();

    /**
     * This collects the syntax errors of every parse in a test. The exact error count in the
     * syntax test depends on it starting empty.
     */
    private final ReportMessages rptMsg = new ReportMessages();

    private SSDFile parseFile(final String name, final String... lines) throws IOException, CheckSSDException {
        final Path file = dir.resolve(name);
        // Each line is written with a line separator after it in ISO-8859-1. Writing a character
        // outside that charset would throw instead of being written.
        Files.write(file, Arrays.asList(lines), StandardCharsets.ISO_8859_1);
        // A new parser is created for each file, but it shares utils and rptMsg with the rest of
        // the test.
        return new ParserSSD(utils).parseSSDFile(file.toString(),
                new Log4JLoggerAdapterImpl(LogManager.getLogger(ParserSSDTest.class)), rptMsg);
    }

    private SSDFile parse(final String... lines) throws IOException, CheckSSDException {
        // The fixed name matters: callContract checks it, and common.ssd in the include test
        // refers to "rules.ssd".
        return parseFile("rules.ssd", lines);
    }

    /** The rule of the label statement at index i. */
    private static CheckRule rule(final SSDFile file, final int i) {
        // This assumes statement i is an A2LVariable with at least one rule. Any other statement
        // fails the test with a cast or index error.
        return ((A2LVariable) file.getStatements().get(i)).getRuleList().get(0);
    }

    /** A math term as text: constants as &lt;Class:name&gt;, functions as NAME(parameter|binParam). */
    private static String show(final MathTerm term) {
        // Returning null lets an absent binParam print as "null", for example ABS(KL_C_C *
        // 2.0|null).
        if (term == null) {
            return null;
        }
        final List<String> parts = new ArrayList<>();
        for (final IMathTermElement ele : term.getMathElement()) {
            // Constants are shown by class and name instead of value, so a test can see which kind
            // of constant the parser resolved, for example <ConstValue:Max>.
            if (ele instanceof Constant) {
                parts.add("<" + ele.getClass().getSimpleName() + ":" + ((Constant) ele).getName() + ">");
            } else if (ele instanceof MathFunction) {
                final MathFunction fn = (MathFunction) ele;
                // This recurses into the parameter and the binParam and separates them with "|",
                // for example MIN(KL_B_C|-10.0).
                parts.add(fn.getFunction() + "(" + show(fn.getParameter()) + "|" + show(fn.getBinParam()) + ")");
            } else if (ele instanceof ConstFunctions) {
                // Constant functions show only their class name, for example NumFunc, and their
                // fields are checked through getConstFunc.
                parts.add(ele.getClass().getSimpleName());
            } else {
                // Numbers, operators, names and parentheses show their own text, and numbers
                // appear as doubles such as 250.0.
                parts.add(ele.getMathTermElement());
            }
        }
        return String.join(" ", parts);
    }

    private static String showPairs(final List<List<MathTerm>> pairs) {
        // The terms of one pair are joined with " : " and the pairs with ", ". A one-term entry
        // shows alone, for example "NOPOS, 1.0, -2.0".
        return pairs.stream().map(p -> p.stream().map(ParserSSDTest::show).collect(Collectors.joining(" : ")))
                .collect(Collectors.joining(", "));
    }

    private static String showFids(final java.util.Collection<List<FidDefModel>> groups) {
        // Each model shows as its fid verb followed by the printed def verb list, for example
        // FId_A[Lim_1, Lim_2]. Models in one group are joined with " || " and groups with ", ".
        return groups.stream().map(g -> g.stream().map(m -> m.getFidVerb() + m.getDefVerbList())
                .collect(Collectors.joining(" || "))).collect(Collectors.joining(", "));
    }

    @Test
    void callContract() throws Exception {
        // A file with only a comment and a blank line gives no statements, but the file name is
        // still set.
        final SSDFile empty = parse("// nothing but a comment", "");
        assertTrue(empty.getStatements().isEmpty());
        assertTrue(empty.getFileName().endsWith("rules.ssd"));
        // A path that does not exist throws CheckSSDException instead of giving an empty file.
        assertThrows(CheckSSDException.class, () -> new ParserSSD(utils).parseSSDFile(dir.resolve("none.ssd").toString(),
                new Log4JLoggerAdapterImpl(LogManager.getLogger(ParserSSDTest.class)), rptMsg));
    }

    @Test
    void labelStatementsAndSimpleLimits() throws Exception {
        // The trailing \... joins the next line, and the "// limit" comment is dropped. The whole
        // conjunction becomes the min limit and the max limit stays null.
        final SSDFile file = parse("KL_Speed_C, >= 0 && \\...", "    <= 250  // limit", "KL_Speed_C, SIMPLE (>= 1, <= 9)",
                "KL_Int_C, INTEGER (> 0)", "KL_Only_C");
        final A2LVariable first = (A2LVariable) file.getStatements().get(0);
        assertEquals("KL_Speed_C", first.getLabelName());
        assertEquals(1, first.getLineNo());
        assertEquals("KL_Speed_C, >= 0 && \\...", first.getCurLine());
        assertEquals(">= 0.0 && <= 250.0", show(((SimpleRule) rule(file, 0)).getMinLimit()));
        assertNull(((SimpleRule) rule(file, 0)).getMaxLimit());
        // SIMPLE (>= 1, <= 9) splits into a min term and a max term.
        assertEquals("<= 9.0", show(((SimpleRule) rule(file, 1)).getMaxLimit()));
        assertTrue(((SimpleRule) rule(file, 2)).isIntegerCheck());
        // A label without a rule is still a statement, with an empty rule list.
        assertTrue(((A2LVariable) file.getStatements().get(3)).getRuleList().isEmpty());
        // The var map groups the statements by label, and KL_Speed_C is defined twice.
        assertEquals(2, file.getVarMap().get("KL_Speed_C").size());
        assertEquals(5, file.getStatements().get(3).getLineNo());
    }

    @Test
    void conditionalRules() throws Exception {
        final SSDFile file = parse("KL_Mode_C, IF (KL_Sel_C == 1, == 3, <= 5)", "KL_Mode_C, CASE (KL_Sel_C, 0 : 10, 1 : 20)",
                "KL_Lim_C, FDCR (KL_Base_C * 2, KL_Base_C, 1, DOWN)");
        final IFRule ifRule = (IFRule) rule(file, 0);
        // The IF condition, its true branch and its false branch are stored as three separate
        // terms, with numbers turned into doubles.
        assertEquals("KL_Sel_C == 1.0", show(ifRule.getCompTrem()));
        assertEquals("== 3.0", show(ifRule.getTrueCond()));
        assertEquals("<= 5.0", show(ifRule.getFalseCond()));
        final CaseRule caseRule = (CaseRule) rule(file, 1);
        assertEquals("KL_Sel_C", show(caseRule.getCheckVar()));
        // Each CASE pair is stored as a compare term and an assigned term.
        assertEquals("0.0 : 10.0, 1.0 : 20.0", showPairs(caseRule.getCompareAssignVarlist()));
        final FIncrDecrRule fdcr = (FIncrDecrRule) rule(file, 2);
        assertEquals("KL_Base_C * 2.0", show(fdcr.getTerm()));
        assertEquals("KL_Base_C", show(fdcr.getVar()));
        assertEquals(Direction.DOWN, fdcr.getDir());
        // With DOWN the increment/decrement flag reads 0.
        assertEquals(0, fdcr.getIncrDecrFlag());
    }

    @Test
    void byteAndBitRules() throws Exception {
        final SSDFile file = parse("KL_Word_C, HBYTE (0x12)", "KL_Flags_C, HBIT (8 : 1, 9 : 0)", "KL_Arr_AX, LBIT[2] (0 : 1)");
        final ByteRule byteRule = (ByteRule) rule(file, 0);
        // The hexadecimal 0x12 is stored as 18.0.
        assertEquals("18.0", show(byteRule.getByteVal()));
        assertEquals(1, byteRule.getByteFlag());
        assertEquals('#', byteRule.getRuleType());
        assertEquals("8.0 : 1.0, 9.0 : 0.0", showPairs(((BitRule) rule(file, 1)).getIndexAndBitValList()));
        // HBIT gives bit flag 2. The LBIT[2] rule below gives flag 1 and keeps its bracket index
        // 2.0 separately.
        assertEquals(2, ((BitRule) rule(file, 1)).getBitFlag());
        final BitVBLKRule bitVblk = (BitVBLKRule) rule(file, 2);
        assertEquals("2.0", show(bitVblk.getIndex()));
        assertEquals(1, bitVblk.getBitFlag());
    }

    @Test
    void valueBlockRules() throws Exception {
        final SSDFile file = parse("KL_Arr_AX, VBLK (1 : >= 0 && <= 10, ALL : <= 100)", "KL_Arr_AX, VBLK (NOPOS, 1, -2)",
                "DINH_FId.DFC_X, VBLKVERB (\"FId_A\" || NOT(\"FId_B\"), IF(\"FId_C\"))",
                "DINH_FId.DFC_X, \\...", "DINHCHECK ( DINH_Lim.DFC_X, \"FId_A\"(\"Lim_1\") || (\"Lim_2\") || \"FId_B\",\\...",
                "   || \"FId_C\")");
        // ALL is kept as a word in the compare term, while each index : term pair stays a pair.
        assertEquals("1.0 : >= 0.0 && <= 10.0, ALL : <= 100.0", showPairs(((VblkRule) rule(file, 0)).getCompTerm()));
        // The NOPOS form gives one-term entries, including the negative value -2.0.
        assertEquals("NOPOS, 1.0, -2.0", showPairs(((VblkRule) rule(file, 1)).getCompTerm()));
        // The NOT(...) and IF(...) wrappers stay part of the fid verb text, the quotes are
        // removed, and the def lists are empty.
        assertEquals("FId_A[] || NOT(FId_B)[], IF(FId_C)[]", showFids(((VblkVerbRule) rule(file, 2)).getVblkVerbTerm()));
        final DinhRule dinh = (DinhRule) rule(file, 3);
        // The bare parenthesised ("Lim_2") after || is added to FId_A's def list instead of
        // starting a new model. The test expects FId_C, from the continuation line, in a group of
        // its own.
        assertEquals("FId_A[Lim_1, Lim_2] || FId_B[], FId_C[]", showFids(dinh.getFidDefList()));
        // The statement's rule comes from the following DINHCHECK lines, but getCurLine keeps only
        // its first line.
        assertEquals("DINH_FId.DFC_X, \\...", file.getStatements().get(3).getCurLine());
    }

    @Test
    void textRules() throws Exception {
        final SSDFile file = parse("KL_Sw_C, VALVERB ((Bttn_1), \"Bttn 2\", Bttn_3)", "KL_Name_C, ASCMP (\"ECU*\")",
                "KL_Name_C, ASCIICOUNT (>= 3)", "KL_Sw_C, STRINGCOUNT (10)", "KL_A_C, OK \"a b\" x",
                "KL_A_C, ERROR \"too low\"");
        // Parentheses and quotes are removed, and the inner space of "Bttn 2" is kept.
        assertEquals(Arrays.asList("Bttn_1", "Bttn 2", "Bttn_3"), ((ValVerbRule) rule(file, 0)).getVerbValList());
        // Unlike VALVERB, ASCMP keeps the quotes in its binparameter.
        assertEquals("\"ECU*\"", ((AscmpRule) rule(file, 1)).getBinparameter());
        assertEquals('E', rule(file, 1).getRuleType());
        assertEquals(">= 3.0", show(((AsciicountRule) rule(file, 2)).getOperatorAndValue()));
        // A bare count gets an implied == operator, so 10 becomes "== 10.0".
        assertEquals("== 10.0", show(((StringcountRule) rule(file, 3)).getOperatorAndComparisionValue()));
        assertEquals(0x48, rule(file, 3).getRuleType());
        // Only the quoted text becomes the description, and the trailing x is not part of it.
        assertEquals("a b", ((OkMsgRule) rule(file, 4)).getOkMsgRuleMdl().getOkMsgDescription());
        assertEquals("too low", ((ErrorRule) rule(file, 5)).getErrMsgRuleMdl().getErrDescription());
    }

    @Test
    void curveAndMapRules() throws Exception {
        final SSDFile file = parse("KL_Map_MAP, MAP (<= 50, >= 1000 && <= 3000, ALL)", "KL_Map_MAP, MAPCMP (<= KL_Ref_MAP, ALL)",
                "KL_Grp_MAP, FMAP ([1, 2] : >= 0, [2, 1] : <= 5)", "KL_Curve_CUR, SRC (Y[TOP], <= 6000)",
                "KL_Axis_AX, AXISCMP (KL_Axis2_AX)", "KL_Curve_CUR, CHECKWINDOW (0, 100)", "KL_Curve_CUR, CHECKWINDOW");
        final MapCurveRule map = (MapCurveRule) rule(file, 0);
        // The three MAP arguments fill the z compare term, the x range term and the y range term
        // in that order.
        assertEquals("<= 50.0|>= 1000.0 && <= 3000.0|ALL",
                show(map.getzCompTerm()) + "|" + show(map.getxRangeTerm()) + "|" + show(map.getyRangeTerm()));
        final MapCmpRule mapCmp = (MapCmpRule) rule(file, 1);
        assertEquals("<= KL_Ref_MAP", show(mapCmp.getzCompterm()));
        // With only two MAPCMP arguments the y range term stays null.
        assertNull(mapCmp.getyRangeTerm());
        // FMAP coordinates lose their brackets: [1, 2] shows as "1.0 2.0".
        assertEquals("1.0 2.0 : >= 0.0, 2.0 1.0 : <= 5.0", showPairs(((GMapFMapRule) rule(file, 2)).getCompTerms()));
        final SrcRule src = (SrcRule) rule(file, 3);
        // Y[TOP] is split into the axis Y and an index term holding the word TOP.
        assertEquals(Axis.Y, src.getAxis());
        assertEquals("TOP", show(src.getIndex()));
        assertEquals("KL_Axis2_AX", show(((AxsCmpRule) rule(file, 4)).getAxsPtCmpTerm()));
        assertEquals("0.0 : 100.0", showPairs(((CheckWindowRule) rule(file, 5)).getMinMaxValues()));
        // CHECKWINDOW without arguments is accepted and gives an empty list.
        assertTrue(((CheckWindowRule) rule(file, 6)).getMinMaxValues().isEmpty());
    }

    @Test
    void mathTerms() throws Exception {
        final SSDFile file = parse("KL_A_C, <= MIN(KL_B_C, -10) + ABS(KL_C_C * 2) - (0x10 / 4)", "KL_*_C, == KL_*_Max_C",
                "#IF (FCEVAL(FuncX, 1.2.0, 2.0) == 1 && CHECKFID(DINH_FId.DFC_X, \"FId_A\") != SCMP(KL_N_C, \"ECU1\"))",
                "#ENDIF", "KL_V_C, == FCEVAL(FuncX, 1.2.*, 2.0)");
        // MIN stores two parameters, ABS one with a null binParam, 0x10 becomes 16.0, and a
        // parenthesised group keeps its parentheses as separate tokens.
        assertEquals("<= MIN(KL_B_C|-10.0) + ABS(KL_C_C * 2.0|null) - ( 16.0 / 4.0 )",
                show(((SimpleRule) rule(file, 0)).getMinLimit()));
        // Names with wildcards stay single tokens.
        assertEquals("== KL_*_Max_C", show(((SimpleRule) rule(file, 1)).getMinLimit()));
        // FCEVAL keeps 1.2.0 as text, CHECKFID drops the quotes around FId_A, and SCMP keeps them.
        // The condition is wrapped in its own parentheses.
        assertEquals("( FCEVAL(FuncX|1.2.0 2.0) == 1.0 && CHECKFID(DINH_FId.DFC_X|FId_A) != SCMP(KL_N_C|\"ECU1\") )",
                show(((CtrlIf) file.getStatements().get(2)).getCondTerm()));
        // a word that starts with a digit keeps its glued wildcard
        assertEquals("== FCEVAL(FuncX|1.2.* 2.0)", show(((SimpleRule) rule(file, 3)).getMinLimit()));
    }

    @Test
    void constantsAndPlaceholders() throws Exception {
        // These lines cover the #CONSTANT, CONSTTEXT and KONSTANTE keyword forms, a constant
        // without "=", hexadecimal and negative values, a matrix continued over two lines, and a
        // text array with an axis.
        final SSDFile file = parse("#CONSTANT INTEGER Max = 250", "CONSTTEXT T = \"FId_A\"", "KONSTANTE  Loop 3",
                "CONSTARRAY Ax (3) = 0, -50, 0x64", "#CONSTMATRIX Mx (2, 2) = 1, 2, \\...", "  3, 4",
                "CONSTTEXTARRAY Tx (KL_Sw_C, Y, 2) = ON, \"OFF\"", "KL_A_C, <= Max + Loop + Ax + Mx + Tx + Unknown");
        // The INTEGER keyword sets the integer mark on the constant.
        assertTrue(file.getStatements().get(0).isInteger());
        assertEquals("FId_A", ((ConstText) file.getStatements().get(1)).getText());
        assertEquals("3.0", show(((ConstValue) file.getStatements().get(2)).getMathTerm()));
        // The hexadecimal 0x64 is stored as 100.0.
        assertEquals(Arrays.asList(0.0, -50.0, 100.0),
                ((com.bosch.checkssd.datamodel.constant.ConstantArray) file.getStatements().get(3)).getTempValList());
        assertEquals(Arrays.asList(1.0, 2.0, 3.0, 4.0), ((ConstMatrix) file.getStatements().get(4)).getTempValList());
        final ConstTextArray tx = (ConstTextArray) file.getStatements().get(5);
        assertEquals(Axis.Y, tx.getAxis());
        // Quotes are stripped from "OFF", and the unquoted ON is kept as it is.
        assertEquals(Arrays.asList("ON", "OFF"), tx.getTempValList());
        // Names of constants defined earlier become constant objects, while an undefined name such
        // as Unknown stays plain text.
        assertEquals("<= <ConstValue:Max> + <ConstValue:Loop> + <ConstantArray:Ax> + <ConstMatrix:Mx> + <ConstTextArray:Tx> + Unknown",
                show(((SimpleRule) rule(file, 6)).getMinLimit()));
        // In this file the constant definitions appear only as statements, and getConstants stays
        // empty.
        assertTrue(file.getConstants().isEmpty());
    }

    @Test
    void constantFunctions() throws Exception {
        final SSDFile file = parse("CONSTARRAY Ax (2) = 1, 2", "#CONSTANT N = NUM(KL_Map_MAP, Y)",
                "#CONSTANT M = MINOF(KL_A_C, 3)", "#CONSTANT P = MPMIN(KL_Map_MAP, ALL, ALL)", "#CONSTANT E = ARRAY (Ax (2))",
                "#CONSTANT V = VERSION(FuncX)");
        final ConstValue num = (ConstValue) file.getStatements().get(1);
        // The math term holds the function object. getConstFunc exposes it together with the axis,
        // the constant name and the line number (2).
        assertEquals("NumFunc", show(num.getMathTerm()));
        assertEquals(Axis.Y, ((NumFunc) num.getConstFunc()).getAxis());
        assertEquals("N", num.getConstFunc().getConstName());
        assertEquals(2, num.getConstFunc().getLineNo());
        // MINOF gives max/min flag 0, and MPMIN on the next line gives flag 1.
        assertEquals(0, ((MaxMinFunc) ((ConstValue) file.getStatements().get(2)).getConstFunc()).getMaxMinFlag());
        assertEquals(1, ((MPMaxMinFunc) ((ConstValue) file.getStatements().get(3)).getConstFunc()).getMpMinMaxFlag());
        final ArrayFunc array = (ArrayFunc) ((ConstValue) file.getStatements().get(4)).getConstFunc();
        assertEquals("<ConstantArray:Ax>", show(array.getArray()));
        assertEquals("2.0", show(array.getIndex()));
        // VERSION makes the constant a ConstText instead of a ConstValue.
        assertInstanceOf(VersionFunction.class, ((ConstText) file.getStatements().get(5)).getConstFunc());
    }

    @Test
    void ifElseAndNestedBlocks() throws Exception {
        final SSDFile file = parse("#IF (EXISTS(KL_Opt_C))", "  #FOR i = (1, 2, 5)", "    KL_Arr{i}_C, >= i", "  #ENDFOR",
                "#ELSE", "  KL_Other_C, ERROR \"missing\"", "#ENDIF");
        final CtrlIf ctrlIf = (CtrlIf) file.getStatements().get(0);
        // The EXISTS test is stored as an SSDTerm, and its parentheses print as separate tokens.
        assertInstanceOf(SSDTerm.class, ctrlIf.getCondTerm().getMathElement().get(0));
        assertEquals("( EXISTS ( KL_Opt_C ) )", show(ctrlIf.getCondTerm()));
        // The #FOR sits inside the IF branch, not among the top-level statements.
        final CtrlFor ctrlFor = (CtrlFor) ctrlIf.getIfStatements().get(0);
        assertEquals("i", ctrlFor.getVariable().getName());
        // The list (1, 2, 5) gives three limit entries.
        assertEquals(3, ctrlFor.getLimitList().size());
        // Inside the loop, i resolves to a ConstValue named i.
        assertEquals(">= <ConstValue:i>", show(((SimpleRule) ((A2LVariable) ctrlFor.getStatements().get(0)).getRuleList().get(0)).getMinLimit()));
        // Statements in the #ELSE branch keep their own line number, here 6.
        assertEquals(6, ctrlIf.getElseStatements().get(0).getLineNo());
        // Labels inside blocks are still added to the file's var map, with {i} left unexpanded.
        assertTrue(file.getVarMap().containsKey("KL_Arr{i}_C"));
        assertTrue(file.getVarMap().containsKey("KL_Other_C"));
    }

    @Test
    void labelAndWildcardBlocks() throws Exception {
        final SSDFile file = parse("#LABEL KL_Curve_CUR", "  CONSTARRAY X (2) = 0, 50", "#ENDLABEL",
                "#WCLMULT (KL_*_Lim_C, KL_*_Max_C) EXCLUDE (Old)", "  KL_*_Lim_C, <= KL_*_Max_C", "#ENDWCL");
        final CtrlLabel label = (CtrlLabel) file.getStatements().get(0);
        assertEquals("KL_Curve_CUR", show(label.getA2lVariable()));
        // The CONSTARRAY line belongs to the label block, so the #WCLMULT becomes top-level
        // statement 1.
        assertEquals(1, label.getSsdStmtList().size());
        final CtrlWclMult wcl = (CtrlWclMult) file.getStatements().get(1);
        assertEquals(Arrays.asList("KL_*_Lim_C", "KL_*_Max_C"), wcl.getWldCrdStrList());
        // The EXCLUDE names are kept apart from the wildcard list.
        assertEquals(Arrays.asList("Old"), wcl.getExlParStrList());
        assertEquals(1, wcl.getSsdStmtList().size());
    }

    @Test
    void fidCheckAndDinhPool() throws Exception {
        final SSDFile file = parse("#FIDCHECK FId_A, DFC", "DINH_FId.DFC_X, VBLKVERB (\"FId_A\")",
                "DINH_Lim.DSQ_Y, DINHCHECK (\"FId_A\"(\"Lim_1\"))", "#ENDFIDCHECK",
                "#DINHPOOL DINH_FId.DFC_* (\"FId_A\"(\"Lim_1\"), \"FId_B\")");
        final CtrlFidCheck fid = (CtrlFidCheck) file.getStatements().get(0);
        // The DFC word after the FID name sets the DFC check.
        assertTrue(fid.isDFCCheck());
        assertEquals("FId_A", fid.getFidName());
        // The VBLKVERB label is entered in the rule diff map with FALSE, and the DINHCHECK label
        // goes into the fid check map.
        assertEquals(Boolean.FALSE, fid.getRuleDiffMap().get("DINH_FId.DFC_X"));
        assertEquals("FId_A[Lim_1]", showFids(fid.getFidCheckMap().get("DINH_Lim.DSQ_Y")));
        final CtrlDinhPool pool = (CtrlDinhPool) file.getStatements().get(1);
        // The pool name keeps its wildcard, and the limits are parsed as in DINHCHECK.
        assertEquals("DINH_FId.DFC_*", pool.getDinhName());
        assertEquals("FId_A[Lim_1], FId_B[]", showFids(pool.getDinhPoolList()));
    }

    @Test
    void useCaseBlock() throws Exception {
        final SSDFile file = parse("#USECASE C-SSD CONTACT \"A. Person\" RULEINFO \"R4711:3\" NODE Root/Eng",
                "  #CONSTANT C = 1", "  KL_Speed_C, <= 250", "  #IF (KL_Sel_C > 0)", "  #ENDIF", "#ENDUSECASE");
        final UseCaseContactInfo uc = (UseCaseContactInfo) file.getStatements().get(0);
        // C-SSD maps to UseCases.CompliSSD.
        assertEquals(UseCases.CompliSSD, uc.getUseCase());
        final A2LVariable var = (A2LVariable) uc.getStmtList().get(1);
        // The use case, contact, rule info and node of the block are copied onto the statements
        // inside it, including constants.
        assertEquals(UseCases.CompliSSD, var.getUsecase());
        assertEquals("A. Person", var.getContactInfo());
        assertEquals("R4711:3", var.getRuleInfo());
        assertEquals("Root/Eng", var.getSsdNodeInfo());
        assertEquals(UseCases.CompliSSD, ((Constant) uc.getStmtList().get(0)).getUsCase());
        // The rule info is also collected in the shared utils.
        assertTrue(utils.getSsdRuleInfos().contains("R4711:3"));
    }

    @Test
    void includeInfoFlagAndFeature() throws Exception {
        parseFile("common.ssd", "KL_Common_C, >= 0", "#INCLUDE \"rules.ssd\"");
        final SSDFile file = parse("#INCLUDE \"common.ssd\"", "&INFO \"Checked with {Max}\"", "&FLAG X1 LOCAL",
                "#FEATURE Variant = EU6");
        final CtrlInclude include = (CtrlInclude) file.getStatements().get(0);
        assertTrue(include.getContents().getVarMap().containsKey("KL_Common_C"));
        // The included file keeps its own var map, and its labels are not merged into the
        // including file.
        assertFalse(file.getVarMap().containsKey("KL_Common_C"));
        assertTrue(rptMsg.getSyntaxErrList().stream().anyMatch(m -> m.contains("includes itself in line 2")));
        // Braces in the info text are kept as written.
        assertEquals("Checked with {Max}", ((InfoStatement) file.getStatements().get(1)).getInfoText());
        assertTrue(((Flag) file.getStatements().get(2)).isLocalFlag());
        assertEquals("EU6", file.getFeatureValueMap().get("Variant"));
        // A #FEATURE line fills the feature value map and sets the feature-identified mark.
        assertTrue(file.isFeatureIdentified());
    }

    @Test
    void syntaxErrorsAreReportedWithTheirLine() throws Exception {
        // Each line breaks one rule or block on purpose, and some bad lines still leave statements
        // behind, so the indexes checked below skip the lines that add none.
        final SSDFile file = parse("KL_X_C, CASE (KL_Sel_C)", "KL_X_C, SRC (X 1, <= 1)", "KL_X_C, <= \"open",
                "#CONSTANT = 5", "#FOR i = ()", "#ENDFOR", "#LABEL KL_Curve_CUR", "#ENDLABEL", "#ELSE", "#WHILE",
                "#USECASE SSD RULEINFO R1", "  KL_Y_C, BIT (0 1)", "#ENDUSECASE", "#IF (KL_A_C > 0)", "KL_Z_C, >= 0");
        final List<String> errors = rptMsg.getSyntaxErrList();
        final String[] expected = { "CASE rule: 'value : term' pair missing in line 1", "SRC rule: index specification '[]' missing in line 2",
                "rule: missing closing '\"' in line 3", "CONSTANT Name = value expected in line 4", "#FOR: (begin, end) or (begin, step, end) expected in line 5",
                "#LABEL block without statements in line 7", "#ELSE without matching block start in line 9",
                "unknown keyword #WHILE in line 10", "BIT rule: ':' expected in pair in line 12",
                "#USECASE: rule info must be written id:revision; its statements are read without use case in line 11",
                "end of #IF block missing in line 14" };
        assertEquals(expected.length, errors.size());
        for (int i = 0; i < expected.length; i++) {
            // Each message carries the "ERROR : " prefix. The actual message is shown if the check
            // fails.
            assertTrue(errors.get(i).contains("ERROR : " + expected[i]), errors.get(i));
        }
        // the broken rules stay, with their parse-error codes; a broken CASE is carried by an inert SIMPLE rule
        assertEquals(194, rule(file, 0).getError());
        assertInstanceOf(SimpleRule.class, rule(file, 0));
        assertEquals(579, rule(file, 1).getError());
        assertEquals(ReportMessages.P_FORMULA, rule(file, 2).getError());
        assertEquals(ReportMessages.P_CTRLFORERROR_1, file.getStatements().get(3).getError());
        assertEquals(ReportMessages.P_CTRLLABELERROR_1, file.getStatements().get(4).getError());
        // #ELSE and #WHILE add no statements, and the use case block's statements are read without
        // it, so the KL_Y_C rule is at top-level index 5.
        final A2LVariable inBlock = (A2LVariable) file.getStatements().get(5);
        assertEquals(ReportMessages.P_BITCOLON, inBlock.getRuleList().get(0).getError());
        assertEquals(Arrays.asList("KL_Y_C", "11", "Line No: 12, ':' expected in pair"), utils.getInvalidRuleList().get(0));
        // The unclosed #IF is also logged in the directory log message.
        assertTrue(rptMsg.getDirLogMsgBuilder().toString().contains("in line 14"));
        // The unclosed #IF still takes the following rule as its only statement.
        assertEquals(1, ((CtrlIf) file.getStatements().get(6)).getIfStatements().size());
    }
}
