/*
 * Supplies the text, codes and layout values that the report writers read, plus a few helpers that
 * turn codes and templates into finished message text. The public constants are read statically.
 * Constructing an instance fills the shared static syntaxErrorMap from three private builders, so
 * that map stays empty until the first ReportMessages is created. Static helpers map DINH codes,
 * parse-error codes and formula-error indices to text, and expand combined message types into
 * single ones. Instance helpers quicksort lists in place, put model values into the <%...>
 * placeholders of the map/curve templates, and gather error text in a builder each instance owns.
 */
package com.bosch.checkssd.reports.reportMessage;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.reports.reportmodel.FormtdRptMPCrvModel;
import com.bosch.checkssd.reports.reportmodel.ReportModel;
import com.bosch.checkssd.reports.util.ReportUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances are Serializable. The per-instance state is only the two builders and the two lists;
 * syntaxErrorMap is static, so it is not written out with an instance.
 */
public class ReportMessages implements Serializable {
	/*****************************************
	 * 
	 * Constants
	 ****************************************/
	private static final long serialVersionUID = 1L;
	/**
	 * The log message builder
	 */
	private final StringBuilder dirLogMsgBuilder = new StringBuilder("");
	/**
	 * The list to hold the NPL files
	 */
	private final List<String> noLabList = new ArrayList<>();
	/**
	 * The Error message builder
	 */
	private final StringBuilder dirErrMsgBuilder = new StringBuilder("");
	/**
	 * The list to hold the syntax errors
	 */
	private final List<String> syntaxErrList = new ArrayList<>();

	/*****************Reporting - General Rule ****************/
	/* to check the type of message */
	public static final byte LOG_MSG = 1;
	/**
	 * Message-type codes running from LOG_MSG (1) to NPL_LOG_ERR_MSG (6). splitMsgType turns the
	 * combined codes 5 and 6 into the single codes LOG_MSG and ERR_MSG, and it returns null for
	 * any value outside 1 to 6.
	 */
	public static final byte ERR_MSG = 2;
	public static final byte WRN_MSG = 3;
	public static final byte NPL_MSG = 4;
	public static final byte LOG_ERR_MSG = 5;
	public static final byte NPL_LOG_ERR_MSG = 6;

	/* General header lines - section heading */
	public static final String SSD_NODE = "SSD Node";
	/**
	 * Section heading texts for the report header. RULE and RULE_ID further down hold the same
	 * text, "Rule ID".
	 */
	public static final String SSD_DEPENDENCY = "SSD Rule Dependency";
	public static final String RULE = "Rule ID";
	public static final String CALDATAINFO = "Cal Data Information";
	public static final String FUNCTION_NAME = "Function Name";
	public static final String FUNCTION_VERSION = "Function Version";
	public static final String CHANGES_TO = "Changes to";
	public static final String PREDECESSOR = "Predecessor";
	public static final String SUMMARY = "Summary";

	/**
	 * Heading and choice texts of the deviation assessment columns. The parenthesised note in the
	 * first heading is part of the displayed text, not a comment.
	 */
	public static final String CSSD_DEVIATION_ASSESMENT = "Check SSD Deviation Assesment (not valid for C-SSD and SSD2rv)";
	public static final String CSSD_DEVIATION_RESPONSIBLE = "Responsible (RASIC)";
	public static final String CSSD_DEVIATION_DECISION = "Decision";
	public static final String CSSD_DEVIATION_COMMENT = "Comment";
	public static final String CSSD_DEVIATION_RULE_CHANGE_ACCEPTED = "Rule change accepted";
	public static final String CSSD_DEVIATION_CAL_CHANGE_ACCEPTED = "Cal change accepted";
	public static final String CSSD_DEVIATION_RULE_CHANGE_REQUIRED = "Rule change required";
	public static final String CSSD_DEVIATION_CAL_CHANGE_REQUIRED = "Cal change required";
	public static final String CSSD_DEVIATION_DEV_CHECKED = "Deviation checked and accepted";
	public static final String CSSD_DEVIATION_RESPONSIBLE_TAKEOVER = "Responsible cannot be taken over";

	/**
	 * The three summary status words Open, In Work and Ready are exact display texts, so code
	 * comparing against them must use these constants and not retyped strings.
	 */
	public static final String CSSD_SSD_DEVIATIONS = "SSD Deviations letter";
	public static final String CSSD_DEVIATION_SEE_LOG_SHEET = "See Log Sheet";
	public static final String CSSD_SUMMARY_STATUS_OPEN = "Open";
	public static final String CSSD_SUMMARY_STATUS_INWORK = "In Work";
	public static final String CSSD_SUMMARY_STATUS_READY = "Ready";

	public static final int PADDING_WIDTH = 2000;
	public static final String STATUS_OK = "OK";
	public static final String STATUS_NOT_OK = "NOT OK";
	public static final String USECASE_VIRTUAL = "VIRTUAL";
	/**
	 * SHAPE_CHECK and SHAPE_CHECK_WINDOWS end in " : " so that a result word or a count can be
	 * appended directly. For example, SHAPE_CHECK + SHAPE_CHECK_PASSED gives "Shape Check :
	 * Passed".
	 */
	public static final String SHAPE_CHECK = "Shape Check : ";
	public static final String SHAPE_CHECK_PASSED = "Passed";
	public static final String SHAPE_CHECK_FAILED = "Failed";
	public static final String SHAPE_CHECK_WINDOWS = "No. of Windows : ";
	/**
	 * Title and single column heading of the NPL sheet, with that sheet's column width.
	 */
	public static final String NPL_MESSAGES = "Npl-Messages";
	public static final String NPL_HEADER = "Label";
	public static final int NPL_COL_WIDTH = 15000;
	/**
	 * Heading texts and column width of the lab sheet, which lists labels together with their
	 * class.
	 */
	public static final String LAB_HEADER = "Labels in SSD File";
	public static final String LABELS = "Labels";
	public static final String LAB_CLASS = "Class ( COMPLI / QUALITY )";
	public static final int LAB_COL_WIDTH = 15000;
	/**
	 * Titles of the info and warning sheets.
	 */
	public static final String INFO_SHT_TITLE = "Info-Messages";
	public static final String INFO_HEADER = "INFO - Messages";
	public static final String WARNING_SHT_TITLE = "Warning-Messages";
	/**
	 * Title and column headings of the general error sheet. GENERR_COLn_HDR pairs by index with
	 * GEN_COLn_WIDTH below for columns 0 to 9; GENERR_COL10_HDR has no width constant in this
	 * class.
	 */
	public static final String GENERAL_ERR_MSG = "General-Err-Messages";
	public static final String GENERR_COL0_HDR = "Error Type";
	public static final String GENERR_COL1_HDR = "Rule ID";
	public static final String GENERR_COL2_HDR = "Name";
	public static final String GENERR_COL3_HDR = "Use Case";
	public static final String GENERR_COL4_HDR = "Syntactical Error Message";
	public static final String GENERR_COL5_HDR = "Parse Error Message";
	public static final String GENERR_COL6_HDR = "Constant Error Message";
	public static final String GENERR_COL7_HDR = "Label Not Found Error Message";
	public static final String GENERR_COL8_HDR = "No Calibration Value Found Error Message";
	public static final String GENERR_COL9_HDR = "Invalid rule found error Message";
	public static final String GENERR_COL10_HDR = "Contact";
	/**
	 * Texts for the Error Type column of the general error sheet. INVALID_RULE_TYPE keeps a
	 * trailing space, which matters wherever it is compared exactly.
	 */
	public static final String GENERR_SYN_TYPE = "Syntactical Error";
	public static final String GENERR_PAR_TYPE = "Parse Error";
	public static final String GENERR_LBLNOTFND_TYPE = "Label Not Found Error";
	public static final String GENERR_CON_TYPE = "Constant Error";
	public static final String NON_COMPLI = "No Compli Rule";
	public static final String ERROR = "Error";
	public static final String INVALID_RULE_TYPE = "Invalid Rule Error ";
	/**
	 * Column labels for the NOT OK and OK message texts.
	 */
	public static final String ERROR_MESSAGE_SYNTAX = "NOT OK Message";
	public static final String OK_MESSAGE_SYNTAX = "OK Message";
	/**
	 * Check-kind labels, paired with the "No ... Rule" texts that mark a missing rule of that
	 * kind.
	 */
	public static final String COMPLI_CHK_MSG = "Compliance Check";
	public static final String QUALITY_CHK_MSG = "Quality Check";
	public static final String NON_QUALITY = "No Quality Rule";
	public static final String FEATURE_TEXT = "Feature";
	public static final String VALUE_TEXT = "Value";
	public static final String GENERR_NACALIBVALFND_TYPE = "No Calibration value Found Error";
	/**
	 * Widths of general error sheet columns 0 to 9, in the same order as the GENERR_COLn_HDR
	 * headings.
	 */
	public static final int GEN_COL0_WIDTH = 10000;
	public static final int GEN_COL1_WIDTH = 4000;
	public static final int GEN_COL2_WIDTH = 15000;
	public static final int GEN_COL3_WIDTH = 4000;
	public static final int GEN_COL4_WIDTH = 20000;
	public static final int GEN_COL5_WIDTH = 20000;
	public static final int GEN_COL6_WIDTH = 20000;
	public static final int GEN_COL7_WIDTH = 20000;
	public static final int GEN_COL8_WIDTH = 20000;
	public static final int GEN_COL9_WIDTH = 20000;
	/**
	 * Widths of the log sheet columns. LOG_FPATH_WIDTH sits between columns 1 and 2 and belongs to
	 * the file path column rather than to a numbered column.
	 */
	public static final int LOG_COL0_WIDTH = 15000;
	public static final int LOG_COL1_WIDTH = 4000;
	public static final int LOG_FPATH_WIDTH = 1000;
	public static final int LOG_COL2_WIDTH = 5000;
	public static final int LOG_COL3_WIDTH = 100;
	public static final int LOG_COL4_WIDTH = 8000;
	public static final int LOG_COL5_WIDTH = 100;
	public static final int LOG_COL6_WIDTH = 100;
	public static final int LOG_COL7_WIDTH = 100;
	public static final int LOG_COL8_WIDTH = 100;
	public static final int LOG_COL9_WIDTH = 100;
	public static final int LOG_COL10_WIDTH = 100;
	public static final int LOG_COL11_WIDTH = 100;
	public static final int LOG_COL12_WIDTH = 100;
	public static final int LOG_COL13_WIDTH = 100;
	public static final int LOG_COL14_WIDTH = 15000;
	public static final int LOG_COL15_WIDTH = 18000;
	public static final int LOG_COL16_WIDTH = 15000;
	/**
	 * Command-line help text. Every USAGE_TEXT line ends in CRLF, so the lines can be concatenated
	 * and printed as they are.
	 */
	public static final String USAGE = "USAGE ";
	public static final String USAGE_TEXT = "CHECKSSD  SSD=Labels[.ssd] ASAP=Asap[.a2l] HEX=Master[.hex] [INFO][SAVESSD][-H][-V][?] \r\n";
	public static final String USAGE_TEXT1 = "    Switch INFO:    Write an .ifo file with unsolved If-statements \r\n";
	public static final String USAGE_TEXT2 = "    Switch SAVESSD: Save the last ForLoop.ssd and FidConv.ssd \r\n";
	public static final String USAGE_TEXT3 = "    Switch -H:      Delete header lines in the log file except the first header \r\n";
	public static final String USAGE_TEXT4 = "    Switch -V:      Show checkssda version and date \r\n";
	public static final String USAGE_TEXT5 = "    Switch ? :      Show syntax \r\n";
	/**
	 * Suffixes of the text report files. NPL_EXT carries its own underscore and extension, so it
	 * is appended directly to a base name; for example, base "run" gives "run_npl.lab".
	 */
	public static final String LOG_EXT = ".log";
	public static final String ERR_EXT = ".err";
	public static final String WRN_EXT = ".wrn";
	public static final String NPL_EXT = "_npl.lab";

