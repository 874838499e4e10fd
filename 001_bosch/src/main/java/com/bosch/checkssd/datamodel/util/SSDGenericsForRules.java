/*
 * Turns the limit expressions of SSD check rules into numeric bounds for one calibration label,
 * and reshapes calibration data so that two labels can be compared point by point. evaluateLimits
 * is the entry point for limits: it replaces verbal words, splits an && range through
 * evaluateTerms, pulls the values onto the axis range, and then lets checkBounds choose a routine
 * for the conversion type. That routine clamps the value to the hard raw-value range and snaps it
 * onto a representable step through phys2Int and int2Phy. For comparisons, getNewAxis merges the
 * axis points of both labels, and getReorgFieldAxis then enlarges and interpolates the compared
 * data onto those points, keeping the working object in genericCalObj between axis passes.
 * Warnings go to the label's list in the SSDModelUtils warning map, to the variable's own list, or
 * to the RuleValueModel flags.
 */
package com.bosch.checkssd.datamodel.util;

import com.bosch.calmodel.a2ldata.module.axis.AxisDescription;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodFormula;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodIdenticalFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodLinearFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuTab;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.compute.ConversionType;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValue;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecLayoutPar;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout;
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.constant.ConstValue;
import com.bosch.checkssd.datamodel.constant.Constant;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDNumber;
import com.bosch.checkssd.datamodel.mathterm.SSDOperator;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.rule.RuleValueModel;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

/**
 * The only instance state is genericCalObj, which getReorgFieldAxis sets and buildFieldAxis
 * replaces on each axis pass. Every other method works on its arguments and on the objects they
 * reference, and many of them change those objects in place: operator lists, limit arrays and
 * warning lists.
 */
public class SSDGenericsForRules {

