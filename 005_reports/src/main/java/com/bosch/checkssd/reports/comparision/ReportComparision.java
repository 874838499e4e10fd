/*
 * Turns a spreadsheet report into RuleModel entries keyed by rule ID. getPredecessorRptValues
 * reads one sheet through XExcelFileReader as rows of string cells. readFilePath then records the
 * file-path rows in filePathMap and finds the "SSD-Label" header row, storing its index in
 * rowCount. After that, readSummaryReportData or readReportData parses the rows below that header.
 * Both parsers read the shared rowCount, so readFilePath must run first on the same workbook, as
 * getPredecessorRptValues ensures.
 */
package com.bosch.checkssd.reports.comparision;

import com.bosch.calcomp.adapter.logger.ILoggerAdapter;
import com.bosch.calcomp.adapter.logger.Log4JLoggerAdapterImpl;
import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.comparison.excelreader.XExcelFileReader;
import com.bosch.checkssd.reports.rptModel.RowModel;
import com.bosch.checkssd.reports.rptModel.RuleModel;
import com.bosch.checkssd.reports.rptModel.SummaryRowModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.xssf.model.CommentsTable;

public class ReportComparision {

	private ILoggerAdapter logger;
	/**
	 * Log4j layout: level left-padded to five characters, then timestamp, message and line break.
	 */
	private static final String LOGGER_PATTERN = "[%-5p] - %d{dd MMM yyyy, HH:mm:ss} - %m%n";
	private static final String BASE_FILE_PATH = System.getenv("AppData") + "\\CSSD";
	private static final String LOG_FILE_PATH = BASE_FILE_PATH + "\\CSSDReportComparision.log";
	/**
	 * Index of the "SSD-Label" header row found by readFilePath, or -1 when none was found; both
	 * parsers start reading at the row after it.
	 */
	private int rowCount = 0;
	/**
	 * Sheet name to a map from first-cell label (such as "SSD File ") to every second-cell value
	 * seen under it, kept in insertion order.
	 */
	private Map<String, Map<String, List<String>>> filePathMap;

	/**
	 * Replaceable through setXlFileReader; getSheetComments reads from whichever reader is set at
	 * the time.
	 */
	private XExcelFileReader xlFileReader = new XExcelFileReader();

	/**
	 * A null logger falls back to a Log4j file logger writing to LOG_FILE_PATH.
	 */
	public ReportComparision(ILoggerAdapter logger) {
		filePathMap = new LinkedHashMap<>();
		if (CommonUtils.isNull(logger)) {
			this.logger = new Log4JLoggerAdapterImpl(LOG_FILE_PATH, LOGGER_PATTERN);
		} else {
			this.logger = logger;
		}
		xlFileReader = new XExcelFileReader();
	}

	/**
	 * Gets the predecessor report values.
	 *
	 * @param filePath
	 *            the file path
	 * @param sheetName
	 *            the sheet to read
	 * @param nonCompliA2LLbls
	 *            the non compliant A2L labels
	 * @return the predecessor report values
	 * @throws CheckSSDException 
	 */
	public Map<String, RuleModel> getPredecessorRptValues(String filePath, String sheetName,
			Map<String, Set<String>> nonCompliA2LLbls) throws CheckSSDException {
		try {
			// The result maps each sheet name to its rows, each row being an array of cell
			// strings.
			Map<String, List<String[]>> sheetsMap = xlFileReader.readExcelFile(filePath, sheetName);
			// A null label map counts as zero labels; the count trims trailing rows only on the
			// Summary sheet.
			int nonCompliA2LLblCount = CommonUtils.isNotNull(nonCompliA2LLbls) ? nonCompliA2LLbls.size() : 0;
			rowCount = readFilePath(sheetsMap, nonCompliA2LLblCount);
			// -1 means either the workbook was empty or no sheet had an "SSD-Label" row, so no
			// header exists to read from.
			if (rowCount == -1) {
				throw new CheckSSDException("Report comparison cannot be performed");
			}

			// Case-insensitive match: "SUMMARY" also selects the summary parser.
			if (CommonUtils.isEqualIgnoreCase(sheetName, "Summary")) {
				return readSummaryReportData(sheetsMap, nonCompliA2LLblCount);
			} else {
				return readReportData(sheetsMap);
			}

		} catch (Exception e) {
			throw new CheckSSDException(e);
		}
	}

