/*
 * Reads one entry of a value-block label and returns it as a number string. getMathTermElement
 * resolves the first element of variable to an A2LVariable and requires a CharacteristicValueBlock
 * with calibration data. It builds a two-dimensional array from that data, evaluates the index
 * term and returns the first column of the row the index selects. Each failing check prints its
 * own error code and returns the default-value string.
 */
package com.bosch.ssd.datamodel.constantfunctions;

import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDString;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

/**
 *This class is used for creating syntax-tree of vblk term
 */
public class VblkFunc extends ConstFunctions {
  private MathTerm variable = null;
  private MathTerm index = null;
  private int sepFlag = 0;
  private SSDModelUtils ssdModelUtils;

  public VblkFunc(final SSDModelUtils ssdModelUtilsIn) {
    super();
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

  /**
   * @return the sepFlag
   */
  public int getSepFlag() {
    return sepFlag;
  }

  /**
   * @param sepFlagIn the sepFlag to set
   */
  public void setSepFlag(final int sepFlagIn) {
    sepFlag = sepFlagIn;
  }

  @Override
  public String getMathTermElement() {
    A2LVariable label = null;
    MathTerm tmpTerm = null;
    String rtnStr = "";

    if (variable != null && variable.getMathElement().size() > 0) {

      // An A2LVariable element is used as is, with its data normalized in place; an SSDString is
      // resolved by name; any other element leaves label null and logs 1472 below.
      if (variable.getMathElement().get(0) instanceof A2LVariable) {
        label = (A2LVariable) variable.getMathElement().get(0);
        if (label.getCalDataPhy() != null) {
          label.setCalDataPhy(ssdModelUtils.normalizeValueForfileFormats(label.getCalDataPhy(),
              label.getA2lCharacteristic(), label));
        }
      }
      else if (variable.getMathElement().get(0) instanceof SSDString) {
    	  label = (A2LVariable) ssdModelUtils.getA2LValues(variable.getMathElement().get(0), null);
      }

      if (label != null) {
        // Only a value block with data passes; any other characteristic type logs 1088.
        if (label.getA2lCharacteristic() instanceof CharacteristicValueBlock
            && label.getCalDataPhy() != null) {

          final CalDataPhyValBlk calDataPhyVblk = (CalDataPhyValBlk) label.getCalDataPhy();
          final double[][] vblkArr =
              ssdModelUtils.createVblkArray(label.getA2lCharacteristic(), calDataPhyVblk);
          // Taken before the null check on index; after evaluation the field is set back to this
          // term, so the constant-replaced form is not kept.
          tmpTerm = ssdModelUtils.setNewTermData(index);
          if (index != null) {
            index = ssdModelUtils.replaceValidConstant(index);
            // Truncated to int and then checked as a 1-based position: pos 1 reads row 0, and pos
            // 0 or anything above getNoOfValues logs 1536.
            final int pos = (int) index.evaluate();

            index = tmpTerm;
            if (pos > 0 && pos <= calDataPhyVblk.getNoOfValues()) {

              try {
                // Only column 0 of the row is returned; for example pos 3 returns vblkArr[2][0].
                rtnStr = Double.toString(vblkArr[pos - 1][0]);
              }
              catch (final NumberFormatException exe) {
                rtnStr = "";
              }
            }
            else {
              printErrorCodeMessage(ssdModelUtils, 1536, (byte) 2);
              rtnStr = Double.toString(SSDDataConstants.DBL_DEF_VAL);
            }
          }

          else {

            printErrorCodeMessage(ssdModelUtils, 1536, (byte) 2);
            rtnStr = Double.toString(SSDDataConstants.DBL_DEF_VAL);
          }
        }
        else {

          printErrorCodeMessage(ssdModelUtils, 1088, (byte) 2);
          rtnStr = Double.toString(SSDDataConstants.DBL_DEF_VAL);
        }

      }
      else {
        // 1472 covers both an element that does not resolve to a label and, below, an empty or
        // missing term.
        printErrorCodeMessage(ssdModelUtils, 1472, (byte) 2);
        rtnStr = Double.toString(SSDDataConstants.DBL_DEF_VAL);
      }
    }
    else {
      printErrorCodeMessage(ssdModelUtils, 1472, (byte) 2);
      rtnStr = Double.toString(SSDDataConstants.DBL_DEF_VAL);
    }
    return rtnStr;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // index and variable get their own copies when set; the other fields are as super.clone leaves
    // them.
    final VblkFunc vFunc = (VblkFunc) super.clone();
    if (index != null) {
      vFunc.index = (MathTerm) index.clone();
    }
    if (variable != null) {
      vFunc.variable = (MathTerm) variable.clone();
    }
    return vFunc;
  }
}