	/**
	 * LBL_DEF_LENGTH is not final. combLength and the padding in DINH_ERR_MSG5 read it only once,
	 * during class initialisation, so assigning it later changes neither.
	 */
	public static int LBL_DEF_LENGTH = 51;
	public static final int USECASE_DEF_LEN = 6;
	public static final int OTHER_DEF_LEN = 14;
	/**
	 * With the defaults, combLength = 51 + 6 + 1 = 58. It must stay declared above DINH_ERR_MSG20,
	 * because a static initialiser may not read, by its simple name, a static field declared
	 * further down.
	 */
	private static int combLength = LBL_DEF_LENGTH + USECASE_DEF_LEN + 1;

	/* this refers to the type of message */
	public static final byte VALUEMOD = 1; // for value modifier error codes
	/**
	 * Modifier kinds for value, value block and map/curve error codes. They reuse the numbers 1 to
	 * 3 that LOG_MSG, ERR_MSG and WRN_MSG also hold, so the two byte sets must not be mixed in one
	 * variable.
	 */
	public static final byte VBLKMOD = 2; // for value block modifier error code
	public static final byte MAPCURMOD = 3; // for map curve modifier error code
	public static final String VERSION = "V3.12.1";
	public static final String VER_DATE = "V3.12.1  23-June-2023";
	public static final String TOOL_NAME = "CheckSSD";
	public static final String TOOL_CATEGORY = "processing";
	public static final String VER_INFO = "CHECKSSD V3.12.1  23-June-2023 check specific system data" + "\r\n" + "\r\n";
	public static final String EXCEL_VER_INFO = "CHECKSSD  V3.12.1  23-June-2023  check specific system data";
	/**
	 * CONSTANT LENGTH FOR LABEL LENGTH
	 */
	public static final int LBL_CONST_LENGTH = 51;
	/**
	 * One description line per sheet kind: log, NPL, info, warning, general error and lab.
	 */
	public static final String LOG_MESSAGE_DESC = "This sheet shows all the SSD-Check results";
	public static final String NPL_MESSAGE_DESC = "This sheet shows list of labels, which have a negative check result";
	public static final String INFO_MESSAGE_DESC = "Hints given by check rules. They can contain important information!";
	public static final String WARN_MESSAGE_DESC = "Warnings are not directly related to SSD checks. They are additional findings in the checked dataset.";
	public static final String GENERR_MESSAGE_DESC = "Error messages on this sheet indicate rules that could not be evaluated. Eliminate the error to get a valid SSD check";
	public static final String LAB_MESSAGE_DESC = "This sheet shows list of labels in the SSD check";
	/* General */
	public static final String ERROR_GENERATING_EXCEL_REPORT = "Error while generating Excel Report ";

	/****************** Excel Report - General Rule ****************/
	public static final String GROUP_NAME = "Group Name";
	/**
	 * File-kind prefixes for the report header. Each ends in a space so that the file name can
	 * follow directly.
	 */
	public static final String HEX_FILE = "HEX File ";
	public static final String ASAP_FILE = "ASAP File ";
	public static final String SSD_FILE = "SSD File ";

	/**
	 * report file macros
	 */
	public static final String SSD_LABEL = "SSD-Label";

	/******** HEADINGS ********/

	public static final String USE = "Use";
	/**
	 * Single-word column headings for the text and sheet reports.
	 */
	public static final String CASE = "Case";
	public static final String STATUS = "Status";
	public static final String INDEX = "Index";
	public static final String X = "X";
	public static final String Y = "Y";
	public static final String VALUE = "Value";
	/**
	 * LESSER and GREATER are the "<<" and ">>" headings. The same symbols appear in FMT_VALLE2 and
	 * FMT_VALGE2 of the text begin line.
	 */
	public static final String LESSER = "<<";
	public static final String LOWER = "Lower";
	public static final String LIMIT = "Limit";
	public static final String OK = "Ok";
	public static final String UPPER = "Upper";
	public static final String GREATER = ">>";
	public static final String TYPE = "Type";
	public static final String MAP_CURVE = "Map/Curve";
	public static final String RESULTS = "Results";
	public static final String VERBAL = "Verbal";
	public static final String STATEMENTS = "Statements";
	public static final String CONTACT = "Contact";

	/******** Others ********/

	public static final String X_AXIS = "X-Axis";
	public static final String Y_AXIS = "Y-Axis";
	public static final String NOT_EQUAL = "Not-Equal";
	/**
	 * EMPTY_STR and EMPTY_STRING further down hold the same empty text. The methods in this class
	 * use EMPTY_STR.
	 */
	public static final String EMPTY_STR = "";

	public static final String INFO_TEXT = "Info";
	/**
	 * Fixed-width dash line used as a separator in the text reports.
	 */
	public static final String FMT_LINE = "--------------------------------------------------------------------------------------------------------";

	/*** long line format for start, end line etc */
	private static final String FMT_VAL = "|    value     ";
	public static final String FMT_LINE_LABEL = "-";

	/*** begin line format */
	public static final String FMT_LBL1 = " ";
	/**
	 * FMT_LBL1 and FMT_LBL2 form the first cell of the two begin-line rows, a blank above
	 * "SSD-label".
	 */
	public static final String FMT_RULEINFO = "Rule Info";
	public static final String FMT_LBL2 = "SSD-label";
	/**
	 * Each cell of the begin line starts with "|" and is padded with spaces to a fixed width, so
	 * the *1 and *2 constants of one column must keep equal lengths for the two rows to line up.
	 */
	public static final String FMT_USE1 = "|    use   ";
	public static final String FMT_USE2 = "|    case  ";
	/**
	 * FMT_VALLE1, FMT_VALOK1 and FMT_VALGE1 all reuse the private FMT_VAL, so the three value
	 * headings have the same text and width.
	 */
	public static final String FMT_VALLE1 = FMT_VAL;
	public static final String FMT_VALLE2 = "|      <<      ";
	public static final String FMT_LW1 = "|    lower     ";
	public static final String FMT_LW2 = "|    limit     ";
	public static final String FMT_VALOK1 = FMT_VAL;
	public static final String FMT_VALOK2 = "|      ok      ";
	public static final String FMT_UP1 = "|    upper     ";
	public static final String FMT_UP2 = "|    limit     ";
	public static final String FMT_VALGE1 = FMT_VAL;
	public static final String FMT_VALGE2 = "|      >>      ";
	/**
	 * FMT_DIM1 and FMT_DIM2 end in CRLF and so close their header rows.
	 */
	public static final String FMT_DIM1 = "|          \r\n";
	public static final String FMT_DIM2 = "| type     \r\n";

	/* Error Codes */
	/*
	 * dinham => value block rules
	 */
	/* error indication / messages */
	public static final int DINH_ERR_CD_0 = 0; /* no message */
	/**
	 * Only the codes that have a case in getDinhErrMessage get text. Codes 9, 20 and 21 take part
	 * only through the combined codes 24, 30 and 50, whose values are the sums noted beside them;
	 * for example, 4 + 20 = 24 and 9 + 20 + 21 = 50.
	 */
	public static final int DINH_ERR_CD_1 = 1; /* value not found */
	public static final int DINH_ERR_CD_2 = 2; /* window: defect value not found */
	public static final int DINH_ERR_CD_3 = 3; /* verbal value(s) not found */
	public static final int DINH_ERR_CD_4 = 4; /* verbal&defect values not found */
	public static final int DINH_ERR_CD_5 = 5; /* window: defect value not applied */
	public static final int DINH_ERR_CD_6 = 6; /* window: defect value not applied */
	public static final int DINH_ERR_CD_7 = 7; /* defect value not applied */
	public static final int DINH_ERR_CD_8 = 8; /* no window: defect value not applied */
	public static final int DINH_ERR_CD_9 = 9; /* value not found */
	public static final int DINH_ERR_CD_10 = 10; /*value not allowed*/
	public static final int DINH_ERR_CD_11 = 11; /*not allowed value not applied*/
	public static final int DINH_ERR_CD_20 = 20; /* verbal&defect values not found */
	public static final int DINH_ERR_CD_21 = 21; /* window: defect value not found */
	public static final int DINH_ERR_CD_24 = 24; /*DINH_ERR_CD_4 + DINH_ERR_CD_20*/
	public static final int DINH_ERR_CD_30 = 30; /*DINH_ERR_CD_9 + DINH_ERR_CD_21*/
	public static final int DINH_ERR_CD_50 = 50; /*DINH_ERR_CD_9 + DINH_ERR_CD_20 + DINH_ERR_CD_21*/
	/**
	 * Map/curve result codes. They reuse numbers that the DINH codes also use, so a code only has
	 * a meaning once it is known which kind of check produced it.
	 */
	public static final int MAP_CRV_ERR_CD_0 = 0;
	public static final int MAP_CRV_ERR_CD_1 = 1;
	public static final int MAP_CRV_ERR_CD_2 = 2;
	public static final int MAP_CRV_ERR_CD_10 = 10;
	public static final int MAP_CRV_ERR_CD_11 = 11;
	public static final int MAP_CRV_ERR_CD_12 = 12;
	public static final int MAP_CRV_ERR_CD_13 = 13;
	public static final int MAP_CRV_ERR_CD_7 = 7;
	public static final int MAP_CRV_ERR_CD_8 = 8;
	public static final int MAP_CRV_ERR_CD_20 = 20;
	public static final int MAP_CRV_ERR_CD_21 = 21;
	public static final int MAP_CRV_ERR_CD_22 = 22;
	public static final int MAP_CRV_ERR_CD_23 = 23;
	public static final int MAP_CRV_ERR_CD_30 = 30;
	public static final int MAP_CRV_ERR_CD_31 = 31;
	public static final int MAP_CRV_ERR_CD_32 = 32;
	public static final int MAP_CRV_ERR_CD_33 = 33;
	public static final int MAP_CRV_ERR_CD_14 = 14; /* value <channel value> not found in array*/
	public static final int MAP_CRV_ERR_CD_15 = 15; /*rule aborted, value not found in array*/
	/**
	 * Hard-limit, math and warning codes start at 100, above every DINH and map/curve code in this
	 * class, the highest of which is 50.
	 */
	public static final int HARDERR = 100;
	public static final int MATHERR = 101;
	public static final int WARERR1 = 200;
	public static final int WARERR2 = 201;
	/**
	 * DINH templates. The "<%fs>" and "<%ds>" placeholders are filled by none of the replace
	 * methods in this class.
	 */
	public static final String DINH_OK_MSG0 = "| value block is ok, all verbal values found";
	public static final String DINH_ERR_MSG1 = "| verbal value <%fs> found, but";
	public static final String DINH_ERR_MSG2 = "| verbal value <%fs> not found in verbal conversion table";
	public static final String DINH_ERR_MSG3 = "| verbal value <%fs> not found in value block";
	public static final String DINH_ERR_MSG4 = "| neither value <%fs>";
	public static final String DINH_ERR_MSG9 = "|  nor value <%fs>";
	/**
	 * The String.format call with "%-51s" (at the default length) and an empty argument yields
	 * only 51 spaces, so DINH_ERR_MSG5 starts with that much padding before its "|".
	 */
	public static final String DINH_ERR_MSG5 = EMPTY_STR
			+ String.format("%-" + LBL_DEF_LENGTH + "s", EMPTY_STR)
			+ "|      | defect value <%ds> not found in verbal conversion table";
	/**
	 * The two parts are joined with no line break, so the padding spaces of DINH_ERR_MSG5 follow
	 * "found, but" directly on the same line.
	 */
	public static final String DINH_ERR_MSG6 = DINH_ERR_MSG1 + DINH_ERR_MSG5;
	public static final String DINH_ERR_MSG7 = " defect value <%ds> not applied";
	public static final String DINH_ERR_MSG8 = "| verbal value <%fs> found, but defect value <%ds> not applied";
	public static final String DINH_ERR_MSG10 = "| verbal value <%fs> not allowed in value block";
	public static final String DINH_ERR_MSG11 = "| not allowed value <%fs> not applied in value block";
	public static final String DINH_ERR_MSG12 = "| unknown value <%s> found in value block";
	/**
	 * DINH_ERR_MSG20 begins a new line with CRLF and pads it with combLength spaces (58 by
	 * default) before its "|". getDinhErrMessage appends it after DINH_ERR_MSG4 or DINH_ERR_MSG9.
	 */
	public static final String DINH_ERR_MSG20 = "\r\n"
			+ String.format("%-" + combLength + "s", EMPTY_STR) + "|         not found in verbal conversion table ";
	/**
	 * DINH_ERR_MSG21 has no leading "|" because it is only ever appended to another DINH template.
	 */
	public static final String DINH_ERR_MSG21 = " found in value block";

