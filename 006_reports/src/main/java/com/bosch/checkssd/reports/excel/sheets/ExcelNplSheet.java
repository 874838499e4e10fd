package com.bosch.checkssd.reports.excel.sheets;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.excel.reports.IExcelSheets;
import com.bosch.checkssd.reports.util.ExcelStyleUtils;
import com.bosch.checkssd.reports.util.ExcelUtils;

import java.io.IOException;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;

/**
 * The Class ExcelNPLSheet, responsible for generating the NPL sheet in final
 * excel report
 */
public class ExcelNplSheet implements IExcelSheets{

	private final SXSSFSheet cssdNplSheet;
	/**
	 * Next row index. It grows after each createRow, so rows stay in ascending order for the
	 * streaming sheet.
	 */
	protected int nplShtRowCnt;
	protected SXSSFRow nplShtRow;
	
	private final ExcelStyleUtils excelStyleUtils;
	
	/**
	 * parameterized constructor.
	 * @param sheetName
	 * @param cssdWorkBook
	 */
	public ExcelNplSheet(final String sheetName,
			final SXSSFWorkbook cssdWorkBook,final ExcelStyleUtils excelStyleUtils) {
		this.excelStyleUtils = excelStyleUtils;
		this.cssdNplSheet = createWorkSheet(cssdWorkBook,sheetName);
	}//end of constructor
	
	/**
	 * cssd nplSheet getter method.
	 * @return
	 */
	public SXSSFSheet getCssdNplSheet(){
		return this.cssdNplSheet;
	}
	
	/**
	 * This will construct the NPL Sheet based on report instance for final Excel report.
	 * @param rptInstance
	 */
	public void generateNplSheet(final CheckSSDReport rptInstance){
		
		/* Description Header */					
		nplShtRow = cssdNplSheet.createRow(nplShtRowCnt);
		nplShtRowCnt++;
		ExcelUtils.sheetDescriptionInfo(1,nplShtRow,"This sheet shows list of labels, which have a negative check result"
				,excelStyleUtils);		
			
		/* Header Info */			
		writeNplHeader();
		
		/* NPL Sheet Content */
		writeNplMessages(rptInstance);
		
		// Runs after all rows are written. Flushed rows can no longer be changed.
		flushRows();
	}//end of method
	
	/**
	 * flushing the rows from memory later on.
	 */
	private void flushRows(){		
		try {
			cssdNplSheet.flushRows();
		} catch (IOException e) {
			SSDLogger.getLogger().error(
					"Error Flushing Rows from memory in Npl Sheet "+e.getLocalizedMessage(),e);
		}
	}//end of method
	
	 /**
	  * Write npl header information.
	  */
	private void writeNplHeader(){
		
		nplShtRow = cssdNplSheet.createRow(nplShtRowCnt);
		nplShtRowCnt++;
		// The header has a single column, matching the one-column label rows.
		final Cell cell = nplShtRow.createCell(0);
		final XSSFCellStyle cellStyle = excelStyleUtils.createBoldCellStyle(true);
		cellStyle.setBorderBottom(ExcelUtils.getShort(2));
		cellStyle.setBorderTop(ExcelUtils.getShort(2));
		cellStyle.setBorderRight(ExcelUtils.getShort(2));
		
		cell.setCellValue("Label");		  
		cell.setCellStyle(cellStyle);
		
	}//end of method
	
	/**
	 * Write npl messages information.
	 * @param rptInstance
	 */
	private void writeNplMessages(final CheckSSDReport rptInstance){
		List<String> nplNameList = rptInstance.getNplNameList();

		if (CommonUtils.isNotEmpty(nplNameList)) {
			List<String> sortedList = rptInstance.getRptMsgInstance()
					.getSortedPErrList(nplNameList, 0,
							nplNameList.size() - 1);
			// Only a null result falls back to the unsorted list. An empty sorted list writes no
			// label rows.
			if (CommonUtils.isNull(sortedList)) {
				sortedList = nplNameList;
			}

			// The left-align style is cleared once before the loop, not for each row.
			excelStyleUtils.clearLefAlignStyle();
			for (String nplMsg : sortedList) {
				
				nplShtRow = cssdNplSheet.createRow(nplShtRowCnt);
				nplShtRowCnt++;
				final Cell cell = nplShtRow.createCell(0);
				// The style is assigned before its borders are set. The cell refers to the style
				// object itself, so the borders still show.
				final XSSFCellStyle cellStyle = excelStyleUtils.getLefAlignStyle();
				cell.setCellStyle(cellStyle);
				cellStyle.setBorderRight(ExcelUtils.getShort(2));
				cellStyle.setBorderBottom(ExcelUtils.getShort(1));
				
			    cell.setCellValue(nplMsg);
			    // Width 15000, about 58 characters, is set again on every row. Only the value
			    // matters.
			    cssdNplSheet.setColumnWidth(0, 15000);
			}//end of for

		}//end of empty check
	}//end of method

}//end of class
