/*
 * Collects, in one serializable class, the text, codes and column widths used to write CheckSSD
 * reports, along with a few per-instance message buffers and helper methods. Static lookups turn
 * numeric codes into text: getDinhErrMessage for value-block checks, getParseErrMsg for parse
 * errors and errorText for formula errors. splitMsgType expands a combined message type into its
 * base types. Map/curve result lines are built by taking a MAP_CRV_ERR_MSG template and passing it
 * through the replace* methods, which swap its <%...> placeholders for values from a
 * FormtdRptMPCrvModel. Two in-place quicksorts order report models by label name, or plain
 * strings.
 */
package com.bosch.checkssd.reports.reportMessage;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.reports.reportmodel.FormtdRptMPCrvModel;
import com.bosch.checkssd.reports.reportmodel.ReportModel;
import com.bosch.checkssd.reports.util.ReportUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Instance state is limited to the two StringBuilders and two lists below. The getters hand these
 * out directly, so callers fill them in place. Everything else is static.
 */
public class ReportMessages implements Serializable
{
  private static final long serialVersionUID = 1L;
  /**
   * final only fixes the reference. getDirLogMsgBuilder returns this same builder, so text
   * appended by any holder of it ends up here.
   */
  private final StringBuilder dirLogMsgBuilder = new StringBuilder("");
  /**
   * Starts empty and is exposed by getNoLabList. Entries are added through the returned reference,
   * since no method here writes to it.
   */
  private final List<String> noLabList = new ArrayList<>();
  /**
   * Same sharing rule as dirLogMsgBuilder: getDirErrMsgBuilder returns this object itself.
   */
  private final StringBuilder dirErrMsgBuilder = new StringBuilder("");
  /**
   * Exposed by getSyntaxErrList. getSortedPErrList can sort a list like this one in place by
   * string comparison.
   */
  private final List<String> syntaxErrList = new ArrayList<>();


  /*
   * Messages types
   */

  public static final byte LOG_MSG = 0x01;
  /**
   * Codes 0x01–0x04 are single message kinds. LOG_ERR_MSG and NPL_LOG_ERR_MSG are combinations
   * that splitMsgType expands into those base codes.
   */
  public static final byte ERR_MSG = 0x02;
  public static final byte WRN_MSG = 0x03;
  public static final byte NPL_MSG = 0x04;
  public static final byte LOG_ERR_MSG = 0x05;
  public static final byte NPL_LOG_ERR_MSG = 0x06;

  /**
   * This is not final, so it is read once during static initialization. combLength, DINH_ERR_MSG5
   * and DINH_ERR_MSG20 keep the width 51 that they computed then, even if the field is reassigned
   * later.
   */
  public static int LBL_DEF_LENGTH = 51;
  public static final int USECASE_DEF_LEN = 6;
  public static final int OTHER_DEF_LEN = 14;

  /**
   * Declared after LBL_DEF_LENGTH so it reads 51, which gives 58. That is the column at which the
   * second '|' of DINH_ERR_MSG5 falls, and DINH_ERR_MSG20 pads to it.
   */
  private static int combLength = LBL_DEF_LENGTH + 7;

  /*
   * Evaluation modes for CURVE, VALBLK, MAP; AND,OR evaluation
   */
  public static final byte VALUEMOD = 0x01;
  public static final byte VBLKMOD = 0x02;
  public static final byte MAPCURMOD = 0x03;


  public static final String VERSION = "V3.11.1";
  public static final String VER_DATE = "V3.11.1  23-Nov-2022";

  public static final String TOOL_NAME = "CheckSSD";
  public static final String TOOL_CATEGORY = "Calibration Check";

  /**
   * Ends with two CRLF pairs, so text written after it starts below a blank line. EXCEL_VER_INFO
   * below has the same content with double spacing and no line breaks, for use in a cell.
   */
  public static final String VER_INFO = "CHECKSSD " + VER_DATE + " check specific system data\r\n\r\n";
  public static final String EXCEL_VER_INFO = "CHECKSSD  " + VER_DATE + "  check specific system data";

  /**
   * Same value as LBL_DEF_LENGTH but final, so it is a compile-time constant and cannot drift from
   * 51.
   */
  public static final int LBL_CONST_LENGTH = 51;





  /**
   * Log - Messages
   */
  public static final String LOG_MESSAGE_DESC = "This sheet shows all the SSD-Check results";


  /**
   * From NPL - Messages
   */

  public static final String NPL_MESSAGE_DESC = "This sheet shows list of labels, which have a negative check result";


  /**
   * Info - Messages
   */
  public static final String INFO_MESSAGE_DESC = "Hints given by check rules. They can contain important information!";


  /**
   * Warning - Messages
   */
  public static final String WARN_MESSAGE_DESC =
      "Warnings are not directly related to SSD checks. They are additional findings in the checked dataset.";


  /**
   * General - Error - Messages
   */
  public static final String GENERR_MESSAGE_DESC =
      "Error messages on this sheet indicate rules that could not be evaluated. Eliminate the error to get a valid SSD check";


  /**
   * Labels-Messages
   */

  public static final String LAB_MESSAGE_DESC = "This sheet shows list of labels in the SSD check";
  /* **************Excel Report********************************/

  public static final String ERROR_GENERATING_EXCEL_REPORT = "Error while generating Excel Report ";
  public static final String GROUP_NAME = "Group Name";
  public static final String HEX_FILE = "HEX File ";
  public static final String ASAP_FILE = "ASAP File ";
  public static final String SSD_FILE = "SSD File ";

  /******************************* Log - Message *******************************/