	/**
	 * Map/curve templates use "<%...>" placeholders. replaceMsgLblComOpMinRule fills <%lbv>,
	 * <%cmp1> and <%minl>; replaceMsgComOpMInMaxRule adds <%cmp2>, <%maxl> and <%xaxs>;
	 * replaceMsgYAxis fills <%yaxs>; replaceComPLblName fills <%sclbl>; replaceComOpMinPos fills
	 * <%pos1>.
	 */
	public static final String MAP_CRV_ERR_MSG0 = "| is ok";
	/**
	 * MAP_CRV_ERR_MSG1 and MAP_CRV_ERR_MSG2 are suffix pieces without a leading "|", holding the
	 * y-point and comparison-label tails on their own.
	 */
	public static final String MAP_CRV_ERR_MSG1 = "; y = <%yaxs>";
	public static final String MAP_CRV_ERR_MSG2 = " compared to <%sclbl>";
	/**
	 * MSG10 to MSG13 carry both limits, so they need replaceMsgComOpMInMaxRule. The four variants
	 * differ only in the "; y = <%yaxs>" and " compared to <%sclbl>" tails, which also need
	 * replaceMsgYAxis and replaceComPLblName.
	 */
	public static final String MAP_CRV_ERR_MSG10 = "| Value <%lbv>  is not  <%cmp1> <%minl> and <%cmp2> <%maxl>at x = <%xaxs>";
	public static final String MAP_CRV_ERR_MSG11 = "| Value <%lbv>  is not  <%cmp1> <%minl> and <%cmp2> <%maxl>at x = <%xaxs>; y = <%yaxs>";
	public static final String MAP_CRV_ERR_MSG12 = "| Value <%lbv>  is not  <%cmp1> <%minl> and <%cmp2> <%maxl>at x = <%xaxs> compared to <%sclbl>";
	public static final String MAP_CRV_ERR_MSG13 = "| Value <%lbv>  is not  <%cmp1> <%minl> and <%cmp2> <%maxl>at x = <%xaxs>; y = <%yaxs> compared to <%sclbl>";
	/**
	 * MSG20 to MSG23 have one operator and one limit plus an x position. replaceMsgComOpMinXaxis
	 * fills all of them except the y and comparison-label tails.
	 */
	public static final String MAP_CRV_ERR_MSG20 = "| Value <%lbv> <%cmp1> limit <%minl> at x = <%xaxs> ";
	public static final String MAP_CRV_ERR_MSG21 = "| Value <%lbv> <%cmp1> limit <%minl> at x = <%xaxs> ; y = <%yaxs>";
	public static final String MAP_CRV_ERR_MSG22 = "| Value <%lbv> <%cmp1> limit <%minl> at x = <%xaxs>  compared to <%sclbl>";
	public static final String MAP_CRV_ERR_MSG23 = "| Value <%lbv> <%cmp1> limit <%minl> at x = <%xaxs> ; y = <%yaxs> compared to <%sclbl>";
	/**
	 * MSG30 to MSG33 have no x position, so replaceMsgLblComOpMinRule plus the y and
	 * comparison-label replacements complete them.
	 */
	public static final String MAP_CRV_ERR_MSG30 = "| Value <%lbv> <%cmp1> limit <%minl>";
	public static final String MAP_CRV_ERR_MSG31 = "| Value <%lbv> <%cmp1> limit <%minl>; y = <%yaxs>";
	public static final String MAP_CRV_ERR_MSG32 = "| Value <%lbv> <%cmp1> limit <%minl> compared to <%sclbl>";
	public static final String MAP_CRV_ERR_MSG33 = "| Value <%lbv> <%cmp1> limit <%minl>; y = <%yaxs> compared to <%sclbl>";
	/**
	 * MAP_CRV_ERR_MSG7 names the position in an array and is the template replaceComOpMinPos fills
	 * through <%pos1>.
	 */
	public static final String MAP_CRV_ERR_MSG7 = "| Value <%lbv> <%cmp1> limit <%minl> at pos[<%pos1>]";
	public static final String MAP_CRV_ERR_MSG8 = "| Value <%lbv> <%cmp1> limit <%minl> at pos[<%pos1>][<%pos2>]";
	public static final String MAP_CRV_ERR_MSG5 = "| is ok at all for-loop checks";
	public static final String MAP_CRV_ERR_MSG14 = "| is ok, all values found";
	public static final String MAP_CRV_ERR_MSG15 = "| value <%fs> not found in array";
	/**
	 * Fixed texts with no placeholders, for the HARDERR and MATHERR cases.
	 */
	public static final String HARDERRMSG = "| ******      comparison value exceeds hard limits     ****";
	public static final String MATHERRMSG = "| ******        invalid value in comparison term       *****";
	/**
	 * The WARNERRMSG texts use printf-style conversions rather than <%...> placeholders, and each
	 * ends in CRLF.
	 */
	public static final String WARNERRMSG1 = "| limit %f is set to upper hard bound %f\r\n";
	public static final String WARNERRMSG2 = "| limit %f is set to lower hard bound %f\r\n";
	public static final String WARNERRMSG3 = "| lower %s axis limit %*.*f is limited to lower %s axis bound %-*.*f\r\n";
	public static final String WARNERRMSG4 = "| upper %s axis limit %*.*f is limited to upper %s axis bound %-*.*f\r\n";

