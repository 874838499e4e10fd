/*
 * Writes the log worksheet of a streaming Apache POI workbook: version and description rows, input
 * file paths, feature values, a two-line filtered and frozen header, then rows for value,
 * map/curve and value-block check results, then rows for compliance and quality labels lacking a
 * fitting rule, and finally a Decision drop-down. genrateLogSheet drives the sequence; the
 * rowCount and logShtRow fields carry the write position between methods, so each helper appends
 * below the previous one. With a matched predecessor sheet, earlier decisions, responsibles and
 * comments are carried over and a deviation reason is derived from rule versions and serialized
 * calibration data kept in hidden columns.
 */
package com.bosch.checkssd.reports.excel.sheets;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.calmodel.caldataphy.CalDataPhy;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.errorrules.ErrorRuleModel;
import com.bosch.checkssd.reports.excel.reports.IExcelSheets;
import com.bosch.checkssd.reports.external.excelreports.ExcelReportTypeEnum;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.checkssd.reports.reportmodel.FidDefRptMdl;
import com.bosch.checkssd.reports.reportmodel.FormtdRptMPCrvModel;
import com.bosch.checkssd.reports.reportmodel.FormtdRptValModel;
import com.bosch.checkssd.reports.reportmodel.ReportMCModel;
import com.bosch.checkssd.reports.reportmodel.ReportModel;
import com.bosch.checkssd.reports.reportmodel.ReportValueModel;
import com.bosch.checkssd.reports.reportmodel.ReportVblkModel;
import com.bosch.checkssd.reports.reportmodel.SummaryValuesModel;
import com.bosch.checkssd.reports.rptModel.RowModel;
import com.bosch.checkssd.reports.rptModel.RuleModel;
import com.bosch.checkssd.reports.summaryReport.CheckSSDBatchRun;
import com.bosch.checkssd.reports.summaryReport.UseCaseComparator;
import com.bosch.checkssd.reports.util.ExcelStyleUtils;
import com.bosch.checkssd.reports.util.ExcelUtils;
import com.bosch.checkssd.reports.util.ReportUtils;
import com.bosch.checkssd.ws.complilabels.model.RuleDescriptionModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.ComparisonOperator;
import org.apache.poi.ss.usermodel.ConditionalFormattingRule;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.PatternFormatting;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.SheetConditionalFormatting;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.model.CommentsTable;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFComment;

/**
 * Each instance owns one sheet of the workbook given to the constructor. The writers below create
 * their row at rowCount and then advance it, so they must run in the order writeCssdOutputInfo
 * calls them.
 */
public class ExcelLogSheet implements IExcelSheets {

	/**
	 * Fixed columns 0 to 26 of every result row; the responsible columns start at this index and
	 * the take-over columns follow them.
	 */
	private static final int LOG_COL_COUNT_DEFAULT = 27; // Default Columns

	/**
	 * These trailing columns are hidden by the header and are filled by setTakeOvrValues only for
	 * take-over reports.
	 */
	private static final int LOG_COL_COUNT_DEFAULT_PREDECESSOR = 2;// Two extra columns after the Responsible columns

	/**
	 * Excel's maximum number of characters in one cell; longer serialized calibration strings are
	 * spread over extra hidden cells by splitEncodedStringByte.
	 */
	private static final int EXCEL_CELL_LIMIT = 32767;

	/**
	 * Set in genrateLogSheet to the number of root groups; it decides how many responsible columns
	 * sit between the fixed and the take-over columns.
	 */
	private int logResponsibleColCount = 0;
	
	/**
	 * Fixed plus responsible plus take-over columns; e.g. 3 root groups give 27 + 3 + 2 = 32
	 * columns, indexes 0 to 31.
	 */
	private int logTotalColCount =0;
	
	/**
	 * Keyed by label name + "_" + rule id; for value-block rows it remembers how far into the
	 * predecessor rows of that label and rule earlier models have read, across calls.
	 */
	private final Map<String, Integer> labelCountMap = new HashMap<String, Integer>();

	/**
	 * Compliance labels already warned about while their result rows were written;
	 * writeCompliLabelData removes them so such a label gets one warning, not two.
	 */
	private final List<String> compliLblsWithNoCompliRuleWarning = new ArrayList<String>();

	/**
	 * 0-based index of the next row to create, so after a write it is one past the last written
	 * row.
	 */
	private int rowCount; // Current row index of the log sheet

	private static Map<String, SummaryValuesModel> smryValMap = null;

	private SXSSFSheet cssdLogSheet;

	private SXSSFRow logShtRow; // Row of SXSSFSheet

	/**
	 * Set to true when a value, map/curve or value-block row is written with status NOT OK; only
	 * the constructor and setError set it back to false.
	 */
	private boolean isError;

	/**
	 * The three file names are stored by genrateLogSheet before the result rows are written,
	 * because the compliance, quality and batch-summary helpers read these fields.
	 */
	private String hexFile;

	private String ssdFile;

	private String a2lFile;

	/**
	 * Read per row by setDataForSummary, so it must be set before genrateLogSheet for batch data
	 * to be collected.
	 */
	private boolean isBatchRun;

	/**
	 * Taken from the start cell of the second header line; it is both the number of frozen rows
	 * and the 0-based index of the first result row.
	 */
	private int headernum;

	/**
	 * Gates most predecessor use: when false, getRowModel returns null, getRowModelForDINH an
	 * empty list and setDeviationReason code 1, and decisions and deviation comments are not
	 * copied.
	 */
	private boolean isMatchedSheet;

	// Comments of the predecessor sheet
	private CommentsTable commentsTable;
	/**
	 * Created once in the constructor from this sheet; writeCellComments reuses the single anchor
	 * and resets its corners before each new comment.
	 */
	private final Drawing drawing;
	private final CreationHelper factory;
	private final ClientAnchor anchor;

	/**
	 * Maps a responsible column index, from 27 upwards, to its root group name; built by
	 * populateOptHdrLst, so the header must exist before setResponsibilities runs.
	 */
	private Map<Integer, String> rootGrpIndex;

	/**
	 * These style fields are loaded once in writeCssdOutputInfo before any result row is written
	 * and then reused by the row writers.
	 */
	private XSSFCellStyle rhtAlignStyle;

	private XSSFCellStyle lefAlignStyle;

	private XSSFCellStyle autoColrdCellStyle;

	private XSSFCellStyle cenAlignStyle;

	private final ExcelStyleUtils excelStyleUtils;

	/**
	 * Rule descriptions keyed by trimmed rule info, read by getOEMOrAdaptationDescription for
	 * columns 25 and 26; assigned after the header and before the first result row.
	 */
	private Map<String, RuleDescriptionModel> ruleDescMap;

	private final SXSSFWorkbook cssdWorkBook;

	public ExcelLogSheet(String sheetName, SXSSFWorkbook cssdWorkBook, ExcelStyleUtils excelStyleUtils) {
		// The sheet must exist before createDrawing, createHelper and createAnchor run, since all
		// three are derived from cssdLogSheet. Predecessor state is left unset here and comes
		// through setMatchedSheet and setCommentsTable.
		this.cssdWorkBook = cssdWorkBook;
		this.excelStyleUtils = excelStyleUtils;
		rowCount = 0;
		cssdLogSheet = createWorkSheet(this.cssdWorkBook, sheetName);
		isError = false;
		isMatchedSheet = false;
		drawing = createDrawing();
		factory = createHelper();
		anchor = createAnchor();
	}

	/**
	 * Creates the log sheet which holds all SSD-Check results.
	 * 
	 * @param hexFilename
	 *            - Hex File Name
	 * @param a2lFileName
	 *            - A2L File Name
	 * @param ssdFileName
	 *            - SSD File Name
	 */
	public void genrateLogSheet(String hexFilename, String a2lFileName, String ssdFileName,
			CheckSSDReport rptInstance, Map<String, RuleModel> predecessorRuleMap) {

		// The column layout is fixed here before any row exists, because the version block, the
		// header and the row writers all size themselves from logTotalColCount.
		logResponsibleColCount = rptInstance.getRootGroupSubGroupMap().keySet().size();
		logTotalColCount = LOG_COL_COUNT_DEFAULT + logResponsibleColCount + LOG_COL_COUNT_DEFAULT_PREDECESSOR;
		logShtRow = cssdLogSheet.createRow(rowCount);
		rowCount++;

		// Row 0 takes the version info and row 1 the sheet description, each spanning all columns.
		ExcelUtils.writeVerInfo(logShtRow, logTotalColCount, excelStyleUtils);
		logShtRow = cssdLogSheet.createRow(rowCount);

		rowCount++;
		ExcelUtils.sheetDescriptionInfo(logTotalColCount, logShtRow, "This sheet shows all the SSD-Check results",
				excelStyleUtils);
		
		
		// writeFilePathInfo advances rowCount itself; writeFeatureValueList returns the next free
		// row index, which then replaces rowCount.
		writeFilePathInfo(hexFilename, a2lFileName, ssdFileName, rptInstance);
		CellStyle boldStyle = excelStyleUtils.createBoldCellStyle(false);
		rowCount = ReportUtils.writeFeatureValueList(rptInstance.getFeatureValueMap(), rowCount, cssdLogSheet,
				boldStyle);
		
		// One empty spacer row separates the feature values from the header.
		logShtRow = cssdLogSheet.createRow(rowCount);
		rowCount++;
		// Stored before writeCssdOutputInfo because the compliance, quality and summary helpers
		// read these fields rather than parameters.
		hexFile = hexFilename;
		a2lFile = a2lFileName;
		ssdFile = ssdFileName;
		writeCssdOutputInfo(rptInstance, predecessorRuleMap);
		
		// In the reduction-summary mode the rows stay in memory; otherwise SXSSF moves all current
		// rows to its temporary file, after which they can no longer be read or changed through
		// the sheet.
		if(rptInstance.getGrpSwitch()!=ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY){
			flushRows();
		}
	}
	
	/**
	 * Writes one row per file entry, label in column 0 and value in column 1, from two parallel
	 * lists padded to equal length. Example in the plain mode without predecessor: labels ASAP,
	 * SSD, HEX, blank against values a2l, ssd, hex, blank give four rows.
	 */
	private void writeFilePathInfo(String hexFilename, String a2lFileName, String ssdFileName, CheckSSDReport rtpInstance) {
		XSSFCellStyle cellStyle = null;
		CheckSSDBatchRun runInst = CheckSSDBatchRun.getInstance();
		List<String> fileTypeList = new ArrayList<>();
		List<String> filePathList = new ArrayList<>();
		
		// Without braces this condition governs only the next add, so "Group Name" appears only in
		// the reduction-summary mode while "ASAP File " is added in every mode.
		if(rtpInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY)
		fileTypeList.add("Group Name");
		fileTypeList.add("ASAP File ");
		
		updateSingleWithReductionFileType(rtpInstance, fileTypeList);
		
		if(CommonUtils.isNotNull(rtpInstance.getPredecessorExlMap())){
			fileTypeList.add("Predecessor Excel Details ");
		}
		else{
			fileTypeList.add("");
		}
		
		// Value of the Group Name row, e.g. "Group-3" when the batch run's header count is 3.
		if(rtpInstance.getGrpSwitch()==ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY){
			filePathList.add(new StringBuilder("Group-").append(runInst.getHdrCnt()).toString());
		}
		
		filePathList.add(a2lFileName);
		filePathList.add(ssdFileName);
		filePathList.add(hexFilename);
		
		// Appends the predecessor entries, or one blank entry, and returns the offset from the end
		// of the list used below to pick the summary row.
		int summaryHdrIndex = getpredecessorFilePath(rtpInstance, filePathList);
		// Several predecessor entries give more values than labels; the padding leaves blank
		// labels beside the second and later entries.
		while (fileTypeList.size() < filePathList.size()) {
			fileTypeList.add("");
		}
		
		// The reduction-summary mode reserves dataSetCnt - 1 extra blank rows; with a count of 1
		// or less none are added.
		if(rtpInstance.getGrpSwitch()==ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY){
			for(int i =1;i<runInst.getDataSetCnt();i++){
				fileTypeList.add("");
				filePathList.add("");
			}
		}
		
		for(int i = 0;i<filePathList.size();i++){
			logShtRow = cssdLogSheet.createRow(rowCount);
			rowCount++;
			
			final int len = 2;
			for(int j = 0;j<len;j++){
				Cell cell  = logShtRow.createCell(j);
				// Reduction-summary records the cell addresses of row 0, the Group Name row;
				// single-file-with-summary records row size - 2, which for a2l, ssd, hex and one
				// predecessor or blank entry is row 2, the HEX row.
				boolean isValidForGrpSwitchTwo =  rtpInstance.getGrpSwitch()==ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY && i == 0 && (j==0 || j==1);
				boolean isValidForGrpSwitchOne = rtpInstance.getGrpSwitch()==ExcelReportTypeEnum.SINGLEFILEWITHSUMMARY && i == filePathList.size()-summaryHdrIndex && (j==0 || j==1);
				if(isValidForGrpSwitchTwo  || isValidForGrpSwitchOne){
					addSummaryHexHeaderList(runInst, j, cell);
				}
				
				switch (j) {
				case 0:
					cellStyle = excelStyleUtils.createBoldCellStyle(false);
					cell.setCellValue(fileTypeList.get(i));
					break;
				case 1:
					cellStyle = (XSSFCellStyle) cssdWorkBook.createCellStyle();
					cell.setCellValue(filePathList.get(i));
					cssdLogSheet.setColumnWidth(j, 1000);
					break;
				}
				cell.setCellStyle(cellStyle);
			}
		}
		// Column 1 was set to 1000 for each row above; this final width of 4000 is the one that
		// stays.
		cssdLogSheet.setColumnWidth(1, 4000);
	}

