/*
 * Turns label check results held by a CheckSSDReport into fixed-width text rows and writes them to
 * the log and error writers of a TextReports. The public generate methods walk the report's model
 * lists and mark the report as erroneous when a model's message type is 2, 5 or 6. They split each
 * model's message type with ReportMessages.splitMsgType and call printReport once per resulting
 * byte. printReport picks the log writer for byte 1 and the error writer for byte 2, then hands
 * the model to the value, value block or MC row writer. Every row starts on a new line with the
 * label padded by FORMAT1, then a use-case cell, then the message, and labels that have a use case
 * are added to the report's SSD label collection. Compliance warnings go into the report's
 * warnings map, which updateCompliLabels consults, and error rows for rule and compliance problems
 * go to the error report.
 */
package com.bosch.checkssd.reports.util;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.errorrules.ErrorRuleModel;
import com.bosch.checkssd.reports.reportMessage.ReportMessages;
import com.bosch.checkssd.reports.reportmodel.FidDefRptMdl;
import com.bosch.checkssd.reports.reportmodel.FormtdRptMPCrvModel;
import com.bosch.checkssd.reports.reportmodel.FormtdRptValModel;
import com.bosch.checkssd.reports.reportmodel.ReportMCModel;
import com.bosch.checkssd.reports.reportmodel.ReportModel;
import com.bosch.checkssd.reports.reportmodel.ReportValueModel;
import com.bosch.checkssd.reports.reportmodel.ReportVblkModel;
import com.bosch.checkssd.reports.textReports.TextReports;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * <code>TextReportUtils</code> formats and write data to provided Buffered
 * Writer
 * 
 */
public class TextReportUtils {

	/**
	 * Right-aligns a value in a cell at least 14 characters wide; %s never truncates, so a longer
	 * value widens its row instead of being cut.
	 */
	private static final String FORMAT2 = "%14s";

	/**
	 * Left-aligns and pads a label to ReportMessages.LBL_DEF_LENGTH characters; every row begins
	 * with a label, or an empty string for continuation lines, formatted this way, so the '|'
	 * columns line up under the header written by printValFileHdr.
	 */
	private static final String FORMAT1 = "%-" + ReportMessages.LBL_DEF_LENGTH
			+ "s";

	/**
	 * Method to print Hex,A2L and SSDfile Name.
	 * 
	 * @param a2lFileName
	 *            : A2l file Name
	 * @param hexFileName
	 *            : Hex file name
	 * @param ssdFileName
	 *            : SSD file name .
	 * @param wr
	 *            : Buffer Writer.
	 */
	public static void printFileNames(String a2lFileName, String hexFileName,
			String ssdFileName, BufferedWriter wr) throws IOException {
		// Lines end in CRLF whatever the platform, and the last line adds an empty line before the
		// report body.
		wr.write(CommonUtils.concatenate("Hex  file: ", hexFileName , "\r\n"));
		wr.write(CommonUtils.concatenate("Asap file: ",  a2lFileName ,  "\r\n"));
		wr.write(CommonUtils.concatenate("Ssd  file: ",  ssdFileName , "\r\n\r\n"));
	}

	/**
	 * Method to print value file header.
	 * 
	 * @param wr
	 *            : Buffer Writer
	 */
	public static void printValFileHdr(BufferedWriter wr) throws IOException {
		// Builds three runs from LBL_DEF_LENGTH: blanks for the label cell of the first header
		// row, dashes for the separator lines, and the padding after "SSD-label" so both header
		// rows have the same label width; if LBL_DEF_LENGTH were 40, strLablSpace would get 31
		// blanks (40 minus the 9 characters of "SSD-label").
		StringBuilder strSpace = new StringBuilder();
		StringBuilder strDash = new StringBuilder();
		StringBuilder strLablSpace = new StringBuilder();
		for (int i = 0; i < ReportMessages.LBL_DEF_LENGTH; i++) {
			strSpace = strSpace.append(" ");
			strDash = strDash.append("-");
			// Counts only the iterations past the 9 characters of "SSD-label"; if LBL_DEF_LENGTH
			// is 9 or less, no padding is added.
			if (i >= "SSD-label".length()) {
				strLablSpace = strLablSpace.append(" ");
			}

		}

		// The separator is as wide as the label cell plus a fixed dash run spanning the column
		// cells.
		wr.write(CommonUtils.concatenate(strDash.toString(),
				"--------------------------------------------------------------------------------------------------------",
					"\r\n"));

		// First header row: a blank label cell, then the column titles; each title cell is 10
		// characters for the use-case column and 14 for the value columns, matching FORMAT2 and
		// the cells written by writeUseCaseInLog.
		wr.write(strSpace.toString());
		// Printing USE header in output file.
		wr.write("|");
		wr.write("    use   ");
		// Printing value header in output file
		wr.write("|");
		wr.write("    value     ");
		// Printing Lower limit header in output file.
		wr.write("|");
		wr.write("    lower     ");
		// Printing value header in output file
		wr.write("|");
		wr.write("    value     ");
		// Printing Upper limit header in output file.
		wr.write("|");
		wr.write("    upper     ");
		// Printing value header in output file
		wr.write("|");
		wr.write("    value     ");

		wr.write("|");
		// Ends the first header row; the second row starts below with the label title and the
		// second half of each column title.
		wr.write("          \r\n");
		// Printing Label name header in output file.
		wr.write("SSD-label" + strLablSpace.toString());
		// Printing USE header in output file.
		wr.write("|");
		wr.write("    case  ");
		// Printing value header in output file
		wr.write("|");
		wr.write("      <<      ");
		// Printing Lower limit header in output file.
		wr.write("|");
		wr.write("    limit     ");
		// Printing value header in output file
		wr.write("|");
		wr.write("      ok      ");
		// Printing Upper limit header in output file.
		wr.write("|");
		wr.write("    limit     ");
		// Printing value header in output file
		wr.write("|");
		wr.write("      >>      ");

		wr.write("|");
		wr.write(" type     " + "\r\n");
		// strDash is joined by string concatenation here, which uses its toString value.
		wr.write(strDash
				+ "--------------------------------------------------------------------------------------------------------"
				+ "\r\n");
		
	}
	
	

	/**
	 * API to generate Report for Wild Card and Value type Labels.
	 * 
	 * @param rptInstance
	 * @param textReport
	 * @throws IOException
	 */
	public static void generateValueTypeReport(CheckSSDReport rptInstance,
			TextReports textReport) throws IOException {

		/*
		 * 	This API handles both wildCard label generation and
		 * 	Value / ASCII label type in-order reporting.
		 * 
		 */
		
		generateRptForWildCardValLblList(rptInstance, textReport);
		// Wildcard value labels are written before the plain value labels, so their rows come
		// first in both reports.
		generateRptForValLblList(rptInstance, textReport);
		
	}
	


	/**
	 * This method is responsible for generating value label reports.
	 * 
	 * @param rptInstance
	 * @param textReport
	 * @throws IOException
	 */
	private static void generateRptForValLblList(CheckSSDReport rptInstance,
			TextReports textReport) throws IOException {
		/*
		 *  Labels of the value model list are reported in the
		 *  order of the list.
		 */
		
		if(CommonUtils.isNotEmpty(rptInstance.getValueModelList())){
			// Despite its name, this list is reported in its stored order, with no sorting.
			List<ReportValueModel> sortedList = rptInstance.getValueModelList();
			 generateRptForAllValLblList(rptInstance, textReport, sortedList);
			}
	}

