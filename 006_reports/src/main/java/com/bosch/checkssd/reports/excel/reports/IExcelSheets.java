package com.bosch.checkssd.reports.excel.reports;

import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 *
 *         Interface to generate Excel sheets
 */
public interface IExcelSheets {

	/**
	 * Method to create a worksheet using name
	 *
	 * @param cssdWorkBook
	 * @param sheetName
	 * @return
	 */
	public default SXSSFSheet createWorkSheet(final SXSSFWorkbook cssdWorkBook, final String sheetName) {
		return cssdWorkBook.createSheet(sheetName);
	}

	/**
	 * Method to group multiple rows
	 *
	 * @param fRowNo
	 * @param lRowNo
	 * @param sheet
	 */
	public default void groupMultLineMess(final int fRowNo, final int lRowNo, final SXSSFSheet sheet) {
		// Rows fRowNo to lRowNo become one outline group, and the group starts collapsed.
		sheet.groupRow(fRowNo, lRowNo);
		sheet.setRowGroupCollapsed(fRowNo, true);
		// The summary row sits above the group, so its expand control shows on the row before the
		// detail rows.
		sheet.setRowSumsBelow(false);
	}

	/**
	 * Method to group multiple column
	 *
	 * @param fColNo
	 * @param lColNo
	 * @param sheet
	 */
	public default void groupMultLineMessCoulmn(final int fColNo, final int lColNo, final SXSSFSheet sheet) {
		sheet.groupColumn(fColNo, lColNo);
		// The summary column sits to the right of the grouped columns.
		sheet.setRowSumsRight(true);
	}

}
