/*
 * Static helpers for the command-line check tool, grouped in a single-element enum. They set the
 * logger level from a properties file, normalise and interpret command-line arguments (adding
 * default .ssd and .a2l extensions, handling -V and ?, choosing the data file flag and the report
 * type), load the label-to-responsible map from an Excel file, store the longest label length in a
 * shared static field, and build timestamps and joined strings. Apart from that static field and
 * the System.exit calls, the methods keep no state of their own.
 */
package com.bosch.checkssd.utils;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.CheckSSD;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.checkssd.reports.util.ResponsibleExcelReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringJoiner;

import org.eclipse.core.runtime.FileLocator;

/**
 * This is a singleton enum. It contains common utils functionality
 *
 */
public enum CheckSSDUtils {
	INSTANCE;

	/**
	 * Set Logger Level
	 * @throws IOException
	 */
	public static void setLoggerLevel() throws IOException {
		Properties property = new Properties();
		// INFO is the default level, used when no properties file supplies a different value.
		String logLevel = CheckSSDConstants.LOG_LEVEL_INFO;
		try {
			URL url = new URL(CheckSSDConstants.LOG_FILE_PATH);
			url = FileLocator.toFileURL(url);
			try (FileInputStream in = new FileInputStream(url.getFile())) {
				property.load(in);
			}
		} catch (Exception exe) {
			// Fall back to the config file next to the jar when not running as a plugin.
			File jarFile = new File(CheckSSDUtils.class.getProtectionDomain().getCodeSource().getLocation().getPath());
			String jarFileDirectory = jarFile.getPath().substring(0, jarFile.getPath().lastIndexOf('\\') + 1);
			String propertyfilePath = jarFileDirectory.concat("\\").concat(CheckSSDConstants.LOG_FILE_NAME);
			File propertyFile = new File(propertyfilePath);
			if (propertyFile.exists()) {
				try (FileInputStream in = new FileInputStream(propertyFile)) {
					property.load(in);
				}
				logLevel = (String) property.get(CheckSSDConstants.LOG_LEVEL_KEY);
			}
		}

		// Maps the level names to numbers in ascending severity: DEBUG 1, INFO 2, WARN 3, ERROR 4,
		// FATAL 5; an unrecognised name leaves the logger level unchanged.
		if (CommonUtils.isEqualIgnoreCase(logLevel, CheckSSDConstants.LOG_LEVEL_INFO)) {
			SSDLogger.setLogLevel(2);
		} else if (CommonUtils.isEqualIgnoreCase(logLevel, CheckSSDConstants.LOG_LEVEL_WARN)) {
			SSDLogger.setLogLevel(3);
		} else if (CommonUtils.isEqualIgnoreCase(logLevel, CheckSSDConstants.LOG_LEVEL_DEBUG)) {
			SSDLogger.setLogLevel(1);
		} else if (CommonUtils.isEqualIgnoreCase(logLevel, CheckSSDConstants.LOG_LEVEL_FATAL)) {
			SSDLogger.setLogLevel(5);
		} else if (CommonUtils.isEqualIgnoreCase(logLevel, CheckSSDConstants.LOG_LEVEL_ERROR)) {
			SSDLogger.setLogLevel(4);
		}
	}

	/**
	 * 
	 * This method will ensure the file names are given with
	 * extensions as part of file searching
	 * 
	 * @param args
	 */
	public static void getA2LAndSSDFiles(String args[]) {
		// A non-empty args array must hold at least two elements, because index 1 is read without
		// a length check; the array is changed in place.
		if (CommonUtils.isNotEmpty(args)) {
			int ssdFilelength = args[0].length();
			if (ssdFilelength > 0) {
				// Math.max keeps names shorter than four characters from giving a negative index,
				// so "ab" is compared as a whole and becomes "ab.ssd", while "Labels.SSD" stays
				// unchanged because the comparison ignores case.
				String ext = args[0].substring(Math.max(0, ssdFilelength - 4), ssdFilelength);
				if (CommonUtils.isNotEqualIgnoreCase(".ssd", ext)) {
					args[0] = args[0] + ".ssd";
				}
			}
			int a2lFilelength = args[1].length();
			if (a2lFilelength > 0) {
				String ext = args[1].substring(Math.max(0, a2lFilelength - 4), a2lFilelength);
				if (CommonUtils.isNotEqualIgnoreCase(".a2l", ext)) {
					args[1] = args[1] + ".a2l";
				}
			}

		}
	}