	/**
	 * This method is responsible for generating sorted wild card label reports.
	 * 
	 * @param rptInstance
	 * @param textReport
	 * @throws IOException
	 */
	private static void generateRptForWildCardValLblList(
			CheckSSDReport rptInstance, TextReports textReport)
			throws IOException {
		/*
		 *  Wild card labels are sorted before reporting; if sorting
		 *  yields no list, the unsorted list is reported.
		 */
		
		if(CommonUtils.isNotEmpty(rptInstance.getWildCardValLblList())){
			// getSortedList is called over the whole index range, 0 to size-1; a null result falls
			// back to the unsorted wildcard list so those labels are still reported.
			List<ReportValueModel> sortedList = rptInstance.getRptMsgInstance()
					.getSortedList(rptInstance.getWildCardValLblList(), 0,
							(rptInstance.getWildCardValLblList().size()-1));
			sortedList =  CommonUtils.isNull(sortedList)? rptInstance.getWildCardValLblList(): sortedList;	
			 generateRptForAllValLblList(rptInstance, textReport, sortedList);
			}
	}

	/**
	 * @param rptInstance
	 * @param textReport
	 * @param sortedList
	 * @throws IOException
	 */
	private static void generateRptForAllValLblList(
			CheckSSDReport rptInstance, TextReports textReport,
			List<ReportValueModel> sortedList) throws IOException {
		
		// Null entries are skipped; every other entry is cast to FormtdRptValModel, so a
		// ReportValueModel of another class would throw ClassCastException.
		for (ReportValueModel valueModel : sortedList) {
			if (valueModel!=null) {
				
				FormtdRptValModel fmtModel = (FormtdRptValModel) valueModel;

				// Message types 2, 5 and 6 mark the whole report as erroneous; this method only
				// ever sets the flag to true and never clears it.
				if (fmtModel.getMessType() == 6
						|| fmtModel.getMessType() == 5
						|| fmtModel.getMessType() == 2) {
					rptInstance.setErrFound(true);
				}
				
				
				// printReport is called once per byte returned, so a model whose split yields both
				// 1 and 2 is written to the log and to the error report; a null result writes
				// nothing, but the error flag may already be set.
				byte[] msgTypes = ReportMessages.splitMsgType(fmtModel
						.getMessType());

				if (CommonUtils.isNotNull(msgTypes)) {

					for (byte type : msgTypes) {
						// Write the data in output file.
						printReport(type, (byte) 1, fmtModel, rptInstance,
								textReport);
					}

				}

			}
		}
	}

	/**
	 * Prints the report of a model to the log writer (message type 1) or the
	 * error writer (message type 2).
	 * 
	 * @param mesType
	 * @param modType
	 * @param model
	 * @param rptInstance
	 * @param textReport
	 * @throws IOException
	 */

	@SuppressWarnings("unchecked")
	public static void printReport(byte mesType, byte modType,
			ReportModel model, CheckSSDReport rptInstance, TextReports textReport)
			throws IOException {
		// Both lists are looked up under fixed keys on every call, even when mesType selects no
		// writer; they are only passed on to the row writers.
		List<String> compliLabelsList = rptInstance.getCompliLabelsInA2L().get(
				"CompliLabels");
		List<String> qualityLabelsList = rptInstance.getQualityLabelsInA2L().get(
				"QualityLabels");
		BufferedWriter wr;
		boolean isErrWr;
		// Any byte other than 1 or 2 writes nothing. isErrWr marks the error writer, which changes
		// which findings are printed, adds contact cells and skips the compliance warning checks.
		if (mesType == 1 || mesType == 2) {
			if (mesType == 1) {
				wr = textReport.getLogRpt().getLogBrWr();
				isErrWr = false;
			} else {
				wr = textReport.getErrRpt().getErrBrWr();
				isErrWr = true;
			}

			// modType is chosen by the caller: 1 comes from the value lists, 2 from the value
			// block lists and 3 from the MC lists. The cast must match the model's real class.
			if (modType == 1) {
				printValueTypRpts((FormtdRptValModel) model, wr, isErrWr,
						rptInstance, compliLabelsList, qualityLabelsList,
						textReport);

			} else if (modType == 2) {
				printVblkTypeReports((ReportVblkModel) model, wr, isErrWr,
						rptInstance, compliLabelsList, qualityLabelsList,
						textReport);
			} else if (modType == 3) {
				// MC models flagged as a value block without position get a separate row format
				// with no per-position messages.
				if (((ReportMCModel) model).isVBLKNoPos()) {
					printVBLKNoPosValRpt((ReportMCModel) model, wr,
							rptInstance, compliLabelsList, qualityLabelsList,
							textReport, isErrWr);
				} else {
					printMCTypeReports((ReportMCModel) model, wr, isErrWr,
							rptInstance, compliLabelsList, qualityLabelsList,
							textReport);
				}
			}

		}

	}

