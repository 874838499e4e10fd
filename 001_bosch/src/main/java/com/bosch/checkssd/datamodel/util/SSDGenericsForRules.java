package com.bosch.checkssd.datamodel.util;

import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.checkssd.datamodel.constant.ConstValue;
import com.bosch.checkssd.datamodel.constant.Constant;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDNumber;
import com.bosch.checkssd.datamodel.mathterm.SSDOperator;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.rule.RuleValueModel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Evaluates SSD rule limits against a characteristic's A2L conversion and calibration data.
 * Results go into arrays and operator lists supplied by the caller, which are changed in place.
 */
public class SSDGenericsForRules {

  private static final String LIMIT = "limit ";
  private static final String IS_SET_TO_UPPER_HARD_BOUND = " is set to upper hard bound ";
  private static final String IS_SET_TO_LOWER_HARD_BOUND = " is set to lower hard bound ";
  private static final String AXIS_LIMIT = " axis limit ";
  private static final String AXIS_BOUND = " axis bound ";
  private CalDataPhy genericCalObj = null;

  /**
   * This method evaluates the value of limits (as defined in the SSD rule) with the help of
   * corresponding calibration values in the A2L and returns the evaluation error (if any) during
   * the process... The limits obtained after evaluation are stored inside arrays passed as
   * arguments...
   *
   * @param charFor      {@link Characteristic}
   * @param calDataPhy   {@link CalDataPhy}
   * @param mathTerm     {@link MathTerm}
   * @param axis         {@link Axis}
   * @param opLst        List of {@link Operator}
   * @param minMaxVal    double
   * @param isCmparSign  Flag to check if it is compare sign
   * @param isCompupLims boolean
   * @param cmpUpLims    double[]
   */
  public int evaluateLimits(Characteristic charFor, CalDataPhy calDataPhy, MathTerm mathTerm,
      Axis axis, List<Operator> opLst, double[] minMaxVal, boolean isCmparSign, boolean isCompupLims,
      double cmpUpLims[], RuleValueModel ruleValModel, int minOrMaxFlg, SSDModelUtils ssdModelUtils) {
    MathTerm newMathTerm = mathTerm;
    Operator tmpOp;
    double[] extremePoints;
    int err;
    AxisDescription axsDesc = getAxsDesc(charFor, axis);
    // Verbal strings in the term are turned into numbers only for conversion type 3. That is also
    // the type that checkBounds sends to checkBndsForTABVERB.
    byte comptype = getCompuMethodType(charFor, axis, axsDesc);
    if (comptype == 3) {
      newMathTerm = getValueForVerbData(newMathTerm, axis, charFor, ssdModelUtils);
    }
    // A leading "ALL" (any case) means the whole range. GE and LE are appended to opLst, and the
    // limits come from cmpUpLims or from the axis end points. The bound checks are skipped and 0
    // is returned.
    if (!newMathTerm.getMathElement().isEmpty() && newMathTerm.getMathElement()
        .get(0) instanceof SSDString) {
      SSDString str1 = (SSDString) newMathTerm.getMathElement().get(0);
      if ("ALL".equalsIgnoreCase(str1.getStrVal())) {
        opLst.add(Operator.GE);
        opLst.add(Operator.LE);
        if (isCompupLims) {
          minMaxVal[0] = (getNormValForFileFormat(charFor, cmpUpLims[0], axis));
          minMaxVal[1] = (getNormValForFileFormat(charFor, cmpUpLims[1], axis));
        } else {
          extremePoints = getAxisPoints(calDataPhy, axis, charFor, ssdModelUtils);
          minMaxVal[0] = (getNormValForFileFormat(charFor, extremePoints[0], axis));
          minMaxVal[1] = (getNormValForFileFormat(charFor, extremePoints[1], axis));
        }
        return 0;
      } else {
        // A positive error code returns at once. minMaxVal may already have been partly written by
        // then.
        err = evaluateTerms(newMathTerm, opLst, minMaxVal, minOrMaxFlg, true, ssdModelUtils);
        if (err > 0) {
          return err;
        }
      }
    } else {
      err = evaluateTerms(newMathTerm, opLst, minMaxVal, minOrMaxFlg, true, ssdModelUtils);
      if (err > 0) {
        return err;
      }
    }
    // Axis clamping applies only to the X and Y axes, and never when isCmparSign is set.
    if (!axis.equals(Axis.Z)) {
      if (!isCmparSign) {
        checkValueWithAxsLimits(opLst, minMaxVal, calDataPhy, axis, charFor, ssdModelUtils);
      }
    }
    // VAL_BLK characteristics, and X axes whose description has attribute 2, return here without
    // the hard-bound checks.
    if (charFor.getType().equalsIgnoreCase("VAL_BLK")) {
      return err;
    }
    if (axsDesc != null && axsDesc.getAttribute() == 2 && axis.equals(Axis.X)) {
      return err;
    }
    // checkBounds gets a one-element list so it can rewrite the operator. The result is copied
    // back into opLst, which must hold at least two operators here.
    List<Operator> tmpOpLst = new ArrayList<>();
    tmpOp = opLst.get(0);
    tmpOpLst.add(tmpOp);
    minMaxVal[0] = checkBounds(minMaxVal[0], tmpOpLst, charFor, axis, ruleValModel, comptype,
        true, ssdModelUtils);
    opLst.remove(0);
    opLst.add(0, tmpOpLst.get(0));
    tmpOp = opLst.get(1);
    // An NE second operator leaves minMaxVal[1] and its operator untouched.
    if (!tmpOp.equals(Operator.NE)) {
      // The upper operator is inserted at index 0 because checkBounds reads and rewrites only the
      // first entry.
      tmpOpLst.add(0, tmpOp);
      minMaxVal[1] = checkBounds(minMaxVal[1], tmpOpLst, charFor, axis, ruleValModel, comptype,
          false, ssdModelUtils);
      opLst.remove(1);
      opLst.add(1, tmpOpLst.get(0));
    }
    return err;
  }