  public static final String SSD_LABEL = "SSD-Label";
  public static final String USE = "Use";
  public static final String CASE = "Case";
  public static final String STATUS = "Status";
  public static final String INDEX = "Index";
  public static final String X = "X";
  public static final String Y = "Y";
  public static final String VALUE = "Value";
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
  public static final String X_AXIS = "X-Axis";
  public static final String Y_AXIS = "Y-Axis";
  public static final String NOT_EQUAL = "Not-Equal";
  public static final String EMPTY_STR = "";
  public static final String SSD_NODE = "SSD Node";
  public static final String SSD_DEPENDENCY = "SSD Rule Dependency";
  public static final String RULE = "Rule ID";
  public static final String CALDATAINFO = "Cal Data Information";
  public static final String FUNCTION_NAME = "Function Name";
  public static final String FUNCTION_VERSION = "Function Version";
  public static final String CHANGES_TO = "Changes to";
  public static final String PREDECESSOR = "Predecessor";
  public static final String SUMMARY = "Summary";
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
  public static final String CSSD_SSD_DEVIATIONS = "SSD Deviations letter";
  public static final String CSSD_DEVIATION_SEE_LOG_SHEET = "See Log Sheet";

  // Summary Status
  public static final String CSSD_SUMMARY_STATUS_OPEN = "Open";
  public static final String CSSD_SUMMARY_STATUS_INWORK = "In Work";
  public static final String CSSD_SUMMARY_STATUS_READY = "Ready";

  /**
   * Padding left - width
   */
  public static final int PADDING_WIDTH = 2000;

  public static final String STATUS_OK = "OK";
  public static final String STATUS_NOT_OK = "NOT OK";

  public static final String USECASE_VIRTUAL = "VIRTUAL";

  /**
   * shape check
   */
  public static final String SHAPE_CHECK = "Shape Check : ";
  public static final String SHAPE_CHECK_PASSED = "Passed";
  public static final String SHAPE_CHECK_FAILED = "Failed";
  public static final String SHAPE_CHECK_WINDOWS = "No. of Windows : ";

  /******************************* NPL - Message *******************************/
  public static final String NPL_MESSAGES = "Npl-Messages";
  public static final String NPL_HEADER = "Label";
  public static final int NPL_COL_WIDTH = 15000;


  /******************************* Lab - Message *******************************/

  // Lab Column Headers

  public static final String LAB_HEADER = "Labels in SSD File";
  public static final String LABELS = "Labels";
  public static final String LAB_CLASS = "Class ( COMPLI / QUALITY )";

  public static final int LAB_COL_WIDTH = 15000;

  /******************************* Info - Message *******************************/

  public static final String INFO_SHT_TITLE = "Info-Messages";
  public static final String INFO_HEADER = "INFO - Messages";


  /******************************* Warning - Message *******************************/

  public static final String WARNING_SHT_TITLE = "Warning-Messages";


  /******************************* General Error - Message *******************************/
  public static final String GENERAL_ERR_MSG = "General-Err-Messages";
  public static final String GENERR_COL0_HDR = "Error Type";
  public static final String GENERR_COL1_HDR = "Name";
  public static final String GENERR_COL2_HDR = "Use Case";
  public static final String GENERR_COL3_HDR = "Syntactical Error Message";
  public static final String GENERR_COL4_HDR = "Parse Error Message";
  public static final String GENERR_COL5_HDR = "Constant Error Message";

  public static final String GENERR_COL6_HDR = "Label Not Found Error Message";
  public static final String GENERR_COL7_HDR = "No Calibration Value Found Error Message";
  public static final String GENERR_COL8_HDR = "Invalid rule found error Message";

  public static final String GENERR_COL9_HDR = "Contact";

  public static final String GENERR_SYN_TYPE = "Syntactical Error";
  public static final String GENERR_PAR_TYPE = "Parse Error";
  public static final String GENERR_LBLNOTFND_TYPE = "Label Not Found Error";
  public static final String GENERR_CON_TYPE = "Constant Error";
  public static final String NON_COMPLI = "No Compli Rule";
  public static final String ERROR = "Error";

  public static final String INVALID_RULE_TYPE = "Invalid Rule Error ";


  public static final String ERROR_MESSAGE_SYNTAX = "NOT OK Message";
  public static final String OK_MESSAGE_SYNTAX = "OK Message";
  public static final String COMPLI_CHK_MSG = "Compliance Check";
  public static final String QUALITY_CHK_MSG = "Quality Check";
  public static final String NON_QUALITY = "No Quality Rule";

  public static final String FEATURE_TEXT = "Feature";
  public static final String VALUE_TEXT = "Value";

  /* Non-Analyzable Message */
  public static final String GENERR_NACALIBVALFND_TYPE = "No Calibration value Found Error";

  /**
   * GEN_COL8_WIDTH is declared before GEN_COL7_WIDTH, and there is no width for column 9 even
   * though GENERR_COL9_HDR exists.
   */
  public static final int GEN_COL0_WIDTH = 10000;
  public static final int GEN_COL1_WIDTH = 15000;
  public static final int GEN_COL2_WIDTH = 4000;
  public static final int GEN_COL3_WIDTH = 20000;
  public static final int GEN_COL4_WIDTH = 20000;
  public static final int GEN_COL5_WIDTH = 20000;
  public static final int GEN_COL6_WIDTH = 20000;
  public static final int GEN_COL8_WIDTH = 20000;
  public static final int GEN_COL7_WIDTH = 10000;

  /******************************* Log - Messages in Text File *******************************/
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
   * usage message
   */
  public static final String USAGE = "USAGE ";
  /**
   * Each usage line ends in CRLF, so the lines can be written one after another to form the help
   * text.
   */
  public static final String USAGE_TEXT =
      "CHECKSSD  SSD=Labels[.ssd] ASAP=Asap[.a2l] HEX=Master[.hex] [INFO][SAVESSD][-H][-V][?] \r\n";
  public static final String USAGE_TEXT1 = "    Switch INFO:    Write an .ifo file with unsolved If-statements \r\n";
  public static final String USAGE_TEXT2 = "    Switch SAVESSD: Save the last ForLoop.ssd and FidConv.ssd \r\n";
  public static final String USAGE_TEXT3 = "    Switch -H:      Delete header lines in the log file except the first header \r\n";
  public static final String USAGE_TEXT4 = "    Switch -V:      Show checkssda version and date \r\n";
  public static final String USAGE_TEXT5 = "    Switch ? :      Show syntax \r\n";
  /* Extensions */

