/*
 * Walks the parsed SSD statements of a file and fills a CheckSSDReport with one entry per label.
 * Labels that have data but no rules get their calibration or system-constant value formatted into
 * a value model, and labels that stand for constants become constant entries. Labels with rules
 * are dispatched by characteristic type to the value, map/curve/axis and value-block validators.
 * Nested control blocks are walked recursively through the same loop. Wildcard labels are expanded
 * through maps held by SSDModelUtils, and the matched names collect in one list shared by the
 * whole walk. After the walk, that list decides which report models move into the wildcard lists,
 * and the sorted erroneous constants get error entries.
 */
package com.bosch.checkssd.datamodel.validaterules;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethod;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodLinearFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodRatFunc;
import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVTabRange;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.system.constant.SystemConstant;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.calmodel.caldataphy.CalDataPhyAscii;
import com.bosch.calmodel.caldataphy.CalDataPhyValue;
import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.SSDStatement;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.constant.ConstText;
import com.bosch.checkssd.datamodel.constant.ConstValue;
import com.bosch.checkssd.datamodel.constant.Constant;
import com.bosch.checkssd.datamodel.control.Control;
import com.bosch.checkssd.datamodel.control.CtrlDinhPool;
import com.bosch.checkssd.datamodel.control.CtrlFidCheck;
import com.bosch.checkssd.datamodel.control.CtrlFor;
import com.bosch.checkssd.datamodel.control.CtrlIf;
import com.bosch.checkssd.datamodel.control.CtrlLabel;
import com.bosch.checkssd.datamodel.control.CtrlWclMult;
import com.bosch.checkssd.datamodel.control.Flag;
import com.bosch.checkssd.datamodel.control.InfoStatement;
import com.bosch.checkssd.datamodel.control.UseCaseContactInfo;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.rule.BitRule;
import com.bosch.checkssd.datamodel.rule.CheckRule;
import com.bosch.checkssd.datamodel.rule.GMapFMapRule;
import com.bosch.checkssd.datamodel.rule.MapCmpRule;
import com.bosch.checkssd.datamodel.rule.MapCurveRule;
import com.bosch.checkssd.datamodel.rule.SimpleRule;
import com.bosch.checkssd.datamodel.rule.VblkRule;
import com.bosch.checkssd.datamodel.rule.VblkVerbRule;
import com.bosch.checkssd.datamodel.util.Axis;
import com.bosch.checkssd.datamodel.util.Operator;
import com.bosch.checkssd.datamodel.util.SSDGenericsForRules;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDStringUtils;
import com.bosch.checkssd.datamodel.util.UseCases;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.ModelType;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.checkssd.reports.reportmodel.FormtdRptValModel;
import com.bosch.checkssd.reports.reportmodel.ReportMCModel;
import com.bosch.checkssd.reports.reportmodel.ReportModel;
import com.bosch.checkssd.reports.reportmodel.ReportValueModel;
import com.bosch.checkssd.reports.reportmodel.ReportVblkModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This class acts as a controller class for handling various label rule validations
 * 
 */
public class ValidateLabelRules {
    /**
     * Prefix of the warning logged when a rule label has no calibration data; callers append the
     * label name and a closing quote.
     */
    private static final String NO_CALIB_VAL = "No calibration value available  for the label - '";

    /**
     * Shared helper that supplies wildcard maps, rule info collections, use case strings and error
     * line tracking. The setter replaces only this field: the two helpers built in the constructor
     * keep the instance passed at construction, while the value-block helper created in
     * validateRulesBasedOnLblType uses the current field.
     */
    private SSDModelUtils ssdModelUtils;

    /**
     * Validator for MAP, CURVE and AXIS_PTS labels; it is also handed to the value-block
     * validator.
     */
    private final ValidateMPCRVLblRule validateMPCRVLblRule;

    /**
     * Validator for VALUE and ASCII labels and for system constants; it is also passed on to the
     * map and value-block validators.
     */
    private final ValidateValueLblRule valLblRulIns;

    /**
     * One utility instance reused for all map and value-block validations of this controller.
     */
    private final ValidateRuleUtils validateRuleUtils = new ValidateRuleUtils();

    /**
     * Parameterized Constructor
     * 
     * @param ssdModelUtils
     */
    public ValidateLabelRules(SSDModelUtils ssdModelUtils) {
        // The two validators below are bound to this same SSDModelUtils, so they see the wildcard
        // maps and rule info lists this class reads and updates.
        this.ssdModelUtils = ssdModelUtils;
        validateMPCRVLblRule = new ValidateMPCRVLblRule(ssdModelUtils);
        valLblRulIns = new ValidateValueLblRule(ssdModelUtils);
    }

    /**
     * This Method is used to validate all the SSD Statments in the SSD File instance
     * 
     * @param ssdFileModel
     * @param rptInstance
     * @throws CheckSSDException
     */
    public void validateSSDStatement(SSDFile ssdFileModel, CheckSSDReport rptInstance) throws CheckSSDException {
        // Shared by every recursive level of the walk: it collects the names of labels reached
        // through wildcard rules, and segregateWldLblFromNormLbl reads it once the walk is done.
        List<String> wldCrdList = new ArrayList<>();
        // Method used to store all the Error Strings which is pass as argument
        rptInstance.instantiateParseErrList();

        // addConstToReportModel appends to the first and second entries of the parse error list,
        // so that list is set up on the line above before any statement is visited.
        iterateOverSSDStmts(ssdFileModel.getStatements(), ssdFileModel, rptInstance, wldCrdList);
        // After iterating over all the statements ,segregate wildcard labels from the original rule list.
        segregateWldLblFromNormLbl(wldCrdList, rptInstance);

        // Names of constants that failed to parse, gathered earlier by SSDModelUtils; they are
        // reported after all statements, so their entries come last in the value model list.
        List<String> constErrNmList = ssdModelUtils.getConstNamesList();
        if (!constErrNmList.isEmpty()) {
            // The quicksort works in place and returns null when the range holds fewer than two
            // names (a single name gives left 0 and right 0), so the next line falls back to the
            // original list.
            List<String> sortedList = this.getSortedListForErrConst(constErrNmList, 0, constErrNmList.size() - 1);
            sortedList = sortedList == null ? constErrNmList : sortedList;
            validateErronoeusConstants(sortedList, ssdFileModel, rptInstance);
        }
    }

