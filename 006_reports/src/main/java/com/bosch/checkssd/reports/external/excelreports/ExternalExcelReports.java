package com.bosch.checkssd.reports.external.excelreports;

public class ExternalExcelReports {

	/**
	 * Returns null for SINGLEFILEWITHREDUCTIONSUMMARY and for any other type without an
	 * implementation, so callers must check the result.
	 */
	public IExternalExcelReports getInstance(final ExcelReportTypeEnum reportType) {

		IExternalExcelReports report = null;
		/* Individual Excel File per Hex, a2l and ssd file combination */
		if (reportType == ExcelReportTypeEnum.ONEFILECHECK) {
			report = new ExternalOneFileReport();
		} else if (reportType == ExcelReportTypeEnum.SINGLEFILEWITHSUMMARY) {
			report = new ExSingleFileWithSummaryReport();
		}

		return report;
	}

}
