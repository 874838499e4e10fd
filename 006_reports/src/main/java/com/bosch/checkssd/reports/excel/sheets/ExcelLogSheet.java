package com.bosch.checkssd.reports.excel.sheets;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.errorrules.ErrorRuleModel;
import com.bosch.checkssd.reports.excel.reports.IExcelSheets;
import com.bosch.checkssd.reports.external.excelreports.ExcelReportTypeEnum;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.checkssd.reports.reportmodel.FidDefRptMdl;
import com.bosch.checkssd.reports.reportmodel.FormtdRptMPCrvModel;
import com.bosch.checkssd.reports.reportmodel.FormtdRptValModel;
import com.bosch.checkssd.reports.reportmodel.ReportMCModel;
import com.bosch.checkssd.reports.reportmodel.ReportModel;
import com.bosch.checkssd.reports.reportmodel.ReportValueModel;
import com.bosch.checkssd.reports.reportmodel.ReportVblkModel;
import com.bosch.checkssd.reports.reportmodel.SummaryValuesModel;
import com.bosch.checkssd.reports.rptModel.RowModel;
import com.bosch.checkssd.reports.rptModel.RuleModel;
import com.bosch.checkssd.reports.summaryReport.CheckSSDBatchRun;
import com.bosch.checkssd.reports.summaryReport.UseCaseComparator;
import com.bosch.checkssd.reports.util.ExcelStyleUtils;
import com.bosch.checkssd.reports.util.ExcelUtils;
import com.bosch.checkssd.reports.util.ReportUtils;
import com.bosch.checkssd.ws.complilabels.model.RuleDescriptionModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.ComparisonOperator;
import org.apache.poi.ss.usermodel.ConditionalFormattingRule;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.PatternFormatting;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.SheetConditionalFormatting;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.model.CommentsTable;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFComment;

public class ExcelLogSheet implements IExcelSheets {

  /** Number of fixed columns in the log sheet before the Responsible (RASIC) sub group columns. */
  private static final int LOG_COL_COUNT_DEFAULT = 28;

  /** Default Column Count for Predecessor header. */
  private static final int LOG_COL_COUNT_DEFAULT_PREDECESSOR = 1;

  private static final int EXCEL_CELL_LIMIT = 32767;

  /** Root package of the calibration data model classes stored in the hidden columns. */
  private static final String CAL_DATA_ROOT_PACKAGE = calDataRootPackage();

  private int logResponsibleColCount = 0;

  private int logTotalColCount = 0;

  private int rowCount;

  private static Map<String, SummaryValuesModel> smryValMap = null;

  private SXSSFSheet cssdLogSheet;

  private SXSSFRow logShtRow;

  private boolean isError;

  private String hexFile;

  private String ssdFile;

  private String a2lFile;

  private boolean isBatchRun;

  private int headernum;

  private boolean isMatchedSheet;

  private CommentsTable commentsTable;

  /** Drawing Object for work sheet. */
  private final Drawing drawing;

  /** Factory Object. */
  private final CreationHelper factory;

  /** Client Anchor Object. */
  private final ClientAnchor anchor;

  private Map<Integer, String> rootGrpIndex;

  /** Cell Styles of the log sheet. */
  private XSSFCellStyle rhtAlignStyle;

  private XSSFCellStyle lefAlignStyle;

  private XSSFCellStyle autoColrdCellStyle;

  private XSSFCellStyle cenAlignStyle;

  private final ExcelStyleUtils excelStyleUtils;

  /** RuleDescription Map Object. */
  private Map<String, RuleDescriptionModel> ruleDescMap;

  private final SXSSFWorkbook cssdWorkBook;

  /**
   * To Store Label Names with its Rule ID and their occurrences. Reason - to get appropriate Ok
   * Rows from predecessor_rules.
   */
  private final Map<String, Integer> labelCountMap = new HashMap<>();

  /** To Store Compli Labels with Compli Rule Not found warning. */
  private final List<String> compliLblsWithNoCompliRuleWarning = new ArrayList<>();

  /**
   * Constructor.
   *
   * @param sheetName Log Sheet Name
   * @param cssdWorkBook SXSSFWorkbook Object
   * @param excelStyleUtils ExcelStyleUtils Object
   */
  public ExcelLogSheet(
      final String sheetName,
      final SXSSFWorkbook cssdWorkBook,
      final ExcelStyleUtils excelStyleUtils) {
    super();
    this.cssdWorkBook = cssdWorkBook;
    this.excelStyleUtils = excelStyleUtils;
    rowCount = 0;
    cssdLogSheet = createWorkSheet(this.cssdWorkBook, sheetName);
    isError = false;
    isMatchedSheet = false;
    drawing = createDrawing();
    factory = createHelper();
    anchor = createAnchor();
  }

