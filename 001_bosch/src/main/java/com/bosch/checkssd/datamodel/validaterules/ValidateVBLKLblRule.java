/*
 * Validates the rules attached to one A2L label and records the outcome in a CheckSSDReport.
 * validateVBLKLabelRules decides how the label's rule list is walked: a trailing MapCmpRule hands
 * the whole label to ValidateMPCRVLblRule, a leading BitVBLKRule means only that first rule is
 * checked, and otherwise every rule goes through validateRules in list order. validateRules fills
 * a ReportVblkModel with label, function and use-case data from the shared SSDModelUtils, then
 * dispatches on the rule's type. Parse errors, DinhRule, VblkVerbRule, error-message and
 * ok-message results land in the report's VBLK model list and parse-error lists, while VblkRule
 * results go into a ReportMCModel and a Boolean result list. When the last rule is a VblkRule,
 * those Booleans are passed to ValidateRuleUtils.setResultForLoop.
 */
package com.bosch.checkssd.datamodel.validaterules;

import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.rule.BitVBLKRule;
import com.bosch.checkssd.datamodel.rule.CheckRule;
import com.bosch.checkssd.datamodel.rule.DinhRule;
import com.bosch.checkssd.datamodel.rule.ErrorRule;
import com.bosch.checkssd.datamodel.rule.FidDefModel;
import com.bosch.checkssd.datamodel.rule.MapCmpRule;
import com.bosch.checkssd.datamodel.rule.OkMsgRule;
import com.bosch.checkssd.datamodel.rule.VblkRule;
import com.bosch.checkssd.datamodel.rule.VblkVerbRule;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.UseCases;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.ModelType;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.checkssd.reports.reportmodel.FidDefRptMdl;
import com.bosch.checkssd.reports.reportmodel.ReportMCModel;
import com.bosch.checkssd.reports.reportmodel.ReportVblkModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The only field is the helper; all per-label data arrives through parameters and all results are
 * written into the report object passed in.
 */
public class ValidateVBLKLblRule {

	/**
	 * SSD Model Utils instance
	 */
	private final SSDModelUtils ssdModelUtils;

	/**
	 * Constructor
	 *
	 * @param ssdModelUtils
	 */
	public ValidateVBLKLblRule(final SSDModelUtils ssdModelUtils) {
		super();
		this.ssdModelUtils = ssdModelUtils;

	}

	/**
	 * Method for validating VBLK Label Rules
	 *
	 * @param variable
	 * @param rptInstance
	 * @param isWldCrdLbl
	 * @param validateMPCRVLblRule
	 * @param valLblRulIns
	 * @param validateRuleUtils
	 */
	public void validateVBLKLabelRules(final A2LVariable variable,
			final CheckSSDReport rptInstance,
			final boolean isWldCrdLbl,
			final ValidateMPCRVLblRule validateMPCRVLblRule,
			final ValidateValueLblRule valLblRulIns,
			final ValidateRuleUtils validateRuleUtils) {

		// index is -1 for an empty list, so every use of it below is guarded by an isEmpty check
		// first.
		final List<CheckRule> ruleList = variable.getRuleList();
		final int index = ruleList.size() - 1;

		// if the last rule is a MapCmp rule, the label is validated as MapCmp label only
		if(!ruleList.isEmpty() && (ruleList.get(index) instanceof MapCmpRule)){
			// A trailing MapCmpRule takes over the whole label, so none of the VBLK handling below
			// runs for it.
			validateMPCRVLblRule.validatedMPCRules(variable,rptInstance,isWldCrdLbl,valLblRulIns,validateRuleUtils);
			return;
		}

		if (variable.isForFlag() && !ruleList.isEmpty()) {
			// For a for-flag label the last entry is dropped from the list returned by getRuleList
			// before any rule is checked, so the later size and last-element checks see the
			// shortened list.
			ruleList.remove(index);
		}
		final Characteristic a2lCharacteristic = variable.getA2lCharacteristic();
		// Collects one Boolean per VblkRule checked by validateFieldRule; it is only read when the
		// last rule is a VblkRule.
		final List<Boolean> resList=new ArrayList<>();

		final UseCases usecase   = variable.getUsecase();
		final String labelName   = variable.getLabelName();
		// Three spaces stand in when no rule info exists, so the padded report columns and
		// setRuleIdAndVersion always receive a non-null string.
		final String ruleInfo = (variable.getRuleInfo() != null ? variable.getRuleInfo(): "   ");
		if(ruleList.isEmpty() || !(ruleList.get(0) instanceof BitVBLKRule)){
			for (final CheckRule rule : ruleList) {
				// Rules are checked in list order, each producing its own report model, so a label
				// with three rules can add up to three entries to the report.
				validateRules(variable,rptInstance,isWldCrdLbl,validateMPCRVLblRule,valLblRulIns,resList,usecase,a2lCharacteristic,labelName,ruleInfo,rule);
			} 
		}
		else{

			// With a leading BitVBLKRule only that first rule is dispatched; the BitVBLKRule
			// branch in validateRules then validates the label through ValidateValueLblRule, and
			// later rules are not visited here.
			validateRules(variable,rptInstance,isWldCrdLbl,validateMPCRVLblRule,valLblRulIns,resList,usecase,a2lCharacteristic,labelName,ruleInfo,ruleList.get(0));
		}  
		if(!ruleList.isEmpty() && (ruleList.get(ruleList.size()-1) instanceof VblkRule) ){
			final int modType=2;
			// The list size passed here is taken after any for-flag removal, e.g. four rules with
			// the for flag set give a size of 3.
			validateRuleUtils.setResultForLoop(variable.isForFlag(),resList,rptInstance,ruleList.size(),modType);
		}


	}

