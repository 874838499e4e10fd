/*
 * Checks the rules attached to one A2L label against the label's calibrated value and appends
 * formatted result rows to a CheckSSDReport that the whole run shares. validateValueLblRules walks
 * the label's rule list and passes each rule to validateRules. validateRules picks the compu
 * method and rule value model, writes parse-error and verbal-rule rows itself, and hands every
 * other rule to validateValueNumRule. That method reads source-rule values through
 * validateSrcRule, sends bit rules to validateBitRule (which uses int2Binary and checkBits per
 * byte), and compares the label value with the rule's lower and upper limits. Every row given
 * message type 6 also puts the label name into the report's NPL name list, once per name.
 */
package com.bosch.ssd.datamodel.validateRules;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuTab;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.checkssd.reports.reportModel.FormtdRptValModel;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.rule.BitRule;
import com.bosch.ssd.datamodel.rule.BitRuleModel;
import com.bosch.ssd.datamodel.rule.ByteRule;
import com.bosch.ssd.datamodel.rule.CaseRule;
import com.bosch.ssd.datamodel.rule.CheckRule;
import com.bosch.ssd.datamodel.rule.FIncrDecrRule;
import com.bosch.ssd.datamodel.rule.IFRule;
import com.bosch.ssd.datamodel.rule.RuleValueModel;
import com.bosch.ssd.datamodel.rule.SimpleRule;
import com.bosch.ssd.datamodel.rule.SrcRule;
import com.bosch.ssd.datamodel.rule.ValVerbRule;
import com.bosch.ssd.datamodel.util.Axis;
import com.bosch.ssd.datamodel.util.Operator;
import com.bosch.ssd.datamodel.util.SSDGenericsForRules;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

import java.util.List;
import java.util.Locale;

/**
 * This is used for validating rules defined inside AXSCOM, VALUE, LABEL
 * directives
 *
 */

public class ValidateValueLblRule {

    /**
     * instance of ValidateValueLblRule
     */
    private static ValidateValueLblRule instance;

    /**
     * Default Private constructor
     */
    private ValidateValueLblRule() {

    }

    /**
     * Returns a singleton instance of ValidateValueLblRule
     */
    public static ValidateValueLblRule getInstance() {
        // The instance is created lazily on the first call and then reused. The object has no
        // instance fields, so every caller shares only its methods, never any per-label state.
        if (instance == null) {
            instance = new ValidateValueLblRule();
        }
        return instance;
    }

    /**
     * This method validates all the rules defined inside VALUE, LABEL and AXSCOM
     * directives
     *
     * @param var                 : A2LVariable
     * @param rptInstance         : CheckSSDReport instance shared across
     *                            complete report
     * @param isWldCrdLbl         : boolean value determining whether the label
     *                            is a wildcard label
     *
     *
     */
    public void validateValueLblRules(A2LVariable var, CheckSSDReport rptInstance, boolean isWldCrdLbl) {
        // If forflag is set, remove the last rule
        if (var.isForFlag() && var.getRuleList().size() > 0) {
            // When the for-flag is set, the last entry of the rule list is removed before any rule
            // is validated, so it produces no report row. The size check keeps the index size-1
            // from being -1 on an empty list.
            var.getRuleList().remove(var.getRuleList().size() - 1);
        }

        // Rules are validated one by one in list order. Each call appends its own row, or one row
        // per byte for bit rules, to the shared report.
        for (CheckRule rule : var.getRuleList()) {
            validateRules(var, rptInstance, rule, isWldCrdLbl);
        }
    }

    /**
     * This method actually validates each rule and prepares the FormattedReportModel for corresponding entry
     *
     * @param var                 : A2LVariable
     * @param rptInstance         : CheckSSDReport instance shared across
     *                            complete report
     * @param rule                : CheckRule - one rule from rule list present in
     *                            A2lVariable Model
     * @param isWldCrdLbl         : boolean value determining whether the label
     *                            is a wildcard label
     *
     *
     */