  /**
   * An X or Y axis of a curve or map uses its own compu method. If it has no reference and its
   * conversion is "NO_COMPU_METHOD", the characteristic's method is used instead. The Z axis,
   * AXIS_PTS and VAL_BLK use the characteristic's method. Any other case gives 0, and checkBounds
   * then returns 0.
   */
  private byte getCompuMethodType(Characteristic charFor, Axis axis, AxisDescription axsDesc) {
    byte comptype = 0;
    if ((axis.equals(Axis.X) || axis.equals(Axis.Y)) && !charFor.getType()
        .equalsIgnoreCase("AXIS_PTS") && !charFor.getType().equalsIgnoreCase("VAL_BLK")) {
      if (axsDesc.getCompuMethodRef() == null && axsDesc.getConversion()
          .equalsIgnoreCase("NO_COMPU_METHOD")) {
        comptype = charFor.getCompuMethodRef().getConversionType();
      } else {
        comptype = axsDesc.getCompuMethodRef().getConversionType();
      }
    } else if (axis.equals(Axis.Z) || charFor.getType().equalsIgnoreCase("AXIS_PTS")
        || charFor.getType().equalsIgnoreCase("VAL_BLK")) {
      comptype = charFor.getCompuMethodRef().getConversionType();
    }
    return comptype;
  }