	/**
	 * Writes a value block label: error models and anything sent to the error writer get one line
	 * per qualifying finding, while other models get one OK row.
	 */
	private static void printVblkTypeReports(ReportVblkModel vblkModel,
			BufferedWriter wr, boolean isErrWr, CheckSSDReport rptInstance,
			List<String> compliLabelsList, List<String> qualityLabelsList,
			TextReports textReport) throws IOException {
		String useCaseInfo = vblkModel.getUseCaseInfo();
		String labelName = vblkModel.getLabelName();
		// Models with a positive error code write nothing at all, on either writer.
		if (vblkModel.isError() || isErrWr) {
			// labels with an error code are not reported here
			if (vblkModel.getErrCode() > 0) {
				return;
			} else {
				// cnt counts the findings printed so far to decide when a continuation line is
				// needed; useCasePrinted keeps the use-case cell to one per label; isLogged
				// records whether a finding went straight to wr rather than into the buffer.
				int cnt = 0;
				boolean useCasePrinted = false;
				boolean isLogged = false;
				// The label cell is written before any finding is checked, so a label with no
				// qualifying finding still gets a row holding just its name.
				wr.write("\r\n" + String.format(Locale.US, FORMAT1, labelName));
				// Collects findings whose template is the "not allowed value ... not applied"
				// text; they are written after all other findings and after the write-flag
				// section, grouping them at the end of the label's block.
				StringBuilder vblkVrbBuldr = new StringBuilder("");
				for ( List<FidDefRptMdl> fidDefList : vblkModel.getVblkRptModel()) {
					for (FidDefRptMdl model : fidDefList) {
						boolean isPrintable = false;
						// The log writer shows findings of message type 1, 2, 5 or 6; the error
						// writer shows only 2, 5 and 6, so type 1 findings appear only in the log.
						if(!isErrWr && (model.getMsgType() == 5
								 || model.getMsgType() == 6
								|| model.getMsgType() == 1 
								|| model.getMsgType() == 2 )){
							isPrintable = true ;
						}
						else if(isErrWr && (model.getMsgType() == 5
								|| model.getMsgType() == 6
								|| model.getMsgType() == 2)){
							isPrintable = true ;
						}

						if (isPrintable) {
							// The message comes from the finding's error code, and "%fs" is
							// replaced by the verbal name, e.g. the not-applied template with name
							// X becomes "| not allowed value <X> not applied in value block".
							// backUpMsg keeps the template so later checks compare against it, not
							// the filled text.
							String mess = ReportMessages
									.getDinhErrMessage(model.getFidErrCode());
							String backUpMsg = mess;
							if (CommonUtils.stringContains(mess, "%fs")) {
								mess = mess.replace("%fs",
										model.getFidVrbName());
							}
							// From the second finding on, a direct finding starts a new line only
							// if an earlier direct finding was written, then adds a blank label
							// cell; a buffered finding always gets CRLF and a blank label cell
							// inside the buffer.
							if (cnt > 0) {
								if (CommonUtils
										.isNotEqualIgnoreCase(
												backUpMsg,
												"| not allowed value <%fs> not applied in value block")) {
									if (isLogged) {
										wr.newLine();
									}
									wr.write(String.format(Locale.US, FORMAT1, ""));
								} else {
									vblkVrbBuldr.append("\r\n");

									vblkVrbBuldr.append(String.format(Locale.US, FORMAT1, ""));
								}
							}
							// useCasePrinted is set only for direct findings, so each buffered
							// finding before the first direct one re-enters this branch. Each time
							// it adds the label to the SSD label collection again and repeats the
							// compliance check, whose result is not used here, so this path writes
							// no "No Compli Rule" line.
							if (CommonUtils.isNotEmptyString(useCaseInfo)
									&& !useCasePrinted) {
								textReport.getSsdLabelsinSSDModel().add(
										labelName);
								addCompliLableMsgForWarning(rptInstance,
										compliLabelsList, labelName, useCaseInfo);
								if (!backUpMsg
										.equalsIgnoreCase("| not allowed value <%fs> not applied in value block")) {
									String currentUseCase = useCaseInfo;
									writeUseCaseInLog(currentUseCase, wr);
									useCasePrinted = true;
								} else {
									vblkVrbBuldr.append("|         ");
								}
							} else {
								if (!backUpMsg
										.equalsIgnoreCase("| not allowed value <%fs> not applied in value block")) {
									wr.write("|         ");
								} else {
									vblkVrbBuldr.append("|         ");
								}
							}
							if (!backUpMsg
									.equalsIgnoreCase("| not allowed value <%fs> not applied in value block")) {
								wr.write(mess);
								isLogged = true;
							} else {
								vblkVrbBuldr.append(mess);
							}

							// Contact information is attached only to the first printed finding on
							// the error writer; the direct form also requires non-empty contact
							// info, while the buffered form appends it as it is.
							if (cnt == 0 && isErrWr) {
								if (!vblkModel.getContactInfo().isEmpty()
										&& !backUpMsg
												.equalsIgnoreCase("| not allowed value <%fs> not applied in value block")) {
									wr.write("   |||||| Contact "
											+ String.format(Locale.US, FORMAT2,
													vblkModel.getContactInfo()));
								} else if (backUpMsg
										.equalsIgnoreCase("| not allowed value <%fs> not applied in value block")) {
									vblkVrbBuldr
											.append("   |||||| Contact "
													+ String
															.format(Locale.US,
																	FORMAT2,
																	vblkModel
																			.getContactInfo()));
								}
							}
	
							// Each entry of the finding's default map adds one line: the message
							// for its code with "%ds" replaced by the key. These lines go straight
							// to wr even for buffered findings, so they appear before the buffered
							// block.
							for (String defVal : model.getDefMap().keySet()) {
								mess = "\r\n"
										+ ReportMessages
												.getDinhErrMessage((model
														.getDefMap().get(defVal)));
								if (mess.contains("%ds")) {
									mess = mess.replace("%ds", defVal);
								}
								wr.write(mess);
							}
							// Only printable findings are counted, so skipped message types never
							// trigger continuation lines.
							cnt++;
						}
					}

				}
				// Adding VBLK write flag message to output file, by calling
				// writeFlagReport API
				if (vblkModel.getWriteFlag() > 0) {
					// If direct findings were written, the write-flag lines start on a new line
					// with a blank label cell; otherwise they continue the label's first row.
					if (isLogged) {
						wr.write("\r\n"
								+ String.format(Locale.US, FORMAT1, ""));
					}
					writeFlagReport(vblkModel, wr, isErrWr, rptInstance,
							compliLabelsList, qualityLabelsList, textReport);
				}
				if (vblkVrbBuldr.length() > 0) {
					// When nothing was written directly, the row first gets the use-case cell and
					// the OK text, because the buffered findings carry no use-case cell of their
					// own on their first line.
					if (!isLogged) {
						String currentUseCase = useCaseInfo;
						writeUseCaseInLog(currentUseCase, wr);
						wr.write("| value block is ok, all verbal values found");
						wr.newLine();
						wr.write(String.format(Locale.US, FORMAT1, ""));
					} else {
						wr.newLine();
						wr.write(String.format(Locale.US, FORMAT1, ""));
					}
					wr.write(vblkVrbBuldr.toString());
				}
			}
		} else {
			// OK path: a single row with label, use case and either the syntax label's NOT OK or
			// OK description or the default OK text.
			wr.write("\r\n" + String.format(Locale.US, FORMAT1, labelName));
			if (CommonUtils.isNotEmptyString(useCaseInfo)) {
				textReport.getSsdLabelsinSSDModel().add(labelName);
				// The compliance check runs only for the log writer; when it adds a new warning, a
				// "No Compli Rule" row also goes to the error report.
				if (!isErrWr) {
					boolean hasWarning = addCompliLableMsgForWarning(
							rptInstance, compliLabelsList, labelName,
							useCaseInfo);
					if (hasWarning) {
						writeNoRuleInErrRpt("No Compli Rule",
								textReport, labelName);
					}

				}
				// The padding is written inline: three-letter use cases get five trailing blanks
				// and any other name gets two, e.g. "| C-SSD  ".
				if ("SSD".equals(useCaseInfo) || "MFT".equals(useCaseInfo)
						|| "APP".equals(useCaseInfo)) {
					wr.write(CommonUtils.concatenate("|" , " " ,useCaseInfo , "     "));
				} else {
					wr.write(CommonUtils.concatenate("|" , " " ,useCaseInfo , "  "));
				}
			} else {
				wr.write(CommonUtils.concatenate("|" , " " ,"VIRTUAL" ," "));
			}

			if (vblkModel.isErrorSyntaxLbl()) {
				wr.write(CommonUtils.concatenate("|" , "  " , "NOT OK Message"
						, ":" , " " ,vblkModel.getErrorSyntaxLblDesc())); 
			} else if (vblkModel.isOkMsgSyntaxLbl()) {
				wr.write(CommonUtils.concatenate("|" , "  " , "OK Message" , ":", " ",vblkModel.getOkMsgSyntaxLblDesc()));
			} else {
				wr.write("| value block is ok, all verbal values found");
			}
		}

	}

