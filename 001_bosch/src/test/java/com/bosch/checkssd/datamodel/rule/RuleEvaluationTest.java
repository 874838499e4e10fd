package com.bosch.checkssd.datamodel.rule;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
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
import com.bosch.checkssd.datamodel.evaluatessdrules.EvaluateSSDRules;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.MathTermTest;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDGenericsForRules;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.checkssd.reports.reportmodel.FormtdRptMPCrvModel;
import com.bosch.checkssd.reports.reportmodel.ReportMCModel;
import com.bosch.checkssd.reports.reportmodel.ReportModel;
import com.bosch.ssd.parser.ParserSSD;

/**
 * Rules evaluated and validated on labels of example/example.a2l, the way a run does it: the
 * label with its rules goes into an SSD file (or a rule text is parsed into one), EvaluateSSDRules
 * evaluates it and lblRulesValidation writes the result into the report.
 */
class RuleEvaluationTest {

    private static final String A2L_FILE = "../example/example.a2l";

    @TempDir
    Path dir;

    private final Map<String, CalData> calDataMap = new HashMap<>();

    private SSDModelUtils utils;

    private CheckSSDReport report;

    @BeforeEach
    void setUp() {
        A2LParser parser = new A2LParser(new Log4JLoggerAdapterImpl(LogManager.getLogger("A2L_Parser")));
        parser.setFileName(A2L_FILE);
        parser.parse();
        utils = new SSDModelUtils();
        utils.setSsdGnrRulesInstance(new SSDGenericsForRules());
        utils.setA2lData(new A2LData(parser.getA2LFileInfo()));
        utils.setCalDataMap(calDataMap);
        report = new CheckSSDReport();
        utils.setRptInstance(report);
    }

    @Test
    void a2lDataFromExampleFile() {
        A2LData a2lData = utils.getA2lData();
        assertTrue(a2lData.getCharacteriscticLables().contains("Eng_tqMax_C"));
        assertTrue(a2lData.getAllModulesLabels().containsKey("Eng_tCoolant_AX"));
        assertTrue(a2lData.getMeasurements().contains("Eng_tCyl"));
        assertNotNull(a2lData.getAllModulesSystemConstant().get("SY_CYLNUM"));
        assertEquals("Eng_tqMax_C", utils.getA2LCharacteristic("Eng_tqMax_C", null).getName());
        assertNotNull(a2lData.getFunction("EngCtl"));
    }

    @Test
    void simpleRuleInsideAndOutsideItsLimits() throws Exception {
        // Eng_tqMax_C, >= 100 && <= 400
        assertEquals(1, runSimpleRule(250.0));
        assertEquals(0, runSimpleRule(450.0));
        assertEquals(0, runSimpleRule(99.9));
        List<String> statuses = new ArrayList<>();
        report.getValueModelList().forEach(row -> statuses.add(row.getStatus()));
        assertEquals(List.of("OK", "NOT OK", "NOT OK"), statuses);
    }

    @Test
    void checkWindowOnCurves() throws Exception {
        double[] axis = {-40, 0, 40, 80};
        ReportMCModel smooth = runCheckWindow("Eng_nIdl_CUR", curve("Eng_nIdl_CUR", axis, 1400, 1200, 900, 800));
        assertEquals("OK", smooth.getStatus());
        assertEquals(0, smooth.getNoOfWindows());
        ReportMCModel withWindow = runCheckWindow("Eng_nIdl_CUR",
                curve("Eng_nIdl_CUR", axis, 1400, 1000, 1100, 800));
        assertEquals("NOT OK", withWindow.getStatus());
        assertEquals(1, withWindow.getNoOfWindows());
        // CHECKWINDOW on a VALUE label is a rule error.
        CheckWindowRule onValue = new CheckWindowRule(utils);
        run("Eng_tqMax_C", value("Eng_tqMax_C", 250.0), onValue);
        assertEquals(5440, onValue.getError());
    }

    @Test
    void limitsOfIdenticalAndSignedLinearLabels() throws Exception {
        // Eng_nIdl_CUR (IDENTICAL), MAP (>= 500 && <= 1500, ALL): the limits stay as written.
        MapCurveRule map = new MapCurveRule(utils);
        map.setzCompTerm(MathTermTest.term(utils, Operator.GE, 500, Operator.LOGAND, Operator.LE, 1500));
        SSDString all = new SSDString();
        all.setStrVal("ALL");
        MathTerm xRange = new MathTerm(utils);
        xRange.addElement(all);
        map.setxRangeTerm(xRange);
        run("Eng_nIdl_CUR", curve("Eng_nIdl_CUR", new double[] {-40, 0, 40, 80}, 1200, 1000, 850, 800), map);
        assertArrayEquals(new double[] {500, 1500}, map.getzCompValue().getValue());
        assertEquals("OK", report.getMcvModelList().get(0).getStatus());
        // Eng_facCorr_C (LINEAR on SWORD), >= -100: raised to the lower hard bound -32.768.
        SimpleRule simple = new SimpleRule(utils);
        simple.setMinLimit(MathTermTest.term(utils, Operator.GE, -100));
        run("Eng_facCorr_C", value("Eng_facCorr_C", -0.25), simple);
        assertEquals(-32.768, simple.getEvalValue().getValue()[0], 1e-9);
        assertEquals(1, simple.getStatus());
    }