    /**
     * Method used to iterate over the SSD Statements and validate each statement belonging to a typeof ISSDStatement
     * 
     * @param stmtList
     * @param ssdFileModel
     * @param rptInstance
     * @param wldCrdList
     * @throws CheckSSDException
     */
    private void iterateOverSSDStmts(List<SSDStatement> stmtList, SSDFile ssdFileModel, CheckSSDReport rptInstance,
            List<String> wldCrdList) throws CheckSSDException {
        // A null or empty block, such as an empty if branch, ends this level of the recursion at
        // once.
        if (stmtList == null || stmtList.isEmpty()) {
            return;
        }
        for (SSDStatement stmt : stmtList) {

            try {
                // Cancellation is checked before each statement, so a cancel takes effect between
                // statements. The exception thrown here is caught by the handler below and
                // rethrown wrapped with code -1003 and the statement's line.
                if (SSDLogger.isCanceled()) {
                    throw new CheckSSDException("Processing of CheckSSD has been cancelled");
                }

                // Constant definitions are not reported here; they reach the report only through
                // an A2L variable that refers to them or through validateErronoeusConstants.
                if (stmt instanceof Constant) {
                    continue;
                }

                // check if statement is an A2L Variable
                if (stmt instanceof A2LVariable) {
                    A2LVariable variable = (A2LVariable) stmt;
                    String labelName = variable.getLabelName();
                    List<A2LVariable> constVarList = variable.getConstVariableList();
                    // True when the variable stands for a flag that expanded into several constant
                    // variables. In that case the expanded entries are reported or validated
                    // instead of the variable itself.
                    boolean isFrFlagNdHasCostVarLst = variable.isForFlag() && !constVarList.isEmpty();

                    if (variable.isConstant()) {
                        if (isFrFlagNdHasCostVarLst) {
                            for (A2LVariable a2lVariable : constVarList) {
                                this.addConstToReportModel(rptInstance, ssdFileModel.getConstants(), a2lVariable);
                            }
                        } else {
                            this.addConstToReportModel(rptInstance, ssdFileModel.getConstants(), variable);
                        }
                    } else if (labelName.contains("{") && labelName.contains("}")) {
                        if (isFrFlagNdHasCostVarLst) {
                            constVarList.stream().filter(var -> !var.getRuleList().isEmpty())
                                    .forEach(var -> validate(rptInstance, var, wldCrdList));
                        }
                    }
                    // Labels without rules: report their calibration value
                    else if (((variable.getA2lCharacteristic() != null && variable.getCalDataPhy() != null)
                            || variable.getA2lSystemConstant() != null) && variable.getRuleList().isEmpty()) {

                        Characteristic a2lCharacteristics = variable.getA2lCharacteristic();
                        SystemConstant a2lSystemConstant = variable.getA2lSystemConstant();
                        CalDataPhy calDataPhy = variable.getCalDataPhy();

                        // Constructing a Report model for the each label value to be printed in the report
                        FormtdRptValModel rprValModel = new FormtdRptValModel();
                        rprValModel.setLabelName(labelName);
                        rprValModel.setError(false);
                        rprValModel.setMessType((byte) 1);
                        rprValModel.setFunctionName(ssdModelUtils.getFunctionName(a2lCharacteristics));
                        rprValModel.setFunctionVersion(ssdModelUtils.getFunctionVersion(a2lCharacteristics));

                        String a2lCharName = "";
                        if (a2lCharacteristics != null) {
                            a2lCharName = a2lCharacteristics.getName();
                        }
                        rprValModel.setA2lResponsibleGrp(ssdModelUtils.getResponsibleSubGroupList(a2lCharName));

                        // Field width and default number of decimals for the printed value.
                        // formatDouble may lower aDec; with aDec 3 the format is "%12.3f", so 1.5
                        // prints as "       1.500", padded to 12 characters.
                        int aDec = 7;
                        int bDec = 12;

                        if (variable.getUsecase() != null) {
                            rprValModel.setUseCaseInfo(ssdModelUtils.getUseCaseString(variable.getUsecase()));
                        }

                        if (variable.getContactInfo() != null) {
                            rprValModel.setContactInfo(variable.getContactInfo());
                        }
                        // A missing rule info becomes three spaces, so the report column keeps its
                        // width. The value is also added to the rule info collection held by
                        // SSDModelUtils.
                        String ruleInfo = variable.getRuleInfo() != null ? variable.getRuleInfo() : "   ";
                        if (ruleInfo != null) {

                            rprValModel.setRuleInfo(ruleInfo);
                            setRuleIdAndVersion(rprValModel, ruleInfo);
                            ssdModelUtils.getSsdRuleInfos().add(ruleInfo);
                        }
                        if (variable.getSsdNodeInfo() != null) {
                            rprValModel.setSsdNodeInfo(variable.getSsdNodeInfo());
                        }
                        if (variable.getDependencyInfo() != null) {
                            rprValModel.setDependencyInfo(variable.getDependencyInfo());
                        }

                        if (a2lCharacteristics != null
                                && a2lCharacteristics.getType().equalsIgnoreCase("VALUE")) {
                            // handle Normal value handling
                            double lblValue = 0.0;
                            if (calDataPhy != null) {
                                // A VALUE characteristic is expected to carry a CalDataPhyValue;
                                // any other data type makes this cast throw, and the catch below
                                // reports it with the line number.
                                CalDataPhyValue phyVal = (CalDataPhyValue) calDataPhy;
                                CompuMethod compuMthd = a2lCharacteristics.getCompuMethodRef();

                                rprValModel.setDimension("[" + phyVal.getUnit() + "]");

                                if (phyVal.isText()) {
                                    // Text values are converted through the verbal conversion table
                                    if (compuMthd.getConversionType() == 3) {
                                        @SuppressWarnings("unchecked")
                                        CompuMethodTable conversion = (CompuMethodTable) compuMthd.getConversion();
                                        CompuTable compuTable = conversion.getCompuTabRef();
                                        String sValue = phyVal.getAtomicValuePhy().getSValue();

                                        if (compuTable instanceof CompuVTabRange) {
                                            CompuVTabRange vTabRangeObj = (CompuVTabRange) compuTable;
                                            lblValue = vTabRangeObj.toInt(sValue);
                                        } else {
                                            CompuVtab vTabObj = (CompuVtab) compuTable;
                                            lblValue = vTabObj.toInt(sValue);
                                        }
                                    }

                                } else {
                                    // Numeric values start as the raw double. Conversion type 4
                                    // then normalizes them through the rational function, and type
                                    // 6 through the linear function, both for the Z axis data type
                                    // with Operator.EQ. Other conversion types keep the raw value.
                                    lblValue = phyVal.getAtomicValuePhy().getDValue();
                                    SSDGenericsForRules genInstance = ssdModelUtils.getSsdGenericRulesInstance();
                                    byte convType = compuMthd.getConversionType();
                                    byte dataType = genInstance.getDataType(a2lCharacteristics, Axis.Z);
                                    if (convType == 4) {
                                        CompuMethodRatFunc ratFunc = genInstance.getRatFunc(a2lCharacteristics, Axis.Z);
                                        lblValue = genInstance.getNormalizedPhysicalValue(lblValue, ratFunc, dataType,
                                                Operator.EQ);

                                    } else if (convType == 6) {
                                        CompuMethodLinearFunc linFunc = genInstance.getLinearFunc(a2lCharacteristics,
                                                Axis.Z);
                                        lblValue = genInstance.getNormalizedValForLinearType(lblValue, linFunc,
                                                dataType, Operator.EQ);
                                    }
                                }

                                aDec = ValidateRuleUtils.formatDouble(lblValue, aDec);
                                rprValModel.setValOk(
                                        String.format(Locale.US, "%" + bDec + "." + aDec + "f", Double.valueOf(lblValue)));

                            }

                        } else if (a2lSystemConstant != null) {
                            rprValModel.setDimension("SystemConstant");

                            double lblValue;

                            try {
                                // A system constant value that is not numeric is printed as 0.0
                                // instead of failing the whole validation.
                                lblValue = Double.parseDouble(a2lSystemConstant.getValue());
                            } catch (NumberFormatException execption) {
                                lblValue = 0.0;
                            }
                            aDec = ValidateRuleUtils.formatDouble(lblValue, aDec);

                            rprValModel.setValOk(String.format(Locale.US, "%" + bDec + "." + aDec + "f",
                                    Double.valueOf(lblValue)));
                        } else if (a2lCharacteristics != null
                                && a2lCharacteristics.getType().equalsIgnoreCase("ASCII")) {
                            // ASCII characteristics are expected to carry CalDataPhyAscii; when
                            // the data is null, no value, dimension or string is set.
                            CalDataPhyAscii asciiPhyval = (CalDataPhyAscii) calDataPhy;

                            StringBuilder acsiiStr = new StringBuilder();

                            if (asciiPhyval != null) {
                                // Each atomic value becomes one character, so the values 72 and
                                // 105 give "Hi"; the last element is the string terminator.
                                AtomicValuePhy[] arr = asciiPhyval.getAtomicValuePhy();
                                for (int i = 0; i < arr.length - 1; i++) {
                                    // To print the ASCII string value
                                    acsiiStr.append(Character.toString((char) arr[i].getDValue()));
                                }
                                rprValModel.setDimension("[" + asciiPhyval.getUnit() + "]");
                                rprValModel.setValOk("\"" + acsiiStr + "\"");
                            }

                        }
                        rprValModel.setStatus(rprValModel.getValOk().isEmpty() ? "NOT OK" : "OK");

                        if (variable.getRuleList().isEmpty()) {
                            rprValModel.setStatus("OK");
                        }
                        // The model keeps the raw calibration data next to the formatted text and
                        // joins the value model list that segregateWldLblFromNormLbl later
                        // searches.
                        rprValModel.setCaldataphy(calDataPhy);
                        rptInstance.getValueModelList().add(rprValModel);

                    } else {
                        // Validate labels that carry rules
                        if (!variable.getRuleList().isEmpty()) {
                            validate(rptInstance, variable, wldCrdList);
                        }
                    }

                }
                // Check if statement is a Control Statement
                else if (stmt instanceof Control) {
                    validateCtrlStmt((Control) stmt, wldCrdList, ssdFileModel, rptInstance);
                }

            } catch (Exception e) {
                // The failing line is recorded before rethrowing. A failure inside a nested block
                // is caught and wrapped again at each enclosing level, so the line stored last is
                // that of the outermost statement.
                this.ssdModelUtils.setErrLineNo(stmt.getLineNo());
                String errMsg = new StringBuilder(
                        "Error during validation of label data with rules in SSD File,\n Line No:")
                                .append(stmt.getLineNo()).append("^ \n Line :").append(stmt.getCurLine()).append(" ;")
                                .toString();
                throw new CheckSSDException(-1003, errMsg, e);
            }
        }

    }

