package com.bosch.checkssd.datamodel.validaterules;

import com.bosch.calcomp.shapeanalysis.VO.WindowAnalysisVO;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.AxisPts;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicCurve;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicMap;
import com.bosch.calmodel.a2ldata.module.labels.CharacteristicValueBlock;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecLayoutPar;
import com.bosch.calmodel.a2ldata.module.memory.layout.RecordLayout;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataAxis;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAxisPts;
import com.bosch.calmodel.caldataphy.CalDataPhyCurve;
import com.bosch.calmodel.caldataphy.CalDataPhyMap;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.rule.AxsCmpRule;
import com.bosch.checkssd.datamodel.rule.CheckRule;
import com.bosch.checkssd.datamodel.rule.CheckWindowRule;
import com.bosch.checkssd.datamodel.rule.CompareRuleModel;
import com.bosch.checkssd.datamodel.rule.ErrorRule;
import com.bosch.checkssd.datamodel.rule.GMapFMapRule;
import com.bosch.checkssd.datamodel.rule.MapCmpRule;
import com.bosch.checkssd.datamodel.rule.MapCurveRule;
import com.bosch.checkssd.datamodel.rule.OkMsgRule;
import com.bosch.checkssd.datamodel.rule.RuleValueModel;
import com.bosch.checkssd.datamodel.rule.SrcRule;
import com.bosch.checkssd.datamodel.rule.VblkRule;
import com.bosch.checkssd.datamodel.util.Axis;
import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDGenericsForRules;
import com.bosch.checkssd.datamodel.util.SSDMathUtils;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.UseCases;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.ModelType;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.checkssd.reports.reportmodel.FormtdRptMPCrvModel;
import com.bosch.checkssd.reports.reportmodel.ReportMCModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Validates map, curve, axis-point and value-block labels against their rules and adds the results
 * to the report. The fields below hold state between calls (scratch cal objects, the NOT OK flag
 * and the pending OK rows), so one instance must not validate two labels at the same time.
 */
public class ValidateMPCRVLblRule {

	/**
	 * Side channel for buildFieldLim. Callers store a cal object here before the call and read it
	 * back after it (see validateMapRule), because buildFieldLim returns its result object through
	 * this field and lblCalObj rather than its return value.
	 */
	private CalDataPhy ssdCalObj;
	private CalDataPhy lblCalObj;
	/**
	 * Reset for each label in validatedMPCRules and set by errorZ and errorField. Once it is true,
	 * readZVal stops adding OK rows for the rest of the label.
	 */
	private boolean isNotOKValueOccured;
	/**
	 * OK rows added so far. The first error row removes these from the current report model's list
	 * and clears this list, so a failing model shows only its error rows.
	 */
	private final List<FormtdRptMPCrvModel> okValues = new ArrayList<FormtdRptMPCrvModel>();
	private final SSDModelUtils ssdModelUtils;

	public ValidateMPCRVLblRule(SSDModelUtils ssdModelUtils) {
		this.ssdModelUtils = ssdModelUtils;
	}

	/**
	 * Validates the MPCRV labels with according to rules applied to them.
	 * 
	 * @param variable
	 *            Instances of A2LVariables
	 * @param rptInstance
	 *            holds the result of the labels.
	 * @param isWldCrdLbl
	 *            true, if the label is a wild card lable false, if the label is
	 *            not a wild card label
	 * @param valLblRulIns
	 *            Instance of ValidateValueLblRule
	 * @param validateRuleUtils
	 *            Instance of ValidateRuleUtils
	 */
	public void validatedMPCRules(A2LVariable variable, CheckSSDReport rptInstance, boolean isWldCrdLbl, ValidateValueLblRule valLblRulIns, ValidateRuleUtils validateRuleUtils) {

		// Gets one entry per evaluated rule: false means OK, true means violated. Rules that
		// return early get no entry.
		List<Boolean> resList = new ArrayList<Boolean>();
		isNotOKValueOccured = false;
		int modType = 0;
		List<CheckRule> ruleList = variable.getRuleList();
		// For a for-loop label the last rule is dropped before evaluation. The count passed on
		// below is the size after this removal.
		if (variable.isForFlag() && !ruleList.isEmpty()) {
			// Remove the last rule of a for-loop label
			ruleList.remove(ruleList.size() - 1);
		}
		for (CheckRule rule : ruleList) {
			// Overwritten on each pass, so only the last rule's type reaches setResultForLoop: 1
			// for map, curve, compare and field rules, 0 for the rest.
			modType = validateRules(variable, rptInstance, isWldCrdLbl, valLblRulIns, resList, rule);
		}
		validateRuleUtils.setResultForLoop(variable.isForFlag(), resList, rptInstance, ruleList.size(), modType);
	}

	/**
	 * Validates the MPCRV labels with respect to their rules
	 * 
	 * @param variable
	 *            instances of A2LVariable
	 * @param rptInstance
	 *            holds the result of the labels
	 * @param isWldCrdLbl
	 *            true, if the label is wild card label false, if the label is
	 *            not the wild card label
	 * @param valLblRulIns
	 *            instance of ValidateValueLblRules
	 * @param resList
	 *            list of results
	 * @param rule
	 *            represents rules in the variable
	 * @return modType value for the rule type
	 */
	private int validateRules(A2LVariable variable, CheckSSDReport rptInstance, boolean isWldCrdLbl, ValidateValueLblRule valLblRulIns, List<Boolean> resList, CheckRule rule) {
		int modType = 0;
		String labelName = variable.getLabelName();
		Characteristic a2lCharacteristic = variable.getA2lCharacteristic();
		UseCases useCase = variable.getUsecase();
		// Three spaces stand in when the variable has no rule info.
		String ruleInfo = variable.getRuleInfo() != null ? variable.getRuleInfo() : "   ";
		ReportMCModel mcModel = new ReportMCModel();
		mcModel.setLabelName(labelName);
		mcModel.setWldCrdLbl(isWldCrdLbl);
		mcModel.setFunctionName(ssdModelUtils.getFunctionName(a2lCharacteristic));
		mcModel.setFunctionVersion(ssdModelUtils.getFunctionVersion(a2lCharacteristic));
		if ((a2lCharacteristic != null) && (a2lCharacteristic.getName() != null)) {
			mcModel.setA2lResponsibleGrp(ssdModelUtils.getResponsibleSubGroupList(a2lCharacteristic.getName()));
		}
		if (useCase != null) {
			mcModel.setUseCaseInfo(this.ssdModelUtils.getUseCaseString(useCase));
			this.ssdModelUtils.checkIfNotCompliLabel(rptInstance, useCase, labelName);
			this.ssdModelUtils.checkIfNotQualityLabel(rptInstance, useCase, labelName);
		}
		mcModel.setContactInfo(variable.getContactInfo() != null ? variable.getContactInfo() : "");
		mcModel.setSsdNodeInfo(variable.getSsdNodeInfo() != null ? variable.getSsdNodeInfo() : "");
		mcModel.setDependencyInfo(variable.getDependencyInfo() != null ? variable.getDependencyInfo() : "");
		if (ruleInfo != null) {
			mcModel.setRuleInfo(ruleInfo);
			this.ssdModelUtils.setRuleIdAndVersion(mcModel, ruleInfo);
			this.ssdModelUtils.getSsdRuleInfos().add(ruleInfo);
		}
		/**
		 * Syntax error in the rule
		 */
		int ruleError = rule.getError();
		// 100 is the code validateMapRule assigns when a term is missing. Such a rule is therefore
		// not reported as a syntax error here and is dispatched by its type again.
		if ((ruleError > 0) && (ruleError != 100)) {
			constructErrorMcMdl(variable, rptInstance, labelName, mcModel, ruleError);
		} else if ((rule instanceof MapCmpRule) || (rule instanceof AxsCmpRule)) {
			/**
			 * Compare rules - map / axis
			 */
			validateMapRule(rule, rptInstance, variable, true, resList, mcModel);
			modType = 1;
		} else if (rule instanceof MapCurveRule) {
			/**
			 * Map / curve rules
			 */
			validateMapRule(rule, rptInstance, variable, false, resList, mcModel);
			modType = 1;
		} else if (rule instanceof GMapFMapRule) {
			validateFieldRule(variable, rule, rptInstance, resList, mcModel);
			modType = 1;
		} else if (rule instanceof SrcRule) {
			// Value rules are handed to the value-label validator, and modType stays 0.
			valLblRulIns.validateRules(variable, rptInstance, rule, isWldCrdLbl);
		} else if (rule instanceof ErrorRule) {
			String errorDescription = ((ErrorRule) rule).getErrMsgRuleMdl().getErrDescription();
			errorDescription = this.ssdModelUtils.getRuleDescription(errorDescription);
			// An empty description after resolution means nothing is reported for this rule.
			if (!errorDescription.isEmpty()) {
				mcModel.setError(false);
				mcModel.setErrorSyntaxLblDesc(errorDescription);
				mcModel.setErrorSyntaxLbl(true);
				mcModel.setMessType((byte) 5);
				mcModel.setStatus("NOT OK");
				mcModel.setCaldataphy(variable.getCalDataPhy());
				rptInstance.getMcvModelList().add(mcModel);
				rptInstance.addLabelsInNplNameList(labelName);
			}
		} else if (rule instanceof OkMsgRule) {
			String okMsgDescription = ((OkMsgRule) rule).getOkMsgRuleMdl().getOkMsgDescription();
			okMsgDescription = this.ssdModelUtils.getRuleDescription(okMsgDescription);
			if (!okMsgDescription.isEmpty()) {
				mcModel.setError(false);
				mcModel.setOkMsgSyntaxLblDesc(okMsgDescription);
				mcModel.setOkMsgSyntaxLbl(true);
				mcModel.setMessType((byte) 1);
				mcModel.setStatus("OK");
				mcModel.setCaldataphy(variable.getCalDataPhy());
				rptInstance.getMcvModelList().add(mcModel);
			}
		} else if (rule instanceof CheckWindowRule) {
			validateCheckWindowRule(rule, variable, rptInstance, mcModel);
		}
		return modType;
	}

