/*
 * Returns the upper limit of a named calibration label as this term's value. getMathTermElement
 * checks that labelName holds an element. getUpperLimit then requires that first element to be an
 * SSDString accepted by checkForValidA2LValue, fetches the characteristic and returns its
 * upper-limit string unchanged. Each failed check logs its own error code and gives the
 * default-value string.
 */
package com.bosch.ssd.datamodel.constantfunctions;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

/**
 * This class is used for creating syntax-tree of Upper term
 */

public class UpperLimitFunction extends ConstFunctions {

  private MathTerm labelName;
  private final SSDModelUtils ssdModelUtils;

  public UpperLimitFunction(final SSDModelUtils ssdModelUtilsIn) {
	  ssdModelUtils = ssdModelUtilsIn;
  }

  @Override
  public String getMathTermElement() {
    String upperLimit = null;
    // An empty term logs 2320 here, while a name that is present but unusable logs 2240 in
    // getUpperLimit, so the two codes separate the cases.
    if (labelName != null && !labelName.getMathElement().isEmpty()) {
      upperLimit = getUpperLimit();
    }
    else {
      printErrorCodeMessage(ssdModelUtils, 2320, (byte) 2);
      upperLimit = Double.toString(SSDDataConstants.DBL_DEF_VAL);
    }
    return upperLimit;
  }

  /**
   * Return upper limit
   */

  private String getUpperLimit() {
    String upperLimitVal = "";
    final IMathTermElement mathElement = labelName.getMathElement().get(0);
    // Only a plain string name is accepted; an A2LVariable element fails this test.
    if (mathElement instanceof SSDString
        && ssdModelUtils.checkForValidA2LValue(mathElement.getMathTermElement())) {

      final Characteristic a2lCharacteristics =
          ssdModelUtils.getA2LCharacteristic(mathElement.getMathTermElement(), "");
      // The limit string comes back as stored, with no numeric conversion.
      upperLimitVal = a2lCharacteristics.getUpperLimit();

    }
    else {
      printErrorCodeMessage(ssdModelUtils, 2240, (byte) 2);
      upperLimitVal = Double.toString(SSDDataConstants.DBL_DEF_VAL);
    }
    return upperLimitVal;
  }

  /**
   * @return the labelName
   */
  public MathTerm getLabelName() {
    return labelName;
  }

  /**
   * @param labelNameIn the labelName to set
   */
  public void setLabelName(final MathTerm labelNameIn) {
    labelName = labelNameIn;
  }

}
