/*
 * Writes the SSD-check log worksheet of an external Excel report into a streaming POI sheet, one
 * row per result line. genrateLogSheet drives the whole sheet: version and description rows, a
 * block of file paths, feature values, then a two-row filtered and frozen column header. After the
 * header come value, map/curve and value-block results, and finally compliance and quality labels
 * that lack a valid rule. Every writer appends at rowCount and fills logShtRow, so the calls must
 * keep this order. For a matched sheet, predecessor data supplies Responsible values and cell
 * comments; batch runs record cell addresses and OK labels in the CheckSSDBatchRun singleton.
 */
package com.bosch.checkssd.reports.external.excelreports;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.errorrules.ErrorRuleModel;
import com.bosch.checkssd.reports.excel.predecessor.ExcelPredecessor;
import com.bosch.checkssd.reports.excel.reports.IExcelSheets;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.model.CommentsTable;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFComment;

/**
 * ExternalExcelLogSheet: This class used to generate the SSD-Check Excel Log sheet external reports.
 */
public class ExternalExcelLogSheet implements IExcelSheets {

	/**
	 * Streaming sheet created once in the constructor through exlUtilInst; every row of the log is
	 * written here.
	 */
	private final SXSSFSheet extLogSheet;
	private final ExcelUtils exlUtilInst;
	/**
	 * Row currently being filled. Writers create it with rowCount++, and helpers such as
	 * writeMCWarnMess or setRedColorForCellText act on it afterwards, so it must point at the row
	 * they are meant to change.
	 */
	private SXSSFRow logShtRow;
	/**
	 * Zero-based index of the next row to create. Every writer post-increments it, so rows follow
	 * exactly the call order in genrateLogSheet and writeCssdOutputInfo.
	 */
	private int rowCount;
	/**
	 * Width of the header and of each result row: columns 0 to 19, from SSD-Label to Reason for
	 * OEM in the second header row.
	 */
	private static final int columnCount = 20;
	/**
	 * One-based row number of the second header row, read out of its cell reference and used as
	 * the row split of the freeze pane.
	 */
	private int  headernum;
	/**
	 * Column 15, headed Results, which receives map/curve messages and warnings.
	 */
	private static final int COLUMN_MAPCURV_RESULTS = 15;
	/**
	 * Rule descriptions keyed by trimmed rule info. Loaded in writeCssdOutputInfo before any
	 * result writer runs, because getOEMDescription reads it.
	 */
	private Map<String, RuleDescriptionModel> ruleDescMap;
	/**
	 * Shared alignment and colour styles from excelStyleUtils, fetched once in writeCssdOutputInfo
	 * and reused by every result cell.
	 */
	private XSSFCellStyle rhtAlignStyle;
	private XSSFCellStyle lefAlignStyle;
	private XSSFCellStyle autoColrdCellStyle;
	private final ExcelStyleUtils excelStyleUtils;
	/**
	 * File paths saved by genrateLogSheet. They are passed along with each compliance or quality
	 * row and joined into the address values of setAddressForNoRuleLabels.
	 */
	private String hexFile;
	private String ssdFile;
	private String a2lFile;
	/**
	 * Gates all use of predecessor rows: getRowModel, getRowModelForDINH and
	 * getDeviationResponsible(RowModel) take nothing from predecessor data while it is false.
	 */
	private boolean matchedSheet;
	/**
	 * Comments of the predecessor sheet, set from outside; while it is null, no comment is copied
	 * onto Responsible cells.
	 */
	private CommentsTable commentsTable;
	/**
	 * Drawing, helper and anchor are built once per sheet in the constructor; the single anchor is
	 * repositioned for each copied comment.
	 */
	private final Drawing drawing;
	private final CreationHelper factory;
	private final ClientAnchor anchor;
	/**
	 * When true, status results are forwarded to the batch-run summary in setDataForSummary.
	 */
	private boolean isBatchRun;
	/**
	 * Running count per labelName_ruleId key across all value-block models of this sheet. It
	 * selects the predecessor row for the next value-block row of the same label and rule.
	 */
	private final Map<String, Integer> labelCountMap = new HashMap<>();




	/**
	 * Constructor: Creates the ExternalLog sheet for external report.
	 * 
	 * @param sheetName
	 *            ExternalLog sheet name.
	 * @param exlUtilInst
	 *            Instance of ExcelUtils.
	 * @param excelStyleUtils 
	 *            Instance of ExcelStyleUtils.
	 */
	public ExternalExcelLogSheet(final String sheetName, final ExcelUtils exlUtilInst, final ExcelStyleUtils excelStyleUtils) {
		this.exlUtilInst = exlUtilInst;
		this.excelStyleUtils=excelStyleUtils;
		this.rowCount = 0;
		// The sheet must exist before the drawing, helper and anchor below, because all three are
		// derived from it.
		this.extLogSheet = exlUtilInst.createExtWorkSheet(sheetName);
		this.drawing = createDrawing();
		this.factory = createHelper();
		// createAnchor obtains its own creation helper from the same workbook as factory.
		this.anchor=createAnchor();
		matchedSheet=false;
	}

	/**
	 * Generator method for Log sheet of external report. This method adds String
	 * rows on top of the log sheet.
	 * 
	 * @param hexFilename - HEX File path.
	 * @param a2lFileName - A2L File path.
	 * @param ssdFilename - SSD File path.
	 * @param rptInstance : Instance of CheckSSDReport
	 */
	public void genrateLogSheet(final String hexFilename, final String a2lFileName, final String ssdFilename, final CheckSSDReport rptInstance) throws CheckSSDException {
		// Version Row
		logShtRow = extLogSheet.createRow(rowCount++);
		// The paths are kept in fields because the compliance and quality rows written later need
		// them.
		hexFile = hexFilename;
		a2lFile = a2lFileName;
		ssdFile = ssdFilename;
		// Row 0 holds the version info across columnCount columns; row 1, created next, holds the
		// description.
		ExcelUtils.writeVerInfo(logShtRow,columnCount, excelStyleUtils);
		// Description Row
		logShtRow = extLogSheet.createRow(rowCount++);
		ExcelUtils.sheetDescriptionInfo(columnCount, logShtRow, "This sheet shows all the SSD-Check results", excelStyleUtils);
		// Header Rows
		writeFilePathInfo(hexFilename, a2lFileName, ssdFilename, rptInstance);
		// Leaves one empty row between the file-path block and the feature values.
		++rowCount;
        CellStyle boldStyle = excelStyleUtils.createBoldCellStyle(false);
        // writeFeatureValueList starts at rowCount and returns the next free row, which becomes
        // the new rowCount.
        rowCount = ReportUtils.writeFeatureValueList(rptInstance.getFeatureValueMap(), rowCount, extLogSheet, boldStyle);
        // Creates an empty spacer row and then skips one more index, so two rows separate the
        // feature values from the result header.
        logShtRow = extLogSheet.createRow(rowCount++);
		++rowCount;
		// write CheckSSD Rule Results from here.
		writeCssdOutputInfo(rptInstance);
	}
	
	/**
	 * Reads the predecessor rules, keyed by rule id, through a new ExcelPredecessor that also
	 * receives this sheet writer. The result writers treat a null map as no predecessor data.
	 */
	private Map<String, RuleModel> getPredecessorRuleMap(CheckSSDReport rptInstance) throws CheckSSDException {
		ExcelPredecessor excelPredecessor = new ExcelPredecessor();
		return excelPredecessor.getPredecessorDataForLogSheet(rptInstance, this);
	}