	/**
	 * Each predecessor map entry becomes "key - value" in the map's iteration order; both branches
	 * return the offset 2.
	 */
	private int getpredecessorFilePath(CheckSSDReport rtpInstance, List<String> filePathList) {
		int summaryHdrIndex;
		if (CommonUtils.isNotNull(rtpInstance.getPredecessorExlMap())) {
			for (Map.Entry<String, String> entry : rtpInstance.getPredecessorExlMap().entrySet()) {
				String preFilePath = entry.getKey();
				filePathList.add(new StringBuilder(String.valueOf(preFilePath)).append(" - ").append(rtpInstance.getPredecessorExlMap().get(preFilePath)).toString());
			}
			summaryHdrIndex = 2;
		} else {
			filePathList.add("");
			summaryHdrIndex = 2;
		}
		return summaryHdrIndex;
	}

	/**
	 * Numbered labels for the reduction-summary mode, plain ones otherwise; they are added right
	 * after the ASAP label so labels line up with the a2l, ssd and hex values.
	 */
	private void updateSingleWithReductionFileType(CheckSSDReport rtpInstance, List<String> fileTypeList) {
		if(rtpInstance.getGrpSwitch()==ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY){
			fileTypeList.add("SSD File 1");
			fileTypeList.add("HEX File 1");
		}else{
			fileTypeList.add("SSD File ");
			fileTypeList.add("HEX File ");
		}
	}

	private void addSummaryHexHeaderList(CheckSSDBatchRun runInst, int j, Cell cell) {
		// The formatted address of the label cell goes to the batch-run header list, that of the
		// value cell to the file list.
		CellReference cellRef = new CellReference(cell);
		if(j==0){
			runInst.getSummaryHexHeaderAddList().add(cellRef.formatAsString());
		}else{
			runInst.getSummaryHexFileAddList().add(cellRef.formatAsString());
		}
	}

	/**
	 * CSSD Output information in Log Sheet
	 */
	private void writeCssdOutputInfo(CheckSSDReport rptInstance, Map<String, RuleModel> predecessorRuleEntryMap) {

		// Loaded before the header and rows because the row writers assign these fields directly.
		rhtAlignStyle = excelStyleUtils.getRhtAlignStyle();
		lefAlignStyle = excelStyleUtils.getLefAlignStyle();
		autoColrdCellStyle = excelStyleUtils.getAutoColrdCellStyle();
		cenAlignStyle = excelStyleUtils.getCenAlignStyle();

		// Order matters: the header builds rootGrpIndex and headernum, ruleDescMap must be set
		// before rows use columns 25 and 26, result rows fill compliLblsWithNoCompliRuleWarning
		// before the compliance section reads it, and the drop-down comes last since it spans to
		// the final rowCount.
		writeLogShtHeader(rptInstance);
		ruleDescMap = rptInstance.getRuleDescMap();
		writeValTypeLblRslt(rptInstance, predecessorRuleEntryMap);
		writeMapCurveTypeLblRslts(rptInstance, predecessorRuleEntryMap);
		writeVblkLblTypeRslt(rptInstance, predecessorRuleEntryMap);
		writeCompliLabelData(rptInstance);
		writeQualityLabelData(rptInstance);
		addDropDownValuesForStatus();

	}

	/**
	 * Writes Compli labels data if they are not being checked in C-SSD/SSD2Rv
	 * Use cases
	 * 
	 * @param rptInstance
	 */
	private void writeCompliLabelData(CheckSSDReport rptInstance) {

		// Labels of type CompliLabels from the A2L data; with none, the method returns before
		// writing anything.
		List<String> compliLabelsInA2L = ReportUtils.getA2LLabelsBasedOnLblType("CompliLabels",
				rptInstance.getCompliLabelsInA2L());

		Set<String> labelsInSSD = new HashSet<>(rptInstance.getLabInSSDFileLst());
		if (compliLabelsInA2L.isEmpty()) {
			return;
		}
		// Starts from all compliance labels and drops those validated by a C-SSD or SSD2Rv rule.
		List<String> notValidatedCompliLbls = new ArrayList<>(compliLabelsInA2L);
		List<String> validatedLblsCSSDUC = rptInstance.getValidatedLblsCSSDUC();
		List<String> validatedLblsSSD2RvUC = rptInstance.getValidatedLblsSSD2RvUC();

		notValidatedCompliLbls.removeAll(validatedLblsCSSDUC);
		notValidatedCompliLbls.removeAll(validatedLblsSSD2RvUC);

		// Writes the error-rule rows and also removes each label having an error rule from the
		// list, whatever that rule's use case is.
		writeErroneousRuleLabels(rptInstance, labelsInSSD, notValidatedCompliLbls,
				" is a COMPLIANCE label  in SSD database (or) is used in C-SSD/SSD2Rv use case rule but has Error in rule ",
				(byte) 67);

		// Labels present in the SSD file are dropped, leaving labels with no SSD rule at all.
		notValidatedCompliLbls.removeAll(labelsInSSD);

		List<String> labelsWithQSSD = rptInstance.getValidatedLblsQSSDUC();

		// Compliance labels validated only by Q-SSD are added back, as they still lack the
		// C-SSD/SSD2Rv check the message below demands.
		for (String qssdLbl : labelsWithQSSD) {
			if (CommonUtils.listContains(compliLabelsInA2L, qssdLbl) && !validatedLblsCSSDUC.contains(qssdLbl) && !validatedLblsSSD2RvUC.contains(qssdLbl)) {
				notValidatedCompliLbls.add(qssdLbl);
			}
		}

		// Labels warned about while their result rows were written are excluded here, so each is
		// reported once.
		notValidatedCompliLbls.removeAll(compliLblsWithNoCompliRuleWarning);

		writeNoCompliQualityRuleA2lLabels(rptInstance, notValidatedCompliLbls, "No Compli Rule",
				" is a COMPLIANCE label in SSD database. This label MUST be checked with a C-SSD/SSD2Rv use case rule.",
				(byte) 67);

	}

	/**
	 * Writes quality labels data if they are not being checked in Q-SSD Use
	 * case
	 * 
	 * @param rptInstance
	 */
	private void writeQualityLabelData(CheckSSDReport rptInstance) {

		// Labels of type QualityLabels from the A2L data; with none, the method returns before
		// writing anything.
		List<String> qualityLabelsInA2L = ReportUtils.getA2LLabelsBasedOnLblType("QualityLabels",
				rptInstance.getQualityLabelsInA2L());
		Set<String> labelsInSSD = new HashSet<>(rptInstance.getLabInSSDFileLst());
		if (qualityLabelsInA2L.isEmpty()) {
			return;
		}

		List<String> notValidatedQualityLbls = new ArrayList<>(qualityLabelsInA2L);
		// Drops labels validated by a Q-SSD rule.
		notValidatedQualityLbls.removeAll(rptInstance.getValidatedLblsQSSDUC());

		writeErroneousRuleLabels(rptInstance, labelsInSSD, notValidatedQualityLbls,
				" is a Quality label  in SSD database (or) is used in Quality use case rule but has Error in rule ",
				(byte) 81);

		// Labels validated by C-SSD or SSD2Rv but not by Q-SSD are added as lacking a quality
		// check, even when they are in the SSD file.
		List<String> labelsWithCompli = rptInstance.getValidatedLblsCSSDUC();
		labelsWithCompli.addAll(rptInstance.getValidatedLblsSSD2RvUC());

		for (String compliLbl : labelsWithCompli) {
			if (CommonUtils.listContains(qualityLabelsInA2L, compliLbl) && !rptInstance.getValidatedLblsQSSDUC().contains(compliLbl)) {
				notValidatedQualityLbls.add(compliLbl);
			}
		}

		// Duplicates are removed through a HashSet, so the rows follow the set's iteration order,
		// not the A2L order.
		Set<String> uniqueLbls = new HashSet<>(notValidatedQualityLbls);
		notValidatedQualityLbls.clear();
		notValidatedQualityLbls.addAll(uniqueLbls);

		writeNoCompliQualityRuleA2lLabels(rptInstance, notValidatedQualityLbls, "No Quality Rule",
				" is a Quality label in SSD database. This label MUST be checked with a Q-SSD use case rule.",
				(byte) 81);

	}

	/**
	 * Write Header of Log Sheet
	 */
	private void writeLogShtHeader(CheckSSDReport rptInstance) {

		// Header text for both lines comes from one flat list: the first logTotalColCount entries
		// form line one and the rest line two, read in sequence through hdrLstCntr.
		List<String> optHdrLst = populateOptHdrLst(rptInstance);

		int hdrLstCntr = 0;
		Cell startFilterCell = null;
		Cell endFilterCell = null;

		groupMultLineMessCoulmn(3, 6, cssdLogSheet);
		groupMultLineMessCoulmn(3, 10, cssdLogSheet);

		/**
		 * The header consists of two lines, both formatted and colored the
		 * same way
		 */
		for (int i = 0; i < 2; i++) {
			int rownum = rowCount++;
			logShtRow = cssdLogSheet.createRow(rownum);
			for (int j = 0; j < logTotalColCount; j++) {
				Cell cell = logShtRow.createCell(j);

				// The first and last cells of line two bound the auto-filter range set below.
				if (i == 1 && j == 0) {
					startFilterCell = cell;
				}

				if (i == 1 && j == logTotalColCount - 1) {
					endFilterCell = cell;
				}
				// Mark Predcessors columns to Hide
				if (j >= LOG_COL_COUNT_DEFAULT + logResponsibleColCount) {
					// With 3 root groups this hides columns 30 and 31, the two take-over columns.
					cssdLogSheet.setColumnHidden(j, true);
				}

				XSSFCellStyle cellStyle = null;
				// A new bold style per header cell, because the borders set below differ by line
				// and by column and would otherwise be shared.
				cellStyle = excelStyleUtils.createBoldCellStyle(true);
				cellStyle.setAlignment((short) 2);

				String cellValue = optHdrLst.get(hdrLstCntr);

				cell.setCellValue(cellValue);

				if (j == 4)
					cssdLogSheet.setColumnWidth(j, 8000);
				else {
					// Width in 1/256 character units: "Status" gives 6 * 1.14388 * 256 = 1757,
					// plus 2000 = 3757; widths of 255 characters or more are not applied. Line two
					// runs after line one, so its text decides each column's final width.
					int width = (int) (cellValue.length() * 1.14388d * 256) + 2000;
					if (width / 256 < 255)
						cssdLogSheet.setColumnWidth(j, width);
				}
				cell.setCellStyle(cellStyle);

				if (j < logTotalColCount) {
					if (i == 0) {
						// Line one gets a top border and line two a bottom border, framing both
						// lines as one block.
						cellStyle.setBorderTop(ExcelUtils.getShort(2));
						// At column 5 merge columns D to F of the first header line
						if (j == 5)
							cssdLogSheet.addMergedRegion(new CellRangeAddress(rownum, rownum, 3, 5));
					} else if (i == 1) {
						cellStyle.setBorderBottom(ExcelUtils.getShort(2));
					}

				}

				// If last column end the row with medium border
				if (j == logTotalColCount - 1) {
					cellStyle.setBorderRight(ExcelUtils.getShort(2));
					// If not last column end the row with thin border
				} else if (j < logTotalColCount - 1) {
					cellStyle.setBorderRight(ExcelUtils.getShort(1));
				}
				hdrLstCntr++;
			}
		}
		CellReference ref = new CellReference(startFilterCell);
		String rowNum = ref.formatAsString();

		CellReference endRef = new CellReference(endFilterCell);
		String endRowNum = endRef.formatAsString();

		// The first run of digits in the start cell's address is its 1-based row number, e.g. A9
		// gives 9, which is also the 0-based index of the first result row.
		Pattern pattern = Pattern.compile("[0-9]+");
		Matcher matcher = pattern.matcher(rowNum);
		if (matcher.find()) {
			this.headernum = Integer.valueOf(matcher.group());
		}

		// The filter covers line two from column 0 to the last column; freezing 3 columns and
		// headernum rows keeps label, use case, status and both header lines in view.
		cssdLogSheet.setAutoFilter(CellRangeAddress.valueOf(new StringBuilder(String.valueOf(rowNum)).append(":").append(endRowNum).toString()));
		cssdLogSheet.createFreezePane(3, this.headernum);

		cssdLogSheet.setColumnWidth(1, 4000);
	}

