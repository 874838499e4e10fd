/*
 * Builds check reports as Excel workbooks. For grouping modes other than the reduction summary,
 * the work is handed to OneFilePerCheck or SingleFileWithSummary. In reduction-summary mode, one
 * call per dataset adds sheets to a workbook that ExcelUtils keeps between calls, and an external
 * workbook can be built alongside it. Each dataset's calibration data and rule map are compared
 * with earlier groups stored in the CheckSSDBatchRun singleton: a matching dataset joins that
 * group, and any other dataset gets its own full set of sheets. Only the call whose batch run
 * reports the last dataset adds the summary, drops duplicate log sheets, sorts and renumbers
 * sheets, writes the file lists into the log sheets, saves and disposes the workbooks, and clears
 * the static state shared with ExcelPredecessor and CheckSSDReport.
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

/**
 * This class generates the Excel reports of the checks
 */
public class ExcelReports {

    /**
     * Holds the path of the summary report built by the last reduction-summary call. It starts
     * empty and is returned by getExcelFilePath.
     */
    private String excelFilePath;
    /**
     * Scratch style shared by setRowCellValue and fillFilePathRows. Each of them assigns a new
     * style to it before every cell that uses it.
     */
    private XSSFCellStyle cellStyle;
    /**
     * Holds the renumbered log sheet names ("Log-1", "Log-2", ...) in the order
     * sortSheets(workbook) produces them. insertDFnamesInLogSheet iterates this list for both the
     * internal and the external workbook.
     */
    private final List<String> orderedLogShtNameLst = new ArrayList<String>();
    private final List<String> removeLogSheets = new ArrayList<String>();

    /**
     * Static map from a log sheet's name at creation (for example "Log-3") to the responsible
     * Excel file name chosen for that dataset. Because it is static it outlives the instance.
     * removePredecessorData reads it to test whether all sheets of a group agree on one
     * responsible file.
     */
    private static Map<String, String> selectedRespForRedSmry = new HashMap<>();
    /**
     * Supplies predecessor report data to the log and summary sheets. Its summary values map is
     * static and is replaced by every constructor call.
     */
    private final ExcelPredecessor excelPredecessor;
    /**
     * Style helpers for the internal and the external workbook. Both are rebuilt on every
     * reduction-summary call so that they are bound to the workbook currently held in ExcelUtils.
     */
    private ExcelStyleUtils excelStyleUtils;
    private ExcelStyleUtils externalExcelStyleUtils;

    /**
     * Every sheet name is one of these prefixes followed by a number. Both sortSheets methods find
     * sheets by these prefixes, and removePredecessorData cuts the first four characters ("Log-")
     * to read the number.
     */
    private static final String LOGSHEETPREFIX = "Log-";
    private static final String NPLSHEETPREFIX = "Npl-";
    private static final String INFOSHEETPREFIX = "Info-";
    private static final String WARNSHEETPREFIX = "Warning-";
    private static final String ERRSHEETPREFIX = "General-Err-";
    private static final String LABSHEETPREFIX = "Lab-";

    /**
     * External workbook. It is set only for external reports in reduction-summary mode. Every
     * helper that takes isExternal true writes to it.
     */
    private SXSSFWorkbook externalCssdWorkbook;

    /**
     * Internal workbook. It is reloaded from ExcelUtils on every call, so all datasets of a run
     * add sheets to the same object.
     */
    private SXSSFWorkbook cssdWorkbook;

    /**
     * Constructor
     * 
     * @param mapForNotOkLabels
     */
    public ExcelReports(final Map<String, SummaryValuesModel> mapForNotOkLabels) {
        // Stays empty until a reduction-summary call stores its computed file path here.
        this.excelFilePath = "";
        this.excelPredecessor = new ExcelPredecessor();
        // A null map is swapped for an empty one so ExcelPredecessor always holds a map. The
        // setter is static, so the most recent constructor call decides the map for every
        // instance.
        if (mapForNotOkLabels == null) {
            ExcelPredecessor.setSmryValuesMap(new HashMap<String, SummaryValuesModel>());
        }
        else {
            ExcelPredecessor.setSmryValuesMap(mapForNotOkLabels);
        }
    }

    /**
     * This creates an excel report
     * 
     * @param hexFilename
     * @param a2lFileName
     * @param ssdFileName
     * @param rptInstance
     * @return
     * @throws CheckSSDException
     */
    public String generateExcelReport(final String hexFilename, final String a2lFileName, final String ssdFileName,
            final CheckSSDReport rptInstance, final String optFileLoc, final ExcelUtils excelUtils) throws CheckSSDException {

        // A new OneFilePerCheck is made for every call. This class keeps no state on this path.
        final OneFilePerCheck check = new OneFilePerCheck(rptInstance);
        return check.generateExcelReport(hexFilename, a2lFileName, ssdFileName, optFileLoc, excelUtils);
    }

