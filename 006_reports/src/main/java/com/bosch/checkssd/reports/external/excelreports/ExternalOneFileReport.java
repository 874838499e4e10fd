/*
 * Writes one standalone workbook per hex, A2L and SSD combination, made of a disclosure sheet, a
 * "Log-Message" sheet and a "Lab-Messages" sheet. Sheets are built first; the target file comes
 * from ExcelUtils.getFileName, and the workbook is written there in one step. This class keeps its
 * own ExcelUtils instance and does not share the batch workbook used by the summary report. The
 * finally block disposes the workbook whenever it is still set, which only happens after a
 * failure.
 */
package com.bosch.checkssd.reports.external.excelreports;

import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.util.ExcelStyleUtils;
import com.bosch.checkssd.reports.util.ExcelUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.xssf.streaming.SXSSFSheet;

public class ExternalOneFileReport implements IExternalExcelReports {

	/**
	 * Each report object has its own ExcelUtils, so the workbook it creates is separate from the
	 * shared one used by the summary report.
	 */
	private final ExcelUtils exlUtilInst = new ExcelUtils();
	private String externalExcelFilePath;
	private CheckSSDReport reportInstance;

	@Override
	public String generateExcelReport(final String hexFilename, final String a2LFileName, final String ssdFileName,
			final String optFileLoc) throws CheckSSDException {
		try {
			// Creating Instance

			exlUtilInst.createExtWorkbook(reportInstance.getDataCheckerFilePath());

			// Create workbook Style to be used across sheet
			final ExcelStyleUtils excelStyleUtils = new ExcelStyleUtils(exlUtilInst.getCssdExtWorkBook());

			SXSSFSheet extDisclosureSheet = exlUtilInst.createExtWorkSheet("Compliance_Explanation");
			generateDisclosureSheet(reportInstance.getExtlRptImgFilePath(), exlUtilInst.getCssdExtWorkBook(),
					extDisclosureSheet);

			// Create Log Sheet
			ExternalExcelLogSheet extlogSheet = new ExternalExcelLogSheet("Log-Message", exlUtilInst, excelStyleUtils);
			extlogSheet.genrateLogSheet(hexFilename, a2LFileName, ssdFileName, reportInstance);
			ExternalExcelLabSheet labSheet = new ExternalExcelLabSheet("Lab-Messages", exlUtilInst, excelStyleUtils);
			labSheet.generateLabSheet(reportInstance);

			// Get fileFullPath
			final File excelFile = exlUtilInst.getFileName(hexFilename, reportInstance, optFileLoc, true);

			if (!excelFile.exists()) {
				excelFile.createNewFile();
			}
			// Write into the sheet and return the full path
			try (FileOutputStream outputStream = new FileOutputStream(excelFile)) {
				exlUtilInst.getCssdExtWorkBook().write(outputStream);
			}
			// Disposing and clearing here on success leaves nothing for the finally block, so the
			// workbook is not disposed twice.
			exlUtilInst.getCssdExtWorkBook().dispose();
			exlUtilInst.setCssdExtWorkBook(null);
			excelStyleUtils.clearCenAlignStyle();
			excelStyleUtils.clearLefAlignStyle();
			excelStyleUtils.clearRhtAlignStyle();
			excelStyleUtils.clearAllStyles();
			externalExcelFilePath = excelFile.getPath();
			return excelFile.getPath();
		} catch (Exception excelReportException) {
			SSDLogger.getLogger().error("Error while generating External Excel Report.");
			throw new CheckSSDException(excelReportException);
		} finally {
			// Only reached with a workbook still set when an exception skipped the cleanup above;
			// disposing it removes its temporary files.
			if (exlUtilInst.getCssdExtWorkBook() != null) {
				exlUtilInst.getCssdExtWorkBook().dispose();
				exlUtilInst.setCssdExtWorkBook(null);
			}
		}
	}

	@Override
	public String getExcelFilePath() {
		return externalExcelFilePath;
	}

	@Override
	public void setModel(final CheckSSDReport rptModel) {
		reportInstance = rptModel;
	}

	@Override
	public String getReportType() {
		return ExcelReportTypeEnum.ONEFILECHECK.toString();
	}

}