	/**
	 * Populate header list for C-SSD Output
	 * 
	 * @return hdrLst
	 */
	private List<String> populateOptHdrLst(CheckSSDReport rptInstance) {

		// Line one has 29 fixed entries plus one blank per root group; line two has 27 fixed
		// titles, one name per root group and two take-over titles. Both therefore hold exactly
		// logTotalColCount entries, which writeLogShtHeader relies on.
		final List<String> optHdrLst = new ArrayList<>();

		optHdrLst.add("");
		optHdrLst.add("Use");
		optHdrLst.add("");
		optHdrLst.add("Check SSD Deviation Assesment (not valid for C-SSD and SSD2rv)");
		optHdrLst.add("");
		optHdrLst.add("");
		optHdrLst.add("Changes to");
		optHdrLst.add("Index");
		optHdrLst.add("Index");
		optHdrLst.add("Value");
		optHdrLst.add("Value");
		optHdrLst.add("Value");
		optHdrLst.add("Lower");
		optHdrLst.add("Value");
		optHdrLst.add("Value");
		optHdrLst.add("Upper");
		optHdrLst.add("Value");
		optHdrLst.add("");
		optHdrLst.add("Map/Curve");
		optHdrLst.add("Verbal");
		optHdrLst.add("");
		optHdrLst.add("");
		optHdrLst.add("");
		optHdrLst.add("");
		optHdrLst.add("");
		optHdrLst.add("");
		optHdrLst.add("");
		optHdrLst.add("");
		optHdrLst.add("");

		Set<String> rootGroups = rptInstance.getRootGroupSubGroupMap().keySet();
		int respSize = rootGroups.size();

		for (int i = 0; i < respSize; i++) {
			optHdrLst.add("");
		}

		optHdrLst.add("SSD-Label");
		optHdrLst.add("Case");
		optHdrLst.add("Status");
		optHdrLst.add("Responsible (RASIC)");
		optHdrLst.add("Decision");
		optHdrLst.add("Comment");
		optHdrLst.add("Predecessor");
		optHdrLst.add("X");
		optHdrLst.add("Y");
		optHdrLst.add("X-Axis");
		optHdrLst.add("Y-Axis");
		optHdrLst.add("<<");
		optHdrLst.add("Limit");
		optHdrLst.add("Ok");
		optHdrLst.add("Not-Equal");
		optHdrLst.add("Limit");
		optHdrLst.add(">>");
		optHdrLst.add("Type");
		optHdrLst.add("Results");
		optHdrLst.add("Statements");
		optHdrLst.add("Contact");
		optHdrLst.add("SSD Node");
		optHdrLst.add("SSD Rule Dependency");
		optHdrLst.add("Function Name");
		optHdrLst.add("Function Version");
		optHdrLst.add("Reason for OEM");
		optHdrLst.add("Internal Data Description");
		int index = LOG_COL_COUNT_DEFAULT;

		// Root groups are numbered from column 27 in the key set's iteration order, and the same
		// loop adds their names, keeping header text and rootGrpIndex aligned.
		rootGrpIndex = new HashMap<>();
		for (String rootGrp : rootGroups) {
			rootGrpIndex.put(index, rootGrp);
			optHdrLst.add(rootGrp);
			index++;
		}
		// Take-over titles only for take-over reports; otherwise the two hidden columns get blank
		// titles.
		if (rptInstance.isTkOvrReport()) {
			optHdrLst.add("Rule ID");
			optHdrLst.add("Cal Data Information");
		} else {
			optHdrLst.add("");
			optHdrLst.add("");
		}
		return optHdrLst;
	}

	/**
	 * Writes the ValueType label results, each in a single line.
	 */
	private void writeValTypeLblRslt(CheckSSDReport rptInstance, Map<String, RuleModel> predecessorRuleEntry) {

		// Wildcard value labels are written first, ordered by getSortedList over indexes 0 to size
		// - 1; when it returns null the unsorted list is used.
		List<ReportValueModel> wildCardValLblList = rptInstance.getWildCardValLblList();

		if (CommonUtils.isNotEmpty(wildCardValLblList)) {

			int lstSize = wildCardValLblList.size() - 1;
			List<ReportValueModel> sortedList = rptInstance.getRptMsgInstance()
					.getSortedList(wildCardValLblList, 0, lstSize);

			List<ReportValueModel> valueMdlList = null;
			valueMdlList = CommonUtils.isNotNull(sortedList) ? sortedList : wildCardValLblList;

			writeValTypeLblRslt(valueMdlList, rptInstance, predecessorRuleEntry);
		}
		// Regular value labels follow, sorted in place by their natural ordering.
		List<ReportValueModel> valueModelList = rptInstance.getValueModelList();
		if (CommonUtils.isNotEmpty(valueModelList)) {
			Collections.sort(valueModelList);
			writeValTypeLblRslt(valueModelList, rptInstance, predecessorRuleEntry);
		}

	}

	/**
	 * Writes one row per model that has a message type and no error flag, filling the 27 fixed
	 * columns, then the responsible columns and, for take-over reports, the hidden columns.
	 */
	private void writeValTypeLblRslt(List<ReportValueModel> valModList, CheckSSDReport rptInstance,
			Map<String, RuleModel> predecessorRuleEntryMap) {

		// cellStyle carries over between columns, so columns whose case sets no style, such as 8
		// to 10, reuse the style of the column before.
		XSSFCellStyle cellStyle = null;
		// Local to this call, so the predecessor row walk in getRowModel restarts for each list
		// passed in.
		Map<String, Integer> lblCountMap = new HashMap<>();

		boolean isPredecessorDataAvailable = CommonUtils.isNotNull(predecessorRuleEntryMap);

		for (ReportValueModel model : valModList) {
			FormtdRptValModel fmtModel = (FormtdRptValModel) model;
			RowModel predecessorRowMdl = null;

			String labelName = fmtModel.getLabelName();
			String useCaseInfo = fmtModel.getUseCaseInfo();
			String ruleInfo = fmtModel.getRuleInfo();
			String ruleId = fmtModel.getRuleId();
			String ruleVersion = fmtModel.getRuleVersion();
			CalDataPhy currentCalDataPhy = fmtModel.getCaldataphy();

			int deviation = 1;

			if (fmtModel.getMessType() == 0 || model.isError()) {
				continue;
			}

			logShtRow = cssdLogSheet.createRow(rowCount);
			rowCount++;
			// Several models for the same label and rule receive successive predecessor rows, as
			// getRowModel advances its counter per call.
			if (isPredecessorDataAvailable) {
				RuleModel ruleMdl = predecessorRuleEntryMap.get(ruleId);
				predecessorRowMdl = getRowModel(lblCountMap, ruleMdl, labelName);
			}

			for (int i = 0; i < LOG_COL_COUNT_DEFAULT; i++) {

				Cell cell = logShtRow.createCell(i);

				switch (i) {
				case 0:
					cell.setCellValue(labelName);
					if (isPredecessorDataAvailable)
						cell = setCommentsForNameCol(cell);
					cellStyle = lefAlignStyle;
					cssdLogSheet.setColumnWidth(0, 15000);
					fmtModel.setCellAddress(getCellAddress(cell));
					break;
				case 1:
					cell.setCellValue(CommonUtils.isNotEmptyString(useCaseInfo) ? useCaseInfo : "VIRTUAL");
					cellStyle = cenAlignStyle;
					cssdLogSheet.setColumnWidth(1, 4000);
					break;
				case 2:
					// The OK flag is taken from the original status before the compliance check
					// below can overwrite it with NOT OK.
					setFlagIfRuleOk(fmtModel);
					boolean hasNoCompliUC = checkIfLblAsCompliQualityUC(rptInstance, labelName, useCaseInfo);
					// A compliance label checked by another use case is forced to NOT OK and the
					// whole row is styled red.
					if (hasNoCompliUC) {
						fmtModel.setStatus("NOT OK");
						cellStyle = setRedColorForCellText();
					}
					final String status = fmtModel.getStatus();
					// OK or NOT OK replace the style with green or red; any other status keeps the
					// current style.
					cellStyle = setStyleForStatus(cellStyle, status);
					setDataForSummary(fmtModel, status);
					if (CommonUtils.isEqualIgnoreCase(status, "NOT OK")) {
						this.isError = true;
					}
					cell.setCellValue(status);
					break;
				case 3:
					// Text priority is decided in setDeviationResponsible: responsible Excel, then
					// A2L root group, then the predecessor row.
					setDeviationResponsible(fmtModel.getA2lResponsibleGrp(), rptInstance, false, labelName,
							predecessorRowMdl, cell);
					cellStyle = autoColrdCellStyle;
					break;
				case 4:
					if (CommonUtils.isNotNull(predecessorRowMdl)) {
						// Column 4 runs before column 6, so the deviation code computed here is
						// what column 6 turns into text.
						deviation = setDeviationStatus(predecessorRuleEntryMap, ruleId, ruleVersion, labelName,
								currentCalDataPhy, predecessorRowMdl, cell);
					}
					cellStyle = autoColrdCellStyle;
					cssdLogSheet.setColumnWidth(4, 8000);
					break;
				case 5:
					if (CommonUtils.isNotNull(predecessorRowMdl)) {
						cell = getDeviationComment(predecessorRowMdl.getDeviationComment(), cell);
					}
					cellStyle = autoColrdCellStyle;
					break;
				case 6:
					if (isPredecessorDataAvailable) {
						// Without a predecessor row deviation stays 1, which getDeviationReason
						// turns into "New Entry".
						cell.setCellValue(getDeviationReason(deviation));
					} else {
						cell.setCellValue("New Entry");
					}
					cellStyle = autoColrdCellStyle;
					break;

				case 7:
					cell.setCellValue(fmtModel.getBitIndex());
					cellStyle = rhtAlignStyle;
					break;

				case 11:
					cell.setCellValue(fmtModel.getValLE());
					cellStyle = rhtAlignStyle;
					break;

				case 12:
					cell.setCellValue(fmtModel.getLwrLimit());
					cellStyle = rhtAlignStyle;
					break;

				case 13:
					cell.setCellValue(fmtModel.getValOk());
					cellStyle = rhtAlignStyle;
					break;

				case 14:
					cell.setCellValue(fmtModel.getValNOk());
					cellStyle = rhtAlignStyle;
					break;

				case 15:
					cell.setCellValue(fmtModel.getUprLimit());
					cellStyle = rhtAlignStyle;
					break;

				case 16:
					cell.setCellValue(fmtModel.getValGE());
					cellStyle = rhtAlignStyle;
					break;

				case 17:
					cell.setCellValue(fmtModel.getDimension());
					cellStyle = lefAlignStyle;
					break;

				case 18:
					setErrOrOkMsgSyntax(fmtModel, cell);
					cellStyle = lefAlignStyle;
					break;

				case 19:
					setErrOrOkMsgDesc(fmtModel, cell);
					cellStyle = lefAlignStyle;
					break;

				case 20:
					cell.setCellValue(fmtModel.getContactInfo());
					cellStyle = lefAlignStyle;
					cssdLogSheet.setColumnWidth(19, 15000);
					break;

				case 21:
					cell.setCellValue(fmtModel.getSsdNodeInfo());
					cellStyle = lefAlignStyle;
					cssdLogSheet.setColumnWidth(20, 15000);
					break;

				case 22:
					cell.setCellValue(fmtModel.getDependencyInfo());
					cellStyle = lefAlignStyle;
					cssdLogSheet.setColumnWidth(21, 15000);
					break;

				case 23:
					cell.setCellValue(fmtModel.getFunctionName());
					cellStyle = lefAlignStyle;
					break;

				case 24:
					cell.setCellValue(fmtModel.getFunctionVersion());
					cellStyle = lefAlignStyle;
					break;

				case 25:
					// Columns 25 and 26 show the rule's data description and internal adaption
					// description, blank when the rule info is unknown.
					cell.setCellValue(getOEMOrAdaptationDescription(fmtModel.getRuleInfo(), true));
					cellStyle = lefAlignStyle;
					break;

				case 26:
					cell.setCellValue(getOEMOrAdaptationDescription(fmtModel.getRuleInfo(), false));
					cellStyle = lefAlignStyle;
					break;

				default:
					cell.setCellValue("");
					break;
				}

				if (CommonUtils.isNotNull(cellStyle)) {
					cell.setCellStyle(cellStyle);
				}
			}

			// Responsible columns from index 27 onward are written after the fixed columns of the
			// same row.
			setResponsibilities(rptInstance, fmtModel.getA2lResponsibleGrp());

			// Take-over reports also store rule info and serialized calibration data in the hidden
			// trailing columns.
			if (rptInstance.isTkOvrReport()) {
				setTakeOvrValues(ruleInfo, currentCalDataPhy);
			}
		}
	}

	/**
	 * The compliance label list is rebuilt on every call, that is once per result row. A null or
	 * empty use case matches none of the three names, so such a compliance label is flagged even
	 * though its cell shows VIRTUAL.
	 */
	private boolean checkIfLblAsCompliQualityUC(CheckSSDReport rptInstance, String labelName, String useCaseInfo) {
		List<String> compliLblList = ReportUtils.getA2LLabelsBasedOnLblType("CompliLabels",
				rptInstance.getCompliLabelsInA2L());

		if (compliLblList.contains(labelName) && !("SSD2Rv".equals(useCaseInfo) || "C-SSD".equals(useCaseInfo) || "Q-SSD".equals(useCaseInfo))) {
			String warningMessage = labelName + " is a COMPLIANCE label in SSD database. This label MUST be checked with a C-SSD/SSD2Rv use case rule.";
			ReportUtils.addLblInWrnMap(rptInstance.getWarningsMap(), labelName, warningMessage,
					(byte) 67);
			// Recorded so writeCompliLabelData does not add a second warning row for this label.
			compliLblsWithNoCompliRuleWarning.add(labelName);
			return true;
		}
		return false;
	}

	private void setErrOrOkMsgDesc(FormtdRptValModel fmtModel, Cell cell) {
		// The error-syntax description wins over the OK-syntax one; with neither flag set the cell
		// stays empty.
		if (fmtModel.isErrorSyntaxLbl()) {
			cell.setCellValue(fmtModel.getErrorSyntaxLblDesc());
		} else if (fmtModel.isOkMsgSyntaxLbl()) {
			cell.setCellValue(fmtModel.getOkMsgSyntaxLblDesc());
		}
	}

	private void setErrOrOkMsgSyntax(ReportModel reportModel, Cell cell) {
		if (reportModel.isErrorSyntaxLbl()) {
			cell.setCellValue("NOT OK Message");
		} else if (reportModel.isOkMsgSyntaxLbl()) {
			cell.setCellValue("OK Message");
		}
	}

	private String getCellAddress(Cell cell) {
		return new CellReference(cell).formatAsString();
	}

