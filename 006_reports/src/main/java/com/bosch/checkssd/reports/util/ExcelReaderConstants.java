package com.bosch.checkssd.reports.util;

/**
 * Constants class for reading Excel responsibility files and report resources
 * 
 *
 */

public final class ExcelReaderConstants {

	/**
	 * Column names for mapping labels with responsible authority
	 */
	public static final String LABEL_NAME_COLUMN_HEADER = "Label name";//$NON-NLS-1$

	/**
	 * Other spellings of the label column header.
	 */
	public static final String LABEL_COLUMN_HEADER = "Label";//$NON-NLS-1$
	public static final String LABEL_NAME_HEADER_NOSPACE = "Labelname";//$NON-NLS-1$
	public static final String RESPONSIBLE_COLUMN_HEADER = "Responsibilities";//$NON-NLS-1$

	public static final String RESP_EXCEL_SHEET_NAME = "PAL";//$NON-NLS-1$

	/** Constants to get disclosure jpg path in server **/
	public static final String CSSD_TOOLBASE_LOCATION = "C:\\toolbase\\checkssd";//$NON-NLS-1$
	/**
	 * This backslash matches the Windows-style CSSD_TOOLBASE_LOCATION and is not portable to other
	 * platforms.
	 */
	public static final String SEPERATOR = "\\";//$NON-NLS-1$
	public static final String TOOL_FOLDER_NAME_IN_SERVER = "cssd";//$NON-NLS-1$
	public static final String DISCLOSURE_JPG_NAME = "disclosure.jpg";//$NON-NLS-1$
	public static final String DISCLOSUREIMAGE_FOLDER_NAME_IN_SERVER = "external_report";//$NON-NLS-1$

	public static final String COMPLIANCE_EXPLANATION = "Compliance_Explanation";//$NON-NLS-1$

	/**
	 * Prevent object creation
	 */
	private ExcelReaderConstants() {
		super();
	}

}