  private static final String LIMIT = "limit ";
  private static final String IS_SET_TO_UPPER_HARD_BOUND = " is set to upper hard bound ";
  private static final String IS_SET_TO_LOWER_HARD_BOUND = " is set to lower hard bound ";
  private static final String AXIS_LIMIT = " axis limit ";
  private static final String AXIS_BOUND = " axis bound ";
  /**
   * Working calibration object of getReorgFieldAxis. It is set to the compared data before the
   * first axis pass and replaced by buildFieldAxis after each pass, so a Y pass starts from the
   * object the X pass produced, including any enlarged axis.
   */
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
    // Results flow back through the arrays and lists passed in: minMaxVal[0] and [1] receive the
    // lower and upper limit, and opLst their two operators. The return value is 0 or an error code
    // such as 832 from evaluateTerms.
    MathTerm newMathTerm = mathTerm;
    Operator tmpOp;
    double[] extremePoints;
    int err;
    // axsDesc is null for the Z axis and for labels that are neither curves nor maps;
    // getCompuMethodType then reads the label's own conversion.
    AxisDescription axsDesc = getAxsDesc(charFor, axis);
    byte comptype = getCompuMethodType(charFor, axis, axsDesc);
    // Type 3 is the verbal table case (see createMap). Words in the term are replaced by their
    // internal numbers first, so evaluateTerms later works only with numbers.
    if (comptype == 3) {
      newMathTerm = getValueForVerbData(newMathTerm, axis, charFor, ssdModelUtils);
    }
    // A leading string ALL selects the whole range. GE and LE are appended, the bounds come from
    // cmpUpLims or from the minimum and maximum axis points, and getNormValForFileFormat snaps
    // them only for rational conversions. The early return skips axis clipping and hard bounds.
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
        // Any positive result of evaluateTerms ends the evaluation with the arrays partly filled:
        // 832 for a term that cannot be evaluated, or 2432 or 2368 from exchangeMinMaxValue.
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
    // Limits for an X or Y axis are pulled onto the axis range unless the rule is a comparison
    // sign. Z limits go straight to the hard-bound step.
    if (!axis.equals(Axis.Z)) {
      if (!isCmparSign) {
        checkValueWithAxsLimits(opLst, minMaxVal, calDataPhy, axis, charFor, ssdModelUtils);
      }
    }
    // Value blocks stop after the axis check, so their limits are never moved onto raw steps.
    if (charFor.getType().equalsIgnoreCase("VAL_BLK")) {
      return err;
    }
    // An X axis whose description attribute is 2 also keeps its limits as they are.
    // createMapForRatLinFunc and getNewAxis likewise skip normalisation for attribute 2.
    if (axsDesc != null && axsDesc.getAttribute() == 2 && axis.equals(Axis.X)) {
      return err;
    }
    // checkBounds reads and may rewrite only the first entry of its operator list. The lower limit
    // therefore goes in with a one-entry list, and the operator that comes back (for example GE in
    // place of GT after a hard-bound clamp) is put back at index 0.
    List<Operator> tmpOpLst = new ArrayList<>();
    tmpOp = opLst.get(0);
    tmpOpLst.add(tmpOp);
    minMaxVal[0] = checkBounds(minMaxVal[0], tmpOpLst, charFor, axis, ruleValModel, comptype,
        true, ssdModelUtils);
    opLst.remove(0);
    opLst.add(0, tmpOpLst.get(0));
    // An NE upper operator leaves the upper value without bound checking.
    tmpOp = opLst.get(1);
    if (!tmpOp.equals(Operator.NE)) {
      // The list is reset to the upper operator alone because checkBounds reads and rewrites only
      // the first entry.
      tmpOpLst.clear();
      tmpOpLst.add(tmpOp);
      minMaxVal[1] = checkBounds(minMaxVal[1], tmpOpLst, charFor, axis, ruleValModel, comptype,
          false, ssdModelUtils);
      opLst.remove(1);
      opLst.add(1, tmpOpLst.get(0));
    }
    return err;
  }

  /**
   * Picks the conversion type for the axis. X and Y of curves and maps use the axis description's
   * method, falling back to the label's method when the description has none and names
   * NO_COMPU_METHOD. Z, AXIS_PTS and VAL_BLK use the label's method. An axis outside both branches
   * gives 0, which checkBounds returns unchanged.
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
   * Replaces each string element that is neither a valid A2L value nor ALL with a number. The
   * first source is its internal value in the verbal table; when that lookup returns DBL_DEF_VAL,
   * the value of an SSD constant of that name is used. Strings resolved by neither stay as they
   * are.
   */
  private MathTerm getValueForVerbData(MathTerm term, Axis axisName, Characteristic characteristic,
      SSDModelUtils ssdModelUtils) {
    // Replacements are gathered by index and applied after the loop, because removing and adding
    // elements of the same list inside the for-each would disturb its iteration.
    Map<Integer, SSDNumber> repValMap = new HashMap<>();
    AxisDescription axisDes = getAxisDescription(axisName, characteristic);
    CompuVtab vTabObj = getCompuVtab(characteristic, axisDes);
    for (IMathTermElement element : term.getMathElement()) {
      if (element instanceof SSDString) {
        String str = ((SSDString) element).getStrVal();
        // Quotes are dropped, so a quoted word matches the same table entry or constant as the
        // bare word.
        if (str.contains("\"")) {
          str = str.replace("\"", "");
        }
        if (!ssdModelUtils.checkForValidA2LValue(str) && !"ALL".equalsIgnoreCase(str)) {
          double iVal = ssdModelUtils.getIntValForVerbalValues(vTabObj, str.trim());
          if (SSDMathUtils.isNotEqual(iVal, SSDDataConstants.DBL_DEF_VAL)) {
            SSDNumber num = new SSDNumber();
            num.setNumber(iVal);
            repValMap.put(term.getMathElement().indexOf(element), num);
          } else if (!"ALL".equalsIgnoreCase(str)) {
            // When a constant name has several definitions in the SSD file, the last one in the
            // list is used. Only ConstValue entries yield a number.
            List<Constant> constList = (List) ssdModelUtils.getSsdFileInstance().getConstants().get(str);
            if (constList != null) {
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
      // Each stored index is replaced in place by a remove and an add at the same position, so the
      // term keeps its length and element order.
      for (Map.Entry<Integer, SSDNumber> entry : repValMap.entrySet()) {
        int key = entry.getKey();
        term.getMathElement().remove(key);
        term.getMathElement().add(key, entry.getValue());
      }
      return term;
    }
    return term;
  }

  /**
   * Same lookup as getAxsDesc, without its null-axis guard. It returns the X description of a
   * curve and the X or Y description of a map; every other case gives null, which makes
   * getCompuVtab use the label's own table.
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
   * Both paths cast to a table conversion, so this method is only reached for verbal conversions
   * (comptype 3 in evaluateLimits). Any other conversion class would raise ClassCastException.
   */
  private CompuVtab getCompuVtab(Characteristic charObj, AxisDescription axisDes) {
    CompuVtab vTabObj;
    if (axisDes != null && axisDes.getCompuMethodRef() != null) {
      vTabObj =
          (CompuVtab) ((CompuMethodTable) axisDes.getCompuMethodRef().getConversion()).getCompuTabRef();
    } else {
      vTabObj =
          (CompuVtab) ((CompuMethodTable) charObj.getCompuMethodRef().getConversion()).getCompuTabRef();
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
    // With an && the term yields two values: the part before it becomes minMaxVal[0] and the part
    // after it minMaxVal[1]. Without one, the whole term gives both slots the same value, and
    // setOperator chooses the operator from exchangeFlag.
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

      // evaluate returns DBL_DEF_VAL when a term cannot be computed. In that case evaluation error
      // 3 is recorded and 832 is returned before the value is used further.
      if (SSDMathUtils.isEquals(minMaxVal[0], SSDDataConstants.DBL_DEF_VAL)) {
        ssdModelUtils.setEvalErr(3);
        return 832;
      }
      if (SSDMathUtils.isEquals(minMaxVal[1], SSDDataConstants.DBL_DEF_VAL)) {
        ssdModelUtils.setEvalErr(3);
        return 832;
      }
      // exchangeMinMaxValue may swap both values and both operators so that the smaller value
      // comes first. Every code it returns other than 0 is above 1 and is passed on.
      int err = exchangeMinMaxValue(op, minMaxVal);
      if (err > 1) {
        return err;
      }
      // A third slot, when the caller supplies one, records the form: 1 for a two-sided && range,
      // 0 for a single comparison.
      if (minMaxVal.length > 2) {
        minMaxVal[2] = 1;
      }
    } else {
      MathTerm tmpTerm = ssdModelUtils.setNewTermData(minTerm);
      minTerm = ssdModelUtils.replaceValidConstant(minTerm);
      minMaxVal[0] = minMaxVal[1] = minTerm.evaluate();
      if (SSDMathUtils.isEquals(minMaxVal[0], SSDDataConstants.DBL_DEF_VAL)) {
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
   * Puts a two-part range into lower-then-upper order and checks it. Example: operators [LT, GT]
   * with values [10, 2] are both swapped, giving [2, 10] with [GT, LT]. Values [2, 10] with [LT,
   * GT] are not swapped, and the LT left in front returns 2368. 2432 means the lower value still
   * exceeds the upper one.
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
    // The order check runs after any swap, so only pairs that are still descending return 2432,
    // for example GE 8 with LE 3.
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
   * getAxisPoints puts the value of getMinAxisValue in [0] and of getMaxAxisValue in [1]. When [1]
   * is smaller the axis counts as falling; equal values count as rising.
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
    // Types 4 and 5 share one check, and 1 and 2 pass their type on. IDENTICAL moves a strict
    // limit to the next raw value. Any other type (NO_COMPU_METHOD) has no bounds to convert and
    // returns the input value.
    switch (comptype) {
      case 7:
        return getNormalizedValForIdenticalType(minOrMaxValue1, getDataType(charFor, axsFor), op.get(0));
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
        return minOrMaxValue1;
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
    // Elements before the first LOGAND operator go to minTerm and all later ones to maxTerm; the
    // operator itself is not copied. A string token starting with && is both the split marker and
    // the upper comparison: "&&<=" becomes an LE operator at the front of maxTerm.
    boolean isLogicalAndOp = false;
    for (IMathTermElement element : term.getMathElement()) {
      if (element instanceof SSDOperator) {
        if (((SSDOperator) element).getOp().equals(Operator.LOGAND)) {
          isLogicalAndOp = true;
          continue;
        }
      } else if (element instanceof SSDString) {
        SSDString ssdStr = (SSDString) element;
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
          // Text after && that is none of <=, >=, > or < still adds an SSDOperator, with no
          // operator set.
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
    // The reassignments of op only change the local parameter, so the caller sees only what
    // getOpList does to the list it was given. evaluateTerms reads index 0 as the lower operator
    // and index 1 as the upper one.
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
    // Returns the {first, last} limits of the axis. Numeric axis values are parsed from their
    // strings, and text values are turned into numbers through the verbal table of the axis
    // description, either a range table or a plain one. Value blocks take the first entry of their
    // first and last rows from createVblkArray; any other data gives {0, 0}.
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
            (CompuMethodTable) axsDesc.getCompuMethodRef().getConversion();
        if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
          CompuVTabRange vTabRangeObj = (CompuVTabRange) conversion.getCompuTabRef();
          minMaxAxsPts[0] = vTabRangeObj.toInt(minAxsPt.getSValue());
          minMaxAxsPts[1] = vTabRangeObj.toInt(maxAxsPt.getSValue());
        } else {
          CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();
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
    // For a rising axis [lo, hi], a lower GE or GT limit at or above hi is set to hi, and GT turns
    // into EQ so the single last point can still match. Example with axis 0..100: "> 120" becomes
    // "= 100", while ">= 120" becomes ">= 100".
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
    // A lower LE or LT limit at or below lo is set to lo, with LT becoming EQ. A limit inside the
    // range is not touched here.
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
    // Only the LE or LT case of the upper operator is handled; an upper GE, GT or NE keeps its
    // value.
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
    // For a falling axis, minMaxAxsPts[0] is the larger point. A lower GE or GT at or above it
    // sets both limits to that point, unless the upper operator is NE.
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
    // Lower or upper LE and LT limits at or below the smaller point, minMaxAxsPts[1], are moved to
    // it, with LT becoming EQ.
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
	
	/**
	 * this method will return bound values of a axis in double array,limValues and axpoints may have more than two values
	 * as X,Y and Z axis may have different values and their paired rule operator. So it needs to be decided on the basis
	 * of trend and lower or upper.
	 * @param trend
	 * @param limValues
	 * @param axspoints
	 * @param opList
	 * @param axis
	 * @return
	 */
	public double []reduceBounds(int trend,double []limValues,double axspoints[],List<Operator>opList,Axis axis,
			Characteristic lblChar,A2LVariable variable,SSDModelUtils modUtilInst){
		// Clips the limits of a non-map label to its axis range and records a warning of the form
		// "lower X- axis limit ... is limited to lower X- axis bound ...". Map labels return their
		// limits unchanged. On a clipped side, a strict operator becomes inclusive.
		String axsStr="";
		String limit,axsPt,wrnMsg="";
		int adec,bdec;
		Integer factorials[];
		if(variable.isMapLabel())
			return limValues;

		if(axis.equals(Axis.X))
			axsStr="X-";
		else if(axis.equals(Axis.Y))
			axsStr="Y-";

		// getADecFactorial supplies two format numbers per axis. Index 0 feeds the field width
		// bdec and index 1 the decimals adec; 12 and 7 are used when either is missing.
		factorials=modUtilInst.getADecFactorial(lblChar,axis);
		//Default values if not available
		if(factorials[0]==null)
			factorials[0]=12;

		if(factorials[1]==null)
			factorials[1]=7;

		adec=factorials[1];
		bdec=factorials[0];
		if(trend==1){//if trend is rising
			if(limValues[0]<axspoints[0]){//reduce the lower bound with lower axis point
				// Each clipped side widens the field by 2 before formatting, and formatDouble
				// decides the decimals of each number separately, plus one. The "%-w.df" pattern
				// left-justifies the number in a field of width w with d decimals. Locale.US makes
				// the decimal separator a dot.
				bdec+=2;
				adec=SSDMathUtils.formatDouble(limValues[0], adec)+1;
				limit=String.format(Locale.US, "%-"+bdec+"."+adec+"f", limValues[0]);
				adec=SSDMathUtils.formatDouble(axspoints[0], adec)+1;
				axsPt=String.format(Locale.US, "%-"+bdec+"."+adec+"f", axspoints[0]);

				limValues[0]=axspoints[0];
				if(opList.get(0).equals(Operator.GT)){
					opList.remove(0);
					opList.add(0,Operator.GE);
				}
				else if(opList.get(0).equals(Operator.LT)){
					opList.remove(0);
					opList.add(0,Operator.LE);
				}
				wrnMsg="lower "+axsStr+" axis limit "+limit+" is limited to lower "+axsStr+" axis bound "+axsPt;
			}
			if(limValues[1]>axspoints[1]){//reduce the upper bound with upper axis point
				bdec+=2;
				adec=SSDMathUtils.formatDouble(limValues[1], adec)+1;
				limit=String.format(Locale.US,"%-"+bdec+"."+adec+"f", limValues[1]);
				adec=SSDMathUtils.formatDouble(axspoints[1], adec)+1;
				axsPt=String.format(Locale.US, "%-"+bdec+"."+adec+"f", axspoints[1]);
				limValues[1]=axspoints[1];
				if(opList.get(1).equals(Operator.GT)){
					opList.remove(1);
					opList.add(1,Operator.GE);
				}
				else if(opList.get(1).equals(Operator.LT)){
					opList.remove(1);
					opList.add(1,Operator.LE);
				}
				wrnMsg="upper "+axsStr+" axis limit "+limit+" is limited to upper "+axsStr+" axis bound "+axsPt;
			}
		}
		//if trend is falling

		else if(trend==-1){

			// On a falling axis, axspoints[1] holds the lowest point and axspoints[0] the highest,
			// so the comparisons use the opposite indices from the rising case.
			if(limValues[0]<axspoints[1]){//last point is lowest point in Fall trend
				bdec+=2;
				adec=SSDMathUtils.formatDouble(limValues[0], adec)+1;
				limit=String.format(Locale.US, "%-"+bdec+"."+adec+"f", limValues[0]);
				adec=SSDMathUtils.formatDouble(axspoints[1], adec)+1;
				axsPt=String.format(Locale.US, "%-"+bdec+"."+adec+"f", axspoints[1]);
				limValues[0]=axspoints[1];

				if(opList.get(0).equals(Operator.GT)){
					opList.remove(0);
					opList.add(0,Operator.GE);
				}
				else if(opList.get(0).equals(Operator.LT)){
					opList.remove(0);
					opList.add(0,Operator.LE);
				}
				wrnMsg="lower "+axsStr+" axis limit "+limit+" is limited to lower "+axsStr+" axis bound "+axsPt;
			}
			if(limValues[1]>axspoints[0]){
				bdec+=2;
				adec=SSDMathUtils.formatDouble(limValues[1], adec)+1;
				limit=String.format(Locale.US,"%-"+bdec+"."+adec+"f", limValues[1]);
				adec=SSDMathUtils.formatDouble(axspoints[0], adec)+1;
				axsPt=String.format(Locale.US, "%-"+bdec+"."+adec+"f", axspoints[0]);
				limValues[1]=axspoints[0];
				if(opList.get(1).equals(Operator.GT)){
					opList.remove(1);
					opList.add(1,Operator.GE);
				}
				else if(opList.get(1).equals(Operator.LT)){
					opList.remove(1);
					opList.add(1,Operator.LE);
				}
				wrnMsg="upper "+axsStr+" axis limit "+limit+" is limited to upper "+axsStr+" axis bound "+axsPt;
			}
		}
		// The message is added to the variable's own warning list only once, however often the
		// same clipping is evaluated.
		List<String> wrnList=variable.getWarnMsgList();
		if(!wrnMsg.isEmpty() && !wrnList.contains(wrnMsg))
			wrnList.add(wrnMsg);

		return limValues;
	}
	
	
	/**
	 * Makes the operator at index inclusive (GT to GE, LT to LE) and leaves every other operator
	 * as it is. The index must exist in the list.
	 */
	public void resetOp(int index,List<Operator> opList){
		if(opList.get(index).equals(Operator.GT))
		{
			opList.set(index,Operator.GE);
		}
		else if(opList.get(index).equals(Operator.LT))
		{
			opList.set(index,Operator.LE);
		}
	}
	
	/**
	 * Clamps a limit of a rational (type 4) or formula (type 5) conversion to the hard physical
	 * range, then snaps it onto a value an integer raw value can produce. For data types below 7,
	 * the range comes from the raw type limits, narrowed by any EXT limits, and a limit outside it
	 * is clamped with a warning. Types 7 and up, which int2Phy reads as IEEE floats, skip the
	 * range and are only snapped.
	 */
	private double checkBndsForRATFunc(double minMaxval,List<Operator> opList,Characteristic charObj,Axis axisObj,RuleValueModel model,boolean isLowerLimit,
			Map<String,List<String>> warnMap){
		Axis axis=axisObj;

		double minMaxvalue=minMaxval,minPhyVal=0.0,maxPhyVal=0.0,lowerExtLimit=0.0,upperExtLimit=0.0;
		CompuMethodRatFunc ratFunc = null;
		CompuMethodFormula formula=null;
		double[] binCoeff=null;
		Operator op;
		byte dataType;
		AxisDescription axsDesc=null;
		boolean isExtLimitExist=false;
		Axis tmpAxis=axis;
		op=opList.get(0);
		// AXIS_PTS labels keep their data type under the X axis entry, so the type is looked up as
		// X and the caller's axis is restored for the descriptor lookup.
		if(charObj instanceof AxisPts){
			axis=Axis.X;
		}
		dataType=getDataType(charObj,axis);
		axis=tmpAxis;

		if(!axis.equals(Axis.Z))
			axsDesc=getAxsDesc(charObj,axis);

		//conversion type 4 is a rational function, 5 a formula
		if(axsDesc!=null){
			if(axsDesc.getCompuMethodRef()==null && axsDesc.getConversion().equalsIgnoreCase("NO_COMPU_METHOD"))
			{
				if(charObj.getCompuMethodRef().getConversionType()==4)
				{
					ratFunc=charObj.getCompuMethodRef().getConversion();
				}else if(charObj.getCompuMethodRef().getConversionType()==5) {
					formula=charObj.getCompuMethodRef().getConversion();
				}
			}
			else
			{
				if(axsDesc.getCompuMethodRef().getConversionType()==4)
				{
					ratFunc=axsDesc.getCompuMethodRef().getConversion();
				}else if(axsDesc.getCompuMethodRef().getConversionType()==5) {
					formula=axsDesc.getCompuMethodRef().getConversion();
				}
			}
		}
		else
		{
			if(charObj.getCompuMethodRef().getConversionType()==4)
			{
				ratFunc=charObj.getCompuMethodRef().getConversion();
			}else if(charObj.getCompuMethodRef().getConversionType()==5) {
				formula=charObj.getCompuMethodRef().getConversion();

			}

		}
		// binCoeff holds the six coefficients of raw = (b0 p^2 + b1 p + b2) / (b3 p^2 + b4 p +
		// b5), the form used by phys2Int.
		if(ratFunc!=null)
			binCoeff=ratFunc.getBinCoeffs();
		//Hard bounds from the integer range of the data type
		if(dataType<7){
			Long intMinCal=getIntValForByte(dataType,1);
			Long intMaxCal=getIntValForByte(dataType,2);

			if(ratFunc!=null)
			{
				// int2Phy divides by b4*raw - b1, which is zero at raw = b1/b4, so the raw minimum
				// is moved just above |b1/b4|. A ratio of 2.5 gives 3, exactly 3 gives 4, and
				// anything below 1 gives 1.
				if(binCoeff!=null && SSDMathUtils.isNotEqual(binCoeff[4],0.0))
				{
					double absoluteValue=Math.abs(binCoeff[1]/binCoeff[4]);	
					if( absoluteValue>=0 && absoluteValue<1 ){
						intMinCal=1L;
					}else if(absoluteValue>=1){												
						if(SSDMathUtils.isEquals(absoluteValue,Math.ceil(absoluteValue)))
							intMinCal=((long)Math.ceil(absoluteValue))+1;							
						else
							intMinCal=(long)Math.ceil(absoluteValue);
					}
				}	
			}


			//Max and Min hard limit value is findout by applying conversion methods
			if(ratFunc!=null){
				minPhyVal=int2Phy(intMinCal,ratFunc.getBinCoeffs(),dataType);
				maxPhyVal=int2Phy(intMaxCal,ratFunc.getBinCoeffs(),dataType);	
			}
			else if(formula!=null)
			{
				minPhyVal=int2PhyForm(intMinCal,formula,dataType);
				maxPhyVal=int2PhyForm(intMaxCal,formula,dataType);
			}
			// A falling conversion gives the larger physical value at the raw minimum, so the pair
			// is swapped to keep minPhyVal below maxPhyVal.
			if(minPhyVal>maxPhyVal){
				double tmp=minPhyVal;
				minPhyVal=maxPhyVal;
				maxPhyVal=tmp;
			}
			// EXT limits are taken from the referenced AXIS_PTS first, then from the axis
			// description. The label's limits are used only when there is no axis description. A
			// source counts only when both its lower and upper strings are present.
			if(axsDesc!=null)
			{
				if(axsDesc.getAxisPtsRef()!=null)
				{
					AxisPts axsPt=axsDesc.getAxisPtsRef();
					if(axsPt.getExtLowerLimit()!=null && axsPt.getExtUpperLimit()!=null){
						lowerExtLimit=Double.parseDouble(axsPt.getExtLowerLimit());
						upperExtLimit=Double.parseDouble(axsPt.getExtUpperLimit());
						isExtLimitExist=true;
					}
					else if(axsDesc.getExtLowerLimit()!=null && axsDesc.getExtUpperLimit()!=null){
						lowerExtLimit=Double.parseDouble(axsDesc.getExtLowerLimit());
						upperExtLimit=Double.parseDouble(axsDesc.getExtUpperLimit());
						isExtLimitExist=true;
					}
				}
				else if(axsDesc.getExtLowerLimit()!=null && axsDesc.getExtUpperLimit()!=null){
					lowerExtLimit=Double.parseDouble(axsDesc.getExtLowerLimit());
					upperExtLimit=Double.parseDouble(axsDesc.getExtUpperLimit());
					isExtLimitExist=true;
				}
			}
			else if(charObj.getExtLowerLimit()!=null && charObj.getExtUpperLimit()!=null)
			{
				lowerExtLimit=Double.parseDouble(charObj.getExtLowerLimit());
				upperExtLimit=Double.parseDouble(charObj.getExtUpperLimit());
				isExtLimitExist=true;
			}
			if(isExtLimitExist){ //Hard limits are narrowed to the EXT_LIMITS
				// Narrowing only: a physical range of 0..255 with EXT limits -10..100 becomes
				// 0..100.
				minPhyVal=lowerExtLimit>minPhyVal?lowerExtLimit:minPhyVal;
				maxPhyVal=upperExtLimit<maxPhyVal?upperExtLimit:maxPhyVal;
			}
			// Both bounds are snapped with EQ onto the nearest representable value before the
			// limit is compared with them.
			if(ratFunc!=null){
				minPhyVal=getNormalizedPhysicalValue(minPhyVal,ratFunc,dataType,Operator.EQ);
				maxPhyVal=getNormalizedPhysicalValue(maxPhyVal,ratFunc,dataType,Operator.EQ);	
			}
			else if(formula!=null)
			{
				minPhyVal=getNormalizedValForFormula(minPhyVal,formula,dataType,Operator.EQ);
				maxPhyVal=getNormalizedValForFormula(maxPhyVal,formula,dataType,Operator.EQ);
			}


			// A limit above the maximum, or equal to it with GT so that no representable value
			// remains above, is set to the maximum. A warning such as "limit  300.000000 is set to
			// upper hard bound  255.000000" is added, and GT or LT becomes inclusive. The "% .6f"
			// format puts a space before positive numbers.
			if(minMaxvalue>maxPhyVal || (SSDMathUtils.isEquals(minMaxvalue,maxPhyVal) && op.equals(Operator.GT))){
				StringBuilder wrnMsg=new StringBuilder();
				wrnMsg.append("limit ")
				.append(String.format(Locale.US,"% .6f",minMaxvalue))
				.append(" is set to upper hard bound ")
				.append(String.format(Locale.US,"% .6f",maxPhyVal));
				addMsgInWarningMap(charObj.getName(),warnMap,wrnMsg.toString());
				setWarningForHardLimit(model,isLowerLimit);
				minMaxvalue=maxPhyVal;
				if(op.equals(Operator.GT))
				{
					opList.remove(0);
					opList.add(0,Operator.GE);
				}else if(op.equals(Operator.LT)){
					opList.remove(0);
					opList.add(0,Operator.LE);
				}
			}
			else if(minMaxvalue<minPhyVal || (SSDMathUtils.isEquals(minMaxvalue,minPhyVal) && op.equals(Operator.LT))){
				// The mirror case below the minimum, or equal to it with LT, clamps to the minimum
				// and writes a "lower hard bound" warning.
				StringBuilder wrnMsg=new StringBuilder();
				wrnMsg.append("limit ")
				.append(String.format(Locale.US,"% .6f",minMaxvalue))
				.append(" is set to lower hard bound ")
				.append(String.format(Locale.US,"% .6f",minPhyVal));

				addMsgInWarningMap(charObj.getName(),warnMap,wrnMsg.toString());
				setWarningForHardLimit(model,isLowerLimit);
				minMaxvalue=minPhyVal;
				addOperatorInListForHL(opList, op);
			}

		}
		// The operator is read again because a clamp may have replaced it. Snapping with GT or LT
		// then moves one raw step past the limit, as phys2Int does.
		op=opList.get(0);
		if(ratFunc!=null)
			minMaxvalue=getNormalizedPhysicalValue(minMaxvalue,ratFunc,dataType,op);
		else if(formula!=null)
		{
			minMaxvalue=getNormalizedValForFormula(minMaxvalue,formula,dataType,op);
		}

		if(dataType<7 && (minMaxvalue<minPhyVal || minMaxvalue>maxPhyVal))
			minMaxvalue=100;


		return minMaxvalue;
	}

	/**
	 * adds the warning message to the list stored for the label in the warning map
	 * @param labelName
	 * @param warnMap
	 * @param wrnMsg
	 */
	private void addMsgInWarningMap(String labelName,Map<String,List<String>> warnMap,String wrnMsg) {
		// The first warning for a label creates its list; later ones are appended, and repeated
		// messages are kept.
		List<String> warningMsgList=new ArrayList<String>();
		if(warnMap.get(labelName)!=null)
			warningMsgList=warnMap.get(labelName);				
		warningMsgList.add(wrnMsg);				
		warnMap.put(labelName,warningMsgList);
	}

	/**
	 * this method will check hard limits for linear function
	 * @param minMaxval
	 * @param opList
	 * @param charObj
	 * @param axisObj
	 * @param model
	 * @param isLowerLimit
	 * @param warnMap
	 * @return
	 */
	private double checkBndsForLinear(double minMaxval,List<Operator> opList,Characteristic charObj,Axis axisObj,
			RuleValueModel model,boolean isLowerLimit,Map<String,List<String>> warnMap){
		// Linear counterpart of checkBndsForRATFunc. A linear conversion has no pole, so the raw
		// minimum is used unchanged, and linearFunc.toPhys gives the physical bounds from raw
		// values first passed through SSDMathUtils.toPhy.
		double minMaxvalue=minMaxval;
		Axis axis=axisObj;
		double minPhyVal=0,maxPhyVal=0,lowerExtLimit=0,upperExtLimit=0;
		byte dataType;
		Operator op;
		AxisDescription axsDesc=null;

		boolean isExtLimitExist=false;
		Axis tmpAxis=axis;
		op=opList.get(0);
		if(charObj instanceof AxisPts){
			axis=Axis.X;
		}
		dataType=getDataType(charObj,axis);		
		axis=tmpAxis;		
		if(!axis.equals(Axis.Z))
			axsDesc=getAxsDesc(charObj,axis);

		CompuMethodLinearFunc linearFunc=getLinearFunction(charObj,axsDesc);
		// Data types 7 and up skip the range check; their value is still snapped by
		// getNormalizedValForLinearType below.
		if(dataType<7){
			Long intMinCal=getIntValForByte(dataType,1);
			Long intMaxCal=getIntValForByte(dataType,2);
			//Max and Min hard limit value is findout by applying conversion methods; the raw
			//bounds are read as signed values first, as in int2PhyForm
			minPhyVal=Double.parseDouble(linearFunc.toPhys(SSDMathUtils.toPhy(intMinCal,dataType)));
			maxPhyVal=Double.parseDouble(linearFunc.toPhys(SSDMathUtils.toPhy(intMaxCal,dataType)));
			if(minPhyVal>maxPhyVal){
				double tmp=minPhyVal;
				minPhyVal=maxPhyVal;
				maxPhyVal=tmp;
			}
			if(axsDesc!=null)
			{
				if(axsDesc.getAxisPtsRef()!=null)
				{
					AxisPts axsPt=axsDesc.getAxisPtsRef();
					if(axsPt.getExtLowerLimit()!=null && axsPt.getExtUpperLimit()!=null){
						lowerExtLimit=Double.parseDouble(axsPt.getExtLowerLimit());
						upperExtLimit=Double.parseDouble(axsPt.getExtUpperLimit());
						isExtLimitExist=true;
					}
					else if(axsDesc.getExtLowerLimit()!=null && axsDesc.getExtUpperLimit()!=null){
						lowerExtLimit=Double.parseDouble(axsDesc.getExtLowerLimit());
						upperExtLimit=Double.parseDouble(axsDesc.getExtUpperLimit());
						isExtLimitExist=true;
					}
				}
				else if(axsDesc.getExtLowerLimit()!=null && axsDesc.getExtUpperLimit()!=null){
					lowerExtLimit=Double.parseDouble(axsDesc.getExtLowerLimit());
					upperExtLimit=Double.parseDouble(axsDesc.getExtUpperLimit());
					isExtLimitExist=true;
				}
			}
			else if(charObj.getExtLowerLimit()!=null && charObj.getExtUpperLimit()!=null)
			{
				lowerExtLimit=Double.parseDouble(charObj.getExtLowerLimit());
				upperExtLimit=Double.parseDouble(charObj.getExtUpperLimit());
				isExtLimitExist=true;
			}
			if(isExtLimitExist){ //Hard limits are narrowed to the EXT_LIMITS
				minPhyVal=lowerExtLimit>minPhyVal?lowerExtLimit:minPhyVal;
				maxPhyVal=upperExtLimit<maxPhyVal?upperExtLimit:maxPhyVal;
			}
			// As in the rational variant, the bounds are normalized with EQ.
			minPhyVal=getNormalizedValForLinearType(minPhyVal,linearFunc,dataType,Operator.EQ);
			maxPhyVal=getNormalizedValForLinearType(maxPhyVal,linearFunc,dataType,Operator.EQ);

			if(minMaxvalue>maxPhyVal || (SSDMathUtils.isEquals(minMaxvalue,maxPhyVal) && op.equals(Operator.GT) )){
				
				StringBuilder wrnMsg=new StringBuilder();
				wrnMsg.append("limit ")
				.append(String.format(Locale.US,"% .6f",minMaxvalue))
				.append(" is set to upper hard bound ")
				.append(String.format(Locale.US,"% .6f",maxPhyVal));
				
				addMsgInWarningMap(charObj.getName(),warnMap,wrnMsg.toString());

				setWarningForHardLimit(model,isLowerLimit);
				minMaxvalue=maxPhyVal;
				addOperatorInListForHL(opList, op);
			}
			else if(minMaxvalue<minPhyVal || (SSDMathUtils.isEquals(minMaxvalue,minPhyVal) && op.equals(Operator.LT))){
				StringBuilder wrnMsg=new StringBuilder();
				wrnMsg.append("limit ")
				.append(String.format(Locale.US,"% .6f",minMaxvalue))
				.append(" is set to lower hard bound ")
				.append(String.format(Locale.US,"% .6f",minPhyVal));
				
				addMsgInWarningMap(charObj.getName(),warnMap,wrnMsg.toString());
				setWarningForHardLimit(model,isLowerLimit);
				minMaxvalue=minPhyVal;
				addOperatorInListForHL(opList, op);

			}
		}
		op=opList.get(0);
		minMaxvalue=getNormalizedValForLinearType(minMaxvalue,linearFunc,dataType,op);

		if(dataType<7 && (minMaxvalue<minPhyVal || minMaxvalue>maxPhyVal))
			minMaxvalue=100;

		return minMaxvalue;
	}
	
	/**
	 * Replaces a first operator GT with GE, or LT with LE, by removing index 0 and appending. With
	 * the one-entry lists that evaluateLimits passes in, the new operator ends up at index 0
	 * again. Other operators are left alone.
	 */
	private void addOperatorInListForHL(List<Operator> opList,Operator op){
		if(op.equals(Operator.GT))
		{
			opList.remove(0);
			opList.add(Operator.GE);
		}else if(op.equals(Operator.LT)){
			opList.remove(0);
			opList.add(Operator.LE);
		}
	}
			
	/**
	 * 
	 * @param ruleValObj
	 * @param isLowerLimit
	 */
	private void setWarningForHardLimit(final RuleValueModel ruleValObj,
			final boolean isLowerLimit) {
		// A null model is allowed; in that case only the warning map records the clamp.
		// isLowerLimit chooses between the lower and the upper warning flag.
		if (null != ruleValObj)
		{
			if(isLowerLimit)
			{
				ruleValObj.setLowerWarning(true);
			}								
			else
			{
				ruleValObj.setUpperWarning(true);
			}
		}
	}
	
	/**
	 * 
	 * @param charObj
	 * @param axsDesc
	 * @return
	 */
	private  CompuMethodLinearFunc getLinearFunction(final Characteristic charObj,
			final AxisDescription axsDesc) {
		// Uses the same source order as getConversion but casts directly, so a conversion that is
		// not linear raises ClassCastException instead of returning null.
		final CompuMethodLinearFunc linFunc;
		if(null != axsDesc)
		{
			if((null == axsDesc.getCompuMethodRef() && axsDesc.getConversion().equalsIgnoreCase("NO_COMPU_METHOD")))
			{
				linFunc = (CompuMethodLinearFunc) charObj.getCompuMethodRef().getConversion();
			}
			else
			{
				linFunc = (CompuMethodLinearFunc) axsDesc.getCompuMethodRef().getConversion();
			}				
		}
		else
		{
			linFunc = (CompuMethodLinearFunc) charObj.getCompuMethodRef().getConversion();
		}
		return linFunc;
	}

	/**
	 * 
	 * @param phyVal
	 * @param linearFunc
	 * @param dataType
	 * @param op
	 * @return
	 */
	public  double getNormalizedValForLinearType(double phyVal, CompuMethodLinearFunc linearFunc, byte dataType, Operator op) {
		// Round trip from physical to raw and back with the linear coefficients. Example with
		// coefficients 0.5 and 10 (physical = 0.5 * raw + 10): 12.3 maps to raw 4.6, which is
		// rounded to 5 and converts back to 12.5. With GT the raw value is 6 and the result 13.
		final double[] binCoeff = getBinCoffForLinFunc(linearFunc);
		final Long intVal = phys2Int(phyVal,dataType,binCoeff,op);
		return int2Phy(intVal,binCoeff,dataType);
	}
	
	/**
	 * 
	 * @param phyVal
	 * @param dataType
	 * @param op
	 * @return
	 */
	public double getNormalizedValForIdenticalType(double phyVal, byte dataType, Operator op) {
		// Same round trip with identity coefficients, so it only moves a value onto a whole
		// number: 3.7 becomes 4, or 5 with GT.
		final double[] binCoeff = getBinCoffForIdenticalFunc();
		final Long intVal = phys2Int(phyVal,dataType,binCoeff,op);
		return int2Phy(intVal,binCoeff,dataType);
	}
	
	/**
	 * 
	 * @return
	 */
	public double[] getBinCoffForIdenticalFunc() {
		// Coefficients of raw = physical in the rational form: b1 = 1 and b5 = 1, all others 0.
		final double[] binCoeff = new double[6];
		binCoeff[4] = 0.0;
		binCoeff[3] = 0.0;
		binCoeff[2] = 0.0;
		binCoeff[0] = 0.0;
		binCoeff[5] = 1.0;
		binCoeff[1] = 1.0;
		return binCoeff;
	}
	
	/**
	 * 
	 * @param linearFunc
	 * @return
	 */
	public double[] getBinCoffForLinFunc(CompuMethodLinearFunc linearFunc) {
		// Rewrites a linear conversion with coefficients c0 and c1 into the rational form b1 = 1,
		// b2 = -c1, b5 = c0. phys2Int then computes raw = (p - c1) / c0 and int2Phy returns c0 *
		// raw + c1. b4 stays 0, so there is no pole.
		final double[] binCoeff = new double[6];
		binCoeff[4] = 0.0;
		binCoeff[3] = 0.0;
		binCoeff[0] = 0.0;
		binCoeff[1] = 1.0;
		binCoeff[5] = linearFunc.getBinCoeffs()[0];
		binCoeff[2] = -linearFunc.getBinCoeffs()[1];
		return binCoeff;
	}
	
	/**
	 * 
	 * @param minMaxval
	 * @param opList
	 * @param charObj
	 * @param axis
	 * @param ruleValObj
	 * @param isLowerLimit
	 * @param ssdModelUtils
	 * @return
	 */
	private double checkBndsForTABVERB(double minMaxval, List<Operator> opList,
			Characteristic charObj, Axis axis, RuleValueModel ruleValObj,
			boolean isLowerLimit, SSDModelUtils ssdModelUtils) {
		// Handles verbal tables, where the limit is already a table number. It is checked against
		// the smallest and largest table numbers and clamped with a warning. It is then replaced
		// by the nearest table number, moved one further entry for strict operators. The operator
		// list ends up holding that single operator.
		double minMaxvalue = minMaxval;		
		final AxisDescription axsDesc = getAxsDesc(charObj, axis);		
		boolean isCompuVTab = true;	
		final CompuVtab vTab;		
		if (null != axsDesc) {
			vTab = (CompuVtab) ((CompuMethodTable) (axsDesc
					.getCompuMethodRef().getConversion())).getCompuTabRef();			
			if ((((CompuMethodTable) (axsDesc.getCompuMethodRef()
					.getConversion())).getCompuTabRef()) instanceof CompuVTabRange) {
				isCompuVTab = false;
			}			
		} else {
			vTab = (CompuVtab) ((CompuMethodTable) (charObj.getCompuMethodRef()
					.getConversion())).getCompuTabRef();			
			if ((((CompuMethodTable) (charObj.getCompuMethodRef()
					.getConversion())).getCompuTabRef()) instanceof CompuVTabRange) {
				isCompuVTab = false;
			}			
			
		}
		Operator op = opList.get(0);		
		final double minPhyVal = ssdModelUtils.getMinMaxIntVal(vTab, isCompuVTab)[0];	
		final double maxPhyVal = ssdModelUtils.getMinMaxIntVal(vTab, isCompuVTab)[1];
		// A limit that no table number can satisfy, such as LT below the smallest number or GT
		// above the largest, sets the hard-error flag and is returned unchanged.
		if(checkForHardError(minMaxvalue, minPhyVal, maxPhyVal, op, ruleValObj))
		{
			return minMaxvalue;
		}	
		minMaxvalue = checkAxslimitForPositiveTrend(minMaxvalue, minPhyVal, maxPhyVal, opList,ruleValObj,charObj,isLowerLimit, 
				ssdModelUtils.getWarnMap());
		op = opList.get(0);
		int i = 0;
		int j = 0;
		Set<Double> sortedSet = null;	
		if (isCompuVTab) {
			final Map<Double, String> compuVTabMap = vTab.getCompVTabMap();
			sortedSet = new TreeSet<Double>(compuVTabMap.keySet());			
		} else {
			sortedSet = ssdModelUtils.getIntValVtabRangeMap(((CompuVTabRange) vTab)
					.getCompuVTabRangeMap());
		}		
		// i becomes the index of the first number not below the limit, as the sorted set yields
		// its keys in ascending order.
		for (final Double index : sortedSet) {
			if (index < minMaxvalue) {
				i++;
				continue;
			} else
				break;
		}
		final Double[] arr = new Double[sortedSet.size()];
		final Iterator<Double> iter = sortedSet.iterator();
		while (iter.hasNext()) {
			arr[j] = iter.next();
			j++;
		}
		// Picks the nearer neighbour. With numbers [0, 2, 5], a limit of 3 gives i = 2; since the
		// midpoint 3.5 is above 3, i drops to 1 (value 2). A limit of 4 stays at 5.
		if (i > 0 && ((arr[i] + arr[i - 1]) / 2) > minMaxvalue) {
			i--;
		}
		// A strict operator moves one entry further and becomes inclusive. With [0, 2, 5], "< 3"
		// first lands on 2 and ends as "<= 0".
		if (op.equals(Operator.LT)) {
			op = Operator.LE;
			i--;
		} else if (op.equals(Operator.GT)) {
			op = Operator.GE;
			i++;
		}
		// The limit is replaced only for an index inside the array; otherwise the clamped value is
		// kept.
		if (i >= 0 && i < arr.length) {			
			minMaxvalue = arr[i];
		}
		opList.clear();
		opList.add(op);
		return minMaxvalue;
	}

	/**
	 * @param minMaxval
	 * @param opList
	 * @param charObj
	 * @param intpFlag
	 * @param axis
	 * @param ruleValObj
	 * @param isLowerLimit
	 * @param ssdModUtil
	 * @return
	 */
	private double checkBndsForTabIntp(double minMaxval, List<Operator> opList,
			Characteristic charObj, byte intpFlag, Axis axis, RuleValueModel ruleValObj,
			boolean isLowerLimit, SSDModelUtils ssdModUtil) {
		// Handles numeric tables. Type 1 (intpFlag 1) converts through the table's inverse and
		// steps one raw value for strict operators; type 2 picks the nearest table entry.
		// minPhyVal and maxPhyVal are the values at the smallest and largest keys, so on a falling
		// table minPhyVal is the larger one.
		double minMaxvalue = minMaxval;
		final AxisDescription axsDesc = getAxsDesc(charObj, axis);
		Operator op = opList.get(0);		
		final CompuTab compTab;
		if(null != axsDesc)
		{
				compTab = (CompuTab) ((CompuMethodTable) (axsDesc.getCompuMethodRef().getConversion())).getCompuTabRef();					
		}
		else
		{
				compTab = (CompuTab) ((CompuMethodTable) (charObj.getCompuMethodRef().getConversion())).getCompuTabRef();	
		}
		final double minPhyVal = getPhyValForCompTab(compTab)[0];
		final double maxPhyVal = getPhyValForCompTab(compTab)[1];
		final int trend = compTab.getTrend();
		if (trend == 1) {
			if(checkForHardError(minMaxvalue, minPhyVal, maxPhyVal, op, ruleValObj))
			{
				return minMaxvalue;
			}
			minMaxvalue = checkAxslimitForPositiveTrend(minMaxvalue, minPhyVal, maxPhyVal, opList,ruleValObj,charObj,isLowerLimit ,ssdModUtil.getWarnMap());
			op = opList.get(0);
		} else if (trend == -1) {
			// For a falling table, the smallest physical value is maxPhyVal. LT or LE below it, or
			// GT or GE above minPhyVal, cannot be satisfied and sets the hard-error flag.
			if ((minMaxvalue < maxPhyVal) && (op.equals(Operator.LT) || op.equals(Operator.LE))
					|| ((minMaxvalue > minPhyVal) && (op.equals(Operator.GT) || op.equals(Operator.GE)))) {
				ruleValObj.setHardError(true);
				return minMaxvalue;
			}
			minMaxvalue = checkAxsLimitForNegativeTrend(minMaxvalue, minPhyVal, maxPhyVal, opList,ruleValObj,charObj,isLowerLimit ,ssdModUtil.getWarnMap());
			op = opList.get(0);
		}
		Long intVal;
		try {
			if (intpFlag == 1) {		
				final byte dataType = getDataType(charObj, axis);
				// On a falling table a raw step up lowers the physical value, so subtracting or
				// adding trend moves the raw value toward the strict side in physical terms. LT on
				// a rising table takes raw - 1; on a falling one it takes raw + 1.
				intVal = phyTab2Int(minMaxvalue, compTab, dataType);
				if (op.equals(Operator.LT)) {
					intVal = intVal - trend;
					op = Operator.LE;
				} else if (op.equals(Operator.GT)) {
					intVal = intVal + trend;
					op = Operator.GE;
				}			
				final double tmpIntval = SSDMathUtils.toPhy(intVal, dataType);
				minMaxvalue = Double.parseDouble(compTab.toPhys(tmpIntval));
			} else if (intpFlag == 2) {
				// i counts the entries whose value lies before the limit in the table's direction,
				// so it ends at the first entry on or past the limit.
				int i = 0;
				final Map<Double, Double> compTabMap = compTab.getCompuTabMap();
				final TreeSet<Double> sortedSet = new TreeSet<Double>(compTabMap.keySet());
				for (final Double key : sortedSet) {
					if (((trend == 1) && (compTabMap.get(key) < minMaxvalue))
							|| ((trend == -1) && (compTabMap.get(key) > minMaxvalue))) {
						i++;
						continue;
					} else
						break;
				}
				final Double[] arr = sortedSet.toArray(new Double[sortedSet.size()]);
				// When the entry at i differs from the limit, the nearer of that entry and the
				// previous one is chosen. Example with the rising table {0: 0, 1: 10, 2: 20} and
				// limit 14: i = 2, and since 14 - 10 = 4 is less than 20 - 14 = 6, i becomes 1 and
				// the value is 10. With LT it moves on to 0 with LE. On a falling table a tie goes
				// to the previous entry.
				if (SSDMathUtils.isNotEqual(compTabMap.get(arr[i]),minMaxvalue) && i > 0 && i < compTabMap.size()) {
					if (trend == -1) {
						if (Math.abs(compTabMap.get(arr[i - 1]) - minMaxvalue) <= Math.abs(minMaxvalue
								- compTabMap.get(arr[i]))) {
							i--;
						}
					} else if (trend == 1) {
						if ((minMaxvalue - compTabMap.get(arr[i - 1])) < (compTabMap.get(arr[i]) - minMaxvalue)) {
							i--;
						}
					}
				}
				if (op.equals(Operator.LT)) {
					op = Operator.LE;
					i--;
				} else if (op.equals(Operator.GT)) {
					op = Operator.GE;
					i++;
				}
				minMaxvalue = compTabMap.get(arr[i]);
			}
			opList.clear();
			opList.add(op);
		} catch (NumberFormatException ex) {		
			minMaxvalue = 0;
		}
		return minMaxvalue;
	}

	/**
	 * @param minMaxValue
	 * @param minPhyVal
	 * @param maxPhyVal
	 * @param opList
	 * @param ruleValObj
	 * @param charObj
	 * @param isLowerLimit
	 * @param warnMap
	 * @return
	 */
	private double checkAxslimitForPositiveTrend(double minMaxValue,  double minPhyVal, double maxPhyVal, List<Operator> opList,
			RuleValueModel ruleValObj, Characteristic charObj, boolean isLowerLimit, Map<String, List<String>> warnMap)
	{
		// For a rising range, a limit above maxPhyVal (or equal to it with GT) is clamped to
		// maxPhyVal. A limit below minPhyVal (or equal to it with LT) is clamped to minPhyVal.
		// Either clamp writes the warning and flag and makes the strict operator inclusive; a
		// limit inside the range comes back unchanged.
		double minMaxVal = minMaxValue;
		final Operator op = opList.get(0);
		if (minMaxVal > maxPhyVal || (SSDMathUtils.isEquals(minMaxVal, maxPhyVal) && op.equals(Operator.GT))) {
			final String wrnMsg = "limit "+String.format(Locale.US, "% .6f", minMaxVal)
					+ " is set to upper hard bound "+String.format(Locale.US, "% .6f", maxPhyVal);
			addMsgInWarningMap(charObj.getName(), warnMap, wrnMsg);
			setWarningForHardLimit(ruleValObj,isLowerLimit);
			minMaxVal = maxPhyVal;
			addOperatorInListForHL(opList,op);
		} else if (minMaxVal < minPhyVal || (SSDMathUtils.isEquals(minMaxVal,minPhyVal) && op.equals(Operator.LT))) {
			final String wrnMsg = "limit "+String.format(Locale.US, "% .6f", minMaxVal)
					+ " is set to lower hard bound "+String.format(Locale.US, "% .6f", minPhyVal);
			addMsgInWarningMap(charObj.getName(), warnMap, wrnMsg);					
			setWarningForHardLimit(ruleValObj,isLowerLimit);
			minMaxVal = minPhyVal;
			addOperatorInListForHL(opList,op);
		}
		return minMaxVal;
	}
	
	/**
	 * @param minMaxValue
	 * @param minPhyVal
	 * @param maxPhyVal
	 * @param opList
	 * @param ruleValObj
	 * @param charObj
	 * @param isLowerLimit
	 * @param warnMap
	 * @return
	 */
	private double checkAxsLimitForNegativeTrend(double minMaxValue, double minPhyVal, double maxPhyVal, List<Operator> opList,
			RuleValueModel ruleValObj, Characteristic charObj, boolean isLowerLimit, Map<String, List<String>> warnMap)
	{
		// Falling-table counterpart, where maxPhyVal is the smallest physical value and minPhyVal
		// the largest. A limit below maxPhyVal gets a "lower hard bound" message naming maxPhyVal,
		// and one above minPhyVal an "upper hard bound" message naming minPhyVal.
		double minMaxVal = minMaxValue;
		final Operator op = opList.get(0);
		if (minMaxVal < maxPhyVal || (SSDMathUtils.isEquals(minMaxVal,maxPhyVal) && op.equals(Operator.LT))) {
			final String wrnMsg = "limit "+String.format(Locale.US, "% .6f", minMaxVal)
					+ " is set to lower hard bound "+String.format(Locale.US, "% .6f", maxPhyVal);
			addMsgInWarningMap(charObj.getName(), warnMap, wrnMsg);
			setWarningForHardLimit(ruleValObj,isLowerLimit);
			minMaxVal = maxPhyVal;
			addOperatorInListForHL(opList,op);
			} else if (minMaxVal > minPhyVal || (SSDMathUtils.isEquals(minMaxVal,minPhyVal) && op.equals(Operator.GT))) {
				final String wrnMsg = "limit "+String.format(Locale.US, "% .6f", minMaxVal)
						+ " is set to upper hard bound "+String.format(Locale.US, "% .6f", minPhyVal);
				addMsgInWarningMap(charObj.getName(), warnMap, wrnMsg);
				setWarningForHardLimit(ruleValObj,isLowerLimit);
				minMaxVal = minPhyVal;
				addOperatorInListForHL(opList,op);
		}
		return minMaxVal;
	}
	
	/**
	 * Rising-range test for limits that nothing can satisfy: LT or LE below the minimum, or GT or
	 * GE above the maximum. ruleValObj must not be null when the test fires.
	 */
	private boolean checkForHardError(final double minMaxVal, final double minPhyVal, final double maxPhyVal, final Operator op,
			final RuleValueModel ruleValObj)
	{
		boolean isHardErr = false;
		if (((minMaxVal < minPhyVal) && (op.equals(Operator.LT) || op.equals(Operator.LE)))
				|| ((minMaxVal > maxPhyVal) && (op.equals(Operator.GT) || op.equals(Operator.GE)))) {
			ruleValObj.setHardError(true);
			isHardErr = true;
		}
		return isHardErr;
	}
	
	/**
	 * Returns raw limits written as hexadecimal patterns. Types 1, 3 and 5 run from 0 to the
	 * all-ones pattern (0xFF = 255 for type 1). For types 2, 4 and 6 the minimum pattern exceeds
	 * the maximum (0x80 = 128 against 0x7F = 127); getIncDecValue reads patterns in the upper half
	 * as negative, so with 256 patterns 128 becomes -128. Type 7 gives bit patterns that int2Phy's
	 * float branch reads. An unknown type gives 0.
	 */
	public long getIntValForByte(final byte dataType, final int minMaxFlag)
	{
		long minIntVal = 0;
		long maxIntVal = 0;	
		switch (dataType) {
		case 1:
			minIntVal = new BigInteger("0",16).longValue();
			maxIntVal = new BigInteger("FF",16).longValue();
			break;
		case 2:
			minIntVal = new BigInteger("80",16).longValue();
			maxIntVal = new BigInteger("7F",16).longValue();
			break;
		case 3:
			minIntVal = new BigInteger("0",16).longValue();
			maxIntVal = new BigInteger("FFFF",16).longValue();
			break;
		case 4:
			minIntVal = new BigInteger("8000",16).longValue();
			maxIntVal = new BigInteger("7FFF",16).longValue();
			break;
		case 5:
			minIntVal = new BigInteger("0",16).longValue();
			maxIntVal = new BigInteger("FFFFFFFF",16).longValue();
			break;
		case 6:
			minIntVal = new BigInteger("80000000",16).longValue();
			maxIntVal = new BigInteger("7FFFFFFF",16).longValue();
			break;
		case 7:
			minIntVal = new BigInteger("FF7FFFFF",16).longValue();
			maxIntVal = new BigInteger("7F7FFFFF",16).longValue();
			break;
			
		}
		// Flag 1 returns the minimum, flag 2 the maximum, and any other flag 0.
		if(minMaxFlag == 1)
		{
			return minIntVal;
		}
		else if(minMaxFlag == 2)
		{
			return maxIntVal;
		}
		return 0;
	}	
	
	/**
	 * @param boundPhyVal
	 * @param ratFunc
	 * @param dataType
	 * @param op
	 * @return
	 */
	public  double getNormalizedPhysicalValue(double boundPhyVal, CompuMethodRatFunc ratFunc, byte dataType, Operator op) {		
		// Round trip from physical to raw and back through the rational coefficients, so the
		// result is a value the raw type can hold. op shifts the raw value one step, as in
		// phys2Int.
		Long lVal = phys2Int(boundPhyVal, dataType,ratFunc.getBinCoeffs(),op);
		return int2Phy(lVal, ratFunc.getBinCoeffs(),dataType);
	}	

	/**
	 * @param minMaxVal
	 * @param compuTabObj
	 * @param dataType
	 * @return
	 */
	private long phyTab2Int(double minMaxVal, CompuTab compuTabObj, byte dataType) {		
		// The table gives a fractional raw value, which SSDMathUtils.toInt turns into the data
		// type's integer.
		final double dVal = compuTabObj.toInt(minMaxVal);
		return SSDMathUtils.toInt(dVal,dataType);
	}
	

	/**
	 * This method creates ArrayList for given axis and return that to called
	 * 
	 * @param caldataObj
	 * @param axis
	 * @param charObj
	 * @param isNormalized
	 * @return
	 */
	public List<Double> createMap(CalDataPhy caldataObj, Axis axis, Characteristic charObj, boolean isNormalized) {
		// Returns the distinct points of the axis, in stored order, as numbers. Verbal axes (type
		// 3) go through their table, rational, formula and linear axes (4, 5, 6) are optionally
		// snapped, and table and identical types (1, 2, 7, 23) are taken as stored. Any other
		// conversion type returns null.
		ArrayList<Double> axsPtsMap = null;
		byte convType;
		final AxisDescription axsDesc = getAxsDesc(charObj, axis);
		if(null != axsDesc)
		{
			if((null == axsDesc.getCompuMethodRef() && axsDesc.getConversion().equalsIgnoreCase("NO_COMPU_METHOD")))
			{
				convType = charObj.getCompuMethodRef().getConversionType();
			}
			else
			{
				convType = axsDesc.getCompuMethodRef().getConversionType();
			}				
		}
		else
		{
			convType = charObj.getCompuMethodRef().getConversionType();
		}
		if (convType == 3) // TAB_VERB
		{
			final AxisDescription axdesc = getAxsDesc(charObj, axis);
			boolean isCompuVTab = true;
			final CompuMethodTable conversion = (CompuMethodTable) getConversion(charObj, axsDesc);
			final CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();
			if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
				isCompuVTab = false;
			}
			final AtomicValuePhy[] values = getAtomicValuesForAxsPt(caldataObj,axis);
			axsPtsMap = createMapForTabVerb(vTabObj, values, isCompuVTab);
		} else if (convType == 4 || convType == 6 || convType == 5) {
			axsPtsMap = createMapForRatLinFunc(caldataObj,axis,charObj, isNormalized,convType);
		} else if (convType == 1 || convType == 2 || convType == 7 || convType == 23) {
			axsPtsMap = createMapForConv(caldataObj, axis);
		}			
		return axsPtsMap;
	}

	/**
	 * This method creates ArrayList for axis points with "TAB_VERB" conversion
	 * 
	 * @param vTabObj
	 * @param values
	 * @param isCompuVTab
	 * @return
	 */
	private ArrayList<Double> createMapForTabVerb(CompuVtab vTabObj, final AtomicValuePhy[] values,
			final boolean isCompuVTab) {
		// Numeric strings are used as they are, and text is converted through the plain or range
		// table. Equal numbers are kept once, at their first position.
		ArrayList<Double> axsPtsMap;
		axsPtsMap = new ArrayList<Double>();
		for (final AtomicValuePhy ax : values) {
			Double index;
			try {
				index = Double.parseDouble((ax).getSValue());
			} catch (final NumberFormatException exe) {
				if (isCompuVTab) {
					index = vTabObj.toInt((ax).getSValue());
				} else {
					index = ((CompuVTabRange) vTabObj).toInt((ax).getSValue());
				}
			}
			if (!axsPtsMap.contains(index)) {
				axsPtsMap.add(index);
			}
		}
		return axsPtsMap;
	}

	/**
	 * With isNormalized set, each point is snapped with EQ through its conversion. Points of
	 * AXIS_PTS labels, which have no axis description, and of axes with attribute 2 keep their
	 * stored values.
	 */
	private ArrayList<Double> createMapForRatLinFunc(CalDataPhy caldataObj, Axis axis, Characteristic charObj, boolean isNormalized, byte convType) {
		ArrayList<Double> axsPtsMap = new ArrayList<>();
		AtomicValuePhy[] values = getAtomicValuesForAxsPt(caldataObj, axis);
		Double dVal = 0.0;
		AxisDescription axsDesc = getAxsDesc(charObj, axis);
		byte dataType = getDataType(charObj, axis);
		for (AtomicValuePhy phyVal : values) {
			if (isNormalized && axsDesc != null && axsDesc.getAttribute() != 2) {
				if (convType == 4) {
					CompuMethodRatFunc ratFunc = getRatFunc(charObj, axis);
					dVal = getNormalizedPhysicalValue(phyVal.getDValue(), ratFunc, dataType, Operator.EQ);
				} else if (convType == 6) {
					CompuMethodLinearFunc linFunc = getLinearFunc(charObj, axis);
					dVal = getNormalizedValForLinearType(phyVal.getDValue(), linFunc, dataType, Operator.EQ);
				} else if (convType == 5) {
					CompuMethodFormula formFunc = getFormFunc(charObj, axis);
					dVal = getNormalizedValForFormula(phyVal.getDValue(), formFunc, dataType, Operator.EQ);
				}
			} else
				dVal = phyVal.getDValue();

			if (!axsPtsMap.contains(dVal))
				axsPtsMap.add(dVal);
		}
		return axsPtsMap;
	}

	/**
	 * Missing values give an empty list, and equal values are kept once.
	 */
	private ArrayList<Double> createMapForConv(CalDataPhy caldataObj, Axis axis) {
		ArrayList<Double> axsPtsMap = new ArrayList<>();
		AtomicValuePhy[] values = getAtomicValuesForAxsPt(caldataObj, axis);
		if (values != null) {
			for (AtomicValuePhy phyVal : values) {
				if (!axsPtsMap.contains(phyVal.getDValue()))
					axsPtsMap.add(phyVal.getDValue());
			}
		}
		return axsPtsMap;
	}

	/**
	 * Curves return their X points whatever the axis argument, maps the X or Y points, and value
	 * blocks their first row [0][0]. A map's Z axis and any other data type return null.
	 */
	private AtomicValuePhy[] getAtomicValuesForAxsPt(CalDataPhy caldataObj, Axis axis) {
		AtomicValuePhy axisPts[] = null;
		if (caldataObj instanceof CalDataPhyCurve) {
			CalDataPhyCurve cur = (CalDataPhyCurve) caldataObj;
			axisPts = cur.getCalDataAxisX().getAtomicValuePhy();
		} else if (caldataObj instanceof CalDataPhyMap) {
			CalDataPhyMap map = (CalDataPhyMap) caldataObj;
			if (axis.equals(Axis.X))
				axisPts = map.getCalDataAxisX().getAtomicValuePhy();
			else if (axis.equals(Axis.Y))
				axisPts = map.getCalDataAxisY().getAtomicValuePhy();
		} else if (caldataObj instanceof CalDataPhyValBlk) {
			axisPts = ((CalDataPhyValBlk) caldataObj).getAtomicValuePhy()[0][0];
		} else if (caldataObj instanceof CalDataPhyAxisPts) {
			axisPts = ((CalDataPhyAxisPts) caldataObj).getCalDataAxis().getAtomicValuePhy();
		}
		return axisPts;
	}

	/**
	 * Inserts a value at its sorted position unless it is already present; the list is sorted in
	 * place first. Example: [5, 1, 3] with 4 becomes [1, 3, 4, 5], and with 6 it becomes [1, 3, 5,
	 * 6]. The break right after the add leaves the for-each before the changed list is iterated
	 * again.
	 */
	public List<Double> insertElements(List<Double> axsPtsList, double minMaxAxsPt) {
		if (!axsPtsList.contains(minMaxAxsPt)) {
			Collections.sort(axsPtsList);
			for (Double axsPt : axsPtsList) {
				if (axsPt > minMaxAxsPt) {
					int index = axsPtsList.indexOf(axsPt);
					axsPtsList.add(index, minMaxAxsPt);
					break;
				}
			}
			if (!axsPtsList.contains(minMaxAxsPt))
				axsPtsList.add(minMaxAxsPt);
		}
		return axsPtsList;
	}

	/**
	 * Resamples field values from the actual axis points onto the modified ones by linear
	 * interpolation along one axis. cssdVal is indexed [x][y]: an X pass interpolates each Y
	 * column over X, and a Y pass each X row over Y. actAxsPtList must be ascending, because
	 * interpolation clamps to its first and last entries and bisects it.
	 */
	public double[][] buildAxis(List<Double> actAxsPtList, List<Double> modAxsPtList, Axis axis, CalDataPhy calDataObj,
			Characteristic charObj, int endval, boolean isMapCmp, double[][] fldValues, int noXAxsPts, int noYAxsPts) {
		boolean isMap = false;
		int endCount = 0, cnt1 = 0, cnt2 = 0;
		double[] tempBuffer = new double[modAxsPtList.size()];

		if (calDataObj instanceof CalDataPhyMap)
			isMap = true;

		double[][] cssdVal;
		if (fldValues == null) {
			cssdVal = convertToCSSDMap(calDataObj, charObj);
		} else {
			cssdVal = fldValues;
		}

		double[][] interpolatedVals;

		// Curves and other non-map data have a single column, and the row count is the modified
		// point count in both branches.
		if (!isMap) {
			endCount = 1;
			if (modAxsPtList.size() != noXAxsPts)
				cnt1 = modAxsPtList.size();
			else
				cnt1 = noXAxsPts;
			interpolatedVals = new double[cnt1][endCount];
		} else {
			if (axis.equals(Axis.X)) {
				cnt2 = noYAxsPts;
				endCount = noYAxsPts;
				if (modAxsPtList.size() != actAxsPtList.size()) {
					cnt1 = modAxsPtList.size();
				} else
					cnt1 = actAxsPtList.size();
			} else if (axis.equals(Axis.Y)) {
				cnt1 = noXAxsPts;
				// In a comparison Y pass, the column count comes from endval, which buildFieldAxis
				// sets to the number of merged Y points.
				if (isMapCmp) {
					cnt2 = endval;
				} else if (modAxsPtList.size() != actAxsPtList.size()) {
					cnt2 = modAxsPtList.size();
				} else
					cnt2 = noYAxsPts;
				endCount = noXAxsPts;
			}
			interpolatedVals = new double[cnt1][cnt2];
		}
		// phyValue gathers one line of field values along the current axis. Its length is the
		// stored point count, which must match actAxsPtList.
		for (int i = 0; i < endCount; i++) {
			double[] phyValue = null;
			if (axis.equals(Axis.X)) {
				phyValue = new double[noXAxsPts];
				for (int k = 0; k < noXAxsPts; k++) {
					phyValue[k] = cssdVal[k][i];
				}
			} else if (axis.equals(Axis.Y)) {
				phyValue = new double[noYAxsPts];
				for (int k = 0; k < noYAxsPts; k++) {
					phyValue[k] = cssdVal[i][k];
				}
			}
			for (int j = 0; j < modAxsPtList.size(); j++) {
				tempBuffer[j] = interpolation(modAxsPtList.get(j), actAxsPtList, phyValue, actAxsPtList.size(), 1);
			}

			for (int k = 0; k < modAxsPtList.size(); k++) {
				if (axis.equals(Axis.X)) {
					interpolatedVals[k][i] = tempBuffer[k];
				} else if (axis.equals(Axis.Y)) {
					interpolatedVals[i][k] = tempBuffer[k];
				}
			}
		}
		return interpolatedVals;
	}

	/**
	 * Returns the values of a curve, or null for any other data.
	 */
	public AtomicValuePhy[] getAtomicValueForCurv(CalDataPhy calDataObj) {
		CalDataPhyCurve curv = null;
		if (calDataObj instanceof CalDataPhyCurve)
			curv = (CalDataPhyCurve) calDataObj;

		return curv != null ? curv.getAtomicValuePhy() : null;
	}

	public AtomicValuePhy[][] getAtomicValueForMap(CalDataPhy calDataObj) {
		CalDataPhyMap map = null;
		if (calDataObj instanceof CalDataPhyMap)
			map = (CalDataPhyMap) calDataObj;

		return map != null ? map.getAtomicValuePhy() : null;
	}

	/**
	 * Lagrange interpolation of the given order over order + 1 neighbouring points, clamped to the
	 * axis range; order 1 is linear. Example with axis [0, 10, 20], values [0, 100, 400] and 15:
	 * the last two points are chosen, giving 100 * (15-20)/(10-20) + 400 * (15-10)/(20-10) = 50 +
	 * 200 = 250.
	 */
	private double interpolation(Double modVal, List<Double> actAxsPtList, double[] phyValues, int axisCount,
			int order) {
		Double modValue = modVal;
		double[] tempBuff = new double[10];

		double interPolVal = 0.0;
		if (modValue < actAxsPtList.get(0)) {
			modValue = actAxsPtList.get(0);
		} else if (modValue > actAxsPtList.get(actAxsPtList.size() - 1)) {
			modValue = actAxsPtList.get(actAxsPtList.size() - 1);
		}

		// n2 is half the point count. Values at or below axis[n2] use the first window, and values
		// at or above axis[nHigh] use the last one.
		int nPts = order + 1;// Number of points for the chosen order
		int n2 = nPts >> 1;
		int nHigh = axisCount - n2 - 1; // Upper index for the point
										// determining the half-interval
		if (actAxsPtList.size() == 1) {
			interPolVal = phyValues[0];
			return interPolVal;
		}
		int iLow;
		int nStart; // starting point
		int nStop; // stopping point+1

		// For points at the extremities use extreme sub-intervals
		if (modValue <= actAxsPtList.get(n2)) {
			nStart = 0;
		} else if (modValue >= actAxsPtList.get(nHigh)) {
			nStart = (axisCount - nPts);
		} else // Bisection to find the interval
		{
			iLow = n2;
			int iHigh = nHigh;
			/* Do bisection */
			while (iHigh - iLow > 1) {
				int i = (iHigh + iLow) >> 1;
				if (actAxsPtList.get(i) > modValue) {
					iHigh = i;
				} else {
					iLow = i;
				}
			}
			// nStart = iHigh - n2 centres the window on the interval that was found. For [0, 10,
			// 20, 30] and 15, iHigh = 2 and the window is points 1 and 2.
			nStart = iHigh - n2;
		}
		nStop = nStart + nPts;
		int j;
		/* Compute temp distances */
		for (j = 0; j < nPts; j++) {
			tempBuff[j] = modValue - actAxsPtList.get(j + nStart);
		}
		// Each point's value is multiplied by (x - xk) / (xi - xk) for every other point k. A zero
		// distance from repeated axis points skips its factor instead of dividing by zero.
		// tempBuff has ten slots, so order must stay below 10.
		for (int i = nStart; i < nStop; i++) {
			double phyVal = phyValues[i];
			j = 0;
			for (int k = nStart; k < nStop; k++) {
				if (k != i) {
					double temp = actAxsPtList.get(i) - actAxsPtList.get(k);
					if (SSDMathUtils.isNotEqual(temp, 0.0))
						phyVal *= tempBuff[j] / temp;
				}
				j++;
			}
			interPolVal += phyVal;
		}
		return interPolVal;
	}
	
	/**
	 * Computes the raw limits of the label's data type, their physical values and the trend of the
	 * conversion, for rational, linear, identical and formula conversions (types 4, 6, 7, 23, 5).
	 * Results go into the caller's intValue and phyVal arrays and the signedArray and dsize lists.
	 * Other types leave them untouched and return 0.
	 */
	public int getHardLimits(Long[] intValue, double[] phyVal, Characteristic lblChar, Axis axis,
			List<Integer> signedArray, List<Double> dsize) {
		Long[] intVal = intValue;
		byte convType = getConvType(lblChar, axis);
		double[] binCoeff = null;
		CompuMethodRatFunc ratFunc = null;
		CompuMethodIdenticalFunc identicalFunc = null;
		CompuMethodLinearFunc linearFunc = null;
		int trend = 0;

		double lwrExtLimit = 0.0;
		double uprExtLimit = 0.0;
		boolean isExtLmtExist = false;
		CompuMethodFormula formFunc = null;
		byte dataType = getDataType(lblChar, axis);

		if (convType == 4 || convType == 6
				|| convType == 7 || convType == 23 || convType == 5) {
			if (convType == 4) {
				ratFunc = getRatFunc(lblChar, axis);
				binCoeff = ratFunc.getBinCoeffs();
			} else if (convType == 6) {
				linearFunc = getLinearFunc(lblChar, axis);
				binCoeff = getBinCoffForLinFunc(linearFunc);
			} else if (convType == 23 || convType == 7) {
				identicalFunc = getIdenticalFunc(lblChar, axis);
				binCoeff = getBinCoffForIdenticalFunc();
			} else if (convType == 5) {
				formFunc = getFormFunc(lblChar, axis);
				binCoeff = getBinCoffForIdenticalFunc();
			}
			// Types 2, 4 and 6 are marked signed; their minimum pattern is above their maximum
			// (see getIntValForByte).
			if (dataType == 2 || dataType == 4
					|| dataType == 6) {
				signedArray.add(1);
			} else {
				signedArray.add(0);
			}

			intVal[0] = getIntValForByte(dataType, 1);
			intVal[1] = getIntValForByte(dataType, 2);

			// The size is the number of raw patterns: 0 + 255 + 1 = 256 for type 1, and 128 + 127
			// + 1 = 256 for type 2. getIncDecValue uses it to read the upper half as negative.
			double size = intVal[0] + intVal[1] + 1.0;

			dsize.add(size);

			// changeIntValues moves the raw minimum off the pole of the rational conversion, as in
			// checkBndsForRATFunc, writing into the same array.
			intVal = changeIntValues(intVal, binCoeff);

			if (convType == 4 || convType == 6
					|| convType == 7 || convType == 23) {
				phyVal[0] = int2Phy(intVal[0], binCoeff, dataType);
				phyVal[1] = int2Phy(intVal[1], binCoeff, dataType);
			} else if (convType == 5) {
				phyVal[0] = int2PhyForm(intVal[0], formFunc, dataType);
				phyVal[1] = int2PhyForm(intVal[1], formFunc, dataType);
			}

			// For type 7 the trend is read from the physical value 1 and the next raw step: if raw
			// + 1 converts to a larger physical value, the conversion rises.
			if (dataType == 7) {
				double phyVal1 = 1.0;
				double phyVal2 = 0.0;
				Long intVal1 = null, intVal2 = null;
				if (convType == 4 || convType == 6
						|| convType == 7 || convType == 23) {
					intVal1 = phys2Int(phyVal1, dataType, binCoeff, Operator.EQ);
					intVal2 = intVal1 + 1;
					phyVal1 = int2Phy(intVal1, binCoeff, dataType);
					phyVal2 = int2Phy(intVal2, binCoeff, dataType);
				} else if (convType == 5) {
					intVal1 = phys2IntForm(phyVal1, dataType, formFunc, Operator.EQ);
					intVal2 = intVal1 + 1;
					phyVal1 = int2PhyForm(intVal1, formFunc, dataType);
					phyVal2 = int2PhyForm(intVal2, formFunc, dataType);
				}
				trend = phyVal2 > phyVal1 ? 1 : -1;
			} else {
				trend = getTrend(intVal, phyVal, signedArray.get(0));
			}
			
			AxisDescription axsDesc = getAxsDesc(lblChar, axis);

			// Unlike the checkBnds routines, only the axis description or the label supplies EXT
			// limits here. The AXIS_PTS reference is not consulted, and empty strings count as
			// missing.
			if (axsDesc != null) {
				if ((axsDesc.getExtLowerLimit() != null && !axsDesc.getExtLowerLimit().isEmpty())
						&& (axsDesc.getExtUpperLimit() != null && !axsDesc.getExtUpperLimit().isEmpty())) {
					lwrExtLimit = Double.parseDouble(axsDesc.getExtLowerLimit());
					uprExtLimit = Double.parseDouble(axsDesc.getExtUpperLimit());
					isExtLmtExist = true;
				}
			} else {
				if ((lblChar.getExtLowerLimit() != null && !lblChar.getExtLowerLimit().isEmpty())
						&& (lblChar.getExtUpperLimit() != null && !lblChar.getExtUpperLimit().isEmpty())) {
					lwrExtLimit = Double.parseDouble(lblChar.getExtLowerLimit());
					uprExtLimit = Double.parseDouble(lblChar.getExtUpperLimit());
					isExtLmtExist = true;
				}
			}

			if (isExtLmtExist) {
				if (convType == 4) {
					lwrExtLimit = getNormalizedPhysicalValue(lwrExtLimit, ratFunc, dataType, Operator.EQ);
					uprExtLimit = getNormalizedPhysicalValue(uprExtLimit, ratFunc, dataType, Operator.EQ);
				} else if (convType == 6) {
					lwrExtLimit = getNormalizedValForLinearType(lwrExtLimit, linearFunc, dataType, Operator.EQ);
					uprExtLimit = getNormalizedValForLinearType(uprExtLimit, linearFunc, dataType, Operator.EQ);
				} else if (convType == 7
						|| convType == 23) {
					lwrExtLimit = getNormalizedValForIdenticalType(lwrExtLimit, dataType, Operator.EQ);
					uprExtLimit = getNormalizedValForIdenticalType(uprExtLimit, dataType, Operator.EQ);
				} else if (convType == 5) {
					lwrExtLimit = getNormalizedValForFormula(lwrExtLimit, formFunc, dataType, Operator.EQ);
					uprExtLimit = getNormalizedValForFormula(uprExtLimit, formFunc, dataType, Operator.EQ);
				}

				double tmp1 = phyVal[0];
				double tmp2 = phyVal[1];
				int lowIdx = 0;
				int highIdx = 1;

				// For integer types the lower physical bound may sit in phyVal[1] on a falling
				// conversion; lowIdx and highIdx keep the clamp on the correct slots.
				if ((dataType < 7) && (phyVal[0] > phyVal[1])) {
					double temp = tmp1;
					tmp1 = tmp2;
					tmp2 = temp;
					lowIdx = 1;
					highIdx = 0;
				}

				// This only narrows: a bound already inside the EXT limits stays. The raw limits
				// are then recomputed from the narrowed physical bounds.
				if (tmp1 < lwrExtLimit)
					phyVal[lowIdx] = lwrExtLimit;
				if (tmp2 > uprExtLimit)
					phyVal[highIdx] = uprExtLimit;

				if (convType == 4 || convType == 6
						|| convType == 7 || convType == 23) {
					intVal[0] = phys2Int(phyVal[0], dataType, binCoeff, Operator.EQ);
					intVal[1] = phys2Int(phyVal[1], dataType, binCoeff, Operator.EQ);
				} else if (convType == 5) {
					intVal[0] = phys2IntForm(phyVal[0], dataType, formFunc, Operator.EQ);
					intVal[1] = phys2IntForm(phyVal[1], dataType, formFunc, Operator.EQ);
				}
			}
		}
		return trend;
	}
	
	/**
	 * Finds the record layout data type code for the label and axis, using parameter type 1 for
	 * values and the Z axis, 4 for X and 5 for Y. Curve and map axes with an AXIS_PTS reference
	 * read that referenced layout. A missing entry falls back through getValidLblDataType and
	 * finally to 1.
	 */
	public byte getDataType(Characteristic lblChar, Axis axis) {
		// -1 marks a data type not found in the record layout
		byte dataType = -1;
		if (lblChar instanceof CharacteristicCurve || lblChar instanceof CharacteristicMap) {
			byte axisByte = getAxisByte(axis);
			AxisDescription axsDecs = getAxsDesc(lblChar, axis);
			// The Z test comes first, so the Z axis, which has no axis description, never
			// dereferences the null descriptor.
			if (axis.equals(Axis.Z) || axsDecs.getAxisPtsRef() == null) {

				if (axis.equals(Axis.Z)) {
					axisByte = 1;
				}
				dataType = getRecLayOut(lblChar, axisByte);
				if (dataType == -1) {
					dataType = getValidLblDataType(axis, lblChar);
				}
			} else {
				AxisPts axsPtRef = axsDecs.getAxisPtsRef();
				dataType = getRecLayOut(axsPtRef, axisByte);
				if (dataType == -1) {
					dataType = getValidLblDataType(axis, axsPtRef);
				}
			}
		} else if (lblChar instanceof AxisPts) {
			dataType = getRecLayOut(lblChar, (byte) 4);
			if (dataType == -1) {
				dataType = getValidLblDataType(Axis.X, lblChar);
			}
		} else if (lblChar instanceof CharacteristicValue || lblChar instanceof CharacteristicValueBlock) {
			dataType = getRecLayOut(lblChar, (byte) 1);
		}
		if (dataType == -1) {
			dataType = 1;
		}
		return dataType;
	}
	
	private byte getAxisByte(Axis axis) {
		if (axis.equals(Axis.X)) {
			return 4;
		} else if (axis.equals(Axis.Y)) {
			return 5;
		}
		return 0;
	}
	
	/**
	 * Y falls back to the type 4 entry and then to type 1; every other axis goes straight to type
	 * 1.
	 */
	private byte getValidLblDataType(Axis axis, Characteristic lblChar) {
		byte dataType = -1;
		if (axis.equals(Axis.Y)) {
			dataType = getRecLayOut(lblChar, (byte) 4);
			if (dataType == -1) {
				dataType = getRecLayOut(lblChar, (byte) 1);
			}
		} else {
			dataType = getRecLayOut(lblChar, (byte) 1);
		}
		return dataType;
	}
	
	/**
	 * Returns the data type of the first non-null layout parameter with the requested type code,
	 * or -1 when none matches.
	 */
	private byte getRecLayOut(Characteristic lblChar, byte type) {
		byte dataType = -1;
		RecLayoutPar[] parameters;
		RecordLayout recLayoutRef = lblChar.getRecordLayoutRef();
		parameters = recLayoutRef.getParameter();
		for (RecLayoutPar recLayOutpar : parameters) {
			if (recLayOutpar != null && recLayOutpar.getType() == type) {
				dataType = recLayOutpar.getDataType();
				break;
			}
		}
		return dataType;
	}

    /**
     * @param lblChar
     * @param axis
     * @return CompuMethodRatFunc
     */
    public CompuMethodRatFunc getRatFunc(Characteristic lblChar, Axis axis) {
        // Returns null when the conversion is not rational, unlike getLinearFunction, which casts.
        AxisDescription axsDesc = getAxsDesc(lblChar, axis);
        ConversionType conversion = getConversion(lblChar, axsDesc);
        if (conversion instanceof CompuMethodRatFunc) {
            return (CompuMethodRatFunc) conversion;
        } else {
            return null;
        }
    }

    /**
     * @param lblChar
     * @param axsDesc
     * @return conv
     */
    private ConversionType getConversion(Characteristic lblChar, AxisDescription axsDesc) {
        // The axis description's method is used unless the description has none and names
        // NO_COMPU_METHOD. Without a description, the label's method is used.
        ConversionType conv;
        if (axsDesc != null) {
            if (axsDesc.getCompuMethodRef() == null && axsDesc.getConversion().equalsIgnoreCase("NO_COMPU_METHOD")) {
                conv = lblChar.getCompuMethodRef().getConversion();
            } else {
                conv = axsDesc.getCompuMethodRef().getConversion();
            }
        } else {
            conv = lblChar.getCompuMethodRef().getConversion();
        }
        return conv;
    }

    /**
     * @param lblChar
     * @param axis
     * @return CompuMethodLinearFunc
     */
    public CompuMethodLinearFunc getLinearFunc(Characteristic lblChar, Axis axis) {
        AxisDescription axsDesc = getAxsDesc(lblChar, axis);
        ConversionType conversion = getConversion(lblChar, axsDesc);
        if (conversion instanceof CompuMethodLinearFunc) {
            return (CompuMethodLinearFunc) conversion;
        } else {
            return null;
        }

    }

    /**
     * @param lblChar
     * @param axis
     * @return CompuMethodIdenticalFunc
     */
    public CompuMethodIdenticalFunc getIdenticalFunc(Characteristic lblChar, Axis axis) {
        AxisDescription axsDesc = getAxsDesc(lblChar, axis);
        ConversionType conversion = getConversion(lblChar, axsDesc);
        if (conversion instanceof CompuMethodIdenticalFunc) {
            return (CompuMethodIdenticalFunc) conversion;
        } else {
            return null;
        }
    }

    /**
     * @param internalValue
     * @param phyVal
     * @param signedData
     * @return trend
     */
    public int getTrend(Long[] internalValue, double[] phyVal, Integer signedData) {
        // Decides the conversion direction from the raw limits and their physical values. For
        // unsigned types (signedData not 1), an ascending raw pair is read by getTrendTwo and a
        // descending one by getTrendOne, which reads the opposite way. For signed types the
        // minimum pattern is the maximum plus one (128 and 127 for type 2), and getTrendTwo reads
        // that pair as ascending. A minimum moved by changeIntValues, for example to 1, forms an
        // ascending pair read by getTrendTwo as well.
        int trend = 0;
        if (internalValue[0] < internalValue[1]) {
            if (signedData != 1) {
                trend = getTrendTwo(phyVal);
            } else {
                if (internalValue[0] == (internalValue[1] + 1)) {
                    trend = getTrendOne(phyVal);
                } else {
                    trend = getTrendTwo(phyVal);
                }
            }
        } else {
            if (signedData != 1) {
                trend = getTrendOne(phyVal);
            } else {
                if (internalValue[0] == (internalValue[1] + 1)) {
                    trend = getTrendTwo(phyVal);
                } else {
                    trend = getTrendOne(phyVal);
                }
            }
        }
        return trend;
    }

    /**
     * @param phyVal
     * @return trend
     */
    private int getTrendOne(double[] phyVal) {
        // Returns 1 when the first physical value is the larger, -1 when it is smaller, and 0 when
        // they are equal.
        if (phyVal[0] > phyVal[1]) {
            return 1;
        } else if (phyVal[0] < phyVal[1]) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * @param phyVal
     * @return trend
     */
    private int getTrendTwo(double[] phyVal) {
        // Opposite reading: returns 1 when the first physical value is the smaller.
        if (phyVal[0] < phyVal[1]) {
            return 1;
        } else if (phyVal[0] > phyVal[1]) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * @param lblChar
     * @param axis
     * @return the axis description, or null
     */
    public AxisDescription getAxsDesc(Characteristic lblChar, Axis axis) {
        // Returns the X or Y description of a map and the X description of a curve. A null axis, a
        // curve's Y or Z, and every other label type give null.
        AxisDescription axsDesc = null;
        if (axis != null && (lblChar instanceof CharacteristicMap || lblChar instanceof CharacteristicCurve)) {
            if (lblChar instanceof CharacteristicMap) {
                if (axis.equals(Axis.X)) {
                    axsDesc = ((CharacteristicMap) lblChar).getAxisDescriptionX();
                } else if (axis.equals(Axis.Y)) {
                    axsDesc = ((CharacteristicMap) lblChar).getAxisDescriptionY();
                }
            } else if (axis.equals(Axis.X)) {
                axsDesc = ((CharacteristicCurve) lblChar).getAxisDescriptionX();
            }
        }
        return axsDesc;
    }

    /**
     * @param phyValue
     * @param lblChar
     * @param upDown
     * @param axis
     * @return physicalValue
     */
    public double norm2PhysUpDown(double phyValue, Characteristic lblChar, Direction upDown, Axis axis) {
        // Moves a physical value onto one that an integer internal value can represent, toward the
        // UP or DOWN side in physical terms. Conversion types 4 and 6 of the characteristic itself
        // go through their rational coefficients and type 5 through its formula, taken as rising
        // as in getIncDecValue. Every other type returns the input unchanged.
        double physicalValue = phyValue;
        // Clamps the value to the physical hard limits in the direction of the trend (label_num 1
        // rising, -1 falling), then brackets it between the floor and ceiling of its raw value.
        // Example with linear coefficients 0.5 and 10: 12.3 gives raw 4.6, so the candidates are 4
        // and 5, and raw 5 converts to 12.5. On a rising conversion UP returns 12.5 and DOWN
        // returns 12.0.
        double highPhyVal;
        double[] phyVal = new double[2];
        Long internalValue;
        Long lowIntVal;
        Long highIntVal;
        Long[] intVal = new Long[2];
        byte dataType = getDataType(lblChar, axis);
        internalValue = 0L;
        byte convType = lblChar.getCompuMethodRef().getConversionType();
        if (convType == 4 || convType == 5 || convType == 6) {
            CompuMethodFormula formula = convType == 5 ? getFormFunc(lblChar, axis) : null;
            double[] binCoeff = convType == 4 ? getRatFunc(lblChar, axis).getBinCoeffs()
                    : convType == 6 ? getBinCoffForLinFunc(getLinearFunc(lblChar, axis)) : getBinCoffForIdenticalFunc();
            List<Integer> sgnd = new ArrayList<>();
            List<Double> dSize = new ArrayList<>();
            int label_num = getHardLimits(intVal, phyVal, lblChar, axis, sgnd, dSize);
            if (convType == 5) {
                label_num = 1;
            }
            if (binCoeff[0] == 0) {
                @SuppressWarnings("unused")
                double b = binCoeff[3];
            }
            @SuppressWarnings("unused")
            double c = binCoeff[4];
            @SuppressWarnings("unused")
            double d = binCoeff[5];
            if (label_num == 1) {
                physicalValue = physicalValue < phyVal[0] ? phyVal[0] : physicalValue;
                physicalValue = physicalValue > phyVal[1] ? phyVal[1] : physicalValue;
            } else {
                if (label_num == -1) {
                    physicalValue = physicalValue > phyVal[0] ? phyVal[0] : physicalValue;
                    physicalValue = physicalValue < phyVal[1] ? phyVal[1] : physicalValue;
                }
            }
            // At a hard limit, the limit's own raw value is used for both candidates, so the
            // result is the limit itself.
            if (SSDMathUtils.isEquals(physicalValue, phyVal[0]) || SSDMathUtils.isEquals(physicalValue, phyVal[1])) {
                lowIntVal = formula != null ? phys2IntForm(physicalValue, dataType, formula, Operator.EQ)
                        : phys2Int(physicalValue, dataType, binCoeff, Operator.EQ);
                highIntVal = lowIntVal;
                highPhyVal = int2Phy(highIntVal, binCoeff, formula, dataType);
            } else {
                double val = formula != null ? formula.toInt(physicalValue)
                        : (physicalValue * binCoeff[1] + binCoeff[2]) / (physicalValue * binCoeff[4] + binCoeff[5]);
                lowIntVal = (long) Math.floor(val);
                highIntVal = (long) Math.ceil(val);
                highPhyVal = int2Phy(highIntVal, binCoeff, formula, dataType);
            }
            // For a falling conversion a higher raw value gives a lower physical one, so the UP
            // and DOWN choices are reversed.
            if (upDown == Direction.UP) {
                if (label_num == 1) {
                    internalValue = highPhyVal > physicalValue ? highIntVal : lowIntVal;
                } else if (label_num == -1) {
                    internalValue = highPhyVal > physicalValue ? lowIntVal : highIntVal;
                }
            } else if (upDown == Direction.DOWN) {
                if (label_num == -1) {
                    internalValue = highPhyVal > physicalValue ? highIntVal : lowIntVal;
                } else if (label_num == 1) {
                    internalValue = highPhyVal > physicalValue ? lowIntVal : highIntVal;
                }
            }
            physicalValue = int2Phy(internalValue, binCoeff, formula, dataType);
        }
        return physicalValue;
    }

    /**
     * The physical value of an internal value, through the formula when one is given, else
     * through the rational coefficients.
     */
    private double int2Phy(Long iVal, double[] binCoeff, CompuMethodFormula formula, byte dataType) {
        return formula != null ? int2PhyForm(iVal, formula, dataType) : int2Phy(iVal, binCoeff, dataType);
    }

    /**
     * @param lblChar
     * @param num
     * @param incrDecrFlag
     * @param axis
     * @param lblSysConst
     * @param pDataValue
     * @return the incremented or decremented value
     */
    public double getIncDecValue(Characteristic lblChar, int num, int incrDecrFlag, Axis axis,
            SystemConstant lblSysConst, double pDataValue) {
        // Moves a physical value by num raw steps, up for incrDecrFlag 1 or down for 0. With a
        // system constant it is plain arithmetic: 5 plus 2 steps gives 7. Otherwise the step
        // depends on the label's own conversion type; verbal tables (type 3) and unlisted types
        // return the value unchanged.
        double pDataVal = pDataValue;
        byte dataType = getDataType(lblChar, axis);
        CompuMethodRatFunc ratFunc = getRatFunc(lblChar, axis);
        CompuMethodFormula formula = getFormFunc(lblChar, axis);
        Long iVal = 0L;
        Long[] intVal = new Long[2];
        double[] phyVal = new double[2];
        if (lblSysConst != null) {
            if (incrDecrFlag == 1) {
                pDataVal += num;
            } else if (incrDecrFlag == 0) {
                pDataVal -= num;
            }
        } else {
            switch ((lblChar.getCompuMethodRef().getConversionType())) {
            case 1:
                CompuMethodTable tabObj = (CompuMethodTable) lblChar.getCompuMethodRef().getConversion();
                CompuTab tabObj1 = (CompuTab) tabObj.getCompuTabRef();
                int tabTrend = tabObj1.getTrend();
                int counter = 0;
                // Type 1 steps the raw value from the table inverse, bounded by the smallest and
                // largest table keys. On a rising table an increase steps upward and a decrease
                // downward; on a falling table the directions are reversed.
                iVal = phyTab2Int(pDataVal, tabObj1, dataType);
                double iMin = getMinMaxValForCompuTab(tabObj1)[0];
                double iMax = getMinMaxValForCompuTab(tabObj1)[1];
                if (incrDecrFlag == 1) {
                    if (tabTrend == 1) {
                        while (counter++ < num && iVal.doubleValue() < iMax) {
                            iVal++;
                        }
                    } else if (tabTrend == -1) {
                        while (counter++ < num && iVal.doubleValue() > iMin) {
                            iVal--;
                        }
                    }
                } else if (incrDecrFlag == 0) {
                    if (tabTrend == 1) {
                        while (counter++ < num && iVal.doubleValue() > iMin) {
                            iVal--;
                        }
                    } else if (tabTrend == -1) {
                        while (counter++ < num && iVal.doubleValue() < iMax) {
                            iVal++;
                        }
                    }
                }
                pDataVal = Double.parseDouble(tabObj1.toPhys(iVal.doubleValue()));
                break;

            case 2:
                tabObj = (CompuMethodTable) lblChar.getCompuMethodRef().getConversion();
                tabObj1 = (CompuTab) tabObj.getCompuTabRef();
                tabTrend = tabObj1.getTrend();
                int iCounter = 0;
                int index = 0;
                int tabCount = 0;
                int jCounter = 0;
                Map<Double, Double> compTabMap = tabObj1.getCompuTabMap();
                Set<Double> keySet = new TreeSet<>(compTabMap.keySet());
                List<Double> iValList = new ArrayList<>(keySet);
                tabCount = iValList.size();
                // Type 2 moves along the sorted keys. Example with keys [0, 1, 2, 3] on a rising
                // table: increasing by 1 from key 1 gives key 2, and from key 3 stays on 3.
                // Decreasing by 1 from key 2 gives key 1, and from key 0 stays on 0.
                iVal = Math.round(tabObj1.toInt(pDataVal));
                while (iCounter < tabCount && SSDMathUtils.isNotEqual(iVal.doubleValue(), iValList.get(iCounter)))
                    iCounter++;
                if (incrDecrFlag == 1) {
                    if (tabTrend == 1) {
                        while (jCounter <= num && iCounter + jCounter < tabCount) {
                            jCounter++;
                        }
                        index = iCounter + jCounter - 2;
                    } else if (tabTrend == -1) {
                        while (jCounter <= num && iCounter - jCounter > 0) {
                            jCounter++;
                        }
                        index = iCounter - jCounter;
                    }
                    iVal = Math.round(iValList.get(index + 1));
                } else if (incrDecrFlag == 0) {
                    jCounter = 0;
                    if (tabTrend == 1) {
                        while (jCounter < num && iCounter - jCounter > 0) {
                            jCounter++;
                        }
                        index = iCounter - jCounter + 1;
                    } else if (tabTrend == -1) {
                        while (jCounter <= num && iCounter + jCounter < tabCount) {
                            jCounter++;
                        }
                        index = iCounter + jCounter;
                    }
                    iVal = Math.round(iValList.get(index - 1));
                }
                pDataVal = Double.parseDouble(tabObj1.toPhys(iVal.doubleValue()));
                break;

            case 3:
                break;

            // These types step in internal space. Types 4 and 6 convert through the rational
            // coefficients and type 5 through the formula. Type 5 is always treated as rising.
            case 4:
            case 5:
            case 6:
                double[] binCoeff = lblChar.getCompuMethodRef().getConversionType() == 6
                        ? getBinCoffForLinFunc(getLinearFunc(lblChar, axis))
                        : ratFunc != null ? ratFunc.getBinCoeffs() : null;
                if (lblChar.getCompuMethodRef().getConversionType() != 5)
                    iVal = phys2Int(pDataVal, dataType, binCoeff, Operator.EQ);
                else if (lblChar.getCompuMethodRef().getConversionType() == 5) {
                    iVal = phys2IntForm(pDataVal, dataType, formula, Operator.EQ);
                }
                List<Integer> sgnd = new ArrayList<>();
                List<Double> size = new ArrayList<>();
                int label_num = getHardLimits(intVal, phyVal, lblChar, axis, sgnd, size);
                if (lblChar.getCompuMethodRef().getConversionType() == 5)
                    label_num = 1;
                double iData;
                double fMin;
                double fMax = intVal[1];
                Long tmpLong = Math.round(size.get(0)/2);
                // Signed types read raw patterns in the upper half as negative. With size 256, raw
                // 200 becomes -56 and the minimum 128 becomes -128, so stepping stays between fMin
                // and fMax in signed order.
                if (sgnd.get(0) != 0) {
                    iData = (iVal >= tmpLong) ? iVal - size.get(0) : iVal;
                    fMin = (intVal[0] >= tmpLong) ? intVal[0] - size.get(0) : intVal[0];
                } else {
                    iData = iVal;
                    fMin = intVal[0];
                }
                iVal = getIncDecData(incrDecrFlag, label_num, (long) num, iData, fMin, fMax, dataType);
                pDataVal = int2Phy(iVal, binCoeff, formula, dataType);
                break;
            default:
                break;
            }
        }
        return pDataVal;
    }

    /**
     * @param incDecFlag
     * @param trend
     * @param num
     * @param doubleData
     * @param fMin
     * @param fMax
     * @param dataType
     * @return the resulting internal value
     */
    private Long getIncDecData(int incDecFlag, int trend, Long num, double doubleData, double fMin, double fMax,
            byte dataType) {
        // Integer types step one raw value at a time, at most num times, stopping at fMin or fMax;
        // trend decides the direction of an increase. Example: increasing by 5 from 125 with fMax
        // 127 stops at 127.
        double i = 0;
        double iData = doubleData;
        if (incDecFlag == 1) {
            if (dataType < 7) {
                if (trend == 1) {
                    while (i < num && iData < fMax) {
                        iData++;
                        i++;
                    }
                } else if (trend == -1) {
                    while (i < num && iData > fMin) {
                        iData--;
                        i++;
                    }
                }
            } else {
                iData = getIncDecForFloat32(iData, num, incDecFlag);
            }
        } else if (incDecFlag == 0) {
            i = 0;
            if (dataType < 7) {
                if (trend == 1) {
                    while (i < num && iData > fMin) {
                        iData--;
                        i++;
                    }
                } else if (trend == -1) {
                    while (i < num && iData < fMax) {
                        iData++;
                        i++;
                    }
                }
            } else {
                iData = getIncDecForFloat32(iData, num, incDecFlag);
            }
        }
        return Math.round(iData);
    }

    /**
     * @param doubleData
     * @param num
     * @param incDecFlag
     * @return the resulting internal value
     */
    private double getIncDecForFloat32(double doubleData, double num, int incDecFlag) {
        // Works on the raw bit patterns of float data as doubles. Values from 0 up to fMax move
        // directly by num and are capped at fMax. Values above ZERO move the other way, and one
        // that crosses below ZERO is mirrored around it and capped.
        double iData = doubleData;
        double fNum = num;
        double fMin = new BigInteger("FF7FFFFF", 16).doubleValue();
        double fMax = new BigInteger("7F7FFFFF", 16).doubleValue();
        double ZERO = new BigInteger("80000000", 16).doubleValue();
        if (incDecFlag == 1) {
            if (iData >= 0 && iData < fMax) {
                iData = iData + fNum;
                iData = getInternalData(iData, fMax);
            } else if (iData > ZERO) {
                iData = iData - fNum;
                if (iData < ZERO) {
                    iData = ZERO - iData;
                    iData = getInternalData(iData, fMax);
                }
            }
        } else if (incDecFlag == 0) {
            if (iData >= 0 && iData < fMax) {
                iData = iData - fNum;
                if (iData < 0) {
                    iData = ZERO - iData;
                    iData = getInternalData(iData, fMin);
                }
            } else if (iData > ZERO) {
                iData = iData + fNum;
                iData = getInternalData(iData, fMin);
            }
        }
        return iData;
    }

    /**
     * @param doubleData
     * @param fMax
     * @return the value, capped at fMax
     */
    private double getInternalData(double doubleData, double fMax) {
        // Returns the value, or the cap when the value exceeds it; callers also pass fMin as the
        // cap.
        double iData = doubleData;
        if (iData > fMax) {
            iData = fMax;
        }
        return iData;
    }

    /**
     * @param calDataObj
     * @param axis
     * @param charObj
     * @param ssdModelUtils
     * @return trend
     */
    public int checkaxisTrend(CalDataPhy calDataObj, Axis axis, Characteristic charObj, SSDModelUtils ssdModelUtils) {
        // Returns 1 unless the first or minimum point of the axis exceeds the last or maximum
        // point. Text axes compare their table numbers and numeric axes their stored values.
        // AXIS_PTS data compares its first and last points, and value blocks the first entries of
        // their first and last rows.
        int trend = 1;
        if (calDataObj instanceof CalDataPhyCurve || calDataObj instanceof CalDataPhyMap) {
            CalDataAxis calAxis = getCalDataAxis(calDataObj, axis);
            if (calAxis != null && calAxis.isText()) {
                AxisDescription axsDesc = getAxsDesc(charObj, axis);
                CompuMethodTable conversion = (CompuMethodTable) axsDesc.getCompuMethodRef().getConversion();
                if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
                    CompuVTabRange vTabRangeObj = (CompuVTabRange) conversion.getCompuTabRef();
                    if (vTabRangeObj.toInt(calAxis.getMinAxisValue().getSValue()) > vTabRangeObj.toInt(calAxis
                            .getMaxAxisValue().getSValue())) {
                        trend = -1;
                    }
                } else {
                    CompuVtab vTab = (CompuVtab) conversion.getCompuTabRef();
                    if (vTab.toInt(calAxis.getMinAxisValue().getSValue()) > vTab.toInt(calAxis.getMaxAxisValue()
                            .getSValue())) {
                        trend = -1;
                    }
                }
            } else {
                if (calAxis != null && calAxis.getMinAxisValue().getDValue() > calAxis.getMaxAxisValue().getDValue()) {
                    trend = -1;
                }
            }
        } else if (calDataObj instanceof CalDataPhyAxisPts) {
            CalDataPhyAxisPts axsPt = (CalDataPhyAxisPts) calDataObj;
            AtomicValuePhy[] phyValues = axsPt.getAtomicValuePhy();
            AtomicValuePhy minPhy = phyValues[0];
            AtomicValuePhy maxPhy = phyValues[phyValues.length - 1];
            if (calDataObj.isText()) {
                CompuMethodTable conversion = (CompuMethodTable) charObj.getCompuMethodRef().getConversion();
                if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
                    CompuVTabRange vTabRangeObj = (CompuVTabRange) conversion.getCompuTabRef();
                    if (vTabRangeObj.toInt(minPhy.getSValue()) > vTabRangeObj.toInt(maxPhy.getSValue())) {
                        trend = -1;
                    }
                } else {
                    CompuVtab vTab = (CompuVtab) conversion.getCompuTabRef();
                    if (vTab.toInt(minPhy.getSValue()) > vTab.toInt(maxPhy.getSValue())) {
                        trend = -1;
                    }
                }
            } else {
                if (minPhy.getDValue() > maxPhy.getDValue()) {
                    trend = -1;
                }
            }
        } else if (calDataObj instanceof CalDataPhyValBlk) {
            CalDataPhyValBlk calVblkObj = (CalDataPhyValBlk) calDataObj;
            double[][] valArr = ssdModelUtils.createVblkArray(charObj, calDataObj);
            if (valArr[0][0] > valArr[calVblkObj.getNoOfValues() - 1][0]) {
                trend = -1;
            }
        }

        return trend;
    }

    /**
     * For each axis in axes, builds the sorted, distinct union of the check label's and the
     * compare label's axis points and appends it to axsPoints. When the check axis starts above or
     * ends below the compare axis, one extra point representable by the check conversion is added
     * past the compare end. Both labels must use the same conversion type on the axis for the
     * type-specific handling to apply.
     */
    public void getNewAxis(Characteristic checkLbl, Characteristic compLbl, CalDataPhy chkCalDatObj,
                           CalDataPhy compCalDatObj, List<List<Double>> axsPoints, Axis[] axes) {
        int trend = 0;
        Long[] intVal = new Long[2];
        double[] phyVal = new double[2];
        List<Integer> signedArray = new ArrayList<Integer>();
        List<Double> size = new ArrayList<Double>();

        CalDataAxis chkCalAxs = null, compCalAxs = null;

        double comPavl = 0.0, chkPVal;

        Long chkIVal = null;

        byte convType = 0;

        CompuVtab chkVatb = null, compVTab = null;

        CompuTab compCompuTab = null, chkCompuTab = null;

        CompuMethodRatFunc chkRatFunc = null;

        CompuMethodIdenticalFunc chkIdenticalFunc = null;
        CompuMethodLinearFunc chkLinearFunc = null;
        CompuMethodFormula chkFormFunc = null;
        boolean isCompuVTab = true;

        // Value blocks: the axis points are the 1-based value indices of both blocks
        if (compLbl instanceof CharacteristicValueBlock) {
            CalDataPhyValBlk chkCalVblkObj = (CalDataPhyValBlk) chkCalDatObj;
            CalDataPhyValBlk compCalVblkObj = (CalDataPhyValBlk) compCalDatObj;

            ArrayList<Double> list = new ArrayList<Double>();

            // Example: blocks of 3 and 5 values give [1, 2, 3, 4, 5].
            for (int i = 1; i <= chkCalVblkObj.getNoOfValues(); i++) {
                double tmpDval = i;
                if (!list.contains(tmpDval)) {
                    list.add(tmpDval);
                }
            }

            for (int i = 1; i <= compCalVblkObj.getNoOfValues(); i++) {
                double tmpDval = i;
                if (!list.contains(tmpDval)) {
                    list.add(tmpDval);
                }
            }

            Collections.sort(list);
            axsPoints.add(list);
            return;
        }

        // trend, intVal, isCompuVTab and the function references are declared outside this loop.
        // convType and chkIVal are reset for each axis, so an axis that matches no branch below
        // keeps its stored points and is not extended.
        for (Axis axis : axes) {

            ArrayList<Double> list = new ArrayList<Double>();
            convType = 0;
            chkIVal = null;

            AxisDescription compAxsDesc = getAxsDesc(compLbl, axis);

            AxisDescription chkAxsDesc = getAxsDesc(checkLbl, axis);

            if (chkAxsDesc.getCompuMethodRef().getConversionType() == 4
                    && compAxsDesc.getCompuMethodRef().getConversionType() == 4) {

                // Limits and trend come from the current axis. Judging by the loops below, trend 1
                // means the physical value rises with the integer value, and -1 means it falls.
                trend = getHardLimits(intVal, phyVal, checkLbl, axis, signedArray, size);

                convType = 4;

                chkRatFunc = getRatFunc(checkLbl, axis);
            } else if (chkAxsDesc.getCompuMethodRef().getConversionType() == 6
                    && compAxsDesc.getCompuMethodRef().getConversionType() == 6) {
                trend = getHardLimits(intVal, phyVal, checkLbl, axis, signedArray, size);
                convType = 6;
                chkLinearFunc = getLinearFunc(checkLbl, axis);
            } else if ((chkAxsDesc.getCompuMethodRef().getConversionType() == 7
                    && compAxsDesc.getCompuMethodRef().getConversionType() == 7)
                    || (chkAxsDesc.getCompuMethodRef().getConversionType() == 23
                    && compAxsDesc.getCompuMethodRef().getConversionType() == 23)) {
                trend = getHardLimits(intVal, phyVal, checkLbl, axis, signedArray, size);
                convType = 7;
                chkIdenticalFunc = getIdenticalFunc(checkLbl, axis);
            } else if (chkAxsDesc.getCompuMethodRef().getConversionType() == 3
                    && compAxsDesc.getCompuMethodRef().getConversionType() == 3) {

                compVTab = (CompuVtab) ((CompuMethodTable) compAxsDesc.getCompuMethodRef().getConversion())
                        .getCompuTabRef();

                chkVatb = (CompuVtab) ((CompuMethodTable) chkAxsDesc.getCompuMethodRef().getConversion())
                        .getCompuTabRef();

                if (((CompuMethodTable) compAxsDesc.getCompuMethodRef().getConversion())
                        .getCompuTabRef() instanceof CompuVTabRange
                        && ((CompuMethodTable) chkAxsDesc.getCompuMethodRef().getConversion())
                        .getCompuTabRef() instanceof CompuVTabRange) {
                    isCompuVTab = false;
                }

                intVal[0] = 1234567L;
                intVal[1] = 1234567L;

                convType = 3;

            } else if ((chkAxsDesc.getCompuMethodRef().getConversionType() == 1
                    || chkAxsDesc.getCompuMethodRef().getConversionType() == 2)
                    && (compAxsDesc.getCompuMethodRef().getConversionType() == 1
                    || compAxsDesc.getCompuMethodRef().getConversionType() == 2)) {
                compCompuTab = (CompuTab) ((CompuMethodTable) compAxsDesc.getCompuMethodRef().getConversion())
                        .getCompuTabRef();

                chkCompuTab = (CompuTab) ((CompuMethodTable) chkAxsDesc.getCompuMethodRef().getConversion())
                        .getCompuTabRef();
                intVal[0] = 1234567L;
                intVal[1] = 1234567L;

                if (chkAxsDesc.getCompuMethodRef().getConversionType() == 1) {
                    convType = 1;
                } else if (chkAxsDesc.getCompuMethodRef().getConversionType() == 2) {
                    convType = 2;
                }

            } else if (chkAxsDesc.getCompuMethodRef().getConversionType() == 5
                    && compAxsDesc.getCompuMethodRef().getConversionType() == 5) {
                convType = 5;
                trend = getHardLimits(intVal, phyVal, checkLbl, axis, signedArray, size);
                chkFormFunc = getFormFunc(checkLbl, axis);

            }

            byte dataType = getDataType(checkLbl, axis);

            if (axis.equals(Axis.X)) {
                if (chkCalDatObj instanceof CalDataPhyMap && compCalDatObj instanceof CalDataPhyMap) {
                    chkCalAxs = ((CalDataPhyMap) chkCalDatObj).getCalDataAxisX();
                    compCalAxs = ((CalDataPhyMap) compCalDatObj).getCalDataAxisX();
                } else if (chkCalDatObj instanceof CalDataPhyCurve && compCalDatObj instanceof CalDataPhyCurve) {
                    chkCalAxs = ((CalDataPhyCurve) chkCalDatObj).getCalDataAxisX();
                    compCalAxs = ((CalDataPhyCurve) compCalDatObj).getCalDataAxisX();
                }
            } else if (axis.equals(Axis.Y)) {
                if (chkCalDatObj instanceof CalDataPhyMap && compCalDatObj instanceof CalDataPhyMap) {
                    chkCalAxs = ((CalDataPhyMap) chkCalDatObj).getCalDataAxisY();
                    compCalAxs = ((CalDataPhyMap) compCalDatObj).getCalDataAxisY();
                }
            }
            if (chkCalAxs != null) {
                for (AtomicValuePhy atmPhyVal : chkCalAxs.getAtomicValuePhy()) {
                    if (convType == 0 || convType == 4 || convType == 6 || convType == 7 || convType == 23 || convType == 5) {
                        chkPVal = atmPhyVal.getDValue();
                    } else {
                        chkPVal = getNormPhyValBsdConvType(atmPhyVal, chkVatb, convType, isCompuVTab);
                    }

                    list.add(chkPVal);

                }

                if (compCalAxs != null) {
                    for (AtomicValuePhy atmPhyVal : compCalAxs.getAtomicValuePhy()) {
                        if (convType == 0 || convType == 4 || convType == 6 || convType == 7 || convType == 23
                                || convType == 5) {
                            comPavl = atmPhyVal.getDValue();
                        } else {
                            comPavl = getNormPhyValBsdConvType(atmPhyVal, compVTab, convType, isCompuVTab);
                        }
                        list.add(comPavl);

                    }

                }

            }

            // Lower end: the compare minimum is snapped through the check conversion. The loop
            // below runs only when that snapped value lies above the raw compare minimum and the
            // check minimum is above it as well. It then steps the check raw value from the check
            // minimum toward lower physical values and adds the first snapped value at or below
            // the compare minimum. For table and verbal types comPavl equals the compare minimum,
            // so the loop does not run.
            double compMinMaxVal = getMinMaxAxsPtBsdOnType(compAxsDesc.getCompuMethodRef().getConversionType(),
                    compCalAxs, true, compVTab, compCompuTab, isCompuVTab);

            double chkMinMaxVal = getMinMaxAxsPtBsdOnType(chkAxsDesc.getCompuMethodRef().getConversionType(),
                    chkCalAxs, true, chkVatb, chkCompuTab, isCompuVTab);

            if (convType == 4) {
                comPavl = getNormalizedPhysicalValue(compMinMaxVal, chkRatFunc, dataType, Operator.EQ);
                chkPVal = getNormalizedPhysicalValue(chkMinMaxVal, chkRatFunc, dataType, Operator.EQ);
                chkIVal = phys2Int(chkPVal, dataType, chkRatFunc.getBinCoeffs(), Operator.EQ);

            } else if (convType == 6) {
                comPavl = getNormalizedValForLinearType(compMinMaxVal, chkLinearFunc, dataType, Operator.EQ);
                chkPVal = getNormalizedValForLinearType(chkMinMaxVal, chkLinearFunc, dataType, Operator.EQ);
                chkIVal = phys2Int(chkPVal, dataType, getBinCoffForLinFunc(chkLinearFunc), Operator.EQ);

            } else if ((convType == 7) || (convType == 23)) {
                comPavl = getNormalizedValForIdenticalType(compMinMaxVal, dataType, Operator.EQ);
                chkPVal = getNormalizedValForIdenticalType(chkMinMaxVal, dataType, Operator.EQ);
                chkIVal = phys2Int(chkPVal, dataType, getBinCoffForIdenticalFunc(), Operator.EQ);
            } else if (convType == 5) {
                comPavl = getNormalizedValForFormula(compMinMaxVal, chkFormFunc, dataType, Operator.EQ);
                chkPVal = getNormalizedValForFormula(chkMinMaxVal, chkFormFunc, dataType, Operator.EQ);
                chkIVal = phys2IntForm(chkPVal, dataType, chkFormFunc, Operator.EQ);
            } else if (convType == 3) {
                comPavl = compMinMaxVal;
                chkPVal = chkMinMaxVal;

                chkIVal = intVal[0];

            } else if (convType == 1 || convType == 2) {
                comPavl = compMinMaxVal;
                chkPVal = chkMinMaxVal;

                chkIVal = (long) chkCompuTab.toInt(chkPVal);

            }

            if (chkAxsDesc != null && chkAxsDesc.getAttribute() != 2) {
                while (chkIVal != null && chkIVal > 0 && comPavl > compMinMaxVal) {
                    if (chkMinMaxVal > compMinMaxVal) {
                        if (trend == 1) {
                            chkIVal -= 1;
                        }
                        if (trend == -1) {
                            chkIVal += 1;
                        }
                        if (convType == 4) {
                            comPavl = int2Phy(chkIVal, chkRatFunc.getBinCoeffs(), dataType);
                        } else if (convType == 6) {
                            comPavl = int2Phy(chkIVal, getBinCoffForLinFunc(chkLinearFunc), dataType);
                        } else if ((convType == 7) || (convType == 23)) {
                            comPavl = int2Phy(chkIVal, getBinCoffForIdenticalFunc(), dataType);
                        } else if (convType == 5) {
                            comPavl = int2PhyForm(chkIVal, chkFormFunc, dataType);
                        }

                        if (comPavl <= compMinMaxVal) {
                            if (convType == 4) {
                                comPavl = getNormalizedPhysicalValue(comPavl, chkRatFunc, dataType, Operator.EQ);
                            } else if (convType == 6) {
                                comPavl = getNormalizedValForLinearType(comPavl, chkLinearFunc, dataType, Operator.EQ);
                            } else if ((convType == 7) || (convType == 23)) {
                                comPavl = getNormalizedValForIdenticalType(comPavl, dataType, Operator.EQ);
                            } else if (convType == 5) {
                                comPavl = getNormalizedValForFormula(comPavl, chkFormFunc, dataType, Operator.EQ);
                            }

                            list.add(comPavl);
                        }
                    } else {
                        break;
                    }
                }
            }

            // Upper end, mirrored: the loop steps toward higher physical values until a value at
            // or above the compare maximum is reached, or until the raw value reaches the type
            // maximum intVal[1], whose value is then added.
            compMinMaxVal = getMinMaxAxsPtBsdOnType(compAxsDesc.getCompuMethodRef().getConversionType(), compCalAxs,
                    false, compVTab, compCompuTab, isCompuVTab);
            chkMinMaxVal = getMinMaxAxsPtBsdOnType(chkAxsDesc.getCompuMethodRef().getConversionType(), chkCalAxs,
                    false, chkVatb, chkCompuTab, isCompuVTab);

            if (convType == 4) {
                comPavl = getNormalizedPhysicalValue(compMinMaxVal, chkRatFunc, dataType, Operator.EQ);
                chkPVal = getNormalizedPhysicalValue(chkMinMaxVal, chkRatFunc, dataType, Operator.EQ);
                chkIVal = phys2Int(chkPVal, dataType, chkRatFunc.getBinCoeffs(), Operator.EQ);
            } else if (convType == 6) {
                comPavl = getNormalizedValForLinearType(compMinMaxVal, chkLinearFunc, dataType, Operator.EQ);
                chkPVal = getNormalizedValForLinearType(chkMinMaxVal, chkLinearFunc, dataType, Operator.EQ);
                chkIVal = phys2Int(chkPVal, dataType, getBinCoffForLinFunc(chkLinearFunc), Operator.EQ);
            } else if ((convType == 7) || (convType == 23)) {
                comPavl = getNormalizedValForIdenticalType(compMinMaxVal, dataType, Operator.EQ);
                chkPVal = getNormalizedValForIdenticalType(chkMinMaxVal, dataType, Operator.EQ);
                chkIVal = phys2Int(chkPVal, dataType, getBinCoffForIdenticalFunc(), Operator.EQ);
            } else if (convType == 5) {
                comPavl = getNormalizedValForFormula(compMinMaxVal, chkFormFunc, dataType, Operator.EQ);
                chkPVal = getNormalizedValForFormula(chkMinMaxVal, chkFormFunc, dataType, Operator.EQ);
                chkIVal = phys2IntForm(chkPVal, dataType, chkFormFunc, Operator.EQ);
            } else if (convType == 3) {
                comPavl = compMinMaxVal;
                chkPVal = chkMinMaxVal;
                chkIVal = intVal[0];
            } else if (convType == 1 || convType == 2) {
                comPavl = compMinMaxVal;
                chkPVal = chkMinMaxVal;
                chkIVal = (long) chkCompuTab.toInt(chkPVal);
            }
            if (chkAxsDesc != null && chkAxsDesc.getAttribute() != 2) {
                while (chkIVal != null && chkIVal < intVal[1] && comPavl < compMinMaxVal) {
                    if (chkMinMaxVal < compMinMaxVal) {
                        if (trend == 1) {
                            chkIVal += 1;
                        }

                        if (trend == -1) {
                            chkIVal -= 1;
                        }

                        if (convType == 4) {
                            comPavl = int2Phy(chkIVal, chkRatFunc.getBinCoeffs(), dataType);
                        } else if (convType == 6) {
                            comPavl = int2Phy(chkIVal, getBinCoffForLinFunc(chkLinearFunc), dataType);
                        } else if ((convType == 7) || (convType == 23)) {
                            comPavl = int2Phy(chkIVal, getBinCoffForIdenticalFunc(), dataType);
                        } else if (convType == 5) {
                            comPavl = int2PhyForm(chkIVal, chkFormFunc, dataType);
                        }

                        if (comPavl >= compMinMaxVal || (chkIVal == intVal[1].longValue())) {
                            if (convType == 4) {
                                comPavl = getNormalizedPhysicalValue(comPavl, chkRatFunc, dataType, Operator.EQ);
                            } else if (convType == 6) {
                                comPavl = getNormalizedValForLinearType(comPavl, chkLinearFunc, dataType, Operator.EQ);
                            } else if ((convType == 7) || (convType == 23)) {
                                comPavl = getNormalizedValForIdenticalType(comPavl, dataType, Operator.EQ);

                            } else if ((convType == 5)) {
                                comPavl = getNormalizedValForFormula(comPavl, chkFormFunc, dataType, Operator.EQ);
                            }

                            list.add(comPavl);
                        }
                    } else {
                        break;
                    }
                }
            }

            // Every collected point is snapped with EQ unless the axis has attribute 2, so values
            // that differ by less than one raw step merge before the duplicate check and the sort.
            List<Double> tmpList = new ArrayList<Double>();

            for (Double val : list) {
                if (chkAxsDesc != null && chkAxsDesc.getAttribute() != 2) {
                    if (convType == 4) {
                        val = getNormalizedPhysicalValue(val, chkRatFunc, dataType, Operator.EQ);
                    } else if (convType == 6) {
                        val = getNormalizedValForLinearType(val, chkLinearFunc, dataType, Operator.EQ);
                    } else if (convType == 7 || convType == 23) {
                        val = getNormalizedValForIdenticalType(val, dataType, Operator.EQ);
                    } else if (convType == 5) {
                        val = getNormalizedValForFormula(val, chkFormFunc, dataType, Operator.EQ);
                    }
                }

                if (!tmpList.contains(val)) {
                    tmpList.add(val);
                }
            }

            Collections.sort(tmpList);

            axsPoints.add(tmpList);
        }

    }

    /**
     * Runs buildFieldAxis once per axis on the compared data, passing the field values from pass
     * to pass. axsPoints must come from getNewAxis with the same axes in X, Y order.
     */
    public double[][] getReorgFieldAxis(Characteristic compLbl, CalDataPhy chkCalDatObj, CalDataPhy compCalDatObj,
                                        List<List<Double>> axsPoints, Axis[] axes, double[][] fieldValue, SSDModelUtils ssdModelUtils) {

        double[][] fieldValues = fieldValue;
        setGenericCalObj(compCalDatObj);

		for (Axis axis : axes) {
			fieldValues = buildFieldAxis(getGenericCalObj(), axsPoints, axis, fieldValues, compLbl, ssdModelUtils);
		}

        return fieldValues;

    }

    /**
     * X resolves for maps, curves and AXIS_PTS data, and Y only for maps. Anything else, including
     * a null axis, gives null.
     */
    public CalDataAxis getCalDataAxis(CalDataPhy calDatObj, Axis axis) {
        CalDataAxis calAxis = null;
        if ((axis != null) && axis.equals(Axis.X)) {
            if (calDatObj instanceof CalDataPhyMap) {
                calAxis = ((CalDataPhyMap)calDatObj).getCalDataAxisX();
            } else if (calDatObj instanceof CalDataPhyCurve) {
                calAxis = ((CalDataPhyCurve)calDatObj).getCalDataAxisX();
            } else if (calDatObj instanceof CalDataPhyAxisPts) {
                calAxis = ((CalDataPhyAxisPts)calDatObj).getCalDataAxis();
            }
        } else if (axis != null && axis.equals(Axis.Y)) {
            if (calDatObj instanceof CalDataPhyMap) {
                calAxis = ((CalDataPhyMap)calDatObj).getCalDataAxisY();
            }
        }
        return calAxis;
    }

    /**
     * One pass of getReorgFieldAxis. It enlarges the data when the merged points reach past its
     * axis, interpolates the field values onto the merged points, and writes the new points and
     * values into the working object, which then becomes genericCalObj.
     */
    private double[][] buildFieldAxis(CalDataPhy                calDatObj,
                                      List<List<Double>>        axsPoints,
                                      Axis                      axis,
                                      double[][]                fieldvalue,
                                      Characteristic            compLbl,
                                      SSDModelUtils             ssdModelUtils) {
        CalDataPhy compCalDatObj = calDatObj;
        double[][] fieldValues   = fieldvalue;
        List<Double> modifiedList = new ArrayList<Double>();
        List<Double> actualPtList = null;
        int endCount = 0;
        double[][] values = null;

        // axsPoints[0] holds X and [1] holds Y, matching the order in which getNewAxis appended
        // them.
        if (axis.equals(Axis.X)) {
            modifiedList = axsPoints.get(0);
        } else if (axis.equals(Axis.Y)) {
            modifiedList = axsPoints.get(1);
            endCount = modifiedList.size();
        }

        if (!(compCalDatObj instanceof CalDataPhyValBlk)) {

            // After an enlargement the field values are reread from the enlarged object, because
            // the values passed in lack the new point.
            CalDataPhy enlargedPhyObj = enlargeValues(compCalDatObj, axis, modifiedList, fieldValues, compLbl, ssdModelUtils);

            if (enlargedPhyObj != null) {
                compCalDatObj = enlargedPhyObj;
                fieldValues   = convertToCSSDMap(compCalDatObj, compLbl);
            }

            actualPtList = createMap(compCalDatObj, axis, compLbl, true);

        } else if (compCalDatObj instanceof CalDataPhyValBlk) {
            CalDataPhyValBlk vblkObj = (CalDataPhyValBlk) compCalDatObj;

            actualPtList = new ArrayList<Double>();

            // Value blocks use their 1-based value indices as axis points, as in getNewAxis.
            for (int i = 1; i <= vblkObj.getNoOfValues(); i++) {
                actualPtList.add((double) i);
            }
        }

        int[] axsPtCnt = getAxsPntCnt(compCalDatObj);

        // For an X pass on curves and maps, buildAxis reads the field values itself. A Y pass uses
        // the X pass result, and value blocks get their rows from createVblkArray.
        if (axis.equals(Axis.X) && !(compCalDatObj instanceof CalDataPhyValBlk)) {
            values = null;
        } else if (axis.equals(Axis.Y)) {
            values = fieldValues;
        } else if (axis.equals(Axis.X) && compCalDatObj instanceof CalDataPhyValBlk) {
            values = ssdModelUtils.createVblkArray(compLbl, compCalDatObj);
        }

        // An axis with a single point cannot be interpolated, so fieldValues is kept unchanged.
        if ((axis.equals(Axis.X) && axsPtCnt[0] != 1) || axis.equals(Axis.Y) && axsPtCnt[1] != 1) {

            fieldValues = buildAxis(actualPtList,
                                    modifiedList,
                                    axis,
                                    compCalDatObj,
                                    compLbl,
                                    endCount,
                                    true,
                                    values,
                                    axsPtCnt[0],
                                    axsPtCnt[1]);
        }

        AtomicValuePhy[] modPhyValArr = new AtomicValuePhy[modifiedList.size()];
        int i = 0;
        for (double modVal : modifiedList) {
            AtomicValuePhy phyVal = new AtomicValuePhy(modVal);
            modPhyValArr[i] = phyVal;
            i++;
        }

        boolean isInstanceOfCalMapCurve = (compCalDatObj instanceof CalDataPhyCurve ||
                                           compCalDatObj instanceof CalDataPhyMap);

        // AXIS_PTS data has only points, so just its points and count are replaced. Curves and
        // maps also get their field values rewritten when there are any.
        if (!isInstanceOfCalMapCurve && !(compCalDatObj instanceof CalDataPhyValBlk)) {
            if (compCalDatObj instanceof CalDataPhyAxisPts) {
                ((CalDataPhyAxisPts) compCalDatObj).setAtomicValuePhy(modPhyValArr);
                ((CalDataPhyAxisPts) compCalDatObj).setNoOfAxisPts(modPhyValArr.length);
            }
        } else if (isInstanceOfCalMapCurve) {
            CalDataAxis calAxis = getCalDataAxis(compCalDatObj, axis);
            calAxis.setAtomicValuePhy(modPhyValArr);
            calAxis.setNoOfAxisPts(modPhyValArr.length);
            if (compCalDatObj instanceof CalDataPhyCurve) {
                ((CalDataPhyCurve)compCalDatObj).setCalDataAxisX(calAxis);
            } else if (compCalDatObj instanceof CalDataPhyMap) {
                if (axis.equals(Axis.X)) {
                    ((CalDataPhyMap)compCalDatObj).setCalDataAxisX(calAxis);
                } else if (axis.equals(Axis.Y)) {
                    ((CalDataPhyMap)compCalDatObj).setCalDataAxisY(calAxis);
                }
            }

            if (fieldValues != null) {
                // setFieldValuesInCalObj reads its original object only when fldValues is null,
                // which this branch excludes.
                compCalDatObj = setFieldValuesInCalObj(null, compCalDatObj, fieldValues, compLbl);
            }
        }

        setGenericCalObj(compCalDatObj);

        return fieldValues;
    }

    public CalDataPhy enlargeValues(CalDataPhy compCalDatObj, Axis axis, List<Double> modifiedList,
            double[][] fldValues, Characteristic charObj, SSDModelUtils ssdModelUtils) {
        // Returns a copy grown by one axis point when the merged list starts below the axis
        // minimum (point added in front) or, failing that, ends above the maximum (point added at
        // the end); otherwise null. Text limits are turned into numbers through the verbal table
        // of the axis description or of the label.
        CalDataPhy enlargedPhyObj = null;
        double minVal = 0.0d;
        double maxVal = 0.0d;
        if (compCalDatObj instanceof CalDataPhyCurve || compCalDatObj instanceof CalDataPhyMap || compCalDatObj instanceof CalDataPhyAxisPts) {
            CalDataAxis calAxis = getCalDataAxis(compCalDatObj,axis);
            AtomicValuePhy minPhyVal = calAxis.getMinAxisValue();
            AtomicValuePhy maxPhyVal = calAxis.getMaxAxisValue();
            AxisDescription axsDesc = getAxsDesc(charObj, axis);

            try {
                minVal = Double.parseDouble(minPhyVal.getSValue());
            } catch (NumberFormatException exe) {
                CompuMethodTable conversion;
                if (axsDesc != null) {
                    conversion = (CompuMethodTable) axsDesc.getCompuMethodRef().getConversion();
                } else {
                    conversion = (CompuMethodTable) charObj.getCompuMethodRef().getConversion();
                }
                if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
                    CompuVTabRange vTabRange = (CompuVTabRange) conversion.getCompuTabRef();
                    minVal = vTabRange.toInt(minPhyVal.getSValue());
                } else {
                    CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();
                    minVal = vTabObj.toInt(minPhyVal.getSValue());
                }
            }

            try {
                maxVal = Double.parseDouble(maxPhyVal.getSValue());
            } catch (NumberFormatException exe) {
                CompuMethodTable conversion;
                if (axsDesc != null) {
                    conversion = (CompuMethodTable) axsDesc.getCompuMethodRef().getConversion();
                } else {
                    conversion = (CompuMethodTable) charObj.getCompuMethodRef().getConversion();
                }
                if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
                    CompuVTabRange vTabRange = (CompuVTabRange) conversion.getCompuTabRef();
                    maxVal = vTabRange.toInt(maxPhyVal.getSValue());
                } else {
                    CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();
                    maxVal = vTabObj.toInt(maxPhyVal.getSValue());
                }
            }
        } else if (compCalDatObj instanceof CalDataPhyValBlk) {
            CalDataPhyValBlk vblkObj = (CalDataPhyValBlk) compCalDatObj;
            double[][] vblkArr = ssdModelUtils.createVblkArray(charObj, compCalDatObj);
            minVal = vblkArr[0][0];
            maxVal = vblkArr[vblkObj.getNoOfValues()-1][0];
        }

        // flag 0 enlarges below the minimum, flag 1 above the maximum
        if (modifiedList.get(0) < minVal) {
            enlargedPhyObj = enlargeFldAxsAndvalues(compCalDatObj, modifiedList.get(0), 0, axis, fldValues, charObj);
        } else if (modifiedList.get(modifiedList.size()-1) > maxVal) {
            enlargedPhyObj = enlargeFldAxsAndvalues(compCalDatObj, modifiedList.get(modifiedList.size()-1), 1, axis, fldValues, charObj);
        }
        return enlargedPhyObj;
    }

    /**
     * Converts a physical value to a raw integer with raw = (b0 p^2 + b1 p + b2) / (b3 p^2 + b4 p
     * + b5). Float types 7 and 8 go to toIntFloatDT without rounding; integer types are rounded
     * and may be shifted one step for GT or LT.
     */
    public Long phys2Int(double phyVal, byte dataType, double[] binCoeff, Operator op) {
        Double dVal = (binCoeff[0] * phyVal * phyVal + phyVal * binCoeff[1] + binCoeff[2]) /
                        (binCoeff[3] * phyVal * phyVal + phyVal * binCoeff[4] + binCoeff[5]);

        if (dataType == 7 || dataType == 8) {
            return SSDMathUtils.toIntFloatDT(dataType, dVal);
        } else {

            // Round to the nearest integer; the operator shifts the result by one step in the axis direction
            final double phy1 = (binCoeff[1] + binCoeff[2]) / (binCoeff[4] + binCoeff[5]);
            // phy1 and phy2 are the raw values for physical 1 and 2, and their difference phy3
            // tells whether raw rises with the physical value. For linear coefficients 0.5 and 10,
            // phy1 = -18 and phy2 = -16, so phy3 = 2 and GT adds one raw step. A negative slope
            // makes phy3 negative, and GT then subtracts one.
            final double phy2 = (2 * binCoeff[1] + binCoeff[2]) / (2 * binCoeff[4] + binCoeff[5]);
            final double phy3 = phy2 - phy1;
            double offset = 0.50;
            // Adds 0.5 to positive values and subtracts 0.5 from negative ones (0.5 - 1), so
            // dropping the fraction afterwards rounds half away from zero: 4.6 becomes 5.1 and
            // -4.6 becomes -5.1.
            dVal += (offset - 1 * ((byte) 0 > dVal ? 1 : 0));
            if (op.equals(Operator.GT)) {
                dVal += 1.0d;
                dVal -= 2 * ((byte) 0 > phy3 ? 1 : 0);
            } else if (op.equals(Operator.LT)) {
                dVal -= 1.0d;
                dVal += 2 * ((byte) 0 > phy3 ? 1 : 0);
            }
            double p6 = SSDMathUtils.getValueBasedOnDataType(dataType);
            // A value in the upper half of the type's span p6 is moved down by p6, the same
            // upper-half rule that int2Phy applies.
            dVal -= (dVal >= p6 / 2.0d ? 1 : 0) * p6;
            return SSDMathUtils.toIntOtherDT(dataType, dVal);
        }
    }

    /**
     * Returns a new object in which the axes listed in axsArr are reversed, followed by the
     * matching reversal of the field values. invertArr[i] of -1 marks a map axis to reverse; a
     * curve's X axis is reversed whatever invertArr says. The input object is not changed.
     */
    public CalDataPhy invertAxisTrend(CalDataPhy calObj, int[] invertArr, Axis[] axsArr) {
        CalDataPhy tempPhyObj = createNewCalObj(calObj);
        for (int i = 0; i < axsArr.length; i++) {
            tempPhyObj = invertAxisPoint(calObj, tempPhyObj, axsArr[i], invertArr[i]);
        }
        tempPhyObj = invertFieldValues(calObj, tempPhyObj, axsArr, invertArr);
        return tempPhyObj;
    }

    /**
     * Creates an empty object of the same data class, copying name, text flag, type and unit.
     * Other classes give null.
     */
    public CalDataPhy createNewCalObj(CalDataPhy calObj) {
        CalDataPhy newPhyObj = null;

        if (calObj instanceof CalDataPhyMap) {
            newPhyObj = new CalDataPhyMap();
        } else if (calObj instanceof CalDataPhyCurve) {
            newPhyObj = new CalDataPhyCurve();
        } else if (calObj instanceof CalDataPhyAxisPts) {
            newPhyObj = new CalDataPhyAxisPts();
        } else if (calObj instanceof CalDataPhyValBlk) {
            newPhyObj = new CalDataPhyValBlk();
        }
        if (newPhyObj != null) {
            newPhyObj.setName(calObj.getName());
            newPhyObj.setText(calObj.isText());
            newPhyObj.setType(calObj.getType());
            newPhyObj.setUnit(calObj.getUnit());
        }
        return newPhyObj;
    }

    /**
     * Builds a copy with fresh axis objects and with field values taken from fldValues ([x][y])
     * or, when that is null, from the original.
     */
    public CalDataPhy setValuesInNewCalObj(CalDataPhy calObj, double[][] fldValues, Characteristic charObj) {
        CalDataPhy newPhyObj = null;
        if (calObj != null) {
            newPhyObj = createNewCalObj(calObj);
            newPhyObj = setAxsPtsInCalObj(calObj, newPhyObj);
            newPhyObj = setFieldValuesInCalObj(calObj, newPhyObj, fldValues, charObj);
        }
        return newPhyObj;
    }

    /**
     * Value blocks get no axis handling here. Curves and maps get a new X axis, maps also a new Y
     * axis through getCalAxis, and AXIS_PTS data its points and count.
     */
    private CalDataPhy setAxsPtsInCalObj(CalDataPhy calObj, CalDataPhy newPhyObj) {
        CalDataAxis tmpCalAxis = null;
        CalDataAxis orgCalAxs = null;
        if (calObj instanceof CalDataPhyCurve || calObj instanceof CalDataPhyMap || calObj instanceof CalDataPhyAxisPts) {
            orgCalAxs = getCalAxis(calObj, newPhyObj, orgCalAxs);
            tmpCalAxis = getTmpCalAxs(orgCalAxs);

            if (calObj instanceof CalDataPhyCurve) {
                ((CalDataPhyCurve)newPhyObj).setCalDataAxisX(tmpCalAxis);
            } else if (calObj instanceof CalDataPhyMap) {
                ((CalDataPhyMap)newPhyObj).setCalDataAxisX(tmpCalAxis);
            } else if (calObj instanceof CalDataPhyAxisPts) {
                ((CalDataPhyAxisPts)newPhyObj).setAtomicValuePhy(tmpCalAxis.getAtomicValuePhy());
                ((CalDataPhyAxisPts)newPhyObj).setNoOfAxisPts(tmpCalAxis.getNoOfAxisPts());
            }
        }
        return newPhyObj;
    }

    /**
     * Returns the axis to copy as X. For maps it also installs a copy of the Y axis in newPhyObj
     * as a side effect, which setAxsPtsInCalObj relies on.
     */
    private CalDataAxis getCalAxis(CalDataPhy calObj, CalDataPhy newPhyObj, CalDataAxis orgCalAxis) {
        CalDataAxis orgCalAxs = orgCalAxis;

        if (calObj instanceof CalDataPhyCurve) {
            return ((CalDataPhyCurve)calObj).getCalDataAxisX();
        } else if (calObj instanceof CalDataPhyAxisPts) {
            return ((CalDataPhyAxisPts)calObj).getCalDataAxis();
        } else if (calObj instanceof CalDataPhyMap) {
            CalDataAxis tmpCalAxis = getTmpCalAxs(((CalDataPhyMap)calObj).getCalDataAxisY());
            ((CalDataPhyMap)newPhyObj).setCalDataAxisY(getTmpCalAxs(tmpCalAxis));
            orgCalAxs = ((CalDataPhyMap)calObj).getCalDataAxisX();
        }
        return orgCalAxs;
    }

    /**
     * A null axis gives an empty CalDataAxis, so callers always get an object.
     */
    private CalDataAxis getTmpCalAxs(CalDataAxis orgCalAxs) {
        CalDataAxis calAxs = new CalDataAxis();
        if (orgCalAxs != null) {
            calAxs.setAtomicValuePhy(orgCalAxs.getAtomicValuePhy());
            calAxs.setNoOfAxisPts(orgCalAxs.getNoOfAxisPts());
            calAxs.setAxisType(orgCalAxs.getAxisType());
            calAxs.setText(orgCalAxs.isText());
        }
        return calAxs;
    }

	/**
	 * Writes field values into newPhyObj, reading fldValues as [x][y]. A curve takes column 0, a
	 * map transposes it into its [y][x] array, and a value block reads column 0 row by row into
	 * its three-dimensional array.
	 */
	public CalDataPhy setFieldValuesInCalObj(CalDataPhy calObj, CalDataPhy newPhyObj, double fldValues[][], Characteristic charObj) {
		if (newPhyObj instanceof CalDataPhyCurve) {
			CalDataPhyCurve orgCurv = (CalDataPhyCurve) calObj;
			CalDataPhyCurve nwCrv = (CalDataPhyCurve) newPhyObj;
			AtomicValuePhy phyVal[] = new AtomicValuePhy[nwCrv.getNoOfXAxisPts()];
			if (fldValues != null) {
				for (int i = 0; i < 1; i++) {
					for (int j = 0; j < nwCrv.getNoOfXAxisPts(); j++) {
						AtomicValuePhy atmVal = new AtomicValuePhy(fldValues[j][i]);
						phyVal[j] = atmVal;
					}
				}
			} else {
				if (orgCurv != null) {
					for (int i = 0; i < nwCrv.getNoOfXAxisPts(); i++) {
						phyVal[i] = orgCurv.getAtomicValuePhy()[i];
					}
				}
			}
			nwCrv.setAtomicValuePhy(phyVal);
		} else if (newPhyObj instanceof CalDataPhyMap) {
			CalDataPhyMap orgMap = (CalDataPhyMap) calObj;
			CalDataPhyMap nwMap = (CalDataPhyMap) newPhyObj;
			AtomicValuePhy phyVal[][] = new AtomicValuePhy[nwMap.getNoOfYAxisPts()][nwMap.getNoOfXAxisPts()];
			if (fldValues != null) {
				for (int i = 0; i < nwMap.getNoOfYAxisPts(); i++) {
					for (int j = 0; j < nwMap.getNoOfXAxisPts(); j++) {
						AtomicValuePhy atmVal = new AtomicValuePhy(fldValues[j][i]);
						phyVal[i][j] = atmVal;
					}
				}
			} else {
				if (orgMap != null) {
					for (int i = 0; i < nwMap.getNoOfYAxisPts(); i++) {
						for (int j = 0; j < nwMap.getNoOfXAxisPts(); j++) {
							phyVal[i][j] = orgMap.getAtomicValuePhy()[i][j];
						}
					}
				}
			}
			nwMap.setAtomicValuePhy(phyVal);
		} else if (newPhyObj instanceof CalDataPhyValBlk) {
			CalDataPhyValBlk orgVblk = (CalDataPhyValBlk) calObj;
			CalDataPhyValBlk nwVblk = (CalDataPhyValBlk) newPhyObj;
			AtomicValuePhy oldPhyArr[][][] = orgVblk.getAtomicValuePhy();
			AtomicValuePhy phyVal[][][] = new AtomicValuePhy[orgVblk.getNoOfXAxisValues()][orgVblk.getNoOfYAxisValues()][orgVblk.getNoOfZAxisValues()];
			if (fldValues != null) {
				RecordLayout recLayoutRef = charObj.getRecordLayoutRef();
				RecLayoutPar[] parameters = recLayoutRef.getParameter();
				boolean isColDir = false;
				int counter = 0;
				for (RecLayoutPar recLayOutpar : parameters) {
					if (recLayOutpar != null) {
						// Index mode 10 on any layout parameter selects column order, in which Y
						// varies fastest inside each Z step. With two Y and two Z values the rows
						// fill (y0,z0), (y1,z0), (y0,z1), (y1,z1); otherwise the order is (y0,z0),
						// (y0,z1), (y1,z0), (y1,z1).
						if (recLayOutpar.getIndexMode() == 10) {
							isColDir = true;
							break;
						}
					}
				}
				for (int i = 0; i < nwVblk.getNoOfXAxisValues(); i++) {
					if (isColDir) {
						for (int k = 0; k < nwVblk.getNoOfZAxisValues(); k++) {
							for (int j = 0; j < nwVblk.getNoOfYAxisValues(); j++) {
								AtomicValuePhy val = new AtomicValuePhy(fldValues[counter][0]);
								phyVal[i][j][k] = val;
								counter++;
							}
						}
					} else {
						for (int j = 0; j < nwVblk.getNoOfYAxisValues(); j++) {
							for (int k = 0; k < nwVblk.getNoOfZAxisValues(); k++) {
								AtomicValuePhy val = new AtomicValuePhy(fldValues[counter][0]);
								phyVal[i][j][k] = val;
								counter++;
							}
						}
					}
				}
			} else {
				if (oldPhyArr != null) {
					for (int i = 0; i < orgVblk.getNoOfXAxisValues(); i++) {
						for (int j = 0; j < orgVblk.getNoOfYAxisValues(); j++) {
							for (int k = 0; k < orgVblk.getNoOfZAxisValues(); k++) {
								phyVal[i][j][k] = oldPhyArr[i][j][k];
							}
						}
					}
				}
			}
			// The value count is copied from the original, so calObj must not be null for value
			// blocks.
			nwVblk.setNoOfValues(orgVblk.getNoOfValues());
			nwVblk.setAtomicValuePhy(phyVal);
		}
		return newPhyObj;
	}

	/**
	 * Curves always get a reversed X axis. A map's X or Y axis is reversed only when invert is -1
	 * and is otherwise shared with the original. A Y pass fills X from the original if the X pass
	 * has not set it.
	 */
	private CalDataPhy invertAxisPoint(CalDataPhy calObj, CalDataPhy tempPhyObj, Axis axis, int invert) {
		if (calObj instanceof CalDataPhyCurve || calObj instanceof CalDataPhyMap) {

			if (axis.equals(Axis.X)) {
				CalDataAxis xClaAxs = new CalDataAxis();
				if (calObj instanceof CalDataPhyCurve) {
					CalDataPhyCurve orgCalObj = (CalDataPhyCurve) calObj;
					CalDataPhyCurve tmpCalObj = (CalDataPhyCurve) tempPhyObj;
					xClaAxs = setInvAxsPt(orgCalObj.getCalDataAxisX(), xClaAxs);
					tmpCalObj.setCalDataAxisX(xClaAxs);
				} else if (calObj instanceof CalDataPhyMap) {
					if (invert == -1) {
						xClaAxs = setInvAxsPt(((CalDataPhyMap) calObj).getCalDataAxisX(), xClaAxs);
						((CalDataPhyMap) tempPhyObj).setCalDataAxisX(xClaAxs);
					} else {
						((CalDataPhyMap) tempPhyObj).setCalDataAxisX(((CalDataPhyMap) calObj).getCalDataAxisX());
					}

					((CalDataPhyMap) tempPhyObj).setCalDataAxisY(((CalDataPhyMap) calObj).getCalDataAxisY());
				}

			} else if (axis.equals(Axis.Y)) {
				CalDataAxis yClaAxs = new CalDataAxis();
				if (calObj instanceof CalDataPhyMap) {
					if (invert == -1) {
						yClaAxs = setInvAxsPt(((CalDataPhyMap) calObj).getCalDataAxisY(), yClaAxs);
						((CalDataPhyMap) tempPhyObj).setCalDataAxisY(yClaAxs);
					} else {
						((CalDataPhyMap) tempPhyObj).setCalDataAxisY(((CalDataPhyMap) calObj).getCalDataAxisY());
					}

					if (((CalDataPhyMap) tempPhyObj).getCalDataAxisX() == null) {
						((CalDataPhyMap) tempPhyObj).setCalDataAxisX(((CalDataPhyMap) calObj).getCalDataAxisX());
					}
				}

			}
		}

		return tempPhyObj;
	}

	/**
	 * Fills tmpCalAxs with the points of calAxs in reverse order and sets the point count.
	 */
	private CalDataAxis setInvAxsPt(CalDataAxis calAxs, CalDataAxis tmpCalAxs) {
		CalDataAxis cda = tmpCalAxs;
		AtomicValuePhy valPhy[] = calAxs.getAtomicValuePhy();
		AtomicValuePhy tmpPhy[] = new AtomicValuePhy[valPhy.length];
		int cnt = valPhy.length - 1;
		for (int i = 0; i < valPhy.length; i++) {
			tmpPhy[i] = valPhy[cnt];
			cnt--;
		}
		cda.setAtomicValuePhy(tmpPhy);
		cda.setNoOfAxisPts(tmpPhy.length);
		return cda;
	}

	// Invert the field values
	private CalDataPhy invertFieldValues(CalDataPhy calObj, CalDataPhy tempPhyObj, Axis axisArr[], int invert[]) {
		// For curves the X pass reverses the value order. For maps the X pass reverses each row
		// along X into both tempMapValues and tmpArr. The Y pass reverses along Y, reading the
		// X-reversed tmpArr when invert has two entries that are both -1, and the original values
		// otherwise.
		AtomicValuePhy[][][] vblkValues;
		AtomicValuePhy[][] mapValues = null;
		AtomicValuePhy[][] tempMapValues = null;
		AtomicValuePhy[][] tmpArr = null;
		AtomicValuePhy[] curvVlaues = null;
		AtomicValuePhy[] tmpCurValues = null;
		AtomicValuePhy tmpVblkValues[][][] = null;
		int iCnt = 0, jCnt = 0;
		int xCnt = 0, yCnt = 0;
		if (calObj instanceof CalDataPhyCurve || calObj instanceof CalDataPhyMap) {
			if (calObj instanceof CalDataPhyCurve) {
				curvVlaues = ((CalDataPhyCurve) calObj).getAtomicValuePhy();
				xCnt = ((CalDataPhyCurve) calObj).getNoOfXAxisPts();
				yCnt = 1;
				tmpCurValues = new AtomicValuePhy[xCnt];
			} else if (calObj instanceof CalDataPhyMap) {
				mapValues = ((CalDataPhyMap) calObj).getAtomicValuePhy();
				xCnt = ((CalDataPhyMap) calObj).getNoOfXAxisPts();
				yCnt = ((CalDataPhyMap) calObj).getNoOfYAxisPts();
				tempMapValues = new AtomicValuePhy[yCnt][xCnt];

				tmpArr = new AtomicValuePhy[yCnt][xCnt];
			}

			for (Axis element : axisArr) {
				if (element.equals(Axis.X)) {
					iCnt = yCnt;
					jCnt = xCnt;
				} else if (element.equals(Axis.Y)) {
					iCnt = xCnt;
					jCnt = yCnt;
				}

				for (int i = 0; i < iCnt; i++) {
					int x = xCnt - 1;
					int y = yCnt - 1;
					for (int j = 0; j < jCnt; j++) {
						if (element.equals(Axis.X)) {
							if (calObj instanceof CalDataPhyCurve) {
								tmpCurValues[j] = curvVlaues[x];
							} else if (calObj instanceof CalDataPhyMap && Objects.nonNull(mapValues)) {
								tempMapValues[i][j] = mapValues[i][x];
								tmpArr[i][j] = mapValues[i][x];
							}
							x--;
						} else if (element.equals(Axis.Y)) {
							if (invert.length > 1 && invert[0] == -1 && invert[1] == -1 && Objects.nonNull(tmpArr)) {
								tempMapValues[j][i] = tmpArr[y][i];
							} else {
								if (Objects.nonNull(mapValues))
									tempMapValues[j][i] = mapValues[y][i];
							}

							y--;
						}
					}

				}

			}

		} else if (calObj instanceof CalDataPhyValBlk) {
			int zCnt;
			vblkValues = ((CalDataPhyValBlk) calObj).getAtomicValuePhy();
			xCnt = vblkValues.length;
			yCnt = vblkValues[0].length;
			zCnt = vblkValues[0][0].length;
			tmpVblkValues = new AtomicValuePhy[vblkValues.length][vblkValues[0].length][vblkValues[0][0].length];
			// copy every value from the mirrored position on all three axes
			int x = xCnt - 1;
			for (int i = 0; i < vblkValues.length; i++) {
				int y = yCnt - 1;
				for (int j = 0; j < vblkValues[0].length; j++) {
					int z = zCnt - 1;
					for (int k = 0; k < vblkValues[0][0].length; k++) {
						tmpVblkValues[i][j][k] = vblkValues[x][y][z];
						z--;
					}
					y--;
				}
				x--;
			}
		}

		// set the field values in copy objects
		if (tempPhyObj instanceof CalDataPhyCurve) {
			((CalDataPhyCurve) tempPhyObj).setAtomicValuePhy(tmpCurValues);
		} else if (tempPhyObj instanceof CalDataPhyMap) {
			((CalDataPhyMap) tempPhyObj).setAtomicValuePhy(tempMapValues);
		} else if (tempPhyObj instanceof CalDataPhyValBlk) {
			((CalDataPhyValBlk) tempPhyObj).setAtomicValuePhy(tmpVblkValues);
			((CalDataPhyValBlk) tempPhyObj).setNoOfValues(((CalDataPhyValBlk) calObj).getNoOfValues());
		}

		return tempPhyObj;
	}

	// Return the values as a double array indexed [x][y]
	public double[][] convertToCSSDMap(CalDataPhy calDataObj, Characteristic charObj) {
		// Example: a map with 3 X and 2 Y points stored as map[y][x] becomes cssdMap[x][y], so
		// cssdMap[2][1] is map[1][2]. Curves and AXIS_PTS data give one column; value blocks and
		// other data give an empty array.
		double cssdMap[][] = null;
		int xAxsPt = 0, yAxsPt = 0;
		AtomicValuePhy map[][] = null;
		AtomicValuePhy curve[] = null;
		AtomicValuePhy axsPtCrv[] = null;
		CompuVtab vTabObj = null;
		CompuVTabRange vTabRangeObj = null;
		boolean isCompuVtab = true;
		// Text data is read through the label's own verbal table: a stored number above 0 is used
		// as it is, and otherwise the text is looked up.
		if (calDataObj != null && calDataObj.isText()) {
			CompuMethodTable conversion = (CompuMethodTable) charObj.getCompuMethodRef().getConversion();
			if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
				vTabRangeObj = (CompuVTabRange) conversion.getCompuTabRef();
				isCompuVtab = false;
			} else {
				vTabObj = (CompuVtab) conversion.getCompuTabRef();
				isCompuVtab = true;
			}
		}

		if (calDataObj instanceof CalDataPhyCurve) {
			xAxsPt = ((CalDataPhyCurve) calDataObj).getNoOfXAxisPts();
			yAxsPt = 1;
			curve = ((CalDataPhyCurve) calDataObj).getAtomicValuePhy();
		} else if (calDataObj instanceof CalDataPhyMap) {
			xAxsPt = ((CalDataPhyMap) calDataObj).getNoOfXAxisPts();
			yAxsPt = ((CalDataPhyMap) calDataObj).getNoOfYAxisPts();
			map = ((CalDataPhyMap) calDataObj).getAtomicValuePhy();
		} else if (calDataObj instanceof CalDataPhyAxisPts) {
			xAxsPt = ((CalDataPhyAxisPts) calDataObj).getNoOfAxisPts();
			yAxsPt = 1;
			axsPtCrv = ((CalDataPhyAxisPts) calDataObj).getAtomicValuePhy();
		}

		cssdMap = new double[xAxsPt][yAxsPt];

		for (int i = 0; i < yAxsPt; i++) {
			for (int j = 0; j < xAxsPt; j++) {
				if (calDataObj instanceof CalDataPhyCurve && Objects.nonNull(curve)) {
					if (calDataObj.isText()) {
						double dVal = 0;
						if (curve[j].getDValue() > 0) {
							dVal = curve[j].getDValue();
						} else {
							if (isCompuVtab) {
								dVal = vTabObj.toInt(curve[j].getSValue());
							} else {
								dVal = vTabRangeObj.toInt(curve[j].getSValue());
							}
						}
						cssdMap[j][i] = dVal;
					} else {
						cssdMap[j][i] = curve[j].getDValue();
					}

				} else if (calDataObj instanceof CalDataPhyMap && Objects.nonNull(map)) {
					if (calDataObj.isText()) {
						double dVal = 0;
						if (map[i][j].getDValue() > 0) {
							dVal = map[i][j].getDValue();
						} else {
							if (isCompuVtab) {
								dVal = vTabObj.toInt(map[i][j].getSValue());
							} else {
								dVal = vTabRangeObj.toInt(map[i][j].getSValue());
							}
						}
						cssdMap[j][i] = dVal;
					} else {
						// Null map entries of numeric data leave 0 in the result.
						if (map[i][j] != null) {
							cssdMap[j][i] = map[i][j].getDValue();
						}
					}

				} else if (calDataObj instanceof CalDataPhyAxisPts && Objects.nonNull(axsPtCrv)) {
					if (calDataObj.isText()) {
						double dVal = 0;
						if (axsPtCrv[j].getDValue() > 0) {
							dVal = axsPtCrv[j].getDValue();
						} else {
							if (isCompuVtab) {
								dVal = vTabObj.toInt(axsPtCrv[j].getSValue());
							} else {
								dVal = vTabRangeObj.toInt(axsPtCrv[j].getSValue());
							}

						}
						cssdMap[j][i] = dVal;
					} else {
						cssdMap[j][i] = axsPtCrv[j].getDValue();
					}

				}
			}
		}

		return cssdMap;
	}
	
	/**
	 * Fold Value and one Axis Enlargement
	 */
	public CalDataPhy enlargeFldAxsAndvalues(CalDataPhy phyObj, double value,int flag,
			Axis axis,double[][] fldValues,Characteristic charObj) {

		// Grows a copy of the data by one axis point with the given value, in front for flag 0 and
		// at the end for flag 1, and gives the new point the field values of its neighbour.
		// Example: curve values [4, 6, 9] become [4, 4, 6, 9] for flag 0 and [4, 6, 9, 9] for flag
		// 1. AXIS_PTS data only gains the point.
		AtomicValuePhy atmPhyVal[] = null;
		AtomicValuePhy[] newAxsPtArr = null;
		AtomicValuePhy newPhyValArr[] = null;
		AtomicValuePhy atmAxsPtVal[] = null;
		CalDataAxis newAxsarr = null;
		AtomicValuePhy matrix[][] = null;
		AtomicValuePhy newMatrix[][] = null;
		AtomicValuePhy newValforAxsEnlg = new AtomicValuePhy(value);
		
		int x = 0,y=0;

		CalDataPhy newCalObj = setValuesInNewCalObj(phyObj,fldValues,charObj);			
		if (newCalObj instanceof CalDataPhyCurve) {
			newAxsarr = ((CalDataPhyCurve) newCalObj).getCalDataAxisX();
			atmPhyVal = ((CalDataPhyCurve) newCalObj).getAtomicValuePhy();
			atmAxsPtVal = newAxsarr.getAtomicValuePhy();
			newPhyValArr = new AtomicValuePhy[atmPhyVal.length + 1];
			newAxsPtArr = new AtomicValuePhy[newAxsarr.getNoOfAxisPts() + 1];
		} else if (newCalObj instanceof CalDataPhyAxisPts) {
			newAxsarr = ((CalDataPhyAxisPts) newCalObj).getCalDataAxis();
			atmAxsPtVal = newAxsarr.getAtomicValuePhy();
			newAxsPtArr = new AtomicValuePhy[newAxsarr.getNoOfAxisPts() + 1];
		} else if (newCalObj instanceof CalDataPhyMap) {
            int xSize = 0;
            int ySize = 0;
            CalDataPhyMap map = (CalDataPhyMap) newCalObj;
            if(axis.equals(Axis.X)){
            	newAxsarr = map.getCalDataAxisX();
            	xSize = newAxsarr.getNoOfAxisPts() + 1;
            	ySize = map.getNoOfYAxisPts();
            }else if(axis.equals(Axis.Y)){
            	newAxsarr = ((CalDataPhyMap) newCalObj).getCalDataAxisY();
            	xSize = map.getNoOfXAxisPts();
            	ySize = newAxsarr.getNoOfAxisPts() + 1;
            }
            matrix = ((CalDataPhyMap) (newCalObj)).getAtomicValuePhy();
            atmAxsPtVal = newAxsarr.getAtomicValuePhy();
            newMatrix = new AtomicValuePhy[ySize][xSize];
            newAxsPtArr = new AtomicValuePhy[newAxsarr.getNoOfAxisPts() + 1];
		}
		/* flag 0: new point in front, flag 1: new point at the end */
		if (flag == 0) {
			int i = 0;
			newAxsPtArr[i] = newValforAxsEnlg;
			for (i = atmAxsPtVal.length; i > 0; i--) {
				newAxsPtArr[i] = atmAxsPtVal[i - 1];
				if (newCalObj instanceof CalDataPhyCurve) {
					newPhyValArr[i] = atmPhyVal[i - 1];
					if (i - 1 == 0 && (newCalObj instanceof CalDataPhyCurve)) {
						newPhyValArr[i - 1] = atmPhyVal[i - 1];
					}
				}
			}
			// For maps newMatrix is [y][x]. An X enlargement shifts each row right by one and
			// repeats its first value; a Y enlargement shifts each column down and repeats the
			// first row.
			if((newCalObj instanceof CalDataPhyMap)){
				CalDataPhyMap map = (CalDataPhyMap) newCalObj;
				if(axis.equals(Axis.X)){
					x = map.getNoOfYAxisPts();
					y = map.getNoOfXAxisPts();
				}else if(axis.equals(Axis.Y)){
					x = map.getNoOfXAxisPts();
					y = map.getNoOfYAxisPts();
				}
				for (i = 0; i < x; i++) {
					for (int j = y; j > 0; j--) {
						if(matrix!=null){
							if(axis.equals(Axis.X)){
								newMatrix[i][j] = matrix[i][j - 1];
								if (j - 1 == 0) {
									newMatrix[i][0] = matrix[i][0];
								}
							}else if(axis.equals(Axis.Y)){
								newMatrix[j][i] = matrix[j -1][i];
								if(j-1==0){
									newMatrix[0][i] = matrix[0][i];
								}
							}
						}
					}
				}
			}
		} else if (flag == 1) {
			newAxsPtArr[newAxsPtArr.length - 1] = newValforAxsEnlg;
			for (int i = 0; i < atmAxsPtVal.length; i++) {
				newAxsPtArr[i] = atmAxsPtVal[i];
			}
			if ((newCalObj instanceof CalDataPhyCurve)) {
				CalDataPhyCurve crv = (CalDataPhyCurve) newCalObj;
				for (int i = 0; i < crv.getNoOfXAxisPts(); i++) {
					newPhyValArr[i] = atmPhyVal[i];
				}
				newPhyValArr[atmPhyVal.length] = atmPhyVal[atmPhyVal.length -1];
			}
			if((newCalObj instanceof CalDataPhyMap)){
				CalDataPhyMap map = (CalDataPhyMap) (newCalObj);
                if(axis.equals(Axis.X)){
					x = map.getNoOfYAxisPts();
					y = map.getNoOfXAxisPts();
				}else if(axis.equals(Axis.Y)){
					x = map.getNoOfXAxisPts();
					y = map.getNoOfYAxisPts();
				}
				// Flag 1 copies the old matrix and then repeats the last column (X) or the last
				// row (Y) in the new slot.
				for (int i = 0; i < map.getNoOfYAxisPts(); i++) {
					for (int j = 0; j < map.getNoOfXAxisPts(); j++) {
						newMatrix[i][j] = matrix[i][j];
					}
				}
				for (int i = 0; i < x; i++) {
					if(axis.equals(Axis.X)){
						newMatrix[i][y] = matrix[i][y-1];
					}else if(axis.equals(Axis.Y)){
						newMatrix[y][i] = matrix[y-1][i];
					}
					
				}
			}
		}
		
		// The axis count is raised here for curves and maps, while AXIS_PTS data takes its count
		// from the new array length.
		if ((newCalObj instanceof CalDataPhyCurve)
				|| (newCalObj instanceof CalDataPhyMap)) {
			newAxsarr.setNoOfAxisPts(newAxsarr.getNoOfAxisPts() + 1);
			newAxsarr.setAtomicValuePhy(newAxsPtArr);
		}
		if (newCalObj instanceof CalDataPhyCurve) {
			CalDataPhyCurve curv = (CalDataPhyCurve) newCalObj;
			curv.setCalDataAxisX(newAxsarr);
			curv.setAtomicValuePhy(newPhyValArr);		
		}else if(newCalObj instanceof CalDataPhyAxisPts){
			CalDataPhyAxisPts axsPts = (CalDataPhyAxisPts) newCalObj;
			axsPts.setAtomicValuePhy(newAxsPtArr);
			axsPts.setNoOfAxisPts(newAxsPtArr.length);
		}else if(newCalObj instanceof CalDataPhyMap){
			CalDataPhyMap map = (CalDataPhyMap) newCalObj;
			if(axis.equals(Axis.X)){
				map.setCalDataAxisX(newAxsarr);
			}else if(axis.equals(Axis.Y)){
				map.setCalDataAxisY(newAxsarr);
			}
			map.setAtomicValuePhy(newMatrix);
		}
		return newCalObj;
	}

	/**
	 * Returns {X count, Y count}. Every type except maps reports one Y point, value blocks count
	 * their values, and other data gives {0, 0}.
	 */
	public int[] getAxsPntCnt(CalDataPhy calObj) {
		int[] axsPntcnt = new int[2];
		if (calObj instanceof CalDataPhyCurve) {
			axsPntcnt[0] = ((CalDataPhyCurve) calObj).getNoOfXAxisPts();
			axsPntcnt[1] = 1;
		}else if(calObj instanceof CalDataPhyAxisPts){
			axsPntcnt[0] = ((CalDataPhyAxisPts) calObj).getNoOfAxisPts();
			axsPntcnt[1] = 1;
		}else if(calObj instanceof CalDataPhyValBlk){
			axsPntcnt[0] = ((CalDataPhyValBlk) calObj).getNoOfValues();
			axsPntcnt[1] = 1;
		}else if (calObj instanceof CalDataPhyMap) {
			axsPntcnt[0] = ((CalDataPhyMap) calObj).getNoOfXAxisPts();
			axsPntcnt[1] = ((CalDataPhyMap) calObj).getNoOfYAxisPts();
		}

		return axsPntcnt;
	}

	

	public CalDataPhy getGenericCalObj() {
		return genericCalObj;
	}

	public void setGenericCalObj(CalDataPhy genericCalObj) {
		this.genericCalObj = genericCalObj;
	}


	/**
	 * Inverse of phys2Int for coefficients with b0 = b3 = 0: from raw = (b1 p + b2) / (b4 p + b5)
	 * it follows that p = (b2 - b5 raw) / (b4 raw - b1). Example with linear coefficients 0.5 and
	 * 10: raw 4 gives (-10 - 2) / (0 - 1) = 12. A zero denominator gives 0.
	 */
	private double int2Phy(Long iVal, double[] binCoeff, byte dataType) {
		double phyVal = 0.0;

		if (dataType < 7) {
			double typeOffset = 0.0;
			typeOffset = SSDMathUtils.getValueBasedOnDataType(dataType);
			int tmp;
			// For integer types, a raw value at or above half the span has the span subtracted.
			// Below that, typeOffset is multiplied by 0, so nothing is subtracted.
			tmp = (iVal >= (typeOffset / 2)) ? 1 : 0;
			if (tmp == 0) {
				typeOffset *= tmp;
			}

			if (((binCoeff[4] * (iVal - typeOffset)) - binCoeff[1]) == 0.0) {
				phyVal = 0.0;
			} else {
				phyVal = (binCoeff[2] - (binCoeff[5] * (iVal - typeOffset)))
						/ ((binCoeff[4] * (iVal - typeOffset)) - binCoeff[1]);
			}

		} else if (dataType >= 7) {
			// Types 7 and 8 first turn the raw bits into a 32-bit or 64-bit IEEE number, then
			// apply the same inverse.
			if (dataType == 7) {
				phyVal = SSDMathUtils.longToF32IEEE(iVal);
			} else if (dataType == 8) {
				phyVal = SSDMathUtils.longToF64IEEE(iVal);
			}
			if (((binCoeff[4] * phyVal) - binCoeff[1]) == 0.0) {
				phyVal = 0.0;
			} else {
				phyVal = (binCoeff[2] - (binCoeff[5] * phyVal))
						/ ((binCoeff[4] * phyVal) - binCoeff[1]);
			}
		}
		// Adding 0.0 turns a negative zero into positive zero.
		return phyVal + 0.0;
	}

	/**
	 * Returns the minimum (isMinVal) or maximum point of an axis as a number. Types 4, 5, 6, 7 and
	 * 23 give the stored value, verbal type 3 the table number of the text, and tables 1 and 2 the
	 * raw value from compTab.toInt; other types give 0.
	 */
	private double getMinMaxAxsPtBsdOnType(byte ruleType, CalDataAxis calAxis,
			boolean isMinVal, CompuVtab vTab, CompuTab compTab,
			boolean isCompuVTab) {
		double minMaxVal = 0;
		if (ruleType == 4
				|| ruleType == 6
				|| ruleType == 7
				|| ruleType == 23
				|| ruleType == 5) {
			if (isMinVal) {
				minMaxVal = calAxis.getMinAxisValue().getDValue();
			} else {
				minMaxVal = calAxis.getMaxAxisValue().getDValue();
			}
		} else if (ruleType == 3) {
			if (isMinVal) {
				if (isCompuVTab) {
					minMaxVal = vTab.toInt(calAxis.getMinAxisValue()
							.getSValue());
				} else {
					minMaxVal = ((CompuVTabRange) vTab).toInt(calAxis
							.getMinAxisValue().getSValue());
				}
			} else {
				if (isCompuVTab) {
					minMaxVal = vTab.toInt(calAxis.getMaxAxisValue()
							.getSValue());
				} else {
					minMaxVal = ((CompuVTabRange) vTab).toInt(calAxis
							.getMaxAxisValue().getSValue());
				}

			}
		} else if (ruleType == 1
				|| ruleType == 2) {
			if (isMinVal) {
				minMaxVal = compTab.toInt(calAxis.getMinAxisValue().getDValue());
			} else {
				minMaxVal = compTab.toInt(calAxis.getMaxAxisValue().getDValue());
			}
		}
		return minMaxVal;
	}

	/**
	 * Verbal values become their table number, and table types 1 and 2 keep their stored value;
	 * other types give 0.
	 */
	private double getNormPhyValBsdConvType(AtomicValuePhy atmPhyVal,
			CompuVtab vtab, byte convType, boolean iscompuVTab) {
		double phyVal = 0.0;
		if (convType == 3) {
			if (iscompuVTab) {
				phyVal = vtab.toInt(atmPhyVal.getSValue());
			} else {
				phyVal = ((CompuVTabRange) vtab).toInt(atmPhyVal.getSValue());
			}

		} else if (convType == 1
				|| convType == 2) {
			phyVal = atmPhyVal.getDValue();
		}
			return phyVal;
	}

	/**
	 * Only rational (type 4) conversions are snapped, with EQ. Value blocks are treated as Z so
	 * that their own method and data type are used; the axis description is looked up before the
	 * switch to Z.
	 */
	private double getNormValForFileFormat(Characteristic charObj,double val,Axis axis){

		AxisDescription axesDesc = getAxsDesc(charObj,axis);
		if(charObj instanceof CharacteristicValueBlock){
			axis = Axis.Z;
		}
		CompuMethod compMthd = getCompuMethod(charObj, axis, axesDesc);
		if(compMthd!=null){
			if(compMthd.getConversionType() == 4){
				CompuMethodRatFunc ratfun = getRatFunc(charObj, axis);
				byte dataType = getDataType(charObj, axis);
				val = getNormalizedPhysicalValue(val,ratfun, dataType,  Operator.EQ);
			}
		}
		return val;
		
	}
	
	private CompuMethod getCompuMethod(Characteristic charObj,Axis axis,AxisDescription axesDesc){
		if(axis==Axis.X || axis==Axis.Y){
			return axesDesc != null ? axesDesc.getCompuMethodRef() : charObj.getCompuMethodRef();
		}else if(axis==Axis.Z){
			return charObj.getCompuMethodRef();
		} 
		// Any axis other than X, Y or Z has no compu method. For X and Y without an axis
		// description, the characteristic's own method is used.
		return null;
	}
	
	/**
	 * Moves the raw minimum off the pole of int2Phy at raw = b1 / b4. A ratio |b1/b4| below 1
	 * gives 1, 2.5 gives 3, and exactly 3 gives 4. With b4 = 0 (linear, identical and formula
	 * coefficients) nothing changes. The array passed in is modified and returned.
	 */
	public Long[] changeIntValues(Long[] intVal, double[] binCoeff) {
		if(binCoeff[4] != 0) {
			double absoluteValue = Math.abs(binCoeff[1]/binCoeff[4]);
		if(absoluteValue>=0 && absoluteValue<1) {
			// Normalisierte Rohwerte sind out of range
			intVal[0] = 1L;
		} else if(absoluteValue>=1) {
			if(absoluteValue==Math.ceil(absoluteValue)) {
				intVal[0] = (long) Math.ceil(absoluteValue) + 1L;
			} else {
				intVal[0] = (long) Math.ceil(absoluteValue) ;
			}
		}
	}
	return intVal;
	}
	

	/**
	 * Curves and maps take the axis description's type, with no fallback to the label's method.
	 * AXIS_PTS labels and the Z axis take the label's type, and a value label on X or Y gives 0.
	 */
	public byte getConvType(Characteristic lblChar, Axis axis) {
		byte convType = 0;
		if (axis.equals(Axis.X) || axis.equals(Axis.Y)) {
			if ((lblChar instanceof CharacteristicCurve)
					|| (lblChar instanceof CharacteristicMap)) {
				AxisDescription axsDesc = getAxsDesc(lblChar, axis);
				convType = axsDesc.getCompuMethodRef().getConversionType();
			} else if (lblChar instanceof AxisPts) {
				convType = lblChar.getCompuMethodRef().getConversionType();
			}
		} else if (axis.equals(Axis.Z)) {
			convType = lblChar.getCompuMethodRef().getConversionType();
		}
		return convType;
	}
	
	/**
	 * Converts through the formula's inverse, then rounds as phys2Int does, except that the GT or
	 * LT step comes from SSDMathUtils.getDCValue.
	 */
	public Long phys2IntForm(double phyVal,byte dataType,CompuMethodFormula formula,Operator op) {
		Double dVal = formula.toInt(phyVal);
		return phyToInt(dataType, op, dVal);
			
	}

	private Long phyToInt(byte dataType, Operator op, Double dVal) {
		if ((dataType != 7) && (dataType != 8)) {

			double offset = 0.5;

			dVal = dVal + offset - (1.0 * ((dVal < 0.0) ? 1 : 0));

			double dc = SSDMathUtils.getDCValue(op, dVal);

			double typeOffset = 0.0;
			typeOffset = SSDMathUtils.getValueBasedOnDataType(dataType);

			dc = dc - ((dc >= (typeOffset / 2)) ? 1 : 0) * typeOffset;
			return SSDMathUtils.toIntOtherDT(dataType, dc);
		} else {
			return SSDMathUtils.toIntFloatDT(dataType, dVal);
		}
	}
	
	/**
	 * A formula result that cannot be parsed gives 0.0.
	 */
	public double int2PhyForm(Long iVal,CompuMethodFormula formula,byte dataType){
		try{
			return Double.parseDouble(formula.toPhys(SSDMathUtils.toPhy(iVal,dataType)));
		}catch(NumberFormatException ex){
			return 0.0;
		}
	}
	

	/**
	 * Round trip through the formula, giving the nearest value the raw type can hold, shifted by
	 * op.
	 */
	public double getNormalizedValForFormula(double boundPhyVal,CompuMethodFormula formula,byte dataType, Operator op) {
		 Long lVal = phys2IntForm(boundPhyVal, dataType, formula, op);
		 return int2PhyForm(lVal, formula, dataType);
		
	}


	/**
	 * Returns null when the conversion is not a formula.
	 */
	public CompuMethodFormula getFormFunc(Characteristic lblChar,
			Axis axis) {
		AxisDescription axsDesc = getAxsDesc(lblChar, axis);
		ConversionType conv =  getConversion(lblChar,
				axsDesc);
		if(conv instanceof CompuMethodFormula){
			return (CompuMethodFormula) conv;
		}
		return null;
	}
	
	/**
	 * Returns the smallest and largest raw keys. An empty table makes TreeSet.first throw
	 * NoSuchElementException.
	 */
	private double[] getMinMaxValForCompuTab(CompuTab compTab) {
		double[] minMaxArr = new double[2];
		Map<Double, Double> cTabMap  = compTab.getCompuTabMap();
		TreeSet<Double> keySet = new TreeSet<Double>(cTabMap.keySet());
		minMaxArr[0] = keySet.first();
		minMaxArr[1] = keySet.last();
		return minMaxArr;
	}
	
	/**
	 * Returns the physical values at the smallest and largest keys; for a falling table the first
	 * is the larger.
	 */
	private double[] getPhyValForCompTab(CompuTab compTab) {
		double[] minMaxArr = new double[2];
		Map<Double, Double> cTabMap  = compTab.getCompuTabMap();
		TreeSet<Double> keySet = new TreeSet<Double>(cTabMap.keySet());
		minMaxArr[0] = cTabMap.get(keySet.first());
		minMaxArr[1] = cTabMap.get(keySet.last());
		return minMaxArr;
	}

}