  /**
   * Generate Log Sheet.
   *
   * @param hexFilename HEX File Path
   * @param a2lFileName A2L File Path
   * @param ssdFileName SSD File Path
   * @param rptInstance CheckSSDReport
   * @param predecessorRuleMap Predecessor Rule Map
   */
  public void genrateLogSheet(
      final String hexFilename,
      final String a2lFileName,
      final String ssdFileName,
      final CheckSSDReport rptInstance,
      final Map<String, RuleModel> predecessorRuleMap) {
    logResponsibleColCount = rptInstance.getRootGroupSubGroupMap().keySet().size();
    logTotalColCount =
        LOG_COL_COUNT_DEFAULT + logResponsibleColCount + LOG_COL_COUNT_DEFAULT_PREDECESSOR;
    logShtRow = cssdLogSheet.createRow(rowCount);
    rowCount++;
    ExcelUtils.writeVerInfo(logShtRow, logTotalColCount, excelStyleUtils);
    logShtRow = cssdLogSheet.createRow(rowCount);
    rowCount++;
    ExcelUtils.sheetDescriptionInfo(
        logTotalColCount,
        logShtRow,
        "This sheet shows all the SSD-Check results",
        excelStyleUtils);
    // write file path information
    writeFilePathInfo(hexFilename, a2lFileName, ssdFileName, rptInstance);
    final CellStyle boldStyle = excelStyleUtils.createBoldCellStyle(false);
    rowCount =
        ReportUtils.writeFeatureValueList(
            rptInstance.getFeatureValueMap(), rowCount, cssdLogSheet, boldStyle);
    logShtRow = cssdLogSheet.createRow(rowCount);
    rowCount++;
    hexFile = hexFilename;
    a2lFile = a2lFileName;
    ssdFile = ssdFileName;
    // write cssd output info
    writeCssdOutputInfo(rptInstance, predecessorRuleMap);
    if (rptInstance.getGrpSwitch() != ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {
      flushRows();
    }
  }

  /**
   * Write HEX,SSd,A2L and Predecessor File path information.
   *
   * @param hexFilename HEX File Path
   * @param a2lFileName A2L File Path
   * @param ssdFileName SSD File Path
   * @param rtpInstance CheckSSDReport Object
   */
  private void writeFilePathInfo(
      final String hexFilename,
      final String a2lFileName,
      final String ssdFileName,
      final CheckSSDReport rtpInstance) {
    XSSFCellStyle cellStyle = null;
    final CheckSSDBatchRun runInst = CheckSSDBatchRun.getInstance();
    final List<String> fileTypeList = new ArrayList<>();
    final List<String> filePathList = new ArrayList<>();
    if (rtpInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {
      fileTypeList.add("Group Name");
    }
    fileTypeList.add("ASAP File ");
    // add SSD and HEX information for single withReduction Summary.
    updateSingleWithReductionFileType(rtpInstance, fileTypeList);
    // Display Predecessor_Excel_Detailslbl
    if (CommonUtils.isNotNull(rtpInstance.getPredecessorExlMap())) {
      fileTypeList.add("Predecessor Excel Details ");
    } else {
      fileTypeList.add("");
    }
    // Display Group Name
    if (rtpInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {
      filePathList.add("Group-" + runInst.getHdrCnt());
    }
    filePathList.add(a2lFileName);
    filePathList.add(ssdFileName);
    filePathList.add(hexFilename);
    // to add predecessor file path
    final int summaryHdrIndex = getpredecessorFilePath(rtpInstance, filePathList);
    while (fileTypeList.size() < filePathList.size()) {
      fileTypeList.add("");
    }
    // To maintain 1*n hex pair for Single file report with reduction
    if (rtpInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {
      for (int i = 1; i < (runInst.getDataSetCnt() * 2); i++) {
        fileTypeList.add("");
        filePathList.add("");
      }
    }
    for (int i = 0; i < filePathList.size(); i++) {
      logShtRow = cssdLogSheet.createRow(rowCount);
      rowCount++;
      for (int j = 0; j < 2; j++) {
        final Cell cell = logShtRow.createCell(j);
        final boolean isValidForGrpSwitchTwo =
            rtpInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY
                && i == 0
                && (j == 0 || j == 1);
        final boolean isValidForGrpSwitchOne =
            rtpInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHSUMMARY
                && i == (filePathList.size() - summaryHdrIndex)
                && (j == 0 || j == 1);
        if (isValidForGrpSwitchTwo || isValidForGrpSwitchOne) {
          addSummaryHexHeaderList(runInst, j, cell);
        }
        switch (j) {
          case 0:
            cellStyle = excelStyleUtils.createBoldCellStyle(false);
            cell.setCellValue(fileTypeList.get(i));
            break;
          case 1:
            cellStyle = (XSSFCellStyle) cssdWorkBook.createCellStyle();
            cell.setCellValue(filePathList.get(i));
            cssdLogSheet.setColumnWidth(j, 1000);
            break;
          default:
            break;
        }
        cell.setCellStyle(cellStyle);
      }
    }
    cssdLogSheet.setColumnWidth(1, 4000);
  }

  /**
   * To get Predecessor File path.
   *
   * @param rtpInstance CheckSSDReport
   * @param filePathList Path list
   * @return int returns 2.
   */
  private int getpredecessorFilePath(
      final CheckSSDReport rtpInstance, final List<String> filePathList) {
    int summaryHdrIndex = 2;
    if (CommonUtils.isNotNull(rtpInstance.getPredecessorExlMap())) {
      for (final Map.Entry<String, String> entry : rtpInstance.getPredecessorExlMap().entrySet()) {
        final String preFilePath = entry.getKey();
        filePathList.add(
            preFilePath + " - " + rtpInstance.getPredecessorExlMap().get(preFilePath));
      }
    } else {
      filePathList.add(""); // to skip Predecessor path
      summaryHdrIndex = 2;
    }
    return summaryHdrIndex;
  }

  /**
   * Update File types for Single with reduction Summary.
   *
   * @param rtpInstance CheckSSDReport
   * @param fileTypeList File type list
   */
  private void updateSingleWithReductionFileType(
      final CheckSSDReport rtpInstance, final List<String> fileTypeList) {
    if (rtpInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {
      fileTypeList.add("SSD File 1");
      fileTypeList.add("HEX File 1");
    } else {
      fileTypeList.add("SSD File ");
      fileTypeList.add("HEX File ");
    }
  }

  /**
   * Summary sheet Add Hex file and its path for Grouping.
   *
   * @param runInst CheckSSDBatchRun Object
   * @param j Count
   * @param cell SXSSFCell Object
   */
  private void addSummaryHexHeaderList(
      final CheckSSDBatchRun runInst, final int j, final Cell cell) {
    final CellReference cellRef = new CellReference(cell);
    if (j == 0) {
      runInst.getSummaryHexHeaderAddList().add(cellRef.formatAsString());
    } else {
      runInst.getSummaryHexFileAddList().add(cellRef.formatAsString());
    }
  }

  /**
   * This method is used to write cssd output info.
   *
   * @param rptInstance CheckSSDReport Object
   * @param predecessorRuleEntryMap --> predecessor_ExcelSheet_RuleMap
   */
  private void writeCssdOutputInfo(
      final CheckSSDReport rptInstance, final Map<String, RuleModel> predecessorRuleEntryMap) {
    rhtAlignStyle = excelStyleUtils.getRhtAlignStyle();
    lefAlignStyle = excelStyleUtils.getLefAlignStyle();
    autoColrdCellStyle = excelStyleUtils.getAutoColrdCellStyle();
    cenAlignStyle = excelStyleUtils.getCenAlignStyle();
    writeLogShtHeader(rptInstance);
    ruleDescMap = rptInstance.getRuleDescMap();
    writeValTypeLblRslt(rptInstance, predecessorRuleEntryMap);
    writeMapCurveTypeLblRslts(rptInstance, predecessorRuleEntryMap);
    writeVblkLblTypeRslt(rptInstance, predecessorRuleEntryMap);
    writeCompliLabelData(rptInstance);
    writeQualityLabelData(rptInstance);
    addDropDownValuesForStatus();
  }

  /**
   * Write COMPLIANCE label details.
   *
   * @param rptInstance CheckSSDReport Object
   */
  private void writeCompliLabelData(final CheckSSDReport rptInstance) {
    // Written @ the end for Not Checked Labels in A2L
    final List<String> compliLabelsInA2L =
        ReportUtils.getA2LLabelsBasedOnLblType(
            "CompliLabels", rptInstance.getCompliLabelsInA2L());
    final Set<String> labelsInSSD = new HashSet<>(rptInstance.getLabInSSDFileLst());
    if (!compliLabelsInA2L.isEmpty()) {
      final List<String> notValidatedCompliLbls = new ArrayList<>(compliLabelsInA2L);
      final List<String> validatedLblsCSSDUC = rptInstance.getValidatedLblsCSSDUC();
      final List<String> validatedLblsSSD2RvUC = rptInstance.getValidatedLblsSSD2RvUC();
      notValidatedCompliLbls.removeAll(validatedLblsCSSDUC);
      notValidatedCompliLbls.removeAll(validatedLblsSSD2RvUC);
      // Check and Include error labels in CSSD and SSD2Rv Use case
      writeErroneousRuleLabels(
          rptInstance,
          labelsInSSD,
          notValidatedCompliLbls,
          " is a COMPLIANCE label  in SSD database (or) is used in C-SSD/SSD2Rv use case rule but has Error in rule ",
          (byte) 67);
      notValidatedCompliLbls.removeAll(labelsInSSD);
      // Write the missed COMPLIANCE Labels in QSSD Use case warning if $COMPLILABELS and $QUALITYLBLS same.
      final List<String> labelsWithQSSD = rptInstance.getValidatedLblsQSSDUC();
      for (final String qssdLbl : labelsWithQSSD) {
        if (CommonUtils.listContains(compliLabelsInA2L, qssdLbl)
            && !validatedLblsCSSDUC.contains(qssdLbl)
            && !validatedLblsSSD2RvUC.contains(qssdLbl)) {
          notValidatedCompliLbls.add(qssdLbl);
        }
      }
      notValidatedCompliLbls.removeAll(compliLblsWithNoCompliRuleWarning);
      // Check and Include not checked labels in C-SSD/SSD2RV usecases
      writeNoCompliQualityRuleA2lLabels(
          rptInstance,
          notValidatedCompliLbls,
          "No Compli Rule",
          " is a COMPLIANCE label in SSD database. This label MUST be checked with a C-SSD/SSD2Rv use case rule.",
          (byte) 67);
    }
  }

  /**
   * Write QualityLabel label details.
   *
   * @param rptInstance CheckSSDReport Object
   */
  private void writeQualityLabelData(final CheckSSDReport rptInstance) {
    final List<String> qualityLabelsInA2L =
        ReportUtils.getA2LLabelsBasedOnLblType(
            "QualityLabels", rptInstance.getQualityLabelsInA2L());
    final Set<String> labelsInSSD = new HashSet<>(rptInstance.getLabInSSDFileLst());
    if (!qualityLabelsInA2L.isEmpty()) {
      final List<String> notValidatedQualityLbls = new ArrayList<>(qualityLabelsInA2L);
      notValidatedQualityLbls.removeAll(rptInstance.getValidatedLblsQSSDUC());
      // Check and Include error labels in QSSD Use case
      writeErroneousRuleLabels(
          rptInstance,
          labelsInSSD,
          notValidatedQualityLbls,
          " is a Quality label  in SSD database (or) is used in Quality use case rule but has Error in rule ",
          (byte) 81);
      // Write the missed$QUALITYLBLS Labels in C-SSD/SSD2Rv Use cases warning if $COMPLILABELS and $QUALITYLBLS same.
      final List<String> labelsWithCompli = rptInstance.getValidatedLblsCSSDUC();
      labelsWithCompli.addAll(rptInstance.getValidatedLblsSSD2RvUC());
      for (final String compliLbl : labelsWithCompli) {
        if (CommonUtils.listContains(qualityLabelsInA2L, compliLbl)
            && !rptInstance.getValidatedLblsQSSDUC().contains(compliLbl)) {
          notValidatedQualityLbls.add(compliLbl);
        }
      }
      final Set<String> uniqueLbls = new HashSet<>(notValidatedQualityLbls);
      notValidatedQualityLbls.clear();
      notValidatedQualityLbls.addAll(uniqueLbls);
      // Check and Include not checked labels in Q-SSD use case
      writeNoCompliQualityRuleA2lLabels(
          rptInstance,
          notValidatedQualityLbls,
          "No Quality Rule",
          " is a Quality label in SSD database. This label MUST be checked with a Q-SSD use case rule.",
          (byte) 81);
    }
  }

  /**
   * This method is used to Write Excel Log sheet Header.
   *
   * @param rptInstance CheckSSDReport Object
   */
  private void writeLogShtHeader(final CheckSSDReport rptInstance) {
    final List<String> optHdrLst = populateOptHdrLst(rptInstance);
    int hdrLstCntr = 0;
    Cell startFilterCell = null;
    Cell endFilterCell = null;
    groupMultLineMessCoulmn(3, 6, cssdLogSheet);
    groupMultLineMessCoulmn(3, 10, cssdLogSheet);
    for (int i = 0; i < 2; i++) {
      final int rownum = rowCount++;
      logShtRow = cssdLogSheet.createRow(rownum);

      for (int j = 0; j < logTotalColCount; j++) {
        final Cell cell = logShtRow.createCell(j);
        if (i == 1 && j == 0) {
          startFilterCell = cell;
        }
        if (i == 1 && j == (logTotalColCount - 1)) {
          endFilterCell = cell;
        }
        if (j >= LOG_COL_COUNT_DEFAULT + logResponsibleColCount) {
          cssdLogSheet.setColumnHidden(j, true);
        }
        final XSSFCellStyle cellStyle = excelStyleUtils.createBoldCellStyle(true);
        cellStyle.setAlignment((short) 2); // Center Align
        final String cellValue = optHdrLst.get(hdrLstCntr);
        cell.setCellValue(cellValue);
        if (j == 4) {
          cssdLogSheet.setColumnWidth(j, 8000);
        } else {
          final int width = (int) (cellValue.length() * 1.14388 * 256) + 2000;
          if ((width / 256) < 255) {
            cssdLogSheet.setColumnWidth(j, width);
          }
        }
        cell.setCellStyle(cellStyle);
        // Set the border to the first & last rows and first and last columns
        if (j < logTotalColCount) {
          if (i == 0) {
            cellStyle.setBorderTop(ExcelUtils.getShort(2));
            if (j == 5) {
              cssdLogSheet.addMergedRegion(new CellRangeAddress(rownum, rownum, 3, 5));
            }
          } else if (i == 1) {
            cellStyle.setBorderBottom(ExcelUtils.getShort(2));
          }
        }
        if (j == (logTotalColCount - 1)) {
          cellStyle.setBorderRight(ExcelUtils.getShort(2));
        } else if (j < (logTotalColCount - 1)) {
          cellStyle.setBorderRight(ExcelUtils.getShort(1));
        }
        hdrLstCntr++;
      }
    }
    final CellReference ref = new CellReference(startFilterCell);
    final String rowNum = ref.formatAsString();
    final CellReference endRef = new CellReference(endFilterCell);
    final String endRowNum = endRef.formatAsString();
    final Pattern pattern = Pattern.compile("[0-9]+");
    final Matcher matcher = pattern.matcher(rowNum);
    if (matcher.find()) {
      headernum = Integer.valueOf(matcher.group());
    }
    cssdLogSheet.setAutoFilter(CellRangeAddress.valueOf(rowNum + ":" + endRowNum));
    cssdLogSheet.createFreezePane(3, headernum);
    cssdLogSheet.setColumnWidth(1, 4000);
  }

  /**
   * Populate Excel Report First Header Row.
   *
   * @param rptInstance CheckSSDReport Object
   * @return optHdrLst List of Optional Header
   */
  private List<String> populateOptHdrLst(final CheckSSDReport rptInstance) {
    final List<String> optHdrLst = new ArrayList<>();
    optHdrLst.add("");
    optHdrLst.add("Use");
    optHdrLst.add("");
    optHdrLst.add("Check SSD Deviation Assesment (not valid for C-SSD and SSD2rv)");
    optHdrLst.add("");
    optHdrLst.add("");
    optHdrLst.add("Changes to");
    optHdrLst.add("Index");
    optHdrLst.add("Index");
    optHdrLst.add("Value");
    optHdrLst.add("Value");
    optHdrLst.add("Value");
    optHdrLst.add("Lower");
    optHdrLst.add("Value");
    optHdrLst.add("Value");
    optHdrLst.add("Upper");
    optHdrLst.add("Value");
    optHdrLst.add("");
    optHdrLst.add("Map/Curve");
    optHdrLst.add("Verbal");
    optHdrLst.add("");
    optHdrLst.add("");
    optHdrLst.add("");
    optHdrLst.add("");
    optHdrLst.add("");
    optHdrLst.add("");
    optHdrLst.add("");
    optHdrLst.add("");
    optHdrLst.add("");
    final Set<String> rootGroups = rptInstance.getRootGroupSubGroupMap().keySet();
    final int respSize = rootGroups.size();
    for (int i = 0; i < respSize; i++) {
      optHdrLst.add("");
    }
    optHdrLst.add("SSD-Label");
    optHdrLst.add("Case");
    optHdrLst.add("Status");
    optHdrLst.add("Responsible (RASIC)");
    optHdrLst.add("Decision");
    optHdrLst.add("Comment");
    optHdrLst.add("Predecessor");
    optHdrLst.add("X");
    optHdrLst.add("Y");
    optHdrLst.add("X-Axis");
    optHdrLst.add("Y-Axis");
    optHdrLst.add("<<");
    optHdrLst.add("Limit");
    optHdrLst.add("Ok");
    optHdrLst.add("Not-Equal");
    optHdrLst.add("Limit");
    optHdrLst.add(">>");
    optHdrLst.add("Type");
    optHdrLst.add("Results");
    optHdrLst.add("Statements");
    optHdrLst.add("Contact");
    optHdrLst.add("SSD Node");
    optHdrLst.add("SSD Rule Dependency");
    optHdrLst.add("Function Name");
    optHdrLst.add("Function Version");
    optHdrLst.add("Reason for OEM");
    optHdrLst.add("Internal Data Description");
    optHdrLst.add("Rule ID");
    int index = LOG_COL_COUNT_DEFAULT;
    rootGrpIndex = new HashMap<>();
    for (final String rootGrp : rootGroups) {
      rootGrpIndex.put(index, rootGrp);
      optHdrLst.add(rootGrp);
      index++;
    }
    if (rptInstance.isTkOvrReport()) {
      optHdrLst.add("Cal Data Information");
    } else {
      optHdrLst.add("");
    }
    return optHdrLst;
  }

  /**
   * Write ValType Label Results.
   *
   * @param rptInstance CheckSSDReport Object
   * @param predecessorRuleEntry Predecessor Rule Entry Map
   */
  private void writeValTypeLblRslt(
      final CheckSSDReport rptInstance, final Map<String, RuleModel> predecessorRuleEntry) {

    final List<ReportValueModel> wildCardValLblList = rptInstance.getWildCardValLblList();

    if (CommonUtils.isNotEmpty(wildCardValLblList)) {
      final int lstSize = wildCardValLblList.size() - 1;
      final List<ReportValueModel> sortedList =
          rptInstance.getRptMsgInstance().getSortedList(wildCardValLblList, 0, lstSize);
      final List<ReportValueModel> valueMdlList =
          CommonUtils.isNotNull(sortedList) ? sortedList : wildCardValLblList;
      writeValTypeLblRslt(valueMdlList, rptInstance, predecessorRuleEntry);
    }

    final List<ReportValueModel> valueModelList = rptInstance.getValueModelList();

    if (CommonUtils.isNotEmpty(valueModelList)) {
      Collections.sort(valueModelList);
      writeValTypeLblRslt(valueModelList, rptInstance, predecessorRuleEntry);
    }
  }

  /**
   * Writes all the ReportValueModel to the workbook.
   *
   * @param valModList - list containing ReportValueModel
   * @param rptInstance the Checker Report object
   * @param predecessorRuleEntryMap the Rule_Model Map for Predecessor Usage
   */
  private void writeValTypeLblRslt(
      final List<ReportValueModel> valModList,
      final CheckSSDReport rptInstance,
      final Map<String, RuleModel> predecessorRuleEntryMap) {
    XSSFCellStyle cellStyle = null;
    final Map<String, Integer> lblCountMap = new HashMap<>();
    final boolean isPredecessorDataAvailable = CommonUtils.isNotNull(predecessorRuleEntryMap);

    for (final ReportValueModel valueModel : valModList) {
      final FormtdRptValModel fmtModel = (FormtdRptValModel) valueModel;
      RowModel predecessorRowMdl = null;
      final String labelName = fmtModel.getLabelName();
      final String useCaseInfo = fmtModel.getUseCaseInfo();
      final String ruleInfo = fmtModel.getRuleInfo();
      final String ruleId = fmtModel.getRuleId();
      final String ruleVersion = fmtModel.getRuleVersion();
      final CalDataPhy currentCalDataPhy = fmtModel.getCaldataphy();
      int deviation = 1;
      if (fmtModel.getMessType() != 0 && !valueModel.isError()) {
        logShtRow = cssdLogSheet.createRow(rowCount);
        rowCount++;
        if (isPredecessorDataAvailable) {
          final RuleModel ruleMdl = predecessorRuleEntryMap.get(ruleId);
          predecessorRowMdl = getRowModel(lblCountMap, ruleMdl, labelName);
        }
        for (int i = 0; i < LOG_COL_COUNT_DEFAULT; i++) {
          Cell cell = logShtRow.createCell(i);
          switch (i) {
            case 0:
              cell.setCellValue(labelName);
              if (isPredecessorDataAvailable) {
                cell = setCommentsForNameCol(cell);
              }
              cellStyle = lefAlignStyle;
              cssdLogSheet.setColumnWidth(0, 15000);
              fmtModel.setCellAddress(getCellAddress(cell));
              break;
            case 1:
              cell.setCellValue(
                  CommonUtils.isNotEmptyString(useCaseInfo)
                      ? useCaseInfo
                      : "VIRTUAL");
              cellStyle = cenAlignStyle;
              cssdLogSheet.setColumnWidth(1, 4000);
              break;
            case 2:
              setFlagIfRuleOk(fmtModel);
              final boolean hasNoCompliUC =
                  checkIfLblAsCompliQualityUC(rptInstance, labelName, useCaseInfo);
              if (hasNoCompliUC) {
                fmtModel.setStatus("NOT OK");
                cellStyle = setRedColorForCellText();
              }
              final String status = fmtModel.getStatus();
              cellStyle = setStyleForStatus(cellStyle, status);
              // Populate data for Batch Summary
              setDataForSummary(fmtModel, status);
              if (CommonUtils.isEqualIgnoreCase(status, "NOT OK")) {
                isError = true;
              }
              cell.setCellValue(status);
              break;
            case 3:
              setDeviationResponsible(
                  fmtModel.getA2lResponsibleGrp(), rptInstance, false, labelName, predecessorRowMdl, cell);
              cellStyle = autoColrdCellStyle;
              break;
            case 4:
              if (CommonUtils.isNotNull(predecessorRowMdl)) {
                deviation =
                    setDeviationStatus(
                        predecessorRuleEntryMap,
                        ruleId,
                        ruleVersion,
                        labelName,
                        currentCalDataPhy,
                        predecessorRowMdl,
                        cell);
              }
              cellStyle = autoColrdCellStyle;
              cssdLogSheet.setColumnWidth(4, 8000);
              break;
            case 5:
              if (CommonUtils.isNotNull(predecessorRowMdl)) {
                // get commentary from deviationComment
                cell = getDeviationComment(predecessorRowMdl.getDeviationComment(), cell);
              }
              cellStyle = autoColrdCellStyle;
              break;
            case 6:
              if (isPredecessorDataAvailable) {
                cell.setCellValue(getDeviationReason(deviation));
              } else {
                cell.setCellValue("New Entry");
              }
              cellStyle = autoColrdCellStyle;
              break;
            case 7:
              cell.setCellValue(fmtModel.getBitIndex());
              cellStyle = rhtAlignStyle;
              break;
            case 11:
              cell.setCellValue(fmtModel.getValLE());
              cellStyle = rhtAlignStyle;
              break;
            case 12:
              cell.setCellValue(fmtModel.getLwrLimit());
              cellStyle = rhtAlignStyle;
              break;
            case 13:
              cell.setCellValue(fmtModel.getValOk());
              cellStyle = rhtAlignStyle;
              break;
            case 14:
              cell.setCellValue(fmtModel.getValNOk());
              cellStyle = rhtAlignStyle;
              break;
            case 15:
              cell.setCellValue(fmtModel.getUprLimit());
              cellStyle = rhtAlignStyle;
              break;
            case 16:
              cell.setCellValue(fmtModel.getValGE());
              cellStyle = rhtAlignStyle;
              break;
            case 17:
              cell.setCellValue(fmtModel.getDimension());
              cellStyle = lefAlignStyle;
              break;
            case 18:
              setErrOrOkMsgSyntax(fmtModel, cell);
              cellStyle = lefAlignStyle;
              break;
            case 19:
              setErrOrOkMsgDesc(fmtModel, cell);
              cellStyle = lefAlignStyle;
              break;
            case 20:
              cell.setCellValue(fmtModel.getContactInfo());
              cellStyle = lefAlignStyle;
              cssdLogSheet.setColumnWidth(19, 15000);
              break;
            case 21:
              cell.setCellValue(fmtModel.getSsdNodeInfo());
              cellStyle = lefAlignStyle;
              cssdLogSheet.setColumnWidth(20, 15000);
              break;
            case 22:
              cell.setCellValue(fmtModel.getDependencyInfo());
              cellStyle = lefAlignStyle;
              cssdLogSheet.setColumnWidth(21, 15000);
              break;
            case 23:
              cell.setCellValue(fmtModel.getFunctionName());
              cellStyle = lefAlignStyle;
              break;
            case 24:
              cell.setCellValue(fmtModel.getFunctionVersion());
              cellStyle = lefAlignStyle;
              break;
            case 25:
              cell.setCellValue(getOEMOrAdaptationDescription(fmtModel.getRuleInfo(), true));
              cellStyle = lefAlignStyle;
              break;
            case 26:
              cell.setCellValue(getOEMOrAdaptationDescription(fmtModel.getRuleInfo(), false));
              cellStyle = lefAlignStyle;
              break;
            case 27:
              cell.setCellValue(ruleInfo);
              cellStyle = lefAlignStyle;
              break;
            default:
              cell.setCellValue("");
              break;
          }
          if (CommonUtils.isNotNull(cellStyle)) {
            cell.setCellStyle(cellStyle);
          }
        }
        setResponsibilities(rptInstance, fmtModel.getA2lResponsibleGrp());
        if (rptInstance.isTkOvrReport()) {
          setTakeOvrValues(ruleInfo, currentCalDataPhy);
        }
      }
    }
  }

  /**
   * Check if the Label used as "C-SSD/Q-SSD/SSD2Rv" Use case in SSD and returns the flag.
   *
   * @param rptInstance the rptInstance
   * @param labelName The Label name
   * @param useCaseInfo Use Case Info
   * @return Boolean Flag
   */
  private boolean checkIfLblAsCompliQualityUC(
      final CheckSSDReport rptInstance, final String labelName, final String useCaseInfo) {
    final List<String> compliLblList =
        ReportUtils.getA2LLabelsBasedOnLblType(
            "CompliLabels", rptInstance.getCompliLabelsInA2L());
    if (compliLblList.contains(labelName)
        && !("SSD2Rv".equals(useCaseInfo))
        && !("C-SSD".equals(useCaseInfo))
        && !("Q-SSD".equals(useCaseInfo))) {
      ReportUtils.addLblInWrnMap(
          rptInstance.getWarningsMap(),
          labelName,
          labelName
              + " is a COMPLIANCE label in SSD database. This label MUST be checked with a C-SSD/SSD2Rv use case rule.",
          (byte) 67);
      compliLblsWithNoCompliRuleWarning.add(labelName);
      return true;
    }
    return false;
  }

  /**
   * Set Error OR OK Message Description in the Excel sheet.
   *
   * @param fmtModel FormtdRptValModel Object
   * @param cell SXSSFCell Object
   */
  private void setErrOrOkMsgDesc(final FormtdRptValModel fmtModel, final Cell cell) {
    if (fmtModel.isErrorSyntaxLbl()) {
      cell.setCellValue(fmtModel.getErrorSyntaxLblDesc());
    } else if (fmtModel.isOkMsgSyntaxLbl()) {
      cell.setCellValue(fmtModel.getOkMsgSyntaxLblDesc());
    }
  }

  /**
   * Set Error OR OK Message Syntax in the Excel sheet.
   *
   * @param reportModel Report Model
   * @param cell Cell Object
   */
  private void setErrOrOkMsgSyntax(final ReportModel reportModel, final Cell cell) {
    if (reportModel.isErrorSyntaxLbl()) {
      cell.setCellValue("NOT OK Message");
    } else if (reportModel.isOkMsgSyntaxLbl()) {
      cell.setCellValue("OK Message");
    }
  }

  /**
   * Get Cell Address.
   *
   * @param cell SXSSFCell Object
   * @return String
   */
  private String getCellAddress(final Cell cell) {
    return new CellReference(cell).formatAsString();
  }

  /**
   * Writes all the ReportVblkModel to the book.
   *
   * @param rptInstance the CheckSSDReport object
   * @param predecessorRuleEntryMap Map of Perdecessor Rule Entry
   */
  private void writeVblkLblTypeRslt(
      final CheckSSDReport rptInstance, final Map<String, RuleModel> predecessorRuleEntryMap) {
    final List<ReportVblkModel> vblkModelList = rptInstance.getVblkModelList();
    if (CommonUtils.isNotEmpty(vblkModelList)) {
      writeVblkLblTypeRslt(vblkModelList, false, rptInstance, predecessorRuleEntryMap);
    }
    final List<ReportVblkModel> wildCardVblkLblList = rptInstance.getWildCardVblkLblList();
    if (CommonUtils.isNotEmpty(wildCardVblkLblList)) {
      writeVblkLblTypeRslt(wildCardVblkLblList, true, rptInstance, predecessorRuleEntryMap);
    }
  }

  /**
   * Writes all the ReportVblkModel to the book.
   *
   * @param vblkLblList - list containing ReportVblkModel
   * @param isWcdLst the Wild-Card List Flag
   * @param rptInstance the Checker Report object
   * @param predecessorRuleEntryMap the Rule_Model Map for Predecessor Usage
   */
  private void writeVblkLblTypeRslt(
      final List<ReportVblkModel> vblkLblList,
      final boolean isWcdLst,
      final CheckSSDReport rptInstance,
      final Map<String, RuleModel> predecessorRuleEntryMap) {
    Collections.sort(vblkLblList);
    if (!isWcdLst) {
      final List<ReportVblkModel> tmpVBLKVrbList = new ArrayList<>();
      for (final ReportVblkModel vblkModel : vblkLblList) {
        if (vblkModel.isDinhCheck()
            && vblkModel.getMessType() != 0
            && vblkModel.getErrCode() == 0) {
          writeVblkLblTypeRslt(vblkModel, rptInstance, predecessorRuleEntryMap);
          continue;
        }
        tmpVBLKVrbList.add(vblkModel);
      }
      if (CommonUtils.isNotEmpty(tmpVBLKVrbList)) {
        // non-DINH labels are written after the DINH labels
        for (final ReportVblkModel vblkModel : tmpVBLKVrbList) {
          if (!vblkModel.isDinhCheck()
              && vblkModel.getMessType() != 0
              && vblkModel.getErrCode() == 0) {
            writeVblkLblTypeRslt(vblkModel, rptInstance, predecessorRuleEntryMap);
          }
        }
      }
      tmpVBLKVrbList.clear();
    } else {
      for (final ReportVblkModel vblkModel : vblkLblList) {
        if (!vblkModel.isDinhCheck() && vblkModel.getMessType() != 0) {
          writeVblkLblTypeRslt(vblkModel, rptInstance, predecessorRuleEntryMap);
        }
      }
    }
  }

  /**
   * Writes a ReportVblkModel to the book.
   *
   * @param vblkModel the value block object
   * @param rptInstance the Checker Report object
   * @param predecessorRuleMap the Rule_Model Map for Predecessor Usage
   */
  private void writeVblkLblTypeRslt(
      final ReportVblkModel vblkModel,
      final CheckSSDReport rptInstance,
      final Map<String, RuleModel> predecessorRuleMap) {
    XSSFCellStyle cellStyle = null;
    boolean writeHiddenColValues = true;
    boolean isMultiLineMessge = false;
    int deviation = 1;
    final String ruleInfo = vblkModel.getRuleInfo();
    final String ruleId = vblkModel.getRuleId();
    final String ruleVersionNo = vblkModel.getRuleVersion();
    final String labelName = vblkModel.getLabelName();
    final String useCaseInfo = vblkModel.getUseCaseInfo();
    final CalDataPhy currentCalDataPhy = vblkModel.getCaldataphy();
    final List<String> vblkMessages = getVblkMessages(vblkModel);
    final int vblkMsgsSize = vblkMessages.size();
    final String labelNameWithRuleID =
        CommonUtils.concatenate(labelName, "_", ruleId);
    int count = 0;
    // To get count by using label name and rule_id
    if (labelCountMap.containsKey(labelNameWithRuleID)) {
      count = labelCountMap.get(labelNameWithRuleID) + 1;
    }
    final List<RowModel> predecessorRowMdl =
        getPredecessorRowModelVblk(predecessorRuleMap, ruleId, labelName, vblkMsgsSize);
    final int grFirstRowNo = rowCount + 1;
    for (int j = 0; j < vblkMsgsSize; j++) {
      logShtRow = cssdLogSheet.createRow(rowCount);
      rowCount++;
      for (int i = 0; i < LOG_COL_COUNT_DEFAULT; i++) {
        Cell cell = logShtRow.createCell(i);
        switch (i) {
          case 0:
            cell.setCellValue(labelName);
            vblkModel.setCellAddress(getCellAddress(cell));
            cellStyle = lefAlignStyle;
            cssdLogSheet.setColumnWidth(0, 15000);
            break;
          case 1:
            cell.setCellValue(
                CommonUtils.isNotEmptyString(useCaseInfo)
                    ? useCaseInfo
                    : "VIRTUAL");
            // get commentary from same label
            if (CommonUtils.isNotNull(predecessorRuleMap)) {
              cell = setCommentsForNameCol(cell);
            }
            cellStyle = cenAlignStyle;
            cssdLogSheet.setColumnWidth(i, 4000);
            break;
          case 2:
            setFlagIfRuleOk(vblkModel);
            final boolean hasNoCompliUC =
                checkIfLblAsCompliQualityUC(rptInstance, labelName, useCaseInfo);
            if (hasNoCompliUC) {
              vblkModel.setStatus("NOT OK");
              cellStyle = setRedColorForCellText();
            }
            final String status = vblkModel.getStatus();
            cellStyle = setStyleForStatus(cellStyle, status);
            // Usage Summary Action
            setDataForSummary(vblkModel, status);
            if (CommonUtils.isEqualIgnoreCase(status, "NOT OK")) {
              isError = true;
            }
            cell.setCellValue(status);
            break;
          case 3:
            if (CommonUtils.isNotNull(predecessorRowMdl)
                && CommonUtils.isNotEmpty(predecessorRowMdl)
                && count < predecessorRowMdl.size()
                && CommonUtils.isNotNull(predecessorRowMdl.get(count))) {
              setDeviationResponsible(
                  vblkModel.getA2lResponsibleGrp(),
                  rptInstance,
                  isMultiLineMessge,
                  labelName,
                  predecessorRowMdl.get(count),
                  cell);
            }
            cellStyle = autoColrdCellStyle;
            break;
          case 4:
            if (CommonUtils.isNotNull(predecessorRowMdl)
                && CommonUtils.isNotEmpty(predecessorRowMdl)
                && count < predecessorRowMdl.size()
                && CommonUtils.isNotNull(predecessorRowMdl.get(count))) {
              final RowModel mainRowModel = predecessorRowMdl.get(0);
              final RowModel currentRowModel = predecessorRowMdl.get(count);
              currentRowModel.setCalDataInfo(mainRowModel.getCalDataInfo());
              currentRowModel.setRuleId(mainRowModel.getRuleId());
              deviation =
                  setDeviationStatus(
                      predecessorRuleMap,
                      ruleId,
                      ruleVersionNo,
                      labelName,
                      currentCalDataPhy,
                      predecessorRowMdl.get(count),
                      cell);
            }
            cellStyle = autoColrdCellStyle;
            cssdLogSheet.setColumnWidth(4, 8000);
            break;
          case 5:
            if (CommonUtils.isNotNull(predecessorRowMdl)
                && CommonUtils.isNotEmpty(predecessorRowMdl)
                && count < predecessorRowMdl.size()
                && CommonUtils.isNotNull(predecessorRowMdl.get(count))) {
              cell = getDeviationComment(predecessorRowMdl.get(count).getDeviationComment(), cell);
            }
            cellStyle = autoColrdCellStyle;
            break;
          case 6:
            if (!isMultiLineMessge) {
              if (CommonUtils.isNotNull(predecessorRuleMap)) {
                cell.setCellValue(getDeviationReason(deviation));
              } else {
                cell.setCellValue("New Entry");
              }
            } else {
              cell.setCellValue("");
            }
            cellStyle = autoColrdCellStyle;
            break;
          case 9:
            if (checkForDinhLabelStrings(vblkMessages.get(j))) {
              cell.setCellValue(vblkModel.getFidVrbName());
              cssdLogSheet.setColumnWidth(9, 4000);
            }
            cellStyle = lefAlignStyle;
            break;
          case 14:
            if (CommonUtils.isNotEmptyString(vblkModel.getLimVrbName())) {
              cell.setCellValue(vblkModel.getLimVrbName());
            }
            cellStyle = lefAlignStyle;
            break;
          case 18:
            setErrOrOkMsgSyntax(vblkModel, cell);
            cellStyle = lefAlignStyle;
            break;
          case 19:
            cell.setCellValue(vblkMessages.get(j));
            cellStyle = lefAlignStyle;
            break;
          case 20:
            cell.setCellValue(vblkModel.getContactInfo());
            cellStyle = lefAlignStyle;
            cssdLogSheet.setColumnWidth(19, 15000);
            break;
          case 21:
            cellStyle = lefAlignStyle;
            cell.setCellValue(vblkModel.getSsdNodeInfo());
            cssdLogSheet.setColumnWidth(20, 15000);
            break;
          case 22:
            cell.setCellValue(vblkModel.getDependencyInfo());
            cellStyle = lefAlignStyle;
            cssdLogSheet.setColumnWidth(21, 15000);
            break;
          case 23:
            cell.setCellValue(vblkModel.getFunctionName());
            cellStyle = lefAlignStyle;
            break;
          case 24:
            cell.setCellValue(vblkModel.getFunctionVersion());
            cellStyle = lefAlignStyle;
            break;
          case 25:
            cell.setCellValue(getOEMOrAdaptationDescription(vblkModel.getRuleInfo(), true));
            cellStyle = lefAlignStyle;
            break;
          case 26:
            cell.setCellValue(getOEMOrAdaptationDescription(vblkModel.getRuleInfo(), false));
            cellStyle = lefAlignStyle;
            break;
          case 27:
            cell.setCellValue(ruleInfo);
            cellStyle = lefAlignStyle;
            break;
          default:
            cell.setCellValue("");
            break;
        }
        if (CommonUtils.isNotNull(cellStyle)) {
          cell.setCellStyle(cellStyle);
        }
      }
      setResponsibilities(rptInstance, vblkModel.getA2lResponsibleGrp());
      if (rptInstance.isTkOvrReport() && writeHiddenColValues) {
        setTakeOvrValues(ruleInfo, currentCalDataPhy);
        writeHiddenColValues = false;
      }
      if (vblkMsgsSize > 1 && predecessorRowMdl != null && count < predecessorRowMdl.size()) {
        count++;
      }
    }
    if (vblkMsgsSize > 1) {
      final int grLasrRowNo = grFirstRowNo + (vblkMsgsSize - 2);
      if (grFirstRowNo <= grLasrRowNo) {
        groupMultLineMess(grFirstRowNo, grLasrRowNo, cssdLogSheet);
      }
    }
  }

  /**
   * Set Deviation status.
   *
   * @param predecessorRuleMap Pedecessor Rule Map
   * @param ruleId the Rule-Id
   * @param ruleVersionNo the Rule Version No
   * @param labelName the A2L Label Name
   * @param currentCalDataPhy current Cal Data Phy Object
   * @param predecessorRowMdl Predecessor Row Model
   * @param cell Cell Object
   * @return returns Deviation Status
   */
  private int setDeviationStatus(
      final Map<String, RuleModel> predecessorRuleMap,
      final String ruleId,
      final String ruleVersionNo,
      final String labelName,
      final CalDataPhy currentCalDataPhy,
      final RowModel predecessorRowMdl,
      final Cell cell) {
    final RuleModel ruleMdl = predecessorRuleMap.get(ruleId);
    final int deviation =
        setDeviationReason(
            predecessorRowMdl, ruleMdl, labelName, currentCalDataPhy, ruleVersionNo);
    final String deviationStatus = predecessorRowMdl.getDeviationStatus();
    if (CommonUtils.isNotNull(deviationStatus) && deviation == 2) {
      cell.setCellValue(deviationStatus);
      writeCellComments(cell);
    }
    return deviation;
  }

  /**
   * Set Deviation Responsible.
   *
   * @param a2lRespGrp Responsible Group from A2L
   * @param rptInstance CheckSSDReport Instance
   * @param isMultiLineMessge Multi Line Message, boolean flag
   * @param labelName A2L Label Name
   * @param predecessorRowMdl Predecessor Row Model
   * @param cell Cell Object
   */
  private void setDeviationResponsible(
      final List<String> a2lRespGrp,
      final CheckSSDReport rptInstance,
      final boolean isMultiLineMessge,
      final String labelName,
      final RowModel predecessorRowMdl,
      final Cell cell) {
    if (rptInstance.isResponsibleExcelSelected()) {
      cell.setCellValue(getDeviationResponsible(labelName, rptInstance));
    } else if (CommonUtils.isNotEmptyString(rptInstance.getResponsibleFromA2LGrp())) {
      cell.setCellValue(getDeviationResponsibleFromA2LGrp(a2lRespGrp, rptInstance, labelName));
    } else if (CommonUtils.isNotNull(predecessorRowMdl)) {
      cell.setCellValue(getDeviationResponsible(predecessorRowMdl));
      writeCellComments(cell);
    }
    if (isMultiLineMessge) {
      cell.setCellValue("");
    }
  }

  /**
   * Write Cell Object to Comments
   *
   * @param cell Cell Object
   */
  private void writeCellComments(final Cell cell) {
    final CellReference ref = new CellReference(cell);
    writeCellComments(cell, ref.formatAsString());
  }

  /**
   * To get Predecessor Row Model for Value Block
   *
   * @param predecessorRuleEntryMap Predecessor Rule Entry Map
   * @param ruleId the Rule-Id
   * @param labelName the A2L Label Name
   * @param vblkMsgsSize Value Block messages size
   * @return List of Row Model
   */
  private List<RowModel> getPredecessorRowModelVblk(
      final Map<String, RuleModel> predecessorRuleEntryMap,
      final String ruleId,
      final String labelName,
      final int vblkMsgsSize) {
    List<RowModel> predecessorRowModelForDINH = new ArrayList<>();
    RowModel predecessorRowModel = null;
    if (CommonUtils.isNotNull(predecessorRuleEntryMap) && CommonUtils.isNotNull(ruleId)) {
      final String labelNameWithRuleID =
          CommonUtils.concatenate(labelName, "_", ruleId);
      // To update count by using label name and rule_id
      updateLabelCountMap(labelNameWithRuleID);
      final RuleModel ruleModel = predecessorRuleEntryMap.get(ruleId);
      predecessorRowModelForDINH = getRowModelForDINH(ruleModel, labelName);
      if (CommonUtils.isNotEmpty(predecessorRowModelForDINH)) {
        final int takeOverDataIncr = labelCountMap.get(labelNameWithRuleID);
        if (takeOverDataIncr < predecessorRowModelForDINH.size()) {
          predecessorRowModel = predecessorRowModelForDINH.get(takeOverDataIncr);
          if (CommonUtils.isEmptyString(predecessorRowModel.getCalDataInfo())) {
            final RowModel rowModel = predecessorRowModelForDINH.get(0);
            predecessorRowModel.setCalDataInfo(rowModel.getCalDataInfo());
            predecessorRowModel.setRuleId(rowModel.getRuleId());
          }
        }
      }
      if (vblkMsgsSize > 1) {
        final int count = labelCountMap.get(labelNameWithRuleID) + (vblkMsgsSize - 1);
        labelCountMap.put(labelNameWithRuleID, count);
      }
    }
    return predecessorRowModelForDINH;
  }

  /**
   * Update Label Count Map
   *
   * @param labelNameWithRuleID Label Name + RuleID
   */
  private void updateLabelCountMap(final String labelNameWithRuleID) {
    // To get count of labels by using label name and rule_id
    if (!labelCountMap.containsKey(labelNameWithRuleID)) {
      labelCountMap.put(labelNameWithRuleID, 0);
    } else {
      int count = labelCountMap.get(labelNameWithRuleID);
      count++;
      labelCountMap.put(labelNameWithRuleID, count);
    }
  }

  /**
   * Check for these Strings in STD_Verbal Log Model - to check for verbal value checks.
   *
   * @param vblkStr value block strings
   * @return true, if successful
   */
  private boolean checkForDinhLabelStrings(final String vblkStr) {
    if (CommonUtils.stringNotContains(vblkStr, "value block is ok, all verbal values found")
        && CommonUtils.stringNotContains(vblkStr, "not allowed")
        && CommonUtils.stringNotContains(vblkStr, "unknown value")
        && CommonUtils.stringNotContains(vblkStr, "not found in value block")
        && CommonUtils.stringNotEndsWith(vblkStr, "not found in verbal conversion table")
        && CommonUtils.stringStartsWith(vblkStr, "verbal value")) {
      return true;
    }
    return false;
  }

  /**
   * Write Not Compli/Quality Rule Present labels in A2L.
   *
   * @param rptInstance the rptInstance
   * @param a2lLabelList the Not Compli/Qulaity Rule Labels List
   * @param errorType the Reason for Warning Error Description
   * @param message the Warning Message for not checked labels
   * @param classType the Rule Compli/Quality Rule type
   */
  private void writeNoCompliQualityRuleA2lLabels(
      final CheckSSDReport rptInstance,
      final List<String> a2lLabelList,
      final String errorType,
      final String message,
      final byte classType) {
    for (final String labelName : a2lLabelList) {
      logShtRow = cssdLogSheet.createRow(rowCount);
      rowCount++;
      ReportUtils.setCellDataForLbls(
          rptInstance.getWarningsMap(),
          errorType,
          message,
          labelName,
          classType,
          false,
          3,
          logShtRow,
          excelStyleUtils,
          a2lFile,
          ssdFile,
          hexFile,
          false);
    }
    cssdLogSheet.setColumnWidth(0, 15000);
    cssdLogSheet.setColumnWidth(1, 4000);
  }

  /**
   * Write Error Rules Labels if Values Not Checked(NotOk/Ok) in the Usecases.
   *
   * @param rptInstance the rptInstance
   * @param labelsInSSD The List of Label used in SSD Database
   * @param notValidatedLbls the Not Validated Labels in the CSSD/QSSD/SSD2Rv UC
   * @param message the Warning Message for Erroneous Rules Labels
   * @param classType the Rule Compli/Quality Rule type
   */
  private void writeErroneousRuleLabels(
      final CheckSSDReport rptInstance,
      final Set<String> labelsInSSD,
      final List<String> notValidatedLbls,
      final String message,
      final byte classType) {
    String errorUseCase = "Error";
    final Map<String, Map<String, ErrorRuleModel>> errLabelsMap =
        new TreeMap<>(rptInstance.getErrorRuleModel());
    for (final Map.Entry<String, Map<String, ErrorRuleModel>> entry : errLabelsMap.entrySet()) {
      final Map<String, ErrorRuleModel> errRulesMap = entry.getValue();
      for (final Map.Entry<String, ErrorRuleModel> errModel : errRulesMap.entrySet()) {
        errorUseCase = "Error";
        final ErrorRuleModel errLblInfo = errModel.getValue();
        final String errorLblName = errLblInfo.getLabelName();
        // Already written masked labels
        notValidatedLbls.remove(errorLblName);
        if ((classType == 67
                && (errLblInfo.getUseCase().equalsIgnoreCase("C-SSD")
                    || errLblInfo.getUseCase().equalsIgnoreCase("SSD2Rv")))
            || (classType == 81
                && errLblInfo.getUseCase().equalsIgnoreCase("Q-SSD"))) {
          if (!errLblInfo.getUseCase().contains(errorUseCase)) {
            errorUseCase = errorUseCase.concat(" ").concat(errLblInfo.getUseCase());
          } else {
            errorUseCase = errLblInfo.getUseCase();
          }
          logShtRow = cssdLogSheet.createRow(rowCount++);
          ReportUtils.setCellDataForErrLbls(
              rptInstance.getWarningsMap(),
              message,
              errLblInfo,
              classType,
              logShtRow,
              excelStyleUtils,
              a2lFile,
              hexFile,
              ssdFile,
              false);
        }
      }
    }
    // Check the Labels if $RULE_ERROR is given as Rule Return Code
    writeErrorLabelWithIfRuleErr(
        rptInstance, labelsInSSD, notValidatedLbls, message, classType, errorUseCase);
  }

  /**
   * Write Error Labels if $RULE_ERROR is given as Rule Return Code
   *
   * @param rptInstance the rptInstance
   * @param labelsInSSD The List of Label used in SSD Database
   * @param notValidatedLbls the Not Validated Labels in the CSSD/QSSD/SSD2Rv UC
   * @param message the Warning Message
   * @param classType the Rule Compli/Quality Rule type
   * @param errorType the Reason for Warning Error Description
   */
  private void writeErrorLabelWithIfRuleErr(
      final CheckSSDReport rptInstance,
      final Set<String> labelsInSSD,
      final List<String> notValidatedLbls,
      final String message,
      final byte classType,
      final String errorType) {
    for (final String labelName : labelsInSSD) {
      final boolean isErrRuleLabel =
          ReportUtils.checkIfErrRuleLbl(notValidatedLbls, rptInstance, labelName);
      if (isErrRuleLabel) {
        logShtRow = cssdLogSheet.createRow(rowCount++);
        ReportUtils.setCellDataForLbls(
            rptInstance.getWarningsMap(),
            errorType,
            message,
            labelName,
            classType,
            true,
            LOG_COL_COUNT_DEFAULT_PREDECESSOR + 19,
            logShtRow,
            excelStyleUtils,
            a2lFile,
            ssdFile,
            hexFile,
            false);
      }
    }
  }

  /**
   * to get deviation reason.
   *
   * @param deviation the reason for deviation
   * @return the deviation message
   */
  private String getDeviationReason(final int deviation) {
    final String result;
    switch (deviation) {
      case 1:
        result = "New Entry";
        break;
      case 2:
        result = "No Change";
        break;
      case 3:
        result = "Rule changed";
        break;
      case 4:
        result = "Calibration changed";
        break;
      case 5:
        result = "Calibration and Rule changed ";
        break;
      default:
        result = "New Entry";
        break;
    }
    return result;
  }

  /**
   * This method returns the Value Block Messages as a List.
   *
   * @param vblkModel ReportVblkModel object
   * @return List of VBLK Messages
   */
  private List<String> getVblkMessages(final ReportVblkModel vblkModel) {
    final List<String> vblkMsgList = new ArrayList<>();
    // Messages appended after vblkMsgList.
    List<String> subList = new ArrayList<>();
    boolean isSubLstMsg = false;
    // if VBLK Check Results are ok
    if (!vblkModel.isError()) {
      final String msgOK =
          "| value block is ok, all verbal values found".replace("| ", "");
      String message = vblkModel.isErrorSyntaxLbl() ? vblkModel.getErrorSyntaxLblDesc() : null;
      if (message == null) {
        message = vblkModel.isOkMsgSyntaxLbl() ? vblkModel.getOkMsgSyntaxLblDesc() : msgOK;
      }
      vblkMsgList.add(message);
      // if VBLK Check results are NOT Ok
    } else if (vblkModel.getErrCode() == 0) {
      final List<String> noSSDList = vblkModel.getNoSSDList();
      final boolean hasWriteFlag = vblkModel.getWriteFlag() > 0;
      for (final List<FidDefRptMdl> fidDefList : vblkModel.getVblkRptModel()) {
        for (final FidDefRptMdl model : fidDefList) {
          String message = ReportMessages.getDinhErrMessage(model.getFidErrCode());
          if (message.equalsIgnoreCase("| not allowed value <%fs> not applied in value block")
              && !vblkModel.getStatus().equalsIgnoreCase("NOT OK")) {
            isSubLstMsg = true;
          }
          // To avoid quotes in the error strings.
          message = message.replaceAll("^\"|\"$", "");
          // remove Pipe Symbol
          message = message.replace("| ", "");
          message = message.replace("|      ", "");
          if (message.contains("%fs")) {
            message = message.replace("%fs", model.getFidVrbName());
          }
          if (!isSubLstMsg) {
            vblkMsgList.add(message);
            final Set<Map.Entry<String, Integer>> entrySet = model.getDefMap().entrySet();
            for (final Map.Entry<String, Integer> defVal : entrySet) {
              message = ReportMessages.getDinhErrMessage(defVal.getValue());
              if (message.contains("%ds")) {
                message = message.replace("%ds", defVal.getKey());
              }
              vblkMsgList.add(ExcelUtils.formatString(message));
            }
          } else {
            subList.add(message);
          }
        }
      }
      if (hasWriteFlag && CommonUtils.isNotEmpty(noSSDList)) {
        for (final String str : noSSDList) {
          String message = "| unknown value <%s> found in value block".replace("%s", str);
          message = ExcelUtils.formatString(message);
          vblkMsgList.add(message);
        }
      }
      if (CommonUtils.isNotEmpty(subList) && CommonUtils.isNullOrEmpty(vblkMsgList)) {
        final String message =
            ExcelUtils.formatString("| value block is ok, all verbal values found");
        subList.add(0, message);
      }
      vblkMsgList.addAll(subList);
    }

    return vblkMsgList;
  }

  /**
   * Writes all the ReportMCModel objects to the workbook.
   *
   * @param rptInstance the Checker Report object
   * @param predecessorRuleEntryMap the Rule_Model Map for Predecessor Usage
   */
  private void writeMapCurveTypeLblRslts(
      final CheckSSDReport rptInstance, final Map<String, RuleModel> predecessorRuleEntryMap) {
    final List<ReportMCModel> mcvModelList = rptInstance.getMcvModelList();
    // Map/Curves with Single line message objects
    if (CommonUtils.isNotEmpty(mcvModelList)) {
      Collections.sort(mcvModelList);
      writeMapCurveTypeLblRslts(mcvModelList, rptInstance, predecessorRuleEntryMap);
    }
    final List<ReportMCModel> mcVblkModelList = rptInstance.getMcVblkModelList();
    // Map/Curves with Multi line message objects
    if (CommonUtils.isNotEmpty(mcVblkModelList)) {
      Collections.sort(mcVblkModelList);
      writeMapCurveTypeLblRslts(mcVblkModelList, rptInstance, predecessorRuleEntryMap);
    }
  }

  /**
   * Write Map Curve Type Labels results.
   *
   * @param mcModelList List of Report MC Model
   * @param rptInstance CheckSSDReport Object
   * @param predecessorRuleEntryMap PredecessorRuleEntryMap
   */
  private void writeMapCurveTypeLblRslts(
      final List<ReportMCModel> mcModelList,
      final CheckSSDReport rptInstance,
      final Map<String, RuleModel> predecessorRuleEntryMap) {
    XSSFCellStyle cellStyle = null;
    final Map<String, Integer> labelsCountMap = new HashMap<>();
    final boolean isPredecessorDataAvailable = CommonUtils.isNotNull(predecessorRuleEntryMap);
    for (final ReportMCModel mcModel : mcModelList) {
      RowModel predecessorRowMdl = null;
      final String ruleInfo = mcModel.getRuleInfo();
      final String ruleId = mcModel.getRuleId();
      final String ruleVersion = mcModel.getRuleVersion();
      final String labelName = mcModel.getLabelName();
      final String useCaseInfo = mcModel.getUseCaseInfo();
      final CalDataPhy currentCalDataPhy = mcModel.getCaldataphy();
      int deviation = 1;
      // get entire line information from predecessor
      if (isPredecessorDataAvailable && CommonUtils.isNotEmptyString(ruleId)) {
        final RuleModel ruleMdl = predecessorRuleEntryMap.get(ruleId);
        predecessorRowMdl = getRowModel(labelsCountMap, ruleMdl, labelName);
      }
      if (mcModel.getErrCode() == 0) {
        logShtRow = cssdLogSheet.createRow(rowCount);
        rowCount++;
        for (int i = 0; i < LOG_COL_COUNT_DEFAULT; i++) {
          Cell cell = logShtRow.createCell(i);
          switch (i) {
            case 0:
              cellStyle = lefAlignStyle;
              cell.setCellValue(labelName);
              if (isPredecessorDataAvailable) {
                cell = setCommentsForNameCol(cell); // get commentary from same label
              }
              // Get Cell Address
              mcModel.setCellAddress(getCellAddress(cell));
              cssdLogSheet.setColumnWidth(0, 15000);
              break;
            case 1:
              cellStyle = cenAlignStyle;
              cell.setCellValue(
                  CommonUtils.isNotEmptyString(useCaseInfo)
                      ? useCaseInfo
                      : "VIRTUAL");
              cssdLogSheet.setColumnWidth(i, 4000);
              break;
            case 2:
              setFlagIfRuleOk(mcModel);
              final boolean hasNoCompliUC =
                  checkIfLblAsCompliQualityUC(rptInstance, labelName, useCaseInfo);
              if (hasNoCompliUC) {
                mcModel.setStatus("NOT OK");
                cellStyle = setRedColorForCellText();
              }
              final String status = mcModel.getStatus();
              cellStyle = setStyleForStatus(cellStyle, status);
              setDataForSummary(mcModel, status);
              if (CommonUtils.isEqualIgnoreCase(status, "NOT OK")) {
                isError = true;
              }
              cell.setCellValue(status);
              break;
            case 3:
              cellStyle = autoColrdCellStyle;
              setDeviationResponsible(mcModel.getA2lResponsibleGrp(), rptInstance, false, labelName, predecessorRowMdl, cell);
              break;
            case 4:
              cellStyle = autoColrdCellStyle;
              if (CommonUtils.isNotNull(predecessorRowMdl)) {
                deviation =
                    setDeviationStatus(
                        predecessorRuleEntryMap,
                        ruleId,
                        ruleVersion,
                        labelName,
                        currentCalDataPhy,
                        predecessorRowMdl,
                        cell);
              }
              cssdLogSheet.setColumnWidth(4, 8000);
              break;
            case 5:
              // Getting Comments from Predecessor Excel
              cellStyle = autoColrdCellStyle;
              if (CommonUtils.isNotNull(predecessorRowMdl)) {
                // get commentary from deviationComment
                cell = getDeviationComment(predecessorRowMdl.getDeviationComment(), cell);
              }
              break;
            case 6:
              // Getting Deviation Reason from Predecessor
              cellStyle = autoColrdCellStyle;
              if (CommonUtils.isNotNull(predecessorRuleEntryMap)) {
                cell.setCellValue(getDeviationReason(deviation));
              } else {
                cell.setCellValue("New Entry");
              }
              break;
            case 20:
              cellStyle = lefAlignStyle;
              cell.setCellValue(mcModel.getContactInfo());
              cssdLogSheet.setColumnWidth(19, 15000);
              break;
            case 21:
              cellStyle = lefAlignStyle;
              cell.setCellValue(mcModel.getSsdNodeInfo());
              cssdLogSheet.setColumnWidth(20, 15000);
              break;
            case 22:
              cellStyle = lefAlignStyle;
              cell.setCellValue(mcModel.getDependencyInfo());
              cssdLogSheet.setColumnWidth(21, 15000);
              break;
            case 23:
              cellStyle = lefAlignStyle;
              cell.setCellValue(mcModel.getFunctionName());
              break;
            case 24:
              cellStyle = lefAlignStyle;
              cell.setCellValue(mcModel.getFunctionVersion());
              break;
            case 25:
              cell.setCellValue(getOEMOrAdaptationDescription(mcModel.getRuleInfo(), true));
              cellStyle = lefAlignStyle;
              break;
            case 26:
              cell.setCellValue(getOEMOrAdaptationDescription(mcModel.getRuleInfo(), false));
              cellStyle = lefAlignStyle;
              break;
            case 27:
              cell.setCellValue(ruleInfo);
              cellStyle = lefAlignStyle;
              break;
            default:
              cell.setCellValue("");
              break;
          }
          if (CommonUtils.isNotNull(cellStyle)) {
            cell.setCellStyle(cellStyle);
          }
        }
        setResponsibilities(rptInstance, mcModel.getA2lResponsibleGrp());
        int predCount =
            LOG_COL_COUNT_DEFAULT + logResponsibleColCount + LOG_COL_COUNT_DEFAULT_PREDECESSOR - 1;
        if (rptInstance.isTkOvrReport()) {
          predCount = setTakeOvrValues(ruleInfo, currentCalDataPhy);
        }
        if (predCount == (logTotalColCount - 1)) {
          // Write the warnings in log sheet and group the rows if
          // any
          writeMapCurvMessages(mcModel);
        }
      }
    }
  }

  /**
   * genrate data for Batch Summary Reports.
   *
   * @param rptMdl ReportModel
   * @param status Status
   */
  private void setDataForSummary(final ReportModel rptMdl, final String status) {
    if (isBatchRun) {
      if (CommonUtils.isEqualIgnoreCase(status, "NOT OK")) {
        compareUseCaseSummary(rptMdl);
      } else if (CommonUtils.isEqualIgnoreCase(status, "OK")) {
        addOkLblsForBatchRun(rptMdl);
      }
    }
  }

  /**
   * Map UseCase information with its A2L, HEX and SSD File
   *
   * @param rptMdl ReportModel
   */
  private void compareUseCaseSummary(final ReportModel rptMdl) {
    UseCaseComparator.setUseCaseInfoGroup(rptMdl, a2lFile, ssdFile, hexFile);
  }

  /**
   * Add OK Label Names for Batch Summary Report. To exclude Ok Labels from Batch Summary Report.
   *
   * @param reportMdl ReportModel
   */
  private void addOkLblsForBatchRun(final ReportModel reportMdl) {
    final Map<String, List<String>> lblNameMap = CheckSSDBatchRun.getInstance().getOKLblNames();
    final String sheetName = cssdLogSheet.getSheetName();
    List<String> lblNameList;
    if (CommonUtils.isNull(lblNameMap.get(sheetName))) {
      lblNameList = new ArrayList<>();
      lblNameMap.put(sheetName, lblNameList);
    } else {
      lblNameList = lblNameMap.get(sheetName);
    }
    final String label = reportMdl.getLabelName();
    lblNameList.add(label);
  }

  /**
   * set Cell style according to the status.
   *
   * @param cellStyle Current Cell Style which is overridden for Status Cell
   * @param status Status
   * @return cell Style
   */
  private XSSFCellStyle setStyleForStatus(final XSSFCellStyle cellStyle, final String status) {
    if (CommonUtils.isEqualIgnoreCase(status, "NOT OK")) {
      return excelStyleUtils.getRedColrdCellStyle();
    } else if (CommonUtils.isEqualIgnoreCase(status, "OK")) {
      return excelStyleUtils.getGrnColrdCellStyle();
    } else {
      return cellStyle;
    }
  }

  /**
   * Write the map/curve messages and group the rows. The rows are grouped when the messages are
   * written in multiple message
   *
   * @param mcModel map curve object
   */
  private void writeMapCurvMessages(final ReportMCModel mcModel) {
    final List<String> mcMessList = new ArrayList<>();
    boolean isGroupMess = false;
    final int grFirstRowNo = rowCount;
    final List<String> warningList = mcModel.getWarningList();
    if (!mcModel.isError()) {
      String message =
          mcModel.isForFlag()
              ? "| is ok at all for-loop checks"
              : getMapMsgNotForFlag(mcModel); // if NOT OK Message Syntax or Ok Message Syntax
      mcMessList.add(ExcelUtils.formatString(message));

      if (CommonUtils.isNotEmpty(warningList)) {
        mcMessList.addAll(warningList);
      }
      for (int i = 0; i < mcMessList.size(); i++) {
        if (i != 0) {
          isGroupMess = true;
          logShtRow = cssdLogSheet.createRow(rowCount);
          rowCount++;
        }
        writeMCWarnMess(mcMessList.get(i));
      }
      for (int i = 0; i < mcModel.getModList().size(); i++) {
        if (i != 0) {
          isGroupMess = true;
        }
        writeMLineMapCurValErrMess(mcModel.getModList().get(i), i);
      }
    } else if (mcModel.getErrCode() == 0) {
      final List<FormtdRptMPCrvModel> modList = mcModel.getModList();
      for (int i = 0; i < modList.size(); i++) {
        if (i != 0) {
          isGroupMess = true;
        }
        writeMLineMapCurValErrMess(modList.get(i), i);
      }
      if (CommonUtils.isNotEmpty(warningList)) {
        final int warnLstSize = warningList.size();
        if (!isGroupMess && warnLstSize > 1) {
          isGroupMess = true;
        }
        for (int i = 0; i < warnLstSize; i++) {
          logShtRow = cssdLogSheet.createRow(rowCount);
          rowCount++;
          writeMCWarnMess(warningList.get(i));
        }
      }
    }
    if (isGroupMess) {
      groupMultLineMess(grFirstRowNo, rowCount - 1, cssdLogSheet);
    }
  }

  /**
   * Get Map Message. if NOT OK Message Syntax or Ok Message Syntax. otherwise its rule description
   * or ok message
   *
   * @param mcModel Map Curve object
   * @return String message
   */
  private String getMapMsgNotForFlag(final ReportMCModel mcModel) {
    String message;
    if (mcModel.isErrorSyntaxLbl() || mcModel.isOkMsgSyntaxLbl()) {
      String cellValue = mcModel.isErrorSyntaxLbl() ? mcModel.getErrorSyntaxLblDesc() : null;
      message = "NOT OK Message";
      if (cellValue == null) {
        cellValue = mcModel.isOkMsgSyntaxLbl() ? mcModel.getOkMsgSyntaxLblDesc() : "";
        message = "OK Message";
      }
      // write error or ok message syntax
      if (cellValue != null) {
        final Cell cell1 = logShtRow.createCell(19);
        cell1.setCellValue(cellValue);
        cell1.setCellStyle(lefAlignStyle);
        cssdLogSheet.setColumnWidth(19, 15000);
      }
    } else if (mcModel.isValidateShapeCheck()) {
      // write shape check results
      message = writeShapeCheckResults(mcModel);
    } else if (mcModel.isCmp()) {
      message = CommonUtils.concatenate("| is ok", " - ", " compared to <%sclbl>");
      message = message.replace("<%sclbl>", mcModel.getCompLblName());
    } else if (mcModel.getVblkNoPosErrCode() == 15) {
      message = "| value <%fs> not found in array";
      message = message.replace("<%fs>", mcModel.getVblkNPErrvalues().get(0));
    } else {
      message = "| is ok";
    }
    return message;
  }

  /**
   * Writes the shape check results to the workbook.
   *
   * @param mcModel the Map_Curve_Model object
   * @return the String
   */
  private String writeShapeCheckResults(final ReportMCModel mcModel) {
    final StringBuilder message = new StringBuilder("Shape Check : ");
    if (CommonUtils.isNotEmptyString(mcModel.getShapeCheckError())) {
      message
          .append("Failed")
          .append(" , ")
          .append("Error")
          .append(" : ")
          .append(mcModel.getShapeCheckError());
    } else if (mcModel.getNoOfWindows() > 0) {
      message
          .append("Failed")
          .append(" , ")
          .append("No. of Windows : ")
          .append(mcModel.getNoOfWindows());
    } else {
      message.append("Passed");
    }

    if (CommonUtils.isNotEmpty(mcModel.getModList())) {
      writeMinMaxValForShapeCheck(mcModel.getModList());
    }

    return message.toString();
  }

  /**
   * Writes the Min and max values of shapecheck against the value columns.
   *
   * @param list the FormtdRptMPCrvModel List
   */
  private void writeMinMaxValForShapeCheck(final List<FormtdRptMPCrvModel> list) {
    for (final FormtdRptMPCrvModel mcModel : list) {
      Cell cell1 = logShtRow.createCell(12);
      cell1.setCellValue(mcModel.getValLwrLimit());
      cell1.setCellStyle(lefAlignStyle);

      cell1 = logShtRow.createCell(15);
      cell1.setCellValue(mcModel.getValUpLimit());
      cell1.setCellStyle(lefAlignStyle);
    }
  }

  /**
   * Writes FormtdRptMPCrvModel values into current row.
   *
   * @param rptModel FormtdRptMPCrvModel Object
   * @param index index value
   */
  private void writeMLineMapCurValErrMess(
      final FormtdRptMPCrvModel rptModel, final int index) {
    if (index != 0) {
      logShtRow = cssdLogSheet.createRow(rowCount);
      rowCount++;
    }
    for (int i = 0; i < logTotalColCount; i++) {
      switch (i) {
        case 7: // X
          Cell cell = logShtRow.createCell(i);
          cell.setCellValue(rptModel.getStrPos1());
          XSSFCellStyle cellStyle = rhtAlignStyle;
          cell.setCellStyle(cellStyle);
          break;
        case 8: // Y
          cell = logShtRow.createCell(i);
          cell.setCellValue(rptModel.getStrPos2());
          cellStyle = rhtAlignStyle;
          cell.setCellStyle(cellStyle);
          break;
        case 9: // X Axis points
          cell = logShtRow.createCell(i);
          cell.setCellValue(rptModel.getStrXAxsPt());
          cellStyle = rhtAlignStyle;
          cell.setCellStyle(cellStyle);
          break;
        case 10: // Y Axis Points
          cell = logShtRow.createCell(i);
          cell.setCellValue(rptModel.getStrYyAxsPt());
          cellStyle = rhtAlignStyle;
          cell.setCellStyle(cellStyle);
          break;
        case 11: // Less Equal
          cell = logShtRow.createCell(i);
          cell.setCellValue(rptModel.getValLE());
          cellStyle = rhtAlignStyle;
          cell.setCellStyle(cellStyle);
          break;
        case 12: // Lower limit
          cell = logShtRow.createCell(i);
          cell.setCellValue(rptModel.getValLwrLimit());
          cellStyle = rhtAlignStyle;
          cell.setCellStyle(cellStyle);
          break;
        case 13: // OK Value
          cell = logShtRow.createCell(i);
          cell.setCellValue(rptModel.getValOK());
          cellStyle = rhtAlignStyle;
          cell.setCellStyle(cellStyle);
          break;
        case 14: // Not Equal
          cell = logShtRow.createCell(i);
          cell.setCellValue(rptModel.getValNotEq());
          cellStyle = rhtAlignStyle;
          cell.setCellStyle(cellStyle);
          break;
        case 15: // Upper Limit
          cell = logShtRow.createCell(i);
          cell.setCellValue(rptModel.getValUpLimit());
          cellStyle = rhtAlignStyle;
          cell.setCellStyle(cellStyle);
          break;
        case 16: // Greater Equal
          cell = logShtRow.createCell(i);
          cell.setCellValue(rptModel.getValGE());
          cellStyle = rhtAlignStyle;
          cell.setCellStyle(cellStyle);
          break;
        case 18: // Compared to label
          if (CommonUtils.isNotEmptyString(rptModel.getComPlblName())) {
            cell = logShtRow.createCell(i);
            String message = " compared to <%sclbl>";
            message = message.replace("<%sclbl>", rptModel.getComPlblName());
            message = ExcelUtils.formatString(message);
            cell.setCellValue(message);
            cellStyle = lefAlignStyle;
            cell.setCellStyle(cellStyle);
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * writes a warning message to the Map/Curve results column at current row.
   *
   * @param warnMess warning message
   */
  private void writeMCWarnMess(final String warnMess) {
    final Cell cell = logShtRow.createCell(18);
    cell.setCellValue(warnMess);
    cell.setCellStyle(lefAlignStyle);
    cssdLogSheet.setColumnWidth(18, 15000);
  }

  /**
   * @return the isError
   */
  public boolean isError() {
    return isError;
  }

  /**
   * @param isError set isError the Object to set.
   */
  public void setError(final boolean isError) {
    this.isError = isError;
  }

  /**
   * @return the isBatchRun
   */
  public boolean isBatchRun() {
    return isBatchRun;
  }

  /**
   * @param isBatchRun set isBatchRun the Object to set.
   */
  public void setBatchRun(final boolean isBatchRun) {
    this.isBatchRun = isBatchRun;
  }

  /**
   * get DeviationResponsible from Predecessor Sheet.
   *
   * @param rowModel Row Model Instance
   * @return String Responsible Value
   */
  private String getDeviationResponsible(final RowModel rowModel) {
    String predecessorDeviationResp = "";
    if (CommonUtils.isNotNull(rowModel.getDeviationResponsible()) && isMatchedSheet) {
      predecessorDeviationResp = rowModel.getDeviationResponsible();
    }
    return predecessorDeviationResp;
  }

  /**
   * get DeviationResponsible from rpt Instance.
   *
   * @param labelName Label Name
   * @param rptInstance CheckSSDReport object
   * @return String Responsible Name
   */
  private String getDeviationResponsible(
      final String labelName, final CheckSSDReport rptInstance) {
    final Map<String, String> labelRespMap = rptInstance.getLabelRespMap();
    String deviationResp = "";
    if (CommonUtils.isNotNull(labelRespMap) && labelRespMap.containsKey(labelName)) {
      deviationResp = labelRespMap.get(labelName);
      if (rptInstance.isSmryTkOvr()) {
        final SummaryValuesModel summaryValuesModel =
            CheckSSDReport.getNotOklabelsMapFromLogSheet().get(labelName);
        if (CommonUtils.isNotNull(summaryValuesModel) && CommonUtils.isNotNull(deviationResp)) {
          final Set<String> responsible = new HashSet<>();
          responsible.add(deviationResp);
          summaryValuesModel.setResponsible(responsible);
        }
      }
    }
    return deviationResp;
  }

  /**
   * set Deviation Responsible in SummaryValues Model .
   *
   * @param labelName Label Name
   * @param subGrp subgroup value
   */
  private void setResponsibleinSmryValModel(final String labelName, final String subGrp) {
    final SummaryValuesModel summaryValuesModel =
        CheckSSDReport.getNotOklabelsMapFromLogSheet().get(labelName);
    if (CommonUtils.isNotNull(summaryValuesModel)) {
      final Set<String> responsible = new HashSet<>();
      responsible.add(subGrp);
      summaryValuesModel.setResponsible(responsible);
    }
  }

  /**
   * to write Deviation comment from Predecessor Report if available.
   *
   * @param deviationCmt DeviationComment value
   * @param cell Cell Object
   * @return Cell Object
   */
  private Cell getDeviationComment(final String deviationCmt, final Cell cell) {
    if (CommonUtils.isNotEmptyString(deviationCmt) && isMatchedSheet) {
      cell.setCellValue(deviationCmt);
      writeCellComments(cell);
    }
    return cell;
  }

  /**
   * to find deviation in report Model.
   *
   * @param rowModel Predecessor Row Model Object
   * @param ruleMdl Rule Model
   * @param labelName the A2L Label Name
   * @param calDataPhy Cal Data Phy Object
   * @param currentVersionNo Rule Version no Current Version
   * @return Deviation Reason
   */
  private int setDeviationReason(
      final RowModel rowModel,
      final RuleModel ruleMdl,
      final String labelName,
      final CalDataPhy calDataPhy,
      final String currentVersionNo) {
    String predVersionNo = "";
    int deviation = 1; // new entry
    if (isMatchedSheet) {
      if (CommonUtils.isNotNull(ruleMdl) && CommonUtils.isNotNull(rowModel)) {
        if (CommonUtils.stringContains(rowModel.getRuleId(), ":")) {
          final String[] temp = rowModel.getRuleId().split(":");
          predVersionNo = temp[1];
        }
        if (CommonUtils.isNotEmptyString(rowModel.getCalDataInfo())) {
          final CalDataPhy predCalDataPhy = convertZippedBytesToObj(rowModel.getCalDataInfo());
          deviation =
              getDeviationBasedonCalDataPhyAndRuleVersion(
                  calDataPhy, currentVersionNo, predVersionNo, predCalDataPhy);
        } else {
          deviation = getDeviationBasedOnRule(currentVersionNo, predVersionNo);
        }
      } else {
        deviation = 1; // new entry
      }
      final SummaryValuesModel summaryValuesModel =
          CheckSSDReport.getNotOklabelsMapFromLogSheet().get(labelName);
      if (CommonUtils.isNotNull(summaryValuesModel)) {
        final Set<Integer> reason = new HashSet<>();
        reason.add(deviation);
        summaryValuesModel.setReasonInCurrentLog(reason);
      }
    }
    return deviation;
  }

  /**
   * Deviation Based On Rule.
   *
   * @param currentVersionNo Rule Version No
   * @param predVersionNo Predecessor Version No
   * @return deviation
   */
  private int getDeviationBasedOnRule(final String currentVersionNo, final String predVersionNo) {
    int deviation;
    if (predVersionNo.equals(currentVersionNo)) {
      deviation = 2; // 'no change'
    } else {
      deviation = 3; // 'rule changed'
    }
    return deviation;
  }

  /**
   * Deviation Based On CalDatPhy Object comparison and Rule Version
   *
   * @param calDataPhy Cal Data Phy Current Object
   * @param currentVersionNo Current Version No
   * @param versionNo Rule Version No of Prdecessor Version
   * @param predCalDataPhy Cal Data Phy Predecessor Object
   * @return deviation
   */
  private int getDeviationBasedonCalDataPhyAndRuleVersion(
      final CalDataPhy calDataPhy,
      final String currentVersionNo,
      final String versionNo,
      final CalDataPhy predCalDataPhy) {
    if (calDataPhy.equals(predCalDataPhy) && versionNo.equals(currentVersionNo)) {
      return 2;
    } else if (!calDataPhy.equals(predCalDataPhy) && versionNo.equals(currentVersionNo)) {
      return 4;
    } else if (calDataPhy.equals(predCalDataPhy) && !versionNo.equals(currentVersionNo)) {
      return 3;
    } else if (!calDataPhy.equals(predCalDataPhy) && !versionNo.equals(currentVersionNo)) {
      return 5;
    }
    return 1;
  }

  /**
   * Get row model from A2l Label.
   *
   * @param labelCntMap LabelCount Map
   * @param ruleMdl RuleModel Object
   * @param labelName LabelName
   * @return ROW Model object
   */
  public RowModel getRowModel(
      final Map<String, Integer> labelCntMap, final RuleModel ruleMdl, final String labelName) {
    RowModel readRow = null;
    int labelCount = 0;
    if (isMatchedSheet && CommonUtils.isNotNull(ruleMdl)) {
      final List<RowModel> rowModelList = ruleMdl.getLabelMap().get(labelName);
      if (CommonUtils.isNotNull(rowModelList)) {
        final String key =
            CommonUtils.concatenate(labelName, ruleMdl.getRuleID());
        if (CommonUtils.isNotNull(labelCntMap.get(key))) {
          labelCount = labelCntMap.get(key) + 1;
          while (rowModelList.get(labelCount).getLabelName().length() < 1) { // skip rows without label name
            labelCount++;
          }
          labelCntMap.put(key, labelCount);
        } else {
          labelCount = 0;
          labelCntMap.put(key, labelCount);
        }
        readRow = rowModelList.get(labelCntMap.get(key));
        final int size = rowModelList.size() - 1;
        final int lblCountSize = labelCount + 1;
        if (!(labelCount < size
            && (lblCountSize < size || rowModelList.get(lblCountSize).getLabelName().length() >= 1))) {
          labelCntMap.remove(key);
        } else {
          while (rowModelList.get(labelCount + 1).getLabelName().length() < 1) {
            labelCount++;
            if (!(labelCount < size)) {
              labelCntMap.remove(key);
              break;
            }
          }
        }
      }
    }
    return readRow;
  }

  /**
   * Get row model from A2l Label
   *
   * @param ruleModel Rule Model Object
   * @param labelName the A2L Label Name
   * @return List of Row Model
   */
  public List<RowModel> getRowModelForDINH(final RuleModel ruleModel, final String labelName) {
    if (isMatchedSheet && CommonUtils.isNotNull(ruleModel)) {
      return ruleModel.getLabelMap().get(labelName);
    }

    return new ArrayList<>();
  }

  /**
   * writeCellComments.
   *
   * @param cell Cell Object
   * @param cellAddr Cell Address
   * @return Cell Object
   */
  private Cell writeCellComments(final Cell cell, final String cellAddr) {
    if (CommonUtils.isNotNull(commentsTable)
        && CommonUtils.isNotNull(commentsTable.findCellComment(cellAddr))) {
      final XSSFComment comment = commentsTable.findCellComment(cellAddr);
      anchor.setCol1(cell.getColumnIndex());
      anchor.setCol2(cell.getColumnIndex() + 1);
      anchor.setRow1(cell.getRowIndex());
      anchor.setRow2(cell.getRowIndex() + 3);
      final Comment nwComment = drawing.createCellComment(anchor);
      final RichTextString str = factory.createRichTextString(comment.getString().toString());
      nwComment.setString(str);
      nwComment.setAuthor(comment.getAuthor());
      nwComment.setVisible(Boolean.FALSE);
      nwComment.setRow(cell.getRowIndex());
      nwComment.setColumn(cell.getColumnIndex());
      cell.setCellComment(nwComment);
    }
    return cell;
  }

  /**
   * setCommentsForNameCol.
   *
   * @param cell Cell Object
   * @return Cell Object
   */
  private Cell setCommentsForNameCol(final Cell cell) {
    if (isMatchedSheet) {
      writeCellComments(cell);
    }
    return cell;
  }

  /**
   * To set Cal Valeus if Takeover Usage
   *
   * @param ruleInfo Rule Info
   * @param currentCalDataPhy Current Cal Data Phy
   * @return Predecessor Count
   */
  private int setTakeOvrValues(final String ruleInfo, final CalDataPhy currentCalDataPhy) {
    final int defaultCount = LOG_COL_COUNT_DEFAULT + logResponsibleColCount;
    int predCount = defaultCount;
    final XSSFCellStyle style = lefAlignStyle;
    boolean hasRuleInfo = ruleInfo.trim().length() > 0;
    while (predCount < logTotalColCount) {
      final Cell cell = logShtRow.createCell(predCount);
      if (hasRuleInfo) {
        final String bytesEncoded = convertObjectToZippedBytes(currentCalDataPhy);
        splitEncodedStringByte(cell, bytesEncoded);
      }
      cssdLogSheet.setColumnHidden(predCount, true);
      cell.setCellStyle(style);
      cell.getRow().setHeightInPoints(15);
      predCount++;
    }
    return predCount - 1;
  }

  /**
   * To set Responsibilities.
   *
   * @param rptInstance the rptInstance
   * @param responsibilitiesGrp Responsibilities Group
   */
  private void setResponsibilities(final CheckSSDReport rptInstance, final List<String> responsibilitiesGrp) {
    final int maxCount = logTotalColCount - 1;
    int respCount = LOG_COL_COUNT_DEFAULT;
    while (respCount < maxCount) {
      final Cell cell = logShtRow.createCell(respCount);
      final String rootGroup = rootGrpIndex.get(respCount);
      final List<String> subGroupList = rptInstance.getRootGroupSubGroupMap().get(rootGroup);
      if (CommonUtils.isNotNull(subGroupList)) {
        for (final String subGrp : subGroupList) {
          if (CommonUtils.listContains(responsibilitiesGrp, subGrp)) {
            cell.setCellValue(subGrp);
            break;
          }
        }
      }
      respCount++;
    }
  }

  /**
   * get DeviationResponsible From A2L Group.
   *
   * @param responsibilitiesGrp Responsibilities Group
   * @param rptInstance the rptInstance
   * @param labelName Label Name
   * @return String Responsible Values
   */
  private String getDeviationResponsibleFromA2LGrp(final List<String> responsibilitiesGrp, final CheckSSDReport rptInstance,
      final String labelName) {
    String subGrpName = "";
    final String responsibleFromA2LGrp = rptInstance.getResponsibleFromA2LGrp();
    List<String> subGroupList;
    if (CommonUtils.isNotEmptyString(responsibleFromA2LGrp)) {
      subGroupList = rptInstance.getRootGroupSubGroupMap().get(responsibleFromA2LGrp);
      if (CommonUtils.isNotNull(subGroupList)) {
        for (final String subGrp : subGroupList) {
          if (responsibilitiesGrp.contains(subGrp)) {
            subGrpName = subGrp;
            if (rptInstance.isSmryTkOvr()) {
              setResponsibleinSmryValModel(labelName, subGrpName);
            }
            break;
          }
        }
      }
    }
    return subGrpName;
  }

  /**
   * convertZippedBytesToObj
   *
   * @param value bytes String to Obj (CalDataPhy)
   * @return CalDataPhy Object
   */
  private CalDataPhy convertZippedBytesToObj(final String value) {
    CalDataPhy output = null;
    final byte[] arr = Base64.getDecoder().decode(value.getBytes());
    try (ByteArrayInputStream byteStream = new ByteArrayInputStream(arr);
        ObjectInputStream inStream =
            new ObjectInputStream(byteStream) {
              @Override
              protected Class<?> resolveClass(final ObjectStreamClass desc)
                  throws IOException, ClassNotFoundException {
                if (!isCalDataClass(desc.getName())) {
                  throw new InvalidClassException(desc.getName(), "Unexpected class in CalDataPhy data");
                }
                return super.resolveClass(desc);
              }
            }) {
      output = (CalDataPhy) inStream.readObject();
    } catch (final IOException | ClassNotFoundException e) {
      SSDLogger.getLogger()
          .info("Error enabling Predecessor usage in Excel Report", new Object[] {e});
    }
    return output;
  }

  /**
   * Root package (first two segments) of the CalDataPhy class.
   *
   * @return package prefix ending with a dot
   */
  private static String calDataRootPackage() {
    final String name = CalDataPhy.class.getName();
    return name.substring(0, name.indexOf('.', name.indexOf('.') + 1) + 1);
  }

  /**
   * Checks whether a serialized class belongs to the CalDataPhy object graph.
   *
   * @param className serialized class name
   * @return true, if the class may be read
   */
  private static boolean isCalDataClass(final String className) {
    String name = className;
    if (name.startsWith("[")) {
      name = name.substring(name.lastIndexOf('[') + 1);
      if (name.length() == 1) {
        return true;
      }
      name = name.substring(1, name.length() - 1);
    }
    return name.startsWith(CAL_DATA_ROOT_PACKAGE)
        || name.startsWith("java.lang.")
        || name.startsWith("java.util.")
        || name.startsWith("java.math.");
  }

  /**
   * Convert value object to zippedBytes.
   *
   * @param calDataPhy Object
   * @return String value of Bytes
   */
  private String convertObjectToZippedBytes(final Object calDataPhy) {
    String bytesEncoded = "";
    if (CommonUtils.isNotNull(calDataPhy)) {
      try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
          ObjectOutputStream outputStream = new ObjectOutputStream(byteArrayOutputStream)) {
        outputStream.writeObject(calDataPhy);
        bytesEncoded = Base64.getEncoder().encodeToString(byteArrayOutputStream.toByteArray());
      } catch (final IOException e) {
        SSDLogger.getLogger()
            .error(
                "Error Storing CalDataPhy for Take Over Predcessor Usage "
                    + e.getLocalizedMessage(),
                e);
      }
    }
    return bytesEncoded;
  }

  /**
   * Splitting Encoded byte as string in multi Column.
   *
   * @param cell
   * @param encodeByteStr
   * @return cell
   */
  private Cell splitEncodedStringByte(final Cell cell, final String encodeByteStr) {
    final int strLength = encodeByteStr.length();
    if (strLength <= EXCEL_CELL_LIMIT) {
      cell.setCellValue(encodeByteStr);
      return cell;
    } else {
      int count = strLength / EXCEL_CELL_LIMIT;
      final int reminder = strLength % EXCEL_CELL_LIMIT;
      if ((strLength % EXCEL_CELL_LIMIT) != 0) {
        count += 1;
      }
      int val = 0;
      int cellCount = cell.getColumnIndex();
      for (int i = 0; i < count; i++) {
        if (i == 0) {
          val = EXCEL_CELL_LIMIT;
          cell.setCellValue(encodeByteStr.substring(i, val));
        } else {
          final Cell extraCell = logShtRow.createCell(cellCount + i);
          if (i == (count - 1)) {
            final int lastIndex =
                (reminder != 0) ? (val + reminder) : (val + EXCEL_CELL_LIMIT);
            extraCell.setCellValue(encodeByteStr.substring(val, lastIndex));
          } else {
            final int endIndex = val + EXCEL_CELL_LIMIT;
            extraCell.setCellValue(encodeByteStr.substring(val, endIndex));
            val = endIndex;
          }
          extraCell.getSheet().setColumnHidden(cellCount + i, true);
        }
      }
    }
    return cell;
  }

  /** To add drop down values for Decision Column. */
  private void addDropDownValuesForStatus() {
    final DataValidationHelper validationHelper = cssdLogSheet.getDataValidationHelper();
    if (headernum == rowCount) {
      rowCount++;
    }
    final CellRangeAddressList addressList = new CellRangeAddressList(headernum, rowCount - 1, 4, 4);
    final DataValidationConstraint constraint =
        validationHelper.createExplicitListConstraint(
            new String[] {
              "Cal change required",
              "Cal change accepted",
              "Rule change required",
              "Rule change accepted",
              "Deviation checked and accepted",
              "SSD Deviations letter"
            });
    final DataValidation dataValidation = validationHelper.createValidation(constraint, addressList);
    dataValidation.setSuppressDropDownArrow(true);
    cssdLogSheet.addValidationData(dataValidation);
    final SheetConditionalFormatting sheetCF =
        cssdLogSheet.getSheetConditionalFormatting();
    final ConditionalFormattingRule[] cfRules1 = {
      conditionalFormatting(sheetCF, "\"Cal change accepted\""),
      conditionalFormatting(sheetCF, "\"Cal change required\""),
      conditionalFormatting(sheetCF, "\"Rule change accepted\"")
    };
    final ConditionalFormattingRule[] cfRules2 = {
      conditionalFormatting(sheetCF, "\"Rule change required\""),
      conditionalFormatting(sheetCF, "\"Deviation checked and accepted\""),
      conditionalFormatting(sheetCF, "\"SSD Deviations letter\"")
    };
    final CellRangeAddress[] regions = {CellRangeAddress.valueOf("E9:E" + rowCount)};
    sheetCF.addConditionalFormatting(regions, cfRules1);
    sheetCF.addConditionalFormatting(regions, cfRules2);
  }

  /**
   * Conditional Formatting Rule Creator.
   *
   * @param sheetCF SheetConditionalFormatting Object
   * @param cellMsg Cell Message
   * @return ConditionalFormattingRule
   */
  private ConditionalFormattingRule conditionalFormatting(
      final SheetConditionalFormatting sheetCF, final String cellMsg) {
    final ConditionalFormattingRule rule =
        sheetCF.createConditionalFormattingRule(ComparisonOperator.EQUAL, cellMsg);
    final PatternFormatting patternFmt = rule.createPatternFormatting();
    if (cellMsg.equals("\"Cal change accepted\"") || cellMsg.equals("\"Rule change accepted\"")) {
      patternFmt.setFillBackgroundColor(IndexedColors.BRIGHT_GREEN.index);
    } else {
      patternFmt.setFillBackgroundColor(IndexedColors.YELLOW.index);
    }
    return rule;
  }

  /**
   * Get OEM or Adaptation Description.
   *
   * @param ruleInfo Rule Information
   * @param isOEMInfo boolean flag
   * @return String Value
   */
  private String getOEMOrAdaptationDescription(final String ruleInfo, final boolean isOEMInfo) {
    String resultDesc = "";
    if (CommonUtils.isNotEmpty(ruleDescMap) && CommonUtils.isNotEmptyString(ruleInfo)) {
      final RuleDescriptionModel ruleModel = ruleDescMap.get(ruleInfo.trim());
      if (CommonUtils.isNotNull(ruleModel)) {
        final String dataDesc =
            isOEMInfo
                ? ruleModel.getDataDescription()
                : ruleModel.getInternalAdaptionDescription();
        resultDesc = CommonUtils.isNotNull(dataDesc) ? dataDesc : resultDesc;
      }
    }
    return resultDesc;
  }

  /**
   * Set Red Color in Name Cell.
   *
   * @return XSSFCellStyle
   */
  private XSSFCellStyle setRedColorForCellText() {
    final XSSFCellStyle cellStyle = excelStyleUtils.getRedColrdCellStyle();
    logShtRow.getCell(0).setCellStyle(cellStyle);
    logShtRow.setRowStyle(cellStyle);
    return cellStyle;
  }

  /** Flush Rows In Main sheet. */
  private void flushRows() {
    try {
      cssdLogSheet.flushRows();
    } catch (final IOException e) {
      SSDLogger.getLogger()
          .error(
              "Error Flushing Rows in Log Sheet " + e.getLocalizedMessage(), e);
    }
  }

  /**
   * @return the smryValMap
   */
  public static Map<String, SummaryValuesModel> getSmryValMap() {
    return smryValMap;
  }

  /**
   * @return the isMatchedSheet
   */
  public boolean isMatchedSheet() {
    return isMatchedSheet;
  }

  /**
   * @param isMatchedSheet set isMatchedSheet the Object to set.
   */
  public void setMatchedSheet(final boolean isMatchedSheet) {
    this.isMatchedSheet = isMatchedSheet;
  }

  /**
   * @return the commentsTable
   */
  public CommentsTable getCommentsTable() {
    return commentsTable;
  }

  /**
   * @param commentsTable set commentsTable the Object to set.
   */
  public void setCommentsTable(final CommentsTable commentsTable) {
    this.commentsTable = commentsTable;
  }

  /**
   * crerate Drawing object for SXSSFSheet.
   *
   * @return Drawing Object
   */
  private Drawing createDrawing() {
    return cssdLogSheet.createDrawingPatriarch();
  }

  /**
   * createHelper Object for SXSSFSheet.
   *
   * @return CreationHelper Object
   */
  private CreationHelper createHelper() {
    return cssdLogSheet.getWorkbook().getCreationHelper();
  }

  /**
   * create Anchor Object for SXSSFSheet.
   *
   * @return ClientAnchor Object
   */
  private ClientAnchor createAnchor() {
    return createHelper().createClientAnchor();
  }

  /**
   * @return the cssdLogSheet
   */
  public SXSSFSheet getCssdLogSheet() {
    return cssdLogSheet;
  }

  /**
   * @param cssdLogSheet set cssdLogSheet the Object to set.
   */
  public void setCssdLogSheet(final SXSSFSheet cssdLogSheet) {
    this.cssdLogSheet = cssdLogSheet;
  }

  /**
   * set RuleOk flag, if Log sheet is OK status.
   *
   * @param reportModel REportModel object
   */
  private void setFlagIfRuleOk(final ReportModel reportModel) {
    final String originalStatus = reportModel.getStatus();
    if (CommonUtils.isEqualIgnoreCase(originalStatus, "Ok")) {
      reportModel.setRuleOk(true);
    }
  }

}