  public static final String LOG_EXT = ".log";
  public static final String ERR_EXT = ".err";
  public static final String WRN_EXT = ".wrn";
  /**
   * Unlike the other extensions, this one carries its own leading underscore and the .lab suffix,
   * so it is appended straight to a base file name.
   */
  public static final String NPL_EXT = "_npl.lab";

  public static final String INFO_TEXT = "Info";

  /* End User Messages */
  public static final String FMT_LINE =
      "--------------------------------------------------------------------------------------------------------";
  /**
   * Private because it is only shared by FMT_VALOK1 and FMT_VALGE1. FMT_VALLE1 spells out the same
   * 15-character cell ('|', four spaces, 'value', five spaces).
   */
  private static final String FMT_VAL = "|    value     ";
  public static final String FMT_LINE_LABEL = "-";


  public static final String FMT_LBL1 = " ";
  public static final String FMT_LBL2 = "SSD-label";

  /**
   * Each FMT_*1/FMT_*2 pair forms the two rows of one column header. The value columns are 15
   * characters wide and the use/case column is 11 wide.
   */
  public static final String FMT_USE1 = "|    use   ";
  public static final String FMT_USE2 = "|    case  ";

  public static final String FMT_VALLE1 = "|    value     ";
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
   * The only header pieces that end with CRLF, so they close header rows one and two.
   */
  public static final String FMT_DIM1 = "|          \r\n";
  public static final String FMT_DIM2 = "| type     \r\n";


  /* Error Codes for DINH - Errors */
  public static final int DINH_ERR_CD_0 = 0;
  /**
   * These codes are the switch cases of getDinhErrMessage. Codes 9, 20 and 21 have constants but
   * no case, so that method returns an empty string for them.
   */
  public static final int DINH_ERR_CD_1 = 1;
  public static final int DINH_ERR_CD_2 = 2;
  public static final int DINH_ERR_CD_3 = 3;
  public static final int DINH_ERR_CD_4 = 4;
  public static final int DINH_ERR_CD_5 = 5;
  public static final int DINH_ERR_CD_6 = 6;
  public static final int DINH_ERR_CD_7 = 7;
  public static final int DINH_ERR_CD_8 = 8;
  public static final int DINH_ERR_CD_9 = 9;
  public static final int DINH_ERR_CD_10 = 10;
  public static final int DINH_ERR_CD_11 = 11;
  public static final int DINH_ERR_CD_20 = 20;
  public static final int DINH_ERR_CD_21 = 21;
  public static final int DINH_ERR_CD_24 = 24;
  public static final int DINH_ERR_CD_30 = 30;
  public static final int DINH_ERR_CD_50 = 50;

  /* Error Codes for Map-Curve - Errors */
  public static final int MAP_CRV_ERR_CD_0 = 0;
  /**
   * Each code shares its number with the MAP_CRV_ERR_MSG template of the same suffix. For example,
   * code 13 pairs with the template that has both the y axis and the comparison label.
   */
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
  public static final int MAP_CRV_ERR_CD_14 = 14;
  public static final int MAP_CRV_ERR_CD_15 = 15;

  /**
   * These numbers pair by name with HARDERRMSG, MATHERRMSG, WARNERRMSG1 and WARNERRMSG2.
   */
  public static final int HARDERR = 100;
  public static final int MATHERR = 101;
  public static final int WARERR1 = 200;
  public static final int WARERR2 = 201;

  /* Dinh Error Messages */

  public static final String DINH_OK_MSG0 = "| value block is ok, all verbal values found";
  /**
   * The <%fs> and <%ds> placeholders in these texts are not filled by any method of this class.
   */
  public static final String DINH_ERR_MSG1 = "| verbal value <%fs> found, but";
  public static final String DINH_ERR_MSG2 = "| verbal value <%fs> not found in verbal conversion table";
  public static final String DINH_ERR_MSG3 = "| verbal value <%fs> not found in value block";
  public static final String DINH_ERR_MSG4 = "| neither value <%fs>";
  public static final String DINH_ERR_MSG9 = "|  nor value <%fs>";
  /**
   * String.format("%-51s", "") yields 51 spaces. The message therefore starts a continuation line
   * whose first '|' sits at column 51 and whose second '|' sits at column 58, under the label and
   * use-case columns.
   */
  public static final String DINH_ERR_MSG5 =
      String.format("%-" + LBL_DEF_LENGTH + "s", "") + "|      | defect value <%ds> not found in verbal conversion "
          + "table";
  /**
   * The two parts are joined without a line break, so the 51-space pad of DINH_ERR_MSG5 follows
   * directly after 'but'.
   */
  public static final String DINH_ERR_MSG6 =
      "| verbal value <%fs> found, but" + DINH_ERR_MSG5; // dinh_err_code == 6
  public static final String DINH_ERR_MSG7 = " defect value <%ds> not applied";
  public static final String DINH_ERR_MSG8 = "| verbal value <%fs> found, but defect value <%ds> not applied";
  public static final String DINH_ERR_MSG10 = "| verbal value <%fs> not allowed in value block";
  public static final String DINH_ERR_MSG11 = "| not allowed value <%fs> not applied in value block";
  public static final String DINH_ERR_MSG12 = "| unknown value <%s> found in value block";
  /**
   * The text starts with CRLF, then 58 spaces (combLength), then '|'. On the new line, that '|'
   * lines up with the second '|' of DINH_ERR_MSG5.
   */
  public static final String DINH_ERR_MSG20 = "\r\n" + String.format("%-" + combLength + "s", "")
      + "|         not found in verbal conversion table ";
  /**
   * Same text as the literal appended in cases 30 and 50 of getDinhErrMessage.
   */
  public static final String DINH_ERR_MSG21 = " found in value block";

  /* Map-Curve - Message */