	/**
	 * Method for validating specific rules
	 *
	 * @param variable
	 * @param rptInstance
	 * @param isWldCrdLbl
	 * @param validateMPCRVLblRule
	 * @param valLblRulIns
	 * @param resList
	 * @param useCase
	 * @param a2lCharacteristic
	 * @param labelName
	 * @param ruleInfo
	 * @param rule
	 */
	private void validateRules(final A2LVariable variable, final CheckSSDReport rptInstance, final boolean isWldCrdLbl, final ValidateMPCRVLblRule validateMPCRVLblRule,
			final ValidateValueLblRule valLblRulIns, final List<Boolean> resList,final UseCases useCase, final  Characteristic a2lCharacteristic,
			final String labelName,final String ruleInfo,final CheckRule rule) {

		// A fresh model per rule; it is added to the report list only on the paths below that
		// explicitly add it.
		final ReportVblkModel vblkModel=new ReportVblkModel();
		vblkModel.setLabelName(labelName);
		vblkModel.setWldCrdLbl(isWldCrdLbl);
		vblkModel.setFunctionName(ssdModelUtils.getFunctionName(a2lCharacteristic));
		vblkModel.setFunctionVersion(ssdModelUtils.getFunctionVersion(a2lCharacteristic));
		vblkModel.setA2lResponsibleGrp(ssdModelUtils.getResponsibleSubGroupList(a2lCharacteristic.getName()));
		vblkModel.setCaldataphy(variable.getCalDataPhy());


		if(useCase!=null){
			vblkModel.setUseCaseInfo(ssdModelUtils.getUseCaseString(useCase));
			// Both checks run for every rule of a label with a use case, not once per label.
			ssdModelUtils.checkIfNotCompliLabel(rptInstance,useCase,labelName);
			ssdModelUtils.checkIfNotQualityLabel(rptInstance,useCase,labelName);
		}

		if(ruleInfo!=null){
			vblkModel.setRuleInfo(ruleInfo);
			ssdModelUtils.setRuleIdAndVersion(vblkModel,ruleInfo);
			ssdModelUtils.getSsdRuleInfos().add(ruleInfo);
		}
		vblkModel.setContactInfo((variable.getContactInfo()!=null?variable.getContactInfo():""));
		vblkModel.setSsdNodeInfo((variable.getSsdNodeInfo()!=null?variable.getSsdNodeInfo():""));
		vblkModel.setDependencyInfo((variable.getDependencyInfo()!=null?variable.getDependencyInfo():""));

		final List<ReportVblkModel> vblkModelList = rptInstance.getVblkModelList();
		// A positive error code from parsing takes precedence over the rule's type, so a faulty
		// DinhRule or VblkRule is reported here as a syntax error and never reaches its own
		// branch.
		if(rule.getError()>0){
			vblkModel.setMessType((byte) 6);
			rptInstance.addLabelsInNplNameList(labelName);
			vblkModel.setError(true);
			vblkModel.setErrCode(rule.getError());
			final StringBuilder builder=new StringBuilder("");
			final String lblUseCase=vblkModel.getUseCaseInfo();
			// Left-justifies with %-Ns, padding the rule info with trailing spaces to at least
			// LBL_DEF_LENGTH characters; longer values are kept whole, not cut.
			builder.append(String.format(Locale.US, "%-"+ReportMessages.LBL_DEF_LENGTH+"s", ruleInfo));
			builder.append("|"+String.format(Locale.US, "%-"+ReportMessages.LBL_DEF_LENGTH+"s", labelName));
			builder.append("|  "+lblUseCase+" ");
			// Error codes absent from syntaxErrorMap fall back to the generic syntax message
			// below.
			final String errMsg = ReportMessages.syntaxErrorMap.get(rule.getError());
			if(errMsg!=null){
				// %14s right-aligns the message in a field of at least 14 characters.
				builder.append("| Line no:  "+variable.getLineNo()+",  "+String.format(Locale.US, "%14s", errMsg));
			}
			else{
				builder.append("| Line no: "+variable.getLineNo()+",  "+"Error is encountered in syntax !");
			}
			// getParseErrList must hold at least two lists: index 0 gets the row without contact
			// info, index 1 the row with it.
			final List<String> parserErrList = rptInstance.getParseErrList().get(0);
			// A wildcard VblkRule can yield the same row more than once in a row; it is skipped
			// when the last entry already starts with the same text.
			if(rule instanceof VblkRule && isWldCrdLbl){
				if(!parserErrList.isEmpty()){
					final String msg = parserErrList.get(parserErrList.size()-1);
					if(!msg.startsWith(builder.toString())){
						parserErrList.add(builder.toString());
					}
				}
				else{
					parserErrList.add(builder.toString());
				}
			}
			else{
				parserErrList.add(builder.toString());
			}
			// Only the Compli, SSD2Rv and CompliSSD use cases also store the label in the error
			// model; other use cases report the parse error through the lists alone.
			if(lblUseCase!=null && (lblUseCase.equals(UseCases.Compli.getValue())|| lblUseCase.equals(UseCases.SSD2Rv.getValue())|| lblUseCase.equals(UseCases.CompliSSD.getValue())) ){
				ssdModelUtils.storeErrLblInfoInErrModel(variable, ModelType.VBLK_LABEL, vblkModel, "Parse Error");
			}
			final String contactInfo=vblkModel.getContactInfo();
			if(!contactInfo.isEmpty()){
				// The contact suffix is appended to the same builder after the index-0 row was
				// stored, so only the index-1 row carries it.
				builder.append("                            |||||| Contact "+String.format(Locale.US, "%14s", contactInfo));
			}
			final List<String> parserErrListIndexOne = rptInstance.getParseErrList().get(1);
			if(rule instanceof VblkRule && isWldCrdLbl){
				if(!parserErrListIndexOne.isEmpty()){
					final String msg = parserErrListIndexOne.get(parserErrListIndexOne.size()-1);
					if(!msg.startsWith(builder.toString())){
						parserErrListIndexOne.add(builder.toString());
						// On the wildcard path the VBLK model is added only when its row is added,
						// keeping the model list and the index-1 list in step.
						vblkModelList.add(vblkModel);
					}
				}
				else{
					parserErrListIndexOne.add(builder.toString());
					vblkModelList.add(vblkModel);
				}
			}
			else{
				parserErrListIndexOne.add(builder.toString());
				vblkModelList.add(vblkModel);
			}


		}
		else if (rule instanceof DinhRule) {
			// The model is added even when the DinhRule is not executable; validateDinhRule then
			// leaves its status and message type unset.
			validateDinhRule((DinhRule)rule, vblkModel,rptInstance);
			vblkModel.setDinhCheck(true);
			vblkModelList.add(vblkModel);
		}
		else if (rule instanceof VblkVerbRule) {
			validateVblkVrbRule((VblkVerbRule)rule, vblkModel,rptInstance);
			vblkModel.setDinhCheck(false);
			vblkModelList.add(vblkModel);
		}
		else if(rule instanceof VblkRule){
			// VblkRule results are reported through a separate ReportMCModel built from the same
			// label data; the ReportVblkModel built above is not added to the report on this path.
			final ReportMCModel mcModel=new ReportMCModel();
			mcModel.setLabelName(labelName);
			mcModel.setWldCrdLbl(isWldCrdLbl);
			mcModel.setFunctionName(ssdModelUtils.getFunctionName(a2lCharacteristic));
			mcModel.setFunctionVersion(ssdModelUtils.getFunctionVersion(a2lCharacteristic));
			mcModel.setA2lResponsibleGrp(ssdModelUtils.getResponsibleSubGroupList(a2lCharacteristic.getName()));
			if(useCase!=null){
				mcModel.setUseCaseInfo(ssdModelUtils.getUseCaseString(useCase));
			}
			mcModel.setContactInfo((variable.getContactInfo()!=null?variable.getContactInfo():""));
			final String ruleInfoMc = (variable.getRuleInfo()!=null?variable.getRuleInfo():"   ");
			if(ruleInfoMc!=null){
				mcModel.setRuleInfo(ruleInfoMc);
				ssdModelUtils.setRuleIdAndVersion(mcModel,ruleInfo);
				ssdModelUtils.getSsdRuleInfos().add(ruleInfoMc);
			}
			mcModel.setDependencyInfo((variable.getDependencyInfo()!=null?variable.getDependencyInfo():""));
			mcModel.setSsdNodeInfo((variable.getSsdNodeInfo()!=null?variable.getSsdNodeInfo():""));
			// validateFieldRule receives resList, which is how this rule's outcome reaches
			// setResultForLoop in the caller.
			validateMPCRVLblRule.validateFieldRule(variable, rule,rptInstance,resList,mcModel);
		}
		else if (rule instanceof BitVBLKRule ) {
			// Validates the whole label through the value-label checks; the rule object itself is
			// not passed on.
			valLblRulIns.validateValueLblRules(variable,rptInstance,isWldCrdLbl);
		}
		else if(rule instanceof ErrorRule){
			String errorDescription=((ErrorRule) rule).getErrMsgRuleMdl().getErrDescription();

			// An empty description after getRuleDescription means nothing is reported for this
			// ErrorRule.
			errorDescription = ssdModelUtils.getRuleDescription(errorDescription);
			if(!errorDescription.isEmpty()){
				vblkModel.setError(false);
				vblkModel.setErrorSyntaxLblDesc(errorDescription);
				vblkModel.setErrorSyntaxLbl(true);
				// An ErrorRule is reported as NOT OK with message type 2 while the error flag
				// stays false, unlike a parse error, which uses type 6 and sets the flag.
				vblkModel.setMessType((byte) 2);
				vblkModel.setStatus("NOT OK");
				vblkModelList.add(vblkModel);
				rptInstance.addLabelsInNplNameList(labelName);
			}


		}
		else if(rule instanceof OkMsgRule){
			String okMsgDescription=((OkMsgRule) rule).getOkMsgRuleMdl().getOkMsgDescription();

			okMsgDescription = ssdModelUtils.getRuleDescription(okMsgDescription);
			// As with ErrorRule, an empty description suppresses the entry; otherwise the label is
			// reported OK with message type 1.
			if(!okMsgDescription.isEmpty()){
				vblkModel.setError(false);
				vblkModel.setOkMsgSyntaxLblDesc(okMsgDescription);
				vblkModel.setOkMsgSyntaxLbl(true);
				vblkModel.setMessType((byte) 1);
				vblkModel.setStatus("OK");
				vblkModelList.add(vblkModel);
			}


		}
		else{
			// Any other rule type is flagged as an error and its label is put on the Npl name
			// list.
			vblkModel.setError(true);
			vblkModel.setMessType((byte) 6);
			rptInstance.addLabelsInNplNameList(labelName);
			vblkModel.setErrCode(rule.getError());
			if(rule.getError()>0){
				vblkModelList.add(vblkModel);
			}

		}
	}