    @Test
    void valueBlockRowShowsTheLimitItBroke() throws Exception {
        // Eng_facTab_VB = 1.0, 0.98, 1.02, 1.005
        check("Eng_facTab_VB, VBLK (ALL : >= 0.99 && <= 1.01)");
        List<FormtdRptMPCrvModel> rows = report.getMcVblkModelList().get(0).getModList();
        assertEquals(List.of("2:0.99", "3:1.01"), rows.stream().filter(r -> r.getCompOp1() != null)
                .map(r -> r.getStrPos1() + ":" + r.getMinRuleLim()).collect(Collectors.toList()));
    }

    @Test
    void countRulesCountCharactersAndFailAsResults() throws Exception {
        // Eng_swVer_ASC = "V1.2.0", Eng_stMode_C = "Idle"
        SSDFile file = check("Eng_swVer_ASC, ASCIICOUNT (== 6)", "Eng_stMode_C, STRINGCOUNT (>= 5)");
        assertEquals(List.of("OK", "NOT OK"), statuses());
        assertEquals(0, rule(file, 1).getError());
    }

    @Test
    void strictLimitsOfLinearAndIdenticalLabels() throws Exception {
        // Eng_facCorr_C (LINEAR) = -0.25, Eng_nIdl_CUR (IDENTICAL) starts with 1200
        check("Eng_facCorr_C, > -0.25", "Eng_facCorr_C, < -0.3", "Eng_nIdl_CUR, MAP (< 1200, ALL)");
        assertEquals(List.of("NOT OK", "NOT OK"), statuses());
        assertEquals("NOT OK", report.getMcvModelList().get(0).getStatus());
    }

    @Test
    void integerRulesCompareTheRawValue() throws Exception {
        // Eng_rLambda_C (FORM) = 1.05, raw 550; Eng_tqMax_C = 350.5, raw 3505
        check("Eng_rLambda_C, INTEGER (== 550)", "Eng_tqMax_C, INTEGER (> 3504.5)");
        assertEquals(List.of("OK", "OK"), statuses());
    }

    @Test
    void fincrStepsFromTheLinearRasterValue() throws Exception {
        SSDFile file = check("Eng_facCorr_C, FINCR (0.249, Eng_facCorr_C, 1, UP)");
        assertEquals(0.25, ((FIncrDecrRule) rule(file, 0)).getEvalValue().getValue()[0], 1e-9);
    }

    @Test
    void byteAndBitRulesTakeTheRawValueOfEachConversion() throws Exception {
        // Eng_facCorr_C = -0.25 is raw 0xFF06 (SWORD, LINEAR); Eng_stMode_C "Idle" is 1 (TAB_VERB)
        check("Eng_facCorr_C, HBYTE (0xFF)", "Eng_stMode_C, LBYTE (0x01)", "Eng_facCorr_C, BIT (1 : 1)",
                "#CONSTANT A = AXSVAL(Eng_nIdl_CUR, 1000)", "Eng_tqMax_C, <= A + 400");
        assertEquals(List.of("OK", "OK", "OK", "OK"), statuses());
    }