  public static final String MAP_CRV_ERR_MSG0 = "| is ok";
  /**
   * These two fragments are the suffixes that build the larger templates: MSG11 = MSG10 + MSG1,
   * MSG12 = MSG10 + MSG2, and MSG13 = MSG10 + MSG1 + MSG2.
   */
  public static final String MAP_CRV_ERR_MSG1 = "; y = <%yaxs>";
  public static final String MAP_CRV_ERR_MSG2 = " compared to <%sclbl>";
  /**
   * replaceMsgComOpMInMaxRule fills <%lbv>, <%cmp1>, <%minl>, <%cmp2>, <%maxl> and <%xaxs>.
   * <%yaxs> and <%sclbl> need replaceMsgYAxis and replaceComPLblName afterwards. There is no space
   * between <%maxl> and 'at'.
   */
  public static final String MAP_CRV_ERR_MSG10 =
      "| Value <%lbv>  is not  <%cmp1> <%minl> and <%cmp2> <%maxl>at x = <%xaxs>";
  public static final String MAP_CRV_ERR_MSG11 =
      "| Value <%lbv>  is not  <%cmp1> <%minl> and <%cmp2> <%maxl>at x = <%xaxs>; y = <%yaxs>";
  public static final String MAP_CRV_ERR_MSG12 =
      "| Value <%lbv>  is not  <%cmp1> <%minl> and <%cmp2> <%maxl>at x = <%xaxs> compared to <%sclbl>";
  public static final String MAP_CRV_ERR_MSG13 =
      "| Value <%lbv>  is not  <%cmp1> <%minl> and <%cmp2> <%maxl>at x = <%xaxs>; y = <%yaxs> compared to <%sclbl>";
  /**
   * Single-limit templates with an x position, filled by replaceMsgComOpMinXaxis. MSG20 keeps a
   * trailing space, and MSG21 and MSG23 put a space before ';'.
   */
  public static final String MAP_CRV_ERR_MSG20 = "| Value <%lbv> <%cmp1> limit <%minl> at x = <%xaxs> ";
  public static final String MAP_CRV_ERR_MSG21 = "| Value <%lbv> <%cmp1> limit <%minl> at x = <%xaxs> ; y = <%yaxs>";
  public static final String MAP_CRV_ERR_MSG22 =
      "| Value <%lbv> <%cmp1> limit <%minl> at x = <%xaxs>  compared to <%sclbl>";
  public static final String MAP_CRV_ERR_MSG23 =
      "| Value <%lbv> <%cmp1> limit <%minl> at x = <%xaxs> ; y = <%yaxs> compared to <%sclbl>";
  /**
   * Single-limit templates without an x position. replaceMsgLblComOpMinRule covers the first three
   * placeholders. <%yaxs> and <%sclbl> are filled separately.
   */
  public static final String MAP_CRV_ERR_MSG30 = "| Value <%lbv> <%cmp1> limit <%minl>";
  public static final String MAP_CRV_ERR_MSG31 = "| Value <%lbv> <%cmp1> limit <%minl>; y = <%yaxs>";
  public static final String MAP_CRV_ERR_MSG32 = "| Value <%lbv> <%cmp1> limit <%minl> compared to <%sclbl>";
  public static final String MAP_CRV_ERR_MSG33 =
      "| Value <%lbv> <%cmp1> limit <%minl>; y = <%yaxs> compared to <%sclbl>";
  /**
   * replaceComOpMinPos fills <%pos1>. The <%pos2> in MSG8 is not replaced by any method of this
   * class.
   */
  public static final String MAP_CRV_ERR_MSG7 = "| Value <%lbv> <%cmp1> limit <%minl> at pos[<%pos1>]";
  public static final String MAP_CRV_ERR_MSG8 = "| Value <%lbv> <%cmp1> limit <%minl> at pos[<%pos1>][<%pos2>]";

  public static final String MAP_CRV_ERR_MSG5 = "| is ok at all for-loop checks";

  public static final String MAP_CRV_ERR_MSG14 = "| is ok, all values found";
  public static final String MAP_CRV_ERR_MSG15 = "| value <%fs> not found in array";

  public static final String HARDERRMSG = "| ******      comparison value exceeds hard limits     ****";
  public static final String MATHERRMSG = "| ******        invalid value in comparison term       *****";
  /**
   * printf-style patterns, each with two %f values and a trailing CRLF.
   */
  public static final String WARNERRMSG1 = "| limit %f is set to upper hard bound %f\r\n";
  public static final String WARNERRMSG2 = "| limit %f is set to lower hard bound %f\r\n";
  public static final String WARNERRMSG3 =
      "| lower %s axis limit %*.*f is limited to lower %s axis bound %-*.*f\r\n";
  public static final String WARNERRMSG4 =
      "| upper %s axis limit %*.*f is limited to upper %s axis bound %-*.*f\r\n";


  /* ****************** Parse Error Details ****************** */

  public static final int P_LAB_NOT_FOUND = 0;
  /**
   * <%a2lFile> and <%dataFile> below are not substituted by any method in this class.
   */
  public static final String P_LAB_NOT_FND_MSG =
      "| Label not found in asap file '<%a2lFile>' or it is not analyzable  ";


  /**
   * Shares the value 1 with P_CONST_ERR, so the two codes can only be told apart by the context
   * that uses them.
   */
  public static final int P_CALIB_VAL_NOT_FOUND = 1;
  public static final String P_CALIB_VAL_NOT_FND_MSG =
      "| No Calibration Value found in the data file '<%dataFile>'   ";

  /**
   * Ends with 'Line No: ', so the line number is meant to be appended directly after it.
   */
  public static final String P_INVALID_RULE_ERR_MSG =
      "Invalid rule present inside the rule block starting at Line No: ";


  public static final int P_CONST_ERR = 1;
  public static final String P_CONST_ERR_MSG = "undefined, can't evaluate comparison term";

  /**
   * getParseErrMsg uses these three values. Below 0x1000 it divides by 0x40, so the quotient
   * selects the message and the remainder is a position. At 0x1000 or above it subtracts 0x1000
   * and divides by 0x200.
   */
  public static final int X40 = 0x40;
  public static final int X200 = 0x200;
  public static final int X1000 = 0x1000;

  /**
   * 0x40 decodes as message index 1 with position 0, so getParseErrMsg adds no ordinal.
   */
  public static final int P_FORMULA = X40;