	/**
	 * Method for validating the DinhRule
	 *
	 * @param rule
	 * @param vblkModel
	 * @param rptInstance
	 */
	private void validateDinhRule(final DinhRule rule, final ReportVblkModel vblkModel, final CheckSSDReport rptInstance) {
		// Counts, per FID group, how many entries do not exist; it is reset at the start of every
		// group.
		int noFidExtCnt = 0;
		boolean isErr = false;
		// A non-executable rule leaves the model unchanged, with no status, message type or FID
		// rows set.
		if (!rule.isRuleExecutable()) {
			return;
		}
		else {
			final List<List<FidDefRptMdl>> vblkRptList = vblkModel.getVblkRptModel();
			final String labelName = vblkModel.getLabelName();
			final String limLabelName = rule.getLimLabelName();

			// Each inner list is one group of FID definitions; each group yields one list of
			// report rows appended to vblkRptList, in the same order as getFidDefList.
			for (final List<FidDefModel> fidDefList : rule.getFidDefList()) {
				noFidExtCnt = 0;
				final List<FidDefRptMdl> fdLst = new ArrayList<>();

				for (final FidDefModel model : fidDefList) {
					if (!model.isFidExist()) {
						noFidExtCnt++;
					}
				}
				// All entries missing marks the group as an error; an empty group also takes this
				// path (0 equals 0) and then adds an empty row list.
				if (noFidExtCnt == fidDefList.size()) {
					int cnt = 0;
					vblkModel.setError(true);
					vblkModel.setMessType((byte) 6);
					vblkModel.setStatus("NOT OK");
					vblkModel.setLimLblName(limLabelName);
					rptInstance.addLabelsInNplNameList(labelName);
					if (!limLabelName.isEmpty()) {
						rptInstance.addLabelsInNplNameList(limLabelName);

					}

					for (final FidDefModel model : fidDefList) {
						final FidDefRptMdl fdRptMod = new FidDefRptMdl();
						fdRptMod.setFidVrbName(model.getFidVerb());
						// A lone missing FID gets code 2 when its verb has an error, otherwise 3.
						if (fidDefList.size() == 1) {
							if (model.isFidVerbErr()) {
								fdRptMod.setFidErrCode(2);
							}
							else {
								fdRptMod.setFidErrCode(3);
							}
							fdRptMod.setMsgType((byte) 6);
							vblkModel.setStatus("NOT OK");
							isErr = true;
						}
						else {
							// For several missing FIDs the first row starts at 4 and later rows at
							// 9; 20 is added for a verb error and 21 for every row after the
							// first. Example: two rows, the second with a verb error, give 4 and 9
							// + 20 + 21 = 50.
							if (cnt == 0) {
								fdRptMod.setFidErrCode(4);
							}
							else {
								fdRptMod.setFidErrCode(9);
							}
							if (model.isFidVerbErr()) {
								fdRptMod.setFidErrCode(fdRptMod.getFidErrCode() + 20);
							}
							if (cnt > 0) {
								fdRptMod.setFidErrCode(fdRptMod.getFidErrCode() + 21);
							}
							vblkModel.setMessType((byte) 6);
							fdRptMod.setMsgType((byte) 6);
							vblkModel.setStatus("NOT OK");
							isErr = true;
							vblkModel.setLimLblName(limLabelName);
							rptInstance.addLabelsInNplNameList(labelName);
							if (!limLabelName.isEmpty()) {
								rptInstance.addLabelsInNplNameList(limLabelName);

							}
						}
						cnt++;
						fdLst.add(fdRptMod);
					}

				}
				else {
					// When at least one FID exists, only existing FIDs flagged with a def VBLK
					// error produce rows; rows for missing FIDs in a mixed group are not created.
					for (final FidDefModel model : fidDefList) {
						if (model.isFidExist() && model.isDefVblkErr()) {
							final FidDefRptMdl fdRptMod = new FidDefRptMdl();
							fdRptMod.setFidVrbName(model.getFidVerb());
							fdRptMod.setLimVrbName(model.getLimverb());
							fdRptMod.setFidErrCode(1);
							// Each def verb is mapped to 5 when getDefVerbErr marks it as
							// erroneous, otherwise to 7.
							for (final String defVal : model.getDefVerbList()) {
								if (model.getDefVerbErr().get(defVal)) {
									fdRptMod.getDefMap().put(defVal, 5);
								}
								else {
									fdRptMod.getDefMap().put(defVal, 7);
								}
							}
							fdLst.add(fdRptMod);
							vblkModel.setError(true);
							isErr = true;
							vblkModel.setMessType((byte) 6);
							fdRptMod.setMsgType((byte) 6);
							vblkModel.setStatus("NOT OK");
							vblkModel.setLimLblName(limLabelName);
							rptInstance.addLabelsInNplNameList(labelName);
							if (!limLabelName.isEmpty()) {
								rptInstance.addLabelsInNplNameList(limLabelName);
							}
						}

					}

				}
				// The group's rows are added even when empty, so a group with no errors still
				// occupies a slot.
				vblkRptList.add(fdLst);
			}

			// Write flag 1 or 2 with a non-empty getNoSSDList makes the label an error and copies
			// that list and the flag into the model.
			if (rule.getWriteflag() == 1 || rule.getWriteflag() == 2) {
				if (!rule.getNoSSDList().isEmpty()) {
					vblkModel.setNoSSDList(rule.getNoSSDList());
					vblkModel.setWriteFlag(rule.getWriteflag());
					vblkModel.setError(true);
					vblkModel.setMessType((byte) 6);
					vblkModel.setStatus("NOT OK");
					rptInstance.addLabelsInNplNameList(labelName);
					if (!limLabelName.isEmpty()) {
						rptInstance.addLabelsInNplNameList(limLabelName);
					}
					isErr = true;
				}

			}

			// The final status comes from the model's error flag, so any error set in the loops or
			// the write-flag check yields NOT OK.
			if (!vblkModel.isError()) {
				vblkModel.setMessType((byte) 1);
				vblkModel.setStatus("OK");
			}
			else {
				vblkModel.setStatus("NOT OK");
			}

			// isErr forces message type 6 and adds the label, and the limit label when it is
			// non-empty, to the Npl list again.
			if (isErr) {
				vblkModel.setMessType((byte) 6);
				rptInstance.addLabelsInNplNameList(labelName);
				if (!limLabelName.isEmpty()) {
					rptInstance.addLabelsInNplNameList(limLabelName);
				}
			}
			return;
		}
	}

