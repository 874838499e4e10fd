/*
 * Holds the shared state of one SSD check run and provides helpers over it: the paths, calibration
 * data, A2L data, report and several flags set through the accessors at the end. Callers set the
 * A2L data, calibration map and report first, because the group, label and error helpers read them
 * directly. populateGroupMap caches the group map, and getResponsibleSubGroupList later reads that
 * cache. Errors go into the report's map, keyed by label name and then by rule id. getOpList reads
 * a leading relational operator from a math term, which is removed as it is read.
 */
package com.bosch.ssd.datamodel.util;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.calmodel.a2ldata.module.LabelList;
import com.bosch.calmodel.a2ldata.module.Module;
import com.bosch.calmodel.a2ldata.module.calibration.group.Group;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.util.A2LDataConstants;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.ModelType;
import com.bosch.checkssd.reports.errorrules.ErrorCode;
import com.bosch.checkssd.reports.errorrules.ErrorRuleModel;
import com.bosch.checkssd.reports.reportmodel.ReportModel;
import com.bosch.ssd.datamodel.a2lvariable.A2LData;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.mathterm.IMathTermElement;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.mathterm.SSDOperator;
import com.bosch.ssd.datamodel.mathterm.SSDTerm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * This util class will be used by all the Use Cases
 *
 */
public class SSDModelUtils {

    /**
     * Label name to calibration data; getA2LVariable reads it, so it must be set before
     * value-block labels are resolved.
     */
    private Map<String, CalData> calDataMap;
    private String a2lFilePath = "";
    private String hexFilePath = "";
    private String ssdFilepath = "";
    private CheckSSDReport rptInstance;
    /**
     * Starts at -1 and changes only through setForLooplevel.
     */
    private int forLooplevel = -1;
    /**
     * Starts at -1 and changes only through setEvalErr.
     */
    private int evalErr = -1;
    private boolean isForFlag = false;
    private A2LVariable mapLblVariable = null;
    private boolean isWriteErr = false;
    private int errLineNo;
    /**
     * Filled by populateGroupMap; until that runs it stays null and getResponsibleSubGroupList
     * returns an empty list.
     */
    private Map<String, Group> groupsMap;
    /**
     * Final, and the getter returns this same list, so callers add entries to it directly.
     */
    private final List<List<String>> invalidRuleList = new ArrayList<>();

    private String currentUseCase;
    private TempFiles tmpFileInstance = new TempFiles();
    private SSDGenericsForRules ssdGnrRulesInstance;
    private ILoggerAdapter ssdLogger;
    /**
     * Final set returned as is by getSsdRuleInfos; being a set, a repeated rule info is kept once.
     */
    private final Set<String> ssdRuleInfos = new HashSet<>();

    private boolean isWclMult = false;

    private A2LData a2lData;

    /**
     * Recursive: a leading relational operator is added to opList and removed from the term's
     * element list, so the term is changed in place. If isRemBrac is set and the first element is
     * a nested term, the brackets are trimmed and the trimmed term is searched again. Otherwise a
     * default is added, EQ when isMin is set and LE when it is not. An empty term adds nothing.
     * For example, with elements [>=, 5] the call adds GE and leaves [5].
     */
    public List<Operator> getOpList(MathTerm term, List<Operator> opList, boolean isRemBrac, boolean isMin) {
        List<IMathTermElement> mathElement = term.getMathElement();
        if (!mathElement.isEmpty()) {
            IMathTermElement mathTermElement = mathElement.get(0);
            if (mathTermElement instanceof SSDOperator && checkForRelationalOperator((SSDOperator) mathTermElement)) {
                SSDOperator op = (SSDOperator) mathTermElement;
                opList.add(op.getOp());
                // Removing the operator means later processing of the term sees only the operand,
                // as in [>=, 5] becoming [5].
                mathElement.remove(0);
            } else if (mathTermElement instanceof SSDTerm && isRemBrac) {
                term = trimBrackets(term);
                // The result of the recursive call replaces opList, but it is the same list object
                // the recursion added to.
                opList = getOpList(term, opList, isRemBrac, isMin);
            } else if (isMin) {
                // no leading relational operator: min rules default to EQ, others to LE
                opList.add(Operator.EQ);
            } else {
                opList.add(Operator.LE);
            }
        }
        return opList;// NOPMD
    }