    /**
     * SSDStringUtils splits the rule info; element 0 becomes the rule id and element 1 the
     * version. When no array is returned, both stay unset.
     */
    private void setRuleIdAndVersion(ReportModel rprValModel, String ruleInfo) {
        String[] ruleDetail = SSDStringUtils.getRuleInfo(ruleInfo);
        if (CommonUtils.isNotNull(ruleDetail)) {
            rprValModel.setRuleId(ruleDetail[0]);
            rprValModel.setRuleVersion(ruleDetail[1]);
        }

    }

    /**
     * Validates one variable with rules. A plain label goes straight to
     * validateRulesBasedOnLblType. A wildcard label is expanded into the matching variables from
     * the SSDModelUtils maps, and each match not yet handled is validated and recorded in
     * wldCrdList. The rule list must not be empty, because the last rule is read without a check.
     */
    private void validate(CheckSSDReport rptInstance, A2LVariable a2lVariable, List<String> wldCrdList) {
        Map<String, List<A2LVariable>> wldCrdMap = ssdModelUtils.getWildCardMap();
        Map<String, List<A2LVariable>> vblkVrbWcdmap = ssdModelUtils.getDummyVblkWcdMap();

        boolean isWldCrdLbl = false;

        List<CheckRule> ruleList = a2lVariable.getRuleList();
        // Checking last Rule info for all wildcard label rules such as MAPCMP, GMAPFMAP , MAPCURVE
        CheckRule rule = ruleList.get(ruleList.size() - 1);

        String labelName = a2lVariable.getLabelName();

        // A name containing '*' or '?' is a wildcard pattern, and its matches are looked up by the
        // pattern string itself as the map key.
        if (labelName.contains("*") || labelName.contains("?")) {
            // For MAPCMP, GMAPFMAP, MAPCURVE rules wildcard labels are skipped
            if (rule instanceof MapCurveRule || rule instanceof MapCmpRule || rule instanceof GMapFMapRule) {
                return;
            }
            // Evaluating the wildcard labels with wildcard -VBLK rules
            isWldCrdLbl = true;
            // For value-block rules the matches are sorted by label name before iterating. The
            // sorting decides which repeated assignment is validated last, and the sorted copy is
            // written back into the map.
            if (rule instanceof VblkRule) {
                wldCrdMap = sortVBLKWldCardRule(wldCrdMap, labelName);
            }

            Map<String, List<A2LVariable>> a2lVariableMap;
            // Verbose value-block rules use their own wildcard map, and the DINH patterns are
            // resolved by getWcdVblkVrbRuleVarList; all other rules use the general wildcard map.
            if (rule instanceof VblkVerbRule) {
                a2lVariableMap = vblkVrbWcdmap;
            } else {
                a2lVariableMap = wldCrdMap;
            }

            if (a2lVariableMap != null && !a2lVariableMap.isEmpty()) {
                List<A2LVariable> a2lVariableList;

                if (rule instanceof VblkVerbRule) {
                    a2lVariableList = getWcdVblkVrbRuleVarList(labelName, vblkVrbWcdmap);
                } else {

                    a2lVariableList = a2lVariableMap.get(labelName);
                }
                if (a2lVariableList == null || a2lVariableList.isEmpty()) {
                    return;
                }
                for (A2LVariable a2lVar : a2lVariableList) {

                    // Marked as a wildcard label before validation, so the validators and
                    // segregateWldLblFromNormLbl can tell these models apart from plain label
                    // models.
                    a2lVar.setWlcdLbl(true);
                    String a2lVarLblName = a2lVar.getLabelName();
                    boolean isWldLblValidated = a2lVar.isWldLblValidated();
                    // Captured before the removal below and cleared there, so a removed label is
                    // evaluated again by this rule.
                    boolean hasWldLstLblName = wldCrdList.contains(a2lVarLblName);

                    // For a verbose value-block rule, a label already collected by an earlier
                    // wildcard but not yet validated by a wildcard pass is taken out of the MC
                    // value-block models and the shared list. It is then validated again below, so
                    // a later pattern replaces the earlier result.
                    if (rule instanceof VblkVerbRule && hasWldLstLblName && !isWldLblValidated) {
                        // Removing model from the wild card model list , as for
                        // wildcards with repetitive assignment rule,the last
                        // alphabetical rule needs to be preserved.
                        // Remove the model with the wlcdLblName from report
                        // model.
                        removeModelFromList(rptInstance, a2lVarLblName);
                        // Removing the label name from the wildcard label
                        // list
                        wldCrdList.remove(a2lVarLblName);
                        hasWldLstLblName = false;
                    }

                    List<CheckRule> a2lVarRuleLst = a2lVar.getRuleList();
                    // Because && binds tighter than ||, the match is skipped in three cases.
                    // Either its last rule is not a verbose value-block rule and a variable of
                    // that name has already been evaluated, or the name is still in wldCrdList, or
                    // this variable was already validated by a wildcard.
                    if (!(a2lVarRuleLst.get(a2lVarRuleLst.size() - 1) instanceof VblkVerbRule)
                            && isRuleEvaluated(a2lVarLblName) || (hasWldLstLblName) || isWldLblValidated) {
                        continue;
                    }
                    // add model to wildcard list, as object will be removed in
                    // case of inherited assignment or repetitive.
                    wldCrdList.add(a2lVarLblName);
                    // In case of repetitive assignment take the last
                    // evaluated object
                    validateRulesBasedOnLblType(rptInstance, a2lVar, isWldCrdLbl);
                    // Set only after a successful validation; later wildcard rules then skip this
                    // variable through the check above.
                    a2lVar.setWldLblValidated(true);
                }

            }

        } else {
            // Evaluating the Non Wildcard Label Rule
            validateRulesBasedOnLblType(rptInstance, a2lVariable, isWldCrdLbl);
        }
    }