	/**
	 * Regular value-block labels are written before wildcard ones; each list is sorted in place by
	 * the writer below.
	 */
	private void writeVblkLblTypeRslt(CheckSSDReport rptInstance, Map<String, RuleModel> predecessorRuleEntryMap) {

		List<ReportVblkModel> vblkModelList = rptInstance.getVblkModelList();

		if (CommonUtils.isNotEmpty(vblkModelList)) {
			writeVblkLblTypeRslt(vblkModelList, false, rptInstance, predecessorRuleEntryMap);
		}

		List<ReportVblkModel> wildCardVblkLblList = rptInstance.getWildCardVblkLblList();

		if (CommonUtils.isNotEmpty(wildCardVblkLblList)) {
			writeVblkLblTypeRslt(wildCardVblkLblList, true, rptInstance, predecessorRuleEntryMap);
		}

	}

	private void writeVblkLblTypeRslt(List<ReportVblkModel> vblkLblList, boolean isWcdLst, CheckSSDReport rptInstance,
			Map<String, RuleModel> predecessorRuleEntryMap) {

		// Regular lists are written in two passes, first the Dinh-check models, then the others,
		// each only with a message type and error code 0. Wildcard lists skip Dinh-check models
		// and are not filtered by error code.
		Collections.sort(vblkLblList);

		// Write Dinh check typed Values first then Simple Value Check
		if (!isWcdLst) {
			List<ReportVblkModel> tmpVBLKVrbList = new ArrayList<>();

			for (ReportVblkModel model : vblkLblList) {
				if (model.isDinhCheck() && (model.getMessType() != 0) && (model.getErrCode() == 0)) {
					writeVblkLblTypeRslt(model, rptInstance, predecessorRuleEntryMap);
				} else {
					tmpVBLKVrbList.add(model);
				}
			}

			if (CommonUtils.isNotEmpty(tmpVBLKVrbList)) {

				for (ReportVblkModel model : tmpVBLKVrbList) {
					if (!model.isDinhCheck() && (model.getMessType() != 0) && (model.getErrCode() == 0)) {
						writeVblkLblTypeRslt(model, rptInstance, predecessorRuleEntryMap);
					}
				}
			}
			tmpVBLKVrbList.clear();
		} else {
			for (ReportVblkModel model : vblkLblList) {
				if (!model.isDinhCheck() && (model.getMessType() != 0)) {
					writeVblkLblTypeRslt(model, rptInstance, predecessorRuleEntryMap);
				}
			}
		}
	}

	/**
	 * Writes one row per message from getVblkMessages, repeating label, use case and status; e.g.
	 * three messages give three rows, and an empty message list gives none.
	 */
	private void writeVblkLblTypeRslt(ReportVblkModel vblkModel, CheckSSDReport rptInstance,
			Map<String, RuleModel> predecessorRuleMap) {

		XSSFCellStyle cellStyle = null;
		boolean writeHiddenColValues = true;

		String ruleInfo = vblkModel.getRuleInfo();
		String ruleId = vblkModel.getRuleId();
		String ruleVersionNo = vblkModel.getRuleVersion();
		String labelName = vblkModel.getLabelName();
		String useCaseInfo = vblkModel.getUseCaseInfo();
		CalDataPhy currentCalDataPhy = vblkModel.getCaldataphy();
		final List<String> vblkMessages = getVblkMessages(vblkModel);
		final int vblkMsgsSize = vblkMessages.size();
		boolean isMultiLineMessge;
		isMultiLineMessge = false;
		int deviation = 1;
		// count is this model's first index into the predecessor rows: 0 for a new key, otherwise
		// one past the counter stored by the previous model. After a first model with 3 messages
		// the counter is 2, so the next model starts at 3.
		String labelNameWithRuleID = CommonUtils.concatenate(labelName, "_", ruleId);
		int count = 0;
		if (labelCountMap.containsKey(labelNameWithRuleID)) {
			count = labelCountMap.get(labelNameWithRuleID) + 1;
		}

		// Must follow the read of count: it sets the stored counter to that same index and then
		// adds vblkMsgsSize - 1, leaving it at this model's last row.
		final List<RowModel> predecessorRowMdl = getPredecessorRowModelVblk(predecessorRuleMap, ruleId, labelName,
				vblkMsgsSize);

		// First row to group: the row after the model's first message row, which stays visible.
		int grFirstRowNo = rowCount + 1;
		for (int j = 0; j < vblkMsgsSize; j++) {
			logShtRow = cssdLogSheet.createRow(rowCount);
			rowCount++;
			for (int i = 0; i < LOG_COL_COUNT_DEFAULT; i++) {
				Cell cell = logShtRow.createCell(i);
				switch (i) {
				case 0:
					cell.setCellValue(labelName);
					vblkModel.setCellAddress(getCellAddress(cell));
					cellStyle = lefAlignStyle;
					cssdLogSheet.setColumnWidth(0, 15000);
					break;
				case 1:
					cell.setCellValue(CommonUtils.isNotEmptyString(useCaseInfo) ? useCaseInfo : "VIRTUAL");
					// For value blocks the predecessor comment is copied onto the use-case cell in
					// column 1.
					if (CommonUtils.isNotNull(predecessorRuleMap))
						cell = setCommentsForNameCol(cell);
					cellStyle = cenAlignStyle;
					cssdLogSheet.setColumnWidth(i, 4000);
					break;
				case 2:
					setFlagIfRuleOk(vblkModel);
					boolean hasNoCompliUC = checkIfLblAsCompliQualityUC(rptInstance, labelName, useCaseInfo);
					if (hasNoCompliUC) {
						vblkModel.setStatus("NOT OK");
						cellStyle = setRedColorForCellText();
					}
					final String status = vblkModel.getStatus();
					cellStyle = setStyleForStatus(cellStyle, status);
					setDataForSummary(vblkModel, status);
					if (CommonUtils.isEqualIgnoreCase(status, "NOT OK")) {
						this.isError = true;
					}
					cell.setCellValue(status);
					break;

				case 3:
					// Predecessor data applies only while count is inside the predecessor list and
					// the row at count exists.
					if (CommonUtils.isNotNull(predecessorRowMdl) && CommonUtils.isNotEmpty(predecessorRowMdl)
							&& (count < predecessorRowMdl.size())
							&& CommonUtils.isNotNull(predecessorRowMdl.get(count))) {
						setDeviationResponsible(vblkModel.getA2lResponsibleGrp(), rptInstance, isMultiLineMessge,
								labelName, predecessorRowMdl.get(count), cell);
					}
					cellStyle = autoColrdCellStyle;
					break;
				case 4:
					if (CommonUtils.isNotNull(predecessorRowMdl) && CommonUtils.isNotEmpty(predecessorRowMdl)
							&& (count < predecessorRowMdl.size())
							&& CommonUtils.isNotNull(predecessorRowMdl.get(count))) {
						// The row in use borrows cal data and rule id from the first predecessor
						// row, so every message row of the label is compared against the same
						// version and calibration data.
						RowModel mainRowModel = predecessorRowMdl.get(0);
						RowModel currentRowModel = predecessorRowMdl.get(count);
						currentRowModel.setCalDataInfo(mainRowModel.getCalDataInfo());
						currentRowModel.setRuleId(mainRowModel.getRuleId());
						deviation = setDeviationStatus(predecessorRuleMap, ruleId, ruleVersionNo, labelName,
								currentCalDataPhy, predecessorRowMdl.get(count), cell);
					}
					cellStyle = autoColrdCellStyle;
					cssdLogSheet.setColumnWidth(4, 8000);
					break;
				case 5:
					if (CommonUtils.isNotNull(predecessorRowMdl) && CommonUtils.isNotEmpty(predecessorRowMdl)
							&& (count < predecessorRowMdl.size())
							&& CommonUtils.isNotNull(predecessorRowMdl.get(count))) {
						cell = getDeviationComment(predecessorRowMdl.get(count).getDeviationComment(), cell);
					}
					cellStyle = autoColrdCellStyle;
					break;
				case 6:
					if (!isMultiLineMessge) {
						if (CommonUtils.isNotNull(predecessorRuleMap)) {
							cell.setCellValue(getDeviationReason(deviation));
						} else {
							cell.setCellValue("New Entry");
						}
					} else {
						cell.setCellValue("");
					}
					cellStyle = autoColrdCellStyle;
					break;

				case 9:
					// The verbal name appears only beside messages that checkForDinhLabelStrings
					// accepts as Dinh verbal-value messages.
					if (checkForDinhLabelStrings(vblkMessages.get(j))) {
						cell.setCellValue(vblkModel.getFidVrbName());
						cssdLogSheet.setColumnWidth(9, 4000);
					}
					cellStyle = lefAlignStyle;
					break;

				case 14:
					if (CommonUtils.isNotEmptyString(vblkModel.getLimVrbName())) {
						cell.setCellValue(vblkModel.getLimVrbName());
					}
					cellStyle = lefAlignStyle;
					break;

				case 18:
					setErrOrOkMsgSyntax(vblkModel, cell);
					cellStyle = lefAlignStyle;
					break;

				case 19:
					// Column 19 carries the j-th message of the list.
					cell.setCellValue(vblkMessages.get(j));
					cellStyle = lefAlignStyle;
					break;

				case 20:
					cell.setCellValue(vblkModel.getContactInfo());
					cellStyle = lefAlignStyle;
					cssdLogSheet.setColumnWidth(19, 15000);
					break;

				case 21:
					cellStyle = lefAlignStyle;
					cell.setCellValue(vblkModel.getSsdNodeInfo());
					cssdLogSheet.setColumnWidth(20, 15000);
					break;

				case 22:
					cell.setCellValue(vblkModel.getDependencyInfo());
					cellStyle = lefAlignStyle;
					cssdLogSheet.setColumnWidth(21, 15000);
					break;

				case 23:
					cell.setCellValue(vblkModel.getFunctionName());
					cellStyle = lefAlignStyle;
					break;

				case 24:
					cell.setCellValue(vblkModel.getFunctionVersion());
					cellStyle = lefAlignStyle;
					break;

				case 25:
					cell.setCellValue(getOEMOrAdaptationDescription(vblkModel.getRuleInfo(), true));
					cellStyle = lefAlignStyle;
					break;

				case 26:
					cell.setCellValue(getOEMOrAdaptationDescription(vblkModel.getRuleInfo(), false));
					cellStyle = lefAlignStyle;
					break;

				default:
					cell.setCellValue("");
					break;
				}

				if (CommonUtils.isNotNull(cellStyle)) {
					cell.setCellStyle(cellStyle);
				}
			}

			setResponsibilities(rptInstance, vblkModel.getA2lResponsibleGrp());

			if (rptInstance.isTkOvrReport()) {
				// The take-over columns are written once, on the first message row.
				if (writeHiddenColValues) {
					setTakeOvrValues(ruleInfo, currentCalDataPhy);
					writeHiddenColValues = false;
				}
			}
			// count moves on per row only for multi-row models and only while inside the
			// predecessor list.
			if (vblkMsgsSize > 1) {
				if (predecessorRowMdl != null && (count < predecessorRowMdl.size()))
					count++;
			}
		}

		/**
		 * Grouping logic for Dinh Messages
		 */
		if (vblkMsgsSize > 1) {
			// Example: rows 10, 11 and 12 for three messages give grFirstRowNo 11 and grLasrRowNo
			// 11 + 1 = 12, so row 10 heads the group.
			int grLasrRowNo = grFirstRowNo + (vblkMsgsSize - 2);
			if (grFirstRowNo <= grLasrRowNo) {
				groupMultLineMess(grFirstRowNo, grLasrRowNo, cssdLogSheet);
			}
		}
	}

	/**
	 * Computes the deviation code and writes the predecessor's decision, with its cell comment,
	 * only when the code is 2 (No Change); other codes leave the Decision cell empty.
	 */
	private int setDeviationStatus(Map<String, RuleModel> predecessorRuleMap, String ruleId, String ruleVersionNo,
			String labelName, CalDataPhy currentCalDataPhy, RowModel predecessorRowMdl, Cell cell) {
		RuleModel ruleMdl = predecessorRuleMap.get(ruleId);
		int deviation = setDeviationReason(predecessorRowMdl, ruleMdl, labelName, currentCalDataPhy, ruleVersionNo);
		String deviationStatus = predecessorRowMdl.getDeviationStatus();
		if (CommonUtils.isNotNull(deviationStatus)) {
			if (deviation == 2) {
				cell.setCellValue(deviationStatus);
				writeCellComments(cell);
			}
		}
		return deviation;
	}

	/**
	 * Priority: responsible Excel mapping, then the configured A2L root group, then the
	 * predecessor row, which alone also copies a cell comment.
	 */
	private void setDeviationResponsible(List<String> a2lRespGrp, CheckSSDReport rptInstance, boolean isMultiLineMessge,
			String labelName, RowModel predecessorRowMdl, Cell cell) {
		if (rptInstance.isResponsibleExcelSelected()) {
			cell.setCellValue(getDeviationResponsible(labelName, rptInstance));
		} else if (CommonUtils.isNotEmptyString(rptInstance.getResponsibleFromA2LGrp())) {
			cell.setCellValue(getDeviationResponsibleFromA2LGrp(a2lRespGrp, rptInstance, labelName));
		} else if (CommonUtils.isNotNull(predecessorRowMdl)) {
			cell.setCellValue(getDeviationResponsible(predecessorRowMdl));
			writeCellComments(cell);
		}

		// Continuation rows of a multi-line message end with a blank responsible cell whatever was
		// written above.
		if (isMultiLineMessge) {
			cell.setCellValue("");
		}
	}

	private void writeCellComments(Cell cell) {
		// The predecessor comment is looked up at the same address as the current cell, so both
		// sheets are expected to share the same layout.
		CellReference ref = new CellReference(cell);
		writeCellComments(cell, ref.formatAsString());
	}

