package com.bosch.checkssd.reports.excelReports;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.errorrules.ErrorRuleModel;
import com.bosch.checkssd.reports.external.excelreports.ExcelReportTypeEnum;
import com.bosch.checkssd.reports.summaryReport.CheckSSDBatchGroup;
import com.bosch.checkssd.reports.summaryReport.CheckSSDBatchRun;
import com.bosch.checkssd.reports.summaryReport.UseCaseSummary;
import com.bosch.checkssd.reports.util.ExcelStyleUtils;
import com.bosch.checkssd.reports.util.ExcelUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ComparisonOperator;
import org.apache.poi.ss.usermodel.ConditionalFormattingRule;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.PatternFormatting;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.SheetConditionalFormatting;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;

/**
 * CheckSSD Report tool convert CheckSSD CSV output into managed Xlsx (Excel)
 * report. This class is used for creating the External Excel Report.
 */
public class ExternalExcelSummarySheet {
  /** cssdSummarySheet. */
  private SXSSFSheet cssdSummarySheet;
  /** summaryShtRowCnt. */
  private int summaryShtRowCnt = 0;
  /** summaryShtRow. */
  private SXSSFRow summaryShtRow;
  /** Column number of each dataset when writing summary. */
  private final Map<String, Integer> datasetOrder = new LinkedHashMap<>();
  /** help us when creating various elements such as Hyperlinks in Excel. */
  private CreationHelper createHelper;
  /** Hyperlink is an element object in Excel. */
  private Hyperlink hyperLink;
  /** hLinkFont. */
  private Font hLinkFont;
  /** Constant Variable to store "OK" as string. */
  public static final String OK_STATUS = "OK";
  /** Constant Variable to store "n.a." as string. */
  public static final String NA_STATUS = "n.a.";
  /** Constant Variable to store Log Sheet Prefix as "'Log-" as string. */
  private static final String LOGSHEETPREFIX = "'Log-";
  /**
   * Constant variable to store CSSD Summary Status column header.
   */
  public static final String CSSD_SUMMARY_STATUS = "Status";
  /** Index number of status column. */
  private int statusindexnumber;
  /** Index number of decision column. */
  private int decisionindexnumber;
  /** decisioncellrefaddr. */
  private String decisioncellrefaddr;
  /** statuscellrefaddr. */
  private String statuscellrefaddr;
  /** responsible. */
  private String responsible = "";
  /** decisionAndStatus. */
  private List<String> decisionAndStatus = new ArrayList<>();
  /** excelStyleUtils. */
  private final ExcelStyleUtils excelStyleUtils;
  /** comment. */
  private String comment = "";
  /** Shared styles of linked summary cells, one per use case group number. */
  private final Map<Integer, CellStyle> linkStylesByGrp = new HashMap<>();

  /**
   * Constructor.
   *
   * @param excelStyleUtils
   *          is a instance of ExcelStyleUtils
   */
  public ExternalExcelSummarySheet(final ExcelStyleUtils excelStyleUtils) {
    this.excelStyleUtils = excelStyleUtils;
  }

  /**
   * Method to create a worksheet named "Summary".
   *
   * @param wb
   *          as SXSSFWorkbook
   * @return .
   */
  public Sheet createWorkSheet(final SXSSFWorkbook wb) {
    // An existing Summary sheet is reused. Only a new one is moved to the first position.
    this.cssdSummarySheet = (SXSSFSheet) wb.getSheet("Summary");
    if (CommonUtils.isNull(this.cssdSummarySheet)) {
      this.cssdSummarySheet = (SXSSFSheet) wb.createSheet("Summary");
      // Setting the new sheet at the first position in the work book
      wb.setSheetOrder(this.cssdSummarySheet.getSheetName(), 0);
    }
    createHyperLinkHelper();
    this.linkStylesByGrp.clear();
    return this.cssdSummarySheet;
  }

  /**
   * Method creates a hyperlink with blue font.
   */
  private void createHyperLinkHelper() {
    final Workbook wb = cssdSummarySheet.getWorkbook();
    this.createHelper = wb.getCreationHelper();
    this.hLinkFont = wb.createFont();
    this.hLinkFont.setUnderline(Font.U_SINGLE);
    this.hLinkFont.setColor(IndexedColors.BLUE.getIndex());
    // Type 2 is a link to a location inside the workbook. The blue underlined font is shared by
    // all link cells.
    this.hyperLink = createHelper.createHyperlink(2);
  }