    public boolean checkForRelationalOperator(SSDOperator op) {

        // Only these six count as relational; any other operator makes getOpList fall through to
        // the bracket or default branches.
        if (op.getOp().equals(Operator.GT) || op.getOp().equals(Operator.GE) || op.getOp().equals(Operator.LE)
                || op.getOp().equals(Operator.LT) || op.getOp().equals(Operator.EQ) || op.getOp().equals(Operator.NE)) {
            return true;
        }
        return false;
    }

    /**
     * Returns function name of characteristic
     * 
     * @param characteristic
     * @return
     */
    public String getFunctionName(Characteristic characteristic) {
        // Stays empty unless the characteristic, its defining function and that function's name
        // are all non-null.
        String funcName = "";

        if (characteristic != null && characteristic.getDefFunction() != null
                && characteristic.getDefFunction().getName() != null) {
            funcName = characteristic.getDefFunction().getName();
        }
        return funcName;
    }

    /**
     * Returns the functionVersion of characteristic
     * 
     * @param characteristic
     * @return
     */
    public String getFunctionVersion(Characteristic characteristic) {
        // Works like getFunctionName, but with the function version.
        String funcVersion = "";

        if (characteristic != null && characteristic.getDefFunction() != null
                && characteristic.getDefFunction().getFunctionVersion() != null) {
            funcVersion = characteristic.getDefFunction().getFunctionVersion();
        }
        return funcVersion;
    }

    /** This API to populate Root Group and SubGroup Mapping */
    public void populateGroupMap() {
        // The group map is cached in the field here, which getResponsibleSubGroupList needs later.
        groupsMap = getA2lData().getGroupsMap();
        // Case-insensitive keys, so root groups named "ABC" and "abc" share one entry and the
        // group visited later replaces the earlier one.
        Map<String, List<String>> rootGroupSubGroupMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (groupsMap != null && !groupsMap.isEmpty()) {
            for (Group group : groupsMap.values()) {
                if (group.isRoot()) {
                    String grpName = group.getName();
                    // The sub-group LabelList is stored through a raw Map cast, because the map's
                    // declared value type is List<String>.
                    LabelList subGroupList = group.getLabelList(A2LDataConstants.LabelType.SUB_GROUP);
                    ((Map) rootGroupSubGroupMap).put(grpName, subGroupList);
                }
            }
        }

        // The report's existing map is cleared before the new one is set, so no root group from an
        // earlier call is kept in it.
        rptInstance.getRootGroupSubGroupMap().clear();
        rptInstance.setRootGroupSubGroupMap(rootGroupSubGroupMap);
    }

    /**
     * Returns the names of every non-root group whose referenced-characteristic list contains the
     * name. A null name, or a group map not yet filled by populateGroupMap, gives an empty list.
     */
    public List<String> getResponsibleSubGroupList(String characteristicName) {
        List<String> responsibleGrp = new ArrayList<>();
        if (characteristicName != null && groupsMap != null && !groupsMap.isEmpty()) {
            for (Group group : groupsMap.values()) {
                LabelList list = group.getLabelList(A2LDataConstants.LabelType.REF_CHARACTERISTIC);
                if (!group.isRoot() && list != null && list.contains(characteristicName)) {
                    responsibleGrp.add(group.getName());
                }
            }
            return responsibleGrp;
        } else {
            return responsibleGrp;
        }
    }

    /**
     * Change Min max Operator GT to GE and LT to LE
     * 
     * @param op
     * @return
     */
    private Operator ensureMinMaxOp(Operator op) {

        // GT becomes GE and LT becomes LE; every other operator is returned unchanged.
        if (op.equals(Operator.GT)) {
            return Operator.GE;
        } else if (op.equals(Operator.LT)) {
            return Operator.LE;
        }
        return op;
    }

    /**
     * Reads the list stored under the key "CompliLabels". A label in that list is recorded as
     * validated only for the CompliSSD and SSD2Rv use cases; for other use cases nothing happens.
     */
    public void checkIfNotCompliLabel(CheckSSDReport rptInstance, UseCases useCase, String labelName) {
        List<String> compliLabelsInA2L = rptInstance.getCompliLabelsInA2L().get("CompliLabels");
        // CSSD and SSD2RV use cases
        if (CommonUtils.listContains(compliLabelsInA2L, labelName)
                && (useCase.equals(UseCases.CompliSSD) || useCase.equals(UseCases.SSD2Rv))) {
            addValidatedCompliUseCase(rptInstance, useCase, labelName);
        }
    }

