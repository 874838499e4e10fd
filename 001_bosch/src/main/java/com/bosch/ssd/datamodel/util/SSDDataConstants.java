/*
 * Holds the shared codes and strings of the SSD parser: int and byte codes for comparison modes,
 * signs, axes, bit access, term types and data types, plus keyword strings, bracket and escape
 * strings and message fragments. There is no state and no call order to keep, and the private
 * constructor stops instances from being made. Each field is a compile-time constant, so the Java
 * compiler copies its value into every caller; after changing a value, those callers must be
 * rebuilt.
 */
package com.bosch.ssd.datamodel.util;

/**
 * <p>
 * Contains the constants used for SSD Parsing
 */
public class SSDDataConstants {

  /**
   * Codes in different groups reuse the same numbers; for example, MIN, POSITIVE, INC, LBIT,
   * LWRFLAG and S_OK are all 1. A value only has a meaning together with the group its reader
   * expects.
   */
  public static final int  EXACT           = 0;
  public static final int  MIN             = 1;
  public static final int  MAX             = 2;

  // Math signs
  public static final int  POSITIVE        = 1;
  /**
   * POSITIVE and NEGATIVE are +1 and -1, so multiplying a magnitude by one of them gives the
   * signed value, for example 5 * NEGATIVE = -5.
   */
  public static final int  NEGATIVE        = -1;
  /**
   * INC and DEC are 1 and 0, not +1 and -1 like the signs above, so they work as direction flags
   * but not as multipliers.
   */
  public static final int  INC             = 1;
  public static final int  DEC             = 0;

  // Applied for Monotony Check
  public static final int  MAX_A_DEC       = 7;
  public static final int  MAX_B_DEC       = 12;

  public static final byte TYPE_PHY        = 1;
  public static final byte TYPE_INT        = 2;
  public static final byte TYPE_BIN        = 3;

  // axis selection
  public static final int  XAXIS           = 0;
  public static final int  YAXIS           = 1;

  // default double value
  public static final double DBL_DEF_VAL   = -12345.678910111214;

  // Bit Quotation
  /**
   * Number of bits in integer.
   */
  public static final int BITNUM = 32;
  /**
   * Number of bits in byte.
   */
  public static final int BITCNT    = 8;

  /**
   * The bit-access codes 0 to 4 follow the same order as the keywords BITKWD, LBITKWD, HBITKWD,
   * LBIT32KWD and HBIT32KWD further down.
   */
  public static final int BIT       = 0;
  public static final int LBIT      = 1;
  public static final int HBIT      = 2;
  public static final int LBIT32    = 3;
  public static final int HBIT32    = 4;
  public static final int ASCMP     = 69;  //Dec number for letter "E"

  // Value<20>Limit Flag
  public static final int LWRFLAG   = 1;
  public static final int GWRFLAG   = 2;

  public static final int LBYTE     = 36;  //Dec number for letter "$"
  public static final int HBYTE     = 35;  //Dec number for letter "#"

  public static final double TRUE   = 1.;
  public static final double FALSE  = 0.;

  /**
   * A value that the parser would return if it encounters an unknown character.
   */
  public static final int FP_UNBEKCHAR = 3;

  /**
   * The error and label codes 1 to 5 are bytes that overlap TYPE_PHY to TYPE_BIN and the term
   * types, so they are only told apart by context.
   */
  public static final byte LABEL           = 1;
  public static final byte CONSTANT        = 2;
  public static final byte IFELSEERR       = 3;
  public static final byte CASEERR1        = 4;
  public static final byte CASEERR2        = 5;

