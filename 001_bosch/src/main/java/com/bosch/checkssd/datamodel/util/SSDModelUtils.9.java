package com.bosch.checkssd.datamodel.util;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.calmodel.a2ldata.module.LabelList;
import com.bosch.calmodel.a2ldata.module.Module;
import com.bosch.calmodel.a2ldata.module.calibration.group.Group;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.a2ldata.module.util.A2LDataConstants;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.checkssd.datamodel.a2lvariable.A2LData;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDOperator;
import com.bosch.checkssd.datamodel.mathterm.SSDTerm;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.ModelType;
import com.bosch.checkssd.reports.errorrules.ErrorCode;
import com.bosch.checkssd.reports.errorrules.ErrorRuleModel;
import com.bosch.checkssd.reports.reportmodel.ReportModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SSDModelUtils {
    
    private Map<String, CalData> calDataMap;
    private String a2lFilePath = "";
    private String hexFilePath = "";
    private String ssdFilepath = "";
    private CheckSSDReport rptInstance;
    /**
     * Starts at -1. The setter accepts any value without a range check.
     */
    private int forLooplevel = -1;
    /**
     * Starts at -1 until a setter changes it.
     */
    private int evalErr = -1;
    private boolean isForFlag = false;
    private A2LVariable mapLblVariable = null;
    private boolean isWriteErr = false;
    private int errLineNo;
    private Map<String, Group> groupsMap;
    private final List<List<String>> invalidRuleList = new ArrayList<>();
    private String currentUseCase;
    /**
     * Created here, so it is never null unless replaced through the setter.
     */
    private TempFiles tmpFileInstance = new TempFiles();
    private SSDGenericsForRules ssdGnrRulesInstance;
    private ILoggerAdapter ssdLogger;
    private final Set<String> ssdRuleInfos = new HashSet<>();
    private boolean isWclMult = false;
    private A2LData a2lData;
    
    public boolean checkIfValidMeasurement(final String name) {
        boolean isValidMeasurement = false;
        final Map<String, Module> mMap = this.a2lData.getModuleMap();
        // Every module is searched with no early exit. The result is true if at least one module
        // defines the measurement. a2lData must be set before this is called.
        for (final Map.Entry<String, Module> entry : mMap.entrySet()) {
            final Module module = entry.getValue();
            if (module.getMeasurementsMap().get(name) != null) {
                isValidMeasurement = true;
            }
        }
        return isValidMeasurement;
    }
    
    
    /**
     * Removes a leading and a trailing bracket term from the given term.
     * @param term
     * @return the same term with the brackets removed
     */
    public MathTerm trimBrackets(final MathTerm term) {
        // The term needs at least one element, because get(0) fails on an empty list. Only the
        // first and last elements are looked at, so nested bracket pairs are removed one level per
        // call.
        final List<IMathTermElement> mathElement = term.getMathElement();
        if (mathElement.get(0) instanceof SSDTerm) {
            mathElement.remove(0);
        }
        // The size is read after the first removal. A term holding a single bracket element is
        // therefore empty here, and the trailing check is skipped.
        final int size = mathElement.size();
        if (size > 0) {
            if (mathElement.get(size - 1) instanceof SSDTerm) {
                mathElement.remove(size - 1);
            }
        }
        return term;
    }
    
    
    /**
     * Adds the leading relational operator of the term to the list and removes it from the term.
     * Without such an operator, EQ is added for a minimum and LE otherwise.
     * @param term
     * @param opList
     * @return the operator list
     */
    public List<Operator> getOpList(MathTerm term, List<Operator> opList, final boolean isRemBrac, final boolean isMin) {
        
        // The term is changed in place: a leading relational operator, or the brackets, are
        // removed from the caller's term. An empty term adds nothing, so opList can end up shorter
        // than the number of terms passed in.
        final List<IMathTermElement> mathElement = term.getMathElement();
        if (!mathElement.isEmpty()) {
            final IMathTermElement mathTermElement = mathElement.get(0);
            if (mathTermElement instanceof SSDOperator && this.checkForRelationalOperator((SSDOperator) mathTermElement)) {
                final SSDOperator op = (SSDOperator) mathTermElement;
                opList.add(op.getOp());
                mathElement.remove(0);
            }
            else {
                if (mathTermElement instanceof SSDTerm && isRemBrac) {
                    term = this.trimBrackets(term);
                    // The recursive call handles what is left after the brackets are removed. Each
                    // pass removes at least one element, so the recursion ends. If trimming
                    // empties the term, nothing is added for this term.
                    opList = this.getOpList(term, opList, isRemBrac, isMin);
                }
                else {
                    // The default relation depends on which bound is read: EQ for a minimum term
                    // and LE for any other.
                    if (isMin) {
                        opList.add(Operator.EQ);
                    }
                    else {
                        opList.add(Operator.LE);
                    }
                }
            }
            
        }
        return opList;
    }
    
    /**
     * Only the six comparison operators count. Any other operator is treated as part of the value
     * expression, not as the bound's relation.
     */
    public boolean checkForRelationalOperator(final SSDOperator op) {
        boolean flag = false;
        if (op.getOp().equals(Operator.GT) || op.getOp().equals(Operator.GE) || op.getOp().equals(Operator.LE)
                || op.getOp().equals(Operator.LT) || op.getOp().equals(Operator.EQ) || op.getOp().equals(Operator.NE)) {
            flag = true;
        }
        return flag;
    }
    
    public String getFunctionName(final Characteristic characteristic) {
        String funcName = "";
        // Each link is null-checked, so a missing characteristic, function or name gives "" rather
        // than an exception.
        if (characteristic != null && characteristic.getDefFunction() != null && characteristic.getDefFunction().getName() != null) {
            funcName = characteristic.getDefFunction().getName();
        }
        return funcName;
    }
    
    public String getFunctionVersion(final Characteristic characteristic) {
        String funcVersion = "";
        // As with the name, any missing link gives "" instead of null.
        if (characteristic != null && characteristic.getDefFunction() != null
                && characteristic.getDefFunction().getFunctionVersion() != null) {
            funcVersion = characteristic.getDefFunction().getFunctionVersion();
        }
        return funcVersion;
    }
    
    
    public void populateGroupMap() {
        this.groupsMap = this.getA2lData().getGroupsMap();
        // Case-insensitive keys, so root groups whose names differ only in case share one entry
        // and the later group wins. Iteration over the map is in sorted name order.
        final Map<String, List<String>> rootGroupSubGroupMap = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
        if ((this.groupsMap != null) && (!this.groupsMap.isEmpty())) {
            for (final Group group : this.groupsMap.values()) {
                if (group.isRoot()) {
                    final String grpName = group.getName();
                    final LabelList subGroupList = group.getLabelList(A2LDataConstants.LabelType.SUB_GROUP);
                    ((Map) rootGroupSubGroupMap).put(grpName, subGroupList);
                }
            }
        }
        // The report's current map must be non-null, because it is cleared before being replaced.
        this.rptInstance.getRootGroupSubGroupMap().clear(); // Updating every time hence clear it before
        this.rptInstance.setRootGroupSubGroupMap(rootGroupSubGroupMap);
        
    }
    
    public List<String> getResponsibleSubGroupList(final String characteristicName) {
        final List<String> responsibleGrp = new ArrayList<String>();
        // groupsMap is filled only by populateGroupMap. Until that has run, or when the name is
        // null, this returns an empty list rather than failing.
        if ((characteristicName != null) && (this.groupsMap != null) && (!this.groupsMap.isEmpty())) {
            for (final Group group : this.groupsMap.values()) {
                final LabelList list = group.getLabelList(A2LDataConstants.LabelType.REF_CHARACTERISTIC);
                // Only non-root groups count as responsible. A root group that lists the
                // characteristic directly is never returned.
                if (!group.isRoot()) {
                    if ((list != null) && list.contains(characteristicName)) {
                        responsibleGrp.add(group.getName());
                    }
                }
            }
            
        }
        return responsibleGrp;
    }
    
    
    /**
     * Turns the strict operators GT and LT into GE and LE.
     * @param op
     * @return the non-strict operator
     */
    private Operator ensureMinMaxOp(final Operator op) {
        Operator returnedOp = op;
        // EQ, NE, GE and LE pass through unchanged. Only the two strict forms are widened.
        if (op.equals(Operator.GT)) {
            returnedOp = Operator.GE;
        }
        else {
            if (op.equals(Operator.LT)) {
                returnedOp = Operator.LE;
            }
        }
        return returnedOp;
    }
    
    /**
     * 
     * If the label is a compli label of the A2L and the useCase is CompliSSD or SSD2Rv,
     * add it to the validated labels of that useCase
     * @param rptInstance 
     * @param useCase 
     * @param labelName 
     */
    public void checkIfNotCompliLabel(final CheckSSDReport rptInstance, final UseCases useCase, final String labelName) {
        // The compli labels are read from the map under the "CompliLabels" key. Only labels found
        // there are recorded, and only for the CompliSSD and SSD2Rv use cases.
        final List<String> compliLabelsInA2L = (List) rptInstance.getCompliLabelsInA2L().get("CompliLabels");
        if (CommonUtils.listContains(compliLabelsInA2L, labelName)) {
            if (useCase.equals(UseCases.CompliSSD) || useCase.equals(UseCases.SSD2Rv)) {
                this.addValidatedCompliUseCase(rptInstance, useCase, labelName);
            }
            
        }
    }
    
    /**
     * 
     * If the label is a quality label of the A2L and the useCase is QSSD,
     * add it to validatedLblsQSSDUC
     * @param rptInstance 
     * @param useCase 
     * @param labelName
     */
    public void checkIfNotQualityLabel(final CheckSSDReport rptInstance, final UseCases useCase, final String labelName) {
        // Qualified labels
        final List<String> qualityLabelsInA2L = (List) rptInstance.getQualityLabelsInA2L().get("QualityLabels");
        if (CommonUtils.listContains(qualityLabelsInA2L, labelName)) {
            if (useCase.equals(UseCases.QSSD)) {
                this.addValidatedQSSDUseCase(rptInstance, labelName);
            }
        }
    }
    
    /**
     * Append the validated compli label to validatedLblsCSSDUC (CompliSSD)
     * or to validatedLblsSSD2RvUC (SSD2Rv), if not yet contained
     * @param rptInstance 
     * @param useCase 
     * @param labelName 
     */
    private void addValidatedCompliUseCase(final CheckSSDReport rptInstance, final UseCases useCase, final String labelName) {
        
        final List<String> validatedLblsCSSDUC = rptInstance.getValidatedLblsCSSDUC();
        final List<String> validatedLblsSSD2RvUC = rptInstance.getValidatedLblsSSD2RvUC();
        // Each call adds to at most one of the two lists, chosen by the use case. The
        // listNotContains check keeps each label once per list.
        if (useCase.equals(UseCases.CompliSSD) && CommonUtils.listNotContains(validatedLblsCSSDUC, labelName)) {
            validatedLblsCSSDUC.add(labelName);
        }
        else if (useCase.equals(UseCases.SSD2Rv) && CommonUtils.listNotContains(validatedLblsSSD2RvUC, labelName)) {
            validatedLblsSSD2RvUC.add(labelName);
        }
    }
    
    /**
     * Add the validated qualified label to validatedLblsQSSDUC, if not yet contained
     * @param rptInstance 
     * @param labelName 
     */
    private void addValidatedQSSDUseCase(final CheckSSDReport rptInstance, final String labelName) {
        final List<String> validatedLblsQSSDUC = rptInstance.getValidatedLblsQSSDUC();
        if (CommonUtils.listNotContains(validatedLblsQSSDUC, labelName)) {
            validatedLblsQSSDUC.add(labelName);
        }
    }
    
    /**
     * This method is used to set the Rule ID and Rule Version from the Rule Info
     * @param rprValModel
     * @param ruleInfo
     */
    public void setRuleIdAndVersion(final ReportModel rprValModel, final String ruleInfo) {
        final String[] ruleDetail = SSDStringUtils.getRuleInfo(ruleInfo);
        // The rule info has to split into at least an id and a version. When the split yields null
        // the model keeps its previous id and version.
        if (CommonUtils.isNotNull(ruleDetail)) {
            rprValModel.setRuleId(ruleDetail[0]);
            rprValModel.setRuleVersion(ruleDetail[1]);
        }
            
    }
    
    
    public void createErrorRuleModel(final A2LVariable variable, final String errorType, final ErrorCode errorCode, final String errMsg) {
        
        final ErrorRuleModel errRuleModel = this.createErrorModel(variable, errorType, errorCode, errMsg);
        this.addToErrorRuleModelMap(errRuleModel);
    }
    
    /**
     * @param a2lVariable
     * @param errorType
     * @param errorCode
     * @param errorMessage
     * @return the error rule model
     */
    private ErrorRuleModel createErrorModel(final A2LVariable a2lVariable, final String errorType, final ErrorCode errorCode,
            final String errorMessage) {
        final ErrorRuleModel ruleModel = new ErrorRuleModel();
        ruleModel.setErrorCode(errorCode);
        ruleModel.setErrorType(errorType);
        // The line number is stored as text, for example 42 becomes "42". The variable's use case
        // must be set, since its value is read here.
        ruleModel.setLineNo(Integer.toString(a2lVariable.getLineNo()));
        ruleModel.setLabelName(a2lVariable.getLabelName());
        ruleModel.setContactInfo(a2lVariable.getContactInfo());
        ruleModel.setSsdRuleDependencyInfo(a2lVariable.getDependencyInfo());
        ruleModel.setSsdNodeInfo(a2lVariable.getSsdNodeInfo());
        ruleModel.setUseCase(a2lVariable.getUsecase().getValue());
        ruleModel.setRuleId(a2lVariable.getRuleInfo());
        ruleModel.setErrorMessage(errorMessage);
        return ruleModel;
    }
    
    /**
     * Stores the model per label name and rule id in the report.
     * @param ruleModel
     */
    private void addToErrorRuleModelMap(final ErrorRuleModel ruleModel) {
        final Map<String, Map<String, ErrorRuleModel>> errorRuleModel = this.rptInstance.getErrorRuleModel();
        final String labelName = ruleModel.getLabelName();
        // Only one model is kept per label and rule id. A second error for the same pair replaces
        // the first; it is not added next to it.
        if (errorRuleModel.get(labelName) == null) {
            final Map<String, ErrorRuleModel> errorRuleModelMap = new HashMap<String, ErrorRuleModel>();
            errorRuleModelMap.put(ruleModel.getRuleId(), ruleModel);
            errorRuleModel.put(labelName, errorRuleModelMap);
        }
        else {
            errorRuleModel.get(labelName).put(ruleModel.getRuleId(), ruleModel);
        }
    }
    
    
    /**
      * Method to store the error label info into a error model
      * @param variable--A2Lvariable
      * @param modelType 
      * @param report 
      * @param erMsg 
     */
    public void storeErrLblInfoInErrModel(final A2LVariable variable, final ModelType modelType, final ReportModel report, final String erMsg) {
        this.createErrorRuleModel(variable, erMsg, ErrorCode.PARSERERR, "");
    }
    
    /**
     * Replaces the placeholders in braces of the description.
     * @param ruleDesc
     * @return the resolved description
     */
    public String getRuleDescription(final String ruleDesc) {
        // Only descriptions with both an opening and a closing brace are resolved. Null and
        // brace-free text is returned unchanged.
        if (ruleDesc != null && ruleDesc.contains("{") && ruleDesc.contains("}")) {
            return this.constructFidDefName(ruleDesc, this.getSsdFileInstance().getConstants(), false);
        }
        return ruleDesc;
    }
    
    
    /**
     * @param rawLabelName
     * @return the value block variables matching the label name
     */
    public List<A2LVariable> getA2LVariableListForVblkLabel(final String rawLabelName) {
        final Map<String, Module> moduleMap = this.a2lData.getModuleMap();
        final List<A2LVariable> labelList = new ArrayList<A2LVariable>();
        for (final Map.Entry<String, Module> moduleEntry : moduleMap.entrySet()) {
            final Module module = moduleEntry.getValue();
            // A wildcard is matched against the value-block keys of every module. A name found in
            // two modules therefore yields two variables, one per module.
            if (SSDStringUtils.isWildCardLabel(rawLabelName)) {
                for (final String labelCharacter : module.getCharacteristicValueBlockMap().keySet()) {
                    if (SSDStringUtils.validateWildCrdLbl(rawLabelName, labelCharacter)) {
                        final Characteristic vblkCharacteristic = (Characteristic) module.getCharacteristicValueBlockMap().get(labelCharacter);
                        final A2LVariable a2lVariable = this.getA2LVariable(vblkCharacteristic, labelCharacter);
                        labelList.add(a2lVariable);
                    }
                }
            }
            else {
                // Without a wildcard only an exact key match is taken, so case and spelling must
                // agree with the A2L entry.
                if (module.getCharacteristicValueBlockMap().containsKey(rawLabelName)) {
                    final Characteristic vblkCharacteristic = (Characteristic) module.getCharacteristicValueBlockMap().get(rawLabelName);
                    final A2LVariable a2lVariable = this.getA2LVariable(vblkCharacteristic, rawLabelName);
                    labelList.add(a2lVariable);
                }
            }
        }
        return labelList;
    }
    
    private A2LVariable getA2LVariable(final Characteristic vblkCharacteristic, final String labelName) {
        final A2LVariable a2lVariable = new A2LVariable(this);
        a2lVariable.setA2lCharacteristic(vblkCharacteristic);
        a2lVariable.setLabelName(labelName);
        // The label must have an entry in calDataMap, otherwise get returns null and the call on
        // it fails.
        a2lVariable.setCalDataPhy(this.calDataMap.get(labelName).getCalDataPhy());
        return a2lVariable;
    }
    
    
    /**
     * @param variable
     * @return 1 if the characteristic has no physical cal data, else 0
     */
    private int getErrorCode(final A2LVariable variable) {
        int errcode = 0;
        if (variable.getA2lCharacteristic() == null) {
            errcode = 0;
        }
        else {
            if (variable.getCalDataPhy() == null && variable.getA2lCharacteristic() != null) {
                errcode = 1;
            }
        }
        return errcode;
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////
    // _________Getter and Setter _________
    ///////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * @return the invalidRuleList
     */
    public List<List<String>> getInvalidRuleList() {
        // The live list is returned. Callers add to it directly, and the final field keeps that
        // same instance for the life of this object.
        return this.invalidRuleList;
    }
    
    /**
     * @return the currentUseCase
     */
    public String getCurrentUseCase() {
        return this.currentUseCase;
    }
    
    /**
     * @param currentUseCase the currentUseCase to set
     */
    public void setCurrentUseCase(final String currentUseCase) {
        this.currentUseCase = currentUseCase;
    }
    
    
    /**
     * @return the tmpFileInstance
     */
    public TempFiles getTmpFileInstance() {
        return this.tmpFileInstance;
    }
    
    /**
     * @param tmpFileInstance the tmpFileInstance to set
     */
    public void setTmpFileInstance(final TempFiles tmpFileInstance) {
        this.tmpFileInstance = tmpFileInstance;
    }
    
    /**
     * @return the ssdGnrRulesInstance
     */
    public SSDGenericsForRules getSsdGenericRulesInstance() {
        return this.ssdGnrRulesInstance;
    }
    
    /**
     * @param ssdGnrRulesInstance the ssdGnrRulesInstance to set
     */
    public void setSsdGnrRulesInstance(final SSDGenericsForRules ssdGnrRulesInstance) {
        this.ssdGnrRulesInstance = ssdGnrRulesInstance;
    }
    
    
    /**
     * @return the ssdLogger
     */
    public ILoggerAdapter getSsdLogger() {
        return this.ssdLogger;
    }
    
    /**
     * @param ssdLogger the ssdLogger to set
     */
    public void setSsdLogger(final ILoggerAdapter ssdLogger) {
        this.ssdLogger = ssdLogger;
    }
    
    /**
     * @return the calDataMap
     */
    public Map<String, CalData> getCalDataMap() {
        return this.calDataMap;
    }
    
    /**
     * @param calDataMap the calDataMap to set
     */
    public void setCalDataMap(final Map<String, CalData> calDataMap) {
        this.calDataMap = calDataMap;
    }
    
    /**
     * @return the a2lFilePath
     */
    public String getA2lFilePath() {
        return this.a2lFilePath;
    }
    
    /**
     * @param a2lFilePath the a2lFilePath to set
     */
    public void setA2lFilePath(final String a2lFilePath) {
        this.a2lFilePath = a2lFilePath;
    }
    
    /**
     * @return the hexFilePath
     */
    public String getHexFilePath() {
        return this.hexFilePath;
    }
    
    /**
     * @param hexFilePath the hexFilePath to set
     */
    public void setHexFilePath(final String hexFilePath) {
        this.hexFilePath = hexFilePath;
    }
    
    /**
     * @return the ssdFilepath
     */
    public String getSsdFilepath() {
        return this.ssdFilepath;
    }
    
    /**
     * @param ssdFilepath the ssdFilepath to set
     */
    public void setSsdFilepath(final String ssdFilepath) {
        this.ssdFilepath = ssdFilepath;
    }
    
    /**
     * @return the rptInstance
     */
    public CheckSSDReport getRptInstance() {
        return this.rptInstance;
    }
    
    /**
     * @param rptInstance the rptInstance to set
     */
    public void setRptInstance(final CheckSSDReport rptInstance) {
        this.rptInstance = rptInstance;
    }
    
    /**
     * @return the forLooplevel
     */
    public int getForLooplevel() {
        return this.forLooplevel;
    }
    
    /**
     * @param forLooplevel the forLooplevel to set
     */
    public void setForLooplevel(final int forLooplevel) {
        this.forLooplevel = forLooplevel;
    }
    
    /**
     * @return the evalErr
     */
    public int getEvalErr() {
        return this.evalErr;
    }
    
    /**
     * @param evalErr the evalErr to set
     */
    public void setEvalErr(final int evalErr) {
        this.evalErr = evalErr;
    }
    
    /**
     * @return the isForFlag
     */
    public boolean isForFlag() {
        return this.isForFlag;
    }
    
    /**
     * @param isForFlag the isForFlag to set
     */
    public void setForFlag(final boolean isForFlag) {
        this.isForFlag = isForFlag;
    }
    
    
    /**
     * @return the ssdRuleInfos
     */
    public Set<String> getSsdRuleInfos() {
        // The live set is returned, so entries added by callers stay here. Duplicate rule infos
        // are stored once.
        return this.ssdRuleInfos;
    }
    
    
    /**
     * @return the isWclMult
     */
    public boolean isWclMult() {
        return this.isWclMult;
    }
    
    /**
     * @param isWclMult the isWclMult to set
     */
    public void setWclMult(final boolean isWclMult) {
        this.isWclMult = isWclMult;
    }
    
    /**
     * @return the errLineNo
     */
    public int getErrLineNo() {
        return this.errLineNo;
    }
    
    /**
     * @param errLineNo the errLineNo to set
     */
    public void setErrLineNo(final int errLineNo) {
        this.errLineNo = errLineNo;
    }
    
    /**
     * @return the mapLblVariable
     */
    public A2LVariable getMapLblVariable() {
        return this.mapLblVariable;
    }
    
    /**
     * @param mapLblVariable the mapLblVariable to set
     */
    public void setMapLblVariable(final A2LVariable mapLblVariable) {
        this.mapLblVariable = mapLblVariable;
    }
    
    /**
     * @return the isWriteErr
     */
    public boolean isWriteErr() {
        return this.isWriteErr;
    }
    
    /**
     * @param isWriteErr the isWriteErr to set
     */
    public void setWriteErr(final boolean isWriteErr) {
        this.isWriteErr = isWriteErr;
    }
    
    /**
     * @return the a2l Data
     */
    public A2LData getA2lData() {
        return this.a2lData;
    }
    
    /**
     * @param a2lData
     *            the a2lData to set
     */
    public void setA2lData(final A2LData a2lData) {
        this.a2lData = a2lData;
    }
    
}