  /**
   * Replaces string elements of the term in place with numbers. The verbal table is tried first,
   * then the SSD constants. Quotes are stripped first. "ALL" and strings accepted by
   * checkForValidA2LValue stay as they are.
   */
  private MathTerm getValueForVerbData(MathTerm term, Axis axisName, Characteristic characteristic,
      SSDModelUtils ssdModelUtils) {
    Map<Integer, SSDNumber> repValMap = new HashMap<>();
    AxisDescription axisDes = getAxisDescription(axisName, characteristic);
    CompuVtab vTabObj = getCompuVtab(characteristic, axisDes);
    // Replacements are collected here and applied after the loop. Changing the list while
    // iterating it would throw ConcurrentModificationException.
    for (IMathTermElement element : term.getMathElement()) {
      if (element instanceof SSDString) {
        String str = ((SSDString) element).getStrVal();
        if (str.contains("\"")) {
          str = str.replace("\"", "");
        }
        if (!ssdModelUtils.checkForValidA2LValue(str) && !"ALL".equalsIgnoreCase(str)) {
          double iVal = ssdModelUtils.getIntValForVerbalValues(vTabObj, str.trim());
          // A lookup result equal to -12345.678910111214 means the table gave no value, and the
          // string is then looked up as a constant.
          if (SSDMathUtils.isNotEqual(iVal, -12345.678910111214)) {
            SSDNumber num = new SSDNumber();
            num.setNumber(iVal);
            repValMap.put(term.getMathElement().indexOf(element), num);
          } else if (!"ALL".equalsIgnoreCase(str)) {
            List<Constant> constList = (List) ssdModelUtils.getSsdFileInstance().getConstants().get(str);
            if (constList != null) {
              // The last Constant stored under the name is used. If it is not a ConstValue, the
              // string stays in the term.
              Constant constObj = constList.get(constList.size() - 1);
              if (constObj instanceof ConstValue) {
                double dVal = ((ConstValue) constObj).getConstValue();
                SSDNumber num = new SSDNumber();
                num.setNumber(dVal);
                repValMap.put(term.getMathElement().indexOf(element), num);
              }
            }
          }
        }
      }
    }
    if (!repValMap.isEmpty()) {
      for (Map.Entry<Integer, SSDNumber> entry : repValMap.entrySet()) {
        int key = entry.getKey();
        // Remove and add at the same index keep the list size, so the other stored indices stay
        // valid.
        term.getMathElement().remove(key);
        term.getMathElement().add(key, entry.getValue());
      }
      return term;
    }
    return term;
  }

  /**
   * Curves give only an X description, maps give X or Y. Anything else returns null, which makes
   * getCompuVtab use the characteristic's own method.
   */
  private AxisDescription getAxisDescription(Axis axisName, Characteristic characteristic) {
    AxisDescription axisDes = null;
    if (characteristic instanceof CharacteristicCurve) {
      if (axisName.equals(Axis.X)) {
        axisDes = ((CharacteristicCurve) characteristic).getAxisDescriptionX();
      }
    } else if (characteristic instanceof CharacteristicMap) {
      if (axisName.equals(Axis.X)) {
        axisDes = ((CharacteristicMap) characteristic).getAxisDescriptionX();
      } else if (axisName.equals(Axis.Y)) {
        axisDes = ((CharacteristicMap) characteristic).getAxisDescriptionY();
      }
    }
    return axisDes;
  }

  /**
   * The conversion must be a CompuMethodTable whose table is a CompuVtab. Otherwise the casts
   * throw ClassCastException.
   */
  private CompuVtab getCompuVtab(Characteristic charObj, AxisDescription axisDes) {
    CompuVtab vTabObj;
    if (axisDes != null) {
      vTabObj =
          (CompuVtab) (Object) ((CompuMethodTable) (Object) axisDes.getCompuMethodRef().getConversion()).getCompuTabRef();
    } else {
      vTabObj =
          (CompuVtab) (Object) ((CompuMethodTable) (Object) charObj.getCompuMethodRef().getConversion()).getCompuTabRef();
    }
    return vTabObj;
  }

