/*
 * Integration tests that drive rule evaluation end to end against the example A2L description and
 * the example DCM data. Each test builds its data in one of three ways: it puts hand-made
 * CalDataPhy objects into calDataMap, it reparses the A2L text with extra blocks through withA2l,
 * or it parses extra DCM entries through withDcm. It then either parses rule lines with check or
 * runs one hand-built rule with run. Both paths pass an SSDFile to EvaluateSSDRules and then to
 * lblRulesValidation, which fill the CheckSSDReport that the assertions read. setUp gives every
 * test a fresh SSDModelUtils and report, and data added before check stays because check only
 * fills in labels that are still absent.
 */
package com.bosch.checkssd.datamodel.rule;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.bosch.calcomp.a2lparser.a2l.A2LParser;
import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;
import com.bosch.calcomp.parser.dcm.DcmParser;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;
import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.a2lvariable.A2LData;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.constant.ConstText;
import com.bosch.checkssd.datamodel.constant.ConstValue;
import com.bosch.checkssd.datamodel.constant.Constant;
import com.bosch.checkssd.datamodel.constant.ConstantArray;
import com.bosch.checkssd.datamodel.evaluatessdrules.EvaluateSSDRules;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.MathTermTest;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDGenericsForRules;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.TempFiles;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.checkssd.reports.reportmodel.FormtdRptMPCrvModel;
import com.bosch.checkssd.reports.reportmodel.FormtdRptValModel;
import com.bosch.checkssd.reports.reportmodel.ReportMCModel;
import com.bosch.checkssd.reports.reportmodel.ReportModel;
import com.bosch.ssd.parser.ParserSSD;

/**
 * Rules evaluated and validated on labels of example/example.a2l, the way a run does it: the
 * label with its rules goes into an SSD file (or a rule text is parsed into one), EvaluateSSDRules
 * evaluates it and lblRulesValidation writes the result into the report.
 */
class RuleEvaluationTest {

    /**
     * Relative path, resolved against the working directory of the test run; check reads
     * ../example/example.dcm the same way, so both files must sit in an example directory beside
     * it.
     */
    private static final String A2L_FILE = "../example/example.a2l";

    /**
     * JUnit creates this directory for each test and removes it afterwards. withA2l, withDcm and
     * check write more.a2l, more.dcm and rules.ssd into it, and a second call in the same test
     * overwrites the earlier file.
     */
    @TempDir
    Path dir;

    /**
     * Label data of the test, handed to utils in setUp. Tests put their own entries directly, and
     * run and withDcm overwrite entries of the same name. check adds example.dcm entries only for
     * names not yet present. With JUnit's default per-method lifecycle each test starts with an
     * empty map.
     */
    private final Map<String, CalData> calDataMap = new HashMap<>();

    private SSDModelUtils utils;

    private CheckSSDReport report;

    @BeforeEach
    void setUp() {
        // The A2L file is parsed again before every test, so a test that calls withA2l replaces
        // the A2L data only for itself.
        A2LParser parser = new A2LParser(new Log4JLoggerAdapterImpl(LogManager.getLogger("A2L_Parser")));
        parser.setFileName(A2L_FILE);
        parser.parse();
        utils = new SSDModelUtils();
        utils.setSsdGnrRulesInstance(new SSDGenericsForRules());
        utils.setA2lData(new A2LData(parser.getA2LFileInfo()));
        utils.setCalDataMap(calDataMap);
        // One report per test. Rows from several run or check calls in the same test pile up in
        // it, which is why some tests clear a row list before the next call.
        report = new CheckSSDReport();
        utils.setRptInstance(report);
    }

    @Test
    void a2lDataFromExampleFile() {
        // Checks that the parsed example file exposes each kind of entry the other tests rely on:
        // a characteristic, an axis point label, a measurement, a system constant and a function.
        A2LData a2lData = utils.getA2lData();
        assertTrue(a2lData.getCharacteriscticLables().contains("Eng_tqMax_C"));
        assertTrue(a2lData.getAllModulesLabels().containsKey("Eng_tCoolant_AX"));
        assertTrue(a2lData.getMeasurements().contains("Eng_tCyl"));
        assertNotNull(a2lData.getAllModulesSystemConstant().get("SY_CYLNUM"));
        // The second argument is null here, as in the lookup that run makes.
        assertEquals("Eng_tqMax_C", utils.getA2LCharacteristic("Eng_tqMax_C", null).getName());
        assertNotNull(a2lData.getFunction("EngCtl"));
    }

    @Test
    void simpleRuleInsideAndOutsideItsLimits() throws Exception {
        // Eng_tqMax_C, >= 100 && <= 400
        assertEquals(1, runSimpleRule(250.0));
        // runSimpleRule returns 1 when the value lies within [100, 400] and 0 otherwise: 250.0
        // passes, 450.0 is above 400 and 99.9 is below 100.
        assertEquals(0, runSimpleRule(450.0));
        assertEquals(0, runSimpleRule(99.9));
        // Each runSimpleRule call added one value row to the same report, so the three statuses
        // come back in call order.
        List<String> statuses = new ArrayList<>();
        report.getValueModelList().forEach(row -> statuses.add(row.getStatus()));
        assertEquals(List.of("OK", "NOT OK", "NOT OK"), statuses);
    }

    @Test
    void checkWindowOnCurves() throws Exception {
        double[] axis = {-40, 0, 40, 80};
        // A curve that only falls, from 1400 to 800, yields no window.
        ReportMCModel smooth = runCheckWindow("Eng_nIdl_CUR", curve("Eng_nIdl_CUR", axis, 1400, 1200, 900, 800));
        assertEquals("OK", smooth.getStatus());
        assertEquals(0, smooth.getNoOfWindows());
        // This curve falls to 1000, rises to 1100 and falls again, and the test expects exactly
        // one window and NOT OK.
        ReportMCModel withWindow = runCheckWindow("Eng_nIdl_CUR",
                curve("Eng_nIdl_CUR", axis, 1400, 1000, 1100, 800));
        assertEquals("NOT OK", withWindow.getStatus());
        assertEquals(1, withWindow.getNoOfWindows());
        // CHECKWINDOW on a VALUE label is a rule error.
        CheckWindowRule onValue = new CheckWindowRule(utils);
        run("Eng_tqMax_C", value("Eng_tqMax_C", 250.0), onValue);
        // No report row is read for this case; the expected rule error code is read from the rule
        // itself.
        assertEquals(5440, onValue.getError());
    }

