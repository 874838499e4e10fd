/*
 * Builds the log worksheet of an external Excel report with streaming POI rows: a top block of
 * version, description, file paths and feature values, then a two-row filtered header, then rows
 * per checked label for value, map/curve and value-block results, and finally rows for compliance
 * and quality labels with no valid rule or an erroneous rule. Every writer appends at the shared
 * rowCount cursor and reassigns logShtRow, so rows come out strictly in call order. Predecessor
 * rows from ExcelPredecessor fill the responsible column only after setMatchedSheet(true), and
 * their cell comments are copied from the table given to setCommentsTable. Batch-run data and cell
 * addresses go into CheckSSDBatchRun and static CheckSSDReport maps for the summary sheets.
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

/*This class is used to generate the Log sheet of the external excel report
 */
public class ExternalExcelLogSheet implements IExcelSheets {

	/**
	 * Streaming sheet that receives every row this class writes; created once in the constructor.
	 */
	private final SXSSFSheet extLogSheet;
	private final ExcelUtils exlUtilInst;
	/**
	 * Row currently being filled. Helpers such as setRedColorForCellText and writeMCWarnMess act
	 * on it, so it must point at the row under construction when they run.
	 */
	private SXSSFRow logShtRow;
	/**
	 * Zero-based index of the next row to create; each createRow call post-increments it, and a
	 * bare increment leaves an empty spacer row.
	 */
	private int rowCount;
	/**
	 * Width of every result and header row, columns 0 to 19; writeNoCompliQualityRuleA2lLabels
	 * passes columnCount - 17, which is 3.
	 */
	private static final int columnCount = 20;
	/**
	 * One-based row number of the second header row, parsed from its cell reference and used as
	 * the freeze-pane split.
	 */
	private int headernum;
	/**
	 * Column of the "Results" header; +1 is Statements, +2 Function Name, +3 Function Version, and
	 * -1 is the column that receives the compare message for map/curve detail rows.
	 */
	private static final int COLUMN_MAPCURV_RESULTS = 15;
	/**
	 * Rule descriptions keyed by trimmed rule info; assigned in writeCssdOutputInfo before any
	 * result row reads it for column 19.
	 */
	private Map<String, RuleDescriptionModel> ruleDescMap;

	/**
	 * Shared styles fetched at the start of writeCssdOutputInfo; they are null before that, so
	 * result writers must run after it.
	 */
	private XSSFCellStyle rhtAlignStyle, lefAlignStyle, autoColrdCellStyle;
	private final ExcelStyleUtils excelStyleUtils;
	/**
	 * Input file names stored by genrateLogSheet; they are concatenated into no-rule address
	 * values and passed to ReportUtils for every label row.
	 */
	private String hexFile, ssdFile, a2lFile;
	/**
	 * Gates every predecessor lookup; while false, getRowModel returns null and getRowModelForDINH
	 * returns an empty list.
	 */
	private boolean matchedSheet;
	/**
	 * Comments of the predecessor sheet, looked up by cell address in writeCellComments; null
	 * means no comments are copied.
	 */
	private CommentsTable commentsTable;
	/**
	 * Drawing, helper and anchor are created once per sheet; the single anchor is repositioned
	 * before each copied comment.
	 */
	private final Drawing drawing;
	private final CreationHelper factory;
	private final ClientAnchor anchor;
	private boolean isBatchRun;
	/**
	 * Survives across all value-block labels of this sheet, keyed by label name, "_" and rule ID,
	 * holding the last predecessor row index consumed for that key.
	 */
	private final Map<String, Integer> labelCountMap = new HashMap<String, Integer>();

	/**
	 * The sheet must be assigned before createDrawing, createHelper and createAnchor run, because
	 * all three read extLogSheet.
	 */
	public ExternalExcelLogSheet(String sheetName, ExcelUtils exlUtilInst,
			ExcelStyleUtils excelStyleUtils) {
		this.exlUtilInst = exlUtilInst;
		this.excelStyleUtils = excelStyleUtils;
		rowCount = 0;
		extLogSheet = exlUtilInst.createExtWorkSheet(sheetName);
		drawing = createDrawing();
		factory = createHelper();
		anchor = createAnchor();
		matchedSheet = false;
	}

	/**
	 * method to write the log sheet.
	 * 
	 * @param hexFilename
	 * @param a2lFileName
	 * @param ssdFileName
	 * @param rptInstance
	 * @throws CheckSSDException
	 */
	public void genrateLogSheet(String hexFilename, String a2lFileName,
			String ssdFileName, CheckSSDReport rptInstance)
			throws CheckSSDException {
		// Row 0 takes the version info and row 1 the sheet description; then the file paths, a
		// spacer row, the feature values, one created empty row and one skipped row follow before
		// the results header.
		logShtRow = extLogSheet.createRow(rowCount++);
		this.hexFile = hexFilename;
		this.a2lFile = a2lFileName;
		this.ssdFile = ssdFileName;
		ExcelUtils.writeVerInfo(logShtRow, columnCount, excelStyleUtils);
		logShtRow = extLogSheet.createRow(rowCount++);
		ExcelUtils.sheetDescriptionInfo(columnCount, logShtRow,
				"This sheet shows all the SSD-Check results", excelStyleUtils);
		// File path rows start at index 2 because the two rows above were already created.
		writeFilePathInfo(hexFilename, a2lFileName, ssdFileName, rptInstance);
		rowCount++;
		CellStyle boldStyle = excelStyleUtils.createBoldCellStyle(false);
		// writeFeatureValueList returns the next free row index, which replaces the cursor so
		// later rows continue below the feature list.
		rowCount = ReportUtils.writeFeatureValueList(
				rptInstance.getFeatureValueMap(), rowCount, extLogSheet,
				boldStyle);
		logShtRow = (SXSSFRow) extLogSheet.createRow(rowCount++);
		rowCount++;
		// Everything below, header and all result rows, is written by writeCssdOutputInfo starting
		// at the current cursor.
		writeCssdOutputInfo(rptInstance);
	}

	/**
	 * Passes this sheet to ExcelPredecessor; the returned map is keyed by rule ID and may be null,
	 * which every caller checks before use.
	 */
	private Map<String, RuleModel> getPredecessorRuleMap(
			CheckSSDReport rptInstance) throws CheckSSDException {
		ExcelPredecessor excelPredecessor = new ExcelPredecessor();
		return excelPredecessor.getPredecessorDataForLogSheet(rptInstance,
				this);
	}