	/**
	 * Construct the Syntax Error Model
	 * 
	 * @param variable
	 *            instances of A2LVariable
	 * @param rptInstance
	 *            holds the result of the labels
	 * @param labelName
	 *            label name for the instances of A2LVariable
	 * @param mcModel
	 *            Model for the curves and maps
	 * @param ruleError
	 *            Rule Error infomration
	 */
	private void constructErrorMcMdl(A2LVariable variable, CheckSSDReport rptInstance, String labelName, ReportMCModel mcModel, int ruleError) {
		mcModel.setError(true);
		mcModel.setErrCode(ruleError);
		mcModel.setMessType((byte) 6);
		rptInstance.addLabelsInNplNameList(labelName);
		// The parse-error line has the rule info and the label left-aligned to LBL_DEF_LENGTH
		// columns, then the use case (or blanks), the line number and the message right-aligned in
		// at least 14 columns. Longer text is not cut.
		StringBuilder errBuilder = new StringBuilder("");
		errBuilder.append("\r\n" + String.format(Locale.US, "%-" + ReportMessages.LBL_DEF_LENGTH + "s", mcModel.getRuleInfo()));
		errBuilder.append("\r\n|  " + String.format(Locale.US, "%-" + ReportMessages.LBL_DEF_LENGTH + "s", labelName));
		if (!mcModel.getUseCaseInfo().isEmpty()) {
			errBuilder.append("|  " + mcModel.getUseCaseInfo() + " ");
		} else {
			errBuilder.append("|      ");
		}
		String errMsg = (String) ReportMessages.syntaxErrorMap.get(mcModel.getErrCode());
		// Fallback text for error codes that have no entry in syntaxErrorMap.
		if (errMsg == null) {
			errMsg = "Rule is not proper !";
		}
		errBuilder.append("| Line no:  " + variable.getLineNo() + ",  " + String.format(Locale.US, "%14s", errMsg));
		((List<String>) rptInstance.getParseErrList().get(0)).add(errBuilder.toString());

		// The first parse-error list has already received the text without the contact. The
		// appended contact suffix goes only into the second list, so both lists must exist.
		if (!mcModel.getContactInfo().isEmpty()) {
			errBuilder.append("                           |||||| Contact " + String.format(Locale.US, "%14s", mcModel.getContactInfo()));
		}

		((List<String>) rptInstance.getParseErrList().get(1)).add(errBuilder.toString());
		String lblUseCase = mcModel.getUseCaseInfo();
		// Only these three use cases also record the parse error in the error model.
		if ((lblUseCase != null)
				&& ((lblUseCase.equals(UseCases.Compli.getValue())) || (lblUseCase.equals(UseCases.SSD2Rv.getValue())) || (lblUseCase
						.equals(UseCases.CompliSSD.getValue())))) {
			ssdModelUtils.storeErrLblInfoInErrModel(variable, ModelType.MPCRV_LABEL, mcModel, "Parse Error");
		}
		mcModel.setCaldataphy(variable.getCalDataPhy());
		rptInstance.getMcvModelList().add(mcModel);
	}

	/**
	 * Validates the field in the characteristics
	 * 
	 * @param variable
	 *            instance of A2LVariable
	 * @param rule
	 *            instance of CheckRule
	 * @param rptInstance
	 *            holds result of the check rules
	 * @param resList
	 *            list of results
	 * @param mcModel
	 *            model for MPCRV labels
	 */
	public void validateFieldRule(A2LVariable variable, CheckRule rule, CheckSSDReport rptInstance, List<Boolean> resList, ReportMCModel mcModel) {
		List<RuleValueModel> modList = null;
		// A rule without field compare values returns without reporting anything.
		if (rule instanceof GMapFMapRule) {
			if (((GMapFMapRule) rule).getFieldCompValuList() == null) {
				return;
			}
		} else if ((rule instanceof VblkRule) && (((VblkRule) rule).getFieldCompValuList() == null)) {
			return;
		}
		mcModel.setError(false);
		mcModel.setVblk(true);
		mcModel.setCaldataphy(variable.getCalDataPhy());
		if (rule instanceof VblkRule) {
			modList = ((VblkRule) rule).getFieldCompValuList();
			// No-position VBLK rules are checked by membership and report themselves to the VBLK
			// list, so readFieldData is skipped.
			if (((VblkRule) rule).isNoPosFlag()) {
				validateVBLKArrValuesForNoPos(variable, rule, rptInstance, mcModel);
				return;
			}
		} else if (rule instanceof GMapFMapRule) {
			modList = ((GMapFMapRule) rule).getFieldCompValuList();
		}
		readFieldData(modList, variable.getCalDataPhy(), variable.getA2lCharacteristic(), mcModel, resList, variable.isForFlag(), rptInstance);
		// VBLK results go to the VBLK list and field-map results to the MC list.
		if (rule instanceof VblkRule) {
			rptInstance.getMcVblkModelList().add(mcModel);
		} else {
			rptInstance.getMcvModelList().add(mcModel);
		}
	}

	/**
	 * Validate the CheckWindow rule Condition
	 * 
	 * @param rule
	 *            instance of Check Window rule
	 * @param variable
	 *            instance of A2LVariable
	 * @param rptInstance
	 *            holds the result of the rule
	 * @param mcModel
	 *            model of curve and maps
	 */
	private void validateCheckWindowRule(CheckRule rule, A2LVariable variable, CheckSSDReport rptInstance, ReportMCModel mcModel) {
		CalDataPhy calDataPhy = variable.getCalDataPhy();
		// Nothing is reported when there is no cal data or the rule has no values.
		if (calDataPhy != null) {
			mcModel.setCaldataphy(calDataPhy);
			if (((CheckWindowRule) rule).getValues() != null) {
				RuleValueModel model = ((CheckWindowRule) rule).getValues();
				mcModel.setError(false);
				mcModel.setMessType((byte) 1);
				mcModel.setValidateShapeCheck(true);
				// With no range, the plain window analysis runs. Otherwise entries 0 and 1 are the
				// x range. The two gradients are read only when there are exactly four entries,
				// and 0.0 is used otherwise. Example: [0, 100] gives deltas 0.0, and [0, 100, 5,
				// 7] gives 5 and 7. A non-empty list needs at least two entries.
				if (model.getxMinMaxVal().isEmpty()) {
					checkWindow(calDataPhy, mcModel, rptInstance);
				} else {
					FormtdRptMPCrvModel fmtdMdl = new FormtdRptMPCrvModel();
					double xMin = model.getxMinMaxVal().get(0);
					double xMax = model.getxMinMaxVal().get(1);
					fmtdMdl.setValLwrLimit(String.valueOf(xMin));
					fmtdMdl.setValUpLimit(String.valueOf(xMax));
					boolean hasFourParams = model.getxMinMaxVal().size() == 4;
					double deltaP1 = hasFourParams ? model.getxMinMaxVal().get(2) : 0.0;
					double deltaP2 = hasFourParams ? model.getxMinMaxVal().get(3) : 0.0;
					// The range row is added before the analysis, so it appears whatever the
					// outcome.
					mcModel.getModList().add(fmtdMdl);
					checkWindow(calDataPhy, mcModel, rptInstance, xMin, xMax, deltaP1, deltaP2);
				}
			}
		}
	}

	/**
	 * Check the window for the physical values
	 * 
	 * @param calDataPhy
	 *            instances of CalDataPhy
	 * @param mcModel
	 *            model of MPCRV Labels
	 * @param rptInstance
	 *            holds the result of the rule
	 */
	private void checkWindow(CalDataPhy calDataPhy, ReportMCModel mcModel, CheckSSDReport rptInstance) {
		WindowAnalysisVO windowAnalysis = new WindowAnalysisVO(calDataPhy);
		setShapeCheckInMCModel(mcModel, rptInstance, windowAnalysis);
	}

	/**
	 * Check Window for Stricter Requirements
	 * 
	 * @param calDataPhy
	 *            instances of CalDataPhy
	 * @param mcModel
	 *            model of MPCRV Labels
	 * @param rptInstance
	 *            holds the result of the rule
	 * @param xMin
	 *            range start
	 * @param xMax
	 *            range end
	 * @param deltaP1
	 *            gradient 1
	 * @param deltaP2
	 *            gradient 2
	 */
	private void checkWindow(CalDataPhy calDataPhy, ReportMCModel mcModel, CheckSSDReport rptInstance, double xMin, double xMax, double deltaP1, double deltaP2) {
		WindowAnalysisVO windowAnalysis = new WindowAnalysisVO(calDataPhy, xMin, xMax, deltaP1, deltaP2);
		setShapeCheckInMCModel(mcModel, rptInstance, windowAnalysis);
	}

	/**
	 * Set ShapeCheck information for the model
	 * 
	 * @param mcModel
	 *            model of MPCRV labels
	 * @param rptInstance
	 *            rptInstance holds the result of the rule
	 * @param windowAnalysis
	 *            VO objects for Analysis
	 */
	private void setShapeCheckInMCModel(ReportMCModel mcModel, CheckSSDReport rptInstance, WindowAnalysisVO windowAnalysis) {
		// A NOT_A_CURVE error leaves status and message type unchanged, but the model is still
		// added below.
		if (windowAnalysis.hasError() && (windowAnalysis.getErrorState() != WindowAnalysisVO.ErrorState.NOT_A_CURVE)) {
			mcModel.setShapeCheckError(windowAnalysis.getErrorText());
			mcModel.setStatus("NOT OK");
			mcModel.setMessType((byte) 6);
			rptInstance.addLabelsInNplNameList(mcModel.getLabelName());
		} else if (!windowAnalysis.hasError()) {
			mcModel.setNoOfWindows(windowAnalysis.numWindows());
			// Any window found makes the label NOT OK, and the window count is stored in every
			// case without error.
			if (windowAnalysis.numWindows() == 0) {
				mcModel.setStatus("OK");
				mcModel.setMessType((byte) 1);
			} else {
				mcModel.setStatus("NOT OK");
				mcModel.setMessType((byte) 6);
				rptInstance.addLabelsInNplNameList(mcModel.getLabelName());
			}
		}
		rptInstance.getMcvModelList().add(mcModel);
	}

