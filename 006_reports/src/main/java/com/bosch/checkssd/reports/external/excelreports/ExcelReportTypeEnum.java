package com.bosch.checkssd.reports.external.excelreports;

/**
 * Enum class defining Excel Report types
 *
 */
public enum ExcelReportTypeEnum {

	/* Individual Excel File for each Hex File */
	ONEFILECHECK(0),
	/* Combined Excel File with Summary Sheet */
	SINGLEFILEWITHSUMMARY(1),
	/* Combined Excel File with Reduction Summary */
	SINGLEFILEWITHREDUCTIONSUMMARY(2);

	/**
	 * Numeric code per report type, 0 to 2. ExternalExcelReports picks the implementation by
	 * constant, not by this value.
	 */
	private int value;

	private ExcelReportTypeEnum(int value) {
		setValue(value);
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}
}