  //Constants
  public static final String IFKWD         = "IF";
  public static final String CASEKWD       = "CASE";
  public static final String FINCRKWD      = "FINCR";
  public static final String FDECRKWD      = "FDCR";
  /**
   * SSDStringUtils.getVariableNameForFidCheck removes this suffix when a name ends with it, for
   * example "ABC_FIDCHECK" becomes "ABC".
   */
  public static final String UFIDCHECK     = "_FIDCHECK";
  public static final String DINH_FID      = "DINH_FId";
  public static final String DINH_LIM      = "DINH_Lim";
  public static final String SRCKWD        = "SRC";
  public static final String VBLKKWD       = "VBLK";
  public static final String ASCMPKWD      = "ASCMP";
  public static final String MAPKWD        = "MAP";
  public static final String MAPCMPKWD     = "MAPCMP";
  public static final String VALVERBKWD    = "VALVERB";
  public static final String VBLKVERBKWD   = "VBLKVERB";
  public static final String BITKWD        = "BIT";
  public static final String LBITKWD       = "LBIT";
  public static final String HBITKWD       = "HBIT";
  public static final String LBIT32KWD     = "LBIT32";
  public static final String HBIT32KWD     = "HBIT32";
  public static final String AXISCMPKWD    = "AXISCMP";
  public static final String GMAPKWD       = "GMAP";
  public static final String FMAPKWD       = "FMAP";
  public static final String BYTEKWD       = "BYTE";
  public static final String SIMPLERULEKWD = "SIMPLE";
  public static final String DINHCHKKWD    = "DINHCHECK";
  public static final String CTRLIFKWD     = "CTRLIF";
  public static final String CTRLDINHPOOLKWD = "DINHPOOL";
  public static final String DINH_FID_DFC_U     = "DINH_FId.DFC_";
  public static final String DINH_FID_DSQ_U     = "DINH_FId.DSQ_";
  /**
   * The patterns with '*' are wildcard labels for SSDStringUtils.isWildCardLabel.
   * getPatternReplacedWldCrdLbl turns "DINH_FId.DFC_*" into the regex "DINH_FId[.]{1}DFC_.*".
   */
  public static final String DINH_FID_WC_CA     = "DINH_FId.*_CA";
  public static final String DINH_FID_DFC_WC    = "DINH_FId.DFC_*";
  public static final String DINH_FID_DSQ_WC_CA = "DINH_FId.DSQ*CA";
  public static final String DINH_FID_DFC_WC_CA = "DINH_FId.DFC*CA";
  public static final String DINH_FID_DSQ       = "DINH_FId.DSQ";
  public static final String DINH_FID_DFC       = "DINH_FId.DFC";
  public static final String CTRLFIDCHKKWD      = "FIDCHECK";
  public static final String CONSTARRKWD        = "CONSTARRAY";
  public static final String CONSTMATKWD        = "CONSTMATRIX";
  public static final String CONSTTXTARRKWD     = "CONSTTEXTARRAY";
  public static final String CONSTTXTMATKWD     = "CONSTTXTMATRIX";
  public static final String CONSTVALKWD        = "CONSTANT";
  public static final String CONSTNUMFUNCKWD    = "NUM";
  public static final String CONSTMAXAXSFUNCKWD = "MAXAXISPT";
  public static final String CONSTMINMAXFUNCKWD = "MAXMINOF";
  public static final String CONSTMPMINMAXFUNCKWD = "MPMAXMIN";
  public static final String CONSTVBLK          = "CONSTVBLK";
  public static final String CONSTAXSVAL        = "AXSVAL";
  /**
   * The text starts with " - " so it can be appended straight after a label name.
   */
  public static final String LBL_NOT_AVL_MSG    = " - label not available";
  public static final String CHKWINDOWKWD       = "CHECKWINDOW";
  public static final String CONSTSEARCH        = "SEARCH";
  public static final String CONSTSEARCHFCT     = "SEARCHFCT";

  public static final String COMMA_CONSTANT     = ",";

  public static final String EMPTY_STR          = "";
  public static final String FID_CONSTANT       = "FID_";

  public static final String FOR_LOOP_WARNMAP_KEY = " ForLoopError";

  // characters
  public static final String STAR_PATTERN        = "*";
  /**
   * '*' and '?' are the two characters that make isWildCardLabel return true. In the regex built
   * from a label, '?' stands for exactly one character and '*' for any run of characters.
   */
  public static final String QUEST_PATTERN       = "?";

