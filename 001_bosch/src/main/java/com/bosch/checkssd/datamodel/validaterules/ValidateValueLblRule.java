/*
 * Checks each rule attached to an A2L variable against the label's calibrated value and appends
 * formatted report rows (FormtdRptValModel) to a CheckSSDReport. validateValueLblRules trims the
 * variable's rule list and passes each rule to validateRules. validateRules fills the common row
 * fields, stops at rules carrying a syntax error code, and takes the rule's evaluated value model.
 * Verbal, ASCII, error and ok-message outcomes are written there directly; numeric limits go to
 * validateValueNumRule, and bit rules go on to validateBitRule, which emits one row per checked
 * byte. Rows with message type 6 also put the label into the report's NPL name list.
 */
package com.bosch.checkssd.datamodel.validaterules;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodFormula;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodLinearFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuTab;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyBoolean;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.rule.AsciicountRule;
import com.bosch.checkssd.datamodel.rule.AscmpRule;
import com.bosch.checkssd.datamodel.rule.BitRule;
import com.bosch.checkssd.datamodel.rule.BitRuleModel;
import com.bosch.checkssd.datamodel.rule.BitVBLKRule;
import com.bosch.checkssd.datamodel.rule.ByteRule;
import com.bosch.checkssd.datamodel.rule.CaseRule;
import com.bosch.checkssd.datamodel.rule.CheckRule;
import com.bosch.checkssd.datamodel.rule.ErrorRule;
import com.bosch.checkssd.datamodel.rule.FIncrDecrRule;
import com.bosch.checkssd.datamodel.rule.IFRule;
import com.bosch.checkssd.datamodel.rule.OkMsgRule;
import com.bosch.checkssd.datamodel.rule.RuleValueModel;
import com.bosch.checkssd.datamodel.rule.SimpleRule;
import com.bosch.checkssd.datamodel.rule.SrcRule;
import com.bosch.checkssd.datamodel.rule.StringcountRule;
import com.bosch.checkssd.datamodel.rule.ValVerbRule;
import com.bosch.checkssd.datamodel.util.Axis;
import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDGenericsForRules;
import com.bosch.checkssd.datamodel.util.SSDMathUtils;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.UseCases;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.ModelType;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.checkssd.reports.reportmodel.FormtdRptValModel;

import java.util.List;
import java.util.Locale;

/**
 * The one field is the utility object. Each row is built in local variables, while rule infos
 * accumulate in the utility object's collection across calls.
 */
public class ValidateValueLblRule {

	/**
	 * Supplies function names, use case strings, rule id parsing, decimal counts, VBLK arrays and
	 * the generic conversion helpers used by every validation path.
	 */
	private final SSDModelUtils ssdModelUtils;

	/**
	 * enum used to select the usecase differently
	 */
	public enum USECASEDIFF {
		/**
		 * Only the nested constants are used, as loop bounds that set how many padding spaces
		 * follow a use case name in constructErrorValueMdl.
		 */
		INSTANCE;

		private final static int SSD2RV = 01;
		/**
		 * The padding loop runs i = 0..3, so "C-SSD" is followed by four spaces.
		 */
		private final static int CSSD = 03;
		/**
		 * The padding loop runs i = 0..4, so "MFT", "APP" and "SSD" are followed by five spaces.
		 */
		private final static int SSD_MFT_APP = 04;
	}

	/**
	 * @param ssdModelUtils
	 *            utilities used to resolve the function details
	 */
	public ValidateValueLblRule(final SSDModelUtils ssdModelUtils) {
		this.ssdModelUtils = ssdModelUtils;
	}

	/**
	 * this method validates each rule of the computed value label with ssd and
	 * asw rule
	 * 
	 * @param var
	 * @param rptInstance
	 */
	public void validateValueLblRules(final A2LVariable var, final CheckSSDReport rptInstance,
			final boolean isWldCrdLbl) {
		// This is the variable's own list, so the removal below changes the variable itself, and
		// each call on a for-flag variable drops one more rule.
		final List<CheckRule> ruleList = var.getRuleList();

		// For for-flag variables the last rule is dropped, unless the first rule is a BitVBLKRule;
		// an empty list is left untouched.
		if (var.isForFlag() && !ruleList.isEmpty()) {
			if (ruleList.get(0) instanceof BitVBLKRule) {
				// DO NOT REMOVE ANYTHING
			} else {
				ruleList.remove(ruleList.size() - 1);
			}
		}
		// Rules are validated in list order, and each one adds its own rows to the report.
		for (final CheckRule rule : ruleList) {
			this.validateRules(var, rptInstance, rule, isWldCrdLbl);
		}
	}

