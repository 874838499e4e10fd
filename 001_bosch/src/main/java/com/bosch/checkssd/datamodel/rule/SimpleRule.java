/*
 * Checks a label against a rule that has a lower and an upper limit, each given as a math term.
 * evaluateRules resolves a wildcard label to its matched variables through the shared
 * SSDModelUtils and calls evaluate for each one. evaluate turns the limit terms into two values
 * and two operators in a new RuleValueModel. It then adjusts them for labels without a
 * characteristic or for the integer check, bounds them against the characteristic and validates
 * the operator pair. Problems are recorded as numeric codes through setError, and syntax problems
 * also as report text in the shared ReportMessages. Once an error above zero is set, later calls
 * to evaluate return at once.
 */
package com.bosch.checkssd.datamodel.rule;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.util.Axis;
import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDGenericsForRules;
import com.bosch.checkssd.datamodel.util.SSDMathUtils;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDStringUtils;
import com.bosch.checkssd.datamodel.util.UseCases;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.errorrules.ErrorCode;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * SimpleRule class for representing a rule with a lower and an upper limit.
 */
public class SimpleRule extends CheckRule {

  /** Marker value returned by the term evaluation for an invalid term. */
  private static final double INVALID_VALUE = SSDDataConstants.DBL_DEF_VAL;

  /** The min limit. */
  private MathTerm minLimit = null;
  /** The max limit. */
  private MathTerm maxLimit = null;

  /** The integer check. */
  private boolean integerCheck = false;

  /** The sep flag. */
  private int sepFlag = 0;

  /** The eval value. */
  private RuleValueModel evalValue = null;

  /** The ssd model utils. */
  private final SSDModelUtils ssdModelUtils;

  /**
   * Instantiates a new simple rule.
   *
   * @param ssdModelUtils the ssd model utils
   */
  public SimpleRule(final SSDModelUtils ssdModelUtils) {
    super();
    // Every later step gets the wildcard map, the report, the generic rule helper, the constants
    // and the error state from this one object.
    this.ssdModelUtils = ssdModelUtils;
  }

  /**
   * @return the minLimit
   */
  public MathTerm getMinLimit() {
    return minLimit;
  }

  /**
   * @param minLimit the minLimit to set
   */
  public void setMinLimit(final MathTerm minLimit) {
    this.minLimit = minLimit;
  }

  /**
   * @return the maxLimit
   */
  public MathTerm getMaxLimit() {
    return maxLimit;
  }

  /**
   * @param maxLimit the maxLimit to set
   */
  public void setMaxLimit(final MathTerm maxLimit) {
    this.maxLimit = maxLimit;
  }

  /**
   * @return the isInteger
   */
  public boolean isIntegerCheck() {
    return integerCheck;
  }

  /**
   * @param isInteger the isInteger to set
   */
  public void setIntegerCheck(final boolean isInteger) {
    integerCheck = isInteger;
  }

  /**
   * @return the sepFlag
   */
  public int getSepFlag() {
    return sepFlag;
  }

  /**
   * @param sepFlag the sepFlag to set
   */
  public void setSepFlag(final int sepFlag) {
    this.sepFlag = sepFlag;
  }

  /**
   * Evaluates the rule for the variable, or for every variable matched by a
   * wildcard label.
   *
   * @param epsModel the variable
   */
  @Override
  public void evaluateRules(final A2LVariable epsModel) throws CheckSSDException {

    // A wildcard label is not evaluated itself; only the variables stored under it in the wildcard
    // map are.
    final String lblName = epsModel.getLabelName();
    if (SSDStringUtils.isWildCardLabel(lblName)) {

      final Map<String, List<A2LVariable>> wldCrdmap =
          ssdModelUtils.getWildCardMap();

      // An absent or empty map, or no entry for this label, means nothing is evaluated and no
      // error is set.
      if (wldCrdmap != null && !wldCrdmap.isEmpty()) {
        final List<A2LVariable> varList = wldCrdmap.get(lblName);
        if (varList != null && !varList.isEmpty()) {
          for (final A2LVariable wildCardVar : varList) {
            evaluate(wildCardVar);
          }
        }
      }
    } else {
      // A plain label is evaluated directly.
      evaluate(epsModel);
    }
  }