	/**
	 * Returns the predecessor row list of the label, an empty list when predecessor data, rule id
	 * or a matched sheet is absent, and possibly null when the rule holds no rows for the label;
	 * callers check for null.
	 */
	private List<RowModel> getPredecessorRowModelVblk(Map<String, RuleModel> predecessorRuleEntryMap, String ruleId,
			String labelName, int vblkMsgsSize) {

		List<RowModel> predecessorRowModelForDINH = new ArrayList<RowModel>();
		RowModel predecessorRowModel = null;

		if (CommonUtils.isNotNull(predecessorRuleEntryMap) && CommonUtils.isNotNull(ruleId)) {
			String labelNameWithRuleID = CommonUtils.concatenate(labelName, "_", ruleId);
			updateLabelCountMap(labelNameWithRuleID);
			RuleModel ruleModel = predecessorRuleEntryMap.get(ruleId);
			predecessorRowModelForDINH = getRowModelForDINH(ruleModel, labelName);
			if (CommonUtils.isNotEmpty(predecessorRowModelForDINH)) {
				int takeOverDataIncr = labelCountMap.get(labelNameWithRuleID);
				if (takeOverDataIncr < predecessorRowModelForDINH.size()) {
					predecessorRowModel = predecessorRowModelForDINH.get(takeOverDataIncr);
					// An empty cal data info is filled from the first row so later comparisons
					// have data.
					if (CommonUtils.isEmptyString(predecessorRowModel.getCalDataInfo())) {
						RowModel rowModel = predecessorRowModelForDINH.get(0);
						predecessorRowModel.setCalDataInfo(rowModel.getCalDataInfo());
						predecessorRowModel.setRuleId(rowModel.getRuleId());
					}
				}
			}
			if (vblkMsgsSize > 1) {
				int count = labelCountMap.get(labelNameWithRuleID) + (vblkMsgsSize - 1);
				labelCountMap.put(labelNameWithRuleID, count);
			}
		}
		return predecessorRowModelForDINH;
	}

	private void updateLabelCountMap(String labelNameWithRuleID) {
		// First sighting stores 0, each later one adds 1.
		if (!labelCountMap.containsKey(labelNameWithRuleID)) {
			labelCountMap.put(labelNameWithRuleID, 0);
		} else {
			int count = labelCountMap.get(labelNameWithRuleID);
			labelCountMap.put(labelNameWithRuleID, ++count);
		}
	}

	/**
	 * Function to check whether the Vblk message is Dinh or Simple Value Block
	 * 
	 * @param vblkStr
	 * @return true if the message is a Dinh verbal value message
	 */
	private boolean checkForDinhLabelStrings(String vblkStr) {
		// "verbal value X found" passes; "verbal value X not found in verbal conversion table"
		// fails on the suffix check, and any text not starting with "verbal value" fails.
		if (CommonUtils.stringNotContains(vblkStr, "value block is ok, all verbal values found")
				&& CommonUtils.stringNotContains(vblkStr, "not allowed")
				&& CommonUtils.stringNotContains(vblkStr, "unknown value")
				&& CommonUtils.stringNotContains(vblkStr, "not found in value block")
				&& CommonUtils.stringNotEndsWith(vblkStr, "not found in verbal conversion table")
				&& CommonUtils.stringStartsWith(vblkStr, "verbal value")) {
			return true;
		}
		return false;
	}

	private void writeNoCompliQualityRuleA2lLabels(CheckSSDReport rptInstance, List<String> a2lLabelList,
			String errorType, String message, byte classType) {
		// One row per label; ReportUtils.setCellDataForLbls fills the cells and receives the
		// warnings map, error type, message and class type.
		for (String labelName : a2lLabelList) {

			logShtRow = cssdLogSheet.createRow(rowCount);
			rowCount++;

			ReportUtils.setCellDataForLbls(rptInstance.getWarningsMap(), errorType, message, labelName, classType,
					false, 3, logShtRow, excelStyleUtils, a2lFile, ssdFile, hexFile, false);
		}

		cssdLogSheet.setColumnWidth(0, 15000);
		cssdLogSheet.setColumnWidth(1, 4000);

	}

	private void writeErroneousRuleLabels(CheckSSDReport rptInstance, Set<String> labelsInSSD,
			List<String> notValidatedLbls, String message, byte classType) {
		String errorUseCase = "Error";

		/**
		 * If this label is used in Error rule showing an error message with it
		 * 
		 */
		final Map<String, Map<String, ErrorRuleModel>> errLabelsMap = new TreeMap<>(rptInstance.getErrorRuleModel());

		for (Map.Entry<String, Map<String, ErrorRuleModel>> entry : errLabelsMap.entrySet()) {
			Map<String, ErrorRuleModel> errRulesMap = entry.getValue();

			for (Map.Entry<String, ErrorRuleModel> errModel : errRulesMap.entrySet()) {
				errorUseCase = "Error";
				ErrorRuleModel errLblInfo = errModel.getValue();
				String errorLblName = errLblInfo.getLabelName();
				// Each error-rule label leaves the not-validated list, even when its use case does
				// not fit this class type, so it cannot also get a No Rule row.
				notValidatedLbls.remove(errorLblName);

				// Class 67 accepts C-SSD and SSD2Rv error rules, class 81 Q-SSD ones, ignoring
				// case; e.g. a Q-SSD rule under class 67 removes the label but writes no row.
				if (((classType == 67
						&& (errLblInfo.getUseCase().equalsIgnoreCase("C-SSD") || errLblInfo.getUseCase()
								.equalsIgnoreCase("SSD2Rv")))
						|| (classType == 81
								&& errLblInfo.getUseCase().equalsIgnoreCase("Q-SSD")))) {
					errorUseCase = errorUseCase.concat(" ").concat(errLblInfo.getUseCase());
					logShtRow = cssdLogSheet.createRow(rowCount++);

					ReportUtils.setCellDataForErrLbls(rptInstance.getWarningsMap(), message, errLblInfo, classType,
							logShtRow, excelStyleUtils, a2lFile, hexFile, ssdFile, false);
				}
			}
		}
		// errorUseCase is reset for each entry, so the value passed on is the one left by the last
		// entry visited: "Error" plus its use case when it matched, else plain "Error".
		writeErrorLabelWithIfRuleErr(rptInstance, labelsInSSD, notValidatedLbls, message, classType, errorUseCase);
	}

	private void writeErrorLabelWithIfRuleErr(CheckSSDReport rptInstance, Set<String> labelsInSSD,
			List<String> notValidatedLbls, String message, byte classType, String errorType) {
		/**
		 * If a rule for this label is there in SSD but not verified, write an
		 * error row
		 */
		for (String labelName : labelsInSSD) {

			// SSD labels are visited in HashSet order; ReportUtils.checkIfErrRuleLbl decides which
			// of them get an error row.
			boolean isErrRuleLabel = ReportUtils.checkIfErrRuleLbl(notValidatedLbls, rptInstance, labelName);

			if (isErrRuleLabel) {
				logShtRow = cssdLogSheet.createRow(rowCount++);
				ReportUtils.setCellDataForLbls(rptInstance.getWarningsMap(), errorType, message, labelName, classType,
						true, 20, logShtRow, excelStyleUtils, a2lFile, ssdFile, hexFile, false);
			}
		}
	}

	/**
	 * Method to get the deviation reason text for SSD-Label
	 * 
	 * @param deviation
	 * 
	 */
	private String getDeviationReason(int deviation) {
		// Codes come from setDeviationReason; any value outside 1 to 5 falls back to "New Entry".
		switch (deviation) {
		case 1:
			return "New Entry";
		case 2:
			return "No Change";
		case 3:
			return "Rule changed";
		case 4:
			return "Calibration changed";
		case 5:
			return "Calibration and Rule changed ";
		}
		return "New Entry";
	}

	/**
	 * Method to get the Vblk messages with syntax List of String
	 * 
	 * @param vblkModel
	 * @return
	 */

	private List<String> getVblkMessages(ReportVblkModel vblkModel) {
		// The list decides how many rows a value-block model takes: one message for a non-error
		// model, the Dinh messages for an error model with code 0, and none for any other error
		// code.
		List<String> vblkMsgList = new ArrayList<>();
		List<String> subList = new ArrayList<>();
		boolean isSubLstMsg = false;
		if (!vblkModel.isError()) {
			// Get and store the message with Syntax
			String msgOK = "| value block is ok, all verbal values found";
			// Removing the leading marker leaves "value block is ok, all verbal values found".
			msgOK = msgOK.replace("| ", "");
			// Error-syntax description first, then the OK-syntax description, then the default OK
			// text.
			String message = vblkModel.isErrorSyntaxLbl() ? vblkModel.getErrorSyntaxLblDesc() : null;
			if (message == null)
				message = vblkModel.isOkMsgSyntaxLbl() ? vblkModel.getOkMsgSyntaxLblDesc() : msgOK;
			vblkMsgList.add(message);
		} else {
			if (vblkModel.getErrCode() == 0) {
				List<String> noSSDList = vblkModel.getNoSSDList();
				boolean hasWriteFlag = vblkModel.getWriteFlag() > 0;
				for (List<FidDefRptMdl> fidDefList : vblkModel.getVblkRptModel()) {
					for (FidDefRptMdl model : fidDefList) {
						String message = ReportMessages.getDinhErrMessage(model.getFidErrCode());
						// For this template on a model not marked NOT OK, messages switch to the
						// sub-list; the flag is not cleared within the call, so later entries of
						// this model go there too and their def-map messages are skipped.
						if (message.equalsIgnoreCase("| not allowed value <%fs> not applied in value block")) {
							if (!vblkModel.getStatus().equalsIgnoreCase("NOT OK"))
								isSubLstMsg = true;
						}

						// Surrounding quotes and marker prefixes are removed, then %fs takes the
						// verbal name of this entry.
						message = message.replaceAll("^\"|\"$", "");
						message = message.replace("| ", "");
						message = message.replace("|      ", "");

						if (message.contains("%fs")) {
							message = message.replace("%fs", model.getFidVrbName());
						}
						if (!isSubLstMsg) {
							vblkMsgList.add(message);

							// Each def-map entry adds one more message, with %ds replaced by the
							// entry's key.
							Set<Map.Entry<String, Integer>> entrySet = model.getDefMap().entrySet();
							for (Map.Entry<String, Integer> defVal : entrySet) {
								message = ReportMessages.getDinhErrMessage(defVal.getValue());
								if (message.contains("%ds")) {
									message = message.replace("%ds", defVal.getKey());
								}
								vblkMsgList.add(ExcelUtils.formatString(message));
							}
						} else {
							subList.add(message);
						}

					}
				}

				// Unknown values are listed only when the write flag is positive.
				if (hasWriteFlag && CommonUtils.isNotEmpty(noSSDList)) {
					for (String noSSDStr : noSSDList) {
						String message = "| unknown value <%s> found in value block";
						message = message.replace("%s", noSSDStr);
						message = ExcelUtils.formatString(message);
						vblkMsgList.add(message);
					}
				}
				// When only sub-list messages exist, the OK text is put in front of them, so the
				// first row reads as OK.
				if (CommonUtils.isNotEmpty(subList) && CommonUtils.isNullOrEmpty(vblkMsgList)) {
					String s = "| value block is ok, all verbal values found";
					String message = ExcelUtils.formatString(s);
					subList.add(0, message);
				}
				vblkMsgList.addAll(subList);
			}
		}
		return vblkMsgList;
	}

	/**
	 * writes map type lables
	 */
	private void writeMapCurveTypeLblRslts(CheckSSDReport rptInstance, Map<String, RuleModel> predecessorRuleEntryMap) {

		// Map/curve labels first, then map/curve value-block labels, each list sorted in place.
		List<ReportMCModel> mcvModelList = rptInstance.getMcvModelList();
		if (CommonUtils.isNotEmpty(mcvModelList)) {
			Collections.sort(mcvModelList);
			writeMapCurveTypeLblRslts(mcvModelList, rptInstance, predecessorRuleEntryMap);
		}

		List<ReportMCModel> mcVblkModelList = rptInstance.getMcVblkModelList();
		if (CommonUtils.isNotEmpty(mcVblkModelList)) {
			Collections.sort(mcVblkModelList);
			writeMapCurveTypeLblRslts(mcVblkModelList, rptInstance, predecessorRuleEntryMap);
		}

	}