    /**
     * Outside the two DINH patterns this returns the map's own list for the name, or null when
     * there is none. Callers skip both a null and an empty result.
     */
    private List<A2LVariable> getWcdVblkVrbRuleVarList(String lblName, Map<String, List<A2LVariable>> vblkVrbWcdmap) {
        List<A2LVariable> a2lVariableList = null;
        // Handling Special VBLKVERBOSE Logic for DINH 
        if ("DINH_FId.DFC_*_CA".equalsIgnoreCase(lblName) || "DINH_FId.*_CA".equalsIgnoreCase(lblName)) {
            // Both DINH patterns combine the DFC_ entries with the DSQ_ entries. The DSQ_ entries
            // are appended to a copy of the list obtained from the map. If there
            // is no DFC_ entry, they are not collected and null is returned.
            if (vblkVrbWcdmap.get("DINH_FId.DFC_") != null) {
                a2lVariableList = new ArrayList<>(vblkVrbWcdmap.get("DINH_FId.DFC_"));
            }

            if (vblkVrbWcdmap.get("DINH_FId.DSQ_") != null) {
                for (A2LVariable loopVar : vblkVrbWcdmap.get("DINH_FId.DSQ_")) {
                    if (a2lVariableList != null) {
                        a2lVariableList.add(loopVar);
                    }
                }
                return a2lVariableList;
            }
        } else if (vblkVrbWcdmap.get(lblName) != null) {
            a2lVariableList = vblkVrbWcdmap.get(lblName);
        }

        return a2lVariableList;
    }

