/*
 * Builds one Excel workbook per check run, holding six message sheets: log, general error, NPL,
 * info, warning and lab. The constructor opens or creates the workbook through the IExcelReports
 * defaults, and generateExcelReport fills every sheet in a fixed order with one shared style
 * helper, then saves and disposes the workbook. The workbook field is set to null after saving, so
 * each instance is meant for a single generateExcelReport call.
 */
package com.bosch.checkssd.reports.excel.reports;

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
import com.bosch.checkssd.reports.rptModel.RuleModel;
import com.bosch.checkssd.reports.util.ExcelStyleUtils;
import com.bosch.checkssd.reports.util.ExcelUtils;

import java.util.Map;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 *
 *         class to generate only one file per check for Checksdd
 */

public class OneFilePerCheck implements IExcelReports {

	/**
	 * Created with a row window of -1 by createWorkbook, so SXSSF keeps all rows in memory until
	 * written; it is disposed and cleared once the report is saved.
	 */
	private SXSSFWorkbook oneFileWorkbook;
	private final CheckSSDReport rptInstance;
	private final boolean isDataCheckerFlag;

	/**
	 * @param rptInstance
	 */
	public OneFilePerCheck(final CheckSSDReport rptInstance) {
		this.rptInstance = rptInstance;
		// Opens the data checker file when its path is non-empty and the file exists, and
		// otherwise starts an empty workbook; if reading fails, the error is logged and the field
		// stays null.
		this.oneFileWorkbook = createWorkbook(this.rptInstance.getDataCheckerFilePath());
		this.isDataCheckerFlag = this.rptInstance.isDataCheckerFlag();
	}

	/**
	 * generateExcelReport method is used generate Excel Report
	 *
	 * @param hexFilename
	 * @param a2lFileName
	 * @param ssdFileName
	 * @param optPath
	 * @param excelUtils
	 *
	 */
	@Override
	public String generateExcelReport(final String hexFilename, final String a2lFileName, final String ssdFileName,
			final String optPath, final ExcelUtils excelUtils) throws CheckSSDException {

		String logSheetName = "Log-Message";
		String genErrorMsg = "General-Err-Messages";
		String nplMsgSheet = "Npl-Messages";
		String infoMsgSheet = "Info-Messages";
		String warningMsgSheet = "Warning-Messages";
		String labMsgSheet = "Lab-Messages";

		// Sheet names get a prefix only for data checker runs, chosen by sheet type; for example,
		// type 2 turns "Npl-Messages" into "ICDM Check Npl-Messages", and any type other than 1, 2
		// or 3 keeps the plain defaults.
		if (isDataCheckerFlag) {

			switch (rptInstance.getSheetType()) {

			case 1:
				logSheetName = "SSD Check Result Log-Messages";
				genErrorMsg = "SSD Check General-Err-Messages";
				nplMsgSheet = "SSD Check Npl-Messages";
				infoMsgSheet = "SSD Check Info-Messages";
				warningMsgSheet = "SSD Check Warning-Messages";
				labMsgSheet = "SSD Check Lab-Messages";
				break;

			case 2:
				logSheetName = "ICDM Check Result Log-Messages";
				genErrorMsg = "ICDM Check General-Err-Messages";
				nplMsgSheet = "ICDM Check Npl-Messages";
				infoMsgSheet = "ICDM Check Info-Messages";
				warningMsgSheet = "ICDM Check Warning-Messages";
				labMsgSheet = "ICDM Check Lab-Messages";
				break;

			case 3:
				logSheetName = "Additional SSD Chk Result Log-Messages";
				genErrorMsg = "Additional SSD Chk General-Err-Messages";
				nplMsgSheet = "Additional SSD Chk Npl-Messages";
				infoMsgSheet = "Additional SSD Chk Info-Messages";
				warningMsgSheet = "Additional SSD Chk Warning-Messages";
				labMsgSheet = "Additional SSD Chk Lab-Messages";
				break;

			default:
				break;
			}

		}

		try {

			// One style helper serves all six sheets, so cell styles are built once for the
			// workbook rather than once per sheet.
			ExcelStyleUtils excelStyles = new ExcelStyleUtils(oneFileWorkbook);

			SSDLogger.getLogger().info("SSD Workbook created");

			/* Log Sheet */
			final ExcelLogSheet logSheet = new ExcelLogSheet(logSheetName, oneFileWorkbook, excelStyles);
			generateLogSheet(hexFilename, a2lFileName, ssdFileName, logSheet);

			SSDLogger.getLogger().info("Log sheet created");

			/* General error Sheet */
			final ExcelGeneralErrSheet genErrSheet = new ExcelGeneralErrSheet(genErrorMsg, oneFileWorkbook,
					excelStyles);
			genErrSheet.generateGeneralErrSht(rptInstance, a2lFileName, hexFilename);
			SSDLogger.getLogger().info("General Error sheet created");

			/* NPL sheet */
			final ExcelNplSheet nplSheet = new ExcelNplSheet(nplMsgSheet, oneFileWorkbook, excelStyles);
			nplSheet.generateNplSheet(rptInstance);
			SSDLogger.getLogger().info("Npl Sheet created");

			/* Info sheet */
			final ExcelInfoSheet infoSheet = new ExcelInfoSheet(infoMsgSheet, oneFileWorkbook, excelStyles);
			infoSheet.generateInfoSheet(rptInstance);
			SSDLogger.getLogger().info("Info sheet created");

			/* warn sheet */
			final ExcelWarningSheet warnSheet = new ExcelWarningSheet(warningMsgSheet, oneFileWorkbook, excelStyles);
			warnSheet.generateWarningSheet(rptInstance);
			SSDLogger.getLogger().info("Warn sheet created");

			/* Lab sheet */
			final ExcelLabSheet labSheet = new ExcelLabSheet(labMsgSheet, oneFileWorkbook, excelStyles);
			labSheet.generateLabSheet(rptInstance);
			SSDLogger.getLogger().info("Lab sheet created");

			// The file name comes from the hex name and report settings; an empty file is created
			// first because saveExcelFile writes only to a file that already exists.
			final String outputFilePath = saveExcelReport(oneFileWorkbook, hexFilename, rptInstance, optPath);
			// Disposing removes the temporary files SXSSF keeps on disk for its rows.
			oneFileWorkbook.dispose();

			oneFileWorkbook = null;
			return outputFilePath;

		} catch (final Exception e) {
			// Every failure, including IO errors from saving, is rethrown as CheckSSDException
			// with the original exception as its cause; the log line itself omits the cause.
			SSDLogger.getLogger().error("Error while generating Excel Report ");
			throw new CheckSSDException(e);
		}

	}

	/**
	 *
	 * method is used to generate report for Log Sheet
	 *
	 * @param hexFilename
	 * @param a2lFileName
	 * @param ssdFileName
	 * @param logSheet
	 */
	private void generateLogSheet(final String hexFilename, final String a2lFileName, final String ssdFileName,
			final ExcelLogSheet logSheet) throws CheckSSDException {

		ExcelPredecessor excelPredecessor = new ExcelPredecessor();
		// Predecessor rule data is looked up against the log sheet and passed into its generation.
		Map<String, RuleModel> predecessorRuleLogSheet = excelPredecessor.getPredecessorDataForLogSheet(rptInstance,
				logSheet);
		logSheet.genrateLogSheet(hexFilename, a2lFileName, ssdFileName, rptInstance, predecessorRuleLogSheet);
		// An error on the log sheet marks the whole report as failed; the flag is only ever set to
		// true here.
		if (logSheet.isError()) {
			rptInstance.setErrFound(true);
		}
	}

}
