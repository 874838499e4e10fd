package com.bosch.checkssd.reports.excel.predecessor;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.comparision.ReportComparision;
import com.bosch.checkssd.reports.excel.reports.IExcelSheets;
import com.bosch.checkssd.reports.excel.sheets.ExcelLogSheet;
import com.bosch.checkssd.reports.external.excelreports.ExternalExcelLogSheet;
import com.bosch.checkssd.reports.reportmodel.SummaryValuesModel;
import com.bosch.checkssd.reports.rptModel.RowModel;
import com.bosch.checkssd.reports.rptModel.RuleModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;

import org.apache.poi.xssf.model.CommentsTable;

/**
 * This class reads the values of previous (predecessor) reports
 * 
 * <p>Get previous report values and their sheet comments for the comparison
 * with the current report values</p>
 * 
 * @see {@link CheckSSDReport}
 *
 */
public class ExcelPredecessor {

  private Map<String, RuleModel> predecessorRuleLogSheet = null;
  private Map<String, RuleModel> predecessorRuleSmrySheet = null;
  private static Map<String, SummaryValuesModel> smryValuesMap;
  /**
   * These maps are static, so every instance shares them. They are keyed by log sheet name, and a
   * later batch run for the same sheet name overwrites the earlier entry.
   */
  private static Map<String, Boolean> dataSetPredecessorDetails = new HashMap<>();
  private static Map<String, String> dataSetPredecessorSheetDetails = new HashMap<>();


  /**
   * Loads one predecessor file's sheet into the summary map or the log map. It returns true if
   * either map is non-null, including a map left from an earlier call on this instance that has
   * not been cleared.
   */
  public boolean getPredecessorValues(String filePath, String sheetSelected,
      CheckSSDReport rptInstance, IExcelSheets logSheet) throws CheckSSDException {
    boolean isSheetAvb = false;
    ReportComparision rptComparision = new ReportComparision(rptInstance.getSsdLogger());
    // The sheet name is matched case-insensitively. A summary sheet is read only with the summary
    // takeover on, filtered by the no-compliance labels; otherwise the sheet is read as a log
    // sheet with no filter.
    if (sheetSelected.equalsIgnoreCase("Summary") && rptInstance.isSmryTkOvr()) {
      predecessorRuleSmrySheet =
          rptComparision.getPredecessorRptValues(filePath, sheetSelected,
              CheckSSDReport.getNoCompliRuleA2lLabels());
    } else {
      predecessorRuleLogSheet =
          rptComparision.getPredecessorRptValues(filePath, sheetSelected, null);
      if (rptInstance.isSmryTkOvr()) {
        populateMapFromPredecessorLogSheet(rptInstance);
      }
    }
    if (CommonUtils.isNotNull(predecessorRuleLogSheet)
        || CommonUtils.isNotNull(predecessorRuleSmrySheet)) {
      isSheetAvb = true;
    }
    // The comments table is null when the predecessor file has no comments for this sheet name.
    if (CommonUtils.isNotNull(logSheet)) {
      if (logSheet instanceof ExcelLogSheet) {
        ((ExcelLogSheet) logSheet)
            .setCommentsTable(getPredecessorComments(sheetSelected, rptComparision.getSheetComments()));
      } else if (logSheet instanceof ExternalExcelLogSheet) {
        ((ExternalExcelLogSheet) logSheet)
            .setCommentsTable(getPredecessorComments(sheetSelected, rptComparision.getSheetComments()));
      }
    }
    return isSheetAvb;
  }

  private boolean getPredecessorValuesForLogSheet(CheckSSDReport rptInstance, IExcelSheets logSheet)
      throws CheckSSDException {
    Map<String, String> predecessorExlMap = rptInstance.getPredecessorExlMap();
    boolean isSheetAvb = false;
    String sheetSelected = "";
    // Each entry maps a file path to a sheet name. The loop stops at the first entry whose sheet
    // is available, keeping its availability and sheet name.
    for (Entry<String, String> exlMapentry : predecessorExlMap.entrySet()) {
      sheetSelected = exlMapentry.getValue();
      isSheetAvb = getPredecessorValues(exlMapentry.getKey(), sheetSelected, rptInstance, logSheet);
      if (isSheetAvb) {
        break;
      }
    }
    if (logSheet instanceof ExcelLogSheet && ((ExcelLogSheet) logSheet).isBatchRun()) {
      String logSheetName = ((ExcelLogSheet) logSheet).getCssdLogSheet().getSheetName();
      dataSetPredecessorDetails.put(logSheetName, isSheetAvb);
      // For a standard map the key set prints as a list, so file "a.xlsx" with sheet "Log" gives
      // "[a.xlsx]Log".
      dataSetPredecessorSheetDetails.put(logSheetName, predecessorExlMap.keySet() + sheetSelected);
    } else if (logSheet instanceof ExternalExcelLogSheet
        && ((ExternalExcelLogSheet) logSheet).isBatchRun()) {
      String logSheetName = ((ExternalExcelLogSheet) logSheet).getExtLogSheet().getSheetName();
      dataSetPredecessorDetails.put(logSheetName, isSheetAvb);
      dataSetPredecessorSheetDetails.put(logSheetName, predecessorExlMap.keySet() + sheetSelected);
    }
    return isSheetAvb;
  }