	/**
	 * Validates map(curve) rules and map(curve/axis) compare rules.
	 *
	 * @param rule
	 *            - Map(curve) a2l rule(i.e, SSD rule) Ex: x="ni",y=[0,200],z=[-5,10]
	 * @param rptInstance
	 *            - Report of MPCRV labels.
	 * @param variable
	 *            - variable of CalDataPhy and Characteristic.
	 * @param isCmp
	 *            - true if "other characteristic" compare/validation
	 * @param resList
	 *            - List of boolean-- whether the rule is OK or ErrorRule
	 * @param mcModel
	 *            - ReportMCModel
	 */
	private void validateMapRule(CheckRule rule, CheckSSDReport rptInstance, A2LVariable variable, boolean isCmp, List<Boolean> resList, ReportMCModel mcModel) {
		SSDGenericsForRules ssdGenInst = ssdModelUtils.getSsdGenericRulesInstance();
		RuleValueModel zCompModel = null;
		RuleValueModel xCompModel = null;
		RuleValueModel yCompModel = null;
		Characteristic charObj = variable.getA2lCharacteristic();
		CalDataPhy calDataObj = variable.getCalDataPhy();
		// Without cal data nothing is reported and resList gets no entry.
		if (calDataObj == null) {
			return;
		}
		List<Double> axsXPts = new ArrayList<Double>();
		List<Double> axsYPts = new ArrayList<Double>();
		List<RuleValueModel> ruleList = new ArrayList<RuleValueModel>();
		// tmpCalDataPhy is the working object that gets inverted and enlarged. The variable's own
		// cal data is what is attached to the report below.
		CalDataPhy tmpCalDataPhy = ssdGenInst.setValuesInNewCalObj(calDataObj, null, charObj);
		List<Double> xAxsPtFrmRul = null, yAxsPtFrmRul = null;
		CompareRuleModel compModel = new CompareRuleModel();
		CompareRuleModel lblModel = null, ssdModel = null;
		List<Operator> opList = null;
		List<Integer> intList = new ArrayList<Integer>();
		String compLblName = "";
		CalDataPhy tmpSSDCalObj = null;
		tmpCalDataPhy = ssdModelUtils.normalizeValueForfileFormats(tmpCalDataPhy, charObj, variable);
		if (rule instanceof MapCurveRule) {
			xCompModel = ((MapCurveRule) rule).getxTermValue();
			yCompModel = ((MapCurveRule) rule).getyTermValue();
			zCompModel = ((MapCurveRule) rule).getzCompValue();
			// Missing terms are marked with error 100 and reported at once, with the label added
			// to the NPL list and no resList entry.
			if ((xCompModel == null) || (yCompModel == null) || (zCompModel == null)) {
				rule.setError(100);
				mcModel.setError(true);
				mcModel.setErrCode(rule.getError());
				mcModel.setMessType((byte) 6);
				rptInstance.addLabelsInNplNameList(mcModel.getLabelName());
				rptInstance.getMcvModelList().add(mcModel);
				return;
			}
		} else if (rule instanceof MapCmpRule) {
			// A map compare rule without a compare model returns silently, unlike the other
			// missing-term cases.
			if (((MapCmpRule) rule).getCompModel() == null) {
				return;
			}
			xCompModel = ((MapCmpRule) rule).getCompModel().getxLimit();
			yCompModel = ((MapCmpRule) rule).getCompModel().getyLimit();
			if ((xCompModel == null) || (yCompModel == null)) {
				rule.setError(100);
				mcModel.setError(true);
				mcModel.setErrCode(rule.getError());
				mcModel.setMessType((byte) 6);
				rptInstance.addLabelsInNplNameList(mcModel.getLabelName());
				rptInstance.getMcvModelList().add(mcModel);
				return;
			}
		} else if (rule instanceof AxsCmpRule) {
			if (((AxsCmpRule) rule).getCompRuleModel() == null) {
				rule.setError(100);
				mcModel.setError(true);
				mcModel.setErrCode(rule.getError());
				mcModel.setMessType((byte) 6);
				rptInstance.addLabelsInNplNameList(mcModel.getLabelName());
				rptInstance.getMcvModelList().add(mcModel);
				return;
			}
			xCompModel = ((AxsCmpRule) rule).getCompRuleModel().getxLimit();
			if (xCompModel == null) {
				rule.setError(100);
				mcModel.setError(true);
				mcModel.setErrCode(rule.getError());
				mcModel.setMessType((byte) 6);
				rptInstance.addLabelsInNplNameList(mcModel.getLabelName());
				rptInstance.getMcvModelList().add(mcModel);
				return;
			}
		}
		/* Condition for compare */
		if (isCmp) {
			CalDataPhy invertPhy = null;
			if (rule instanceof MapCmpRule) {
				MapCmpRule mpCmpRule = ((MapCmpRule) rule);
				invertPhy = mpCmpRule.getInvertCalDataPhy();
				ssdModel = mpCmpRule.getCompModel();
				opList = ((MapCmpRule) rule).getCompModel().getOpList();
				compLblName = ssdModel.getCompLblName();
				if (invertPhy != null) {
					tmpCalDataPhy = ssdGenInst.setValuesInNewCalObj(invertPhy, null, charObj);
				}
				// Axis point list entry 0 holds the x points and entry 1 the y points. A map
				// compare reads entry 1 without a check, so it must be present.
				if (!ssdModel.getAxisPointList().isEmpty()) {
					xAxsPtFrmRul = ssdModel.getAxisPointList().get(0);
				}
				if (tmpCalDataPhy instanceof CalDataPhyMap) {
					yAxsPtFrmRul = ssdModel.getAxisPointList().get(1);
				}
			} else if (rule instanceof AxsCmpRule) {
				int[] invert = new int[1];
				Axis[] arr = new Axis[] { Axis.X };
				ssdModel = ((AxsCmpRule) rule).getCompRuleModel();
				opList = ((AxsCmpRule) rule).getCompRuleModel().getOpList();
				compLblName = ssdModel.getCompLblName();
				// A result of -1 marks a descending x axis, which is inverted before the compare
				// points are inserted.
				invert[0] = ssdGenInst.checkaxisTrend(calDataObj, Axis.X, charObj, ssdModelUtils);
				if (invert[0] == -1) {
					invertPhy = ssdGenInst.invertAxisTrend(calDataObj, invert, arr);
					if (invertPhy != null) {
						tmpCalDataPhy = ssdGenInst.setValuesInNewCalObj(invertPhy, null, charObj);
					}
				}
				xAxsPtFrmRul = ssdModel.getAxisPointList().get(0);
			}
			// Value blocks skip x interpolation, and maps are also enlarged along Y.
			if (!(tmpCalDataPhy instanceof CalDataPhyValBlk)) {
				tmpCalDataPhy = getFieldvalues(xAxsPtFrmRul, tmpCalDataPhy, charObj, Axis.X, true, axsXPts, compModel);
			}
			if (tmpCalDataPhy instanceof CalDataPhyMap) {
				tmpCalDataPhy = getFieldvalues(yAxsPtFrmRul, tmpCalDataPhy, charObj, Axis.Y, true, axsYPts, compModel);
			}
			// Order matters. ssdCalObj is set before handleFldLimit and read back after it, and
			// lblCalObj likewise around buildFieldLim. Moving these assignments would drop the
			// enlarged cal objects that those calls leave in the fields.
			tmpSSDCalObj = ssdGenInst.setValuesInNewCalObj(tmpCalDataPhy, null, charObj);
			ssdCalObj = tmpSSDCalObj;
			ssdModel = handleFldLimit(ssdModel, tmpSSDCalObj, Axis.X, charObj, variable);
			tmpSSDCalObj = ssdCalObj;
			lblCalObj = tmpCalDataPhy;
			lblModel = buildFieldLim(xCompModel, tmpCalDataPhy, charObj, Axis.X, false, compModel, variable);
			tmpCalDataPhy = lblCalObj;
			lblModel.setCompLblName(compLblName);
			// handleFldLimit returns a new model, so the rule's own limits and operators are
			// copied onto it again for readXY and readZVal.
			ssdModel.setxLimit(xCompModel);
			ssdModel.setyLimit(yCompModel);
			ssdModel.setOpList(opList);
		} else {

			double[] axsPointsX = ssdGenInst.getAxisPoints(tmpCalDataPhy, Axis.X, charObj, ssdModelUtils);

			// Axes whose first returned value exceeds the second are inverted so the limits are
			// inserted into ascending axes. Example: {100, 0} on X triggers inversion of X.
			if (axsPointsX[0] > axsPointsX[1]) {
				int[] invertArr = new int[] { -1 };
				Axis[] axisArr = new Axis[] { Axis.X };
				tmpCalDataPhy = ssdGenInst.invertAxisTrend(tmpCalDataPhy, invertArr, axisArr);
			}
			double[] axsPointsY = ssdGenInst.getAxisPoints(tmpCalDataPhy, Axis.Y, charObj, ssdModelUtils);
			if (axsPointsY[0] > axsPointsY[1]) {
				int[] invertArr = new int[] { -1 };
				Axis[] axisArr = new Axis[] { Axis.Y };
				tmpCalDataPhy = ssdGenInst.invertAxisTrend(tmpCalDataPhy, invertArr, axisArr);
			}
			lblCalObj = tmpCalDataPhy;
			lblModel = buildFieldLim(xCompModel, tmpCalDataPhy, charObj, Axis.X, false, null, variable);
			tmpCalDataPhy = lblCalObj;
		}
		// readXY and readZVal read this list by position: 0 is x, 1 is y, 2 is z. For compare
		// rules zCompModel stays null, which makes readZVal compare against the SSD field values
		// instead.
		ruleList.add(xCompModel);
		ruleList.add(yCompModel);
		ruleList.add(zCompModel);
		if (!variable.isForFlag() && !(charObj instanceof CharacteristicValueBlock) && !variable.getWarnMsgList().isEmpty()) {
			mcModel.setWarningList(variable.getWarnMsgList());
		}
		// Curves, axis points and value blocks are checked along X only. Maps are checked with Y
		// as the outer loop.
		if ((charObj instanceof CharacteristicCurve) || (charObj instanceof AxisPts) || (charObj instanceof CharacteristicValueBlock)) {
			if (!readXY(ruleList, lblModel, ssdModel, Axis.X, 0, mcModel, charObj, isCmp, intList, rptInstance)) {
				mcModel.setMessType((byte) 1);
				mcModel.setError(false);
				mcModel.setStatus("OK");
				resList.add(false);
				if (isCmp) {
					mcModel.setCmp(true);
					mcModel.setCompLblName(lblModel.getCompLblName());
				}
			} else {
				mcModel.setStatus("NOT OK");
				resList.add(true);
			}
			if (!variable.isForFlag()) {
				// Warnings are taken from the warning map only when the x term raised one.
				if (xCompModel.isLowerWarning() || xCompModel.isUpperWarning()) {
					mcModel.setWarningList(ssdModelUtils.getWarnMap().get(variable.getLabelName()));
				}
			}
		} else if (charObj instanceof CharacteristicMap) {
			// Map compares build the Y limits on both sides after X, and then restore the rule
			// terms on the SSD model.
			if (isCmp) {
				ssdModel = handleFldLimit(ssdModel, tmpSSDCalObj, Axis.Y, charObj, variable);
				lblModel = buildFieldLim(yCompModel, tmpCalDataPhy, charObj, Axis.Y, true, lblModel, variable);
				ssdModel.setxLimit(xCompModel);
				ssdModel.setyLimit(yCompModel);
				ssdModel.setOpList(opList);
				lblModel.setCompLblName(compLblName);
			} else {
				lblModel = buildFieldLim(yCompModel, tmpCalDataPhy, charObj, Axis.Y, false, lblModel, variable);
			}
			if (!variable.isForFlag() && !variable.getWarnMsgList().isEmpty()) {
				mcModel.setWarningList(variable.getWarnMsgList());
			}
			// validate MPCRV Labels valueStatus
			if (!readXY(ruleList, lblModel, ssdModel, Axis.Y, 0, mcModel, charObj, isCmp, intList, rptInstance)) {
				mcModel.setMessType((byte) 1);
				mcModel.setError(false);
				mcModel.setStatus("OK");
				resList.add(false);
				if (isCmp) {
					mcModel.setCmp(true);
					mcModel.setCompLblName(lblModel.getCompLblName());
				}
			} else {
				mcModel.setStatus("NOT OK");
				resList.add(true);
			}
			if (!variable.isForFlag()) {
				// Y-term warnings are used only when the x term raised none. Both cases set the
				// same list.
				if (xCompModel.isLowerWarning() || xCompModel.isUpperWarning()) {
					mcModel.setWarningList(ssdModelUtils.getWarnMap().get(variable.getLabelName()));
				} else if (yCompModel.isLowerWarning() || yCompModel.isUpperWarning()) {
					mcModel.setWarningList(ssdModelUtils.getWarnMap().get(variable.getLabelName()));
				}
			}
		}
		mcModel.setCaldataphy(variable.getCalDataPhy());
		rptInstance.getMcvModelList().add(mcModel);
	}

	/**
	 * Get Field Values
	 * 
	 * @param axisPoints
	 *            AxisPoints values
	 * @param caldataObj
	 *            instance of CalDataPhy
	 * @param charObj
	 *            instance og Characteristic
	 * @param axis
	 *            direction of the axis
	 * @param isMapCmp
	 *            true if it is map to map compare false if curve to map compare
	 * @param axsPts
	 *            List of axis values
	 * @param compModel
	 *            instance of CompareRuleModel
	 * @return instances of CalDataPhy
	 */
	private CalDataPhy getFieldvalues(List<Double> axisPoints, CalDataPhy caldataObj, Characteristic charObj, Axis axis, boolean isMapCmp, List<Double> axsPts,
			CompareRuleModel compModel) {
		int endCount = 0;
		int counter = 0;
		double[][] fldValues = null;
		CalDataPhy enlargePhyObj = null;
		// Each rule axis point is inserted one at a time, and every call works on the object
		// enlarged by the previous one. The first X insertion passes no field values so they are
		// read from the cal object. Later insertions, and all Y insertions, use the values that
		// compModel kept from the previous call. Returns null for a null or empty point list.
		if ((axisPoints != null) && (!axisPoints.isEmpty())) {
			if (axis.equals(Axis.Y) && isMapCmp) {
				endCount = axisPoints.size();
			}
			for (double phyVal : axisPoints) {
				if (enlargePhyObj != null) {
					caldataObj = enlargePhyObj;
				}
				if (counter != 0 || axis.equals(Axis.Y)) {
					fldValues = compModel.getFieldValues();
				}
				enlargePhyObj = getinterPolValues(phyVal, caldataObj, charObj, axis, true, axsPts, endCount, fldValues, compModel);
				counter++;
			}
			return enlargePhyObj;
		} else {
			return enlargePhyObj;
		}
	}