  /**
   * This method evaluates terms and gets their minimum and maximum values.
   *
   * @param term         {@link MathTerm}
   * @param op           {@link Operator}
   * @param minMaxVal    double[]
   * @param exchangeFlag int {@link Integer}
   * @param isRemBrac    {@link Boolean}
   */
  public int evaluateTerms(MathTerm term, List<Operator> op, double[] minMaxVal, int exchangeFlag,
      boolean isRemBrac, SSDModelUtils ssdModelUtils) {
    // With &&, the left part yields minMaxVal[0] and the right part minMaxVal[1]. Without it, both
    // get the single value and the operators are set from exchangeFlag. minMaxVal[2], if present,
    // is set to 1 or 0 to record which case applied.
    MathTerm minTerm = new MathTerm(ssdModelUtils);
    MathTerm maxTerm = new MathTerm(ssdModelUtils);
    if (splitTermsForANDOP(term, minTerm, maxTerm, op, isRemBrac, ssdModelUtils)) {
      MathTerm tmpTerm = ssdModelUtils.setNewTermData(minTerm);
      minTerm = ssdModelUtils.replaceValidConstant(minTerm);
      minMaxVal[0] = minTerm.evaluate();
      minTerm = tmpTerm;

      tmpTerm = ssdModelUtils.setNewTermData(maxTerm);
      maxTerm = ssdModelUtils.replaceValidConstant(maxTerm);
      minMaxVal[1] = maxTerm.evaluate();
      maxTerm = tmpTerm;

      // A result equal to -12345.678910111214 sets eval error 3 and returns 832.
      if (SSDMathUtils.isEquals(minMaxVal[0], -12345.678910111214)) {
        ssdModelUtils.setEvalErr(3);
        return 832;
      }
      if (SSDMathUtils.isEquals(minMaxVal[1], -12345.678910111214)) {
        ssdModelUtils.setEvalErr(3);
        return 832;
      }
      // exchangeMinMaxValue returns 0, 2368 or 2432, so every non-zero result is passed on.
      int err = exchangeMinMaxValue(op, minMaxVal);
      if (err > 1) {
        return err;
      }
      if (minMaxVal.length > 2) {
        minMaxVal[2] = 1;
      }
    } else {
      MathTerm tmpTerm = ssdModelUtils.setNewTermData(minTerm);
      minTerm = ssdModelUtils.replaceValidConstant(minTerm);
      minMaxVal[0] = minMaxVal[1] = minTerm.evaluate();
      if (SSDMathUtils.isEquals(minMaxVal[0], -12345.678910111214)) {
        ssdModelUtils.setEvalErr(3);
        return 832;
      }
      minTerm = tmpTerm;
      ssdModelUtils.setOperator(op, exchangeFlag);
      if (minMaxVal.length > 2) {
        minMaxVal[2] = 0;
      }
    }
    return 0;
  }

  /**
   * If the first operator is LT/LE and the second GT/GE/NE with d[0] > d[1], values and operators
   * are swapped together. Example: "<= 10 && >= 2" gives {10, 2} with LE, GE, which becomes {2,
   * 10} with GE, LE and returns 0. If the values are still reversed afterwards, 2432 is returned.
   * If the operators still point the wrong way, 2368 is returned.
   */
  private int exchangeMinMaxValue(List<Operator> op, double[] d) {
    double tmp;
    Operator tmpOpMin;
    Operator tmpOpMax;
    if (op.get(0).equals(Operator.LT) || op.get(0).equals(Operator.LE)) {
      if (op.get(1).equals(Operator.GT) || op.get(1).equals(Operator.GE) || op.get(1)
          .equals(Operator.NE)) {
        if (d[0] > d[1]) {
          tmp = d[0];
          d[0] = d[1];
          d[1] = tmp;
          tmpOpMin = op.get(0);
          tmpOpMax = op.get(1);
          op.remove(0);
          op.remove(0);
          op.add(0, tmpOpMax);
          op.add(1, tmpOpMin);
        }
      }
    }
    if (d[0] > d[1]) {
      return 2432;
    }
    if (op.get(0).equals(Operator.LT) || op.get(0).equals(Operator.LE)) {
      return 2368;
    }
    if (op.get(1).equals(Operator.GT) || op.get(1).equals(Operator.GE) || op.get(1)
        .equals(Operator.NE)) {
      return 2368;
    }
    return 0;
  }