	/**
	 * Clears filePathMap and rebuilds it for each sheet, collecting file-path rows until the first
	 * "SSD-Label" row. The returned index comes from the last sheet that contains that header, so
	 * with several sheets a later sheet overrides an earlier one.
	 */
	private int readFilePath(Map<String, List<String[]>> sheetsMap, int nonCompliA2LLabelsCount) {
		getFilePathMap().clear();
		int counter = -1;
		if (CommonUtils.isNotEmpty(sheetsMap)) {
			for (Map.Entry<String, List<String[]>> sheets : sheetsMap.entrySet()) {
				List<String[]> rowList = sheets.getValue();
				Map<String, List<String>> map = new LinkedHashMap<>();
				int j, compliLabelsCount;
				// The Summary sheet is scanned from row 0 and leaves off its last labels+1 rows;
				// for example, 40 rows with 3 labels scans rows 0 to 35. Other sheets skip row 0
				// and are scanned to the end.
				if (CommonUtils.isEqualIgnoreCase(sheets.getKey(), "Summary")) {
					j = 0;
					compliLabelsCount = nonCompliA2LLabelsCount + 1;
				} else {
					j = 1;
					compliLabelsCount = 0;
				}
				for (int i = j; i < rowList.size() - compliLabelsCount; i++) {
					String[] cells = rowList.get(i);
					if (cells.length > 0) {
						// "ASAP File " must match whole, trailing space included (case ignored),
						// while the SSD and HEX labels only need to appear somewhere in the cell.
						if (CommonUtils.isEqualIgnoreCase(cells[0], "ASAP File ")
								|| CommonUtils.stringContains(cells[0], "SSD File ")
								|| CommonUtils.stringContains(cells[0], "HEX File ")) {
							createPathList(map, cells);
						} else if (CommonUtils.isEqualIgnoreCase(cells[0], "SSD-Label")) {
							createPathList(map, cells);
							counter = i;
							break;
						}
					}
				}
				// A sheet with no matching rows still gets an empty map.
				getFilePathMap().put(sheets.getKey(), map);
			}
			return counter;
		}
		return counter;
	}

	/**
	 * Adds the value of the second cell to the list stored under the first cell.
	 *
	 * @param map
	 *            the path map of the sheet
	 * @param cells
	 *            the row cells
	 */
	private void createPathList(Map<String, List<String>> map, String[] cells) {
		// Requires at least two cells in the row. Repeated labels append to the same list instead
		// of replacing it.
		List<String> pathList = map.get(cells[0]);
		if (CommonUtils.isNull(pathList)) {
			pathList = new ArrayList<>();
		}
		pathList.add(cells[1]);
		map.put(cells[0], pathList);
	}

	public Map<String, CommentsTable> getSheetComments() {
		return xlFileReader.getSheetCommentsMap();
	}

	/**
	 * Turns null or empty cells into "", so model constructors never receive null from it.
	 */
	private String readCell(String cell) {
		String strVal = "";
		if (CommonUtils.isNotEmptyString(cell)) {
			strVal = cell;
		}
		return strVal;
	}

