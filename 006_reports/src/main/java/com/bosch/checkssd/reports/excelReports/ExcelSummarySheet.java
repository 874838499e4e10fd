package com.bosch.checkssd.reports.excelReports;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.errorrules.ErrorRuleModel;
import com.bosch.checkssd.reports.external.excelreports.ExcelReportTypeEnum;
import com.bosch.checkssd.reports.reportmodel.SummaryValuesModel;
import com.bosch.checkssd.reports.rptModel.RuleModel;
import com.bosch.checkssd.reports.summaryReport.CheckSSDBatchGroup;
import com.bosch.checkssd.reports.summaryReport.CheckSSDBatchRun;
import com.bosch.checkssd.reports.summaryReport.UseCaseSummary;
import com.bosch.checkssd.reports.util.ExcelStyleUtils;
import com.bosch.checkssd.reports.util.ExcelUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ConditionalFormattingRule;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.PatternFormatting;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.SheetConditionalFormatting;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;

public class ExcelSummarySheet {

	// index tracking object position for sheet creation rows
	private SXSSFSheet cssdSummarySheet;
	/**
	 * This is the index of the next row to create. Every createRow here post-increments it, so
	 * after writing it equals the number of rows used.
	 */
	private int summaryShtRowCnt = 0;

	private SXSSFRow summaryShtRow;

	// LinkedHashMap used to store the dataset and corresponding col no in which
	// it belongs
	private final Map<String, Integer> datasetOrder = new LinkedHashMap<String, Integer>();

	// links created along with hyperlink font employed
	private CreationHelper createHelper;
	private Hyperlink hyperLink;
	private Font hLinkFont;

	public static final String OK_STATUS = "OK";
	public static final String NA_STATUS = "n.a.";
	/**
	 * The prefix opens the quoted sheet name; each address adds the closing quote with "'!".
	 */
	private static final String LOGSHEETPREFIX = "'Log-";

	public static final String CSSD_SUMMARY_STATUS = "Status";
	private int statusindexnumber;
	private int decisionindexnumber;
	private String decisioncellrefaddr;
	private String statuscellrefaddr;

	private Map<String, SummaryValuesModel> predLogSheetValForTakeOverSummaryVal;
	private Map<String, RuleModel> predSummaryInfo;
	private String responsible = "";
	private List<String> decisionAndStatus = new ArrayList<>();

	private final ExcelStyleUtils excelStyleUtils;

	// For takeOver summary values
	private String comment = "";

	public ExcelSummarySheet(final ExcelStyleUtils excelStyleUtils) {
		this.excelStyleUtils = excelStyleUtils;
	}

	/**
	 * creates and returns the summary(first sheet) in the excel workbook
	 * 
	 * @param wb
	 * @return
	 */
	public Sheet createWorkSheet(final SXSSFWorkbook wb) {

		// An existing "Summary" sheet is reused. A new one is moved to the front so it opens
		// first.
		cssdSummarySheet = (SXSSFSheet) wb.getSheet("Summary");

		if (CommonUtils.isNull(cssdSummarySheet)) {
			cssdSummarySheet = (SXSSFSheet) wb.createSheet("Summary");
			wb.setSheetOrder(cssdSummarySheet.getSheetName(), 0);
		}

		createHyperLinkHelper();

		return cssdSummarySheet;
	}

	/**
	 * creating Hyperlink helper object (along with text) and style(color &
	 * underline) to be applied to all the links
	 */
	private void createHyperLinkHelper() {

		final Workbook wb = cssdSummarySheet.getWorkbook();

		createHelper = wb.getCreationHelper();

		hLinkFont = wb.createFont();
		hLinkFont.setUnderline(Font.U_SINGLE);
		hLinkFont.setColor(IndexedColors.BLUE.getIndex());

		hyperLink = createHelper.createHyperlink(Hyperlink.LINK_DOCUMENT);
	}

	public Sheet getCssdSummarySheet() {
		return cssdSummarySheet;
	}

	/**
	 * Writing ErrorRuleModel data to create a header and summary of the results
	 * 
	 * @param rptInstance
	 * @param predecessorSummaryInfo
	 */
	public void writeOutput(final CheckSSDReport rptInstance, Map<String, RuleModel> predecessorSummaryInfo) {

		final CheckSSDBatchRun runBatch = CheckSSDBatchRun.getInstance();
		final Map<String, CheckSSDBatchGroup> groups = runBatch.getBatchGroups();

		// get the map of ruleid-labels for takeOver summary sheet no highlight
		predLogSheetValForTakeOverSummaryVal = CheckSSDReport.getNotOklabelsMapFromLogSheet();
		predSummaryInfo = predecessorSummaryInfo;

		// create summary header list (populated from group data model)
		final List<String> optHdrLst = populateOptHdrLst(runBatch, rptInstance);

		// writes the summary header row
		writeSummaryHeader(optHdrLst);

		// writes the rows for all datasets(columns grouped together for a unique
		// set of usecase selection)
		writeSummaryMessages(groups.keySet(), rptInstance);

		// can be performance tuned make this as identical or an extension of the
		// rowmanagement class actually required all over
		flushRows();
	}