  /**
   * The axis counts as descending only when its last point is below its first. Equal end points
   * count as ascending.
   */
  private void checkValueWithAxsLimits(List<Operator> opLst, double[] minAndMaxVal,
      CalDataPhy calDataObj, Axis axis, Characteristic charObj, SSDModelUtils ssdModelUtils) {
    int trend = 1;
    double[] minMaxAxsPts = getAxisPoints(calDataObj, axis, charObj, ssdModelUtils);
    if (minMaxAxsPts[1] < minMaxAxsPts[0]) {
      trend = -1;
    }
    if (trend == 1) {
      checkValForPositiveTrend(minMaxAxsPts, minAndMaxVal, opLst);
    } else if (trend == -1) {
      checkValForNegativeTrend(minMaxAxsPts, minAndMaxVal, opLst);
    }
  }

  /**
   * This method checks if the limits are within its bounds
   *
   * @param minOrMaxValue1 double min,max value of limit
   * @param op             List of {@link Operator}
   * @param charFor        {@link Characteristic}
   * @param axsFor         {@link Axis}
   * @param ruleValModel   {@link RuleValueModel}
   * @param comptype       byte
   * @param isLowerLimit   {@link boolean}
   * @return minVal of the limit
   */
  public double checkBounds(double minOrMaxValue1, List<Operator> op, Characteristic charFor,
      Axis axsFor, RuleValueModel ruleValModel, byte comptype, boolean isLowerLimit,
      SSDModelUtils ssdModelUtils) {
    // Types 4 and 5 share one check, and 1 and 2 pass their type on. Any other type returns 0, not
    // the input value.
    switch (comptype) {
      case 6:
        return checkBndsForLinear(minOrMaxValue1, op, charFor, axsFor, ruleValModel, isLowerLimit,
            ssdModelUtils.getWarnMap());
      case 4:
      case 5:
        return checkBndsForRATFunc(minOrMaxValue1, op, charFor, axsFor, ruleValModel, isLowerLimit,
            ssdModelUtils.getWarnMap());
      case 1:
        return checkBndsForTabIntp(minOrMaxValue1, op, charFor, (byte) 1, axsFor,
            ruleValModel, isLowerLimit, ssdModelUtils);
      case 2:
        return checkBndsForTabIntp(minOrMaxValue1, op, charFor, (byte) 2, axsFor,
            ruleValModel, isLowerLimit, ssdModelUtils);
      case 3:
        return checkBndsForTABVERB(minOrMaxValue1, op, charFor, axsFor, ruleValModel, isLowerLimit,
            ssdModelUtils);
      default:
        return 0;
    }
  }