	/**
	 * Writes MC rows: error models with a positive error code write nothing; other error models
	 * get one row per log warning and one row per position model; OK models get one summary row.
	 */
	private static void printMCTypeReports(ReportMCModel mcModel,
			BufferedWriter wr, boolean isErrWr, CheckSSDReport rptInstance,
			List<String> compliLabelsList, List<String> qualityLabelsList,
			TextReports textReport) throws IOException {

		if (mcModel.isError()) {
			// this error message has binary codes
			if (mcModel.getErrCode() > 0) {
				return;
			} else {
				// Adding warning messages for the log report
				if (CommonUtils.isNotEmpty(mcModel.getWarningList()) && !isErrWr) {
					// The use-case cell and compliance check run for every row, but
					// addCompliLableMsgForWarning returns true only when it first stores a label's
					// warning, so at most one "No Compli Rule" row results per label.
					for (String wrngMsg : mcModel.getWarningList()) {
						wr.write("\r\n" + String.format(Locale.US, FORMAT1,
								mcModel.getLabelName()));
						printUseCaseInfoMCReports(mcModel, wr, rptInstance,
								compliLabelsList, qualityLabelsList, textReport,
								isErrWr);
						wr.write(CommonUtils.concatenate("|", "  " ,
								wrngMsg, " "));
					}
				}
				ReportMessages rptMsgInst = rptInstance.getRptMsgInstance();
				String msg;

				for (FormtdRptMPCrvModel rptModel : mcModel.getModList()) {

					wr.write("\r\n" + String.format(Locale.US, FORMAT1,
							mcModel.getLabelName()));

					printUseCaseInfoMCReports(mcModel, wr, rptInstance,
							compliLabelsList, qualityLabelsList, textReport,
							isErrWr);

					// -------------------------start of MC Condition
					// check---------------------------
					switch (rptModel.getMapErrCode()) {

					case 7:
						msg = rptMsgInst.replaceComOpMinPos(
								"| Value <%lbv> <%cmp1> limit <%minl> at pos[<%pos1>]", rptModel);
						wr.write(msg);
						break;
					case 8:
						// MC_OUTLIER_CHECK with x and y
						msg = rptMsgInst.replaceComOpMinPos(
								"| Value <%lbv> <%cmp1> limit <%minl> at pos[<%pos1>][<%pos2>]",
								rptModel);
						// <%pos2> is replaced separately
						msg = msg.replace("<%pos2>",
								rptModel.getStrPos2());
						wr.write(msg);
						break;
					case 10:
						// MC_OUTLIER_CHECK_LE with x-axis
						msg = rptMsgInst.replaceMsgComOpMInMaxRule(
								"| Value <%lbv>  is not  <%cmp1> <%minl> and <%cmp2> <%maxl>at x = <%xaxs>", rptModel);
						wr.write(msg);
						break;
					case 11:
						// MC_OUTLIER_CHECK_LE with x-axis and y-axis
						msg = rptMsgInst.replaceMsgComOpMInMaxRule(
								"| Value <%lbv>  is not  <%cmp1> <%minl> and <%cmp2> <%maxl>at x = <%xaxs>; y = <%yaxs>", rptModel);
						msg = rptMsgInst.replaceMsgYAxis(msg, rptModel);
						wr.write(msg);
						break;

					case 12:
						// MC_OUTLIER_CHECK_LE with x-axis and SCALE label (1D)
						msg = rptMsgInst.replaceMsgComOpMInMaxRule(
								"| Value <%lbv>  is not  <%cmp1> <%minl> and <%cmp2> <%maxl>at x = <%xaxs> compared to <%sclbl>",
								rptModel);
						msg = rptMsgInst.replaceComPLblName(msg,
								rptModel.getComPlblName());
						wr.write(msg);
						break;
					case 13:
						// MC_OUTLIER_CHECK_LE with x-axis,y-axis and SCALE
						// label (2D)
						msg = rptMsgInst.replaceMsgComOpMInMaxRule(
								"| Value <%lbv>  is not  <%cmp1> <%minl> and <%cmp2> <%maxl>at x = <%xaxs>; y = <%yaxs> compared to <%sclbl>",
								rptModel);
						msg = rptMsgInst.replaceMsgYAxis(msg, rptModel);
						msg = rptMsgInst.replaceComPLblName(msg,
								rptModel.getComPlblName());
						wr.write(msg);
						break;

					case 20:
						// MC_OUTLIER_CHECK_GE with x-axis
						msg = rptMsgInst.replaceMsgComOpMinXaxis(
								"| Value <%lbv> <%cmp1> limit <%minl> at x = <%xaxs> ",
								rptModel);
						wr.write(msg);
						break;
					case 21:
						// MC_OUTLIER_CHECK_GE with x-axis and y-axis
						msg = rptMsgInst.replaceMsgComOpMinXaxis(
								"| Value <%lbv> <%cmp1> limit <%minl> at x = <%xaxs> ; y = <%yaxs>",
								rptModel);
						msg = rptMsgInst.replaceMsgYAxis(msg, rptModel);
						wr.write(msg);
						break;
					case 22:
						// MC_OUTLIER_CHECK_GE with x-axis and SCALE label (1D)
						msg = rptMsgInst.replaceMsgComOpMinXaxis(
								"| Value <%lbv> <%cmp1> limit <%minl> at x = <%xaxs>  compared to <%sclbl>",
								rptModel);
						msg = rptMsgInst.replaceComPLblName(msg,
								rptModel.getComPlblName());
						wr.write(msg);
						break;
					case 23:
						// MC_OUTLIER_CHECK_GE with x-axis,y-axis and SCALE
						// label (2D)
						msg = rptMsgInst.replaceMsgComOpMinXaxis(
								"| Value <%lbv> <%cmp1> limit <%minl> at x = <%xaxs> ; y = <%yaxs> compared to <%sclbl>",
								rptModel);
						msg = rptMsgInst.replaceMsgYAxis(msg, rptModel);
						msg = rptMsgInst.replaceComPLblName(msg,
								rptModel.getComPlblName());
						wr.write(msg);
						break;
					case 30: 
						// LBL_COMOPMIN check
						msg = rptMsgInst
								.replaceMsgLblComOpMinRule(
										"| Value <%lbv> <%cmp1> limit <%minl>",
										rptModel);
						wr.write(msg);
						break;
					case 31:
						// LBL_COMOPMIN check with xaxis , yaxis
						msg = rptMsgInst
								.replaceMsgLblComOpMinRule(
										"| Value <%lbv> <%cmp1> limit <%minl>; y = <%yaxs>",
										rptModel);
						msg = rptMsgInst.replaceMsgYAxis(msg, rptModel);
						wr.write(msg);
						break;
					case 32: 
						// LBL_COMOPMIN with MAPLBL (1D)
						msg = rptMsgInst
								.replaceMsgLblComOpMinRule(
										"| Value <%lbv> <%cmp1> limit <%minl> compared to <%sclbl>",
										rptModel);
						msg = rptMsgInst.replaceComPLblName(msg,
								rptModel.getComPlblName());
						wr.write(msg);
						break;
					case 33:
						// LBL_COMOPMIN with MAPLBL (2D)
						msg = rptMsgInst
								.replaceMsgLblComOpMinRule(
										"| Value <%lbv> <%cmp1> limit <%minl>; y = <%yaxs> compared to <%sclbl>",
										rptModel);
						msg = rptMsgInst.replaceMsgYAxis(msg, rptModel);
						msg = rptMsgInst.replaceComPLblName(msg,
								rptModel.getComPlblName());
						wr.write(msg);
						break;
					// Unknown codes leave the row with only the label and use-case cells.
					default:
						break;
					}
					// -------------------------end of MC Condition
					// check---------------------------
					if (isErrWr
							&& CommonUtils.isNotEmptyString(mcModel
									.getContactInfo())) {
						wr.write(" |||||| Contact "
								+ String.format(Locale.US, FORMAT2,
										mcModel.getContactInfo()));
					}
				}
				return;
			}
		} else {
			String msg;
			// OK path: warnings are written first as separate rows (log only), then one summary
			// row.
			printWarningMessagesMCReports(mcModel, wr, isErrWr);

			wr.write("\r\n" + String.format(Locale.US, FORMAT1,
					mcModel.getLabelName()));

			printUseCaseInfoMCReports(mcModel, wr, rptInstance,
					compliLabelsList, qualityLabelsList, textReport, isErrWr);

			// The checks run in priority order: the for-loop flag, then the NOT OK syntax message,
			// the OK syntax message, the comparison label and finally plain "is ok".
			if (mcModel.isForFlag()) {
				msg = "| is ok at all for-loop checks";
			} else if (mcModel.isErrorSyntaxLbl()) {
				msg = "| NOT OK Message: " + mcModel.getErrorSyntaxLblDesc();
			} else if (mcModel.isOkMsgSyntaxLbl()) {
				msg = "| OK Message: " + mcModel.getOkMsgSyntaxLblDesc();
			} else if (mcModel.isCmp()) {
				msg = "| is ok -  compared to <%sclbl>";
				msg = msg.replace("<%sclbl>", mcModel.getCompLblName());

			} else {
				msg = "| is ok";
			}
			wr.write(msg);
		}
	}

	/**
	 * private method to iterate useCase and add warning managing in order to add useCaseinfo in
	 * Report 
	 * 
	 * @param mcModel
	 * @param wr
	 * @param rptInstance
	 * @param compliLabelsList
	 * @param qualityLabelsList
	 * @param textReport
	 * @param isErrWr
	 * @throws IOException
	 */
	private static void printUseCaseInfoMCReports(ReportMCModel mcModel,
			BufferedWriter wr, CheckSSDReport rptInstance,
			List<String> compliLabelsList, List<String> qualityLabelsList,
			TextReports textReport, boolean isErrWr) throws IOException {

		// An empty use case is written as "VIRTUAL" and does not add the label to the SSD label
		// collection or trigger the compliance check.
		String currentUseCase = mcModel.getUseCaseInfo();
		if (CommonUtils.isNotEmptyString(currentUseCase)) {
			String labelName = mcModel.getLabelName();
			textReport.getSsdLabelsinSSDModel().add(labelName);
			if (!isErrWr) {
				boolean hasWarning = addCompliLableMsgForWarning(rptInstance,
						compliLabelsList, labelName,currentUseCase);
				if (hasWarning) {
					writeNoRuleInErrRpt("No Compli Rule",
							textReport, labelName);
				}

			}
			writeUseCaseInLog(currentUseCase, wr);
		} else {
			writeUseCaseInLog("VIRTUAL", wr);
		}

	}

