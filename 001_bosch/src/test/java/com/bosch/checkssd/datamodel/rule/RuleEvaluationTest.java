package com.bosch.checkssd.datamodel.rule;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.bosch.calcomp.a2lparser.a2l.A2LParser;
import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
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
import com.bosch.checkssd.reports.reportmodel.ReportMCModel;

/**
 * Rules evaluated and validated on labels of example/example.a2l, the way a run does it: the
 * label with its rules goes into an SSD file, EvaluateSSDRules evaluates it and
 * lblRulesValidation writes the result into the report.
 */
class RuleEvaluationTest {

    private static final String A2L_FILE = "../example/example.a2l";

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