  /**
   * Description.
   *
   * @param epsModel the eps model
   * @throws CheckSSDException the check SSD exception
   */
  private void evaluate(final A2LVariable epsModel) throws CheckSSDException {
    try {
      final Characteristic lblchar = epsModel.getA2lCharacteristic();
      final String lblName = epsModel.getLabelName();

      // Without a use case the empty string is used, so the use-case comparisons below never meet
      // null.
      final String lblUseCase =
          epsModel.getUsecase() != null ? epsModel.getUsecase().getValue() : "";

      StringBuilder tmpBuilder = new StringBuilder("");
      // Every error path below writes into this one report message instance.
      final ReportMessages rptMsgInstance =
          ssdModelUtils.getRptInstance().getRptMsgInstance();

      // an error was already set, do not evaluate again
      if (getError() > 0) {
        // An error from an earlier call, such as a previous wildcard variable, stops all further
        // evaluation of this rule.
        return;
      }

      // Three cases follow: the label has a valid A2L value, the label is an SSD constant, or the
      // label is missing from the A2L data.
      if (ssdModelUtils.checkForValidA2LValue(lblName)) {

        // Only labels without a characteristic or with characteristic type VALUE (in any letter
        // case) are evaluated against the limits.
        if ((lblchar == null)
            || lblchar.getType().equalsIgnoreCase("VALUE")) {

          // Each evaluation starts from a new value model, so values and operators left by an
          // earlier variable are dropped.
          setEvalValue(new RuleValueModel());
          final SSDGenericsForRules instance =
              ssdModelUtils.getSsdGenericRulesInstance();
          final List<Operator> tmpList = new ArrayList<Operator>();

          epsModel.setRuleEvaluated(true);

          // validate rules
          List<Operator> compList = new ArrayList<Operator>();
          // operatorList is the value model's own list, so adding to it fills the result directly;
          // it ends with two entries, lower then upper.
          final List<Operator> operatorList = this.evalValue.getOpList();

          if (minLimit != null) {
            // The three slots take the lower value, the upper value and a min/max flag from
            // evaluateTerms.
            final double[] valueArr = new double[3];
            final List<Operator> opList = new ArrayList<Operator>();

            // The term taken here is put back into minLimit after evaluation, so the
            // label-specific replacements below do not remain on the field.
            MathTerm tmpTerm = ssdModelUtils.setNewTermData(minLimit);
            minLimit = ssdModelUtils.replaceDotsInMathterm(minLimit,
                epsModel.getLabelName());
            // Replaces any valid constant with its value
            minLimit = ssdModelUtils.replaceValidConstant(minLimit);

            if (lblchar != null) {
              minLimit = ssdModelUtils.
                  checkForDummy(minLimit, lblchar);
            }

            // The flag 1 marks this as the lower-limit evaluation; the results arrive in opList
            // and valueArr.
            instance.evaluateTerms(this.minLimit, opList, valueArr, 1, false,
                ssdModelUtils);
            // Without this reset, the next wildcard variable would see the dots already replaced
            // with the previous label's name.
            minLimit = tmpTerm;

            // without a characteristic, replace > with >= and increase the
            // value by 1
            if (lblchar == null && (opList.get(0).equals(Operator.GT))) {
              // For example "> 5" becomes ">= 6".
              opList.remove(0);
              opList.add(0, Operator.GE);
              valueArr[0] = valueArr[0] + 1;
            }

            // Both slots still holding the invalid marker means the term could not be evaluated at
            // all.
            if ((SSDMathUtils.isEquals(valueArr[0], INVALID_VALUE))
                && (SSDMathUtils.isEquals(valueArr[1], INVALID_VALUE))) {

              // Code 65 is also used below for a label that is an SSD constant.
              setError(65);
              // The report text is written only while no other evaluation error is pending and the
              // for flag is off; setting evalErr to -1 afterwards blocks a second report until it
              // is reset.
              if (ssdModelUtils.getEvalErr() > -1 && !ssdModelUtils.isForFlag()) {
                final String ruleInfo = (epsModel.getRuleInfo() != null)
                    ? epsModel.getRuleInfo() : "  -";
                tmpBuilder.append(ruleInfo + "\r\n");
                tmpBuilder.append(" \r\n");
                if (epsModel.getUsecase() != null) {
                  tmpBuilder.append(epsModel.getUsecase().name());
                } else {
                  tmpBuilder.append("-");
                }
                tmpBuilder.append("\r\n");
                tmpBuilder.append(String.format(Locale.US,
                    "ERROR : %s in line %d",
                    "Constant / label used in constant function is not appropriate !",
                    epsModel.getLineNo()));
                tmpBuilder.append("^" + epsModel.getCurLine() + "\r\n");
                rptMsgInstance.getDirErrMsgBuilder(tmpBuilder.toString());
                rptMsgInstance.getSyntaxErrList().add(tmpBuilder.toString());
                ssdModelUtils.setEvalErr(-1);
                // An error rule model is created only for compliance use cases and QSSD; other use
                // cases get just the report text.
                if (lblUseCase != null && (SSDStringUtils.isCompliUC(lblUseCase)
                    || (lblUseCase.equals(UseCases.QSSD.getValue())))) {
                  ssdModelUtils.createErrorRuleModel(epsModel,
                      "Syntactical Error",
                      ErrorCode.PARSERERR, "");
                }
              }
              // Returning here leaves the value model without operators, so nothing after this
              // point runs for the variable.
              return;
            }

            // set the operator and the value to the variable
            this.evalValue.getValue()[0] = valueArr[0];
            // The lower limit's operators fill both slots; a later upper limit overwrites the
            // second.
            operatorList.add(opList.get(0));

            this.evalValue.getValue()[1] = valueArr[1];
            operatorList.add(opList.get(1));

            // compList holds the comparison operators checked in validateOperators; its second
            // entry is replaced by the upper limit's first operator when maxLimit is set.
            compList.add(operatorList.get(0));
            compList.add(operatorList.get(0));

            // when there is only one limit, < will be replaced with <=
            if (maxLimit == null && lblchar == null && ((opList.get(1)
                .equals(Operator.LT)))) {
              // Applies only to a lone lower limit on a label without a characteristic; for
              // example "< 10" becomes "<= 9", and the whole array is written back to the value
              // model.
              opList.remove(1);
              opList.add(1, Operator.LE);
              valueArr[1] = valueArr[1] - 1;
              this.evalValue.setValue(valueArr);
              operatorList.remove(1);
              operatorList.add(1, Operator.LE);
            }

            // set the minmax value

            if (SSDMathUtils.isEquals(valueArr[2], 1)) {
              // The third slot equal to 1 is the sign from evaluateTerms that the term gave a
              // min/max pair.
              this.evalValue.setMinMax(true);
            }

            // evaluate the upper limit
            if (maxLimit != null) {
              // The same opList and valueArr are reused, so the upper evaluation writes into the
              // arrays the lower limit used.
              opList.clear();

              tmpTerm = ssdModelUtils.setNewTermData(maxLimit);
              maxLimit = ssdModelUtils.replaceDotsInMathterm(maxLimit,
                  epsModel.getLabelName());
              // Replaces any valid constant with its value
              maxLimit = ssdModelUtils.replaceValidConstant(maxLimit);

              // The flag 2 marks this as the upper-limit evaluation.
              instance.evaluateTerms(this.maxLimit, opList, valueArr, 2, false,
                  ssdModelUtils);
              // Reset for the same reason as the lower limit.
              maxLimit = tmpTerm;

              // change the limit < to <=
              if (lblchar == null && ((opList.get(1)
                  .equals(Operator.LT)))) {
                // Same "<" to "<=" step as for the lone lower limit, only on the local array.
                opList.remove(1);
                opList.add(1, Operator.LE);
                valueArr[1] = valueArr[1] - 1;
              }

              // Only the first slot of the shared array is tested against the invalid marker here.
              if (SSDMathUtils.isEquals(valueArr[0], INVALID_VALUE)) {
                // Unlike the lower-limit case, the report text comes from ReportMessages.errorText
                // for the pending evalErr code.
                setError(66);
                if (ssdModelUtils.getEvalErr() > -1
                    && !ssdModelUtils.isForFlag()) {
                  tmpBuilder = new StringBuilder("");
                  final String ruleInfo = (epsModel.getRuleInfo() != null)
                      ? epsModel.getRuleInfo() : "  -";
                  tmpBuilder.append(ruleInfo + "\r\n");
                  tmpBuilder.append(" \r\n");
                  if (epsModel.getUsecase() != null) {
                    tmpBuilder.append(epsModel.getUsecase().name());
                  } else {
                    tmpBuilder.append("-");
                  }
                  tmpBuilder.append("\r\n");
                  tmpBuilder.append(String.format(Locale.US,
                      "ERROR : %s in line %d \r%n",
                      ReportMessages.errorText(ssdModelUtils.getEvalErr()),
                      epsModel.getLineNo()));
                  tmpBuilder.append("^" + epsModel.getCurLine());
                  rptMsgInstance.getDirErrMsgBuilder(tmpBuilder.toString());
                  rptMsgInstance.getSyntaxErrList().add(tmpBuilder.toString());
                  ssdModelUtils.setEvalErr(-1);
                  if (lblUseCase != null && ((lblUseCase.equals(UseCases.Compli.getValue()))
                      || (lblUseCase.equals(UseCases.SSD2Rv.getValue()))
                      || (lblUseCase.equals(UseCases.CompliSSD.getValue()))
                      || (lblUseCase.equals(UseCases.QSSD.getValue())))) {
                    ssdModelUtils.createErrorRuleModel(epsModel,
                        tmpBuilder.toString(),
                        ErrorCode.PARSERERR, "");
                  }
                }
                return;
              }

              // With both limits present the value is always treated as a min/max pair.
              this.evalValue.setMinMax(true);

              // copy the upper limit value to evalvalue
              this.evalValue.getValue()[1] = valueArr[1];
              // Only the upper operator and upper value are taken from the max term; the lower
              // pair stays as set by the min term.
              operatorList.remove(1);
              operatorList.add(1, opList.get(1));

              // set the comparison operator list
              compList.remove(1);
              // For example, a max term "<= 20" puts "<=" into compList, which validateOperators
              // then accepts as an upper comparison.
              compList.add(1, opList.get(0));

              // An equality lower bound combined with an upper limit is widened to ">=", so the
              // pair reads as a range.
              if (operatorList.get(0).equals(Operator.EQ)) {
                operatorList.remove(0);
                operatorList.add(0, Operator.GE);
              }
            }
          }

          // handle integer check
          if (integerCheck) {

            // The integer check applies only to variables with a characteristic. For example, ">
            // 2.5" becomes ">= 3" and "< 10" becomes "<= 9". The same steps in evalValueForInt
            // then find nothing left to convert.
            if ((lblchar != null)) {

              if (operatorList.get(0).equals(Operator.GT)) {
                operatorList.remove(0);
                operatorList.add(0, Operator.GE);
                this.evalValue.getValue()[0] = Math.floor(this.evalValue.getValue()[0]) + 1;
              }

              if (operatorList.get(1).equals(Operator.LT)) {
                operatorList.remove(1);
                operatorList.add(1, Operator.LE);
                this.evalValue.getValue()[1] = Math.ceil(this.evalValue.getValue()[1]) - 1;
              }

              // Bounds the now-inclusive limits against the integer range of the characteristic's
              // data type and may set error 2304.
              evalValueForInt(lblchar, this.evalValue);

              // set the integer flag to true for a characteristic
              this.evalValue.setDataType((byte) 2);
              // The flag stays set, so any later evaluation of this rule, such as the next
              // wildcard variable, also takes the integer branch.

              if (maxLimit != null) {
                // The lower operator must point upwards and the upper one downwards; any other
                // pairing gives code 2368.
                if (operatorList.get(0).equals(Operator.LE)
                    || operatorList.get(0).equals(Operator.LT)
                    || operatorList.get(1).equals(Operator.GE)
                    || operatorList.get(1).equals(Operator.GT)
                    || operatorList.get(1).equals(Operator.NE)) {
                  setError(2368);
                } else {
                  // For example a lower limit 8 with an upper limit 4 gives code 2432.
                  if (this.evalValue.getValue()[0] > this.evalValue.getValue()[1]) {
                    setError(2432);
                  }
                }
              }

            }

          } else if (!integerCheck) {

            // tmpList carries one operator into checkBounds and returns the possibly changed
            // operator, which is then written back into operatorList.
            tmpList.add(operatorList.get(0));

            if (lblchar != null) {
              // values can be set directly to evalvalue
              if (this.evalValue.isMinMax()) {
                // For a min/max pair both limits are bounded: first the lower (flag true), then
                // the upper (flag false).
                this.evalValue.getValue()[0] = instance.checkBounds(
                    this.evalValue.getValue()[0], tmpList, lblchar, Axis.Z,
                    this.evalValue, lblchar.getCompuMethodRef()
                        .getConversionType(),
                    true, ssdModelUtils);

                operatorList.remove(0);
                operatorList.add(0, tmpList.get(0));
                tmpList.clear();

                tmpList.add(0, operatorList.get(1));
                this.evalValue.getValue()[1] = instance.checkBounds(
                    this.evalValue.getValue()[1], tmpList, lblchar, Axis.Z,
                    this.evalValue, lblchar.getCompuMethodRef()
                        .getConversionType(),
                    false, ssdModelUtils);

                operatorList.remove(1);
                operatorList.add(1, tmpList.get(0));

              }
              // pick up any one of the operator and assign value and warning
              // for both
              else {
                // With a single limit, the first operator decides which slot is bounded.
                if (operatorList.get(0).equals(Operator.GE)
                    || operatorList.get(0).equals(Operator.GT)) {
                  // check for lower limit
                  this.evalValue.getValue()[0] = instance.checkBounds(
                      this.evalValue.getValue()[0], tmpList, lblchar, Axis.Z,
                      this.evalValue, lblchar.getCompuMethodRef()
                          .getConversionType(),
                      true, ssdModelUtils);
                  operatorList.remove(0);
                  operatorList.add(0, tmpList.get(0));

                } else if (operatorList.get(0).equals(Operator.LE)
                    || operatorList.get(0).equals(Operator.LT)) {
                  // check for upper limit
                  tmpList.clear();
                  // An upper-only rule bounds the second slot with the second operator.
                  tmpList.add(operatorList.get(1));
                  this.evalValue.getValue()[1] = instance.checkBounds(
                      this.evalValue.getValue()[1], tmpList, lblchar, Axis.Z,
                      this.evalValue, lblchar.getCompuMethodRef()
                          .getConversionType(),
                      false, ssdModelUtils);
                  operatorList.remove(1);
                  operatorList.add(1, tmpList.get(0));

                } else if (operatorList.get(0).equals(Operator.NE)
                    || operatorList.get(0).equals(Operator.EQ)) {
                  this.evalValue.getValue()[0] = instance.checkBounds(
                      this.evalValue.getValue()[0], tmpList, lblchar, Axis.Z,
                      this.evalValue, lblchar.getCompuMethodRef()
                          .getConversionType(),
                      true, ssdModelUtils);
                  // Equality or inequality uses one value, so the bounded lower value is copied to
                  // the upper slot and the upper warning mirrors the lower one.
                  this.evalValue.getValue()[1] = this.evalValue.getValue()[0];

                  operatorList.remove(0);
                  operatorList.add(0, tmpList.get(0));
                  this.evalValue
                      .setUpperWarning(this.evalValue.isLowerWarning());
                }
              }
            }

            // The comp and test operators are validated
            validateOperators(compList, operatorList);
          }
        } else if (!lblchar.getType().equals("VALUE")) {
          // Characteristics of any other type get code 6208 and are not evaluated.
          setError(6208);
        }
      } else if (ssdModelUtils.getSsdFileInstance().getConstants().get(
          epsModel.getLabelName()) != null) {
        // The label names an SSD constant rather than an A2L label.
        setError(65);

        if (!ssdModelUtils.isForFlag()) {
          // evalErr is set to 3 only so that errorText picks that message; it is reset to -1 once
          // the text is stored.
          ssdModelUtils.setEvalErr(3);
          tmpBuilder = new StringBuilder("");
          final String ruleInfo = (epsModel.getRuleInfo() != null)
              ? epsModel.getRuleInfo() : "  -";
          tmpBuilder.append(ruleInfo + "\r\n");
          tmpBuilder.append(" \r\n");
          if (epsModel.getUsecase() != null) {
            tmpBuilder.append(epsModel.getUsecase().name());
          } else {
            tmpBuilder.append("-");
          }
          tmpBuilder.append("\r\n");
          tmpBuilder.append(String.format(Locale.US,
              "ERROR : %s in formula of constant  %s ,line %d \r%n",
              ReportMessages.errorText(ssdModelUtils.getEvalErr()),
              lblName, epsModel.getLineNo()));
          tmpBuilder.append("@" + epsModel.getCurLine() + "\r\n\r\n");
          rptMsgInstance.getDirErrMsgBuilder(tmpBuilder.toString());
          rptMsgInstance.getSyntaxErrList().add(tmpBuilder.toString());
          ssdModelUtils.setEvalErr(-1);
        }

      } else {

        // The label is missing from the A2L data; its details are written as one
        // semicolon-separated line: rule info, label, use case, code, line number, contact.
        final String contact = ((epsModel.getContactInfo() != null)
            ? epsModel.getContactInfo() : "-");
        final String useCase = SSDStringUtils
            .getCustomizedUseCase(epsModel.getUsecase());
        final String ruleInformation = ((epsModel.getRuleInfo() != null)
            ? epsModel.getRuleInfo() : "-");

        final int errCode = 0;// For No A2L label (Non Coded Label) error code is zero.
        if (epsModel.isNotEvalVarCodedLbl()) {
          // Only variables flagged by isNotEvalVarCodedLbl are listed.
          rptMsgInstance.getNoLabList()
              .add(ruleInformation + ";" + epsModel.getLabelName()
                  + ";" + useCase + ";" + Integer.toString(errCode) + ";"
                  + epsModel.getLineNo() + ";" + contact);
        }

        // Compliance use cases also get an error rule model.
        if ((lblUseCase != null) && (SSDStringUtils.isCompliUC(lblUseCase))) {
          ssdModelUtils.createErrorRuleModel(epsModel, tmpBuilder.toString(),
              ErrorCode.PARSERERR, "");
        }
      }

    } catch (Exception e) {
      // Any exception, including a missing operator in the lists above, is rethrown as
      // CheckSSDException carrying the line number and line text.
      ssdModelUtils.setErrLineNo(epsModel.getLineNo());
      throw new CheckSSDException("\n Line No:" + epsModel.getLineNo()
          + "@ \n Line :" + epsModel.getCurLine() + "; ", e);

    }
  }