  /**
   * The static summary map must already be set through setSmryValuesMap before this runs. Only NOT
   * OK rows are collected.
   */
  private void populateMapFromPredecessorLogSheet(CheckSSDReport rptInstance) {
    String respFrmA2LGrp = rptInstance.getResponsibleFromA2LGrp();
    boolean hasRespExcel = rptInstance.isResponsibleExcelSelected();
    for (Entry<String, RuleModel> ruleMdl : predecessorRuleLogSheet.entrySet()) {
      Map<String, List<RowModel>> labelMap = ruleMdl.getValue().getLabelMap();
      for (Entry<String, List<RowModel>> lbl : labelMap.entrySet()) {
        for (RowModel rowMdl : lbl.getValue()) {
          // if Label does not fulfill at least one rule from the check.rule
          // then add it to data
          if ("NOT OK".equalsIgnoreCase(rowMdl.getStatus())) {
            String lblName = rowMdl.getLabelName();
            String deviationResp = rowMdl.getDeviationResponsible();
            SummaryValuesModel summaryValuesModel = new SummaryValuesModel();
            summaryValuesModel.setLabelName(lblName);
            // set responsible from predecessor logsheet
            setResponsibleForSmry(summaryValuesModel, respFrmA2LGrp, deviationResp, hasRespExcel);
            summaryValuesModel.setDecision(rowMdl.getDeviationComment());
            summaryValuesModel.setStatus(rowMdl.getDeviationStatus());
            summaryValuesModel.setComment(rowMdl.getDeviationCommentCellComment());
            summaryValuesModel.setRuleId(rowMdl.getRuleId());

            updateSmryValuesMap(lblName, deviationResp, summaryValuesModel);
          }
        }
      }
    }
    CheckSSDReport.setNotOklabelsMapFromLogSheet(smryValuesMap);
  }

  /**
   * The first NOT OK row for a label supplies its decision, status, comment and rule id. Later
   * rows for that label only add their responsible to the existing set.
   */
  private void updateSmryValuesMap(String lblName, String deviationResp,
      SummaryValuesModel summaryValuesModel) {
    SummaryValuesModel smryValue = smryValuesMap.get(lblName);

    if (Objects.nonNull(smryValue)) {
      smryValue.getResponsible().add(deviationResp);
    } else {
      smryValuesMap.put(lblName, summaryValuesModel);
    }
  }

  /**
   * The deviation responsible is used only when no responsible Excel is selected, the A2L group
   * responsible is null or empty, and the deviation responsible is non-null. Otherwise the
   * responsible set is left untouched.
   */
  private void setResponsibleForSmry(SummaryValuesModel summaryValuesModel,
      String responsibleFromA2LGrp, String deviationResponsible, boolean responsibleExcelSelected) {
    // true if no responsible is taken from the a2l group
    boolean hasRespFrmA2LGrp =
        (responsibleFromA2LGrp == null || responsibleFromA2LGrp.isEmpty()) ? true : false;
    // check if responsible is not selected from other sources
    if (!responsibleExcelSelected && hasRespFrmA2LGrp && deviationResponsible != null) {
      Set<String> responsible = new HashSet<>();
      responsible.add(deviationResponsible);
      summaryValuesModel.setResponsible(responsible);
    }
  }

  /**
   * get PredecessorValues for non smryOn, based on PreFilePath and PreSheetName
   * 
   * @param rptInstance - {@link CheckSSDReport} instance
   * @param logSheet - Generic {@link IExcelSheets} logSheet object
   * @return {@code Map<String, RuleModel>} Predecessor values of a sheet
   * @throws CheckSSDException
   */
  public Map<String, RuleModel> getPredecessorDataForLogSheet(CheckSSDReport rptInstance,
      IExcelSheets logSheet) throws CheckSSDException {
    // Nothing is loaded unless a predecessor map is present and the comparison flag is ON,
    // ignoring case.
    if (CommonUtils.isNotEmpty(rptInstance.getPredecessorExlMap())
        && CommonUtils.isEqualIgnoreCase(rptInstance.getRptCmpFlag(), "ON")) {
      boolean isSheetAvb = getPredecessorValuesForLogSheet(rptInstance, logSheet);
      if (logSheet instanceof ExcelLogSheet) {
        ((ExcelLogSheet) logSheet).setMatchedSheet(isSheetAvb);
      } else if (logSheet instanceof ExternalExcelLogSheet) {
        ((ExternalExcelLogSheet) logSheet).setMatchedSheet(isSheetAvb);
      }
      // after checking all selected xl file and no valid predecessor file
      // found, set
      // errorrptCmpFlag = true
      if (!isSheetAvb) {
        rptInstance.setErrorInRptCmp(true);
      }
    }
    // This can be null, or a map from an earlier call, when the condition above did not hold.
    return predecessorRuleLogSheet;
  }

