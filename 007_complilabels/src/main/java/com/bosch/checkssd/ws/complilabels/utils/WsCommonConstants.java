package com.bosch.checkssd.ws.complilabels.utils;

/**
 * Class used to hold constant for the WebService client
 */
public final class WsCommonConstants {


  /**
   * Encoding used to specify zipped output in the header
   */
  public static final String ENCODING_GZIP = "gzip";


  /**
   * SSD3DServiceCommon context root of web service
   */
  public static final String RWS_CONTEXT_ROOT = "rest";

  /**
   * SSD3DServiceCommon Context for A2L related data
   */
  public static final String RWS_CONTEXT_A2L = "a2l";

  /**
   * SSD3DServiceCommon Context for Compli parameter handling
   */
  public static final String RWS_CONTEXT_COMPLI = "compli";

  /**
   * SSD3DServiceCommon Context for QSSD parameters and evaluated Quality labels
   */
  public static final String RWS_CONTEXT_QSSD = "qssd";

  /**
   * Server name from where the Compli or Quality label file needs to be sent to
   */
  public static final String PRO_SERVER_NAME = "ICDM_PRO_SERVER";

  /**
   * WebService call interval in hours
   */
  public static final int WS_CALL_INTERVAL = 1;

  /**
   * WebService date time format
   */
  public static final String DATE_TIME_FORMAT = "dd-MM-yy HH-mm-ss";

  /**
   * Connection Timeout for webservice client
   */
  public static final int WS_CONNECTION_TIMEOUT = 30 * 1000;

  /**
   * Read Timeout for webservice client
   */
  public static final int WS_READ_TIMEOUT = 30 * 1000;

  /**
   * OEM rule-set context for sending the rule set description
   */
  public static final String RWS_CONTEXT_SSD = "ssd";

  /**
   * Rule Description context under OEM RuleSet context
   */
  public static final String RWS_CONTEXT_RULE_DESC = "ruledescription";

  /**
   * Language of context under tooltip field
   */
  public static final String REQ_LANGUAGE = "language";

  /**
   * Language of context in English
   */
  public static final String LANG = "English";

  /**
   * Timezone of the sending RuleDescription context
   */
  public static final String REQ_TIMEZONE = "timezone";


  /**
   * Default Contructor
   */
  private WsCommonConstants() {
    // default constructor
  }

}