	/**
	 * If the first argument is -V the version is shown, if it is ? the usage
	 * is shown; in both cases the program exits afterwards
	 * 
	 * @param args
	 * @param chkSSD
	 */
	public static void showCheckSSDVersionInCmdLine(String args[], CheckSSD chkSSD) {
		// Reads args[0] directly, so the caller must pass at least one argument; any value other
		// than -V or ? returns without effect.
		if (CommonUtils.isEqualIgnoreCase("-V", args[0])) {
			System.out.println(CommonUtils.concatenate("\n CHECKSSDA  ",
					"V3.12.1  23-June-2023", "\n"));
			// Both switches end the JVM with status 1 once their text is printed, so no processing
			// follows.
			System.exit(1);
		}

		else if (CommonUtils.isEqualIgnoreCase("?", args[0])) {
			System.out.println(CheckSSDConstants.VERSION_INFO);
			chkSSD.getSsdLogger().info(CommonUtils.concatenate(
					"USAGE ","CHECKSSD  SSD=Labels[.ssd] ASAP=Asap[.a2l] HEX=Master[.hex] [INFO][SAVESSD][-H][-V][?] \r\n"));
			chkSSD.getSsdLogger().info(CommonUtils.concatenate("USAGE ",
					"    Switch INFO:    Write an .ifo file with unsolved If-statements \r\n"));
			chkSSD.getSsdLogger().info(CommonUtils.concatenate("USAGE ",
					"    Switch SAVESSD: Save the last ForLoop.ssd and FidConv.ssd \r\n"));
			chkSSD.getSsdLogger().info(CommonUtils.concatenate("USAGE ",
					"    Switch -H:      Delete header lines in the log file except the first header \r\n"));
			chkSSD.getSsdLogger().info(CommonUtils.concatenate("USAGE ",
					"    Switch -V:      Show checkssda version and date \r\n"));
			chkSSD.getSsdLogger().info(CommonUtils.concatenate("USAGE ", "    Switch ? :      Show syntax \r\n"));
		
			System.exit(1);
		}
	}

	/**
	 * Maps the data file extension to its processing flag; unknown extensions
	 * are treated as hex
	 */
	public static int setDataFileTypeForProcessing(String dataFileName) {

		// With no dot, lastIndexOf gives -1 and the whole name becomes the extension, so "data"
		// falls through to HEX_FLAG, while "set.DCM" yields DCM_FLAG (2).
		String fileExt = dataFileName.substring(dataFileName.lastIndexOf('.') + 1, dataFileName.length());

		if (CommonUtils.isEqualIgnoreCase(CheckSSDConstants.HEX_EXT, fileExt)) {
			return CheckSSDConstants.HEX_FLAG;
		} else if (CommonUtils.isEqualIgnoreCase(CheckSSDConstants.DCM_EXT, fileExt)) {
			return CheckSSDConstants.DCM_FLAG;
		} else if (CommonUtils.isEqualIgnoreCase(CheckSSDConstants.CDFX_EXT, fileExt)) {
			return CheckSSDConstants.CDFX_FLAG;
		}
		return CheckSSDConstants.HEX_FLAG;

	}