    public void validateRules(A2LVariable var, CheckSSDReport rptInstance, CheckRule rule, boolean isWldCrdLbl) {

        // aDec is the number of decimals and bDec the field width used when formatting numbers for
        // the report. Both are set to 7 and 12 further down, before any formatting happens.
        int aDec = 0, bDec = 0;
        // Set to true only for IFRule and SimpleRule models flagged as min/max. It selects the
        // simpler pass/fail comparison in validateValueNumRule.
        boolean isSimpRule = false;

        ValidateRuleUtils valRulMod = ValidateRuleUtils.getInstance();

        CalDataPhyValue calPhyValue = null;
        AtomicValuePhy lblValue = null;
        CompuMethod cmpMthd = null;
        // One row per call. For bit rules this row is never added, because validateBitRule builds
        // its own rows, one per byte.
        FormtdRptValModel rprValModel = new FormtdRptValModel();

        rprValModel.setLabelName(var.getLabelName());
        rprValModel.setWldCrdLbl(isWldCrdLbl);

        // Use case and contact info are copied only when present, so a label without them keeps
        // the row model's own values.
        if (var.getUsecase() != null)
            rprValModel.setUseCaseInfo(SSDModelUtils.getInstance().getUseCsaeString(var.getUsecase()));
        if (var.getContactInfo() != null)
            rprValModel.setContactInfo(var.getContactInfo());

        // An error code of 0 means the rule parsed. Any other code skips validation and produces a
        // parse-error row in the else branch below.
        if (rule.getError() == 0) {// to get rule value atomic value
            rprValModel.setError(false);

            if (!(rule instanceof SrcRule)) {
                // Non-source rules compare the label's own value, so the cal data is cast to a
                // single-value object. A null result is allowed and leaves lblValue null.
                calPhyValue = (CalDataPhyValue) var.getCalDataPhy();

                if (calPhyValue != null) {
                    lblValue = calPhyValue.getAtomicValuePhy();
                } else if (var.getA2lSystemConstant() == null && var.getCalDataPhy() == null
                        && var.getA2lCharacteristic() == null) {
                    // A label with no system constant, no cal data and no characteristic has
                    // nothing to compare against, so no row is produced at all.
                    return;
                }

                if (var.getA2lCharacteristic() != null) {
                    // The compu method stays null for system constants. That case is covered
                    // because the dimension below uses "SystemConstant" instead of the unit.
                    cmpMthd = var.getA2lCharacteristic().getCompuMethodRef();
                }
            } else {
                // Source rules compare one axis point, so the compu method comes from the axis
                // that the rule names. A curve always uses its X axis, a map uses X or Y, and an
                // AxisPts object uses its own compu method.
                Axis axis = ((SrcRule) rule).getAxis();

                if (var.getA2lCharacteristic() instanceof CharacteristicCurve) {
                    cmpMthd = ((CharacteristicCurve) var.getA2lCharacteristic()).getAxisDescriptionX()
                            .getCompuMethodRef();
                } else if (var.getA2lCharacteristic() instanceof CharacteristicMap) {
                    if (axis.equals(Axis.X)) {
                        cmpMthd = ((CharacteristicMap) var.getA2lCharacteristic()).getAxisDescriptionX()
                                .getCompuMethodRef();
                    } else if (axis.equals(Axis.Y)) {
                        cmpMthd = ((CharacteristicMap) var.getA2lCharacteristic()).getAxisDescriptionY()
                                .getCompuMethodRef();
                    }
                } else if (var.getA2lCharacteristic() instanceof AxisPts) {
                    cmpMthd = ((AxisPts) var.getA2lCharacteristic()).getCompuMethodRef();
                }
            }

            // Holds the limits, operators and data type of the rule. It stays null for bit rules,
            // which carry their own BitRuleModel.
            RuleValueModel ssdRuleModel = null;

            // Get the Rule Model and set the correct Unit
            if (rule instanceof IFRule) {
                // Each rule kind exposes its value model through its own getter, and a null model
                // ends the call without a row. A ValVerbRule is the exception: its null model is
                // tolerated because the verbal branch below either ignores the model or checks it
                // for null.
                ssdRuleModel = ((IFRule) rule).getIfValue();
                if (ssdRuleModel == null) {
                    return;
                }
                isSimpRule = ssdRuleModel.isMinMax();
            } else if (rule instanceof CaseRule) {
                ssdRuleModel = ((CaseRule) rule).getCaseValue();
                if (ssdRuleModel == null) {
                    return;
                }
            } else if (rule instanceof FIncrDecrRule) {
                ssdRuleModel = ((FIncrDecrRule) rule).getEvalValue();
                if (ssdRuleModel == null) {
                    return;
                }
            } else if (rule instanceof ByteRule) {
                ssdRuleModel = ((ByteRule) rule).getModel();
                if (ssdRuleModel == null) {
                    return;
                }
            } else if (rule instanceof ValVerbRule) {
                ssdRuleModel = ((ValVerbRule) rule).getVblkValMod();
            } else if (rule instanceof SrcRule) {
                ssdRuleModel = ((SrcRule) rule).getComTermValue();
                if (ssdRuleModel == null) {
                    return;
                }
            } else if (!(rule instanceof BitRule)) {
                // Any rule not matched above other than BitRule is cast to SimpleRule. A new rule
                // subclass must therefore get its own branch here, or the cast will fail.
                ssdRuleModel = ((SimpleRule) rule).getEvalValue();
                if (ssdRuleModel == null) {
                    return;
                }
                isSimpRule = ssdRuleModel.isMinMax();
            }

            // Initiate Decimal and dimension
            if (rule.getRuleType() == 36) {
                // Rule types 36 and 35 get fixed byte labels as their dimension. For other rules
                // the dimension is the unit in brackets, e.g. unit rpm gives "[rpm]"; this needs a
                // non-null compu method unless a system constant is present.
                rprValModel.setDimension("LowByte");
            } else if (rule.getRuleType() == 35) {
                rprValModel.setDimension("HighByte");
            } else if (var.getA2lSystemConstant() != null) {
                rprValModel.setDimension("SystemConstant");
            } else {
                rprValModel.setDimension("[" + cmpMthd.getUnit() + "]");
            }

            // Default formatting is 7 decimals in a 12-character field. For non-source rules with
            // a characteristic, calFactorial may change the decimals; source rules compute theirs
            // inside validateSrcRule.
            aDec = 7;
            bDec = 12;

            if (!(rule instanceof SrcRule) && var.getA2lCharacteristic() != null)
                aDec = valRulMod.calFactorial(var.getA2lCharacteristic(), aDec, null);

            if (!(rule instanceof ValVerbRule)) {
                // Numeric and bit rules are finished and added to the report inside
                // validateValueNumRule. Only verbal rules are completed in this method.
                validateValueNumRule(var, rptInstance, rule, rprValModel, aDec, bDec, ssdRuleModel, lblValue, cmpMthd,
                        isSimpRule, calPhyValue);

            } else {

                if (((ValVerbRule) rule).isVerbErr()) {
                    // A verbal mismatch puts the label's text value in the LE column and "<>" in
                    // the OK column. The expected text goes in the GE column: the first listed
                    // verbal value, followed by " ..." when there is more than one, or "unknown"
                    // plus getVrbNone when that string is non-empty.
                    rprValModel.setValLE(lblValue.getSValue());
                    rprValModel.setLwrLimit("");
                    rprValModel.setValOk("<>");
                    rprValModel.setUprLimit("");

                    if (((ValVerbRule) rule).getVrbNone().isEmpty()) {
                        if (((ValVerbRule) rule).getVerbValList().size() == 1) {
                            rprValModel.setValGE(((ValVerbRule) rule).getVerbValList().get(0));
                        } else {
                            rprValModel.setValGE(((ValVerbRule) rule).getVerbValList().get(0) + " ...");
                        }
                    } else {
                        rprValModel.setValGE("unknown " + ((ValVerbRule) rule).getVrbNone());
                    }

                    rprValModel.setMessType((byte) 6);
                    // The indexOf check keeps each label name only once in the NPL list, even when
                    // several of its rules fail.
                    if (rptInstance.getNplNameList().indexOf(rprValModel.getLabelName()) == -1)
                        rptInstance.getNplNameList().add(rprValModel.getLabelName());
                } else {
                    if (ssdRuleModel != null) {
                        // A verbal match shows the rule's first value as the upper limit, lower
                        // limit and OK value alike. The dimension column carries the label's text
                        // value instead of a unit.
                        double[] ruleValues = ssdRuleModel.getValue();

                        aDec = valRulMod.formatDouble(ruleValues[0], aDec);
                        // The width and decimals are built into the format string, and Locale.US
                        // forces a dot as the decimal mark. For example, bDec 12, aDec 2 and value
                        // 3.5 give "        3.50".
                        rprValModel.setUprLimit(
                                String.format(Locale.US, "%" + bDec + "." + aDec + "f", ruleValues[0]));
                        rprValModel.setValLE("");
                        rprValModel.setLwrLimit(rprValModel.getUprLimit());
                        rprValModel.setValOk(rprValModel.getUprLimit());
                        rprValModel.setValGE("");

                        rprValModel.setDimension(lblValue.getSValue());
                        rprValModel.setMessType((byte) 1);
                    }
                }

                // The status depends only on the message type: 6 means NOT OK and any other value
                // means OK.
                if (rprValModel.getMessType() == 6) {
                    rprValModel.setStatus("NOT OK");
                } else {
                    rprValModel.setStatus("OK");
                }

                rptInstance.getValueModelList().add(rprValModel);
            }
        } else {
            // Parse-error rows carry the rule's error code and message type 6. Apart from label,
            // use case, contact and wildcard flag, no value columns are filled.
            rprValModel.setError(true);
            rprValModel.setErrCode(rule.getError());
            rprValModel.setMessType((byte) 6);

            if (rptInstance.getNplNameList().indexOf(rprValModel.getLabelName()) == -1) {
                rptInstance.getNplNameList().add(rprValModel.getLabelName());
            }

            // Parse Error List
            StringBuilder builder = new StringBuilder("");
            String errMsg = "";

            // The error code is turned into message text through two message arrays held in
            // ReportMessages.
            errMsg = ReportMessages.getParseErrMsg(rule.getError(), ReportMessages.pErrArr1, ReportMessages.pErrArr2);

            // The line starts with CRLF, then the label name left-aligned and padded to
            // lblDefLength, the use case, and the message right-aligned in 14 characters.
            builder.append("\r\n" + String.format(Locale.US, "%-" + ReportMessages.lblDefLength + "s", rprValModel.getLabelName()));

            builder.append("|  " + rprValModel.getUseCaseInfo() + " ");
            builder.append("|" + String.format(Locale.US, "%14s", errMsg));
            // The first parse-error list receives the line before the contact text is appended, so
            // only the second list shows the contact. Both lists must already exist in the report.
            rptInstance.getParseErrList().get(0).add(builder.toString());

            if (!rprValModel.getContactInfo().isEmpty())
                builder.append("                            ||||||"
                        + " Contact " + String.format(Locale.US, "%14s", rprValModel.getContactInfo()));
            rptInstance.getParseErrList().get(1).add(builder.toString());
            rptInstance.getValueModelList().add(rprValModel);
        }
    }