    @Test
    void limitsOfIdenticalAndSignedLinearLabels() throws Exception {
        // Eng_nIdl_CUR (IDENTICAL), MAP (>= 500 && <= 1500, ALL): the limits stay as written.
        MapCurveRule map = new MapCurveRule(utils);
        map.setzCompTerm(MathTermTest.term(utils, Operator.GE, 500, Operator.LOGAND, Operator.LE, 1500));
        SSDString all = new SSDString();
        all.setStrVal("ALL");
        // The X range is a term that holds the single string ALL.
        MathTerm xRange = new MathTerm(utils);
        xRange.addElement(all);
        map.setxRangeTerm(xRange);
        run("Eng_nIdl_CUR", curve("Eng_nIdl_CUR", new double[] {-40, 0, 40, 80}, 1200, 1000, 850, 800), map);
        // The evaluated limits of an IDENTICAL conversion equal the written 500 and 1500.
        assertArrayEquals(new double[] {500, 1500}, map.getzCompValue().getValue());
        assertEquals("OK", report.getMcvModelList().get(0).getStatus());
        // Eng_facCorr_C (LINEAR on SWORD), >= -100: raised to the lower hard bound -32.768.
        SimpleRule simple = new SimpleRule(utils);
        simple.setMinLimit(MathTermTest.term(utils, Operator.GE, -100));
        run("Eng_facCorr_C", value("Eng_facCorr_C", -0.25), simple);
        // The written -100 lies below what the label can hold, so the evaluated minimum is the
        // hard bound. The value -0.25 is still above it, and the status is 1.
        assertEquals(-32.768, simple.getEvalValue().getValue()[0], 1e-9);
        assertEquals(1, simple.getStatus());
    }

    @Test
    void valueBlockRowShowsTheLimitItBroke() throws Exception {
        // Eng_facTab_VB = 1.0, 0.98, 1.02, 1.005
        check("Eng_facTab_VB, VBLK (ALL : >= 0.99 && <= 1.01)");
        // The block row holds one sub-row per position, and only positions that broke a limit have
        // a comparison operator set. getMinRuleLim carries the broken limit even when it is the
        // upper one: position 2 (0.98) broke 0.99 and position 3 (1.02) broke 1.01.
        List<FormtdRptMPCrvModel> rows = report.getMcVblkModelList().get(0).getModList();
        assertEquals(List.of("2:0.99", "3:1.01"), rows.stream().filter(r -> r.getCompOp1() != null)
                .map(r -> r.getStrPos1() + ":" + r.getMinRuleLim()).collect(Collectors.toList()));
    }

    @Test
    void countRulesCountCharactersAndFailAsResults() throws Exception {
        // Eng_swVer_ASC = "V1.2.0", Eng_stMode_C = "Idle"
        SSDFile file = check("Eng_swVer_ASC, ASCIICOUNT (== 6)", "Eng_stMode_C, STRINGCOUNT (>= 5)");
        // V1.2.0 has six characters, so ASCIICOUNT is OK. Idle has four, fewer than five, so
        // STRINGCOUNT fails.
        assertEquals(List.of("OK", "NOT OK"), statuses());
        // Error 0 on the failing rule shows that the count failure is a NOT OK result and not a
        // rule error.
        assertEquals(0, rule(file, 1).getError());
    }

    @Test
    void strictLimitsOfLinearAndIdenticalLabels() throws Exception {
        // Eng_facCorr_C (LINEAR) = -0.25, Eng_nIdl_CUR (IDENTICAL) starts with 1200
        check("Eng_facCorr_C, > -0.25", "Eng_facCorr_C, < -0.3", "Eng_nIdl_CUR, MAP (< 1200, ALL)");
        // -0.25 > -0.25 and -0.25 < -0.3 are both false, so both value rules fail. The curve's
        // first value, 1200, is not below 1200, so the MAP rule fails too.
        assertEquals(List.of("NOT OK", "NOT OK"), statuses());
        assertEquals("NOT OK", report.getMcvModelList().get(0).getStatus());
    }

    @Test
    void integerRulesCompareTheRawValue() throws Exception {
        // Eng_rLambda_C (FORM) = 1.05, raw 550; Eng_tqMax_C = 350.5, raw 3505
        check("Eng_rLambda_C, INTEGER (== 550)", "Eng_tqMax_C, INTEGER (> 3504.5)");
        // Both rules compare raw numbers: 550 == 550, and 3505 > 3504.5.
        assertEquals(List.of("OK", "OK"), statuses());
    }

    @Test
    void fincrStepsFromTheLinearRasterValue() throws Exception {
        SSDFile file = check("Eng_facCorr_C, FINCR (0.249, Eng_facCorr_C, 1, UP)");
        // The expected result is 0.25: 0.249 moved one step up onto a value the linear conversion
        // of the label can represent.
        assertEquals(0.25, ((FIncrDecrRule) rule(file, 0)).getEvalValue().getValue()[0], 1e-9);
    }

    @Test
    void byteAndBitRulesTakeTheRawValueOfEachConversion() throws Exception {
        // Eng_facCorr_C = -0.25 is raw 0xFF06 (SWORD, LINEAR); Eng_stMode_C "Idle" is 1 (TAB_VERB)
        check("Eng_facCorr_C, HBYTE (0xFF)", "Eng_stMode_C, LBYTE (0x01)", "Eng_facCorr_C, BIT (1 : 1)",
                "#CONSTANT A = AXSVAL(Eng_nIdl_CUR, 1000)", "Eng_tqMax_C, <= A + 400");
        // Four OK rows come from the four label rules; the #CONSTANT line adds no row of its own.
        assertEquals(List.of("OK", "OK", "OK", "OK"), statuses());
    }

