/*
 * Builds the general error worksheet of a streaming workbook from the error lists of a
 * CheckSSDReport and its ReportMessages. generateGeneralErrSht writes a description row, then an
 * eleven-column header with autofilter and freeze pane, then one section per error kind, and
 * finally flushes the rows. All writers share the current row genErrShtRow and the next-row index
 * genErrShtRowCnt: each creates a row, advances the index, then fills cells through
 * createCellWithContents, which always writes into that current row. Each section that runs also
 * marks the report as having errors.
 */
package com.bosch.checkssd.reports.excel.sheets;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.excel.reports.IExcelSheets;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.checkssd.reports.util.ExcelStyleUtils;
import com.bosch.checkssd.reports.util.ExcelUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;

/**
 * The Class ExcelGeneralErrSheet. Used to write General Error Sheet containing
 * all the Error related Messages and other Messages Displayed while executing
 * the Check SSD
 */
public class ExcelGeneralErrSheet implements IExcelSheets {

	/** The cssd gen err sheet. */
	private final SXSSFSheet cssdGenErrSheet;

	/** The gen err sht row cnt. */
	private int genErrShtRowCnt;

	/** The gen err sht row. */
	private Row genErrShtRow;

	/** The Constant GENERR_COL_CNT. */
	private static final int GENERR_COL_CNT = 11;

	/** The excel style utils. */
	private final ExcelStyleUtils excelStyleUtils;

	/**
	 * Instantiates a new excel general err sheet.
	 *
	 * @param sheetName
	 *            the sheet name
	 * @param cssdWorkBook
	 *            the cssd work book
	 * @param excelStyleUtils
	 *            the excel style utils
	 */
	public ExcelGeneralErrSheet(String sheetName, SXSSFWorkbook cssdWorkBook, ExcelStyleUtils excelStyleUtils) {
		this.excelStyleUtils = excelStyleUtils;
		// genErrShtRowCnt keeps its default 0, so the first row generateGeneralErrSht creates is
		// the sheet's top row.
		this.cssdGenErrSheet = createWorkSheet(cssdWorkBook, sheetName);
	}

	/**
	 * Generate Report for General Error Sheet
	 *
	 * @param rptInstance
	 *            the rpt instance
	 * @param a2lFilePath
	 *            the a 2 L file path
	 * @param hexFilePath
	 *            the hex file path
	 */
	public void generateGeneralErrSht(CheckSSDReport rptInstance, String a2lFilePath, String hexFilePath) {

		// Row 0 holds the sheet description, so the header lands on row 1, which the fixed
		// autofilter range A2:K2 expects.
		genErrShtRow = cssdGenErrSheet.createRow(genErrShtRowCnt);
		genErrShtRowCnt++;

		// GENERR_COL_CNT is passed as the description's width, matching the eleven headers from
		// getHeaderList.
		ExcelUtils.sheetDescriptionInfo(GENERR_COL_CNT, genErrShtRow,
				"Error messages on this sheet indicate rules that could not be evaluated. Eliminate the error to get a valid SSD check",
				excelStyleUtils);

		writeGenErrShtHeader();
		// Parse messages sit at position 1 of the parse error list; the section is written only
		// when both the outer list and that inner list hold entries.
		if (CommonUtils.isNotEmpty(rptInstance.getParseErrList())
				&& CommonUtils.isNotEmpty((List) rptInstance.getParseErrList().get(1))) {
			writeParseErr(rptInstance);
		}
		ReportMessages rptMsgInstance = rptInstance.getRptMsgInstance();


		// The same label list feeds two sections: entries flagged 0 become label-not-found rows
		// here, and entries flagged 1 become no-calibration-value rows further down. Both calls
		// set the error flag whenever the list is non-empty, even if no entry matches the flag.
		if (CommonUtils.isNotEmpty(rptMsgInstance.getNoLabList())) {
			writeLblNotFndMessages(rptMsgInstance.getNoLabList(), a2lFilePath);
			rptInstance.setErrFound(true);
		}
		// No flag is set here; writeConstantErr sets it for each entry it writes.
		if (CommonUtils.isNotEmpty(rptInstance.getConstTypParseErrList())) {
			writeConstantErr(rptInstance);
		}
		// Syntax errors mark both the general error flag and the syntax-specific flag on the
		// report.
		if (CommonUtils.isNotEmpty(rptMsgInstance.getSyntaxErrList())) {
			writeSyntacticalError(rptMsgInstance.getSyntaxErrList());
			rptInstance.setErrFound(true);
			rptInstance.setSyntaxErrFound(true);
		}
		// Second pass over the label list; writeNoCalibValFndMessages uses its own duplicate key
		// and flag value.
		if (CommonUtils.isNotEmpty(rptMsgInstance.getNoLabList())) {
			writeNoCalibValFndMessages(rptMsgInstance.getNoLabList(), hexFilePath);
			rptInstance.setErrFound(true);
		}
		if (CommonUtils.isNotEmpty(rptInstance.getInvalidRuleList())) {
			writeInvalidRulesErr(rptInstance);
			rptInstance.setErrFound(true);
		}
		// Compliance and quality messages share writeCheckMsg, differing only in the label written
		// to column 0.
		if (CommonUtils.isNotEmpty(rptInstance.getCompliChkMessList())) {
			writeCheckMsg(rptInstance.getCompliChkMessList(), "Compliance Check");
			rptInstance.setErrFound(true);
		}
		if (CommonUtils.isNotEmpty(rptInstance.getQualityChkMessList())) {
			writeCheckMsg(rptInstance.getQualityChkMessList(), "Quality Check");
			rptInstance.setErrFound(true);
		}

		// SXSSFSheet.flushRows writes the rows held in memory out to the temporary file, after
		// which they can no longer be changed, so this must follow every section.
		flushRows();
	}