	/**
	 * this method handles validation of the rules specified for Value and boolean
	 * labels
	 * 
	 * @param var
	 * @param rptInstance
	 * @param rule
	 */
	public void validateRules(final A2LVariable var, final CheckSSDReport rptInstance, final CheckRule rule,
			final boolean isWldCrdLbl) {

		final String labelName = var.getLabelName();
		final Characteristic a2lCharacteristic = var.getA2lCharacteristic();
		final CalDataPhy calDataPhy = var.getCalDataPhy();

		// Three spaces stand in for missing rule info, so ruleInfo is never null below.
		final String ruleInfo = var.getRuleInfo() != null ? var.getRuleInfo() : "   ";

		// One row per rule. Bit rules never add this row, because validateBitRule builds its own
		// rows per byte.
		final FormtdRptValModel rprValModel = new FormtdRptValModel();
		rprValModel.setLabelName(labelName);
		rprValModel.setWldCrdLbl(isWldCrdLbl);
		rprValModel.setFunctionName(this.ssdModelUtils.getFunctionName(a2lCharacteristic));
		rprValModel.setFunctionVersion(this.ssdModelUtils.getFunctionVersion(a2lCharacteristic));
		rprValModel.setCaldataphy(calDataPhy);

		// The responsible group lookup needs a named characteristic; system constants and unnamed
		// labels skip it.
		if (a2lCharacteristic != null && a2lCharacteristic.getName() != null) {
			rprValModel.setA2lResponsibleGrp(
					this.ssdModelUtils.getResponsibleSubGroupList(a2lCharacteristic.getName()));
		}

		final UseCases useCase = var.getUsecase();
		// Without a use case the row's use case info stays unset, and the compliance and quality
		// checks on the report are skipped.
		if (useCase != null) {
			rprValModel.setUseCaseInfo(this.ssdModelUtils.getUseCaseString(useCase));
			this.ssdModelUtils.checkIfNotCompliLabel(rptInstance, useCase, labelName);
			this.ssdModelUtils.checkIfNotQualityLabel(rptInstance, useCase, labelName);
		}

		// Null infos become empty strings; constructErrorValueMdl calls isEmpty on the contact
		// info and relies on this.
		rprValModel.setContactInfo(var.getContactInfo() != null ? var.getContactInfo() : "");
		rprValModel.setSsdNodeInfo(var.getSsdNodeInfo() != null ? var.getSsdNodeInfo() : "");
		rprValModel.setDependencyInfo(var.getDependencyInfo() != null ? var.getDependencyInfo() : "");

		if (ruleInfo != null) {
			rprValModel.setRuleInfo(ruleInfo);
			// The rule id and version are parsed out of the rule info string, and the info is
			// recorded in the utility's collection once per validated rule.
			this.ssdModelUtils.setRuleIdAndVersion(rprValModel, ruleInfo);
			this.ssdModelUtils.getSsdRuleInfos().add(ruleInfo);
		}

		// A non-zero error code marks a rule whose syntax could not be parsed. The row is finished
		// as a parse error and no value check takes place.
		if (rule.getError() == 0) {
			rprValModel.setError(false);
		} else {// store error information for printing in report and exit
			this.constructErrorValueMdl(var, rptInstance, rule, rprValModel);
			return;
		}

		// The compu method is resolved before the value model because the dimension setup and the
		// numeric checks both need it.
		final CompuMethod cmpMthd = this.getCompuMethodeBasedOnRuleType(rule, a2lCharacteristic);

		// Most rule types end here with no row when their evaluated model is missing. ValVerbRule,
		// ErrorRule and OkMsgRule carry on with a null model, and bit rules never have one. Any
		// other type is cast to SimpleRule, so a rule outside these classes throws
		// ClassCastException.
		RuleValueModel ssdRuleModel = null;
		if (rule instanceof IFRule) {
			ssdRuleModel = ((IFRule) rule).getIfValue();
			if (ssdRuleModel == null) {
				return;
			}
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
		} else if (rule instanceof BitRule) {
			// nothing to do here for bit rules
		} else if (rule instanceof BitVBLKRule) {
			// nothing to do here for bitvblk rules
		} else if (rule instanceof ErrorRule) {
			ssdRuleModel = ((ErrorRule) rule).getErrMsgRuleMdl();
		} else if (rule instanceof OkMsgRule) {
			ssdRuleModel = ((OkMsgRule) rule).getOkMsgRuleMdl();
		} else if (rule instanceof AscmpRule) {
			ssdRuleModel = ((AscmpRule) rule).getAscmpVal();
			if (ssdRuleModel == null) {
				return;
			}
		} else if (rule instanceof AsciicountRule) {
			ssdRuleModel = ((AsciicountRule) rule).getEvaluteRuleStatus();
			if (ssdRuleModel == null) {
				return;
			}
		} else if (rule instanceof StringcountRule) {
			ssdRuleModel = ((StringcountRule) rule).getRuleEvalutionStatus();
			if (ssdRuleModel == null) {
				return;
			}
		} else {
			ssdRuleModel = ((SimpleRule) rule).getEvalValue();
			if (ssdRuleModel == null) {
				return;
			}
		}

		// The dimension column is set before the limits, so later branches can overwrite it (for
		// example with "INTEGER" or the label text).
		this.setDimensinBasedOnRuleType(var, rule, cmpMthd, calDataPhy, rprValModel, ssdRuleModel);

		// aDec is the number of decimals and bDec the field width of the "%bDec.aDecf" formats, so
		// the default is "%12.7f".
		int aDec = 7;
		int bDec = 12;

		// For numeric rule types tied to a characteristic, the decimal count is bounded by
		// calFactorial, giving a value from 0 to 7.
		if (!(rule instanceof SrcRule) && !(rule instanceof AscmpRule) && !(rule instanceof ErrorRule)
				&& !(rule instanceof OkMsgRule) && !(rule instanceof AsciicountRule) && (a2lCharacteristic != null)) {

			aDec = this.calFactorial(a2lCharacteristic, aDec, null);
		}

		AtomicValuePhy lblValue = null;

		// These six rule types are reported here and the method returns; all other types go to
		// validateValueNumRule.
		if (rule instanceof ValVerbRule || rule instanceof AscmpRule || rule instanceof ErrorRule
				|| rule instanceof OkMsgRule || rule instanceof AsciicountRule || rule instanceof StringcountRule) {

			// Only ValVerbRule and StringcountRule read the label value. Without data, system
			// constant or characteristic there is nothing to report, and no row is added.
			if (!(rule instanceof AscmpRule) && !(rule instanceof ErrorRule) && !(rule instanceof OkMsgRule)
					&& !(rule instanceof AsciicountRule)) {

				if (calDataPhy instanceof CalDataPhyValue) {
					final CalDataPhyValue calPhyValue = (CalDataPhyValue) calDataPhy;
					lblValue = calPhyValue.getAtomicValuePhy();
				} else if (calDataPhy instanceof CalDataPhyBoolean) {
					final CalDataPhyBoolean calPhyValue = (CalDataPhyBoolean) calDataPhy;
					lblValue = calPhyValue.getAtomicValuePhy();
				} else if (var.getA2lSystemConstant() == null && calDataPhy == null && a2lCharacteristic == null) {
					return;
				}
			}

			// ErrorRule and OkMsgRule take the inner branch, AscmpRule and AsciicountRule take the
			// result check, and ValVerbRule and StringcountRule take setReportValueForValVerbRule.
			if (!(rule instanceof ValVerbRule) && !(rule instanceof StringcountRule)) {

				if (!(rule instanceof AscmpRule) && !(rule instanceof AsciicountRule)) {

					if (ssdRuleModel != null && !(rule instanceof ErrorRule) && !(rule instanceof OkMsgRule)) {

						final double[] ruleValues = ssdRuleModel.getValue();

						aDec = ValidateRuleUtils.formatDouble(ruleValues[0], aDec);
						rprValModel.setUprLimit(String.format(Locale.US,
								"%" + bDec + "." + aDec + "f", Double.valueOf(ruleValues[0])));
						rprValModel.setValLE("");
						rprValModel.setLwrLimit(rprValModel.getUprLimit());
						rprValModel.setValOk(rprValModel.getUprLimit());
						rprValModel.setValGE("");
						rprValModel.setDimension(lblValue != null ? lblValue.getSValue() : "");
						rprValModel.setMessType((byte) 1);
					}
				} else {
					// A result value of 1 is a pass. Any other value, or a missing model, makes
					// the row type 6 and adds the label to the NPL list.
					if (ssdRuleModel == null || ssdRuleModel.getResultVal() != 1) {
						rprValModel.setMessType((byte) 6);
						rptInstance.addLabelsInNplNameList(labelName);
					} else {
						rprValModel.setMessType((byte) 1);
					}
				}
			} else {
				this.setReportValueForValVerbRule(rule, lblValue, labelName, rptInstance, rprValModel, ssdRuleModel);
			}

			// Status precedence: type 6 fails and sets rule status 0. A non-empty error
			// description gives type 2 and NOT OK. An ok message gives type 1 and OK. Otherwise
			// the row is OK with rule status 1. The two description branches leave the rule status
			// untouched.
			if (rprValModel.getMessType() == 6) {
				rprValModel.setStatus("NOT OK");
				rule.setStatus(0);
			} else if (ssdRuleModel != null && !ssdRuleModel.getErrDescription().isEmpty()) {

				rprValModel.setError(false);
				rprValModel.setMessType((byte) 2);

				String errorDescription = ssdRuleModel.getErrDescription();

				// The raw description is passed through getRuleDescription before it is stored in
				// the row.
				errorDescription = this.ssdModelUtils.getRuleDescription(errorDescription);

				rprValModel.setErrorSyntaxLblDesc(errorDescription);
				rprValModel.setErrorSyntaxLbl(true);
				rprValModel.setStatus("NOT OK");

				rptInstance.addLabelsInNplNameList(labelName);
			} else if (ssdRuleModel != null && !ssdRuleModel.getOkMsgDescription().isEmpty()) {

				rprValModel.setError(false);
				rprValModel.setMessType((byte) 1);

				String okDescription = ssdRuleModel.getOkMsgDescription();

				okDescription = this.ssdModelUtils.getRuleDescription(okDescription);

				rprValModel.setOkMsgSyntaxLblDesc(okDescription);
				rprValModel.setOkMsgSyntaxLbl(true);
				rprValModel.setStatus("OK");
			} else {
				rprValModel.setStatus("OK");
				rule.setStatus(1);
			}

			rprValModel.setCaldataphy(calDataPhy);
			// The row is added once its status is final; the return keeps these types out of the
			// numeric checks.
			rptInstance.getValueModelList().add(rprValModel);
			return;
		}

		// Numeric and bit rules are compared against limits with the decimal count worked out
		// above.
		this.validateValueNumRule(var, rptInstance, rule, rprValModel, aDec, bDec, ssdRuleModel, cmpMthd);
	}