  public static final int P_IFELSESTAT = X40 * 2;
  /**
   * The +1 sets a position. 0xC1 = 193 = 3*64 + 1 decodes as index 3, position 1, and
   * getParseErrMsg inserts '1st '.
   */
  public static final int P_CASEFORM = X40 * 3 + 1;
  public static final int P_CASECOLON = X40 * 4 + 1;
  public static final int P_CASELABEL = X40 * 5;
  public static final int P_CASESTAT = X40 * 6;
  public static final int P_CASEMATCH = X40 * 7;
  public static final int P_SRCAXIS = X40 * 8;
  public static final int P_SRCENTRY = X40 * 9;
  public static final int P_SRCFORM = X40 * 10;
  public static final int P_SRCCONLAB = X40 * 11;
  public static final int P_GMAPSTAT = X40 * 12;
  public static final int P_MAPFORM = X40 * 13;
  public static final int P_MAPCONLAB = X40 * 14;
  public static final int P_IFFORM = X40 * 15;
  public static final int P_IFCOND = 0x400;
  public static final int P_TABTYPE = 0x440;
  public static final int P_BITCOLON = 0x480;
  public static final int P_BYTEFORM = 0x4c0;
  /**
   * 0x501 = 1281 = 20*64 + 1, which is index 20 with a '1st ' ordinal. The same holds for 0x541
   * (21) and 0x581 (22).
   */
  public static final int P_GMAPAXIS = 0x501;
  public static final int P_GMAPENTRY = 0x541;
  public static final int P_GMAPCHAR = 0x581;
  public static final int P_VALBLK = 0x5c0;
  public static final int P_VBLKNUM = 0x600;
  /**
   * Since 0x4201 ≥ 0x1000, getParseErrMsg subtracts 0x1000 to get 0x3201 = 12801 = 25*512 + 1.
   * That decodes as index 25, position 1.
   */
  public static final int P_VBLKPOS = 0x4201;
  public static final int P_MAPCMP = 0x680;
  public static final int P_MAPTYP = 0x6c0;
  public static final int P_CNTMTRX = 0x700;
  public static final int P_MTRXLABEL = 0x740;
  /**
   * Decoded with the 0x200 step: 0x4C01 → 0x3C01 = 30*512 + 1 (index 30), and 0x4E01 → 0x3E01 =
   * 31*512 + 1 (index 31). Both take position 1.
   */
  public static final int P_EVALARRY = 0x4c01;
  public static final int P_EVALMTRX = 0x4e01;
  public static final int P_INVALMTRX = 0x800;
  public static final int P_AXVALFORM = 0x840;
  public static final int P_AXVALSRC = 0x880;
  public static final int P_AXVALEXCD = 0x8c0;
  public static final int P_NOSENS = 0x900;
  public static final int P_NOSENSCMP = 0x940;
  public static final int P_NOSENSMMX = 0x980;
  public static final int P_EVALBITP = 0x9c0;
  public static final int P_EVALBIT = 0xa00;
  public static final int P_AXCOMP = 0xa40;
  public static final int P_AXPCMP = 0xa80;
  public static final int P_MINMAXERR = 0xac0;
  public static final int P_INDECERR = 0xb00;
  public static final int P_CONVTYPE = 0xb40;
  public static final int P_CONSTRULETYPE = 0xb80;
  public static final int P_BITINVALINDEX = 0xbc0;
  public static final int P_CTRLFORERROR_1 = 0xd00;
  public static final int P_CTRLFORERROR_2 = 0xd40;
  public static final int P_CTRLLABELERROR_1 = 0xd80;
  public static final int P_NOSENSCMP_1 = 0xdc0;

  /**
   * Plain multiples of 0x40: 0xC00 = 48*64, so these decode as indexes 48–51 with no ordinal.
   */
  public static final int P_FUNCNOTAVAILABLE = 0xc00;
  public static final int P_LABELNOTAVAILABLE = 0xc40;
  public static final int P_LABELNOTAVAILABLE1 = 0xc80;
  public static final int P_NOTVALIDDINHCHECK = 0xcc0;
  /**
   * Same value as P_AXVALEXCD (0x8C0), so both decode identically. The codes below carry
   * remainders. For example, 0x910 = 2320 = 36*64 + 16 gives index 36 with '16th ', and 0x8E8 =
   * 35*64 + 40 gives index 35 with '40th '.
   */
  public static final int P_NOUPPERLIMIT_WRONG_INPUT = 0x8c0;
  public static final int P_NOUPPERLIMIT = 0x910;
  public static final int P_NOLOWERLIMIT_WRONG_INPUT = 0x938;
  public static final int P_NOADDRESS_WRONG_INPUT = 0x988;
  public static final int P_NOLOWERLIMIT = 0x8e8;
  public static final int P_NOADDRESS = 0x960;

  public static final String SIX_DASH = "||||||";

  /**
   * splitMsgType has no branch for this type and returns null for it.
   */
  public static final byte ICDM_GENERR_MSG = 0x64;


  /*
   * Constants used in comparison report file (.cmp file) for SSD
   */

  public static final int NEW_DEVIATION = 0x01;
  public static final int NO_CHANGE = 0x02;
  public static final int RULE_CHANGE = 0x03;
  public static final int CALIB_CHANGE = 0x04;
  public static final int RULE_CALIB_NEQ = 0x05;

  /**
   * String labels in the same order as the change codes 1–5 above (NEW_DEVIATION through
   * RULE_CALIB_NEQ).
   */
  public static final String NEW_DEVIATION_STR = "New Entry";
  public static final String NO_CHANGE_STR = "No Change";
  public static final String RULE_CHANGE_STR = "Rule changed";

  public static final String CALIB_CHANGE_STR = "Calibration changed";
  public static final String RULE_CALIB_NEQ_STR = "Calibration and Rule changed ";
  public static final String TAKE_OVER = "Predecessor Excel Details ";
  public static final String RESPONSIBILITIES_FILE = "Responsibilities File ";

  public static final String USECASE_QUALITY = "Q-SSD";
  public static final String USECASE_COMPLI = "C-SSD";
  public static final String USECASE_SSD2RV = "SSD2Rv";
  public static final String USECASE_SSD = "SSD";
  public static final String USECASE_MFT = "MFT";
  public static final String USECASE_APP = "APP";