	/**
	 * @param mcModel
	 * @param wr
	 * @param isErrWr
	 * @throws IOException
	 */
	private static void printWarningMessagesMCReports(ReportMCModel mcModel,
			BufferedWriter wr, boolean isErrWr) throws IOException {
		// These warning rows write the use-case cell without adding the label to the SSD label
		// collection and without the compliance check; with no use case they get a 7-character
		// blank cell.
		if (!mcModel.getWarningList().isEmpty() && !isErrWr) {
			for (String wrngMsg : mcModel.getWarningList()) {
				wr.write("\r\n" + String.format(Locale.US, FORMAT1,
						mcModel.getLabelName()));

				if (CommonUtils.isNotEmptyString(mcModel.getUseCaseInfo())) {
					writeUseCaseInLog(mcModel.getUseCaseInfo(), wr);
				} else {
					wr.write(CommonUtils.concatenate("|","  " , "   ", " "));
				}

				wr.write(CommonUtils.concatenate("|", " " , wrngMsg, " "));
			}

		}
	}

	/**
	 * This method writes message to flagged labels that are not found in SSD.
	 * 
	 * @param vblkModel
	 * @param wr
	 *            output file [ log file]
	 * @param isErrWr
	 * @param rptInstance
	 * @param compliLabelsList
	 * @param qualityLabelsList
	 * @param textReport
	 * @throws IOException
	 *             Exception
	 */

	@SuppressWarnings("unused")
	private static void writeFlagReport(ReportVblkModel vblkModel,
			BufferedWriter wr, boolean isErrWr, CheckSSDReport rptInstance,
			List<String> compliLabelsList, List<String> qualityLabelsList,
			TextReports textReport) throws IOException {
		// Runs only with a positive write flag, at least one unknown value and a writer; the
		// caller has already written the label cell or a blank continuation cell.
		if (vblkModel.getWriteFlag() > 0 && !vblkModel.getNoSSDList().isEmpty()
				&& wr != null) {
			if (!vblkModel.getUseCaseInfo().isEmpty()) {
				String labelName = vblkModel.getLabelName();
				textReport.getSsdLabelsinSSDModel().add(labelName);
				String currentUseCase = vblkModel.getUseCaseInfo();
				if (!isErrWr) {
					boolean hasWarning = addCompliLableMsgForWarning(
							rptInstance, compliLabelsList, labelName,
							currentUseCase);
					if (hasWarning) {
						writeNoRuleInErrRpt("No Compli Rule",
								textReport, labelName);
					}

				}
				writeUseCaseInLog(currentUseCase, wr);
			} else {
				wr.write(CommonUtils.concatenate("|","  " , "   " ," "));
			}

			// Lines after the first start with a blank label cell and a blank use-case cell so
			// that each unknown value lines up under the first.
			for (int i = 0; i < vblkModel.getNoSSDList().size(); i++) {

				if (i > 0) {
					wr.write("\r\n"
							+ String.format(Locale.US, FORMAT1, ""));
					wr.write(CommonUtils.concatenate("|","  " , "   " ,"    "));
				
				}

				// "%s" is replaced literally, not via format, e.g. value ON gives "| unknown value
				// <ON> found in value block"; the contact cell follows only the first line on the
				// error writer.
				String msgString = "| unknown value <%s> found in value block";

				msgString = msgString.replace("%s", vblkModel.getNoSSDList()
						.get(i));
				wr.write(msgString);
				if (isErrWr && i == 0) {
					wr.write("         "
							+ "|||||| Contact "
							+ String.format(Locale.US, FORMAT2,
									vblkModel.getContactInfo()));
				}
			}
		}
	}

	/**
	 * Writes one row for an MC value block without position; apart from the compliance check, the
	 * writer choice makes no difference and no contact cell is written.
	 */
	private static void printVBLKNoPosValRpt(
			ReportMCModel mcModel, BufferedWriter wr,
				CheckSSDReport rptInstance, List<String> compliLabelsList,
				List<String> qualityLabelsList,	TextReports textReport,	boolean isErrWr) 
					throws IOException {
		
		wr.write("\r\n" + String.format(Locale.US, FORMAT1,
				mcModel.getLabelName()));

		printUseCaseInfoMCReports(mcModel, wr, rptInstance,
				compliLabelsList, qualityLabelsList, textReport, isErrWr);

		// Here the OK syntax message is checked before the NOT OK one, the reverse of the other
		// row writers.
		if (mcModel.isOkMsgSyntaxLbl()) {
			wr.write(CommonUtils.concatenate("|" , "  " , "OK Message" , ": ",mcModel.getOkMsgSyntaxLblDesc()));  
		} else if (mcModel.isErrorSyntaxLbl()) {
			wr.write(CommonUtils.concatenate("|" , "  " , "NOT OK Message",": ",mcModel
					.getErrorSyntaxLblDesc()));
		} else {
			
			// Code 14 means all values were found; code 15 with a non-empty list writes one line
			// per missing value; any other code leaves only the label and use-case cells.
			if(mcModel.getVblkNoPosErrCode() == 14){
				
				wr.write("| is ok, all values found");	
			}
			else if(mcModel.getVblkNoPosErrCode() == 15
					&& CommonUtils.isNotEmpty(mcModel.getVblkNPErrvalues())) {
				for (int i = 0; i < mcModel.getVblkNPErrvalues().size(); i++) {

					if (i != 0) {
						wr.write("\r\n"
								+ String.format(Locale.US, FORMAT1, ""));
						wr.write(CommonUtils.concatenate("|","  " , "   " ," "));
						
					}

					String errMsg = "| value <%fs> not found in array";
					errMsg = errMsg.replace("<%fs>",
							mcModel.getVblkNPErrvalues().get(i));
					wr.write(errMsg);
				}				
			}
		}	
	}

	/**
	 * @param fmtModel
	 * @param wr
	 * @param isErrWr
	 * @param rptInstance
	 * @param compliLabelsList
	 * @param qualityLabelsList
	 * @param textReport
	 * @throws IOException
	 */
	private static void printValueTypRpts(FormtdRptValModel fmtModel,
			BufferedWriter wr, boolean isErrWr, CheckSSDReport rptInstance,
			List<String> compliLabelsList, List<String> qualityLabelsList,
			TextReports textReport) throws IOException {
		// OK models get a full row here; error models go to buildErrorMessages, which writes
		// directly only for error code 100.
		if (!fmtModel.isError()) {
			wr.write("\r\n" + String.format(Locale.US, FORMAT1,
					fmtModel.getLabelName()));

			printUseCaseInfo(fmtModel, wr, rptInstance, compliLabelsList,
					qualityLabelsList, textReport, isErrWr);

			if (fmtModel.isErrorSyntaxLbl()) {
				wr.write("| NOT OK Message: " + fmtModel.getErrorSyntaxLblDesc()); 
			} else if (fmtModel.isOkMsgSyntaxLbl()) {
				wr.write("| OK Message: " + fmtModel.getOkMsgSyntaxLblDesc()); 
			} else {
				writeValLblData(fmtModel, wr);
			}

			// The contact cell here uses the short "| Contact " prefix, unlike the "||||||
			// Contact" used by the other row writers.
			if (isErrWr
					&& CommonUtils.isNotEmptyString(fmtModel.getContactInfo())) {
				wr.write("| Contact " 
						+ String.format(Locale.US, FORMAT2,
								fmtModel.getContactInfo()));
			}
		} else {
			buildErrorMessages(fmtModel, wr, isErrWr, rptInstance);
		}

	}