    /**
     * This creates summarized Excel file
     * 
     * @param hexFilename
     * @param a2lFileName
     * @param ssdFileName
     * @param rptInstance
     * @return
     * @throws CheckSSDException
     */
    public String generateSummaryExcelReport(final String hexFilename, final String a2lFileName, final String ssdFileName,
            final CheckSSDReport rptInstance, final String optFileLoc, final ExcelUtils excelUtils) throws CheckSSDException {
        try {
            // Every mode except SINGLEFILEWITHREDUCTIONSUMMARY returns from here. The rest of the
            // method runs only in reduction-summary mode, one call per dataset.
            if (rptInstance.getGrpSwitch() != ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {

                final SingleFileWithSummary fileWithSummary = new SingleFileWithSummary(rptInstance);

                return fileWithSummary.generateExcelReport(hexFilename, a2lFileName, ssdFileName, optFileLoc, excelUtils);
            }
            else {

                // Decides whether this dataset gets its own error, NPL, info, warning and lab
                // sheets. It becomes false when the dataset joins an earlier group.
                boolean isProceed = true;

                final CheckSSDBatchRun run = CheckSSDBatchRun.getInstance();

                // The path is derived using the batch run's stored path and is then written back
                // to the run, so the next dataset's call sees it.
                final String excelfilepath = ReportUtils.getFileNameForSmryRpt(run.getExcelfilepath(), optFileLoc, hexFilename,
                        a2lFileName, rptInstance, false);
                // Opens or creates the shared workbook before the file is created below. If the
                // order were swapped, createWorkbook would find an existing zero-length file and
                // try to load it as a workbook.
                getCSSDWorkBook(excelUtils, excelfilepath);
                run.setExcelfilepath(excelfilepath);
                final File excelFile = new File(excelfilepath);
                setExcelFileName(excelFile.getPath());
                if (!excelFile.exists()) {
                    excelFile.createNewFile();
                }

                File externalExcelFile = null;

                // Reads back the workbook that ExcelUtils now holds. On later calls this is the
                // workbook built by earlier datasets.
                cssdWorkbook = excelUtils.getCssdWorkBook();

                excelStyleUtils = new ExcelStyleUtils(cssdWorkbook);

                // The external workbook follows the same steps as the internal one. Its path is
                // also stored on the report instance and on the batch run.
                if (rptInstance.isExternalReport() && rptInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {
                    final String filePath = ReportUtils.getFileNameForSmryRpt(run.getExternalExlFilePath(), optFileLoc, hexFilename, a2lFileName,
                            rptInstance,true);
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
                    // The disclosure sheet is added only when the batch run's sheet index is 1.
                    // Otherwise each dataset would try to add another "Compliance_Explanation"
                    // sheet.
                    if (run.getSheetIndex() == 1 ) {
                        final SXSSFSheet extDisclosureSheet = excelUtils.createExtWorkSheet("Compliance_Explanation");
                        this.generateDisclosureSheet(rptInstance.getExtlRptImgFilePath(), externalCssdWorkbook, extDisclosureSheet);
                    }
                }
                // New map objects are needed for every dataset. addCurCalDataAndSSDRuleMapToPrev
                // stores these very objects for earlier groups, so reusing one map would also
                // change every stored group.
                run.setCurCalDataPhyMap(new LinkedHashMap<String, CalDataPhy>());
                run.setCurSSDRuleMap(new LinkedHashMap<String, String>());

                /** Generate Each Sheet */
                // Log Sheet
                String logSheetName = getSheetName(SHEET_NAME.LOG_SHEET) + run.getSheetIndex();
                // The name is the prefix plus the batch sheet index, for example "Log-3" for index
                // 3. sortSheets renames it later.
                final ExcelLogSheet logSheet = new ExcelLogSheet(logSheetName, cssdWorkbook, excelStyleUtils);
                this.generateLogSheet(hexFilename, a2lFileName, ssdFileName, logSheet, rptInstance);
                // Records the responsible file for this log sheet under its creation-time name.
                // removePredecessorData looks it up by that same name.
                selectedRespForRedSmry.put(logSheetName, rptInstance.getResponsibleExcelFileName());
                if (rptInstance.isExternalReport() && rptInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {
                    // The external log sheet uses the same name as the internal one. This lets
                    // removeSheets and sortSheets treat both workbooks alike.
                    final ExternalExcelLogSheet externalLogSheet = new ExternalExcelLogSheet(logSheetName, excelUtils, externalExcelStyleUtils);
                    externalLogSheet.setBatchRun(true);
                    externalLogSheet.genrateLogSheet(hexFilename, a2lFileName, ssdFileName, rptInstance);
                }
                // To shorten the number of files to be added to Log Sheet
                if (run.getGrpIndex() != 1 && CommonUtils.listNotContains(run.getStatusList(), "NEQ")) {
                    // The comparison runs only when the group index is not 1 and no "NEQ" status
                    // was recorded for this dataset. The dataset is checked against each stored
                    // group in turn. The first group whose calibration data and rules both match
                    // absorbs it: the group index is decremented, and this dataset's log sheet,
                    // HEX file and SSD file are added to that group's lists.
                    isProceed = false;
                    final Map<String, Boolean> matchStatus = new HashMap<String, Boolean>();
                    for (String prevCalDataMapKey : run.getPrevCalDataPhyMap().keySet()) {

                        final boolean isCalDataMatchFound = checkCalDataMatch(run, prevCalDataMapKey);

                        final boolean isRuleMatchFound = checkRuleMatch(run, prevCalDataMapKey);

                        if (!isCalDataMatchFound || !isRuleMatchFound) {
                            matchStatus.put(prevCalDataMapKey, false);
                        }
                        else {
                            // The else branch near the end increments the group index for any
                            // dataset that is not the last. A merged dataset therefore leaves the
                            // index unchanged overall, for example 3, then 2, then back to 3.
                            run.setGrpIndex(run.getGrpIndex() - 1);
                            matchStatus.put(prevCalDataMapKey, true);

                            // A null list is replaced by a new list, but that new list is not put
                            // back into the run's map. Only a list that was already present
                            // receives the addition.
                            List<String> groupSheetList = run.getRemoveSheetMap().get(prevCalDataMapKey);
                            groupSheetList = CommonUtils.isNull(groupSheetList) ? new ArrayList<String>() : groupSheetList;
                            addStringDataToList(logSheetName, groupSheetList);

                            List<String> dataFileList = run.getDataFileMap().get(prevCalDataMapKey);
                            dataFileList = CommonUtils.isNull(dataFileList) ? new ArrayList<String>() : dataFileList;
                            addStringDataToList(hexFilename, dataFileList);

                            List<String> ssdFileList = run.getSsdFileMap().get(prevCalDataMapKey);
                            ssdFileList = CommonUtils.isNull(ssdFileList) ? new ArrayList<String>() : ssdFileList;
                            addStringDataToList(ssdFileName, ssdFileList);

                            // Stopping at the first match means a dataset joins at most one group.
                            break;
                        }
                    }

                    // With stored groups Log-1 and Log-2 and a match on Log-2, the values are
                    // {false, true} and isProceed stays false. With no match at all the set is
                    // {false}, so the dataset opens a new group. With no stored groups the set is
                    // empty, and isProceed also stays false.
                    final Set<Boolean> uniqueVal = new HashSet<>(matchStatus.values());

                    if (uniqueVal.size() == 1 && uniqueVal.contains(false)) {
                        isProceed = true;
                        addDataToCheckSSDBatchRun(hexFilename, ssdFileName, run, logSheetName);
                    }
                }

                else {
                    isProceed = true;
                    addDataToCheckSSDBatchRun(hexFilename, ssdFileName, run, logSheetName);
                }
                // Clearing the status list here lets the next dataset's "NEQ" test start from an
                // empty list.
                run.getStatusList().clear();

                if (isProceed) {
                    // Only datasets that open a new group get a summary header. hdrCnt numbers
                    // these headers "Group-1", "Group-2" and so on.
                    run.getHexList().add(hexFilename);
                    run.getSsdList().add(ssdFileName);
                    run.getSummaryHexHeaderList().add("Group-" + run.getHdrCnt());
                    run.setHdrCnt(run.getHdrCnt() + 1);

                    /*** General Error Sheet ***/
                    final String errSheetName = getSheetName(SHEET_NAME.GENERAL_ERR_SHEET) + run.getSheetIndex();
                    // All sheets of one dataset share the batch sheet index as their suffix, for
                    // example "General-Err-3", "Npl-3", "Info-3", "Warning-3" and "Lab-3".
                    // sortSheets(workbook) renumbers each type separately.
                    final ExcelGeneralErrSheet genErrSheet = new ExcelGeneralErrSheet(errSheetName, cssdWorkbook, excelStyleUtils);
                    genErrSheet.generateGeneralErrSht(rptInstance, a2lFileName, hexFilename);

                    /*** Npl Sheet ***/
                    final String nplSheetName = getSheetName(SHEET_NAME.NPL_SHEET) + run.getSheetIndex();
                    final ExcelNplSheet nplSheet = new ExcelNplSheet(nplSheetName, cssdWorkbook,  excelStyleUtils);
                    nplSheet.generateNplSheet(rptInstance);

                    /*** Info Sheet ***/
                    final String infoSheetName = getSheetName(SHEET_NAME.INFO_SHEET) + run.getSheetIndex();
                    final ExcelInfoSheet infoSheet = new ExcelInfoSheet(infoSheetName, cssdWorkbook, excelStyleUtils);
                    infoSheet.generateInfoSheet(rptInstance);

                    /*** Warnings Sheet ***/
                    final String warnSheetName = getSheetName(SHEET_NAME.WARN_SHEET) + run.getSheetIndex();
                    final ExcelWarningSheet warnSheet = new ExcelWarningSheet(warnSheetName, cssdWorkbook, excelStyleUtils);
                    warnSheet.generateWarningSheet(rptInstance);

                    /*** Lab Sheet ***/
                    final String labSheetName = getSheetName(SHEET_NAME.LAB_SHEET) + run.getSheetIndex();
                    final ExcelLabSheet labSheet = new ExcelLabSheet(labSheetName, cssdWorkbook, excelStyleUtils);
                    labSheet.generateLabSheet(rptInstance);

                    if (rptInstance.isExternalReport() && rptInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {
                        // The external lab sheet takes the internal lab sheet's name, matching the
                        // way the external log sheet is named.
                        final ExternalExcelLabSheet externalLabSheet = new ExternalExcelLabSheet(labSheetName, excelUtils, externalExcelStyleUtils);
                        externalLabSheet.generateLabSheet(rptInstance);
                    }

                }

                this.setExcelFileName(excelfilepath);

                // Generate summary sheet
                if (run.isLastDataset()) {
                    // Earlier datasets only add sheets in memory. This call builds the summary,
                    // and the file on disk is written only here.
                    final ExcelSummarySheet summarySheet = new ExcelSummarySheet(excelStyleUtils);
                    summarySheet.createWorkSheet(excelUtils.getCssdWorkBook());
                    this.generateSummarySheet(rptInstance, summarySheet);

                    // Removal comes before sorting so the renumbering counts only the remaining
                    // sheets. sortSheets must run before insertDFnamesInLogSheet because it fills
                    // orderedLogShtNameLst. The renumbered names are then used as keys into the
                    // run's SSD and data file maps.
                    removeSheets(rptInstance, excelUtils, run.getRemoveSheetMap(), false);

                    sortSheets(cssdWorkbook);

                    insertDFnamesInLogSheet(false);

                    // The summary becomes both the active and the selected tab, so the saved
                    // workbook opens on it.
                    final int smrySheetIndex = cssdWorkbook.getSheetIndex("Summary");

                    cssdWorkbook.setActiveSheet(smrySheetIndex);
                    cssdWorkbook.setSelectedTab(smrySheetIndex);

                    try (final FileOutputStream fileOut = new FileOutputStream(excelFile)) {
                    cssdWorkbook.write(fileOut);

                    // The external workbook runs through the same steps as the internal one, but
                    // it uses the two-argument sortSheets. That overload does not fill
                    // orderedLogShtNameLst, so insertDFnamesInLogSheet(true) uses the log names
                    // produced by the internal sort.
                    if (rptInstance.isExternalReport() && rptInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {
                        final ExternalExcelSummarySheet externalSummarySheet = new ExternalExcelSummarySheet(externalExcelStyleUtils);
                        externalSummarySheet.createWorkSheet(excelUtils.getCssdExtWorkBook());
                        this.generateSummarySheet(rptInstance, externalSummarySheet);

                        // This pass runs after the internal pass, which has already taken the kept
                        // sheet out of each group's list. The external pass therefore deletes only
                        // the sheets still left in each list.
                        removeSheets(rptInstance, excelUtils, run.getRemoveSheetMap(), true);

                        sortSheets(externalCssdWorkbook, "");

                        insertDFnamesInLogSheet(true);

                        final int summary = excelUtils.getCssdExtWorkBook().getSheetIndex("Summary");

                        externalCssdWorkbook.setActiveSheet(summary);
                        externalCssdWorkbook.setSelectedTab(summary);
                        try (final FileOutputStream fileOut1 = new FileOutputStream(externalExcelFile)) {
                        externalCssdWorkbook.write(fileOut1);
                        
                        // Clearing the reference makes the next run create a fresh external
                        // workbook. dispose removes the temporary files of the streaming workbook.
                        excelUtils.setCssdExtWorkBook(null);
                        
                        externalCssdWorkbook.dispose();
                        externalCssdWorkbook.close();
                        fileOut1.flush();
                        fileOut1.close();
                        }
                    }

                    
                    
                 // Clear all the objects
                    excelUtils.setCssdWorkBook(null);
                    excelUtils.close();
                    removeLogSheets.clear();
                    // Clears the static predecessor details, the report's label maps and the
                    // ExcelUtils instance so that the next batch run starts with no data from this
                    // one.
                    ExcelPredecessor.getDataSetPredecessorDetails().clear();
                    ExcelPredecessor.getDataSetPredecessorSheetDetails().clear();
                    CheckSSDReport.getNoCompliRuleA2lLabels().clear();
                    CheckSSDReport.getNotOklabelsMapFromLogSheet().clear();
                    CheckSSDReport.getNoQualityRuleA2lLabels().clear();
                    ExcelUtils.clearInstance();
                    
                    // dispose removes the streaming workbook's temporary files before the workbook
                    // is closed.
                    cssdWorkbook.dispose();
                    cssdWorkbook.close();
                    fileOut.flush();
                    fileOut.close();
                    }

                }
                else {
                    // Runs for every dataset except the last, so the group index grows by one per
                    // call.
                    run.setGrpIndex(run.getGrpIndex() + 1);
                }
                
                // to clear the alignment style after each Excel-generation
                excelStyleUtils.clearAlignStyles();

                return excelfilepath;
            }
        }
        catch (final Exception e) {
            // Every failure, including I/O errors, is logged without its message and is rethrown
            // wrapped in a CheckSSDException.
            SSDLogger.getLogger().error("Error while generating Excel Report.Error-");
            throw new CheckSSDException(e);
        }

    }

    /**
     * This method sorts the sheets of the external report and renumbers the Log and Lab sheets to Log-1,Log-2,.... Lab-1,Lab-2...
     * 
     * @param cssdWorkBook
     * @param isExternal
     */
    private void sortSheets(final SXSSFWorkbook cssdWorkBook, final String isExternal) {

        // Used for the external workbook. It moves "Compliance_Explanation" and "Summary" to the
        // front, followed by the Log- and Lab- sheets in their current order. Those sheets are
        // then renumbered from 1, for example Log-3 and Log-7 become Log-1 and Log-2. Sheets of
        // any other type keep their relative order after them.
        final int sheetCnt = cssdWorkBook.getNumberOfSheets();
        final String logSheetName = getSheetName(SHEET_NAME.LOG_SHEET);
        final String labSheetName = getSheetName(SHEET_NAME.LAB_SHEET);
        final List<String> logSheets = new ArrayList<String>();
        final List<String> labSheets = new ArrayList<String>();

        for (int i = 0; i < sheetCnt; i++) {
            final String sheetNm = cssdWorkBook.getSheetName(i);

            if (CommonUtils.stringStartsWith(sheetNm, logSheetName)) {
                logSheets.add(sheetNm);
            }
            if (CommonUtils.stringStartsWith(sheetNm, labSheetName)) {
                labSheets.add(sheetNm);
            }

        }

        final List<String> sheets = new ArrayList<String>();
        sheets.add("Compliance_Explanation");
        sheets.add("Summary");
        sheets.addAll(logSheets);
        sheets.addAll(labSheets);

        for (int i = 0; i < sheets.size(); i++) {

            cssdWorkBook.setSheetOrder(sheets.get(i), i);
        }

        for (int i = 0; i < logSheets.size(); i++) {
            final String logName = logSheetName + (i + 1);
            // The index is looked up again by the old name because setSheetOrder has already moved
            // the sheets.
            cssdWorkBook.setSheetName(cssdWorkBook.getSheetIndex(logSheets.get(i)), logName);
        }
        for (int i = 0; i < labSheets.size(); i++) {

            cssdWorkBook.setSheetName(cssdWorkBook.getSheetIndex(labSheets.get(i)), labSheetName + (i + 1));
        }
    }

    /**
     * This method adds data to CheckSSDBatchRun for a particular dataset/group
     * 
     * @param hexFilename
     * @param ssdFileName
     * @param run
     * @param logSheetName
     */
    private void addDataToCheckSSDBatchRun(final String hexFilename, final String ssdFileName, final CheckSSDBatchRun run,
            final String logSheetName) {

        // The key comes from the data-file counter, for example counter 2 gives "Log-2". The log
        // sheet name comes from the sheet index, so the two need not be equal.
        final String key = LOGSHEETPREFIX + run.getDFCounter();

        addCurCalDataAndSSDRuleMapToPrev(run, key);

        // Each new group starts its file lists with this dataset's HEX and SSD file. Datasets that
        // join the group later are added through addStringDataToList.
        run.getDataFileMap().put(key, new ArrayList<String>(Arrays.asList(hexFilename)));

        run.getSsdFileMap().put(key, new ArrayList<String>(Arrays.asList(ssdFileName)));

        run.setDFCounter(run.getDFCounter() + 1);

        // The first entry is this group's own log sheet, and log sheets of datasets that join
        // later are appended after it. removeSheets keeps that first entry when no predecessor
        // logic applies.
        run.getRemoveSheetMap().put(key, new ArrayList<String>(Arrays.asList(logSheetName)));

    }

    /**
     * This method removes the similar datasets, based on the report comparison feature
     * 
     * @param rptInstance
     * @param excelUtils
     * @param map
     * @param isExternal
     */
    private void removeSheets(final CheckSSDReport rptInstance, final ExcelUtils excelUtils, final Map<String, List<String>> map,
            final boolean isExternal) {

        // A one-sheet group loses its only entry in the internal pass, which leaves the list
        // empty, so the external pass skips it. The lists are the run's own lists and are changed
        // in place.
        for (Entry<String, List<String>> sheetMap : map.entrySet()) {
            final List<String> removeSheetsList = sheetMap.getValue();

            if (CommonUtils.isNotEmpty(removeSheetsList)) {
                // With predecessor files or a responsible file, removePredecessorData chooses
                // which sheet stays. Otherwise the internal pass removes the first entry from the
                // list so it is kept, and deletes the rest.
                if (!isExternal && (CommonUtils.isNotEmpty(rptInstance.getPredecessorExlMap()) || rptInstance.isResponsibleExcelSelected())) {

                    removePredecessorData(rptInstance, excelUtils, isExternal, removeSheetsList);

                }
                else {
                    if (!isExternal) {
                        removeSheetsList.remove(removeSheetsList.get(0));
                    }
                    removeSheetsFromWb(isExternal, removeSheetsList);
                }
            }
        }
    }

    /**
     * This method removes the similar datasets, based on the report comparison feature(Predecessor)
     * 
     * @param rptInstance
     * @param excelUtils
     * @param isExternal
     * @param removeSheetsList
     */
    private void removePredecessorData(final CheckSSDReport rptInstance, final ExcelUtils excelUtils, final boolean isExternal,
            final List<String> removeSheetsList) {
        // Called only with isExternal false. It removes the kept sheet from the shared list, so
        // the later external pass deletes exactly the other sheets.
        boolean hasPredecessor = false;
        boolean isResponsibleAvailable = false;
        int sameGrpPredecessorCnt = 0;
        String sheetWithPred = "";
        String sheetToRemove = "";

        final List<String> selectedPredLogSheetList = new ArrayList<>();

        final List<String> selectedRespSheetList = new ArrayList<>();

        for (String reportSheet : removeSheetsList) {
            hasPredecessor = false;

            if (CommonUtils.isNotNull(ExcelPredecessor.getDataSetPredecessorDetails().get(reportSheet))) {
                hasPredecessor = true;
            }
            // Entries can be null. A group in which every sheet has no predecessor sheet still
            // counts as unique, because the set then holds only null.
            selectedPredLogSheetList.add(ExcelPredecessor.getDataSetPredecessorSheetDetails().get(reportSheet));

            // One sheet with a non-empty responsible file is enough to mark the group as having a
            // responsible file.
            if (CommonUtils.isNotEmptyString(selectedRespForRedSmry.get(reportSheet))) {
                isResponsibleAvailable = true;
            }
            selectedRespSheetList.add(selectedRespForRedSmry.get(reportSheet));

            if (hasPredecessor) {
                sheetWithPred = reportSheet;
                sameGrpPredecessorCnt++;
            }
        }

        final Set<String> predValues = new HashSet<>(selectedPredLogSheetList);

        final boolean isUniquePredecessor = predValues.size() == 1;

        final Set<String> respValues = new HashSet<>(selectedRespSheetList);

        final boolean isUniqueResponsible = respValues.size() == 1;

        // hasPredecessor is reset for each sheet, so only sheets with predecessor details are
        // counted. The count is 1 only when one sheet alone has them. For example, [Log-2, Log-5,
        // Log-7] with details only for Log-7 keeps Log-7. Details for Log-5 and Log-7 give a count
        // of 2, and the else branch keeps Log-2.
        if (sameGrpPredecessorCnt == 1 && isUniquePredecessor) {
            sheetToRemove = sheetWithPred;
        }
        else {
            // Here we will keep the editable sheet, based on the sequence provided by the user and
            // remove the other sheets
            final String editSheet = removeSheetsList.get(0);

            if (!isUniquePredecessor) {
                List<Integer> errorRptCmpList = new ArrayList<>();

                for (String removeSheet : removeSheetsList) {
                    // Reads the text after the "Log-" prefix as the sheet number, e.g.
                    // "Log-12" gives 12.
                    errorRptCmpList.add(Integer.parseInt(removeSheet.substring(4)));
                }
                // The error map is keyed by the group's first log sheet and lists every sheet
                // number in the group, for example "Log-2" maps to [2, 5, 7].
                rptInstance.getErrorRptCmpMap().put(editSheet, errorRptCmpList);

            }
            if (!isUniqueResponsible) {
                List<Integer> errorRespCpyList = new ArrayList<>();

                for (String removeSheet : removeSheetsList) {
                    errorRespCpyList.add(Integer.parseInt(removeSheet.substring(4)));
                }
                rptInstance.getErrorCpyRespMap().put(editSheet, errorRespCpyList);
            }

            // Only the internal workbook's copy of the kept sheet is edited here, because
            // ExcelUtils supplies the internal workbook.
            clearRptCmpColumns(editSheet, isUniquePredecessor, isUniqueResponsible, isResponsibleAvailable, excelUtils);
            sheetToRemove = editSheet;
        }

        // The kept sheet takes the place of the group's first sheet, so the log sheets stay in
        // group order when sortSheets renumbers them.
        moveSheetBefore(cssdWorkbook, sheetToRemove, removeSheetsList.get(0));
        // The same move is made in the external workbook, so the kept sheet holds the same
        // position in both workbooks.
        if (rptInstance.isExternalReport()) {
            moveSheetBefore(externalCssdWorkbook, sheetToRemove, removeSheetsList.get(0));
        }
        // Afterwards the list holds only the sheets to delete. It keeps that content for the
        // external pass in removeSheets.
        removeSheetsList.remove(sheetToRemove);
        removeSheetsFromWb(isExternal, removeSheetsList);
    }

    /**
     * This method moves a sheet to the position of another sheet placed before it
     * 
     * @param workbook
     * @param sheetName
     * @param targetSheet
     */
    private void moveSheetBefore(final SXSSFWorkbook workbook, final String sheetName, final String targetSheet) {
        // No move happens if the target sheet is missing, or if the sheet is missing or already at
        // or before the target. For example, a sheet at index 7 with the target at 3 moves to 3,
        // and the target shifts to 4.
        final int targetIndex = workbook.getSheetIndex(targetSheet);
        if (targetIndex != -1 && workbook.getSheetIndex(sheetName) > targetIndex) {
            workbook.setSheetOrder(sheetName, targetIndex);
        }
    }

    /**
     * This method removes the given sheets from the workbook
     * 
     * @param isExternal
     * @param removeSheetsList
     */
    private void removeSheetsFromWb(final boolean isExternal, final List<String> removeSheetsList) {
        final SXSSFWorkbook workbook;
        if (isExternal) {
            workbook = externalCssdWorkbook;
        }
        else {
            workbook = cssdWorkbook;
        }

        // The index is looked up by name before each removal because removing a sheet shifts the
        // others. Names not found in the workbook are skipped.
        for (String removeSheet : removeSheetsList) {
            if (workbook.getSheetIndex(removeSheet) != -1) {
                workbook.removeSheetAt(workbook.getSheetIndex(removeSheet));
            }
        }
    }

    /**
     * This method generates the summary sheet
     * 
     * @param rptInstance
     * @param summarySheet
     * @throws CheckSSDException
     */
    private void generateSummarySheet(final CheckSSDReport rptInstance, final ExcelSummarySheet summarySheet) throws CheckSSDException {
        // Predecessor summary values are loaded first so writeOutput can use them. They are
        // cleared afterwards so they do not carry over into the external summary or the next run.
        getSummaryPredecessorValues(rptInstance);

        summarySheet.writeOutput(rptInstance, excelPredecessor.getPredecessorRuleSmrySheet());
        excelPredecessor.clearPredecessor();

    }

    private void generateSummarySheet(final CheckSSDReport rptInstance, final ExternalExcelSummarySheet summarySheet) {

        // The external summary is written without predecessor data.
        summarySheet.writeOutput(rptInstance);

    }

    /**
     * This method reads the predecessor details of the summary sheet if available
     * 
     * @param rptInstance
     * @throws CheckSSDException
     */
    private void getSummaryPredecessorValues(final CheckSSDReport rptInstance) throws CheckSSDException {
        // Runs only when the report comparison flag is "ON" (in any case) and summary take-over is
        // enabled.
        if ("ON".equalsIgnoreCase(rptInstance.getRptCmpFlag()) && rptInstance.isSmryTkOvr()) {
            boolean isSheetAvb = false;
            // The first file whose sheet is available decides. With no files it stays false and
            // the comparison error is set.
            for (String filePath : rptInstance.getPredecessorExlMap().keySet()) {
                // Passing null as the last argument means no target sheet object is given for this
                // lookup.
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
     * This method adds Calibration data and SSD Rules in <key,calData> and <key,ssdRule> format respectively to a LinkedHashMap
     * 
     * @param run
     * @param key
     */
    private void addCurCalDataAndSSDRuleMapToPrev(final CheckSSDBatchRun run, final String key) {

        // The map objects themselves are stored, not copies, which is why every dataset needs new
        // current maps.
        run.getPrevCalDataPhyMap().put(key, run.getCurCalDataPhyMap());

        run.getPrevSSDRuleMap().put(key, run.getCurSSDRuleMap());

    }

    /**
     * This method adds string data to a list if it does not contain any similar string
     * 
     * @param data
     * @param srcList
     */
    private void addStringDataToList(final String data, final List<String> srcList) {

        // Duplicates are ignored. The list is changed in place, so lists taken from the batch
        // run's maps are updated there too.
        if (CommonUtils.listNotContains(srcList, data)) {
            srcList.add(data);
        }

    }

    /**
     * This method check if the SSD rules match with the previous dataset SSD rules
     * 
     * @param run
     * @param compMapKey
     * @return
     */
    private boolean checkRuleMatch(final CheckSSDBatchRun run, final String compMapKey) {
        boolean isRuleMatchFound;

        isRuleMatchFound = true;

        // The rule map for a key is stored together with its calibration map in
        // addCurCalDataAndSSDRuleMapToPrev. Keys taken from the calibration map therefore have a
        // matching rule map.
        final Map<String, String> prevSSDRuleMap = run.getPrevSSDRuleMap().get(compMapKey);

        final Map<String, String> curSSDRuleMap = run.getCurSSDRuleMap();

        // The maps match only when their sizes are equal and every key maps to equal non-null rule
        // IDs. For example {A:r1, B:r2} against {A:r1, B:r3} gives false. A null ID on either side
        // counts as a mismatch.
        if (prevSSDRuleMap.size() == curSSDRuleMap.size()) {
            for (String key : prevSSDRuleMap.keySet()) {

                final String prevSSDRuleID = prevSSDRuleMap.get(key);

                final String curSSDRuleID = curSSDRuleMap.get(key);

                if (curSSDRuleID == null || prevSSDRuleID == null || !prevSSDRuleID.equals(curSSDRuleID)) {
                    isRuleMatchFound = false;
                    break;
                }
            }
        }
        else {
            isRuleMatchFound = false;
        }
        return isRuleMatchFound;
    }

    /**
     * This method checks if Calibration Data match with the previous dataset Calibration Data
     * 
     * @param run
     * @param compMapKey
     * @return
     */
    private boolean checkCalDataMatch(final CheckSSDBatchRun run, final String compMapKey) {
        boolean isCalDataMatchFound;

        isCalDataMatchFound = true;
        final Map<String, CalDataPhy> compCalDataMap = run.getPrevCalDataPhyMap().get(compMapKey);

        final Map<String, CalDataPhy> curCalDataMap = run.getCurCalDataPhyMap();

        // Same test as checkRuleMatch, but it compares CalDataPhy values with their equals method.
        // Equal sizes plus a match on every stored key means the two maps hold the same keys.
        if (compCalDataMap.size() == curCalDataMap.size()) {
            for (Entry<String, CalDataPhy> entry : compCalDataMap.entrySet()) {

                final CalDataPhy comCalDataPhy = entry.getValue();

                final CalDataPhy curCalDataPhy = curCalDataMap.get(entry.getKey());

                if (curCalDataPhy == null || comCalDataPhy == null || !comCalDataPhy.equals(curCalDataPhy)) {
                    isCalDataMatchFound = false;
                    break;
                }
            }
        }
        else {
            isCalDataMatchFound = false;
        }

        return isCalDataMatchFound;
    }

    /**
     * This method removes rulefile and reviewer details if predecessor is removed
     * 
     * @param editSheet
     * @param isPredUnique
     * @param isRespUnique
     * @param respAvailable
     * @param excelUtils
     */
    private void clearRptCmpColumns(final String editSheet, final boolean isPredUnique, final boolean isRespUnique, final boolean respAvailable,
            final ExcelUtils excelUtils) {

        int rowNo = 0;

        // Always edits the internal workbook held by ExcelUtils.
        final SXSSFWorkbook wrkBook = excelUtils.getCssdWorkBook();
        final SXSSFSheet sheet = wrkBook.getSheet(editSheet);

        // Searches from row 1 for the "SSD-Label" header in column 0. If the header is missing,
        // rowNo stays 0 and clearing starts at row 1.
        for (int j = 1; j <= sheet.getLastRowNum(); j++) {
            final SXSSFRow row = sheet.getRow(j);
            if (CommonUtils.isNotNull(row.getCell(0)) && CommonUtils.isEqualIgnoreCase(row.getCell(0).toString(), "SSD-Label")) {
                rowNo = row.getRowNum();
                break;
            }
        }
        for (int i = rowNo + 1; i <= sheet.getLastRowNum(); i++) {
            final SXSSFRow row = sheet.getRow(i);

            // The reviewer column (3) is cleared when a responsible file exists but the group's
            // sheets disagree on it. Without a responsible file, it is cleared when the
            // predecessors disagree.
            if ((respAvailable && !isRespUnique) || (!respAvailable && !isPredUnique)) {
                final Cell cell1 = row.getCell(3);
                if (CommonUtils.isNotNull(cell1)) {
                    cell1.setCellValue("");
                }
            }
            // When the predecessors disagree, columns 4 and 5 are emptied and column 6 is set to
            // "New Entry" on every data row.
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
        if (!isPredUnique) {
            // Row 6 is the log sheet's take-over row. Blanking its two cells removes the take-over
            // reference.
            final SXSSFRow takeOverRow = sheet.getRow(6);

            setRowCellValue("", "", takeOverRow, false);
        }
    }

    /**
     * This method is used to sort the generated sheets
     * 
     * @param cssdWorkBook
     */
    private void sortSheets(final SXSSFWorkbook cssdWorkBook) {
        // Used for the internal workbook. Sheets are ordered Summary, Log, General-Err, Npl, Info,
        // Warning, Lab, and each type is renumbered from 1 in its current order. For example Log-2
        // and Log-5 become Log-1 and Log-2, and those new names are appended to
        // orderedLogShtNameLst.
        final int sheetCnt = cssdWorkBook.getNumberOfSheets();

        final List<String> logSheets = new ArrayList<String>();

        final List<String> nplSheets = new ArrayList<String>();

        final List<String> infoSheets = new ArrayList<String>();

        final List<String> warnSheets = new ArrayList<String>();

        final List<String> labSheets = new ArrayList<String>();

        final List<String> errSheets = new ArrayList<String>();

        final List<String> sheets = new ArrayList<String>();

        for (int i = 0; i < sheetCnt; i++) {
            final String sheetNm = cssdWorkBook.getSheetName(i);

            // The else-if chain puts each sheet in at most one list. Sheets with none of the
            // prefixes are not reordered.
            if (CommonUtils.stringStartsWith(sheetNm, "Log-")) {
                logSheets.add(sheetNm);
            }
            else if (CommonUtils.stringStartsWith(sheetNm, "Npl-")) {
                nplSheets.add(sheetNm);
            }
            else if (CommonUtils.stringStartsWith(sheetNm, "Info-")) {
                infoSheets.add(sheetNm);
            }
            else if (CommonUtils.stringStartsWith(sheetNm, "Warning-")) {
                warnSheets.add(sheetNm);
            }
            else if (CommonUtils.stringStartsWith(sheetNm, "General-Err-")) {
                errSheets.add(sheetNm);
            }
            else if (CommonUtils.stringStartsWith(sheetNm, "Lab-")) {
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

        for (int i = 0; i < logSheets.size(); i++) {
            final String logName = LOGSHEETPREFIX + (i + 1);
            cssdWorkBook.setSheetName(cssdWorkBook.getSheetIndex(logSheets.get(i)), logName);
            orderedLogShtNameLst.add(logName);
        }

        for (int i = 0; i < nplSheets.size(); i++) {

            cssdWorkBook.setSheetName(cssdWorkBook.getSheetIndex(nplSheets.get(i)), NPLSHEETPREFIX + (i + 1));
        }

        for (int i = 0; i < infoSheets.size(); i++) {

            cssdWorkBook.setSheetName(cssdWorkBook.getSheetIndex(infoSheets.get(i)), INFOSHEETPREFIX + (i + 1));
        }

        for (int i = 0; i < warnSheets.size(); i++) {

            cssdWorkBook.setSheetName(cssdWorkBook.getSheetIndex(warnSheets.get(i)), WARNSHEETPREFIX + (i + 1));
        }
        for (int i = 0; i < errSheets.size(); i++) {

            cssdWorkBook.setSheetName(cssdWorkBook.getSheetIndex(errSheets.get(i)), ERRSHEETPREFIX + (i + 1));
        }
        for (int i = 0; i < labSheets.size(); i++) {

            cssdWorkBook.setSheetName(cssdWorkBook.getSheetIndex(labSheets.get(i)), LABSHEETPREFIX + (i + 1));
        }

        nplSheets.clear();
        infoSheets.clear();
        warnSheets.clear();
        errSheets.clear();
        labSheets.clear();
        sheets.clear();
    }

    /**
     * This method is used for processing the file names for the log sheet
     * 
     * @param isExternal
     */

    private void insertDFnamesInLogSheet(final boolean isExternal) {

        // Every log sheet is assumed to have the first SSD file in row 4, the first HEX file in
        // row 5 and the take-over entry in row 6, each with a label in column 0 and a value in
        // column 1. A group with more files than one pushes these rows down to make room for the
        // extra file rows.
        final SXSSFWorkbook workbook;
        if (isExternal) {
            workbook = externalCssdWorkbook;
        }
        else {
            workbook = cssdWorkbook;
        }

        final CheckSSDBatchRun runInstance = CheckSSDBatchRun.getInstance();

        for (String name : orderedLogShtNameLst) {
            int ssdFileStartRow;
            int hexTakeOverRow;
            int ssdListSize = 0;
            int dfListSize = 0;
            int rowNo = 0;

            final SXSSFSheet sheet = workbook.getSheet(name);

            // Lists are looked up by the renumbered name, so they are found only where that name
            // equals a key "Log-" plus data-file counter.
            final List<String> ssdfList = runInstance.getSsdFileMap().get(name);

            final List<String> dfList = runInstance.getDataFileMap().get(name);

            final SXSSFRow ssdFirstRow = sheet.getRow(4);

            final SXSSFRow hexFirstRow = sheet.getRow(5);

            final SXSSFRow takeOverRow = sheet.getRow(6);

            boolean hasTakeOver = false;

            String takeOverCount = "";
            String takeOverValue = "";

            // The take-over cells are read into locals before any row is rewritten, because the
            // HEX row can be copied over row 6.
            if (CommonUtils.isNotNull(takeOverRow)) {

                takeOverCount = takeOverRow.getCell(0).getStringCellValue();

                takeOverValue = takeOverRow.getCell(1).getStringCellValue();

                if (CommonUtils.isNotEmptyString(takeOverCount) || CommonUtils.isNotEmptyString(takeOverValue)) {
                    hasTakeOver = true;
                }
            }

            // Extra SSD rows are counted only when the sheet's first SSD value is in the group's
            // list. For 2 SSD files this gives ssdListSize 1.
            if (CommonUtils.isNotNull(ssdFirstRow)) {
                final String ssdFirstValue = ssdFirstRow.getCell(1).getStringCellValue();
                if (CommonUtils.listContains(ssdfList, ssdFirstValue)) {
                    ssdListSize = ssdfList.size() - 1;
                }

            }

            if (CommonUtils.isNotNull(hexFirstRow)) {
                // The first HEX label and value are read before row 5 is overwritten by the extra
                // SSD rows.
                final String hexFirstCount = hexFirstRow.getCell(0).getStringCellValue();

                final String hexFirstValue = hexFirstRow.getCell(1).getStringCellValue();

                if (CommonUtils.listContains(dfList, hexFirstValue)) {
                    dfListSize = dfList.size() - 1;

                }

                // With ssdListSize 1, the first HEX entry moves from row 5 to row 6.
                final SXSSFRow newFirstHexRow = sheet.getRow(5 + ssdListSize);

                setRowCellValue(hexFirstCount, hexFirstValue, newFirstHexRow, isExternal);
            }

            if (CommonUtils.isNotNull(takeOverRow) && hasTakeOver) {

                final SXSSFRow newTakeOverRow = sheet.getRow(6 + ssdListSize + dfListSize);

                setRowCellValue(takeOverCount, takeOverValue, newTakeOverRow, isExternal);
            }

            // Example with 2 SSD and 3 HEX files: ssdListSize is 1 and dfListSize is 2. Row 5 gets
            // "SSD File 2" and row 6 the first HEX file. Rows 7 and 8 get "HEX File 2" and "HEX
            // File 3", and the take-over entry moves to row 9.
            rowNo = 6 + ssdListSize + dfListSize;
            hexTakeOverRow = 6 + ssdListSize;
            ssdFileStartRow = 5;

            fillFilePathRows(ssdFileStartRow, ssdFileStartRow + ssdListSize, sheet, "SSD File ", ssdfList, isExternal);

            fillFilePathRows(hexTakeOverRow, rowNo, sheet, "HEX File ", dfList, isExternal);

            // The result depends on the run's dataset count. See getNoOfRowsToHide.
            int maxRowToHide = getNoOfRowsToHide(dfListSize, ssdListSize);

            // With rowNo 9 and four rows to hide, rows 10 and 11 are hidden. Rows that do not
            // exist are skipped.
            for (int j = rowNo + 1; j < rowNo + maxRowToHide - 1; j++) {
                final SXSSFRow row = sheet.getRow(j);

                if (row != null) {
                    row.setHidden(true);
                }
            }

        }
    }

    /**
     * This method is used set the filepaths in the log sheet
     * 
     * @param count
     * @param value
     * @param row
     * @param isExternal
     */
    private void setRowCellValue(final String count, final String value, final SXSSFRow row, final boolean isExternal) {
        final SXSSFWorkbook workbook;
        final ExcelStyleUtils styleUtils;
        if (isExternal) {
            workbook = externalCssdWorkbook;
            styleUtils = externalExcelStyleUtils;
        }
        else {
            workbook = cssdWorkbook;
            styleUtils = excelStyleUtils;
        }

        // createCell replaces any existing cell, so both cells get a new value and style. Column 0
        // is bold and column 1 gets a new plain style.
        for (int cellValue = 0; cellValue < 2; cellValue++) {
            final Cell cell = row.createCell(cellValue);

            if (cellValue == 0) {
                cellStyle = styleUtils.createBoldCellStyle(false);
                cell.setCellValue(count);
            }
            else {
                cellStyle = (XSSFCellStyle) workbook.createCellStyle();
                cell.setCellValue(value);
            }
            cell.setCellStyle(cellStyle);
        }
    }

    /**
     * Rows are fixed in every Log-Sheet Format.So we are predecting the number of rows to be hidden in the log sheet based on the number of hex files added to the file
     * 
     * @param sizeOfDF
     * @param sizeOfSF
     * @return the No.of.rows need to be made hidden in a log sheet
     * 
     */
    private int getNoOfRowsToHide(final int sizeOfDF, final int sizeOfSF) {
        final CheckSSDBatchRun runInstance = CheckSSDBatchRun.getInstance();
        // Example: with 3 datasets, 1 extra SSD row and no extra HEX row, the result is 6 - 2 = 4.
        return (2 * runInstance.getDataSetCnt()) - (sizeOfSF + sizeOfDF + 1);
    }

    /**
     * This method is used for setting down the filepaths in the log sheet
     * 
     * @param rowNoStart
     * @param rowNoEnd
     * @param sheet
     * @param label
     * @param filePathList
     * @param isExternal
     */
    private void fillFilePathRows(final int rowNoStart, final int rowNoEnd, final SXSSFSheet sheet, final String label,
            final List<String> filePathList, final boolean isExternal) {
        final SXSSFWorkbook workbook;
        final ExcelStyleUtils styleUtils;
        if (isExternal) {
            workbook = externalCssdWorkbook;
            styleUtils = externalExcelStyleUtils;
        }
        else {
            workbook = cssdWorkbook;
            styleUtils = excelStyleUtils;
        }

        int rowCount = 0;
        // The label count starts at 2 and the list index at 1, because entry 0 is already shown in
        // the first row. For the list [a, b, c] written from row 5 to row 7, row 5 gets "HEX File
        // 2" with b and row 6 gets "HEX File 3" with c.
        int count = 2;
        int value = 1;

        for (rowCount = rowNoStart; rowCount < rowNoEnd; rowCount++) {
            SXSSFRow row = sheet.getRow(rowCount);

            // Missing rows are created, so the rows pushed down can go past the sheet's last row.
            if (row == null) {
                row = sheet.createRow(rowCount);
            }

            for (int cellValue = 0; cellValue < 2; cellValue++) {
                final Cell cell = row.createCell(cellValue);

                if (cellValue == 0) {
                    cellStyle = styleUtils.createBoldCellStyle(false);
                    // Cells past the end of the list are still created and styled, but left blank.
                    if (filePathList.size() > value) {
                        cell.setCellValue(label + count);
                    }
                    count++;

                }
                else {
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
     * This method is used to get the cssd workbook object
     * 
     * @param excelUtils
     * @param filePath
     */
    private void getCSSDWorkBook(final ExcelUtils excelUtils, final String filePath) {
        // Only the first call of a run creates or loads the workbook. Later calls keep the
        // workbook ExcelUtils already holds.
        if (excelUtils.getCssdWorkBook() == null) {

            final SXSSFWorkbook workbook = createWorkbook(filePath);

            excelUtils.setCssdWorkBook(workbook);
        }
    }

    /**
     * This method is used for creating a workbook for the give filepath
     * 
     * @param filePath
     * @return
     */
    private SXSSFWorkbook createWorkbook(final String filePath) {
        SXSSFWorkbook cssdWorkBook = null;
        final String excelfilepath = CommonUtils.isNotEmptyString(filePath) ? filePath : null;
        /** Allows highly compressed workbook files to be opened */
        ZipSecureFile.setMinInflateRatio(0);

        // A missing or empty path, or a file that does not exist, gives a new empty workbook. An
        // existing file is loaded.
        if (CommonUtils.isNull(excelfilepath) || CommonUtils.isEmptyString(excelfilepath) || !new File(excelfilepath).exists()) {
            // A row window of -1 keeps every row in memory. This is what lets the later steps read
            // back rows with getRow after the sheets are written. The true flag compresses the
            // streaming temporary files.
            cssdWorkBook = new SXSSFWorkbook(new XSSFWorkbook(), -1, true);

        }
        else {
            if (CommonUtils.isNull(cssdWorkBook)) {
                try (FileInputStream fis = new FileInputStream(new File(excelfilepath))) {

                    // If reading fails, the error is only logged and null is returned.
                    cssdWorkBook = new SXSSFWorkbook(new XSSFWorkbook(fis), -1, true);
                }
                catch (final IOException e) {
                    final String errorStr = CommonUtils.concatenate("Error while generating Excel Report " + e.getMessage());
                    SSDLogger.getLogger().error(errorStr, e);
                }

            }
        }
        return cssdWorkBook;
    }

    /**
     * This method is used to get the sheet names based on the sheet name passed to the method
     * 
     * @param sheetName
     * @return
     */
    private String getSheetName(final SHEET_NAME sheetName) {
        // A value with no case here gives an empty prefix.
        switch (sheetName) {

        case LOG_SHEET:
            return LOGSHEETPREFIX;

        case NPL_SHEET:
            return NPLSHEETPREFIX;

        case INFO_SHEET:
            return INFOSHEETPREFIX;

        case GENERAL_ERR_SHEET:
            return ERRSHEETPREFIX;

        case LAB_SHEET:
            return LABSHEETPREFIX;

        case WARN_SHEET:
            return WARNSHEETPREFIX;
        default:
            break;

        }
        return "";
    }

    /**
     * This method generates the data in log sheet
     * 
     * @param hexFilename
     * @param a2lFileName
     * @param ssdFileName
     * @param logSheet
     * @param rptInstance
     * @throws CheckSSDException
     */
    private void generateLogSheet(final String hexFilename, final String a2lFileName, final String ssdFileName, final ExcelLogSheet logSheet,
            final CheckSSDReport rptInstance) throws CheckSSDException {

        // The batch-run flag is set before the log sheet is generated.
        logSheet.setBatchRun(true);
        // Predecessor data is loaded for this one log sheet and cleared right after, so it is not
        // reused for the next dataset.
        final Map<String, RuleModel> predecessorRuleMap = excelPredecessor.getPredecessorDataForLogSheet(rptInstance, logSheet);
        logSheet.genrateLogSheet(hexFilename, a2lFileName, ssdFileName, rptInstance, predecessorRuleMap);
        excelPredecessor.clearPredecessor();

        // An error in the log sheet marks the whole report as having errors.
        if (logSheet.isError()) {
            rptInstance.setErrFound(true);
        }
    }

    /**
     * This method if used to get the ExcelFilePath
     * 
     * @return
     */
    public String getExcelFilePath() {
        return excelFilePath;
    }

    /**
     * This method is used for setting the ExcelFilePath
     * 
     * @param excelFilePath
     */
    public void setExcelFileName(final String excelFilePath) {
        this.excelFilePath = excelFilePath;

    }

    /**
     * This method is used to get the workbook of the external report
     * 
     * @param excelUtils
     * @param outputFilePath
     */
    private void getExternalCSSDWorkBook(final ExcelUtils excelUtils, final String outputFilePath) {

        // The field is set on both paths, so it always points to the workbook ExcelUtils holds.
        if (excelUtils.getCssdExtWorkBook() == null) {
            externalCssdWorkbook = createWorkbook(outputFilePath);
            excelUtils.setCssdExtWorkBook(externalCssdWorkbook);
        }
        else {
            externalCssdWorkbook = excelUtils.getCssdExtWorkBook();
        }

    }

    /**
     * This method includes disclosure image in external report.
     * 
     * @param imgFilePathiCDM
     * @param sxssfWorkbook
     * @param extDisclosureSheet
     */
    void generateDisclosureSheet(final String imgFilePathiCDM, final SXSSFWorkbook sxssfWorkbook,
            final SXSSFSheet extDisclosureSheet) {
        try {
            final File file = new File(getReportFilePath(imgFilePathiCDM));
            // A missing image produces only a warning, and the disclosure sheet stays empty.
            if (file.exists()) {
                final InputStream inputStream = new FileInputStream(file);

                final byte[] imageArray = IOUtils.toByteArray(inputStream);
                // The whole file is read into memory and added to the workbook as a JPEG picture.
                final int imageIndex = sxssfWorkbook.addPicture(imageArray, SXSSFWorkbook.PICTURE_TYPE_JPEG);

                inputStream.close();

                final CreationHelper creationHelper = sxssfWorkbook.getCreationHelper();

                final Drawing drawing = extDisclosureSheet.createDrawingPatriarch();
                final ClientAnchor clientAnchor = creationHelper.createClientAnchor();

                // The anchor is zero-based, so the picture's top-left corner is cell B3. resize
                // then scales the picture to its own size.
                clientAnchor.setCol1(1);
                clientAnchor.setRow1(2);

                final Picture disclosurepicture = drawing.createPicture(clientAnchor, imageIndex);

                disclosurepicture.resize();
            }
            else {
                SSDLogger.getLogger().warn(
                        "Disclosure image is not available in toolbase location and failed to fetch from server!!! Please try again!!!");
            }
        }
        catch (final IOException e) {
            // I/O errors are logged and not rethrown, so the report is still written without the
            // image.
            SSDLogger.getLogger().error("Error generating Disclosure Sheet ", e);
        }
    }

    /**
     * This method is used to get the file path of the disclosure image.
     * 
     * @param imgFilePathiCDM
     * @return Disclosure file path
     */
    String getReportFilePath(final String imgFilePathiCDM) {
        // A non-empty path given with the report wins. Otherwise the path comes from
        // ExcelUtils.getFilesFromServer for "disclosure.jpg".
        if (CommonUtils.isNotEmptyString(imgFilePathiCDM)) {
            return imgFilePathiCDM;
        }
        else {

            return ExcelUtils.getFilesFromServer("disclosure.jpg", "external_report");

        }
    }

}
