/*
 * Manages a single shared instance that holds two streaming workbooks: a main report workbook that
 * callers set, and an external workbook that is opened from an existing file or created empty.
 * writeFileAndClearData names the target file through getFileName and getExcelFileName, writes the
 * main workbook, then drops it and clears the cached alignment styles. createExtWorkbook must run
 * before createExtWorkSheet, and close releases the input stream the external workbook was read
 * from. Static helpers fill styled header rows, clean message text and fetch tool files into the
 * newest install folder.
 */
package com.bosch.checkssd.reports.util;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.calcomp.ssd.api.service.client.FileServiceClient;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import org.apache.poi.openxml4j.util.ZipSecureFile;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelUtils {

	private static ExcelUtils excelUtilInstance;
	private SXSSFWorkbook cssdWorkBook;
	private SXSSFWorkbook cssdExtWorkBook;
	private String excelfilepath;
	/**
	 * Stays open after createExtWorkbook reads a file, because the workbook is built from it; only
	 * close releases it.
	 */
	private FileInputStream fis = null;

	public static ExcelUtils getInstance() {
		if (CommonUtils.isNull(excelUtilInstance)) {
			excelUtilInstance = new ExcelUtils();
		}
		return excelUtilInstance;
	}

	/**
	 * The path is remembered across calls, so a later call with an empty argument reuses the last
	 * one. An existing workbook is kept only when the file exists; otherwise a fresh empty
	 * workbook replaces it.
	 */
	public void createExtWorkbook(String dchkFilePath) {
		if (CommonUtils.isNotEmptyString(dchkFilePath)) {
			excelfilepath = dchkFilePath;
		}
		// A ratio of zero lets POI open files of any compression ratio instead of rejecting highly
		// compressed ones.
		ZipSecureFile.setMinInflateRatio(0);
		if (CommonUtils.isEmptyString(excelfilepath) || !new File(excelfilepath).exists()) {
			// A window of -1 keeps all rows in memory instead of flushing them to temporary files,
			// and true compresses any temporary files.
			cssdExtWorkBook = new SXSSFWorkbook(new XSSFWorkbook(), -1, true);
		} else {
			if (CommonUtils.isNull(cssdExtWorkBook)) {
				try {
					fis = new FileInputStream(new File(excelfilepath));
					cssdExtWorkBook = new SXSSFWorkbook(new XSSFWorkbook(fis), -1, true);
				} catch (IOException e) {
					String errorStr = CommonUtils
							.concatenate("Error while generating Excel Report " + e.getMessage());
					SSDLogger.getLogger().error(errorStr, e);
				}
			}
		}
	}

	// writing to the .xlsx excel file
	public String writeFileAndClearData(String hexName, CheckSSDReport rptInstance, String optFileLoc,
			ExcelStyleUtils excelStyleUtils) throws IOException {
		File excelFile = getFileName(hexName, rptInstance, optFileLoc, false);
		boolean isFileCreated = false;
		// The workbook is written only when createNewFile has just made the file; if that name
		// already exists, nothing is written but the workbook is still dropped below.
		if (CommonUtils.isFileNotExists(excelFile)) {
			isFileCreated = excelFile.createNewFile();
		}
		String excelPath = excelFile.getPath();
		if (isFileCreated) {
			try (OutputStream fileOut = Files.newOutputStream(Paths.get(excelPath))) {
				getCssdWorkBook().write(fileOut);
				fileOut.flush();
			}
		}
		// Dropping the workbook and the cached styles lets the next report start empty; styles
		// belong to a workbook and cannot be reused in another one.
		setCssdWorkBook(null);
		excelStyleUtils.clearCenAlignStyle();
		excelStyleUtils.clearLefAlignStyle();
		excelStyleUtils.clearRhtAlignStyle();
		SSDLogger.getLogger().info("Excel Report created");
		return excelPath;
	}

	public void close() {
		if (CommonUtils.isNotNull(fis)) {
			try {
				fis.close();
			} catch (IOException e) {
				SSDLogger.getLogger()
						.error("Error closing the workbook " + e.getLocalizedMessage(), e);
			}
		}
	}

	// creating work sheet in the given workbook
	public SXSSFSheet createExtWorkSheet(String sheetName) {
		return cssdExtWorkBook.createSheet(sheetName);
	}

	/**
	 * Strips one leading and one trailing double quote, removes every "| " pair and any other
	 * quotes, then trims. For example, "\"| value \"" becomes "value".
	 */
	public static String formatString(String message) {
		String replaceString = message;
		replaceString = replaceString.replaceAll("^\"|\"$", "");
		replaceString = replaceString.replace("| ", "");
		replaceString = replaceString.replace("|      ", "");
		replaceString = replaceString.replace("\"", "");
		return replaceString.trim();
	}

	// grouping the rows having multiline message
	public void groupMultLineMess(int fRowNo, int lRowNo, SXSSFSheet sheet) {
		sheet.groupRow(fRowNo, lRowNo);
		sheet.setRowGroupCollapsed(fRowNo, true);
		// With sums above, the expand control sits on the row above the group, not below it.
		sheet.setRowSumsBelow(false);
	}

	// grouping the columns having multiline message
	public void groupMultLineMessCoulmn(int fColNo, int lColNo, SXSSFSheet sheet) {
		sheet.groupColumn(fColNo, lColNo);
		sheet.setRowSumsRight(true);
	}

	public static void writeVerInfo(SXSSFRow logShtRow, int logColCount, ExcelStyleUtils excelStyleUtils) {
		// The band spans columns 0 to logColCount + 4; with logColCount 3 that is cells 0 to 7,
		// with the text in cell 4.
		int limit = logColCount + 4;
		XSSFCellStyle cellStyle = excelStyleUtils.createBoldCellStyle(true);
		cellStyle.setBorderBottom((short) 2);
		cellStyle.setBorderTop((short) 2);

		for (int i = 0; i <= limit; i++) {
			Cell cell = logShtRow.createCell(i);
			if (i == 4) {
				cell.setCellValue("CHECKSSD  V3.12.1  23-June-2023  check specific system data");

			}
			if (i == limit || i == 0) {
				// Each edge cell gets its own cloned style so that adding the left or right border
				// does not change the shared style of the inner cells.
				XSSFCellStyle edgeStyle = (XSSFCellStyle) logShtRow.getSheet().getWorkbook().createCellStyle();
				edgeStyle.cloneStyleFrom(cellStyle);
				if (i == limit) {
					edgeStyle.setBorderRight((short) 2);
				} else {
					edgeStyle.setBorderLeft((short) 2);
				}
				cell.setCellStyle(edgeStyle);
			} else {
				cell.setCellStyle(cellStyle);
			}
		}

	}

	public static void sheetDescriptionInfo(int columnCnt, Row row, String message, ExcelStyleUtils excelStyleUtils) {
		XSSFCellStyle style = excelStyleUtils.createBoldCellStyle(false);
		// Styles columns 0 through columnCnt inclusive and puts the message only in column 1.
		for (int i = 0; i <= columnCnt; i++) {
			Cell cell = row.createCell(i);
			if (i == 1) {
				cell.setCellValue(message);
			}
			cell.setCellStyle(style);
		}
	}

	/**
	 * The hex path needs a dot after its last separator. For example, "C:\\data\\ecu.hex" gives
	 * the name "ecu" and the folder "C:\\data\\".
	 */
	public File getFileName(String hexFileWithPath, CheckSSDReport rptInstance, String optFileLoc,
			boolean isExternalReport) {

		// If the path has no separator, lastIndexOf gives -1, so the name starts at 0 and the
		// folder part is empty.
		int filePathIndex = hexFileWithPath.lastIndexOf(File.separatorChar) + 1;
		String hexFileName = hexFileWithPath.substring(filePathIndex, hexFileWithPath.lastIndexOf('.'));

		String hexFilePath;
		if (CommonUtils.isNotEmptyString(optFileLoc)) {
			// A separator is appended so the output folder can be given without a trailing one.
			hexFilePath = CommonUtils.concatenate(optFileLoc, File.separator);
		} else {
			hexFilePath = hexFileWithPath.substring(0, filePathIndex);
		}

		String name = getExcelFileName(hexFilePath, rptInstance, isExternalReport, hexFileName);

		return new File(name);

	}

	private String getExcelFileName(String hexFilePath, CheckSSDReport rptInstance, boolean isExternalReport,
			String hexFileName) {
		// The time of day down to milliseconds, padded to four digits, keeps names unique within a
		// day; 12:30:05.042 becomes "12_30_05_0042".
		DateFormat dateFormat = new SimpleDateFormat("HH_mm_ss_SSSS");
		Date date = new Date();
		String formatDate = dateFormat.format(date);

		String excelReportName = rptInstance.getExcelReportName();

		String rptForExternal = (isExternalReport ? "External_" : "");
		// Both markers name the file after the hex file; the A2L marker only adds the "CheckSSD_"
		// prefix. With "sameAsHexFilename!!_Summary", hex name "ecu" and folder "C:\data\", the
		// result is "C:\data\ecu_Summary_12_30_05_0042.xlsx".
		if (CommonUtils.stringContains(excelReportName, "sameAsHexFilename!!")
				|| CommonUtils.stringContains(excelReportName, "sameAsA2LFilename!!")) {

			// text after the "!!" marker is appended to the file name
			int startIndex = excelReportName.indexOf("!!") + 2;
			int lastIndex = excelReportName.length();
			String valOrSmry = excelReportName.substring(startIndex, lastIndex);
			String rptNamePrefix = "";
			if (excelReportName.contains("sameAsA2LFilename!!")) {
				rptNamePrefix = "CheckSSD_";
			}

			return CommonUtils
					.concatenate(hexFilePath, rptNamePrefix, hexFileName, valOrSmry, "_", rptForExternal, formatDate,
							".xlsx");
		} else if (CommonUtils.isNotEmptyString(rptInstance.getDataCheckerFilePath())) {
			// A data checker path is returned unchanged, without folder, suffix or timestamp.
			return rptInstance.getDataCheckerFilePath();
		} else {
			// if custom name is entered
			if (CommonUtils.isNotEmptyString(excelReportName)) {
				return CommonUtils.concatenate(hexFilePath, excelReportName, "_", rptForExternal,
						formatDate, ".xlsx");
			} else {
				// creating default name if no value is entered
				excelReportName = "CheckSSD_Excel_Report";
				return CommonUtils.concatenate(hexFilePath, excelReportName, "_", rptForExternal,
						formatDate, ".xlsx");
			}
		}
	}

	public static short getShort(int value) {
		// Keeps only the low 16 bits, so 70000 becomes 4464.
		return (short) value;
	}

	public SXSSFWorkbook getCssdWorkBook() {
		return cssdWorkBook;
	}
	
	public SXSSFWorkbook getCssdExtWorkBook() {
		return cssdExtWorkBook;
	}

	public void setCssdWorkBook(SXSSFWorkbook cssdWorkBook) {
		this.cssdWorkBook = cssdWorkBook;
	}

	public void setCssdExtWorkBook(SXSSFWorkbook cssdWorkBook) {
		this.cssdExtWorkBook = cssdWorkBook;
	}

	public static void clearInstance() {
		// The next getInstance builds a new instance, losing both workbooks, the stored path and
		// the open stream reference.
		excelUtilInstance = null;
	}

	public static String getFilesFromServer(String fileNameWitExt, String folderName) {
		FileServiceClient client = new FileServiceClient();
		StringBuilder localPath = new StringBuilder();
		try {
			// the tool's install folder: system property cssd.toolbase, else C:\toolbase\checkssd
			final File cssdDirctory = new File(System.getProperty("cssd.toolbase", "C:\\toolbase\\checkssd"));
			// If the base folder does not exist, listFiles returns null; the resulting exception
			// is caught and an empty path is returned.
			File[] allCSSDFolders = cssdDirctory.listFiles();
			// The most recently modified subfolder is taken as the current install.
			File latestCSSDFolder = Arrays.stream(allCSSDFolders)
					.filter(File::isDirectory)
					.max(Comparator.comparing(File::lastModified)).orElse(null);
			if (null != latestCSSDFolder && latestCSSDFolder.exists()) {
				localPath.append(latestCSSDFolder.getPath()).append(File.separator).append(fileNameWitExt);
			}
			// The client is called even when no folder was found, in which case the local path is
			// empty. The path is returned whether or not a copy took place.
			boolean isCopied = client.getFileIfDifferent("cssd", folderName, fileNameWitExt, localPath.toString());
			if (isCopied) {
				return localPath.toString();
			}
		} catch (Exception e) {
			return localPath.toString();
		}
		return localPath.toString();
	}
}