	/**
	 * Build Field Limits
	 * 
	 * @param model
	 *            instance of RuleValueModel
	 * @param caldataObj
	 *            instance of CalDataPhy
	 * @param charObj
	 *            instance of Characterisitc
	 * @param axis
	 *            direction of the axis
	 * @param isMapCmp
	 *            true if it is map to map compare false if it is curve to map compare
	 * @param ssdValModel
	 *            instance of CompareRuleModel
	 * @param variable
	 *            instance of A2LVariable
	 * @return instance of CompareRuleModel
	 */
	private CompareRuleModel buildFieldLim(RuleValueModel model, CalDataPhy caldataObj, Characteristic charObj, Axis axis, boolean isMapCmp, CompareRuleModel ssdValModel,
			A2LVariable variable) {
		CompareRuleModel compModel = new CompareRuleModel();
		double[][] interPoledValues = null;
		double[][] ssdFldValues = null;
		List<Double> axsPts = new ArrayList<Double>();
		int endCount = 0;
		int trend = 1;
		CalDataPhy scndBckUpObj = null;
		SSDGenericsForRules ssdGenericsForRules = ssdModelUtils.getSsdGenericRulesInstance();
		// With no model, the limit comes from ssdValModel for the given axis, so ssdValModel must
		// then be non-null.
		if (model == null) {
			if (axis.equals(Axis.X)) {
				model = ssdValModel.getxLimit();
			} else {
				model = ssdValModel.getyLimit();
			}
		}
		List<Operator> opList = model.getOpList();
		double[] limit = new double[2];
		double[] minMaxAxsPt = new double[2];
		// The limits are copied so the rule's array is only replaced at the end, by the reduced
		// bounds.
		limit[0] = model.getValue()[0];
		limit[1] = model.getValue()[1];
		if (ssdValModel != null) {
			ssdFldValues = ssdValModel.getFieldValues();
			if (axis.equals(Axis.X)) {
				if (!ssdValModel.getAxisPointList().isEmpty()) {
					axsPts = ssdValModel.getAxisPointList().get(0);
				}
			} else if (axis.equals(Axis.Y)) {
				axsPts = ssdValModel.getAxisPointList().get(1);

				if (isMapCmp) {
					endCount = axsPts.size();
				}
			}
			if (!axsPts.isEmpty()) {
				minMaxAxsPt[0] = axsPts.get(0);
				minMaxAxsPt[1] = axsPts.get(axsPts.size() - 1);
			}
		} else {
			// The axis range is read from the cal object only without an SSD model and outside map
			// compares. Otherwise it stays {0, 0}, which keeps the trend at 1.
			if (!isMapCmp) {
				minMaxAxsPt = ssdGenericsForRules.getAxisPoints(caldataObj, axis, charObj, ssdModelUtils);
			}
		}
		// A descending axis gives trend -1, which reduceBounds uses.
		if (minMaxAxsPt[0] > minMaxAxsPt[1]) {
			trend = -1;
		}
		limit = ssdGenericsForRules.reduceBounds(trend, limit, minMaxAxsPt, model.getOpList(), axis, charObj, variable, ssdModelUtils);
		if (caldataObj instanceof CalDataPhyValBlk) {
			CalDataPhyValBlk vblkPhyObj = (CalDataPhyValBlk) caldataObj;
			if (axsPts.isEmpty()) {
				// Value blocks without axis points get positions 1 to n. Example: three values
				// give [1.0, 2.0, 3.0].
				for (int i = 1; i <= vblkPhyObj.getNoOfValues(); i++) {
					axsPts.add((double) i);
				}
			}
			if (ssdFldValues != null) {
				compModel.setFieldValues(ssdFldValues);
			} else {
				minMaxAxsPt[0] = axsPts.get(0);
				minMaxAxsPt[1] = axsPts.get(axsPts.size() - 1);
				if (minMaxAxsPt[0] > minMaxAxsPt[1]) {
					trend = -1;
				}
				limit = model.getValue();
				limit = ssdGenericsForRules.reduceBounds(trend, limit, minMaxAxsPt, model.getOpList(), axis, charObj, variable, ssdModelUtils);
				interPoledValues = ssdModelUtils.createVblkArray(charObj, caldataObj);
				compModel.setFieldValues(interPoledValues);
			}
			compModel.getAxisPointList().add(0, axsPts);
		} else {
			double limVal;
			// The first insertion uses the lower limit for NE, GT, GE and EQ, and the upper limit
			// otherwise. Example: [GE, LE] with [10, 20] inserts 10 first, then 20 below.
			if (opList.get(0).equals(Operator.NE) || opList.get(0).equals(Operator.GT) || opList.get(0).equals(Operator.GE) || opList.get(0).equals(Operator.EQ)) {
				limVal = limit[0];
			} else {
				limVal = limit[1];
			}
			// The backup is taken before the first insertion. For a plain X rule it is restored so
			// the upper limit goes into the original axis, not into the one already enlarged.
			scndBckUpObj = ssdGenericsForRules.setValuesInNewCalObj(caldataObj, null, charObj);
			caldataObj = getinterPolValues(limVal, caldataObj, charObj, axis, isMapCmp, axsPts, endCount, ssdFldValues, compModel);
			// The second insertion happens only for two-sided terms: GE, GT or NE followed by LE
			// or LT.
			if ((opList.get(1).equals(Operator.LE) || opList.get(1).equals(Operator.LT)) && (opList.get(0).equals(Operator.GE) || opList.get(0).equals(Operator.GT) || opList.get(0)
					.equals(Operator.NE))) {
				limVal = limit[1];
				if (axis.equals(Axis.X) && !isMapCmp && ssdValModel == null) {
					caldataObj = scndBckUpObj;
				}
				if (!(caldataObj instanceof CalDataPhyAxisPts)) {
					ssdFldValues = ssdGenericsForRules.convertToCSSDMap(caldataObj, charObj);
					boolean isNormalized = false;
					if (isMapCmp) {
						isNormalized = true;
					}
					axsPts = ssdGenericsForRules.createMap(caldataObj, axis, charObj, isNormalized);
				}
				caldataObj = getinterPolValues(limVal, caldataObj, charObj, axis, isMapCmp, axsPts, endCount, ssdFldValues, compModel);
				if (axis.equals(Axis.Y)) {
					List<Double> tmpList = compModel.getAxisPointList().get(1);
					compModel.getAxisPointList().add(0, tmpList);
				}
			}
		}
		// The reduced bounds are written back into the rule's value model, which readXY later
		// reads.
		model.setValue(limit);
		// The result object goes to lblCalObj unless this is a map compare with SSD field values,
		// in which case it goes to ssdCalObj. Callers read these fields after the call.
		if (ssdFldValues == null) {
			lblCalObj = caldataObj;
		} else if (!isMapCmp) {
			lblCalObj = caldataObj;
		} else {
			ssdCalObj = caldataObj;
		}
		// conversion type 4: rational function
		if (charObj.getCompuMethodRef().getConversionType() == 4) {
			interPoledValues = getNormzlizedFldVal(compModel.getFieldValues(), caldataObj, charObj);
		} else {
			interPoledValues = compModel.getFieldValues();
		}
		compModel.setFieldValues(interPoledValues);
		// Fills in the other axis's point list, either from the SSD model or from the cal object.
		if (ssdValModel != null) {
			if (axis.equals(Axis.Y)) {
				compModel.getAxisPointList().add(0, ssdValModel.getAxisPointList().get(0));
			} else if ((axis.equals(Axis.X)) && (charObj instanceof CharacteristicMap)) {
				compModel.getAxisPointList().add(1, ssdValModel.getAxisPointList().get(1));
			}
		} else if (!isMapCmp) {
			if (axis.equals(Axis.Y)) {
				List<Double> xPtList = ssdGenericsForRules.createMap(caldataObj, Axis.X, charObj, false);
				compModel.getAxisPointList().add(0, xPtList);
			} else if (axis.equals(Axis.X)) {
				if (caldataObj instanceof CalDataPhyMap) {
					List<Double> yPtList = ssdGenericsForRules.createMap(caldataObj, Axis.Y, charObj, false);
					compModel.getAxisPointList().add(1, yPtList);
				}
			}
		}
		return compModel;
	}

	/**
	 * Handle Field Limits
	 * 
	 * @param ruleModel
	 *            instance of CompareRuleModel
	 * @param calObj
	 *            instance of CalDataPhy
	 * @param axis
	 *            direction of the axis
	 * @param charObj
	 *            instance of the Characteristic
	 * @param variable
	 *            instance of the A2LVariable
	 * @return instances of CompareRuleModel
	 */
	private CompareRuleModel handleFldLimit(CompareRuleModel ruleModel, CalDataPhy calObj, Axis axis, Characteristic charObj, A2LVariable variable) {
		return buildFieldLim(null, calObj, charObj, axis, true, ruleModel, variable);
	}