	/*** Checker error msg & order */
	public static final int P_LAB_NOT_FOUND = 0;
	/**
	 * The file-name placeholders <%a2lFile> and <%dataFile> are replaced by no method here.
	 * P_CALIB_VAL_NOT_FOUND and P_CONST_ERR share the value 1.
	 */
	public static final String P_LAB_NOT_FND_MSG = "| Label not found in asap file '<%a2lFile>' or it is not analyzable  ";
	public static final int P_CALIB_VAL_NOT_FOUND = 1;
	public static final String P_CALIB_VAL_NOT_FND_MSG = "| No Calibration Value found in the data file '<%dataFile>'   ";
	/**
	 * The text ends in "Line No: " so that the line number can be appended directly.
	 */
	public static final String P_INVALID_RULE_ERR_MSG = "Invalid rule present inside the rule block starting at Line No: ";
	public static final int P_CONST_ERR = 1;
	public static final String P_CONST_ERR_MSG = "undefined, can't evaluate comparison term";
	/**
	 * X40, X200 and X1000 drive getParseErrMsg. Codes below X1000 are split in steps of X40. Codes
	 * from X1000 up have X1000 removed and are then split in steps of X200.
	 */
	public static final int X40 = 0x40; /* Generall constant x40 */
	public static final int X200 = 0x200; /* Generall constant x200 */
	public static final int X1000 = 0x1000; /* Generall constant x1000 */
	/**
	 * P_FORMULA is defined through X40 so that the two always stay equal. The codes are a mix of
	 * hex and decimal literals; P_IFFORM is written as 960 and P_IFCOND as 1024.
	 */
	public static final int P_FORMULA = X40; /* Mathematical Formula */
	public static final int P_IFELSESTAT = 0x80; /* IF-ELSE statements */
	public static final int P_CASEFORM = 0xC1; /* CASE-Syntax */
	public static final int P_CASECOLON = 0x101; /* CASE Missing Colon */
	public static final int P_CASELABEL = 0x140; /* CASE take not value label */
	public static final int P_CASESTAT = 0x180; /* CASE statements */
	public static final int P_CASEMATCH = 0x1C0; /* CASE-No matching condition */
	public static final int P_SRCAXIS = 0x200; /* Axis */
	public static final int P_SRCENTRY = 0x240; /* SRC-Entry */
	public static final int P_SRCFORM = 0x280; /* SRC-Syntax */
	public static final int P_SRCCONLAB = 0x2C0; /* SRC take not curve/map label */
	public static final int P_GMAPSTAT = 0x300; /* GMAP-No label after statements */
	public static final int P_MAPFORM = 0x340; /* MAP-Syntax */
	public static final int P_MAPCONLAB = 0x380; /* MAP take not curve/map label */
	public static final int P_IFFORM = 960; /* IF-Syntax */
	public static final int P_IFCOND = 1024;
	public static final int P_TABTYPE = 0x440; /* table type not allowed */
	public static final int P_BITCOLON = 0x480; /* BIT Missing Colon */
	public static final int P_BYTEFORM = 0x4C0; /* Byte form not correct */
	public static final int P_GMAPAXIS = 0x501; /* Y-axis GMAP problem */
	public static final int P_GMAPENTRY = 0x541; /* more than 100 character */
	public static final int P_GMAPCHAR = 0x581; /* Not allowed gmap character */
	public static final int P_VALBLK = 0x5C0; /* Valueblock syntax problem */
	public static final int P_VBLKNUM = 0x600; /* no number specified o the label */
	/**
	 * P_VBLKPOS, P_EVALARRAY, P_EVALMATRIX, P_EVALARRY and P_EVALMTRX are at or above X1000, so
	 * getParseErrMsg splits them with the X200 step. For example, 0x4201 becomes 0x3201 = 12801,
	 * which gives index 25 and position 1.
	 */
	public static final int P_VBLKPOS = 0x4201; /* position in valueblock not allowed */
	public static final int P_MAPCMP = 0x680; /* Erroneous Mapcmp specification */
	public static final int P_MAPTYP = 0x6C0; /* Use curve type instead MAPCMP function */
	public static final int P_CNTMTRX = 0x700; /* Not matching start index of matrix label */
	public static final int P_MTRXLABEL = 0x740; /* No Matrix label */
	public static final int P_EVALARRAY = 0x4A01; /* Array not found */
	public static final int P_EVALMATRIX = 0x5001;
	public static final int P_EVALARRY = 0x4C01; /* States about array analysis */
	public static final int P_EVALMTRX = 0x4E01;
	public static final int P_INVALMTRX = 0x800; /* Invalid start index of matrix label */
	/* Fehlermeldungen bei SRC und GMAP */
	public static final int P_AXVALFORM = 0x840; /* Syntaxerror */
	public static final int P_AXVALSRC = 0x880; /* SRC statt AXSVAL eintragen */
	public static final int P_AXVALEXCD = 0x8C0; /* Gleitkommaexception */
	public static final int P_NOSENS = 0x900; /* No Sensitivity specified */
	public static final int P_NOSENSCMP = 0x940; /* No Sensitivity specified */
	public static final int P_NOSENSMMX = 0x980; /* No Sensitivity specified */
	public static final int P_EVALBITP = 0x9C0;
	public static final int P_EVALBIT = 0xA00;
	public static final int P_AXCOMP = 0xA40; /* X-Axis-Check in MAP */
	public static final int P_AXPCMP = 0xA80; /* X-Axis-Positionserror */
	public static final int P_MINMAXERR = 0xAC0; /* Min-/Max-Syntax */
	public static final int P_INDECERR = 0xB00; /* Dec-/Incr-Syntax */
	public static final int P_CONVTYPE = 0xB40; /* Conversion type error */
	public static final int P_CONSTRULETYPE = 0xB80; /* Const Rule type error */
	public static final int P_BITINVALINDEX = 0xBC0; /* Bit Invalid Index */
	public static final int P_CTRLFORERROR_1 = 0xD00; /* For Loop error */
	public static final int P_CTRLFORERROR_2 = 0xD40; /* For Loop error */
	public static final int P_CTRLLABELERROR_1 = 0xD80; /* Ctrl Label error */
	public static final int P_NOSENSCMP_1 = 0xDC0; /* No Sensitivity specified */
	public static final int P_FUNCNOTAVAILABLE = 0xC00; /*error in Noload function  - function not available */
	public static final int P_LABELNOTAVAILABLE = 0xC40; /*error in Noload function  - label not available */
	public static final int P_LABELNOTAVAILABLE1 = 0xC80; /* returned in source function if label not available */
	public static final int P_NOTVALIDDINHCHECK = 0xCC0; /*noloadrule- only dinham check allowed - source/map rules ignored (after *)*/
	/* For Loop error */
	public static final int P_NOUPPERLIMIT_WRONG_INPUT = 0x8C0;
	/**
	 * P_NOUPPERLIMIT_WRONG_INPUT has the same value, 0x8C0, as P_AXVALEXCD. A syntaxErrorMap
	 * lookup with either one therefore returns the same entry.
	 */
	public static final int P_NOUPPERLIMIT = 0x910;
	public static final int P_NOLOWERLIMIT_WRONG_INPUT = 0x938;
	public static final int P_NOADDRESS_WRONG_INPUT = 0x988;
	public static final int P_NOLOWERLIMIT = 0x8E8;
	public static final int P_NOADDRESS = 0x960;
	/*string operation error */
	public static final int P_NUM_TABTYPE = 0xF80;
	public static final int P_MAX_AXIS_PTS_TABTYPE = 0xFC0;
	public static final int P_AXISVAL_TABTYPE = 0x1000;
	public static final int P_VBLKFUNC_TABTYPE = 0x1040;
	public static final int P_NUM = 0x1080;
	public static final int P_ARRAY_TABTYPE = 0x10C0;
	public static final int P_INVALARRAY = 0x1100;
	public static final int P_INVALMATX = 0x1140;
	public static final int P_ARRAY_TABTYPETABTYPE = 0x1180;
	public static final int P_SRC_TABTYPE = 0x11C0;
	public static final int P_NUMFORM = 0x1200;
	public static final int P_NUMFUNC_LABELNOTAVAILABLE = 0x1240;
	public static final int P_SEARCH_FUNCLABELNOTAVAILABLE = 0x1280;
	public static final int P_SRCFUNC_LABELNOTAVAILABLE = 0x12C0;
	public static final int P_CASEFUNC_LABELNOTAVAILABLE = 0x1300;
	/* new tab types */
	public static final int P_BITRULE_TABTYPE = 0x1340;
	/**
	 * P_ASCMP_TABTYPE has the same value, 0x1300, as P_CASEFUNC_LABELNOTAVAILABLE, so a
	 * syntaxErrorMap lookup with it returns the CASE label message.
	 */
	public static final int P_ASCMP_TABTYPE = 0x1300;
	public static final int P_BITVBLK_TABTYPE = 0x1380;
	public static final int P_BYTE_TABTYPE = 0x13C0;
	public static final int P_CASE_TABTYPE = 0x1400;
	public static final int P_IF_TABTYPE = 0x1440;
	public static final int P_VALVERB_TABTYPE = 0x1480;
	public static final int P_ASCII_TABTYPE = 0x14C0;
	public static final int P_AXSCMPRULE_TABTYPE = 0x1500;
	public static final int P_CHECKWINDOW_TABTYPE = 0x1540;
	public static final int P_DINH_TABTYPE = 0x1580;
	public static final int P_FINCR_TABTYPE = 0x15C0;
	public static final int P_GMAP_TABTYPE = 0x1600;
	public static final int P_MAPCMP_TABTYPE = 0x1640;
	public static final int P_MAPRULE_TABTYPE = 0x1680;
	public static final int P_SRCRULE_TABTYPE = 0x16C0;
	public static final int P_VBLKRULE_TABTYPE = 0x1700;
	public static final int P_STGCMPRULE_TABTYPE = 0x1740;
	public static final int P_STGCOUNT_TABTYPE = 0x1780;
	public static final int P_MPMAPCONLAB = 0x17C0;
	/**
	 * P_CASERULELABEL at 0xF00 lies below the run of tab-type codes around it. It is the
	 * syntaxErrorMap key for the CASE syntax message.
	 */
	public static final int P_CASERULELABEL = 0xF00;
	public static final int P_SIMPLE_RULE_TABTYPE = 0x1840;
	public static final int P_VBLKVERB_TABTYPE = 0x1880;
	public static final int ARRAY_LABEL = 0x18C0;
	/**
	 * At 0xFA0, this value sits between P_NUM_TABTYPE and P_MAX_AXIS_PTS_TABTYPE, off their 0x40
	 * grid. It keys the MINOF/MAXOF parameter message.
	 */
	public static final int FP_MINOF_UNBEKCHAR = 0xFA0;

	/** The six dash */
	public static final String SIX_DASH = "||||||";
	/**
	 * ICDM_GENERR_MSG is a byte message type of 100, outside the 1 to 6 that splitMsgType expands,
	 * so that method returns null for it.
	 */
	public static final byte ICDM_GENERR_MSG = 100;
	
	/**
	 * Deviation comparison states 1 to 5, each paired by name with a *_STR text below.
	 * RULE_CALIB_NEQ_STR keeps a trailing space.
	 */
	public static final int NEW_DEVIATION = 1;
	public static final int NO_CHANGE = 2;
	public static final int RULE_CHANGE = 3;
	public static final int CALIB_CHANGE = 4;
	public static final int RULE_CALIB_NEQ = 5;
	
	public static final String NEW_DEVIATION_STR = "New Entry";
	public static final String NO_CHANGE_STR = "No Change";
	public static final String RULE_CHANGE_STR = "Rule changed";
	public static final String CALIB_CHANGE_STR = "Calibration changed";
	public static final String RULE_CALIB_NEQ_STR = "Calibration and Rule changed ";
	
	/**
	 * Both header prefixes end in a space, so a file name can be appended directly.
	 */
	public static final String TAKE_OVER = "Predecessor Excel Details ";
	public static final String RESPONSIBILITIES_FILE  = "Responsibilities File ";
	
	/**
	 * USECASE_SSD2RV is spelled "SSD2Rv", while CSSD_DEVIATION_ASSESMENT writes "SSD2rv", so exact
	 * comparisons must go through this constant.
	 */
	public static final String USECASE_QUALITY  = "Q-SSD";
	public static final String USECASE_COMPLI  = "C-SSD";
	public static final String USECASE_SSD2RV  = "SSD2Rv";
	public static final String USECASE_SSD  = "SSD";
	public static final String USECASE_MFT  = "MFT";
	public static final String USECASE_APP  = "APP";
	/**
	 * COMPLI_MSG and ERROR_COMPLI_LBL begin with a space so that the label name can be placed
	 * directly in front. For example, "X" + COMPLI_MSG reads "X is a COMPLIANCE label ...".
	 */
	public static final String COMPLI_LABEL  = "Compli Label:";
	public static final String COMPLI_MSG  = " is a COMPLIANCE label in SSD database. This label MUST be checked with a C-SSD/SSD2Rv use case rule.";
	public static final String ERROR_COMPLI_LBL  = " is a COMPLIANCE label "
			+ " in SSD database (or) is used in C-SSD/SSD2Rv use case rule but has Error in rule ";
	public static final String COMPLI_MSG2  = "These labels MUST be checked with a COMPLI/SSD2Rv use case rule.";
	public static final String COMPLI_MSG1  = "Following labels has been updated as COMPLIANCE labels in SSD database.";
	/**
	 * The message is built from two literals joined at class load, so it is a single line with no
	 * break between its sentences.
	 */
	public static final String COMPLI_UPDATE_NETWORK_ISSUE  = "Online Compliance Label update not possible due to network issue. "
			+ "Possible that some labels have been updated to Compliance and have not been taken into account!";
	public static final String COMPLIANCE_LABELS_LAST_UPDATED_ON  = "COMPLIANCE Labels last updated on ";
	public static final String COMPLI_LABEL_CHECK  = "Compli Label Check";
	