    @Test
    void groupMapReadsTheValueAtItsPositionInBothIndexModes() throws Exception {
        // Grp_MAP: 4 x 4 values on two group axes, stored ROW_DIR; the value at [x, y] is 10 * x + y
        Path a2l = dir.resolve("grp.a2l");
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
                values[y][x] = new AtomicValuePhy(10 * (x + 1) + y + 1);
            }
        }
        CalDataPhyMap map = new CalDataPhyMap();
        map.setName("Grp_MAP");
        map.setType("MAP");
        map.setCalDataAxisX(((CalDataPhyCurve) curve("X", new double[] {-40, 0, 40, 80}, 0, 0, 0, 0)).getCalDataAxisX());
        map.setCalDataAxisY(map.getCalDataAxisX());
        map.setAtomicValuePhy(values);
        calDataMap.put("Grp_MAP", new CalData(map));

        check("Grp_MAP, GMAP ([2, 3] : == 23)");
        assertEquals("OK", report.getMcvModelList().get(0).getStatus());
    }

    @Test
    void srcFunctionReportsAnIndexBeyondTheCurveOnEachLoopPass() throws Exception {
        // X[5] of a 4-point curve: the rule that uses S gives no result row
        check("#CONSTANT S = SRC(Eng_nIdl_CUR, X[5])", "Eng_facCorr_C, <= S");
        assertTrue(statuses().isEmpty());
        // Eng_nIdl_CUR axis: -40, 0, 40, 80; i = 0 is an error, i = 1 and 2 are checked
        report.getValueModelList().clear();
        check("#FOR i = (0, 2)", "#CONSTANT S = SRC(Eng_nIdl_CUR, X[i])", "Eng_facCorr_C, <= S", "#ENDFOR");
        assertEquals(List.of("NOT OK", "OK"), statuses());
    }

    private int runSimpleRule(final double physValue) throws Exception {
        SimpleRule rule = new SimpleRule(utils);
        rule.setMinLimit(MathTermTest.term(utils, Operator.GE, 100, Operator.LOGAND, Operator.LE, 400));
        run("Eng_tqMax_C", value("Eng_tqMax_C", physValue), rule);
        return rule.getStatus();
    }

    private ReportMCModel runCheckWindow(final String label, final CalDataPhy curve) throws Exception {
        CheckWindowRule rule = new CheckWindowRule(utils);
        report.getMcvModelList().clear();
        run(label, curve, rule);
        return report.getMcvModelList().get(0);
    }

    /** Axis description of Grp_MAP: a group axis on Eng_tCoolant_AX. */
    private static final String AXIS = "/begin AXIS_DESCR COM_AXIS Eng_tCoolant CM_Temp 4 -40 150 "
            + "AXIS_PTS_REF Eng_tCoolant_AX /end AXIS_DESCR\n";

    /**
     * Parses the rule lines and evaluates and validates them on the labels of example/example.dcm
     * (and those already in the data map), as CheckSSDInfo joins the parser and the rules.
     */
    private SSDFile check(final String... lines) throws Exception {
        DcmParser dcm = new DcmParser(new Log4JLoggerAdapterImpl(LogManager.getLogger("DCM_Parser")));
        dcm.setFileName("../example/example.dcm");
        dcm.parse();
        dcm.getCalDataMap().forEach(calDataMap::putIfAbsent);
        Path file = Files.write(dir.resolve("rules.ssd"), Arrays.asList(lines));
        SSDFile ssdFile = new ParserSSD(utils).parseSSDFile(file.toString(),
                new Log4JLoggerAdapterImpl(LogManager.getLogger(RuleEvaluationTest.class)), new ReportMessages());
        utils.setSsdFileInstance(ssdFile);
        utils.setA2LDataInA2LVar(ssdFile, ssdFile.getVarMap());
        new EvaluateSSDRules(utils).evaluateRules(ssdFile);
        ssdFile.setVarMap(utils.validateVarMap());
        utils.lblRulesValidation(ssdFile);
        return ssdFile;
    }

    /** The statuses of the value rows of the report, without the rows of rule errors. */
    private List<String> statuses() {
        return report.getValueModelList().stream().filter(row -> !row.isError()).map(ReportModel::getStatus)
                .collect(Collectors.toList());
    }

    /** The rule of the label statement at index i. */
    private static CheckRule rule(final SSDFile file, final int i) {
        return ((A2LVariable) file.getStatements().get(i)).getRuleList().get(0);
    }

    /**
     * Evaluates and validates one label with one rule, as CheckCharPhysVal does.
     */
    private void run(final String label, final CalDataPhy data, final CheckRule rule) throws Exception {
        calDataMap.put(label, new CalData(data));
        A2LVariable variable = new A2LVariable(utils);
        variable.setLabelName(label);
        variable.setA2lCharacteristic(utils.getA2LCharacteristic(label, null));
        variable.setCalDataPhy(utils.normalizeValueForfileFormats(utils.getCalData(label),
                variable.getA2lCharacteristic(), variable));
        List<CheckRule> rules = new ArrayList<>();
        rules.add(rule);
        variable.setRuleList(rules);
        SSDFile ssdFile = new SSDFile();
        ssdFile.getStatements().add(variable);
        List<A2LVariable> variables = new ArrayList<>();
        variables.add(variable);
        ssdFile.getVarMap().put(label, variables);
        utils.setSsdFileInstance(ssdFile);
        new EvaluateSSDRules(utils).evaluateRules(ssdFile);
        utils.lblRulesValidation(ssdFile);
    }

    private static CalDataPhyValue value(final String name, final double physValue) {
        CalDataPhyValue data = new CalDataPhyValue();
        data.setName(name);
        data.setType("VALUE");
        data.setAtomicValuePhy(new AtomicValuePhy(physValue));
        return data;
    }

    private static CalDataPhyCurve curve(final String name, final double[] axisPoints, final double... values) {
        CalDataAxis axis = new CalDataAxis();
        AtomicValuePhy[] points = new AtomicValuePhy[axisPoints.length];
        AtomicValuePhy[] curveValues = new AtomicValuePhy[values.length];
        for (int i = 0; i < points.length; i++) {
            points[i] = new AtomicValuePhy(axisPoints[i]);
            curveValues[i] = new AtomicValuePhy(values[i]);
        }
        axis.setAtomicValuePhy(points);
        axis.setNoOfAxisPts(points.length);
        CalDataPhyCurve data = new CalDataPhyCurve();
        data.setName(name);
        data.setType("CURVE");
        data.setCalDataAxisX(axis);
        data.setAtomicValuePhy(curveValues);
        return data;
    }
}