	/**
	 * Get Interpolated Values
	 * 
	 * @param limit
	 *            limit value inserted into the axis
	 * @param caldataObj
	 *            instance of CalDataPhy
	 * @param charObj
	 *            instance of Characteristic
	 * @param axis
	 *            direction of the axis
	 * @param isMapCmp
	 *            true if it is map to map compare false if it is curve to map compare
	 * @param axsPts
	 *            axis values
	 * @param endCount
	 *            end count for axis values
	 * @param fldvalues
	 *            field values
	 * @param compModel
	 *            instances of CompareRuleModel
	 * @return instance of CalDataPhy
	 */
	private CalDataPhy getinterPolValues(double limit, CalDataPhy caldataObj, Characteristic charObj, Axis axis, boolean isMapCmp, List<Double> axsPts, int endCount,
			double[][] fldvalues, CompareRuleModel compModel) {
		SSDGenericsForRules genericInstance = ssdModelUtils.getSsdGenericRulesInstance();
		CalDataPhy enlargeCalObj = null;
		double[][] interPoledValues = null;
		List<Double> modAxisPts = null;
		int[] axsPntCnt = genericInstance.getAxsPntCnt(caldataObj);
		CompuMethodRatFunc ratFunc = genericInstance.getRatFunc(charObj, axis);
		boolean isNormalized = false;
		if (isMapCmp) {
			isNormalized = true;
		}
		// When no points are given they are built from the cal object. Map compares use the
		// normalized axis.
		if (axsPts.isEmpty()) {
			axsPts = genericInstance.createMap(caldataObj, axis, charObj, isNormalized);
		}
		// With a rational function the limit is normalized before insertion so it matches the axis
		// values.
		if (ratFunc != null) {
			byte dataType = genericInstance.getDataType(charObj, axis);
			limit = genericInstance.getNormalizedPhysicalValue(limit, ratFunc, dataType, Operator.EQ);
		}
		// Works on a copy, so the caller's axsPts list is not changed by the insertion.
		modAxisPts = new ArrayList<Double>(axsPts);
		modAxisPts = genericInstance.insertElements(modAxisPts, limit);
		// The endCount argument is replaced by the size after insertion.
		endCount = modAxisPts.size();
		enlargeCalObj = genericInstance.enlargeValues(caldataObj, axis, modAxisPts, fldvalues, charObj, ssdModelUtils);
		if (enlargeCalObj != null) {
			caldataObj = enlargeCalObj;
			axsPts = genericInstance.createMap(caldataObj, axis, charObj, isNormalized);
			modAxisPts = genericInstance.insertElements(modAxisPts, limit);
			axsPntCnt = genericInstance.getAxsPntCnt(caldataObj);
			fldvalues = genericInstance.convertToCSSDMap(caldataObj, charObj);
		}
		// A single point needs no interpolation. X reads the field values from the cal object and
		// Y keeps the ones passed in.
		if (modAxisPts.size() > 1) {
			interPoledValues = genericInstance.buildAxis(axsPts, modAxisPts, axis, caldataObj, charObj, endCount, isMapCmp, fldvalues, axsPntCnt[0], axsPntCnt[1]);
		} else {
			if (axis.equals(Axis.X)) {
				interPoledValues = genericInstance.convertToCSSDMap(caldataObj, charObj);
			} else if (axis.equals(Axis.Y)) {
				interPoledValues = fldvalues;
			}
		}
		compModel.setFieldValues(interPoledValues);
		// X points go to index 0. Y points go to index 1, or to index 0 when the list is still
		// empty.
		if (axis.equals(Axis.X)) {
			compModel.getAxisPointList().add(0, modAxisPts);
		} else if (axis.equals(Axis.Y)) {
			if (compModel.getAxisPointList().isEmpty()) {
				compModel.getAxisPointList().add(0, modAxisPts);
			} else {
				compModel.getAxisPointList().add(1, modAxisPts);
			}
		}
		AtomicValuePhy phyVal;
		AtomicValuePhy[] modPhyValArr = new AtomicValuePhy[modAxisPts.size()];
		int i = 0;
		for (double modVal : modAxisPts) {
			phyVal = new AtomicValuePhy(modVal);
			modPhyValArr[i] = phyVal;
			i++;
		}
		CalDataAxis calAxis = genericInstance.getCalDataAxis(caldataObj, axis);
		// Curves and maps get the new axis, the rebuilt field values and the text flag cleared.
		// Axis-point objects get only the new axis. Value blocks are returned unchanged.
		if ((caldataObj instanceof CalDataPhyCurve) || (caldataObj instanceof CalDataPhyMap)) {

			calAxis.setAtomicValuePhy(modPhyValArr);
			calAxis.setNoOfAxisPts(modPhyValArr.length);
			if (caldataObj instanceof CalDataPhyCurve) {
				((CalDataPhyCurve) caldataObj).setCalDataAxisX(calAxis);
			} else if (caldataObj instanceof CalDataPhyMap) {
				if (axis.equals(Axis.X)) {
					((CalDataPhyMap) caldataObj).setCalDataAxisX(calAxis);
				} else if (axis.equals(Axis.Y)) {
					((CalDataPhyMap) caldataObj).setCalDataAxisY(calAxis);
				}
			}
			caldataObj = genericInstance.setFieldValuesInCalObj(null, caldataObj, interPoledValues, charObj);
			caldataObj.setText(false);
		} else if (caldataObj instanceof CalDataPhyAxisPts) {
			((CalDataPhyAxisPts) caldataObj).setAtomicValuePhy(modPhyValArr);
			((CalDataPhyAxisPts) caldataObj).setNoOfAxisPts(modPhyValArr.length);

		}
		return caldataObj;

	}

	/**
	 * Get Normalized Values
	 * 
	 * @param interPoledValues
	 *            values
	 * @param caldataObj
	 *            instance of CalDataPhy
	 * @param charObj
	 *            instance of Characteristic
	 * @return normalized value
	 */
	private double[][] getNormzlizedFldVal(double[][] interPoledValues, CalDataPhy caldataObj, Characteristic charObj) {
		SSDGenericsForRules genericInstance = ssdModelUtils.getSsdGenericRulesInstance();
		CompuMethodRatFunc ratFunc = null;
		byte dataType = 0;
		// Axis points take their data type from X, everything else from Z.
		if (charObj instanceof AxisPts) {
			dataType = genericInstance.getDataType(charObj, Axis.X);
		} else {
			dataType = genericInstance.getDataType(charObj, Axis.Z);
		}
		int xCnt = 0;
		// Non-map fields have one column, so the inner loop runs once.
		int yCnt = 1;
		// The conversion must be a CompuMethodRatFunc, or this cast throws. The normalization is
		// done in place on the given array.
		ratFunc = (CompuMethodRatFunc) charObj.getCompuMethodRef().getConversion();
		if (ratFunc != null) {
			if (charObj instanceof CharacteristicCurve) {
				xCnt = ((CalDataPhyCurve) caldataObj).getNoOfXAxisPts();
			} else if (charObj instanceof CharacteristicMap) {
				xCnt = ((CalDataPhyMap) caldataObj).getNoOfXAxisPts();
				yCnt = ((CalDataPhyMap) caldataObj).getNoOfYAxisPts();
			} else if (charObj instanceof AxisPts) {
				xCnt = ((CalDataPhyAxisPts) caldataObj).getNoOfAxisPts();
			} else if (charObj instanceof CharacteristicValueBlock) {
				xCnt = ((CalDataPhyValBlk) caldataObj).getNoOfZAxisValues();
			}
			for (int i = 0; i < xCnt; i++) {
				for (int j = 0; j < yCnt; j++) {
					interPoledValues[i][j] = genericInstance.getNormalizedPhysicalValue(interPoledValues[i][j], ratFunc, dataType, Operator.EQ);
				}
			}
			return interPoledValues;
		}
		return interPoledValues;
	}

	/**
	 * Read X and Y rules data.
	 * 
	 * @param ruleList
	 *            List of the x, y and z rule value models
	 * @param lblModel
	 *            SSD Label Model- which has MPCRV Labels min & max Values &
	 *            rule
	 * @param ssdModel
	 *            SSD Label Model - which has field values
	 * @param axis
	 *            X or Y Axis.
	 * @param yCnt
	 *            Y Count of MPCRV Labels
	 * @param rptModel
	 *            - ReportMCModel
	 * @param charObj
	 *            - Characteristic
	 * @param isCmp
	 *            - whether it is comparision rule or not
	 * @param errlist
	 *            - collects an entry for each erroneous value
	 * @param rptInstance
	 *            - CheckSSDReport
	 * @return - whether the rule is Okay of error.
	 */
	private boolean readXY(List<RuleValueModel> ruleList, CompareRuleModel lblModel, CompareRuleModel ssdModel, Axis axis, int yCnt, ReportMCModel rptModel, Characteristic charObj,
			boolean isCmp, List<Integer> errlist, CheckSSDReport rptInstance) {
		// Recursive on two levels. A Y-level call walks the Y axis and calls the X level for each
		// selected Y index. The X level calls readZVal with the selected X index and the given
		// yCnt. Curves, axis points and value blocks enter directly at X with yCnt 0.
		RuleValueModel limModel = null;
		boolean isErr = false;
		List<Double> axsPtLst = new ArrayList<Double>();
		if (axis.equals(Axis.X)) {
			axsPtLst = lblModel.getAxisPointList().get(0);
			limModel = ruleList.get(0);
		} else if (axis.equals(Axis.Y)) {
			axsPtLst = lblModel.getAxisPointList().get(1);
			limModel = ruleList.get(1);
		}
		double[] ruleLimits = limModel.getValue();
		List<Operator> limOpList = limModel.getOpList();
		for (int i = 0; i < axsPtLst.size(); i++) {
			double axsPt = axsPtLst.get(i);
			// When the first operator's ordinal is not below the second's, only the first operator
			// picks axis points. Otherwise only a GE/GT lower bound paired with an LE/LT upper
			// bound picks the points inside the closed range, and any other pair picks none.
			if (limOpList.get(0).ordinal() >= limOpList.get(1).ordinal()) {
				if (limOpList.get(0).equals(Operator.EQ) && (Math.abs(axsPt - ruleLimits[0]) < 1.0E-09d)) {
					if (axis.equals(Axis.X)) {
						if (readZVal(ruleList.get(2), axis, lblModel, i, yCnt, rptModel, charObj, ssdModel, isCmp, rptInstance)) {
							isErr = true;
							errlist.add(1);
						}
					} else if (axis.equals(Axis.Y)) {
						// isErr is overwritten by each inner call, so a later OK Y index can clear
						// an earlier failure here. The check on errlist at the end is what still
						// reports it, because every violation appends to that shared list.
						isErr = readXY(ruleList, lblModel, ssdModel, Axis.X, i, rptModel, charObj, isCmp, errlist, rptInstance);
					}
				} else if ((limOpList.get(0).equals(Operator.GE)) || (limOpList.get(0).equals(Operator.GT))) {

					if (axsPt >= ruleLimits[0]) {
						if (axis.equals(Axis.X)) {
							if (readZVal(ruleList.get(2), axis, lblModel, i, yCnt, rptModel, charObj, ssdModel, isCmp, rptInstance)) {
								isErr = true;
								errlist.add(1);
							}
						} else if (axis.equals(Axis.Y)) {

							isErr = readXY(ruleList, lblModel, ssdModel, Axis.X, i, rptModel, charObj, isCmp, errlist, rptInstance);
						}
					}
				} else if ((limOpList.get(0).equals(Operator.LE)) || (limOpList.get(0).equals(Operator.LT))) {

					if (axsPt <= ruleLimits[1]) {
						if (axis.equals(Axis.X)) {
							if (readZVal(ruleList.get(2), axis, lblModel, i, yCnt, rptModel, charObj, ssdModel, isCmp, rptInstance)) {
								isErr = true;
								errlist.add(1);
							}
						} else if (axis.equals(Axis.Y)) {

							isErr = readXY(ruleList, lblModel, ssdModel, Axis.X, i, rptModel, charObj, isCmp, errlist, rptInstance);
						}
					}
				}
			} else if (((limOpList.get(0).equals(Operator.GE)) || (limOpList.get(0).equals(Operator.GT))) && ((limOpList.get(1).equals(Operator.LE)) || (limOpList.get(1)
					.equals(Operator.LT)))) {
				if ((axsPt >= ruleLimits[0]) && (axsPt <= ruleLimits[1])) {
					if (axis.equals(Axis.X)) {
						if (readZVal(ruleList.get(2), axis, lblModel, i, yCnt, rptModel, charObj, ssdModel, isCmp, rptInstance)) {
							isErr = true;
							errlist.add(1);
						}
					} else if (axis.equals(Axis.Y)) {
						isErr = readXY(ruleList, lblModel, ssdModel, Axis.X, i, rptModel, charObj, isCmp, errlist, rptInstance);
					}
				}
			}
		}
		// errlist is shared across the whole recursion and is never cleared here. Any entry makes
		// the result true, even when the last index passed.
		if (!errlist.isEmpty()) {
			isErr = true;
		}
		return isErr;
	}