	private void writeMapCurveTypeLblRslts(List<ReportMCModel> mcModelList, CheckSSDReport rptInstance,
			Map<String, RuleModel> predecessorRuleEntryMap) {

		XSSFCellStyle cellStyle = null;
		// Local to this call, so getRowModel's walk of predecessor rows restarts for each list.
		Map<String, Integer> labelsCountMap = new HashMap<>();
		boolean isPredecessorDataAvailable = CommonUtils.isNotNull(predecessorRuleEntryMap);
		for (ReportMCModel mcModel : mcModelList) {
			RowModel predecessorRowMdl = null;
			String ruleInfo = mcModel.getRuleInfo();
			String ruleId = mcModel.getRuleId();
			String ruleVersion = mcModel.getRuleVersion();
			String labelName = mcModel.getLabelName();
			String useCaseInfo = mcModel.getUseCaseInfo();
			CalDataPhy currentCalDataPhy = mcModel.getCaldataphy();
			int deviation = 1;
			// Here the predecessor lookup also needs a non-empty rule id.
			if (isPredecessorDataAvailable && CommonUtils.isNotEmptyString(ruleId)) {
				RuleModel ruleMdl = predecessorRuleEntryMap.get(ruleId);
				predecessorRowMdl = getRowModel(labelsCountMap, ruleMdl, labelName);
			}
			// Models with a non-zero error code get no row and no messages, although getRowModel
			// above has already advanced the counter for their label.
			if (mcModel.getErrCode() == 0) {

				logShtRow = cssdLogSheet.createRow(rowCount);
				rowCount++;
				for (int i = 0; i < LOG_COL_COUNT_DEFAULT; i++) {
					Cell cell = logShtRow.createCell(i);

					switch (i) {
					case 0:
						cellStyle = lefAlignStyle;
						cell.setCellValue(labelName);
						if (isPredecessorDataAvailable)
							cell = setCommentsForNameCol(cell);

						mcModel.setCellAddress(getCellAddress(cell));
						cssdLogSheet.setColumnWidth(0, 15000);
						break;
					case 1:
						cellStyle = cenAlignStyle;
						cell.setCellValue(CommonUtils.isNotEmptyString(useCaseInfo) ? useCaseInfo : "VIRTUAL");
						cssdLogSheet.setColumnWidth(i, 4000);
						break;
					case 2:
						setFlagIfRuleOk(mcModel);
						boolean hasNoCompliUC = checkIfLblAsCompliQualityUC(rptInstance, labelName, useCaseInfo);
						if (hasNoCompliUC) {
							mcModel.setStatus("NOT OK");
							cellStyle = setRedColorForCellText();
						}
						final String status = mcModel.getStatus();
						cellStyle = setStyleForStatus(cellStyle, status);
						setDataForSummary(mcModel, status);
						if (CommonUtils.isEqualIgnoreCase(status, "NOT OK")) {
							this.isError = true;
						}
						cell.setCellValue(status);
						break;
					case 3:
						cellStyle = autoColrdCellStyle;
						setDeviationResponsible(mcModel.getA2lResponsibleGrp(), rptInstance, false, labelName,
								predecessorRowMdl, cell);
						break;
					case 4:
						cellStyle = autoColrdCellStyle;
						if (CommonUtils.isNotNull(predecessorRowMdl)) {
							deviation = setDeviationStatus(predecessorRuleEntryMap, ruleId, ruleVersion, labelName,
									currentCalDataPhy, predecessorRowMdl, cell);
						}

						cssdLogSheet.setColumnWidth(4, 8000);

						break;
					case 5:
						cellStyle = autoColrdCellStyle;
						if (CommonUtils.isNotNull(predecessorRowMdl)) {
							cell = getDeviationComment(predecessorRowMdl.getDeviationComment(), cell);
						}

						break;
					case 6:
						cellStyle = autoColrdCellStyle;
						if (CommonUtils.isNotNull(predecessorRuleEntryMap)) {
							cell.setCellValue(getDeviationReason(deviation));
						} else {
							cell.setCellValue("New Entry");
						}
						break;

					case 20:
						cellStyle = lefAlignStyle;
						cell.setCellValue(mcModel.getContactInfo());
						cssdLogSheet.setColumnWidth(19, 15000);
						break;

					case 21:
						cellStyle = lefAlignStyle;
						cell.setCellValue(mcModel.getSsdNodeInfo());
						cssdLogSheet.setColumnWidth(20, 15000);
						break;
					case 22:
						cellStyle = lefAlignStyle;
						cell.setCellValue(mcModel.getDependencyInfo());
						cssdLogSheet.setColumnWidth(21, 15000);
						break;
					case 23:
						cellStyle = lefAlignStyle;
						cell.setCellValue(mcModel.getFunctionName());
						break;
					case 24:
						cellStyle = lefAlignStyle;
						cell.setCellValue(mcModel.getFunctionVersion());
						break;
					case 25:
						cell.setCellValue(getOEMOrAdaptationDescription(mcModel.getRuleInfo(), true));
						cellStyle = lefAlignStyle;
						break;
					case 26:
						cell.setCellValue(getOEMOrAdaptationDescription(mcModel.getRuleInfo(), false));
						cellStyle = lefAlignStyle;
						break;
					default:
						cell.setCellValue("");
						break;

					}
					if (CommonUtils.isNotNull(cellStyle)) {
						cell.setCellStyle(cellStyle);
					}
				}

				setResponsibilities(rptInstance, mcModel.getA2lResponsibleGrp());

				// Both this default and setTakeOvrValues yield logTotalColCount - 1; e.g. 3 root
				// groups give 27 + 3 + 2 - 1 = 31 = 32 - 1, so the messages below follow each row
				// this branch writes.
				int predCount = LOG_COL_COUNT_DEFAULT + logResponsibleColCount + LOG_COL_COUNT_DEFAULT_PREDECESSOR - 1;
				if (rptInstance.isTkOvrReport()) {
					predCount = setTakeOvrValues(ruleInfo, currentCalDataPhy);
				}

				if (predCount == logTotalColCount - 1)
					writeMapCurvMessages(mcModel);
			}
		}
	}

	/**
	 * @param rptMdl
	 * @param status
	 */
	private void setDataForSummary(ReportModel rptMdl, String status) {
		// Only in batch runs: NOT OK rows go to UseCaseComparator with the current file names, OK
		// rows add the label to the per-sheet OK list, other statuses are ignored.
		if (isBatchRun) {
			if (CommonUtils.isEqualIgnoreCase(status, "NOT OK")) {
				compareUseCaseSummary(rptMdl);
			} else if (CommonUtils.isEqualIgnoreCase(status, "OK")) {
				addOkLblsForBatchRun(rptMdl.getLabelName());
			}
		}
	}

	/**
	 * @param rptMdl
	 */
	private void compareUseCaseSummary(ReportModel rptMdl) {
		UseCaseComparator.setUseCaseInfoGroup(rptMdl, a2lFile, ssdFile, hexFile);
	}

	/**
	 * @param labelName
	 */
	private void addOkLblsForBatchRun(String labelName) {
		// Keyed by this sheet's name in the batch-run singleton; the list is created on first use
		// and keeps a label once per OK row written for it.
		Map<String, List<String>> lblNameMap = CheckSSDBatchRun.getInstance().getOKLblNames();
		String sheetName = cssdLogSheet.getSheetName();
		List<String> lblNameList;
		if (CommonUtils.isNull(lblNameMap.get(sheetName))) {
			lblNameList = new ArrayList<>();
			lblNameMap.put(sheetName, lblNameList);
		} else {
			lblNameList = lblNameMap.get(sheetName);
		}
		lblNameList.add(labelName);
	}

	/**
	 * @param cellStyle
	 * @param status
	 * @return
	 */
	private XSSFCellStyle setStyleForStatus(XSSFCellStyle cellStyle, final String status) {
		// Comparison ignores case, so "Ok" also gets the green style.
		if (CommonUtils.isEqualIgnoreCase(status, "NOT OK")) {
			return excelStyleUtils.getRedColrdCellStyle();
		} else if (CommonUtils.isEqualIgnoreCase(status, "OK")) {
			return excelStyleUtils.getGrnColrdCellStyle();
		}
		return cellStyle;
	}

	/**
	 * write the All types of Messages to Log sheet
	 * 
	 * @param mcModel
	 * 
	 */
	private void writeMapCurvMessages(ReportMCModel mcModel) {

		// Called while logShtRow is still the label's main row; grFirstRowNo is the first row that
		// may be added below it.
		List<String> mcMessList = new ArrayList<>();
		boolean isGroupMess = false;
		int grFirstRowNo = rowCount;

		final List<String> warningList = mcModel.getWarningList();

		// Errors
		if (mcModel.isError()) {

			if (mcModel.getErrCode() == 0) {

				List<FormtdRptMPCrvModel> modList = mcModel.getModList();

				// Mod entry 0 fills columns 7 to 18 of the main row; each further entry gets its
				// own row and turns on grouping.
				for (int i = 0; i < modList.size(); i++) {
					if (i != 0) {
						isGroupMess = true;
					}
					writeMLineMapCurValErrMess(modList.get(i), i);
				}

				/**
				 * After writing errors write all warnings that are present
				 */
				if (CommonUtils.isNotEmpty(warningList)) {
					// Each warning gets a new row with its text in column 18; one warning alone
					// does not turn on grouping.
					final int warnLstSize = warningList.size();
					if (!isGroupMess && warnLstSize > 1) {
						isGroupMess = true;
					}

					for (int i = 0; i < warnLstSize; i++) {
						logShtRow = cssdLogSheet.createRow(rowCount);
						rowCount++;
						writeMCWarnMess(warningList.get(i));
					}
				}

			}

			/**
			 * If there is no Error, the message and the warnings are written
			 * in separate rows and grouped
			 */

		} else {

			// Write messages if any to Excel
			final String message =
					mcModel.isForFlag() ? "| is ok at all for-loop checks" : getMapMsgNotForFlag(mcModel);
			// The summary message goes to column 18 of the main row and each warning to a new row
			// below it.
			mcMessList.add(ExcelUtils.formatString(message));

			if (CommonUtils.isNotEmpty(warningList)) {
				mcMessList.addAll(warningList);
			}

			for (int i = 0; i < mcMessList.size(); i++) {
				if (i != 0) {
					isGroupMess = true;
					logShtRow = cssdLogSheet.createRow(rowCount);
					rowCount++;
				}
				writeMCWarnMess(mcMessList.get(i));
			}

			// Mod entries follow the messages; entry 0 writes into the current row, which is the
			// last warning row when warnings exist.
			for (int i = 0; i < mcModel.getModList().size(); i++) {
				if (i != 0) {
					isGroupMess = true;
				}
				writeMLineMapCurValErrMess(mcModel.getModList().get(i), i);
			}
		}

		/*
		 * Finaly Merge if Merging Condition satisfied
		 */
		if (isGroupMess) {
			// Groups from the first added row to the last written one, e.g. main row 20 with two
			// warnings gives rows 21 to 22.
			groupMultLineMess(grFirstRowNo, rowCount - 1, cssdLogSheet);
		}
	}

	/**
	 * Returns the text for column 18 and, for syntax labels, also writes the description into
	 * column 19 of the current row.
	 */
	private String getMapMsgNotForFlag(ReportMCModel mcModel) {
		String message;

		// Get and store the message with Syntax
		if (mcModel.isErrorSyntaxLbl() || mcModel.isOkMsgSyntaxLbl()) {
			// An error-syntax label yields "NOT OK Message"; if its description is null the OK
			// branch is tried and the text becomes "OK Message", with an empty description when
			// the label is not an OK-syntax label.
			String cellValue = mcModel.isErrorSyntaxLbl() ? mcModel.getErrorSyntaxLblDesc() : null;
			message = "NOT OK Message";
			if (cellValue == null) {
				cellValue = mcModel.isOkMsgSyntaxLbl() ? mcModel.getOkMsgSyntaxLblDesc() : "";
				message = "OK Message";
			}
			if (cellValue != null) {
				Cell cell1 = logShtRow.createCell(19);
				cell1.setCellValue(cellValue);
				cell1.setCellStyle(lefAlignStyle);
				this.cssdLogSheet.setColumnWidth(19, 15000);
			}
		} else {
			if (mcModel.isValidateShapeCheck()) {
				message = writeShapeCheckResults(mcModel);
			} else if (mcModel.isCmp()) {
				message = CommonUtils.concatenate("| is ok", " - ", " compared to <%sclbl>");
				message = message.replace("<%sclbl>", mcModel.getCompLblName());
			} else if (mcModel.getVblkNoPosErrCode() == 15) {
				message = "| value <%fs> not found in array";
				message = message.replace("<%fs>", mcModel.getVblkNPErrvalues().get(0));
			} else {
				message = "| is ok";
			}
		}
		return message;
	}

	/**
	 * Possible results: "Shape Check : Failed , Error : <text>", "Shape Check : Failed , No. of
	 * Windows : 3" or "Shape Check : Passed"; an error text takes priority over the window count.
	 */
	private String writeShapeCheckResults(ReportMCModel mcModel) {
		StringBuilder message = new StringBuilder("Shape Check : ");
		if (CommonUtils.isNotEmptyString(mcModel.getShapeCheckError())) {
			message.append("Failed").append(" , ").append("Error").append(" : ").append(mcModel.getShapeCheckError());
		} else if (mcModel.getNoOfWindows() > 0) {
			message.append("Failed").append(" , ").append("No. of Windows : ").append(mcModel.getNoOfWindows());
		} else {
			message.append("Passed");
		}

		if (CommonUtils.isNotEmpty(mcModel.getModList())) {
			writeMinMaxValForShapeCheck(mcModel.getModList());
		}
		return message.toString();
	}

	private void writeMinMaxValForShapeCheck(List<FormtdRptMPCrvModel> list) {
		// Each entry writes columns 12 and 15 of the same row, so the last entry's limits remain.
		for (FormtdRptMPCrvModel mcModel : list) {
			Cell cell1 = logShtRow.createCell(12);
			cell1.setCellValue(mcModel.getValLwrLimit());
			cell1.setCellStyle(lefAlignStyle);

			Cell cell11 = logShtRow.createCell(15);
			cell11.setCellValue(mcModel.getValUpLimit());
			cell11.setCellStyle(lefAlignStyle);
		}
	}