	/**
	 * Status and failure texts for the end of a run. RPT_CREATION_FAILED and
	 * COMPLIANCE_FILE_READ_ERROR end in a space so that a detail can follow.
	 */
	public static final String COMPLIANCE_FILE_READ_ERROR  = "Compliance file read error ";
	public static final String NO_VALID_RULE  = "No valid rule found in SSD file";
	public static final String CHECKSSD_CANCELLED  = "Processing of CheckSSD has been cancelled";
	public static final String CHECKSSD_ABORTED  = "CheckSSD aborted due to unexpected error";
	public static final String RPT_CREATION_FAILED  = "CheckSSD Report creation failed ";
	public static final String TXT_RPTS_SUCCESS  = "Text reports generated successfully";
	/**
	 * File-name parts of the sheet report. EXCEL_REPORT_SUMMARY and EXCEL_REPORT_ENABLE_PRED are
	 * suffixes that start with an underscore; EXTERNAL_EXCEL_REPORT and TOOL_NAME_APPEND are
	 * prefixes that end with one.
	 */
	public static final String EXCEL_REPORT_SUMMARY  = "_Summary";
	public static final String EXCEL_REPORT_ENABLE_PRED  = "_VAL";
	public static final String EXTERNAL_EXCEL_REPORT  = "External_";
	public static final String TOOL_NAME_APPEND  = "CheckSSD_";
	public static final String EXCEL_REPORT_DEFAULT_NAME  = "CheckSSD_Excel_Report";
	public static final String EXCEL_REPORT_HEX_NAME_DUMMY  = "sameAsHexFilename!!";
	public static final String EXCEL_REPORT_A2L_NAME_DUMMY  = "sameAsA2LFilename!!";
	/**
	 * EXCEL_XLSX_FORMAT includes the dot, so it is appended directly to a base name.
	 */
	public static final String EXCEL_XLSX_FORMAT  = ".xlsx";
	public static final String EMPTY_STRING  = "";
	public static final String UNDERSCORE  = "_";
	
	
	/** Log sheet name **/
	public static final String LOG_SHEET_NAME  = "Log-Message";
	/**
	 * Sheet names and column headings of the lab and log sheets.
	 */
	public static final String LAB_SHEET_NAME  = "Lab-Messages";
	public static final String OEM  = "Reason for OEM";
	public static final String INTERNAL_DATA_DESCRIPTION  = "Internal Data Description";
	public static final String RULE_ID  = "Rule ID";
	
	/**
	 * Quality counterparts of the compliance texts above. QUALITY_MSG and ERROR_QUALITY_LBL
	 * likewise start with a space so that a label name can go in front.
	 */
	public static final String QUALITY_LABEL_CHECK  = "Quality Label Check";
	public static final String QUALITY_UPDATE_NETWORK_ISSUE  = "Online Quality Label update not possible due to network issue";
	public static final String QUALITY_LABELS_LAST_UPDATED_ON  = "Quality Labels last updated on ";
	public static final String QUALITY_FILE_READ_ERROR  = "Quality file read error ";
	public static final String QUALITY_LABEL  = "Quality Label:";
	public static final String QUALITY_MSG  = " is a Quality label in SSD database. This label MUST be checked with a Q-SSD use case rule.";
	public static final String ERROR_QUALITY_LBL  = " is a Quality label "
			+ " in SSD database (or) is used in Quality use case rule but has Error in rule ";
	
	/**
	 * Q_LABELS and COMPLI_LABELS are single-word keys without spaces, unlike the display texts
	 * that follow them.
	 */
	public static final String Q_LABELS = "QualityLabels";
	public static final String COMPLI_LABELS = "CompliLabels";
	public static final String BOTH_COMPLI_Q_LABEL = "Both Compli and Quality label";
	public static final String COMPLI_TEXT = "Compli label";
	public static final String Q_LABEL_TEXT = "Quality label";
	public static final String DATE = "DATE";
	
	/**
	 * COMPLI and QUALITY store the characters 'C' and 'Q' as bytes. Both fit because their codes
	 * are below 128.
	 */
	public static final byte COMPLI = 'C';
	public static final byte QUALITY = 'Q';

	/********************************************* SSD Check Report Constants Start **************************************************************/
	
	/**The merged cssd log sheet name **/
	public static final String MERGED_CSSD_LOG_SHEET_NAME = "SSD Check Result Log-Messages";
	
	//Tab name
	public static final String SSD_CHECK_LAB_MESSAGES =  "SSD Check Lab-Messages";
	/**
	 * Tab names for three merged result sets. Each set names the same six sheet kinds (log, lab,
	 * info, warning, NPL and general error) behind its own prefix.
	 */
	public static final String SSD_CHECK_INFO_MESSAGES =  "SSD Check Info-Messages";
	public static final String SSD_CHECK_WARNING_MESSAGES =  "SSD Check Warning-Messages";
	public static final String SSD_CHECK_NPL_MESSAGES =  "SSD Check Npl-Messages";
	public static final String SSD_CHECK_GENERAL_ERR_MESSAGES =  "SSD Check General-Err-Messages";
	public static final String ICDM_CSSD_LOG_SHEET_NAME = "ICDM Check Result Log-Messages";
	public static final String ICDM_CHECK_GENERAL_ERR_MESSAGES = "ICDM Check General-Err-Messages";
	public static final String ICDM_CHECK_NPL_MESSAGES = "ICDM Check Npl-Messages";
	public static final String ICDM_CHECK_INFO_MESSAGES = "ICDM Check Info-Messages";
	public static final String ICDM_CHECK_WARNING_MESSAGES = "ICDM Check Warning-Messages";
	public static final String ICDM_CHECK_LAB_MESSAGES = "ICDM Check Lab-Messages";
	public static final String ADDITIONAL_SSD_CHK_RESULT_LOG_MESSAGES = "Additional SSD Chk Result Log-Messages";
	public static final String ADDITIONAL_SSD_CHK_GENERAL_ERR_MESSAGES = "Additional SSD Chk General-Err-Messages";
	public static final String ADDITIONAL_SSD_CHK_NPL_MESSAGES = "Additional SSD Chk Npl-Messages";
	public static final String ADDITIONAL_SSD_CHK_INFO_MESSAGES = "Additional SSD Chk Info-Messages";
	public static final String ADDITIONAL_SSD_CHK_WARNING_MESSAGES = "Additional SSD Chk Warning-Messages";
	public static final String ADDITIONAL_SSD_CHK_LAB_MESSAGES = "Additional SSD Chk Lab-Messages";
	
	//EXIST or NOT-EXIST
	public static final String EXISTS = "EXISTS";
	/**
	 * Existence keywords in singular and plural forms, kept as separate constants because they are
	 * distinct exact strings.
	 */
	public static final String EXIST = "EXIST";
	public static final String NOTEXISTS = "NOTEXISTS";
	public static final String NOTEXIST = "NOTEXIST";
	
	/********************************************** SSD Check Report Constants End **************************************************************/


	public static final Map<Integer, String> syntaxErrorMap = new HashMap<>();

	/**
	 * Constructs the map for visual string
	 */
	public ReportMessages() {
		// Every construction re-runs the three fill methods on the static map. The entries are
		// therefore the same after any number of instances, but code that reads syntaxErrorMap
		// before the first instance is built finds it empty.
		constructErrorMap();
	}

	/**
	 * Fills the syntax error map; later entries overwrite earlier ones with the same code.
	 */
	private void constructErrorMap() {
		// Call order decides the final text of any key stored more than once, because each later
		// put replaces the earlier one. For example, key 3136 first gets a CASE text here and then
		// the #Label text from constructCtrlFuncMap, which is what is kept.
		constructConstFuncMap();
		constructCtrlFuncMap();
		// Runs last, so its texts win for shared keys. Key 961 ends with the True-MathTerm text,
		// key 580 with the SRC index range text, key 2819 with the MathTerm text, and
		// P_SRC_TABTYPE with the curve/map/axis-points text.
		constructLabelFuncMap();
	}