    /**
     * @param wldCrdList
     * @param rptInstance
     */
    private void segregateWldLblFromNormLbl(List<String> wldCrdList, CheckSSDReport rptInstance) {
        if (wldCrdList.isEmpty()) {
            return;
        }

        List<ReportValueModel> valModList = rptInstance.getValueModelList();
        /* Wild card List for Label values */
        List<ReportValueModel> wldValueLblList = rptInstance.getWildCardValLblList();
        List<ReportVblkModel> vblkModList = rptInstance.getVblkModelList();
        List<ReportVblkModel> wldVblkList = rptInstance.getWildCardVblkLblList();

        for (String lblName : wldCrdList) {

            boolean isFoundInValModel = false;
            // A value model is looked for first; the value-block list is searched only when no
            // value model matched, so a name moves at most one model.
            isFoundInValModel = addWldValLabList(valModList, wldValueLblList, isFoundInValModel, lblName);
            addWldVblkList(vblkModList, wldVblkList, isFoundInValModel, lblName);

        }

    }

    /**
     * This is to add vblk Label for repetative assignment for wildcards
     */
    private void addWldVblkList(List<ReportVblkModel> vblkModList, List<ReportVblkModel> wldVblkList,
            boolean isFoundInValModel, String lblName) {
        // Only one model is moved per name. The loop breaks right after the removal, so it never
        // advances over the list it has just changed.
        if (!isFoundInValModel && !vblkModList.isEmpty()) {
            for (ReportVblkModel model : vblkModList) {
                if (model.getLabelName().equalsIgnoreCase(lblName) && model.isWldCrdLbl()) {
                    wldVblkList.add(model);
                    vblkModList.remove(model);
                    break;
                }
            }
        }

    }

    /**
     * This is to add value type Label for repetitive assignment
     */
    private boolean addWldValLabList(List<ReportValueModel> valModList, List<ReportValueModel> wldValueLblList,
            boolean isFoundInValModel, String lblName) {
        // Label names are compared ignoring case, and only models flagged as wildcard labels are
        // moved. The first hit ends the loop and returns true.
        if (!valModList.isEmpty()) {
            for (ReportValueModel model : valModList) {
                if (model.getLabelName().equalsIgnoreCase(lblName) && model.isWldCrdLbl()) {
                    wldValueLblList.add(model);
                    valModList.remove(model);
                    isFoundInValModel = true;
                    break;
                }
            }
        }
        return isFoundInValModel;
    }