  /**
   * get PredecessorValues for smryOn, based on PreFilePath and PreSheetName
   * 
   * @param rptInstance - {@link CheckSSDReport} instance
   * @throws CheckSSDException
   */
  public void getPredecessorDataForSummarySheet(CheckSSDReport rptInstance)
      throws CheckSSDException {
    if (rptInstance.isSmryTkOvr() && "ON".equalsIgnoreCase(rptInstance.getRptCmpFlag())) {
      Map<String, String> predecessorExlMap = rptInstance.getPredecessorExlMap();
      boolean isSheetAvb = false;
      // A null log sheet is passed, so no comments table is set for summary reading. The loop
      // stops at the first file whose sheet is available.
      for (String predFilePath : predecessorExlMap.keySet()) {
        isSheetAvb = getPredecessorValues(predFilePath, "Summary", rptInstance, null);
        if (isSheetAvb) {
          break;
        }
      }
      if (!isSheetAvb) {
        rptInstance.setErrorInRptCmp(true);
      }
    }
  }

  /**
   * Deletes predecessor rule model object
   */
  public void clearPredecessor() {
    // The maps are cleared in place, so any reference a caller got from the getters is emptied
    // too.
    if (CommonUtils.isNotNull(predecessorRuleLogSheet)) {
      predecessorRuleLogSheet.clear();
      predecessorRuleLogSheet = null;
    }
    if (CommonUtils.isNotNull(predecessorRuleSmrySheet)) {
      predecessorRuleSmrySheet.clear();
      predecessorRuleSmrySheet = null;
    }
  }

  private CommentsTable getPredecessorComments(String sheet,
      Map<String, CommentsTable> sheetComments) {
    if (sheetComments.get(sheet) != null) {
      return sheetComments.get(sheet);
    }
    return null;
  }

  /**
   * @return the predecessorRuleSmrySheet
   */
  public Map<String, RuleModel> getPredecessorRuleSmrySheet() {
    return predecessorRuleSmrySheet;
  }

  /**
   * @param predecessorRuleSmrySheet the predecessorRuleSmrySheet to set
   */
  public void setPredecessorRuleSmrySheet(Map<String, RuleModel> predecessorRuleSmrySheet) {
    this.predecessorRuleSmrySheet = predecessorRuleSmrySheet;
  }

  /**
   * @return the smryValuesMap
   */
  public static Map<String, SummaryValuesModel> getSmryValuesMap() {
    return smryValuesMap;
  }

  /**
   * @param smryValuesMap the smryValuesMap to set
   */
  public static void setSmryValuesMap(Map<String, SummaryValuesModel> smryValuesMap) {
    ExcelPredecessor.smryValuesMap = smryValuesMap;
  }

  /**
   * Returns dataSetPredecessorDetails
   * 
   * @return {@code Map<String, Boolean>} dataSetPredecessorDetails
   */
  public static Map<String, Boolean> getDataSetPredecessorDetails() {
    return dataSetPredecessorDetails;
  }

  /**
   * set dataSetPredecessorDetails to a class attribute
   * 
   * @param dataSetPredecessorDetails {@code Map<String, Boolean>} dataSetPredecessorDetails
   */
  public static void setDataSetPredecessorDetails(Map<String, Boolean> dataSetPredecessorDetails) {
    ExcelPredecessor.dataSetPredecessorDetails = dataSetPredecessorDetails;
  }

  /**
   * Returns dataSetPredecessorSheetDetails
   * 
   * @return {@code Map<String, String>} dataSetPredecessorSheetDetails
   */
  public static Map<String, String> getDataSetPredecessorSheetDetails() {
    return dataSetPredecessorSheetDetails;
  }

  /**
   * set dataSetPredecessorSheetDetails to a class attribute
   * 
   * @param dataSetPredecessorSheetDetails {@code Map<String, String>} dataSetPredecessorSheetDetails
   */
  public static void setDataSetPredecessorSheetDetails(
      Map<String, String> dataSetPredecessorSheetDetails) {
    ExcelPredecessor.dataSetPredecessorSheetDetails = dataSetPredecessorSheetDetails;
  }
}