	/**
	 * Syntax error messages of the label functions.
	 */
	private void constructLabelFuncMap() {
		//For Label Function Errors
		syntaxErrorMap.put(P_IFCOND, "Condition specified in the IF function is not proper!\n Make sure label (if used) is VALUE-Type label & it is available in A2L File "+"\n ");
		// P_IFCOND (1024) holds the IF condition text.
		syntaxErrorMap.put(P_IF_TABTYPE, "Label used in IF label is not VALUE type label. \n Only VALUE type is allowed in IF rule\n");
		syntaxErrorMap.put(961, "True-MathTerm of IF Rule parameter is not proper ! "+"\n");
		syntaxErrorMap.put(962, "False-MathTerm of IF Rule parameter is not proper ! "+"\n");
		// Key 0 has the same value as P_LAB_NOT_FOUND, DINH_ERR_CD_0 and MAP_CRV_ERR_CD_0. This
		// map holds only the label-not-available text under it.
		syntaxErrorMap.put(0, "Label specified in the rule is not available in LDB\n");
		syntaxErrorMap.put(P_CASE_TABTYPE, "Wrong Label Type Used."+"In CASE Function, only Value type label are allowed! \"");
		syntaxErrorMap.put(258, "Error : Value paremater of CASE rule defined is not proper !"+"\n");
		syntaxErrorMap.put(259, "Error : Comparsion mathTerm defined is not proper !"+"\n");
		syntaxErrorMap.put(P_CASERULELABEL, "Error : In CASE rule , Syntax is not correct " + " ! Refer Syntax Guide for correct syntax");
		// This text keeps three "%s" slots. The map stores it unformatted, so the label name,
		// label type and function name must be filled in by whoever prints it.
		syntaxErrorMap.put(P_BITVBLK_TABTYPE, "  %s  is %s Type label. In Function "
				+ " %s , only Value block label is allowed! Refer Syntax Guide for correct syntax");
		syntaxErrorMap.put(1152, "Error :\n Parameter for BIT_VBLK  is empty !"+"\n");
		syntaxErrorMap.put(1153, " Error :\n Bit position specified is not allowed for label " + " which is "+" labelType " + " type label!\n ");
		// Replaced further down in this method by the VBLK-only text, because P_VALVERB_TABTYPE is
		// put again.
		syntaxErrorMap.put(P_VALVERB_TABTYPE, " In Function VALVERB, only Value type label are allowed! \"");
		syntaxErrorMap.put(2880, "Make sure Label defined in rule has textual values ! "+"\n");
		syntaxErrorMap.put(1410, "Error : Parameter for GMAP function is missing !");
		// Replaced further down by the GMAP/FMAP-only text, because P_GMAP_TABTYPE is put a second
		// time in this method.
		syntaxErrorMap.put(P_GMAP_TABTYPE, "%s"+" "+" is"+" %s Type label. In Function \" +\r\n"
						+"        %s"+" + \", only Group map and Group curve label are allowed! \"");
		syntaxErrorMap.put(P_GMAPENTRY,"Error :  Y axis specification is not allowed for curve label !"+"\n");
		syntaxErrorMap.put(1346, "Error :  X or Y axis value specified is greater than number of values in label specified !"+"\n");
		syntaxErrorMap.put(1347,"Error :  Y axis specification is not mentioned in rule for MAP  !"+"\n");
		syntaxErrorMap.put(P_BYTEFORM, "Parameter used in HBYTE/LBYTE is not available in A2L File");
		syntaxErrorMap.put(P_BYTE_TABTYPE, "Only Value Type label is applicable in HBYTE/LBYTE");
		syntaxErrorMap.put(P_DINH_TABTYPE, "Only Value Block Type label is applicable in DINH Rule");
		syntaxErrorMap.put(P_SIMPLE_RULE_TABTYPE, "Only Value Type label is applicable in Simple Rule");
		syntaxErrorMap.put(2820, "MathTerm defined in rule is not available in a2l File");
		// Overwrites the FINCR/FDECR text that constructConstFuncMap stored under 2819, because
		// this method runs after it.
		syntaxErrorMap.put(2819, "MathTerm defined in rule doesnot have value in Hex File / not avilable in a2l file");
		syntaxErrorMap.put(P_FINCR_TABTYPE, "Only Value type label is allowed in FINCR/FDECR rule");
		syntaxErrorMap.put(P_GMAP_TABTYPE, "Only GMAP/FMAP label is allowed in GMAP/FMAP rule");
		syntaxErrorMap.put(P_MAPRULE_TABTYPE, "Only MAP/CURVE label is allowed in MAP rule");
		syntaxErrorMap.put(P_MAPCMP_TABTYPE, "Only Curve/Map/Value Block labels are allowed in MAPCMP rule!");
		syntaxErrorMap.put(837, "Z-Comparsion Term label should be Only Curve/Map/Value Block label in MAPCMP rule!");
		syntaxErrorMap.put(1665, "Z-Comparsion Term (label) defined in MAPCMP rule is not proper / not available in A2L File!/ label may be non-continuous monotonous X/Y-Axis");
		syntaxErrorMap.put(1729, "Z-Comparsion Term label should be Only Curve/Map/Value Block label in MAPCMP rule!");
		syntaxErrorMap.put(640, "Parameter defined for SRC Rule is not proper!");
		// Replaces the label-type text that constructConstFuncMap stored under P_SRC_TABTYPE.
		syntaxErrorMap.put(P_SRC_TABTYPE, "Only Curve/Map/Axis Points labels are allowed in SRC rule!");
		// Replaces the axis-specification text that constructConstFuncMap stored under 580.
		syntaxErrorMap.put(580, "Index used in SRC rule should be greater than 0 and lesser than 256!");
		syntaxErrorMap.put(518, "Axis \"Z\" is not allowed in SRC Rule . Axis should be X or Y ");
		syntaxErrorMap.put(519, "Axis \"Y\" is not allowed in SRC fucntion for CURVE and Axis_pts label. Axis should be X ");
		syntaxErrorMap.put(P_VBLKRULE_TABTYPE, "Only VBLK labels are allowed in VBLK rule.Make sure Label defined is available in a2L File");
		syntaxErrorMap.put(P_VALVERB_TABTYPE, "Only VBLK labels are allowed in VALVERB rule.Make sure Label defined is available in a2L File");
		syntaxErrorMap.put(P_VBLKVERB_TABTYPE, "Only VBLK labels are allowed in VBLKVERB rule.Make sure Label defined is available in a2L File");
		syntaxErrorMap.put(16900, "In VBLK function , index specified to fetch value from VBLK label is greater than no. of values available in VBLK label");
		// Keys 16898 and 16899 share the same text, as do 16902 and 1413 further down.
		syntaxErrorMap.put(16898, "In VBLK function , Syntax is not proper!");
		syntaxErrorMap.put(16899, "In VBLK function , Syntax is not proper!");
		syntaxErrorMap.put(16902, "In VBLK function , Comparsion term is not defined properly!");
		syntaxErrorMap.put(1413, "In VBLK function , Comparsion term is not defined properly!");		 
		// Message for a simple rule whose maximum term is below its minimum term.
		syntaxErrorMap.put(2432, "MaxTerm value < MinTerm value in Simple Rule!");
	}

	/**
	 * Syntax error messages of the control labels and functions.
	 */
	private void constructCtrlFuncMap() {
		//CONTROL LABELS AND FUNCTION ERROR
		syntaxErrorMap.put(P_CTRLLABELERROR_1, "No Statements available inside #Label rule block "+"\n ");
		// Overwrites the CASE text that constructConstFuncMap stored under 3136, because this
		// method runs after it.
		syntaxErrorMap.put(3136, "Label specified in #Label rule block is not available in LDB "+"\n");
		// This long IF syntax text does not survive under 961, because constructLabelFuncMap runs
		// afterwards and stores its own text there.
		syntaxErrorMap.put(961, "Possible Errors : 1.Condition is missing\n2.Condition is not proper\n"
				+ " Proper syntax of IF is #IF ( Comparison condition )"+"\n"
				+ "Statements"+"\n"
				+ "#ENDIF"+"\n"
				+ "#IF ( Comparison condition )"+"\n"
				+ "Statements"+"\n"
				+ "#ELSE"+"\n"
				+ "Statements"+"\n"
				+ " #ENDIF" +"\n"
				+ " Note :1.Comparison condition " +" - should be " +"mathametical " +"expression or value type label or a constant."
				+"2.It is compulsory to have Comparison condition as parameter of IF "+"\n"
				+ " statement can be any valid rule ");
	}

