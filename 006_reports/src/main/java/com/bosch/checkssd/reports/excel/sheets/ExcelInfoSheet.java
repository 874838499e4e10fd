package com.bosch.checkssd.reports.excel.sheets;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.excel.reports.IExcelSheets;
import com.bosch.checkssd.reports.util.ExcelStyleUtils;
import com.bosch.checkssd.reports.util.ExcelUtils;

import java.io.IOException;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;

/**
 * The Class ExcelInfoSheet.
 */

public class ExcelInfoSheet implements IExcelSheets{

	private final SXSSFSheet cssdInfoSheet;
	/**
	 * Index of the next row to create. It starts at 0 and only grows, because a streaming sheet
	 * cannot create rows at or below rows it has already flushed.
	 */
	private int infoShtRowCnt;
	private SXSSFRow infoShtRow;
	
	private final ExcelStyleUtils excelStyleUtils;
	/**
	 * constructs the info sheet by accepting parameters 
	 * @param sheetName
	 * @param cssdWorkBook
	 */
	public ExcelInfoSheet(final String sheetName, final SXSSFWorkbook cssdWorkBook
			, final ExcelStyleUtils excelStyleUtils ) {
		
		this.excelStyleUtils = excelStyleUtils;		
		this.cssdInfoSheet = createWorkSheet(cssdWorkBook,sheetName);
		
	}//end of constructor

	
	/**
	 * generates the infoSheet based on the report instance.
	 * @param rptInstance
	 */
	public void generateInfoSheet(final CheckSSDReport rptInstance){
		
		/* Description Header */					
		infoShtRow = cssdInfoSheet.createRow(infoShtRowCnt);
		// Row 0 holds the description, the header goes in row 1, and messages start at row 2.
		infoShtRowCnt++;
		ExcelUtils.sheetDescriptionInfo(2,infoShtRow,"Hints given by check rules. They can contain important information!"
				,excelStyleUtils);
		
		/* Header Info */		
		writeInfoheader();
		
		/* info Sheet Content */				
		writeInfoMessages(rptInstance);
		
		//flushing the rows from the memory.
		flushRows();
	}//end of method
 	
	/**
	 * Moves the buffered rows out of memory. An IOException is only logged, so report generation
	 * carries on.
	 */
	private void flushRows(){		
		try {
			cssdInfoSheet.flushRows();
		} catch (IOException e) {
			SSDLogger.getLogger().error(
					"Error Flushing Rows from memory in Info Sheet "+e.getLocalizedMessage(),e);
		}
	}//end of method
	
	/**
	 * Writes the info header.
	 */
	private void writeInfoheader(){
		
		infoShtRow = cssdInfoSheet.createRow(infoShtRowCnt);
		infoShtRowCnt++;
		
		// There are two header columns. Only column 0 gets text, and column 1 adds the right
		// border that closes the box. Each cell gets its own style because their borders differ.
		for(int i=0; i<2; i++){
			
			XSSFCellStyle cellstyle = excelStyleUtils.createBoldCellStyle(true);
			final Cell cell = infoShtRow.createCell(i);
			
			if( i == 0){
				cell.setCellValue("INFO - Messages");
			}else{
				cellstyle.setBorderRight(ExcelUtils.getShort(2));
			}

			cellstyle.setBorderBottom(ExcelUtils.getShort(2));
			cellstyle.setBorderTop(ExcelUtils.getShort(2));					  
			cell.setCellStyle(cellstyle);
		}	
	}//end of method
	
	/**
	 * Write info messages.
	 *
	 * @param rptInstance the rpt instance
	 */
	private void writeInfoMessages(final CheckSSDReport rptInstance){
		
		// With no info statements, only the description and header rows are written.
		if( CommonUtils.isNotEmpty(rptInstance.getInfoStmtList()) ){
			
			XSSFCellStyle infKyWrdStyle = excelStyleUtils.createBoldCellStyle(false);
			infKyWrdStyle.setBorderRight(ExcelUtils.getShort(1));
			infKyWrdStyle.setAlignment((short)2);
			excelStyleUtils.clearLefAlignStyle();
			XSSFCellStyle infMsgStyle = excelStyleUtils.getLefAlignStyle();
			infMsgStyle.setBorderRight(ExcelUtils.getShort(2));
			
			
			for( int i= 0; i < rptInstance.getInfoStmtList().size(); i++ ){					
				infoShtRow = cssdInfoSheet.createRow(infoShtRowCnt);
				infoShtRowCnt++;
				// For the last row, new styles with a bottom border are assigned rather than
				// editing the current ones. Earlier rows share those style objects and would all
				// show the border.
				if(i == rptInstance.getInfoStmtList().size()-1){
					
					infKyWrdStyle = excelStyleUtils.createBoldCellStyle(false);
					infKyWrdStyle.setBorderRight(ExcelUtils.getShort(1));
					infKyWrdStyle.setBorderBottom(ExcelUtils.getShort(2));
					infKyWrdStyle.setAlignment((short)2);
					excelStyleUtils.clearLefAlignStyle();
					infMsgStyle = excelStyleUtils.getLefAlignStyle();
					infMsgStyle.setBorderRight(ExcelUtils.getShort(2));
					infMsgStyle.setBorderBottom(ExcelUtils.getShort(2));
				}
				
				for(int j=0; j<2; j++){
					final Cell cell = infoShtRow.createCell(j);
					switch(j){
					case 0:
						// Widths are in 1/256 of a character, so 3000 is about 11.7 characters and
						// 3500 about 13.7.
						infoTextMsgAndStyle(infKyWrdStyle, j, cell, "Info",3000);
						break;
					case 1:
						infoTextMsgAndStyle(infMsgStyle, j, cell,
								rptInstance.getInfoStmtList().get(i),3500);
						break;
					default:
						break;
					}
				}				 
			}//end of for looping
		}//end of if info statements list not empty		 
	}//end of method
	
	/**
	 * Info text message and style.
	 *
	 * @param infKyWrdStyle the inf ky wrd style
	 * @param j the j
	 * @param cell the cell
	 * @param infoText the info text
	 */
	private void infoTextMsgAndStyle(XSSFCellStyle infKyWrdStyle, int j, final Cell cell,String infoText,int width){
		cell.setCellValue(infoText);
		cell.setCellStyle(infKyWrdStyle);		 
		// The column width is set on every call. Repeating the same width leaves it unchanged.
		cssdInfoSheet.setColumnWidth(j, width);
	}//end of method	
	
}//end of class