  public static final String COMPLI_LABEL = "Compli Label:";
  /**
   * The message starts with a space because it is written directly after a label name.
   * ERROR_COMPLI_LBL, QUALITY_MSG and ERROR_QUALITY_LBL follow the same rule.
   */
  public static final String COMPLI_MSG = " is a COMPLIANCE label in SSD database. This label "
      + "MUST be checked with a C-SSD/SSD2Rv use case rule.";
  public static final String ERROR_COMPLI_LBL = " is a COMPLIANCE label  in SSD database (or) is used in "
      + "C-SSD/SSD2Rv use case rule but has Error in rule ";

  public static final String COMPLI_MSG2 = "These labels MUST be checked with a COMPLI/SSD2Rv use case rule.";
  public static final String COMPLI_MSG1 = "Following labels has been updated as COMPLIANCE labels in SSD database.";

  public static final String COMPLI_UPDATE_NETWORK_ISSUE = "Online Compliance Label update not possible due to "
      + "network issue. Possible that some labels have been updated to Compliance and have not been taken into "
      + "account!";
  public static final String COMPLIANCE_LABELS_LAST_UPDATED_ON = "COMPLIANCE Labels last updated on ";
  public static final String COMPLI_LABEL_CHECK = "Compli Label Check";
  public static final String COMPLIANCE_FILE_READ_ERROR = "Compliance file read error ";
  // WARNING
  public static final String NO_VALID_RULE = "No valid rule found in SSD file";


  /******************
   * CHECKSSD Errors
   *******************/
  /**
   ** Batch Mode Specific
   */
  public static final String CHECKSSD_CANCELLED = "Processing of CheckSSD has been cancelled";
  public static final String CHECKSSD_ABORTED = "CheckSSD aborted due to unexpected error";

  /**
   * Report Creation Failed
   */
  public static final String RPT_CREATION_FAILED = "CheckSSD Report creation failed ";

  /**
   * Txt Reports Generated
   */
  public static final String TXT_RPTS_SUCCESS = "Text reports generated successfully";

  public static final String EXCEL_REPORT_SUMMARY = "_Summary";
  public static final String EXCEL_REPORT_ENABLE_PRED = "_VAL";
  public static final String EXTERNAL_EXCEL_REPORT = "External_";
  public static final String TOOL_NAME_APPEND = "CheckSSD_";
  public static final String EXCEL_REPORT_DEFAULT_NAME = "CheckSSD_Excel_Report";

  public static final String EXCEL_REPORT_HEX_NAME_DUMMY = "sameAsHexFilename!!";
  public static final String EXCEL_REPORT_A2L_NAME_DUMMY = "sameAsA2LFilename!!";
  public static final String EXCEL_XLSX_FORMAT = ".xlsx";
  public static final String EMPTY_STRING = "";
  public static final String UNDERSCORE = "_";
  public static final String LOG_SHEET_NAME = "Log-Message";
  public static final String LAB_SHEET_NAME = "Lab-Messages";

  public static final String OEM = "Reason for OEM";
  public static final String INTERNAL_DATA_DESCRIPTION = "Internal Data Description";


  /* Quality Label Check */

  public static final String QUALITY_LABEL_CHECK = "Quality Label Check";
  public static final String QUALITY_UPDATE_NETWORK_ISSUE = "Online Quality Label update not possible due to network"
      + " issue";
  public static final String QUALITY_LABELS_LAST_UPDATED_ON = "Quality Labels last updated on ";
  public static final String QUALITY_FILE_READ_ERROR = "Quality file read error ";
  public static final String QUALITY_LABEL = "Quality Label:";
  public static final String QUALITY_MSG = " is a Quality label in SSD database. This label MUST be checked with a Q"
      + "-SSD use case rule.";
  public static final String ERROR_QUALITY_LBL =
      " is a Quality label  in SSD database (or) is used in Quality use case rule but has Error in rule ";

  public static final String Q_LABELS = "QualityLabels";
  public static final String COMPLI_LABELS = "CompliLabels";
  public static final String BOTH_COMPLI_Q_LABEL = "Both Compli and Quality label";
  public static final String COMPLI_TEXT = "Compli label";
  public static final String Q_LABEL_TEXT = "Quality label";
  public static final String DATE = "DATE";

  /**
   * Char literals narrowed to byte as constants: 'C' is 67 and 'Q' is 81.
   */
  public static final byte COMPLI = 'C';
  public static final byte QUALITY = 'Q';

  /**
   * CSSD Report Messages
   */
  public static final String MERGED_CSSD_LOG_SHEET_NAME = "SSD Check Result Log-Messages";

  /**
   * The sheet titles come in three groups (SSD Check, ICDM Check, Additional SSD Chk), and each
   * group has the same six sheet kinds.
   */
  public static final String SSD_CHECK_LAB_MESSAGES = "SSD Check Lab-Messages";

  public static final String SSD_CHECK_INFO_MESSAGES = "SSD Check Info-Messages";

  public static final String SSD_CHECK_WARNING_MESSAGES = "SSD Check Warning-Messages";

  public static final String SSD_CHECK_NPL_MESSAGES = "SSD Check Npl-Messages";

  public static final String SSD_CHECK_GENERAL_ERR_MESSAGES = "SSD Check General-Err-Messages";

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

  /**
   * Application Labels
   */
  public static final String EXISTS = "EXISTS";

  public static final String EXIST = "EXIST";

  public static final String NOTEXISTS = "NOTEXISTS";

  public static final String NOTEXIST = "NOTEXIST";