	/**
	 * Syntax error messages of the constant functions.
	 */
	private void constructConstFuncMap() {
		// Key 320 is put again further down in this method, and that later CASE text is the one
		// kept.
		syntaxErrorMap.put(320, "Possible Errors : 1.Missing of Variable  in CASE rule ! 2.Variable - should be "
				+ "value type label" +" or a constant."
				+" 3.It is compulsory to have one Value-x : mathterm pair as parameter of case \r\n");
		syntaxErrorMap.put(P_CASEFUNC_LABELNOTAVAILABLE, "Error : Label specified in CASE rule is not available in LDB "+"\r \n");
		syntaxErrorMap.put(194, "CASE syntax is wrong!"+" Missing of \"Value : MathTerm\" pair in CASE function");
		syntaxErrorMap.put(P_NUM_TABTYPE, "In NUM function, Value type label " + " are not allowed!");
		syntaxErrorMap.put(4224, "In NUM function, Axis specification is missing or specified Axis is wrong or Variable is missing! \\\\r\\!");
		syntaxErrorMap.put(4608, "In NUM function, LabelName is missing! !");
		// Key 704 is put again a few entries below, with the axis and variable text, and only that
		// second text stays.
		syntaxErrorMap.put(704, "In NUM function,Label specified in rule is not available in LDB ! \\\\r\\!");
		syntaxErrorMap.put(P_MAX_AXIS_PTS_TABTYPE, "Only Curve/ MAP labels are allowed in the MAP/MPMAX/MPMIN/MPMAX function");
		syntaxErrorMap.put(P_MAPFORM, "In Map/MAPCMP/SRC function , Variable/Z-Comparsion Term specification is missing!");
		syntaxErrorMap.put(704, "Possible errors :"+"1.Axis specification is missing or Axis specified is \"Z\"! \"2.Usage of constant as Variable or Variable defined not available in LDB  ");
		syntaxErrorMap.put(833, "No parameter/invalid parameter found for MAP/ MPMIN/MPMAX function.");
		syntaxErrorMap.put(838, "No X-MathTerm & Y-Mathterm found for MAPCMP function.");
		syntaxErrorMap.put(P_MPMAPCONLAB, "Label defined in MPMIN/MPMAX function is not available in A2L File.");
		syntaxErrorMap.put(893, "No parameter found for MPMIN/MPMAX function.");
		syntaxErrorMap.put(835, "Y-Range is not specified for MAP/MAPCMP rule! ");
		syntaxErrorMap.put(834, "X-Range is not specified for MAP/MAPCMP rule! ");
		syntaxErrorMap.put(836, "Y-Range is not applicable for curve labels in map rule!");
		syntaxErrorMap.put(898,"X-Range is missing / not proper! \" +\r\n"
				+"\"X-Range can be numerical values,variables,mathematical functions,constants or Value type label or keyword "
				+"\"ALL"+"\""+"\\");
		syntaxErrorMap.put(P_AXISVAL_TABTYPE, "Only MAP/CURVE type label are allowed in AXSVal Function! \"");
		syntaxErrorMap.put(2114,"\"Possible Errors in AXSVal function:\"    \"1.Axis specification is missing! / Usage of Z as axis is not allowed\"");
		syntaxErrorMap.put(2116, "\"Possible Errors :\" +\r\n"
				+"        \"1.Axis specification is missing! / Usage of Z as axis is not allowed\"");
		syntaxErrorMap.put(2115, "\"Possible Errors :"
				+" 1.Axis-MathTerm is missing in AXSVal function. please check the syntax\"");
		syntaxErrorMap.put(2112, "\"Error: Variable is Missing in AXSVal Function!\"");
		syntaxErrorMap.put(2117, "\"Error : Axis-MathTerm is not proper\"");
		syntaxErrorMap.put(2113, "\"Error : Field-MathTerm is not proper\" in AXSVal Function. Please check the syntax");
		syntaxErrorMap.put(P_VBLKFUNC_TABTYPE, " \"VBLK\" function should be used only for Value block type labels");
		syntaxErrorMap.put(P_VBLKNUM, "Possible Errors in VBLK function : 1.Missing of \"x\" specification in the VBLK rule!"+"  "
						+"\"         \"2.Value of \"x\" is " +" 0 or negative number!");
		syntaxErrorMap.put(1537, "In VBLK function , \"x\" should be greater than 0 and lesser than total number of values in VBLK labels");
		syntaxErrorMap.put(1472, "  \"Possible Errors :1.Variable is not specified "
				+" or Specified variable is not proper \"");
		// This second entry for 320 replaces the first one at the top of this method.
		syntaxErrorMap.put(320, "Possible Errors : 1.Missing of Variable  in CASE rule !"
				+"\" +\r\n        \"2.Variable - should be "
				+"value type label" +" or a constant. \" +\r\n        \"3.It is compulsory to have one Value-x : "
				+"mathterm pair as parameter of case ");
		syntaxErrorMap.put(3136, "Error : Label specified in CASE rule is not available in LDB "+"\nMake sure of Syntax !");
		// Key 1793 is put again below with the Matrix wording, which replaces this ARRAY text.
		syntaxErrorMap.put(1793, " In \"ARRAY\" function , number of values given is greater than number of values specified !"+"  "+"\n");
		// ARRAY_LABEL serves here only as a map key. Its message spells out the ARRAY syntax.
		syntaxErrorMap.put(ARRAY_LABEL, "Specification of \"X\" is missing. "
				+"Array Syntax: ARRAY ( ArrayName ( X) ) "
				+"where \"X\" = 1 to max array position."
				+"Error :\"x\" is missing !" +"  "
				+"\n");
		syntaxErrorMap.put(P_INVALARRAY, "Array function trying to fetch value from non-exist index!");
		syntaxErrorMap.put(P_EVALARRY, "Array defined in Array function is empty!");
		syntaxErrorMap.put(P_ARRAY_TABTYPETABTYPE, "Array defined in Array function is not exist !");
		// Keys 1792 and 1793 hold the "lesser" and "greater" Matrix count messages.
		syntaxErrorMap.put(1792, " In \"Matrix\" function , number of values given "
				+ "is lesser than number of values "
				+ "specified !"+"  "+"\n");
		syntaxErrorMap.put(1793, " In \"Matrix\" function , number of values given "
				+ "is greater than number of values "
				+ "specified !"+"  "+"\n");
		syntaxErrorMap.put(P_MTRXLABEL, "Matrix Syntax:  MATRIX (" +" MatrixName/"
				+" TextMatrixName ( x, y"+" ) ) " +"where \"x\" and \"y\" = 1"
				+" to max array position." +"Error :\"x\" is missing !" +"  "
				+"\n");
		syntaxErrorMap.put(P_INVALMTRX, "Matrix function trying to fetch value from non-exist indexes!");
		syntaxErrorMap.put(P_EVALMTRX, "Matrix defined in matrix function is empty!");
		// Key 64 is put again further down with the missing-variable text, which replaces this
		// one.
		syntaxErrorMap.put(64, "Matrix defined in Matrix function is not exist !");
		syntaxErrorMap.put(P_SRC_TABTYPE, " labelName " +" is "
				+ " labelType " +" label." +" In Function "
				+" functionName" + " +"
				+" ,Only curve and map type labels are allowed! \n");
		// Keys 576 to 580 hold SRC axis and index messages. The entry for 580 is later replaced by
		// constructLabelFuncMap.
		syntaxErrorMap.put(576, "Axis \"Z\" is not allowed in SRC fucntion . Axis should be X or Y \n ");
		syntaxErrorMap.put(577, "Missing of index number ! or Missing of index specification \"[]\" !"+"  "+"\n ");
		syntaxErrorMap.put(578, "Index number should not be 0 .It should be 1 or any postive number ! \n ");
		syntaxErrorMap.put(579, " Missing of index specification \"[]\" !"+" "+"\n ");
		syntaxErrorMap.put(580, " Missing of axis specification \"[]\" !"+" "+"\n ");
		syntaxErrorMap.put(64, " Missing of variable specification ! "+" \n ");
		// MINOF/MAXOF messages. The backslash in the source is escaped, so the stored text shows a
		// single "\" between MINOF and MAXOF.
		syntaxErrorMap.put(P_MINMAXERR, " In MINOF"+"\\"+"MAXOF function , Missing of parameter for MINOF/MAXOF function \n");
		syntaxErrorMap.put(2753, ": In MINOF"+"\\"+"MAXOF function , Possible error :"+"\n"
				+" 1. Parameter of MINOF"
				+"\\"+"MAXOF function is empty"
				+". "+"\n" +"2.Parameter of MINOF"+"/"+"MAXOF should be "
				+"numerical values,variables,mathematical functions,constants or Value type label."+"\n"
				+" 3.Syntax is not ended properly"+"\n");
		// FP_MINOF_UNBEKCHAR keys the MINOF/MAXOF parameter-kind message.
		syntaxErrorMap.put(FP_MINOF_UNBEKCHAR, "Parameter of MINOF/MAXOF should be "
				+"numerical values,variables,mathematical functions,constants or Value type label.");
		syntaxErrorMap.put(2819, "Error : Missing of  Variable ! "
				+"\nProper Syntax of FINCR/FDECR is" +" FINCR (" +" MathTerm, Variable," +" Num, UP/DOWN "
				+") " +"\n ");
		syntaxErrorMap.put(2818, "Possible Errors :1.Label Variable defined is not proper"
				+" 2. Label variable should be "
				+"value type variable ! Only Value Type labels " +", constant are allowed in FINCR"+"\\DECR \nMake sure FINCR/FDECR syntax is proper!");
		// Keys for ARRAY name, empty-array and CASE-no-match messages.
		syntaxErrorMap.put(P_ARRAY_TABTYPE, "Name of array specified in ARRAY function is not defined in SSD file");
		syntaxErrorMap.put(P_EVALARRAY, "Array specified in ARRAY function is empty ");
		syntaxErrorMap.put(P_CASEMATCH, "No matching found after evlaution of CASE function");
		// Keys 2817 and 2821 share the FINCR/FDECR missing-parameter text.
		syntaxErrorMap.put(2817, "Error : Few/all Paramters of FINCR/FDECR functin is missing !"
				+" Proper Syntax of FINCR/FDECR is FINCR (" +" MathTerm," +" Variable," +" Num, UP/DOWN ) ");
		syntaxErrorMap.put(2821, "Error : Few/all Paramters of FINCR/FDECR functin is missing !"
				+" Proper Syntax of FINCR/FDECR is FINCR (" +" MathTerm," +" Variable," +" Num, UP/DOWN ) ");
		// P_NOUPPERLIMIT_WRONG_INPUT has the same value as P_AXVALEXCD, so this text is also what
		// a lookup with P_AXVALEXCD returns.
		syntaxErrorMap.put(P_NOUPPERLIMIT_WRONG_INPUT, "Label defined in UPPERLIMIT function is not available in a2l file  ");
		syntaxErrorMap.put(P_NOLOWERLIMIT_WRONG_INPUT, "Label defined in LOWERLIMIT function is not available in a2l file  ");
		syntaxErrorMap.put(P_NUMFUNC_LABELNOTAVAILABLE, "Label defined in NUM function is not available in A2LFile!");
	}
	
	/*******************
	 *  
	 * @param errCode 
	 * @return - DINH error message
	 */
	public static String getDinhErrMessage(final int errCode) {
		// EMPTY_STR is returned for any code without a case, such as 9, 20, 21 or a negative
		// number.
		String errorText = EMPTY_STR;
		switch (errCode) {
		// Each case only selects a template or a join of templates; the <%fs> and <%ds>
		// placeholders are left in the result.
		case DINH_ERR_CD_0:
			errorText = DINH_OK_MSG0;
			break;
		case DINH_ERR_CD_1:
			errorText = DINH_ERR_MSG1;
			break;
		case DINH_ERR_CD_2:
			errorText = DINH_ERR_MSG2;
			break;
		case DINH_ERR_CD_3:
			errorText = DINH_ERR_MSG3;
			break;
		case DINH_ERR_CD_4:
			errorText = DINH_ERR_MSG4;
			break;
		case DINH_ERR_CD_5:
			errorText = DINH_ERR_MSG5;
			break;
		case DINH_ERR_CD_6:
			errorText = DINH_ERR_MSG6;
			break;
		case DINH_ERR_CD_7:
			errorText = DINH_ERR_MSG7;
			break;
		case DINH_ERR_CD_8:
			errorText = DINH_ERR_MSG8;
			break;
		case DINH_ERR_CD_10:
			errorText = DINH_ERR_MSG10;
			break;
		case DINH_ERR_CD_11:
			errorText = DINH_ERR_MSG11;
			break;
		case DINH_ERR_CD_24:
			// Code 24 yields DINH_ERR_MSG4 followed by DINH_ERR_MSG20. The text therefore breaks
			// onto a new line padded with 58 spaces by default before "not found in verbal
			// conversion table".
			errorText = DINH_ERR_MSG4+DINH_ERR_MSG20;
			break;
		case DINH_ERR_CD_30:
			// Code 30 yields "|  nor value <%fs> found in value block", all on one line.
			errorText = DINH_ERR_MSG9+DINH_ERR_MSG21;
			break;
		case DINH_ERR_CD_50:
			// Code 50 yields DINH_ERR_MSG9, then the line break and padding of DINH_ERR_MSG20,
			// then DINH_ERR_MSG21 appended at the end of that second line.
			errorText = DINH_ERR_MSG9+DINH_ERR_MSG20+DINH_ERR_MSG21;
			break;
		default:
			break;
		}
		return errorText;
	}

	/**
	 * function to display the parse error message
	 * 
	 * @param inpErr
	 *            - Err
	 * @param pErrArr1
	 *            - pointer to an array
	 * @param pErrArr2
	 *            - pointer to an array
	 * @return string value
	 */
	public static String getParseErrMsg(final int inpErr, final String pErrArr1[],
			final String pErrArr2[]) {
		// Ordinal suffixes indexed by position. Index 0 is never read, because position 0 takes
		// the other branch; positions 1 to 3 give "st ", "nd " and "rd ", and position 4 or above
		// gives "th ".
		final String extArr[] = { "", "st ", "nd ", "rd ", "th " };
		int inputErr = inpErr;
		int dx;
		// The step size depends on the code's range. For example, 0x101 (257) is below X1000, so
		// it uses step 64 and gives index 4 and position 1; 0x1000 exactly becomes 0 after
		// subtraction and gives index 0 and position 0.
		if (inputErr >= X1000) {
			dx = X200;
			inputErr = inputErr - X1000;
		} else {
			dx = X40;
		}
		// Local variables initializing
		final int err = inputErr / dx;
		// err indexes both arrays, so each must have an element at err or an
		// ArrayIndexOutOfBoundsException is thrown. With step X40, codes below X1000 reach index
		// 63.
		final int pos = inputErr % dx;
		// Caps the suffix index at 4, so positions 4, 5 and beyond all use "th ".
		final int ord = pos >= 4 ? 4 : pos;
		String pErrMsg;
		// Position 0 means no ordinal, and only the two array texts are joined. For example, 0x80
		// (128) gives index 2, so the result is pErrArr1[2] followed by pErrArr2[2].
		if (pos == 0) {
			pErrMsg = CommonUtils.concatenate(pErrArr1[err], pErrArr2[err]);
		} else {
			// Otherwise the position number and its suffix are passed between the two texts, in
			// that order, to CommonUtils.concatenate. For example, position 2 pairs with "nd ".
			pErrMsg = CommonUtils.concatenate(pErrArr1[err], pos, extArr[ord], pErrArr2[err]);
		}
		return pErrMsg;
	}