  /**
   * Returns cssdSummarySheet.
   *
   * @return the cssdSummarySheet
   */
  public Sheet getCssdSummarySheet() {
    return cssdSummarySheet;
  }

  /**
   * Write Summary Sheet in external report.
   *
   * @param rptInstance
   *          as CheckSSDReport
   */
  public void writeOutput(final CheckSSDReport rptInstance) {
    CheckSSDBatchRun runBatch = CheckSSDBatchRun.getInstance();
    Map<String, CheckSSDBatchGroup> groups = runBatch.getBatchGroups();
    // Must run before the header and the messages, because it fills datasetOrder and the Decision
    // and Status column indexes.
    List<String> optHdrLst = populateOptHdrLst(runBatch, rptInstance);
    writeSummaryHeader(optHdrLst);
    writeSummaryMessages(groups.keySet(), rptInstance);
    flushRows();
  }

  /**
   * Flush the created rows from memory to disk.
   */
  private void flushRows() {
    try {
      // flush all rows from memory to disk
      this.cssdSummarySheet.flushRows();
    } catch (IOException e) {
      // A failed flush is only logged, and the caller continues.
      SSDLogger.getLogger().error("Error Flushing Rows from memory in Summary Sheet ", e);
    }
  }

  /**
   * Method writes the headers in summary sheet.
   *
   * @param optHdrLst
   *          as List
   */
  private void writeSummaryHeader(final List<String> optHdrLst) {
    CheckSSDBatchRun runInst = CheckSSDBatchRun.getInstance();
    this.summaryShtRow = this.cssdSummarySheet.createRow(this.summaryShtRowCnt++);
    int hdrLstCntr = 0;
    Cell cell = null;
    for (int j = 0; j < optHdrLst.size(); j++) {
      cell = this.summaryShtRow.createCell(j);
      final XSSFCellStyle cellStyle = excelStyleUtils.createBoldCellStyle(true);
      if (j > 0 && !CommonUtils.isEqualIgnoreCase(optHdrLst.get(j), "Responsible (RASIC)")
        && !CommonUtils.isEqualIgnoreCase(optHdrLst.get(j), "Decision")
        && !CommonUtils.isEqualIgnoreCase(optHdrLst.get(j), "Status")
        && !CommonUtils.isEqualIgnoreCase(optHdrLst.get(j), "Comment")
        && !CommonUtils.isEqualIgnoreCase(optHdrLst.get(j), "Rule ID")) {
        cellStyle.setRotation(ExcelUtils.getShort(90));
        cellStyle.setAlignment((short) 1);
        //create hyperlink for reports
        final String linkAddr = LOGSHEETPREFIX
          + (hdrLstCntr + 1) + "'!"
          + runInst.getSummaryHexHeaderAddList().get(hdrLstCntr);
        cellStyle.setFont(this.hLinkFont);
        this.hyperLink = createHelper.createHyperlink(2);
        this.hyperLink.setAddress(linkAddr);
        cell.setHyperlink(this.hyperLink);
        // printing hex file name in summary sheet column header with hyperlink
        final String hexFileAddr = LOGSHEETPREFIX
          + (hdrLstCntr + 1) + "'!"
          + runInst.getSummaryHexFileAddList().get(hdrLstCntr);
        cell.setCellType(Cell.CELL_TYPE_FORMULA);
        // Pulls the file name out of the path in the referenced log cell. Each slash or backslash is
        // replaced by a run of spaces as long as the whole text, the right-most LEN characters are
        // kept, and the spaces are trimmed. For example, C:\dir\a.hex gives a.hex.
        final String formula = "TRIM(RIGHT(SUBSTITUTE(SUBSTITUTE( " + hexFileAddr
          + " ,\"/\",\"\\\"),\"\\\",REPT(\" \",LEN(" + hexFileAddr + "))),LEN(" + hexFileAddr
          + ")))";
        cell.setCellFormula(formula);
        // Gives the header row room for the rotated file names.
        this.summaryShtRow.setHeight(ExcelUtils.getShort(2000));
        hdrLstCntr++;
      } else {
        cellStyle.setAlignment((short) 2);
        cell.setCellValue(optHdrLst.get(j));
        if (CommonUtils.isEqualIgnoreCase(optHdrLst.get(j), "Decision")) {
          decisioncellrefaddr = new CellReference(cell).formatAsString();
        } else if (CommonUtils.isEqualIgnoreCase(optHdrLst.get(j),
          "Status")) {
          statuscellrefaddr = new CellReference(cell).formatAsString();
        }
      }
      if (j == 0) {
        // Widths are in 1/256 of a character.
        this.cssdSummarySheet.setColumnWidth(j, 8000);
      } else if (CommonUtils.isEqualIgnoreCase(optHdrLst.get(j), "Decision")
        || CommonUtils.isEqualIgnoreCase(optHdrLst.get(j), "Responsible (RASIC)")) {
        this.cssdSummarySheet.setColumnWidth(j, 8000);
      } else {
        // Widens the column by 2000 over its current width.
        this.cssdSummarySheet.setColumnWidth(j,
          this.cssdSummarySheet.getColumnWidth(j) + 2000);
      }
      cellStyle.setBorderTop(ExcelUtils.getShort(2));
      cellStyle.setBorderBottom(ExcelUtils.getShort(2));
      cellStyle.setBorderRight(ExcelUtils.getShort(2));
      cell.setCellStyle(cellStyle);
    }
    // creating autofilter
    final CellReference ref = new CellReference(cell);
    this.cssdSummarySheet.setAutoFilter(CellRangeAddress
      .valueOf("A1:" + ref.formatAsString()));
    // Adjusting the coloumn width of label values
    this.cssdSummarySheet.setColumnWidth(0, 15000);
    this.cssdSummarySheet.createFreezePane(0, 1);
  }