    /**
     * Reads the list stored under "QualityLabels" and records a label in it only for the QSSD use
     * case.
     */
    public void checkIfNotQualityLabel(CheckSSDReport rptInstance, UseCases useCase, String labelName) {
        List<String> qualityLabelsInA2L = rptInstance.getQualityLabelsInA2L().get("QualityLabels");
        // QSSD Use Case
        if (CommonUtils.listContains(qualityLabelsInA2L, labelName) && useCase.equals(UseCases.QSSD)) {
            addValidatedQSSDUseCase(rptInstance, labelName);
        }
    }

    /**
     * Each label is added at most once to the validated list of its own use case, because of the
     * not-contains check.
     */
    private void addValidatedCompliUseCase(CheckSSDReport rptInstance, UseCases useCase, String labelName) {

        List<String> validatedLblsCSSDUC = rptInstance.getValidatedLblsCSSDUC();
        List<String> validatedLblsSSD2RvUC = rptInstance.getValidatedLblsSSD2RvUC();

        if (useCase.equals(UseCases.CompliSSD) && CommonUtils.listNotContains(validatedLblsCSSDUC, labelName)) {
            validatedLblsCSSDUC.add(labelName);
        } else if (useCase.equals(UseCases.SSD2Rv) && CommonUtils.listNotContains(validatedLblsSSD2RvUC, labelName)) {
            validatedLblsSSD2RvUC.add(labelName);
        }
    }

    /**
     * A label already in the QSSD validated list is not added again.
     */
    private void addValidatedQSSDUseCase(CheckSSDReport rptInstance, String labelName) {

        List<String> validatedLblsQSSDUC = rptInstance.getValidatedLblsQSSDUC();

        if (CommonUtils.listNotContains(validatedLblsQSSDUC, labelName)) {
            validatedLblsQSSDUC.add(labelName);
        }
    }

    /**
     * Index 0 of the parsed rule info becomes the rule id and index 1 the version, so a non-null
     * result needs at least two entries; when the result is null nothing is set.
     */
    public void setRuleIdAndVersion(ReportModel rprValModel, String ruleInfo) {
        String[] ruleDetail = SSDStringUtils.getRuleInfo(ruleInfo);
        if (CommonUtils.isNotNull(ruleDetail)) {
            rprValModel.setRuleId(ruleDetail[0]);
            rprValModel.setRuleVersion(ruleDetail[1]);
        }
    }

    /**
     * Builds the error model from the variable and stores it in the report, where it replaces any
     * earlier entry with the same label and rule id.
     */
    public void createErrorRuleModel(A2LVariable a2lVariable, String errorType, ErrorCode errorCode,
            String errorMessage) {
        ErrorRuleModel errRuleModel = createErrorModel(a2lVariable, errorType, errorCode, errorMessage);
        addToErrorRuleModelMap(errRuleModel);
    }

    private ErrorRuleModel createErrorModel(A2LVariable a2lVariable, String errorType, ErrorCode errorCode,
            String errorMessage) {
        ErrorRuleModel ruleModel = new ErrorRuleModel();
        ruleModel.setErrorCode(errorCode);
        ruleModel.setErrorType(errorType);
        // The variable's integer line number is stored as text, for example 42 becomes "42".
        ruleModel.setLineNo(Integer.toString(a2lVariable.getLineNo()));
        ruleModel.setLabelName(a2lVariable.getLabelName());
        ruleModel.setContactInfo(a2lVariable.getContactInfo());
        ruleModel.setSsdRuleDependencyInfo(a2lVariable.getDependencyInfo());
        ruleModel.setSsdNodeInfo(a2lVariable.getSsdNodeInfo());
        ruleModel.setUseCase(a2lVariable.getUsecase().getValue());
        // The variable's rule info is stored as the rule id, and addToErrorRuleModelMap uses it as
        // the inner map key.
        ruleModel.setRuleId(a2lVariable.getRuleInfo());
        ruleModel.setErrorMessage(errorMessage);

        return ruleModel;
    }