	private void flushRows() {
		try {
			// Once flushed, SXSSF rows are written out and can no longer be read or changed in
			// memory. A failure is only logged.
			cssdSummarySheet.flushRows();
		} catch (final IOException e) {
			SSDLogger.getLogger().error("Error Flushing Rows from memory in Summary Sheet ", e);
		}
	}

	/**
	 * Writes the header row of the SSD-files Summary
	 *
	 * @param optHdrLst
	 */
	private void writeSummaryHeader(final List<String> optHdrLst) {

		final CheckSSDBatchRun runInst = CheckSSDBatchRun.getInstance();
		// creating first header row of the summary report
		summaryShtRow = cssdSummarySheet.createRow(summaryShtRowCnt++);

		// indexing header names to the final cellReport
		int hdrLstCntr = 0;
		Cell cell = null;

		for (int j = 0; j < optHdrLst.size(); j++) {

			cell = summaryShtRow.createCell(j);

			final XSSFCellStyle cellStyle = excelStyleUtils.createBoldCellStyle(true);

			// dataset headers are rotated, left-aligned and linked to their log
			// sheet
			if (j > 0 && !CommonUtils.isEqualIgnoreCase(optHdrLst.get(j), "Responsible (RASIC)")
					&& !CommonUtils.isEqualIgnoreCase(optHdrLst.get(j), "Decision")
					&& !CommonUtils.isEqualIgnoreCase(optHdrLst.get(j), "Status")
					&& !CommonUtils.isEqualIgnoreCase(optHdrLst.get(j), "Comment")
					&& !CommonUtils.isEqualIgnoreCase(optHdrLst.get(j), "Rule ID")) {
				cellStyle.setRotation(ExcelUtils.getShort(90));
				cellStyle.setAlignment(CellStyle.ALIGN_LEFT);
				// creating header links:
				// computed table values on sheet Summary
				// SSD-File Header(HEX files) on sheet Summary
				final String linkAddr = LOGSHEETPREFIX + (hdrLstCntr + 1) + "'!"
						+ runInst.getSummaryHexHeaderAddList().get(hdrLstCntr) + "";

				cellStyle.setFont(hLinkFont);
				// Each linked cell gets its own Hyperlink object rather than sharing the field's
				// earlier one.
				hyperLink = createHelper.createHyperlink(Hyperlink.LINK_DOCUMENT);
				hyperLink.setAddress(linkAddr);
				cell.setHyperlink(hyperLink);

				// populating hex File Address
				final String hexFileAddr = LOGSHEETPREFIX + (hdrLstCntr + 1) + "'!"
						+ runInst.getSummaryHexFileAddList().get(hdrLstCntr);

				// creating formula in summary sheet header cell to get file
				// name instead of path
				cell.setCellType(Cell.CELL_TYPE_FORMULA);
				// Each slash or backslash becomes a run of spaces as long as the whole text, then the
				// right-most LEN characters are trimmed. For example, "C:\a\b.hex" gives "b.hex",
				// the part after the last backslash.
				final String formula = "TRIM(RIGHT(SUBSTITUTE(SUBSTITUTE( " + hexFileAddr + " ,\"/\",\"\\\"),\"\\\",REPT(\" \",LEN(" + hexFileAddr
						+ "))),LEN(" + hexFileAddr + ")))";
				cell.setCellFormula(formula);

				summaryShtRow.setHeight(ExcelUtils.getShort(2000));
				hdrLstCntr++;
			} else {

				// other headers are centered
				cellStyle.setAlignment(CellStyle.ALIGN_CENTER);
				// header value is set
				cell.setCellValue(optHdrLst.get(j));

				// get valid cell Adress for manual entered fields
				if (CommonUtils.isEqualIgnoreCase(optHdrLst.get(j), "Decision")) {
					// For Decision
					decisioncellrefaddr = new CellReference(cell).formatAsString();
				} else if (CommonUtils.isEqualIgnoreCase(optHdrLst.get(j), "Status")) {
					// For Status
					statuscellrefaddr = new CellReference(cell).formatAsString();
				}
			}

			// increase width to make it visually more presentable
			if (j == 0) {
				// Column widths are in 1/256 of a character. Column 0 is set again to 15000 after
				// the loop.
				cssdSummarySheet.setColumnWidth(j, 8000);
			} else if (!(CommonUtils.isEqualIgnoreCase(optHdrLst.get(j), "Decision")
					|| CommonUtils.isEqualIgnoreCase(optHdrLst.get(j), "Responsible (RASIC)"))) {
				// The existing width is increased, so calling this again widens these columns
				// further.
				cssdSummarySheet.setColumnWidth(j, cssdSummarySheet.getColumnWidth(j) + 2000);
			} else {
				cssdSummarySheet.setColumnWidth(j, 8000);
			}

			// making sure cell boundary thick border looks distinct
			cellStyle.setBorderTop(ExcelUtils.getShort(2));
			cellStyle.setBorderBottom(ExcelUtils.getShort(2));
			cellStyle.setBorderRight(ExcelUtils.getShort(2));
			cell.setCellStyle(cellStyle);
		}

		// The header list always holds SSD-Label and the four fixed columns, so cell here is the
		// last header cell and the filter spans the whole header row.
		final CellReference ref = new CellReference(cell);

		cssdSummarySheet
				.setAutoFilter(CellRangeAddress.valueOf("A1:" + ref.formatAsString() + ""));

		// widening the never ending label column
		cssdSummarySheet.setColumnWidth(0, 15 * 1000);

		// making upper part fixed upon scrolling
		cssdSummarySheet.createFreezePane(0, 1);
	}