  /**
   * This method checks if "&&" is present in a math term and splits it into two math terms.
   *
   * @param term      {@link MathTerm}
   * @param minTerm   {@link MathTerm}
   * @param maxTerm   {@link MathTerm}
   * @param op        List of {@link Operator}
   * @param isRemBrac {@link Boolean}
   * @return splitTerm boolean
   */
  public boolean splitTermsForANDOP(MathTerm term, MathTerm minTerm, MathTerm maxTerm,
      List<Operator> op, boolean isRemBrac, SSDModelUtils modelUtlInst) {
    // Elements before the first && go to minTerm and all later ones to maxTerm. The LOGAND element
    // itself is dropped.
    boolean isLogicalAndOp = false;
    for (IMathTermElement element : term.getMathElement()) {
      if (element instanceof SSDOperator) {
        if (((SSDOperator) element).getOp().equals(Operator.LOGAND)) {
          isLogicalAndOp = true;
          continue;
        }
      } else if (element instanceof SSDString) {
        SSDString ssdStr = (SSDString) element;
        // A string such as "&&<=" becomes the operator it carries (LE) in maxTerm. Other text
        // after && leaves that operator unset.
        if (ssdStr.getStrVal().startsWith("&&")) {
          String str = ssdStr.getStrVal();
          str = str.replace("&&", "");
          isLogicalAndOp = true;
          SSDOperator op1 = new SSDOperator();
          if ("<=".equalsIgnoreCase(str)) {
            op1.setOp(Operator.LE);
          } else if (">=".equalsIgnoreCase(str)) {
            op1.setOp(Operator.GE);
          } else if (">".equalsIgnoreCase(str)) {
            op1.setOp(Operator.GT);
          } else if ("<".equalsIgnoreCase(str)) {
            op1.setOp(Operator.LT);
          }
          maxTerm.addElement(op1);
          continue;
        }
      }
      if (!isLogicalAndOp) {
        minTerm.addElement(element);
      } else {
        maxTerm.addElement(element);
      }
    }
    if (!minTerm.getMathElement().isEmpty()) {
      op = modelUtlInst.getOpList(minTerm, op, isRemBrac, true);
    }
    if (isLogicalAndOp && !maxTerm.getMathElement().isEmpty()) {
      op = modelUtlInst.getOpList(maxTerm, op, isRemBrac, false);
    }
    return isLogicalAndOp;
  }

  /**
   * This method gets the values of minimum and maximum axis points.
   *
   * @param calDataPhy {@link CalDataPhy}
   * @param axis       {@link Axis}
   * @return Array of double containing the limits
   */
  public double[] getAxisPoints(CalDataPhy calDataPhy, Axis axis, Characteristic cha,
      SSDModelUtils ssdModelUtils) {
    // Returns the first and last axis values, not a sorted pair. Non-numeric values are converted
    // through the axis verbal table. Without a CalDataAxis, a VAL_BLK takes column 0 of its first
    // and last rows, and anything else gives {0, 0}.
    AtomicValuePhy minAxsPt, maxAxsPt;
    double[] minMaxAxsPts = new double[2];
    CalDataAxis calaxis = getCalDataAxis(calDataPhy, axis);
    if (calaxis != null) {
      minAxsPt = calaxis.getMinAxisValue();
      maxAxsPt = calaxis.getMaxAxisValue();
      try {
        minMaxAxsPts[0] = Double.parseDouble(minAxsPt.getSValue());
        minMaxAxsPts[1] = Double.parseDouble(maxAxsPt.getSValue());
      } catch (NumberFormatException exe) {
        AxisDescription axsDesc = getAxsDesc(cha, axis);
        CompuMethodTable conversion =
            (CompuMethodTable) (Object) axsDesc.getCompuMethodRef().getConversion();
        if ((Object) conversion.getCompuTabRef() instanceof CompuVTabRange) {
          CompuVTabRange vTabRangeObj = (CompuVTabRange) (Object) conversion.getCompuTabRef();
          minMaxAxsPts[0] = vTabRangeObj.toInt(minAxsPt.getSValue());
          minMaxAxsPts[1] = vTabRangeObj.toInt(maxAxsPt.getSValue());
        } else {
          CompuVtab vTabObj = (CompuVtab) (Object) conversion.getCompuTabRef();
          minMaxAxsPts[0] = vTabObj.toInt(minAxsPt.getSValue());
          minMaxAxsPts[1] = vTabObj.toInt(maxAxsPt.getSValue());
        }
      }
    } else {
      if (calDataPhy instanceof CalDataPhyValBlk) {
        CalDataPhyValBlk calObj = (CalDataPhyValBlk) calDataPhy;
        double[][] vblkValues = ssdModelUtils.createVblkArray(cha, calObj);
        minMaxAxsPts[0] = vblkValues[0][0];
        minMaxAxsPts[1] = vblkValues[vblkValues.length - 1][0];
      }
    }
    return minMaxAxsPts;
  }