	/**
	 * Write check msg.
	 *
	 * @param messageList
	 *            the message list
	 * @param defaultMsg
	 *            the default msg
	 */
	private void writeCheckMsg(List<String> messageList, String defaultMsg) {
		// Only columns 0 and 1 are filled; the other columns of the loop stay blank. For the list
		// ["msg A"] and "Quality Check", one row reads "Quality Check" then "msg A".
		excelStyleUtils.clearLefAlignStyle();
		XSSFCellStyle lefAlignStyle = excelStyleUtils.getLefAlignStyle();
		for (String lblMsg : messageList) {
			genErrShtRow = cssdGenErrSheet.createRow(genErrShtRowCnt);
			genErrShtRowCnt++;
			for (int i = 0; i < GENERR_COL_CNT; i++)
				switch (i) {
				case 0:
					createCellWithContents(i, defaultMsg, lefAlignStyle, 10000);
					break;
				case 1:
					createCellWithContents(i, lblMsg, lefAlignStyle, 4000);
					break;

				default:
					break;
				}

		}
	}

	/**
	 * Write invalid rules err.
	 *
	 * @param rptInstance
	 *            the rpt instance
	 */
	private void writeInvalidRulesErr(CheckSSDReport rptInstance) {
		// Each inner list needs at least three entries, read in order by counter: [0] goes to Name
		// (column 2), [1] is a line number prefixed with fixed text in column 8, and [2] goes to
		// column 9. For ["R1","42","bad"], column 8 reads "Invalid rule present inside the rule
		// block starting at Line No: 42".
		List<List<String>> invalidRuleLst = rptInstance.getInvalidRuleList();
		excelStyleUtils.clearLefAlignStyle();
		XSSFCellStyle lefAlignStyle = excelStyleUtils.getLefAlignStyle();
		for (List<String> invalidRule : invalidRuleLst) {
			genErrShtRow = cssdGenErrSheet.createRow(genErrShtRowCnt);
			genErrShtRowCnt++;
			int counter = 0;
			for (int i = 0; i < GENERR_COL_CNT; i++)
				switch (i) {
				case 0:
					createCellWithContents(i, "Invalid Rule Error ", lefAlignStyle, 10000);
					break;

				case 2:
					createCellWithContents(i, invalidRule.get(counter), lefAlignStyle, 4000);
					counter++;
					break;

				case 8:
					String invalidErr = new StringBuilder("Invalid rule present inside the rule block starting at Line No: ")
							.append(invalidRule.get(counter)).toString();
					createCellWithContents(i, invalidErr, lefAlignStyle, 20000);
					counter++;
					break;
				case 9:
					createCellWithContents(i, invalidRule.get(counter), lefAlignStyle, 20000);
					counter++;
					break;
				default:
					break;
				}

		}
	}