  /**
   * @param errCode
   * @return The error message
   */
  public static String getDinhErrMessage(int errCode) {
    // Maps a value-block check code to its report text. Most codes return one constant. Codes 24
    // and 50 build two-line texts through DINH_ERR_MSG20, and 30 and 50 append ' found in value
    // block'.
    String errMessage;
    switch (errCode) {
      case 0:
        errMessage = DINH_OK_MSG0;
        break;
      case 1:
        errMessage = DINH_ERR_MSG1;
        break;
      case 2:
        errMessage = DINH_ERR_MSG2;
        break;
      case 3:
        errMessage = DINH_ERR_MSG3;
        break;
      case 4:
        errMessage = DINH_ERR_MSG4;
        break;
      case 5:
        errMessage = DINH_ERR_MSG5;
        break;
      case 6:
        errMessage = DINH_ERR_MSG6;
        break;
      case 7:
        errMessage = DINH_ERR_MSG7;
        break;
      case 8:
        errMessage = DINH_ERR_MSG8;
        break;
      case 10:
        errMessage = DINH_ERR_MSG10;
        break;
      case 11:
        errMessage = DINH_ERR_MSG11;
        break;
      case 24:
        // Two-line message: DINH_ERR_MSG20 continues DINH_ERR_MSG4 on an indented line.
        errMessage = DINH_ERR_MSG4 + DINH_ERR_MSG20;
        break;
      case 30:
        // Gives '|  nor value <%fs> found in value block', still containing the <%fs> placeholder.
        errMessage = DINH_ERR_MSG9 + " found in value block";
        break;
      case 50:
        // Gives the 'nor value' text, then CRLF, 58 spaces and '|  not found in verbal conversion
        // table ', and finally ' found in value block'.
        errMessage = DINH_ERR_MSG9 + DINH_ERR_MSG20 + " found in value block";
        break;
      default:
        // Unknown codes, including 9, 20, 21 and any negative value, return an empty string rather
        // than null, so the result can be appended without a check.
        errMessage = "";
        break;
    }
    return errMessage;
  }

  /**
   * @param inpErr
   * @return
   */
  public static String getParseErrMsg(int inpErr, String[] pErrArr1,
                                      String[] pErrArr2) {
    // Splits inpErr into a message index and a position, then joins pErrArr1[index], the position
    // with an ordinal suffix and pErrArr2[index]. Both arrays must be longer than the largest
    // index in use, or an ArrayIndexOutOfBoundsException is thrown.
    String pErrMsg;
    // Indexed by ord. Index 0 is never read, because position 0 takes the branch without a suffix.
    String[] extArr = {"", "st ", "nd ", "rd ", "th "};
    int err;
    int pos;
    int ord;
    int dx;


    // The decoding works on a local copy, so subtracting 0x1000 leaves the parameter as passed.
    int inputErr = inpErr;
    {
      if (inputErr >= X1000) {
        dx = X200;
        inputErr -= X1000;
      } else {
        dx = X40;
      }
      // For example, P_CASECOLON = 0x101 = 257 gives err 4 and pos 1.
      err = inputErr / dx;
      pos = inputErr % dx;
      // Positions 1, 2 and 3 get 'st ', 'nd ' and 'rd ', and every position from 4 up gets 'th '.
      // A negative inpErr gives a negative pos and index, which throws from extArr.
      ord = (pos < 4 ? pos : 4);
      if (pos == 0) {
        // With position 0 the two parts are joined with nothing between them.
        pErrMsg = CommonUtils.concatenate(pErrArr1[err], pErrArr2[err]);
      } else {
        // Passes, in order, the first part, the position number, the suffix and the second part.
        // For P_CASEFORM (0xC1) that is pErrArr1[3], 1, 'st ', pErrArr2[3].
        pErrMsg = CommonUtils.concatenate(pErrArr1[err], pos, extArr[ord], pErrArr2[err]);
      }
    }
    return pErrMsg;
  }

  /**
   * @param modelList
   * @param left
   * @param right
   * @return Quick Sort
   */

  public <T extends ReportModel> List<T> getSortedList(List<T> modelList, int left, int right) {
    // Sorts the inclusive range left..right in place by label name, using
    // ReportUtils.compareValues. It takes the middle element as the pivot. It returns the same
    // list object, or null when the range has fewer than two elements, so a list of size 0 or 1
    // comes back as null. The recursive results are ignored because the sort works in place. It is
    // not stable. For labels [C, A, B] with (0, 2), it swaps the middle A to the front, finds
    // nothing smaller, recurses on (1, 2) and ends as [A, B, C].
    List<T> finalList;

    if (left >= right) {
      return null;
    }

    /* Swap the first value of the list */
    Collections.swap(modelList, left, (left + right) / 2);

    // Invariant: positions left+1..lastVal hold elements that compare strictly below the pivot at
    // left.
    int lastVal = left;

    /* Compare all the values and swap with first value if value is less than list.get(left) */
    for (int i = left + 1; i <= right; i++) {
      // The comparison is strictly less-than, so elements equal to the pivot stay in the
      // right-hand partition.
      if (ReportUtils.compareValues(modelList.get(i).getLabelName(), modelList.get(left).getLabelName()) < 0) {
        lastVal = lastVal + 1;
        Collections.swap(modelList, lastVal, i);
      }
    }

    // Moves the pivot into lastVal, which is its final sorted position. The recursive calls then
    // skip that index.
    Collections.swap(modelList, left, lastVal);

    getSortedList(modelList, left, lastVal - 1);
    getSortedList(modelList, lastVal + 1, right);

    finalList = modelList;
    return finalList;
  }

  /**
   * @param modelList
   * @param left
   * @param right
   * @return Quick Sort
   */

  public List<String> getSortedPErrList(List<String> modelList, int left, int right) {
    // Same in-place middle-pivot quicksort as getSortedList, applied to the strings themselves. It
    // likewise returns null for ranges shorter than two elements and otherwise returns the list it
    // was given.
    List<String> finalList;

    if (left >= right) {
      return null;
    }

    /* Swap the first value of the list */
    Collections.swap(modelList, left, (left + right) / 2);

    int lastVal = left;

    /* Compare all the values and swap with first value if value is less than list.get(left) */
    for (int i = left + 1; i <= right; i++) {
      // compareValues is applied to the whole strings rather than to a label-name field.
      if (ReportUtils.compareValues(modelList.get(i), modelList.get(left)) < 0) {
        lastVal = lastVal + 1;
        Collections.swap(modelList, lastVal, i);
      }
    }

    Collections.swap(modelList, left, lastVal);

    getSortedPErrList(modelList, left, lastVal - 1);
    getSortedPErrList(modelList, lastVal + 1, right);

    finalList = modelList;
    return finalList;
  }