    /**
     * @param rptInstance
     * @param constantsMap
     * @param variable
     */
    private void addConstToReportModel(CheckSSDReport rptInstance, Map<String, List<Constant>> constantsMap,
            A2LVariable variable) {
        // Reports the constant that a label refers to. The last definition of that name in the
        // constant map is used. The label's last rule decides whether the entry is a value line or
        // a parse error line.
        String labelName = variable.getLabelName();

        List<Constant> constList = constantsMap.get(labelName);
        if (constList == null || constList.isEmpty()) {
            return;
        }
        boolean isParseErr = false;
        Constant constObj = constList.get(constList.size() - 1);

        // Adding constant value to report model
        FormtdRptValModel rprValModel = new FormtdRptValModel();

        rprValModel.setLabelName(constObj.getName());

        List<CheckRule> ruleList = variable.getRuleList();

        if (!ruleList.isEmpty()) {

            CheckRule rule = ruleList.get(ruleList.size() - 1);

            // A SimpleRule with a positive error marks a parse error carrying the rule's own code.
            // A BitRule always counts as a parse error here, with the fixed code 2944.
            if (rule instanceof SimpleRule) {
                int ruleError = rule.getError();
                if (ruleError > 0) {
                    rprValModel.setError(true);
                    rprValModel.setErrCode(ruleError);
                    isParseErr = true;
                }

            } else if (rule instanceof BitRule) {
                rprValModel.setError(true);
                rprValModel.setErrCode(2944);
                isParseErr = true;

            }
        } else {
            // With no rules, a constant that failed to parse is not reported here at all. Without
            // an error, it is reported as a normal value.
            if (constObj.getError() > 0) {
                return;
            }
            rprValModel.setError(false);
        }

        rprValModel.setDimension("Constant");

        if (variable.getUsecase() != null) {
            rprValModel.setUseCaseInfo(ssdModelUtils.getUseCaseString(variable.getUsecase()));
        }

        if (variable.getContactInfo() != null) {
            rprValModel.setContactInfo(variable.getContactInfo());
        }

        String ruleInfo = variable.getRuleInfo() != null ? variable.getRuleInfo() : "   ";
        if (ruleInfo != null) {

            rprValModel.setRuleInfo(ruleInfo);
            setRuleIdAndVersion(rprValModel, ruleInfo);
            ssdModelUtils.getSsdRuleInfos().add(ruleInfo);
        }

        if (variable.getSsdNodeInfo() != null) {
            rprValModel.setSsdNodeInfo(variable.getSsdNodeInfo());
        }
        if (variable.getDependencyInfo() != null) {
            rprValModel.setDependencyInfo(variable.getDependencyInfo());
        }

        if (!isParseErr) { // constant has no parse error

            // A numeric constant whose function or own value has an error is left out of the
            // report. Otherwise its value uses the same "%12.Nf" formatting as label values.
            if (constObj instanceof ConstValue) {

                ConstFunctions constFunc = ((ConstValue) constObj).getConstFunc();

                if (constFunc != null) {
                    if (constFunc.getErr() > 0) {
                        return;
                    }
                } else if (((ConstValue) constObj).getError() > 0) {
                    return;
                }

                double lblVal = ((ConstValue) constObj).getConstValue();
                int aDec = 7;
                int bDec = 12;
                aDec = ValidateRuleUtils.formatDouble(lblVal, aDec);

                rprValModel.setValOk(
                        String.format(Locale.US, "%" + bDec + "." + aDec + "f", Double.valueOf(lblVal)));

            } else if (constObj instanceof ConstText) {

                ConstText txtObj = (ConstText) constObj;
                String txtVal = "";
                // A text constant prints the last result stored under its own name in the result
                // map, or an empty quoted string when there is none.
                Map<String, List<String>> resValMap = txtObj.getResValMap();
                String txtName = txtObj.getName();
                if (resValMap.containsKey(txtName)) {
                    List<String> txtList = resValMap.get(txtName);
                    txtVal = txtList.get(txtList.size() - 1);
                }
                rprValModel.setValOk("\"" + txtVal + "\" ");
            }

            rprValModel.setMessType((byte) 1);

            // An empty formatted value marks the constant NOT OK; otherwise it is OK.
            rprValModel.setStatus(rprValModel.getValOk().isEmpty() ? "NOT OK" : "OK");
            rptInstance.getValueModelList().add(rprValModel);

        } else { // constant has parse error

            // Constant Error report .

            rprValModel.setMessType((byte) 6);
            StringBuilder builder = new StringBuilder("");
            // The error line joins the rule info, the label padded to LBL_DEF_LENGTH and left
            // aligned, the use case, and the message for the error code.
            String errMsg = ReportMessages.getParseErrMsg(rprValModel.getErrCode(), ValidateRuleUtils.pErrArr1,
                    ValidateRuleUtils.pErrArr2);

            builder.append((rprValModel.getRuleInfo()) + " ");
            builder.append("|" + String.format(Locale.US, "%-" + ReportMessages.LBL_DEF_LENGTH + "s",
                    rprValModel.getLabelName()));
            builder.append("|  " + rprValModel.getUseCaseInfo() + " ");
            builder.append("|" + String.format(Locale.US, "%14s", errMsg));

            // The first parse error list gets the line without contact details. The second gets
            // the same line with the contact text appended when one exists.
            rptInstance.getParseErrList().get(0).add(builder.toString());

            // store parse error model for the Compli, SSD2Rv and CompliSSD use cases

            String lblUseCase = rprValModel.getUseCaseInfo();

            // Only the Compli, SSD2Rv and CompliSSD use cases also store the parse error in the
            // error model kept by SSDModelUtils.
            if (lblUseCase != null && ((lblUseCase.equals(UseCases.Compli.getValue())
                    || lblUseCase.equals(UseCases.SSD2Rv.getValue()) || lblUseCase.equals(UseCases.CompliSSD.getValue())))) {
                ssdModelUtils.storeErrLblInfoInErrModel(variable, ModelType.LABEL_RULE_MODEL, rprValModel,
                        "Parse Error");
            }

            if (!rprValModel.getContactInfo().isEmpty()) {
                builder.append("                            |||||| Contact "
                        + String.format(Locale.US, "%14s", rprValModel.getContactInfo()));
            }

            rptInstance.getParseErrList().get(1).add(builder.toString());
            rptInstance.getValueModelList().add(rprValModel);
        }

    }

    /**
     * Get the Informations from the SSd and validate the Scalar Value and Map Method
     * 
     * @param rptInstance
     *            It represents the Instance of the CheckSSDReport class.
     * @param variable
     *            It represents the Instance of the A2LVariable class
     */
    public void validateRulesBasedOnLblType(CheckSSDReport rptInstance, A2LVariable variable, boolean isWldCrdLbl) {

        if (variable == null) {
            return;
        }

        if (variable.getA2lCharacteristic() != null) {

            String labelName = variable.getLabelName();
            CalDataPhy calDataPhy = variable.getCalDataPhy();

            switch (variable.getA2lCharacteristic().getType()) {

            // ASCII falls through to VALUE, so both are handled by the value validator.
            case "ASCII":
                /* ASCII Label type */
            case "VALUE":
                /* VALUE Label type */
                if (calDataPhy != null) {
                    valLblRulIns.validateValueLblRules(variable, rptInstance, isWldCrdLbl);
                } else {
                    rptInstance.getSsdLogger().warn(NO_CALIB_VAL + labelName + "'");
                }
                break;
            // MAP and CURVE fall through to AXIS_PTS, and all three use the map/curve validator
            // together with the value validator and shared utilities.
            case "MAP":
                /* MAP Label type */
            case "CURVE":
                /* CURVE Label type */
            case "AXIS_PTS":
                /* AXIS_PTS Label type */
                if (calDataPhy != null) {
                    validateMPCRVLblRule.validatedMPCRules(variable, rptInstance, isWldCrdLbl, valLblRulIns,
                            validateRuleUtils);
                } else {
                    String errorStr = NO_CALIB_VAL + labelName + "'";
                    rptInstance.getSsdLogger().warn(errorStr);
                }
                break;
            case "VAL_BLK":
                /* VAL_BLK Label type */
                ValidateVBLKLblRule validateVblkLblRule = new ValidateVBLKLblRule(ssdModelUtils);
                if (calDataPhy != null) {
                    validateVblkLblRule.validateVBLKLabelRules(variable, rptInstance, isWldCrdLbl, validateMPCRVLblRule,
                            valLblRulIns, validateRuleUtils);
                } else {
                    rptInstance.getSsdLogger().warn(NO_CALIB_VAL + labelName + "'");
                }
                break;
            default:
                break;
            }
        } else {

            if (variable != null && variable.getA2lSystemConstant() != null) {
                valLblRulIns.validateValueLblRules(variable, rptInstance, isWldCrdLbl);
            }
        }

    }