	/**
	 * Read report data.
	 *
	 * @param sheetsMap
	 *            the workbook
	 * @return map
	 * @throws CheckSSDException 
	 */
	public Map<String, RuleModel> readReportData(Map<String, List<String[]>> sheetsMap) throws CheckSSDException {
		// Groups rows first by rule ID and then by label name, keeping sheet order in both maps.
		Map<String, RuleModel> ruleEntriesMap = new LinkedHashMap<>();
		RuleModel ruleModel = null;
		String previousKey = null, previousVerNum = null, previousLblName = null, previousStatus = null;
		List<RowModel> rowList = null;
		try {
			for (Map.Entry<String, List<String[]>> sheets : sheetsMap.entrySet()) {
				List<String[]> list = sheets.getValue();
				// "Rule ID" is searched from column 23 onward. Both lookups return 0 when the
				// header is absent; a report written without take-over has no cal data column.
				int ruleIdIndex = getCellNum(list.get(rowCount), "Rule ID", 23);
				// Searched from the Rule ID column onward, so cal data is expected to the right of
				// the rule ID.
				int calDataIndex = getCellNum(list.get(rowCount), "Cal Data Information", ruleIdIndex);
				for (int i = rowCount + 1; i < list.size(); i++) {
					String[] cells = list.get(i);
					// Skips empty rows, and rows that name a label but leave the rule ID cell
					// blank when the row reaches that column.
					if (cells.length > 0 && !(CommonUtils.isNotEmptyString(cells[0])
							&& cells.length > ruleIdIndex && CommonUtils.isEmptyString(cells[ruleIdIndex]))) {
						String currentKey = null, versionNum = null, lblName = null;
						if (cells.length >= ruleIdIndex + 1 && CommonUtils.isNotEmptyString(cells[ruleIdIndex])) {
							// The cell is expected as "id:version"; for example "R12:3" gives key
							// "R12" and version "3". A cell with no colon throws here and is
							// wrapped below.
							String[] ruleDetail = cells[ruleIdIndex].trim().split(":");
							currentKey = ruleDetail[0];
							versionNum = ruleDetail[1];
						}
						// A row with a blank first cell continues the previous label and inherits
						// its rule, version and label name; if it carries its own rule ID, it is
						// rejected.
						if (CommonUtils.isEmptyString(cells[0])) {
							if (i > rowCount) {
								if (!CommonUtils.isNull(currentKey)) {
									throw new CheckSSDException("Error in Excel report for the label :" + readCell(cells[0])
											+ " while fetching the ruleID");
								} else {
									currentKey = previousKey;
									versionNum = previousVerNum;
									lblName = previousLblName;
								}
							}
						} else {
							// A row repeating the previous label without a rule ID is treated as a
							// continuation of that label too.
							if (CommonUtils.isEqualIgnoreCase(previousLblName, cells[0].trim()) && CommonUtils.isNull(currentKey)) {
								currentKey = previousKey;
								versionNum = previousVerNum;
								lblName = previousLblName;
							}
						}
						if (!ruleEntriesMap.containsKey(currentKey)) {
							ruleModel = new RuleModel();
							ruleModel.setRuleID(currentKey);
							ruleModel.setVersionNo(versionNum);
							ruleEntriesMap.put(currentKey, ruleModel);
						}
						ruleModel = ruleEntriesMap.get(currentKey);
						Map<String, List<RowModel>> lblMap = ruleModel.getLabelMap();
						// Inherited labels keep the previous name; otherwise the trimmed first
						// cell becomes the label.
						lblName = CommonUtils.isNull(lblName) ? cells[0].trim() : lblName;
						if (CommonUtils.isNull(lblMap.get(lblName))) {
							lblMap.put(lblName, new ArrayList<>());
						}
						rowList = lblMap.get(lblName);
						String currentStatus = readCell(cells.length > 2 ? cells[2] : "");
						// A blank status is carried forward from the previous row for the rows
						// that follow.
						if (CommonUtils.isEmptyString(currentStatus)) {
							currentStatus = previousStatus;
						}
						// Columns 0–20 are copied in order with empty strings at fixed slots,
						// followed by the rule ID cell, the joined cal data when that column
						// exists, and the sheet row index.
						RowModel rowModel = new RowModel(readCell(cells.length > 0 ? cells[0] : ""), "",
								readCell(cells.length > 1 ? cells[1] : ""), readCell(cells.length > 2 ? cells[2] : ""),
								readCell(cells.length > 3 ? cells[3] : ""), "",
								readCell(cells.length > 4 ? cells[4] : ""), "",
								readCell(cells.length > 5 ? cells[5] : ""), "",
								readCell(cells.length > 6 ? cells[6] : ""), readCell(cells.length > 7 ? cells[7] : ""),
								readCell(cells.length > 8 ? cells[8] : ""), readCell(cells.length > 9 ? cells[9] : ""),
								readCell(cells.length > 10 ? cells[10] : ""),
								readCell(cells.length > 11 ? cells[11] : ""),
								readCell(cells.length > 12 ? cells[12] : ""),
								readCell(cells.length > 13 ? cells[13] : ""),
								readCell(cells.length > 14 ? cells[14] : ""),
								readCell(cells.length > 15 ? cells[15] : ""),
								readCell(cells.length > 16 ? cells[16] : ""),
								readCell(cells.length > 17 ? cells[17] : ""),
								readCell(cells.length > 18 ? cells[18] : ""),
								readCell(cells.length > 19 ? cells[19] : ""),
								readCell(cells.length > 20 ? cells[20] : ""),
								readCell(cells.length > ruleIdIndex ? cells[ruleIdIndex] : ""),
								calDataIndex > 0 ? getCalDataInfo(calDataIndex, cells) : "", i);
						rowList.add(rowModel);
						lblMap.put(lblName, rowList);
						ruleEntriesMap.put(currentKey, ruleModel);
						previousLblName = lblName;
						previousKey = currentKey;
						previousVerNum = versionNum;
						previousStatus = currentStatus;
					}
				}
			}
		} catch (Exception e) {
			logger.error("Error while reading the report data for the report: ,Error:" + e.getMessage());
			throw new CheckSSDException(e);
		}
		return ruleEntriesMap;
	}

