/*
 * Builds the CheckSSD Excel reports. Any group switch other than the reduction-summary mode is
 * handed to OneFilePerCheck or SingleFileWithSummary. In the reduction-summary mode, each call
 * handles one data set and adds its sheets to a streaming workbook held in ExcelUtils. The
 * CheckSSDBatchRun singleton carries the groups between calls: a data set whose calibration data
 * and rules equal an earlier group's joins that group with only a log sheet. On the last data set
 * the code writes the summary, removes duplicate log sheets, reorders and renumbers the sheets,
 * writes the file and clears the shared static state, so calls must come in batch order.
 */
package com.bosch.checkssd.reports.excelReports;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.excel.predecessor.ExcelPredecessor;
import com.bosch.checkssd.reports.excel.reports.IExcelReports.SHEET_NAME;
import com.bosch.checkssd.reports.excel.reports.OneFilePerCheck;
import com.bosch.checkssd.reports.excel.reports.SingleFileWithSummary;
import com.bosch.checkssd.reports.excel.sheets.ExcelGeneralErrSheet;
import com.bosch.checkssd.reports.excel.sheets.ExcelInfoSheet;
import com.bosch.checkssd.reports.excel.sheets.ExcelLabSheet;
import com.bosch.checkssd.reports.excel.sheets.ExcelLogSheet;
import com.bosch.checkssd.reports.excel.sheets.ExcelNplSheet;
import com.bosch.checkssd.reports.excel.sheets.ExcelWarningSheet;
import com.bosch.checkssd.reports.external.excelreports.ExcelReportTypeEnum;
import com.bosch.checkssd.reports.external.excelreports.ExternalExcelLabSheet;
import com.bosch.checkssd.reports.external.excelreports.ExternalExcelLogSheet;
import com.bosch.checkssd.reports.reportmodel.SummaryValuesModel;
import com.bosch.checkssd.reports.rptModel.RuleModel;
import com.bosch.checkssd.reports.summaryReport.CheckSSDBatchRun;
import com.bosch.checkssd.reports.util.ExcelStyleUtils;
import com.bosch.checkssd.reports.util.ExcelUtils;
import com.bosch.checkssd.reports.util.ReportUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.poi.openxml4j.util.ZipSecureFile;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.util.IOUtils;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelReports {

  /**
   * Full path of the report being built. The constructor sets it to an empty string and each
   * summary call overwrites it.
   */
  private String excelFilePath;
  /**
   * Scratch style shared by setRowCellValue and fillFilePathRows. Each cell is given a newly
   * created style, so a value never carries over between cells.
   */
  private XSSFCellStyle cellStyle;
  /**
   * Log sheet names after sortSheets renumbers them, in sheet order. insertDFnamesInLogSheet walks
   * this list for both the internal and the external workbook.
   */
  private final List<String> orderedLogShtNameLst = new ArrayList<>();
  private final List<String> removeLogSheets = new ArrayList<>();
  /**
   * Maps a log sheet name, as created, to the key of the group it belongs to. removeSheets fills
   * it for every listed sheet, and sortSheets carries it over to the new names.
   */
  private final Map<String, String> logShtGrpKeyMap = new HashMap<>();
  /**
   * Maps a renumbered log sheet name, such as "Log-2", to its group key, so file lists stored
   * under the group key can be found after renaming.
   */
  private final Map<String, String> orderedLogShtGrpKeyMap = new HashMap<>();
  /**
   * Static map from a log sheet name to the responsible Excel file name chosen for that data set.
   * Being static, it outlives a single instance and is read in removePredecessorData to see
   * whether a group's members agree.
   */
  private static Map<String, String> selectedRespForRedSmry = new HashMap<>();
  private final ExcelPredecessor excelPredecessor;
  private ExcelStyleUtils excelStyleUtils;
  private ExcelStyleUtils externalExcelStyleUtils;

  /**
   * Sheet-name prefixes. sortSheets classifies sheets by them, and removePredecessorData depends
   * on "Log-" having four characters.
   */
  private static final String LOGSHEETPREFIX = "Log-";
  private static final String NPLSHEETPREFIX = "Npl-";
  private static final String INFOSHEETPREFIX = "Info-";
  private static final String WARNSHEETPREFIX = "Warning-";
  private static final String ERRSHEETPREFIX = "General-Err-";
  private static final String LABSHEETPREFIX = "Lab-";

  /**
   * Both workbooks are taken from ExcelUtils on each call, so these fields only mirror the
   * instances ExcelUtils owns during a batch.
   */
  private SXSSFWorkbook externalCssdWorkbook;
  private SXSSFWorkbook cssdWorkbook;

  /**
   * Installs the static summary-values map on ExcelPredecessor, replacing a null argument with an
   * empty map so a map is always installed.
   */
  public ExcelReports(final Map<String, SummaryValuesModel> mapForNotOkLabels) {
    excelFilePath = "";
    this.excelPredecessor = new ExcelPredecessor();
    if (mapForNotOkLabels == null) {
      ExcelPredecessor.setSmryValuesMap(new HashMap<>());
    } else {
      ExcelPredecessor.setSmryValuesMap(mapForNotOkLabels);
    }
  }

  /**
   * One workbook per check: all work is done by OneFilePerCheck, and its result path is returned
   * unchanged.
   */
  public String generateExcelReport(final String hexFilename, final String a2lFileName,
      final String ssdFileName, final CheckSSDReport rptInstance, final String optFileLoc, final ExcelUtils excelUtils)
          throws CheckSSDException {
    final OneFilePerCheck check = new OneFilePerCheck(rptInstance);

    return check.generateExcelReport(hexFilename, a2lFileName, ssdFileName, optFileLoc, excelUtils);
  }

  /**
   * Called once per data set of a batch. Returns the summary report path on every call, but the
   * file is written only when the batch run marks the last data set. Any exception is logged and
   * rethrown wrapped in CheckSSDException.
   */
  public String generateSummaryExcelReport(final String hexFilename, final String a2lFileName,
                                           final String ssdFileName, final CheckSSDReport rptInstance, final String optFileLoc,
                                           final ExcelUtils excelUtils)

      throws CheckSSDException {
    // Declared outside the try so the catch block can close whichever stream was opened.
    FileOutputStream fileOut = null;
    FileOutputStream fileOut1 = null;
    try {

      // Every switch value other than SINGLEFILEWITHREDUCTIONSUMMARY returns here. All code below
      // therefore runs only in the reduction-summary mode, and its repeated switch tests always
      // hold.
      if (!(rptInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY)) {
        final SingleFileWithSummary fileWithSummary = new SingleFileWithSummary(rptInstance);
        return fileWithSummary.generateExcelReport(hexFilename, a2lFileName, ssdFileName, optFileLoc, excelUtils);
      }
      boolean isProceed = true;
      // The singleton keeps groups, counters, file maps and output paths across the calls of one
      // batch.
      final CheckSSDBatchRun run = CheckSSDBatchRun.getInstance();
      // Passing the stored path from earlier calls keeps every data set of the batch writing to
      // the same file. The final argument selects the internal (false) or external (true) report
      // name.
      final String excelfilepath = ReportUtils.getFileNameForSmryRpt(run.getExcelfilepath(), optFileLoc, hexFilename,
          a2lFileName, rptInstance, false);
      // Must run before the empty file is created below. If the zero-length file existed first,
      // createWorkbook would try to open it as an existing workbook. On later calls, ExcelUtils
      // already holds a workbook, so nothing is created.
      getCSSDWorkBook(excelUtils, excelfilepath);
      run.setExcelfilepath(excelfilepath);
      final File excelFile = new File(excelfilepath);
      setExcelFileName(excelFile.getPath());
      if (!excelFile.exists()) {
        excelFile.createNewFile();
      }
      File externalExcelFile = null;
      cssdWorkbook = excelUtils.getCssdWorkBook();
      excelStyleUtils = new ExcelStyleUtils(cssdWorkbook);

      // The external report is a second workbook built in parallel with its own sheet classes and
      // style helper.
      if (rptInstance.isExternalReport() && rptInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {
        final String filePath = ReportUtils.getFileNameForSmryRpt(run.getExternalExlFilePath(), optFileLoc, hexFilename,
            a2lFileName, rptInstance, true);
        rptInstance.setExternalReportPath(filePath);
        getExternalCSSDWorkBook(excelUtils, filePath);
        run.setExternalExlFilePath(filePath);
        externalExcelFile = new File(filePath);
        if (!externalExcelFile.exists()) {
          externalExcelFile.createNewFile();
        }
        externalCssdWorkbook = excelUtils.getCssdExtWorkBook();
        externalExcelStyleUtils = new ExcelStyleUtils(externalCssdWorkbook);
        excelStyleUtils = new ExcelStyleUtils(cssdWorkbook);
        // The disclosure sheet is created only while the batch sheet index is 1, so it is added
        // once per external workbook.
        if (run.getSheetIndex() == 1) {
          final SXSSFSheet extDisclosureSheet = excelUtils.createExtWorkSheet("Compliance_Explanation");
          generateDisclosureSheet(rptInstance.getExtlRptImgFilePath(), externalCssdWorkbook, extDisclosureSheet);
        }
      }

      // New empty maps for this data set. The match checks below read them after the log sheet is
      // built. addCurCalDataAndSSDRuleMapToPrev stores these same objects, so new maps are needed
      // each call to keep a stored group's maps from changing.
      run.setCurCalDataPhyMap(new LinkedHashMap<>());
      run.setCurSSDRuleMap(new LinkedHashMap<>());

      // The name is the log prefix plus the batch sheet index; for example, index 3 gives "Log-3".
      final String logSheetName = new StringBuilder().append(getSheetName(SHEET_NAME.LOG_SHEET)).append(run.getSheetIndex())
          .toString();
      final ExcelLogSheet logSheet = new ExcelLogSheet(logSheetName, cssdWorkbook, excelStyleUtils);
      generateLogSheet(hexFilename, a2lFileName, ssdFileName, logSheet, rptInstance);
      // Remembered per log sheet so that, at the end, the members of a group can be checked for
      // the same responsible file.
      selectedRespForRedSmry.put(logSheetName, rptInstance.getResponsibleExcelFileName());
      if (rptInstance.isExternalReport() && rptInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {
        final ExternalExcelLogSheet externalLogSheet = new ExternalExcelLogSheet(logSheetName, excelUtils, externalExcelStyleUtils);
        externalLogSheet.setBatchRun(true);
        externalLogSheet.genrateLogSheet(hexFilename, a2lFileName, ssdFileName, rptInstance);
      }
      //check for a matching earlier data set and add this one to its group
      if (run.getGrpIndex() != 1 && CommonUtils.listNotContains(run.getStatusList(), "NEQ")) {
        isProceed = false;
        final Map<String, Boolean> matchStatus = new HashMap<>();
        for (final String prevCalDataMapKey : run.getPrevCalDataPhyMap().keySet()) {
          final boolean isCalDataMatchFound = checkCalDataMatch(run, prevCalDataMapKey);
          final boolean isRuleMatchFound = checkRuleMatch(run, prevCalDataMapKey);
          if (isCalDataMatchFound && isRuleMatchFound) {
            // The group index drops by one here and rises by one at the end of a non-last call, so
            // a data set that joins a group leaves it unchanged overall.
            run.setGrpIndex(run.getGrpIndex() - 1);
            matchStatus.put(prevCalDataMapKey, true);

            // The log sheet, hex file and SSD file are each appended to the group's lists only if
            // not already present. The log sheet list is what removeSheets later uses to drop
            // duplicates.
            List<String> groupSheetList = run.getRemoveSheetMap().get(prevCalDataMapKey);
            groupSheetList = CommonUtils.isNull(groupSheetList) ? new ArrayList<>() : groupSheetList;
            addStringDataToList(logSheetName, groupSheetList);

            List<String> dataFileList = run.getDataFileMap().get(prevCalDataMapKey);
            dataFileList = CommonUtils.isNull(dataFileList) ? new ArrayList<>() : dataFileList;
            addStringDataToList(hexFilename, dataFileList);

            List<String> ssdFileList = run.getSsdFileMap().get(prevCalDataMapKey);
            ssdFileList = CommonUtils.isNull(ssdFileList) ? new ArrayList<>() : ssdFileList;
            addStringDataToList(ssdFileName, ssdFileList);
            // The loop stops at the first match, so groups after it get no entry in matchStatus.
            break;
          } else {
            matchStatus.put(prevCalDataMapKey, false);
          }
        }

        // A new group is started only if every compared group failed. If no groups are stored, the
        // set is empty, isProceed stays false and the data set is not recorded.
        final Set<Boolean> uniqueVal = new HashSet<>(matchStatus.values());
        if (uniqueVal.size() == 1 && uniqueVal.contains(false)) {
          isProceed = true;
          addDataToCheckSSDBatchRun(hexFilename, ssdFileName, run, logSheetName);
        }
      }
      // first data set or data set differing from the previous ones
      else {
        isProceed = true;
        addDataToCheckSSDBatchRun(hexFilename, ssdFileName, run, logSheetName);
      }

      // The status list is cleared so the next data set's "NEQ" check starts empty.
      run.getStatusList().clear();
      // Only a new group gets its own general-error, NPL, info, warning and lab sheets, plus a
      // summary column header. A data set that joined a group contributes just its log sheet,
      // which is removed later.
      if (isProceed) {
        run.getHexList().add(hexFilename);
        run.getSsdList().add(ssdFileName);
        // The header uses the running count, which is then incremented; for example, count 2 gives
        // "Group-2" and the next group gets "Group-3".
        run.getSummaryHexHeaderList().add(new StringBuilder().append("Group-").append(run.getHdrCnt()).toString());
        run.setHdrCnt(run.getHdrCnt() + 1);

        final String errSheetName = new StringBuilder().append(getSheetName(SHEET_NAME.GENERAL_ERR_SHEET)).append(run.getSheetIndex())
            .toString();
        final ExcelGeneralErrSheet genErrSheet = new ExcelGeneralErrSheet(errSheetName, cssdWorkbook, excelStyleUtils);
        genErrSheet.generateGeneralErrSht(rptInstance, a2lFileName, hexFilename);
        final String nplSheetName = new StringBuilder().append(getSheetName(SHEET_NAME.NPL_SHEET)).append(run.getSheetIndex())
            .toString();

        final ExcelNplSheet nplSheet = new ExcelNplSheet(nplSheetName, cssdWorkbook, excelStyleUtils);
        nplSheet.generateNplSheet(rptInstance);

        final String infoSheetName = new StringBuilder().append(getSheetName(SHEET_NAME.INFO_SHEET)).append(run.getSheetIndex())
            .toString();
        final ExcelInfoSheet infoSheet = new ExcelInfoSheet(infoSheetName, cssdWorkbook, excelStyleUtils);
        infoSheet.generateInfoSheet(rptInstance);

        final String warnSheetName = new StringBuilder().append(getSheetName(SHEET_NAME.WARN_SHEET)).append(run.getSheetIndex())
            .toString();
        final ExcelWarningSheet warnSheet = new ExcelWarningSheet(warnSheetName, cssdWorkbook, excelStyleUtils);
        warnSheet.generateWarningSheet(rptInstance);

        final String labSheetName = new StringBuilder().append(getSheetName(SHEET_NAME.LAB_SHEET)).append(run.getSheetIndex())
            .toString();
        final ExcelLabSheet labSheet = new ExcelLabSheet(labSheetName, cssdWorkbook, excelStyleUtils);
        labSheet.generateLabSheet(rptInstance);

        if (rptInstance.isExternalReport() && rptInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {
          final ExternalExcelLabSheet externalLabSheet = new ExternalExcelLabSheet(labSheetName, excelUtils, externalExcelStyleUtils);
          externalLabSheet.generateLabSheet(rptInstance);
        }
      }
      setExcelFileName(excelfilepath);

      // Finalisation happens only on the last data set. Earlier calls leave the workbooks open in
      // ExcelUtils for the next call.
      if (run.isLastDataset()) {
        final ExcelSummarySheet summarySheet = new ExcelSummarySheet(excelStyleUtils);
        summarySheet.createWorkSheet(excelUtils.getCssdWorkBook());

        // The summary is written before sheets are removed or renamed, while predecessor data is
        // still loaded.
        generateSummarySheet(rptInstance, summarySheet);
        // Removal must run before sortSheets, because removeSheetMap holds the sheet names as
        // created and sortSheets renumbers them. For groups without predecessor or responsible
        // selection this call also shortens the lists inside that map, which the external call
        // below then reuses.
        removeSheets(rptInstance, excelUtils, run.getRemoveSheetMap(), false);

        // Renumbers the sheets and fills orderedLogShtNameLst and orderedLogShtGrpKeyMap.
        // insertDFnamesInLogSheet depends on both, so the order of these calls matters.
        sortSheets(cssdWorkbook);
        //insert DataFile & Ssdfile in log sheet
        insertDFnamesInLogSheet(false);

        // Makes the summary the active and selected tab, so the file opens on it.
        final int smrySheetIndex = cssdWorkbook.getSheetIndex("Summary");
        cssdWorkbook.setActiveSheet(smrySheetIndex);
        cssdWorkbook.setSelectedTab(smrySheetIndex);

        // The output stream is opened only here: the whole workbook is written once, after all
        // data sets.
        fileOut = new FileOutputStream(excelFile);
        cssdWorkbook.write(fileOut);
        if (rptInstance.isExternalReport() && rptInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {
          final ExternalExcelSummarySheet externalSummarySheet = new ExternalExcelSummarySheet(externalExcelStyleUtils);

          externalSummarySheet.createWorkSheet(excelUtils.getCssdExtWorkBook());
          generateSummarySheet(rptInstance, externalSummarySheet);
          removeSheets(rptInstance, excelUtils, run.getRemoveSheetMap(), true);
          sortSheets(externalCssdWorkbook, "");
          // The external workbook is looked up by the names recorded by the internal sortSheets.
          // The two-argument sortSheets renames log sheets the same way but records nothing.
          insertDFnamesInLogSheet(true);
          final int summary = excelUtils.getCssdExtWorkBook().getSheetIndex("Summary");
          externalCssdWorkbook.setActiveSheet(summary);
          externalCssdWorkbook.setSelectedTab(summary);
          fileOut1 = new FileOutputStream(externalExcelFile);
          externalCssdWorkbook.write(fileOut1);
          // Clearing the ExcelUtils reference makes the next batch create a fresh external
          // workbook in getExternalCSSDWorkBook.
          excelUtils.setCssdExtWorkBook(null);
          externalCssdWorkbook.dispose();
          externalCssdWorkbook.close();
          fileOut1.flush();
          fileOut1.close();
        }
        // Same for the main workbook, so a later batch starts from getCSSDWorkBook with nothing
        // set.
        excelUtils.setCssdWorkBook(null);
        excelUtils.close();

        // Static maps and lists shared across calls are emptied so the next batch does not inherit
        // groups, predecessor details or label lists.
        removeLogSheets.clear();
        ExcelPredecessor.getDataSetPredecessorDetails().clear();
        ExcelPredecessor.getDataSetPredecessorSheetDetails().clear();
        CheckSSDReport.getNoCompliRuleA2lLabels().clear();
        CheckSSDReport.getNotOklabelsMapFromLogSheet().clear();
        CheckSSDReport.getNoQualityRuleA2lLabels().clear();
        ExcelUtils.clearInstance();
        // dispose() removes the temporary files the streaming workbook keeps on disk. It runs
        // after the workbook has been written.
        cssdWorkbook.dispose();
        cssdWorkbook.close();
        fileOut.flush();
        fileOut.close();
      } else {
        // A non-last data set advances the group index, which the next call tests against 1 to
        // decide whether grouping applies.
        run.setGrpIndex(run.getGrpIndex() + 1);
      }
      excelStyleUtils.clearAlignStyles();
      return excelfilepath;
    } catch (final Exception e) {
      SSDLogger.getLogger().error("Error while generating Excel Report." + "Error-");
      IOUtils.closeQuietly(fileOut);
      IOUtils.closeQuietly(fileOut1);
      if (CheckSSDBatchRun.getInstance().isLastDataset()) {
        IOUtils.closeQuietly(externalCssdWorkbook);
        IOUtils.closeQuietly(cssdWorkbook);
      }
      throw new CheckSSDException(e);
    }
  }

  /**
   * sort the summary, log and lab sheets in the external Excel Report
   *
   * @param cssdWorkBook
   * @param isExternal
   */
  private void sortSheets(final SXSSFWorkbook cssdWorkBook, final String isExternal) {

    // Reorders the workbook so that Compliance_Explanation, Summary, then all log sheets and all
    // lab sheets come first, each kind kept in its current relative order. It then renumbers log
    // and lab sheets from 1. For example, "Log-2" and "Log-5" become "Log-1" and "Log-2". The
    // string argument is not read.
    final int sheetCnt = cssdWorkBook.getNumberOfSheets();
    final String logSheetName = getSheetName(SHEET_NAME.LOG_SHEET);
    final String labSheetName = getSheetName(SHEET_NAME.LAB_SHEET);
    final List<String> logSheets = new ArrayList<>();
    final List<String> labSheets = new ArrayList<>();
    for (int i = 0; i < sheetCnt; i++) {
      final String sheetNm = cssdWorkBook.getSheetName(i);
      if (CommonUtils.stringStartsWith(sheetNm, logSheetName)) {
        logSheets.add(sheetNm);
      }
      if (CommonUtils.stringStartsWith(sheetNm, labSheetName)) {
        labSheets.add(sheetNm);
      }
    }
    final List<String> sheets = new ArrayList<>();
    sheets.add("Compliance_Explanation");
    sheets.add("Summary");
    sheets.addAll(logSheets);
    sheets.addAll(labSheets);
    for (int i = 0; i < sheets.size(); i++) {
      cssdWorkBook.setSheetOrder(sheets.get(i), i);
    }

    for (int i = 0; i < logSheets.size(); i++) {
      final String logName = new StringBuilder().append(logSheetName).append(i + 1).toString();
      cssdWorkBook.setSheetName(cssdWorkBook.getSheetIndex(logSheets.get(i)), logName);
    }
    for (int i = 0; i < labSheets.size(); i++) {
      cssdWorkBook.setSheetName(cssdWorkBook.getSheetIndex(labSheets.get(i)), new StringBuilder().append(labSheetName).append(i + 1)
          .toString());
    }
  }

  /**
   * Starts a new group under the key "Log-" plus the data-file counter; for example, counter 4
   * gives "Log-4". The key is independent of the log sheet's own name. The current maps become the
   * group's reference, the file lists and removal list start with this data set, and the counter
   * moves on so the next group gets a new key.
   */
  private void addDataToCheckSSDBatchRun(final String hexFilename, final String ssdFileName, final CheckSSDBatchRun run,
                                         final String logSheetName) {
    final String key = new StringBuilder().append(LOGSHEETPREFIX).append(run.getDFCounter())
        .toString();

    addCurCalDataAndSSDRuleMapToPrev(run, key);
    run.getDataFileMap().put(key, new ArrayList<>(Arrays.asList(hexFilename)));
    run.getSsdFileMap().put(key, new ArrayList<>(Arrays.asList(ssdFileName)));

    run.setDFCounter(run.getDFCounter() + 1);
    run.getRemoveSheetMap().put(key, new ArrayList<>(Arrays.asList(logSheetName)));
  }

  /**
   * This method removes the duplicate sheets of each group from the workbook
   *
   * @param rptInstance
   * @param excelUtils
   * @param map
   * @param isExternal
   */
  private void removeSheets(final CheckSSDReport rptInstance, final ExcelUtils excelUtils, final Map<String, List<String>> map,
      final boolean isExternal) {
    // Every listed sheet is mapped to its group key on both the internal and external passes,
    // before any list is shortened.
    for (final Entry<String, List<String>> sheetMap : map.entrySet()) {
      final List<String> removeSheetsList = sheetMap.getValue();
      for (final String sheet : removeSheetsList) {
        logShtGrpKeyMap.put(sheet, sheetMap.getKey());
      }
      if (CommonUtils.isNotEmpty(removeSheetsList)) {
        // If the report comparison is not turned on and responsible column is not
        // selected
        if (!CommonUtils.isNotEmpty(rptInstance.getPredecessorExlMap()) && !rptInstance.isResponsibleExcelSelected()) {
          if (!isExternal) {
            // Removes the kept sheet from the map's own list. For example, [Log-1, Log-4, Log-6]
            // leaves Log-4 and Log-6 to delete, and the external pass then deletes exactly those.
            removeSheetsList.remove(removeSheetsList.get(0));
          }
          removeSheetsFromWb(isExternal, removeSheetsList);
        } else {
          // A copy is passed, so the map's lists stay whole for the external pass.
          removePredecessorData(rptInstance, excelUtils, isExternal, new ArrayList<>(removeSheetsList));
        }
      }
    }
  }

  private void removePredecessorData(final CheckSSDReport rptInstance, final ExcelUtils excelUtils, final boolean isExternal,
      final List<String> removeSheetsList) {
    // Chooses which log sheet of a group survives and, where members disagree, records their
    // numbers so the report can show the conflict.
    int sameGrpPredecessorCnt = 0;
    String sheetWithPred = "";
    String sheetToRemove = "";
    boolean isResponsibleAvailable = false;
    boolean hasPredecessor = false;
    final List<String> selectedPredLogSheetList = new ArrayList<>();
    final List<String> selectedRespSheetList = new ArrayList<>();
    // hasPredecessor is reset for each sheet, so only sheets with predecessor details are counted.
    for (final String reportSheet : removeSheetsList) {
      hasPredecessor = false;
      if (CommonUtils.isNotNull(ExcelPredecessor.getDataSetPredecessorDetails().get(reportSheet))) {
        hasPredecessor = true;
      }
      // Null entries are added too. A group where no sheet has a predecessor sheet therefore gives
      // the set {null}, which counts as unique.
      selectedPredLogSheetList.add(ExcelPredecessor.getDataSetPredecessorSheetDetails().get(reportSheet));

      if (CommonUtils.isNotEmptyString(selectedRespForRedSmry.get(reportSheet))) {
        isResponsibleAvailable = true;
      }
      selectedRespSheetList.add(selectedRespForRedSmry.get(reportSheet));
      if (hasPredecessor) {
        sheetWithPred = reportSheet;
        sameGrpPredecessorCnt++;
      }
    }

    // For example, predecessor sheets [A, A, A] give size 1 and are unique, while [A, null] give
    // size 2 and are not.
    final Set<String> predValues = new HashSet<>(selectedPredLogSheetList);
    final boolean isUniquePredecessor = predValues.size() == 1;

    final Set<String> respValues = new HashSet<>(selectedRespSheetList);
    final boolean isUniqueResponsible = respValues.size() == 1;
    // if found only one sheet has predecessor
    if (sameGrpPredecessorCnt == 1 && isUniquePredecessor) {
      sheetToRemove = sheetWithPred;
    } else {
      // Otherwise the first sheet is kept, and the conflicting members are listed under its name;
      // for example, [Log-2, Log-5] gives [2, 5].
      final String editSheet = removeSheetsList.get(0);
      if (!isUniquePredecessor) {
        final List<Integer> errorRptCmpList = new ArrayList<>();
        for (final String removeSheet : removeSheetsList) {
          // This reads the number after the four-character prefix "Log-", so "Log-3" gives 3.
          errorRptCmpList.add(Integer.parseInt(removeSheet.substring(4)));
        }
        rptInstance.getErrorRptCmpMap().put(editSheet, errorRptCmpList);
      }
      if (!isUniqueResponsible) {
        final List<Integer> errorRespCpyList = new ArrayList<>();
        for (final String removeSheet : removeSheetsList) {
          errorRespCpyList.add(Integer.parseInt(removeSheet.substring(4)));
        }
        rptInstance.getErrorCpyRespMap().put(editSheet, errorRespCpyList);
      }
      // clear RptCmp and copy respColumns using unique predecessor and responsible
      // values
      if (!isExternal) {
        // Columns are cleared only in the internal workbook. On the external pass, only the error
        // maps are updated and sheets removed.
        clearRptCmpColumns(editSheet, isUniquePredecessor, isUniqueResponsible, isResponsibleAvailable, excelUtils);
      }
      sheetToRemove = editSheet;
    }
    // Everything in the group except the kept sheet is deleted from the chosen workbook.
    removeSheetsList.remove(sheetToRemove);
    removeSheetsFromWb(isExternal, removeSheetsList);
  }

  /**
   * Names not found in the chosen workbook (index -1) are skipped, so a sheet already removed or
   * never present causes no error.
   */
  private void removeSheetsFromWb(final boolean isExternal, final List<String> removeSheetsList) {
    SXSSFWorkbook workbook;
    if (isExternal) {
      workbook = externalCssdWorkbook;
    } else {
      workbook = cssdWorkbook;
    }
    for (final String removeSheet : removeSheetsList) {
      if (workbook.getSheetIndex(removeSheet) != -1) {
        workbook.removeSheetAt(workbook.getSheetIndex(removeSheet));
      }
    }
  }

  /**
   * This method populates summary DataSets for a checkSSD report
   *
   * @param rptInstance
   * @param summarySheet
   * @throws CheckSSDException
   */
  private void generateSummarySheet(final CheckSSDReport rptInstance, final ExcelSummarySheet summarySheet) throws CheckSSDException {
    // Loads predecessor summary values first so the sheet can write them. The predecessor state is
    // cleared afterwards so later reads start empty.
    getSummaryPredecessorValues(rptInstance);
    summarySheet.writeOutput(rptInstance, excelPredecessor.getPredecessorRuleSmrySheet());
    excelPredecessor.clearPredecessor();
  }

  private void generateSummarySheet(final CheckSSDReport rptInstance, final ExternalExcelSummarySheet summarySheet) {
    // The external summary is written without predecessor data.
    summarySheet.writeOutput(rptInstance);
  }

  private void getSummaryPredecessorValues(final CheckSSDReport rptInstance) throws CheckSSDException {

    // Summary values are taken over only when report comparison is "ON" (case-insensitive) and
    // summary take-over is set. Otherwise nothing is read and no error is flagged.
    if ("ON".equalsIgnoreCase(rptInstance.getRptCmpFlag()) && rptInstance.isSmryTkOvr()) {
      String filePath;
      boolean isSheetAvb = false;
      // The first file whose sheet is available decides the flag. An empty predecessor map leaves
      // it false and marks a comparison error.
      for (final Iterator<String> iterator = rptInstance.getPredecessorExlMap().keySet().iterator(); iterator.hasNext();) {
        filePath = iterator.next();
        isSheetAvb = excelPredecessor.getPredecessorValues(filePath, "Summary", rptInstance, null);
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
   * The current maps are stored by reference. Because each call installs new current maps, a
   * stored group's maps are not changed by later data sets.
   */
  private void addCurCalDataAndSSDRuleMapToPrev(final CheckSSDBatchRun run, final String key) {
    run.getPrevCalDataPhyMap().put(key, run.getCurCalDataPhyMap());
    run.getPrevSSDRuleMap().put(key, run.getCurSSDRuleMap());
  }

  /**
   * Keeps the list free of duplicates, so the same hex or SSD file joining a group twice is listed
   * once.
   */
  private void addStringDataToList(final String data, final List<String> srcList) {
    if (CommonUtils.listNotContains(srcList, data)) {
      srcList.add(data);
    }
  }

  /**
   * This method matches SSD Rule map(mapping of Filter rules with its respective
   * Id's) and raise a flag incase if the filter rules are not modified
   *
   * @param run
   * @param compMapKey
   * @return
   */
  private boolean checkRuleMatch(final CheckSSDBatchRun run, final String compMapKey) {
    // Returns true only when both rule maps have the same size and every stored key maps to an
    // equal, non-null ID in the current map. Equal size plus all keys present means the key sets
    // are identical. For example, {R1:a, R2:b} against {R1:a, R2:c} fails at R2, and two empty
    // maps match.
    boolean isRuleMatchFound = true;
    final Map<String, String> prevSSDRuleMap = run.getPrevSSDRuleMap().get(compMapKey);
    final Map<String, String> curSSDRuleMap = run.getCurSSDRuleMap();
    String prevSSDRuleID;
    String curSSDRuleID;
    if (prevSSDRuleMap.size() == curSSDRuleMap.size()) {
      for (final String key : prevSSDRuleMap.keySet()) {
        prevSSDRuleID = prevSSDRuleMap.get(key);
        curSSDRuleID = curSSDRuleMap.get(key);
        if (curSSDRuleID == null || prevSSDRuleID == null
            || !prevSSDRuleID.equals(curSSDRuleID)) {
          isRuleMatchFound = false;
          break;
        }
      }
    } else {
      isRuleMatchFound = false;
    }
    return isRuleMatchFound;
  }

  /**
   * This method matches CalDataPhy map(A2L labels as key with CaldataPhy as
   * value)
   *
   * @param run
   * @param compMapKey
   * @return
   */
  private boolean checkCalDataMatch(final CheckSSDBatchRun run, final String compMapKey) {
    // Same test as checkRuleMatch, using CalDataPhy.equals on each label. A label missing from the
    // current map, or mapped to null, fails the match.
    boolean isCalDataMatchFound = true;
    final Map<String, CalDataPhy> compCalDataMap = run.getPrevCalDataPhyMap().get(compMapKey);
    final Map<String, CalDataPhy> curCalDataMap = run.getCurCalDataPhyMap();
    CalDataPhy comCalDataPhy;
    CalDataPhy curCalDataPhy;
    if (compCalDataMap.size() == curCalDataMap.size()) {
      for (final Entry<String, CalDataPhy> entry : compCalDataMap.entrySet()) {
        comCalDataPhy = entry.getValue();
        curCalDataPhy = curCalDataMap.get(entry.getKey());

        if (curCalDataPhy == null || comCalDataPhy == null
            || !comCalDataPhy.equals(curCalDataPhy)) {
          isCalDataMatchFound = false;
          break;
        }
      }
    } else {
      isCalDataMatchFound = false;
    }
    return isCalDataMatchFound;
  }

  /**
   * This method is for clearing the rptCmp and copyResp columns
   *
   * @param editSheet
   * @param isPredUnique
   * @param isRespUnique
   * @param respAvailable
   */
  private void clearRptCmpColumns(final String editSheet, final boolean isPredUnique, final boolean isRespUnique,
      final boolean respAvailable, final ExcelUtils excelUtils) {
    // Searches from row 1 for the row whose first cell reads "SSD-Label" (case-insensitive). If
    // there is none, rowNo stays 0 and clearing starts at row 1.
    int rowNo = 0;
    final SXSSFWorkbook wrkBook = excelUtils.getCssdWorkBook();
    final SXSSFSheet sheet = wrkBook.getSheet(editSheet);
    for (int j = 1; j <= sheet.getLastRowNum(); j++) {
      final SXSSFRow row = sheet.getRow(j);
      if (CommonUtils.isNotNull(row.getCell(0)) && CommonUtils.isEqualIgnoreCase(row.getCell(0).toString(), "SSD-Label")) {
        rowNo = row.getRowNum();
        break;
      }
    }
    for (int i = rowNo + 1; i <= sheet.getLastRowNum(); i++) {
      final SXSSFRow row = sheet.getRow(i);
      // Since && binds before ||, column 3 is cleared when a responsible file exists but members
      // differ, or when none exists and predecessors differ.
      if (respAvailable && !isRespUnique || !respAvailable && !isPredUnique) {
        final Cell cell1 = row.getCell(3);
        if (CommonUtils.isNotNull(cell1)) {
          cell1.setCellValue("");
        }
      }
      // When predecessors differ, columns 4 and 5 are emptied and column 6 is set to "New Entry"
      // in every row below the header.
      if (!isPredUnique) {
        final Cell cell2 = row.getCell(4);
        if (CommonUtils.isNotNull(cell2)) {
          cell2.setCellValue("");
        }
        final Cell cell3 = row.getCell(5);
        if (CommonUtils.isNotNull(cell3)) {
          cell3.setCellValue("");
        }
        final Cell cell4 = row.getCell(6);
        if (CommonUtils.isNotNull(cell4)) {
          cell4.setCellValue("New Entry");
        }
      }
    }
    // Row 6 holds the take-over line. Blanking it makes insertDFnamesInLogSheet treat this sheet
    // as having no take-over.
    if (!isPredUnique) {
      final SXSSFRow takeOverRow = sheet.getRow(6);
      setRowCellValue("", "", takeOverRow, false);
    }

  }

  /**
   * sort all sheets in Excel Report
   *
   * @param cssdWorkBook
   */

  private void sortSheets(final SXSSFWorkbook cssdWorkBook) {

    // Sheets are placed in the order Summary, log, general-error, NPL, info, warning, lab, each
    // kind keeping its current relative order. Each kind is then renumbered from 1.
    final int sheetCnt = cssdWorkBook.getNumberOfSheets();
    final List<String> logSheets = new ArrayList<>();
    final List<String> nplSheets = new ArrayList<>();
    final List<String> infoSheets = new ArrayList<>();
    final List<String> warnSheets = new ArrayList<>();
    final List<String> labSheets = new ArrayList<>();
    final List<String> errSheets = new ArrayList<>();
    final List<String> sheets = new ArrayList<>();
    for (int i = 0; i < sheetCnt; i++) {
      final String sheetNm = cssdWorkBook.getSheetName(i);
      if (CommonUtils.stringStartsWith(sheetNm, LOGSHEETPREFIX)) {
        logSheets.add(sheetNm);
      } else if (CommonUtils.stringStartsWith(sheetNm, NPLSHEETPREFIX)) {
        nplSheets.add(sheetNm);
      } else if (CommonUtils.stringStartsWith(sheetNm, INFOSHEETPREFIX)) {
        infoSheets.add(sheetNm);
      } else if (CommonUtils.stringStartsWith(sheetNm, WARNSHEETPREFIX)) {
        warnSheets.add(sheetNm);
      } else if (CommonUtils.stringStartsWith(sheetNm, ERRSHEETPREFIX)) {
        errSheets.add(sheetNm);
      } else if (CommonUtils.stringStartsWith(sheetNm, LABSHEETPREFIX)) {
        labSheets.add(sheetNm);
      }
    }

    sheets.add("Summary");
    sheets.addAll(logSheets);
    sheets.addAll(errSheets);
    sheets.addAll(nplSheets);
    sheets.addAll(infoSheets);
    sheets.addAll(warnSheets);
    sheets.addAll(labSheets);
    for (int i = 0; i < sheets.size(); i++) {
      cssdWorkBook.setSheetOrder(sheets.get(i), i);
    }

    // Records each new log name and carries its group key over from logShtGrpKeyMap, which
    // removeSheets must already have filled. For example, surviving "Log-1" and "Log-3" become
    // "Log-1" and "Log-2", and Log-3's key follows to "Log-2".
    for (int i = 0; i < logSheets.size(); i++) {
      final String logName = new StringBuilder().append(LOGSHEETPREFIX).append(i + 1).toString();
      cssdWorkBook.setSheetName(cssdWorkBook.getSheetIndex(logSheets.get(i)), logName);
      orderedLogShtNameLst.add(logName);
      orderedLogShtGrpKeyMap.put(logName, logShtGrpKeyMap.get(logSheets.get(i)));
    }

    for (int i = 0; i < nplSheets.size(); i++) {
      cssdWorkBook.setSheetName(cssdWorkBook.getSheetIndex(nplSheets.get(i)),
          new StringBuilder().append(NPLSHEETPREFIX).append(i + 1).toString());
    }
    for (int i = 0; i < infoSheets.size(); i++) {
      cssdWorkBook.setSheetName(cssdWorkBook.getSheetIndex(infoSheets.get(i)),
          new StringBuilder().append(INFOSHEETPREFIX).append(i + 1).toString());
    }
    for (int i = 0; i < warnSheets.size(); i++) {
      cssdWorkBook.setSheetName(cssdWorkBook.getSheetIndex(warnSheets.get(i)),
          new StringBuilder().append(WARNSHEETPREFIX).append(i + 1).toString());
    }
    for (int i = 0; i < errSheets.size(); i++) {
      cssdWorkBook.setSheetName(cssdWorkBook.getSheetIndex(errSheets.get(i)),
          new StringBuilder().append(ERRSHEETPREFIX).append(i + 1).toString());
    }
    for (int i = 0; i < labSheets.size(); i++) {
      cssdWorkBook.setSheetName(cssdWorkBook.getSheetIndex(labSheets.get(i)),
          new StringBuilder().append(LABSHEETPREFIX).append(i + 1).toString());
    }
    nplSheets.clear();
    infoSheets.clear();
    warnSheets.clear();
    errSheets.clear();
    labSheets.clear();
    sheets.clear();

  }

  /**
   * insert DataFile details into LogSheet in summary report
   */
  private void insertDFnamesInLogSheet(final boolean isExternal) {
    // For each renumbered log sheet, the one-line file entries in rows 4 to 6 are expanded into
    // lists of every SSD and hex file in the group. Rows that no file uses are then hidden.
    SXSSFWorkbook workbook;
    if (isExternal) {
      workbook = externalCssdWorkbook;
    } else {
      workbook = cssdWorkbook;
    }
    final CheckSSDBatchRun runInstance = CheckSSDBatchRun.getInstance();
    for (final String name : orderedLogShtNameLst) {
      int rowNo = 0;
      int ssdListSize = 0;
      int dfListSize = 0;
      final SXSSFSheet sheet = workbook.getSheet(name);
      // The map keys are "Log-" plus the group counter, while the names here come from
      // renumbering, so each name is first mapped to the key of the group its sheet belongs to.
      final List<String> ssdfList = runInstance.getSsdFileMap().get(orderedLogShtGrpKeyMap.get(name));
      final List<String> dfList = runInstance.getDataFileMap().get(orderedLogShtGrpKeyMap.get(name));
      final SXSSFRow ssdFirstRow = sheet.getRow(4);
      final SXSSFRow hexFirstRow = sheet.getRow(5);
      final SXSSFRow takeOverRow = sheet.getRow(6);
      boolean hasTakeOver = false;
      // The take-over cells are read before any rows are rewritten, because the SSD and hex rows
      // written below can land on row 6.
      String takeOverCount = "";
      String takeOverValue = "";
      if (CommonUtils.isNotNull(takeOverRow)) {
        takeOverCount = takeOverRow.getCell(0).getStringCellValue();
        takeOverValue = takeOverRow.getCell(1).getStringCellValue();
        if (CommonUtils.isNotEmptyString(takeOverCount) || CommonUtils.isNotEmptyString(takeOverValue)) {
          hasTakeOver = true;
        }
      }
      if (CommonUtils.isNotNull(ssdFirstRow)) {
        // Fill the details for 1st file
        final String ssdFirstValue = ssdFirstRow.getCell(1).getStringCellValue();
        // The extra SSD rows count only when the row-4 value appears in the group's list. For a
        // list of 3 it is 2; otherwise it is 0 and nothing is expanded.
        if (CommonUtils.listContains(ssdfList, ssdFirstValue)) {
          ssdListSize = ssdfList.size() - 1;
        }
      }
      if (CommonUtils.isNotNull(hexFirstRow)) {
        final String hexFirstCount = hexFirstRow.getCell(0).getStringCellValue();
        final String hexFirstValue = hexFirstRow.getCell(1).getStringCellValue();
        if (CommonUtils.listContains(dfList, hexFirstValue)) {
          dfListSize = dfList.size() - 1;
        }
        // The first hex row moves down past the extra SSD rows. For example, with 2 extra SSD rows
        // it goes from row 5 to row 7.
        final SXSSFRow newFirstHexRow = sheet.getRow(5 + ssdListSize);
        setRowCellValue(hexFirstCount, hexFirstValue, newFirstHexRow, isExternal);
      }
      if (CommonUtils.isNotNull(takeOverRow) && hasTakeOver) {
        final SXSSFRow newTakeOverRow = sheet.getRow(6 + ssdListSize + dfListSize);
        setRowCellValue(takeOverCount, takeOverValue, newTakeOverRow, isExternal);
      }

      // Tracing 3 SSD files and 2 hex files: SSD names 2 and 3 fill rows 5 and 6, the first hex
      // file goes to row 7, "HEX File 2" goes to row 8 and the take-over line moves to row 9.
      rowNo = 6 + ssdListSize + dfListSize;
      fillFilePathRows(5, 5 + ssdListSize, sheet, "SSD File ", ssdfList, isExternal);
      fillFilePathRows(6 + ssdListSize, rowNo, sheet, "HEX File ", dfList, isExternal);

      // Hides rows from rowNo + 1 up to, but not including, rowNo + maxRowToHide - 1. With 5 data
      // sets and 1 extra hex file, maxRowToHide is 3, so only row rowNo + 1 is hidden. A result of
      // 2 or less hides nothing.
      final int maxRowToHide = getNoOfRowsToHide(dfListSize);
      for (int j = rowNo + 1; j < rowNo + maxRowToHide - 1; j++) {
        final SXSSFRow row = sheet.getRow(j);
        if (row != null) {
          row.setHidden(true);
        }
      }
    }
  }

  /**
   * Recreates columns 0 and 1 of the row: the count goes in bold, and the value gets a new default
   * style from the chosen workbook.
   */
  private void setRowCellValue(final String count, final String value, final SXSSFRow row, final boolean isExternal) {
    SXSSFWorkbook workbook;
    ExcelStyleUtils styleUtils;
    if (isExternal) {
      workbook = externalCssdWorkbook;
      styleUtils = externalExcelStyleUtils;
    } else {
      workbook = cssdWorkbook;
      styleUtils = excelStyleUtils;
    }
    Cell cell;
    for (int cellValue = 0; cellValue < 2; cellValue++) {
      cell = row.createCell(cellValue);
      if (cellValue == 0) {
        cellStyle = styleUtils.createBoldCellStyle(false);
        cell.setCellValue(count);
      } else {
        cellStyle = (XSSFCellStyle) workbook.createCellStyle();
        cell.setCellValue(value);
      }
      cell.setCellStyle(cellStyle);
    }
  }

  /**
   * The number of data sets minus the hex files listed in the group. For example, 5 data sets and
   * 2 listed files give 3.
   */
  private int getNoOfRowsToHide(final int sizeOfDF) {
    final CheckSSDBatchRun runInstance = CheckSSDBatchRun.getInstance();
    return runInstance.getDataSetCnt() - (sizeOfDF + 1);
  }

  /**
   * Fills rows from rowNoStart up to, but not including, rowNoEnd. Labels are numbered from 2 and
   * values are taken from list index 1, because index 0 is already shown in the first row. For
   * example, start 5, end 7 and list [a, b, c] give "SSD File 2"/b and "SSD File 3"/c. Beyond the
   * list, cells are still created and styled but left blank.
   */
  private void fillFilePathRows(final int rowNoStart, final int rowNoEnd, final SXSSFSheet sheet, final String label, final List<String> filePathList, final boolean isExternal) {
    SXSSFWorkbook workbook;
    ExcelStyleUtils styleUtils;
    if (isExternal) {
      workbook = externalCssdWorkbook;
      styleUtils = externalExcelStyleUtils;
    } else {
      workbook = cssdWorkbook;
      styleUtils = excelStyleUtils;
    }
    SXSSFRow row;
    Cell cell;
    int rowCount = 0;
    int count = 2;
    int value = 1;
    for (rowCount = rowNoStart; rowCount < rowNoEnd; rowCount++) {
      row = sheet.getRow(rowCount);
      for (int cellValue = 0; cellValue < 2; cellValue++) {
        cell = row.createCell(cellValue);
        if (cellValue == 0) {
          cellStyle = styleUtils.createBoldCellStyle(false);
          if (filePathList.size() > value) {
            cell.setCellValue(new StringBuilder().append(label).append(count).toString());
          }
          count++;
        } else {

          cellStyle = (XSSFCellStyle) workbook.createCellStyle();
          if (filePathList.size() > value) {
            cell.setCellValue(filePathList.get(value));
          }
          value++;
        }
        cell.setCellStyle(cellStyle);
      }
    }
  }

  /**
   * This method creates the work book for the given file path if none is set yet
   *
   * @param excelUtils
   * @param filePath
   */
  private void getCSSDWorkBook(final ExcelUtils excelUtils, final String filePath) {

    // Creates and registers a workbook only when ExcelUtils has none, so every later call in the
    // batch reuses it.
    if (excelUtils.getCssdWorkBook() == null) {
      final SXSSFWorkbook workbook = createWorkbook(filePath);
      excelUtils.setCssdWorkBook(workbook);
    }
  }

  /**
   * This method will create workbook
   *
   * @param filePath
   * @return workbook
   */
  private SXSSFWorkbook createWorkbook(final String filePath) {
    SXSSFWorkbook cssdWorkBook = null;
    final String excelfilepath = CommonUtils.isNotEmptyString(filePath) ? filePath : null;
    // Sets POI's static minimum inflate ratio to 0, so reading an existing file is not rejected by
    // the compression-ratio check. The setting applies to all later POI reads in the process.
    ZipSecureFile.setMinInflateRatio(0);
    // A null, empty or nonexistent path gives a new blank workbook. Otherwise the existing file is
    // loaded so new sheets are added to it.
    if (CommonUtils.isNull(excelfilepath) || CommonUtils.isEmptyString(excelfilepath)
        || !new File(excelfilepath).exists()) {
      final XSSFWorkbook xssfWorkBook = new XSSFWorkbook();
      // A window of -1 keeps every row in memory, which later getRow calls on earlier rows depend
      // on. The true argument compresses the temporary files.
      cssdWorkBook = new SXSSFWorkbook(xssfWorkBook, -1, true);
    } else {
      if (CommonUtils.isNull(cssdWorkBook)) {
        final File excelFile = new File(excelfilepath);
        try (final FileInputStream fis = new FileInputStream(excelFile)) {
          final XSSFWorkbook xssfWorkBook = new XSSFWorkbook(fis);
          cssdWorkBook = new SXSSFWorkbook(xssfWorkBook, -1, true);
        } catch (final IOException e) {
          final String errorStr = CommonUtils
              .concatenate(new Object[] { "Error while generating Excel Report " + e.getMessage() });
          SSDLogger.getLogger().error(errorStr, e);
        }
      }
    }
    return cssdWorkBook;
  }

  /**
   * This method will return the sheet name based on switch value
   *
   * @param sheetName
   * @return
   */

  private String getSheetName(final SHEET_NAME sheetName) {
    // Maps a sheet kind to its prefix. Kinds without a prefix give an empty string, which would
    // match every name in a startsWith test.
    String sheet = "";
    switch (sheetName) {
    case LOG_SHEET:
      sheet = LOGSHEETPREFIX;
      break;
    case NPL_SHEET:
      sheet = NPLSHEETPREFIX;
      break;
    case INFO_SHEET:
      sheet = INFOSHEETPREFIX;
      break;
    case GENERAL_ERR_SHEET:
      sheet = ERRSHEETPREFIX;
      break;
    case LAB_SHEET:
      sheet = LABSHEETPREFIX;
      break;
    case WARN_SHEET:
      sheet = WARNSHEETPREFIX;
      break;
    default:
      sheet = "";
      break;
    }
    return sheet;
  }

  /**
   * This method create a logsheet for a checkSSD report
   *
   * @param hexFilename
   * @param a2lFileName
   * @param ssdFileName
   * @param logSheet
   * @param rptInstance
   * @throws CheckSSDException
   */
  private void generateLogSheet(final String hexFilename, final String a2lFileName, final String ssdFileName,
      final ExcelLogSheet logSheet, final CheckSSDReport rptInstance) throws CheckSSDException {
    // Batch mode is set before generation, and the predecessor rules for this sheet are fetched
    // first so they can be written into it. Predecessor state and the root-group map are cleared
    // afterwards for the next data set. A log sheet error marks the whole report as having errors.
    logSheet.setBatchRun(true);
    final Map<String, RuleModel> predecessorRuleMap = excelPredecessor.getPredecessorDataForLogSheet(rptInstance, logSheet);
    logSheet.genrateLogSheet(hexFilename, a2lFileName, ssdFileName, rptInstance, predecessorRuleMap);
    excelPredecessor.clearPredecessor();
    rptInstance.getRootGroupSubGroupMap().clear();
    if (logSheet.isError()) {
      rptInstance.setErrFound(true);
    }
  }

  public String getExcelFilePath() {
    return excelFilePath;
  }

  /**
   * Stores a full path despite the method name; getExcelFilePath returns the same value.
   */
  public void setExcelFileName(final String excelFilePath) {
    this.excelFilePath = excelFilePath;
  }

  /**
   * Both branches leave the field pointing at the external workbook ExcelUtils holds, creating and
   * registering it only on the first call of a batch.
   */
  private void getExternalCSSDWorkBook(final ExcelUtils excelUtils, final String outputFilePath) {
    if (excelUtils.getCssdExtWorkBook() == null) {
      externalCssdWorkbook = createWorkbook(outputFilePath);
      excelUtils.setCssdExtWorkBook(externalCssdWorkbook);
    } else {
      externalCssdWorkbook = excelUtils.getCssdExtWorkBook();
    }
  }

  /**
   * If the image file exists, it is read fully into bytes, added as a JPEG picture and anchored
   * with its top-left corner at column 1, row 2. resize() then sizes it to the image itself. If
   * the file is missing, the sheet stays empty. An IOException is logged and not rethrown.
   */
  void generateDisclosureSheet(final String imgFilePathiCDM, final SXSSFWorkbook sxssfWorkbook, final SXSSFSheet extDisclosureSheet) {
    try {
      final File file = new File(getReportFilePath(imgFilePathiCDM));
      if (file.exists()) {
        final InputStream inputStream = new FileInputStream(file);
        final byte[] imageArray = IOUtils.toByteArray(inputStream);
        final int imageIndex = sxssfWorkbook.addPicture(imageArray, SXSSFWorkbook.PICTURE_TYPE_JPEG);
        inputStream.close();
        final CreationHelper creationHelper = sxssfWorkbook.getCreationHelper();
        final Drawing drawing = extDisclosureSheet.createDrawingPatriarch();
        final ClientAnchor clientAnchor = creationHelper.createClientAnchor();
        clientAnchor.setCol1(1);
        clientAnchor.setRow1(2);
        final Picture disclosurepicture = drawing.createPicture(clientAnchor, imageIndex);
        disclosurepicture.resize();
      }
    } catch (final IOException e) {
      SSDLogger.getLogger().error("Error generating Disclosure Sheet ", e);
    }
  }

  /**
   * A non-empty path is used as given. Otherwise the path comes from ExcelUtils.getFilesFromServer
   * for "disclosure.jpg" in "external_report".
   */
  String getReportFilePath(final String imgFilePathiCDM) {
    if (CommonUtils.isNotEmptyString(imgFilePathiCDM)) {
      return imgFilePathiCDM;
    }
    return ExcelUtils.getFilesFromServer("disclosure.jpg", "external_report");
  }

}
