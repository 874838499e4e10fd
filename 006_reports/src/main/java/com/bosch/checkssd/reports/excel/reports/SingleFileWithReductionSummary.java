/*
 * Writes one dataset's report sheets into an Excel streaming workbook that is shared across a
 * batch run, and on the last dataset turns that workbook into the finished file. The workbook is
 * held in the ExcelUtils instance passed in, and the batch progress lives in the CheckSSDBatchRun
 * singleton: file path, hex and SSD lists, group headers and counters. Each call adds log, general
 * error, NPL, info, warning and lab sheets, all suffixed with the run's current sheet index. When
 * isLastDataset is true, the call then adds the summary sheet, sorts and renumbers every sheet,
 * saves, disposes the workbook and clears the shared static state.
 */
package com.bosch.checkssd.reports.excel.reports;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.excel.predecessor.ExcelPredecessor;
import com.bosch.checkssd.reports.excel.sheets.ExcelGeneralErrSheet;
import com.bosch.checkssd.reports.excel.sheets.ExcelInfoSheet;
import com.bosch.checkssd.reports.excel.sheets.ExcelLabSheet;
import com.bosch.checkssd.reports.excel.sheets.ExcelLogSheet;
import com.bosch.checkssd.reports.excel.sheets.ExcelNplSheet;
import com.bosch.checkssd.reports.excel.sheets.ExcelWarningSheet;
import com.bosch.checkssd.reports.excelReports.ExcelSummarySheet;
import com.bosch.checkssd.reports.rptModel.RuleModel;
import com.bosch.checkssd.reports.summaryReport.CheckSSDBatchRun;
import com.bosch.checkssd.reports.util.ExcelStyleUtils;
import com.bosch.checkssd.reports.util.ExcelUtils;
import com.bosch.checkssd.reports.util.ReportUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class SingleFileWithReductionSummary implements IExcelReports {

    /**
     * Report data read by every sheet writer; its errFound flag is raised when the log sheet
     * reports an error.
     */
    private final CheckSSDReport rptInstance;
    /**
     * Assigned on every call by getCSSDWorkBook, so consecutive calls write into one workbook; set
     * to null by clearInstances after the file is saved.
     */
    private SXSSFWorkbook cssdWorkbook;
    /**
     * Predecessor data is loaded just before the log sheet and the summary sheet are written, and
     * is cleared right after each of them.
     */
    private final ExcelPredecessor excelPredecessor;

    public SingleFileWithReductionSummary(CheckSSDReport rptInstance) {
        this.rptInstance = rptInstance;
        this.excelPredecessor = new ExcelPredecessor();
    }

    /**
     * Returns the report path for this dataset and saves content to disk only when the run marks
     * this dataset as the last one; any exception is logged and rethrown wrapped in
     * CheckSSDException.
     */
    @Override
    public String generateExcelReport(String hexFilename, String a2lFileName, String ssdFileName, String optFileLoc,
	    ExcelUtils excelUtils) throws CheckSSDException {

	try {
	    CheckSSDBatchRun run = CheckSSDBatchRun.getInstance();
	    // creating/opening excel file
	    String filePath = ReportUtils.getFileNameForSmryRpt(run.getExcelfilepath(), optFileLoc, hexFilename,
		    a2lFileName, rptInstance, false);

	    // The path is stored back into the run so the next dataset's call passes it to
	    // getFileNameForSmryRpt.
	    getCSSDWorkBook(excelUtils, filePath);
	    run.setExcelfilepath(filePath);
	    File excelFile = new File(filePath);
	    // Only an empty placeholder file is created here; workbook content reaches the file
	    // through saveExcelFile on the last dataset.
	    if (!excelFile.exists()) {
		excelFile.createNewFile();
	    }

	    // Fresh insertion-ordered maps are installed for each dataset before any sheet writer
	    // runs, so values from the previous dataset are not carried over.
	    run.setCurCalDataPhyMap(new LinkedHashMap<>());
	    run.setCurSSDRuleMap(new LinkedHashMap<>());
	    ExcelStyleUtils excelStyles = new ExcelStyleUtils(cssdWorkbook);

	    // writing log sheet
	    String logSheetName = new StringBuilder(String.valueOf(getSheetName(SHEET_NAME.LOG_SHEET)))
		    .append(run.getSheetIndex()).toString();
	    // Each sheet name is the type's base name plus run.getSheetIndex(); nothing here
	    // increments the index, so all six sheets of one call share one suffix, and sortSheets
	    // later renumbers them.
	    ExcelLogSheet logSheet = new ExcelLogSheet(logSheetName, cssdWorkbook, excelStyles);
	    generateLogSheet(hexFilename, a2lFileName, ssdFileName, logSheet);
	    SSDLogger.getLogger().info("Log sheet created");
	    // The hex and SSD names and a group header are recorded for the summary; for example,
	    // hdrCnt 3 adds "Group-3" and leaves hdrCnt at 4.
	    run.getHexList().add(hexFilename);
	    run.getSsdList().add(ssdFileName);
	    run.getSummaryHexHeaderList().add(new StringBuilder("Group-").append(run.getHdrCnt()).toString());
	    run.setHdrCnt(run.getHdrCnt() + 1);

	    // writing general error sheet
	    String genErrSheetName = new StringBuilder(String.valueOf(getSheetName(SHEET_NAME.GENERAL_ERR_SHEET)))
		    .append(run.getSheetIndex()).toString();
	    ExcelGeneralErrSheet genErrSheet = new ExcelGeneralErrSheet(genErrSheetName, cssdWorkbook, excelStyles);
	    genErrSheet.generateGeneralErrSht(rptInstance, a2lFileName, hexFilename);
	    SSDLogger.getLogger().info("General Error sheet created");

	    // writing npl sheet
	    String nplSheetName = new StringBuilder(String.valueOf(getSheetName(SHEET_NAME.NPL_SHEET)))
		    .append(run.getSheetIndex()).toString();
	    ExcelNplSheet nplSheet = new ExcelNplSheet(nplSheetName, cssdWorkbook, excelStyles);
	    nplSheet.generateNplSheet(rptInstance);
	    SSDLogger.getLogger().info("Npl Sheet created");

	    // writing info sheet
	    String infoSheetName = new StringBuilder(String.valueOf(getSheetName(SHEET_NAME.INFO_SHEET)))
		    .append(run.getSheetIndex()).toString();
	    ExcelInfoSheet infoSheet = new ExcelInfoSheet(infoSheetName, cssdWorkbook, excelStyles);
	    infoSheet.generateInfoSheet(rptInstance);
	    SSDLogger.getLogger().info("Info sheet created");

	    // writing warning sheet
	    String wrnSheetName = new StringBuilder(String.valueOf(getSheetName(SHEET_NAME.WARN_SHEET)))
		    .append(run.getSheetIndex()).toString();
	    ExcelWarningSheet warnSheet = new ExcelWarningSheet(wrnSheetName, cssdWorkbook, excelStyles);
	    warnSheet.generateWarningSheet(rptInstance);
	    SSDLogger.getLogger().info("Warn sheet created");

	    // writing lab sheet
	    String labSheetName = new StringBuilder(String.valueOf(getSheetName(SHEET_NAME.LAB_SHEET)))
		    .append(run.getSheetIndex()).toString();
	    ExcelLabSheet labSheet = new ExcelLabSheet(labSheetName, cssdWorkbook, excelStyles);
	    labSheet.generateLabSheet(rptInstance);
	    SSDLogger.getLogger().info("Lab sheet created");

	    // writing summary sheet
	    if (run.isLastDataset()) {
		// Last dataset: the summary sheet is built in the same workbook from predecessor data
		// loaded just for it, and that data is then cleared.
		ExcelSummarySheet summarySheet = new ExcelSummarySheet(excelStyles);
		summarySheet.createWorkSheet(cssdWorkbook);
		excelPredecessor.getPredecessorDataForSummarySheet(rptInstance);
		summarySheet.writeOutput(rptInstance, excelPredecessor.getPredecessorRuleSmrySheet());
		excelPredecessor.clearPredecessor();

		// Runs after the summary sheet exists, because sortSheets moves the sheet named "Summary"
		// to position 0.
		sortSheets(cssdWorkbook);

		// Making Summary the active and selected tab makes the saved file open on it.
		cssdWorkbook.setActiveSheet(cssdWorkbook.getSheetIndex("Summary"));
		cssdWorkbook.setSelectedTab(cssdWorkbook.getSheetIndex("Summary"));
		// The file is saved before dispose, since dispose removes the temporary files that back
		// the streamed sheet rows.
		saveExcelFile(excelFile, cssdWorkbook);
		cssdWorkbook.dispose();
		// Resets the shared workbook and label collections so a following batch starts with a new
		// workbook.
		clearInstances();
		excelStyles.clearAlignStyles();

	    } else {

		// Not the last dataset: the workbook stays open in ExcelUtils for the next call, and only
		// the group index advances.
		run.setGrpIndex(run.getGrpIndex() + 1);
		excelStyles.clearAlignStyles();
	    }

	    return filePath;
	} catch (Exception e) {
	    SSDLogger.getLogger().error("Error generating Single File with Reduction Summary Report ");
	    throw new CheckSSDException(e);
	}

    }

    /**
     * Sets batch-run mode, feeds predecessor rules into the log sheet, then clears the predecessor
     * and the root group/subgroup map so the later summary pass starts empty; errFound is only
     * ever set to true here, never reset.
     */
    private void generateLogSheet(String hexFilename, String a2lFileName, String ssdFileName, ExcelLogSheet logSheet)
	    throws CheckSSDException {

	logSheet.setBatchRun(true);
	Map<String, RuleModel> predecessorRuleLogSheet = excelPredecessor.getPredecessorDataForLogSheet(rptInstance,
		logSheet);
	logSheet.genrateLogSheet(hexFilename, a2lFileName, ssdFileName, rptInstance, predecessorRuleLogSheet);
	excelPredecessor.clearPredecessor();
	rptInstance.getRootGroupSubGroupMap().clear();

	if (logSheet.isError()) {
	    rptInstance.setErrFound(true);
	}
    }

    /**
     * Creates the workbook on the first call of a batch and registers it in ExcelUtils; later
     * calls reuse the registered workbook.
     */
    private void getCSSDWorkBook(ExcelUtils excelUtils, String filePath) {

	if (excelUtils.getCssdWorkBook() == null) {
	    cssdWorkbook = createWorkbook(filePath);
	    excelUtils.setCssdWorkBook(cssdWorkbook);
	} else {
	    cssdWorkbook = excelUtils.getCssdWorkBook();
	}
    }

    /**
     * Orders all sheets of the report (summary first, then grouped by sheet type) and renumbers them per type.
     * 
     * @param cssdWorkBook workbook whose sheets are reordered
     */
    private void sortSheets(SXSSFWorkbook cssdWorkBook) {

	// Sheets are grouped by name prefix; the checks are independent, so a name matching two
	// prefixes lands in both lists.
	int sheetCnt = cssdWorkBook.getNumberOfSheets();
	String logSheetName = getSheetName(SHEET_NAME.LOG_SHEET);
	String nplSheetName = getSheetName(SHEET_NAME.NPL_SHEET);
	String infoSheetName = getSheetName(SHEET_NAME.INFO_SHEET);
	String warnSheetName = getSheetName(SHEET_NAME.WARN_SHEET);
	String errSheetName = getSheetName(SHEET_NAME.GENERAL_ERR_SHEET);
	String labSheetName = getSheetName(SHEET_NAME.LAB_SHEET);
	List<String> logSheets = new ArrayList<String>();
	List<String> nplSheets = new ArrayList<String>();
	List<String> infoSheets = new ArrayList<String>();
	List<String> warnSheets = new ArrayList<String>();
	List<String> labSheets = new ArrayList<String>();
	List<String> errSheets = new ArrayList<String>();
	for (int i = 0; i < sheetCnt; i++) {
	    String sheetNm = cssdWorkBook.getSheetName(i);
	    if (CommonUtils.stringStartsWith(sheetNm, logSheetName)) {
		logSheets.add(sheetNm);
	    }
	    if (CommonUtils.stringStartsWith(sheetNm, nplSheetName)) {
		nplSheets.add(sheetNm);
	    }
	    if (CommonUtils.stringStartsWith(sheetNm, infoSheetName)) {
		infoSheets.add(sheetNm);
	    }
	    if (CommonUtils.stringStartsWith(sheetNm, warnSheetName)) {
		warnSheets.add(sheetNm);
	    }
	    if (CommonUtils.stringStartsWith(sheetNm, errSheetName)) {
		errSheets.add(sheetNm);
	    }
	    if (CommonUtils.stringStartsWith(sheetNm, labSheetName)) {
		labSheets.add(sheetNm);
	    }

	}

	// sort list
	List<String> sheets = new ArrayList<String>();
	// Final order: Summary, then log, general error, NPL, info, warning and lab sheets, each group
	// in its current workbook order; sheets matching no prefix end up after them.
	sheets.add("Summary");
	sheets.addAll(logSheets);
	sheets.addAll(errSheets);
	sheets.addAll(nplSheets);
	sheets.addAll(infoSheets);
	sheets.addAll(warnSheets);
	sheets.addAll(labSheets);

	// Sheets are moved by their old names, so the reordering must finish before any rename.
	for (int i = 0; i < sheets.size(); i++) {
	    cssdWorkBook.setSheetOrder(sheets.get(i), i);
	}
	// Suffixes are rebuilt from list position starting at 1; for example, log sheets with suffixes
	// 4 and 7 become suffixes 1 and 2.
	for (int i = 0; i < logSheets.size(); i++) {
	    String logName = new StringBuilder(String.valueOf(logSheetName)).append(i + 1).toString();
	    cssdWorkBook.setSheetName(cssdWorkBook.getSheetIndex(logSheets.get(i)), logName);

	}

	for (int i = 0; i < nplSheets.size(); i++) {
	    cssdWorkBook.setSheetName(cssdWorkBook.getSheetIndex(nplSheets.get(i)),
		    new StringBuilder(String.valueOf(nplSheetName)).append(i + 1).toString());

	}
	for (int i = 0; i < infoSheets.size(); i++) {
	    cssdWorkBook.setSheetName(cssdWorkBook.getSheetIndex(infoSheets.get(i)),
		    new StringBuilder(String.valueOf(infoSheetName)).append(i + 1).toString());

	}
	for (int i = 0; i < warnSheets.size(); i++) {
	    cssdWorkBook.setSheetName(cssdWorkBook.getSheetIndex(warnSheets.get(i)),
		    new StringBuilder(String.valueOf(warnSheetName)).append(i + 1).toString());

	}
	for (int i = 0; i < errSheets.size(); i++) {
	    cssdWorkBook.setSheetName(cssdWorkBook.getSheetIndex(errSheets.get(i)),
		    new StringBuilder(String.valueOf(errSheetName)).append(i + 1).toString());

	}
	for (int i = 0; i < labSheets.size(); i++) {
	    cssdWorkBook.setSheetName(cssdWorkBook.getSheetIndex(labSheets.get(i)),
		    new StringBuilder(String.valueOf(labSheetName)).append(i + 1).toString());

	}

    }

    /**
     * Drops this object's workbook reference and empties the static label collections and the
     * ExcelUtils instance.
     */
    private void clearInstances() {

	cssdWorkbook = null;

	CheckSSDReport.getNoCompliRuleA2lLabels().clear();

	CheckSSDReport.getNotOklabelsMapFromLogSheet().clear();
	ExcelUtils.clearInstance();

    }
}