	/**
	 * Flush rows.
	 */
	private void flushRows() {
		// An IOException is only logged, not rethrown, so generateGeneralErrSht returns normally.
		try {
			cssdGenErrSheet.flushRows();
		} catch (IOException e) {
			SSDLogger.getLogger()
					.error(new StringBuilder("Error Flushing Rows in General Error Sheet ")
							.append(e.getLocalizedMessage()).toString(), e);
		}

	}

	/**
	 * Write general error sheet header.
	 */
	private void writeGenErrShtHeader() {
		// Header cells take their order from getHeaderList, and every writer relies on that order
		// for its column indexes.
		List<String> hdrList = getHeaderList();

		genErrShtRow = cssdGenErrSheet.createRow(genErrShtRowCnt);
		genErrShtRowCnt++;
		XSSFCellStyle cellStyle = excelStyleUtils.createBoldCellStyle(true);
		cellStyle.setAlignment((short) 2);
		cellStyle.setBorderBottom(ExcelUtils.getShort(2));
		cellStyle.setBorderRight(ExcelUtils.getShort(1));
		cellStyle.setBorderTop(ExcelUtils.getShort(2));
		for (int i = 0; i < hdrList.size(); i++) {
			Cell cell = genErrShtRow.createCell(i);
			cell.setCellValue(hdrList.get(i));
			cell.setCellStyle(cellStyle);
		}
		// A2:K2 is the header row at index 1, which holds only because exactly one description row
		// comes before it. Adding rows above the header means moving this range and the freeze
		// pane too.
		cssdGenErrSheet.setAutoFilter(CellRangeAddress.valueOf("A2:K2"));
		// Freezes the first three columns (Error Type, Rule ID, Name) and the top two rows, that
		// is the description and header rows.
		cssdGenErrSheet.createFreezePane(3, 2);
	}

	/**
	 * Gets the header list.
	 *
	 * @return the header list
	 */
	private List<String> getHeaderList() {
		// Eleven names, one per column and equal to GENERR_COL_CNT; index 0 is Error Type and
		// index 10 is Contact, and the writers use these positions as column numbers.
		List<String> hdrList = new ArrayList<>();
		hdrList.add("Error Type");
		hdrList.add("Rule ID");
		hdrList.add("Name");
		hdrList.add("Use Case");
		hdrList.add("Syntactical Error Message");
		hdrList.add("Parse Error Message");
		hdrList.add("Constant Error Message");
		hdrList.add("Label Not Found Error Message");
		hdrList.add("No Calibration Value Found Error Message");
		hdrList.add("Invalid rule found error Message");
		hdrList.add("Contact");

		return hdrList;
	}

	/**
	 * Write parse err.
	 *
	 * @param rptInstance
	 *            the rpt instance
	 */
	private void writeParseErr(CheckSSDReport rptInstance) {

		List<String> parErrMsg = (List) rptInstance.getParseErrList().get(1);

		excelStyleUtils.clearLefAlignStyle();
		XSSFCellStyle lefAlignStyle = excelStyleUtils.getLefAlignStyle();
		for (String parseErrStr : parErrMsg) {

			// The flag is set per entry before the null check, so even a list holding only null
			// entries marks the report.
			rptInstance.setErrFound(true);
			if (parseErrStr != null) {
				genErrShtRow = cssdGenErrSheet.createRow(genErrShtRowCnt);
				genErrShtRowCnt++;
				// A run of six pipes collapses to one separator before splitting on '|'. Fields
				// [0] and [1] must exist; later fields are length-guarded because String.split
				// drops trailing empty fields. For "R1|Lbl|UC|bad token|Team": column 1 R1, column
				// 2 Lbl, column 3 UC, column 5 bad token, column 10 Team.
				parseErrStr = parseErrStr.replace("||||||", "|");
				String[] parErrArr = parseErrStr.split("\\|");
				int counter = 0;
				for (int i = 0; i < GENERR_COL_CNT; i++) {
					switch (i) {
					case 0:
						createCellWithContents(i, "Parse Error", lefAlignStyle, 10000);
						break;

					case 1:
						createCellWithContents(i, parErrArr[counter], lefAlignStyle, 4000);
						counter++;
						break;

					case 2:
						createCellWithContents(i, parErrArr[counter], lefAlignStyle, 15000);
						counter++;
						break;
					case 3:
						if (parErrArr.length > counter) {
							createCellWithContents(i, parErrArr[counter], lefAlignStyle, 4000);

						}
						counter++;
						break;
					case 5:

						if (parErrArr.length > counter) {
							createCellWithContents(i, parErrArr[counter], lefAlignStyle, 20000);

						}
						counter++;
						break;
					// counter is 4 here, after cases 1, 2, 3 and 5 advanced it, so the contact is
					// the fifth field.
					case 10:
						if (parErrArr.length > counter) {
							if (parErrArr[counter] != null) {
								createCellWithContents(i, parErrArr[counter], excelStyleUtils.getLefAlignStyle(), 20000);
							}
						}
						break;
					default:
						break;
					}
				}

			}
		}
	}

