/*
 * Holds the shared constants for report comparison: column positions within a report row, the
 * fixed comment texts and note author name, a rule version separator, the heading row number and
 * the labels used as row reasons. Everything is static and final, and the class cannot be
 * instantiated.
 */
package com.bosch.checkssd.reports.comparision.utils;

/**
 * Constants class
 */
public class ReportConstants {

    /**
     * The private constructor stops the class from being instantiated, so the constants are only
     * reached statically.
     */
    private ReportConstants(){
        //Do nothing
    }

    //Row Values
    public static final int LABEL_IDX = 0;
    /**
     * Column positions run without gaps from 0 to 20, so each position names one slot of a row
     * array.
     */
    public static final int USECASE_IDX = 1;
    public static final int STATUS_IDX = 2;
    public static final int DEV_RESP_IDX = 3;
    public static final int DEV_STATUS_IDX = 4;
    public static final int DEV_COMMENT_IDX = 5;
    public static final int REASON_FOR_DEV = 6;
    public static final int INDEX_X_IDX = 7;
    public static final int INDEX_Y_IDX = 8;
    public static final int VAL_X_IDX = 9;
    public static final int VAL_Y_IDX = 10;
    public static final int LESSER_IDX = 11;
    public static final int LOWER_LMT_IDX = 12;
    public static final int OK_IDX = 13;
    public static final int NE_IDX = 14;
    public static final int UPPER_LMT_IDX = 15;
    public static final int GREATER_IDX = 16;
    public static final int TYPE_IDX = 17;
    public static final int RESULTS_IDX = 18;
    public static final int STATEMENTS_IDX = 19;
    public static final int CONTACT_IDX = 20;
    /**
     * The positions jump from 20 to 25 here, so positions 21 to 24 have no constant.
     */
    public static final int RULE_ID_IDX = 25;
    public static final int CAL_DATA_INFO = 26;

    //Excel Constants
    public static final String CALIB_CHANGE_COMMENT = "Check SSD Status deviation assesments are not copied because of change in calibration data";
    public static final String RULE_CHANGE_COMMENT = "Check SSD Status Deviation assesments are not copied because of rule change";
    /**
     * A single colon is used as the separator between a rule and its version.
     */
    public static final String RULE_VERSION_SEPERATOR = ":";
    public static final int HEADING_ROW_NUM = 7;
    public static final String NOTE_AUTHOR = "CSSD Report Compare";

    //Row Reasons
    public static final String NO_CHANGE = "NO Change";
    /**
     * Each reason is a fixed display text, so code that compares reasons must match these exact
     * strings, case included.
     */
    public static final String RULE_CHANGED = "Rule Changed";
    public static final String CALIBRATION_CHANGED = "Calibration Changed";
    public static final String RULE_AND_CALIB_CHANGE = "Rule and Calibration Changed";
    public static final String NEW_DEVIATION = "New Deviation";
}