  /**
   * @param err
   * @return Error codes
   */
  public static String errorText(int err) {
    // Each text starts with a space so it can be appended after other text. For example,
    // errorText(5) returns ' division by zero'.
    String[] errTxtArr =
        {
            /* errArr0 */"",
            /* errArr1 */" out of memory",
            /* errArr2 */" ')' expected",
            /* errArr3 */" unknown character",
            /* errArr4 */" unknown operator",
            /* errArr5 */" division by zero",
            /* errArr6 */" tomany ')'",
            /* errArr7 */" ';' expected",
            /* errArr8 */" incorrect right operand",
            /* errArr9 */" log argument is zero"};

    // Any code outside 0–9 is treated as 0 and yields an empty string. Reassigning err only
    // affects the local copy.
    if ((err < 0) || (err > 9)) {
      err = 0;
    }
    return (errTxtArr[err]);

  }

  /**
   * @param messageTyp
   * @return
   */
  public static byte[] splitMsgType(byte messageTyp) {
    // Expands a message type into the base types it covers, in the order LOG, ERR, NPL. For
    // example, NPL_LOG_ERR_MSG (6) gives {1, 2, 4}. Any other value, such as 0 or ICDM_GENERR_MSG,
    // leaves msgArr null.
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
    } else if (messageTyp == LOG_ERR_MSG) {
      msgArr = new byte[2];
      msgArr[0] = LOG_MSG;
      msgArr[1] = ERR_MSG;
    } else if (messageTyp == NPL_LOG_ERR_MSG) {
      msgArr = new byte[3];
      msgArr[0] = LOG_MSG;
      msgArr[1] = ERR_MSG;
      msgArr[2] = NPL_MSG;
    }
    return msgArr;
  }

  /**
   * @param msg
   * @param rptModel
   * @return
   */
  public String replaceMsgLblComOpMinRule(String msg, FormtdRptMPCrvModel rptModel) {
    // String.replace replaces every occurrence and leaves a template unchanged if it lacks a
    // placeholder. A null getter value makes it throw a NullPointerException. For example, with
    // lbv '5', cmp1 '>' and minl '3', MAP_CRV_ERR_MSG30 becomes '| Value 5 > limit 3'.
    String message = msg;
    message = message.replace("<%lbv>", rptModel.getStrLblVal());
    message = message.replace("<%cmp1>", rptModel.getCompOp1());
    message = message.replace("<%minl>", rptModel.getStrMinRuleLim());
    return message;
  }

  /**
   * @param msg
   * @param rptModel
   * @return
   */
  public String replaceMsgComOpMInMaxRule(String msg, FormtdRptMPCrvModel rptModel) {
    // Fills the placeholders of the MSG10–MSG13 family in three steps: value, first operator and
    // minimum first, then the second operator and maximum, then the x point. <%yaxs> and <%sclbl>
    // remain for the caller.
    String message = msg;
    message = replaceMsgLblComOpMinRule(message, rptModel);
    message = message.replace("<%cmp2>", rptModel.getCompOp2());
    message = message.replace("<%maxl>", rptModel.getStrMaxRuleLim());
    message = replaceMsgXAxis(message, rptModel.getStrXAxsPt());
    return message;
  }

  /**
   * @param msg
   * @param rptModel
   * @return
   */
  public String replaceMsgComOpMinXaxis(String msg, FormtdRptMPCrvModel rptModel) {
    // Suits the MSG20–MSG23 family: the label value, operator and limit, then the x point.
    String message = msg;
    message = replaceMsgLblComOpMinRule(message, rptModel);
    message = replaceMsgXAxis(message, rptModel.getStrXAxsPt());
    return message;
  }

  /**
   * @param msg
   * @param rptModel
   * @return
   */
  public String replaceComOpMinPos(String msg, FormtdRptMPCrvModel rptModel) {
    // Suits MAP_CRV_ERR_MSG7 and MSG8. Only <%pos1> is filled, so a <%pos2> in MSG8 stays in the
    // text.
    String message = msg;
    message = replaceMsgLblComOpMinRule(message, rptModel);
    message = message.replace("<%pos1>", rptModel.getStrPos1());
    return message;
  }

  /**
   * @param msg
   * @param rptModel
   * @return
   */
  public String replaceMsgYAxis(String msg, FormtdRptMPCrvModel rptModel) {
    // Fills only <%yaxs>. It is meant to run after one of the methods above on templates ending in
    // '; y = <%yaxs>'.
    String message = msg;
    message = message.replace("<%yaxs>", rptModel.getStrYyAxsPt());
    return message;
  }

  /**
   * @param msg
   * @param compLabelName
   * @return
   */
  public String replaceComPLblName(String msg, String compLabelName) {
    // Fills only <%sclbl>, using the name passed in rather than a model field.
    String message = msg;
    message = message.replace("<%sclbl>", compLabelName);
    return message;
  }

  /**
   * @param msg
   * @param xAxisPt
   * @return
   */
  private String replaceMsgXAxis(String msg, String xAxisPt) {
    // Shared by replaceMsgComOpMInMaxRule and replaceMsgComOpMinXaxis.
    String message = msg;
    message = message.replace("<%xaxs>", xAxisPt);
    return message;
  }

  /**
   * @return the noLabList
   */
  public List<String> getNoLabList() {
    // Returns the field itself, so changes made through the returned list are seen by every holder
    // of this ReportMessages. The other three getters below behave the same way.
    return noLabList;
  }

  /**
   * @return the syntaxErrList
   */
  public List<String> getSyntaxErrList() {
    return syntaxErrList;
  }

  /**
   * @return the dirErrMsgBuilder
   */
  public StringBuilder getDirErrMsgBuilder() {
    return dirErrMsgBuilder;
  }

  /**
   * @return the dirLogMsgBuilder
   */
  public StringBuilder getDirLogMsgBuilder() {
    return dirLogMsgBuilder;
  }

}