    /**
     * Method used to validate CtrlStatement Statement
     * 
     * @param stmt
     * @param wldCrdList
     * @param ssdFileModel
     * @param rptInstance
     * @throws CheckSSDException
     */
    private void validateCtrlStmt(Control stmt, List<String> wldCrdList, SSDFile ssdFileModel,
            CheckSSDReport rptInstance) throws CheckSSDException {

        if (stmt instanceof CtrlIf) {

            CtrlIf ctrlIfObj = (CtrlIf) stmt;
            // Only branches marked as validated are walked, so the statements of a branch not
            // taken add nothing to the report.
            if (ctrlIfObj.isIfValidated()) {
                iterateOverSSDStmts(ctrlIfObj.getIfStatements(), ssdFileModel, rptInstance, wldCrdList);

            }

            if (ctrlIfObj.isELSEValidated() && ctrlIfObj.getElseStatements() != null) {
                iterateOverSSDStmts(ctrlIfObj.getElseStatements(), ssdFileModel, rptInstance, wldCrdList);
            }

        } else if (stmt instanceof CtrlFor) {

            CtrlFor ctrlForObj = (CtrlFor) stmt;
            iterateOverSSDStmts(ctrlForObj.getStatements(), ssdFileModel, rptInstance, wldCrdList);

        } else if (stmt instanceof UseCaseContactInfo) {

            UseCaseContactInfo uCObj = (UseCaseContactInfo) stmt;
            iterateOverSSDStmts(uCObj.getStmtList(), ssdFileModel, rptInstance, wldCrdList);

        } else if (stmt instanceof CtrlLabel) {

            CtrlLabel lblObj = (CtrlLabel) stmt;
            iterateOverSSDStmts(lblObj.getSsdStmtList(), ssdFileModel, rptInstance, wldCrdList);

        } else if (stmt instanceof CtrlFidCheck) {

            CtrlFidCheck fidObj = (CtrlFidCheck) stmt;
            String fidKey = fidObj.getFidName() + "_FIDCHECK" + fidObj.getLineNo();
            if (ssdFileModel.getVarMap().containsKey(fidKey)) {
                List<A2LVariable> fidVariableList = ssdFileModel.getVarMap().get(fidKey);

                for (A2LVariable var : fidVariableList) {
                    validate(rptInstance, var, wldCrdList);
                }
            }

        } else if (stmt instanceof CtrlDinhPool) {

            CtrlDinhPool dinhObj = (CtrlDinhPool) stmt;
            // Built like the FID-check key, with the "_DINHPOOL" suffix; a pool with no stored
            // variables is skipped.
            String poolKey = dinhObj.getDinhName() + "_DINHPOOL" + dinhObj.getLineNo();
            List<A2LVariable> varList = ssdFileModel.getVarMap().get(poolKey);

            if (varList == null) {
                return;
            }

            for (A2LVariable var : varList) {
                validate(rptInstance, var, wldCrdList);
            }

        } else if (stmt instanceof CtrlWclMult) {

            CtrlWclMult wclMultObj = (CtrlWclMult) stmt;
            // Each duplicated statement list of a multi-wildcard block is walked in turn with the
            // same shared wildcard list.
            for (List<SSDStatement> stmtList : wclMultObj.getDupLicateStmtlist()) {
                iterateOverSSDStmts(stmtList, ssdFileModel, rptInstance, wldCrdList);
            }

        } else if (stmt instanceof InfoStatement || stmt instanceof Flag) {
            return;
        }

    }

    /**
     * This Method Sorts the WildCard Rule List based on the Label names
     * 
     * @param wlCrdMap
     *            It represents the Instance of the wlCrdMap class.
     * @param labelName
     *            It represents the String value of the labelName
     * @return It returns 'Wildcard A2L Variable Map class'
     */
    private Map<String, List<A2LVariable>> sortVBLKWldCardRule(Map<String, List<A2LVariable>> wlCrdMap,
            String labelName) {

        if (wlCrdMap.get(labelName) != null) {
            List<A2LVariable> a2lVariableList = wlCrdMap.get(labelName);
            List<A2LVariable> sortedA2lVariableList = new ArrayList<>(a2lVariableList);
            sortedA2lVariableList = getSortedList(sortedA2lVariableList, 0, sortedA2lVariableList.size() - 1);
            sortedA2lVariableList = sortedA2lVariableList == null ? a2lVariableList : sortedA2lVariableList;
            wlCrdMap.put(labelName, sortedA2lVariableList);
        }

        return wlCrdMap;
    }

