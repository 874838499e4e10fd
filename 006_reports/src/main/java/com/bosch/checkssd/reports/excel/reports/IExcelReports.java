package com.bosch.checkssd.reports.excel.reports;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.util.ExcelUtils;
import com.bosch.checkssd.reports.util.ReportUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.openxml4j.util.ZipSecureFile;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 *
 *         Interface to generate Excel reports
 */
public interface IExcelReports {

	/**
	 * Method to create a workbook
	 *
	 * @param filePath
	 * @return
	 */
	public default SXSSFWorkbook createWorkbook(final String filePath) {

		// Stays null unless a blank workbook is created or the file at filePath is read; null is
		// returned if reading fails.
		SXSSFWorkbook cssdWorkBook = null;
		String excelfilepath = null;

		if (CommonUtils.isNotEmptyString(filePath)) {
			excelfilepath = filePath;
		}
		// disables the minimum inflate ratio check of the zip reader
		ZipSecureFile.setMinInflateRatio(0.0);
		        
		// With no usable path, or a path to a file that does not exist, a new empty workbook is
		// used. Otherwise the existing file is loaded so new sheets are added next to its current
		// ones.
		if ((CommonUtils.isNull(excelfilepath)) || (CommonUtils.isEmptyString(excelfilepath))
				|| (!new File(excelfilepath).exists())) {
			// A window of -1 keeps every row in memory with no automatic flushing; true compresses
			// the temporary files.
			cssdWorkBook = new SXSSFWorkbook(new XSSFWorkbook(), -1, true);
		}

		// Reached only when filePath names an existing file.
		if (CommonUtils.isNull(cssdWorkBook)) {
               
               try (final FileInputStream fis = new FileInputStream(new File(excelfilepath));) {
                     cssdWorkBook = new SXSSFWorkbook(new XSSFWorkbook(fis), -1, true);
               } catch (IOException e) {
                     // A read failure is logged, not thrown, so the caller gets null back.
                     final String errorStr = CommonUtils.concatenate("Error while generating Excel Report ");
                     SSDLogger.getLogger().error(errorStr, e);
               }
		}
		return cssdWorkBook;
	}

	/**
	 * Method to write excel sheets to the outputs
	 *
	 * @param cssdWorkBook
	 * @param hexName
	 * @param rptInstance
	 * @param outputPath
	 * @throws IOException
	 */
	public default String saveExcelReport(final SXSSFWorkbook cssdWorkBook, final String hexName,
			final CheckSSDReport rptInstance, final String outputPath) throws IOException {

		File excelFile = ReportUtils.getFileNameForOneFileRpt(hexName, rptInstance, outputPath, false);
		// saveExcelFile writes only to an existing file, so a missing file is created first.
		if (CommonUtils.isFileNotExists(excelFile)) {
			excelFile.createNewFile();
		}
		saveExcelFile(excelFile, cssdWorkBook);

		return excelFile.getPath();
	}

	/**
	 * Method to write sheets to excel file
	 *
	 * @param excelFile
	 * @param cssdWorkbook
	 * @throws IOException
	 */
	public default void saveExcelFile(final File excelFile, final SXSSFWorkbook cssdWorkbook) throws IOException {
		OutputStream fileOut;
		// If the file does not exist, nothing is written and no error is raised.
		if (excelFile.exists()) {

			fileOut = new FileOutputStream(excelFile);
			cssdWorkbook.write(fileOut);
			fileOut.flush();

			fileOut.close();
		}
	}

	/**
	 * Method to return the sheet name prefix
	 *
	 * @param sheetName
	 * @return
	 */
	public default String getSheetName(final SHEET_NAME sheetName) {

		// A null argument throws NullPointerException here. Every current constant has its own
		// case, so the default branch only covers constants added later.
		switch (sheetName) {
		case LOG_SHEET:
			return "Log-";
		case NPL_SHEET:
			return "Npl-";
		case INFO_SHEET:
			return "Info-";
		case GENERAL_ERR_SHEET:
			return "General-Err-";
		case LAB_SHEET:
			return "Lab-";
		case WARN_SHEET:
			return "Warning-";
		default:
			return "";
		}
	}

	/**
	 * Method to be used to generate excel report
	 *
	 * @param hexFileName
	 * @param a2lFileName
	 * @param ssdFileName
	 * @param optFileLoc
	 * @param excelUtils
	 */
	public String generateExcelReport(String hexFileName, String a2lFileName, String ssdFileName, String optFileLoc,
			ExcelUtils excelUtils) throws CheckSSDException;

	/**
	 *
	 * This enum contains the values related to type of excel report
	 *
	 */

	public enum REPORT_TYPE {
		ONE_FILE, SINGLE_FILE_SUMMARY, SINGLE_FILE_REDUCTION_SUMMARY;

	}

	/**
	 *
	 * This enum contains the values related to type of sheet
	 *
	 */

	public enum SHEET_NAME {
		LOG_SHEET, NPL_SHEET, INFO_SHEET, GENERAL_ERR_SHEET, LAB_SHEET, WARN_SHEET;

	}

}