    @Test
    void groupMapReadsTheValueAtItsPositionInBothIndexModes() throws Exception {
        // Grp_MAP: 4 x 4 values on two group axes, stored ROW_DIR; the value at [x, y] is 10 * x + y
        Path a2l = dir.resolve("grp.a2l");
        // Does what withA2l does, but writes grp.a2l with a row-direction record layout and
        // Grp_MAP inserted before each /end MODULE, then reparses it.
        Files.writeString(a2l, Files.readString(Path.of(A2L_FILE)).replace("/end MODULE",
                "/begin RECORD_LAYOUT RL_Map_Row FNC_VALUES 1 UWORD ROW_DIR DIRECT /end RECORD_LAYOUT\n"
                + "/begin CHARACTERISTIC Grp_MAP \"Group map\" MAP 0x80000100 RL_Map_Row 0 CM_nEng 0 100\n"
                + AXIS + AXIS + "/end CHARACTERISTIC\n/end MODULE"));
        A2LParser parser = new A2LParser(new Log4JLoggerAdapterImpl(LogManager.getLogger("A2L_Parser")));
        parser.setFileName(a2l.toString());
        parser.parse();
        utils.setA2lData(new A2LData(parser.getA2LFileInfo()));
        AtomicValuePhy[][] values = new AtomicValuePhy[4][4];
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // values[y][x] = 10 * (x + 1) + y + 1. With 1-based positions, the value at X = 2,
                // Y = 3 is values[2][1] = 10 * 2 + 3 = 23, the number the GMAP rule compares
                // against.
                values[y][x] = new AtomicValuePhy(10 * (x + 1) + y + 1);
            }
        }
        CalDataPhyMap map = new CalDataPhyMap();
        map.setName("Grp_MAP");
        map.setType("MAP");
        // Both axes reuse the X axis of a throwaway curve with the points -40, 0, 40, 80, and the
        // Y axis is the very same object.
        map.setCalDataAxisX(((CalDataPhyCurve) curve("X", new double[] {-40, 0, 40, 80}, 0, 0, 0, 0)).getCalDataAxisX());
        map.setCalDataAxisY(map.getCalDataAxisX());
        map.setAtomicValuePhy(values);
        calDataMap.put("Grp_MAP", new CalData(map));

        // The hand-built map was put into calDataMap before check, so check keeps it rather than
        // taking any Grp_MAP entry from example.dcm.
        check("Grp_MAP, GMAP ([2, 3] : == 23)");
        assertEquals("OK", report.getMcvModelList().get(0).getStatus());
    }

    @Test
    void srcFunctionReportsAnIndexBeyondTheCurveOnEachLoopPass() throws Exception {
        // X[5] of a 4-point curve: the rule that uses S gives no result row
        check("#CONSTANT S = SRC(Eng_nIdl_CUR, X[5])", "Eng_facCorr_C, <= S");
        // statuses drops rows marked as errors, so the list is empty when the rule on S yields no
        // ordinary row.
        assertTrue(statuses().isEmpty());
        // Eng_nIdl_CUR axis: -40, 0, 40, 80; i = 0 is an error, i = 1 and 2 are checked
        report.getValueModelList().clear();
        check("#FOR i = (0, 2)", "#CONSTANT S = SRC(Eng_nIdl_CUR, X[i])", "Eng_facCorr_C, <= S", "#ENDFOR");
        // With 1-based positions, i = 1 reads axis point -40, and -0.25 <= -40 fails. i = 2 reads
        // 0, and -0.25 <= 0 holds. The error row of i = 0 is filtered out.
        assertEquals(List.of("NOT OK", "OK"), statuses());
    }

    @Test
    void forLoopsRunEveryPass() throws Exception {
        // Eng_tqMax_C = 350.5; step 0 is taken as 1 (with a warning): i = 1, 2
        assertTimeoutPreemptively(Duration.ofSeconds(10),
                () -> check("#FOR i = (1, 0, 2)", "Eng_tqMax_C, <= 150 * i", "#ENDFOR"));
        // 350.5 exceeds both 150 and 300.
        assertEquals(List.of("NOT OK", "NOT OK"), statuses());
        // counting down, i = 3, 2, 1
        report.getValueModelList().clear();
        check("#FOR i = (3, 1)", "Eng_tqMax_C, <= 150 * i", "#ENDFOR");
        // i = 3 gives a limit of 450, which 350.5 meets; 300 and 150 do not.
        assertEquals(List.of("OK", "NOT OK", "NOT OK"), statuses());
        // a loop from 2 with a VBLKVERB rule on Eng_stTab_VB, a value block of four mode texts
        withA2l("/begin CHARACTERISTIC Eng_stTab_VB \"Mode table\" VAL_BLK 0x800000A0 RL_Val_UByte 0 CM_EngMode 0 3"
                + " NUMBER 4 /end CHARACTERISTIC\n");
        // withDcm runs before check, and check only adds absent labels, so this block keeps the
        // four texts given here.
        withDcm("FESTWERTEBLOCK Eng_stTab_VB 4\n   TEXT \"Idle\" \"Run\" \"Off\" \"Run\"\nEND\n");
        check("#FOR i = (2, 3)", "Eng_stTab_VB, VBLKVERB (\"Idle\" || \"Run\")", "#ENDFOR");
        // Passes i = 2 and i = 3 each produce one value block row. All four texts are Idle or Run,
        // so both rows are OK.
        assertEquals(List.of("OK", "OK"),
                report.getVblkModelList().stream().map(ReportModel::getStatus).collect(Collectors.toList()));
    }

    @Test
    void rulesInAForLoopKeepTheirFormOnEachPass() throws Exception {
        // Eng_tqMax_C = 350.5, Eng_rLambda_C = 1.05 (raw 550), Eng_facTab_VB = 1.0, 0.98, 1.02, 1.005
        check("#FOR i = (1, 3)", "Eng_tqMax_C, FINCR (>= 100, Eng_tqMax_C, 1, UP)", "Eng_rLambda_C, INTEGER (== 550)",
                "Eng_facTab_VB, VBLK (NOPOS, 1.0, 0.98, 1.02, 1.005)", "#ENDFOR");
        // Three passes times two value-row rules give six statuses, and the VBLK rule adds one
        // value block row per pass.
        assertEquals(List.of("OK", "OK", "OK", "OK", "OK", "OK"), statuses());
        assertEquals(List.of("OK", "OK", "OK"),
                report.getMcVblkModelList().stream().map(ReportModel::getStatus).collect(Collectors.toList()));
    }

    @Test
    void ifConditionsOnConstantsAndTexts() throws Exception {
        // Eng_tqMax_C = 350.5 meets the limits of the #IF blocks that hold and breaks the others;
        // Eng_facCorr_C = -0.25 meets the limit of the branch each IF rule should take
        check("#CONSTTEXT T = \"abc\"", "#IF (EXISTS(T))", "Eng_tqMax_C, <= 400", "#ENDIF",
                "#IF (NOTEXISTS(T))", "Eng_tqMax_C, <= 100", "#ENDIF",
                "#IF (\"A\" == \"a\" || \"A\" == \"B\")", "Eng_tqMax_C, <= 401", "#ENDIF",
                "#IF (\"A\" == \"B\" && \"A\" != \"C\")", "Eng_tqMax_C, <= 101", "#ENDIF",
                "Eng_facCorr_C, IF (\"ON\" == \"on\" && \"A\" == \"a\", >= -1, >= 1)",
                "Eng_facCorr_C, IF (\"A\" == \"B\" && \"A\" != \"C\", >= 1, >= -1)",
                "Eng_facCorr_C, IF (\"A\" == \"a\" || \"A\" == \"B\", >= -1, >= 1)");
        // Five OK rows come from the two #IF blocks whose condition holds plus the three IF rules.
        // A row from either of the other blocks would be NOT OK, since 350.5 breaks <= 100 and <=
        // 101.
        assertEquals(List.of("OK", "OK", "OK", "OK", "OK"), statuses());
    }

    @Test
    void ifRuleLimitsWithoutLeadingOperator() throws Exception {
        check("Eng_tqMax_C, IF (1 == 1, 100 && <= 400)", "Eng_tqMax_C, IF (1 == 0, 0, 100 && <= 400)");
        // With 1 == 1, the first rule takes its then-limit. With 1 == 0, the second rule takes its
        // else-limit, the same range 100 to 400, so 350.5 is OK in both.
        assertEquals(List.of("OK", "OK"), statuses());
    }

    @Test
    void labelBlockAdaptsEachGroupOfArrays() throws Exception {
        // Y is adapted to the axis of Eng_nIdl_CUR (-40, 0, 40, 80), without the second group's points
        List<Constant> y = check("#LABEL Eng_nIdl_CUR", "#CONSTARRAY X (4) = -40, 0, 80, 150",
                "#CONSTARRAY Y (4) = 1500, 1200, 900, 800", "#CONSTARRAY X2 (4) = -40, 0, 40, 80",
                "#CONSTARRAY Y2 (4) = 1, 2, 3, 4", "#ENDLABEL").getConstants().get("Y");
        // The adapted Y is the last entry under that name and has a point for each of -40, 0, 40,
        // 80 and 150, taken from X and the label's axis. At the added point 40 it is interpolated
        // between 1200 at 0 and 900 at 80, giving 1050.
        assertArrayEquals(new Double[] {1500.0, 1200.0, 1050.0, 900.0, 800.0},
                ((ConstantArray) y.get(y.size() - 1)).getValues());
        // the same inside an #IF of the block
        y = check("#LABEL Eng_nIdl_CUR", "#IF (1 == 1)", "#CONSTARRAY X (4) = -40, 0, 80, 150",
                "#CONSTARRAY Y (4) = 1500, 1200, 900, 800", "#CONSTARRAY X2 (4) = -40, 0, 40, 80",
                "#CONSTARRAY Y2 (4) = 1, 2, 3, 4", "#ENDIF", "#ENDLABEL").getConstants().get("Y");
        // Wrapping the arrays in an #IF that holds must give the same five points.
        assertArrayEquals(new Double[] {1500.0, 1200.0, 1050.0, 900.0, 800.0},
                ((ConstantArray) y.get(y.size() - 1)).getValues());
    }

    @Test
    void wildcardsAtTheEndOfAPatternAndInAFunction() throws Exception {
        // The pattern ends in a single wildcard character, and the test expects the first value
        // block row to be OK.
        check("#WCLMULT (Eng_facTab_V?)", "Eng_facTab_V?, VBLK (ALL : <= 2)", "#ENDWCL");
        assertEquals("OK", report.getMcVblkModelList().get(0).getStatus());
        // Here the wildcard sits inside the pattern and inside the MAX call of the condition, and
        // a single OK value row is expected.
        check("#WCLMULT (Eng_tq*_C)", "#IF (MAX(Eng_tq*_C, 5) > 1)", "Eng_tq*_C, >= -100", "#ENDIF", "#ENDWCL");
        assertEquals(List.of("OK"), statuses());
    }

    @Test
    void verbalCurveResultsOfSrcMpmaxAndAxsval() throws Exception {
        // Mode_CUR: TAB_VERB values (0 Off, 1 Idle, 2 Run, 3 Fault); Byte_CUR: UBYTE values on a UWORD
        // RAT_FUNC axis; ModeR_CUR: a range table (0..1 Low, 2..3 High)
        withA2l("/begin CHARACTERISTIC Mode_CUR \"m\" CURVE 0x80000100 RL_Cur_UWord 0 CM_EngMode 0 3\n"
                + "/begin AXIS_DESCR STD_AXIS Eng_nEng CM_nEng 4 0 8000 /end AXIS_DESCR /end CHARACTERISTIC\n"
                + "/begin RECORD_LAYOUT RL_Cur_UByte NO_AXIS_PTS_X 1 UWORD AXIS_PTS_X 2 UWORD INDEX_INCR DIRECT"
                + " FNC_VALUES 3 UBYTE COLUMN_DIR DIRECT /end RECORD_LAYOUT\n"
                + "/begin CHARACTERISTIC Byte_CUR \"b\" CURVE 0x80000120 RL_Cur_UByte 0 CM_nEng 0 255\n"
                + "/begin AXIS_DESCR STD_AXIS Eng_tCoolant CM_Temp 4 -40 150 /end AXIS_DESCR /end CHARACTERISTIC\n"
                + "/begin COMPU_VTAB_RANGE VR_Mode \"r\" 2 0 1 \"Low\" 2 3 \"High\" /end COMPU_VTAB_RANGE\n"
                + "/begin COMPU_METHOD CM_ModeR \"m\" TAB_VERB \"%3.0\" \"\" COMPU_TAB_REF VR_Mode /end COMPU_METHOD\n"
                + "/begin CHARACTERISTIC ModeR_CUR \"m\" CURVE 0x80000140 RL_Cur_UWord 0 CM_ModeR 0 3\n"
                + "/begin AXIS_DESCR STD_AXIS Eng_nEng CM_nEng 4 0 8000 /end AXIS_DESCR /end CHARACTERISTIC\n");
        // The three curves are put straight into the data map, so no DCM entries are needed for
        // them.
        calDataMap.put("Mode_CUR", new CalData(curve("Mode_CUR", new double[] {0, 1, 2, 3}, 0, 1, 2, 5)));
        calDataMap.put("Byte_CUR", new CalData(curve("Byte_CUR", new double[] {-40, 0, 40, 80}, 200, 150, 100, 50)));
        calDataMap.put("ModeR_CUR", new CalData(curve("ModeR_CUR", new double[] {0, 1, 2, 3}, 0, 1, 2, 3)));
        SSDFile file = check("#CONSTTEXT T = SRC(Mode_CUR, X[3])", "#CONSTTEXT M = MPMAX(Mode_CUR, ALL)",
                "#CONSTANT A = AXSVAL(Byte_CUR, 150)", "#CONSTTEXT R = SRC(ModeR_CUR, X[3])");
        // X[3] is the third axis point, whose value 2 maps to the text Run.
        assertEquals(List.of("Run"), ((ConstText) file.getConstants().get("T").get(0)).getResValMap().get("T"));
        assertEquals(List.of("Fault"), ((ConstText) file.getConstants().get("M").get(0)).getResValMap().get("M"));
        // 150 is the second value of Byte_CUR, and its axis point is 0.
        assertEquals(0.0, ((ConstValue) file.getConstants().get("A").get(0)).getConstValue(), 1e-9);
        // The third value of ModeR_CUR is 2, which lies in the range 2..3 named High.
        assertEquals(List.of("High"), ((ConstText) file.getConstants().get("R").get(0)).getResValMap().get("R"));
    }

    @Test
    void valueBlockIndexBelowOneIsARuleError() throws Exception {
        SSDFile file = check("Eng_facTab_VB, VBLK (-1 : <= 1.5)");
        // Position -1 lies below the first position, 1, and the expected rule error code is read
        // from the rule.
        assertEquals(16900, rule(file, 0).getError());
    }

    @Test
    void valVerbRuleEvaluatedTwice() throws Exception {
        SSDFile file = check("Eng_stMode_C, VALVERB (Idle, Run)");
        // A second evaluation of the same statement must leave the verbal value list at Idle and
        // Run, without duplicates.
        rule(file, 0).evaluateRules((A2LVariable) file.getStatements().get(0));
        assertEquals(List.of("Idle", "Run"), ((ValVerbRule) rule(file, 0)).getVerbValList());
    }

    @Test
    void okMessagesAndAscmpTakeTheirTextLiterally() throws Exception {
        // The DCM text holds square brackets, which the ASCMP pattern must take as plain
        // characters for the rule to be OK.
        withDcm("TEXTSTRING Eng_swVer_ASC\n   TEXT \"V[1].2\"\nEND\n");
        // the tab only makes the parser pass the text through its dot handling
        SSDFile file = check("Eng_facCorr_C, OK \"factor\t1.5... taken over\"", "Eng_swVer_ASC, ASCMP (\"V[1]*\")");
        // The expected description has lost the tab but keeps the surrounding quotes and the three
        // dots.
        assertEquals("\"factor1.5... taken over\"",
                ((OkMsgRule) rule(file, 0)).getOkMsgRuleMdl().getOkMsgDescription());
        assertEquals(List.of("OK", "OK"), statuses());
    }

    @Test
    void incrStepsByANumberAndByAConstant() throws Exception {
        // Eng_tqMax_C = 350.5 on a 0.1 raster
        SSDFile file = check("Eng_tqMax_C, <= INCR(Eng_tqMax_C, 5)", "#CONSTANT S = 3",
                "Eng_tqMax_C, <= INCR(Eng_tqMax_C, S)");
        // Five raster steps up from 350.5 give 350.5 + 5 * 0.1 = 351.0. Index 1 of the evaluated
        // value is the upper limit.
        assertEquals(351.0, ((SimpleRule) rule(file, 0)).getEvalValue().getValue()[1], 1e-9);
        // The rule index counts every statement, so the rule after the #CONSTANT line is at index
        // 2. S = 3 gives 350.5 + 3 * 0.1 = 350.8.
        assertEquals(350.8, ((SimpleRule) rule(file, 2)).getEvalValue().getValue()[1], 1e-9);
    }

    @Test
    void quotedConstantNameInALimit() throws Exception {
        // The quoted name resolves to the constant C = 400, and 350.5 <= 400 holds.
        check("#CONSTANT C = 400", "Eng_tqMax_C, <= \"C\"");
        assertEquals(List.of("OK"), statuses());
    }

    @Test
    void textMatrixWithUnknownVerbIsReported() throws Exception {
        check("#CONSTTXTMATRIX M (Eng_stMode_C, 2, 1) = Idle, Foo");
        // Foo is not among the verbal values of Eng_stMode_C, so the test expects a syntax error
        // message naming it.
        assertTrue(report.getRptMsgInstance().getSyntaxErrList().stream()
                .anyMatch(m -> m.contains("can't evaluate verbal value \"Foo\"")));
    }

    @Test
    void dinhCheckWithADefLabelMissingFromTheData() throws Exception {
        // Fid_VB and Def_VB use the verbal table of Eng_stMode_C; only Fid_VB has data
        withA2l("/begin CHARACTERISTIC Fid_VB \"Fids\" VAL_BLK 0x80000200 RL_Val_UByte 0 CM_EngMode 0 3 NUMBER 2"
                + " /end CHARACTERISTIC\n/begin CHARACTERISTIC Def_VB \"Defs\" VAL_BLK 0x80000210 RL_Val_UByte 0"
                + " CM_EngMode 0 3 NUMBER 2 /end CHARACTERISTIC\n");
        withDcm("FESTWERTEBLOCK Fid_VB 2\n   TEXT \"Idle\" \"Run\"\nEND\n");
        SSDFile file = check("Fid_VB, DINHCHECK (Def_VB, \"Idle\"(\"Run\"))");
        // Def_VB has an A2L entry but no data, and the test expects the rule to end with this
        // error code.
        assertEquals(5504, rule(file, 0).getError());
    }

    @Test
    void limitsAtTableEntriesAndHardBounds() throws Exception {
        // Tab_C = 10: "<= 24" lies between the last two entries of its table
        // Lin_CUR: LINEAR axis (0.001 per bit, UWORD) from 10 to 70, above its bound 65.535
        // Big_C: ULONG, so "<= 9000000000" is lowered to 4294967295
        withA2l(TAB + "/begin CHARACTERISTIC Lin_CUR \"Linear axis curve\" CURVE 0x80000100 RL_Cur_UWord 0 CM_nEng"
                + " 0 8000\n"
                + "/begin AXIS_DESCR STD_AXIS Eng_nEng CM_FacLin 4 0 65.535 /end AXIS_DESCR\n/end CHARACTERISTIC\n"
                + "/begin RECORD_LAYOUT RL_Val_ULong FNC_VALUES 1 ULONG COLUMN_DIR DIRECT /end RECORD_LAYOUT\n"
                + "/begin CHARACTERISTIC Big_C \"Big value\" VALUE 0x80000300 RL_Val_ULong 0 CM_nEng 0 4294967295 "
                + "/end CHARACTERISTIC\n");
        calDataMap.put("Tab_C", new CalData(value("Tab_C", 10)));
        calDataMap.put("Lin_CUR", new CalData(curve("Lin_CUR", new double[] {10, 20, 30, 70}, 100, 200, 300, 400)));
        calDataMap.put("Big_C", new CalData(value("Big_C", 5)));
        // Eng_facCorr_C (LINEAR on SWORD) at its upper hard bound 32.767
        calDataMap.put("Eng_facCorr_C", new CalData(value("Eng_facCorr_C", 32.767)));
        SSDFile file = check("Tab_C, <= 24", "Lin_CUR, MAP (<= 1000, >= 0.29 && < 70)", "Eng_facCorr_C, < 40",
                "Big_C, <= 9000000000");
        // No table entry equals 24, so the upper limit is taken as the entry 20, which the value
        // 10 still meets.
        assertEquals(20.0, ((SimpleRule) rule(file, 0)).getEvalValue().getValue()[1], 1e-9);
        // The X term keeps GE for >= 0.29 and carries LE in place of the written strict < 70.
        assertEquals(List.of(Operator.GE, Operator.LE), ((MapCurveRule) rule(file, 1)).getxTermValue().getOpList());
        // The warning on the MAP statement gives the lower X limit with three decimals.
        assertTrue(((A2LVariable) file.getStatements().get(1)).getWarnMsgList().get(0)
                .startsWith("lower X- axis limit 0.290 "));
        // Three OK rows: the MAP rule reports in the curve list, not among the value rows, and
        // 32.767 < 40 holds.
        assertEquals(List.of("OK", "OK", "OK"), statuses());
    }

    @Test
    void strictLimitOnTheSecondEntryOfAVerbalTable() throws Exception {
        // Mode_VB on the verbal table of Eng_stMode_C (0 Off, 1 Idle, 2 Run, 3 Fault)
        withA2l("/begin CHARACTERISTIC Mode_VB \"m\" VAL_BLK 0x80000200 RL_Val_UByte 0 CM_EngMode 0 3 NUMBER 2"
                + " /end CHARACTERISTIC\n");
        withDcm("FESTWERTEBLOCK Mode_VB 2\n   TEXT \"Off\" \"Idle\"\nEND\n");
        check("Mode_VB, VBLK (ALL : < 1)");
        // Idle is entry 1 of the table, which is not below 1, so the block fails.
        assertEquals("NOT OK", report.getMcVblkModelList().get(0).getStatus());
    }

    @Test
    void unevaluableBitsAndRulesOnSystemConstantsAreReported() throws Exception {
        check("Eng_facCorr_C, BIT (Foo : 1)", "SY_CYLNUM, VBLK (1 : <= 2)");
        // The unknown bit name is reported as the first syntax error.
        assertTrue(report.getRptMsgInstance().getSyntaxErrList().get(0).contains("can't evaluate bit \"Foo\""));
        // The rule on a system constant shows up in the first group of parse errors.
        assertTrue(report.getParseErrList().get(0).stream().anyMatch(m -> m.contains("SY_CYLNUM")));
    }

    @Test
    void reportedLimitsKeepTheirWidthAndDecimals() throws Exception {
        // Eng_facCorr_C (LINEAR on SWORD): both limits are moved to the hard bounds and marked HL
        check("Eng_facCorr_C, >= -100 && <= 100", "Eng_facCorr_C, >= -0.29 && <= 0.57");
        FormtdRptValModel row = (FormtdRptValModel) report.getValueModelList().get(0);
        // A limit moved to a hard bound is right-aligned after the HL marker at a fixed width.
        assertEquals("HL    32.767", row.getUprLimit());
        assertEquals("HL   -32.768", row.getLwrLimit());
        row = (FormtdRptValModel) report.getValueModelList().get(1);
        // A limit inside the bounds keeps the decimals it was written with.
        assertEquals("-0.29", row.getLwrLimit().trim());
        assertEquals("0.57", row.getUprLimit().trim());
    }

    @Test
    void stepsOnFallingConversionsAndTables() throws Exception {
        // Neg_C: raw = -10 * phys on SWORD, extended limits -100 .. 200; Tab_C = 10 steps through its table
        withA2l(TAB + "/begin COMPU_METHOD CM_Neg \"neg\" RAT_FUNC \"%6.1\" \"-\" COEFFS 0 -10 0 0 0 1"
                + " /end COMPU_METHOD\n"
                + "/begin CHARACTERISTIC Neg_C \"neg\" VALUE 0x80000210 RL_Val_SWord 0 CM_Neg -100 200\n"
                + "EXTENDED_LIMITS -100 200 /end CHARACTERISTIC\n");
        calDataMap.put("Neg_C", new CalData(value("Neg_C", 50.0)));
        calDataMap.put("Tab_C", new CalData(value("Tab_C", 10)));
        SSDFile file = check("Neg_C, FINCR (50.04, Neg_C, 1, UP)", "Tab_C, <= INCR(Tab_C, 1)",
                "Tab_C, >= DECR(Tab_C, 1)");
        // With raw = -10 * phys, the raster is 0.1, and the first raster value at or above 50.04
        // is 50.1.
        assertEquals(50.1, ((FIncrDecrRule) rule(file, 0)).getEvalValue().getValue()[0], 1e-9);
        // One table step up from 10 is the next entry, 20, and one step down is 0.
        assertEquals(20.0, ((SimpleRule) rule(file, 1)).getEvalValue().getValue()[1], 1e-9);
        assertEquals(0.0, ((SimpleRule) rule(file, 2)).getEvalValue().getValue()[0], 1e-9);
    }

    @Test
    void incrOnASignedRationalFunctionWithAPole() throws Exception {
        // Rat_C: SWORD, phys = raw / (raw + 1), rising above its pole at raw -1
        withA2l("/begin COMPU_METHOD CM_Rat \"rat\" RAT_FUNC \"%6.4\" \"-\" COEFFS 0 -1 0 0 1 -1 /end COMPU_METHOD\n"
                + "/begin CHARACTERISTIC Rat_C \"rat\" VALUE 0x80000210 RL_Val_SWord 0 CM_Rat 0 1 /end CHARACTERISTIC\n");
        calDataMap.put("Rat_C", new CalData(value("Rat_C", 0.75)));
        SSDFile file = check("Rat_C, <= INCR(Rat_C, 1)");
        // 0.75 is raw 3, since 3 / (3 + 1) = 0.75. One raw step up gives raw 4, and 4 / 5 = 0.8.
        assertEquals(0.8, ((SimpleRule) rule(file, 0)).getEvalValue().getValue()[1], 1e-9);
        assertEquals(List.of("OK"), statuses());
    }

    @Test
    void mapCmpWithAnotherXAxisConversionOrACurveAxis() throws Exception {
        // Cmp_MAP: X axis on CM_Fac (RAT_FUNC), Eng_tqLim_MAP has CM_nEng (IDENTICAL); Crv_MAP: a CURVE_AXIS
        String yAxis = "/begin AXIS_DESCR STD_AXIS Eng_tCoolant CM_Temp 2 -40 150 /end AXIS_DESCR /end CHARACTERISTIC\n";
        withA2l("/begin CHARACTERISTIC Cmp_MAP \"cmp\" MAP 0x80000300 RL_Map_UWord 0 CM_Tq 0 500\n"
                + "/begin AXIS_DESCR STD_AXIS Eng_nEng CM_Fac 3 0 60 /end AXIS_DESCR\n" + yAxis
                + "/begin CHARACTERISTIC Crv_MAP \"crv\" MAP 0x80000300 RL_Map_UWord 0 CM_Tq 0 500\n"
                + "/begin AXIS_DESCR CURVE_AXIS Eng_nEng CM_Fac 3 0 60 /end AXIS_DESCR\n" + yAxis);
        // Every value of the map is 100, and the same CalDataPhyMap object is registered under
        // both names.
        AtomicValuePhy[][] values = new AtomicValuePhy[2][3];
        for (AtomicValuePhy[] row : values) {
            Arrays.fill(row, new AtomicValuePhy(100));
        }
        CalDataPhyMap map = new CalDataPhyMap();
        map.setName("Cmp_MAP");
        map.setType("MAP");
        map.setCalDataAxisX(((CalDataPhyCurve) curve("X", new double[] {1, 2, 3}, 0, 0, 0)).getCalDataAxisX());
        map.setCalDataAxisY(((CalDataPhyCurve) curve("Y", new double[] {0, 80}, 0, 0)).getCalDataAxisX());
        map.setAtomicValuePhy(values);
        calDataMap.put("Cmp_MAP", new CalData(map));
        calDataMap.put("Crv_MAP", new CalData(map));
        // Both rules compare Eng_tqLim_MAP, from the example data, against the hand-made map.
        SSDFile file = check("Eng_tqLim_MAP, MAPCMP (<= Cmp_MAP, ALL, ALL)", "Eng_tqLim_MAP, MAPCMP (<= Crv_MAP, ALL, ALL)");
        // one row for each rule: the result of the first and the rule error of the second
        assertEquals(2, report.getMcvModelList().size());
        // The second rule, against the map declared with a CURVE_AXIS, is expected to end with
        // this rule error code.
        assertEquals(1729, rule(file, 1).getError());
    }

    @Test
    void checkFidOnAValueBlockWithoutData() throws Exception {
        // Fid_VB is in the A2L file but not in example.dcm
        withA2l("/begin COMPU_METHOD CM_Fid \"fid\" TAB_VERB \"%3.0\" \"\" COMPU_TAB_REF VT_Fid /end COMPU_METHOD\n"
                + "/begin COMPU_VTAB VT_Fid \"fid\" TAB_VERB 2 0 \"FId_A\" 1 \"FId_B\" /end COMPU_VTAB\n"
                + "/begin CHARACTERISTIC Fid_VB \"fid\" VAL_BLK 0x80000300 RL_Val_UWord 0 CM_Fid 0 1 NUMBER 2"
                + " /end CHARACTERISTIC\n");
        // CHECKFID is expected to give 0 for a block without data, so the #IF holds and its one
        // rule adds an OK row.
        check("#IF (CHECKFID(Fid_VB, \"FId_A\") == 0)", "Eng_tqMax_C, <= 400", "#ENDIF");
        assertEquals(List.of("OK"), statuses());
    }

    @Test
    void tempFilesThatWereNeverOpenedClose() {
        // no rule file shows this: temp files whose opening failed are closed
        assertDoesNotThrow(() -> new TempFiles().closeTempFiles());
    }

    /** Reads example/example.a2l with the given blocks added to its module. */
    private void withA2l(final String blocks) throws Exception {
        Path a2l = dir.resolve("more.a2l");
        // String.replace inserts the blocks before every /end MODULE in the text.
        Files.writeString(a2l, Files.readString(Path.of(A2L_FILE)).replace("/end MODULE", blocks + "/end MODULE"));
        A2LParser parser = new A2LParser(new Log4JLoggerAdapterImpl(LogManager.getLogger("A2L_Parser")));
        parser.setFileName(a2l.toString());
        parser.parse();
        // Only the A2L data in utils is swapped; the other settings from setUp stay.
        utils.setA2lData(new A2LData(parser.getA2LFileInfo()));
    }

    /** Adds the labels of the given DCM entries to the data. */
    private void withDcm(final String entries) throws Exception {
        // The format header is prepended so that the given entries form a complete DCM file.
        Path data = Files.writeString(dir.resolve("more.dcm"), "KONSERVIERUNG_FORMAT 2.0\n\n" + entries);
        DcmParser dcm = new DcmParser(new Log4JLoggerAdapterImpl(LogManager.getLogger("DCM_Parser")));
        dcm.setFileName(data.toString());
        dcm.parse();
        // putAll overwrites entries of the same name. check later adds example.dcm entries only
        // where a name is still absent, so these entries win.
        calDataMap.putAll(dcm.getCalDataMap());
    }

    private int runSimpleRule(final double physValue) throws Exception {
        SimpleRule rule = new SimpleRule(utils);
        // The range >= 100 && <= 400 is fixed, and only the value of Eng_tqMax_C varies between
        // calls; the returned status is 1 for inside and 0 for outside.
        rule.setMinLimit(MathTermTest.term(utils, Operator.GE, 100, Operator.LOGAND, Operator.LE, 400));
        run("Eng_tqMax_C", value("Eng_tqMax_C", physValue), rule);
        return rule.getStatus();
    }

    private ReportMCModel runCheckWindow(final String label, final CalDataPhy curve) throws Exception {
        CheckWindowRule rule = new CheckWindowRule(utils);
        // Cleared first so that get(0) is the row of this run and not one from an earlier call in
        // the same test.
        report.getMcvModelList().clear();
        run(label, curve, rule);
        return report.getMcvModelList().get(0);
    }

    /** Axis description of Grp_MAP: a group axis on Eng_tCoolant_AX. */
    private static final String AXIS = "/begin AXIS_DESCR COM_AXIS Eng_tCoolant CM_Temp 4 -40 150 "
            + "AXIS_PTS_REF Eng_tCoolant_AX /end AXIS_DESCR\n";

    /** A2L blocks of Tab_C, a UBYTE value on the TAB_NOINTP table 0, 10, 20, 30. */
    private static final String TAB = "/begin COMPU_METHOD CM_Tab \"Table\" TAB_NOINTP \"%4.1\" \"-\""
            + " COMPU_TAB_REF CT_Tab /end COMPU_METHOD\n"
            + "/begin COMPU_TAB CT_Tab \"Table\" TAB_NOINTP 4 0 0 1 10 2 20 3 30 /end COMPU_TAB\n"
            + "/begin CHARACTERISTIC Tab_C \"Table value\" VALUE 0x80000200 RL_Val_UByte 0 CM_Tab 0 30"
            + " /end CHARACTERISTIC\n";

    /**
     * Parses the rule lines and evaluates and validates them on the labels of example/example.dcm
     * (and those already in the data map), as CheckSSDInfo joins the parser and the rules.
     */
    private SSDFile check(final String... lines) throws Exception {
        DcmParser dcm = new DcmParser(new Log4JLoggerAdapterImpl(LogManager.getLogger("DCM_Parser")));
        dcm.setFileName("../example/example.dcm");
        dcm.parse();
        // example.dcm is parsed on every call, and putIfAbsent keeps data that the test or withDcm
        // put earlier, such as Eng_facCorr_C at 32.767 in limitsAtTableEntriesAndHardBounds.
        dcm.getCalDataMap().forEach(calDataMap::putIfAbsent);
        // Each argument becomes one line of rules.ssd, written over any rules.ssd from an earlier
        // call.
        Path file = Files.write(dir.resolve("rules.ssd"), Arrays.asList(lines));
        SSDFile ssdFile = new ParserSSD(utils).parseSSDFile(file.toString(),
                new Log4JLoggerAdapterImpl(LogManager.getLogger(RuleEvaluationTest.class)), new ReportMessages());
        // The parsed file is registered on utils before its A2L data is attached and before
        // evaluation.
        utils.setSsdFileInstance(ssdFile);
        utils.setA2LDataInA2LVar(ssdFile, ssdFile.getVarMap());
        new EvaluateSSDRules(utils).evaluateRules(ssdFile);
        // The var map from validateVarMap replaces the parsed one before lblRulesValidation writes
        // the report.
        ssdFile.setVarMap(utils.validateVarMap());
        utils.lblRulesValidation(ssdFile);
        return ssdFile;
    }

    /** The statuses of the value rows of the report, without the rows of rule errors. */
    private List<String> statuses() {
        // Rows of rule errors are dropped, so a rule that only produces an error adds nothing to
        // this list.
        return report.getValueModelList().stream().filter(row -> !row.isError()).map(ReportModel::getStatus)
                .collect(Collectors.toList());
    }

    /** The rule of the label statement at index i. */
    private static CheckRule rule(final SSDFile file, final int i) {
        // The index counts every statement in file order, constant lines included; only the first
        // rule of the statement is returned.
        return ((A2LVariable) file.getStatements().get(i)).getRuleList().get(0);
    }

    /**
     * Evaluates and validates one label with one rule, as CheckCharPhysVal does.
     */
    private void run(final String label, final CalDataPhy data, final CheckRule rule) throws Exception {
        // Overwrites any earlier data of the label, so repeated runs on one label see only the
        // latest value.
        calDataMap.put(label, new CalData(data));
        A2LVariable variable = new A2LVariable(utils);
        variable.setLabelName(label);
        variable.setA2lCharacteristic(utils.getA2LCharacteristic(label, null));
        // The stored data goes through normalizeValueForfileFormats with the label's A2L
        // characteristic before the rule sees it.
        variable.setCalDataPhy(utils.normalizeValueForfileFormats(utils.getCalData(label),
                variable.getA2lCharacteristic(), variable));
        List<CheckRule> rules = new ArrayList<>();
        rules.add(rule);
        variable.setRuleList(rules);
        // A one-statement SSDFile whose var map lists the same variable under its label name.
        // Unlike check, this path does not call validateVarMap.
        SSDFile ssdFile = new SSDFile();
        ssdFile.getStatements().add(variable);
        List<A2LVariable> variables = new ArrayList<>();
        variables.add(variable);
        ssdFile.getVarMap().put(label, variables);
        utils.setSsdFileInstance(ssdFile);
        new EvaluateSSDRules(utils).evaluateRules(ssdFile);
        utils.lblRulesValidation(ssdFile);
    }

    /**
     * Wraps one physical number as VALUE data; the label's A2L conversion is applied later, in
     * run.
     */
    private static CalDataPhyValue value(final String name, final double physValue) {
        CalDataPhyValue data = new CalDataPhyValue();
        data.setName(name);
        data.setType("VALUE");
        data.setAtomicValuePhy(new AtomicValuePhy(physValue));
        return data;
    }

    /**
     * values needs at least as many entries as axisPoints, because both arrays are filled in one
     * loop over the axis length; every call here passes equal counts.
     */
    private static CalDataPhyCurve curve(final String name, final double[] axisPoints, final double... values) {
        CalDataAxis axis = new CalDataAxis();
        AtomicValuePhy[] points = new AtomicValuePhy[axisPoints.length];
        AtomicValuePhy[] curveValues = new AtomicValuePhy[values.length];
        for (int i = 0; i < points.length; i++) {
            points[i] = new AtomicValuePhy(axisPoints[i]);
            curveValues[i] = new AtomicValuePhy(values[i]);
        }
        axis.setAtomicValuePhy(points);
        // The point count is set to match the array, so the axis length and the count agree.
        axis.setNoOfAxisPts(points.length);
        CalDataPhyCurve data = new CalDataPhyCurve();
        data.setName(name);
        data.setType("CURVE");
        data.setCalDataAxisX(axis);
        data.setAtomicValuePhy(curveValues);
        return data;
    }
}