	/**
	 * Read summary report data.
	 *
	 * @param sheetsMap
	 *            the workbook
	 * @param nonCompliA2LLabelsCount
	 *            the number of non compliant A2L labels
	 * @return map
	 * @throws CheckSSDException 
	 */
	public Map<String, RuleModel> readSummaryReportData(Map<String, List<String[]>> sheetsMap, int nonCompliA2LLabelsCount) throws CheckSSDException {
		// Holds one RuleModel per full rule ID cell (version included, not split). The first row
		// for a rule wins, and later duplicates are ignored.
		Map<String, RuleModel> smryValEntriesMap = new LinkedHashMap<>();		
		SummaryRowModel smryRowModel = null;
		try {			
			for (Map.Entry<String, List<String[]>> sheets : sheetsMap.entrySet()) {
				List<String[]> list = sheets.getValue();
				// Decision, status and comment are taken to sit directly after "Responsible (RASIC)",
				// in that order.
				int responsibleIndex = getCellNum(list.get(rowCount), "Responsible (RASIC)", 0);
				int decisionIndex = responsibleIndex + 1;
				int statusIndex = responsibleIndex + 2;
				int commentIndex = responsibleIndex + 3;
				// Searched from the Responsible column onward, so Rule ID must lie to its right.
				int ruleIdIndex = getCellNum(list.get(rowCount), "Rule ID", responsibleIndex);
				// Starts after the header row and leaves off the last nonCompliA2LLabelsCount + 1 rows. For
				// example, with 50 rows and 2 labels, rows up to 46 are read.
				for (int i = rowCount + 1; i < list.size() - (nonCompliA2LLabelsCount + 1); i++) {					
					String[] cells = list.get(i);
					if (cells.length > 0 && !(CommonUtils.isNotEmptyString(cells[0])
							&& cells.length > ruleIdIndex && CommonUtils.isEmptyString(cells[ruleIdIndex]))) {
						String ruleID = null;
						// A rule ID is taken only when the row also has a label in its first cell;
						// other rows add nothing.
						if (cells.length >= ruleIdIndex + 1 && CommonUtils.isNotEmptyString(cells[ruleIdIndex])
								&& CommonUtils.isNotEmptyString(cells[0])) {
							ruleID = cells[ruleIdIndex].trim();
						}
						if (CommonUtils.isNotEmptyString(ruleID) && !smryValEntriesMap.containsKey(ruleID)) {
							RuleModel ruleModel = new RuleModel();
							ruleModel.setRuleID(ruleID);
							smryRowModel = new SummaryRowModel(
									readCell(cells.length > 0 ? cells[0] : ""),
									"",
									readCell(cells.length > responsibleIndex ? cells[responsibleIndex] : ""),
									readCell(cells.length > decisionIndex ? cells[decisionIndex] : ""),
									readCell(cells.length > statusIndex ? cells[statusIndex] : ""),
									readCell(cells.length > commentIndex ? cells[commentIndex] : ""),
									readCell(cells.length > ruleIdIndex ? cells[ruleIdIndex] : ""), i);
							ruleModel.setSummaryRowModel(smryRowModel);
							smryValEntriesMap.put(ruleID, ruleModel);
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("Error while reading the report data for the report: ,Error:" + e.getMessage());
			throw new CheckSSDException(e);
		}
		return smryValEntriesMap;
	}

	/**
	 * Gets the cell num.
	 *
	 * @param headerRow
	 *            the header row
	 * @param key
	 *            the key
	 * @param index
	 *            the cell to start searching from
	 * @return the cell num, or 0 if the key is not found
	 */
	private int getCellNum(String[] headerRow, String key, int index) {
		// Linear, case-insensitive scan of the header cells, starting at index.
		for (int rowCell = index; rowCell < headerRow.length; rowCell++) {
			if (CommonUtils.isEqualIgnoreCase(headerRow[rowCell], key)) {
				return rowCell;
			}
		}
		return 0;
	}

	/**
	 * Concatenates the cell values from the given index to the end of the row.
	 *
	 * @param index
	 *            the first cell to read
	 * @param cells
	 *            the row cells
	 * @return the concatenated cal data
	 */
	private String getCalDataInfo(int index, String[] cells) {
		StringBuilder calData = new StringBuilder();
		// Null cells are skipped and values are joined with no separator; for example, ["a", null,
		// "b"] gives "ab".
		for (int i = index; i < cells.length; i++) {
			if (CommonUtils.isNotNull(cells[i])) {
				calData = calData.append(readCell(cells[i]));
			}
		}
		return calData.toString();
	}

	public XExcelFileReader getXlFileReader() {
		return xlFileReader;
	}

	public void setXlFileReader(XExcelFileReader xlFileReader) {
		this.xlFileReader = xlFileReader;
	}

	public Map<String, Map<String, List<String>>> getFilePathMap() {
		return filePathMap;
	}

	/**
	 * The next readFilePath call clears the supplied map in place.
	 */
	public void setFilePathMap(Map<String, Map<String, List<String>>> filePathMap) {
		this.filePathMap = filePathMap;
	}

}