	/**
	 * @param var
	 * @param rptInstance
	 * @param rule
	 * @param rprValModel
	 */
	private void constructErrorValueMdl(final A2LVariable var, final CheckSSDReport rptInstance, final CheckRule rule,
			final FormtdRptValModel rprValModel) {
		// The simple class name is the text after the last '.' of Class.toString, so "class
		// com.x.SimpleRule" gives "SimpleRule"; it fills the error message.
		final String ruleName = rule.getClass().toString().substring(rule.getClass().toString().lastIndexOf('.') + 1,
				rule.getClass().toString().length());
		final String labelName = var.getLabelName();

		// A parse error row is type 6 with the rule's error code, and it counts as a failed label.
		rprValModel.setError(true);
		rprValModel.setErrCode(rule.getError());
		rprValModel.setMessType((byte) 6);
		rptInstance.addLabelsInNplNameList(labelName);

		final String lblUseCase = rprValModel.getUseCaseInfo();
		String errMsg = "";

		// The message template is looked up by error code; a missing template falls back to the
		// generic text below.
		errMsg = ReportMessages.syntaxErrorMap.get(rule.getError());

		final StringBuilder builder = new StringBuilder("");
		// A "-" marks missing rule info here, where validateRules uses three spaces.
		final String ruleInfo = var.getRuleInfo() != null ? var.getRuleInfo() : "-";

		builder.append(ruleInfo);
		// The label name is left-justified and padded to LBL_DEF_LENGTH so the following columns
		// line up.
		builder.append("| " + String.format(Locale.US, "%-" + ReportMessages.LBL_DEF_LENGTH + "s", labelName));

		// A switch on a String throws NullPointerException when it is null, so this relies on the
		// use case info having been set. "SSD2Rv" gets two padding spaces, "VIRTUAL" one, and
		// unknown use cases get a blank column.
		switch (lblUseCase) {
		case "SSD2Rv":
			builder.append(CommonUtils.concatenate("| ", lblUseCase));
			for (int i = 0; i <= 1; i++) {
				builder.append(" ");
			}
			break;

		case "C-SSD":
			builder.append(CommonUtils.concatenate("| ", lblUseCase));
			for (int i = 0; i <= USECASEDIFF.CSSD; i++) {
				builder.append(" ");
			}
			break;

		case "MFT":
		case "APP":
		case "SSD":
			builder.append(CommonUtils.concatenate("| ", lblUseCase));
			for (int i = 0; i <= USECASEDIFF.SSD_MFT_APP; i++) {
				builder.append(" ");
			}
			break;

		case "VIRTUAL":
			builder.append(CommonUtils.concatenate("| ", "VIRTUAL", " "));
			break;

		default:
			builder.append(CommonUtils.concatenate("| ", " "));
			builder.append(" ");
		}

		// The template receives the label name, the characteristic type and the rule name, in that
		// order. Without a template or a characteristic, a generic message names only the rule.
		if (errMsg != null && var.getA2lCharacteristic() != null) {
			builder.append("| Line No: " + var.getLineNo() + ", " + String.format(Locale.US, errMsg, var.getLabelName(),
					var.getA2lCharacteristic().getType(), ruleName));
		} else {
			builder.append(
					"| Line No: " + var.getLineNo() + ", Syntax defined for rule " + ruleName + " is not proper!");
		}

		// The first parse error list gets the line without contact info. The contact suffix is
		// appended only after this add, so the two lists differ by that suffix.
		rptInstance.getParseErrList().get(0).add(builder.toString());

		// Only the Compli, SSD2Rv and CompliSSD use cases also record the label in the error model
		// as a parse error.
		if (lblUseCase.equals(UseCases.Compli.getValue()) || lblUseCase.equals(UseCases.SSD2Rv.getValue())
				|| lblUseCase.equals(UseCases.CompliSSD.getValue())) {

			this.ssdModelUtils.storeErrLblInfoInErrModel(var, ModelType.VALUE_LABEL_MODEL, rprValModel, "Parse Error");
		}

		final String contactInfo = rprValModel.getContactInfo();
		// Contact info is appended in a fixed 14-character right-aligned field after a spacer.
		if (!contactInfo.isEmpty()) {
			builder.append("                            |||||| Contact " + String.format(Locale.US, "%14s", contactInfo));
		}

		rptInstance.getParseErrList().get(1).add(builder.toString());
		rprValModel.setCaldataphy(var.getCalDataPhy());

		// The error row is added to the value model list as well, so it appears next to the
		// evaluated labels.
		rptInstance.getValueModelList().add(rprValModel);
	}

	/**
	 * @param rule
	 * @param lblValue
	 * @param labelName
	 * @param rptInstance
	 * @param rprValModel
	 * @param ssdRuleModel
	 */
	private void setReportValueForValVerbRule(final CheckRule rule, final AtomicValuePhy lblValue,
			final String labelName, final CheckSSDReport rptInstance, final FormtdRptValModel rprValModel,
			final RuleValueModel ssdRuleModel) {

		// Missing label data is shown as an empty string in the value columns.
		final String sValue = lblValue != null ? lblValue.getSValue() : "";
		// Rule type 72 is a plain pass or fail on the result value. Every other rule type that
		// reaches here is cast to ValVerbRule.
		if (rule.getRuleType() == 72) {
			if (ssdRuleModel == null || ssdRuleModel.getResultVal() != 1) {

				rprValModel.setMessType((byte) 6);
				rprValModel.setValNOk(sValue);
				rptInstance.addLabelsInNplNameList(labelName);
			} else {
				rprValModel.setMessType((byte) 1);
				rprValModel.setValOk(sValue);
			}
		} else {
			// The allowed verbal values are shown through the list's toString, for example "[ON,
			// OFF]".
			final String valVerbListStr = ((ValVerbRule) rule).getVerbValList().toString();

			// On a verbal mismatch the allowed list goes in the lower limit column and the label
			// text in the NOK column.
			if (((ValVerbRule) rule).isVerbErr()) {
				rprValModel.setValLE("");
				rprValModel.setLwrLimit(valVerbListStr);
				rprValModel.setValNOk(sValue);
				rprValModel.setUprLimit("");

				// With no unknown values, the upper limit repeats the list only when exactly one
				// value is allowed. With unknown values, they are shown in the GE column after
				// "unknown ".
				if (((ValVerbRule) rule).getVrbNone().isEmpty()) {

					if (((ValVerbRule) rule).getVerbValList().size() == 1) {
						rprValModel.setUprLimit(valVerbListStr);
					} /* TODO: Edit report to add details of allowed values */
				} else {
					rprValModel.setValGE(
							"unknown " + ((ValVerbRule) rule).getVrbNone());
				}
				rprValModel.setMessType((byte) 6);
				rptInstance.addLabelsInNplNameList(labelName);

			} else {
				// On a match the list fills both limit columns and the label text fills the OK and
				// dimension columns.
				rprValModel.setUprLimit(valVerbListStr);
				rprValModel.setValLE("");
				rprValModel.setLwrLimit(valVerbListStr);
				rprValModel.setValOk(sValue);
				rprValModel.setValGE("");
				rprValModel.setDimension(sValue);
				rprValModel.setMessType((byte) 1);
			}
		}
	}

	/**
	 * @param rule
	 * @param a2lCharacteristic
	 * @return
	 */
	private CompuMethod getCompuMethodeBasedOnRuleType(final CheckRule rule,
			final Characteristic a2lCharacteristic) {

		CompuMethod cmpMthd = null; // NOPMD
		// Non-SRC rules use the characteristic's own method. SRC rules use the axis method: the X
		// axis of a curve, the X or Y axis of a map as the rule selects, or the AxisPts object's
		// own method. Anything else gives null.
		if (!(rule instanceof SrcRule) && a2lCharacteristic != null) {
			cmpMthd = a2lCharacteristic.getCompuMethodRef();
		} else if (a2lCharacteristic instanceof CharacteristicCurve) {
			cmpMthd = ((CharacteristicCurve) a2lCharacteristic).getAxisDescriptionX().getCompuMethodRef();
		} else if (a2lCharacteristic instanceof CharacteristicMap) {
			// The cast is valid because every non-SRC rule with a characteristic was caught by the
			// first branch. A map axis other than X or Y leaves the method null.
			final Axis axis = ((SrcRule) rule).getAxis();
			if (axis.equals(Axis.X)) {
				cmpMthd = ((CharacteristicMap) a2lCharacteristic).getAxisDescriptionX().getCompuMethodRef();
			} else if (axis.equals(Axis.Y)) {
				cmpMthd = ((CharacteristicMap) a2lCharacteristic).getAxisDescriptionY().getCompuMethodRef();
			}
		} else if (a2lCharacteristic instanceof AxisPts) {

			cmpMthd = ((AxisPts) a2lCharacteristic).getCompuMethodRef();
		}
		return cmpMthd;
	}