	/**
	 * Read Z rule data.
	 * 
	 * @param zModel
	 *            - Z rule; null for compare rules
	 * @param axis
	 *            - axis value of the given index
	 * @param lblModel
	 *            - its values of MPCRV Labels
	 * @param xCnt
	 *            - X Count of MPCRV Labels
	 * @param yCnt
	 *            - Y Count of MPCRV Labels
	 * @param rptModel
	 *            - ReportMCModel
	 * @param charObj
	 *            - Characteristic of the Label
	 * @param ssdModel
	 *            - its values of MPCRV Labels- will be used when zModel is null
	 * @param isCmp
	 *            - whether it is comparision rule or not
	 * @param rptInstance
	 *            - CheckSSDReport
	 * @return - whether the rule is Okay of error.
	 */
	private boolean readZVal(RuleValueModel zModel, Axis axis, CompareRuleModel lblModel, int xCnt, int yCnt, ReportMCModel rptModel, Characteristic charObj, CompareRuleModel ssdModel,
			boolean isCmp, CheckSSDReport rptInstance) {
		double compLblValue = lblModel.getFieldValues()[xCnt][yCnt];
		Operator minOp = null, maxOp = null;
		double[] ruleLim = null;
		List<Operator> opList = null;
		boolean isErr = false;
		// With no z term, both limits become the SSD field value at the same [x][y] position, and
		// the compare operators decide the test. For example, GE against 4.0 passes for 4.0 and
		// for anything above 4.0 - 1e-9.
		if (zModel != null) {
			ruleLim = zModel.getValue();
			opList = zModel.getOpList();
		} else {
			ruleLim = new double[2];
			ruleLim[0] = ruleLim[1] = ssdModel.getFieldValues()[xCnt][yCnt];
			opList = ssdModel.getOpList();
		}
		minOp = opList.get(0);
		maxOp = opList.get(1);
		// The value is OK when none of the five violation tests hit. All of them use a 1e-9
		// tolerance. Example: with GE and a limit of 10, the value 9.9999999995 lies above 10 -
		// 1e-9 and passes, while 9.99999999 fails.
		if (!(((minOp.equals(Operator.GT)) || (minOp.equals(Operator.GE))) && (compLblValue <= ruleLim[0] - 1.0E-09d))
				&& !(((maxOp.equals(Operator.LT)) || (maxOp.equals(Operator.LE))) && (compLblValue >= ruleLim[1] + 1.0E-09d))
				&& !((minOp.equals(Operator.EQ)) && (Math.abs(compLblValue - ruleLim[0]) > 1.0E-09d))
				&& !((minOp.equals(Operator.NE)) && (Math.abs(compLblValue - ruleLim[0]) < 1.0E-09d))
				&& !(((minOp.equals(Operator.GT)) || (minOp.equals(Operator.GE))) && ((maxOp.equals(Operator.LT)) || (maxOp.equals(Operator.LE))) && ((compLblValue <= ruleLim[0] - 1.0E-09d)
						|| (compLblValue >= ruleLim[1] + 1.0E-09d)))) {

			// After the first error on this label, OK rows are no longer collected, so a failing
			// label shows only its errors.
			if (!isErr && !isNotOKValueOccured) {
				okZ(ruleLim, opList, lblModel, xCnt, yCnt, rptModel, charObj, isCmp);
			}
		} else {
			isErr = true;
			errorZ(ruleLim, opList, lblModel, xCnt, yCnt, rptModel, charObj, isCmp, rptInstance);
		}
		return isErr;
	}