	/**
	 * Populates the option header list for the current batch run
	 * 
	 *
	 * @return
	 */
	private List<String> populateOptHdrLst(final CheckSSDBatchRun runBatch, final CheckSSDReport rptInstance) {

		final List<String> optHdrLst = new ArrayList<String>();
		final Map<String, CheckSSDBatchGroup> groups = runBatch.getBatchGroups();
		final List<String> hexHdrList = runBatch.getHexList();
		final List<String> ssdList = runBatch.getSsdList();

		optHdrLst.add("SSD-Label");
		datasetOrder.clear();

		for (final Map.Entry<String, CheckSSDBatchGroup> groupsEntry : groups.entrySet()) {
			if (groupsEntry != null) {

				final CheckSSDBatchGroup group = groupsEntry.getValue();
				final List<String> ssdfilepathList = group.getSsdfilepath();
				final List<String> datafilepathList = group.getDatafilepath();
				final String a2lfilepath = group.getA2lfilepath();

				// for various ssdandhex files the correct name is retrieved
				// from the headerList
				for (int i = 0; i < hexHdrList.size(); i++) {
					final String ssdFile = ssdList.get(i);
					final String hexFile = hexHdrList.get(i);
					// trying to map Headers from hex file and SSD File
					if (ssdfilepathList.contains(ssdFile) && datafilepathList.contains(hexFile)) {
						final StringBuilder dataset = new StringBuilder(a2lfilepath);
						dataset.append(ssdFile);
						dataset.append(hexFile);
						// dataset is populated in the order of hexlist
						datasetOrder.put(dataset.toString(), Integer.valueOf(i + 1));

						// Only this report type adds one header per matched dataset. lastIndexOf
						// gives -1 for a path without a backslash, so the whole name is kept.
						if (rptInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHSUMMARY) {
							final String hex = hexFile.substring(hexFile.lastIndexOf('\\') + 1);
							optHdrLst.add(hex);
						}
					}
				}
			}
		}
		// To be adapted when special header list is to be populated
		if (rptInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {
			optHdrLst.addAll(runBatch.getSummaryHexHeaderList());
		}

		optHdrLst.add("Responsible (RASIC)");
		optHdrLst.add("Decision");
		optHdrLst.add("Status");
		optHdrLst.add("Comment");

		// These indexes select the dropdown columns. The fixed names are always added, so both are
		// found.
		decisionindexnumber = optHdrLst.indexOf("Decision");
		statusindexnumber = optHdrLst.indexOf("Status");
		return optHdrLst;
	}

	/**
	 * populates the data for SSD file Summary under each and every header
	 * 
	 * @param groupsKey
	 * @param rptInstance
	 */
	private void writeSummaryMessages(final Set<String> groupsKey, final CheckSSDReport rptInstance) {

		try {
			// get the summary structure map which contains all summary
			// structure to be filled
			final CheckSSDBatchRun runInstance = CheckSSDBatchRun.getInstance();
			// labels retrieved along with usecases assigned for unique
			// combination group usecases
			final SortedMap<String, Map<CalDataPhy, UseCaseSummary>> labels = runInstance.getUsecaseGroups();

			final List<Integer> rwDatavalues = new ArrayList<Integer>(datasetOrder.values());
			// linked use case cells share one style per fill colour, as a workbook holds a
			// limited number of styles
			final Map<Integer, CellStyle> useCaseStyles = new HashMap<Integer, CellStyle>();
			final CellStyle labelStyle = cssdSummarySheet.getWorkbook().createCellStyle();
			labelStyle.setAlignment(CellStyle.ALIGN_LEFT);

			// Rows appear in the sorted key order of the use-case map.
			final Set<String> keyList = labels.keySet();
			// iterating for all the labels
			for (final String key : keyList) {

				final Map<Integer, String> rowData = new HashMap<Integer, String>();
				final Map<Integer, String> rowAddress = new HashMap<Integer, String>();

				final Map<CalDataPhy, UseCaseSummary> useCaseGroup = labels.get(key);
				String label = key;
				// These fields are reset for each label so that takeover values never carry over
				// from the previous row. A fresh list is needed because the decision helper
				// appends to this field.
				responsible = "";
				decisionAndStatus = new ArrayList<String>();
				comment = "";
				for (final String a2LFilePath : groupsKey) {
					if (key.endsWith(a2LFilePath)) {
						label = key.replace(a2LFilePath, "");
					}
				}

				// Only the text before the first colon is kept. For example, "LBL:X" becomes
				// "LBL", which is the key used for the takeover lookups.
				if (label.contains(":")) {
					final String[] temp = label.split(":");
					label = temp[0];
				}

				if (predLogSheetValForTakeOverSummaryVal.containsKey(label)) {
					final SummaryValuesModel summaryValuesModel = predLogSheetValForTakeOverSummaryVal.get(label);
					// responsible
					responsible = populateResponsibleInSummarySheet(label, summaryValuesModel);
					// decision
					decisionAndStatus = populateDecisionInSummarySheet(label, summaryValuesModel);
					// comment
					comment = populateCommentInSummarySheet(label);
				}

				int j = 0;
				summaryShtRow = cssdSummarySheet.createRow(summaryShtRowCnt++);

				Cell cell = summaryShtRow.createCell(j++);

				CellStyle cellStyle = labelStyle;
				cell.setCellValue(label);
				cell.setCellStyle(cellStyle);

				// populating the row-data map while iterating over the use case
				// summaries of the label
				for (final UseCaseSummary summary : useCaseGroup.values()) {

					for (final String dataset : summary.getDatasets()) {
						rowData.put(datasetOrder.get(dataset), summary.getUsecaseGroup());
						rowAddress.put(datasetOrder.get(dataset), summary.getCellAddress().get(dataset));
					}

				}

				// sorting the integer so as to make it in proper order for
				// populating the data in proper cells
				Collections.sort(rwDatavalues);

				// as the computation of label data at a proper cell is
				// calculated on the sheet, the appropriate cell location is
				// replaced/filled
				for (final int i : rwDatavalues) {
					String usecaseAddr = "";
					String usecaseGrpName = "";
					if (CommonUtils.isNotNull(rowData.get(i))) {
						usecaseGrpName = rowData.get(i);
						usecaseAddr = rowAddress.get(i);
					}
					// creating data cell for the row

					cell = summaryShtRow.createCell(i);
					// higlighting the usecase change in the labels
					if (CommonUtils.isNotEmptyString(usecaseAddr)) {
						usecaseAddr = "'Log-" + i + "'!" + usecaseAddr;
					}

					// getting the grp number by splitting from string
					final int grpNo = getUCGrpNo(usecaseGrpName);

					final Integer fillKey = Integer.valueOf(grpNo >= 2 ? getBackGroundColorForGrp(grpNo) : -1);
					cellStyle = useCaseStyles.get(fillKey);
					if (cellStyle == null) {
						cellStyle = excelStyleUtils.createBoldCellStyle(false);
						cellStyle.setFont(hLinkFont);
						// Groups 0 and 1 keep the default fill, and only groups 2 and above are
						// coloured.
						if (grpNo >= 2) {
							cellStyle.setFillForegroundColor(getBackGroundColorForGrp(grpNo));
							cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
						}
						useCaseStyles.put(fillKey, cellStyle);
					}

					cell.setCellValue(usecaseGrpName);

					if (CommonUtils.isNotEmptyString(usecaseAddr)) {
						hyperLink = createHelper.createHyperlink(Hyperlink.LINK_DOCUMENT);
						hyperLink.setAddress(usecaseAddr);
						cell.setHyperlink(hyperLink);
						cell.setCellStyle(cellStyle);
					}

				}

				// getting the column address on sheet for populating data
				int cellAddress = rwDatavalues.size() + 1;

				// Replacing a value does not change the map's structure, so iterating keySet stays
				// valid. The clear below then empties the shared run map, so the use-case groups
				// cannot be read again after this sheet is written.
				labels.put(key, null);

				// populate Responsible takeOver
				cell = summaryShtRow.createCell(cellAddress++);
				if (CommonUtils.isNotNull(responsible)) {
					cell.setCellValue(responsible);
				}

				// populate Decision takeOver
				cell = summaryShtRow.createCell(cellAddress++);
				if (CommonUtils.isNotEmpty(decisionAndStatus) &&
					CommonUtils.isNotEmptyString(decisionAndStatus.get(0))) {
					cell.setCellValue(decisionAndStatus.get(0));// Decision
				}

				// populate status takeOver
				cell = summaryShtRow.createCell(cellAddress++);
				if (CommonUtils.isNotEmpty(decisionAndStatus) &&
					CommonUtils.isNotEmptyString(decisionAndStatus.get(1))) {
					cell.setCellValue(decisionAndStatus.get(1));// status
				}

				// populate comment takeOver
				cell = summaryShtRow.createCell(cellAddress++);
				if (CommonUtils.isNotNull(comment)) {
					cell.setCellValue(comment);// comment
				}
			}

			labels.clear();

			// writing the no compliRule A2l labels in to summary rule Map
			writeNoCompliRuleA2LLabels(CheckSSDReport.getNoCompliRuleA2lLabels(), rwDatavalues, rptInstance);

			// writing the qualityRule A2l labels in to summary rule Map
			writeNoQualityRuleA2LLabels(CheckSSDReport.getNoQualityRuleA2lLabels(), rwDatavalues, rptInstance);

			// Dropdown feature for the decision column
			addDropDownValuesForDecision();

			// Dropdown feature for the status column
			addDropDownValuesForStatus();

		} catch (final Exception ex) {

			// Any failure stops the remaining rows, sections and dropdowns, but writeOutput still
			// flushes what was written.
			SSDLogger.getLogger().error("Error writing the Summary messages " + ex.getLocalizedMessage(), ex);
		}

	}

	/**
	 * writing the no Quality Rule A2l labels in to summary Sheet
	 * 
	 * @param noQualityRuleA2lLabels
	 * @param rwDatavalues
	 * @param rptInstance
	 */
	private void writeNoQualityRuleA2LLabels(final Map<String, Set<String>> noQualityRuleA2lLabels,
			final List<Integer> rwDatavalues, final CheckSSDReport rptInstance) {
		if (CommonUtils.isNotEmpty(noQualityRuleA2lLabels)) {

			summaryShtRow = cssdSummarySheet.createRow(summaryShtRowCnt++);

			final Cell cellHeader = summaryShtRow.createCell(0);
			cellHeader.setCellValue("LABELS WITH NO QUALITY RULE");
			cellHeader.setCellStyle(excelStyleUtils.createBoldCellStyle(true));

			populateNoCompliNoQualityLbls(noQualityRuleA2lLabels, rwDatavalues, rptInstance, "No Quality Rule");

		}
	}

	/**
	 * @param noCompliNoQualityRuleA2lLabels
	 * @param rwDatavalues
	 * @param rptInstance
	 * @param message
	 */
	private void populateNoCompliNoQualityLbls(final Map<String, Set<String>> noCompliNoQualityRuleA2lLabels,
			final List<Integer> rwDatavalues, final CheckSSDReport rptInstance, final String message) {
		for (final Map.Entry<String, Set<String>> nonCompliNonQualitylabelAndFileName : noCompliNoQualityRuleA2lLabels
				.entrySet()) {
			summaryShtRow = cssdSummarySheet.createRow(summaryShtRowCnt++);

			// left alignment of label cell
			CellStyle cellStyle = cssdSummarySheet.getWorkbook().createCellStyle();
			cellStyle.setAlignment(CellStyle.ALIGN_LEFT);

			// creating first cell and settings label name
			Cell cell = summaryShtRow.createCell(0);
			cell.setCellValue((nonCompliNonQualitylabelAndFileName.getKey()));
			cell.setCellStyle(cellStyle);

			final ArrayList<String> datasetsWithAddr = new ArrayList<String>();
			datasetsWithAddr.addAll(noCompliNoQualityRuleA2lLabels.get(nonCompliNonQualitylabelAndFileName.getKey()));

			final HashMap<Integer, String> rowData = new HashMap<Integer, String>();
			for (final String datasetWithAddr : datasetsWithAddr) {
				// Entries have the form "<cell address>::<dataset>", so "B7::x" gives address "B7"
				// and dataset "x". Without "::", indexOf returns -1 and substring throws, which
				// ends the sheet through the catch in writeSummaryMessages.
				final String celladdress = datasetWithAddr.substring(0, datasetWithAddr.indexOf("::"));
				final String dataset = datasetWithAddr.substring(datasetWithAddr.indexOf("::") + 2,
						datasetWithAddr.length());
				rowData.put(datasetOrder.get(dataset), celladdress);
			}

			for (final int i : rwDatavalues) {
				String cellAddress = "";
				if (CommonUtils.isNotNull(rowData.get(i))) {
					{
						cellAddress = rowData.get(i);
					}

				}

				if (CommonUtils.isNotEmptyString(cellAddress)) {

					cell = summaryShtRow.createCell(i);

					// populating the data
					cellStyle = cssdSummarySheet.getWorkbook().createCellStyle();
					cellStyle.setAlignment(CellStyle.ALIGN_LEFT);

					populateUseCaseForCompliAndQualityLabels(rptInstance, nonCompliNonQualitylabelAndFileName, cell,
							message);

					// link to the label cell in the log sheet
					final String linkAddrForNonCompliLabels = LOGSHEETPREFIX + (i) + "'!" + cellAddress + "";

					cellStyle.setFont(hLinkFont);
					hyperLink = createHelper.createHyperlink(Hyperlink.LINK_DOCUMENT);
					hyperLink.setAddress(linkAddrForNonCompliLabels);
					// setting the link to the current cell
					cell.setHyperlink(hyperLink);

					cell.setCellStyle(cellStyle);
				}
			}

		}
	}

	/**
	 * @param rptInstance
	 * @param nonComplilabelAndFileName
	 * @param cell
	 * @param message
	 */
	private void populateUseCaseForCompliAndQualityLabels(final CheckSSDReport rptInstance,
			final Map.Entry<String, Set<String>> nonComplilabelAndFileName, final Cell cell, final String message) {
		// get the map of labels with error detected in SSD file
		// and populate the excel sheet cell with the corresponding
		// error and its use case
		// get the map of LabelsInSSD && labels with error detected
		// (first map within second map)
		if (rptInstance.getLabInSSDFileLst().contains(nonComplilabelAndFileName.getKey())
				&& rptInstance.getErrorRuleModel().containsKey(nonComplilabelAndFileName.getKey())) {

			final Map<String, ErrorRuleModel> labelsWithErr = (Map<String, ErrorRuleModel>) rptInstance
					.getErrorRuleModel().get(nonComplilabelAndFileName.getKey());

			// a matching error use case is written into the cell, otherwise
			// the row is removed
			for (final Map.Entry<String, ErrorRuleModel> labelWithErr : labelsWithErr.entrySet()) {
				final String lblUsecase = labelWithErr.getValue().getUseCase();
				// The message must equal the literal passed by the two writers. The compli section
				// accepts C-SSD or SSD2Rv, the quality section accepts Q-SSD.
				if ((message.equals("No Compli Rule") && ("C-SSD".equalsIgnoreCase(lblUsecase)
						|| "SSD2Rv".equalsIgnoreCase(lblUsecase)))
						|| (message.equals("No Quality Rule") && "Q-SSD".equalsIgnoreCase(lblUsecase))) {
					cell.setCellValue("Error " + lblUsecase);
				} else {
					// Any error entry whose use case does not match this section removes the
					// label's whole row, even if another entry set the cell first.
					cssdSummarySheet.removeRow(summaryShtRow);
				}

			}
		} else {
			// if current label is missing or has no SSD rule for current
			// labels
			cell.setCellValue(message);
		}

	}

	/**
	 * populating comment in summary sheet
	 * 
	 * @param label
	 */
	private String populateCommentInSummarySheet(final String label) {

		if ((predSummaryInfo != null) && !predSummaryInfo.isEmpty()) {
			for (final Map.Entry<String, RuleModel> entry : predSummaryInfo.entrySet()) {
				// The first case-insensitive match with a non-null comment wins. Without a match,
				// the field reset by the caller is returned.
				if (CommonUtils.isEqualIgnoreCase(entry.getKey(), label)) {
					if (CommonUtils.isNotNull(entry.getValue().getSummaryRowModel().getComment())) {
						comment = entry.getValue().getSummaryRowModel().getComment();
						break;
					}
				}
			}
		}
		return comment;
	}

	/**
	 * populating decision in summary sheet based on reason in log sheet
	 * 
	 * @param label
	 * @param summaryValuesModel
	 */
	private List<String> populateDecisionInSummarySheet(final String label,
			final SummaryValuesModel summaryValuesModel) {

		if ((summaryValuesModel.getReasonInCurrentLog() != null) && !summaryValuesModel.getReasonInCurrentLog().isEmpty()) {

			final Set<Integer> reason = summaryValuesModel.getReasonInCurrentLog();
			final List<Integer> reasons = new ArrayList<Integer>(reason);

			// The decision and status are taken over only when the sole reason is 2 and a
			// predecessor summary exists. Otherwise the list stays empty and both cells are left
			// blank.
			if ((reasons.size() == 1) && reasons.get(0).equals(2) && CommonUtils.isNotEmpty(predSummaryInfo)) {
				for (final Map.Entry<String, RuleModel> entry : predSummaryInfo.entrySet()) {

					if (entry.getKey().equalsIgnoreCase(label)) {
						final String decision = entry.getValue().getSummaryRowModel().getDecision();
						final String status = entry.getValue().getSummaryRowModel().getStatus();
						// The decision is always stored at index 0 and the status at index 1, with
						// null stored as "", as the writers in writeSummaryMessages expect.
						decisionAndStatus.add(decision != null ? decision : "");
						decisionAndStatus.add(status != null ? status : "");
						break;
					}
				}
			}
		}
		return decisionAndStatus;
	}

	/**
	 * Populating responsible in summary sheet based onn reason in log sheet
	 * 
	 * @param labelNameWithoutRuleid
	 * @param summaryValuesModel
	 * @return
	 */
	private String populateResponsibleInSummarySheet(final String labelNameWithoutRuleid,
			final SummaryValuesModel summaryValuesModel) {

		if (summaryValuesModel.getResponsible() != null) {
			final Set<String> respName = summaryValuesModel.getResponsible();
			final List<String> responsileName = new ArrayList<String>(respName);
			// With more than one responsible, a marker text is written instead of a name. A single
			// non-empty name is used as is, and a single empty name falls back to the predecessor
			// summary.
			if (responsileName.size() > 1) {
				responsible = "Responsible cannot be taken over";

				final SheetConditionalFormatting sheetCF = cssdSummarySheet
						.getSheetConditionalFormatting();
				sheetCF.addConditionalFormatting(
						new CellRangeAddress[] { new CellRangeAddress(summaryShtRowCnt, summaryShtRowCnt,
								decisionindexnumber - 1, decisionindexnumber - 1) },
						conditionalFormatting(sheetCF, "\"Responsible cannot be taken over\""));

			} else if ((responsileName.size() == 1) && CommonUtils.isNotEmptyString(responsileName.get(0))) {
				responsible = responsileName.get(0);
			} else if ((responsileName.size() == 1) && CommonUtils.isNotEmpty(predSummaryInfo)) {
				for (final Map.Entry<String, RuleModel> entry : predSummaryInfo.entrySet()) {

					if (CommonUtils.isEqualIgnoreCase(entry.getKey(),
							labelNameWithoutRuleid) && CommonUtils
								.isNotEmptyString(entry.getValue().getSummaryRowModel()
								.getResponsible())) {

						responsible = entry.getValue().getSummaryRowModel().getResponsible();
						break;
					}

				}
			}
		} else {
			// A null responsible set yields an empty cell. An empty set leaves the value the
			// caller reset.
			responsible = "";
		}
		return responsible;
	}

	/**
	 * writing the no compliRule A2l labels in to summary Sheet
	 * 
	 * @param noCompliRulelabels
	 * @param rwDatavalues
	 * @param rptInstance
	 */
	private void writeNoCompliRuleA2LLabels(final Map<String, Set<String>> noCompliRulelabels,
			final List<Integer> rwDatavalues, final CheckSSDReport rptInstance) {
		if (CommonUtils.isNotEmpty(noCompliRulelabels)) {

			summaryShtRow = cssdSummarySheet.createRow(summaryShtRowCnt++);

			final Cell cellHeader = summaryShtRow.createCell(0);
			cellHeader.setCellValue("LABELS WITH NO COMPLI RULE");
			cellHeader.setCellStyle(excelStyleUtils.createBoldCellStyle(true));

			populateNoCompliNoQualityLbls(noCompliRulelabels, rwDatavalues, rptInstance, "No Compli Rule");

		}
	}

	/**
	 * Dropdown feature for decision cells
	 */
	private void addDropDownValuesForDecision() {
		final DataValidationHelper validationHelper = cssdSummarySheet.getDataValidationHelper();
		// The validated range starts at row 0, so the header cell of the column carries the
		// dropdown too.
		final CellRangeAddressList addressList = new CellRangeAddressList(0, 65536, decisionindexnumber,
				decisionindexnumber);
		final DataValidationConstraint constraint = validationHelper
				.createExplicitListConstraint(new String[] { "Cal change required",
						"Cal change accepted", "Rule change required",
						"Rule change accepted", "Deviation checked and accepted",
						"SSD Deviations letter", "See Log Sheet" });

		final DataValidation dataValidation = validationHelper.createValidation(constraint, addressList);
		cssdSummarySheet.addValidationData(dataValidation);

		final SheetConditionalFormatting sheetCF = cssdSummarySheet
				.getSheetConditionalFormatting();

		final ConditionalFormattingRule[] cfRules1 = new ConditionalFormattingRule[] {
				conditionalFormatting(sheetCF, "\"Cal change accepted\""),
				conditionalFormatting(sheetCF, "\"Cal change required\""),
				conditionalFormatting(sheetCF, "\"Rule change accepted\"") };

		final ConditionalFormattingRule[] cfRules2 = new ConditionalFormattingRule[] {
				conditionalFormatting(sheetCF, "\"Rule change required\""),
				conditionalFormatting(sheetCF, "\"Deviation checked and accepted\""),
				conditionalFormatting(sheetCF, "\"SSD Deviations letter\"") };
		final ConditionalFormattingRule[] cfRules3 = new ConditionalFormattingRule[] {
				conditionalFormatting(sheetCF, "\"See Log Sheet\"") };
		// The column letters are taken from the header reference. With summaryShtRowCnt at 10,
		// rows 0 to 9
		// have been written and the region is, for column E, "E2:E10", which skips the header.
		final String cellAddr = CellReference
				.convertNumToColString(new CellReference(decisioncellrefaddr).getCol());
		final CellRangeAddress[] regions = new CellRangeAddress[] {
				CellRangeAddress.valueOf(cellAddr + "2:" + cellAddr + summaryShtRowCnt) };
		// POI accepts at most three rules per addConditionalFormatting call, which is why the
		// seven decision rules are split into groups of three, three and one over the same region.
		sheetCF.addConditionalFormatting(regions, cfRules1);
		sheetCF.addConditionalFormatting(regions, cfRules2);
		sheetCF.addConditionalFormatting(regions, cfRules3);
	}

	/**
	 * Dropdown feature for status list
	 */
	private void addDropDownValuesForStatus() {
		final DataValidationHelper validationHelper = cssdSummarySheet.getDataValidationHelper();
		final CellRangeAddressList addressList = new CellRangeAddressList(0, 65536, statusindexnumber,
				statusindexnumber);
		final DataValidationConstraint constraint = validationHelper
				.createExplicitListConstraint(new String[] { "Open", "In Work", "Ready" });
		final DataValidation dataValidation = validationHelper.createValidation(constraint, addressList);
		cssdSummarySheet.addValidationData(dataValidation);

		final SheetConditionalFormatting sheetCF = cssdSummarySheet
				.getSheetConditionalFormatting();

		final ConditionalFormattingRule[] cfRules1 = new ConditionalFormattingRule[] {
				conditionalFormatting(sheetCF, "\"Open\"") };

		final ConditionalFormattingRule[] cfRules2 = new ConditionalFormattingRule[] {
				conditionalFormatting(sheetCF, "\"In Work\"") };
		final ConditionalFormattingRule[] cfRules3 = new ConditionalFormattingRule[] {
				conditionalFormatting(sheetCF, "\"Ready\"") };

		final String cellAddr = CellReference
				.convertNumToColString(new CellReference(statuscellrefaddr).getCol());
		final CellRangeAddress[] regions = new CellRangeAddress[] {
				CellRangeAddress.valueOf(cellAddr + "2:" + cellAddr + summaryShtRowCnt) };

		sheetCF.addConditionalFormatting(regions, cfRules1);
		sheetCF.addConditionalFormatting(regions, cfRules2);
		sheetCF.addConditionalFormatting(regions, cfRules3);
	}

	/**
	 * @param sheetCF
	 * @param cellMsg
	 */
	private ConditionalFormattingRule conditionalFormatting(final SheetConditionalFormatting sheetCF,
			final String cellMsg) {
		// Create a new rule comparing the cell for equality with the message
		final ConditionalFormattingRule rule = sheetCF.createConditionalFormattingRule((byte) 3,
				cellMsg);
		// For adding background colors
		final PatternFormatting patternFmt = rule.createPatternFormatting();
		// Open is red, Ready and the two accepted decisions are bright green, the responsible
		// marker is orange and every other value is yellow.
		if (cellMsg.equals("\"Open\"")) {
			patternFmt.setFillBackgroundColor(IndexedColors.RED.index);
		} else if (cellMsg.equals("\"Ready\"") || cellMsg.equals("\"Cal change accepted\"")
				|| cellMsg.equals("\"Rule change accepted\"")) {
			patternFmt.setFillBackgroundColor(IndexedColors.BRIGHT_GREEN.index);
		} else if (cellMsg.equals("\"Responsible cannot be taken over\"")) {
			patternFmt.setFillBackgroundColor(IndexedColors.ORANGE.index);
		} else {
			patternFmt.setFillBackgroundColor(IndexedColors.YELLOW.index);
		}

		return rule;
	}

	/**
	 * Return current summary sheet row
	 * 
	 * @return
	 */
	public int getCurrentRow() {
		// The current index is returned and the counter is advanced, so each call reserves a row
		// that later createRow calls will not reuse.
		return summaryShtRowCnt++;
	}

	/**
	 * @param grpNo
	 * @return
	 */
	private short getBackGroundColorForGrp(final int grpNo) {

		short index = -1;
		int groupNo = grpNo;
		// groups above 12 reuse the colours of the groups ten below
		while (groupNo > 12) {
			groupNo = groupNo - 10;
		}
		switch (groupNo) {
		case 2:
			index = IndexedColors.YELLOW.getIndex();
			break;
		case 3:
			index = IndexedColors.RED.getIndex();
			break;
		case 4:
			index = IndexedColors.GREEN.getIndex();
			break;
		case 5:
			index = IndexedColors.GREY_40_PERCENT.getIndex();
			break;
		case 6:
			index = IndexedColors.BLUE.getIndex();
			break;
		case 7:
			index = IndexedColors.PINK.getIndex();
			break;
		case 8:
			index = IndexedColors.CORAL.getIndex();
			break;
		case 9:
			index = IndexedColors.MAROON.getIndex();
			break;
		case 10:
			index = IndexedColors.ORANGE.getIndex();
			break;
		case 11:
			index = IndexedColors.VIOLET.getIndex();
			break;
		case 12:
			index = IndexedColors.PALE_BLUE.getIndex();
			break;
		default:
			break;
		}
		return index;
	}

	/**
	 * @param ucGrp
	 * @return
	 */
	private int getUCGrpNo(final String ucGrp) {

		// getting the grp number by splitting from string
		int grpNo = 0;
		String useCaseGrp = "";
		// The first '2' is removed so the digit in the "SSD2Rv" prefix is not read as the group.
		// For example, "SSD2Rv3" becomes "SSDRv3", giving 3 rather than 2.
		if (ucGrp.startsWith("SSD2Rv")) {
			useCaseGrp = ucGrp.replaceFirst("2", "");
		} else {
			useCaseGrp = ucGrp;
		}

		// pattern to translate string successive digits into a grp value
		final Pattern pattern = Pattern.compile("[0-9]+");
		final Matcher matcher = pattern.matcher(useCaseGrp);
		if (matcher.find()) {
			grpNo = Integer.valueOf(matcher.group());
		}

		return grpNo;
	}

}