	/**
	 * @param var
	 * @param rule
	 * @param cmpMthd
	 * @param calDataPhy
	 * @param rprValModel
	 * @param ssdRuleModel
	 */
	private void setDimensinBasedOnRuleType(final A2LVariable var, final CheckRule rule, final CompuMethod cmpMthd,
			final CalDataPhy calDataPhy, final FormtdRptValModel rprValModel, final RuleValueModel ssdRuleModel) {

		// Checks run in order: type 36 is "LowByte", 35 "HighByte", then system constants, then
		// ASCII types 69 and 71, then the compu method unit in brackets.
		if (rule.getRuleType() == 36) {
			rprValModel.setDimension("LowByte");
		} else if (rule.getRuleType() == 35) {
			rprValModel.setDimension("HighByte");
		} else if (var.getA2lSystemConstant() != null) {
			rprValModel.setDimension("SystemConstant");
		} else if (rule.getRuleType() == 69 || rule.getRuleType() == 71) {

			// Types 69 and 71 require ASCII data; null data leaves the dimension unset.
			final CalDataPhyAscii asciiPhyval = (CalDataPhyAscii) calDataPhy;
			if (asciiPhyval != null) {
				final AtomicValuePhy[] arr = asciiPhyval.getAtomicValuePhy();
				rprValModel.setDimension("[" + asciiPhyval.getUnit() + "]");
				this.setAsciiValBasedOnStatus(rprValModel, ssdRuleModel, arr);
			}
		} else if (cmpMthd != null) {
			// A unit "rpm" gives "[rpm]"; an empty unit gives "[]".
			rprValModel.setDimension("[" + cmpMthd.getUnit() + "]");
		}
	}

	/**
	 * @param rprValModel
	 * @param ssdRuleModel
	 * @param atomicValPhyArr
	 */
	private void setAsciiValBasedOnStatus(final FormtdRptValModel rprValModel, final RuleValueModel ssdRuleModel,
			final AtomicValuePhy[] atomicValPhyArr) {

		// Each value is read as a character code, and the last element is left out as the
		// terminator. Codes 65, 66, 0 give "AB", and an empty array gives "".
		final StringBuilder asciiStr = new StringBuilder();
		// the last element is the string terminator
		for (int i = 0; i < atomicValPhyArr.length - 1; i++) {
			asciiStr.append(Character.toString((char) atomicValPhyArr[i].getDValue()));
		}
		// The quoted string goes in the OK column when the result value is 1, otherwise in the NOK
		// column.
		if (ssdRuleModel == null || ssdRuleModel.getResultVal() != 1) {
			rprValModel.setValNOk("\"" + asciiStr + "\"");
		} else {
			rprValModel.setValOk("\"" + asciiStr + "\"");
		}
	}