	/***
	 * Save ok Z values in rule model.
	 * 
	 * @param ruleLim
	 *            - rule lower and upper values
	 * @param opList
	 *            - operators from rules
	 * @param lblModel
	 *            - Model of MPCRV Labels
	 * @param xCnt
	 *            - X Count of MPCRV Labels
	 * @param yCnt
	 *            - Y Count of MPCRV Labels
	 * @param rptMode
	 *            - ReportMCModel
	 * @param charObj
	 *            - Characteristic of the Label
	 * @param isCmp
	 *            - whether it is comparision rule or not
	 */
	private void okZ(double[] ruleLim, List<Operator> opList, CompareRuleModel lblModel, int xCnt, int yCnt, ReportMCModel rptMode, Characteristic charObj, boolean isCmp) {
		// Two-operator rows use a 7-column field, others 9 columns. Precision comes from
		// getADecFactorial entry 1 and defaults to 7.
		int aDec = 0, bDec = 9;
		Operator minOp = opList.get(0);
		Operator maxOp = opList.get(1);
		double minLim = ruleLim[0];
		double maxLim = ruleLim[1];
		double cmpVal = lblModel.getFieldValues()[xCnt][yCnt];
		String[] ncmpinfo = { "==", ">=", "> ", "<>", "< ", "<=" };
		String[] compinfo = { "==", "< ", "<=", "<>", ">=", "> " };
		boolean twoOpInZTerm = false;
		FormtdRptMPCrvModel fmtdMdl = new FormtdRptMPCrvModel();
		rptMode.setError(false);
		// The x axis point of the row comes from axis point list 0 at xCnt.
		Double data = lblModel.getAxisPointList().get(0).get(xCnt);

		Integer factorial[];
		if ((minOp.equals(Operator.NE) || minOp.equals(Operator.GE) || minOp.equals(Operator.GT)) && (maxOp.equals(Operator.LE) || maxOp.equals(Operator.LT))) {
			bDec -= 2;
			factorial = ssdModelUtils.getADecFactorial(charObj, null);
			if (factorial[1] == null) {
				factorial[1] = 7;
			}
			aDec = factorial[1];
			aDec = ValidateRuleUtils.formatDouble(cmpVal, aDec);
			fmtdMdl.setStrLblVal(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", cmpVal));
			fmtdMdl.setLblVal(cmpVal);
			fmtdMdl.setCompOp1(ncmpinfo[0]);
			aDec = ValidateRuleUtils.formatDouble(minLim, factorial[1]);
			fmtdMdl.setStrMinRuleLim(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", minLim));
			fmtdMdl.setMinRuleLim(minLim);
			fmtdMdl.setCompOp2(ncmpinfo[0]);
			aDec = ValidateRuleUtils.formatDouble(maxLim, factorial[1]);
			fmtdMdl.setStrMaxRuleLim(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", maxLim));
			fmtdMdl.setMaxRuleLim(maxLim);
			bDec = 9;
			factorial = ssdModelUtils.getADecFactorial(charObj, Axis.X);
			if (factorial[1] == null) {
				factorial[1] = 7;
			}
			aDec = factorial[1];
			aDec = ValidateRuleUtils.formatDouble(data, aDec);
			fmtdMdl.setStrXAxsPt(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", data));
			fmtdMdl.setxAxsPt(data);
			twoOpInZTerm = true;
		} else {
			bDec = 9;
			factorial = ssdModelUtils.getADecFactorial(charObj, null);
			if (factorial[1] == null) {
				factorial[1] = 7;
			}
			aDec = factorial[1];
			aDec = ValidateRuleUtils.formatDouble(cmpVal, aDec);
			fmtdMdl.setStrLblVal(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", cmpVal));
			fmtdMdl.setLblVal(cmpVal);
			fmtdMdl.setCompOp1(compinfo[0]);
			fmtdMdl.setOperatorForOkLabel(minOp.toString());
			aDec = ValidateRuleUtils.formatDouble(minLim, factorial[1]);
			fmtdMdl.setStrMinRuleLim(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", minLim));
			fmtdMdl.setMinRuleLim(minLim);
			if (!(charObj instanceof AxisPts)) {
				factorial = ssdModelUtils.getADecFactorial(charObj, Axis.X);
				if (factorial[1] == null) {
					factorial[1] = 7;
				}
				aDec = factorial[1];
				aDec = ValidateRuleUtils.formatDouble(data, aDec);
				fmtdMdl.setStrXAxsPt(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", data));
				fmtdMdl.setxAxsPt(data);
			}
		}

		// Map rows also show the y axis point at yCnt.
		if (charObj instanceof CharacteristicMap) {
			bDec = 9;
			factorial = ssdModelUtils.getADecFactorial(charObj, Axis.Y);
			if (factorial[1] == null) {
				factorial[1] = 7;
			}
			aDec = factorial[1];
			aDec = ValidateRuleUtils.formatDouble(lblModel.getAxisPointList().get(1).get(yCnt), aDec);
			fmtdMdl.setStrYyAxsPt(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", lblModel.getAxisPointList().get(1).get(yCnt)));

		}
		if (isCmp) {
			fmtdMdl.setComPlblName(lblModel.getCompLblName());
		}
		populateDataForExlRpt(fmtdMdl, twoOpInZTerm);
		rptMode.getModList().add(fmtdMdl);
		okValues.add(fmtdMdl);
	}

	/***
	 * Save Error Z values in rule model.
	 * 
	 * @param ruleLim
	 *            - rule lower and upper values
	 * @param opList
	 *            - operators from rules
	 * @param lblModel
	 *            - Model of MPCRV Labels
	 * @param xCnt
	 *            - X Count of MPCRV Labels
	 * @param yCnt
	 *            - Y Count of MPCRV Labels
	 * @param rptMode
	 *            - ReportMCModel
	 * @param charObj
	 *            - Characteristic of the Label
	 * @param isCmp
	 *            - whether it is comparision rule or not
	 * @param rptInstance
	 *            - CheckSSDReport
	 */
	private void errorZ(double[] ruleLim, List<Operator> opList, CompareRuleModel lblModel, int xCnt, int yCnt, ReportMCModel rptMode, Characteristic charObj, boolean isCmp,
			CheckSSDReport rptInstance) {
		// mapErrCode is built up in steps: 10 for a two-operator term, 20 for a single operator
		// with an X axis point, 30 for axis points. A map adds 1 and a compare adds 2. Example: a
		// single-operator map compare gets 20 + 1 + 2 = 23.
		isNotOKValueOccured = true;
		int aDec = 0, bDec = 9;
		Operator minOp = opList.get(0);
		Operator maxOp = opList.get(1);
		double minLim = ruleLim[0];
		double maxLim = ruleLim[1];
		double cmpVal = lblModel.getFieldValues()[xCnt][yCnt];
		String[] ncmpinfo = { "==", ">=", "> ", "<>", "< ", "<=" };
		String[] compinfo = { "==", "< ", "<=", "<>", ">=", "> " };
		boolean twoOpInZTerm = false;
		FormtdRptMPCrvModel fmtdMdl = new FormtdRptMPCrvModel();
		rptMode.setError(true);
		rptMode.setMessType((byte) 5);
		rptInstance.addLabelsInNplNameList(rptMode.getLabelName());
		Integer factorial[];
		if ((minOp.equals(Operator.NE) || minOp.equals(Operator.GE) || minOp.equals(Operator.GT)) && (maxOp.equals(Operator.LE) || maxOp.equals(Operator.LT))) {
			bDec -= 2;

			factorial = ssdModelUtils.getADecFactorial(charObj, null);
			if (factorial[1] == null) {
				factorial[1] = 7;
			}
			aDec = factorial[1];
			aDec = ValidateRuleUtils.formatDouble(cmpVal, aDec);
			fmtdMdl.setStrLblVal(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", cmpVal));
			fmtdMdl.setLblVal(cmpVal);
			// The operator symbol is taken from the table by the operator's ordinal, so the table
			// order must follow the declaration order of Operator.
			fmtdMdl.setCompOp1(ncmpinfo[minOp.ordinal()]);
			aDec = ValidateRuleUtils.formatDouble(minLim, factorial[1]);
			fmtdMdl.setStrMinRuleLim(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", minLim));
			fmtdMdl.setMinRuleLim(minLim);
			fmtdMdl.setCompOp2(ncmpinfo[maxOp.ordinal()]);
			aDec = ValidateRuleUtils.formatDouble(maxLim, factorial[1]);
			fmtdMdl.setStrMaxRuleLim(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", maxLim));
			fmtdMdl.setMaxRuleLim(maxLim);
			bDec = 9;
			factorial = ssdModelUtils.getADecFactorial(charObj, Axis.X);
			if (factorial[1] == null) {
				factorial[1] = 7;
			}
			aDec = factorial[1];
			aDec = ValidateRuleUtils.formatDouble(lblModel.getAxisPointList().get(0).get(xCnt), aDec);
			fmtdMdl.setStrXAxsPt(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", lblModel.getAxisPointList().get(0).get(xCnt)));
			fmtdMdl.setxAxsPt(lblModel.getAxisPointList().get(0).get(xCnt));
			fmtdMdl.setMapErrCode(10);
			twoOpInZTerm = true;
		} else {
			bDec = 9;
			factorial = ssdModelUtils.getADecFactorial(charObj, null);
			if (factorial[1] == null) {
				factorial[1] = 7;
			}
			aDec = factorial[1];
			aDec = ValidateRuleUtils.formatDouble(cmpVal, aDec);
			fmtdMdl.setStrLblVal(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", cmpVal));
			fmtdMdl.setLblVal(cmpVal);
			fmtdMdl.setCompOp1(compinfo[minOp.ordinal()]);
			aDec = ValidateRuleUtils.formatDouble(minLim, factorial[1]);
			fmtdMdl.setStrMinRuleLim(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", minLim));
			fmtdMdl.setMinRuleLim(minLim);
			if (!(charObj instanceof AxisPts)) {
				factorial = ssdModelUtils.getADecFactorial(charObj, Axis.X);
				if (factorial[1] == null) {
					factorial[1] = 7;
				}
				aDec = factorial[1];
				aDec = ValidateRuleUtils.formatDouble(lblModel.getAxisPointList().get(0).get(xCnt), aDec);
				fmtdMdl.setStrXAxsPt(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", lblModel.getAxisPointList().get(0).get(xCnt)));
				fmtdMdl.setxAxsPt(lblModel.getAxisPointList().get(0).get(xCnt));
				fmtdMdl.setMapErrCode(20);
			} else {
				fmtdMdl.setMapErrCode(30);
			}

		}
		if (charObj instanceof CharacteristicMap) {
			bDec = 9;
			factorial = ssdModelUtils.getADecFactorial(charObj, Axis.Y);
			if (factorial[1] == null) {
				factorial[1] = 7;
			}
			aDec = factorial[1];
			aDec = ValidateRuleUtils.formatDouble(lblModel.getAxisPointList().get(1).get(yCnt), aDec);
			fmtdMdl.setStrYyAxsPt(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", lblModel.getAxisPointList().get(1).get(yCnt)));
			fmtdMdl.setMapErrCode(fmtdMdl.getMapErrCode() + 1);
		}
		if (isCmp) {
			fmtdMdl.setComPlblName(lblModel.getCompLblName());
			fmtdMdl.setMapErrCode(fmtdMdl.getMapErrCode() + 2);
		}
		populateDataForExlRpt(fmtdMdl, twoOpInZTerm);
		rptMode.getModList().add(fmtdMdl);
		// Removes only the OK rows that belong to this report model, then clears okValues for
		// every model.
		if (!okValues.isEmpty()) {
			for (FormtdRptMPCrvModel mdl : okValues) {
				if (rptMode.getModList().contains(mdl)) {
					rptMode.getModList().remove(mdl);
				}
			}
			okValues.clear();
		}

	}

	/**
	 * Read value from vblk for FMapRule and VblkRule.
	 * 
	 * @param modList
	 *            - Rules models of FMapRule or VblkRule
	 * @param lblPhyVal
	 *            - CalDataPhy
	 * @param lblChar
	 *            - Characteristic of the Label
	 * @param rptModel
	 *            - ReportMCModel
	 * @param resList
	 *            - List of boolean value whether the rule is OK or Error
	 * @param isForLoop
	 *            - if it is a Forloop
	 * @param rptInstance
	 *            - CheckSSDReport
	 */
	private void readFieldData(List<RuleValueModel> modList, CalDataPhy lblPhyVal, Characteristic lblChar, ReportMCModel rptModel, List<Boolean> resList, boolean isForLoop,
			CheckSSDReport rptInstance) {
		int xIndex = 0, yIndex = 0;
		double lblval = 0.0;
		AtomicValuePhy phyVal = null;
		CompuVtab vTab = null;
		boolean isText = false;
		boolean isErr = false;
		CompuMethodRatFunc ratFunc = null;
		SSDGenericsForRules genericInst = ssdModelUtils.getSsdGenericRulesInstance();
		CompuVTabRange vTabRangeObj = null;
		boolean isCompuVtab = true;
		// Text labels need a table conversion. A range table is used when present, otherwise a
		// value table.
		if (lblPhyVal.isText()) {
			CompuMethodTable conversion = (CompuMethodTable) lblChar.getCompuMethodRef().getConversion();
			if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
				vTabRangeObj = (CompuVTabRange) conversion.getCompuTabRef();
				isCompuVtab = false;
			} else {
				vTab = (CompuVtab) conversion.getCompuTabRef();
			}

		}

		if ((modList != null) && (!modList.isEmpty())) {
			for (RuleValueModel model : modList) {
				// Rule indices are 1-based. Example: xIndex 1 becomes column 0.
				xIndex = model.getxIndex() - 1;
				yIndex = model.getyIndex() - 1;
				switch (lblChar.getType()) {
				case "MAP":
					RecordLayout recLayoutRef = lblChar.getRecordLayoutRef();
					for (RecLayoutPar recLayOutpar : recLayoutRef.getParameter()) {
						// The map holds its values as [y][x] in both index modes (10 and 11). The
						// first parameter with either mode decides.
						if ((recLayOutpar != null) && (recLayOutpar.getIndexMode() == 10)) {
							phyVal = ((CalDataPhyMap) lblPhyVal).getAtomicValuePhy()[yIndex][xIndex];
							break;
						} else if ((recLayOutpar != null) && (recLayOutpar.getIndexMode() == 11)) {
							phyVal = ((CalDataPhyMap) lblPhyVal).getAtomicValuePhy()[yIndex][xIndex];
							break;
						}
					}
					if (((CalDataPhyMap) lblPhyVal).isText()) {
						isText = true;
					}
					break;
				case "CURVE":
					phyVal = ((CalDataPhyCurve) lblPhyVal).getAtomicValuePhy()[xIndex];
					if (((CalDataPhyCurve) lblPhyVal).isText()) {
						isText = true;
					}
					break;
				case "VAL_BLK":
					double[][] vblkArray = ssdModelUtils.createVblkArray(lblChar, lblPhyVal);
					// Value blocks are read from column 0 of the array built for the label.
					lblval = vblkArray[xIndex][0];
					if (lblChar.getCompuMethodRef().getConversionType() == 4) {
						ratFunc = genericInst.getRatFunc(lblChar, Axis.Z);
						byte dataType = genericInst.getDataType(lblChar, Axis.Z);
						lblval = genericInst.getNormalizedPhysicalValue(lblval, ratFunc, dataType, Operator.EQ);
					}
					break;
				default:
					break;
				}
				if (!lblChar.getType().equalsIgnoreCase("VAL_BLK")) {
					// Text values are turned back into their table integer before comparing.
					if (isText) {
						if (phyVal != null) {
							String phyStr = phyVal.getSValue();
							if (isCompuVtab) {
								lblval = vTab.toInt(phyStr);
							} else {
								lblval = vTabRangeObj.toInt(phyStr);
							}
						}
					} else {
						if (phyVal != null) {
							lblval = phyVal.getDValue();
						}
						if (lblChar.getCompuMethodRef().getConversionType() == 4) {
							ratFunc = genericInst.getRatFunc(lblChar, Axis.Z);
							byte dataType = genericInst.getDataType(lblChar, Axis.Z);
							lblval = genericInst.getNormalizedPhysicalValue(lblval, ratFunc, dataType, Operator.EQ);
						}
					}
				}
				// All models are checked even after a failure, so every violating position gets
				// its own row.
				if (validateValues(lblval, model.getOpList(), model.getValue(), rptModel, lblChar, xIndex, yIndex, rptInstance)) {
					isErr = true;
				}
			}
		}
		// An empty or missing model list still adds an OK entry.
		if (!isErr) {
			rptModel.setMessType((byte) 1);
			rptModel.setError(false);
			rptModel.setStatus("OK");
			resList.add(false);
			if (isForLoop) {
				rptModel.setForFlag(true);
			}
		} else {
			resList.add(true);
			rptModel.setStatus("NOT OK");
			if (isForLoop) {
				rptModel.setForFlag(true);
			}
		}
	}

	/**
	 * Save ok field values in report model.
	 * 
	 * @param lblval
	 *            - Label point values
	 * @param ruleLimits
	 *            - field values which needs to be read.
	 * @param lblChar
	 *            - Characteristic of the Label
	 * @param rptModel
	 *            - ReportMCModel
	 * @param xIndex
	 *            - X Index of MPCRV Labels
	 * @param yIndex
	 *            - Y Index of MPCRV Labels
	 */
	private void okField(double lblval, double[] ruleLimits, Characteristic lblChar, ReportMCModel rptModel, int xIndex, int yIndex) {
		String[] compinfo = { "==", "< ", "<=", "<>", ">=", "> " };
		Integer[] factorial = null;
		int aDec = 0;
		int bDec = 0;
		factorial = ssdModelUtils.getADecFactorial(lblChar, null);
		if (factorial[1] == null) {
			factorial[1] = 7;
		}
		// The defaults are 7 decimals and 12 columns. Width is factorial[0] + 2, so 12 gives a
		// 14-column field, and one extra decimal is added to the precision.
		if (factorial[0] == null) {
			factorial[0] = 12;
		}
		aDec = factorial[1];
		aDec = ValidateRuleUtils.formatDouble(lblval, aDec);
		aDec += 1;
		bDec = factorial[0] + 2;
		if (aDec == 0) {
			aDec = 1;
		}
		FormtdRptMPCrvModel fmtdMdl = new FormtdRptMPCrvModel();
		fmtdMdl.setStrLblVal(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", lblval));
		fmtdMdl.setLblVal(lblval);
		fmtdMdl.setCompOp1(compinfo[0]);// EQUAL
		aDec = factorial[1];
		aDec = ValidateRuleUtils.formatDouble(ruleLimits[0], aDec);
		aDec += 1;
		fmtdMdl.setStrMinRuleLim(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", ruleLimits[0]));
		fmtdMdl.setMinRuleLim(ruleLimits[0]);
		// Positions are reported 1-based.
		fmtdMdl.setStrPos1(String.format(Locale.US, "%d", xIndex + 1));
		if (lblChar instanceof CharacteristicMap) {
			fmtdMdl.setStrPos2(String.format(Locale.US, "%d", yIndex + 1));
		}
		populateDataForExlRpt(fmtdMdl, false);
		// OK rows are added only while the model has no error.
		if(!rptModel.isError()){
			rptModel.getModList().add(fmtdMdl);
			okValues.add(fmtdMdl);
		}
	}

	/**
	 * Validate Y values and X Values for FMapRule comparision rule.
	 * 
	 * @param lblValue- physical value.
	 * @param opList - Operators from rule
	 * @param ruleLimits - Rule lower and upper limits
	 * @param rptModel - ReportMCModel
	 * @param charObj - Characteristic of the Label
	 * @param xIndex - X index of MPCRV Labels
	 * @param yIndex - Y index of MPCRV Labels
	 * @param rptInstance - CheckSSDReport
	 * @return true if the value violates the rule
	 */
	private boolean validateValues(Double lblValue, List<Operator> opList, double[] ruleLimits, ReportMCModel rptModel, Characteristic charObj, int xIndex, int yIndex,
			CheckSSDReport rptInstance) {
		boolean isErr = false;
		Operator min = opList.get(0);
		Operator max = opList.get(1);

		// The first branch tests the lower-side operator and the second the upper side plus NE. GT
		// fails at equality, GE only below the limit, and EQ outside 1e-9. Each value yields at
		// most one error row, naming the operator that failed.
		if ((min.equals(Operator.GT)) && (lblValue <= ruleLimits[0]) || min.equals(Operator.GE) && (lblValue < ruleLimits[0]) || (min.equals(Operator.EQ))
				&& (Math.abs(lblValue - ruleLimits[0]) > 1.0E-09d)) {
			isErr = true;
			errorField(lblValue, min, ruleLimits, charObj, rptModel, xIndex, yIndex, rptInstance);
		} else if (max.equals(Operator.LT) && (lblValue >= ruleLimits[1]) || max.equals(Operator.LE) && (lblValue > ruleLimits[1]) || (min.equals(Operator.NE))
				&& (SSDMathUtils.isEquals(lblValue, ruleLimits[0]))) {
			isErr = true;
			errorField(lblValue, max, ruleLimits, charObj, rptModel, xIndex, yIndex, rptInstance);
		} else {
			okField(lblValue, ruleLimits, charObj, rptModel, xIndex, yIndex);
		}
		return isErr;
	}

	/***
	 * 
	 * @param lblValue - Each Physical Value
	 * @param op - Violated Operator
	 * @param ruleLimits - Minimum and Maximum Rule Limits ( Field Values )
	 * @param charObj - Characteristic of the Label
	 * @param rptModel - ReportMCModel
	 * @param xIndex - X index of MPCRV Labels
	 * @param yIndex - Y index of MPCRV Labels
	 * @param rptInstance - CheckSSDReport
	 */
	private void errorField(Double lblValue, Operator op, double[] ruleLimits, Characteristic charObj, ReportMCModel rptModel, int xIndex, int yIndex, CheckSSDReport rptInstance) {
		String[] compInfo = { "==", "< ", "<=", "<>", ">=", "> " };
		isNotOKValueOccured = true;
		Integer[] factorial = ssdModelUtils.getADecFactorial(charObj, null);
		if (factorial[1] == null) {
			factorial[1] = 7;
		}
		if (factorial[0] == null) {
			factorial[0] = 12;
		}
		int aDec = factorial[1];
		aDec = ValidateRuleUtils.formatDouble(lblValue, aDec);
		aDec += 1;
		int bDec = factorial[0] + 2;
		if (aDec == 0) {
			aDec = 1;
		}
		FormtdRptMPCrvModel fmtdMdl = new FormtdRptMPCrvModel();
		rptModel.setError(true);
		rptModel.setMessType((byte) 6);
		rptInstance.addLabelsInNplNameList(rptModel.getLabelName());
		fmtdMdl.setStrLblVal(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", lblValue));
		fmtdMdl.setLblVal(lblValue);
		fmtdMdl.setCompOp1(compInfo[op.ordinal()]);
		// The limit shown is the one the violated operator compares with.
		double limit = ((op == Operator.LT) || (op == Operator.LE)) ? ruleLimits[1] : ruleLimits[0];
		aDec = factorial[1];
		aDec = ValidateRuleUtils.formatDouble(limit, aDec);
		aDec += 1;
		fmtdMdl.setStrMinRuleLim(String.format(Locale.US, "%-" + bDec + "." + aDec + "f", limit));
		fmtdMdl.setMinRuleLim(limit);
		fmtdMdl.setStrPos1(String.format(Locale.US, "%d", xIndex + 1));
		if (charObj instanceof CharacteristicMap) {
			fmtdMdl.setStrPos2(String.format(Locale.US, "%d", yIndex + 1));
			// mapErrCode is 8 for maps and 7 otherwise.
			fmtdMdl.setMapErrCode(8);
		} else {
			fmtdMdl.setMapErrCode(7);
		}
		populateDataForExlRpt(fmtdMdl, false);
		rptModel.getModList().add(fmtdMdl);
		if (!okValues.isEmpty()) {
			for (FormtdRptMPCrvModel mdl : okValues) {
				if (rptModel.getModList().contains(mdl)) {
					rptModel.getModList().remove(mdl);
				}
			}
			okValues.clear();
		}
	}

	/**
	 * Checks that every value listed in the VBLK rule occurs among the label's values.
	 */
	private void validateVBLKArrValuesForNoPos(A2LVariable variable, CheckRule rule, CheckSSDReport rptInstance, ReportMCModel mcModel) {
		CalDataPhyValBlk vblkPhyObj = (CalDataPhyValBlk) variable.getCalDataPhy();
		VblkRule vblkrul = (VblkRule) rule;
		boolean isErr = false;
		int aDec = 2;
		int bDec = 5;
		mcModel.setVBLKNoPos(true);
		mcModel.setMessType((byte) 1);
		List<Double> phyValues = vblkPhyValues(vblkPhyObj, (CharacteristicValueBlock) variable.getA2lCharacteristic());
		// Membership uses Double.equals, so values must match exactly. For example, 0.1 + 0.2 is
		// not found among the values when the label holds 0.3. Each missing value is listed with
		// two decimals, so 3.14159 is shown as "3.14 ".
		for (double arrVal : vblkrul.getVblkArrValues()) {
			if (!phyValues.contains(arrVal)) {
				String val = String.format(Locale.US, "%-" + bDec + "." + aDec + "f", arrVal);
				mcModel.getVblkNPErrvalues().add(val);
				isErr = true;
			}
		}
		if (!isErr) {
			// Error code 14 goes with OK and 15 with NOT OK.
			mcModel.setVblkNoPosErrCode(14);
			mcModel.setStatus("OK");
		} else {
			mcModel.setVblkNoPosErrCode(15);
			mcModel.setStatus("NOT OK");
		}
		rptInstance.getMcVblkModelList().add(mcModel);
	}

	/**
	 * Read Physical values from vblk caobject
	 * 
	 * @param vblkPhyObj
	 *            - VBLK Physical object
	 * @param vblkCharObj
	 *            - Vblk Characteristic object
	 * @return list of the physical values
	 */
	private List<Double> vblkPhyValues(CalDataPhyValBlk vblkPhyObj, CharacteristicValueBlock vblkCharObj) {
		List<Double> phyValues = new ArrayList<Double>();
		AtomicValuePhy[][][] values = vblkPhyObj.getAtomicValuePhy();
		CompuVtab vTab = null;
		CompuVTabRange vTabRangeObj = null;
		boolean isCompuVTab = true;
		if (vblkPhyObj.isText()) {
			CompuMethodTable conversion = (CompuMethodTable) vblkCharObj.getCompuMethodRef().getConversion();
			if (conversion.getCompuTabRef() instanceof CompuVTabRange) {
				vTabRangeObj = (CompuVTabRange) conversion.getCompuTabRef();
				isCompuVTab = false;
			} else {
				vTab = (CompuVtab) conversion.getCompuTabRef();
			}
		}
		// Values are flattened in x, y, z order. Text values are skipped when the table of the
		// chosen kind is absent.
		for (int i = 0; i < vblkPhyObj.getNoOfXAxisValues(); i++) {
			for (int j = 0; j < vblkPhyObj.getNoOfYAxisValues(); j++) {
				for (int k = 0; k < vblkPhyObj.getNoOfZAxisValues(); k++) {
					if (vblkPhyObj.isText()) {
						if (isCompuVTab) {
							if (vTab != null) {
								phyValues.add((double) vTab.toInt(values[i][j][k].getSValue()));
							}
						} else if (vTabRangeObj != null) {
							phyValues.add((double) vTabRangeObj.toInt(values[i][j][k].getSValue()));
						}
					} else {
						phyValues.add(values[i][j][k].getDValue());
					}
				}
			}
		}
		return phyValues;
	}

	/**
	 * Populating the Physical Values and Boundary values for xlsx report operators
	 * 
	 * @param fmtdMdl
	 * @param twoOpInZTerm
	 */
	private void populateDataForExlRpt(FormtdRptMPCrvModel fmtdMdl, boolean twoOpInZTerm) {
		String operator1 = fmtdMdl.getCompOp1().trim();
		String operator2 = fmtdMdl.getCompOp2().trim();
		if (twoOpInZTerm) {
			// False only when both operators are "==". For a two-operator OK row, the first call
			// then sets both limits to the minimum and the second call sets the upper limit to the
			// maximum, giving lower = min and upper = max.
			boolean hasEQOperator = !("==".equals(operator1) && "==".equals(operator2));
			// Two operator Rule : Populating First Operator Data
			populateUpperAndLowerLimits(fmtdMdl, operator1, hasEQOperator);
			// Two operator Rule : Populating Second Operator Data
			populateUpperAndLowerLimits(fmtdMdl, operator2, true);
		} else {
			// Single Operator Rule
			populateUpperAndLowerLimits(fmtdMdl, operator1, false);

		}
	}

	/**
	 * Populating the OK and Error Values in the Upper and Lower Limits of the xlsx report
	 * 
	 * @param fmtdMdl
	 * @param operator
	 * @param flag
	 */
	private void populateUpperAndLowerLimits(FormtdRptMPCrvModel fmtdMdl, String operator, boolean flag) {
		// Operators arrive trimmed, so "< " matches "<". For single-operator "==" rows, the
		// OK-label operator picks the side: LT/LE go to the upper limit, GT/GE to the lower limit,
		// and any other operator to both.
		switch (operator) {
		case "==":
			if (flag) {
				fmtdMdl.setValUpLimit(fmtdMdl.getStrMaxRuleLim());
			} else {
				if ("LT".equals(fmtdMdl.getOperatorForOkLabel()) || "LE".equals(fmtdMdl.getOperatorForOkLabel())) {
					fmtdMdl.setValUpLimit(fmtdMdl.getStrMinRuleLim());
				} else if ("GT".equals(fmtdMdl.getOperatorForOkLabel()) || "GE".equals(fmtdMdl.getOperatorForOkLabel())) {
					fmtdMdl.setValLwrLimit(fmtdMdl.getStrMinRuleLim());
				} else {
					fmtdMdl.setValLwrLimit(fmtdMdl.getStrMinRuleLim());
					fmtdMdl.setValUpLimit(fmtdMdl.getStrMinRuleLim());
				}

			}
			fmtdMdl.setValOK(fmtdMdl.getStrLblVal());
			break;
		case ">":
		case ">=":
			if (flag) {
				fmtdMdl.setValLwrLimit(fmtdMdl.getStrMinRuleLim());
			} else {
				fmtdMdl.setValUpLimit(fmtdMdl.getStrMinRuleLim());
			}
			fmtdMdl.setValGE(fmtdMdl.getStrLblVal());
			break;
		case "<>":
			fmtdMdl.setValLwrLimit(fmtdMdl.getStrMinRuleLim());
			fmtdMdl.setValNotEq(fmtdMdl.getStrLblVal());
			break;
		case "<":
		case "<=":
			if (flag) {
				fmtdMdl.setValUpLimit(fmtdMdl.getStrMaxRuleLim());
			} else {
				fmtdMdl.setValLwrLimit(fmtdMdl.getStrMinRuleLim());
			}
			fmtdMdl.setValLE(fmtdMdl.getStrLblVal());
			break;
		default:
			break;
		}
	}

}
