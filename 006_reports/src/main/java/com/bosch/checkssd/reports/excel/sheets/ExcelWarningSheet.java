/*
 * Builds a warnings sheet in a streaming workbook: a description row, a bold bordered two-cell
 * header, then one row per warning key with the key in column 0 and its first message in column 1.
 * generateWarningSheet is the entry point and runs these steps in that order, then flushes the
 * buffered rows. Every row-writing method shares the warnShtRowCnt cursor, which advances after
 * each created row. The last data row gets a thick bottom border, which closes the table.
 */
package com.bosch.checkssd.reports.excel.sheets;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.excel.reports.IExcelSheets;
import com.bosch.checkssd.reports.util.ExcelStyleUtils;
import com.bosch.checkssd.reports.util.ExcelUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;

/**
 * The Class ExcelWarningSheet.
 */
public class ExcelWarningSheet implements IExcelSheets{

	
	private final SXSSFSheet cssdWarnSheet;
	/**
	 * Index of the next row to create; it starts at 0 and is incremented after every createRow, so
	 * rows never overwrite each other.
	 */
	private int warnShtRowCnt;
	private SXSSFRow warnShtRow;
	
	private final ExcelStyleUtils excelStyleUtils;

	
	public ExcelWarningSheet(final String sheetName
			, final SXSSFWorkbook cssdWorkBook,final ExcelStyleUtils excelStyleUtils
			) {

		this.excelStyleUtils = excelStyleUtils;
		this.cssdWarnSheet = this.createWorkSheet
				(cssdWorkBook, sheetName);
	
	}//end of constructor
	
	/**
	 * returns cssd warnings sheet.
	 * @return
	 */
	
	public SXSSFSheet getCssdWarnSheet(){		
		return this.cssdWarnSheet;
	}		
		
	/**
	 * Generate warning sheet.
	 *
	 * @param rptInstance
	 *            the rpt instance
	 */
	public void generateWarningSheet(final CheckSSDReport rptInstance){
		
		/* Description Header */					
		warnShtRow = cssdWarnSheet.createRow(warnShtRowCnt);warnShtRowCnt++;
		ExcelUtils.sheetDescriptionInfo(1,warnShtRow
		,"Warnings are not directly related to SSD checks. They are additional findings in the checked dataset.",excelStyleUtils
		);
		
		/* Header Info */				
		writeWarnShtHeader();
		
		/* Warnings Sheet Content */		
		writeWarningMessages(rptInstance);
		
		//flushing the rows to the FileSystem.
		flushRows();
	}//end of method
	
	private void flushRows(){		
		try {
			// Writes buffered SXSSF rows out of memory; flushed rows can no longer be accessed, so
			// this must run after all rows are written.
			cssdWarnSheet.flushRows();
		} catch (IOException e) {
			// The IOException is only logged, so report generation carries on.
			SSDLogger.getLogger().error(
					"Error Flushing Rows from memory in Warning Sheet "+e.getLocalizedMessage(),e);
		}
	}//end of method
	
	/**
	 * Write warn sht header.
	 */
	private void writeWarnShtHeader(){
		
		warnShtRow = cssdWarnSheet.createRow(warnShtRowCnt);warnShtRowCnt++;
		
		// Column 0 holds the title and column 1 stays empty but gets the right border, so the
		// header box spans both columns.
		for(int i=0; i<2; i++){
			
			XSSFCellStyle cellstyle = excelStyleUtils.createBoldCellStyle(true);
			final Cell cell = warnShtRow.createCell(i);
			
			if(i==0){
				cell.setCellValue("Warning-Messages");
			}else{
				cellstyle.setBorderRight(ExcelUtils.getShort(2));
			}

			cellstyle.setBorderBottom(ExcelUtils.getShort(2));
			cellstyle.setBorderTop(ExcelUtils.getShort(2));					  
			cell.setCellStyle(cellstyle);
		}
		
	}//end of method
	
	/**
	 * Write warning messages.
	 *
	 * @param rptInstance the rpt instance
	 */
	private void writeWarningMessages(final CheckSSDReport rptInstance){
			
		if( CommonUtils.isNotEmpty(rptInstance.getWarningsMap()) ){
				
			final Map<String, List<String>> warnMap = rptInstance.getWarningsMap();
			// The TreeSet orders keys alphabetically, so keys "b" and "a" produce rows "a" then
			// "b".
			final Set<String> warnMsgSet = new TreeSet<String>(warnMap.keySet());			
									
			XSSFCellStyle wrnLblStyle = excelStyleUtils.createBoldCellStyle(false);
			wrnLblStyle.setBorderRight(ExcelUtils.getShort(1));
			excelStyleUtils.clearLefAlignStyle();
			XSSFCellStyle wrnMsgStyle = excelStyleUtils.getLefAlignStyle();
			wrnMsgStyle.setBorderRight(ExcelUtils.getShort(2));			
			
			
			// Position within the sorted keys; when it reaches size-1, the styles are rebuilt with
			// a thick bottom border. With three keys, that happens at counter 2; with one key, the
			// first row is also the last.
			int counter = 0;
			for(String lblName : warnMsgSet){
							
				if(counter == warnMsgSet.size()-1){									
					wrnLblStyle = excelStyleUtils.createBoldCellStyle(false);
					wrnLblStyle.setBorderRight(ExcelUtils.getShort(1));
					wrnLblStyle.setBorderBottom(ExcelUtils.getShort(2));
					excelStyleUtils.clearLefAlignStyle();
					wrnMsgStyle = excelStyleUtils.getLefAlignStyle();
					wrnMsgStyle.setBorderRight(ExcelUtils.getShort(2));
					wrnMsgStyle.setBorderBottom(ExcelUtils.getShort(2));			
				}
				
				warnShtRow = cssdWarnSheet.createRow(warnShtRowCnt);warnShtRowCnt++;
				final List<String> msgList = warnMap.get(lblName);
				
				for(int j=0; j<2; j++){
					final Cell cell = warnShtRow.createCell(j);					
					switch(j){
					case 0:
						cell.setCellValue(lblName);
						// Width is in 1/256ths of a character, so 15000 is about 58 characters.
						cssdWarnSheet.setColumnWidth(j, 15000);				 
						cell.setCellStyle(wrnLblStyle);
						break;
					case 1:
						// Only the first message in each key's list is shown, and square brackets
						// are stripped, so "[x, y]" becomes "x, y".
						String wrnMessage = msgList.get(0);
						wrnMessage = wrnMessage.replace("[", "");
						wrnMessage = wrnMessage.replace("]", "");
						cell.setCellValue(wrnMessage );
						cssdWarnSheet.setColumnWidth(j, 18000);
						cell.setCellStyle(wrnMsgStyle);						
						break;
					default:
						break;
					}					
				}
				counter++;
			}			
		}		
	}//end of method
	
}//end of class