	/**
	 * write Map and Curve verbal and value errors to log sheets
	 * 
	 * @param rptModel
	 * @param index
	 * 
	 */
	private void writeMLineMapCurValErrMess(FormtdRptMPCrvModel rptModel, int index) {

		// Entry 0 writes into the current row, later entries open a new row first. Only columns 7
		// to 16 and 18 are touched, and column 18 gets a comparison text only when a compared
		// label name exists.
		if (index != 0) {
			logShtRow = cssdLogSheet.createRow(rowCount);
			rowCount++;
		}
		for (int i = 0; i < logTotalColCount; i++) {
			switch (i) {
			case 7:
				Cell cell = logShtRow.createCell(i);
				cell.setCellValue(rptModel.getStrPos1());
				XSSFCellStyle cellStyle = rhtAlignStyle;
				cell.setCellStyle(cellStyle);
				break;

			case 8:
				Cell cell1 = logShtRow.createCell(i);
				cell1.setCellValue(rptModel.getStrPos2());
				XSSFCellStyle cellStyle1 = rhtAlignStyle;
				cell1.setCellStyle(cellStyle1);
				break;

			case 9: {
				Cell cell2 = logShtRow.createCell(i);
				cell2.setCellValue(rptModel.getStrXAxsPt());
				XSSFCellStyle cellStyle2 = rhtAlignStyle;
				cell2.setCellStyle(cellStyle2);
				break;
			}

			case 10:
				Cell cell3 = logShtRow.createCell(i);
				cell3.setCellValue(rptModel.getStrYyAxsPt());
				XSSFCellStyle cellStyle3 = rhtAlignStyle;
				cell3.setCellStyle(cellStyle3);
				break;

			case 11:
				Cell cell4 = logShtRow.createCell(i);
				cell4.setCellValue(rptModel.getValLE());
				XSSFCellStyle cellStyle4 = rhtAlignStyle;
				cell4.setCellStyle(cellStyle4);
				break;

			case 12:
				Cell cell5 = logShtRow.createCell(i);
				cell5.setCellValue(rptModel.getValLwrLimit());
				XSSFCellStyle cellStyle5 = rhtAlignStyle;
				cell5.setCellStyle(cellStyle5);
				break;

			case 13:
				Cell cell6 = logShtRow.createCell(i);
				cell6.setCellValue(rptModel.getValOK());
				XSSFCellStyle cellStyle6 = rhtAlignStyle;
				cell6.setCellStyle(cellStyle6);
				break;

			case 14:
				Cell cell7 = logShtRow.createCell(i);
				cell7.setCellValue(rptModel.getValNotEq());
				XSSFCellStyle cellStyle7 = rhtAlignStyle;
				cell7.setCellStyle(cellStyle7);
				break;

			case 15:
				Cell cell8 = logShtRow.createCell(i);
				cell8.setCellValue(rptModel.getValUpLimit());
				XSSFCellStyle cellStyle8 = rhtAlignStyle;
				cell8.setCellStyle(cellStyle8);
				break;

			case 16:
				Cell cell9 = logShtRow.createCell(i);
				cell9.setCellValue(rptModel.getValGE());
				XSSFCellStyle cellStyle9 = rhtAlignStyle;
				cell9.setCellStyle(cellStyle9);
				break;

			case 18:
				if (CommonUtils.isNotEmptyString(rptModel.getComPlblName())) {
					Cell cell10 = logShtRow.createCell(i);
					String message = " compared to <%sclbl>";

					message = message.replace("<%sclbl>", rptModel.getComPlblName());
					message = ExcelUtils.formatString(message);
					cell10.setCellValue(message);
					XSSFCellStyle cellStyle10 = lefAlignStyle;
					cell10.setCellStyle(cellStyle10);
				}
				break;

			default:
				break;
			}

		}
	}

	/**
	 * write a map/curve message or warning to the message column of the log
	 * sheet
	 * 
	 * @param warnMess
	 * 
	 */
	private void writeMCWarnMess(String warnMess) {

		// Writes into whatever row logShtRow points to, so callers create or select the row first.
		Cell cell = logShtRow.createCell(18);
		cell.setCellValue(warnMess);
		cell.setCellStyle(lefAlignStyle);
		cssdLogSheet.setColumnWidth(18, 15000);
	}

	/**
	 * @return the isError
	 */
	public boolean isError() {
		return this.isError;
	}

	/**
	 * @param isError
	 *            the isError to set
	 */
	public void setError(boolean isError) {
		this.isError = isError;
	}

	/**
	 * @return the isBatchRun
	 */
	public boolean isBatchRun() {
		return isBatchRun;
	}

	/**
	 * @param isBatchRun
	 *            the isBatchRun to set
	 */
	public void setBatchRun(boolean isBatchRun) {
		this.isBatchRun = isBatchRun;
	}

	private String getDeviationResponsible(RowModel rowModel) {
		String predecessorDeviationResp = "";
		// Empty unless the predecessor sheet is matched and the row carries a responsible.
		if (CommonUtils.isNotNull(rowModel.getDeviationResponsible()) && this.isMatchedSheet) {
			predecessorDeviationResp = rowModel.getDeviationResponsible();

		}
		return predecessorDeviationResp;
	}

	private String getDeviationResponsible(String labelName, CheckSSDReport rptInstance) {

		// Looks the label up in the responsible Excel mapping; in summary take-over mode the value
		// also becomes the sole responsible of the label's NOT-OK summary entry, when one exists.
		Map<String, String> labelRespMap = rptInstance.getLabelRespMap();

		String deviationResp = "";
		if (CommonUtils.isNotNull(labelRespMap) && labelRespMap.containsKey(labelName)) {
			deviationResp = labelRespMap.get(labelName);
			if (rptInstance.isSmryTkOvr()) {
				SummaryValuesModel summaryValuesModel = CheckSSDReport.getNotOklabelsMapFromLogSheet().get(labelName);
				if (CommonUtils.isNotNull(summaryValuesModel) && CommonUtils.isNotNull(deviationResp)) {
					Set<String> responsible = new HashSet<>();
					responsible.add(deviationResp);
					summaryValuesModel.setResponsible(responsible);
				}
			}
		}

		return deviationResp;
	}

	private void setResponsibleinSmryValModel(String labelName, String subGrp) {
		// Replaces the responsible set of the label's summary entry with this single sub-group.
		SummaryValuesModel summaryValuesModel = CheckSSDReport.getNotOklabelsMapFromLogSheet().get(labelName);
		if (CommonUtils.isNotNull(summaryValuesModel)) {
			Set<String> responsible = new HashSet<>();
			responsible.add(subGrp);
			summaryValuesModel.setResponsible(responsible);
		}
	}

	private Cell getDeviationComment(String deviationCmt, Cell cell) {
		// Copies the comment text and its cell comment only for matched sheets and non-empty
		// comments; the same cell is returned.
		if (CommonUtils.isNotEmptyString(deviationCmt) && this.isMatchedSheet) {
			cell.setCellValue(deviationCmt);
			writeCellComments(cell);
		}
		return cell;
	}

	private int setDeviationReason(RowModel rowModel, RuleModel ruleMdl, String labelName, CalDataPhy calDataPhy,
			String currentVersionNo) {
		// Codes: 1 new, 2 unchanged, 3 rule changed, 4 calibration changed, 5 both. Example:
		// predecessor rule id R1:3, current version 4 and equal calibration data give 3.
		String predVersionNo = "";
		int deviation = 1;

		if (isMatchedSheet) {
			if (CommonUtils.isNotNull(ruleMdl) && CommonUtils.isNotNull(rowModel)) {
				// The predecessor rule id holds the version after the colon; without a colon
				// predVersionNo stays empty.
				if (CommonUtils.stringContains(rowModel.getRuleId(), ":")) {
					String[] temp = rowModel.getRuleId().split(":"); // extract
																		// rule
																		// version
					predVersionNo = temp[1];
				}

				if (CommonUtils.isNotEmptyString(rowModel.getCalDataInfo())) {
					CalDataPhy predCalDataPhy = convertZippedBytesToObj(rowModel.getCalDataInfo());
					deviation = getDeviationBasedonCalDataPhyAndRuleVersion(calDataPhy, currentVersionNo, predVersionNo,
							predCalDataPhy);
				} else {
					deviation = getDeviationBasedOnRule(currentVersionNo, predVersionNo);
				}

			} else {
				deviation = 1;
			}

			// The computed reason replaces the reason set of the label's NOT-OK summary entry;
			// unmatched sheets leave it untouched.
			SummaryValuesModel summaryValuesModel = CheckSSDReport.getNotOklabelsMapFromLogSheet().get(labelName);
			if (CommonUtils.isNotNull(summaryValuesModel)) {
				Set<Integer> reason = new HashSet<>();
				reason.add(deviation);
				summaryValuesModel.setReasonInCurrentLog(reason);
			}
		}
		return deviation;
	}

	private int getDeviationBasedOnRule(String currentVersionNo, String predVersionNo) {
		int deviation;
		// Without calibration data only versions are compared: same version gives 2, a different
		// one 3.
		if (predVersionNo.equals(currentVersionNo))
			deviation = 2;
		else
			deviation = 3;
		return deviation;
	}

	private int getDeviationBasedonCalDataPhyAndRuleVersion(CalDataPhy calDataPhy, String currentVersionNo,
			String versionNo, CalDataPhy predCalDataPhy) {
		// Equal data and version give 2, changed data only 4, changed version only 3, both changed
		// 5.
		if (calDataPhy.equals(predCalDataPhy) && (versionNo.equals(currentVersionNo))) {
			return 2;
		} else if (!calDataPhy.equals(predCalDataPhy) && (versionNo.equals(currentVersionNo))) {
			return 4;
		} else if (calDataPhy.equals(predCalDataPhy) && (!versionNo.equals(currentVersionNo))) {
			return 3;
		} else if (!calDataPhy.equals(predCalDataPhy) && (!versionNo.equals(currentVersionNo))) {
			return 5;
		}
		return 1;
	}

	public RowModel getRowModel(Map<String, Integer> labelCntMap, RuleModel ruleMdl, String labelName) {

		// Walks the predecessor rows of a label, skipping rows with empty names. Example rows [L,
		// "", L, ""]: the first call returns row 0 and stores 0; the second starts at 1, skips to
		// 2, returns row 2 and removes the key since no named row follows; a third call starts
		// again at row 0.
		RowModel readRow = null;
		int labelCount = 0;

		if (this.isMatchedSheet) {
			if (CommonUtils.isNotNull(ruleMdl)) {
				List<RowModel> rowModelList = ruleMdl.getLabelMap().get(labelName);
				if (CommonUtils.isNotNull(rowModelList)) {
					String key = CommonUtils.concatenate(labelName, ruleMdl.getRuleID());
					if (CommonUtils.isNotNull(labelCntMap.get(key))) {
						labelCount = labelCntMap.get(key) + 1;
						while (rowModelList.get(labelCount).getLabelName().length() < 1) {
							labelCount++;
						}
						labelCntMap.put(key, labelCount);
					} else {
						labelCount = 0;
						labelCntMap.put(key, labelCount);
					}

					readRow = rowModelList.get(labelCntMap.get(key));
					int size = rowModelList.size() - 1;
					int lblCountSize = labelCount + 1;

					if (labelCount < size && (lblCountSize < size || rowModelList.get(lblCountSize).getLabelName()
							.length() >= 1)) {

						while (labelCount < size && rowModelList.get(labelCount + 1).getLabelName().length() < 1) {
							labelCount++;
						}
						if (labelCount >= size) {
							labelCntMap.remove(key);
						}

					} else {
						labelCntMap.remove(key);
					}

				}
			}
		}

		return readRow;
	}

	public List<RowModel> getRowModelForDINH(RuleModel ruleModel, String labelName) {
		// Returns the rule's row list for the label, or an empty list for an unmatched sheet or
		// absent rule; the map lookup itself may return null.
		if (this.isMatchedSheet && CommonUtils.isNotNull(ruleModel)) {
			return ruleModel.getLabelMap().get(labelName);
		}
		return new ArrayList<>();
	}

	private Cell writeCellComments(Cell cell, String cellAddr) {

		// Copies the predecessor comment at cellAddr into a new hidden comment anchored one column
		// wide and three rows tall from this cell, keeping text and author; nothing happens
		// without a comments table or a comment at that address.
		if (CommonUtils.isNotNull(this.commentsTable)) {

			if (CommonUtils.isNotNull(this.commentsTable.findCellComment(cellAddr))) {
				XSSFComment comment = this.commentsTable.findCellComment(cellAddr);

				this.anchor.setCol1(cell.getColumnIndex());
				this.anchor.setCol2(cell.getColumnIndex() + 1);
				this.anchor.setRow1(cell.getRowIndex());
				this.anchor.setRow2(cell.getRowIndex() + 3);

				Comment nwComment = this.drawing.createCellComment(this.anchor);
				RichTextString str = this.factory.createRichTextString(comment.getString().toString());
				nwComment.setString(str);
				nwComment.setAuthor(comment.getAuthor());
				nwComment.setVisible(Boolean.FALSE); // Set the comment as
														// hidden
				nwComment.setRow(cell.getRowIndex());
				nwComment.setColumn(cell.getColumnIndex());
				cell.setCellComment(nwComment);
			}
		}
		return cell;
	}

	private Cell setCommentsForNameCol(Cell cell) {
		// Comments on the label column are copied only for matched sheets.
		if (this.isMatchedSheet) {
			writeCellComments(cell);
		}
		return cell;
	}

	private int setTakeOvrValues(String ruleInfo, CalDataPhy currentCalDataPhy) {
		// Fills columns from 27 plus the responsible count to the last: the first gets the rule
		// info, the next the Base64 text of the serialized calibration data when rule info is
		// non-empty. All are hidden, the row height becomes 15 points, ruleInfo must be non-null,
		// and logTotalColCount - 1 is returned.
		int defaultCount = LOG_COL_COUNT_DEFAULT + logResponsibleColCount;
		int predCount = defaultCount;
		XSSFCellStyle style = lefAlignStyle;
		boolean hasRuleInfo = ruleInfo.length() > 0;
		do {

			Cell cell = logShtRow.createCell(predCount);

			if (predCount == defaultCount) {
				cell.setCellValue(ruleInfo);
			} else {
				cell.setCellValue("");
				if (hasRuleInfo) {
					String bytesEncoded = convertObjectToZippedBytes(currentCalDataPhy);
					splitEncodedStringByte(cell, bytesEncoded);
				}
			}
			cssdLogSheet.setColumnHidden(predCount, true);
			cell.setCellStyle(style);
			cell.getRow().setHeightInPoints(15);
			predCount++;
		} while (predCount < logTotalColCount);
		return predCount - 1;
	}