    private void addToErrorRuleModelMap(ErrorRuleModel ruleModel) {
        // Two-level map in the report: the label name gives a map that goes from rule id to error
        // model.
        Map<String, Map<String, ErrorRuleModel>> errorRuleModel = rptInstance.getErrorRuleModel();
        String labelName = ruleModel.getLabelName();
        // The first error for a label creates its inner map; after that, entries for the same
        // label share that map.
        if (errorRuleModel.get(labelName) == null) {
            Map<String, ErrorRuleModel> errorRuleModelMap = new HashMap<>();
            errorRuleModelMap.put(ruleModel.getRuleId(), ruleModel);
            errorRuleModel.put(labelName, errorRuleModelMap);
        } else {
            // A second error with the same rule id for the same label replaces the first.
            errorRuleModel.get(labelName).put(ruleModel.getRuleId(), ruleModel);
        }
    }

    /**
     * Write Error information into ErrorRuleModel
     * 
     * @param variable
     * @param type
     * @param model
     * @param errMsg
     */
    public void storeErrLblInfoInErrModel(A2LVariable variable, ModelType type, ReportModel model, String errMsg) {

        // Records a PARSERERR entry in which errMsg is stored as the error type and the error
        // message is empty; type and model are not used.
        createErrorRuleModel(variable, errMsg, ErrorCode.PARSERERR, ""); // NOPMD
    }

    /**
     * Get the Rule Description from Def Section and from Def Section Simplified XSD
     * 
     * @param ruleDesc
     * @return Description of the Rule
     */
    public String getRuleDescription(String ruleDesc) {

        // Only text containing both "{" and "}" goes through constructFidDefName, with the
        // constants from getSsdFileInstance and false; null or other text is returned unchanged.
        if (ruleDesc != null && ruleDesc.contains("{") && ruleDesc.contains("}")) {
            return constructFidDefName(ruleDesc, this.getSsdFileInstance().getConstants(), false);
        } else
            return ruleDesc;
    }

    /**
     * By iterating all the module characteristicMap, retrieves all the Characteristic object related to the label
     * 
     * @param rawLabelName
     * @return
     */
    public List<A2LVariable> getA2LVariableListForVblkLabel(String rawLabelName) {

        // Needs a2lData to be set; each module is searched, so a label found in two modules yields
        // two variables.
        Map<String, Module> moduleMap = a2lData.getModuleMap();

        List<A2LVariable> labelList = new ArrayList<>();
        for (final Map.Entry<String, Module> modName : moduleMap.entrySet()) {
            Module module = modName.getValue();
            // For a wildcard label, every key in the module's value-block map is matched against
            // it; for any other label, only an exact key lookup is done.
            if (SSDStringUtils.isWildCardLabel(rawLabelName)) {
                for (String labelCharacter : module.getCharacteristicValueBlockMap().keySet()) {
                    if (SSDStringUtils.validateWildCrdLbl(rawLabelName, labelCharacter)) {

                        Characteristic vblkCharacteristic = module.getCharacteristicValueBlockMap().get(labelCharacter);

                        A2LVariable a2lVariable = getA2LVariable(vblkCharacteristic, labelCharacter);

                        labelList.add(a2lVariable);
                    }
                }
            } else if (module.getCharacteristicValueBlockMap().containsKey(rawLabelName)) {

                Characteristic vblkCharacteristic = module.getCharacteristicValueBlockMap().get(rawLabelName);
                A2LVariable a2lVariable = getA2LVariable(vblkCharacteristic, rawLabelName);

                labelList.add(a2lVariable);
            }

        }
        return labelList;

    }

    /**
     * Builds a variable bound to this instance, setting the characteristic, the name and, when
     * available, the physical calibration data for that name.
     */
    private A2LVariable getA2LVariable(Characteristic vblkCharacteristic, String labelName) {
        A2LVariable a2lVariable = new A2LVariable(this);
        a2lVariable.setA2lCharacteristic(vblkCharacteristic);
        a2lVariable.setLabelName(labelName);
        // A label without an entry in calDataMap keeps no physical cal data.
        CalData calData = calDataMap.get(labelName);
        if (calData != null) {
            a2lVariable.setCalDataPhy(calData.getCalDataPhy());
        }
        return a2lVariable;//NOPMD
    }