    /**
     * In-place quicksort by label name, ordered by ValidateRuleUtils.compareStr. The middle
     * element is moved to left as the pivot, and smaller names are swapped in behind it. For a
     * range of fewer than two elements it returns null, which callers treat as "keep the list as
     * it is".
     */
    private <T extends A2LVariable> List<T> getSortedList(List<T> modelList, int left, int right) {
        if (left >= right) {
            return null;
        }

        swap(modelList, left, (left + right) / 2);
        int lastVal = left;
        for (int i = left + 1; i <= right; i++) {
            // Example where compareStr ranks A before B before C: [C, A, B] becomes [A, C, B] with
            // pivot A, and nothing is smaller. The right part [C, B] keeps C as pivot, B moves
            // left of it, and the result is [A, B, C].
            if (ValidateRuleUtils.compareStr(modelList.get(i).getLabelName(), modelList.get(left).getLabelName()) < 0) {
                lastVal++;
                swap(modelList, lastVal, i);
            }
        }
        // Putting the pivot at lastVal leaves smaller names to its left, and the two recursive
        // calls sort each side.
        swap(modelList, left, lastVal);
        getSortedList(modelList, left, lastVal - 1);
        getSortedList(modelList, lastVal + 1, right);

        return modelList;
    }

    private <T extends A2LVariable> List<T> swap(List<T> modelList, int left, int right) {
        Collections.swap(modelList, left, right);
        return modelList;
    }

    /**
     * @param rptInstance
     * @param lblName
     * @return the report instance
     */
    private CheckSSDReport removeModelFromList(CheckSSDReport rptInstance, String lblName) {
        List<ReportMCModel> mcVblkModelList = rptInstance.getMcVblkModelList();
        List<Integer> removeList = new ArrayList<>();
        int counter = 0;
        for (ReportMCModel model : mcVblkModelList) {
            if (model.getLabelName().equalsIgnoreCase(lblName)) {
                removeList.add(Integer.valueOf(counter));
                break;
            }
            counter++;
        }
        if (!removeList.isEmpty()) {
            for (Integer intVal : removeList) {
                // intValue selects the index overload of remove; passing the Integer itself would
                // remove by object equality instead.
                mcVblkModelList.remove(intVal.intValue());
            }
            return rptInstance;
        }
        return rptInstance;
    }

    /**
     * Method is used to validate all the constants and has errors and error msg reporting.
     * 
     * @param constNamelist
     *            Constant Name list
     * @param ssdFileInst
     *            SSDFile Instance
     * @param rptInstance
     *            Report Instance
     */
    private void validateErronoeusConstants(List<String> constNamelist, SSDFile ssdFileInst,
            CheckSSDReport rptInstance) {
        Map<String, List<Constant>> constantMap = ssdFileInst.getConstants();

        for (String name : constNamelist) {

            List<Constant> constList = constantMap.get(name);
            if (constList == null) {
                continue;
            }

            Constant constObj = constList.get(constList.size() - 1);
            // Adding constant value to report model
            FormtdRptValModel rprValModel = new FormtdRptValModel();
            rprValModel.setLabelName(name);

            rprValModel.setError(true);
            rprValModel.setErrCode(constObj.getError());

            if (constObj.getUsCase() != null) {
                rprValModel.setUseCaseInfo(ssdModelUtils.getUseCaseString(constObj.getUsCase()));
            }

            if (constObj.getContactInfo() != null) {
                rprValModel.setContactInfo(constObj.getContactInfo());
            }
            String ruleInfo = constObj.getRuleInfo();
            if (ruleInfo != null) {

                rprValModel.setRuleInfo(ruleInfo);
                setRuleIdAndVersion(rprValModel, ruleInfo);
                ssdModelUtils.getSsdRuleInfos().add(ruleInfo);
            }
            if (constObj.getSsdNodeInfo() != null) {
                rprValModel.setSsdNodeInfo(constObj.getSsdNodeInfo());
            }
            if (constObj.getDependencyInfo() != null) {
                rprValModel.setDependencyInfo(constObj.getDependencyInfo());
            }

            // The final error code stored is 1 with message type 5. It replaces the constant's own
            // code set a few lines above.
            rprValModel.setErrCode(1);
            rprValModel.setMessType((byte) 5);
            rptInstance.addLabelsInNplNameList(name);
            rptInstance.getValueModelList().add(rprValModel);

        }

    }

    /**
     * Method is used for sorting List
     * 
     * @param modelList
     *            Source model list
     * @param left
     *            int value as
     * @param right
     *            int value
     * @return sorted modelList<String>
     */
    private List<String> getSortedListForErrConst(List<String> modelList, int left, int right) {
        if (left >= right) {
            return null;
        }

        this.swapErrConst(modelList, left, (left + right) / 2);
        int lastVal = left;
        for (int i = left + 1; i <= right; i++) {
            if (ValidateRuleUtils.compareStr(modelList.get(i), modelList.get(left)) < 0) {
                lastVal++;
                this.swapErrConst(modelList, lastVal, i);
            }
        }
        this.swapErrConst(modelList, left, lastVal);
        this.getSortedListForErrConst(modelList, left, lastVal - 1);
        this.getSortedListForErrConst(modelList, lastVal + 1, right);

        return modelList;
    }

    /**
     * Method is used for sorting List
     * 
     * @param modelList
     *            Source model list
     * @param left
     *            int value
     * @param right
     *            int value
     * @return List<String> sorted model list
     */
    private List<String> swapErrConst(List<String> modelList, int left, int right) {
        java.util.Collections.swap(modelList, left, right);
        return modelList;
    }

    /**
     * @param compLblname
     * @return true if any variable with this label name has its rule evaluated
     */
    private boolean isRuleEvaluated(String compLblname) {

        Map<String, List<A2LVariable>> varMap = ssdModelUtils.getSsdFileInstance().getVarMap();
        if (varMap.get(compLblname) != null) {
            List<A2LVariable> varList = varMap.get(compLblname);
            for (A2LVariable var : varList) {
                if (var.isRuleEvaluated()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get method for ssdModelUtils field
     * 
     * @return the SSDModelUtils
     */
    public SSDModelUtils getSsdModelUtils() {
        return ssdModelUtils;
    }

    /**
     * Set method for SSDModelUtils field
     * 
     * @param ssdModelUtils
     *            the SSDmodeuUtils to set
     */
    public void setSsdModelUtils(SSDModelUtils ssdModelUtils) {
        this.ssdModelUtils = ssdModelUtils;
    }

}