  /**
   * Validates the operators of the lower and upper limit.
   *
   * @param compList the comparison operators
   * @param opList1 the evaluated operators
   */
  private void validateOperators(
      final List<Operator> compList, final List<Operator> opList1) {
    // Operators are checked only when both limits are present; a single limit is never validated
    // here.
    if ((minLimit != null) && (maxLimit != null)) {

      // Strict operators are made inclusive in the result list; the values themselves are not
      // shifted here.
      if (opList1.get(0).equals(Operator.GT)) {
        opList1.remove(0);
        opList1.add(0, Operator.GE);
      }

      if (opList1.get(1).equals(Operator.LT)) {
        opList1.remove(1);
        opList1.add(1, Operator.LE);
      }
      // The comparison operators come from compList, so the test uses the operators as the terms
      // produced them, before the normalisation above.
      final Operator opMin = compList.get(0);
      final Operator opMax = compList.get(1);

      // For example a lower "< 3" or an upper "> 9" gives code 2368.
      if (opMin.equals(Operator.LE) || (opMin.equals(Operator.LT))
          || opMax.equals(Operator.GE) || (opMax.equals(Operator.GT))
          || opMax.equals(Operator.NE)) {
        setError(2368);

      } else {
        // if minimum > maximum
        if (this.evalValue.getValue()[0] > this.evalValue.getValue()[1]) {
          // For example lower 10 with upper 5 gives code 2432.
          setError(2432);
        }
      }

    }

  }

