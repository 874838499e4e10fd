/*
 * Reads one axis point of a curve, map or axis-points label and returns it as a number string.
 * getMathTermElement evaluates the index term through validateIndex, then resolves the label
 * through getLabelInfo. It fetches the axis chosen by the axis field, picks the point by 1-based
 * position and converts it with getAxisPointValue. Text axes go through the label's computation
 * table to give a number. Errors are kept in two shared fields: logError sets isErr and puts the
 * default-value string into evaluationStatus, which getMathTermElement returns, and later steps
 * skip their work while isErr is set.
 */
package com.bosch.ssd.datamodel.constantfunctions;

import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.mathterm.SSDTerm;
import com.bosch.ssd.datamodel.util.Axis;
import com.bosch.ssd.datamodel.util.SSDGenericsForRules;
import com.bosch.ssd.datamodel.util.SSDMathUtils;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

import java.util.List;

/**
 *This class is used for creating syntax-tree of search term
 */

public class SrcFunc extends ConstFunctions {

    /**
     * Term whose first element names the label, either an A2LVariable or an SSDString resolved
     * through the model utilities.
     */
    private MathTerm variable;
    /**
     * Selects which axis of the label is read and, for labels other than axis points, which axis
     * description supplies the computation table.
     */
    private Axis axis;
    private MathTerm index;
    private final SSDModelUtils ssdModelUtils;
    /**
     * Set by logError and by an index beyond the axis length; once true, the checks in
     * getMathTermElement and getAxisPointValue turn the remaining steps into no-ops.
     */
    private boolean isErr  ;
    /**
     * Starts empty and holds the result string on success, or the default-value string after any
     * logged error.
     */
    private String evaluationStatus;

  public SrcFunc(final SSDModelUtils ssdModelUtilsIn) {
	  evaluationStatus = "";
	  ssdModelUtils = ssdModelUtilsIn;
  }

  /**
   * @return the variable
   */
  public MathTerm getVariable() {
    return variable;
  }

  /**
   * @param variableIn the variable to set
   */
  public void setVariable(final MathTerm variableIn) {
    variable = variableIn;
  }

  /**
   * @return the axis
   */
  public Axis getAxis() {
    return axis;
  }

  /**
   * @param axisIn the axis to set
   */
  public void setAxis(final Axis axisIn) {
    axis = axisIn;
  }

  /**
   * @return the index
   */
  public MathTerm getIndex() {
    return index;
  }

  /**
   * @param indexIn the index to set
   */
  public void setIndex(final MathTerm indexIn) {
    index = indexIn;
  }

  @Override
  public String getMathTermElement() {

    double axsPoint = 0.0;
    A2LVariable label = null;
    final int indexValue = validateIndex();
    // An index of zero or less, or one equal to the default constant, is rejected; for example an
    // index term evaluating to 0 logs 578 and skips the label lookup.
    if (indexValue <= 0 || SSDMathUtils.isEquals(indexValue, SSDDataConstants.DBL_DEF_VAL)) {
      logError(578);
      axsPoint = SSDDataConstants.DBL_DEF_VAL;
    }

    if (!isErr) {
      label = getLabelInfo();
      if (label != null) {
        final SSDGenericsForRules genRuleInstance = ssdModelUtils.getSsdGenericRulesInstance();

        final CalDataAxis calAxis = genRuleInstance.getCalDataAxis(label.getCalDataPhy(), axis);
        if (calAxis != null) {
          // For example, index 3 on an axis with 5 points gives the third stored value, while
          // index 7 sets isErr and returns null, so getAxisPointValue yields 0.0 and the status
          // becomes "0.0" with no message logged.
          final AtomicValuePhy physicalValue = this.getLabelPhysicalValue(indexValue, calAxis);
          axsPoint = this.getAxisPointValue(label.getA2lCharacteristic(), calAxis, physicalValue);
          evaluationStatus = Double.toString(axsPoint);
        }
        else {
          logError(576);
        }
      }
    }
    return evaluationStatus;
  }

  private int validateIndex() {
    int indexValue = 0;
    if (index != null) {
    	// Replaces the field with a copy that lacks SSDTerm elements; this happens before the
    	// emptiness test, so a term holding only such elements is reported as empty.
    	index = this.removeBrackets();
      if (index.getMathElement().isEmpty()) {
        logError(579);
      }
      else {
        this.ssdModelUtils.calculateTopIndex(index);
        // This returned term is assigned back to index after evaluation, so the constant-replaced
        // term serves only this one evaluation.
        final MathTerm tmpTerm = this.ssdModelUtils.setNewTermData(index);
        index = this.ssdModelUtils.replaceValidConstant(index);
        // The cast truncates toward zero, so an index evaluating to 2.9 selects point 2, and -0.5
        // becomes 0, which is then rejected.
        indexValue = (int) index.evaluate();

        index = tmpTerm;
      }
    }
    else {
      logError(577);
    }
    return indexValue;
  }

  private AtomicValuePhy getLabelPhysicalValue(final int indexValue, final CalDataAxis calDataAxis) {
    AtomicValuePhy physicalValue = null;

    // 255 takes the axis maximum rather than a position, and it is tested before the length check,
    // so it also works on axes with fewer than 255 points.
    if (indexValue == 0xFF) {
      physicalValue = calDataAxis.getMaxAxisValue();
    }
    else if (indexValue > calDataAxis.getNoOfAxisPts()) {
      isErr = true;
    }
    else {
      // Positions are 1-based: index 1 reads array element 0.
      physicalValue = calDataAxis.getAtomicValuePhy()[indexValue - 1];
    }
    return physicalValue;
  }

