/*
 * Holds the shared constants of the check tool: the numeric data-file flags that
 * CheckSSDUtils.setDataFileTypeForProcessing returns, prompt and message texts, the key=value
 * prefixes for command-line arguments, the log level names with their property key, and the log
 * configuration and label file locations. Every field is static final and the private constructor
 * keeps the class from being instantiated.
 */
package com.bosch.checkssd.utils;

public class CheckSSDConstants {

	private CheckSSDConstants() {

	}

	/**
	 * Flags returned by the data file type lookup; any extension other than dcm or cdfx, including
	 * a name without a dot, maps to HEX_FLAG.
	 */
	public static final int HEX_FLAG = 0;
	public static final int CDFX_FLAG = 1;
	public static final int DCM_FLAG = 2;
	public static final String CDFX_EXT = "cdfx";
	public static final String DCM_EXT = "dcm";
	public static final String HEX_EXT = "hex";
	/**
	 * Matches one double quote at the start or at the end of a string, so replacing all matches
	 * with an empty string strips the enclosing quotes.
	 */
	public static final String REGEX_PATTERN = "^\"|\"$";
	public static final String  SAVESSD = "SAVESSD";
	public static final String APPLICATION_NAME = "CheckSSD";
	public static final String ERROR_READING_A2L ="Error in reading A2L File: ";
	public static final String READ_RESP_EXCEL = "Reading responsibilities excel file : ";
	public static final String FINISH_READ_RESP_EXCEL = "Finished reading responsibilities excel file";
	public static final String ERROR_READ_RESP_EXCEL = "Error while reading responsible Excel File: ";
	/**
	 * setLoggerLevel tries this plugin URL first and falls back to LOG_FILE_NAME, which it
	 * resolves against the directory of the running jar.
	 */
	public static final String LOG_FILE_PATH = "platform:/plugin/com.bosch.checkssd/config/CheckSSDlog4j.properties";
	public static final String LOG_FILE_NAME = "config\\CheckSSDlog4j.properties";
	public static final String ON = "ON";

	//Command line arguments
	public static final String VERSION_INFO = "\n*** Check Specific System Data for master Hex & Asap file V3.12.1  23-June-2023 ***\n";
	public static final String UEXCELREPORTGENERATION = "_excelreportgeneration [Optional] [y/n] : ";
	public static final String UTEXTREPORTGENERATION = "_textreportgeneration [Optional] [y/n] : ";
	public static final String UDATAFILE = "_datafile : ";
	public static final String UASAPFILE = "_asapfile : ";
	public static final String USSDFILE = "_ssdfile : ";
	public static final String PROCESS_DATASET = "Processing the dataset...";
	public static final String INCORRECT_PARAMETERS = "Incorrect  parameters";

	public static final String EXCELREPORTSGENERATION = "excelreportsgeneration=";
	public static final String TEXTREPORTSGENERATION = "textreportsgeneration=";
	public static final String SSD = "ssd=";
	public static final String ASAP = "asap=";
	public static final String HEX = "hex=";
	public static final String DATAFILE = "datafile=";

	/**
	 * Uses hyphens instead of colons or slashes, so a formatted timestamp contains no path
	 * separators.
	 */
	public static final String DATE_FORMAT = "dd-MM-yy HH-mm-ss";

	//Properties file constants
	public static final String LOG_LEVEL_INFO = "INFO";
	public static final String LOG_LEVEL_WARN = "WARN";
	public static final String LOG_LEVEL_DEBUG = "DEBUG";
	public static final String LOG_LEVEL_FATAL = "FATAL";
	public static final String LOG_LEVEL_ERROR = "ERROR";
	public static final String LOG_LEVEL_KEY = "log4j.logger.CSSD";
	
	/**
	 * Read once, when the class is initialised, from the AppData environment variable; the label
	 * file paths below are built from it with backslash separators.
	 */
	private static final String BASE_FILE_PATH = System.getenv("AppData")+"\\CSSD";
	public static final String COMPLI_LBL_FILE_PATH = BASE_FILE_PATH + "\\CompliLabels.lab";
	public static final String QUALITY_LBL_FILE_PATH = BASE_FILE_PATH + "\\QualityLabels.lab";
	public static final String OUTPUT_LOC = "output_location";
}