    /**
     * Returns 0 when the variable has no characteristic, 1 when it has a characteristic but no
     * physical calibration data, and 0 when it has both.
     */
    private int getErrorCode(A2LVariable variable) {
        int errcode = 0;
        if (variable.getA2lCharacteristic() == null) {
            errcode = 0;
        } else if (variable.getCalDataPhy() == null && variable.getA2lCharacteristic() != null) {
            // characteristic present but no calibration data
            errcode = 1;
        }
        return errcode;
    }

    public List<List<String>> getInvalidRuleList() {
        return invalidRuleList;
    }

    public String getCurrentUseCase() {
        return currentUseCase;
    }

    public void setCurrentUseCase(String currentUseCase) {
        this.currentUseCase = currentUseCase;
    }

    public TempFiles getTmpFileInstance() {
        return tmpFileInstance;
    }

    public void setTmpFileInstance(TempFiles tmpFileInstance) {
        this.tmpFileInstance = tmpFileInstance;
    }

    public SSDGenericsForRules getSsdGenericRulesInstance() {
        return ssdGnrRulesInstance;
    }

    public void setSsdGnrRulesInstance(SSDGenericsForRules ssdGnrRulesInstance) {
        this.ssdGnrRulesInstance = ssdGnrRulesInstance;
    }

    public ILoggerAdapter getSsdLogger() {
        return ssdLogger;
    }

    public void setSsdLogger(ILoggerAdapter ssdLogger) {
        this.ssdLogger = ssdLogger;
    }

    public Map<String, CalData> getCalDataMap() {
        return calDataMap;
    }

    public void setCalDataMap(Map<String, CalData> calDataMap) {
        this.calDataMap = calDataMap;
    }

    public String getA2lFilePath() {
        return a2lFilePath;
    }

    public void setA2lFilePath(String a2lFilePath) {
        this.a2lFilePath = a2lFilePath;
    }

    public String getHexFilePath() {
        return hexFilePath;
    }

    public void setHexFilePath(String hexFilePath) {
        this.hexFilePath = hexFilePath;
    }

    public String getSsdFilepath() {
        return ssdFilepath;
    }

    public void setSsdFilepath(String ssdFilepath) {
        this.ssdFilepath = ssdFilepath;
    }

    public CheckSSDReport getRptInstance() {
        return rptInstance;
    }

    public void setRptInstance(CheckSSDReport rptInstance) {
        this.rptInstance = rptInstance;
    }

    public int getForLooplevel() {
        return forLooplevel;
    }

    public void setForLooplevel(int forLooplevel) {
        this.forLooplevel = forLooplevel;
    }

    public int getEvalErr() {
        return evalErr;
    }

    public void setEvalErr(int evalErr) {
        this.evalErr = evalErr;
    }

    public boolean isForFlag() {
        return isForFlag;
    }

    public void setForFlag(boolean isForFlag) {
        this.isForFlag = isForFlag;
    }

    /**
     * Returns the live set, so callers add rule infos to it directly.
     */
    public Set<String> getSsdRuleInfos() {
        return ssdRuleInfos;
    }

    public boolean isWclMult() {
        return isWclMult;
    }

    public void setWclMult(boolean isWclMult) {
        this.isWclMult = isWclMult;
    }

    public int getErrLineNo() {
        return errLineNo;
    }

    public void setErrLineNo(int errLineNo) {
        this.errLineNo = errLineNo;
    }

    public A2LVariable getMapLblVariable() {
        return mapLblVariable;
    }

    public void setMapLblVariable(A2LVariable mapLblVariable) {
        this.mapLblVariable = mapLblVariable;
    }

    public boolean isWriteErr() {
        return isWriteErr;
    }

    public void setWriteErr(boolean isWriteErr) {
        this.isWriteErr = isWriteErr;
    }

    /**
     * Read by populateGroupMap and getA2LVariableListForVblkLabel, which both need it to be
     * non-null.
     */
    public A2LData getA2lData() {
        return a2lData;
    }

    public void setA2lData(A2LData a2lData) {
        this.a2lData = a2lData;
    }
}