	/**
	 * Gets the sorted list.
	 *
	 * @param <T>
	 *            the generic type
	 * @param modelList
	 *            the model list
	 * @param left
	 *            the left
	 * @param right
	 *            the right value
	 * @return the sorted list
	 */
	public <T extends ReportModel> List<T> getSortedList(final List<T> modelList,
			final int left, final int right) {
		// A range with fewer than two elements ends the recursion and returns null. Only a call
		// with left < right returns the list; for example, sorting a one-element list over 0..0
		// returns null, though that list is already in order.
		if (left >= right) {
			return null;
		}
		// Moves the middle element to left so that it serves as the pivot. For example, labels [C,
		// A, B] over 0..2 become [A, C, B] with pivot A.
		Collections.swap(modelList, left, (left + right) / 2);
		// lastVal marks the end of the block of elements found to be smaller than the pivot.
		int lastVal = left;
		for (int i = left + 1; i <= right; i++) {
			// An element whose label gives a negative ReportUtils.compareValues result against the
			// pivot's label is swapped into that block. Elements that compare equal stay right of
			// the pivot.
			if (ReportUtils.compareValues(modelList.get(i).getLabelName(),
					modelList.get(left).getLabelName()) < 0) {
				Collections.swap(modelList, ++lastVal, i);
			}
		}
		// Puts the pivot between the smaller block and the rest. In the example no label is below
		// A, so lastVal stays 0; sorting the right part [C, B] then ends the list as [A, B, C].
		Collections.swap(modelList, left, lastVal);
		// Both halves are sorted in place, so the caller's list is reordered even where the return
		// value is null.
		getSortedList(modelList, left, lastVal - 1);
		getSortedList(modelList, lastVal + 1, right);
		return modelList;
	}

	/**
	 * Gets the sorted pErr list.
	 *
	 * @param modelList
	 *            the model list
	 * @param left
	 *            the left
	 * @param right
	 *            the right value
	 * @return the sorted p err list
	 */
	public List<String> getSortedPErrList(final List<String> modelList, final int left,
			final int right) {
		// The same in-place quicksort as getSortedList, but it orders the strings themselves
		// rather than label names. Ranges shorter than two elements return null.
		if (left >= right) {
			return null;
		}
		Collections.swap(modelList, left, (left + right) / 2);
		int lastVal = left;
		for (int i = left + 1; i <= right; i++) {
			// For example, [b, a] over 0..1: the middle index is 0, "a" is below "b" so lastVal
			// becomes 1, and the final swap gives [a, b].
			if (ReportUtils.compareValues(modelList.get(i),
					modelList.get(left)) < 0) {
				Collections.swap(modelList, ++lastVal, i);
			}
		}
		Collections.swap(modelList, left, lastVal);
		getSortedPErrList(modelList, left, lastVal - 1);
		getSortedPErrList(modelList, lastVal + 1, right);
		return modelList;
	}

	/**
	 * Function to display erroroe code
	 * 
	 * @param err
	 *            - error code
	 * @return {@link String} string value
	 */
	public static String errorText(final int err) {
		// Index 0 is the empty text and also the fallback. Entries 1 to 9 are fixed phrases, each
		// starting with a space so that it can follow other text.
		final String[] errTxtArr = { "", " out of memory",
				" ')' expected", " Label used in rule is not correct label type",
				" unknown operator", " division by zero", " tomany ')'",
				" ';' expected", " incorrect right operand",
				" log argument is zero" };
		// Any err outside 0 to 9, including negatives, returns the empty text. For example, err 5
		// gives " division by zero" and err 12 gives "".
		if ((err >= 0) && (err <= 9)) { /* FLERR0...FLERR9 */
			return errTxtArr[err];
		}
		return errTxtArr[0];
	}

	/**
	 * 
	 * @param errNo - error code
	 * @return - syntax error
	 */
	public static String getSyntaxError(final int errNo) {
		String errorText = EMPTY_STR;
		return errorText;
	}

	/**
	 * Method is used to split the message based on type, it may contain one
	 * part or 2 parts depends on its type
	 * 
	 * @param messageTyp
	 *            - message
	 * @return the byte[]
	 */
	public static byte[] splitMsgType(final byte messageTyp) {
		// Starts as null and stays null for any type other than 1 to 6, such as ICDM_GENERR_MSG,
		// so callers must check the result before indexing it.
		byte[] msgArr = null;
		if (messageTyp == LOG_MSG) {
			msgArr = new byte[1];
			msgArr[0] = LOG_MSG;
		} else if (messageTyp == ERR_MSG) {
			msgArr = new byte[1];
			msgArr[0] = ERR_MSG;
		} else if (messageTyp == WRN_MSG) {
			msgArr = new byte[1];
			msgArr[0] = WRN_MSG;
		} else if (messageTyp == NPL_MSG) {
			msgArr = new byte[1];
			msgArr[0] = NPL_MSG;
		} else if ((messageTyp == LOG_ERR_MSG) || (messageTyp == NPL_LOG_ERR_MSG)) {
			msgArr = new byte[2];
			msgArr[0] = LOG_MSG;
			msgArr[1] = ERR_MSG;
		}
		return msgArr;
	}

	/**
	 * Method to replace the label name and operator and minimum value in the
	 * message
	 * 
	 * @param msg
	 *            - message
	 * @param rptModel
	 *            - model
	 * @return the string
	 */
	public String replaceMsgLblComOpMinRule(final String msg,
			final FormtdRptMPCrvModel rptModel) {
		// String.replace changes every occurrence of a placeholder and throws NullPointerException
		// if a getter returns null. A template without the placeholder comes back unchanged.
		String message = msg;
		message = message.replace("<%lbv>", rptModel.getStrLblVal());
		message = message.replace("<%cmp1>", rptModel.getCompOp1());
		message = message.replace("<%minl>", rptModel.getStrMinRuleLim());
		return message;
	}

	/**
	 * @param msg
	 * @return
	 */
	public String replaceMsgComOpMInMaxRule(final String msg,
			final FormtdRptMPCrvModel rptModel) {
		// Fills <%lbv>, <%cmp1> and <%minl> through replaceMsgLblComOpMinRule, then the second
		// operator and limit, then x. For example, MAP_CRV_ERR_MSG10 with value 5, operators >=
		// and <=, limits 1 and 3 and x 10 becomes "| Value 5  is not  >= 1 and <= 3at x = 10".
		String message = msg;
		message = replaceMsgLblComOpMinRule(message, rptModel);
		message=message.replace("<%cmp2>", rptModel.getCompOp2());
		message=message.replace("<%maxl>", rptModel.getStrMaxRuleLim());
		// The <%yaxs> and <%sclbl> placeholders of MSG11 to MSG13 are left for replaceMsgYAxis and
		// replaceComPLblName.
		message = replaceMsgXAxis(message, rptModel.getStrXAxsPt());
		return message;
	}

	/**
	 * @param msg
	 * @return
	 */
	public String replaceMsgComOpMinXaxis(final String msg,
			final FormtdRptMPCrvModel rptModel) {
		// Like the previous method but without the second operator and limit, matching MSG20 to
		// MSG23. For example, MSG20 with value 7, operator ">", limit 5 and x 2 gives "| Value 7 >
		// limit 5 at x = 2 ".
		String message = msg;
		message = replaceMsgLblComOpMinRule(message, rptModel);
		message = replaceMsgXAxis(message, rptModel.getStrXAxsPt());
		return message;
	}

	/**
	 * Replace comp op min pos.
	 *
	 * @param msg
	 *            the message
	 * @param ruleModel
	 *            the model
	 * @return the string
	 */
	public String replaceComOpMinPos(final String msg, final FormtdRptMPCrvModel ruleModel) {
		// Fits MAP_CRV_ERR_MSG7. For example, position "3" turns "at pos[<%pos1>]" into "at
		// pos[3]".
		String message = msg;
		message = replaceMsgLblComOpMinRule(message, ruleModel);
		message = message.replace("<%pos1>", ruleModel.getStrPos1());
		return message;
	}

	/**
	 * @param msg
	 * @param rptModel
	 * @return
	 */
	public String replaceMsgYAxis(final String msg, final FormtdRptMPCrvModel rptModel) {
		// The placeholders do not overlap, so this can be applied before or after the other
		// replacements with the same result.
		String message = msg;
		message = message.replace("<%yaxs>", rptModel.getStrYyAxsPt());
		return message;
	}

	/**
	 * @param msg
	 * @param compLabelName
	 * @return
	 */
	public String replaceComPLblName(final String msg, final String compLabelName) {
		// Fills the " compared to" tail. A null name throws NullPointerException in
		// String.replace.
		String message = msg;
		message = message.replace("<%sclbl>", compLabelName);
		return message;
	}

	/**
	 * @param msg
	 * @param xAxisPt
	 * @return
	 */
	private String replaceMsgXAxis(final String msg, final String xAxisPt) {
		// Private helper shared by replaceMsgComOpMInMaxRule and replaceMsgComOpMinXaxis.
		String message = msg;
		message = message.replace("<%xaxs>", xAxisPt);
		return message;
	}

	/**
	 * @return the noLabList
	 */
	public List<String> getNoLabList() {
		// Returns the instance's own list, not a copy, so callers add to it directly.
		return noLabList;
	}

	/**
	 * @return the syntaxErrList
	 */
	public List<String> getSyntaxErrList() {
		// Also hands out the live list of this instance.
		return syntaxErrList;
	}

	/**
	 * 
	 * @param message 
	 * @return- General Erroe message 
	 */
	public StringBuilder getDirErrMsgBuilder(final String message) {
		// Splits the message on CRLF. Element 0 and element 2 are never used; element 1 starts the
		// text and elements from 3 on follow it.
		final String[] constErrArr = message.split("\r\n");
		String generalErrorMsg = "";
		// A message without CRLF splits into one element, so only an empty string is appended.
		if (constErrArr.length > 1) {
			generalErrorMsg = constErrArr[1];
		}
		// Each further element adds six spaces, then each non-blank piece separated by "^"
		// followed by CRLF. For example, "T\r\nmain\r\nx\r\na^ ^b" appends "main      a\r\nb\r\n".
		for (int i = 3; i < constErrArr.length; i++) {
			if(constErrArr.length>i) {
				generalErrorMsg += "      ";
				String[] spliMsg=constErrArr[i].split("\\^");
				for(int j=0;j<spliMsg.length; j++) {
					if(!spliMsg[j].trim().isEmpty()) { 
						generalErrorMsg += spliMsg[j] + "\r\n";
					}
				}
			}
		}
		// Appends to this instance's builder and returns that same builder, so successive calls
		// build up text in one object.
		dirErrMsgBuilder.append(generalErrorMsg);
		return dirErrMsgBuilder;
	}

	/**
	 * This Method is used to return the Log Message String Builder.
	 * @return - LogMessage String Builder
	 */
	public StringBuilder getDirLogMsgBuilder() {
		// The builder is only handed out here; callers append to it and read it back.
		return dirLogMsgBuilder;
	}

}