	private void setResponsibilities(CheckSSDReport rptInstance, List<String> responsibilitiesGrp) {
		// Covers the responsible columns, from 27 up to logTotalColCount - 3. Each shows the first
		// sub-group of its root group found in the label's groups; e.g. a root group with [a, b]
		// and label groups [b] gives b.
		int maxCount = logTotalColCount - 2;

		for (int respCount = LOG_COL_COUNT_DEFAULT; respCount < maxCount; respCount++) {
			Cell cell = logShtRow.createCell(respCount);
			String rootGroup = rootGrpIndex.get(respCount);
			List<String> subGroupList = rptInstance.getRootGroupSubGroupMap().get(rootGroup);
			if (CommonUtils.isNotNull(subGroupList)) {
				for (String subGrp : subGroupList) {
					if (CommonUtils.listContains(responsibilitiesGrp, subGrp)) {
						cell.setCellValue(subGrp);
						break;
					}
				}
			}
		}
	}

	private String getDeviationResponsibleFromA2LGrp(List<String> responsibilitiesGrp, CheckSSDReport rptInstance, String labelName) {
		// Same match for the one configured root group: the first matching sub-group is returned
		// and, in summary take-over mode, recorded in the summary entry. responsibilitiesGrp must
		// be non-null.
		String subGrpName = "";

		String responsibleFromA2LGrp = rptInstance.getResponsibleFromA2LGrp();

		if (CommonUtils.isNotEmptyString(responsibleFromA2LGrp)) {
			List<String> subGroupList = rptInstance.getRootGroupSubGroupMap().get(responsibleFromA2LGrp);
			if (CommonUtils.isNotNull(subGroupList)) {
				for (String subGrp : subGroupList) {

					if (responsibilitiesGrp.contains(subGrp)) {
						subGrpName = subGrp;
						if (rptInstance.isSmryTkOvr()) {
							setResponsibleinSmryValModel(labelName, subGrpName);
						}
						return subGrpName;
					}

				}
			}
		}
		return subGrpName;
	}

	private CalDataPhy convertZippedBytesToObj(String value) {
		// Decodes Base64 and reads the bytes with plain Java serialization; no compression step
		// appears here. resolveClass rejects any class isCalDataClass refuses, the read then fails
		// with InvalidClassException, which is logged, and null is returned.
		CalDataPhy output = null;
		byte[] arr = Base64.getDecoder().decode(value.getBytes());
		try (ByteArrayInputStream byteStream = new ByteArrayInputStream(arr);
				ObjectInputStream inStream = new ObjectInputStream(byteStream) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						if (!isCalDataClass(desc.getName())) {
							throw new InvalidClassException(desc.getName(), "Unsupported class in calibration data");
						}
						return super.resolveClass(desc);
					}
				};) {
			output = (CalDataPhy) inStream.readObject();
		} catch (IOException | ClassNotFoundException e) {
			SSDLogger.getLogger().info("Error enabling Predecessor usage in Excel Report", new Object[] { e });
		}

		return output;
	}

	private static boolean isCalDataClass(String className) {
		// Array descriptors are unwrapped first: "[[D" reduces to "D", a primitive and accepted;
		// "[Ljava.lang.String;" reduces to "java.lang.String". Other names must start with the
		// calibration model package or java.lang, java.util or java.math.
		String name = className;
		boolean isArray = name.startsWith("[");
		while (name.startsWith("[")) {
			name = name.substring(1);
		}
		if (isArray) {
			if (name.length() == 1) {
				return true;
			}
			if (name.startsWith("L") && name.endsWith(";")) {
				name = name.substring(1, name.length() - 1);
			}
		}
		return name.startsWith("com.bosch.calmodel.") || name.startsWith("java.lang.")
				|| name.startsWith("java.util.") || name.startsWith("java.math.");
	}

	private String convertObjectToZippedBytes(Object calDataPhy) {
		// Serializes the object and Base64-encodes the bytes; a null input or an IOException
		// yields an empty string, which setTakeOvrValues then writes as it is.
		String bytesEncoded = "";
		if (CommonUtils.isNotNull(calDataPhy)) {
			try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					ObjectOutputStream outputStream = new ObjectOutputStream(byteArrayOutputStream);) {
				outputStream.writeObject(calDataPhy);
				bytesEncoded = Base64.getEncoder().encodeToString(byteArrayOutputStream.toByteArray());
			} catch (IOException e) {
				SSDLogger.getLogger().error(
						new StringBuilder("Error Storing CalDataPhy for Take Over Predcessor Usage ")
								.append(e.getLocalizedMessage()).toString(),
						e);
			}
			return bytesEncoded;
		}
		return "";
	}

	/**
	 * Split the Encode value string into multiple cells as string can't cross
	 * the Excel cell limit.
	 * 
	 * @param cell
	 * @param encodeByteStr
	 * @return
	 */
	private Cell splitEncodedStringByte(Cell cell, String encodeByteStr) {
		// Strings up to the limit stay in one cell. Example of 70000 characters: count 2,
		// remainder 4466, so count becomes 3; the cell gets 0 to 32767, the next column 32767 to
		// 65534, the third 65534 to 70000, each extra column hidden.
		int strLength = encodeByteStr.length();
		if (strLength <= EXCEL_CELL_LIMIT) {
			cell.setCellValue(encodeByteStr);
			return cell;
		}
		int count = strLength / EXCEL_CELL_LIMIT;
		int reminder = strLength % EXCEL_CELL_LIMIT;

		if (strLength % EXCEL_CELL_LIMIT != 0) {
			count++;
		}
		int cellCount = cell.getColumnIndex(), endIndex, lastIndex, val = 0;
		Cell extraCell;
		for (int i = 0; i < count; i++) {
			if (i == 0) {
				endIndex = EXCEL_CELL_LIMIT;
				val = endIndex;
				cell.setCellValue(encodeByteStr.substring(i, endIndex));
			} else {
				extraCell = logShtRow.createCell(cellCount + i);
				if (i == count - 1) {
					if (reminder != 0) {
						lastIndex = val + reminder;
					} else {
						lastIndex = val + EXCEL_CELL_LIMIT;
					}
					extraCell.setCellValue(encodeByteStr.substring(val, lastIndex));
				} else {
					endIndex = val + EXCEL_CELL_LIMIT;
					extraCell.setCellValue(encodeByteStr.substring(val, endIndex));
					val = endIndex;
				}
				extraCell.getSheet().setColumnHidden(cellCount + i, true);
			}
		}
		return cell;
	}

	private void addDropDownValuesForStatus() {
		// Adds a six-entry list validation to column 4 (Decision) from headernum to the last
		// written row, then conditional formats colouring the two accepted entries bright green
		// and the others yellow.
		DataValidationHelper validationHelper = cssdLogSheet.getDataValidationHelper();
		/*
		 * Creates the Decision drop down for all result rows
		 */
		if (this.headernum == this.rowCount) {
			// With no result rows headernum equals rowCount; the increment keeps the range at one
			// row instead of an empty one.
			this.rowCount++;
		}
		CellRangeAddressList addressList = new CellRangeAddressList(this.headernum, this.rowCount - 1,
				4, 4);
		DataValidationConstraint constraint = validationHelper
				.createExplicitListConstraint(new String[] { "Cal change required", "Cal change accepted",
						"Rule change required", "Rule change accepted", "Deviation checked and accepted",
						"SSD Deviations letter" });
		DataValidation dataValidation = validationHelper.createValidation(constraint, addressList);

		dataValidation.setSuppressDropDownArrow(true);
		cssdLogSheet.addValidationData(dataValidation);

		SheetConditionalFormatting sheetCF = cssdLogSheet.getSheetConditionalFormatting();
		ConditionalFormattingRule[] cfRules1 = {
				conditionalFormatting(sheetCF, ("\"" + "Cal change accepted" + "\"")),
				conditionalFormatting(sheetCF, ("\"" + "Cal change required" + "\"")),
				conditionalFormatting(sheetCF, ("\"" + "Rule change accepted" + "\"")) };
		ConditionalFormattingRule[] cfRules2 = {
				conditionalFormatting(sheetCF, ("\"" + "Rule change required" + "\"")),
				conditionalFormatting(sheetCF, ("\"" + "Deviation checked and accepted" + "\"")),
				conditionalFormatting(sheetCF, ("\"" + "SSD Deviations letter" + "\"")) };
		// The formatting range starts at the fixed address E9 and ends at row number rowCount,
		// which as a 1-based number is the last written row.
		CellRangeAddress[] regions = { CellRangeAddress.valueOf(new StringBuilder("E9:E").append(this.rowCount).toString()) };
		sheetCF.addConditionalFormatting(regions, cfRules1);
		sheetCF.addConditionalFormatting(regions, cfRules2);

	}

	/**
	 * Creates the conditional formatting
	 * 
	 * @param sheetCF
	 * @param cellMsg
	 */
	private ConditionalFormattingRule conditionalFormatting(SheetConditionalFormatting sheetCF, String cellMsg) {
		// cellMsg is a quoted string literal, so the rule matches cells whose value equals that
		// text.
		ConditionalFormattingRule rule = sheetCF.createConditionalFormattingRule(ComparisonOperator.EQUAL, cellMsg);
		PatternFormatting patternFmt = rule.createPatternFormatting();

		if (!(cellMsg.equals(("\"" + "Cal change accepted" + "\"")))
				&& !(cellMsg.equals(("\"" + "Rule change accepted" + "\"")))) {
			patternFmt.setFillBackgroundColor(IndexedColors.YELLOW.index);
		} else {
			patternFmt.setFillBackgroundColor(IndexedColors.BRIGHT_GREEN.index);
		}
		return rule;
	}

	private String getOEMOrAdaptationDescription(String ruleInfo, boolean isOEMInfo) {

		// Returns the data description or the internal adaption description for the trimmed rule
		// info, or an empty string when the map, rule info, entry or field is absent.
		String resultDesc = "";

		if (CommonUtils.isNotEmpty(ruleDescMap) && CommonUtils.isNotEmptyString(ruleInfo)) {
			RuleDescriptionModel ruleModel = ruleDescMap.get(ruleInfo.trim());
			if (CommonUtils.isNotNull(ruleModel)) {
				String dataDesc = isOEMInfo ? ruleModel.getDataDescription()
						: ruleModel.getInternalAdaptionDescription();
				resultDesc = CommonUtils.isNotNull(dataDesc) ? dataDesc : resultDesc;
			}
		}
		return resultDesc;

	}

	private XSSFCellStyle setRedColorForCellText() {
		// Requires column 0 of the current row to exist; it colours the label cell and the row
		// style red, and the caller applies the returned style to the status cell.
		XSSFCellStyle cellStyle;
		cellStyle = excelStyleUtils.getRedColrdCellStyle();
		logShtRow.getCell(0).setCellStyle(cellStyle);
		logShtRow.setRowStyle(cellStyle);
		return cellStyle;

	}

	private void flushRows() {
		// A failure is logged and not rethrown, so generation continues with the rows still in
		// memory.
		try {
			cssdLogSheet.flushRows();
		} catch (IOException e) {
			SSDLogger.getLogger().error(
					new StringBuilder("Error Flushing Rows in Log Sheet ").append(e.getLocalizedMessage()).toString(),
					e);
		}
	}

	public static Map<String, SummaryValuesModel> getSmryValMap() {
		return smryValMap;
	}

	public boolean isMatchedSheet() {
		return isMatchedSheet;
	}

	public void setMatchedSheet(boolean isMatchedSheet) {
		// Must be set before genrateLogSheet for predecessor rows, decisions and deviation reasons
		// to be used.
		this.isMatchedSheet = isMatchedSheet;
	}

	public CommentsTable getCommentsTable() {
		return commentsTable;
	}

	public void setCommentsTable(CommentsTable commentsTable) {
		// Cell comments are copied only when this table is set before the rows are written.
		this.commentsTable = commentsTable;
	}

	/**
	 * creates Drawing instance
	 * 
	 * @return
	 */
	private Drawing createDrawing() {
		// Created once per sheet; writeCellComments adds each copied comment to it.
		return this.cssdLogSheet.createDrawingPatriarch();
	}

	private CreationHelper createHelper() {
		return this.cssdLogSheet.getWorkbook().getCreationHelper();
	}

	private ClientAnchor createAnchor() {
		return createHelper().createClientAnchor();
	}

	// Getter and setters for workSheet
	/**
	 * 
	 * @return SXSSF WorkSheet
	 */
	public SXSSFSheet getCssdLogSheet() {
		return this.cssdLogSheet;
	}

	public void setCssdLogSheet(SXSSFSheet cssdLogSheet) {
		this.cssdLogSheet = cssdLogSheet;
	}

	/**
	 * if the status of the model is set to OK the Ok flag is set
	 * 
	 * @param reportModel
	 */
	private void setFlagIfRuleOk(ReportModel reportModel) {
		// Only raises the flag, comparing ignoring case; any other status leaves an earlier value
		// untouched.
		final String originalStatus = reportModel.getStatus();
		if (CommonUtils.isEqualIgnoreCase(originalStatus, "Ok")) {
			reportModel.setRuleOk(true);
		}
	}

}
