/*
 * Writes one lab sheet: a description row, a bold header row, then one row per label with its
 * class (compliance, quality or both) in the second column. Row positions come from a counter that
 * starts at 0 and advances with each createRow, so rows follow in the order they are written.
 * generateLabSheet is the single entry point and flushes the streamed rows at the end.
 */
package com.bosch.checkssd.reports.external.excelreports;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.util.ExcelStyleUtils;
import com.bosch.checkssd.reports.util.ExcelUtils;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;

public class ExternalExcelLabSheet {

	/**
	 * Created on construction through ExcelUtils, so the sheet joins whichever workbook that
	 * instance currently holds.
	 */
	private final SXSSFSheet cssdExtLabSheet;
	private SXSSFRow labShtRow;
	/**
	 * Index of the next row to create; starts at 0, so the description takes row 0 and the header
	 * row 1.
	 */
	private int labShtRowCnt;
	private final ExcelStyleUtils excelStyleUtils;

	public ExternalExcelLabSheet(final String sheetName, final ExcelUtils exlUtilInst,
			final ExcelStyleUtils excelStyleUtils) {
		this.excelStyleUtils = excelStyleUtils;
		cssdExtLabSheet = exlUtilInst.createExtWorkSheet(sheetName);
	}

	public void generateLabSheet(final CheckSSDReport rptInstance) {
		labShtRow = cssdExtLabSheet.createRow(labShtRowCnt++);
		ExcelUtils.sheetDescriptionInfo(1, labShtRow, "This sheet shows list of labels in the SSD check",
				excelStyleUtils);
		writeLabHeader();
		writeLabMessages(rptInstance);
		flushRows();
	}

	private void writeLabHeader() {
		labShtRow = cssdExtLabSheet.createRow(labShtRowCnt++);
		final Cell cell1 = labShtRow.createCell(0);
		final Cell cell2 = labShtRow.createCell(1);
		final XSSFCellStyle boldCellStyle = excelStyleUtils.createBoldCellStyle(true);
		excelStyleUtils.setBorderTopRightBottom(boldCellStyle);
		cell1.setCellValue("Labels");
		cell2.setCellValue("Class ( COMPLI / QUALITY )");
		cell1.setCellStyle(boldCellStyle);
		cell2.setCellStyle(boldCellStyle);
		cssdExtLabSheet.setColumnWidth(1, 8000);
	}

	private void writeLabMessages(final CheckSSDReport rptInstance) {
		// When the SSD has no labels with a compliance use case, no label rows are written at all,
		// even if the A2L lists compliance labels.
		if (!rptInstance.getLabWithCompliUCInSSD().isEmpty()) {
			List<String> compliUseCaseLabels = rptInstance.getLabWithCompliUCInSSD();
			List<String> compliLabelsList = (List<String>) rptInstance.getCompliLabelsInA2L().get("CompliLabels");
			compliUseCaseLabels.addAll(compliLabelsList);

			List<String> qualityLabelList = (List<String>) rptInstance.getQualityLabelsInA2L().get("QualityLabels");
			// Quality labels are kept only if they also appear in the SSD file's label list,
			// whereas every compliance label from the A2L is added.
			List<String> processedQLabels = rptInstance.getLabInSSDFileLst().stream().distinct()
					.filter(qualityLabelList::contains).collect(Collectors.toList());
			compliUseCaseLabels.addAll(processedQLabels);
			// Removes duplicates and keeps first-seen order, e.g. [A, B] plus [B, C] gives [A, B,
			// C].
			compliUseCaseLabels = compliUseCaseLabels.stream().distinct().collect(Collectors.toList());
			// Sorts over the whole index range 0 to size minus 1; if the sort gives null, the
			// unsorted list is written instead.
			List<String> sortedList = rptInstance.getRptMsgInstance().getSortedPErrList(compliUseCaseLabels, 0,
					compliUseCaseLabels.size() - 1);
			if (CommonUtils.isNull(sortedList)) {
				sortedList = compliUseCaseLabels;
			}
			// The left-align style is cleared before it is fetched and given borders; that one
			// style object then serves both cells of every label row.
			excelStyleUtils.clearLefAlignStyle();
			XSSFCellStyle cellStyle = excelStyleUtils.getLefAlignStyle();
			cellStyle.setBorderRight(ExcelUtils.getShort(0x02));
			cellStyle.setBorderBottom(ExcelUtils.getShort(0x01));
			for (String label : sortedList) {
				labShtRow = cssdExtLabSheet.createRow(labShtRowCnt++);
				Cell labelNameCell = labShtRow.createCell(0);
				labelNameCell.setCellStyle(cellStyle);
				labelNameCell.setCellValue(label);
				Cell classNameCell = labShtRow.createCell(1);
				classNameCell.setCellStyle(cellStyle);
				setLabelClassType(rptInstance, label, classNameCell);
			}
			// Width is in 1/256ths of a character, as Apache POI defines it.
			cssdExtLabSheet.setColumnWidth(0, 15000);
		}
	}

	/**
	 * A label in both A2L lists is shown as both; otherwise compliance wins over quality, and a
	 * label in neither list gets an empty class cell.
	 */
	private void setLabelClassType(final CheckSSDReport rptInstance, String label, Cell cell2) {

		List<String> compliLabelsList = (List<String>) rptInstance.getCompliLabelsInA2L().get("CompliLabels");
		List<String> qualityLabelList = (List<String>) rptInstance.getQualityLabelsInA2L().get("QualityLabels");

		List<String> compliAndQualityLabels = compliLabelsList.stream().distinct().filter(qualityLabelList::contains)
				.collect(Collectors.toList());
		if (!compliAndQualityLabels.isEmpty() && CommonUtils.listContains(compliAndQualityLabels, label)) {
			cell2.setCellValue("Both Compli and Quality label");
		} else if (CommonUtils.listContains(compliLabelsList, label)) {
			cell2.setCellValue("Compli label");
		} else if (CommonUtils.listContains(qualityLabelList, label)) {
			cell2.setCellValue("Quality label");
		}

	}

	/**
	 * Flushing moves the written rows out of memory; an IOException is only logged, so
	 * generateLabSheet still returns normally.
	 */
	private void flushRows() {
		try {
			cssdExtLabSheet.flushRows();
		} catch (IOException e) {
			SSDLogger.getLogger().error("Error Flushing Rows in General Error Sheet ", e);
		}
	}

}