	/**
	 * @param fmtModel
	 * @param wr
	 * @throws IOException
	 */
	private static void writeValLblData(FormtdRptValModel fmtModel,
			BufferedWriter wr) throws IOException {
		// Writes the five 14-character cells in header order: below lower limit, lower limit, ok
		// value, upper limit, above upper limit; an empty value still writes a padded cell so
		// later columns stay aligned.
		if (CommonUtils.isNotEmptyString(fmtModel.getValLE())) {
			wr.write("|" + String.format(Locale.US, FORMAT2, fmtModel.getValLE()));
		} else {
			wr.write("|" + String.format(Locale.US, FORMAT2, ""));
		}

		if (CommonUtils.isNotEmptyString(fmtModel.getLwrLimit())) {
			wr.write("|" + String.format(Locale.US, FORMAT2, fmtModel
					.getLwrLimit()));
		} else {
			wr.write("|" + String.format(Locale.US, FORMAT2, ""));
		}

		if (!fmtModel.getValOk().isEmpty()) {
			wr.write("|" + String.format(Locale.US, FORMAT2, fmtModel.getValOk()));
		} else {
			wr.write("|" + String.format(Locale.US, FORMAT2, ""));
		}

		if (!fmtModel.getUprLimit().isEmpty()) {
			wr.write("|" + String.format(Locale.US, FORMAT2, fmtModel.getUprLimit()));
		} else {
			wr.write("|" + String.format(Locale.US, FORMAT2, ""));
		}
		if (!fmtModel.getValGE().isEmpty()) {
			wr.write("|" + String.format(Locale.US, FORMAT2, fmtModel.getValGE()));
		} else {
			wr.write("|" + String.format(Locale.US, FORMAT2, ""));
		}
		getDimensions(fmtModel, wr);
	}

	/**
	 * @param fmtModel
	 * @param wr
	 * @throws IOException
	 */
	private static void getDimensions(FormtdRptValModel fmtModel,
			BufferedWriter wr) throws IOException {
		// The dimension is left-aligned in 14 characters; with a bit index it is followed by "
		// :Index n", e.g. dimension rpm and index 3 give rpm padded to 14 then " :Index 3".
		// Without a dimension, a blank 14-character cell keeps the row width.
		if (CommonUtils.isNotEmptyString(fmtModel.getDimension())) {
			if (CommonUtils.isNotEmptyString(fmtModel.getBitIndex())) {
				wr.write("|" + String.format(Locale.US, "%-14s :Index %s", 
							fmtModel.getDimension(), fmtModel.getBitIndex())); 
			} else {
				wr.write("|" + String.format(Locale.US, "%-14s ", fmtModel
						.getDimension()));
			}
		} else {
			wr.write("|" + String.format(Locale.US, "%-14s", ""));
		}
	}

	/**
	 * This API deals with value type use cases.
	 * 
	 * @param fmtModel
	 * @param wr
	 * @param isErrWr
	 * @param rptInstance
	 * @param compliLabelsList
	 * @param qualityLabelsList
	 * @param textReport
	 * @throws IOException
	 */
	private static void printUseCaseInfo(FormtdRptValModel fmtModel,
			BufferedWriter wr, CheckSSDReport rptInstance,
			List<String> compliLabelsList, List<String> qualityLabelsList,
			TextReports textReport, boolean isErrWr) throws IOException {
		// getUseCaseInfo must be non-null here because isEmpty is called on it directly.
		if (!fmtModel.getUseCaseInfo().isEmpty()) {
			String labelName = fmtModel.getLabelName();
			String currentUseCase = fmtModel.getUseCaseInfo();
			textReport.getSsdLabelsinSSDModel().add(labelName);
			if (!isErrWr) {
				boolean hasWarning = addCompliLableMsgForWarning(rptInstance,
						compliLabelsList, labelName, currentUseCase);
				if (hasWarning) {
					writeNoRuleInErrRpt("No Compli Rule",
							textReport, labelName);
				}

			}
			writeUseCaseInLog(currentUseCase, wr);
		} else {
			writeUseCaseInLog("VIRTUAL", wr);
		}
	}

	/**
	 * @param rptInstance 
	 * @param compliLabelsList
	 * @param labelName
	 * @param currentUseCase
	 * @return true if a new compliance warning was added
	 */
	private static boolean addCompliLableMsgForWarning(
			CheckSSDReport rptInstance,	List<String> compliLabelsList,
					String labelName, String currentUseCase) {
		// Returns true only when the label is in the compliance list, is used under a use case
		// other than SSD2Rv or C-SSD, was not validated under either of those, and has no warning
		// yet under "Compli Label:<name>". So a label in the list under "SSD" returns true the
		// first time and false on every later call.
		if (CommonUtils.listContains(compliLabelsList, labelName)
				&& !currentUseCase.equals("SSD2Rv")
				&& !currentUseCase.equals("C-SSD")) {
	
			if (rptInstance.getValidatedLblsCSSDUC().contains(labelName)
					|| rptInstance.getValidatedLblsSSD2RvUC()
							.contains(labelName)) {
				return false;
			}
	
			// Arrays.asList gives a fixed-size list, so code that later adds to this warning entry
			// would throw UnsupportedOperationException.
			List<String> compliErrList = Arrays
					.asList(CommonUtils.concatenate(labelName,
					" is a COMPLIANCE label in SSD database. "
					+		"This label MUST be checked with a C-SSD/SSD2Rv use case rule."));
	
			String compliLbl = CommonUtils.concatenate("Compli Label:",
					labelName);
			if (!rptInstance.getWarningsMap().containsKey(compliLbl)) {
				rptInstance.getWarningsMap().put(compliLbl, compliErrList);
				return true;
			}
		}
	 	return false;	
	}

	/**
	 * @param rptInstance 
	 * @param qualityLabelsList
	 * @param labelName
	 * @param currentUseCase
	 */
	private static void addQualityLableMsgForWarning(
			CheckSSDReport rptInstance,	List<String> qualityLabelsList,
					String labelName, String currentUseCase) {
		
		// Unlike the compliance check, the use case is compared case-insensitively, and put
		// replaces any earlier warning for the label rather than keeping the first one.
		if (CommonUtils.listContains(qualityLabelsList, labelName) 
				&& CommonUtils.listNotContains(
						rptInstance.getValidatedLblsQSSDUC(), labelName)
				&& CommonUtils.isNotEqualIgnoreCase(currentUseCase,
								"Q-SSD")) {

			
			List<String> qualityErrList = Arrays.asList(CommonUtils
					.concatenate(labelName, 
							" is a Quality label in SSD database. "
					 +			"This label MUST be checked with a Q-SSD use case rule."));
	
			rptInstance.getWarningsMap().put(CommonUtils.concatenate(
							"Quality Label:",labelName), qualityErrList);
		}
	}

