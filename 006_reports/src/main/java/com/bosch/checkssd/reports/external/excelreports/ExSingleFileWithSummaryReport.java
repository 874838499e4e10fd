/*
 * Builds one combined workbook across a batch of datasets. Each call adds a log sheet and a lab
 * sheet, numbered by the run's sheet index, to a workbook held in the shared ExcelUtils instance.
 * The call for the last dataset adds the summary sheet, reorders and renumbers the sheets, writes
 * the file and releases the workbook. Batch state (sheet index, group index, last-dataset flag,
 * file path) lives in the CheckSSDBatchRun singleton, so setModel must be called before each call
 * and datasets must be handled one after another.
 */
package com.bosch.checkssd.reports.external.excelreports;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.excel.reports.IExcelReports;
import com.bosch.checkssd.reports.excelReports.ExternalExcelSummarySheet;
import com.bosch.checkssd.reports.summaryReport.CheckSSDBatchRun;
import com.bosch.checkssd.reports.util.ExcelStyleUtils;
import com.bosch.checkssd.reports.util.ExcelUtils;
import com.bosch.checkssd.reports.util.ReportUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class ExSingleFileWithSummaryReport implements IExternalExcelReports, IExcelReports {

	/**
	 * Report model supplied through setModel; generateExcelReport reads it for every sheet, so it
	 * must be set first.
	 */
	private CheckSSDReport reportInstance;
	private String externalExcelFilePath;
	/**
	 * Per-call reference to the workbook that ExcelUtils keeps between datasets; set to null again
	 * once the final write is done.
	 */
	private SXSSFWorkbook cssdWorkbook;

	@Override
	public String generateExcelReport(final String hexFilename, final String a2LFileName, final String ssdFileName,
			final String optFileLoc) throws CheckSSDException {
		try {
			// Creating Instance
			final ExcelUtils excelUtils = ExcelUtils.getInstance();
			final CheckSSDBatchRun run = CheckSSDBatchRun.getInstance();

			// Get fileFullPath
			final String filePath = ReportUtils.getFileNameForSmryRpt(run.getExternalExlFilePath(), optFileLoc,
					hexFilename, a2LFileName, reportInstance, true);
			// The first call of a batch creates the workbook and parks it in ExcelUtils; later
			// calls pick up that same workbook and add sheets to it.
			getCSSDWorkBook(excelUtils, filePath);
			// The path is stored back in the batch run, so later datasets pass it into
			// getFileNameForSmryRpt and keep writing to the same file.
			run.setExternalExlFilePath(filePath);
			final File excelFile = new File(filePath);

			// Only an empty file is created here; workbook contents reach the file only in the
			// last-dataset branch.
			if (!excelFile.exists()) {
				excelFile.createNewFile();
			}

			// Create workbook Style to be used across sheet
			final ExcelStyleUtils excelStyleUtils = new ExcelStyleUtils(cssdWorkbook);

			// The disclosure sheet is added only when the sheet index is 1, so calls with other
			// indexes do not add it again.
			if (run.getSheetIndex() == 1) {
				SXSSFSheet extDisclosureSheet = excelUtils.createExtWorkSheet("Compliance_Explanation");
				generateDisclosureSheet(reportInstance.getExtlRptImgFilePath(), cssdWorkbook, extDisclosureSheet);
			}
			// Create Log Sheet
			final String logSheetName = new StringBuilder(getSheetName(SHEET_NAME.LOG_SHEET))
					.append(run.getSheetIndex()).toString();
			// Sheet names carry the current sheet index, e.g. the log base name plus 3; sortSheets
			// later renumbers them from 1.
			final ExternalExcelLogSheet extlogSheet = new ExternalExcelLogSheet(logSheetName, excelUtils,
					excelStyleUtils);
			extlogSheet.setBatchRun(true);
			extlogSheet.genrateLogSheet(hexFilename, a2LFileName, ssdFileName, reportInstance);
			final String labSheetName = new StringBuilder(getSheetName(SHEET_NAME.LAB_SHEET))
					.append(run.getSheetIndex()).toString();
			final ExternalExcelLabSheet labSheet = new ExternalExcelLabSheet(labSheetName, excelUtils, excelStyleUtils);
			labSheet.generateLabSheet(reportInstance);

			// Only the last dataset finishes the workbook; earlier datasets leave it open in
			// ExcelUtils for the next call.
			if (run.isLastDataset()) {
				final ExternalExcelSummarySheet summarySheet = new ExternalExcelSummarySheet(excelStyleUtils);
				summarySheet.createWorkSheet(cssdWorkbook);
				summarySheet.writeOutput(reportInstance);

				// Sheets are reordered before the disclosure sheet's index is looked up, so the
				// active and selected tab use its final position.
				sortSheets(cssdWorkbook);
				final int sheetIndex = cssdWorkbook.getSheetIndex("Compliance_Explanation");
				cssdWorkbook.setActiveSheet(sheetIndex);
				cssdWorkbook.setSelectedTab(sheetIndex);

				try (FileOutputStream outputStream = new FileOutputStream(excelFile)) {
					cssdWorkbook.write(outputStream);
				}
				// Dispose removes the temporary files that back the streamed rows, and close
				// releases the workbook.
				cssdWorkbook.dispose();
				cssdWorkbook.close();
				// Clearing the shared workbook makes the next batch's first call create a new one
				// instead of appending to this one.
				excelUtils.setCssdExtWorkBook(null);
				excelStyleUtils.clearCenAlignStyle();
				excelStyleUtils.clearLefAlignStyle();
				excelStyleUtils.clearRhtAlignStyle();
				// Also empties the static label collections on CheckSSDReport that were filled
				// while writing this batch.
				clearInstances();
			} else {
				// For datasets that are not last, only the group index moves on; the workbook
				// stays open.
				run.setGrpIndex(run.getGrpIndex() + 1);
				// clear style instances between datasets
				excelStyleUtils.clearAlignStyles();
			}
			excelStyleUtils.clearAllStyles();
			// The path is returned on every call, including calls before the file has been
			// written.
			externalExcelFilePath = excelFile.getPath();
			return excelFile.getPath();
		} catch (Exception excelReportException) {
			// Any failure, including an I/O error during the write, is logged and rethrown wrapped
			// in CheckSSDException.
			SSDLogger.getLogger().error("Error while generating External Excel Report.");
			throw new CheckSSDException(excelReportException);
		}
	}

	@Override
	public String generateExcelReport(String hexFileName, String a2lFileName, String ssdFileName, String optFileLoc,
			ExcelUtils excelUtils) throws CheckSSDException {
		return null;
	}

	@Override
	public void setModel(final CheckSSDReport rptModel) {
		reportInstance = rptModel;
	}

	@Override
	public String getExcelFilePath() {
		return externalExcelFilePath;
	}

	@Override
	public String getReportType() {
		return ExcelReportTypeEnum.SINGLEFILEWITHSUMMARY.toString();
	}

	private void getCSSDWorkBook(ExcelUtils excelUtils, String filePath) {
		if (excelUtils.getCssdExtWorkBook() == null) {
			this.cssdWorkbook = createWorkbook(filePath);
			excelUtils.setCssdExtWorkBook(cssdWorkbook);
		} else {
			this.cssdWorkbook = excelUtils.getCssdExtWorkBook();
		}
	}

	/**
	 * Resets all shared state a batch leaves behind, so a new batch starts from nothing.
	 */
	private void clearInstances() {
		this.cssdWorkbook = null;
		CheckSSDReport.getNoCompliRuleA2lLabels().clear();
		CheckSSDReport.getNoQualityRuleA2lLabels().clear();
		CheckSSDReport.getNotOklabelsMapFromLogSheet().clear();
		ExcelUtils.clearInstance();
	}

	/** sorts sheets names based on requirement */
	private void sortSheets(SXSSFWorkbook cssdWorkBook) {
		// collect the log and lab sheets
		int sheetCnt = cssdWorkBook.getNumberOfSheets();
		// Log and lab sheets are found by prefix, since each name is a base name followed by a
		// number.
		final String logSheetName = getSheetName(SHEET_NAME.LOG_SHEET);
		final String labSheetName = getSheetName(SHEET_NAME.LAB_SHEET);
		List<String> logSheets = new ArrayList<>();
		List<String> labSheets = new ArrayList<>();

		for (int i = 0; i < sheetCnt; i++) {
			String sheetNm = cssdWorkBook.getSheetName(i);
			if (CommonUtils.stringStartsWith(sheetNm, logSheetName)) {
				logSheets.add(sheetNm);
			}
			if (CommonUtils.stringStartsWith(sheetNm, labSheetName)) {
				labSheets.add(sheetNm);
			}
		}
		List<String> sheets = new ArrayList<>();
		// Final order is the disclosure sheet, the summary, then every log sheet and every lab
		// sheet, each group kept in its current workbook order.
		sheets.add("Compliance_Explanation");
		sheets.add("Summary");

		sheets.addAll(logSheets);
		sheets.addAll(labSheets);
		// sorting sheet based on list created
		for (int i = 0; i < sheets.size(); i++) {
			cssdWorkBook.setSheetOrder(sheets.get(i), i);
		}
		// Renumbers from 1 in the new order; e.g. log sheets ending in 2 and 5 become 1 and 2, and
		// the 2 to 1 rename happens before the 5 to 2 one.
		for (int i = 0; i < logSheets.size(); i++) {
			String logName = new StringBuilder(logSheetName).append((i + 1)).toString();
			cssdWorkBook.setSheetName(cssdWorkBook.getSheetIndex(logSheets.get(i)), logName);
		}
		for (int i = 0; i < labSheets.size(); i++) {
			String labName = new StringBuilder(labSheetName).append((i + 1)).toString();
			cssdWorkBook.setSheetName(cssdWorkBook.getSheetIndex(labSheets.get(i)), labName);
		}
	}

}