    /**
     * This method is used to validate a source rule present in A2L file inside VALUE, LABEL, AXSCOM directives
     *
     * @param var                 : A2LVariable
     * @param rule                : CheckRule - one rule from rule list present in
     *                            A2lVariable Model
     * @param rprValModel		  : Formatted report value model
     * @param aDec                : number of decimal places used for the value in report
     * @param bDec                : field width used for corresponding value in report
     *
     *
     */

    public double validateSrcRule(A2LVariable var, CheckRule rule, FormtdRptValModel rprValModel, int aDec, int bDec) {
        // Returns 0.0, with no OK value written, when the index is outside the axis.
        double data = 0.0;
        SrcRule srcRule = (SrcRule) rule;
        Axis axis = srcRule.getAxis();
        int index = (int) srcRule.getSrcIndex();
        int axsCnt = 0, count = 0;

        Characteristic charObj = var.getA2lCharacteristic();

        CalDataAxis calAxis = null;

        SSDGenericsForRules genInstance = SSDGenericsForRules.getInstance();

        // The number of axis points is read from the curve or map axis that the rule selects, or
        // from the AxisPts data. For any other characteristic axsCnt stays 0, so no value is read.
        if (charObj instanceof CharacteristicCurve || charObj instanceof CharacteristicMap) {
            calAxis = genInstance.getCalDataAxis(var.getCalDataPhy(), axis);
            axsCnt = calAxis.getNoOfAxisPts();
        } else if (charObj instanceof AxisPts) {
            axsCnt = ((CalDataPhyAxisPts) var.getCalDataPhy()).getNoOfAxisPts();
        }

        // Converts the 1-based source index to a 0-based one after reducing it modulo 256. For
        // example, index 3 becomes 2 (the third point), and 255 becomes 254, which is then taken
        // to mean the last point.
        index = (index % 256) - 1;

        if (index == 254) {
            // For example, with 8 axis points the index 254 becomes 7.
            index = axsCnt - 1;
        }

        // Only indices below the point count are read, so a rule pointing past the end of the axis
        // leaves data at 0.0.
        if (index < axsCnt) {
            aDec = ValidateRuleUtils.getInstance().calFactorial(charObj, aDec, axis);
            // Zero decimals are raised to one before formatDouble refines the count.
            if (aDec == 0) {
                aDec = 1;
            }

            if (charObj instanceof CharacteristicCurve || charObj instanceof CharacteristicMap) {
                // Text axes hold verbal values, which are mapped back to numbers through the
                // verbal table of the characteristic's compu method; both range and plain tables
                // are handled. Numeric axes use the stored double, normalized through the axis's
                // rational function when one exists.
                if (calAxis.isText()) {
                    CompuMethodTable conversion = (CompuMethodTable) charObj.getCompuMethodRef().getConversion();
                    if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
                        CompuVTabRange vTabObj = (CompuVTabRange) conversion.getCompuTabRef();
                        data = vTabObj.toInt(calAxis.getAtomicValuePhy()[index].getSValue());
                    } else {
                        CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();
                        data = vTabObj.toInt(calAxis.getAtomicValuePhy()[index].getSValue());
                    }
                } else {
                    data = calAxis.getAtomicValuePhy()[index].getDValue();

                    CompuMethodRatFunc ratFunc = genInstance.getRatFunc(charObj, axis);
                    if (ratFunc != null) {
                        byte dataType = genInstance.getDataType(charObj, axis);
                        data = genInstance.getNormalizedPhyValue(data, ratFunc, dataType, Operator.EQ);
                    }
                }
            } else if (charObj instanceof AxisPts) {
                // The same text-or-numeric split is applied to a stand-alone AxisPts object,
                // indexing its own array of atomic values.
                if (var.getCalDataPhy().isText()) {
                    CompuMethodTable conversion = (CompuMethodTable) charObj.getCompuMethodRef().getConversion();
                    if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
                        CompuVTabRange vTabObj = (CompuVTabRange) conversion.getCompuTabRef();
                        data = vTabObj
                                .toInt(((CalDataPhyAxisPts) var.getCalDataPhy()).getAtomicValuePhy()[index].getSValue());
                    } else {
                        CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();
                        data = vTabObj
                                .toInt(((CalDataPhyAxisPts) var.getCalDataPhy()).getAtomicValuePhy()[index].getSValue());
                    }
                } else {
                    data = ((CalDataPhyAxisPts) var.getCalDataPhy()).getAtomicValuePhy()[index].getDValue();
                    CompuMethodRatFunc ratFunc = genInstance.getRatFunc(charObj, axis);
                    if (ratFunc != null) {
                        byte dataType = genInstance.getDataType(charObj, axis);
                        data = genInstance.getNormalizedPhyValue(data, ratFunc, dataType, Operator.EQ);
                    }
                }
            }
            // formatDouble adjusts the decimals to the value read, and the result is formatted
            // into the OK column at width bDec.
            aDec = ValidateRuleUtils.getInstance().formatDouble(data, aDec);
            rprValModel.setValOk(String.format(Locale.US, "%" + bDec + "." + aDec + "f", data));
        }
        return data;
    }

    /**
     * This method validate the numeric rules defined inside VALUE, LABEL and AXSCOM directives in A2lVariable model and prepare formatted report
     *
     * @param var                 : A2LVariable
     * @param rptInstance         : CheckSSDReport instance shared across
     *                            complete report
     * @param rule                : CheckRule - one rule from rule list present in
     *                            A2lVariable Model
     * @param rprValModel		  : Formatted report value model
     * @param aDec                : number of decimal places used for the value in report
     * @param bDec                : field width used for corresponding value in report
     * @param ssdRuleModel        : Rule value model
     * @param lblValue            : AtomicValuePhy
     * @param cmpMthd             : CompuMethod
     * @param isSimpRule          : boolean value
     * @param calDataObj		  : CalDataPhy
     *
     */
    private void validateValueNumRule(A2LVariable var, CheckSSDReport rptInstance, CheckRule rule,
            FormtdRptValModel rprValModel, int aDec, int bDec, RuleValueModel ssdRuleModel, AtomicValuePhy lblValue,
            CompuMethod cmpMthd, boolean isSimpRule, CalDataPhy calDataObj) {

        double ruleValues[] = null;
        List<Operator> opList = null;
        // Index 0 gives no prefix and index 1 gives the "HL" prefix that marks a warning limit;
        // wrn selects between them.
        String[] warnArr = new String[] { "", "HL" };
        double lblVal = 0;
        int neg = 0, wrn = 0;

        ValidateRuleUtils valRulMod = ValidateRuleUtils.getInstance();

        // Bit rule validation
        if (rule instanceof BitRule) {
            // Bit rules write their own per-byte rows and return here, so the status and add steps
            // at the end of this method do not run for them.
            validateBitRule(var, rule, aDec, bDec, rptInstance);
            return;
        }

        // General RuleValues
        if (ssdRuleModel != null) {
            // A hard error in the rule model yields an error row with code 100 and message type 6,
            // and no comparison is made.
            if (ssdRuleModel.isHardError()) {
                rprValModel.setError(true);
                rprValModel.setErrCode(100);
                rprValModel.setMessType((byte) 6);

                if (rptInstance.getNplNameList().indexOf(rprValModel.getLabelName()) == -1) {
                    rptInstance.getNplNameList().add(rprValModel.getLabelName());
                }

                rptInstance.getValueModelList().add(rprValModel);
                return;
            }

            ruleValues = ssdRuleModel.getValue();
            opList = ssdRuleModel.getOpList();

            // Data type 1 compares physical values. The label value comes from the axis point for
            // source rules, from the system constant string, or from the label's atomic value.
            if (ssdRuleModel.getDataType() == 1) {
                if (rule instanceof SrcRule) {
                    lblVal = validateSrcRule(var, rule, rprValModel, aDec, bDec);
                } else if (lblValue == null && var.getA2lSystemConstant() != null) {
                    // The constant is stored as text and printed with one decimal. A non-numeric
                    // string makes parseDouble throw NumberFormatException, which is not caught
                    // here.
                    lblVal = Double.parseDouble(var.getA2lSystemConstant().getValue());
                    rprValModel.setValOk(
                            String.format(Locale.US, "%" + bDec + "." + 1 + "f", lblVal));
                } else if (lblValue != null){ // get Atomic Value
                    if (rule instanceof ByteRule) {
                        CompuMethodRatFunc ratFunc = (CompuMethodRatFunc) cmpMthd.getConversion();
                        // Byte rules work on the internal integer: the physical value is converted
                        // through the rational function and rounded. Flag 1 keeps the high byte by
                        // dividing by 256 and flag 0 the low byte by taking the remainder; for
                        // 1000 that gives 3 or 232. Any other flag leaves lblVal at 0.
                        Long iVal = Math.round(ratFunc.toInt(lblValue.getDValue()));
                        if (((ByteRule) rule).getByteFlag() == 1) {
                            iVal = iVal / 256;
                            lblVal = iVal;
                        } else if (((ByteRule) rule).getByteFlag() == 0) {
                            iVal = iVal % 256;
                            lblVal = iVal;
                        }
                        // The decimals for byte rules are derived from the physical value, not
                        // from the extracted byte.
                        aDec = valRulMod.formatDouble(lblValue.getDValue(), aDec);
                        rprValModel.setValOk(
                                String.format(Locale.US, "%" + bDec + "." + aDec + "f", lblVal));
                    } else {
                        if (lblValue != null) {
                            // Text values are mapped to their numeric table entry, using a range
                            // table or a plain verbal table. Numeric values are normalized through
                            // the Z-axis rational function when one exists, and otherwise used as
                            // stored.
                            if (calDataObj.isText()) {
                                aDec = valRulMod.formatDouble(lblValue.getDValue(), aDec);
                                CompuMethodTable conversion = (CompuMethodTable) var.getA2lCharacteristic()
                                        .getCompuMethodRef().getConversion();
                                if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
                                    CompuVTabRange vTabObj = (CompuVTabRange) conversion.getCompuTabRef();
                                    lblVal = vTabObj.toInt(lblValue.getSValue());
                                } else {
                                    CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();
                                    lblVal = vTabObj.toInt(lblValue.getSValue());
                                }
                            } else {
                                Characteristic charVal = var.getA2lCharacteristic();
                                byte dataType = SSDGenericsForRules.getInstance().getDataType(charVal, Axis.Z);
                                CompuMethodRatFunc ratFunc = SSDGenericsForRules.getInstance().getRatFunc(charVal,
                                        Axis.Z);
                                if (ratFunc != null) {
                                    lblVal = SSDGenericsForRules.getInstance().getNormalizedPhyValue(lblValue.getDValue(), ratFunc,
                                            dataType, Operator.EQ);
                                } else {
                                    lblVal = lblValue.getDValue();
                                }
                                aDec = valRulMod.formatDouble(lblVal, aDec);
                            }
                        }
                        rprValModel.setValOk(
                                String.format(Locale.US, "%" + bDec + "." + aDec + "f", lblVal));
                    }
                }
            } else if (ssdRuleModel.getDataType() == 2) {
                if (cmpMthd.getConversionType() == 4) {
                    CompuMethodRatFunc ratFunc = (CompuMethodRatFunc) cmpMthd.getConversion();
                    SSDGenericsForRules genInst = SSDGenericsForRules.getInstance();
                    lblVal = genInst.phys2Int(lblValue.getDValue(),
                            genInst.getDataType(var.getA2lCharacteristic(), Axis.Z), ratFunc.getBinCoeffs(), Operator.EQ);
                    lblVal = Math.round(lblVal);

                } else if (cmpMthd.getConversionType() == 1
                        || cmpMthd.getConversionType() == 2) {
                    CompuTab comTabObj = (CompuTab) ((CompuMethodTable) cmpMthd.getConversion()).getCompuTabRef();
                    lblVal = comTabObj.toInt(lblValue.getDValue());
                }

                // On integers, strict bounds become inclusive ones: greater than 5 becomes 6 or
                // more, and less than 10 becomes 9 or less. The later checks can then treat GT
                // like GE and LT like LE.
                if (ssdRuleModel.getOpList().get(0).equals(Operator.GT)) {
                    ssdRuleModel.getValue()[0] = ssdRuleModel.getValue()[0] + 1;
                }

                if (ssdRuleModel.getOpList().get(1).equals(Operator.LT)) {
                    ssdRuleModel.getValue()[1] = ssdRuleModel.getValue()[1] - 1;
                }

                // Truncation makes the OK column an integer printed with %d, and the dimension
                // column reads INTEGER.
                lblVal = (int)lblVal;
                rprValModel.setValOk(String.format(Locale.US, "%d", (int) lblVal));
                rprValModel.setDimension("INTEGER");
            }

            // An upper warning limit gets the "HL" prefix, and the width is reduced by two to make
            // room for it, so the column keeps its total width.
            if (ssdRuleModel != null && ssdRuleModel.isUpperWarning()) {
                wrn = 1;
            }
            neg = (ruleValues[1] < 0) ? 1 : 0;
            // Magnitudes above 10e9 (1e10) or nonzero ones below 10e-7 (1e-6) are written in
            // exponent form. For example, 2e12 prints as "2.000000e+12", while 5.0 goes through
            // the fixed-width path.
            if (Math.abs(ruleValues[1]) > 10e9 || (Math.abs(ruleValues[1]) < 10e-7 && Math.abs(ruleValues[1]) > 0)) {
                aDec = aDec - 2 - neg;
                rprValModel.setUprLimit(String.format(Locale.US, "%e", ruleValues[1]));
            } else {
                bDec = bDec - 2 * wrn;
                aDec = valRulMod.formatDouble(ruleValues[1], aDec);
                rprValModel.setUprLimit(String.format(Locale.US, "%s%" + bDec + "." + aDec + "f",
                        warnArr[wrn], ruleValues[1]));
                // The width is restored after the upper limit so the lower limit starts from the
                // same base.
                bDec = bDec + 2 * wrn;
            }

            // wrn is reset so that the lower limit's prefix depends only on its own warning flag.
            wrn = 0;
            if (ssdRuleModel != null && ssdRuleModel.isLowerWarning()) {
                wrn = 1;
            }
            neg = (ruleValues[0] < 0)?1:0;
            if (Math.abs(ruleValues[0]) > 10e9 || (Math.abs(ruleValues[0]) < 10e-7 && Math.abs(ruleValues[0]) > 0)) {
                aDec = aDec - 2 - neg;
                rprValModel.setLwrLimit(String.format(String.format(Locale.US, "%e", ruleValues[0])));
            } else {
                bDec = bDec - 2 * wrn;
                aDec = valRulMod.formatDouble(ruleValues[0], aDec);
                rprValModel.setLwrLimit(String.format(Locale.US, "%s%" + bDec + "." + aDec + "f", warnArr[wrn],
                        ruleValues[0]));
            }

            // Min/max rules have only three outcomes: below the lower bound, above the upper
            // bound, or within. No tolerance is applied, and EQ is checked against both bounds.
            if (isSimpRule) {
                if (lblVal < ruleValues[0] && (opList.get(0).equals(Operator.GE) || opList.get(0).equals(Operator.GT)
                        || opList.get(0).equals(Operator.EQ))) {
                    rprValModel.setValLE(rprValModel.getValOk());

                    try {
                        // parseDouble ignores the padding spaces of the formatted value. A value
                        // it cannot parse is stored as DBL_DEF_VAL instead.
                        rprValModel.setValueLE(Double.parseDouble(rprValModel.getValOk()));
                    } catch (NumberFormatException exe) {
                        rprValModel.setValueLE(SSDDataConstants.DBL_DEF_VAL);
                    }

                    rprValModel.setValOk("");
                    rprValModel.setValGE("");
                    rprValModel.setMessType((byte) 6);
                    if (rptInstance.getNplNameList().indexOf(rprValModel.getLabelName()) == -1)
                        rptInstance.getNplNameList().add(rprValModel.getLabelName());
                } else if (lblVal > ruleValues[1] && (opList.get(1).equals(Operator.LE)
                        || opList.get(1).equals(Operator.LT) || opList.get(1).equals(Operator.EQ))) {
                    rprValModel.setValLE("");
                    rprValModel.setValGE(rprValModel.getValOk());

                    try {
                        rprValModel.setValueGE(Double.parseDouble(rprValModel.getValOk()));
                    } catch (NumberFormatException exe) {
                        rprValModel.setValueGE(SSDDataConstants.DBL_DEF_VAL);
                    }
                    rprValModel.setValOk("");
                    rprValModel.setMessType((byte) 6);
                    if (rptInstance.getNplNameList().indexOf(rprValModel.getLabelName()) == -1)
                        rptInstance.getNplNameList().add(rprValModel.getLabelName());
                } else {
                    rprValModel.setValLE("");
                    rprValModel.setValGE("");
                    rprValModel.setMessType((byte) 1);
                }
            } else {
                // Values within 10e-10 (1e-9) of a bound are not reported. For example,
                // 0.9999999999 against a lower bound of 1.0 differs by 1e-10 and passes.
                if (lblVal < ruleValues[0] && Math.abs(lblVal - ruleValues[0]) > 10e-10 && (opList.get(0).equals(Operator.GE)
                        || opList.get(0).equals(Operator.GT) || opList.get(0).equals(Operator.EQ))) {

                    rprValModel.setMessType((byte) 6);
                    if (rptInstance.getNplNameList().indexOf(rprValModel.getLabelName()) == -1)
                        rptInstance.getNplNameList().add(rprValModel.getLabelName());

                    rprValModel.setValLE(rprValModel.getValOk());

                    try {
                        rprValModel.setValueLE(Double.parseDouble(rprValModel.getValOk()));
                    } catch (NumberFormatException exe) {
                        rprValModel.setValueLE(SSDDataConstants.DBL_DEF_VAL);
                    }

                    rprValModel.setValOk("");
                    // For an EQ rule only the GE column is cleared. For GE and GT only a lower
                    // bound applies, so the upper limit is also hidden.
                    if (opList.get(0).equals(Operator.EQ)) {
                        rprValModel.setValGE("");
                    } else if (opList.get(0).equals(Operator.GE) || opList.get(0).equals(Operator.GT)) {
                        rprValModel.setValGE("");
                        rprValModel.setUprLimit("");
                    }
                } else if (lblVal > ruleValues[1] && Math.abs(lblVal - ruleValues[1]) > 10e-10 && (opList.get(1).equals(Operator.LE)
                        || opList.get(1).equals(Operator.LT) || opList.get(1).equals(Operator.EQ))) {
                    // Mirrors the lower case: the LE column is cleared, and for LE or LT rules the
                    // lower limit is hidden as well.
                    if (opList.get(0).equals(Operator.EQ)) {
                        rprValModel.setValLE("");
                    } else if (opList.get(1).equals(Operator.LE) || opList.get(1).equals(Operator.LT)) {
                        rprValModel.setValLE("");
                        rprValModel.setLwrLimit("");
                    }
                    rprValModel.setValGE(rprValModel.getValOk());

                    try {
                        rprValModel.setValueGE(Double.parseDouble(rprValModel.getValOk()));
                    } catch (NumberFormatException exe) {
                        rprValModel.setValueGE(SSDDataConstants.DBL_DEF_VAL);
                    }

                    rprValModel.setValOk("");
                    rprValModel.setMessType((byte) 6);
                    if (rptInstance.getNplNameList().indexOf(rprValModel.getLabelName()) == -1)
                        rptInstance.getNplNameList().add(rprValModel.getLabelName());
                } else if (lblVal == ruleValues[0] && opList.get(0).equals(Operator.NE)) {
                    rprValModel.setValGE(rprValModel.getValOk());
                    rprValModel.setLwrLimit(rprValModel.getLwrLimit() + "!");
                    rprValModel.setUprLimit(rprValModel.getUprLimit() + "!");
                    rprValModel.setValLE(rprValModel.getValOk());

                    try {
                        rprValModel.setValueLE(Double.parseDouble(rprValModel.getValOk()));
                    } catch (NumberFormatException exe) {
                        rprValModel.setValueLE(SSDDataConstants.DBL_DEF_VAL);
                    }

                    rprValModel.setValOk("");
                    rprValModel.setMessType((byte) 6);
                    if (rptInstance.getNplNameList().indexOf(rprValModel.getLabelName()) == -1)
                        rptInstance.getNplNameList().add(rprValModel.getLabelName());
                } else if (opList.get(0).equals(Operator.NE)) {
                    rprValModel.setValLE("");
                    rprValModel.setValGE("");
                    rprValModel.setLwrLimit(rprValModel.getLwrLimit() + "!");
                    rprValModel.setUprLimit(rprValModel.getUprLimit() + "!");

                    rprValModel.setMessType((byte) 1);
                } else if (opList.get(0).equals(Operator.EQ)) {
                    rprValModel.setValLE("");
                    rprValModel.setValGE("");
                    rprValModel.setMessType((byte) 1);
                } else if (opList.get(0).equals(Operator.GE) || opList.get(0).equals(Operator.GT)) {
                    rprValModel.setValLE("");
                    rprValModel.setUprLimit("");
                    rprValModel.setValGE("");
                    rprValModel.setMessType((byte) 1);
                } else if (opList.get(1).equals(Operator.LE) || opList.get(1).equals(Operator.LT)) {
                    rprValModel.setValLE("");
                    rprValModel.setLwrLimit("");
                    rprValModel.setValGE("");
                    rprValModel.setMessType((byte) 1);
                }
            }

        } else {
            // A missing value model is flagged as an error, but the row still gets a status and is
            // added below.
            rprValModel.setError(true);
        }

        // A violation empties the OK column, so an empty value means NOT OK. A passing value gets
        // a trailing space appended.
        if (rprValModel.getValOk().isEmpty()) {
            rprValModel.setStatus("NOT OK");
        } else {
            rprValModel.setValOk(rprValModel.getValOk() + " ");
            rprValModel.setStatus("OK");
        }

        try {
            // An empty or unparsable OK column stores DBL_DEF_VAL as the numeric OK value.
            rprValModel.setValueOK(Double.parseDouble(rprValModel.getValOk()));
        } catch (NumberFormatException exe) {
            rprValModel.setValueOK(SSDDataConstants.DBL_DEF_VAL);
        }

        rptInstance.getValueModelList().add(rprValModel);
    }

    /**
     * This method validate the bit rules defined inside VALUE, LABEL and AXSCOM directives in A2lVariable model and prepare formatted report
     *
     * @param var                 : A2LVariable
     * @param rule                : CheckRule - one rule from rule list present in
     *                            A2lVariable Model
     * @param aDec                : number of decimal places used for the value in report
     * @param bDec                : field width used for corresponding value in report
     * @param rptInstance         : CheckSSDReport instance shared across
     *                            complete report
     *
     *
     */

    private void validateBitRule(A2LVariable var, CheckRule rule, int aDec, int bDec, CheckSSDReport rptInstance) {
        BitRule bitRule = (BitRule) rule;
        // Suffixes for bytes 1 to 4 give dimensions like "1st Byte" and "4th Byte"; the index b
        // must therefore stay below 4.
        String[] extArr = new String[] { "st", "nd", "rd", "th" };
        // bs holds eight bit characters plus a terminator. bits[b] points at this single buffer,
        // which each loop pass overwrites, so its text is valid only within the current iteration.
        char[] bs = new char[9];
        char[][] bits = new char[4][9];
        char[][] mask = new char[4][9];
        int b = 0;

        int bMin = 0;
        int bMax = 0;

        int bitFlag = bitRule.getBitFlag();
        Long lblIntVal = null;

        BitRuleModel bitModel = bitRule.getRuleModel();

        if (bitModel == null) {
            return;
        }

        SSDGenericsForRules ssdGenInstance = SSDGenericsForRules.getInstance();

        // Find the INT Value depending on the Physical Value
        if (var.getCalDataPhy().isText()) {
            CompuMethodTable conversion = (CompuMethodTable) var.getA2lCharacteristic().getCompuMethodRef()
                    .getConversion();
            if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
                CompuVTabRange vTabObj = (CompuVTabRange) conversion.getCompuTabRef();
                lblIntVal = Math.round(vTabObj.toInt(((CalDataPhyValue) var.getCalDataPhy()).getAtomicValuePhy().getSValue()));
            } else {
                CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();
                lblIntVal = Math.round(vTabObj.toInt(((CalDataPhyValue) var.getCalDataPhy()).getAtomicValuePhy().getSValue()));
            }

        } else {
            byte dataType = ssdGenInstance.getDataType(var.getA2lCharacteristic(), Axis.Z);
            CompuMethodRatFunc ratFunc = ssdGenInstance.getRatFunc(var.getA2lCharacteristic(), null);
            double lblPhyVal = ((CalDataPhyValue) var.getCalDataPhy()).getAtomicValuePhy().getDValue();
            lblIntVal = ssdGenInstance.phys2Int(lblPhyVal, dataType, ratFunc.getBinCoeffs(), Operator.EQ);
        }

        // bitFlag 0 checks all bytes, otherwise only the selected byte
        bMin = (bitFlag == 0) ? 0 : bitFlag - 1;
        bMax = (bitFlag == 0) ? bitModel.getBitBytes() : bitFlag;

        for (b = bMin; b < bMax; b++) {
            int2Binary(bs, lblIntVal, b); // Converting Decimal value into Binary Input value
            bits[b] = bs;

            mask[b] = bitModel.getBitStr()[b];

            FormtdRptValModel rprValModel = new FormtdRptValModel();

            rprValModel.setError(false);
            rprValModel.setLabelName(var.getLabelName());

            if (var.getUsecase() != null)
                rprValModel.setUseCaseInfo(SSDModelUtils.getInstance().getUseCsaeString(var.getUsecase()));
            if (var.getContactInfo() != null)
                rprValModel.setContactInfo(var.getContactInfo());

            // Flags 1 to 4 name the selected byte in the dimension column. Flag 0 leaves it unset
            // here and, for checked bytes, names the byte by position below.
            switch (bitFlag) {
            case 1:
                rprValModel.setDimension("LByte-Bits");
                break;
            case 2:
                rprValModel.setDimension("HByte-Bits");
                break;
            case 3:
                rprValModel.setDimension("LByte32-Bits");
                break;
            case 4:
                rprValModel.setDimension("HByte32-Bits");
                break;
            }

            // Only bytes with check flag 1 get value and status columns. A row is added for every
            // byte in the range either way.
            if (bitModel.getBitChkByte()[b] == 1) {
                if (bitFlag == 0) {
                    rprValModel.setDimension(String.format(Locale.US, "%d%s Byte", (b + 1), extArr[b]));
                }

                if (checkBits(lblIntVal, bitModel, b)) { // Processing each byte
                    // trim removes the trailing NUL terminator and any spaces, and the result is
                    // right-aligned in bDec characters.
                    rprValModel.setValLE(String.format(Locale.US, "%" + bDec + "s", String.valueOf(bits[b]).trim()));
                    rprValModel.setLwrLimit(String.format(Locale.US, "%" + bDec + "s", String.valueOf(mask[b]).trim()));
                    rprValModel.setValOk("");
                    rprValModel.setUprLimit("");
                    rprValModel.setValGE("");
                    rprValModel.setStatus("NOT OK");
                    rprValModel.setMessType((byte) 6);

                    if (rptInstance.getNplNameList().indexOf(rprValModel.getLabelName()) == -1)
                        rptInstance.getNplNameList().add(rprValModel.getLabelName());
                } else {
                    rprValModel.setValLE("");
                    rprValModel.setLwrLimit(String.format(Locale.US, "%" + bDec + "s", String.valueOf(mask[b]).trim()));
                    rprValModel.setValOk(String.format(Locale.US, "%" + bDec + "s", String.valueOf(bits[b]).trim()));
                    rprValModel.setUprLimit("");
                    rprValModel.setValGE("");
                    rprValModel.setStatus("OK");
                    rprValModel.setMessType((byte) 1);
                }
            }

            rptInstance.getValueModelList().add(rprValModel);
        }
    }

    /**
     * This method writes the bits of the given byte of the value as binary digits
     */

    private void int2Binary(char[] chArr, Long lblIntVal, int cnt) {

        // max is the highest bit number of byte cnt; for example, cnt 1 gives bit 15.
        int max = ((8 * (cnt + 1)) - 1);

        // Walks from the top bit of the byte down to the lowest, placing them at positions 0 to 7.
        // For value 5 and cnt 0 the result is "00000101"; for 768 and cnt 1 it is "00000011".
        for (int i = (8 * (cnt + 1)); i-- > 8 * cnt;) {
            chArr[max - i] = ((lblIntVal >> i & 1) > 0) ? Character.forDigit(1, 10) : Character.forDigit(0, 10);
        }

        // The index works out to 8 for every cnt, so position 8 always holds the terminator.
        chArr[max - (8 * cnt - 1)] = '\0';
    }

    /**
     * This method performed the actual bit validation with corresponding rules
     */
    private boolean checkBits(Long lblIntVal, BitRuleModel bitModel, int cnt) {

        boolean isBitErr = false;
        // Only rule bits whose number falls inside byte cnt, i.e. bits 8*cnt to 8*cnt+7, are
        // checked. For example, cnt 1 covers bits 8 to 15.
        for (int i = 0; i < bitModel.getBitCnt(); i++) {
            if (bitModel.getBitNum()[i] >= (cnt * 8) && bitModel.getBitNum()[i] < ((cnt + 1) * 8)) {

                // An expected 1 fails when any mask bit is clear in the value. For example, mask 8
                // and value 5 give 5&8 = 0, which differs from 8.
                if (bitModel.getBitVal()[i] > 0
                        && bitModel.getBitMask()[cnt][i] != (lblIntVal & bitModel.getBitMask()[cnt][i])) {
                    isBitErr = true;
                }
                // An expected 0 fails when all mask bits are set in the value. A single failing
                // bit makes the whole byte fail, and the loop still checks the remaining bits.
                if (bitModel.getBitVal()[i] == 0
                        && bitModel.getBitMask()[cnt][i] == (lblIntVal & bitModel.getBitMask()[cnt][i])) {
                    isBitErr = true;
                }
            }
        }
        return isBitErr;
    }
}