  private A2LVariable getLabelInfo() {
    A2LVariable label = null;
    if (variable == null || variable.getMathElement().isEmpty()) {
      logError(64);
    }
    else {
      final IMathTermElement element = variable.getMathElement().get(0);
      label = getA2lVariable(element);
      if (label != null) {
        // A wrong label type logs 1088 and no label is returned.
        if (!isCorrectLabelType(label.getA2lCharacteristic(), label.getCalDataPhy())) {
          logError(1088);
          label = null;
        }
      }
      else {
        logError(3136);
      }
    }
    return label;
  }

  private A2LVariable getA2lVariable(final IMathTermElement element) {
    A2LVariable label = null;
    if (element instanceof A2LVariable) {
      label = (A2LVariable) element;
      if (label.getCalDataPhy() != null) {
        // The label's data is replaced in place by its normalized form, so the A2LVariable element
        // of the term keeps the normalized data after this evaluation.
        label.setCalDataPhy(ssdModelUtils.normalizeValueForfileFormats(label.getCalDataPhy(),
            label.getA2lCharacteristic(), label));
      }
    }
    else if (element instanceof SSDString) {
    	// An SSDString is resolved by name, and the result is cast directly to A2LVariable.
    	label = (A2LVariable) ssdModelUtils.getA2LValues(element, null);
    }
    return label;
  }

  /**
   * Accepts only curves, maps and axis-points labels that carry calibration data; a label of any
   * other type, or one without data, fails.
   */
  private boolean isCorrectLabelType(final Characteristic characteristic, final CalDataPhy calDataPhy) {
    if ((characteristic instanceof CharacteristicCurve
        || characteristic instanceof CharacteristicMap
        || characteristic instanceof AxisPts)
        && calDataPhy != null) {
      return true;
    }
    return false;
  }
  private double getPhysicalVaueForTextualType(final Characteristic characteristic,
      final AtomicValuePhy physicalValue) {
    double axsPoint = 0.0;

    final CompuMethodTable compuTab = getCompuMethodTable(characteristic);

    // A CompuVTabRange table is used when present, any other non-null table is cast to CompuVtab,
    // and a missing table leaves the point at 0.0.
    if (compuTab != null && compuTab.getCompuTabRef() instanceof CompuVTabRange) {
      final CompuVTabRange vTabRangeObj = (CompuVTabRange) compuTab.getCompuTabRef();
      axsPoint = vTabRangeObj.toInt(physicalValue.getSValue());
    }
    else if (compuTab != null) {
      final CompuVtab compuVTab = (CompuVtab) compuTab.getCompuTabRef();
      axsPoint = compuVTab.toInt(physicalValue.getSValue());
    }
    return axsPoint;
  }

  private double getAxisPointValue(final Characteristic characteristic,
      final CalDataAxis calAxis, final AtomicValuePhy physicalValue) {
    double axsPoint = 0.0;
    if (!isErr && physicalValue != null) {

      if (calAxis.isText()) {
        axsPoint = getPhysicalVaueForTextualType(characteristic, physicalValue);
      }
      else {
        axsPoint = physicalValue.getDValue();
      }
    }
    return axsPoint;
  }

  private CompuMethodTable getCompuMethodTable(final Characteristic a2lCharacteristics) {
    CompuMethodTable compuTab;
    // Axis-points labels carry their own computation method, while curves and maps take it from
    // the axis description picked by the axis field.
    if (a2lCharacteristics instanceof AxisPts) {
      compuTab = (CompuMethodTable) a2lCharacteristics.getCompuMethodRef().getConversion();
    }
    else {
      final SSDGenericsForRules genRuleInstance = ssdModelUtils.getSsdGenericRulesInstance();
      final AxisDescription axsDesc = genRuleInstance.getAxsDesc(a2lCharacteristics, axis);
      compuTab = (CompuMethodTable) axsDesc.getCompuMethodRef().getConversion();
    }
    return compuTab;
  }

  /**
   * Numbered errors go through here, so isErr, the printed message and the default-value status
   * change together.
   */
  private void logError(final int errorNumber) {
    isErr = true;
    printErrorCodeMessage(ssdModelUtils, errorNumber, (byte) 2);
    evaluationStatus = Double.toString(SSDDataConstants.DBL_DEF_VAL);
  }

  private MathTerm removeBrackets() {
    final List<IMathTermElement> mathTermList = index.getMathElement();
    final MathTerm nwTerm = new MathTerm(this.ssdModelUtils);
    for (final IMathTermElement element : mathTermList) {
      if (!(element instanceof SSDTerm)) {
        nwTerm.addElement(element);
      }
    }
    return nwTerm;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // index and variable get their own copies when set; the remaining fields are as super.clone
    // leaves them.
    final SrcFunc sFunc = (SrcFunc) super.clone();
    if (index != null) {
    	sFunc.index = (MathTerm) index.clone();
    }
    if (variable != null) {
    	sFunc.variable = (MathTerm) variable.clone();
    }
    return sFunc;
  }
}