	/**
	 * this method is used to handle SRC rule validation
	 * 
	 * @param var
	 * @param rule
	 * @param rprValModel
	 * @param aDecimal
	 * @param bDec
	 * @return the value of the referenced axis point
	 */
	private double validateSrcRule(final A2LVariable var, final CheckRule rule, final FormtdRptValModel rprValModel,
			final int aDecimal, final int bDec) {

		int aDec = aDecimal;
		final SrcRule srcRule = (SrcRule) rule;
		final Axis axis = srcRule.getAxis();
		// The fractional part of the SRC index is dropped by the int cast.
		int index = (int) srcRule.getSrcIndex();

		int axsCnt = 0;
		final Characteristic charObj = var.getA2lCharacteristic();
		double data = 0.0;
		CalDataAxis calAxis = null;

		final SSDGenericsForRules genInstance = this.ssdModelUtils.getSsdGenericRulesInstance();

		// Without calibration data the method returns 0.0 and leaves the OK column untouched.
		if (var.getCalDataPhy() != null) {
			if ((charObj instanceof CharacteristicCurve) || (charObj instanceof CharacteristicMap)) {
				/* For SRC on X or Y axis of CURVE or MAP */
				calAxis = genInstance.getCalDataAxis(var.getCalDataPhy(), axis);
				axsCnt = calAxis.getNoOfAxisPts();
			} else if (charObj instanceof AxisPts) {
				/* For SRC on AxisPts object */
				axsCnt = ((CalDataPhyAxisPts) var.getCalDataPhy()).getNoOfAxisPts();
			}

			// The SRC index is 1-based and taken modulo 256, so 1 selects point 0. The value 255
			// gives 254, which selects the last point.
			index = index % 256 - 1;
			if (index == 254) {
				index = axsCnt - 1;
			}
			// An index at or past the axis point count leaves data at 0.0 and the OK column empty.
			if (index < axsCnt) {
				// Decimals come from the selected axis, and a result of 0 is raised to 1 so the
				// value keeps one decimal.
				aDec = this.calFactorial(charObj, aDec, axis);
				if (aDec == 0) {
					aDec = 1;
				}
				// AxisPts objects, and curves or maps whose axis could not be resolved, take this
				// branch; only AxisPts actually read a value here.
				if (!((charObj instanceof CharacteristicCurve) || (charObj instanceof CharacteristicMap))
						|| (calAxis == null)) { // For AxisPts object
					if (charObj instanceof AxisPts) {
						// Text axis points are turned back into their numeric code through the
						// verbal table, ranged or plain. Numeric points are normalized through the
						// axis rational function when there is one.
						if (var.getCalDataPhy().isText()) {

							final CompuMethodTable conversion = (CompuMethodTable) charObj.getCompuMethodRef()
									.getConversion();
							if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
								final CompuVTabRange vTabObj = (CompuVTabRange) conversion.getCompuTabRef();
								data = vTabObj
										.toInt(((CalDataPhyAxisPts) var.getCalDataPhy()).getAtomicValuePhy()[index]
												.getSValue());
							} else {
								final CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();
								data = vTabObj
										.toInt(((CalDataPhyAxisPts) var.getCalDataPhy()).getAtomicValuePhy()[index]
												.getSValue());
							}

						} else {
							data = ((CalDataPhyAxisPts) var.getCalDataPhy()).getAtomicValuePhy()[index].getDValue();
							final CompuMethodRatFunc ratFunc = genInstance.getRatFunc(charObj, axis);
							if (ratFunc != null) {
								final byte dataType = genInstance.getDataType(charObj, axis);
								data = genInstance.getNormalizedPhysicalValue(data, ratFunc, dataType, Operator.EQ);
							}
						}
					}
				} else { /* For X or Y axis of CURVE or MAP */
					// Same conversion as for AxisPts, but reading the resolved X or Y axis of the
					// curve or map.
					if (calAxis.isText()) {
						final CompuMethodTable conversion = (CompuMethodTable) charObj.getCompuMethodRef()
								.getConversion();
						if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
							final CompuVTabRange vTabObj = (CompuVTabRange) conversion.getCompuTabRef();
							data = vTabObj.toInt(calAxis.getAtomicValuePhy()[index].getSValue());
						} else {
							final CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();
							data = vTabObj.toInt(calAxis.getAtomicValuePhy()[index].getSValue());
						}
					} else {
						data = calAxis.getAtomicValuePhy()[index].getDValue();
						final CompuMethodRatFunc ratFunc = genInstance.getRatFunc(charObj, axis);
						if (ratFunc != null) {
							final byte dataType = genInstance.getDataType(charObj, axis);
							data = genInstance.getNormalizedPhysicalValue(data, ratFunc, dataType, Operator.EQ);
						}
					}
				}
				// The decimal count is fitted to the point's value before it is written to the OK
				// column.
				aDec = ValidateRuleUtils.formatDouble(data, aDec);
				rprValModel.setValOk(String.format(Locale.US, "%" + bDec + "." + aDec + "f", Double.valueOf(data)));
			}
		}

		// The returned value is used as the label value in the limit comparison.
		return data;
	}

	/**
	 * this method handles validation of the rules specified for numerical labels
	 * 
	 * @param var
	 * @param rptInstance
	 * @param rule
	 * @param rprValModel
	 * @param aDecimal
	 * @param bDecimal
	 * @param ssdRuleModel
	 * @param cmpMthd
	 */
	private void validateValueNumRule(final A2LVariable var, final CheckSSDReport rptInstance, final CheckRule rule,
			final FormtdRptValModel rprValModel, final int aDecimal, final int bDecimal,
			final RuleValueModel ssdRuleModel, final CompuMethod cmpMthd) {

		int aDec = aDecimal;
		int bDec = bDecimal;

		// Index 0 adds no prefix; index 1 marks a limit as a warning with "HL".
		final String[] warnArr = { "", "HL" };
		double lblVal = 0.0;
		int neg = 0;
		int wrn = 0;

		final SSDGenericsForRules genInstance = this.ssdModelUtils.getSsdGenericRulesInstance();
		final CalDataPhy calDataPhy = var.getCalDataPhy();

		// Bit rules emit their own per-byte rows, so the row prepared by the caller is dropped.
		if (rule instanceof BitRule) {
			this.validateBitRule(var, rule, bDec, rptInstance, true);
			return;
		} else if (rule instanceof BitVBLKRule) {
			this.validateBitRule(var, rule, bDec, rptInstance, false);
			return;
		}

		if (ssdRuleModel != null) {

			final String labelName = rprValModel.getLabelName();

			// A hard error adds the row as type 6 with error code 100 and returns at once, leaving
			// the OK status and the rule status unset.
			if (ssdRuleModel.isHardError()) {
				rprValModel.setError(true);
				rprValModel.setErrCode(100);
				rprValModel.setMessType((byte) 6);
				rptInstance.addLabelsInNplNameList(labelName);
				rprValModel.setCaldataphy(calDataPhy);

				rptInstance.getValueModelList().add(rprValModel);
				return;
			}

			// ruleValues[0] is the lower and ruleValues[1] the upper limit, with opList giving the
			// matching operators; both are indexed at 0 and 1 below.
			final double[] ruleValues = ssdRuleModel.getValue();/* number of limits returned rule's evaluation */
			final List<Operator> opList = ssdRuleModel.getOpList();
			final Characteristic a2lCharacteristic = var.getA2lCharacteristic();
			final SystemConstant a2lSystemConstant = var.getA2lSystemConstant();

			// DIG rules compare the physical value; SRC rules read the referenced axis point
			// instead.
			if (ssdRuleModel.getDataType() == 1) { /* Data type is of DIG i.e 1 */
				if (rule instanceof SrcRule) {
					lblVal = this.validateSrcRule(var, rule, rprValModel, aDec, bDec);
				} else {
					AtomicValuePhy lblValue = null;

					if (calDataPhy != null) {
						if (calDataPhy instanceof CalDataPhyValue) {
							final CalDataPhyValue calPhyValue = (CalDataPhyValue) calDataPhy;
							lblValue = calPhyValue.getAtomicValuePhy();
						} else if (calDataPhy instanceof CalDataPhyBoolean) {
							final CalDataPhyBoolean calPhyValue = (CalDataPhyBoolean) calDataPhy;
							lblValue = calPhyValue.getAtomicValuePhy();
						}
					} else if (a2lSystemConstant == null && a2lCharacteristic == null) {
						return;
					}

					// System constants are parsed from text and shown with one decimal; "12"
					// becomes "        12.0" in the 12-character field.
					if (lblValue == null && a2lSystemConstant != null) {
						lblVal = Double.parseDouble(a2lSystemConstant.getValue());
						rprValModel.setValOk(String.format(Locale.US,
								"%" + bDec + "." + 1 + "f",
								Double.valueOf(lblVal)));
					} else if (lblValue != null) {
						if (rule instanceof ByteRule && cmpMthd != null) {

							// The raw value of the conversion type is taken first. Flag 1 keeps the
							// high byte and flag 0 the low byte: 4660 gives 18 and 52. Any other
							// flag leaves lblVal at 0.0.
							Long iVal = Math.round(this.getLabelValue(cmpMthd, lblValue.getDValue(), genInstance,
									a2lCharacteristic, lblValue));

							if (((ByteRule) rule).getByteFlag() == 1) {
								iVal = iVal / 256;
								lblVal = iVal.longValue();
							} else if (((ByteRule) rule).getByteFlag() == 0) {
								iVal = iVal % 256;
								lblVal = iVal.longValue();
							}
							// The decimals follow the label's physical value, not the extracted
							// byte.
							aDec = ValidateRuleUtils.formatDouble(lblValue.getDValue(), aDec);
							rprValModel.setValOk(String.format(Locale.US,
									"%" + bDec + "." + aDec + "f",
									Double.valueOf(lblVal)));
						} else {
							// BOOLEAN text labels are compared by their numeric value. Other text
							// labels use the integer code of their verbal table entry, which needs
							// a table-based compu method.
							if (calDataPhy != null && calDataPhy.isText()) {
								if (calDataPhy.getType().equals("BOOLEAN")) {
									lblVal = lblValue.getDValue();
								} else {
									aDec = ValidateRuleUtils.formatDouble(lblValue.getDValue(), aDec);
									final CompuMethodTable conversion = (CompuMethodTable) a2lCharacteristic
											.getCompuMethodRef().getConversion();
									if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
										final CompuVTabRange vTabObj = (CompuVTabRange) conversion.getCompuTabRef();
										lblVal = vTabObj.toInt(lblValue.getSValue());
									} else {
										final CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();
										lblVal = vTabObj.toInt(lblValue.getSValue());
									}
								}
							} else {
								// Numeric labels are normalized through the Z axis rational
								// function when there is one, otherwise compared as read.
								final Characteristic charVal = a2lCharacteristic;
								final byte dataType = genInstance.getDataType(charVal, Axis.Z);
								final CompuMethodRatFunc ratFunc = genInstance.getRatFunc(charVal, Axis.Z);
								if (ratFunc != null) {
									lblVal = genInstance.getNormalizedPhysicalValue(lblValue.getDValue(), ratFunc,
											dataType, Operator.EQ);
								} else {
									lblVal = lblValue.getDValue();
								}
								aDec = ValidateRuleUtils.formatDouble(lblVal, aDec);
							}
							rprValModel.setValOk(String.format(Locale.US,
									"%" + bDec + "." + aDec + "f",
									Double.valueOf(lblVal)));
						}
					}
				}
			} else if (ssdRuleModel.getDataType() == 2) { /* Data type is of INT i.e 2 */
				// INT rules expect a CalDataPhyValue. A missing value leaves lblValue null, and
				// getLabelValue then returns the starting 0.0.
				AtomicValuePhy lblValue = null;

				if (calDataPhy != null) {
					lblValue = ((CalDataPhyValue) calDataPhy).getAtomicValuePhy();

				} else if (a2lSystemConstant != null || a2lCharacteristic != null) {
					/* lblValue is by default NULL */
				} else {
					return;
				}

				lblVal = this.getLabelValue(cmpMthd, lblVal, genInstance, a2lCharacteristic, lblValue);

				// For integers, strict bounds become inclusive ones: "> 5" becomes lower 6 and "<
				// 10" becomes upper 9.
				if (ssdRuleModel.getOpList().get(0).equals(Operator.GT)) {
					ssdRuleModel.getValue()[0] = ssdRuleModel.getValue()[0] + 1;
				}

				if (ssdRuleModel.getOpList().get(1).equals(Operator.LT)) {
					ssdRuleModel.getValue()[1] = ssdRuleModel.getValue()[1] - 1;
				}

				// The cast truncates toward zero, so 7.9 gives 7 and -7.9 gives -7; the OK column
				// then holds that integer.
				lblVal = (int) lblVal;
				rprValModel.setValOk(String.format(Locale.US, "%d", (int) lblVal));
				rprValModel.setDimension("INTEGER");
			}

			/* Code for validate the labels value with that of rule's limit values */
			if (ssdRuleModel.isUpperWarning()) {
				wrn = 1;
			}

			// A negative upper limit costs one more character in the exponent format.
			neg = ruleValues[1] < 0 ? 1 : 0;

			/* If value is > 10000000000 (i.e. one 1 with 10 zeroes following it) */
			if (Math.abs(ruleValues[1]) > 1e10
					|| (Math.abs(ruleValues[1]) < 1e-06 && Math.abs(ruleValues[1]) > 0.0)) {
				aDec = aDec - 2 - neg;/* exponential takes 2 chars extra i.e. e+,e- plus the '-' for negative sign */

				rprValModel.setUprLimit(String.format(Locale.US, "%e", Double.valueOf(ruleValues[1])));
			} else {
				// The "HL" warning prefix takes 2 characters, so the field width shrinks by 2 to
				// keep the column the same width: "HL" plus 10 characters makes 12. bDec is reset
				// afterwards, so the lower limit gets the same width.
				bDec -= 2 * wrn;

				aDec = ValidateRuleUtils.formatDouble(ruleValues[1], aDec);

				rprValModel.setUprLimit(String.format(Locale.US,
						"%s%" + bDec + "." + aDec + "f", warnArr[wrn],
						Double.valueOf(ruleValues[1])));
				bDec += 2 * wrn;
			}
			// The warning flag is reset so the lower limit is prefixed only by its own warning.
			wrn = 0;

			if (ssdRuleModel.isLowerWarning()) {
				wrn = 1;
			}

			// Same exponent rule for the lower limit; no "HL" prefix is added in exponent form.
			if (Math.abs(ruleValues[0]) > 1e10
					|| (Math.abs(ruleValues[0]) < 1e-06 && Math.abs(ruleValues[0]) > 0.0)) {
				rprValModel.setLwrLimit(String.format(String.format(Locale.US, "%e", Double.valueOf(ruleValues[0]))));
			} else {
				// bDec is not restored afterwards, because no later format uses it.
				bDec -= 2 * wrn;

				aDec = ValidateRuleUtils.formatDouble(ruleValues[0], aDec);

				rprValModel.setLwrLimit(String.format(Locale.US,
						"%s%" + bDec + "." + aDec + "f", warnArr[wrn],
						Double.valueOf(ruleValues[0])));
			}
			/*
			 * if simple rule then it will put value LE 3rd column and value GE 5th column
			 * else it will enter in first and sixth column based on its error level
			 */

			final boolean isSimpRule = ssdRuleModel.isMinMax();
			if (isSimpRule) {

				// A value below the lower limit moves into the LE column, its numeric copy is
				// stored, and the row fails.
				if (lblVal < ruleValues[0] && (opList.get(0).equals(Operator.GE) || opList.get(0).equals(Operator.GT)
						|| opList.get(0).equals(Operator.EQ))) {

					rprValModel.setValLE(rprValModel.getValOk());

					// parseDouble ignores the padding spaces; text that still does not parse
					// stores the default value.
					try {
						rprValModel.setValueLE(Double.parseDouble(rprValModel.getValOk()));
					} catch (final NumberFormatException exe) {
						rprValModel.setValueLE(SSDDataConstants.DBL_DEF_VAL);
					}

					rprValModel.setValOk("");
					rprValModel.setValGE("");
					rprValModel.setMessType((byte) 6);
					rptInstance.addLabelsInNplNameList(labelName);
				} else if (lblVal > ruleValues[1] && (opList.get(1).equals(Operator.LE)
						|| opList.get(1).equals(Operator.LT) || opList.get(1).equals(Operator.EQ))) {

					rprValModel.setValLE("");
					rprValModel.setValGE(rprValModel.getValOk());

					try {
						rprValModel.setValueGE(Double.parseDouble(rprValModel.getValOk()));
					} catch (final NumberFormatException exe) {
						rprValModel.setValueGE(SSDDataConstants.DBL_DEF_VAL);
					}

					rprValModel.setValOk("");
					rprValModel.setMessType((byte) 6);
					rptInstance.addLabelsInNplNameList(labelName);
				} else {
					rprValModel.setValLE("");
					rprValModel.setValGE("");
					rprValModel.setMessType((byte) 1);
				}
			} else { /* If rule > 2 limits then */
				// A 1e-9 tolerance keeps values that only differ through rounding from failing. A
				// value of 4.9999999999 against a lower limit of 5 differs by 1e-10 and is not
				// flagged.
				if (lblVal < ruleValues[0] && Math.abs(lblVal - ruleValues[0]) > 1e-09 && (opList.get(0).equals(Operator.GE)
						|| opList.get(0).equals(Operator.GT) || opList.get(0).equals(Operator.EQ))) {

					rprValModel.setMessType((byte) 6);
					rptInstance.addLabelsInNplNameList(labelName);
					rprValModel.setValLE(rprValModel.getValOk());

					try {
						rprValModel.setValueLE(Double.parseDouble(rprValModel.getValOk()));
					} catch (final NumberFormatException exe) {
						rprValModel.setValueLE(SSDDataConstants.DBL_DEF_VAL);
					}
					rprValModel.setValOk("");

					// For a one-sided GE or GT rule the upper limit is blanked; for EQ only the GE
					// column is cleared.
					if (opList.get(0).equals(Operator.EQ)) {
						rprValModel.setValGE("");
					} else if (opList.get(0).equals(Operator.GE) ||
							opList.get(0).equals(Operator.GT)) {
						rprValModel.setValGE("");
						rprValModel.setUprLimit("");
					}
				} else if (lblVal > ruleValues[1] && Math.abs(lblVal - ruleValues[1]) > 1e-09 && (opList.get(1).equals(Operator.LE) ||opList.get(1).equals(Operator.LT)||opList.get(1).equals(Operator.EQ))) {

					// For EQ only the LE column is cleared; for a one-sided LE or LT rule the
					// lower limit is blanked too.
					if (opList.get(0).equals(Operator.EQ)) {
						rprValModel.setValLE("");
					} else if (
							((opList.get(1).equals(Operator.LE) || opList.get(1).equals(Operator.LT)))) {
						rprValModel.setValLE("");
						rprValModel.setLwrLimit("");
					}
					rprValModel.setValGE(rprValModel.getValOk());

					try {
						rprValModel.setValueGE(Double.parseDouble(rprValModel.getValOk()));
					} catch (final NumberFormatException exe) {
						rprValModel.setValueGE(SSDDataConstants.DBL_DEF_VAL);
					}

					rprValModel.setValOk("");
					rprValModel.setMessType((byte) 6);
					rptInstance.addLabelsInNplNameList(labelName);

				} else if (SSDMathUtils.isEquals(lblVal, ruleValues[0])
						&& (opList.get(0).equals(Operator.NE) || opList.get(0).equals(Operator.LT))) {
					if (opList.get(0).equals(Operator.NE)) {
						final String notEqual = "!";

						rprValModel.setLwrLimit(rprValModel.getLwrLimit() + notEqual);
						rprValModel.setUprLimit(rprValModel.getUprLimit() + notEqual);
						rprValModel.setValLE(rprValModel.getValOk());
					} else {
						rprValModel.setLwrLimit("");
					}
					rprValModel.setValGE(rprValModel.getValOk());

					try {
						rprValModel.setValueLE(Double.parseDouble(rprValModel.getValOk()));
					} catch (final NumberFormatException exe) {
						rprValModel.setValueLE(SSDDataConstants.DBL_DEF_VAL);
					}

					rprValModel.setValOk("");
					rprValModel.setMessType((byte) 6);
					rptInstance.addLabelsInNplNameList(labelName);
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
				} else if ((opList.get(0).equals(Operator.GE)
						|| opList.get(0).equals(Operator.GT))) {
					rprValModel.setValLE("");
					rprValModel.setUprLimit("");
					rprValModel.setValGE("");

					rprValModel.setMessType((byte) 1);
				} else if ((opList.get(1).equals(Operator.LE)
						|| opList.get(1).equals(Operator.LT))) {
					rprValModel.setValLE("");
					rprValModel.setLwrLimit("");
					rprValModel.setValGE("");

					rprValModel.setMessType((byte) 1);
				}
			}
		} else {
			rprValModel.setError(true);
		}

		// The status follows the OK column: an empty column means the value was moved out as a
		// failure. A trailing space is appended to passing values.
		if (rprValModel.getValOk().isEmpty()) {
			rprValModel.setStatus("NOT OK");
			rule.setStatus(0);
		} else {
			rprValModel.setValOk(rprValModel.getValOk() + " ");
			rprValModel.setStatus("OK");
			rule.setStatus(1);
		}

		// The numeric OK value is parsed after the trailing space was added, which parseDouble
		// ignores; an empty column stores the default value.
		try {
			rprValModel.setValueOK(Double.parseDouble(rprValModel.getValOk()));
		} catch (final NumberFormatException exe) {
			rprValModel.setValueOK(SSDDataConstants.DBL_DEF_VAL);
		}

		rprValModel.setCaldataphy(calDataPhy);
		rptInstance.getValueModelList().add(rprValModel);
	}

	/**
	 * @param cmpMthd
	 * @param lblVal
	 * @param genInstance
	 * @param a2lCharacteristic
	 * @param lblValue
	 * @return
	 */
	private double getLabelValue(final CompuMethod cmpMthd, double lblVal, final SSDGenericsForRules genInstance,
			final Characteristic a2lCharacteristic, final AtomicValuePhy lblValue) {
		// Without a compu method or a label value the incoming lblVal is returned unchanged.
		if (cmpMthd != null && lblValue != null) {
			// Conversion types 4, 6, 7 and 23 convert the value by their coefficients, 5 by its
			// formula and 1, 2 and 3 by their table. Any other type returns lblVal unchanged.
			final byte dataType = genInstance.getDataType(a2lCharacteristic, Axis.Z);
			// The rational function's binary coefficients turn the physical value into a raw
			// integer. The long value is rounded again, which leaves it unchanged.
			if (cmpMthd.getConversionType() == 4) {
				final CompuMethodRatFunc ratFunc = (CompuMethodRatFunc) cmpMthd.getConversion();

				final double value = genInstance
						.phys2Int(lblValue.getDValue(), dataType, ratFunc.getBinCoeffs(), Operator.EQ)
						.longValue();

				lblVal = Math.round(value);
			} else if (cmpMthd.getConversionType() == 6 || cmpMthd.getConversionType() == 7
					|| cmpMthd.getConversionType() == 23) {
				// Type 6 takes the linear function's coefficients; types 7 and 23 take the
				// identity coefficients.
				final double[] binCoeff = cmpMthd.getConversionType() == 6
						? genInstance.getBinCoffForLinFunc((CompuMethodLinearFunc) cmpMthd.getConversion())
						: genInstance.getBinCoffForIdenticalFunc();
				lblVal = genInstance.phys2Int(lblValue.getDValue(), dataType, binCoeff, Operator.EQ);
			} else if (cmpMthd.getConversionType() == 5) {
				lblVal = genInstance.phys2IntForm(lblValue.getDValue(), dataType,
						(CompuMethodFormula) cmpMthd.getConversion(), Operator.EQ);
			} else if (cmpMthd.getConversionType() == 1 || cmpMthd.getConversionType() == 2) {
				// Types 1 and 2 look up the numeric value in the numeric table.
				final CompuMethodTable convRef = (CompuMethodTable) cmpMthd.getConversion();
				final CompuTab comTabObj = (CompuTab) convRef.getCompuTabRef();
				lblVal = comTabObj.toInt(lblValue.getDValue());
			} else if (cmpMthd.getConversionType() == 3) {
				// Type 3 looks up the label text in the verbal table, ranged or plain.
				final CompuMethodTable convRef = (CompuMethodTable) cmpMthd.getConversion();
				lblVal = convRef.getCompuTabRef() instanceof CompuVTabRange
						? ((CompuVTabRange) convRef.getCompuTabRef()).toInt(lblValue.getSValue())
						: ((CompuVtab) convRef.getCompuTabRef()).toInt(lblValue.getSValue());
			}
		}
		return lblVal;
	}

	/**
	 * this method handles validation of the rules specified for binary labels
	 * 
	 * @param var
	 * @param rule
	 * @param bDec
	 * @param rptInstance
	 * @param isBitRule
	 */
	private void validateBitRule(final A2LVariable var, final CheckRule rule, final int bDec,
			final CheckSSDReport rptInstance, final boolean isBitRule) {

		// Ordinal suffixes for byte numbers 1 to 4, used in the "1st Byte" dimension text.
		final String[] extArr = { "st", "nd", "rd", "th" };
		// Eight bit characters plus a terminator. The same buffer is reused for every byte, so
		// each row is formatted within its own iteration before the next byte overwrites it.
		final char[] bitBuf = new char[9];
		final char[][] bits = new char[4][9];
		final char[][] mask = new char[4][9];
		BitRuleModel bitModel = null;
		int bitFlag = 0;
		String bitIndex = null;

		if (isBitRule) {
			final BitRule bitRule = (BitRule) rule;
			bitModel = bitRule.getRuleModel();
			bitFlag = bitRule.getBitFlag();
		} else {
			final BitVBLKRule bitVBLKRule = (BitVBLKRule) rule;
			bitModel = bitVBLKRule.getRuleModel();
			bitFlag = bitVBLKRule.getBitFlag();
			// The VBLK value index is shown in the row as text, as it is stored.
			bitIndex = bitModel != null ? Integer.toString(bitModel.getLblValIndex()) : null;
		}

		// A bit rule without a model produces no rows.
		if (bitModel == null) {
			return;
		}

		final SSDGenericsForRules ssdGenInstance = this.ssdModelUtils.getSsdGenericRulesInstance();
		final CalDataPhy calDataPhy = var.getCalDataPhy();
		final Characteristic a2lCharacteristic = var.getA2lCharacteristic();

		Long lblIntVal;
		// Text labels are turned into the integer code of their verbal table entry. VBLK values
		// are read at the 1-based rule index, so index 1 reads element 0.
		if (calDataPhy.isText()) {
			String phyVal;

			if (isBitRule) {
				phyVal = ((CalDataPhyValue) calDataPhy).getAtomicValuePhy().getSValue();
			} else {
				final CalDataPhyValBlk vblkObj = (CalDataPhyValBlk) calDataPhy;
				// An index past the number of VBLK values produces no rows.
				if (bitModel.getLblValIndex() > vblkObj.getNoOfValues()) {
					return;
				}

				phyVal = this.ssdModelUtils.createVblkStrArray(calDataPhy)[bitModel.getLblValIndex() - 1];
			}

			final CompuMethodTable conversion = (CompuMethodTable) a2lCharacteristic.getCompuMethodRef()
					.getConversion();

			if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
				final CompuVTabRange vTabObj = (CompuVTabRange) conversion.getCompuTabRef();
				lblIntVal = Math.round(vTabObj.toInt(phyVal));
			} else {
				final CompuVtab vTabObj = (CompuVtab) conversion.getCompuTabRef();
				lblIntVal = Math.round(vTabObj.toInt(phyVal));
			}
		} else {
			// Numeric labels take the first column of the selected VBLK row, or the single value,
			// and convert it to a raw integer through the compu method.
			double lblPhyVal = 0;

			if (isBitRule) {
				lblPhyVal = ((CalDataPhyValue) calDataPhy).getAtomicValuePhy().getDValue();
			} else {
				final CalDataPhyValBlk vblkObj = (CalDataPhyValBlk) calDataPhy;
				if (bitModel.getLblValIndex() > vblkObj.getNoOfValues()) {
					return;
				}

				final double[][] vblkArray = this.ssdModelUtils.createVblkArray(a2lCharacteristic, calDataPhy);
				lblPhyVal = vblkArray[bitModel.getLblValIndex() - 1][0];
			}

			lblIntVal = Math.round(this.getLabelValue(a2lCharacteristic.getCompuMethodRef(), lblPhyVal, ssdGenInstance,
					a2lCharacteristic, new AtomicValuePhy(lblPhyVal)));
		}

		// Flag 0 checks bytes 0 up to bitBytes - 1. Flag n checks only byte n - 1, so flag 2 gives
		// bMin 1 and bMax 2.
		final int bMin = bitFlag == 0 ? 0 : bitFlag - 0 - 1;
		final int bMax = bitFlag == 0 ? bitModel.getBitBytes() : bitFlag - 0;
		for (int b = bMin; b < bMax; b++) {
			int2Binary(bitBuf, lblIntVal, b);
			bits[b] = bitBuf;
			mask[b] = bitModel.getBitStr()[b];
			// Each checked byte gets its own row, which repeats the label's common fields.
			final FormtdRptValModel rprValModel = new FormtdRptValModel();

			rprValModel.setError(false);
			rprValModel.setLabelName(var.getLabelName());
			rprValModel.setFunctionName(this.ssdModelUtils.getFunctionName(a2lCharacteristic));
			rprValModel.setFunctionVersion(this.ssdModelUtils.getFunctionVersion(a2lCharacteristic));

			if (a2lCharacteristic != null && a2lCharacteristic.getName() != null) {
				rprValModel.setA2lResponsibleGrp(
						this.ssdModelUtils.getResponsibleSubGroupList(a2lCharacteristic.getName()));
			}
			rprValModel.setBitIndex(bitIndex);
			rprValModel.setCaldataphy(calDataPhy);

			if (var.getUsecase() != null) {
				rprValModel.setUseCaseInfo(this.ssdModelUtils.getUseCaseString(var.getUsecase()));
			}

			if (var.getContactInfo() != null) {
				rprValModel.setContactInfo(var.getContactInfo());
			}

			final String ruleInfo = var.getRuleInfo() != null ? var.getRuleInfo() : "   ";

			if (ruleInfo != null) {
				rprValModel.setRuleInfo(ruleInfo);
				this.ssdModelUtils.setRuleIdAndVersion(rprValModel, ruleInfo);
				this.ssdModelUtils.getSsdRuleInfos().add(ruleInfo);
			}

			if (var.getSsdNodeInfo() != null) {
				rprValModel.setSsdNodeInfo(var.getSsdNodeInfo());
			}

			if (var.getDependencyInfo() != null) {
				rprValModel.setDependencyInfo(var.getDependencyInfo());
			}

			// Flags 1 to 4 name the byte that was checked; with flag 0 the dimension is set below
			// instead.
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

			default:
				break;
			}

			// Only bytes flagged for checking produce a row.
			if (bitModel.getBitChkByte()[b] == 1) {

				if (bitFlag == 0) {
					// b = 0 gives "1st Byte" and b = 3 gives "4th Byte".
					rprValModel.setDimension(String.format(Locale.US, "%d%s Byte", b + 1, extArr[b]));
				}

				// A mismatch puts the label bits in the LE column and the mask in the lower limit
				// column, and the row fails.
				if (this.checkBits(lblIntVal, bitModel, b)) {
					rprValModel.setValLE(String.format(Locale.US,
							"%" + bDec + "s", String.valueOf(bits[b]).trim()));
					rprValModel.setLwrLimit(String.format(Locale.US,
							"%" + bDec + "s", String.valueOf(mask[b]).trim()));
					rprValModel.setValOk("");
					rprValModel.setUprLimit("");
					rprValModel.setValGE("");
					rprValModel.setStatus("NOT OK");
					rprValModel.setMessType((byte) 6);
					rptInstance.addLabelsInNplNameList(rprValModel.getLabelName());
				} else {
					// A match shows the label bits in the OK column next to the mask.
					rprValModel.setValLE("");
					rprValModel.setLwrLimit(String.format(Locale.US,
							"%" + bDec + "s", String.valueOf(mask[b]).trim()));
					rprValModel.setValOk(String.format(Locale.US,
							"%" + bDec + "s", String.valueOf(bits[b]).trim()));
					rprValModel.setUprLimit("");
					rprValModel.setValGE("");
					rprValModel.setStatus("OK");
					rprValModel.setMessType((byte) 1);
				}

				rprValModel.setCaldataphy(calDataPhy);
				rptInstance.getValueModelList().add(rprValModel);
			}
		}
	}

	/**
	 * this method writes the eight bits of the given byte of the label's integer
	 * value into the char array, most significant bit first, followed by a
	 * terminating '\0'
	 * 
	 * @param chars
	 * @param lblIntVal
	 * @param b
	 */
	private void int2Binary(final char[] chars, final Long lblIntVal, final int b) {

		// max is the byte's top bit. For b = 1 bits 15 down to 8 fill chars 0 to 7; for value 4660
		// and b = 0 the result is "00110100".
		final int max = (b + 1) * 8 - 1;
		for (int i = max; i >= b * 8; --i) {
			chars[max - i] = (lblIntVal >> i & 1L) > 0 ? Character.forDigit(1, 10)
					: Character.forDigit(0, 10);
		}
		// trim() removes this terminator when the buffer is turned into a String, because trim
		// strips characters at or below space.
		chars[8] = '\0';

	}

	/**
	 * this method is used to check label value is ok or not for binary rule. it
	 * iterate binary rule model and compare with label value which is converted
	 * from Physical to Integer.
	 * 
	 * @param lblIntVal
	 * @param bitModel
	 * @param b
	 * @return
	 */
	private boolean checkBits(final Long lblIntVal, final BitRuleModel bitModel, final int b) {
		boolean isBitErr = false;
		// Only rule bits whose number falls within byte b (b*8 to b*8+7) are checked. Expected 1
		// fails when the masked bits are not all set; expected 0 fails when they are all set. Mask
		// 0x04 with value 0x06 passes, and with 0x02 it fails.
		for (int i = 0; i < bitModel.getBitCnt(); i++) {
			if ((bitModel.getBitNum()[i] >= b * 8) && (bitModel.getBitNum()[i] < (b + 1) * 8)) {
				if ((bitModel.getBitVal()[i] > 0)
						&& (bitModel.getBitMask()[b][i] != (lblIntVal & bitModel.getBitMask()[b][i]))) {
					isBitErr = true;
				} /* Check if boolean = true that the corresponding bit of the labels integer value is 1 */
				if ((bitModel.getBitVal()[i] == 0)
						&& (bitModel.getBitMask()[b][i] == (lblIntVal & bitModel.getBitMask()[b][i]))) {
					isBitErr = true;
				} /* Check if boolean = false that the corresponding bit of the labels integer value is 0 */
			}
		}
		return isBitErr;
	}

	/**
	 * this method is used to calculate A dec factorial value
	 * 
	 * @param lblChar
	 * @param factorial
	 * @param axis
	 * @return
	 */
	private int calFactorial(final Characteristic lblChar, final int factorial, final Axis axis) {
		int fact = factorial;
		// Element [1] of the utility's result gives the characteristic's decimal count for the
		// axis; null means 7.
		Integer aDec = this.ssdModelUtils.getADecFactorial(lblChar, axis)[1];

		final int maxDec = 7;

		// With a missing count the limit is 7, so only maxDec bounds the result. Factorial 7 with
		// count 3 gives 3, with count 9 gives 7, and a negative factorial gives 0.
		if (aDec == null) {
			aDec = 7;
		}
		/* clamp the value to the range 0..min(aDec, maxDec) */
		fact = (fact > 0) ? fact * 1 : fact * 0;
		fact = (aDec.intValue() < fact) ? aDec.intValue() : fact;
		fact = (fact > 0) ? fact * 1 : fact * 0;
		fact = (fact < maxDec) ? fact : maxDec;
		return fact;
	}
}