	/**
	 * @param fmtModel
	 * @param wr
	 * @param isErrWr
	 * @param rptInstance
	 * @throws IOException
	 */
	private static void buildErrorMessages(FormtdRptValModel fmtModel,
			BufferedWriter wr, boolean isErrWr, CheckSSDReport rptInstance)
			throws IOException {

		// Code 100 writes a row at once; its use-case cell is "|  " plus the raw name, not the
		// padded cell from writeUseCaseInLog.
		if (fmtModel.getErrCode() == 100) {
			wr.write("\r\n" + String.format(Locale.US, FORMAT1,
					fmtModel.getLabelName()));
			wr.write(CommonUtils.concatenate("|","  " , fmtModel.getUseCaseInfo(), 
					" "));
			wr.write("| ******      comparison value exceeds hard limits     ****");
	
		} else {
			// For code 1 the row is not written to wr. It is built in full and added to the
			// report's constant-type parse error lists, index 1 for the error writer and 0 for the
			// log, which must exist and accept additions; other codes write nothing.
			StringBuilder builder = new StringBuilder("");
			//Undefined Label in value label format
			
			if (fmtModel.getErrCode() == 1) {
				String errMsg = "undefined, can't evaluate comparison term";
				List<String> errList;
	
				if (isErrWr) {
					errList = rptInstance.getConstTypParseErrList().get(1);
				} else {
					errList = rptInstance.getConstTypParseErrList().get(0);
				}
				builder.append("\r\n"
									+ String.format(Locale.US, FORMAT1,
													fmtModel.getLabelName()));
				builder.append("|  "
										+ fmtModel.getUseCaseInfo()
										+ " ");
				// The 41-character message is longer than FORMAT2's 14, so it is written without
				// padding.
				builder.append("|"
									+ String.format(Locale.US, FORMAT2, errMsg));
				if (isErrWr
						&& CommonUtils.isNotEmptyString(fmtModel
								.getContactInfo())) {
					builder.append("                            "
							+ "|||||| Contact "
							+ String.format(Locale.US, FORMAT2,
									fmtModel.getContactInfo()));
				}
				errList.add(builder.toString());
			}
		}
		
	}

	/**
	 * API to generate Report for MC VBLK Labels.
	 * @param rptInstance
	 * @param textReport
	 * @throws IOException
	 */
	public static void generateMcVblkReport(CheckSSDReport rptInstance,
			TextReports textReport) throws IOException {
		// The list must be non-null because isEmpty is called directly; model kind 3 lets
		// printReport route value-block-without-position models to their own row format.
		if (!rptInstance.getMcVblkModelList().isEmpty()) {
			List<ReportMCModel> sortedList = rptInstance.getMcVblkModelList();
			for (ReportMCModel mcModel : sortedList) {
				if (mcModel.getMessType() == 6
				|| mcModel.getMessType() == 5
				|| mcModel.getMessType() == 2) {
					rptInstance.setErrFound(true);
				}
				byte[] msgTypes = ReportMessages.splitMsgType(mcModel
						.getMessType());

				if (CommonUtils.isNotNull(msgTypes)) {

					for (byte type : msgTypes) {
						// Write the data in output file.
						printReport(type, (byte) 3, mcModel, rptInstance,
								textReport);
					}

				}
			}

		}
	}

	/**
	 * This API is responsible for Value BLOCK Type Report Generation.
	 * @param rptInstance
	 * @param textReport
	 * @throws IOException
	 */
	public static void generateVBlkReport(CheckSSDReport rptInstance,
			TextReports textReport) throws IOException {

		// The same list is walked twice: first the models with isDinhCheck true, then the rest, so
		// DINH-checked value blocks are grouped first in each report. The error flag is checked in
		// both passes, which only repeats the same true.
		if (CommonUtils.isNotEmpty(rptInstance.getVblkModelList())) {
			List<ReportVblkModel> sortedList = rptInstance.getVblkModelList();
			for (ReportVblkModel vblkModel : sortedList) {
				if (vblkModel.getMessType() == 6
				|| vblkModel.getMessType() == 5
						|| vblkModel.getMessType() == 2) {
					rptInstance.setErrFound(true);
				}
				if (vblkModel.isDinhCheck()) {
					byte[] msgTypes = ReportMessages.splitMsgType(vblkModel
							.getMessType());

					if (CommonUtils.isNotNull(msgTypes)) {
						for (byte type : msgTypes) {
							// Write the data in output file.
							printReport(type, (byte) 2, vblkModel, rptInstance,
									textReport);
						}
					}
				}
	
			}
			for (ReportVblkModel vblkModel : sortedList) {
					if (vblkModel.getMessType() == 6
							|| vblkModel.getMessType() == 5
							|| vblkModel.getMessType() == 2) {
						rptInstance.setErrFound(true);
					}
					if (!vblkModel.isDinhCheck()) {
						byte[] msgTypes = ReportMessages.splitMsgType(vblkModel
								.getMessType());
	
						if (CommonUtils.isNotNull(msgTypes)) {
							for (byte type : msgTypes) {
								// Write the data in output file.
								printReport(type, (byte) 2, vblkModel, rptInstance,
										textReport);
							}
						}
					}
		
			}
		}

		/*
		 * 	Wild card value block labels are sorted before reporting.
		 */
		if (CommonUtils.isNotEmpty(rptInstance.getWildCardVblkLblList())) {
			// Wildcard value blocks are sorted like wildcard value labels, with the unsorted list
			// used when sorting returns null; unlike value labels, they are written after the
			// plain entries.
			List<ReportVblkModel> sortedList = rptInstance
					.getRptMsgInstance().getSortedList(
							rptInstance.getWildCardVblkLblList(), 0,
							(rptInstance.getWildCardVblkLblList().size() - 1));

			sortedList = CommonUtils.isNull(sortedList) ? rptInstance
					.getWildCardVblkLblList() : sortedList;
		
			for (ReportVblkModel vblkModel : sortedList) {
				if (vblkModel.getMessType() == 6
						|| vblkModel.getMessType() == 5
						|| vblkModel.getMessType() == 2) {
					rptInstance.setErrFound(true);
				}
				byte[] msgTypes = ReportMessages.splitMsgType(vblkModel
						.getMessType());

				if (CommonUtils.isNotNull(msgTypes)) {

					for (byte type : msgTypes) {
						// Write the data in output file.
						printReport(type, (byte) 2, vblkModel, rptInstance,
								textReport);
					}

				}

			}
		}

	}

	/**
	 * This method constructs and writes message related to labels not found in a2l/hex files.
	 * @param noLabellist
	 * @param wr
	 * @param a2lFilePath
	 * @param isError
	 * @param datafilePath
	 * @throws IOException
	 */
	public static void printNoLabList(String[] noLabellist, BufferedWriter wr,
			String a2lFilePath, boolean isError, String datafilePath)
			throws IOException {
		String msg = "";
		// Expects the label at index 0, the use case at 1 and the contact at 2; an optional reason
		// at 3 picks the message: "0" for not found in the ASAP file, "1" for no calibration
		// value. Any other reason leaves msg empty, so the row ends after the use-case cell.
		if (noLabellist.length > 3) {
			if (noLabellist[3].equalsIgnoreCase(Integer.toString(0))) {
				msg = "| Label not found in asap file '<%a2lFile>' or it is not analyzable  ";
				msg = msg.replace("<%a2lFile>", a2lFilePath);
			} else if (noLabellist[3].equalsIgnoreCase(Integer.toString(1))) {
				msg = "| No Calibration Value found in the data file '<%dataFile>'   ";
				msg = msg.replace("<%dataFile>", datafilePath);
			}
		} else {
			msg = "| Label not found in asap file '<%a2lFile>' or it is not analyzable  ";
			msg = msg.replace("<%a2lFile>", a2lFilePath);
		}
		wr.write("\r\n" + String.format(Locale.US, FORMAT1, noLabellist[0]));
		
		String currentUseCase =noLabellist[1];
		writeUseCaseInLog(currentUseCase, wr);
		wr.write(msg);
		if (isError) {
			wr.write(" |||||| Contact "
					+ String.format(Locale.US, FORMAT2, noLabellist[2]));
		}
	}

	/**
	 * API implemented to introduce options output file support.
	 * 
	 * @param hexFilePath
	 * @param optFileLoc
	 * @return output file path without extension
	 */
	public static String getOptFilePath(String hexFilePath, String optFileLoc) {
		// Strips the extension from the hex path, e.g. C:\data\ecu.hex gives C:\data\ecu, or
		// D:\out\ecu when optFileLoc is D:\out. Only backslashes are treated as separators, and a
		// path without '.' makes substring throw StringIndexOutOfBoundsException.
		String optFilePath;
		if (CommonUtils.isEmptyString(optFileLoc)) {
			optFilePath = hexFilePath.substring(0,
					hexFilePath.lastIndexOf('.'));

		} else {
			String hexFileName = hexFilePath.substring(
					hexFilePath.lastIndexOf('\\') + 1,
					hexFilePath.lastIndexOf('.'));
			optFilePath = CommonUtils.concatenate(optFileLoc,"\\" , hexFileName);
		}
		return optFilePath;
	}

