/*
 * Checks an AXIS_PTS label against a second axis-points label, which the first element of the rule
 * term names, and records the outcome in a CompareRuleModel. evaluateRules resolves both labels
 * through SSDModelUtils and requires both to be AXIS_PTS with the same number of points. It then
 * fills the model with the label's own normalized axis points, one field value per point from
 * SSDGenericsForRules.evaluateLimits on the comparison label's raw points, EQ operators, and an x
 * limit from the label's axis minimum to maximum. Failed checks set an error code through setError
 * rather than throwing. Unexpected exceptions are logged with the line number and rethrown as
 * CheckSSDException.
 */
package com.bosch.ssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDNumber;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.util.Axis;
import com.bosch.ssd.datamodel.util.Operator;
import com.bosch.ssd.datamodel.util.SSDGenericsForRules;
import com.bosch.ssd.datamodel.util.SSDModelUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AxsCmpRule extends CheckRule {
    /**
     * Rule term whose first element, an A2LVariable or an SSDString, names the label to compare
     * against; clone deep-copies it.
     */
    private MathTerm axsPtCmpTerm = null;
    /**
     * Result of the last evaluation that found matching point counts; a new instance is created
     * there, so earlier results are dropped.
     */
    private CompareRuleModel compRuleModel = null;
    /**
     * Shared lookup and normalization helper; it is final, so a clone keeps the same instance.
     */
    private final SSDModelUtils ssdModelUtils;

    public AxsCmpRule(final SSDModelUtils ssdModelUtils) {
        this.ssdModelUtils = ssdModelUtils;
    }

    /**
     * @return the axsPtCmpTerm
     */
    public MathTerm getAxsPtCmpTerm() {
        return axsPtCmpTerm;
    }

    /**
     * @param axsPtCmpTerm the axsPtCmpTerm to set
     */
    public void setAxsPtCmpTerm(MathTerm axsPtCmpTerm) {
        this.axsPtCmpTerm = axsPtCmpTerm;
    }

    /**
     * @return the compRuleModel
     */
    public CompareRuleModel getCompRuleModel() {
        return compRuleModel;
    }

    /**
     * @param compRuleModel the compRuleModel to set
     */
    public void setCompRuleModel(CompareRuleModel compRuleModel) {
        this.compRuleModel = compRuleModel;
    }

    /**
     * This method is used to evaluate the Axis Compare Rule functionality
     *
     * @param variable instance of A2lVariable for which axis compare rule to be
     * evaluated.
     * @throws CheckSSDException if exception occurs during evaluation.
     */
    @Override
    public void evaluateRules(final A2LVariable variable) throws CheckSSDException {
        try {
            A2LVariable axsVar = null;

            String lblName = variable.getLabelName();
            Characteristic lblchar = variable.getA2lCharacteristic();
            CalDataPhy lblPhyVal = variable.getCalDataPhy();
            if (ssdModelUtils.checkForValidA2LValue(lblName)) {
                // A name with braces and no characteristic yet is resolved again by name,
                // replacing both the characteristic and the physical value taken from the
                // variable.
                if (lblName.contains("{") && lblName.contains("}") && lblchar == null) {
                    lblchar = ssdModelUtils.getA2LCharacteristic(lblName, null);
                    lblPhyVal = ssdModelUtils.getCalData(lblName);
                }
                if (lblchar.getType().equalsIgnoreCase("AXIS_PTS") && lblPhyVal != null) {
                    // Marked as evaluated once the label is a usable AXIS_PTS label, even if a
                    // later check sets an error.
                    variable.setRuleEvaluated(true);
                    if (!axsPtCmpTerm.getMathElement().isEmpty()) {
                        if (axsPtCmpTerm.getMathElement().get(0) instanceof A2LVariable) {
                            axsVar = (A2LVariable) axsPtCmpTerm.getMathElement().get(0);
                            // For a variable term, braces are replaced and its physical value is
                            // normalized for the file format before use.
                            axsVar = ssdModelUtils.checkAndReplaceBraces(axsVar);
                            if (axsVar.getCalDataPhy() != null) {
                                axsVar.setCalDataPhy(ssdModelUtils.normalizeValueForfileFormats(axsVar.getCalDataPhy(),
                                        axsVar.getA2lCharacteristic(), axsVar));
                            }
                        } else if (axsPtCmpTerm.getMathElement().get(0) instanceof SSDString) {
                            // A string term is turned into a label through getA2LValues and cast
                            // to A2LVariable.
                            axsVar = (A2LVariable) ssdModelUtils.getA2LValues(axsPtCmpTerm.getMathElement().get(0),
                                    null);
                        }
                        if (axsVar != null) {
                            axsVar = ssdModelUtils.checkAndReplaceBraces(axsVar);

                            // A comparison variable without a characteristic ends the evaluation
                            // with neither an error nor a model.
                            if (axsVar.getA2lCharacteristic() != null) {
                                Map<String, CalData> calDataMap = ssdModelUtils.getCalDataMap();
                                int err = 0;
                                Characteristic comLabel = axsVar.getA2lCharacteristic();
                                if (ssdModelUtils.checkForValidA2LValue(comLabel.getName())) {
                                    if (comLabel.getType().equalsIgnoreCase("AXIS_PTS")) {
                                        CalDataPhyAxisPts axsPtPhy = (CalDataPhyAxisPts) lblPhyVal;
                                        // The comparison label's raw data comes from the cal data
                                        // map, not from the variable; with no map entry the method
                                        // returns without setting an error.
                                        if (calDataMap.get(comLabel.getName()) != null) {
                                            CalDataPhy compLblPhy = calDataMap.get(comLabel.getName()).getCalDataPhy();
                                            CalDataPhyAxisPts compAxsPtPhy = (CalDataPhyAxisPts) compLblPhy;
                                            // Both labels must have the same point count, e.g. 5
                                            // and 5; 5 against 6 sets error 2624.
                                            if (axsPtPhy.getNoOfAxisPts() == compAxsPtPhy.getNoOfAxisPts()) {
                                                List<Operator> opList = new ArrayList<Operator>();
                                                SSDGenericsForRules instance = ssdModelUtils
                                                        .getSsdGenericRulesInstance();
                                                double[] fieldVal;
                                                MathTerm term = null;
                                                compRuleModel = new CompareRuleModel();
                                                compRuleModel.setCompLblName(comLabel.getName());
                                                // One row per point and one column, filled from
                                                // fieldVal[0] of each evaluateLimits call.
                                                double[][] fieldValues = new double[compAxsPtPhy.getNoOfAxisPts()][1];
                                                addAxsPtsToArray(axsPtPhy, lblchar);
                                                // The model is new and addAxsPtsToArray adds exactly
                                                // one list, so index 0 holds this label's normalized
                                                // points and sets the loop length.
                                                List<Double> axsPoints = compRuleModel.getAxisPointList().get(0);
                                                AtomicValuePhy[] compAxsPts = compAxsPtPhy.getAtomicValuePhy();
                                                for (int i = 0; i < axsPoints.size(); i++) {
                                                    // Each comparison point's raw value is wrapped as a
                                                    // one-number term and evaluated against the
                                                    // comparison label's data on the Z axis.
                                                    term = createTerm(compAxsPts[i].getDValue());
                                                    fieldVal = new double[2];
                                                    err = instance.evaluateLimits(comLabel, compLblPhy, term, Axis.Z,
                                                            opList, fieldVal, false, true, null,
                                                            compRuleModel.getxLimit(), 1, ssdModelUtils);
                                                    fieldValues[i][0] = fieldVal[0];
                                                    // Two EQ operators per point, so 5 points leave 10
                                                    // entries; they are added before the error check, so
                                                    // a failing point still adds its pair.
                                                    compRuleModel.getOpList().add(Operator.EQ);
                                                    compRuleModel.getOpList().add(Operator.EQ);
                                                    // The first nonzero code stops the loop, and the
                                                    // field values and x limit are then not stored.
                                                    if (err != 0) {
                                                        setError(err);
                                                        return;
                                                    }
                                                }
                                                compRuleModel.setFieldValues(fieldValues);
                                                compRuleModel.setCompLblName(comLabel.getName());
                                                RuleValueModel xLimit = compRuleModel.getxLimit();
                                                // The x limit spans the label's own axis minimum to
                                                // maximum, closed at both ends through GE and LE.
                                                xLimit.getValue()[0] = axsPtPhy.getCalDataAxis().getMinAxisValue()
                                                        .getDValue();
                                                xLimit.getValue()[1] = axsPtPhy.getCalDataAxis().getMaxAxisValue()
                                                        .getDValue();
                                                xLimit.getOpList().add(Operator.GE);
                                                xLimit.getOpList().add(Operator.LE);
                                                compRuleModel.setxLimit(xLimit);
                                            } else {
                                                setError(2624);
                                            }
                                        }
                                    } else {
                                        setError(1730);
                                    }
                                } else {
                                    setError(2689);
                                }
                            }
                        } else {
                            setError(1729);
                        }
                    } else {
                        setError(2690);
                    }
                } else {
                    setError(1088);
                }
            } else {
                setError(1088);
            }
        } catch (Exception e) {
            ssdModelUtils.setErrLineNo(variable.getLineNo());
            SSDLogger.getLogger().error(
                    "\n Line No:" + variable.getLineNo() + "; " + "\n Line :" + variable.getCurLine() + "; ");
            throw new CheckSSDException(e);
        }
    }

    /**
     * This method is used to wrap a number into a MathTerm object.
     *
     * @param num the number to wrap
     * @return a MathTerm holding the number
     */
    private MathTerm createTerm(final double num) {
        // Built once per comparison point; the term gets the same SSDModelUtils as the rule.
        SSDNumber ssdNumber = new SSDNumber();
        ssdNumber.setNumber(num);
        MathTerm term = new MathTerm(ssdModelUtils);
        term.addElement(ssdNumber);
        return term;
    }

    /**
     * This method is used to add the axis points to the axis point list of the compare rule model.
     *
     * @param axsPtPhy instance of CalDataPhyAxisPts.
     * @param charObj instance of Characteristic.
     */
    private void addAxsPtsToArray(final CalDataPhyAxisPts axsPtPhy, final Characteristic charObj) {
        ArrayList<Double> axsPts = new ArrayList<Double>();
        AtomicValuePhy[] axisPoints = axsPtPhy.getAtomicValuePhy();
        CompuVtab vTabObj = null;
        double dVal;
        SSDGenericsForRules ssdGenInst = ssdModelUtils.getSsdGenericRulesInstance();
        CompuMethodRatFunc ratFunc = null;
        byte dataType = 0;
        boolean isCompuVTab = true;
        // Text axis points are mapped to numbers through the compu method's verbal table, which is
        // cast from a CompuMethodTable; a CompuVTabRange uses its own toInt.
        if (axsPtPhy.isText()) {
            vTabObj = (CompuVtab) ((CompuMethodTable) charObj.getCompuMethodRef().getConversion()).getCompuTabRef();
            if (((CompuMethodTable) charObj.getCompuMethodRef().getConversion())
                    .getCompuTabRef() instanceof CompuVTabRange) {
                isCompuVTab = false;
            }
        } else {
            // Numeric points are normalized with the label's rational function and its X-axis data
            // type.
            ratFunc = ssdGenInst.getRatFunc(charObj, null);
            dataType = ssdGenInst.getDataType(charObj, Axis.X);
        }

        for (AtomicValuePhy value : axisPoints) {
            // Text points with no table fall through to numeric normalization, using the null
            // ratFunc and the zero data type set at the start.
            if (axsPtPhy.isText() && vTabObj != null) {
                if (isCompuVTab)
                    dVal = vTabObj.toInt(value.getSValue());
                else
                    dVal = ((CompuVTabRange) vTabObj).toInt(value.getSValue());
            } else
                dVal = ssdGenInst.getNormalizedPhysicalValue(value.getDValue(), ratFunc, dataType, Operator.EQ);
            axsPts.add(dVal);
        }
        // The list is appended, not replaced; evaluateRules reads index 0, which holds only
        // because it calls this on a fresh model.
        compRuleModel.getAxisPointList().add(axsPts);
    }

    /**
     * This method is used to clone the object and all it contains.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Only the term is deep-copied here; compRuleModel is not cloned in this method.
        AxsCmpRule aCmpRule = (AxsCmpRule) super.clone();
        if (axsPtCmpTerm != null) {
            aCmpRule.axsPtCmpTerm = (MathTerm) axsPtCmpTerm.clone();
        }
        return aCmpRule;
    }

}