	/**
	 * Determines which reports are generated from the excel and text report switches
	 * @param excelreportsgeneration
	 * @param textreportsgeneration
	 * @return 0 text only, 1 excel only, 2 both, 3 none
	 */
	public static int getRptType(String excelreportsgeneration, String textreportsgeneration) {
		int rptType = 0;

		// Traced cases: ("n","n") gives 3, ("","n") gives 1, ("n","") gives 0, ("y","y") and
		// ("","") give 2, and any other excel value such as "x" also ends in the else branch with
		// 2.
		if (CommonUtils.isEqualIgnoreCase(excelreportsgeneration, "n")
				&& CommonUtils.isEqualIgnoreCase(textreportsgeneration, "n")) {
			rptType = 3;
		} else if ((excelreportsgeneration.isEmpty() || CommonUtils.isEqualIgnoreCase(excelreportsgeneration, "y"))
				&& CommonUtils.isEqualIgnoreCase(textreportsgeneration, "n")) {
			rptType = 1;
			System.out.println("\nOnly excel report has been selected for generation\n");
		} else if (CommonUtils.isEqualIgnoreCase(excelreportsgeneration, "n")
				&& (CommonUtils.isEqualIgnoreCase(textreportsgeneration, "y") || textreportsgeneration.isEmpty())) {
			rptType = 0;
			System.out.println("\nOnly text report has been selected for generation\n");
		} else {
			rptType = 2;
			System.out.println("\nBoth text and excel report has been selected for generation\n");
		}
		return rptType;
	}

	/**
	 * Read the responsible for labels excel file to respective map
	 */
	public static Map<String, String> readResponsibleExcel(String respExcelFileName,
			ILoggerAdapter ssdLogger) {
		Map<String, String> labelRespMap = null;
		// initialise new instance of ResponsibleExcelReader
		ResponsibleExcelReader excelReader = new ResponsibleExcelReader();
		// read the excel file using excel reader utils
		try {
			ssdLogger.info(CommonUtils.concatenate(CheckSSDConstants.READ_RESP_EXCEL, respExcelFileName));
			// Only CheckSSDException is caught and logged, leaving the map null in that case, so
			// callers must handle a null result; other exceptions propagate.
			labelRespMap = excelReader.readExcel(respExcelFileName, true);

			ssdLogger.info(CheckSSDConstants.FINISH_READ_RESP_EXCEL);
		} catch (CheckSSDException e) {
			ssdLogger.error(CommonUtils.concatenate(CheckSSDConstants.ERROR_READ_RESP_EXCEL, respExcelFileName, " ",
					e.getMessage()), e);
		}
		return labelRespMap;
	}

	public static void getMaxLabLength(Set<String> labelSet) {
		// Finds the length of the longest label, or 0 for an empty set.
		int maxLabelLength = labelSet.stream().max(Comparator.comparing(String::length)).map(String::length).orElse(0);
		// Writes a shared static field instead of returning a value, with a floor of 51: lengths
		// 10 and 60 give 60, and an empty set gives 51.
		ReportMessages.LBL_DEF_LENGTH = maxLabelLength > 51 ? maxLabelLength : 51;
	}

	public static String getCurrentDate() {
		// A new SimpleDateFormat is created on each call because instances of that class are not
		// thread-safe to share.
		SimpleDateFormat dateFormat = new SimpleDateFormat(CheckSSDConstants.DATE_FORMAT);
		// get current date and time
		Date date = new Date();
		return dateFormat.format(date);
	}
	
	public static String joinStringWithDelimiter(String delimiter, String... values) {
		// An empty values array gives an empty string; ("\\", "a", "b") gives "a\b".
		StringJoiner filePathJoiner = new StringJoiner(delimiter);

        for (String value : values) {
            filePathJoiner.add(value);
        }

        return filePathJoiner.toString();
	}
	
	public static String joinString(String... values) {
		// Concatenates without a separator, so ("out", "_", "x.txt") gives "out_x.txt".
		StringBuilder filePathJoiner = new StringBuilder();

        for (String value : values) {
            filePathJoiner.append(value);
        }

        return filePathJoiner.toString();
	}
}
