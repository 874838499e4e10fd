/*
 * Checks an AXIS_PTS label against a second AXIS_PTS label named by the rule's math term, and
 * records the result in a CompareRuleModel. evaluateRules first resolves both labels through
 * SSDModelUtils. It then turns this label's points into a list with addAxsPtsToArray and passes
 * each of the other label's points, wrapped by createTerm, to the generic limit evaluator. Rule
 * failures are reported through setError with a code. Any exception is logged with the variable's
 * line and rethrown as CheckSSDException. The compare term must be set before evaluateRules runs,
 * and compRuleModel is replaced each time the two point counts match.
 */
package com.bosch.checkssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDNumber;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.util.Axis;
import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDGenericsForRules;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Various rules for comparing axis points of different characteristic of type <code>AXIS_PTS</code>.
 */
public class AxsCmpRule extends CheckRule {

    {
        // Both start null; compRuleModel is built fresh inside evaluateRules only when the two
        // point counts match.
        axsPtCmpTerm = null;
        compRuleModel = null;
    }
    /**< Math Term for corresponding axis point. */
    private MathTerm axsPtCmpTerm;
    /**< Model for storing all the information regarding this rule.*/
    private CompareRuleModel compRuleModel;
    /**
     * Supplies label lookup, brace replacement, normalization and the error line number; every
     * method here goes through it, and clones share it.
     */
    private final SSDModelUtils ssdModelUtils;


    public AxsCmpRule(SSDModelUtils ssdModelUtils) {
        this.ssdModelUtils = ssdModelUtils;
    }

    /**
     * This method gets the axis point mathTerm.
     * @return Axis point mathTerm.
     */
    public MathTerm getAxsPtCmpTerm() {
        return axsPtCmpTerm;
    }

    /**
     * This method sets the axis point mathTerm.
     * @param axsPtCmpTerm Axis point mathTerm.
     */
    public void setAxsPtCmpTerm(MathTerm axsPtCmpTerm) {
        this.axsPtCmpTerm = axsPtCmpTerm;
    }

    /**
     * This method gets the stored compare rule model.
     * @return The stored compare rule model.
     */
    public CompareRuleModel getCompRuleModel() {
        return compRuleModel;
    }

    /**
     * This method sets the compare rule model.
     * @param compRuleModel The compare rule model.
     */
    public void setCompRuleModel(CompareRuleModel compRuleModel) {
        this.compRuleModel = compRuleModel;
    }