  /**
   * Description.
   *
   * @param evalValue
   * @param dataType
   * @param minMaxFlag 1 - minLimit and 2 - maxLimit
   * @return errorExist
   */
  private boolean checkIntBound(final double[] evalValue,
      final byte dataType, final int minMaxFlag,
      final RuleValueModel ruleValModel, final boolean isLwrLimit) {

    // minMaxFlag 1 reads and writes slot 0 and flag 2 reads and writes slot 1; any other flag
    // leaves value at 0 and writes nothing back.
    double value = 0.0;
    if (minMaxFlag == 1) {
      value = evalValue[0];
    } else if (minMaxFlag == 2) {
      value = evalValue[1];
    }
    final SSDGenericsForRules instance = ssdModelUtils
        .getSsdGenericRulesInstance();
    final Long rawValue[] = new Long[2];

    // The two values from getIntValForByte set the range: twice the first is the span used for
    // negative values, and the sum of both is the upper cap.
    rawValue[0] = instance.getIntValForByte(dataType, 1);
    rawValue[1] = instance.getIntValForByte(dataType, 2);

    // actual range will be 2 * either value
    final double range = 2.0 * rawValue[0].doubleValue();

    // A negative value beyond the range is reported as an error,
    // otherwise the value is converted into the range.
    if ((value < 0) && (range > 0) && (Math.abs(value) > (range / 2))) {
      // A true result means the negative value lies outside the range; the caller turns it into
      // code 2304. For example, a first value of 100 gives a range of 200, and -150 fails because
      // 150 > 100.
      return true;
    } else {
      if ((value < 0) && (range > 0)) {
        // A negative value inside the range is shifted up by the range; with a range of 200, -30
        // becomes 170.
        value = range + value;
      }

      // limit the value to the maximum of the data type
      final double[] rawValAbs = new double[2];
      rawValAbs[0] = rawValue[0];
      rawValAbs[1] = rawValue[1];
      // For example first and second values of 100 and 50 cap the value at 150, so 170 is set to
      // 150 and a warning is raised.
      final double maxRange = rawValAbs[0] + rawValAbs[1];
      if (value > maxRange) {
        value = maxRange;
        if (ruleValModel != null) {
          setWarningAndValue(ruleValModel, isLwrLimit, value);
        }
      }

      // A negative value for a type with a range of 0 is set to 0 with a warning.
      if ((value < 0) && (SSDMathUtils.isEquals(range, 0))) {
        value = 0;
        if (ruleValModel != null) {
          setWarningAndValue(ruleValModel, isLwrLimit, value);
        }
      }

      // set the values back to evalvalue
      if (minMaxFlag == 1) {
        // The adjusted value is written back into the caller's array, which is the value model's
        // own array in evalValueForInt.
        evalValue[0] = value;
      } else if (minMaxFlag == 2) {
        evalValue[1] = value;
      }
    }
    return false;

  }

