package com.bosch.checkssd.reports.excel.sheets;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.excel.reports.IExcelSheets;
import com.bosch.checkssd.reports.util.ExcelStyleUtils;
import com.bosch.checkssd.reports.util.ExcelUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;

/**
 * The Class ExcelLabSheet.
 *
 */
public class ExcelLabSheet implements IExcelSheets{

	
	private final SXSSFSheet cssdLabSheet;
	/**
	 * Next row index. It advances after every createRow, so rows are always created in ascending
	 * order as the streaming sheet requires.
	 */
	protected int labShtRowCnt;
	protected SXSSFRow labShtRow;
	
	private final ExcelStyleUtils excelStyleUtils;
	
	/**
	 * constructor which accepts params to construct the labels sheet.
	 * @param sheetName
	 * @param cssdWorkBook
	 */
	public ExcelLabSheet(final String sheetName, final SXSSFWorkbook cssdWorkBook,final ExcelStyleUtils excelStyleUtils) {
		this.excelStyleUtils = excelStyleUtils;
		this.cssdLabSheet = createWorkSheet(cssdWorkBook,sheetName);
	}//end of constructor
	
	/**
	 * returns cssd labels sheet.
	 * @return
	 */
	public SXSSFSheet getCssdLabSheet(){
		return this.cssdLabSheet;
	}
	
	/**
	 * generate lab sheets for the rpt instance object.
	 * @param rptInstance
	 */
	public void generateLabSheet(final CheckSSDReport rptInstance){
		/* Description Header */					
		labShtRow = cssdLabSheet.createRow(labShtRowCnt);
		labShtRowCnt++;
		ExcelUtils.sheetDescriptionInfo(1,labShtRow,"This sheet shows list of labels in the SSD check"
				,excelStyleUtils);

		/* Header Info */
		writeLabHeader();		
		
		/* Lab Sheet Content */
		writeLabMessages(rptInstance);
		
		/* flushing the rows from memory */
		flushRows();		
	}//end of method
	
	/**
	 * flushing the rows from memory later on.
	 */
	private void flushRows(){		
		try {
			cssdLabSheet.flushRows();
		} catch (IOException e) {
			SSDLogger.getLogger().error(
					"Error Flushing Rows from memory in Lab Sheet "+e.getLocalizedMessage(),e);
		}
	}//end of method
	
	/**
	 * Write lab header.
	 */
	private void writeLabHeader(){
		
		labShtRow = cssdLabSheet.createRow(labShtRowCnt);
		labShtRowCnt++;
		final Cell cell1 = labShtRow.createCell(0);		
		// Both header cells share one style object, so a border set on it applies to both.
		final Cell cell2 = labShtRow.createCell(1);   
		
		final XSSFCellStyle cellStyle = excelStyleUtils.createBoldCellStyle(true);		
	    cellStyle.setBorderBottom(ExcelUtils.getShort(2));
		cellStyle.setBorderTop(ExcelUtils.getShort(2));
		cellStyle.setBorderRight(ExcelUtils.getShort(2));
		
		cell1.setCellValue("Labels in SSD File");
		cell2.setCellValue("Class ( COMPLI / QUALITY )");
		cell1.setCellStyle(cellStyle);
	    cell2.setCellStyle(cellStyle);
	    
	}//end of method
	
	/**
	 * Write labels messages.
	 *
	 * @param rptInstance the rpt instance
	 */
	private void writeLabMessages(final CheckSSDReport rptInstance){
		
		if(CommonUtils.isNotEmpty(rptInstance.getLabInSSDFileLst())){
			
			// The range 0..size-1 is inclusive and covers the whole list, e.g. 5 labels give 0..4.
			// A null or empty result falls back to the unsorted list.
			List<String> sortedList = rptInstance.getRptMsgInstance().getSortedPErrList(rptInstance.getLabInSSDFileLst()
				, 0, rptInstance.getLabInSSDFileLst().size() - 1 );
			if( CommonUtils.isNullOrEmpty( sortedList) ){
				sortedList = rptInstance.getLabInSSDFileLst();			
			}	
			
			excelStyleUtils.clearLefAlignStyle();
			// One style serves all label rows, so every row gets the same bottom border 1 and the
			// last row is not treated differently.
			XSSFCellStyle cellStyle = excelStyleUtils.getLefAlignStyle();
			cellStyle.setBorderRight(ExcelUtils.getShort(2));
			cellStyle.setBorderBottom(ExcelUtils.getShort(1));
			
			for( String label : sortedList ){
							
				labShtRow = cssdLabSheet.createRow(labShtRowCnt);
				labShtRowCnt++;
				
				final Cell labelNameCell = labShtRow.createCell(0);				
				labelNameCell.setCellStyle(cellStyle);
				labelNameCell.setCellValue(label);
				
				final Cell classNameCell = labShtRow.createCell(1);
				classNameCell.setCellStyle(cellStyle);				
				writeClassType(rptInstance, label, classNameCell);				
			}//end of for
			
			// Widths are set once, and only when labels exist. 15000 and 8000 are in 1/256 of a
			// character, about 58 and 31 characters.
			cssdLabSheet.setColumnWidth(0, 15000);
			cssdLabSheet.setColumnWidth(1, 8000);
		}
	}//end of method

	/**
	 * Write class type.
	 *
	 * @param rptInstance the rpt instance
	 * @param label the label
	 * @param classNameCell the class name cell
	 */
	private void writeClassType(final CheckSSDReport rptInstance, final String label,
			final Cell classNameCell) {
		// A missing key (no label list could be read) counts as an empty list.
		List<String> compliLabelList = rptInstance
				.getCompliLabelsInA2L().getOrDefault("CompliLabels", new ArrayList<>());
		List<String> qualityLabelList = rptInstance.getQualityLabelsInA2L()
				.getOrDefault("QualityLabels", new ArrayList<>());

		// Labels present in both lists, without duplicates. This list is rebuilt for every label
		// row.
		final List<String> compliAndQualityLabels = compliLabelList
				.stream().distinct().filter(qualityLabelList::contains)
				.collect(Collectors.toList());

		// Order matters: a label in both lists is reported as both before the single-class checks
		// run. A label in neither list leaves the cell styled but empty.
		if (!compliAndQualityLabels.isEmpty()
				&& CommonUtils.listContains(compliAndQualityLabels, label)) {
			classNameCell.setCellValue("Both Compli and Quality label");
		} else if (CommonUtils.listContains(compliLabelList, label)) {
			classNameCell.setCellValue("Compli label");
		} else if (CommonUtils.listContains(qualityLabelList, label)) {
			classNameCell.setCellValue("Quality label");
		}
	}//end of method

}//end of class