	/**
	 * Method to write all File path information
	 * 
	 * @param hexFilename
	 * @param a2lFileName
	 * @param ssdFileName
	 * @param rtpInstance
	 */
	private void writeFilePathInfo(String hexFilename, String a2lFileName,
			String ssdFileName, CheckSSDReport rtpInstance) {
		// Builds two parallel lists, labels for column A and values for column B, then writes one
		// row per entry. Without reduction summary and without predecessor data the lists are
		// ["ASAP File ", "SSD File ", "HEX File ", ""] and [a2l, ssd, hex, ""]; with two
		// predecessor entries the value list grows to five and the label list is padded with "" to
		// match.
		XSSFCellStyle cellStyle = null;
		final CheckSSDBatchRun runInst = CheckSSDBatchRun.getInstance();
		List<String> fileTypeList = new ArrayList<>();
		List<String> filePathList = new ArrayList<>();
		if (rtpInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {
			fileTypeList.add("Group Name");
		}
		fileTypeList.add("ASAP File ");
		updateSingleWithReductionFileType(rtpInstance, fileTypeList);
		// Exactly one label slot is reserved for predecessor details; extra predecessor lines get
		// empty labels from the padding loop below.
		if (CommonUtils.isNotNull(rtpInstance.getPredecessorExlMap())) {
			fileTypeList.add("Predecessor Excel Details ");
		} else {
			fileTypeList.add("");
		}
		if (rtpInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {
			filePathList.add("Group-" + runInst.getHdrCnt());
		}
		filePathList.add(a2lFileName);
		filePathList.add(ssdFileName);
		filePathList.add(hexFilename);
		// Appends the predecessor lines, or one blank, after the hex path, so the value list
		// always has at least four entries.
		final int summaryHdrIndex = getpredecessorFilePath(rtpInstance,
				filePathList);
		// Pads labels so fileTypeList.get(i) cannot run past the end while iterating filePathList.
		while (fileTypeList.size() < filePathList.size()) {
			fileTypeList.add("");
		}
		if (rtpInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {
			// Reserves dataSetCnt * 2 - 1 blank rows for the grouped summary, for example 5 rows
			// when dataSetCnt is 3.
			for (int i = 1; i < runInst.getDataSetCnt() * 2; i++) {
				fileTypeList.add("");
				filePathList.add("");
			}
		}
		for (int i = 0; i < filePathList.size(); i++) {
			logShtRow = extLogSheet.createRow(rowCount);
			rowCount++;
			for (int j = 0; j < 2; j++) {
				Cell cell = logShtRow.createCell(j);
				// In reduction-summary mode the cells of the first row, the group name, are
				// recorded as summary header and file addresses.
				final boolean isValidForGrpSwitchTwo = rtpInstance
						.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY
						&& i == 0 && (j == 0 || j == 1);
				// With summaryHdrIndex 2, this matches row size - 2; for a four-entry list that is
				// index 2, the HEX row, and with more predecessor lines it moves down accordingly.
				final boolean isValidForGrpSwitchOne = rtpInstance
						.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHSUMMARY
						&& i == filePathList.size() - summaryHdrIndex
						&& (j == 0 || j == 1);
				if (isValidForGrpSwitchTwo || isValidForGrpSwitchOne) {
					addSummaryHexHeaderList(runInst, j, cell);
				}
				switch (j) {
				case 0:
					cellStyle = excelStyleUtils.createBoldCellStyle(false);
					cell.setCellValue(fileTypeList.get(i));
					break;
				case 1:
					// Column B gets a fresh workbook style on each row rather than a shared one.
					cellStyle = (XSSFCellStyle) exlUtilInst
							.getCssdExtWorkBook().createCellStyle();
					cell.setCellValue(filePathList.get(i));
					extLogSheet.setColumnWidth(j, 1000);
					break;
				default:
					break;
				}
				cell.setCellStyle(cellStyle);
			}
		}
		// Final width of column B, replacing the 1000 set per row in the loop.
		extLogSheet.setColumnWidth(1, 4000);
	}

	/**
	 * Method to add the predecessor file paths
	 * 
	 * @param rtpInstance
	 * @param filePathList
	 * @return
	 */
	private int getpredecessorFilePath(CheckSSDReport rtpInstance,
			List<String> filePathList) {
		// Each predecessor entry becomes "key - value" in map iteration order; with no map a
		// single blank keeps the list layout fixed. The returned offset is 2 in both branches.
		int summaryHdrIndex;
		if (CommonUtils.isNotNull(rtpInstance.getPredecessorExlMap())) {
			for (Map.Entry<String, String> entry : rtpInstance
					.getPredecessorExlMap().entrySet()) {
				String preFilePath = entry.getKey();
				filePathList.add(preFilePath
						+ " - "
						+ rtpInstance.getPredecessorExlMap().get(preFilePath));

			}
			summaryHdrIndex = 2;
		} else {
			filePathList.add("");
			summaryHdrIndex = 2;
		}
		return summaryHdrIndex;
	}

	/**
	 * Method to add the cell address to the summary hex header/file lists
	 * 
	 * @param runInst
	 * @param j
	 * @param cell
	 */
	private void addSummaryHexHeaderList(final CheckSSDBatchRun runInst,
			int j, Cell cell) {
		// Column 0 addresses go to the summary hex header list and column 1 addresses to the hex
		// file list, both held by the batch-run singleton.
		final CellReference cellRef = new CellReference(cell);
		if (j == 0) {

			runInst.getSummaryHexHeaderAddList().add(cellRef.formatAsString());
		} else {
			runInst.getSummaryHexFileAddList().add(cellRef.formatAsString());
		}
	}

	/**
	 * Method to add the SSD and HEX file type headers
	 * 
	 * @param rtpInstance
	 * @param fileTypeList
	 */
	private void updateSingleWithReductionFileType(CheckSSDReport rtpInstance,
			List<String> fileTypeList) {
		// Reduction-summary mode numbers the first SSD/HEX pair as "1"; other modes use unnumbered
		// labels.
		if (rtpInstance.getGrpSwitch() == ExcelReportTypeEnum.SINGLEFILEWITHREDUCTIONSUMMARY) {

			fileTypeList.add("SSD File 1");
			fileTypeList.add("HEX File 1");
		} else {
			fileTypeList.add("SSD File ");
			fileTypeList.add("HEX File ");

		}

	}

	/**
	 * 
	 * writing the CSSD output
	 * 
	 * @param rptInstance
	 * @throws CheckSSDException
	 */
	private void writeCssdOutputInfo(CheckSSDReport rptInstance)
			throws CheckSSDException {
		// Order matters: styles must be loaded before any row uses them, the header must precede
		// the result rows, and ruleDescMap must be set before column 19 is filled. The predecessor
		// map is built once and shared by the three result writers, and the final two calls append
		// the compliance and quality rows last.
		rhtAlignStyle = excelStyleUtils.getRhtAlignStyle();
		lefAlignStyle = excelStyleUtils.getLefAlignStyle();
		autoColrdCellStyle = excelStyleUtils.getAutoColrdCellStyle();
		writeLogShtHeader();
		ruleDescMap = rptInstance.getRuleDescMap();
		final Map<String, RuleModel> predecessorRuleMap = getPredecessorRuleMap(rptInstance);
		writeValTypeLblRslt(rptInstance, predecessorRuleMap);
		writeMapCurveTypeLblRslts(rptInstance, predecessorRuleMap);
		writeVblkLblTypeRslt(rptInstance, predecessorRuleMap);
		writeCompliLabelData(rptInstance);
		writeQualityLabelData(rptInstance);
	}

	/**
	 * 
	 * method to write CompliLabel information
	 * 
	 * @param rptInstance
	 */
	private void writeCompliLabelData(CheckSSDReport rptInstance) {
		/* Get the Compli labels from the DataBase */
		List<String> compliLabelsInA2L = ReportUtils
				.getA2LLabelsBasedOnLblType("CompliLabels",
						rptInstance.getCompliLabelsInA2L());

		// Compliance labels start from the A2L set minus those validated by C-SSD or SSD2Rv rules.
		// The erroneous-rule step removes every label that has an error rule and writes the rows
		// whose use case matches. Labels present in the SSD file are then dropped, and
		// Q-SSD-validated compliance labels without a compliance validation are added back before
		// the "No Compli Rule" rows are written.
		final Set<String> labelsInSSD = new HashSet<>(
				rptInstance.getLabInSSDFileLst());
		// If no labels then fast-failing
		if (!compliLabelsInA2L.isEmpty()) {
			final List<String> notValidatedCompliLbls = new ArrayList<String>(
					compliLabelsInA2L);
			final List<String> validatedLblsCSSDUC = rptInstance
					.getValidatedLblsCSSDUC();
			final List<String> validatedLblsSSD2RvUC = rptInstance
					.getValidatedLblsSSD2RvUC();
			// Both removals mutate only the local copy made just above, not the A2L label list.
			notValidatedCompliLbls.removeAll(validatedLblsCSSDUC);
			notValidatedCompliLbls.removeAll(validatedLblsSSD2RvUC);
			/* Write all labels which have any error syntax (Error_) */
			writeErroneousRuleLabels(rptInstance, labelsInSSD,
					notValidatedCompliLbls,
					" is a COMPLIANCE label "
							+ " in SSD database (or) is used in C-SSD/SSD2Rv use case rule but has Error in rule ",
					(byte) 67);
			/* Write all the labels which are not in the SSD database */
			notValidatedCompliLbls.removeAll(labelsInSSD);
			final List<String> labelsWithQSSD = rptInstance
					.getValidatedLblsQSSDUC();
			// A compliance label checked only by a Q-SSD rule still counts as missing a compliance
			// rule, so it is re-added even if it was removed above.
			for (String qssdLbl : labelsWithQSSD) {
				if ((CommonUtils.listContains(compliLabelsInA2L, qssdLbl))
						&& (!validatedLblsCSSDUC.contains(qssdLbl))
						&& (!validatedLblsSSD2RvUC.contains(qssdLbl))) {
					notValidatedCompliLbls.add(qssdLbl);
				}
			}
			writeNoCompliQualityRuleA2lLabels(
					rptInstance,
					notValidatedCompliLbls,
					"No Compli Rule",
					" is a COMPLIANCE label "
							+ "in SSD database. This label MUST be checked with a C-SSD/SSD2Rv use case rule.",
					(byte) 67);
		}
	}

	/**
	 * Method to write Quality labels
	 * 
	 * @param rptInstance
	 */
	private void writeQualityLabelData(CheckSSDReport rptInstance) {
		/* Get the Quality labels from the A2L(DataBase) */
		List<String> qualityLabelsInA2L = ReportUtils
				.getA2LLabelsBasedOnLblType("QualityLabels",
						rptInstance.getQualityLabelsInA2L());

		// Mirrors the compliance flow for Q-SSD: start from the A2L quality labels, drop those
		// validated by Q-SSD, write erroneous-rule rows with class type 81, add back quality
		// labels checked only by C-SSD or SSD2Rv, then write "No Quality Rule" rows.
		final Set<String> labelsInSSD = new HashSet<>(
				rptInstance.getLabInSSDFileLst());
		// If no labels then fast-failing
		if (!qualityLabelsInA2L.isEmpty()) {
			final List<String> notValidatedQualityLbls = new ArrayList<String>(
					qualityLabelsInA2L);
			notValidatedQualityLbls
					.removeAll(rptInstance.getValidatedLblsQSSDUC());
			/* Write all labels which have any error syntax (Error_) */
			writeErroneousRuleLabels(rptInstance, labelsInSSD,
					notValidatedQualityLbls,
					" is a Quality label "
							+ " in SSD database (or) is used in Quality use case rule but has Error in rule ",
					(byte) 81);

			// Merges the C-SSD and SSD2Rv validated labels into one list so a single loop can test
			// both.
			List<String> labelsWithCompli = rptInstance
					.getValidatedLblsCSSDUC();
			labelsWithCompli.addAll(rptInstance.getValidatedLblsSSD2RvUC());
			for (String compliLbl : labelsWithCompli) {
				if ((CommonUtils.listContains(qualityLabelsInA2L, compliLbl))
						&& (!rptInstance.getValidatedLblsQSSDUC().contains(
								compliLbl))) {
					notValidatedQualityLbls.add(compliLbl);
				}
			}
			// Removes duplicates through a HashSet, so the "No Quality Rule" rows follow HashSet
			// iteration order rather than A2L order.
			final Set<String> uniqueLbls = new HashSet<>(
					notValidatedQualityLbls);
			notValidatedQualityLbls.clear();
			notValidatedQualityLbls.addAll(uniqueLbls);
			writeNoCompliQualityRuleA2lLabels(rptInstance,
					notValidatedQualityLbls, "No Quality Rule",
					" is a Quality label "
							+ "in SSD database. This label MUST be checked with a Q-SSD use case rule.",
					(byte) 81);
		}
	}

	/**
	 * 
	 * Method to write the label Name for no compli or no quality CAFs
	 * 
	 * @param rptInstance
	 * @param a2lLabelList
	 * @param errorType
	 * @param message
	 * @param classType
	 */
	private void writeNoCompliQualityRuleA2lLabels(CheckSSDReport rptInstance,
			List<String> a2lLabelList, final String errorType,
			final String message, final byte classType) {
		// Writes one row per label in list order; an empty list writes no rows but still resets
		// the widths of columns A and B.
		for (String labelName : a2lLabelList) {
			logShtRow = extLogSheet.createRow(rowCount);
			rowCount++;
			ReportUtils.setCellDataForLbls(rptInstance.getWarningsMap(),
					errorType, message, labelName, classType, false,
					columnCount - 17, logShtRow, excelStyleUtils, a2lFile,
					ssdFile, hexFile, true);
		}
		extLogSheet.setColumnWidth(0, 15000);
		extLogSheet.setColumnWidth(1, 4000);
	}

	/**
	 * Method to write all Erroneous Rule labels
	 * 
	 * @param rptInstance
	 * @param labelsInSSD
	 * @param notValidatedLbls
	 * @param message
	 * @param classType
	 */
	private void writeErroneousRuleLabels(CheckSSDReport rptInstance,
			Set<String> labelsInSSD, List<String> notValidatedLbls,
			String message, final byte classType) {
		// Copies the error-rule map into a TreeMap so the outer groups are visited in sorted key
		// order. Each error label is removed from notValidatedLbls whatever its use case, so it
		// never shows up later as "no rule"; a row is written only when the use case matches the
		// class type, 67 for C-SSD or SSD2Rv and 81 for Q-SSD.
		String errorUseCase = null;
		final Map<String, Map<String, ErrorRuleModel>> errLabelsMap = new TreeMap<>(
				rptInstance.getErrorRuleModel());
		for (Map.Entry<String, Map<String, ErrorRuleModel>> entry : errLabelsMap
				.entrySet()) {
			final Map<String, ErrorRuleModel> errRulesMap = entry.getValue();
			for (Map.Entry<String, ErrorRuleModel> errModel : errRulesMap
					.entrySet()) {
				final ErrorRuleModel errLblInfo = errModel.getValue();
				final String errorLblName = errLblInfo.getLabelName();
				notValidatedLbls.remove(errorLblName);
				if (((classType == 67 && (errLblInfo
						.getUseCase().equalsIgnoreCase("C-SSD") || errLblInfo
						.getUseCase().equalsIgnoreCase("SSD2Rv"))) || (classType == 81 && errLblInfo
						.getUseCase().equalsIgnoreCase("Q-SSD")))) {
					// Holds the use case of the last matching error rule, for example "Error
					// Q-SSD"; it stays null if no rule matched and is passed on as the error type
					// for the IF-rule rows.
					errorUseCase = "Error".concat(" ").concat(
							errLblInfo.getUseCase());
					logShtRow = (SXSSFRow) extLogSheet.createRow(rowCount++);
					ReportUtils.setCellDataForErrLbls(
							rptInstance.getWarningsMap(), message, errLblInfo,
							classType, logShtRow, excelStyleUtils, a2lFile,
							hexFile, ssdFile, true);
				}
			}
		}
		writeErrorLabelWithIfRuleErr(rptInstance, labelsInSSD, notValidatedLbls,
				message, classType, errorUseCase);

	}

	/**
	 * Method to write label with if rule error
	 * 
	 * @param rptInstance
	 * @param labelsInSSD
	 * @param notValidatedLbls
	 * @param message
	 * @param classType
	 * @param errorType
	 */
	private void writeErrorLabelWithIfRuleErr(CheckSSDReport rptInstance,
			Set<String> labelsInSSD, List<String> notValidatedLbls,
			String message, final byte classType, String errorType) {
		// Walks the SSD label set, in HashSet order, and writes a full-width error row for each
		// label ReportUtils reports as an erroneous-rule label, also flagging the report as having
		// errors. errorType may be null when no matching error rule was seen.
		for (String labelName : labelsInSSD) {
			final boolean isErrRuleLabel = ReportUtils.checkIfErrRuleLbl(
					notValidatedLbls, rptInstance, labelName);
			if (isErrRuleLabel) {
				rptInstance.setErrFound(true);
				logShtRow = (SXSSFRow) extLogSheet.createRow(rowCount++);
				ReportUtils.setCellDataForLbls(rptInstance.getWarningsMap(),
						errorType, message, labelName, classType, true,
						columnCount, logShtRow, excelStyleUtils, a2lFile,
						ssdFile, hexFile, true);
			}
		}
	}

	/**
	 * method to write the header to the Log sheet
	 * 
	 */
	private void writeLogShtHeader() {
		// Header texts of both header rows
		final List<String> optHdrLst = populateOptHdrLst();
		// Writes two header rows of columnCount cells from a 40-entry list, upper row then lower
		// row, places an autofilter across the lower row and freezes three columns plus every row
		// up to and including that lower row.
		int hdrLstCntr = 0;
		Cell startFilterCell = null;
		Cell endFilterCell = null;
		//grouping coulumns
		exlUtilInst.groupMultLineMessCoulmn(3, 10,extLogSheet);
		for (int rowCnt = 0; rowCnt < 2; rowCnt++) {
			final int rownum = rowCount++;
			logShtRow = (SXSSFRow) extLogSheet.createRow(rownum);
			for (int colCnt = 0; colCnt < columnCount; colCnt++) {
				final Cell cell = logShtRow.createCell(colCnt);
				if ((rowCnt == 1) && (colCnt == 0)) {
					startFilterCell = cell;
				}
				if ((rowCnt == 1) && (colCnt == 19)) {
					endFilterCell = cell;
				}
				// A style is requested for every cell and then given its own borders, so the
				// row-based and column-based border settings apply per cell.
				final XSSFCellStyle cellStyle = excelStyleUtils
						.createBoldCellStyle(true);
				// Legacy POI short code 2 is centre alignment.
				cellStyle.setAlignment((short) 2);
				final String cellValue = optHdrLst.get(hdrLstCntr);
				cell.setCellValue(cellValue);
				// Width in 1/256 character units: text length times 1.14388 plus 2000. For
				// "Responsible (RASIC)", 19 characters, 19 * 1.14388 * 256 = 5563 after
				// truncation, plus 2000 gives 7563, about 29 characters. Widths under 255
				// characters are applied, and the lower row overrides the upper row's width for
				// the same column.
				final int width = (int) ((cellValue.length()) * 1.14388 * 256) + 2000;
				if ((width / 256) < 255) {
					extLogSheet.setColumnWidth(colCnt, width);
				}
				cell.setCellStyle(cellStyle);
				setCellBorderForHeader(cellStyle, rowCnt, colCnt);
				hdrLstCntr++;
			}
		}
		final CellReference startRef = new CellReference(startFilterCell);
		final String startRowNum = startRef.formatAsString();
		final CellReference endRef = new CellReference(endFilterCell);
		final String endRowNum = endRef.formatAsString();
		final Pattern pattern = Pattern.compile("[0-9]+");
		final Matcher matcher = pattern.matcher(startRowNum);
		// Takes the first run of digits in the start cell's reference; for a reference such as A7
		// that is the one-based row 7, which becomes the freeze split so rows 0 to 6 stay visible.
		if (matcher.find()) {
			headernum = Integer.valueOf(matcher.group());
		}
		// The filter covers columns A to T of the lower header row only; Excel extends it down to
		// the data below.
		extLogSheet.setAutoFilter(CellRangeAddress.valueOf(startRowNum + ":"
				+ endRowNum));
		extLogSheet.createFreezePane(3, headernum);
		// Fixed widths for columns B, E and Q replace the text-based widths computed above.
		extLogSheet.setColumnWidth(1, 4000);
		extLogSheet.setColumnWidth(4, 4000);
		extLogSheet
		.setColumnWidth(16,15000);
		}

	/**
	 * Upper header cells get a top border and lower ones a bottom border. Callers pass columns
	 * below 20 only, so every header cell takes the right-border branch with value 1.
	 */
	private void setCellBorderForHeader(XSSFCellStyle cellStyle, int row,
			int column) {
		if ((row == 0) && (column < 20)) {
			cellStyle.setBorderTop(ExcelUtils.getShort(2));
		} else if ((row == 1) && (column < 20)) {
			cellStyle.setBorderBottom(ExcelUtils.getShort(2));
		}
		if (column == 20) {
			cellStyle.setBorderRight(ExcelUtils.getShort(2));
		} else if (column < 20) {
			cellStyle.setBorderRight((short) 1);
		}
	}

	/**
	 * Returns exactly 2 * columnCount texts, read in row-major order by writeLogShtHeader: indices
	 * 0 to 19 form the upper row and 20 to 39 the lower row. Adding or removing an entry shifts
	 * every header after it, and a shorter list ends the loop with IndexOutOfBoundsException.
	 */
	private List<String> populateOptHdrLst() {
		final List<String> optHdrLst = new ArrayList<>();
		optHdrLst.add("");
		optHdrLst.add("Use");
		optHdrLst.add("");
		optHdrLst.add("");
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
		optHdrLst.add("SSD-Label");
		optHdrLst.add("Case");
		optHdrLst.add("Status");
		optHdrLst.add("Responsible (RASIC)");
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
	 * Get Compli Labels
	 * 
	 * @param labelType
	 * @param rptInstance
	 * @return
	 */
	private List<String> getCompliLabels(final String labelType,
			CheckSSDReport rptInstance) {
		// Returns null when the report holds no compliance label map or it has no entry for
		// labelType; CommonUtils.listContains receives that value as is.
		List<String> compliValueLabels = null;
		if (CommonUtils.isNotEmpty(rptInstance.getCompliLabelsInA2L())) {
			compliValueLabels = rptInstance.getCompliLabelsInA2L().get(
					labelType);
		}
		return compliValueLabels;
	}

	/**
	 * Get Quality Labels
	 * 
	 * @param labelType
	 * @param rptInstance
	 * @return
	 */
	private List<String> getQualityLabels(final String labelType,
			CheckSSDReport rptInstance) {
		// Same contract as getCompliLabels, applied to the quality label map.
		List<String> qualityValueLabels = null;
		if (CommonUtils.isNotEmpty(rptInstance.getQualityLabelsInA2L())) {
			qualityValueLabels = rptInstance.getQualityLabelsInA2L().get(
					labelType);
		}
		return qualityValueLabels;
	}

	/**
	 * 
	 * Method to write all Erroneous Rule labels
	 * 
	 * @param rptInstance
	 * @param ssdRulesSet
	 * @param a2lLabelList
	 */
	private void writeErroneousRuleLabels(CheckSSDReport rptInstance,
			Set<String> ssdRulesSet, List<String> a2lLabelList) {
		// Removes each error-rule label from a2lLabelList and writes an "Error" row with class
		// type 67 for it regardless of use case. It then writes an error row for each SSD rule
		// label still in the list that is either flagged with an IF rule error or present in the
		// warnings map.
		final Map<String, Map<String, ErrorRuleModel>> errLabelsMap = new TreeMap<>(
				rptInstance.getErrorRuleModel());
		for (Map.Entry<String, Map<String, ErrorRuleModel>> entry : errLabelsMap
				.entrySet()) {
			final Map<String, ErrorRuleModel> errModel = entry.getValue();
			for (Map.Entry<String, ErrorRuleModel> error : errModel.entrySet()) {
				a2lLabelList.remove(error.getValue().getLabelName());
				/* Write all the labels which have Error rule in SSD database */
				writeA2LLabelsAndErroneousRuleLables(error.getValue()
						.getLabelName(), true, (byte) 67);
			}
		}
		// Identifying the IFRuleErr labels
		for (String labelName : ssdRulesSet) {
			boolean isErrRuleLabel = false;
			if ((a2lLabelList.contains(labelName))
					&& ((rptInstance.getCompliLblsWithIfRuleErr()
							.contains(labelName)) || // Labels with IF_RuleErr conditions
							(rptInstance.getWarningsMap().containsKey(
									labelName)))) {
				isErrRuleLabel = true;
			}

			if (isErrRuleLabel) {
				writeA2LLabelsAndErroneousRuleLables(labelName, true,
						(byte) 67);
			}
		}
	}

	/**
	 * Method to write Compli labels from A2L
	 * 
	 * @param a2lLabelList
	 */
	private void writeNoCompliA2lLabels(List<String> a2lLabelList) {
		// Writes a "No Compli Rule" row, class type 67, for every label in list order.
		for (String labelName : a2lLabelList) {
			writeA2LLabelsAndErroneousRuleLables(labelName, false,
					(byte) 67);
		}
	}

	/**
	 * 
	 * Method to write all erroneous rule labels
	 * 
	 * @param labelName
	 * @param hasRuleError
	 * @param classType
	 */
	private XSSFCellStyle writeA2LLabelsAndErroneousRuleLables(
			String labelName, boolean hasRuleError, final byte classType) {
		// Writes the label name in column 0, "Error" or "No Compli Rule" in column 1 (also
		// recording that cell's address in a static no-rule map), and a red "NOT OK" in column 2.
		// cellStyle is not reset in the default branch, so columns 3 to 19 are blank but take the
		// red style from column 2, which is also the returned style.
		XSSFCellStyle cellStyle;
		logShtRow = (SXSSFRow) extLogSheet.createRow(rowCount++);
		cellStyle = null;
		for (int i = 0; i < columnCount; i++) {
			final Cell cell = logShtRow.createCell(i);
			switch (i) {
			case 0:
				cellStyle = setLableName(labelName, cell);
				break;
			case 1:
				writeLabelType(hasRuleError, cell);
				cellStyle = excelStyleUtils.getCenAlignStyle();
				extLogSheet.setColumnWidth(1, 4000);
				setCellDataForErrLbls(cell, labelName, classType);
				break;
			case 2:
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
		return cellStyle;
	}

	/**
	 * method to set cell data for error labels
	 * 
	 * @param cell
	 * @param labelName
	 * @param classType
	 */
	private void setCellDataForErrLbls(final Cell cell, String labelName,
			final byte classType) {
		// Type 67 records the address in the static no-compliance map and 81 in the no-quality
		// map; any other type records nothing.
		if (classType == 67) {
			setAddressForNoRuleLabels(labelName, cell,
					CheckSSDReport.getNoCompliRuleA2lLabelsForExt());
		} else if (classType == 81) {
			setAddressForNoRuleLabels(labelName, cell,
					CheckSSDReport.getNoQualityRuleA2lLabelsForExt());
		}

	}

	/**
	 * method to set cell address for NoRuleLabels
	 * 
	 * @param labelName
	 * @param cell
	 * @param noRuleLblsMap
	 */
	private void setAddressForNoRuleLabels(String labelName, Cell cell,
			Map<String, Set<String>> noRuleLblsMap) {
		// The stored value is the cell address, "::", then the A2L, SSD and HEX file names joined
		// with no separator. Values are kept in a set per label, so writing the same cell for the
		// same files twice keeps one entry.
		String addressWithVal = getCellAddress(cell) + "::" + a2lFile + ssdFile
				+ hexFile;
		if (noRuleLblsMap.containsKey(labelName)) {
			noRuleLblsMap.get(labelName).add(addressWithVal);
		} else {
			Set<String> valSet = new HashSet<>(Arrays.asList(addressWithVal));
			noRuleLblsMap.put(labelName, valSet);
		}
	}

	/**
	 * method to get cell address
	 * 
	 * @param cell
	 * @return
	 */
	private static String getCellAddress(Cell cell) {
		// Formats the cell's position through CellReference, the same form used for the summary
		// address lists.
		CellReference cellRef = new CellReference(cell);
		return cellRef.formatAsString();
	}

	/**
	 * Method to write the label type
	 * 
	 * @param hasRuleError
	 * @param cell
	 */
	private void writeLabelType(boolean hasRuleError, final Cell cell) {
		// hasRuleError true gives "Error"; false gives "No Compli Rule", even for quality callers.
		if (hasRuleError) {
			cell.setCellValue("Error");
		} else {
			cell.setCellValue("No Compli Rule");
		}
	}

	/**
	 * Method to set red color for cell text
	 * 
	 * @return
	 */
	private XSSFCellStyle setRedColorForCellText() {
		// Colours the already-created column 0 cell and sets the red style as the row default.
		// Callers must have created cell 0 on logShtRow first, otherwise getCell returns null.
		final XSSFCellStyle cellStyle = excelStyleUtils.getRedColrdCellStyle();
		logShtRow.getCell(0).setCellStyle(cellStyle);
		logShtRow.setRowStyle(cellStyle);
		return cellStyle;
	}

	/**
	 * Method to write value type label result
	 * 
	 * @param rptInstance
	 * @param predecessorRuleMap
	 */
	private void writeValTypeLblRslt(final CheckSSDReport rptInstance,
			final Map<String, RuleModel> predecessorRuleMap) {
		// Wildcard value labels are written first, in the order from getSortedList or as given if
		// that returns null, and then the regular value labels in natural sort order.
		final List<ReportValueModel> wildCardValLblList = rptInstance
				.getWildCardValLblList();
		if (wildCardValLblList.isEmpty()) {
			/* Do Nothing */
		} else {
			final List<ReportValueModel> sortedList = rptInstance
					.getRptMsgInstance().getSortedList(wildCardValLblList, 0,
							wildCardValLblList.size() - 1);
			final List<ReportValueModel> lst = (CommonUtils.isNotNull(sortedList)) ? sortedList
					: wildCardValLblList;
			writeValTypeLblRslt(lst, rptInstance, predecessorRuleMap);
		}
		List<ReportValueModel> valueModelList = rptInstance.getValueModelList();
		Collections.sort(valueModelList);
		if (CommonUtils.isNotEmpty(valueModelList)) {
			writeValTypeLblRslt(valueModelList, rptInstance,
					predecessorRuleMap);
		}
	}

	/**
	 * Method to write map curve label type result
	 * 
	 * @param rptInstance
	 * @param predecessorRuleMap
	 */
	private void writeMapCurveTypeLblRslts(final CheckSSDReport rptInstance,
			final Map<String, RuleModel> predecessorRuleMap) {
		// Regular map/curve models come first and models from the value-block variant second, each
		// list sorted by its natural order before writing.
		List<ReportMCModel> mcvModelList = rptInstance.getMcvModelList();
		if (CommonUtils.isNotEmpty(mcvModelList)) {
			Collections.sort(mcvModelList);
			writeMapCurveTypeLblRslts(mcvModelList, rptInstance,
					predecessorRuleMap);
		}
		List<ReportMCModel> mcVblkModelList = rptInstance.getMcVblkModelList();
		if (CommonUtils.isNotEmpty(mcVblkModelList)) {
			Collections.sort(mcVblkModelList);
			writeMapCurveTypeLblRslts(mcVblkModelList, rptInstance,
					predecessorRuleMap);
		}
	}

	/**
	 * 
	 * Method to populate the Value type columns
	 * 
	 * @param valModList
	 * @param rptInstance
	 * @param predecessorRuleMap
	 */
	private void writeValTypeLblRslt(final List<ReportValueModel> valModList,
			final CheckSSDReport rptInstance,
			final Map<String, RuleModel> predecessorRuleMap) {
		// The predecessor cursor map is created per list, so predecessor row positions restart
		// between the wildcard and regular lists. A row is written only for models that pass
		// checkIfSpecialCase, have a non-zero message type and are not errors.
		Map<String, Integer> lblCountMap = new HashMap<>();
		for (ReportValueModel valueModel : valModList) {
			final FormtdRptValModel fmtModel = (FormtdRptValModel) valueModel;
			final String labelName = fmtModel.getLabelName();
			final String useCaseInfo = fmtModel.getUseCaseInfo();
			boolean isSpecialCase = checkIfSpecialCase(useCaseInfo, labelName,
					rptInstance);
			if (isSpecialCase && (fmtModel.getMessType() != 0)
					&& (!valueModel.isError())) {
				logShtRow = (SXSSFRow) extLogSheet.createRow(rowCount++);
				populateValLblColumns(rptInstance, fmtModel,
						predecessorRuleMap, lblCountMap);
			}
		}
	}

	/**
	 * check if special Case
	 * 
	 * @param useCaseInfo
	 * @param labelName
	 * @param rptInstance
	 * @return
	 */
	private boolean checkIfSpecialCase(final String useCaseInfo,
			String labelName, final CheckSSDReport rptInstance) {
		/* Get the Compli and Quality labels from the A2L(DataBase) */
		final List<String> qualityLabelsList = getQualityLabels("QualityLabels",
				rptInstance);
		// Selects which results appear on this sheet. A row is kept when its use case is C-SSD,
		// SSD2Rv or Q-SSD, when the label is a compliance or quality label under a non-SSD use
		// case, or when the use case is SSD and SSD results are enabled. For example, a compliance
		// label under use case "SSD" with SSD results disabled is left out.
		final List<String> compliLabelsList = getCompliLabels("CompliLabels",
				rptInstance);
		final boolean isCompliUseCase = checkIfCompliUseCase(useCaseInfo);
		final boolean isCompliLbl = CommonUtils.listContains(compliLabelsList,
				labelName);
		final boolean isQualityUseCase = checkIfQualityUseCase(useCaseInfo);
		final boolean isQualityLbl = CommonUtils.listContains(
				qualityLabelsList, labelName);
		final boolean isSsdUseCaseSelected = rptInstance
				.isSsdUseCaseInExternalRpt();
		final boolean isSsdLbl = checkIfSsdUseCase(useCaseInfo);
		return isCompliUseCase
				|| (isCompliLbl && !isSsdLbl)
				|| isQualityUseCase
				|| (isQualityLbl && !isSsdLbl)
				|| (isSsdUseCaseSelected && isSsdLbl) ? true : false;
	}

	/**
	 * Method to check if compli use case is selected
	 * 
	 * @param useCaseInfo
	 * @return
	 */
	private boolean checkIfCompliUseCase(final String useCaseInfo) {
		// Case-insensitive match against the two compliance use cases.
		return (useCaseInfo.equalsIgnoreCase("C-SSD") || useCaseInfo
				.equalsIgnoreCase("SSD2Rv")) ? true : false;
	}

	/**
	 * Method to check if quality use case is selected
	 * 
	 * @param useCaseInfo
	 * @return
	 */
	private boolean checkIfQualityUseCase(final String useCaseInfo) {
		// Case-insensitive match against the quality use case.
		return (useCaseInfo.equalsIgnoreCase("Q-SSD")) ? true
				: false;
	}
	
	/**
	 * Method to check if the usecase is ssd
	 * @param useCaseInfo
	 * @return
	 */
	private boolean checkIfSsdUseCase(final String useCaseInfo) {
		// Case-insensitive match against the plain SSD use case.
		return (useCaseInfo.equalsIgnoreCase("SSD")) ? true
				: false;
	}

	/**
	 * Method to populate value labels
	 * 
	 * @param rptInstance
	 * @param fmtModel
	 * @param predecessorRuleMap
	 * @param lblCountMap
	 */
	private void populateValLblColumns(CheckSSDReport rptInstance,
			final FormtdRptValModel fmtModel,
			final Map<String, RuleModel> predecessorRuleMap,
			Map<String, Integer> lblCountMap) {
		// Fills one value-type row column by column. The predecessor row is taken from the shared
		// cursor map keyed by rule ID and label. cellStyle carries over between columns, so blank
		// default columns and column 3 without RASIC take the style of the column before; columns
		// 4 to 7 stay empty for value labels.
		XSSFCellStyle cellStyle = null;
		RowModel predecessorRowMdl = null;
		final String labelName = fmtModel.getLabelName();
		final String useCaseInfo = fmtModel.getUseCaseInfo();
		final String ruleId = fmtModel.getRuleId();
		final boolean isPredecessorDataAvailable = Objects
				.nonNull(predecessorRuleMap);
		if (isPredecessorDataAvailable) {
			final RuleModel ruleMdl = predecessorRuleMap.get(ruleId);
			predecessorRowMdl = getRowModel(lblCountMap, ruleMdl, labelName);
		}
		for (int i = 0; i < columnCount; i++) {
			final Cell cell = logShtRow.createCell(i);
			switch (i) {
			case 0:
				cellStyle = setLableName(labelName, cell);
				break;
			case 1:
				cellStyle = setUseCaseInfo(useCaseInfo, i, cell);
				// Stores this row's column B address on the model so other sheets can refer to it.
				fmtModel.setCellAddress(cell.getAddress().toString());
				break;
			case 2:
				cellStyle = setStatus(rptInstance, cellStyle, useCaseInfo,
						labelName, cell, fmtModel.getStatus());
				// Summary data receives the model's own status, not the value setStatus may have
				// overridden for the cell.
				setDataForSummary(fmtModel, fmtModel.getStatus());
				break;
			case 3:
				if (rptInstance.isRASICSelected()) {
					// The responsible column is filled only when RASIC output is selected.
					setDeviationResponsible(fmtModel.getA2lResponsibleGrp(),
							rptInstance, false, labelName, predecessorRowMdl,
							cell);
					cellStyle = autoColrdCellStyle;
				}
				break;
			case 8:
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
			case COLUMN_MAPCURV_RESULTS:
				setErrOrOkMsgSyntax(fmtModel, cell);
				cellStyle = lefAlignStyle;
				break;
			case COLUMN_MAPCURV_RESULTS + 1:
				setErrOrOkMsgDesc(fmtModel, cell);
				cellStyle = lefAlignStyle;
				break;
			case COLUMN_MAPCURV_RESULTS + 2:
				cellStyle = setFunctionName(fmtModel.getFunctionName(), cell);
				break;
			case COLUMN_MAPCURV_RESULTS + 3:
				cellStyle = setFunctionVersion(fmtModel.getFunctionVersion(),
						cell);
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
	 * Method to summary dashboard Data
	 * 
	 * @param rptMdl
	 * @param status
	 */
	private void setDataForSummary(final ReportModel rptMdl, final String status) {
		// Only batch runs feed the summary: NOT OK results go to UseCaseComparator with the
		// current file names, OK labels go to the per-sheet OK list, and any other status is
		// ignored.
		if (isBatchRun) {
			if (CommonUtils.isEqualIgnoreCase(status, "NOT OK")) {
				UseCaseComparator.setUseCaseInfoGroupExt(rptMdl, a2lFile,
						ssdFile, hexFile);
			} else if (CommonUtils
					.isEqualIgnoreCase(status, "OK")) {
				addOkLblsForBatchRun(rptMdl.getLabelName());
			}
		}

	}
	
	/**
	 * Add OK labels for batch run
	 * @param labelName
	 */
	private void addOkLblsForBatchRun(String labelName) {
		// Keeps one list of OK label names per sheet name in the batch-run singleton, creating it
		// on first use; repeated labels are appended again.
		final Map<String, List<String>> lblNameMap = CheckSSDBatchRun
				.getInstance().getOKLblNames();
		final String sheetName = extLogSheet.getSheetName();
		List<String> lblNameList;
		if (CommonUtils.isNull(lblNameMap.get(sheetName))) {
			lblNameList = new ArrayList<String>();
			lblNameMap.put(sheetName, lblNameList);
		} else {
			lblNameList = lblNameMap.get(sheetName);
		}
		lblNameList.add(labelName);
	}

	/**
	 * Get row model
	 * 
	 * @param lblCountMap
	 * @param ruleMdl
	 * @param labelName
	 * @return
	 */
	public RowModel getRowModel(Map<String, Integer> lblCountMap,
			RuleModel ruleMdl, String labelName) {
		// Returns the next predecessor row for a label under one rule, treating rows with an empty
		// label name as continuation rows to skip. For rows [A, "", A], the first call returns
		// index 0 and stores 0; the second adds 1, skips the blank to index 2, stores and returns
		// it, and removes the key because no rows are left, so a third call starts again at 0.
		RowModel readRow = null;
		int labelCount = 0;
		if (isMatchedSheet() && CommonUtils.isNotNull(ruleMdl)) {
			final List<RowModel> rowModelList = ruleMdl.getLabelMap().get(
					labelName);
			if (CommonUtils.isNotNull(rowModelList)) {
				final String key = CommonUtils.concatenate(labelName,
						ruleMdl.getRuleID());
				// A stored index means the label was seen before under this rule, so reading
				// continues after it.
				if (CommonUtils.isNotNull(lblCountMap.get(key))) {
					labelCount = lblCountMap.get(key) + 1;
					while (rowModelList.get(labelCount).getLabelName().length() < 1) {
						labelCount++;
					}
					lblCountMap.put(key, labelCount);
				} else {
					labelCount = 0;
					lblCountMap.put(key, labelCount);
				}
				readRow = rowModelList.get(lblCountMap.get(key));
				final int size = rowModelList.size() - 1;
				final int lblCountSize = labelCount + 1;
				// Looks ahead from the row just read: the key is kept only if a non-blank row
				// still follows; if only blank rows remain, or this was the last row, the key is
				// removed so the next call restarts at index 0.
				if ((labelCount < size)
						&& ((lblCountSize < size) || (rowModelList.get(
								lblCountSize).getLabelName().length() >= 1))) {
					while (rowModelList.get(labelCount + 1).getLabelName()
							.length() < 1) {
						labelCount = labelCount + 1;
						if (labelCount < size) {
							continue;
						} else {
							lblCountMap.remove(key);
							break;
						}
					}
				} else {
					lblCountMap.remove(key);
				}

			}
		}
		return readRow;
	}

	/**
	 * Method to set the RAG status of the SSD
	 * 
	 * @param rptInstance
	 * @param cellStyle
	 * @param useCaseInfo
	 * @param labelName
	 * @param cell
	 * @param status
	 * @return
	 */
	private XSSFCellStyle setStatus(final CheckSSDReport rptInstance,
			XSSFCellStyle cellStyle, final String useCaseInfo,
			String labelName, final Cell cell, String status) {
		// A label that no compliance rule validated and whose use case is neither C-SSD, SSD2Rv,
		// Q-SSD nor an enabled SSD case is forced to NOT OK, and the row's first cell and default
		// style turn red. For example, an "OK" result under an empty use case for such a label is
		// written as NOT OK. NOT OK then gets the red style, OK green, and any other status keeps
		// the incoming style.
		String ruleStatus = status;
		XSSFCellStyle style = cellStyle;
		boolean isSsdUseCase = (rptInstance.isSsdUseCaseInExternalRpt() && checkIfSsdUseCase(useCaseInfo))? true : false;
		if (isNotCompli(rptInstance, useCaseInfo, labelName)
				&& (!useCaseInfo.equalsIgnoreCase("Q-SSD"))
				&& (!isSsdUseCase)) {
			ruleStatus = "NOT OK";
			setRedColorForCellText();
		}
		if (CommonUtils.isEqualIgnoreCase(ruleStatus, "NOT OK")) {
			style = excelStyleUtils.getRedColrdCellStyle();
		} else if (CommonUtils.isEqualIgnoreCase(ruleStatus, "OK")) {
			style = excelStyleUtils.getGrnColrdCellStyle();
		}
		cell.setCellValue(ruleStatus);
		return style;
	}

	/**
	 * Method to check if the label is compli
	 * 
	 * @param rptInstance
	 * @param useCaseInfo
	 * @param labelName
	 * @return
	 */
	private boolean isNotCompli(final CheckSSDReport rptInstance,
			final String useCaseInfo, String labelName) {
		// True unless the label was validated by a C-SSD or SSD2Rv rule, or the current use case
		// is itself one of those two.
		return !(rptInstance.getValidatedLblsCSSDUC().contains(labelName)
				|| rptInstance.getValidatedLblsSSD2RvUC().contains(labelName)
				|| useCaseInfo.equalsIgnoreCase("C-SSD") || useCaseInfo
					.equalsIgnoreCase("SSD2Rv")) ? true : false;
	}

	/**
	 * 
	 * mehtod for writing the map curve type data
	 * 
	 * @param mcModelList
	 * @param rptInstance
	 * @param predecessorRuleMap
	 */
	private void writeMapCurveTypeLblRslts(
			final List<ReportMCModel> mcModelList,
			final CheckSSDReport rptInstance,
			final Map<String, RuleModel> predecessorRuleMap) {
		// Predecessor lookup runs before the special-case filter, so the cursor for a label and
		// rule also advances for models that are not written. Lookup needs a non-empty rule ID,
		// and only models with error code 0 that pass the filter get a row.
		Map<String, Integer> labelsCountMap = new HashMap<String, Integer>();
		for (ReportMCModel mcModel : mcModelList) {
			String labelName = mcModel.getLabelName();
			boolean isPredecessorDataAvailable = CommonUtils
					.isNotNull(predecessorRuleMap);
			RowModel predecessorRowMdl = null;
			final String ruleId = mcModel.getRuleId();
			if (isPredecessorDataAvailable
					&& CommonUtils.isNotEmptyString(ruleId)) {
				final RuleModel ruleMdl = predecessorRuleMap.get(ruleId);
				predecessorRowMdl = getRowModel(labelsCountMap, ruleMdl,
						labelName);
			}
			final String useCaseInfo = mcModel.getUseCaseInfo();
			boolean isSpecialCase = checkIfSpecialCase(useCaseInfo, labelName,
					rptInstance);
			if (isSpecialCase && (mcModel.getErrCode() == 0)) {
				populateMapCurveLbls(rptInstance, mcModel, predecessorRowMdl);
			}
		}
	}

	/**
	 * method to populate map curve labels
	 * 
	 * @param rptInstance
	 * @param mcModel
	 * @param predecessorRowMdl
	 */
	private void populateMapCurveLbls(final CheckSSDReport rptInstance,
			final ReportMCModel mcModel, final RowModel predecessorRowMdl) {
		// Writes the main row of a map/curve label. Columns 4 to 14 stay blank here and are filled
		// by writeMLineMapCurValErrMess on the same row. Unlike value rows, column 3 is always
		// passed to setDeviationResponsible.
		logShtRow = (SXSSFRow) extLogSheet.createRow(rowCount++);
		String labelName = mcModel.getLabelName();
		final String useCaseInfo = mcModel.getUseCaseInfo();
		XSSFCellStyle cellStyle = null;
		int i;
		for (i = 0; i < columnCount; i++) {
			final Cell cell = logShtRow.createCell(i);
			switch (i) {
			case 0:
				cellStyle = setLableName(labelName, cell);
				break;
			case 1:
				cellStyle = setUseCaseInfo(useCaseInfo, i, cell);
				mcModel.setCellAddress(cell.getAddress().toString());
				break;
			case 2:
				cellStyle = setStatus(rptInstance, cellStyle, useCaseInfo,
						labelName, cell, mcModel.getStatus());
				setDataForSummary(mcModel, mcModel.getStatus());
				break;
			case 3:
				cellStyle = autoColrdCellStyle;
				setDeviationResponsible(mcModel.getA2lResponsibleGrp(),
						rptInstance, false, labelName, predecessorRowMdl, cell);
				break;
			case COLUMN_MAPCURV_RESULTS:
				setErrOrOkMsgSyntax(mcModel, cell);
				cellStyle = lefAlignStyle;
				break;
			case COLUMN_MAPCURV_RESULTS + 1:
				setErrOrOkMsgDesc(mcModel, cell);
				cellStyle = lefAlignStyle;
				break;
			case COLUMN_MAPCURV_RESULTS + 2:
				cellStyle = setFunctionName(mcModel.getFunctionName(), cell);
				break;
			case COLUMN_MAPCURV_RESULTS + 3:
				cellStyle = setFunctionVersion(mcModel.getFunctionVersion(),
						cell);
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
		// The loop always ends with i equal to columnCount; detail messages are added only when
		// the model carries neither an error nor an OK message syntax.
		if ((i == 20) && (!mcModel.isErrorSyntaxLbl()))
			if (!mcModel.isOkMsgSyntaxLbl()) {
				writeMapCurvMessages(mcModel);
			}

	}

	/**
	 * Method to set error or ok message description
	 * 
	 * @param mcModel
	 * @param cell
	 */
	private void setErrOrOkMsgDesc(final ReportModel mcModel, final Cell cell) {
		// An error message syntax wins over an OK one; with neither, the cell stays empty.
		if (mcModel.isErrorSyntaxLbl()) {
			cell.setCellValue(mcModel.getErrorSyntaxLblDesc());
		} else if (mcModel.isOkMsgSyntaxLbl()) {
			cell.setCellValue(mcModel.getOkMsgSyntaxLblDesc());
		}

	}

	/**
	 * Method to set error/Ok message Syntax
	 * 
	 * @param reportModel
	 * @param cell
	 */
	private void setErrOrOkMsgSyntax(final ReportModel reportModel,
			final Cell cell) {
		// Column 15 shows "NOT OK Message" or "OK Message" by the same precedence as
		// setErrOrOkMsgDesc.
		if (reportModel.isErrorSyntaxLbl()) {
			cell.setCellValue("NOT OK Message");
		} else if (reportModel.isOkMsgSyntaxLbl()) {
			cell.setCellValue("OK Message");
		}

	}

	/**
	 * Yields "Shape Check : Failed , Error : X" when an error text X exists, "Shape Check : Failed
	 * , No. of Windows : 3" for three windows, and otherwise "Shape Check : Passed".
	 */
	private String writeShapeCheckResults(final ReportMCModel mcModel) {
		final StringBuilder message = new StringBuilder("Shape Check : ");
		if (CommonUtils.isNotEmptyString(mcModel.getShapeCheckError())) {
			message.append("Failed").append(" , ")
					.append("Error").append(" : ")
					.append(mcModel.getShapeCheckError());
		} else if (mcModel.getNoOfWindows() > 0) {
			message.append("Failed").append(" , ")
					.append("No. of Windows : ").append(mcModel.getNoOfWindows());
		} else {
			message.append("Passed");
		}
		return message.toString();
	}

	/**
	 * A null style leaves the cell's current style unchanged.
	 */
	private void setCellStyle(XSSFCellStyle cellStyle, final Cell cell) {
		if (CommonUtils.isNotNull(cellStyle)) {
			cell.setCellStyle(cellStyle);
		}
	}

	/**
	 * Null names are written as empty text.
	 */
	private XSSFCellStyle setFunctionName(final String functionName,
			final Cell cell) {
		cell.setCellValue((CommonUtils.isNotNull(functionName)) ? functionName
				: "");
		XSSFCellStyle cellStyle = lefAlignStyle;
		return cellStyle;
	}

	/**
	 * Null versions are written as empty text.
	 */
	private XSSFCellStyle setFunctionVersion(final String functionVersion,
			final Cell cell) {
		cell.setCellValue((CommonUtils.isNotNull(functionVersion)) ? functionVersion
				: "");
		XSSFCellStyle cellStyle = lefAlignStyle;
		return cellStyle;
	}

	/**
	 * An empty or missing use case is shown as "VIRTUAL"; the column width is reset each time.
	 */
	private XSSFCellStyle setUseCaseInfo(final String useCaseInfo, int i,
			final Cell cell) {
		if (CommonUtils.isNotEmptyString(useCaseInfo)) {
			cell.setCellValue(useCaseInfo);
		} else {
			cell.setCellValue("VIRTUAL");
		}
		XSSFCellStyle cellStyle = excelStyleUtils.getCenAlignStyle();
		extLogSheet.setColumnWidth(i, 4000);
		return cellStyle;
	}

	/**
	 * 
	 * Method to write the verbal label type results
	 * 
	 * @param vblkModel
	 * @param rptInstance
	 * @param predecessorRuleMap
	 */
	private void writeVblkLblTypeRslt(final ReportVblkModel vblkModel,
			final CheckSSDReport rptInstance,
			final Map<String, RuleModel> predecessorRuleMap) {
		// Writes one row per value-block message, all repeating the label, use case and status.
		// The first row is at rowCount and the rest are grouped: with rowCount 50 and three
		// messages, rows 50 to 52 are written and 51 to 52 grouped. Predecessor rows are read from
		// index count onward, one per message row. A model with no messages writes no rows.
		XSSFCellStyle cellStyle = null;
		final int grFirstRowNo = rowCount + 1;
		boolean isMultiLineMessge = false;
		final String ruleId = vblkModel.getRuleId();
		final String labelName = vblkModel.getLabelName();
		final String useCaseInfo = vblkModel.getUseCaseInfo();
		List<String> vblkMessages = getVblkMessages(vblkModel);
		final int vblkMsgsSize = vblkMessages.size();
		final String labelNameWithRuleID = CommonUtils.concatenate(labelName,
				"_", ruleId);
		int count = 0;
		// Read before getPredecessorRowModelVblk updates labelCountMap, so count equals the index
		// that method uses for this model.
		count = getLabelCount(labelNameWithRuleID, count);
		final List<RowModel> predecessorRowMdl = getPredecessorRowModelVblk(
				predecessorRuleMap, ruleId, labelName, vblkMsgsSize);
		boolean isSpecialCase = checkIfSpecialCase(useCaseInfo, labelName,
				rptInstance);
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
						cellStyle = setStatus(rptInstance, cellStyle,
								useCaseInfo, labelName, cell,
								vblkModel.getStatus());
						setDataForSummary(vblkModel, vblkModel.getStatus());
						break;
					case 3:
						// The responsible column is filled only when a predecessor row exists at
						// index count; setDeviationResponsible may still prefer the responsible
						// Excel or A2L group value.
						if ((Objects.nonNull(predecessorRowMdl))
								&& (!predecessorRowMdl.isEmpty())
								&& (count < predecessorRowMdl.size()
										&& CommonUtils
												.isNotNull(predecessorRowMdl
														.get(count)))) {
							setDeviationResponsible(
									vblkModel.getA2lResponsibleGrp(),
									rptInstance, isMultiLineMessge, labelName,
									predecessorRowMdl.get(count), cell);
						}
						cellStyle = autoColrdCellStyle;
						break;
					case COLUMN_MAPCURV_RESULTS:
						setErrOrOkMsgSyntax(vblkModel, cell);
						cellStyle = lefAlignStyle;
						break;
					case COLUMN_MAPCURV_RESULTS + 1:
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
					case COLUMN_MAPCURV_RESULTS + 2:
						cellStyle = setFunctionName(
								vblkModel.getFunctionName(), cell);
						break;
					case COLUMN_MAPCURV_RESULTS + 3:
						cellStyle = setFunctionVersion(
								vblkModel.getFunctionVersion(), cell);
						break;
					case 19:
						cell.setCellValue(getOEMDescription(vblkModel
								.getRuleInfo()));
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
				// Advances to the next predecessor row only for multi-message blocks.
				if ((vblkMsgsSize > 1) && (predecessorRowMdl != null)
						&& (count < predecessorRowMdl.size())) {
					count++;
				}
			}
			if (vblkMsgsSize > 1) {
				final int grLasrRowNo = grFirstRowNo + (vblkMsgsSize - 2);
				if ((!(grFirstRowNo > grLasrRowNo))) {
					groupMultLineMess(grFirstRowNo, grLasrRowNo, extLogSheet);
				}
			}
		}
	}

	/**
	 * get the count
	 * 
	 * @param labelNameWithRuleID
	 * @param count
	 * @return
	 */
	private int getLabelCount(final String labelNameWithRuleID, int count) {
		// Returns the stored index plus one when the key exists, otherwise the given default.
		int countInt = count;
		if (labelCountMap.containsKey(labelNameWithRuleID)) {
			countInt = labelCountMap.get(labelNameWithRuleID) + 1;
		}
		return countInt;
	}

	/**
	 * Get row model for Verbal label type
	 * 
	 * @param predecessorRuleEntryMap
	 * @param ruleId
	 * @param labelName
	 * @param vblkMsgsSize
	 * @return
	 */
	private List<RowModel> getPredecessorRowModelVblk(
			final Map<String, RuleModel> predecessorRuleEntryMap,
			final String ruleId, String labelName, final int vblkMsgsSize) {
		// Advances the cursor for this label and rule, then picks the predecessor row at that
		// index from the label's rows. Afterwards the cursor is moved past all extra message rows.
		// Example: three messages on first use store 0 and then 2, so the next model of that label
		// and rule starts at 3. Without a predecessor map or rule ID the cursor is untouched.
		List<RowModel> predecessorRowModelForDINH = new ArrayList<>();
		RowModel predecessorRowModel = null;
		if (CommonUtils.isNotNull(predecessorRuleEntryMap)
				&& (CommonUtils.isNotNull(ruleId))) {
			final String labelNameWithRuleID = CommonUtils.concatenate(
					labelName, "_", ruleId);
			updateLabelCountMap(labelNameWithRuleID);
			final RuleModel ruleModel = predecessorRuleEntryMap.get(ruleId);
			predecessorRowModelForDINH = getRowModelForDINH(ruleModel,
					labelName);
			if (CommonUtils.isNotEmpty(predecessorRowModelForDINH)) {
				// The key is present because updateLabelCountMap just ran.
				final int takeOverDataIncr = labelCountMap
						.get(labelNameWithRuleID);
				if (takeOverDataIncr < predecessorRowModelForDINH.size()) {
					predecessorRowModel = predecessorRowModelForDINH
							.get(takeOverDataIncr);
					// A selected row without cal data info borrows the cal data info and rule ID
					// of the list's first row.
					if (CommonUtils.isEmptyString(predecessorRowModel
							.getCalDataInfo())) {
						final RowModel rowModel = predecessorRowModelForDINH
								.get(0);
						predecessorRowModel.setCalDataInfo(rowModel
								.getCalDataInfo());
						predecessorRowModel.setRuleId(rowModel.getRuleId());
					}
				}
			}
			if (vblkMsgsSize > 1) {
				final int count = labelCountMap.get(labelNameWithRuleID)
						+ (vblkMsgsSize - 1);
				labelCountMap.put(labelNameWithRuleID, count);
			}
		}
		return predecessorRowModelForDINH;
	}

	/**
	 * First use stores 0; later uses increment the stored index by one.
	 */
	private void updateLabelCountMap(final String labelNameWithRuleID) {
		if (!labelCountMap.containsKey(labelNameWithRuleID)) {
			labelCountMap.put(labelNameWithRuleID, 0);
		} else {
			int count = labelCountMap.get(labelNameWithRuleID);
			labelCountMap.put(labelNameWithRuleID, count + 1);
		}
	}

	/**
	 * Returns an empty list when the sheet is unmatched or the rule model is null, and whatever
	 * the label map holds, possibly null, otherwise.
	 */
	public List<RowModel> getRowModelForDINH(RuleModel ruleModel,
			String labelName) {
		List<RowModel> rowModelForDINH = new ArrayList<>();
		if (isMatchedSheet() && CommonUtils.isNotNull(ruleModel)) {
			rowModelForDINH = ruleModel.getLabelMap().get(labelName);
		}
		return rowModelForDINH;
	}

	/**
	 * Get verbal messages
	 * 
	 * @param vblkModel
	 * @return
	 */
	private List<String> getVblkMessages(ReportVblkModel vblkModel) {
		// Builds the statement lines of a value block. A non-error block gets the single "value
		// block is ok" line. An error block with error code 0 gets one templated line per field
		// definition plus one per definition entry, then a line per unknown value. Any other error
		// code gives an empty list.
		List<String> vblkMsgList = new ArrayList<>();
		List<String> subList = new ArrayList<>();
		boolean isSubLstMsg = false;
		if (!vblkModel.isError()) {
			String message = "| value block is ok, all verbal values found";
			message = message.replace("| ", "");
			vblkMsgList.add(message);
		} else if (vblkModel.getErrCode() == 0) {
			for (List<FidDefRptMdl> fidDefList : vblkModel.getVblkRptModel()) {
				for (FidDefRptMdl model : fidDefList) {
					String message = ReportMessages.getDinhErrMessage(model
							.getFidErrCode());
					// Once this template appears on a block whose status is not NOT OK, every
					// later message of the block goes to the sub-list and definition lines are
					// skipped; the flag never resets within the call.
					if (message
							.equalsIgnoreCase("| not allowed value <%fs> not applied in value block")
							&& !(vblkModel.getStatus()
									.equalsIgnoreCase("NOT OK"))) {
						isSubLstMsg = true;
					}
					message = message.replaceAll("^\"|\"$", "");
					message = message.replace("| ", "");
					message = message.replace("|      ", "");
					// %fs is replaced by the field's verbal name and %ds by the definition key.
					if (message.contains("%fs")) {
						message = message.replace("%fs", model.getFidVrbName());
					}
					if (!isSubLstMsg) {
						vblkMsgList.add(message);
					} else {
						subList.add(message);
					}
					if (!isSubLstMsg) {
						for (String defVal : model.getDefMap().keySet()) {
							message = ReportMessages.getDinhErrMessage(model
									.getDefMap().get(defVal));
							if (message.contains("%ds")) {
								message = message.replace("%ds", defVal);
							}
							message = ExcelUtils.formatString(message);
							vblkMsgList.add(message);
						}
					}
				}
			}

			if ((vblkModel.getWriteFlag() > 0)
					&& (CommonUtils.isNotEmpty(vblkModel.getNoSSDList()))) {
				for (String noSSDStr : vblkModel.getNoSSDList()) {
					String message = "| unknown value <%s> found in value block";
					message = message.replace("%s", noSSDStr);
					message = ExcelUtils.formatString(message);
					vblkMsgList.add(message);
				}
			}
			// If only sub-list messages exist, the ok line is put before them; main messages
			// always precede sub-list ones.
			if (CommonUtils.isNotEmpty(subList)
					&& CommonUtils.isNullOrEmpty(vblkMsgList)) {
				String message = "| value block is ok, all verbal values found";
				message = ExcelUtils.formatString(message);
				subList.add(0, message);
			}
			for (String subMess : subList) {
				vblkMsgList.add(subMess);
			}
			return vblkMsgList;
		}
		return vblkMsgList;
	}

	/**
	 * Method to set label name for the label
	 * 
	 * @param labelName
	 * @param cell
	 */
	private XSSFCellStyle setLableName(String labelName, final Cell cell) {
		// Column 0 width is reset to 15000 on every label row.
		cell.setCellValue(labelName);
		XSSFCellStyle cellStyle = lefAlignStyle;
		extLogSheet.setColumnWidth(0, 15000);
		return cellStyle;
	}

	/**
	 * Method to write map curve messages
	 * 
	 * @param mcModel
	 */
	private void writeMapCurvMessages(final ReportMCModel mcModel) {
		// Called after the label row was created, so grFirstRowNo is the first extra row. Rows
		// written from there to rowCount - 1 are grouped: label row 40 with two extra rows 41 and
		// 42 groups rows 41 to 42. Error models with a non-zero error code write nothing here.
		List<String> mcMessList = new ArrayList<>();
		boolean isGroupMess = false;
		final int grFirstRowNo = rowCount;
		if (!mcModel.isError()) {
			isGroupMess = writeMapCurvNoErrorMsg(mcModel, mcMessList);
		} else if (mcModel.getErrCode() == 0) {
			isGroupMess = writeMapCurvValidationErrMsg(mcModel);

		}
		if (isGroupMess) {
			exlUtilInst
					.groupMultLineMess(grFirstRowNo, rowCount - 1, extLogSheet);
		}
	}

	/**
	 * method for writing the map curve error messages
	 * 
	 * @param mcModel
	 */
	private boolean writeMapCurvValidationErrMsg(final ReportMCModel mcModel) {
		// The first detail entry goes on the current row and each later one on a new row; every
		// warning gets its own new row. Grouping is requested for more than one detail entry or
		// more than one warning, so one entry plus one warning stays ungrouped.
		boolean isGroupMess = false;
		for (int i = 0; i < mcModel.getModList().size(); i++) {
			if (i != 0) {
				isGroupMess = true;
			}
			writeMLineMapCurValErrMess(
					(FormtdRptMPCrvModel) mcModel.getModList().get(i), i);
		}
		if (CommonUtils.isNotEmpty(mcModel.getWarningList())) {
			if ((!isGroupMess) && (mcModel.getWarningList().size() > 1)) {
				isGroupMess = true;
			}
			for (String element : mcModel.getWarningList()) {
				logShtRow = (SXSSFRow) extLogSheet.createRow(rowCount++);
				writeMCWarnMess(element);
			}
		}

		return isGroupMess;
	}

	/**
	 * Method to write map curve messages for no error
	 * 
	 * @param mcModel
	 * @param mcMessList
	 */
	private boolean writeMapCurvNoErrorMsg(final ReportMCModel mcModel,
			List<String> mcMessList) {
		// Picks the first message in priority order: for-loop ok, compared ok, value-not-found for
		// error code 15 using the first listed value, shape check, then plain ok. It goes into
		// column 15 of the label row and each warning onto a new row. Detail entries then start on
		// the last row written, so entry 0 shares a row with the last message.
		boolean isGroupMess = false;
		String message;
		if (mcModel.isForFlag()) {
			message = "| is ok at all for-loop checks";
		} else if (mcModel.isCmp()) {
			message = "| is ok -  compared to <%sclbl>";
			message = message.replace("<%sclbl>", mcModel.getCompLblName());
		} else if (mcModel.getVblkNoPosErrCode() == 15) {
			message = "| value <%fs> not found in array";
			message = message.replace("<%fs>", mcModel.getVblkNPErrvalues()
					.get(0));
		}else if (mcModel.isValidateShapeCheck()){
			message = writeShapeCheckResults(mcModel);
		}else{
			message = "| is ok";
		}
		message = ExcelUtils.formatString(message);
		mcMessList.add(message);
		if (!mcModel.getWarningList().isEmpty()) {
			for (String wrnMess : mcModel.getWarningList()) {
				mcMessList.add(wrnMess);
			}
		}
		for (int i = 0; i < mcMessList.size(); i++) {
			if (i != 0) {
				isGroupMess = true;
				logShtRow = (SXSSFRow) extLogSheet.createRow(rowCount++);
			}
			writeMCWarnMess(mcMessList.get(i));
		}
		for (int i = 0; i < mcModel.getModList().size(); i++) {
			if (i != 0) {
				isGroupMess = true;
			}
			writeMLineMapCurValErrMess(
					(FormtdRptMPCrvModel) mcModel.getModList().get(i), i);
		}
		return isGroupMess;
	}

	/**
	 * Method to write message related to map curve type error/warnings
	 * 
	 * @param warnMess
	 */
	private void writeMCWarnMess(String warnMess) {
		// Recreates column 15 on the current row. On the label row that column is empty, because
		// messages are written only for models without error or OK message syntax.
		final Cell cell = logShtRow.createCell(COLUMN_MAPCURV_RESULTS);
		cell.setCellValue(warnMess);
		cell.setCellStyle(lefAlignStyle);
		extLogSheet.setColumnWidth(COLUMN_MAPCURV_RESULTS, 15000);
	}

	/**
	 * method to write the real curve and map curve error messages
	 * 
	 * @param rptModel
	 * @param index
	 */
	private void writeMLineMapCurValErrMess(FormtdRptMPCrvModel rptModel,
			int index) {
		// Index 0 writes onto the current row, later indices onto new rows. Only columns 4 to 14
		// are written; other columns of a new row stay absent.
		if (index != 0) {
			logShtRow = (SXSSFRow) extLogSheet.createRow(rowCount++);
		}
		for (int i = 0; i < columnCount; i++) {
			Cell cell;
			CellStyle cellStyle;
			switch (i) {
			case 4:
				cell = logShtRow.createCell(i);
				cell.setCellValue(rptModel.getStrPos1());
				cellStyle = rhtAlignStyle;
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
			case COLUMN_MAPCURV_RESULTS - 1:
				cell = logShtRow.createCell(i);
				cell.setCellValue(getMessage(rptModel));
				cellStyle = rhtAlignStyle;
				cell.setCellStyle(cellStyle);
				break;
			}
		}
	}

	/**
	 * Gives " compared to <name>" through formatString when a compare label exists, otherwise
	 * empty text.
	 */
	private String getMessage(final FormtdRptMPCrvModel rptModel) {
		String message = "";
		if (CommonUtils.isNotEmptyString(rptModel.getComPlblName())) {
			message = " compared to <%sclbl>";
			message = message.replace("<%sclbl>", rptModel.getComPlblName());
			message = ExcelUtils.formatString(message);
		}
		return message;
	}

	/**
	 * 
	 * Method to write Verbal label type result
	 * 
	 * @param rptInstance
	 * @param predecessorRuleMap
	 */
	private void writeVblkLblTypeRslt(CheckSSDReport rptInstance,
			final Map<String, RuleModel> predecessorRuleMap) {
		// Regular value blocks are written before wildcard ones, each list sorted first.
		List<ReportVblkModel> vblkModelList = rptInstance.getVblkModelList();
		if (CommonUtils.isNotEmpty(vblkModelList)) {
			Collections.sort(vblkModelList);
			writeVblkLblTypeRslt(vblkModelList, false, rptInstance,
					predecessorRuleMap);
		}
		List<ReportVblkModel> wildCardVblkLblList = rptInstance
				.getWildCardVblkLblList();
		if (CommonUtils.isNotEmpty(wildCardVblkLblList)) {
			Collections.sort(wildCardVblkLblList);
			writeVblkLblTypeRslt(wildCardVblkLblList, true, rptInstance,
					predecessorRuleMap);
		}
	}

	/**
	 * Method to write verbal label type statements
	 * 
	 * @param vblkLblList
	 * @param isWcdLst
	 * @param rptInstance
	 * @param predecessorRuleMap
	 */
	private void writeVblkLblTypeRslt(final List<ReportVblkModel> vblkLblList,
			boolean isWcdLst, final CheckSSDReport rptInstance,
			final Map<String, RuleModel> predecessorRuleMap) {
		// Regular lists are written in two passes, DINH-check blocks first and then the rest, so
		// every DINH row precedes the other value-block rows. Wildcard lists are written in one
		// pass.
		if (!isWcdLst) {
			// Not Wild Card Verbal Lables
			final List<ReportVblkModel> tmpVBLKVrbList = new ArrayList<>();
			writeDinhChekStatements(vblkLblList, rptInstance, tmpVBLKVrbList,
					predecessorRuleMap);

			writeVblkVerbStatements(rptInstance, tmpVBLKVrbList,
					predecessorRuleMap);
			tmpVBLKVrbList.clear();
		} else {
			writeWildCardVblkStatements(vblkLblList, rptInstance,
					predecessorRuleMap);
		}

	}

	/**
	 * Method to write all wild card vblk statements
	 * 
	 * @param vblkLblList
	 * @param rptInstance
	 * @param predecessorRuleMap
	 */
	private void writeWildCardVblkStatements(
			final List<ReportVblkModel> vblkLblList,
			final CheckSSDReport rptInstance,
			final Map<String, RuleModel> predecessorRuleMap) {
		// Wildcard blocks are written only when they are not DINH checks and have a message type;
		// their error code is not checked here.
		for (ReportVblkModel vblkModel : vblkLblList) {
			if ((!vblkModel.isDinhCheck())
					&& (vblkModel.getMessType() != 0)) {
				writeVblkLblTypeRslt(vblkModel, rptInstance,
						predecessorRuleMap);
			}
		}
	}

	/**
	 * Method to write all verbal statements
	 * 
	 * @param rptInstance
	 * @param tmpVBLKVrbList
	 * @param predecessorRuleMap
	 */
	private void writeVblkVerbStatements(CheckSSDReport rptInstance,
			final List<ReportVblkModel> tmpVBLKVrbList,
			final Map<String, RuleModel> predecessorRuleMap) {
		// Deferred blocks include those rejected by the DINH pass for a zero message type or error
		// code, so all three conditions are checked again.
		if (CommonUtils.isNotEmpty(tmpVBLKVrbList)) {
			for (ReportVblkModel vblkModel : tmpVBLKVrbList) {
				if ((!vblkModel.isDinhCheck())
						&& (vblkModel.getMessType() != 0)
						&& (vblkModel.getErrCode() == 0)) {
					writeVblkLblTypeRslt(vblkModel, rptInstance,
							predecessorRuleMap);
				}
			}
		}
	}

	/**
	 * method to handle the dinh checks
	 * 
	 * @param vblkLblList
	 * @param rptInstance
	 * @param tmpVBLKVrbList
	 * @param predecessorRuleMap
	 */
	private void writeDinhChekStatements(
			final List<ReportVblkModel> vblkLblList,
			final CheckSSDReport rptInstance,
			final List<ReportVblkModel> tmpVBLKVrbList,
			final Map<String, RuleModel> predecessorRuleMap) {
		// Every model not written here is deferred to the list for the second pass, whatever the
		// reason it failed the test.
		for (ReportVblkModel vblkModel : vblkLblList) {
			if ((vblkModel.isDinhCheck())
					&& (vblkModel.getMessType() != 0)
					&& (vblkModel.getErrCode() == 0)) {
				writeVblkLblTypeRslt(vblkModel, rptInstance, predecessorRuleMap);
			} else {
				tmpVBLKVrbList.add(vblkModel);
			}
		}
	}

	/**
	 * Method to get OEM description for the rule
	 * 
	 * @param ruleInfo
	 * @return
	 */
	private String getOEMDescription(String ruleInfo) {
		// Looks up the trimmed rule info; a missing map, empty rule info, missing entry or null
		// description all give empty text.
		String oemDesc = "";
		if (CommonUtils.isNotEmpty(ruleDescMap)
				&& CommonUtils.isNotEmptyString(ruleInfo)) {
			final RuleDescriptionModel ruleModel = ruleDescMap.get(ruleInfo
					.trim());
			if (CommonUtils.isNotNull(ruleModel)) {
				final String dataDesc = ruleModel.getDataDescription();
				oemDesc = (CommonUtils.isNotNull(ruleModel) && (CommonUtils
						.isNotNull(dataDesc))) ? dataDesc : oemDesc;
			}
		}
		return oemDesc;
	}

	/**
	 * Method to set the deviation responsible
	 * 
	 * @param a2lRespGrp
	 * @param rptInstance
	 * @param isMultiLineMessge
	 * @param labelName
	 * @param predecessorRowMdl
	 * @param cell
	 */
	private void setDeviationResponsible(final List<String> a2lRespGrp,
			CheckSSDReport rptInstance, boolean isMultiLineMessge,
			String labelName, RowModel predecessorRowMdl, final Cell cell) {
		// Priority: responsible Excel lookup by label, then the first matching A2L subgroup, then
		// the predecessor row together with its cell comment. With none of these the cell is left
		// unwritten. When summary takeover is on, the chosen responsible is also stored on the
		// label's NOT OK summary model.
		if (rptInstance.isResponsibleExcelSelected()) {
			cell.setCellValue(getDeviationResponsible(labelName, rptInstance));
		} else if (CommonUtils.isNotEmptyString(rptInstance
				.getResponsibleFromA2LGrp())) {
			final String subGrpName = getDeviationResponsibleFromA2LGrp(
					a2lRespGrp, rptInstance);
			cell.setCellValue(subGrpName);
			if (rptInstance.isSmryTkOvr()
					&& CommonUtils.isNotEmptyString(subGrpName)) {
				setResponsibleinSmryValModel(labelName, subGrpName);
			}
		} else if (CommonUtils.isNotNull(predecessorRowMdl)) {
			cell.setCellValue(getDeviationResponsible(predecessorRowMdl));
			writeCellComments(cell);
		}
		if (isMultiLineMessge) {
			cell.setCellValue("");
		}
	}

	/**
	 * Method to get deviation responsible
	 * 
	 * @param rowModel
	 * @return
	 */
	private String getDeviationResponsible(RowModel rowModel) {
		// Returns empty text unless the row has a responsible value and the sheet is matched.
		String predecessorDeviationResp = "";
		if (CommonUtils.isNotNull(rowModel.getDeviationResponsible())
				&& (isMatchedSheet())) {
			predecessorDeviationResp = rowModel.getDeviationResponsible();
		} else {
			/* Do Nothing */
		}
		return predecessorDeviationResp;
	}

	/**
	 * Method to write cell comments
	 * 
	 * @param cell
	 */
	private void writeCellComments(final Cell cell) {
		// Uses this cell's own address to look up the predecessor comment, so a comment carries
		// over only when rows and columns line up with the predecessor sheet.
		CellReference ref = new CellReference(cell);
		writeCellComments(cell, ref.formatAsString());
	}

	/**
	 * Method to write cell comment for each cell
	 * 
	 * @param cell
	 * @param cellAddr
	 */
	private Cell writeCellComments(Cell cell, final String cellAddr) {
		// Copies the text and author of the predecessor comment into a hidden comment on this
		// cell, anchored one column wide and three rows tall. Without a comments table or a
		// comment at that address nothing is added.
		if ((CommonUtils.isNotNull(commentsTable) && (CommonUtils
				.isNotNull(commentsTable.findCellComment(cellAddr))))) {
			XSSFComment comment = commentsTable.findCellComment(cellAddr);
			anchor.setCol1(cell.getColumnIndex());
			anchor.setCol2(cell.getColumnIndex() + 1);
			anchor.setRow1(cell.getRowIndex());
			anchor.setRow2(cell.getRowIndex() + 3);
			final Comment nwComment = drawing.createCellComment(anchor);
			final RichTextString str = factory.createRichTextString(comment
					.getString().toString());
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
	 * Get deviation responsible info from the A2L group ignoring the sub groups
	 * which does not cover label
	 * 
	 * @param responsibilitiesGrp
	 * @param rptInstance
	 * @return
	 */
	private String getDeviationResponsibleFromA2LGrp(
			List<String> responsibilitiesGrp, CheckSSDReport rptInstance) {
		// Returns the first subgroup of the configured root group, in the root group's list order,
		// that the label's responsibility groups contain; otherwise empty text.
		String subGrpName = "";
		final String responsibleFromA2LGrp = rptInstance
				.getResponsibleFromA2LGrp();
		if (CommonUtils.isNotEmptyString(responsibleFromA2LGrp)) {
			final List<String> subGroupList = rptInstance
					.getRootGroupSubGroupMap().get(responsibleFromA2LGrp);
			if (CommonUtils.isNotNull(subGroupList)) {
				for (String subGrp : subGroupList) {
					if (responsibilitiesGrp.contains(subGrp)) {
						subGrpName = subGrp;
						break;
					}
				}
			}
		}
		return subGrpName;
	}

	/**
	 * Replaces the summary model's responsible set with a one-element set; labels without a NOT OK
	 * summary model are skipped.
	 */
	private void setResponsibleinSmryValModel(String labelName, String subGrp) {
		SummaryValuesModel summaryValuesModel = CheckSSDReport
				.getNotOklabelsMapFromLogSheet().get(labelName);
		if (CommonUtils.isNotNull(summaryValuesModel)) {
			Set<String> responsible = new HashSet<String>();
			responsible.add(subGrp);
			summaryValuesModel.setResponsible(responsible);
		}
	}

	/**
	 * get deviation responsible
	 * 
	 * @param labelName
	 * @param rptInstance
	 * @return
	 */

	private String getDeviationResponsible(final String labelName,
			CheckSSDReport rptInstance) {
		// Returns the mapped responsible or empty text when the label is missing, and with summary
		// takeover also replaces the NOT OK summary model's responsible set.
		final Map<String, String> labelRespMap = rptInstance.getLabelRespMap();
		String deviationResp = "";
		if (CommonUtils.isNotNull(labelRespMap)
				&& labelRespMap.containsKey(labelName)) {
			deviationResp = labelRespMap.get(labelName);
			if (rptInstance.isSmryTkOvr()) {
				SummaryValuesModel summaryValuesModel = CheckSSDReport
						.getNotOklabelsMapFromLogSheet().get(labelName);
				if (CommonUtils.isNotNull(summaryValuesModel)
						&& CommonUtils.isNotNull(deviationResp)) {
					Set<String> responsible = new HashSet<String>();
					responsible.add(deviationResp);
					summaryValuesModel.setResponsible(responsible);
				}
			}
		}
		return deviationResp;
	}

	public boolean isMatchedSheet() {
		return matchedSheet;
	}

	/**
	 * Must be set before genrateLogSheet to affect predecessor lookups.
	 */
	public void setMatchedSheet(boolean matchedSheet) {
		this.matchedSheet = matchedSheet;
	}

	/**
	 * Created once in the constructor; every copied comment is added to this drawing.
	 */
	private Drawing createDrawing() {
		return extLogSheet.createDrawingPatriarch();
	}

	private CreationHelper createHelper() {
		return extLogSheet.getWorkbook().getCreationHelper();
	}

	/**
	 * Builds a fresh helper from the workbook to create the anchor.
	 */
	private ClientAnchor createAnchor() {
		return createHelper().createClientAnchor();
	}

	public CommentsTable getCommentsTable() {
		return commentsTable;
	}

	/**
	 * Must be set before genrateLogSheet for predecessor comments to be copied.
	 */
	public void setCommentsTable(CommentsTable commentsTable) {
		this.commentsTable = commentsTable;
	}

	public boolean isBatchRun() {
		return isBatchRun;
	}

	/**
	 * Set batch run
	 * 
	 * @param isBatchRun
	 */
	public void setBatchRun(boolean isBatchRun) {
		// Must be set before genrateLogSheet; only then are OK and NOT OK results sent to the
		// batch summary.
		this.isBatchRun = isBatchRun;
	}

	public SXSSFSheet getExtLogSheet() {
		return extLogSheet;
	}
}