	/**
	 * Creates the cell with contents.
	 *
	 * @param colIndex
	 *            the col index
	 * @param cellVal
	 *            the cell val
	 * @param cellStyle
	 *            the cell style
	 * @param colWidth
	 *            the col width
	 */
	private void createCellWithContents(int colIndex, String cellVal, XSSFCellStyle cellStyle, int colWidth) {
		// Writes into genErrShtRow, so callers must create the target row first; cellVal must not
		// be null. CRLF pairs and every caret are stripped before ExcelUtils.formatString.
		Cell cell = genErrShtRow.createCell(colIndex);
		String cellValue = cellVal.replace("\r\n", "");
		cellValue = cellValue.replaceAll("\\^", "");
		cellValue = ExcelUtils.formatString(cellValue);
		cell.setCellValue(cellValue);
		cell.setCellStyle(cellStyle);
		// Width is set on every call, in POI's 1/256-character units, so a column ends with the
		// width of its latest write; column 2 gets 15000 from parse, label and constant rows but
		// 4000 from invalid-rule rows.
		cssdGenErrSheet.setColumnWidth(colIndex, colWidth);
	}

	/**
	 * Write Label Not found messages.
	 *
	 * @param lblNotFndMsgLst
	 *            the lbl not fnd msg lst
	 * @param a2lFilePath
	 *            the a 2 L file path
	 */
	private void writeLblNotFndMessages(List<String> lblNotFndMsgLst, String a2lFilePath) {
		excelStyleUtils.clearLefAlignStyle();
		XSSFCellStyle lefAlignStyle = excelStyleUtils.getLefAlignStyle();
		List<String> tmpNameList = new ArrayList<>();
		for (String temp : lblNotFndMsgLst) {
			String lblNtFndMsg = temp;
			lblNtFndMsg = lblNtFndMsg.replace("||||||", "|");
			// Entries split on ';': [0] rule ID, [1] name, [3] a flag, [5] contact. For
			// "R7;Map_X;;0;;ownerA" the row shows R7, Map_X, the fixed not-found text with the A2L
			// path in column 7, and ownerA in column 10.
			String[] lblNtFndMsgArr = lblNtFndMsg.split(";");
			// A name is recorded before the flag is checked, so only the first entry per name is
			// looked at; later entries with the same name are skipped whatever their flag.
			if (CommonUtils.listContains(tmpNameList, lblNtFndMsgArr[1])) {
				/// Do nothing
			} else {
				if (CommonUtils.listNotContains(tmpNameList, lblNtFndMsgArr[1])) {
					tmpNameList.add(lblNtFndMsgArr[1]);
				}
				int counter = 0;
				if (lblNtFndMsgArr.length > 3) {
					// Only flag 0 means label not found; flag 1 entries are left for
					// writeNoCalibValFndMessages.
					if (CommonUtils.isEqualIgnoreCase(lblNtFndMsgArr[3], Integer.toString(0))) {
						genErrShtRow = cssdGenErrSheet.createRow(genErrShtRowCnt);
						genErrShtRowCnt++;
						for (int i = 0; i < GENERR_COL_CNT; i++) {
							switch (i) {
							case 0:
								createCellWithContents(i, "Label Not Found Error", lefAlignStyle, 10000);
								break;

							case 1:
								createCellWithContents(i, lblNtFndMsgArr[counter], lefAlignStyle, 4000);
								counter++;
								break;

							case 2:
								createCellWithContents(i, lblNtFndMsgArr[counter], lefAlignStyle, 15000);
								counter++;
								break;
							case 7:
								lblNtFndMsg = new String(
										"| Label not found in asap file '<%a2lFile>' or it is not analyzable"
												+ "  ");
								lblNtFndMsg = lblNtFndMsg.replace("<%a2lFile>", a2lFilePath);
								createCellWithContents(i, lblNtFndMsg, lefAlignStyle, 20000);
								break;
							case 10:
								// The contact is read from index 5 directly, not through counter.
								if (lblNtFndMsgArr.length > 5) {
									createCellWithContents(i, lblNtFndMsgArr[5], lefAlignStyle, 20000);
								}
								break;
							default:
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Writes Constant Error to the Report.
	 *
	 * @param rptInstance
	 *            the rpt instance
	 */
	private void writeConstantErr(CheckSSDReport rptInstance) {

		// Entries must be non-null, unlike in writeParseErr, and field [0] is read without a
		// length guard.
		List<String> constErrMsgLst = (List) rptInstance.getConstTypParseErrList().get(1);
		excelStyleUtils.clearLefAlignStyle();
		XSSFCellStyle lefAlignStyle = excelStyleUtils.getLefAlignStyle();
		for (String constErrMsg : constErrMsgLst) {
			rptInstance.setErrFound(true);
			genErrShtRow = cssdGenErrSheet.createRow(genErrShtRowCnt);
			genErrShtRowCnt++;
			constErrMsg = constErrMsg.replace("||||||", "|");
			// Split fields map [0] to column 1, [1] to 2, [2] to 3, [3] to 6 (the constant
			// message) and [4] to 10. For "R3|C_Val|UC1|out of range" the contact column stays
			// empty.
			String[] constErrArr = constErrMsg.split("\\|");
			int counter = 0;
			for (int i = 0; i < GENERR_COL_CNT; i++) {
				switch (i) {
				case 0:
					createCellWithContents(i, "Constant Error", lefAlignStyle, 10000);
					break;
				case 1:
					createCellWithContents(i, constErrArr[counter], lefAlignStyle, 4000);
					counter++;
					break;

				case 2:

					if (constErrArr.length > counter) {
						createCellWithContents(i, constErrArr[counter], lefAlignStyle, 15000);
					}
					counter++;
					break;

				case 3:
					if (constErrArr.length > counter) {
						createCellWithContents(i, constErrArr[counter], lefAlignStyle, 4000);
					}
					counter++;
					break;

				case 6:
					if (constErrArr.length > counter) {
						createCellWithContents(i, constErrArr[counter], lefAlignStyle, 20000);
					}
					counter++;
					break;

				case 10:
					if (constErrArr.length > counter) {
						if (constErrArr[counter] != null) {
							createCellWithContents(i, constErrArr[counter], excelStyleUtils.getLefAlignStyle(), 20000);
						}
					}
					break;
				default:
					break;

				}
			}
		}
	}

	/**
	 * Writes Syntactical Error to the General Error Sheet.
	 * 
	 * @param syntacErrList
	 *            the syntactical error list
	 */
	private void writeSyntacticalError(List<String> syntacErrList) {
		excelStyleUtils.clearLefAlignStyle();
		XSSFCellStyle lefAlignStyle = excelStyleUtils.getLefAlignStyle();
		for (String syntacErrMsg : syntacErrList) {
			boolean isMultiLine = false;
			genErrShtRow = cssdGenErrSheet.createRow(genErrShtRowCnt);
			genErrShtRowCnt++;
			String[] syntacErrArr = syntacErrMsg.split("\\\r\n");
			createCellWithContents(0, "Syntactical Error", lefAlignStyle, 10000);
			if (syntacErrArr.length > 0) {
				createCellWithContents(1, syntacErrArr[0], lefAlignStyle, 4000);
			}
			if (syntacErrArr.length > 1) {
				createCellWithContents(2, syntacErrArr[1], lefAlignStyle, 15000);
			}
			if (syntacErrArr.length > 2) {
				createCellWithContents(3, syntacErrArr[2], lefAlignStyle, 4000);
			}
			// Taken after the first row was counted, so it indexes the first continuation row and
			// the grouped range leaves the message's first row outside. For
			// "R5\r\nLbl\r\nUC\r\nerr a^err b^err c" written at row n, column 4 holds err a on n,
			// err b on n+1, err c on n+2, and rows n+1 to n+2 are grouped.
			int firstRowNum = genErrShtRowCnt;
			isMultiLine = writeSyntaticalError(isMultiLine, syntacErrArr);
			if (isMultiLine) {
				int lastRowNum = genErrShtRowCnt - 1;
				groupMultLineMess(firstRowNum, lastRowNum, cssdGenErrSheet);
			}
		}
	}

	/**
	 * Write syntatical error.
	 *
	 * @param isMultiLine
	 *            the is multi line
	 * @param syntacErrArr
	 *            the syntac err arr
	 * @return true, if the message was written over more than one row
	 */
	private boolean writeSyntaticalError(boolean isMultiLine, String[] syntacErrArr) {
		
		// count spans all lines from index 3 on, so only the very first piece shares the caller's
		// row; each later piece, even from a new line, opens a row with only column 4 filled.
		// Empty lines are skipped, but an empty piece between two carets still gets its own row.
		boolean multiLineFlag=isMultiLine;
		int count = 0;

		for (int j = 0; j < syntacErrArr.length; j++) {
			if (syntacErrArr.length > j) {
				if (CommonUtils.isNotEmptyString(syntacErrArr[j])) {
					if (j >= 3) {
						String[] newArray = syntacErrArr[j].split("\\^");
						for (String subPart : newArray) {
							if (count > 0) {
								genErrShtRow = cssdGenErrSheet.createRow(genErrShtRowCnt);
								genErrShtRowCnt++;
								multiLineFlag = true;
							}
							createCellWithContents(4, subPart, excelStyleUtils.getLefAlignStyle(), 20000);
							count++;
						}
					}
				}
			}
		}
		// True once any extra row was created; the caller passes false, so a single-piece message
		// returns false.
		return multiLineFlag;
	}

	/**
	 * Write No calibration value found messages.
	 *
	 * @param lblNotFndMsgLst
	 *            the lbl not fnd msg lst
	 * @param dataFilePath
	 *            the data file path
	 */
	private void writeNoCalibValFndMessages(List<String> lblNotFndMsgLst, String dataFilePath) {
		excelStyleUtils.clearLefAlignStyle();
		XSSFCellStyle lefAlignStyle = excelStyleUtils.getLefAlignStyle();
		List<String> tmpNameList = new ArrayList<>();
		for (int j = 0; j < lblNotFndMsgLst.size(); j++) {
			String lblNtFndMsg = lblNotFndMsgLst.get(j);

			lblNtFndMsg = lblNtFndMsg.replace("||||||", "|");
			String[] lblNtFndMsgArr = lblNtFndMsg.split(";");
			// Duplicates are keyed on field [0], the rule ID, unlike the label-not-found pass,
			// which keys on field [1]; the ID is recorded before the flag check.
			if (CommonUtils.listContains(tmpNameList, lblNtFndMsgArr[0])) {
				// Do nothing
			} else {

				if (CommonUtils.listNotContains(tmpNameList, lblNtFndMsgArr[0])) {
					tmpNameList.add(lblNtFndMsgArr[0]);
				}
				int counter = 0;
				if (lblNtFndMsgArr.length > 3) {
					// Only flag 1 means no calibration value; flag 0 entries were handled by
					// writeLblNotFndMessages.
					if (CommonUtils.isEqualIgnoreCase(lblNtFndMsgArr[3], Integer.toString(1))) {
						genErrShtRow = cssdGenErrSheet.createRow(genErrShtRowCnt);
						genErrShtRowCnt++;

						for (int i = 0; i < GENERR_COL_CNT; i++) {
							switch (i) {
							case 0:
								createCellWithContents(i, "No Calibration value Found Error", lefAlignStyle, 10000);
								break;
							case 1:
								createCellWithContents(i, lblNtFndMsgArr[counter], lefAlignStyle, 4000);
								counter++;
								break;

							case 2:
								createCellWithContents(i, lblNtFndMsgArr[counter], lefAlignStyle, 15000);
								counter++;
								break;
							case 7:
								lblNtFndMsg = new String("| No Calibration Value found in the data file '<%dataFile>'"
										+ "   ");
								lblNtFndMsg = lblNtFndMsg.replace("<%dataFile>", dataFilePath);
								createCellWithContents(i, lblNtFndMsg, lefAlignStyle, 20000);

								break;
							case 9:
								// counter is 2 here, as case 7 does not advance it, so column 9
								// shows field [2]. For "R8;Curve_Y;detail;1" the row reads R8,
								// Curve_Y, the fixed text with the data file path, and detail.
								createCellWithContents(i, lblNtFndMsgArr[counter], lefAlignStyle, 20000);
								break;
							default:
								break;

							}
						}
					}
				}
			}
		}
	}

}
