/*
 * Collects the results of one check run and hands them to report building: lists of report models,
 * parse errors, warnings, info statements, label name lists, rule maps, and many flags and file
 * paths. Most collections are final and created once, so callers fill them through the live
 * references the getters return, or through add and set methods that change their contents in
 * place. The other instance maps are plain references that a setter replaces with the caller's
 * map. Five maps are static, so every instance shares them and Java serialization of an instance
 * does not write them.
 */
package com.bosch.checkssd.reports;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.reports.errorrules.ErrorRuleModel;
import com.bosch.checkssd.reports.external.excelreports.ExcelReportTypeEnum;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.checkssd.reports.reportmodel.ReportMCModel;
import com.bosch.checkssd.reports.reportmodel.ReportValueModel;
import com.bosch.checkssd.reports.reportmodel.ReportVblkModel;
import com.bosch.checkssd.reports.reportmodel.SummaryValuesModel;
import com.bosch.checkssd.ws.complilabels.model.RuleDescriptionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CheckSSDReport implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The getter returns this list itself, not a copy, so callers add value entries straight into
     * it. The final reference means the list is never replaced.
     */
    private final List<ReportValueModel> valueModelList = new ArrayList<>();
    private final List<ReportMCModel> mcModelList = new ArrayList<>();
    /**
     * Has the same element type as mcModelList but is a separate list with its own getter, so
     * entries go into one or the other.
     */
    private final List<ReportMCModel> mcVblkModelList = new ArrayList<>();
    private final List<ReportVblkModel> vblkModelList = new ArrayList<>();
    /**
     * This list and the next hold wildcard entries apart from valueModelList and vblkModelList.
     */
    private final List<ReportValueModel> wildCardValLblList = new ArrayList<>();
    private final List<ReportVblkModel> wildCardVblkLblList = new ArrayList<>();
    // TO add Information statements
    private final List<String> infoStmtList = new ArrayList<>();
    /**
     * setWarningsMap replaces its contents rather than the reference, so a reference obtained
     * earlier through getWarningsMap sees the new entries.
     */
    private final Map<String, List<String>> warningsMap = new HashMap<>();
    /**
     * Starts empty, and only instantiateParseErrList adds the inner lists. Reading index 0 or 1
     * before that call throws IndexOutOfBoundsException.
     */
    private final List<List<String>> parseErrList = new ArrayList<>();
    /**
     * Unlike parseErrList, the constructor gives this list its two inner lists.
     */
    private final List<List<String>> constTypParseErrList;
    /**
     * Kept free of duplicates only when filled through addLabelsInNplNameList.
     */
    private final List<String> nplNameList = new ArrayList<>();
    /**
     * Stays null until setSsdLogger is called.
     */
    private ILoggerAdapter ssdLogger = null;
    /**
     * Created by the constructor. clear sets it to null.
     */
    private ReportMessages rptMsgInstance = null;
    private final List<String> labInSSDFileLst;
    /**
     * Also assigned in the constructor. setRootGroupSubGroupMap then stores the caller's map, so
     * later changes made by either side are visible to the other.
     */
    private Map<String, List<String>> rootGroupSubGroupMap = new HashMap<>();
    private Map<String, List<String>> compliLabelsInA2L = new HashMap<>();
    /**
     * Static, so every instance reads and writes the same map through getNoCompliRuleA2lLabels.
     */
    private static Map<String,Set<String>> noCompliRuleA2lLabels = new HashMap<>();
    private static Map<String,Set<String>> noCompliRuleA2lLabelsForExt = new HashMap<>();
    private final List<String> labWithCompliUCInSSD;
    private final List<String> validatedLblsCSSDUC;
    private final List<String> validatedLblsSSD2RvUC;
    private final List<List<String>> invalidRuleList;
    private final List<String> compliLblsWithIfRuleErr;
    /**
     * Nested map. The getter returns the live outer map, so callers add inner maps themselves.
     */
    private final Map<String, Map<String, ErrorRuleModel>> errorRuleModel = new HashMap<String, Map<String, ErrorRuleModel>>();
    private Map<String, RuleDescriptionModel> ruleDescMap = new HashMap<>();
    private boolean isSyntaxErrFound;
    /**
     * Only addQualityLabelsInA2L changes its contents, because getQualityLabelsInA2L returns a
     * copy.
     */
    private final Map<String, List<String>> qualityLabelsInA2L;
    private static Map<String,Set<String>> noQualityRuleA2lLabels = new HashMap<>();
    private static Map<String,Set<String>> noQualityRuleA2lLabelsForExt = new HashMap<>();
    private final List<String> validatedLblsQSSDUC;
    private Map<String, String> featureValueMap;
    private boolean isTkOvrReport;
    private boolean isSmryTkOvr;
    private String extlRptImgFilePath;
    private Map<String, String> predecessorExlMap;
    private String dataCheckerFilePath;
    private boolean isDataCheckerFlag;
    /**
     * Stored and returned as given. This class gives the byte no meaning.
     */
    private byte sheetType;
    private String excelReportName;
    private String rptCmpFlag;
    private boolean errorInRptCmp;
    /**
     * Created once and returned live. Each key maps to a list of Integer values that callers fill.
     */
    private final Map<String, List<Integer>> errorRptCmpMap;
    private String responsibleExcelFileName;

    private String responsibleFromA2LGrp;
    private boolean isErrFound;
    private ExcelReportTypeEnum grpSwitch;
    private final Map<String, List<Integer>> errorCpyRespMap;
    /**
     * Static and shared across instances. The constructor decides whether it keeps its entries or
     * starts as a new LinkedHashMap.
     */
    private static Map<String, SummaryValuesModel> notOklabelsMapFromLogSheet;
    // To select the responsible Excel in Copy responsible
    private boolean isResponsibleExcelSelected;
    private boolean isSsdUseCaseInExternalRpt;
    private boolean isRASICSelected;
    private Map<String, String> labelRespMap;
    private final List<String> compliChkMessList;
    private final List<String> qualityChkMessList;
    private boolean isExternalReport;
    private String externalReportPath;

    /**
     * Sets up every final collection that has no field initializer and the message helper. It also
     * touches the static not-OK map, which carries entries from one instance to the next.
     */
    public CheckSSDReport() {

        invalidRuleList = new ArrayList<>();
        compliChkMessList = new ArrayList<>();
        this.featureValueMap = new HashMap<>();
        // When CommonUtils.isNotEmpty does not report the shared map as not empty, a new
        // LinkedHashMap is stored. A LinkedHashMap keeps entries in insertion order.
        if(!CommonUtils.isNotEmpty(getNotOklabelsMapFromLogSheet())){
            setNotOklabelsMapFromLogSheet(new LinkedHashMap<String,SummaryValuesModel>());
        } else {
            // Otherwise the same map is stored back, so entries added while an earlier report was
            // built are still present for this one.
            setNotOklabelsMapFromLogSheet(getNotOklabelsMapFromLogSheet());

        }
        // Two empty inner lists are added right away, so index 0 and index 1 can be read without
        // any further call.
        this.constTypParseErrList = new ArrayList<>();
        this.constTypParseErrList.add(new ArrayList<String>());
        this.constTypParseErrList.add(new ArrayList<String>());
        // Starts false. setErrFound is the only other place it changes.
        isErrFound=false;


        // Each report gets its own ReportMessages until clear drops it.
        rptMsgInstance = new ReportMessages();
        labInSSDFileLst = new ArrayList<>();
        this.errorInRptCmp = false;
        this.errorRptCmpMap = new HashMap<>();
        this.errorCpyRespMap = new HashMap<>();
        rootGroupSubGroupMap = new HashMap<>();
        compliLabelsInA2L = new HashMap<>();
        compliLblsWithIfRuleErr = new ArrayList<>();
        labWithCompliUCInSSD = new ArrayList<>();
        validatedLblsCSSDUC = new ArrayList<>();
        validatedLblsSSD2RvUC = new ArrayList<>();
        qualityLabelsInA2L = new HashMap<>();
        qualityChkMessList = new ArrayList<>();
        validatedLblsQSSDUC = new ArrayList<>();
    }


    /**
     * @return the valueModelList
     */
    public List<ReportValueModel> getValueModelList() {
        return valueModelList;
    }

    /**
     * @return the mcModelList
     */
    public List<ReportMCModel> getMcvModelList() {
        return mcModelList;
    }

    /**
     * @return the wildCardVblkLblList
     */
    public List<ReportVblkModel> getWildCardVblkLblList() {
        return wildCardVblkLblList;
    }

    /**
     * @return the mcVblkModelList
     */
    public List<ReportMCModel> getMcVblkModelList() {
        return mcVblkModelList;
    }

    /**
     * @return the infoStmtList
     */
    public List<String> getInfoStmtList() {
        return infoStmtList;
    }

    /**
     * @return the vblkModelList
     */
    public List<ReportVblkModel> getVblkModelList() {
        return vblkModelList;
    }

    /**
     * @return the wildCardValLblList
     */
    public List<ReportValueModel> getWildCardValLblList() {
        return wildCardValLblList;
    }

    /**
     * @return the warningsMap
     */
    public Map<String, List<String>> getWarningsMap() {
        return warningsMap;
    }

    /**
     * @param warningsMap
     */
    public void setWarningsMap(final Map<String, List<String>> warningsMap) {
        this.warningsMap.clear();
        this.warningsMap.putAll(warningsMap);
    }

    /**
     * @return the parseErrList
     */
    public List<List<String>> getParseErrList() {
        return parseErrList;

    }

    /**
     * Adds two empty inner lists at the end of parseErrList. Each call adds two more, so calling
     * it twice leaves four lists and indexes 0 and 1 still point to the first pair. Call it once,
     * before anything reads parseErrList by index.
     */
    public void instantiateParseErrList() {
        /** Instatiate parse Error list */
        List<String> list;
        list = new ArrayList<>();
        parseErrList.add(list);
        list = new ArrayList<>();
        parseErrList.add(list);

    }

    /**
     * @return the nplNameList
     */
    public List<String> getNplNameList() {
        return nplNameList;
    }

    /**
     * Adds the name only if indexOf finds no entry equal to it. The list keeps the order of first
     * insertion. For example, adding "A", "B", "A" leaves [A, B]. Each check scans the whole list,
     * so the cost grows with its length.
     */
    public void addLabelsInNplNameList(String lblName) {
        if (nplNameList.indexOf(lblName) == -1) {
            nplNameList.add(lblName);
        }
    }

    /**
     * @return the ssdLogger
     */
    public ILoggerAdapter getSsdLogger() {
        return ssdLogger;
    }

    /**
     * @param ssdLogger the ssdLogger to set
     */
    public void setSsdLogger(ILoggerAdapter ssdLogger) {
        this.ssdLogger = ssdLogger;
    }

    /**
     * @return the constTypParseErrList
     */
    public List<List<String>> getConstTypParseErrList() {
        return constTypParseErrList;
    }

    public ReportMessages getRptMsgInstance() {
        return rptMsgInstance;
    }

    /**
     * Only sets the message helper to null. All lists, maps and flags keep their contents, and
     * getRptMsgInstance returns null afterwards.
     */
    public void clear() {

        rptMsgInstance = null;

    }

    /**
     * @return the labInSSDFileLst
     */
    public List<String> getLabInSSDFileLst() {
        return labInSSDFileLst;
    }

    /**
     * Adds a label the same way addLabelsInNplNameList does: a name already present, judged by
     * equals, is skipped and the first insertion order is kept.
     */
    public void addLabelsFrmSSDFile(String lblName) {
        if (labInSSDFileLst.indexOf(lblName) == -1) {
            labInSSDFileLst.add(lblName);
        }
    }

    /**
     * @param lblName the label to add to labWithCompliUCInSSD
     */
    public void addLabelsWithCompliUseCaseFrmSSDFile(String lblName) {
        // Uses CommonUtils.listNotContains to decide, so a label is stored only when that check
        // reports it absent.
        if (CommonUtils.listNotContains(labWithCompliUCInSSD, lblName)) {
            labWithCompliUCInSSD.add(lblName);
        }
    }

    public Map<String, List<String>> getRootGroupSubGroupMap() {
        return rootGroupSubGroupMap;
    }

    /**
     * Stores the reference as given, with no copy.
     */
    public void setRootGroupSubGroupMap(Map<String, List<String>> rootGroupSubGroupMap) {
        this.rootGroupSubGroupMap = rootGroupSubGroupMap;
    }

    public Map<String, List<String>> getCompliLabelsInA2L() {
        return compliLabelsInA2L;
    }

    /**
     * Replaces the map with the caller's reference. Callers holding the earlier map no longer see
     * this report's map.
     */
    public void setCompliLabelsInA2L(Map<String, List<String>> compliLabelsInA2L) {
        this.compliLabelsInA2L = compliLabelsInA2L;
    }

    /**
     * @return the noCompliRuleA2lLabels
     */
    public static Map<String,Set<String>> getNoCompliRuleA2lLabels() {
        return noCompliRuleA2lLabels;
    }

    /**
     * @return the labWithCompliUCInSSD
     */
    public List<String> getLabWithCompliUCInSSD() {
        return labWithCompliUCInSSD;
    }

    /**
     * @return the validatedLblsCSSDUC
     */
    public List<String> getValidatedLblsCSSDUC() {
        return validatedLblsCSSDUC;
    }

    /**
     * @return the validatedLblsSSD2RvUC
     */
    public List<String> getValidatedLblsSSD2RvUC() {
        return validatedLblsSSD2RvUC;
    }

    /**
     * @return the invalidRuleList
     */
    public List<List<String>> getInvalidRuleList() {
        return invalidRuleList;
    }

    /**
     * @param invalidRuleList the invalidRuleList to set
     */
    public void setInvalidRuleList(List<List<String>> invalidRuleList) {

        this.invalidRuleList.clear();
        this.invalidRuleList.addAll(invalidRuleList);
    }

    /**
     * @return the compliLblsWithIfRuleErr
     */
    public List<String> getCompliLblsWithIfRuleErr() {
        return compliLblsWithIfRuleErr;
    }

    /**
     * @return the errorRuleModel
     */
    public Map<String, Map<String, ErrorRuleModel>> getErrorRuleModel() {
        return errorRuleModel;
    }

    /**
     * @return the ruleDescMap
     */
    public Map<String, RuleDescriptionModel> getRuleDescMap() {
        return ruleDescMap;
    }

    /**
     * @param ruleDescMap the ruleDescMap to set
     */
    public void setRuleDescMap(Map<String, RuleDescriptionModel> ruleDescMap) {
        this.ruleDescMap = ruleDescMap;
    }

    /**
     * @return the isSyntaxErrFound
     */
    public boolean isSyntaxErrFound() {
        return isSyntaxErrFound;
    }

    /**
     * @param isSyntaxErrFound the isSyntaxErrFound to set
     */
    public void setSyntaxErrFound(boolean isSyntaxErrFound) {
        this.isSyntaxErrFound = isSyntaxErrFound;
    }

    /**
     * Despite its name, it replaces the whole contents: clear runs first, then putAll copies every
     * entry. A null argument throws after the map has already been emptied.
     */
    public void addQualityLabelsInA2L(final Map<String, List<String>> qLblsInA2L) {
        this.qualityLabelsInA2L.clear();
        this.qualityLabelsInA2L.putAll(qLblsInA2L);
    }

    /**
     * @return the qualityLabelsInA2L
     */
    public Map<String, List<String>> getQualityLabelsInA2L() {
        // Returns a shallow copy. Adding or removing keys on the result leaves this report
        // unchanged, but the inner lists are the same objects, so changing them changes the stored
        // data.
        return new HashMap<>(qualityLabelsInA2L);
    }

    /**
     * @return the isTkOvrReport
     */
    public boolean isTkOvrReport() {
        return isTkOvrReport;
    }

    /**
     * @param isTkOvrReport the isTkOvrReport to set
     */
    public void setTkOvrReport(boolean isTkOvrReport) {
        this.isTkOvrReport = isTkOvrReport;
    }

    /**
     * @return the isSmryTkOvr
     */
    public boolean isSmryTkOvr() {
        return isSmryTkOvr;
    }

    /**
     * @param isSmryTkOvr the isSmryTkOvr to set
     */
    public void setSmryTkOvr(boolean isSmryTkOvr) {
        this.isSmryTkOvr = isSmryTkOvr;
    }

    /**
     * @return the extlRptImgFilePath
     */
    public String getExtlRptImgFilePath() {
        return extlRptImgFilePath;
    }

    /**
     * @param extlRptImgFilePath the extlRptImgFilePath to set
     */
    public void setExtlRptImgFilePath(String extlRptImgFilePath) {
        this.extlRptImgFilePath = extlRptImgFilePath;
    }

    /**
     * @return the predecessorExlMap
     */
    public Map<String, String> getPredecessorExlMap() {
        return predecessorExlMap;
    }

    /**
     * @param predecessorExlMap the predecessorExlMap to set
     */
    public void setPredecessorExlMap(Map<String, String> predecessorExlMap) {
        this.predecessorExlMap = predecessorExlMap;
    }

    /**
     * @return the dataCheckerFilePath
     */
    public String getDataCheckerFilePath() {
        return dataCheckerFilePath;
    }

    /**
     * @param dataCheckerFilePath the dataCheckerFilePath to set
     */
    public void setDataCheckerFilePath(String dataCheckerFilePath) {
        this.dataCheckerFilePath = dataCheckerFilePath;
    }

    /**
     * @return the excelReportName
     */
    public String getExcelReportName() {
        return excelReportName;
    }

    /**
     * @param excelReportName the excelReportName to set
     */
    public void setExcelReportName(String excelReportName) {
        this.excelReportName = excelReportName;
    }

    /**
     * @return the responsibleExcelFileName
     */
    public String getResponsibleExcelFileName() {
        return responsibleExcelFileName;
    }

    /**
     * @param responsibleExcelFileName the responsibleExcelFileName to set
     */
    public void setResponsibleExcelFileName(String responsibleExcelFileName) {
        this.responsibleExcelFileName = responsibleExcelFileName;
    }

    /**
     * @return the errorInRptCmp
     */
    public boolean isErrorInRptCmp() {
        return errorInRptCmp;
    }

    /**
     * @param errorInRptCmp the errorInRptCmp to set
     */
    public void setErrorInRptCmp(boolean errorInRptCmp) {
        this.errorInRptCmp = errorInRptCmp;
    }

    /**
     * @return the errorRptCmpMap
     */
    public Map<String, List<Integer>> getErrorRptCmpMap() {
        return errorRptCmpMap;
    }

    /**
     * @return the isResponsibleExcelSelected
     */
    public boolean isResponsibleExcelSelected() {
        return isResponsibleExcelSelected;
    }

    /**
     * @param isResponsibleExcelSelected the isResponsibleExcelSelected to set
     */
    public void setResponsibleExcelSelected(boolean isResponsibleExcelSelected) {
        this.isResponsibleExcelSelected = isResponsibleExcelSelected;
    }

    /**
     * @return the @responsibleFromA2LGrp
     */
    public String getResponsibleFromA2LGrp() {
        return responsibleFromA2LGrp;
    }

    /**
     * @param responsibleFromA2LGrp the @responsibleFromA2LGrp to
     * set
     */
    public void setResponsibleFromA2LGrp(String responsibleFromA2LGrp) {
        this.responsibleFromA2LGrp = responsibleFromA2LGrp;
    }

    /**
     * @return the rptCmpFlag
     */
    public String getRptCmpFlag() {
        return rptCmpFlag;
    }

    /**
     * @param rptCmpFlag the rptCmpFlag to set
     */
    public void setRptCmpFlag(String rptCmpFlag) {
        this.rptCmpFlag = rptCmpFlag;
    }

    /**
     * @return the isErrFound
     */
    public boolean isErrFound() {
        return isErrFound;
    }

    /**
     * @param isErrFound the isErrFound to set
     */
    public void setErrFound(boolean isErrFound) {
        this.isErrFound = isErrFound;
    }

    /**
     * @return the grpSwitch
     */
    public ExcelReportTypeEnum getGrpSwitch() {
        return grpSwitch;
    }

    /**
     * @param grpSwitch the grpSwitch to set
     */
    public void setGrpSwitch(ExcelReportTypeEnum grpSwitch) {
        this.grpSwitch = grpSwitch;
    }

    /**
     * @return the errorCpyRespMap
     */
    public Map<String, List<Integer>> getErrorCpyRespMap() {
        return errorCpyRespMap;
    }

    /**
     * This method will return a responsible map
     * 
     * @return
     */
    public Map<String, String> getLabelRespMap() {
        return labelRespMap;
    }

    /**
     * This method will set a responsible map
     * 
     * @param labelRespMap
     */
    public void setLabelRespMap(Map<String, String> labelRespMap) {
        this.labelRespMap = labelRespMap;
    }

    /**
     * Static getter. It returns the map shared by all instances, or null if no instance has been
     * built and the setter has not been called.
     */
    public static Map<String, SummaryValuesModel> getNotOklabelsMapFromLogSheet() {
        return notOklabelsMapFromLogSheet;
    }

    /**
     * Static setter. It replaces the map for every instance, including ones already built, because
     * they all read this one field.
     */
    public static void setNotOklabelsMapFromLogSheet(Map<String, SummaryValuesModel> notOklabelsMapFromLogSheet) {
        CheckSSDReport.notOklabelsMapFromLogSheet = notOklabelsMapFromLogSheet;
    }

    /**
     * @return the compliChkMessList
     */
    public List<String> getCompliChkMessList() {
        return compliChkMessList;
    }

    /**
     * @param qChkMsgList the quality check message to add
     */
    public void addQualityChkMessList(String qChkMsgList) {
        // The only way to add to qualityChkMessList, because the getter returns a copy.
        this.qualityChkMessList.add(qChkMsgList);
    }

    /**
     * @return the qualityChkMessList
     */
    public List<String> getQualityChkMessList() {
        // Returns a new ArrayList. Adding to the result does not change the stored messages.
        return new ArrayList<>(qualityChkMessList);
    }


    /**
     * @return the validatedLblsQSSDUC
     */
    public List<String> getValidatedLblsQSSDUC() {
        return validatedLblsQSSDUC;
    }

    /**
     * @return the noQualityRuleA2lLabels
     */
    public static Map<String,Set<String>> getNoQualityRuleA2lLabels() {
        return noQualityRuleA2lLabels;
    }

    /**
     * @return the isDataCheckerFlag
     */
    public boolean isDataCheckerFlag() {
        return isDataCheckerFlag;
    }

    /**
     * @param isDataCheckerFlag the isDataCheckerFlag to set
     */
    public void setDataCheckerFlag(boolean isDataCheckerFlag) {
        this.isDataCheckerFlag = isDataCheckerFlag;
    }

    /**
     * @return the sheetType
     */
    public byte getSheetType() {
        return sheetType;
    }

    /**
     * @param sheetType the sheetType to set
     */
    public void setSheetType(byte sheetType) {
        this.sheetType = sheetType;
    }

    /**
     * @return the featureValueMap
     */
    public Map<String, String> getFeatureValueMap() {
        return featureValueMap;
    }

    /**
     * @param featureValueMap the featureValueMap to set
     */
    public void setFeatureValueMap(Map<String, String> featureValueMap) {
        this.featureValueMap = featureValueMap;
    }

    /**
     * Returns the static map for external reports. It is kept apart from noCompliRuleA2lLabels, so
     * entries in one do not appear in the other.
     */
    public static Map<String,Set<String>> getNoCompliRuleA2lLabelsForExt () {
        return noCompliRuleA2lLabelsForExt;
    }

    /**
     * @param isSsdUseCaseInExternalRpt to set
     */
    public void setSsdUseCaseInExternalRpt(boolean isSsdUseCaseInExternalRpt) {
        this.isSsdUseCaseInExternalRpt = isSsdUseCaseInExternalRpt;
    }

    /**
     * Get is SSD Use case present for external report.
     *
     * @return isSsdUseCaseInExternalRpt
     */
    public boolean isSsdUseCaseInExternalRpt() {
        return isSsdUseCaseInExternalRpt;
    }

    /**
     * Static map shared by all instances, kept apart from noQualityRuleA2lLabels.
     */
    public static Map<String,Set<String>> getNoQualityRuleA2lLabelsForExt () {
        return noQualityRuleA2lLabelsForExt;
    }

    /**
     * @return isRASICSelected
     */
    public boolean isRASICSelected() {
        return isRASICSelected;
    }

    /**
     * @param isRASICSelected the isRASICSelected to set
     */
    public void setRASICSelected(boolean isRASICSelected) {
        this.isRASICSelected = isRASICSelected;
    }

    public boolean isExternalReport() {
        return isExternalReport;
    }

    /**
     * A plain flag. It does not check or change externalReportPath.
     */
    public void setExternalReport(boolean isExternalReport) {
        this.isExternalReport = isExternalReport;
    }

    /**
     * @return external report path
     */
    public String getExternalReportPath() {
        return externalReportPath;
    }

    /**
     * Sets the external report path.
     *
     * @param externalReportPath the external report path to set
     */
    public void setExternalReportPath(String externalReportPath) {
        this.externalReportPath = externalReportPath;
    }

}