	/**
	 * Method for validating the VblkVerbRule Rule
	 *
	 * @param rule
	 * @param vblkModel
	 * @param rptInstance
	 */
	private void validateVblkVrbRule(final VblkVerbRule rule, final ReportVblkModel vblkModel, final CheckSSDReport rptInstance) {
		int noFidExtCnt = 0;
		boolean isErr = false;
		final List<List<FidDefRptMdl>> vblkRptList = vblkModel.getVblkRptModel();
		// With a valid count of zero, an executable rule is reported OK unless the write-flag
		// check then turns it into NOT OK; its groups are not inspected.
		if (rule.getValidCnt() == 0 && rule.isRuleExecutable()) {
			vblkModel.setMessType((byte) 1);
			vblkModel.setError(false);
			vblkModel.setStatus("OK");
			checkWriteFlagForVBLKVerb(rule, vblkModel, rptInstance, isErr);
			return;
		}
		else if (!rule.isRuleExecutable()) {
			// A non-executable rule leaves the model untouched, as in validateDinhRule.
			return;
		}
		final String labelName = vblkModel.getLabelName();

		for (final List<FidDefModel> fidDefList : rule.getVblkVerbTerm()) {
			noFidExtCnt = 0;
			final List<FidDefRptMdl> fdLst = new ArrayList<>();
			// Empty groups are skipped entirely here and, unlike in validateDinhRule, add no row
			// list.
			if (!fidDefList.isEmpty()) {
				for (final FidDefModel model : fidDefList) {
					if (!model.isFidExist()) {
						noFidExtCnt++;
					}
				}
				if (noFidExtCnt == fidDefList.size()) {
					int cnt = 0;
					vblkModel.setError(true);
					for (final FidDefModel model : fidDefList) {
						final FidDefRptMdl fdRptMod = new FidDefRptMdl();
						fdRptMod.setFidVrbName(model.getFidVerb());
						if (fidDefList.size() == 1) {
							// A lone missing FID is an error unless it is negated and its verb has
							// no error; that case gets code 11 with message type 1 and status OK.
							if ((model.isNotFlag() && model.isFidVerbErr()) || (!model.isNotFlag())) {
								if (model.isFidVerbErr()) {
									fdRptMod.setFidErrCode(2);
								}
								else {
									fdRptMod.setFidErrCode(3);
								}
								vblkModel.setMessType((byte) 6);
								fdRptMod.setMsgType((byte) 6);
								vblkModel.setStatus("NOT OK");
								isErr = true;
								rptInstance.addLabelsInNplNameList(labelName);
							}
							else if (model.isNotFlag() && !model.isFidVerbErr()) {
								fdRptMod.setFidErrCode(11);
								vblkModel.setMessType((byte) 1);
								fdRptMod.setMsgType((byte) 1);
								vblkModel.setStatus("OK");

							}
						}
						else {
							// Same numbering as for DinhRule: 4 for the first row, 9 for later
							// rows, plus 20 for a verb error and 21 for every row after the first;
							// e.g. three rows without verb errors give 4, 30, 30.
							if (cnt == 0) {
								fdRptMod.setFidErrCode(4);
							}
							else {
								fdRptMod.setFidErrCode(9);
							}
							if (model.isFidVerbErr()) {
								fdRptMod.setFidErrCode(fdRptMod.getFidErrCode() + 20);
							}
							if (cnt > 0) {
								fdRptMod.setFidErrCode(fdRptMod.getFidErrCode() + 21);
							}
							vblkModel.setMessType((byte) 6);
							fdRptMod.setMsgType((byte) 6);
							vblkModel.setStatus("NOT OK");
							rptInstance.addLabelsInNplNameList(labelName);
							isErr = true;
						}
						cnt++;
						fdLst.add(fdRptMod);
					}

				}
				else {
					// In a group where some FIDs exist, only existing negated FIDs produce a row,
					// with code 10, and mark the label as an error.
					for (final FidDefModel model : fidDefList) {
						if (model.isFidExist()) {
							if (model.isNotFlag()) {
								final FidDefRptMdl fdRptMod = new FidDefRptMdl();
								fdRptMod.setFidVrbName(model.getFidVerb());
								fdRptMod.setFidErrCode(10);
								fdLst.add(fdRptMod);
								vblkModel.setError(true);
								vblkModel.setMessType((byte) 6);
								fdRptMod.setMsgType((byte) 6);
								vblkModel.setStatus("NOT OK");
								rptInstance.addLabelsInNplNameList(labelName);
								isErr = true;
							}
						}
					}
				}
				vblkRptList.add(fdLst);
			}
		}
		// The return value must be kept: the isErr parameter is reassigned only inside
		// checkWriteFlagForVBLKVerb.
		isErr = checkWriteFlagForVBLKVerb(rule, vblkModel, rptInstance, isErr);
		// No status is set here when the error flag is already true; the status from the loop
		// stays unless isErr below overrides it.
		if (!vblkModel.isError()) {
			vblkModel.setMessType((byte) 1);
			vblkModel.setStatus("OK");
		}

		if (isErr) {
			vblkModel.setStatus("NOT OK");
			vblkModel.setMessType((byte) 6);
			rptInstance.addLabelsInNplNameList(labelName);
		}
	}

	/**
	 * Method for Validating Write Flags
	 *
	 * @param rule
	 * @param vblkModel
	 * @param rptInstance
	 * @param isErr
	 * @return the error flag, set when the write flag check fails
	 */
	private boolean checkWriteFlagForVBLKVerb(final VblkVerbRule rule, final ReportVblkModel vblkModel,
			final CheckSSDReport rptInstance, boolean isErr) {
		// Only write flags 1 and 2 are checked, and only a non-empty getNoSSDList turns them into
		// an error; any other flag returns isErr unchanged.
		if (rule.getWriteflag() == 1 || rule.getWriteflag() == 2) {
			if (!rule.getNoSSDList().isEmpty()) {
				vblkModel.setNoSSDList(rule.getNoSSDList());
				vblkModel.setWriteFlag(rule.getWriteflag());
				vblkModel.setError(true);
				vblkModel.setMessType((byte) 6);
				vblkModel.setStatus("NOT OK");
				rptInstance.addLabelsInNplNameList(vblkModel.getLabelName());
				// Reassigning the parameter has no effect on the caller's variable; the result
				// reaches the caller only through the return value.
				isErr = true;
			}
		}
		return isErr;
	}
}