	/**
	 * Adds the standard compliance warning for each listed label that has no warning yet and was
	 * never added to the SSD label collection by the row writers, so the result depends on which
	 * labels have already been reported.
	 */
	public static void updateCompliLabels(CheckSSDReport rptInstance,
			List<String> labelList, TextReports textReport) throws IOException {
		for (String a2lLabel : labelList) {
			if (!rptInstance.getWarningsMap().containsKey("Compli Label:" + a2lLabel)) {
				if (CommonUtils.listNotContains(textReport.getSsdLabelsinSSDModel(), a2lLabel)) {
					List<String> compliErrList = Arrays.asList(CommonUtils
							.concatenate(a2lLabel, " is a COMPLIANCE label in SSD database. " +
							"This label MUST be checked with a C-SSD/SSD2Rv use case rule."));
					rptInstance.getWarningsMap().put("Compli Label:" + a2lLabel,compliErrList);
				}
			}
		}
	}

	public static void generateMcvModelReport(CheckSSDReport rptInstance,
			TextReports textReports) throws IOException {
		// Same flow as generateMcVblkReport, with an emptiness check through CommonUtils instead
		// of calling isEmpty on the list.
		if (CommonUtils.isNotEmpty(rptInstance.getMcvModelList())) {
			List<ReportMCModel> sortedList = rptInstance.getMcvModelList();
			for (ReportMCModel mcModel : sortedList) {
				if (mcModel.getMessType() == 6
				|| mcModel.getMessType() == 5
				 || mcModel.getMessType() == 2) {
					 rptInstance.setErrFound(true);  
				}  
				byte[] msgTypes = ReportMessages.splitMsgType(mcModel
						.getMessType());

				if (CommonUtils.isNotNull(msgTypes)) {

					for (byte type : msgTypes) {
						// Write the data in output file.
						printReport(type, (byte) 3, mcModel, rptInstance,
								textReports);
					}

				}
			}

		}
	}
	
	/**
	 * Writes the use-case cell as "| " plus the name and padding. With writeEmptySpace writing n+1
	 * blanks, every named case is 11 characters wide, e.g. "SSD" gives "| SSD" and six blanks. Any
	 * other name, including an empty one, prints "VIRTUAL", and a null name throws
	 * NullPointerException from the string switch.
	 */
	private static void writeUseCaseInLog(String currentUseCase,
			BufferedWriter wr) throws IOException {
		switch (currentUseCase) {

		case "MFT":
			wr.write(CommonUtils.concatenate("|" , " " , currentUseCase));
			writeEmptySpace(wr, 5);
			break;
		case "APP":
			wr.write(CommonUtils.concatenate("|", " " , currentUseCase));
			writeEmptySpace(wr, 5);
			break;
		case "SSD":
			wr.write(CommonUtils.concatenate("|", " " , currentUseCase));
			writeEmptySpace(wr, 5);
			break;
		case "C-SSD":
			wr.write(CommonUtils.concatenate("|", " " , currentUseCase));
			writeEmptySpace(wr, 3);
			break;
		case "Q-SSD":
			wr.write(CommonUtils.concatenate("|", " " , currentUseCase));
			writeEmptySpace(wr, 3);
			break;
		case "SSD2Rv":
			wr.write(CommonUtils.concatenate("|", " " , currentUseCase));
			writeEmptySpace(wr, 2);
			break;
		case "VIRTUAL":
			wr.write(CommonUtils.concatenate("|"," " , "VIRTUAL"));
			writeEmptySpace(wr, 1);
			break;
		
		default:
			wr.write(CommonUtils.concatenate("|", " " , "VIRTUAL"," "));
			break;
		}

	}
	
	private static void writeEmptySpace(BufferedWriter wr, int useCase)
			throws IOException {
		int diff = useCase;
		// The loop runs while i <= diff, so it writes one blank more than the count given: 5
		// writes six.
		for (int i = 0; i <= diff; i++) {
			wr.write(" ");
		}
	}

	public static void updateCompliErrorLabels(CheckSSDReport rptInstance, 
				Set<String> labelsInSSD, List<String> notValidatedCompliLbls, 
					TextReports textReport) throws IOException {

		String errorType = "Error";
		String message = "Error in rule for the COMPLIANCE label";
		// The TreeMap copy makes rule groups come out in key order without changing the report's
		// own map.
		Map<String, Map<String, ErrorRuleModel>> errLabelsMap = new TreeMap<>(
				rptInstance.getErrorRuleModel());
		for (Map.Entry<String, Map<String, ErrorRuleModel>> entry : errLabelsMap
				.entrySet()) {
			Map<String, ErrorRuleModel> errRulesMap = entry.getValue();
			for (Map.Entry<String, ErrorRuleModel> errModel : errRulesMap
					.entrySet()) {
				ErrorRuleModel errLblInfo = errModel.getValue();
				String errorLblName = errLblInfo.getLabelName();
				// Removes the first occurrence of each rule's label from the caller's list, which
				// must be modifiable, so the list passed on to ReportUtils.checkIfErrRuleLbl no
				// longer holds these labels.
				notValidatedCompliLbls.remove(errorLblName);
				writeErrorRuleInErrRpt(message, errorType, textReport,errorLblName);
			}

		}
		// The second pass writes the same error row for each SSD label that
		// ReportUtils.checkIfErrRuleLbl selects from the reduced list.
		writeErrorLabelWithIfRuleErr(rptInstance, labelsInSSD,notValidatedCompliLbls, message, errorType, textReport);

	}

	private static void writeErrorLabelWithIfRuleErr(CheckSSDReport rptInstance,
			Set<String> labelsInSSD, List<String> notValidatedLbls, 
				String message,	String errorType, TextReports textReport) 
					throws IOException {
		
		for (String labelName : labelsInSSD) {
			boolean isErrRuleLabel = ReportUtils.checkIfErrRuleLbl(
					notValidatedLbls, rptInstance, labelName);
			if (isErrRuleLabel) {
				writeErrorRuleInErrRpt(message, errorType, textReport,labelName);

			}
		}
	}

	private static void writeInErrRpt(TextReports textReport, String labelName)
			throws IOException {
		// Breaks the line on the error writer before the padded label cell so the error row starts
		// on its own line.
		textReport.getErrRpt().getErrBrWr().newLine();
		textReport.getErrRpt().writeMsg("\r\n" + String.format(Locale.US, FORMAT1,labelName));
	}

	private static void writeErrorRuleInErrRpt(String message,
			 					String errorType, TextReports textReport, 
								String labelName)
			throws IOException {

		writeInErrRpt(textReport, labelName);
		// Produces a row such as "|  Error |Error in rule for the COMPLIANCE label" after the
		// label cell.
		textReport.getErrRpt().writeMsg("|" + "  " + errorType + " |" + message);

	}

	private static void writeNoRuleInErrRpt( String noCompliQualityRule, 
				TextReports textReport, String labelName) throws IOException {

		writeInErrRpt(textReport, labelName);
		// The rule text is written with an empty message part, e.g. "|  No Compli Rule |".
		textReport.getErrRpt().writeMsg("|" + "  " + noCompliQualityRule + " |");

	}

	public static void writeNoCompliQualityRuleA2lLabels(CheckSSDReport rptInstance,
			List<String> notValidatedLbls, String noCompliQualityRule,
			TextReports textReport, byte classType ) throws IOException {
		// Each label gets its "no rule" row in the error report and is then recorded under
		// classType by ReportUtils.addLblInWrnMap.
		for (String labelName : notValidatedLbls) {
			 writeNoRuleInErrRpt(noCompliQualityRule, textReport, labelName);
			 ReportUtils.addLblInWrnMap(rptInstance, labelName, classType);  
		}
	}

}