  /**
   * Method creates list for various headers of summary sheets i.e. SSD Label,
   * SSD file path and Hex file path.
   *
   * @param runBatch
   *          instance of CheckSSDBatchRun
   * @param rptInstance contains object of CheckSSDReport
   *
   * @return List.
   */
  private List<String> populateOptHdrLst(final CheckSSDBatchRun runBatch,
    final CheckSSDReport rptInstance) {
    List<String> optHdrLst = new ArrayList<>();
    Map<String, CheckSSDBatchGroup> groups = runBatch.getBatchGroups();
    List<String> hexHdrList = runBatch.getHexList();
    List<String> ssdList = runBatch.getSsdList();
    optHdrLst.add("SSD-Label");
    // datasetOrder is rebuilt on every call, so the column numbers always follow the current batch
    // groups.
    this.datasetOrder.clear();

    for (Entry<String, CheckSSDBatchGroup> groupsEntry : groups.entrySet()) {
      if (groupsEntry != null) {
        CheckSSDBatchGroup group = groupsEntry.getValue();
        List<String> ssdfilepathList = group.getSsdfilepath();
        List<String> datafilepathList = group.getDatafilepath();
        String a2lfilepath = group.getA2lfilepath();
        for (int i = 0; i < hexHdrList.size(); i++) {
          // The SSD and hex lists are paired by index, so the SSD list must be at least as long as
          // the hex list.
          String ssdFile = ssdList.get(i);
          String hexFile = hexHdrList.get(i);
          if (ssdfilepathList.contains(ssdFile)
            && datafilepathList.contains(hexFile)) {
            StringBuilder dataset = new StringBuilder(a2lfilepath);
            dataset.append(ssdFile);
            dataset.append(hexFile);
            // The column number is the dataset's position in the hex list plus one, since column 0
            // holds the label. The key joins the A2L path, SSD file and hex file, and it must
            // equal the dataset strings used by UseCaseSummary and the no-rule entries. A repeated
            // key keeps the later column.
            datasetOrder.put(dataset.toString(), i + 1);
            // Only this report type adds one header per dataset. The other types still register
            // the column numbers.
            if (rptInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHSUMMARY) {
              // Keeps the text after the last backslash. A name without a backslash is kept whole,
              // because lastIndexOf returns -1.
              String hex = hexFile.substring(hexFile.lastIndexOf('\\') + 1);
              optHdrLst.add(hex);
            }
          }
        }
      }
    }
    // The reduction summary takes its data column headers from the batch run list instead of the
    // dataset file names.
    if (rptInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {
      optHdrLst.addAll(runBatch.getSummaryHexHeaderList());
    }
    optHdrLst.add("Responsible (RASIC)");
    optHdrLst.add("Decision");
    optHdrLst.add("Status");
    optHdrLst.add("Comment");
    // Added to get the index of decision and status column to set drop down
    // menu
    decisionindexnumber = optHdrLst.indexOf("Decision");
    statusindexnumber = optHdrLst.indexOf("Status");
    return optHdrLst;
  }

  /**
   * Method writes messages in summary sheet along with its hypelink.
   *
   * @param groupsKey as set of Keys
   * @param rptInstance contains object of CheckSSDReport
   */
  private void writeSummaryMessages(final Set<String> groupsKey, final CheckSSDReport rptInstance) {
    try {
      CheckSSDBatchRun runInstance = CheckSSDBatchRun.getInstance();
      // A sorted map, so label rows come out in key order.
      SortedMap<String, Map<CalDataPhy, UseCaseSummary>> labels = runInstance.getUsecaseGroupsForExt();
      List<Integer> rwDatavalues = new ArrayList<>(this.datasetOrder.values());
      final CellStyle labelStyle = this.cssdSummarySheet.getWorkbook().createCellStyle();
      labelStyle.setAlignment((short) 1);
      Set<String> keyList = labels.keySet();
      for (final String key : keyList) {
        Map<Integer, String> rowData = new HashMap<>();
        Map<Integer, String> rowAddress = new HashMap<>();
        Map<CalDataPhy, UseCaseSummary> useCaseGroup = labels.get(key);
        String label = key;
        // Per-row values are reset so nothing carries over from the previous label.
        responsible = "";
        decisionAndStatus = new ArrayList<>();
        comment = "";
        for (String a2LFilePath : groupsKey) {
          // Row keys end with the A2L path, which is removed to leave the label. Any text from the
          // first colon on is then dropped.
          if (key.endsWith(a2LFilePath)) {
            label = key.replace(a2LFilePath, "");
          }
        }
        if (label.contains(":")) {
          final String[] temp = label.split(":");
          label = temp[0];
        }
        int j = 0;
        this.summaryShtRow = this.cssdSummarySheet.createRow(this.summaryShtRowCnt++);
        Cell cell = this.summaryShtRow.createCell(j++);
        CellStyle cellStyle = labelStyle;
        cell.setCellValue(label);
        cell.setCellStyle(cellStyle);

        for (final UseCaseSummary summary : useCaseGroup.values()) {
          for (final String dataset : summary.getDatasets()) {
            // dataset order is the same as order in which columns are filled.
            rowData.put(datasetOrder.get(dataset), summary.getUsecaseGroup());
            // get the cell address for above use case
            rowAddress.put(datasetOrder.get(dataset), (String) summary.getCellAddress().get(dataset));
          }
        }
        // retrieving the summary cells column number in the order of hex files
        // as stored in datasetOrder map.
        Collections.sort(rwDatavalues);
        for (final int i : rwDatavalues) {
          String usecaseAddr = "";
          String usecaseGrpName;
          if (CommonUtils.isNotNull(rowData.get(i))) {
            usecaseGrpName = rowData.get(i);
            usecaseAddr = rowAddress.get(i);
          } else {
            usecaseGrpName = "";
          }
          cell = this.summaryShtRow.createCell(i);
          int grpNo = getUCGrpNo(usecaseGrpName);
          cellStyle = this.linkStylesByGrp.get(grpNo);
          if (CommonUtils.isNotEmptyString(usecaseAddr)) {
          // creating hyperlink to different sheets
            usecaseAddr = LOGSHEETPREFIX + i + "'!" + usecaseAddr;
            if (cellStyle == null) {
              cellStyle = excelStyleUtils.createBoldCellStyle(false);
              cellStyle.setFont(hLinkFont);
              // Groups 0 and 1, including an empty group name, get no fill. A fill pattern of 1 is a
              // solid foreground.
              if (grpNo >= 2) {
                cellStyle.setFillForegroundColor(getBackGroundColorForGrp(grpNo));
                cellStyle.setFillPattern((short) 1);
              }
              this.linkStylesByGrp.put(grpNo, cellStyle);
            }
          }
          cell.setCellValue(usecaseGrpName);
          // The style, including any group fill, is applied only to cells that carry a link. Other
          // cells keep the default style.
          if (CommonUtils.isNotEmptyString(usecaseAddr)) {
            this.hyperLink = this.createHelper.createHyperlink(2);
            this.hyperLink.setAddress(usecaseAddr);
            cell.setHyperlink(this.hyperLink);
            cell.setCellStyle(cellStyle);
          }
        }
        // The trailing columns start right after the label column and one column per dataset. For
        // example, 3 datasets fill columns 1 to 3, so Responsible lands in column 4, Decision in
        // 5, Status in 6 and Comment in 7.
        j = rwDatavalues.size() + 1;
        // Drops the written label's summaries while the key set is still being walked. Replacing
        // the value of an existing key is not a structural change, so the iteration goes on.
        labels.put(key, null);
        // Added cell values in Responsible Column
        cell = this.summaryShtRow.createCell(j++);
        if (CommonUtils.isNotNull(responsible)) {
          cell.setCellValue(responsible);
        }
        // Added cell values in Decision Column
        cell = this.summaryShtRow.createCell(j++);
        if (CommonUtils.isNotEmpty(decisionAndStatus)
          && CommonUtils.isNotEmptyString(this.decisionAndStatus.get(0))) {
          cell.setCellValue(this.decisionAndStatus.get(0));
        }
        // Added cell values in Status Column
        cell = this.summaryShtRow.createCell(j++);
        if (CommonUtils.isNotEmpty(decisionAndStatus)
          && CommonUtils.isNotEmptyString(this.decisionAndStatus.get(1))) {
          cell.setCellValue(this.decisionAndStatus.get(1));
        }
        // Added cell values in Comment Column
        cell = this.summaryShtRow.createCell(j++);
        if (CommonUtils.isNotNull(comment)) {
          cell.setCellValue(comment);
        }
      }
      // Empties the map held by the CheckSSDBatchRun instance, so the labels are written only once
      // per run and a second writeOutput call writes no label rows.
      labels.clear();
      // Added separate sections for labels without compli or quality rule
      writeNoCompliRuleA2LLabels(CheckSSDReport.getNoCompliRuleA2lLabelsForExt(), rwDatavalues, rptInstance);
      writeNoQualityRuleA2LLabels(CheckSSDReport.getNoQualityRuleA2lLabelsForExt(),rwDatavalues, rptInstance);
    // Addition of drop down values for decision and related background colours
      addDropDownValuesForDecision();
      addDropDownValuesForStatus();
    } catch (Exception ex) {
      // Any failure stops the remaining rows, sections and drop-downs, and is only logged.
      SSDLogger.getLogger().error("Error writing the Summary messages "
        + ex.getLocalizedMessage(), ex);
    }
  }

  /**
   * Method writes the paragraph related to labels with No Quality Rule.
   *
   * @param rptInstance contains object of CheckSSDReport
   * @param noQualityRuleA2lLabels contains list of labels with no quality rule
   * @param rwDatavalues list of row data values
   */
  private void writeNoQualityRuleA2LLabels(final Map<String, Set<String>> noQualityRuleA2lLabels,
    final List<Integer> rwDatavalues, final CheckSSDReport rptInstance) {
    if (CommonUtils.isNotEmpty(noQualityRuleA2lLabels)) {
      this.summaryShtRow = this.cssdSummarySheet.createRow(this.summaryShtRowCnt++);
      final Cell cellHeader = this.summaryShtRow.createCell(0);
      cellHeader.setCellValue("LABELS WITH NO QUALITY RULE");
      cellHeader.setCellStyle(this.excelStyleUtils.createBoldCellStyle(true));
      populateNoCompliNoQualityLbls(noQualityRuleA2lLabels, rwDatavalues, rptInstance, "No Quality Rule");
    }
  }

  /**
   * Method responsible in populating the data in cells in row wise manner.
   *
   * @param noCompliNoQualityRuleA2lLabels contains list of labels with no compli or no quality rule
   * @param rwDatavalues list of row data values
   * @param rptInstance contains object of CheckSSDReport
   * @param message message as string
   */
  private void populateNoCompliNoQualityLbls(final Map<String, Set<String>> noCompliNoQualityRuleA2lLabels,
    final List<Integer> rwDatavalues, final CheckSSDReport rptInstance, final String message) {
    for (final Entry<String, Set<String>> nonCompliNonQualitylabelAndFileName : noCompliNoQualityRuleA2lLabels
      .entrySet()) {
      // Every label gets a row, even when none of its entries match a dataset column.
      this.summaryShtRow = this.cssdSummarySheet.createRow(this.summaryShtRowCnt++);
      CellStyle cellStyle = this.cssdSummarySheet.getWorkbook().createCellStyle();
      cellStyle.setAlignment((short) 1);
      Cell cell = this.summaryShtRow.createCell(0);
      cell.setCellValue(nonCompliNonQualitylabelAndFileName.getKey());
      cell.setCellStyle(cellStyle);

      final ArrayList<String> datasetsWithAddr = new ArrayList<>();
      datasetsWithAddr.addAll(noCompliNoQualityRuleA2lLabels
        .get(nonCompliNonQualitylabelAndFileName.getKey()));
      final HashMap<Integer, String> rowData = new HashMap<>();
      // each entry has the form "<cell address>::<dataset>"
      for (final String datasetWithAddr : datasetsWithAddr) {
        // Each entry has the form address::dataset. An entry without "::" makes substring throw,
        // and the catch in writeSummaryMessages then ends all further writing, including the
        // drop-downs.
        final String celladdress = datasetWithAddr.substring(0, datasetWithAddr.indexOf("::"));
        final String dataset = datasetWithAddr.substring(datasetWithAddr.indexOf("::") + 2,
          datasetWithAddr.length());
        rowData.put(datasetOrder.get(dataset), celladdress);
      }

      for (final int i : rwDatavalues) {
        String cellAddress = "";
        if (CommonUtils.isNotNull(rowData.get(i))) {
          cellAddress = rowData.get(i);
        }
        if (CommonUtils.isNotEmptyString(cellAddress)) {
          cell = this.summaryShtRow.createCell(i);
          cellStyle = this.cssdSummarySheet.getWorkbook().createCellStyle();
          cellStyle.setAlignment((short) 1);
          populateUseCaseForCompliAndQualityLabels(rptInstance, nonCompliNonQualitylabelAndFileName, cell, message);
        // creating hyperlink to different sheets with each cell
          final String linkAddrForNonCompliLabels = LOGSHEETPREFIX + i + "'!" + cellAddress;
          cellStyle.setFont(this.hLinkFont);
          this.hyperLink = this.createHelper.createHyperlink(2);
          this.hyperLink.setAddress(linkAddrForNonCompliLabels);
          cell.setHyperlink(this.hyperLink);
          cell.setCellStyle(cellStyle);
        }
      }
    }
  }


  /**
   * Method used to populate Error ID with Use Case of labels which are only present in respective A2L file.
   *
   * @param rptInstance  object of CheckSSDReport
   * @param nonComplilabelAndFileName stores label and A2L file name mapping
   * @param cell cell with value
   * @param message message as string
   */
  @SuppressWarnings("unchecked")
  private void populateUseCaseForCompliAndQualityLabels(final CheckSSDReport rptInstance,
    final Entry<String, Set<String>> nonComplilabelAndFileName, final Cell cell, final String message) {
    if (rptInstance.getLabInSSDFileLst().contains(nonComplilabelAndFileName.getKey())
      && rptInstance.getErrorRuleModel().containsKey(nonComplilabelAndFileName.getKey())) {
      // The error model values are taken to be maps from a key to ErrorRuleModel.
      Map<String, ErrorRuleModel> labelsWithErr = (Map<String, ErrorRuleModel>) rptInstance.getErrorRuleModel()
        .get(nonComplilabelAndFileName.getKey());
      for (final Entry<String, ErrorRuleModel> labelWithErr : labelsWithErr.entrySet()) {
        String lblUsecase = labelWithErr.getValue().getUseCase();
        if ((message.equals("No Compli Rule")
          && ("C-SSD".equalsIgnoreCase(lblUsecase) || "SSD2Rv".equalsIgnoreCase(lblUsecase)))
          || (message.equals("No Quality Rule") && "Q-SSD".equalsIgnoreCase(lblUsecase))) {
            cell.setCellValue("Error " + lblUsecase);
        } else {
          // A label whose error use case does not fit the message removes the whole current row.
          // The row counter is not stepped back, so that row number stays blank.
          this.cssdSummarySheet.removeRow(this.summaryShtRow);
        }
      }
    } else {
        cell.setCellValue(message);
    }
  }


  /**
   * Method writes the paragraph related to labels with No Compli Rule.
   *
   * @param noCompliRulelabels list of labels with no compli rule
   * @param rwDatavalues list of row data values
   * @param rptInstance contains object of CheckSSDReport
   */
  private void writeNoCompliRuleA2LLabels(final Map<String, Set<String>> noCompliRulelabels,
    final List<Integer> rwDatavalues, final CheckSSDReport rptInstance) {
    if (CommonUtils.isNotEmpty(noCompliRulelabels)) {
      this.summaryShtRow = this.cssdSummarySheet.createRow(this.summaryShtRowCnt++);
      // Added paragraph for "Labels with no Compli Rule"
      final Cell cellHeader = this.summaryShtRow.createCell(0);
      cellHeader.setCellValue("LABELS WITH NO COMPLI RULE");
      cellHeader.setCellStyle(this.excelStyleUtils.createBoldCellStyle(true));
      // Populated the labels from hash map
      populateNoCompliNoQualityLbls(noCompliRulelabels, rwDatavalues, rptInstance, "No Compli Rule");
    }
  }

  /**
   * Method to add dropdown values to decision column.
   */
  private void addDropDownValuesForDecision() {
    final DataValidationHelper validationHelper = this.cssdSummarySheet
      .getDataValidationHelper();
    // Validation covers rows 0 to 65536 of the column, including the header row and rows not yet
    // written.
    final CellRangeAddressList addressList = new CellRangeAddressList(0,
      65536, decisionindexnumber, decisionindexnumber);
    final DataValidationConstraint constraint = validationHelper
      .createExplicitListConstraint(new String[] {
        "Cal change required", "Cal change accepted",
        "Rule change required", "Rule change accepted",
        "Deviation checked and accepted",
        "SSD Deviations letter", "See Log Sheet" });
    final DataValidation dataValidation = validationHelper.createValidation(constraint,
      addressList);
    this.cssdSummarySheet.addValidationData(dataValidation);
    final SheetConditionalFormatting sheetCF = this.cssdSummarySheet
      .getSheetConditionalFormatting();
    final ConditionalFormattingRule[] cfRules1 = {
      conditionalFormatting(sheetCF, "\"Cal change accepted\""),
      conditionalFormatting(sheetCF, "\"Cal change required\""),
      conditionalFormatting(sheetCF, "\"Rule change accepted\"") };
    final ConditionalFormattingRule[] cfRules2 = {
      conditionalFormatting(sheetCF, "\"Rule change required\""),
      conditionalFormatting(sheetCF, "\"Deviation checked and accepted\""),
      conditionalFormatting(sheetCF, "\"SSD Deviations letter\"") };
    final ConditionalFormattingRule[] cfRules3 = {
      conditionalFormatting(sheetCF, "\"See Log Sheet\"") };
    // The column letters of the header address are taken as the column. For example, E1 and a row
    // count of 10 give E2:E10, the data rows below the header.
    final String cellAddr = CellReference.convertNumToColString(
      new CellReference(decisioncellrefaddr).getCol());
    final CellRangeAddress[] regions = {
      CellRangeAddress.valueOf(cellAddr + "2" + ":" + cellAddr + this.summaryShtRowCnt) };
    // addConditionalFormatting takes at most three rules per call, so the rules are split into
    // groups on the same region.
    sheetCF.addConditionalFormatting(regions, cfRules1);
    sheetCF.addConditionalFormatting(regions, cfRules2);
    sheetCF.addConditionalFormatting(regions, cfRules3);
  }

  /**
   * Method to add dropdown values in status column.
   */
  private void addDropDownValuesForStatus() {
    final DataValidationHelper validationHelper = this.cssdSummarySheet
      .getDataValidationHelper();
    final CellRangeAddressList addressList = new CellRangeAddressList(0,
      65536, statusindexnumber, statusindexnumber);
    final DataValidationConstraint constraint = validationHelper
      .createExplicitListConstraint(new String[] {
        "Open", "In Work", "Ready" });
    final DataValidation dataValidation = validationHelper.createValidation(constraint,
      addressList);
    this.cssdSummarySheet.addValidationData(dataValidation);
    final SheetConditionalFormatting sheetCF = this.cssdSummarySheet
      .getSheetConditionalFormatting();
    final ConditionalFormattingRule[] cfRules1 = {
      conditionalFormatting(sheetCF, "\"Open\"") };
    final ConditionalFormattingRule[] cfRules2 = {
      conditionalFormatting(sheetCF, "\"In Work\"") };
    final ConditionalFormattingRule[] cfRules3 = {
      conditionalFormatting(sheetCF, "\"Ready\"") };
    final String cellAddr = CellReference.convertNumToColString(
      new CellReference(statuscellrefaddr).getCol());
    final CellRangeAddress[] regions = {
      CellRangeAddress.valueOf(cellAddr + "2" + ":" + cellAddr + this.summaryShtRowCnt) };
    sheetCF.addConditionalFormatting(regions, cfRules1);
    sheetCF.addConditionalFormatting(regions, cfRules2);
    sheetCF.addConditionalFormatting(regions, cfRules3);
  }

  /**
   * Method to set color for different dropdown values.
   *
   * @param sheetCF obeject of SheetConditionalFormatting
   * @param cellMsg cell message
   * @return ConditionalFormattingRule
   */
  private ConditionalFormattingRule conditionalFormatting(
    final SheetConditionalFormatting sheetCF, final String cellMsg) {
    // The quotes in cellMsg are part of the formula operand, so the cell is compared with a string
    // literal.
    final ConditionalFormattingRule rule = sheetCF.createConditionalFormattingRule(
      ComparisonOperator.EQUAL, cellMsg);
    final PatternFormatting patternFmt = rule.createPatternFormatting();
    if (cellMsg.equals("\"Open\"")) {
      patternFmt.setFillBackgroundColor(IndexedColors.RED.index);
    } else if (cellMsg.equals("\"Ready\"")
      || cellMsg.equals("\"Cal change accepted\"")
      || cellMsg.equals("\"Rule change accepted\"")) {
      patternFmt.setFillBackgroundColor(IndexedColors.BRIGHT_GREEN.index);
    } else if (cellMsg
      .equals("\"Responsible cannot be taken over\"")) {
      patternFmt.setFillBackgroundColor(IndexedColors.ORANGE.index);
    } else {
      patternFmt.setFillBackgroundColor(IndexedColors.YELLOW.index);
    }
    return rule;
  }

  /**
   * Return summaryShtRowCnt.
   *
   * @return summaryShtRowCnt
   */
  public int getCurrentRow() {
    // Returns the next free row index and reserves it, so each call moves the counter on by one.
    return this.summaryShtRowCnt++;
  }


  /**
   * Method to assign colors to usecase grp no.
   *
   * @param grpNo as int
   * @return short
   */
  private short getBackGroundColorForGrp(final int grpNo) {
    // Stays -1 for group numbers 0 and 1. The caller only asks for 2 and up.
    short index = -1;
    int groupNo = grpNo;
    // group numbers above 12 reuse the colours in steps of 10
    while (groupNo > 12) {
      groupNo -= 10;
    }
    switch (groupNo) {
    // colours for 2
      case 2:
        index = IndexedColors.YELLOW.getIndex();
        break;
    // colours for 3
      case 3:
        index = IndexedColors.RED.getIndex();
        break;
    // colours for 4
      case 4:
        index = IndexedColors.GREEN.getIndex();
        break;
    // colours for 5
      case 5:
        index = IndexedColors.GREY_40_PERCENT.getIndex();
        break;
    // colours for 6
      case 6:
        index = IndexedColors.BLUE.getIndex();
        break;
    // colours for 7
      case 7:
        index = IndexedColors.PINK.getIndex();
        break;
    // colours for 8
      case 8:
        index = IndexedColors.CORAL.getIndex();
        break;
    // colours for 9
      case 9:
        index = IndexedColors.MAROON.getIndex();
        break;
    // colours for 10
      case 10:
        index = IndexedColors.ORANGE.getIndex();
        break;
    // colours for 11
      case 11:
        index = IndexedColors.VIOLET.getIndex();
        break;
    // colours for 12
      case 12:
        index = IndexedColors.PALE_BLUE.getIndex();
        break;

      default:
        break;
    }
    return index;
  }

  /**
   * Method to get the No. portion of a usecase group e.g. 4.
   *
   * @param ucGrp
   *          as String
   * @return grpNo as int
   */
  private int getUCGrpNo(final String ucGrp) {
    int grpNo = 0;
    String useCaseGrp = ucGrp;
    // Removes the first 2 so that the digits of SSD2Rv are not read as the group number. For
    // example, SSD2Rv3 becomes SSDRv3, which gives 3.
    if (useCaseGrp.startsWith("SSD2Rv")) {
      useCaseGrp = useCaseGrp.replaceFirst("2", "");
    }
    final Pattern pattern = Pattern.compile("[0-9]+");
    final Matcher matcher = pattern.matcher(useCaseGrp);
    if (matcher.find()) {
      // Only the first run of digits counts, and an empty or digit-free name gives 0. A digit run
      // beyond the int range makes Integer.valueOf throw.
      grpNo = Integer.valueOf(matcher.group());
    }
    return grpNo;
  }
}