	/**
	 * Writing Header Information of HEX, SSD and A2L files and the corresponding
	 * filepath.
	 * 
	 * @param hexFilename - HEX file path
	 * @param a2lFileName - A2L file path
	 * @param ssdFilename - SSD file path
	 * @param rtpInstance - Instance of CheckSSDReport
	 */
	private void writeFilePathInfo(final String hexFilename, final String a2lFileName, final String ssdFilename, CheckSSDReport rtpInstance) {

		// Holds the style of the cell being written; it is reassigned for every cell in the loop
		// below.
		XSSFCellStyle cellStyle = null;
		CheckSSDBatchRun runInst = CheckSSDBatchRun.getInstance();
		List<String> fileTypeList =  new ArrayList<>();
		List<String> filePathList =  new ArrayList<>();

		// In reduction-summary mode the block starts with a Group Name row, so every later label
		// and path moves down by one.
		if (rtpInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {
			fileTypeList.add("Group Name");
		}
		// Labels are added in the order ASAP, SSD, HEX to line up with the A2L, SSD and HEX paths
		// added below.
		fileTypeList.add("ASAP File ");
		updateSingleWithReductionFileType(rtpInstance, fileTypeList);
		// One label row for predecessor details, or an empty label when there are none.
		if (CommonUtils.isNotNull(rtpInstance.getPredecessorExlMap())) {
			fileTypeList.add("Predecessor Excel Details ");
		}else{
			fileTypeList.add("");
		}
		
		if (rtpInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {
			// Group label numbered by the batch run's header count, e.g. Group-3 when getHdrCnt
			// returns 3.
			filePathList.add("Group-" + runInst.getHdrCnt());
		}
		filePathList.add(a2lFileName);
		filePathList.add(ssdFilename);
		filePathList.add(hexFilename);
		
		// Appends one path per predecessor entry, or one empty string, and returns 2 in either
		// case.
		final int summaryHdrIndex= getpredecessorFilePath(rtpInstance, filePathList);
		// The predecessor map can add several paths but only one label, so the labels are padded
		// with empty strings until both lists have the same length.
		while (fileTypeList.size() < filePathList.size()) {
			fileTypeList.add("");
		}

		// In reduction-summary mode, blank rows are reserved for the other data sets: with
		// getDataSetCnt of 3, two empty rows follow.
		if (rtpInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {
			for(int i=1; i< runInst.getDataSetCnt(); i++){
				fileTypeList.add("");
				filePathList.add("");
			}
		}

		for (int i = 0; i < filePathList.size(); i++) {
			logShtRow = extLogSheet.createRow(rowCount);
			rowCount++;
			for (int j = 0; j < 2; j++) {
				Cell cell = logShtRow.createCell(j);
				// In reduction-summary mode, the Group row at index 0 is the one whose two cells
				// are reported to the batch run.
				boolean isValidForGrpSwitchTwo = rtpInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY && i == 0 && (j == 0 || j == 1);
				// In summary mode, the row at size minus summaryHdrIndex is reported. Without
				// predecessor data the paths are A2L, SSD, HEX and one empty entry (size 4), so
				// index 2, the HEX row, is chosen; a single predecessor entry gives the same
				// result.
				boolean isValidForGrpSwitchOne = rtpInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHSUMMARY && i == (filePathList.size() - summaryHdrIndex) && (j == 0 || j == 1);
				// Only the cell position is stored, so the addresses can be recorded before the
				// value is set.
				if (isValidForGrpSwitchTwo || isValidForGrpSwitchOne) {
					addSummaryHexHeaderList(runInst, j, cell);
				}
				
				switch (j) {
				case 0:
					// Column 0 gets a bold label; column 1 gets a plain style created fresh in the
					// workbook for each path cell.
					cellStyle = excelStyleUtils.createBoldCellStyle(false);
					cell.setCellValue(fileTypeList.get(i));
					break;
				case 1:
					cellStyle = (XSSFCellStyle) exlUtilInst.getCssdExtWorkBook().createCellStyle();
					cell.setCellValue(filePathList.get(i));
					// This narrow width does not last: after the loop, column 1 is set to 4000.
					extLogSheet.setColumnWidth(j, 1000);
					break;
				default:
					break;
				}
				cell.setCellStyle(cellStyle);
			}
		}
		extLogSheet.setColumnWidth(1, 4000);
	}

	/**
	 * Adds the predecessor excel details to the file path list.
	 * 
	 * @param rtpInstance
	 * @param filePathList
	 * @return index of the summary header counted from the end of the file path list
	 */
	private int getpredecessorFilePath(CheckSSDReport rtpInstance, List<String> filePathList) {
		// The index is counted from the end of filePathList; both branches add at least one entry
		// and return 2.
		int summaryHdrIndex;
		if (CommonUtils.isNotNull(rtpInstance.getPredecessorExlMap())) {
			// Each entry becomes one path line of the form key - value.
			for (Map.Entry<String, String> entry : rtpInstance.getPredecessorExlMap().entrySet()) {
				String preFilePath = entry.getKey();
				filePathList.add(preFilePath + " - " + rtpInstance.getPredecessorExlMap().get(preFilePath));
			}
			summaryHdrIndex = 2;
		}else{
			filePathList.add("");
			summaryHdrIndex = 2;
		}
		return summaryHdrIndex;
	}

	/**
	 * Stores the address of the cell as summary hex header or hex file address.
	 * 
	 * @param runInst
	 * @param j
	 * @param cell
	 */
	private void addSummaryHexHeaderList(CheckSSDBatchRun runInst, int j, Cell cell) {
		// Stores the A1-style address, e.g. A5, not the value. Column 0 addresses go to the header
		// list and column 1 addresses to the file list of the batch-run singleton.
		CellReference cellRef = new CellReference(cell);
		if (j == 0) {
			runInst.getSummaryHexHeaderAddList().add(cellRef.formatAsString());
		} else {
			runInst.getSummaryHexFileAddList().add(cellRef.formatAsString());
		}
	}

	/**
	 * Adds the SSD and HEX file type names.
	 * 
	 * @param rtpInstance
	 * @param fileTypeList
	 */
	private void updateSingleWithReductionFileType(CheckSSDReport rtpInstance, List<String> fileTypeList) {
		// Reduction-summary mode numbers the first data set as 1; other modes use plain labels
		// with a trailing space.
		if (rtpInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {
			fileTypeList.add("SSD File 1");
			fileTypeList.add("HEX File 1");
		}else{
			fileTypeList.add("SSD File ");
			fileTypeList.add("HEX File ");
		}
	}

	/**
	 * This method write CheckSSD rule results for external report.
	 * 
	 * @param rptInstance - Instance of class CheckSSDReport.
	 * @throws CheckSSDException
	 */
	private void writeCssdOutputInfo(CheckSSDReport rptInstance) throws CheckSSDException {
		// Styles are fetched before the header and every writer below, which reuse these instances
		// rather than creating a style per cell.
		rhtAlignStyle = excelStyleUtils.getRhtAlignStyle();
		lefAlignStyle = excelStyleUtils.getLefAlignStyle();
		autoColrdCellStyle = excelStyleUtils.getAutoColrdCellStyle();
		// The header must come first: it takes two rows and fixes the filter and freeze row.
		writeLogShtHeader();
		// ruleDescMap must be loaded before the writers, because getOEMDescription reads it for
		// column 19.
		ruleDescMap = rptInstance.getRuleDescMap();
		// Predecessor rules are read once and shared by the three result writers that follow.
		Map<String, RuleModel> predecessorRuleMap = getPredecessorRuleMap(rptInstance);
		// Result sections are written in a fixed order: value labels, map/curve labels,
		// value-block labels, then compliance and quality labels without a valid rule.
		writeValTypeLblRslt(rptInstance, predecessorRuleMap);
		writeMapCurveTypeLblRslts(rptInstance, predecessorRuleMap);
		writeVblkLblTypeRslt(rptInstance, predecessorRuleMap);
		writeCompliLabelData(rptInstance);
		writeQualityLabelData(rptInstance);

	}
	/**
	 * Writing no rule breached labels in Extended reports
	 * @param rptInstance
	 */
	private void writeCompliLabelData(CheckSSDReport rptInstance) {
		// Compliance labels of the A2L file, plus the SSD file labels as a set for the error
		// lookup below.
		List<String> compliLabelsInA2L = ReportUtils.getA2LLabelsBasedOnLblType("CompliLabels", rptInstance.getCompliLabelsInA2L());
		Set<String> labelsInSSD = new HashSet<>(rptInstance.getLabInSSDFileLst());
		// Nothing is written when the A2L file has no compliance labels.
		if (!compliLabelsInA2L.isEmpty()) {
			List<String> notValidatedCompliLbls = new ArrayList<>(compliLabelsInA2L);

			List<String> validatedLblsCSSDUC = rptInstance.getValidatedLblsCSSDUC();
			List<String> validatedLblsSSD2RvUC = rptInstance.getValidatedLblsSSD2RvUC();

			// Starts from all compliance labels and drops those already validated by a C-SSD or
			// SSD2Rv use case rule.
			notValidatedCompliLbls.removeAll(validatedLblsCSSDUC);
			notValidatedCompliLbls.removeAll(validatedLblsSSD2RvUC);

			// Writes rows for rule errors and removes every error label from the list, so those
			// labels are not reported again as missing a rule.
			writeErroneousRuleLabels(rptInstance, labelsInSSD, notValidatedCompliLbls," is a COMPLIANCE label  in SSD database (or) is used in C-SSD/SSD2Rv use case rule but has Error in rule " , (byte) 67);
			// Labels in the SSD file are dropped only after the error rows, because the if-rule
			// error check in writeErroneousRuleLabels works on the list that still contains them.
			notValidatedCompliLbls.removeAll(labelsInSSD);

			List<String> labelsWithQSSD = rptInstance.getValidatedLblsQSSDUC();
			// A compliance label validated only by a Q-SSD rule is added back, since a quality
			// rule does not count as the compliance check.
			for (String qssdLbl : labelsWithQSSD) {
				if (CommonUtils.listContains(compliLabelsInA2L, qssdLbl) && !validatedLblsCSSDUC.contains(qssdLbl) && !validatedLblsSSD2RvUC.contains(qssdLbl)) {
					notValidatedCompliLbls.add(qssdLbl);
				}
			}
			// Each remaining label gets a No Compli Rule row.
			writeNoCompliQualityRuleA2lLabels(rptInstance, notValidatedCompliLbls,"No Compli Rule", " is a COMPLIANCE label in SSD database. This label MUST be checked with a C-SSD/SSD2Rv use case rule.",(byte) 67);
		} 
	}
	/**
	 * Write Quality rule labels in Extended report.
	 * @param rptInstance
	 */
	private void writeQualityLabelData(CheckSSDReport rptInstance) {
		List<String> qualityLabelsInA2L = ReportUtils.getA2LLabelsBasedOnLblType("QualityLabels", rptInstance.getQualityLabelsInA2L());
		Set<String> labelsInSSD = new HashSet<>(rptInstance.getLabInSSDFileLst());
		if (!qualityLabelsInA2L.isEmpty()) {
			List<String> notValidatedQualityLbls = new ArrayList<>(qualityLabelsInA2L);
			// Starts from all quality labels of the A2L file and drops those validated by a Q-SSD
			// rule.
			notValidatedQualityLbls.removeAll(rptInstance.getValidatedLblsQSSDUC());

			// Error rows for Q-SSD rules are written here, and all error labels leave the list.
			writeErroneousRuleLabels(rptInstance, labelsInSSD, notValidatedQualityLbls," is a Quality label  in SSD database (or) is used in Quality use case rule but has Error in rule ", (byte) 81);

			List<String> labelsWithCompli = rptInstance.getValidatedLblsCSSDUC();
			labelsWithCompli.addAll(rptInstance.getValidatedLblsSSD2RvUC());
			// Quality labels validated only by C-SSD or SSD2Rv rules are added back, since those
			// rules do not count as a quality check.
			for (String compliLbl : labelsWithCompli) {
				if (CommonUtils.listContains(qualityLabelsInA2L, compliLbl) && !rptInstance.getValidatedLblsQSSDUC().contains(compliLbl)) {
					notValidatedQualityLbls.add(compliLbl);
				}
			}
			// An added-back label can now appear twice, so the list is rebuilt from a set; the
			// resulting order is that of the HashSet.
			Set<String> uniqueLbls = new HashSet<>(notValidatedQualityLbls);
			notValidatedQualityLbls.clear();
			notValidatedQualityLbls.addAll(uniqueLbls);
			writeNoCompliQualityRuleA2lLabels(rptInstance, notValidatedQualityLbls, "No Quality Rule", " is a Quality label in SSD database. This label MUST be checked with a Q-SSD use case rule.", (byte) 81);
		} 
	}

	/**
	 * Write no quality or compli rule writen labels in external report.
	 * 
	 * @param rptInstance : Instance of CheckSSDReport
	 * @param a2lLabelList
	 * @param errorType
	 * @param message
	 * @param classType
	 */
	private void writeNoCompliQualityRuleA2lLabels(CheckSSDReport rptInstance, List<String> a2lLabelList, String errorType, String message, byte classType) {
		// Writes one row per label with the given error type and message; the widths of columns 0
		// and 1 are reset after the loop.
		for (String labelName : a2lLabelList) {
			logShtRow = extLogSheet.createRow(rowCount);
			rowCount++;
			ReportUtils.setCellDataForLbls(rptInstance.getWarningsMap(), errorType, message, labelName,
					classType, false, 3, logShtRow, excelStyleUtils, a2lFile, ssdFile, hexFile, true);
		}
		extLogSheet.setColumnWidth(0, 15000);
		extLogSheet.setColumnWidth(1, 4000);
	}

	/**
	 * Write Quality or Compli rule labels with error.
	 * @param rptInstance
	 * @param labelsInSSD
	 * @param notValidatedLbls
	 * @param message
	 * @param classType
	 */
	private void writeErroneousRuleLabels(CheckSSDReport rptInstance, Set<String> labelsInSSD, List<String> notValidatedLbls, String message, byte classType) {
		// Holds the last Error <use case> text written below. It stays null when no rule matched
		// classType, and is then passed on as the error type.
		String errorUseCase = null;
		// Copied into a TreeMap so the outer keys are visited in sorted order.
		Map<String, Map<String, ErrorRuleModel>> errLabelsMap = new TreeMap<>(rptInstance.getErrorRuleModel());
		for(Map.Entry<String, Map<String, ErrorRuleModel>> entry : errLabelsMap.entrySet()){
			Map<String, ErrorRuleModel> errRulesMap = entry.getValue();
			for(Map.Entry<String, ErrorRuleModel> errModel : errRulesMap.entrySet()){
				ErrorRuleModel errLblInfo = errModel.getValue();
				String errorLblName = errLblInfo.getLabelName();
				// Every error label leaves the list whatever its use case, even when no row is
				// written for it.
				notValidatedLbls.remove(errorLblName);

				// classType 67 accepts C-SSD and SSD2Rv rules and 81 accepts Q-SSD rules, matching
				// the compliance and quality callers.
				if ((classType == 67 && (errLblInfo.getUseCase().equalsIgnoreCase("C-SSD") || errLblInfo.getUseCase().equalsIgnoreCase("SSD2Rv")))
						|| classType == 81 && errLblInfo.getUseCase().equalsIgnoreCase("Q-SSD")) {

					errorUseCase = "Error"	+ " " + errLblInfo.getUseCase();
					logShtRow = extLogSheet.createRow(rowCount++);
					ReportUtils.setCellDataForErrLbls(rptInstance.getWarningsMap(), message, errLblInfo, classType, logShtRow,
							excelStyleUtils, a2lFile, hexFile, ssdFile, true);
				}
			}
		}
		// Then writes SSD labels whose rules failed elsewhere, judged against the list that
		// remains.
		writeErrorLabelWithIfRuleErr(rptInstance, labelsInSSD, notValidatedLbls, message, classType, errorUseCase);
	}
	/**
	 * Write Labels which has error with AIf Rule.
	 * @param rptInstance
	 * @param labelsInSSD
	 * @param notValidatedLbls
	 * @param message
	 * @param classType
	 * @param errorType
	 */
	private void writeErrorLabelWithIfRuleErr(CheckSSDReport rptInstance, Set<String> labelsInSSD, List<String> notValidatedLbls, String message, byte classType, String errorType) {
		// Iterates the SSD label set, so row order follows the HashSet;
		// ReportUtils.checkIfErrRuleLbl decides for each label.
		for (String labelName : labelsInSSD) {
			boolean isErrRuleLabel = ReportUtils.checkIfErrRuleLbl(notValidatedLbls, rptInstance, labelName);
			if (isErrRuleLabel) {
				// Marks the report as having found an error before writing the row.
				rptInstance.setErrFound(true);
				logShtRow = extLogSheet.createRow(rowCount++);
				ReportUtils.setCellDataForLbls(rptInstance.getWarningsMap(), errorType, message, labelName,
						classType, true, columnCount, logShtRow, excelStyleUtils, a2lFile, ssdFile, hexFile, true);
			}
		}

	}

	/**
	 * Writes the Header Information of SSD Output Details.
	 */
	private void writeLogShtHeader() {

		// Forty header texts, consumed in order: the first twenty fill the top header row and the
		// next twenty the second.
		List<String> optHdrLst =  populateOptHdrLst();

		int hdrLstCntr = 0;

		Cell startFilterCell = null;
		Cell endFilterCell = null;

		// Grouping MultiLine message columns
		exlUtilInst.groupMultLineMessCoulmn(3, 10, extLogSheet);

		for (int rowCnt = 0; rowCnt < 2; rowCnt++) {
			int rownum=rowCount++;
			logShtRow = extLogSheet.createRow(rownum);
			for (int colCnt = 0; colCnt < columnCount; colCnt++) {
				Cell cell = logShtRow.createCell(colCnt);
				// The first and last cells of the second header row bound the auto filter.
				if (rowCnt == 1 && colCnt == 0) {
					startFilterCell = cell;

				}
				if (rowCnt == 1 && colCnt == 19) {
					endFilterCell = cell;

				}
				// A new bold style is created per cell, because the borders set below differ by
				// row and column.
				XSSFCellStyle cellStyle = excelStyleUtils.createBoldCellStyle(true);
				cellStyle.setAlignment((short) 2);
				String cellValue = optHdrLst.get(hdrLstCntr);
				cell.setCellValue(cellValue);
				// Width grows with text length. For Index, 5 × 1.14388 × 256 gives 1464, plus 2000
				// makes 3464; widths of 255 characters or more are not applied.
				int width = ((int) (cellValue.length() * 1.14388 * 256))+2000;
				if (width/256<255){
					extLogSheet.setColumnWidth(colCnt,width);}
				// The style is assigned before its borders are set, but it is the same object, so
				// the cell shows the borders.
				cell.setCellStyle(cellStyle);
				setCellBorderForHeader(cellStyle,rowCnt,colCnt);
				hdrLstCntr++;
			}
		}
		CellReference startRef = new CellReference(startFilterCell);
		String startRowNum = startRef.formatAsString();

		CellReference endRef = new CellReference(endFilterCell);
		String endRowNum = endRef.formatAsString();
		// Extracts the row number from the reference. If the second header row has index 11, its
		// first cell is A12, giving headernum 12 and the filter range A12:T12.
		Pattern pattern = Pattern.compile("[0-9]+");
		Matcher matcher = pattern.matcher(startRowNum);
		if(matcher.find()) {
			headernum =Integer.valueOf(matcher.group());
		}
		extLogSheet.setAutoFilter(CellRangeAddress.valueOf(startRowNum + ":" + endRowNum));
		// Freezes the first three columns and every row through the second header row.
		extLogSheet.createFreezePane(3, headernum);
		extLogSheet.setColumnWidth(1, 4000);
		extLogSheet.setColumnWidth(4,4000);
		extLogSheet.setColumnWidth(16,15000);
	}

	/**
	 * Sets the borders of the header cells.
	 * 
	 * @param cellStyle
	 * @param rowCnt
	 * @param colCnt
	 */
	private void setCellBorderForHeader(XSSFCellStyle cellStyle, int rowCnt, int colCnt) {
		// The top header row gets a top border and the second row a bottom border; columns below
		// columnCount also get a thin right border.
		if (rowCnt == 0 && colCnt < columnCount) {
			cellStyle.setBorderTop(ExcelUtils.getShort(2));
		}else if (rowCnt == 1 && colCnt < columnCount) {
			cellStyle.setBorderBottom(ExcelUtils.getShort(2));
		}
		if (colCnt == columnCount) {
			cellStyle.setBorderRight(ExcelUtils.getShort(2));
		} else if (colCnt < columnCount) {
			cellStyle.setBorderRight((short) 1);
		}
	}

	/**
	 * @return optHdrLst - This method populate Optional Cell Headers in the list.
	 */
	private List<String> populateOptHdrLst() {
		// The list must hold exactly 2 × columnCount entries, because writeLogShtHeader reads one
		// per cell; entry k of the second half heads result column k.
		List<String> optHdrLst =  new ArrayList<>();
		
		optHdrLst.add("");
		optHdrLst.add("Use");
		optHdrLst.add("");
		optHdrLst.add("");

		// Verbal Row 1 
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

		// Map/Curve 1 Row 
		optHdrLst.add("Map/Curve");
		optHdrLst.add("Verbal");
		optHdrLst.add("");
		optHdrLst.add("");
		optHdrLst.add("");
		optHdrLst.add("SSD-Label");
		optHdrLst.add("Case");
		optHdrLst.add("Status");
		optHdrLst.add("Responsible (RASIC)");

		// Map/Curve 2 Row 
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

		optHdrLst.add("Function Name");
		optHdrLst.add("Function Version");
		optHdrLst.add("Reason for OEM");
		
		return optHdrLst;
	}

	/**
	 * @param labelType 
	 * @param rptInstance
	 * @return compli labels list from map.
	 */
	private List<String> getCompliLabels(String labelType, CheckSSDReport rptInstance) {
		// Returns null when the report has no compliance label map or no entry for labelType.
		List<String> compliValueLabels = null;
		if (CommonUtils.isNotEmpty(rptInstance.getCompliLabelsInA2L())) {
			compliValueLabels = rptInstance.getCompliLabelsInA2L().get(labelType);
		}
		return compliValueLabels;
	}

	/**
	 * @param labelType 
	 * @param rptInstance
	 * @return Quality labels list from map valued list.
	 */
	private List<String> getQualityLabels(String labelType, CheckSSDReport rptInstance) {
		// Same lookup on the quality label map; null when it is absent.
		List<String> qualityValueLabels = null;
		if (CommonUtils.isNotEmpty(rptInstance.getQualityLabelsInA2L())) {
			qualityValueLabels = rptInstance.getQualityLabelsInA2L().get(labelType);
		}
		return qualityValueLabels;
	}


	/**
	 * Writes the erroneous rule labels as compli labels.
	 * 
	 * @param rptInstance
	 * @param ssdRulesSet
	 * @param a2lLabelList
	 */
	private void writeErroneousRuleLabels(CheckSSDReport rptInstance, Set<String> ssdRulesSet,
			List<String> a2lLabelList) {

		// Every label in the error rule map is removed from a2lLabelList and written as an Error
		// row with class 67, regardless of its use case.
		Map<String, Map<String, ErrorRuleModel>> errLabelsMap = new TreeMap<>(rptInstance.getErrorRuleModel());
		for(Map.Entry<String, Map<String, ErrorRuleModel>> entry : errLabelsMap.entrySet()){
			Map<String, ErrorRuleModel> errModel = entry.getValue();
			for(Map.Entry<String, ErrorRuleModel> error : errModel.entrySet()){
				a2lLabelList.remove(error.getValue().getLabelName());
				writeA2LLabelsAndErroneousRuleLables(error.getValue().getLabelName(), true, (byte) 67);
			}
		}

		// Then each SSD rule label still in the list that has an if-rule error or a warning gets
		// an Error row.
		for (String labelName : ssdRulesSet) {
			boolean isErrRuleLabel = false;
			if (a2lLabelList.contains(labelName) && (rptInstance.getCompliLblsWithIfRuleErr().contains(labelName)|| rptInstance.getWarningsMap().containsKey(labelName))) {
				isErrRuleLabel = true;
			}
			if (isErrRuleLabel) {
				writeA2LLabelsAndErroneousRuleLables(labelName, true, (byte) 67);
			}
		}
	}

	/**
	 * Writes the A2L labels without compli rule.
	 * 
	 * @param a2lLabelList
	 */
	private void writeNoCompliA2lLabels(List<String> a2lLabelList) {
		// Writes one No Compli Rule row per label, in list order.
		for (String labelName : a2lLabelList) {
			writeA2LLabelsAndErroneousRuleLables(labelName, false, (byte) 67);
		}
	}

	/**
	 * @param labelName
	 * @param hasRuleError
	 * @param classType 
	 * @return XSSFCellStyle 
	 */
	private XSSFCellStyle writeA2LLabelsAndErroneousRuleLables(String labelName, boolean hasRuleError, byte classType) {
		XSSFCellStyle cellStyle;
		// Builds a full-width row: label, type, a red NOT OK status, and empty strings in the
		// other columns.
		logShtRow = extLogSheet.createRow(rowCount++);
		cellStyle = null;
		for (int i = 0; i < columnCount; i++) {
			Cell cell = logShtRow.createCell(i);
			switch (i) {
			case 0:
				cellStyle = setLableName(labelName, cell);
				break;
			case 1:
				writeLabelType(hasRuleError, cell);
				// Column 1 also records its address in the no-rule map chosen by classType.
				cellStyle = excelStyleUtils.getCenAlignStyle();
				extLogSheet.setColumnWidth(1, 4000);
				setCellDataForErrLbls(cell, labelName, classType);
				break;
			case 2:
				// Also paints column 0 and the whole row red.
				cellStyle = setRedColorForCellText();
				cell.setCellValue("NOT OK");
				break;
			default:
				cell.setCellValue("");
				break;
			}
			if (CommonUtils.isNotNull(cellStyle)) {
				cell.setCellStyle(cellStyle);
			}
		}

		// Returns the style of the last column, which is the red style because later columns leave
		// it unchanged.
		return cellStyle;
	}

	/**
	 * @param cell
	 * @param labelName
	 * @param classType
	 */
	private void setCellDataForErrLbls(Cell cell, String labelName, byte classType) {
		// Any other classType records nothing.
		if (classType == 67) {
			setAddressForNoRuleLabels(labelName, cell, CheckSSDReport.getNoCompliRuleA2lLabelsForExt());
		}else if(classType == 81){
			setAddressForNoRuleLabels(labelName, cell, CheckSSDReport.getNoQualityRuleA2lLabelsForExt());
		}
	}
	private void setAddressForNoRuleLabels(String labelName, Cell cell,
			Map<String, Set<String>> noRuleLblsMap) {
		// The value stored per label is the cell address, two colons and the three file paths
		// joined with no separator, e.g. B40:: followed by the paths. The set keeps duplicates
		// out.
		String addressWithVal = getCellAddress(cell) + "::" + a2lFile + ssdFile + hexFile;
		if (noRuleLblsMap.containsKey(labelName)) {
			noRuleLblsMap.get(labelName).add(addressWithVal);
		} else {
			noRuleLblsMap.put(labelName, new HashSet<String>(Arrays.asList(addressWithVal)));
		}
	}

	private static String getCellAddress(Cell cell) {
		CellReference ref = new CellReference(cell);
		String cellAddr = ref.formatAsString();
		return cellAddr;
	}

	/**
	 * @param hasRuleError
	 * @param cell
	 */
	private void writeLabelType(boolean hasRuleError, Cell cell) {
		// Only two texts: Error for rule errors, No Compli Rule otherwise.
		if (hasRuleError) {
			cell.setCellValue("Error");
		} else {
			cell.setCellValue("No Compli Rule");
		}
	}

	/**
	 * Sets the red colored style on the first cell and on the current row.
	 * 
	 * @return XSSFCellStyle
	 */
	private XSSFCellStyle setRedColorForCellText() {
		XSSFCellStyle cellStyle;
		cellStyle = excelStyleUtils.getRedColrdCellStyle();
		// Column 0 of logShtRow must already exist, so this is only called after that cell was
		// created.
		logShtRow.getCell(0).setCellStyle(cellStyle);
		logShtRow.setRowStyle(cellStyle);
		return cellStyle;
	}

	/**
	 * Valdiation result of simple value type label statements.
	 * 
	 * @param rptInstance
	 *            : Instance of CheckSSDReport
	 * @param predecessorRuleMap 
	 */
	private void writeValTypeLblRslt(final CheckSSDReport rptInstance, Map<String, RuleModel> predecessorRuleMap) {

		// Wildcard value labels are written before the plain value labels.
		final List<ReportValueModel> wildCardValLblList = rptInstance.getWildCardValLblList(); 

		if (!wildCardValLblList.isEmpty()) {

			// Sorted over the full index range 0 to size - 1; the unsorted list is used when the
			// sort returns null.
			List<ReportValueModel> sortedList = rptInstance.getRptMsgInstance().getSortedList(wildCardValLblList, 0,
					(wildCardValLblList.size() - 1));
			List<ReportValueModel> lst = CommonUtils.isNotNull(sortedList) ? sortedList : wildCardValLblList;
			writeValTypeLblRslt(lst, rptInstance, predecessorRuleMap);

		}

		List<ReportValueModel> valueModelList = rptInstance.getValueModelList(); 
		// Sorted in place by the models' natural order before writing.
		Collections.sort(valueModelList);

		if (CommonUtils.isNotEmpty(valueModelList)) {
			writeValTypeLblRslt(valueModelList, rptInstance, predecessorRuleMap);
		}
	}

	/**
	 * This method write Map/Curve type labels validation results.
	 * 
	 */
	private void writeMapCurveTypeLblRslts(CheckSSDReport rptInstance, Map<String, RuleModel> predecessorRuleMap) {

		final List<ReportMCModel> mcvModelList = rptInstance.getMcvModelList();

		// Plain map/curve models come first, then map/curve models of value blocks; each list is
		// sorted in place.
		if (CommonUtils.isNotEmpty(mcvModelList)) {
			Collections.sort(mcvModelList);
			writeMapCurveTypeLblRslts(mcvModelList, rptInstance, predecessorRuleMap);
		}
		List<ReportMCModel> mcVblkModelList = rptInstance.getMcVblkModelList();
		if(CommonUtils.isNotEmpty(mcVblkModelList)){
			Collections.sort(mcVblkModelList);
			writeMapCurveTypeLblRslts(mcVblkModelList, rptInstance, predecessorRuleMap);
		}
	}

	/**
	 * @param valModList
	 * @param rptInstance
	 *            : Instance of CheckSSDReport
	 * @param predecessorRuleMap 
	 */
	private void writeValTypeLblRslt(List<ReportValueModel> valModList, CheckSSDReport rptInstance, Map<String, RuleModel> predecessorRuleMap) {
		// Predecessor cursor for this list only; a fresh map per list makes predecessor rows
		// restart for each list.
		Map<String, Integer> lblCountMap = new HashMap<>();
		for (ReportValueModel valueModel : valModList) {
			// Every entry must be a FormtdRptValModel, otherwise the cast fails.
			FormtdRptValModel fmtModel = (FormtdRptValModel) valueModel;
			String labelName = ((FormtdRptValModel) valueModel).getLabelName();
			String useCaseInfo = ((FormtdRptValModel) valueModel).getUseCaseInfo();
			boolean isSpecialCase = checkIfSpecialCase(useCaseInfo, labelName, rptInstance);
			if (isSpecialCase) {
				// Only results kept by checkIfSpecialCase, with a non-zero message type and no
				// error, get a row.
				if (fmtModel.getMessType() != 0 && !valueModel.isError()) {
					logShtRow = extLogSheet.createRow(rowCount++);
					populateValLblColumns(rptInstance, fmtModel, predecessorRuleMap, lblCountMap);
				}
			}
		}
	}

	/**
	 * @param useCaseInfo
	 * @param labelName
	 * @param rptInstance
	 * @return boolean 
	 */
	private boolean checkIfSpecialCase(String useCaseInfo, String labelName, CheckSSDReport rptInstance) {
		// A result is kept when any of these holds: compliance use case; compliance label under a
		// non-SSD use case; quality use case; quality label under a non-SSD use case; SSD use case
		// with SSD results selected. For example, a plain label under SSD is dropped unless SSD
		// results are selected.
		List<String> qualityLabelsList = getQualityLabels("QualityLabels", rptInstance);
		List<String> compliLabelsList = getCompliLabels("CompliLabels", rptInstance);
		boolean	isCompliUseCase = checkIfCompliUseCase(useCaseInfo);
		boolean	isCompliLbl = CommonUtils.listContains(compliLabelsList,labelName);
		boolean	isQualityUseCase = checkIfQualityUseCase(useCaseInfo);
		boolean	isQualityLbl = CommonUtils.listContains(qualityLabelsList,labelName);
		boolean	isSsdUseCaseSelected = rptInstance.isSsdUseCaseInExternalRpt();
		boolean	isSsdLbl = checkIfSsdUseCase(useCaseInfo);
		if (!isCompliUseCase && !(isCompliLbl && !isSsdLbl) && !isQualityUseCase && !(isQualityLbl && !isSsdLbl )&& !(isSsdUseCaseSelected && isSsdLbl)) {
			return false;
		}else{
			return true;
		}
	}

	private boolean checkIfCompliUseCase(String useCaseInfo) {
		// The comparison ignores case, so c-ssd also matches.
		if (useCaseInfo.equalsIgnoreCase("C-SSD") || useCaseInfo.equalsIgnoreCase("SSD2Rv")) {
			return true;
		}else{
			return false;
		}
	}
	private boolean checkIfQualityUseCase(String useCaseInfo) {
		if (useCaseInfo.equalsIgnoreCase("Q-SSD")) {
			return true;
		}else{
			return false;
		}
	}
	private boolean checkIfSsdUseCase(String useCaseInfo) {
		if (useCaseInfo.equalsIgnoreCase("SSD")) {
			return true;
		}else{
			return false;
		}
	}

	private void populateValLblColumns(CheckSSDReport rptInstance, FormtdRptValModel fmtModel, Map<String, RuleModel> predecessorRuleMap, Map<String, Integer> lblCountMap) {
		XSSFCellStyle cellStyle;
		// cellStyle is not reset per column, so columns that set no style, such as 4 to 7, take
		// the style of the previous column.
		cellStyle = null;
		RowModel predecessorRowMdl = null;

		String labelName = fmtModel.getLabelName();
		String useCaseInfo = fmtModel.getUseCaseInfo();
		String ruleId = fmtModel.getRuleId();
		// The predecessor row is found by rule id and the per-list cursor; it stays null without
		// predecessor data or a matching rule.
		boolean isPredecessorDataAvailable = Objects.nonNull(predecessorRuleMap);
		if (isPredecessorDataAvailable) {
			RuleModel ruleMdl = predecessorRuleMap.get(ruleId);
			predecessorRowMdl = getRowModel(lblCountMap, ruleMdl, labelName);
		}
		for (int i = 0; i < columnCount; i++) {
			Cell cell = logShtRow.createCell(i);
			switch (i) {

			case 0:
				cellStyle = setLableName(labelName, cell);
				break;
			case 1:
				cellStyle = setUseCaseInfo(useCaseInfo, i, cell);
				// Stores the address of the use-case cell in the model.
				fmtModel.setCellAddress(cell.getAddress().toString());
				break;
			case 2:
				cellStyle = setStatus(rptInstance, cellStyle, useCaseInfo, labelName, cell,fmtModel.getStatus());
				// Feeds the status into the batch-run summary when batch mode is on.
				setDataForSummary(fmtModel, fmtModel.getStatus());
				break;

			case 3:
				// Responsible is filled only when RASIC is selected; otherwise the cell stays
				// empty and keeps the status style.
				if(rptInstance.isRASICSelected()){
					setDeviationResponsible(fmtModel.getA2lResponsibleGrp(), rptInstance, false, labelName, predecessorRowMdl, cell);
					cellStyle = autoColrdCellStyle;
				}
				break;
			case 8:
				// Columns 8 to 13 hold the values and limits under <<, Limit, Ok, Not-Equal, Limit
				// and >>, right-aligned.
				cell.setCellValue(fmtModel.getValLE());
				cellStyle = rhtAlignStyle;
				break;
			case 9:
				cell.setCellValue(fmtModel.getLwrLimit());
				cellStyle = rhtAlignStyle;
				break;
			case 10:
				cell.setCellValue(fmtModel.getValOk());
				cellStyle = rhtAlignStyle;
				break;
			case 11:
				cell.setCellValue(fmtModel.getValNOk());
				cellStyle = rhtAlignStyle;
				break;
			case 12:
				cell.setCellValue(fmtModel.getUprLimit());
				cellStyle = rhtAlignStyle;
				break;
			case 13:
				cell.setCellValue(fmtModel.getValGE());
				cellStyle = rhtAlignStyle;
				break;
			case 14:
				cell.setCellValue(fmtModel.getDimension());
				cellStyle = lefAlignStyle;
				break;
			case 15:
				setErrOrOkMsgSyntax(fmtModel, cell);
				cellStyle = lefAlignStyle;
				break;

			case 16:
				setErrOrOkMsgDesc(fmtModel, cell);
				cellStyle = lefAlignStyle;
				break;
			case 17:
				cellStyle = setFunctionName(fmtModel.getFunctionName(), cell);
				break;
			case 18:
				cellStyle = setFunctionVersion(fmtModel.getFunctionVersion(), cell);
				break;
			case 19:
				cell.setCellValue(getOEMDescription(fmtModel.getRuleInfo()));
				cellStyle = lefAlignStyle;
				break;
			default:
				cell.setCellValue("");
				break;
			}

			setCellStyle(cellStyle, cell);
		}
	}
	/**
	 * Collects the label data for the batch run summary.
	 * 
	 * @param rptMdl
	 * @param status
	 */
	private void setDataForSummary(ReportModel rptMdl, String status) {
		// Only NOT OK and OK statuses are forwarded, compared without regard to case; any other
		// status is ignored.
		if(isBatchRun){
			if(CommonUtils.isEqualIgnoreCase(status, "NOT OK")){
				UseCaseComparator.setUseCaseInfoGroupExt(rptMdl,a2lFile, ssdFile, hexFile);
			}else if(CommonUtils.isEqualIgnoreCase(status, "OK")){
				addOkLblsForBatchRun(rptMdl.getLabelName());
			}
		}

	}
	private void addOkLblsForBatchRun(String labelName) {
		// OK labels are grouped per sheet name in the batch-run singleton; the list is created on
		// first use and duplicates are kept.
		Map<String, List<String>> lblNameMap = CheckSSDBatchRun.getInstance().getOKLblNames();
		List<String> lblNameList;
		String sheetName = extLogSheet.getSheetName();
		if(CommonUtils.isNull(lblNameMap.get(sheetName))){
			lblNameList = new ArrayList<>();
			lblNameMap.put(sheetName, lblNameList);
		}else{
			lblNameList = lblNameMap.get(sheetName);
		}
		lblNameList.add(labelName);

	}
	/**
	 * Returns the next predecessor row of the label for the rule, tracking the
	 * position per label and rule in lblCountMap.
	 * 
	 * @param lblCountMap
	 * @param ruleMdl
	 * @param labelName 
	 * @return predecessor row model or null
	 */
	public RowModel getRowModel(Map<String, Integer> lblCountMap, RuleModel ruleMdl, String labelName) {
		// Works as a cursor over the predecessor rows of one label and rule. Rows with an empty
		// label name are continuation rows and are skipped. The key is removed when no named row
		// follows, so the next call starts again at 0.
		RowModel readRow = null;
		int labelCount = 0;
		if(isMatchedSheet() && CommonUtils.isNotNull(ruleMdl)){
			List<RowModel> rowModelList = ruleMdl.getLabelMap().get(labelName);
			if(CommonUtils.isNotNull(rowModelList)){
				// Example with row names A, empty, A: the first call stores 0, returns row 0 and
				// keeps the key because row 2 is named. The second call moves to 1, skips to 2,
				// returns row 2 and removes the key.
				String key = CommonUtils.concatenate(labelName, ruleMdl.getRuleID());
				if(CommonUtils.isNotNull(lblCountMap.get(key))){
					labelCount = lblCountMap.get(key)+1;
					while(rowModelList.get(labelCount).getLabelName().length()<1){
						labelCount++;
					}
					lblCountMap.put(key, labelCount);
				}else{
					labelCount = 0;
					lblCountMap.put(key, labelCount);
				}
				readRow = rowModelList.get(lblCountMap.get(key));
				int size = rowModelList.size()-1;
				int lblCountSize = (labelCount+1);
				// The key is kept only when another named row follows the current one.
				if(labelCount<size && (lblCountSize<size || rowModelList.get((lblCountSize)).getLabelName().length()>=1)){
					while(labelCount<size){
						if(rowModelList.get((labelCount+1)).getLabelName().length()<1){
							labelCount++;
							continue;
						}else
							return readRow;
					}
					lblCountMap.remove(key);
				}else{
					lblCountMap.remove(key);	
				}

			}
		}
		return readRow;
	}

	/**
	 * @param rptInstance
	 * @param cellStyle
	 * @param useCaseInfo
	 * @param labelName
	 * @param cell
	 * @param status
	 * @return XSSFCellStyle
	 */
	private XSSFCellStyle setStatus(CheckSSDReport rptInstance, XSSFCellStyle cellStyle, String useCaseInfo, String labelName,
			Cell cell, String status) {
		String ruleStatus = status;
		XSSFCellStyle style = cellStyle;
		// SSD results are spared the override below only when the report includes SSD results.
		boolean isSsdUseCase = rptInstance.isSsdUseCaseInExternalRpt() && checkIfSsdUseCase(useCaseInfo);
		// A label without a compliance rule is forced to NOT OK and its row painted red, unless it
		// is a Q-SSD result or a selected SSD result.
		if (isNotCompli(rptInstance, useCaseInfo, labelName) && !useCaseInfo.equalsIgnoreCase("Q-SSD") && !isSsdUseCase) {
			ruleStatus = "NOT OK";
			setRedColorForCellText();
		}
		// NOT OK gives red and OK gives green; any other status keeps the incoming style.
		if (CommonUtils.isEqualIgnoreCase(ruleStatus, "NOT OK")) {
			style = excelStyleUtils.getRedColrdCellStyle();
		}else if (CommonUtils.isEqualIgnoreCase(ruleStatus, "OK")) {
			style = excelStyleUtils.getGrnColrdCellStyle();
		}
		cell.setCellValue(ruleStatus);
		return style;
	}
	/**
	 * @param rptInstance
	 * @param useCaseInfo
	 * @param labelName
	 * @return true if the label is not validated by a compli use case
	 */
	private boolean isNotCompli(CheckSSDReport rptInstance, String useCaseInfo, String labelName) {
		// True only when the label is in neither validated compliance list and its own use case is
		// neither C-SSD nor SSD2Rv.
		if (!rptInstance.getValidatedLblsCSSDUC().contains(labelName) && !rptInstance.getValidatedLblsSSD2RvUC().contains(labelName) && !(useCaseInfo.equalsIgnoreCase("C-SSD") || useCaseInfo.equalsIgnoreCase("SSD2Rv"))) {
			return true;		
		}
		return false;
	}
	/**
	 * @param mcModelList
	 * @param rptInstance
	 * @param predecessorRuleMap 
	 */
	private void writeMapCurveTypeLblRslts(List<ReportMCModel> mcModelList, CheckSSDReport rptInstance, Map<String, RuleModel> predecessorRuleMap) {
		// Cursor for the predecessor rows of this list only.
		Map<String, Integer> labelsCountMap = new HashMap<>();
		for (ReportMCModel mcModel : mcModelList) {
			String labelName = mcModel.getLabelName();
			boolean isPredecessorDataAvailable = CommonUtils.isNotNull(predecessorRuleMap);
			RowModel predecessorRowMdl = null;
			String ruleId = mcModel.getRuleId();
			// The predecessor lookup may advance the cursor even for models that are not written
			// below.
			if (isPredecessorDataAvailable && CommonUtils.isNotEmptyString(ruleId)) {
				RuleModel ruleMdl = predecessorRuleMap.get(ruleId);
				predecessorRowMdl = getRowModel(labelsCountMap, ruleMdl, labelName);
			}
			String useCaseInfo = mcModel.getUseCaseInfo();
			boolean isSpecialCase = checkIfSpecialCase(useCaseInfo, labelName, rptInstance);
			if (isSpecialCase) {
				// Only kept results with error code 0 are written.
				if (mcModel.getErrCode() == 0) {
					populateMapCurveLbls(rptInstance, mcModel, predecessorRowMdl);
				}
			}
		}
	}

	/**
	 * @param rptInstance 
	 * @param mcModel 
	 * @param predecessorRowMdl 
	 * 
	 */
	private void populateMapCurveLbls(CheckSSDReport rptInstance, ReportMCModel mcModel, RowModel predecessorRowMdl) {

		// The label row comes first; writeMapCurvMessages then writes its first message into this
		// same row and adds rows for the rest.
		logShtRow = extLogSheet.createRow(rowCount++);
		// Write Map/Curve label validation result
		String labelName = mcModel.getLabelName();
		String useCaseInfo = mcModel.getUseCaseInfo();
		XSSFCellStyle cellStyle = null;
		int i;
		for (i = 0; i < columnCount; i++) {
			Cell cell = logShtRow.createCell(i);
			switch (i) {
			case 0:
				cellStyle = setLableName(labelName, cell);
				break;
			case 1:
				cellStyle = setUseCaseInfo(useCaseInfo, i, cell);
				mcModel.setCellAddress(cell.getAddress().toString());
				break;
			case 2:
				cellStyle = setStatus(rptInstance, cellStyle, useCaseInfo, labelName, cell,mcModel.getStatus());
				setDataForSummary(mcModel, mcModel.getStatus());
				break;

			case 3:
				// Unlike value labels, Responsible is filled whether or not RASIC is selected.
				cellStyle = autoColrdCellStyle;
				setDeviationResponsible(mcModel.getA2lResponsibleGrp(), rptInstance, false, labelName, predecessorRowMdl, cell);
				break;
			case 15:
				setErrOrOkMsgSyntax(mcModel, cell);
				cellStyle = lefAlignStyle;
				break;

			case 16:
				setErrOrOkMsgDesc(mcModel, cell);
				cellStyle = lefAlignStyle;
				break;

			case 17:
				cellStyle = setFunctionName(mcModel.getFunctionName(), cell);
				break;
			case 18:
				cellStyle = setFunctionVersion(mcModel.getFunctionVersion(), cell);
				break;

			case 19:
				cell.setCellValue(getOEMDescription(mcModel.getRuleInfo()));
				cellStyle = lefAlignStyle;
				break;

			default:
				cell.setCellValue("");
				break;
			}

			setCellStyle(cellStyle, cell);
		}

		// i always equals columnCount after the loop, so messages follow unless the model carries
		// a NOT OK or OK message text.
		if ((i == columnCount) && !mcModel.isErrorSyntaxLbl()
				&& !mcModel.isOkMsgSyntaxLbl()) {
			writeMapCurvMessages(mcModel);
		}
	}

	/**
	 * @param mcModel
	 * @param cell
	 */
	private void setErrOrOkMsgDesc(ReportModel mcModel, Cell cell) {
		// Writes nothing when neither flag is set, leaving the cell empty.
		if (mcModel.isErrorSyntaxLbl()) {
			cell.setCellValue(mcModel.getErrorSyntaxLblDesc());
		} else if (mcModel.isOkMsgSyntaxLbl()) {
			cell.setCellValue(mcModel.getOkMsgSyntaxLblDesc());
		}
	}

	/**
	 * @param reportModel
	 * @param cell
	 */
	private void setErrOrOkMsgSyntax(ReportModel reportModel, Cell cell) {
		// The error flag takes precedence over the OK flag when both are set.
		if (reportModel.isErrorSyntaxLbl()) {
			cell.setCellValue("NOT OK Message");
		} else if (reportModel.isOkMsgSyntaxLbl()) {
			cell.setCellValue("OK Message");
		}
	}

	/**
	 * This method returns formatted message for getting results of shape check validation
	 * @param mcModel 
	 * @return shape check message
	 */	
	private String writeShapeCheckResults(ReportMCModel mcModel){
		StringBuilder message = new StringBuilder("Shape Check : ");	
		// Examples: error text x gives Shape Check : Failed , Error : x; no error with 3 windows
		// gives Shape Check : Failed , No. of Windows : 3; otherwise Shape Check : Passed.
		if(CommonUtils.isNotEmptyString(mcModel.getShapeCheckError())){
			message.append("Failed").append(" , ").append("Error").append(" : ").append(mcModel.getShapeCheckError());
		}else{
			if(mcModel.getNoOfWindows() > 0){
				message.append("Failed").append(" , ").append("No. of Windows : ").append(mcModel.getNoOfWindows());
			}else{
				message.append("Passed");
			}
		}
		return message.toString();
	}

	/**
	 * @param cellStyle
	 * @param cell
	 */
	private void setCellStyle(XSSFCellStyle cellStyle, Cell cell) {
		// A null style leaves the cell with its default style.
		if (CommonUtils.isNotNull(cellStyle)) {
			cell.setCellStyle(cellStyle);
		}
	}

	/**
	 * @param functionName
	 * @param cell
	 * @return cellStyle
	 */
	private XSSFCellStyle setFunctionName(String functionName, Cell cell) {
		// A null name is written as an empty string.
		cell.setCellValue(CommonUtils.isNotNull(functionName) ? functionName : "");
		final XSSFCellStyle cellStyle = lefAlignStyle;
		return cellStyle;
	}

	/**
	 * @param functionVersion
	 * @param cell
	 * @return cellStyle
	 */
	private XSSFCellStyle setFunctionVersion(String functionVersion, Cell cell) {
		cell.setCellValue(CommonUtils.isNotNull(functionVersion) ? functionVersion : "");
		final XSSFCellStyle cellStyle = lefAlignStyle;
		return cellStyle;
	}
	/**
	 * @param useCaseInfo
	 * @param i
	 * @param cell
	 * @return cellStyle
	 */
	private XSSFCellStyle setUseCaseInfo(String useCaseInfo, int i, Cell cell) {
		// Models without use-case info are shown as VIRTUAL; the width of column i is set on every
		// call.
		if (CommonUtils.isNotEmptyString(useCaseInfo)) {
			cell.setCellValue(useCaseInfo);
		} 
		else {
			cell.setCellValue("VIRTUAL");
		}
		final XSSFCellStyle cellStyle = excelStyleUtils.getCenAlignStyle();
		extLogSheet.setColumnWidth(i, 4000);
		return cellStyle;
	}
	/**
	 * This method writes verbal setup label result in log sheet of the
	 * external report.
	 * 
	 * @param vblkModel
	 *            : Instance of ReportVblkModel
	 * @param rptInstance
	 *            : Instance of CheckSSDReport
	 * @param predecessorRuleMap 
	 */
	private void writeVblkLblTypeRslt(final ReportVblkModel vblkModel, CheckSSDReport rptInstance, final Map<String, RuleModel> predecessorRuleMap) {
		XSSFCellStyle cellStyle = null;
		// Grouping starts at the row after the first message row, so that first row stays visible.
		int grFirstRowNo = rowCount+1;
		boolean isMultiLineMessge = false;

		// Get Verbal list List
		final String ruleId = vblkModel.getRuleId();
		String labelName = vblkModel.getLabelName(); 
		String useCaseInfo = vblkModel.getUseCaseInfo();
		// One row is written per message; an error model with a non-zero error code yields no
		// messages and so no rows.
		List<String> vblkMessages = getVblkMessages(vblkModel);
		int vblkMsgsSize = vblkMessages.size();
		String labelNameWithRuleID = CommonUtils.concatenate(labelName,"_", ruleId);
		int count=0;
		// Must run before getPredecessorRowModelVblk, which advances labelCountMap. The first
		// model of a key gets 0; a later model gets the stored value plus one.
		count = getLabelCount(labelNameWithRuleID, count);
		// Example: three messages for a new key give count 0 and leave 2 in the map. The next
		// model with that key gets count 3, and the map moves to 3 and, with three messages again,
		// to 5.
		List<RowModel> predecessorRowMdl = getPredecessorRowModelVblk(predecessorRuleMap, ruleId, labelName, vblkMsgsSize);
		boolean isSpecialCase = checkIfSpecialCase(useCaseInfo, labelName, rptInstance);
		if (isSpecialCase) {
			for (int j = 0; j < vblkMsgsSize; j++) {
				logShtRow = extLogSheet.createRow(rowCount++);
				for (int i = 0; i < columnCount; i++) {

					final Cell cell = logShtRow.createCell(i);
					switch (i) {
					case 0:
						cellStyle = setLableName(labelName, cell);
						break;
					case 1:
						cellStyle = setUseCaseInfo(useCaseInfo, i, cell);
						vblkModel.setCellAddress(cell.getAddress().toString());
						break;
					case 2:
						cellStyle = setStatus(rptInstance, cellStyle, useCaseInfo, labelName, cell,vblkModel.getStatus());
						setDataForSummary(vblkModel, vblkModel.getStatus());
						break;
					case 3:
						
						// Uses the predecessor row at the current count when the list has one
						// there; otherwise Responsible stays empty, even when a responsible Excel
						// or A2L group is configured.
						if(Objects.nonNull(predecessorRowMdl) && !predecessorRowMdl.isEmpty() && count < (predecessorRowMdl.size()) && CommonUtils.isNotNull(predecessorRowMdl.get(count))){
							setDeviationResponsible(vblkModel.getA2lResponsibleGrp(), rptInstance, isMultiLineMessge, labelName, predecessorRowMdl.get(count), cell);
						}
						cellStyle = autoColrdCellStyle;
						break;
					case 15: 
						setErrOrOkMsgSyntax(vblkModel, cell);
						cellStyle = lefAlignStyle;
						break;
					case 16:
						if (vblkModel.isErrorSyntaxLbl()) {
							cell.setCellValue(vblkModel.getErrorSyntaxLblDesc());

						} else if (vblkModel.isOkMsgSyntaxLbl()) {
							cell.setCellValue(vblkModel.getOkMsgSyntaxLblDesc());
						} else if (vblkMessages.size() > 1) {
							cell.setCellValue(vblkMessages.get(0));
							vblkMessages.remove(0);
						} else if (CommonUtils.isNotEmpty(vblkMessages)) {
							cell.setCellValue(vblkMessages.get(0));
						}
						cellStyle = lefAlignStyle;
						break;
					case 17:
						cellStyle = setFunctionName(vblkModel.getFunctionName(), cell);
						break;
					case 18:
						cellStyle = setFunctionVersion(vblkModel.getFunctionVersion(), cell);
						break;
					case 19:
						cell.setCellValue(getOEMDescription(vblkModel.getRuleInfo()));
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
				// Single-message models keep the same count; multi-message models advance one
				// predecessor row per written row while rows remain.
				if(vblkMsgsSize>1){
					if (Objects.nonNull(predecessorRowMdl) && count < predecessorRowMdl.size()) {
						count++;
					}
				}
			}
			if (vblkMsgsSize > 1) {
				// Example: three messages starting at row 10 fill rows 10 to 12, and grouping
				// covers rows 11 to 12.
				int grLasrRowNo = grFirstRowNo + (vblkMsgsSize - 2);
				if (grFirstRowNo <= grLasrRowNo) {
					groupMultLineMess(grFirstRowNo, grLasrRowNo, extLogSheet);
				}
			}
		}
	}
	/**
	 * @param labelNameWithRuleID
	 * @param count
	 * @return stored count of the label plus one, or the given count if none is stored
	 */
	private int getLabelCount(String labelNameWithRuleID, int count) {
		int countInt = count;
		// Reads without updating; for an unseen key the caller's count is returned.
		if (labelCountMap.containsKey(labelNameWithRuleID)) {
			countInt = labelCountMap.get(labelNameWithRuleID)+1;
		}
		return countInt;
	}

	/**
	 * Returns the predecessor rows of the verbal setup label and updates the label count.
	 * 
	 * @param predecessorRuleEntryMap
	 * @param ruleId
	 * @param labelName
	 * @param vblkMsgsSize
	 * @return predecessor row models of the label
	 */
	private List<RowModel> getPredecessorRowModelVblk(final Map<String, RuleModel> predecessorRuleEntryMap, final String ruleId, String labelName, int vblkMsgsSize) {
		List<RowModel> predecessorRowModelForDINH = new ArrayList<>();
		RowModel predecessorRowModel = null;
		// Without predecessor rules or a rule id, the map is left untouched and an empty list is
		// returned.
		if (CommonUtils.isNotNull(predecessorRuleEntryMap) && CommonUtils.isNotNull(ruleId)) {

			String labelNameWithRuleID = CommonUtils.concatenate(labelName,"_", ruleId);
			// Advances the key: 0 on first use, otherwise one more than the stored value.
			updateLabelCountMap(labelNameWithRuleID);
			final RuleModel ruleModel = predecessorRuleEntryMap.get(ruleId); 
			predecessorRowModelForDINH = getRowModelForDINH(ruleModel, labelName);

			if (CommonUtils.isNotEmpty(predecessorRowModelForDINH)) {
				int takeOverDataIncr = labelCountMap.get(labelNameWithRuleID);
				// When the row at the key's count has empty cal data info, it takes the cal data
				// info and rule id of row 0, changing that row object in the predecessor list.
				if (takeOverDataIncr < predecessorRowModelForDINH.size()) {
					predecessorRowModel = predecessorRowModelForDINH.get(takeOverDataIncr);
					if (CommonUtils.isEmptyString(predecessorRowModel.getCalDataInfo())) {
						final RowModel rowModel = predecessorRowModelForDINH.get(0);
						predecessorRowModel.setCalDataInfo(rowModel.getCalDataInfo());
						predecessorRowModel.setRuleId(rowModel.getRuleId());
					}
				}
			}
			// For n messages the count moves n - 1 further, ending at the index of the last
			// predecessor row this model uses.
			if (vblkMsgsSize > 1) {
				int count = labelCountMap.get(labelNameWithRuleID) + (vblkMsgsSize - 1);
				labelCountMap.put(labelNameWithRuleID, count);
			}
		}
		return predecessorRowModelForDINH;
	}

	private void updateLabelCountMap(String labelNameWithRuleID) {
		if (!labelCountMap.containsKey(labelNameWithRuleID)) {
			labelCountMap.put(labelNameWithRuleID, 0);
		} else {
			int count = labelCountMap.get(labelNameWithRuleID);
			labelCountMap.put(labelNameWithRuleID, (count + 1));
		}
	}

	/**
	 * @param ruleModel
	 * @param labelName
	 * @return predecessor rows of the label
	 */
	public List<RowModel> getRowModelForDINH(RuleModel ruleModel, String labelName) {
		// May return null when the rule has no rows for the label; callers test the result before
		// use.
		if(isMatchedSheet() && CommonUtils.isNotNull(ruleModel)){
			return ruleModel.getLabelMap().get(labelName);
		}else{
			return new ArrayList<>();
		}
	}
	private List<String> getVblkMessages(ReportVblkModel vblkModel) {
		List<String> vblkMsgList = new ArrayList<>();
		List<String> subList = new ArrayList<>();
		boolean isSubLstMsg = false;
		// A model without error yields the single text value block is ok, all verbal values found.
		if (!vblkModel.isError()) {
			String message = "| value block is ok, all verbal values found";
			message = message.replace("| ", "");
			vblkMsgList.add(message);
		} else {
			// Only error code 0 produces detail messages; other error codes return an empty list.
			if (vblkModel.getErrCode() == 0) {
				for (List<FidDefRptMdl> fidDefList : vblkModel.getVblkRptModel()) {
					for (FidDefRptMdl model : fidDefList) {

						String message = ReportMessages.getDinhErrMessage(model
								.getFidErrCode());
						// Once a not-applied message is met while the status is not NOT OK, the
						// flag stays set for every later entry: their messages go to subList and
						// their default-value messages are skipped.
						if (message.equalsIgnoreCase("| not allowed value <%fs> not applied in value block")
								&& !vblkModel.getStatus().equalsIgnoreCase("NOT OK"))
							isSubLstMsg = true;

						// Strips surrounding double quotes and the bar prefixes from the message
						// text.
						message = message.replaceAll("^\"|\"$", "");
						message = message.replace("| ", "");
						message = message.replace("|      ", "");

						// %fs is replaced by the verbal name of the entry.
						if (message.contains("%fs"))
							message = message.replace("%fs",
									model.getFidVrbName());
						if (!isSubLstMsg) {
							vblkMsgList.add(message);
						} else {
							subList.add(message);
						}
						if(!isSubLstMsg){
							// Each default value adds a message with %ds replaced by that value.
							for (String defVal : model.getDefMap().keySet()) {
								message = ReportMessages
										.getDinhErrMessage(model.getDefMap()
												.get(defVal));

								if (message.contains("%ds"))
									message = message.replace("%ds", defVal);
								message  = ExcelUtils.formatString(message);
								vblkMsgList.add(message);
							}
						}

					}
				}

				// Values with no SSD entry are listed only when the write flag is positive.
				if (vblkModel.getWriteFlag() > 0 && CommonUtils.isNotEmpty(vblkModel.getNoSSDList())) {
					for( String noSSDStr : vblkModel.getNoSSDList()){
						String message = "| unknown value <%s> found in value block";
						message = message.replace("%s", noSSDStr);
						message = ExcelUtils.formatString(message);
						vblkMsgList.add(message);
					}
				}
				// When only sub-list messages exist, an OK line is placed first so the block still
				// opens with a summary line.
				if (CommonUtils.isNotEmpty(subList)
						&& CommonUtils.isNullOrEmpty(vblkMsgList)) {

					String message = "| value block is ok, all verbal values found";
					message = ExcelUtils.formatString(message);
					subList.add(0, message);
				}

				// Sub-list messages always come after the main messages.
				for (String subMess : subList) {
					vblkMsgList.add(subMess);
				}
			}

		}
		return vblkMsgList;
	}

	/**
	 * @param labelName
	 * @param cell
	 * @return cellstyle
	 */
	private XSSFCellStyle setLableName(String labelName, Cell cell) {

		// Column 0 is set to width 15000 on every call.
		cell.setCellValue(labelName);
		XSSFCellStyle cellStyle = lefAlignStyle;
		extLogSheet.setColumnWidth(0, 15000);
		return cellStyle;
	}

	/**
	 * This method write error messages of Map/Curve type labels.
	 * 
	 * @param mcModel
	 *            : Instance of ReportMCModel
	 */
	private void writeMapCurvMessages(final ReportMCModel mcModel) {
		List<String> mcMessList = new ArrayList<>();
		boolean isGroupMess = false;
		// rowCount already points past the label row, so grouping covers only the extra message
		// rows and the label row stays visible.
		int grFirstRowNo = rowCount;
		if (!mcModel.isError()) {
			isGroupMess = writeMapCurvNoErrorMsg(mcModel, mcMessList);
		} else if (mcModel.getErrCode() == 0) {
			isGroupMess = writeMapCurvValidationErrMsg(mcModel);
		}
		if (isGroupMess) {
			exlUtilInst.groupMultLineMess(grFirstRowNo, (rowCount - 1), extLogSheet);
		}
	}

	/**
	 * @param mcModel
	 * @return isGroupMess
	 */
	private boolean writeMapCurvValidationErrMsg(ReportMCModel mcModel) {
		boolean isGroupMess = false;
		// Entry 0 goes into the current row; each further entry opens a new row and turns grouping
		// on.
		for (int i = 0; i < mcModel.getModList().size(); i++) {
			if (i != 0) {
				isGroupMess = true;
			}
			writeMLineMapCurValErrMess((FormtdRptMPCrvModel) mcModel.getModList().get(i), i);
		}
		if (CommonUtils.isNotEmpty(mcModel.getWarningList())) {
			// Each warning gets a new row; a single warning on its own does not turn grouping on.
			if (!isGroupMess && mcModel.getWarningList().size() > 1) {
				isGroupMess = true;
			}
			for (final String element : mcModel.getWarningList()) {
				logShtRow = extLogSheet.createRow(rowCount++);
				writeMCWarnMess(element);
			}
			return isGroupMess;
		}
		return isGroupMess;
	}

	/**
	 * @param mcModel
	 * @param mcMessList
	 * @return boolean
	 */
	private boolean writeMapCurvNoErrorMsg(final ReportMCModel mcModel, List<String> mcMessList) {
		String message;
		boolean isGroupMess = false;
		// The message is chosen in this order: for-loop check, comparison, value-not-found when
		// getVblkNoPosErrCode is 15, shape-check result, or plain is ok.
		if (mcModel.isForFlag()) {
			message = "| is ok at all for-loop checks";
		} else if (mcModel.isCmp()) {
			message = "| is ok -  compared to <%sclbl>";
			message = message.replace("<%sclbl>", mcModel.getCompLblName());
		} else {
			if (mcModel.getVblkNoPosErrCode() == 15) {
				message = "| value <%fs> not found in array";
				// Only the first not-found value is named.
				message = message.replace("<%fs>", mcModel.getVblkNPErrvalues().get(0));
			} else {
				if(mcModel.isValidateShapeCheck()){
					message = writeShapeCheckResults(mcModel);
				}else{
					message = "| is ok";
				}
			}
		}

		message = ExcelUtils.formatString(message);
		mcMessList.add(message);
		if (!mcModel.getWarningList().isEmpty()) {
			for (final String wrnMess : mcModel.getWarningList()) {
				mcMessList.add(wrnMess);
			}
		}

		// The first message goes into the label row and each following message into a new row.
		for (int i = 0; i < mcMessList.size(); i++) {

			if (i != 0) {
				isGroupMess = true;
				logShtRow = extLogSheet.createRow(rowCount++);
			}
			writeMCWarnMess(mcMessList.get(i));
		}
		// Position rows follow; entry 0 is written into whichever row is current, so it shares the
		// last message row.
		for (int i = 0; i < mcModel.getModList().size(); i++) {

			if (i != 0) {
				isGroupMess = true;
			}
			writeMLineMapCurValErrMess((FormtdRptMPCrvModel) mcModel.getModList().get(i), i);
		}
		return isGroupMess;
	}

	/**
	 * This method write warning message of map/curve type labels.
	 * 
	 * @param mcMess
	 *            : message to write
	 */
	private void writeMCWarnMess(final String mcMess) {
		// Writes only column 15 of the current row and leaves its other cells untouched.
		final Cell cell = logShtRow.createCell(COLUMN_MAPCURV_RESULTS);
		cell.setCellValue(mcMess);
		cell.setCellStyle(lefAlignStyle);
		extLogSheet.setColumnWidth(COLUMN_MAPCURV_RESULTS, 15000);
	}

	/**
	 * This method write Map/Curve label validation errors.
	 * 
	 * @param rptModel
	 *            : Instance of FormtdRptMPCrvModel
	 * @param index
	 */
	private void writeMLineMapCurValErrMess(final FormtdRptMPCrvModel rptModel, int index) {

		// Entry 0 shares the current row; later entries open a new row.
		if (index != 0) {
			logShtRow = extLogSheet.createRow(rowCount++);
		}
		// Only columns 4 to 14 are created: 4 to 7 hold positions and axis points, 8 to 13 values
		// and limits, and 14 the comparison text.
		for (int i = 0; i < columnCount; i++) {
			Cell cell;
			switch (i) {
			case 4:
				cell = logShtRow.createCell(i);
				cell.setCellValue(rptModel.getStrPos1());
				CellStyle cellStyle = rhtAlignStyle;
				cell.setCellStyle(cellStyle);
				break;
			case 5:
				cell = logShtRow.createCell(i);
				cell.setCellValue(rptModel.getStrPos2());
				cellStyle = rhtAlignStyle;
				cell.setCellStyle(cellStyle);
				break;
			case 6:
				cell = logShtRow.createCell(i);
				cell.setCellValue(rptModel.getStrXAxsPt());
				cellStyle = rhtAlignStyle;
				cell.setCellStyle(cellStyle);
				break;
			case 7:
				cell = logShtRow.createCell(i);
				cell.setCellValue(rptModel.getStrYyAxsPt());
				cellStyle = rhtAlignStyle;
				cell.setCellStyle(cellStyle);
				break;
			case 8:
				cell = logShtRow.createCell(i);
				cell.setCellValue(rptModel.getValLE());
				cellStyle = rhtAlignStyle;
				cell.setCellStyle(cellStyle);
				break;
			case 9:
				cell = logShtRow.createCell(i);
				cell.setCellValue(rptModel.getValLwrLimit());
				cellStyle = rhtAlignStyle;
				cell.setCellStyle(cellStyle);
				break;
			case 10:
				cell = logShtRow.createCell(i);
				cell.setCellValue(rptModel.getValOK());
				cellStyle = rhtAlignStyle;
				cell.setCellStyle(cellStyle);
				break;
			case 11:
				cell = logShtRow.createCell(i);
				cell.setCellValue(rptModel.getValNotEq());
				cellStyle = rhtAlignStyle;
				cell.setCellStyle(cellStyle);
				break;
			case 12:
				cell = logShtRow.createCell(i);
				cell.setCellValue(rptModel.getValUpLimit());
				cellStyle = rhtAlignStyle;
				cell.setCellStyle(cellStyle);
				break;
			case 13:
				cell = logShtRow.createCell(i);
				cell.setCellValue(rptModel.getValGE());
				cellStyle = rhtAlignStyle;
				cell.setCellStyle(cellStyle);
				break;
			case 14:
				cell = logShtRow.createCell(i);
				cell.setCellValue(getMessage(rptModel));
				cellStyle = rhtAlignStyle;
				cell.setCellStyle(cellStyle);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * @param rptModel
	 * @return compared label message or an empty string
	 */
	private String getMessage(final FormtdRptMPCrvModel rptModel) {
		String message = "";
		// Empty unless a comparison label is set, in which case it reads compared to <name> after
		// ExcelUtils.formatString.
		if (CommonUtils.isNotEmptyString(rptModel.getComPlblName())) {
			message = " compared to <%sclbl>";
			message = message.replace("<%sclbl>", rptModel.getComPlblName());
			message = ExcelUtils.formatString(message);
		}
		return message;
	}

	/**
	 * This method write verbal setup type labels validation results.
	 * 
	 * @param rptInstance
	 *            : Instance of CheckSSDReport
	 * @param predecessorRuleMap 
	 */
	private void writeVblkLblTypeRslt(CheckSSDReport rptInstance, Map<String, RuleModel> predecessorRuleMap) {

		final List<ReportVblkModel> vblkModelList = rptInstance.getVblkModelList();

		// Non-wildcard value blocks come first, then wildcard ones; each list is sorted in place.
		if (CommonUtils.isNotEmpty(vblkModelList)) {
			Collections.sort(vblkModelList);
			writeVblkLblTypeRslt(vblkModelList, false, rptInstance, predecessorRuleMap);
		}

		final List<ReportVblkModel> wildCardVblkLblList = rptInstance.getWildCardVblkLblList();

		if (CommonUtils.isNotEmpty(wildCardVblkLblList)) {
			Collections.sort(wildCardVblkLblList);

			writeVblkLblTypeRslt(wildCardVblkLblList, true, rptInstance, predecessorRuleMap);
		}
	}

	/**
	 * This method writes verbal setup type labels validation results in
	 * different log sheets.
	 * 
	 * @param vblkLblList
	 *            : List containing labels
	 * @param isWcdLst
	 *            : Indicates whether label list is wild card or not
	 * @param rptInstance
	 *            : Instance of CheckSSDReport
	 * @param predecessorRuleMap 
	 */
	private void writeVblkLblTypeRslt(List<ReportVblkModel> vblkLblList, boolean isWcdLst, CheckSSDReport rptInstance, Map<String, RuleModel> predecessorRuleMap) {


		// For non-wildcard lists, DINH-check results are written first; every other model is
		// deferred to a temporary list that is written afterwards.
		if (!isWcdLst) {
			List<ReportVblkModel> tmpVBLKVrbList = new ArrayList<>(); 
			writeDinhChekStatements(vblkLblList, rptInstance, tmpVBLKVrbList, predecessorRuleMap);
			writeVblkVerbStatements(rptInstance, tmpVBLKVrbList, predecessorRuleMap);
			tmpVBLKVrbList.clear();
		}  else {
			writeWildCardVblkStatements(vblkLblList, rptInstance, predecessorRuleMap);
		}
	}

	/**
	 * @param vblkLblList
	 * @param rptInstance
	 * @param predecessorRuleMap 
	 */
	private void writeWildCardVblkStatements(List<ReportVblkModel> vblkLblList, CheckSSDReport rptInstance, Map<String, RuleModel> predecessorRuleMap) {
		for(final ReportVblkModel vblkModel : vblkLblList) {
			// Wildcard models are written without checking the error code.
			if (!vblkModel.isDinhCheck() && vblkModel.getMessType() != 0) {
				writeVblkLblTypeRslt(vblkModel, rptInstance, predecessorRuleMap);
			}
		}
	}

	/**
	 * @param rptInstance
	 * @param tmpVBLKVrbList
	 * @param predecessorRuleMap 
	 */
	private void writeVblkVerbStatements(CheckSSDReport rptInstance, List<ReportVblkModel> tmpVBLKVrbList, Map<String, RuleModel> predecessorRuleMap) {
		if (CommonUtils.isNotEmpty(tmpVBLKVrbList)) {
			for(final ReportVblkModel vblkModel : tmpVBLKVrbList) {
				// The deferred list also holds DINH-check models that failed the first filter;
				// this check keeps them out.
				if (!vblkModel.isDinhCheck() && vblkModel.getMessType() != 0 && vblkModel.getErrCode() == 0) {
					writeVblkLblTypeRslt(vblkModel, rptInstance, predecessorRuleMap);
				}
			}
		}
	}

	/**
	 * @param vblkLblList
	 * @param rptInstance
	 * @param tmpVBLKVrbList
	 * @param predecessorRuleMap 
	 */
	private void writeDinhChekStatements(List<ReportVblkModel> vblkLblList, CheckSSDReport rptInstance, List<ReportVblkModel> tmpVBLKVrbList, Map<String, RuleModel> predecessorRuleMap) {
		for(final ReportVblkModel vblkModel : vblkLblList) {
			// Any model not written here is deferred, whichever condition it failed.
			if (vblkModel.isDinhCheck() && vblkModel.getMessType() != 0 && vblkModel.getErrCode() == 0) {
				writeVblkLblTypeRslt(vblkModel, rptInstance, predecessorRuleMap);
			} else {
				tmpVBLKVrbList.add(vblkModel);
			}
		}
	} 

	/**
	 * This method display OEM reason for the label
	 * 
	 * @param ruleInfo
	 * @return OEM description or an empty string
	 */
	private String getOEMDescription(String ruleInfo) {
		RuleDescriptionModel ruleModel;
		String oemDesc = "";
		// Looks up the trimmed rule info. An empty map, empty info, a missing entry or a null
		// description all give an empty string.
		if (CommonUtils.isNotEmpty(ruleDescMap) && CommonUtils.isNotEmptyString(ruleInfo)) {
			ruleModel = ruleDescMap.get(ruleInfo.trim());
			if (CommonUtils.isNotNull(ruleModel)) {
				String dataDesc = ruleModel.getDataDescription();
				oemDesc = CommonUtils.isNotNull(ruleModel) && CommonUtils.isNotNull(dataDesc) ? dataDesc : oemDesc;
			}
		}
		return oemDesc;
	}

	/**
	 * Sets the Responsible from the responsible excel, the A2L group or the predecessor row.
	 * @param a2lRespGrp 
	 * @param rptInstance
	 * @param isMultiLineMessge
	 * @param labelName
	 * @param predecessorRowMdl
	 * @param cell
	 */
	private void setDeviationResponsible(List<String> a2lRespGrp, CheckSSDReport rptInstance, boolean isMultiLineMessge, String labelName,
			RowModel predecessorRowMdl, Cell cell) {
		// Source priority: responsible Excel, then the A2L root group, then the predecessor row.
		// Only the predecessor path also copies a cell comment.
		if(rptInstance.isResponsibleExcelSelected()){
			cell.setCellValue(getDeviationResponsible(labelName, rptInstance));
		}else if(CommonUtils.isNotEmptyString(rptInstance.getResponsibleFromA2LGrp())){
			cell.setCellValue(getDeviationResponsibleFromA2LGrp(a2lRespGrp, rptInstance, labelName));
		}else if(CommonUtils.isNotNull(predecessorRowMdl)){
			cell.setCellValue(getDeviationResponsible(predecessorRowMdl));
			writeCellComments(cell);
		}
		// For multi-line messages the cell is cleared after whichever source was applied.
		if(isMultiLineMessge){
			cell.setCellValue("");
		}
	}

	private String getDeviationResponsible(RowModel rowModel) {
		String predecessorDeviationResp = "";
		// Predecessor values are used only for a matched sheet.
		if(CommonUtils.isNotNull(rowModel.getDeviationResponsible()) && isMatchedSheet()){
			predecessorDeviationResp = rowModel.getDeviationResponsible();
		}
		return predecessorDeviationResp;
	}

	/**
	 * @param cell
	 */
	private void writeCellComments(Cell cell) {
		// The predecessor comment is looked up at the same address as the new cell, e.g. D40.
		CellReference ref = new CellReference(cell);
		String cellAddr = ref.formatAsString();
		writeCellComments(cell, cellAddr);
	}
	/**
	 * Copies the predecessor comment at the given address to the cell.
	 * 
	 * @param cell
	 * @param cellAddr 
	 */
	private Cell writeCellComments(Cell cell, String cellAddr) {
		if(CommonUtils.isNotNull(commentsTable) && CommonUtils.isNotNull(commentsTable.findCellComment(cellAddr))){

			XSSFComment comment = commentsTable.findCellComment(cellAddr);
			// Before each comment is created, the shared anchor is moved to span this cell's
			// column and three rows starting at its row.
			anchor.setCol1(cell.getColumnIndex());
			anchor.setCol2(cell.getColumnIndex() + 1);
			anchor.setRow1(cell.getRowIndex());
			anchor.setRow2(cell.getRowIndex() + 3);
			Comment nwComment = drawing.createCellComment(anchor);
			// Only the text and the author are copied; the new comment is created hidden.
			RichTextString str = factory.createRichTextString(comment.getString().toString());
			nwComment.setString(str);
			nwComment.setAuthor(comment.getAuthor());
			nwComment.setVisible(Boolean.FALSE);
			nwComment.setRow(cell.getRowIndex());
			nwComment.setColumn(cell.getColumnIndex());
			cell.setCellComment(nwComment);
		}
		return cell;
	}

	/**
	 * @param responsibilitiesGrp
	 * @param rptInstance
	 * @return first matching sub group name or an empty string
	 */
	private String getDeviationResponsibleFromA2LGrp(List<String> responsibilitiesGrp, CheckSSDReport rptInstance, String labelName) {
		String subGrpName = "";
		String responsibleFromA2LGrp = rptInstance.getResponsibleFromA2LGrp();
		if(CommonUtils.isNotEmptyString(responsibleFromA2LGrp)){
			// Sub groups of the configured root group are tried in list order; the first one found
			// in the label's responsibility groups is used.
			List<String> subGroupList = rptInstance.getRootGroupSubGroupMap().get(responsibleFromA2LGrp);
			if(CommonUtils.isNotNull(subGroupList)){
				for(String subGrp : subGroupList) {
					if(responsibilitiesGrp.contains(subGrp)){
						subGrpName = subGrp;
						// With summary takeover, the label's summary model gets this sub group as
						// its only responsible.
						if(rptInstance.isSmryTkOvr()){
							setResponsibleinSmryValModel(labelName, subGrpName);	
						}
						break;
					}
				}
			}
		}
		return subGrpName;
	}
	/**
	 * @param labelName
	 * @param subGrpName
	 */
	private void setResponsibleinSmryValModel(String labelName, String subGrpName) {
		SummaryValuesModel summaryValuesModel = (SummaryValuesModel)CheckSSDReport.getNotOklabelsMapFromLogSheet().get(labelName);
		if(CommonUtils.isNotNull(summaryValuesModel)){
			// Replaces any earlier responsibles with a one-element set.
			Set<String> responsible = new HashSet<>();
			responsible.add(subGrpName);
			summaryValuesModel.setResponsible(responsible);
		}
	}

	/**
	 * @param labelName
	 * @param rptInstance
	 * @return responsible of the label or an empty string
	 */
	private  String getDeviationResponsible(String labelName, CheckSSDReport rptInstance) {
		Map<String, String> labelRespMap = rptInstance.getLabelRespMap();
		String deviationResp = "";
		// Responsible is taken from the label map; with summary takeover it is also stored as the
		// only responsible of the label's summary model.
		if(CommonUtils.isNotNull(labelRespMap) && labelRespMap.containsKey(labelName)){
			deviationResp = labelRespMap.get(labelName);
			if(rptInstance.isSmryTkOvr()){
				SummaryValuesModel summaryValuesModel = (SummaryValuesModel)CheckSSDReport.getNotOklabelsMapFromLogSheet().get(labelName);
				if(CommonUtils.isNotNull(summaryValuesModel) && CommonUtils.isNotNull(deviationResp)){
					Set<String> responsible = new HashSet<>();
					responsible.add(deviationResp);
					summaryValuesModel.setResponsible(responsible);
				}
			}
		}
		return deviationResp;
	}

	/**
	 * @return the matchedSheet
	 */
	public boolean isMatchedSheet() {
		return matchedSheet;
	}

	/**
	 * @param matchedSheet the matchedSheet to set
	 */
	public void setMatchedSheet(boolean matchedSheet) {
		// Must be set before genrateLogSheet for predecessor data to take effect, because the
		// result writers read it while rows are written.
		this.matchedSheet = matchedSheet;
	}
	/*
	 * Creates the drawing patriarch of the sheet
	 * 
	 */
	private Drawing createDrawing() {
		// Called from the constructor; every copied comment of this sheet is created through this
		// drawing.
		return extLogSheet.createDrawingPatriarch();
	}
	/*
	 * Returns the creation helper of the workbook
	 * 
	 */
	private CreationHelper createHelper() {
		return extLogSheet.getWorkbook().getCreationHelper();
	}
	/*
	 * Creates an anchor object
	 * 
	 */
	private ClientAnchor createAnchor() {
		return createHelper().createClientAnchor();
	}
	/**
	 * @return the commentsTable
	 */
	public CommentsTable getCommentsTable() {
		return commentsTable;
	}
	/**
	 * @param commentsTable the commentsTable to set
	 */
	public void setCommentsTable(CommentsTable commentsTable) {
		// Set before genrateLogSheet so that Responsible cells can receive predecessor comments.
		this.commentsTable = commentsTable;
	}

	/**
	 * @return the isBatchRun
	 */
	public boolean isBatchRun() {
		return isBatchRun;
	}

	/**
	 * @param isBatchRun the isBatchRun to set
	 */
	public void setBatchRun(boolean isBatchRun) {
		// Set before genrateLogSheet; setDataForSummary reads it for every status cell.
		this.isBatchRun = isBatchRun;
	}

	public SXSSFSheet getExtLogSheet() {
		return extLogSheet;
	}
	
	
}