  //Term Types
  public static final byte IF_TRUETERM     = 1;
  /**
   * Term type codes run from 1 to 21 with no gaps and then continue into the control-flow codes
   * from 22, so a new term type needs a value not already used in this run.
   */
  public static final byte IF_FALSETERM    = 2;
  public static final byte IF_CONDTERM     = 3;
  public static final byte AXSCMP_TERM     = 4;
  public static final byte BYTE_TERM       = 5;
  public static final byte SIM_MINTERM     = 6;
  public static final byte SIM_MAXTERM     = 7;
  public static final byte SRC_COMPTERM    = 8;
  public static final byte SRC_INDEXTERM   = 9;
  public static final byte FID_TERM        = 10;
  public static final byte FID_VAR         = 11;
  public static final byte MAP_ZTERM       = 12;
  public static final byte MAP_XTERM       = 13;
  public static final byte MAP_YTERM       = 14;
  public static final byte CASE_COMPTERM   = 15;
  public static final byte CASE_VAR        = 16;
  public static final byte BIT_TERM        = 17;
  public static final byte GFMAP_TERM      = 18;
  public static final byte VBLK_TERM       = 19;
  public static final byte DINH_VAR        = 20;
  public static final byte CIF_CONF        = 21;

  //Controllability Flow Constants Start
  //CONTROL_CONSTANTS - CONDITION IF StatementS
  public static final byte CIF_IFSTMT      = 22;
  public static final byte CIF_ELSESTMT    = 23;
  public static final byte CFOR_STMT       = 24;
  /**
   * CONST_XNUM to CONST_LBL take 25 to 27, which leaves 28 to 39 free below DEFAULT.
   */
  public static final byte CONST_XNUM      = 25;
  public static final byte CONST_YNUM      = 26;
  public static final byte CONST_LBL       = 27;
  // Default Term Type
  public static final byte DEFAULT         = 40;
  //Controllability Flow Constants End
  // Data Type Constants
  public static final byte CONTROL         = 50;
  /**
   * The data type codes 50 to 52 lie above every term and control code, so they never equal one of
   * those.
   */
  public static final byte CONSTNT         = 51;
  public static final byte A2LVARIABLE     = 52;

  // Operand Type Constants For ASCMP
  public static final int ASCIICOUNT       = 71;
  public static final int STRINGCOUNT      = 72;

  public static final int S_OK             = 1;  //Success
  public static final int S_NOK            = 0;  //Error

  /**
   * ASCMP (69), CHKWINDOWTERM (70), ASCIICOUNT (71), STRINGCOUNT (72) and the CONSTAXSVAL codes
   * (73, 74) each take one value from 69 to 74, though some are int and some are byte.
   */
  public static final byte CHKWINDOWTERM   = 70;

  //Constant AXSVAL field
  public static final byte CONSTAXSVAL_FIELD  = 73;
  public static final byte CONSTAXSVAL_AXIS   = 74;

  /**
   * The message ends with ": " and NON_CONTINU_MONOTONE ends with a space, so details are appended
   * straight after them.
   */
  public static final String CHECKFID_SYNTAX_ERR      = "Error in CHECKFID Syntax: ";
  public static final String NON_CONTINU_MONOTONE     = "non-continuous monotonous ";
  public static final String CLCURBRACK = "}";
  public static final String OPCURBRACK = "{";
  public static final String CLROUNDBRACK = ")";
  public static final String OPROUNDBRACK = "(";
  public static final String OPSQUAREBRACK = "[";
  public static final String CLSQUAREBRACK = "]";
  /** String Constant used to Round off value to two fixed decimal places. */
  public static final String DECIMAL_PATTERN = "0.00";
  /**
   * As regexes, THREE_DOT_REGEX is a literal dot followed by any two characters, and TWO_DOT_REGEX
   * is a literal dot followed by any one character. For example, "a.bc" matches the first with
   * find() at ".bc".
   */
  public static final String THREE_DOT_REGEX = "\\...";
  public static final String TWO_DOT_REGEX = "\\..";
  /**
   * The value is a single double-quote character.
   */
  public static final String SINGLE_SLASH = "\"";
  public static final String TAB_STOP_ESC_SEQ = "\t";
  public static final String NEW_LINE_ESC_SEQ = "\n";
  /**
   * CARRIAGE_RETURN is the two characters CR and LF, while NEW_LINE_ESC_SEQ is LF alone. Splitting
   * Windows-style text on the LF alone leaves a CR at the end of each piece.
   */
  public static final String CARRIAGE_RETURN = "\r\n";

  /**
   * Constructor to Hide the Implicit Constructor.
   */
  private SSDDataConstants() {

  }

}