  /**
   * Description.
   *
   * @param ruleValModel the rule val model
   * @param isLwrLimit the is lwr limit
   * @param value the value
   */
  private void setWarningAndValue(final RuleValueModel ruleValModel,
      final boolean isLwrLimit, final double value) {
    // The lower flag writes slot 0 and sets the lower warning; otherwise slot 1 and the upper
    // warning are used.
    if (isLwrLimit) {
      ruleValModel.getValue()[0] = value;
      ruleValModel.setLowerWarning(true);
    } else {
      ruleValModel.setUpperWarning(true);
      ruleValModel.getValue()[1] = value;
    }
  }

  /**
   * Checks the evaluated limits against the integer range of the characteristic.
   *
   * @param lblchar the characteristic
   * @param ruleValModel the rule value model
   */
  private void evalValueForInt(final Characteristic lblchar,
      final RuleValueModel ruleValModel) {

    // The data type of the characteristic's Z axis selects the integer range for checkIntBound.
    final SSDGenericsForRules instance = ssdModelUtils
        .getSsdGenericRulesInstance();
    final byte dataType = instance.getDataType(lblchar, Axis.Z);
    // The operators and values come from the evalValue field, not from the ruleValModel parameter,
    // so changes here land in the field's model.
    final List<Operator> opList = evalValue.getOpList();
    final double[] value = evalValue.getValue();

    // A strict lower bound is made inclusive by adding 1, for example "> 4" to ">= 5".
    if (opList.get(0).equals(Operator.GT)) {

      opList.remove(0);
      opList.add(0, Operator.GE);
      value[0] = value[0] + 1;

    }

    if (opList.get(1).equals(Operator.LT)) {

      opList.remove(1);
      opList.add(1, Operator.LE);
      value[1] = value[1] - 1;

    }

    // When the lower value fails, the upper value is not checked.
    if (checkIntBound(value, dataType, 1, ruleValModel, true)) {
      setError(2304);
      return;
    }

    // Both limits failing still sets code 2304 only once.
    if (checkIntBound(value, dataType, 2, ruleValModel, false)) {
      setError(2304);
    }

  }

  /**
   * @return the evalValue
   */
  public RuleValueModel getEvalValue() {
    return evalValue;
  }

  /**
   * @param evalValue the evalValue to set
   */
  public void setEvalValue(final RuleValueModel evalValue) {
    this.evalValue = evalValue;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {

    // The copy starts from the superclass clone; below it, each non-null limit gets its own
    // MathTerm.clone result instead of the original reference.
    final SimpleRule rule = (SimpleRule) super.clone();
    if (minLimit != null) {
      // The new MathTerm passed to the setter is overwritten on the next line by the cloned term.
      rule.setMinLimit(new MathTerm(ssdModelUtils));
      rule.minLimit = (MathTerm) minLimit.clone();
    }
    if (maxLimit != null) {
      rule.setMaxLimit(new MathTerm(ssdModelUtils));
      rule.maxLimit = (MathTerm) maxLimit.clone();
    }
    // evalValue and ssdModelUtils are not replaced here and keep what the superclass clone gave
    // them.
    return rule;
  }
}