  /**
   * This method is used to compare limit and axis values for positive trend.
   *
   * @param minMaxAxsPts values of min and max axis points
   * @param minMaxValue  values of min and max limits
   * @param opLst        List of {@link Operator}
   */
  public void checkValForPositiveTrend(double[] minMaxAxsPts, double[] minMaxValue,
      List<Operator> opLst) {
    // Ascending axis: a lower limit at or above the largest point is clamped to it, and GT becomes
    // EQ. Example: points 0..100 with "> 150" becomes "== 100".
    if (opLst.get(0).equals(Operator.GE) || opLst.get(0).equals(Operator.GT)) {
      if (minMaxValue[0] >= minMaxAxsPts[1]) {
        minMaxValue[0] = minMaxAxsPts[1];
        if (opLst.get(0).equals(Operator.GT)) {
          //to check if it is equals to minval or maxval because of > sign
          opLst.remove(0);
          opLst.add(0, Operator.EQ);
        }
      }
    }
    // A first LE/LT limit at or below the smallest point is clamped to it, and LT becomes EQ.
    if (opLst.get(0).equals(Operator.LE) || opLst.get(0).equals(Operator.LT)) {
      if (minMaxValue[0] <= minMaxAxsPts[0]) {
        minMaxValue[0] = minMaxAxsPts[0];
        if (opLst.get(0).equals(Operator.LT)) {
          //to check if it is equals to minval or maxval because of < sign
          opLst.remove(0);
          opLst.add(0, Operator.EQ);
        }
      }
    }
    // The same clamping to the smallest point applies to a second LE/LT operator.
    if (opLst.get(1).equals(Operator.LE) || opLst.get(1).equals(Operator.LT)) {
      if (minMaxValue[1] <= minMaxAxsPts[0]) {
        minMaxValue[1] = minMaxAxsPts[0];
        if (opLst.get(1).equals(Operator.LT)) {
          //to check if it is equals to minval or maxval because of < sign
          opLst.remove(1);
          opLst.add(1, Operator.EQ);
        }
      }
    }
  }

  /**
   * This method is used to compare limit and axis values for negative trend.
   *
   * @param minMaxAxsPts values of min and max axis points
   * @param minMaxValue  values of min and max limits
   * @param opLst        List of {@link Operator}
   */
  public void checkValForNegativeTrend(double[] minMaxAxsPts, double[] minMaxValue,
      List<Operator> opLst) {
    // Descending axis: index 0 holds the largest point. A GE/GT lower limit at or above it sets
    // both limits to that point. This is skipped when the second operator is NE.
    if (opLst.get(0).equals(Operator.GE) || opLst.get(0).equals(Operator.GT)) {
      if (!opLst.get(1).equals(Operator.NE)) {
        if (minMaxValue[0] >= minMaxAxsPts[0]) {
          minMaxValue[0] = minMaxValue[1] = minMaxAxsPts[0];
          if (opLst.get(0).equals(Operator.GT)) {
            opLst.remove(0);
            opLst.add(0, Operator.EQ);
          }
        }
      }
    }
    // LE/LT limits at or below the smallest point, index 1, are clamped to it, and LT becomes EQ.
    if (opLst.get(0).equals(Operator.LE) || opLst.get(0).equals(Operator.LT)) {
      if (minMaxValue[0] <= minMaxAxsPts[1]) {
        minMaxValue[0] = minMaxAxsPts[1];
        if (opLst.get(0).equals(Operator.LT)) {
          opLst.remove(0);
          opLst.add(0, Operator.EQ);
        }
      }
    }
    if (opLst.get(1).equals(Operator.LE) || opLst.get(1).equals(Operator.LT)) {
      if (minMaxValue[1] <= minMaxAxsPts[1]) {
        minMaxValue[1] = minMaxAxsPts[1];
        if (opLst.get(1).equals(Operator.LT)) {
          opLst.remove(1);
          opLst.add(1, Operator.EQ);
        }
      }
    }
  }
}