    @Override
    public void evaluateRules(A2LVariable variable) throws CheckSSDException {
        try {
            A2LVariable axsVar = null;
            final String lblName = variable.getLabelName();
            Characteristic lblchar = variable.getA2lCharacteristic();
            CalDataPhy lblPhyVal = variable.getCalDataPhy();

            // An invalid label name and a label that is not AXIS_PTS with data both end in error
            // 4096.
            if (ssdModelUtils.checkForValidA2LValue(lblName)) {
            	if(lblName.contains("{") && lblName.contains("}")
            			&& lblchar == null)
            	{
            		/** Label name with braces and no characteristic: resolve it by name. **/
            		lblchar = ssdModelUtils.getA2LCharacteristic(lblName,null);
            		// The characteristic and physical value found by name replace the ones the
            		// variable carried, and the AXIS_PTS check below uses them.
            		lblPhyVal = ssdModelUtils.getCalData(lblName);
            	}
                if (lblchar.getType().equalsIgnoreCase("AXIS_PTS") && lblPhyVal != null) {
                    int err = 0;
                    /**< Set the evaluated flag of the label to true.*/
                    variable.setRuleEvaluated(true);

                    // An empty compare term sets error 2690 and nothing is compared.
                    if (!(axsPtCmpTerm.getMathElement().isEmpty())) {
                        if (axsPtCmpTerm.getMathElement().get(0) instanceof A2LVariable) {
                            /** Evaluate the axis label that has been attached to the mathterm to be
                             * compared with.*/
                            axsVar = (A2LVariable) axsPtCmpTerm.getMathElement().get(0);
                            /**< Requesting SSDModelUtils to check if there exist an abbreviation or dots involved in the A2l variable.*/
                            axsVar = ssdModelUtils.checkAndReplaceBraces(axsVar);
                            // Only the first math element names the label to compare with; its
                            // calibration data is normalized for the file format when present.
                            if(axsVar.getCalDataPhy() != null){
                            	axsVar.setCalDataPhy(ssdModelUtils.normalizeValueForfileFormats(axsVar.getCalDataPhy(),axsVar.getA2lCharacteristic(),axsVar));
                            }
                        } else if (axsPtCmpTerm.getMathElement().get(0) instanceof SSDString) {
                                /**
                                 * < Label
                                 * does
                                 * not
                                 * belong
                                 * to
                                 * Calibration
                                 * data
                                 * set.
                                 * */
                                axsVar = (A2LVariable) ssdModelUtils.getA2LValues((IMathTermElement) axsPtCmpTerm.getMathElement().get(0),null);
                        }

                        // axsVar stays null when the first element is neither an A2LVariable nor
                        // an SSDString, which leads to error 1729.
                        if (axsVar != null) {
                            /**< Requesting SSDModelUtils to check if there exist an abbreviation or dots involved in the A2l variable.*/
                            axsVar = ssdModelUtils.checkAndReplaceBraces(axsVar);
                            // Without a characteristic for the compared label, no error is set and
                            // no model is built.
                            if (axsVar.getA2lCharacteristic() != null) {
                                Map<String, CalData> calDataMap = ssdModelUtils.getCalDataMap();

                                final Characteristic comLabel = (Characteristic) axsVar.getA2lCharacteristic();
                                // Error 2689 covers an invalid compared name, and 1730 covers a
                                // compared label that is not AXIS_PTS.
                                if (ssdModelUtils.checkForValidA2LValue(comLabel.getName())) {
                                    if (comLabel.getType().equalsIgnoreCase("AXIS_PTS")) {
                                        // The cast relies on the AXIS_PTS check of this label
                                        // above.
                                        final CalDataPhyAxisPts axsPtPhy = (CalDataPhyAxisPts) lblPhyVal;
                                        // If the compared label has no calibration data in the
                                        // map, the rule ends with no error and compRuleModel keeps
                                        // its earlier value.
                                        if (calDataMap.get(comLabel.getName()) != null) {
                                            final CalDataPhy compLblPhy = calDataMap.get(comLabel.getName())
                                                    .getCalDataPhy();
                                            final CalDataPhyAxisPts compAxsPtPhy = (CalDataPhyAxisPts) compLblPhy;

                                            // Example: 3 points against 4 points sets error 2624,
                                            // and no model is built.
                                            if (axsPtPhy.getNoOfAxisPts() != compAxsPtPhy.getNoOfAxisPts()) {
                                                setError(2624);
                                            } else {
                                                // This operator list is passed to evaluateLimits but
                                                // is not stored in the model.
                                                final List<Operator> opList = new ArrayList<Operator>();
                                                SSDGenericsForRules instance = ssdModelUtils.getSsdGenericRulesInstance();

                                                MathTerm term = null;
                                                // The model must exist before addAxsPtsToArray,
                                                // which appends to its axis point list.
                                                compRuleModel = new CompareRuleModel();
                                                compRuleModel.setCompLblName(comLabel.getName());
                                                // One row per axis point with a single column; 3
                                                // points give a 3x1 array.
                                                final double[][] fieldValues = new double[compAxsPtPhy.getNoOfAxisPts()][1];

                                                addAxsPtsToArray(axsPtPhy, lblchar);
                                                // Reads back the list just appended by
                                                // addAxsPtsToArray, which is expected to be the
                                                // first entry of the new model.
                                                final List<Double> axsPoints = (List<Double>) compRuleModel.getAxisPointList().get(0);
                                                final AtomicValuePhy[] compAxsPts = compAxsPtPhy.getAtomicValuePhy();

                                                // The index also runs through compAxsPts, which
                                                // holds as many points because the counts were
                                                // checked equal above.
                                                for (int i = 0; i < axsPoints.size(); i++) {
                                                    // The term holds the compared label's point value,
                                                    // evaluated against the compared label on the Z axis
                                                    // with the model's xLimit.
                                                    term = createTerm(compAxsPts[i].getDValue());
                                                    final double[] tmpArray = new double[2];
                                                    err = instance.evaluateLimits(comLabel, compLblPhy, term, Axis.Z,
                                                            opList, tmpArray, false, true, null,
                                                            compRuleModel.getxLimit(), 1, ssdModelUtils);
                                                    // Only the first of the two slots filled by
                                                    // evaluateLimits is kept.
                                                    fieldValues[i][0] = tmpArray[0];

                                                    // Two EQ operators are added per point, so 3 points
                                                    // leave 6 entries in the model's operator list.
                                                    compRuleModel.getOpList().add(Operator.EQ);
                                                    compRuleModel.getOpList().add(Operator.EQ);

                                                    // The first failing point stops the rule;
                                                    // fieldValues and xLimit are then never set on the
                                                    // model.
                                                    if (err != 0) {
                                                        setError(err);
                                                        return;
                                                    }
                                                }
                                                compRuleModel.setFieldValues(fieldValues);
                                                compRuleModel.setCompLblName(comLabel.getName());

                                                final RuleValueModel xLimit = compRuleModel.getxLimit();
                                                // The xLimit object is changed in place to this
                                                // label's axis range, minimum then maximum, paired
                                                // with GE and LE.
                                                xLimit.getValue()[0] = axsPtPhy.getCalDataAxis().getMinAxisValue()
                                                        .getDValue();
                                                xLimit.getValue()[1] = axsPtPhy.getCalDataAxis().getMaxAxisValue()
                                                        .getDValue();
                                                xLimit.getOpList().add(Operator.GE);
                                                xLimit.getOpList().add(Operator.LE);
                                                compRuleModel.setxLimit(xLimit);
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
                    setError(4096);
                }
            } else {
                setError(4096);
            }
        }catch (Exception e) {
    		
			// The line number is stored on SSDModelUtils before wrapping, so the caller can read
			// where evaluation failed.
			ssdModelUtils.setErrLineNo(variable.getLineNo());
			SSDLogger.getLogger().error("\n Line No:"+variable.getLineNo()+"^ \n Line :"+variable.getCurLine()+"; ");
			
			 throw new CheckSSDException(e);
		}
       
    }

    /**
     * This method creates a mathterm having a value, provided as parameter.
     * @param num Value to be added to the mathterm
     * @return An object of class {@link MathTerm} having the number provided as parameter
     */
    private MathTerm createTerm(double num) {
        // Wraps one number as the only element of a new MathTerm, the form evaluateLimits expects.
        final SSDNumber ssdNumber = new SSDNumber();
        ssdNumber.setNumber(num);

        final MathTerm term = new MathTerm(ssdModelUtils);
        term.addElement(ssdNumber);
        return term;
    }

    /**
     * This method converts all the axispoints of an axis to normalized values.
     * @param axsPtPhy The physical value object of the characteristic
     * @param charObj The object of class {@link Characteristic}
     */
    private void addAxsPtsToArray(CalDataPhyAxisPts axsPtPhy, Characteristic charObj) {
        // One value is added per axis point, in stored order, so the list size equals the point
        // count.
        final ArrayList<Double> axsPts = new ArrayList<Double>();
        final AtomicValuePhy[] axisPoints = axsPtPhy.getAtomicValuePhy();
        CompuVtab vTabObj = null;
        SSDGenericsForRules ssdGenInst = ssdModelUtils.getSsdGenericRulesInstance();

        CompuMethodRatFunc ratFunc = null;
        byte dataType = 0;
        boolean isCompuVTab = true;

        // Text axis points are mapped through the conversion table of the characteristic's compu
        // method; numeric points use its rational function and X-axis data type.
        if (axsPtPhy.isText()) {
            vTabObj = (CompuVtab) ((CompuMethodTable) charObj.getCompuMethodRef().getConversion()).getCompuTabRef();
            // A CompuVTabRange table switches the lookup below to its range form of toInt.
            if ( ((CompuMethodTable) charObj.getCompuMethodRef().getConversion()).getCompuTabRef() instanceof CompuVTabRange) {
                    isCompuVTab = false;
            }
        } else {
            ratFunc = ssdGenInst.getRatFunc(charObj,null);
            dataType = ssdGenInst.getDataType(charObj, Axis.X);
        }

        for (final AtomicValuePhy value : axisPoints) {
            double dVal;
            // If the text table is null, the numeric branch is used for the point instead.
            if (axsPtPhy.isText() && vTabObj != null) {
                if (isCompuVTab) {
                    dVal = ((CompuVtab) vTabObj).toInt(value.getSValue());
                } else {
                    dVal = ((CompuVTabRange) vTabObj).toInt(value.getSValue());
                }
            } else {
                // Normalization is asked for with the EQ operator, matching the EQ pairs that
                // evaluateRules records.
                dVal = ssdGenInst.getNormalizedPhysicalValue(value.getDValue(), ratFunc, dataType,
                        Operator.EQ);
            }
            axsPts.add(dVal);
        }
        // Appends to the current compRuleModel, so that model must already exist when this is
        // called.
        compRuleModel.getAxisPointList().add(axsPts);
    }

    /**
     * This method creates a new object that is a deep copy of object of this class.
     * @return Deep copy of the existing {@link AxsCmpRule} object
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Only the compare term is copied deeply; compRuleModel and ssdModelUtils remain as
        // super.clone leaves them.
        final AxsCmpRule aCmpRule = (AxsCmpRule) super.clone();

        if (axsPtCmpTerm != null) {
            aCmpRule.axsPtCmpTerm = (MathTerm) axsPtCmpTerm.clone();
        }

        return aCmpRule;
    }
}
