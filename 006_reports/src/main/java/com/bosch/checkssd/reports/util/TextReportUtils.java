/*
 * Formats CheckSSD check results into fixed-width text rows and writes them to two BufferedWriters
 * taken from TextReports: a log report and an err report. The public generate methods walk the
 * model lists of a CheckSSDReport and set its error flag for message types 2, 5 and 6. They split
 * each model's message type and pass every part to printReport, which picks the writer (1 log, 2
 * err) and the printer by model kind (1 value, 2 value block, 3 map/curve). A row is a label
 * column padded to LBL_DEF_LENGTH, then a use case cell, then messages, limits or a contact. While
 * printing, labels with a use case are recorded in TextReports and compliance warnings go into the
 * report's warnings map; updateCompliLabels reads that state, so it belongs after the reports are
 * generated.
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
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Holds no state; every method is static and works only on the CheckSSDReport, TextReports,
 * writers and lists passed in.
 */
public class TextReportUtils {

	/**
	 * Groups the padding counts that writeUseCaseInLog passes to writeEmptySpace; the outer class
	 * can read the private constants because Java allows access between nested and enclosing
	 * types.
	 */
	public enum USECASEDIFF {
		INSTANCE;

		/**
		 * Each value is one less than the number of spaces written after the use case name,
		 * because writeEmptySpace writes useCase + 1 spaces.
		 */
		private static final int VIRTUAL = 1;
		private static final int SSD2RV = 2;
		private static final int QSSD = 3;
		private static final int CSSD = 3;
		private static final int SSD_MFT_APP = 5;
	}

	/**
	 * Right-aligned 14-character cell; with its leading '|' a value cell is 15 characters, the
	 * width of the '|    value     ' header cells.
	 */
	private static final String FORMAT2 = "%14s";
	/**
	 * Left-aligned label column of LBL_DEF_LENGTH characters; a longer label is not cut, so it
	 * pushes the rest of its row to the right.
	 */
	private static final String FORMAT1 = "%-" + ReportMessages.LBL_DEF_LENGTH + "s";

	/**
	 * Has nothing to set up, since every method is static.
	 */
	public TextReportUtils() {

	}

	/**
	 * Print the names of the hex, asap and ssd files
	 * 
	 * @throws IOException
	 */
	public static void printFileNames(final String a2lFileName, final String hexFileName, final String ssdFileName,
			final BufferedWriter wr) throws IOException {
		// Each line ends with CRLF and the last ends with two, which leaves a blank line before
		// the next output. The order is hex, asap, ssd.
		wr.write(CommonUtils.concatenate("Hex  file: ", hexFileName, "\r\n"));
		wr.write(CommonUtils.concatenate("Asap file: ", a2lFileName, "\r\n"));
		wr.write(CommonUtils.concatenate("Ssd  file: ", ssdFileName, "\r\n\r\n"));
	}

	/**
	 * Print the header of the value table
	 * 
	 * @throws IOException
	 */
	public static void printValFileHdr(final BufferedWriter wr) throws IOException {
		// One loop builds three padding strings: spaces and dashes as wide as the label column,
		// and the spaces left over after the 9-character 'SSD-label' so that the heading fills the
		// same width. If LBL_DEF_LENGTH were 40, strLablSpace would get 31 spaces.
		final StringBuilder strSpace = new StringBuilder();
		final StringBuilder strDash = new StringBuilder();
		final StringBuilder strLablSpace = new StringBuilder();
		for (int i = 0; i < ReportMessages.LBL_DEF_LENGTH; i++) {
			strSpace.append(" ");
			strDash.append("-");
			if (i >= "SSD-label".length()) {
				strLablSpace.append(" ");
			}
		}
		wr.write(CommonUtils.concatenate(strDash.toString(),
				"--------------------------------------------------------------------------------------------------------",
				"\r\n"));
		// The header has two text rows: the first leaves the label column blank and the second
		// carries 'SSD-label'. After the label come an 11-character use case cell and 15-character
		// value cells, matching the rows from writeUseCaseInLog and writeValLblData.
		wr.write(strSpace.toString());
		wr.write("|    use   ");
		wr.write("|    value     ");
		wr.write("|    lower     ");
		wr.write("|    value     ");
		wr.write("|    upper     ");
		wr.write("|    value     ");
		wr.write("|          \r\n");
		wr.write("SSD-label" + strLablSpace.toString());
		wr.write("|    case  ");
		wr.write("|      <<      ");
		wr.write("|    limit     ");
		wr.write("|      ok      ");
		wr.write("|    limit     ");
		wr.write("|      >>      ");
		wr.write("| type     \r\n");
		wr.write(strDash
				+ "--------------------------------------------------------------------------------------------------------"
				+ "\r\n");
	}

	/**
	 * Generate value type Reports
	 * 
	 * @throws IOException
	 */
	public static void generateValueTypeReport(final CheckSSDReport rptInstance, final TextReports textReport)
			throws IOException {

		// Wildcard labels are written before the plain value labels, so they come first in each
		// report.
		generateRptForWildCardValLblList(rptInstance, textReport);

		generateRptForValLblList(rptInstance, textReport);
	}

	/**
	 * Generate Report For ValueLabel list
	 * 
	 * @throws IOException
	 */
	private static void generateRptForValLblList(final CheckSSDReport rptInstance, final TextReports textReport)
			throws IOException {

		// The plain list is printed in stored order; only the wildcard list is sorted.
		if (CommonUtils.isNotEmpty(rptInstance.getValueModelList())) {
			final List<ReportValueModel> sortedList = rptInstance.getValueModelList();

			generateRptForAllValLblList(rptInstance, textReport, sortedList);
		}
	}

	/**
	 * Generate Report to print wildcardLabelList in Sorted order
	 * 
	 * @throws IOException
	 */
	private static void generateRptForWildCardValLblList(final CheckSSDReport rptInstance,
			final TextReports textReport) throws IOException {

		// The sort gets the inclusive bounds 0 and size - 1, so it covers the whole list; an empty
		// list never gets here, which keeps the upper bound from becoming -1.
		if (CommonUtils.isNotEmpty(rptInstance.getWildCardValLblList())) {

			// fall back to the unsorted list if sorting yields nothing
			List<ReportValueModel> sortedList = rptInstance.getRptMsgInstance().getSortedList(
					rptInstance.getWildCardValLblList(), 0, rptInstance.getWildCardValLblList().size() - 1);
			sortedList = CommonUtils.isNull(sortedList) ? rptInstance.getWildCardValLblList() : sortedList;

			generateRptForAllValLblList(rptInstance, textReport, sortedList);
		}
	}

	/**
	 * Generate the ValueType Report for all ValueLabel list (normal elements)
	 * 
	 * @throws IOException
	 */
	private static void generateRptForAllValLblList(final CheckSSDReport rptInstance, final TextReports textReport,
			final List<ReportValueModel> sortedList) throws IOException {
		// Every non-null element must be a FormtdRptValModel, because it is cast without a check;
		// null elements are skipped.
		for (final ReportValueModel reportVal : sortedList) {
			if (reportVal != null) {
				final FormtdRptValModel fmtModel = (FormtdRptValModel) reportVal;

				// Message types 2, 5 and 6 mark the whole run as having errors; the flag is only
				// ever set to true here, never cleared.
				if (fmtModel.getMessType() == 6 || fmtModel.getMessType() == 5
						|| fmtModel.getMessType() == 2) {
					rptInstance.setErrFound(true);
				}

				// splitMsgType turns one message type into the separate types to print, and each
				// one goes to printReport with model kind 1 (value). A null result prints nothing
				// for this model.
				final byte[] msgTypes = ReportMessages.splitMsgType(fmtModel.getMessType());
				if (CommonUtils.isNotNull(msgTypes)) {
					for (final byte type : msgTypes) {
						printReport(type, (byte) 1, fmtModel, rptInstance, textReport);
					}
				}
			}
		}
	}

	/**
	 * To write into both err and log files
	 * 
	 * @param mesType
	 * @param modType
	 * @param model
	 * @throws IOException
	 */
	public static void printReport(final byte mesType, final byte modType, final ReportModel model,
			final CheckSSDReport rptInstance, final TextReports textReport) throws IOException {

		// The compliance label list is read on each call so the printers can raise compliance
		// warnings for labels that appear with a use case.
		final List<String> compliLabelsList = rptInstance.getCompliLabelsInA2L().get("CompliLabels");
		final List<String> qualityLabelsList = rptInstance.getQualityLabelsInA2L().get("QualityLabels");

		// Only message types 1 (log report) and 2 (err report) write anything; any other type is
		// ignored. isErrWr tells each printer which report it is writing, because the two reports
		// differ in which entries they show and in the Contact column.
		if (mesType == 1 || mesType == 2) {

			final BufferedWriter wr;
			final boolean isErrWr;
			if (mesType == 1) {
				wr = textReport.getLogRpt().getLogBrWr();
				isErrWr = false;
			} else {
				wr = textReport.getErrRpt().getErrBrWr();
				isErrWr = true;
			}
			// The model kind decides the cast: kind 1 must come with a FormtdRptValModel, 2 with a
			// ReportVblkModel and 3 with a ReportMCModel, or a ClassCastException is thrown. Any
			// other kind writes nothing.
			if (modType == 1) {

				printValueTypRpts((FormtdRptValModel) model, wr, isErrWr, rptInstance, compliLabelsList,
						qualityLabelsList, textReport);

			} else if (modType == 2) {

				printVblkTypeReports((ReportVblkModel) model, wr, isErrWr, rptInstance, compliLabelsList,
						qualityLabelsList, textReport);

			} else if (modType == 3) {

				// A map/curve model flagged as a value block without positions gets its own short
				// report instead of per-position messages.
				if (((ReportMCModel) model).isVBLKNoPos()) {
					printVBLKNoPosValRpt((ReportMCModel) model, wr, rptInstance, compliLabelsList, qualityLabelsList,
							textReport, isErrWr);
				} else {

					printMCTypeReports((ReportMCModel) model, wr, isErrWr, rptInstance, compliLabelsList,
							qualityLabelsList, textReport);
				}
			}
		}
	}

	/**
	 * Method to print Vblk Type Reports
	 */
	private static void printVblkTypeReports(final ReportVblkModel vblkModel, final BufferedWriter wr,
			final boolean isErrWr, final CheckSSDReport rptInstance, final List<String> compliLabelsList,
			final List<String> qualityLabelsList, final TextReports textReport) throws IOException {
		// Writes a value block in one of two shapes: a detailed form with a line for each
		// printable verbal entry, or a single status line. Entries with the 'not allowed value'
		// template are collected in vblkVrbBuldr and written after all other entries and after the
		// flag report, so they always end the block.
		final String useCaseInfo = vblkModel.getUseCaseInfo();

		final String labelName = vblkModel.getLabelName();
		// The err writer always takes this branch, whatever isError says, except for the message
		// of an ERROR rule. Only those and the log writer reach the short ok/syntax line below.
		if ((vblkModel.isError() || isErrWr) && !vblkModel.isErrorSyntaxLbl()) {

			// A positive error code means nothing at all is written for this block, not even the
			// label.
			if (vblkModel.getErrCode() > 0) {
				return;
			}

			// cnt counts printable entries so far and decides whether a new line is needed.
			// isLogged is set once a message has been written straight to wr. useCasePrinted
			// limits the use case cell to one direct entry.
			int cnt = 0;

			boolean useCasePrinted = false;
			boolean isLogged = false;

			wr.write("\r\n" + String.format(Locale.US, FORMAT1, labelName));

			final StringBuilder vblkVrbBuldr = new StringBuilder("");

			for (final List<FidDefRptMdl> temp : vblkModel.getVblkRptModel()) {
				for (final FidDefRptMdl model : temp) {
					boolean isPrintable = false;

					// The log report shows message types 1, 2, 5 and 6; the err report leaves out
					// type 1.
					if (!isErrWr && (model.getMsgType() == 5 || model.getMsgType() == 6
							|| model.getMsgType() == 1 || model.getMsgType() == 2)) {
						isPrintable = true;
					} else if (isErrWr && (model.getMsgType() == 5
							|| model.getMsgType() == 6 || model.getMsgType() == 2)) {
						isPrintable = true;
					}

					if (isPrintable) {

						// backUpMsg keeps the template from before %fs is replaced, so the later
						// comparisons with the 'not allowed value' template still match after
						// substitution.
						String mess = ReportMessages.getDinhErrMessage(model.getFidErrCode());
						final String backUpMsg = mess;

						if (CommonUtils.stringContains(mess, "%fs")) {
							mess = mess.replace("%fs", model.getFidVrbName());
						}

						// From the second entry on, each entry starts a new line indented by a
						// blank label column. For a buffered entry the line break goes into the
						// buffer. For a direct entry the break is written only if an earlier entry
						// was written directly, because the first direct line continues the label
						// line written above.
						if (cnt > 0) {

							if (!CommonUtils.isNotEqualIgnoreCase(backUpMsg,
									"| not allowed value <%fs> not applied in value block")) {
								vblkVrbBuldr.append("\r\n");
								vblkVrbBuldr.append(String.format(Locale.US, FORMAT1, ""));
							} else {
								if (isLogged) {
									wr.newLine();
								}
								wr.write(String.format(Locale.US, FORMAT1, ""));
							}
						}

						// The first printable entry with a use case records the label as present
						// in the SSD model and may add a compliance warning. The return value is
						// not used, so this path writes no 'No Compli Rule' line. If that entry is
						// buffered, the buffer gets a blank 10-character use case cell and
						// useCasePrinted stays false, so the next direct entry writes the use
						// case.
						if (CommonUtils.isNotEmptyString(useCaseInfo) && !useCasePrinted) {
							textReport.getSsdLabelsinSSDModel().add(labelName);
							addCompliLableMsgForWarning(rptInstance, compliLabelsList, labelName,
									useCaseInfo);
							if (!backUpMsg.equalsIgnoreCase("| not allowed value <%fs> not applied in value block")) {
								writeUseCaseInLog(useCaseInfo, wr);
								useCasePrinted = true;
							} else {
								vblkVrbBuldr.append("|         ");
							}
						} else if (!backUpMsg.equalsIgnoreCase("| not allowed value <%fs> not applied in value block")) {
							wr.write("|         ");
						} else {
							vblkVrbBuldr.append("|         ");
						}
						if (!backUpMsg.equalsIgnoreCase("| not allowed value <%fs> not applied in value block")) {

							wr.write(mess);
							isLogged = true;
						} else {
							vblkVrbBuldr.append(mess);
						}
						// The contact is attached once, to the first printable entry of the err
						// report. It goes into the buffer when the entry itself is buffered, so it
						// stays on the buffered line; an empty contact of a direct entry is left out.
						if ((cnt == 0) && isErrWr) {
							if (backUpMsg.equalsIgnoreCase("| not allowed value <%fs> not applied in value block")) {
								vblkVrbBuldr.append("   |||||| Contact "
										+ String.format(Locale.US, FORMAT2, vblkModel.getContactInfo()));
							} else if (!vblkModel.getContactInfo().isEmpty()) {
								wr.write("   |||||| Contact " + String.format(Locale.US, FORMAT2, vblkModel.getContactInfo()));
							}
						}
						// Each key of the entry's def map adds a line with that key's message,
						// with %ds replaced by the key. These lines go straight to wr, even when
						// the entry itself was buffered.
						for (final String defVal : model.getDefMap().keySet()) {

							mess = "\r\n"
									+ ReportMessages.getDinhErrMessage(model.getDefMap().get(defVal));

							if (mess.contains("%ds")) {
								mess = mess.replace("%ds", defVal);
							}
							wr.write(mess);
						}
						cnt++;
					}
				}
			}

			// Lines for unknown values come after the verbal entries. A new indented line is
			// started only if something was written directly; otherwise they continue the label
			// line.
			if (vblkModel.getWriteFlag() > 0) {
				if (isLogged) {
					wr.write("\r\n" + String.format(Locale.US, FORMAT1, ""));
				}
				writeFlagReport(vblkModel, wr, isErrWr, rptInstance, compliLabelsList, qualityLabelsList, textReport);
			}

			// Buffered entries are written last. If no entry was written directly, the use case
			// and the ok text are written first. Example: a single not-allowed entry on the log
			// report gives the label line ending in the ok text, then an indented line with a
			// blank use case cell and the not-allowed message.
			if (vblkVrbBuldr.length() > 0) {

				if (!isLogged) {
					writeUseCaseInLog(useCaseInfo, wr);
					wr.write("| value block is ok, all verbal values found");

					wr.newLine();
					wr.write(String.format(Locale.US, FORMAT1, ""));
				} else {
					wr.newLine();
					wr.write(String.format(Locale.US, FORMAT1, ""));
				}
				wr.write(vblkVrbBuldr.toString());

			}

			// Returning here keeps the detailed form from also getting the short status line
			// below.
			return;
		}

		// Short form. The log report reaches it when the block has no error, and either report
		// reaches it for a block with an error syntax label.
		wr.write("\r\n" + String.format(Locale.US, FORMAT1, labelName));

		// Only the log report checks for the compliance warning; when a new warning is added, it
		// also writes a 'No Compli Rule' line to the err report. The err report only records the
		// label.
		if (CommonUtils.isNotEmptyString(useCaseInfo)) {
			textReport.getSsdLabelsinSSDModel().add(labelName);
			if (!isErrWr) {
				boolean hasWarning=addCompliLableMsgForWarning(rptInstance, compliLabelsList, labelName, useCaseInfo);
				if(hasWarning) {
					writeNoRuleInErrRpt("No Compli Rule",textReport,labelName);
				}
			}
			// Three-letter use cases get five trailing spaces and longer names two; a missing use
			// case is shown as VIRTUAL.
			if ("SSD".equals(useCaseInfo) || "MFT".equals(useCaseInfo) || "APP".equals(useCaseInfo)) {
				wr.write(CommonUtils.concatenate("| ", useCaseInfo, "     "));
			} else {
				wr.write(CommonUtils.concatenate("| ", useCaseInfo, "  "));
			}
		} else {
			wr.write(CommonUtils.concatenate("| ", "VIRTUAL", " "));

		}

		// A syntax label's message replaces the default ok text; if both flags are set, the error
		// syntax message wins.
		if (vblkModel.isErrorSyntaxLbl()) {
			wr.write(CommonUtils.concatenate("|  ", "NOT OK Message", ": ", vblkModel.getErrorSyntaxLblDesc()));

		} else if (vblkModel.isOkMsgSyntaxLbl()) {
			wr.write(CommonUtils.concatenate("|  ", "OK Message", ": ", vblkModel.getOkMsgSyntaxLblDesc()));
		} else {
			wr.write("| value block is ok, all verbal values found");
		}
	}

	/**
	 * Method to Print MapCurve Type Reports
	 * 
	 * @throws IOException
	 */
	private static void printMCTypeReports(final ReportMCModel mcModel, final BufferedWriter wr, final boolean isErrWr,
			final CheckSSDReport rptInstance, final List<String> compliLabelsList, final List<String> qualityLabelsList,
			final TextReports textReport) throws IOException {
		// A map/curve in error writes a line for each warning (log report only) and a line for
		// each failing position in getModList, each starting with the label and use case. The
		// return at the end keeps it from also getting a status line.
		if (mcModel.isError()) {

			// A positive error code means nothing is written for this model.
			if (mcModel.getErrCode() > 0) {
				return;
			}

			if ((CommonUtils.isNotEmpty(mcModel.getWarningList())) && !isErrWr) {
				for (final String wrngMsg : mcModel.getWarningList()) {
					wr.write("\r\n" + String.format(Locale.US, FORMAT1, mcModel.getLabelName()));

					printUseCaseInfoMCReports(mcModel, wr, rptInstance, compliLabelsList, qualityLabelsList, textReport,
							isErrWr);
					wr.write("|  " + wrngMsg + " ");
				}
			}

			// The ReportMessages instance fills each template's placeholders from the position
			// model.
			final ReportMessages rptMsgInst = rptInstance.getRptMsgInstance();

			for (final FormtdRptMPCrvModel rptModel : mcModel.getModList()) {

				wr.write("\r\n" + String.format(Locale.US, FORMAT1, mcModel.getLabelName()));
				printUseCaseInfoMCReports(mcModel, wr, rptInstance, compliLabelsList, qualityLabelsList, textReport,
						isErrWr);
				// Within each group the codes follow one pattern: the base code gives the plain
				// template, +1 adds the y axis, +2 adds the compared label and +3 adds both. 7 and
				// 8 give one or two positions, 10 to 13 use the min/max template, 20 to 23 the
				// x-axis limit template and 30 to 33 the template without axis. An unknown code
				// leaves the line with only label and use case.
				switch (rptModel.getMapErrCode()) {

				case 7:
					String msg = rptMsgInst.replaceComOpMinPos("| Value <%lbv> <%cmp1> limit <%minl> at pos[<%pos1>]",
							rptModel);

					wr.write(msg);
					break;
				case 8:
					msg = rptMsgInst.replaceComOpMinPos("| Value <%lbv> <%cmp1> limit <%minl> at pos[<%pos1>][<%pos2>]",
							rptModel);
					// replaceComOpMinPos handles the first position; the second position is filled
					// here from getStrPos2.
					msg = msg.replace("<%pos2>", rptModel.getStrPos2());
					wr.write(msg);
					break;

				// Mess for Map
				case 10:
					msg = rptMsgInst.replaceMsgComOpMInMaxRule(
							"| Value <%lbv>  is not  <%cmp1> <%minl> and <%cmp2> <%maxl>at x = <%xaxs>", rptModel);

					wr.write(msg);
					break;

				case 11:

					msg = rptMsgInst.replaceMsgComOpMInMaxRule(
							"| Value <%lbv>  is not  <%cmp1> <%minl> and <%cmp2> <%maxl>at x = <%xaxs>; y = <%yaxs>",
							rptModel);
					msg = rptMsgInst.replaceMsgYAxis(msg, rptModel);

					wr.write(msg);
					break;
				case 12:

					msg = rptMsgInst.replaceMsgComOpMInMaxRule(
							"| Value <%lbv>  is not  <%cmp1> <%minl> and <%cmp2> <%maxl>at x = <%xaxs> compared to <%sclbl>",
							rptModel);
					msg = rptMsgInst.replaceComPLblName(msg, rptModel.getComPlblName());

					wr.write(msg);
					break;
				case 13:

					msg = rptMsgInst.replaceMsgComOpMInMaxRule(
							"| Value <%lbv>  is not  <%cmp1> <%minl> and <%cmp2> <%maxl>at x = <%xaxs>; y = <%yaxs> compared to <%sclbl>",
							rptModel);
					msg = rptMsgInst.replaceMsgYAxis(msg, rptModel);
					msg = rptMsgInst.replaceComPLblName(msg, rptModel.getComPlblName());

					wr.write(msg);
					break;

				// Curve
				case 20:

					msg = rptMsgInst.replaceMsgComOpMinXaxis("| Value <%lbv> <%cmp1> limit <%minl> at x = <%xaxs> ",
							rptModel);

					wr.write(msg);
					break;
				case 21:

					msg = rptMsgInst.replaceMsgComOpMinXaxis(
							"| Value <%lbv> <%cmp1> limit <%minl> at x = <%xaxs> ; y = <%yaxs>", rptModel);
					msg = rptMsgInst.replaceMsgYAxis(msg, rptModel);
					wr.write(msg);
					break;

				case 22:

					msg = rptMsgInst.replaceMsgComOpMinXaxis(
							"| Value <%lbv> <%cmp1> limit <%minl> at x = <%xaxs>  compared to <%sclbl>", rptModel);
					msg = rptMsgInst.replaceComPLblName(msg, rptModel.getComPlblName());
					wr.write(msg);
					break;
				case 23:

					msg = rptMsgInst.replaceMsgComOpMinXaxis(

							"| Value <%lbv> <%cmp1> limit <%minl> at x = <%xaxs> ; y = <%yaxs> compared to <%sclbl>",
							rptModel);
					msg = rptMsgInst.replaceMsgYAxis(msg, rptModel);
					msg = rptMsgInst.replaceComPLblName(msg, rptModel.getComPlblName());

					wr.write(msg);
					break;
				case 30:

					msg = rptMsgInst.replaceMsgLblComOpMinRule("| Value <%lbv> <%cmp1> limit <%minl>", rptModel);

					wr.write(msg);
					break;
				case 31:

					msg = rptMsgInst.replaceMsgLblComOpMinRule("| Value <%lbv> <%cmp1> limit <%minl>; y = <%yaxs>",
							rptModel);
					msg = rptMsgInst.replaceMsgYAxis(msg, rptModel);
					wr.write(msg);
					break;
				case 32:

					msg = rptMsgInst.replaceMsgLblComOpMinRule(
							"| Value <%lbv> <%cmp1> limit <%minl> compared to <%sclbl>", rptModel);
					msg = rptMsgInst.replaceComPLblName(msg, rptModel.getComPlblName());

					wr.write(msg);
					break;
				case 33:

					msg = rptMsgInst.replaceMsgLblComOpMinRule(
							"| Value <%lbv> <%cmp1> limit <%minl>; y = <%yaxs> compared to <%sclbl>", rptModel);
					msg = rptMsgInst.replaceMsgYAxis(msg, rptModel);
					msg = rptMsgInst.replaceComPLblName(msg, rptModel.getComPlblName());
					wr.write(msg);
					break;
				}

				// On the err report each position line ends with the contact, when one is set.
				if (isErrWr && CommonUtils.isNotEmptyString(mcModel.getContactInfo())) {
					wr.write(" |||||| Contact " + String.format(Locale.US, FORMAT2, mcModel.getContactInfo()));
				}
			}

			return;
		}

		// A model without error first gets its warning lines (log report only) and then one status
		// line.
		printWarningMessagesMCReports(mcModel, wr, isErrWr);

		wr.write("\r\n" + String.format(Locale.US, FORMAT1, mcModel.getLabelName()));

		printUseCaseInfoMCReports(mcModel, wr, rptInstance, compliLabelsList, qualityLabelsList, textReport, isErrWr);

		String msg;
		// The first matching state wins: for-loop check, then error syntax, ok syntax, failed shape
		// check, comparison, plain ok.
		if (mcModel.isForFlag()) {
			msg = "| is ok at all for-loop checks";
		} else if (mcModel.isErrorSyntaxLbl()) {
			msg = "| NOT OK Message: " + mcModel.getErrorSyntaxLblDesc();
		} else if (mcModel.isOkMsgSyntaxLbl()) {
			msg = "| OK Message: " + mcModel.getOkMsgSyntaxLblDesc();
		} else if (CommonUtils.isNotEmptyString(mcModel.getShapeCheckError())) {
			msg = "| Shape Check : Failed , Error : " + mcModel.getShapeCheckError();
		} else if (mcModel.getNoOfWindows() > 0) {
			msg = "| Shape Check : Failed , No. of Windows : " + mcModel.getNoOfWindows();
		} else if (mcModel.isCmp()) {
			msg = "| is ok -  compared to <%sclbl>";
			// Example: compared label 'LBL_REF' gives '| is ok -  compared to LBL_REF'.
			msg = msg.replace("<%sclbl>", mcModel.getCompLblName());
		} else {
			msg = "| is ok";
		}

		wr.write(msg);
	}

	/**
	 * Method to print the use case info into files
	 * 
	 * @throws IOException
	 */
	private static void printUseCaseInfoMCReports(final ReportMCModel mcModel, final BufferedWriter wr,
			final CheckSSDReport rptInstance, final List<String> compliLabelsList, final List<String> qualityLabelsList,
			final TextReports textReport, final boolean isErrWr) throws IOException {
		// Writes the use case cell and, for a non-empty use case, records the label as present in
		// the SSD model. Only the log report checks for the compliance warning. A newly added
		// warning also writes a 'No Compli Rule' line to the err report; this happens once per
		// label, because later calls find the warning key and return false. An empty use case is
		// shown as VIRTUAL.
		final String currentUseCase = mcModel.getUseCaseInfo();

		if (CommonUtils.isNotEmptyString(currentUseCase)) {
			final String labelName = mcModel.getLabelName();
			textReport.getSsdLabelsinSSDModel().add(labelName);
			if (!isErrWr) {
				boolean hasWarning=addCompliLableMsgForWarning(rptInstance, compliLabelsList, labelName,
						currentUseCase);
				if(hasWarning) {
					writeNoRuleInErrRpt("No Compli Rule",textReport,labelName);
				}
			}
			writeUseCaseInLog(currentUseCase, wr);
		} else {
			writeUseCaseInLog("VIRTUAL", wr);
		}
	}

	/**
	 * Print the warning messages to out files
	 * 
	 * @throws IOException
	 */
	private static void printWarningMessagesMCReports(final ReportMCModel mcModel, final BufferedWriter wr,
			final boolean isErrWr) throws IOException {
		// Unlike printUseCaseInfoMCReports, this writes only the use case cell and neither records
		// the label nor checks compliance. Without a use case the cell is '|' and six spaces.
		if (!(mcModel.getWarningList().isEmpty()) && !isErrWr) {
			for (final String wrngMsg : mcModel.getWarningList()) {
				wr.write("\r\n" + String.format(Locale.US, FORMAT1, mcModel.getLabelName()));

				if (CommonUtils.isNotEmptyString(mcModel.getUseCaseInfo())) {
					writeUseCaseInLog(mcModel.getUseCaseInfo(), wr);
				} else {
					wr.write(CommonUtils.concatenate("|  ", "   ", " "));
				}
				wr.write(CommonUtils.concatenate("| ", wrngMsg, " "));
			}
		}
	}

	/**
	 * Method to print flag report
	 * 
	 * @throws IOException
	 */
	private static void writeFlagReport(final ReportVblkModel vblkModel, final BufferedWriter wr, final boolean isErrWr,
			final CheckSSDReport rptInstance, final List<String> compliLabelsList, final List<String> qualityLabelsList,
			final TextReports textReport) throws IOException {

		// Writes one 'unknown value' line for each entry of getNoSSDList. Nothing is written
		// unless the write flag is positive, the list has entries and a writer is given.
		if ((vblkModel.getWriteFlag() > 0) && !vblkModel.getNoSSDList().isEmpty()) {

			if (wr != null) {

				// A use case records the label and, on the log report, may add the compliance
				// warning as the other printers do; without one the cell is '|' and six spaces.
				// getUseCaseInfo must not be null here, since isEmpty is called on it.
				if (!vblkModel.getUseCaseInfo().isEmpty()) {

					final String labelName = vblkModel.getLabelName();

					textReport.getSsdLabelsinSSDModel().add(labelName);
					final String currentUseCase = vblkModel.getUseCaseInfo();
					if (!isErrWr) {
						boolean hasWarning = addCompliLableMsgForWarning(rptInstance, compliLabelsList, labelName,
								currentUseCase);
						if(hasWarning) {
							writeNoRuleInErrRpt("No Compli Rule",textReport,labelName);
						}
					}
					writeUseCaseInLog(currentUseCase, wr);

				} else {
					wr.write(CommonUtils.concatenate("|  ", "   ", " "));
				}

				for (int i = 0; i < vblkModel.getNoSSDList().size(); i++) {

					// Each value after the first starts a new line with a blank label column and a
					// blank use case cell of '|' and nine spaces.
					if (i > 0) {
						wr.write("\r\n" + String.format(Locale.US, FORMAT1, ""));
						wr.write(CommonUtils.concatenate("|  ", "   ", "    "));
					}

					String msgString = "| unknown value <%s> found in value block";
					// replace swaps the '%s' inside the angle brackets, so the value 'ABC' gives
					// '| unknown value <ABC> found in value block'.
					msgString = msgString.replace("%s", vblkModel.getNoSSDList().get(i));

					wr.write(msgString);

					// The contact appears only on the first value line of the err report.
					if (isErrWr && (i == 0)) {
						wr.write("         |||||| Contact "
								+ String.format(Locale.US, FORMAT2, vblkModel.getContactInfo()));
					}
				}
			}
		}
	}

	/**
	 * prints vblk with no position
	 * 
	 * @throws IOException
	 */
	private static void printVBLKNoPosValRpt(final ReportMCModel mcModel, final BufferedWriter wr,
			final CheckSSDReport rptInstance, final List<String> compliLabelsList, final List<String> qualityLabelsList,
			final TextReports textReport, final boolean isErrWr) throws IOException {
		// Writes the label, the use case cell and one status; here OK Message is checked before
		// NOT OK Message. Code 14 gives the ok line, code 15 lists each missing value on its own
		// line, and any other code leaves only label and use case.
		wr.write("\r\n" + String.format(Locale.US, FORMAT1, mcModel.getLabelName()));
		printUseCaseInfoMCReports(mcModel, wr, rptInstance, compliLabelsList, qualityLabelsList, textReport, isErrWr);
		if (mcModel.isOkMsgSyntaxLbl()) {
			wr.write(CommonUtils.concatenate("|  ", "OK Message", ": ", mcModel.getOkMsgSyntaxLblDesc()));
		} else if (mcModel.isErrorSyntaxLbl()) {
			wr.write(CommonUtils.concatenate("|  ", "NOT OK Message", ": ", mcModel.getErrorSyntaxLblDesc()));
		} else if (mcModel.getVblkNoPosErrCode() == 14) {
			wr.write("| is ok, all values found");
		} else if (mcModel.getVblkNoPosErrCode() == 15) {
			if (CommonUtils.isNotEmpty(mcModel.getVblkNPErrvalues())) {

				for (int i = 0; i < mcModel.getVblkNPErrvalues().size(); i++) {
					// Each value after the first starts a new line with blank label and use case
					// cells.
					if (i != 0) {
						wr.write("\r\n" + String.format(Locale.US, FORMAT1, ""));
						wr.write(CommonUtils.concatenate("|  ", "   ", " "));
					}
					String errMsg = "| value <%fs> not found in array";
					// The brackets are part of the replaced text, so the value 'X' gives '| value
					// X not found in array'.
					errMsg = errMsg.replace("<%fs>", mcModel.getVblkNPErrvalues().get(i));
					wr.write(errMsg);
				}
			}
		}

	}

	/**
	 * Print All Value type Reports
	 * 
	 * @throws IOException
	 */
	private static void printValueTypRpts(final FormtdRptValModel fmtModel, final BufferedWriter wr,
			final boolean isErrWr, final CheckSSDReport rptInstance, final List<String> compliLabelsList,
			final List<String> qualityLabelsList, final TextReports textReport) throws IOException {

		// A value label without error gets one table row matching printValFileHdr. A label in
		// error goes to buildErrorMessages, which may write a line or only store it.
		if (!fmtModel.isError()) {

			wr.write("\r\n" + String.format(Locale.US, FORMAT1, fmtModel.getLabelName()));

			printUseCaseInfo(fmtModel, wr, rptInstance, compliLabelsList, qualityLabelsList, textReport, isErrWr);

			// A syntax label's message takes the place of the five value columns and the dimension
			// column.
			if (fmtModel.isErrorSyntaxLbl()) {
				wr.write("| NOT OK Message: " + fmtModel.getErrorSyntaxLblDesc());
			} else if (fmtModel.isOkMsgSyntaxLbl()) {
				wr.write("| OK Message: " + fmtModel.getOkMsgSyntaxLblDesc());
			} else {
				writeValLblData(fmtModel, wr);
			}

			// Only the err report gets the contact, appended after the row.
			if (isErrWr && CommonUtils.isNotEmptyString(fmtModel.getContactInfo())) {
				wr.write("| Contact " + String.format(Locale.US, FORMAT2, fmtModel.getContactInfo()));
			}
		} else {
			buildErrorMessages(fmtModel, wr, isErrWr, rptInstance);
		}
	}

	/**
	 * Write Val lbl data in files
	 * 
	 * @throws IOException
	 */
	private static void writeValLblData(final FormtdRptValModel fmtModel, final BufferedWriter wr) throws IOException {

		// Writes the five value columns in header order (value <<, lower limit, value ok, upper
		// limit, value >>). Each is '|' plus a right-aligned 14-character cell, and an empty field
		// gives a blank cell so the columns stay aligned. Example: '3.5' becomes '|', 11 spaces
		// and '3.5'.
		if (CommonUtils.isNotEmptyString(fmtModel.getValLE())) {
			wr.write("|" + String.format(Locale.US, FORMAT2, fmtModel.getValLE()));
		} else {
			wr.write("|" + String.format(Locale.US, FORMAT2, ""));
		}
		if (CommonUtils.isNotEmptyString(fmtModel.getLwrLimit())) {
			wr.write("|" + String.format(Locale.US, FORMAT2, fmtModel.getLwrLimit()));
		} else {
			wr.write("|" + String.format(Locale.US, FORMAT2, ""));
		}
		// The last three fields are checked with isEmpty directly, so they must not be null.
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
	 * Method to print the dimension (and bit index) column
	 * 
	 * @throws IOException
	 */
	private static void getDimensions(final FormtdRptValModel fmtModel, final BufferedWriter wr) throws IOException {
		// The dimension is left-aligned in 14 characters; with a bit index the row continues with
		// ' :Index ' and the index. Example: dimension 'V' with index '3' gives '|V', 13 spaces,
		// then ' :Index 3'. Without a dimension the cell is '|' and 14 spaces, even if a bit index
		// is set.
		if (CommonUtils.isNotEmptyString(fmtModel.getDimension())) {
			if (CommonUtils.isNotEmptyString(fmtModel.getBitIndex())) {
				wr.write(
						"|" + String.format(Locale.US, "%-14s :Index %s", fmtModel.getDimension(),
								fmtModel.getBitIndex()));
			} else {
				wr.write("|" + String.format(Locale.US, "%-14s ", fmtModel.getDimension()));
			}
		} else {
			wr.write("|" + String.format(Locale.US, "%-14s", ""));
		}
	}

	/**
	 * Method to Print Use case info into Files'
	 * 
	 * @throws IOException
	 */
	private static void printUseCaseInfo(final FormtdRptValModel fmtModel, final BufferedWriter wr,
			final CheckSSDReport rptInstance, final List<String> compliLabelsList, final List<String> qualityLabelsList,
			final TextReports textReport, final boolean isErrWr) throws IOException {
		// Same flow as printUseCaseInfoMCReports, for value labels; getUseCaseInfo is checked with
		// isEmpty, so it must not be null.
		if (!fmtModel.getUseCaseInfo().isEmpty()) {
			final String labelName = fmtModel.getLabelName();
			final String currentUseCase = fmtModel.getUseCaseInfo();
			textReport.getSsdLabelsinSSDModel().add(labelName);
			if (!isErrWr) {
				boolean hasWarning=addCompliLableMsgForWarning(rptInstance, compliLabelsList, labelName,
						currentUseCase);
				if(hasWarning) {
					writeNoRuleInErrRpt("No Compli Rule",textReport,labelName);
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
	 */
	private static boolean addCompliLableMsgForWarning(final CheckSSDReport rptInstance,
			final List<String> compliLabelsList, final String labelName, final String currentUseCase) {

		// Returns true only when it adds a new warning. That needs all of these: the label is in
		// the compliance list, the current use case is neither SSD2Rv nor C-SSD, the label was not
		// validated under a C-SSD or SSD2Rv rule, and no 'Compli Label:' key exists for it yet.
		// Because an existing key makes it return false, repeated calls for one label return true
		// at most once. currentUseCase must not be null.
		if (CommonUtils.listContains(compliLabelsList, labelName) && !currentUseCase.equals("SSD2Rv")
				&& !currentUseCase.equals("C-SSD")) {
			if (rptInstance.getValidatedLblsCSSDUC().contains(labelName)
					|| rptInstance.getValidatedLblsSSD2RvUC().contains(labelName)) {
				return false;
			} else {
				// Arrays.asList returns a fixed-size list, so adding to this warning list later
				// would throw UnsupportedOperationException.
				final List<String> compliErrList = Arrays
						.asList(CommonUtils
								.concatenate(labelName,
										" is a COMPLIANCE label in SSD database. This label MUST be checked with a C-SSD/SSD2Rv use case rule."));
					final String compliLbl = CommonUtils.concatenate("Compli Label:",labelName);
					if(!rptInstance.getWarningsMap().containsKey(compliLbl)) {
					rptInstance.getWarningsMap().put(compliLbl,compliErrList);
					return true;
					}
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
	@SuppressWarnings("unused")
	private static void addQualityLableMsgForWarning(final CheckSSDReport rptInstance,
			final List<String> qualityLabelsList, final String labelName, final String currentUseCase) {

		if (CommonUtils.listContains(qualityLabelsList, labelName)
				&& CommonUtils.listNotContains(rptInstance.getValidatedLblsQSSDUC(), labelName)
				&& CommonUtils.isNotEqualIgnoreCase(currentUseCase, "Q-SSD")) {

			final List<String> qualityErrList = Arrays
					.asList(CommonUtils
							.concatenate(labelName,
									" is a Quality label in SSD database. This label MUST be checked with a Q-SSD use case rule."));
			
			rptInstance.getWarningsMap().put(CommonUtils.concatenate("Quality Label:", labelName), qualityErrList);
		}
	}

	/**
	 * Build Error Messages
	 * 
	 * @throws IOException
	 */
	private static void buildErrorMessages(final FormtdRptValModel fmtModel, final BufferedWriter wr,
			final boolean isErrWr, final CheckSSDReport rptInstance) throws IOException {
		// Error code 100 writes its line at once. Error code 1 builds a line and stores it in the
		// report's parse error lists instead of writing it: entry 1 for the err report, entry 0
		// for the log report. Other codes produce nothing.
		if (fmtModel.getErrCode() == 100) {
			wr.write("\r\n" + String.format(Locale.US, FORMAT1, fmtModel.getLabelName()));
			wr.write(CommonUtils.concatenate("|  ", fmtModel.getUseCaseInfo(), " "));
			wr.write("| ******      comparison value exceeds hard limits     ****");
		} else {
			final StringBuilder builder = new StringBuilder();

			if (fmtModel.getErrCode() == 1) {
				final String errMsg = "Constant/ Function used in constant function is not proper!";
				List<String> errList;
				if (isErrWr) {
					errList = rptInstance.getConstTypParseErrList().get(1);
				} else {
					errList = rptInstance.getConstTypParseErrList().get(0);
				}

				// The stored line starts with the rule info, then the label cell. errMsg is longer
				// than 14 characters, so FORMAT2 adds no padding to it.
				builder.append(fmtModel.getRuleInfo());
				builder.append("|" + String.format(Locale.US, FORMAT1, fmtModel.getLabelName()));
				builder.append("|  " + fmtModel.getUseCaseInfo() + " ");
				builder.append("|" + String.format(Locale.US, FORMAT2, errMsg));

				if (isErrWr && CommonUtils.isNotEmptyString(fmtModel.getContactInfo())) {
					builder.append("                            |||||| Contact "
							+ String.format(Locale.US, FORMAT2, fmtModel.getContactInfo()));
				}
				errList.add(builder.toString());
			}
		}
	}

	/**
	 * Generate the MapCurve Vblk Report for a label model
	 * 
	 * @throws IOException
	 */
	public static void generateMcVblkReport(final CheckSSDReport rptInstance, final TextReports textReport)
			throws IOException {

		// Map/curve value-block models are printed in list order with model kind 3; errFound is
		// set for message types 2, 5 and 6 before printing.
		if (!rptInstance.getMcVblkModelList().isEmpty()) {

			final List<ReportMCModel> sortedList = rptInstance.getMcVblkModelList();

			for (final ReportMCModel vblkModel : sortedList) {
				if ((vblkModel.getMessType() == 6) || (vblkModel.getMessType() == 5)
						|| (vblkModel.getMessType() == 2)) {
					rptInstance.setErrFound(true);
				}

				final byte[] msgTypes = ReportMessages.splitMsgType(vblkModel.getMessType());
				if (CommonUtils.isNotNull(msgTypes)) {
					for (final byte type : msgTypes) {

						printReport(type, (byte) 3, vblkModel, rptInstance, textReport);
					}
				}
			}
		}
	}

	/**
	 * generate the Vblk report
	 * 
	 * @throws IOException
	 */
	public static void generateVBlkReport(final CheckSSDReport rptInstance, final TextReports textReport)
			throws IOException {

		// Value blocks are printed in two passes over the same list: first those with the dinh
		// check set, then the rest. As a result, in each report every dinh-checked block comes
		// before the others. Setting errFound in both passes has the same effect as setting it
		// once.
		if (CommonUtils.isNotEmpty(rptInstance.getVblkModelList())) {

			final List<ReportVblkModel> sortedList = rptInstance.getVblkModelList();

			for (final ReportVblkModel vblkModel : sortedList) {
				if ((vblkModel.getMessType() == 6) || (vblkModel.getMessType() == 5)
						|| (vblkModel.getMessType() == 2)) {
					rptInstance.setErrFound(true);
				}
				if (vblkModel.isDinhCheck()) {
					final byte[] msgTypes = ReportMessages.splitMsgType(vblkModel.getMessType());
					if (CommonUtils.isNotNull(msgTypes)) {
						for (final byte type : msgTypes) {
							printReport(type, (byte) 2, vblkModel, rptInstance, textReport);
						}
					}
				}
			}

			for (final ReportVblkModel vblkModel : sortedList) {
				if ((vblkModel.getMessType() == 6) || (vblkModel.getMessType() == 5)
						|| (vblkModel.getMessType() == 2)) {
					rptInstance.setErrFound(true);
				}

				if (!(vblkModel.isDinhCheck())) {
					final byte[] msgTypes = ReportMessages.splitMsgType(vblkModel.getMessType());
					if (CommonUtils.isNotNull(msgTypes)) {
						for (final byte type : msgTypes) {
							printReport(type, (byte) 2, vblkModel, rptInstance, textReport);
						}
					}
				}
			}
		}

		// Wildcard value blocks come after both passes and are sorted the same way as wildcard
		// value labels.
		if (CommonUtils.isNotEmpty(rptInstance.getWildCardVblkLblList())) {

			List<ReportVblkModel> sortedList = rptInstance.getRptMsgInstance().getSortedList(
					rptInstance.getWildCardVblkLblList(), 0, rptInstance.getWildCardVblkLblList().size() - 1);
			sortedList = CommonUtils.isNull(sortedList) ? rptInstance.getWildCardVblkLblList() : sortedList;
			for (final ReportVblkModel vblkModel : sortedList) {
				if ((vblkModel.getMessType() == 6) || (vblkModel.getMessType() == 5)
						|| (vblkModel.getMessType() == 2)) {
					rptInstance.setErrFound(true);
				}

				final byte[] msgTypes = ReportMessages.splitMsgType(vblkModel.getMessType());
				if (CommonUtils.isNotNull(msgTypes)) {
					for (final byte type : msgTypes) {
						printReport(type, (byte) 2, vblkModel, rptInstance, textReport);
					}
				}
			}
		}
	}

	/**
	 * Print nolabels
	 * 
	 * @throws IOException
	 */
	public static void printNoLabList(final String[] noLabellist, final BufferedWriter wr, final String a2lFilePath,
			final boolean isError, final String datafilePath) throws IOException {
		String msg = "";
		// Array layout used here: index 1 label, 2 use case, 3 reason code, 5 contact. Reason '0',
		// or an array of three or fewer entries, gives the asap-file message and reason '1' the
		// data-file message; any other reason leaves the message empty. Index 2 is always read, so
		// the array needs at least three entries.
		if (noLabellist.length > 3) {
			if (noLabellist[3].equalsIgnoreCase(Integer.toString(0))) {

				msg = "| Label not found in asap file '<%a2lFile>' or it is not analyzable  ";
				msg = msg.replace("<%a2lFile>", a2lFilePath);
			} else if (noLabellist[3].equalsIgnoreCase(Integer.toString(1))) {
				msg = "| No Calibration Value found in the data file '<%dataFile>'   ";
				msg = msg.replace("<%dataFile>", datafilePath);

			}
		}

		else {
			msg = "| Label not found in asap file '<%a2lFile>' or it is not analyzable  ";
			msg = msg.replace("<%a2lFile>", a2lFilePath);

		}
		wr.write("\r\n" + String.format(Locale.US, FORMAT1, noLabellist[1]));
		final String currentUseCase = noLabellist[2];
		writeUseCaseInLog(currentUseCase, wr);

		// The contact is written only on the err report and only when index 5 exists; otherwise
		// the message ends with a line feed alone.
		if (isError && (noLabellist.length > 5)) {
			wr.write(msg);
			wr.write(" |||||| Contact " + String.format(Locale.US, FORMAT2, noLabellist[5]));
		} else {
			wr.write(msg + "\n");
		}
	}

	/**
	 * Build the output file path (without extension) from the hex file path and an optional output location
	 */
	public static String getOptFilePath(final String hexFilePath, final String optFileLoc) {
		String optFilePath;
		if (CommonUtils.isEmptyString(optFileLoc)) {
			// hexFilePath must contain a '.', or substring gets index -1 and throws.
			// "/in/prog.hex" with no location gives "/in/prog"; with "/out" it gives
			// "/out/prog", with the platform's separator.
			optFilePath = hexFilePath.substring(0, hexFilePath.lastIndexOf('.'));
		} else {
			// The name lies between the last platform separator and the last dot. With no
			// separator, lastIndexOf gives -1 and the name starts at index 0. On Windows,
			// 'C:\in\prog.v1.hex' gives 'prog.v1'.
			final String hexFileName = hexFilePath.substring(hexFilePath.lastIndexOf(File.separatorChar) + 1,
					hexFilePath.lastIndexOf('.'));
			optFilePath = CommonUtils.concatenate(optFileLoc, File.separator, hexFileName);
		}
		return optFilePath;
	}

	/**
	 * Add a COMPLIANCE warning for every label not yet warned about and not present in the SSD model
	 * 
	 * @throws IOException
	 */
	public static void updateCompliLabels(final CheckSSDReport rptInstance, final List<String> labelList,
			final TextReports textReport) throws IOException {
		// getSsdLabelsinSSDModel is filled by the print methods whenever a label with a use case
		// is written. This must therefore run after the reports are generated, or every label
		// would be warned about. A key already added by addCompliLableMsgForWarning is left as it
		// is.
		for (final String a2lLabel : labelList) {
			if (!rptInstance.getWarningsMap().containsKey("Compli Label:" + a2lLabel)
					&& CommonUtils.listNotContains(textReport.getSsdLabelsinSSDModel(), a2lLabel)) {
				final List<String> compliErrList = Arrays
						.asList(CommonUtils
								.concatenate(a2lLabel,
										" is a COMPLIANCE label in SSD database. This label MUST be checked with a C-SSD/SSD2Rv use case rule."));
				rptInstance.getWarningsMap().put("Compli Label:" + a2lLabel, compliErrList);
			}
		}
	}

	/**
	 * Generate the MapCurveValue model report
	 */
	public static void generateMcvModelReport(final CheckSSDReport rptInstance, final TextReports textReports)
			throws IOException {

		// Same loop as generateMcVblkReport, over the map/curve value list: set the error flag,
		// then print each split message type with model kind 3.
		if (CommonUtils.isNotEmpty(rptInstance.getMcvModelList())) {
			final List<ReportMCModel> sortedList = rptInstance.getMcvModelList();

			for (final ReportMCModel vblkModel : sortedList) {
				if ((vblkModel.getMessType() == 6) || (vblkModel.getMessType() == 5)
						|| (vblkModel.getMessType() == 2)) {
					rptInstance.setErrFound(true);
				}

				final byte[] msgTypes = ReportMessages.splitMsgType(vblkModel.getMessType());
				if (CommonUtils.isNotNull(msgTypes)) {
					for (final byte type : msgTypes) {

						printReport(type, (byte) 3, vblkModel, rptInstance, textReports);
					}
				}
			}
		}
	}

	/**
	 * Main method for checking a usecase and decide the space type to print in the
	 * next cell
	 * 
	 * @throws IOException
	 */
	private static void writeUseCaseInLog(final String currentUseCase, final BufferedWriter wr) throws IOException {
		// Pads each known use case to an 11-character cell, the width of the '|    use   ' header:
		// '| SSD' (5) plus 6 spaces, '| Q-SSD' and '| C-SSD' (7) plus 4, '| SSD2Rv' (8) plus 3, '|
		// VIRTUAL' (9) plus 2. An unknown use case is shown as '| VIRTUAL '. A null use case makes
		// the switch throw NullPointerException.
		switch (currentUseCase) {
			case "SSD":
			case "MFT":
			case "APP":
				wr.write(CommonUtils.concatenate("| ", currentUseCase));
				writeEmptySpace(wr, USECASEDIFF.SSD_MFT_APP);
				break;
			case "Q-SSD":
				wr.write(CommonUtils.concatenate("| ", currentUseCase));
				writeEmptySpace(wr, USECASEDIFF.QSSD);
				break;
			case "C-SSD":
				wr.write(CommonUtils.concatenate("| ", currentUseCase));
				writeEmptySpace(wr, USECASEDIFF.CSSD);
				break;
			case "SSD2Rv":
				wr.write(CommonUtils.concatenate("| ", currentUseCase));
				writeEmptySpace(wr, USECASEDIFF.SSD2RV);
				break;
			case "VIRTUAL":
				wr.write(CommonUtils.concatenate("| ", "VIRTUAL"));
				writeEmptySpace(wr, USECASEDIFF.VIRTUAL);
				break;
			default:
				wr.write(CommonUtils.concatenate("| ", "VIRTUAL", " "));
				break;
		}
	}

	/**
	 * Print empty space in the writer stream
	 * 
	 * @throws IOException
	 */
	private static void writeEmptySpace(final BufferedWriter wr, final int useCase) throws IOException {

		// The loop bound is inclusive, so useCase + 1 spaces are written; a value of 0 still gives
		// one space.
		final int diff = useCase;
		for (int i = 0; i <= diff; i++)
			wr.write(" ");
	}

	/**
	 * @param rptInstance
	 * @param labelsInSSD
	 * @param notValidatedCompliLbls
	 * @throws IOException
	 */
	public static void updateCompliErrorLabels(final CheckSSDReport rptInstance, final Set<String> labelsInSSD,
			final List<String> notValidatedCompliLbls, final TextReports textReport) throws IOException {

		final String errorType = "Error";
		final String message = "Error in rule for the COMPLIANCE label";
		// Copying the error rule map into a TreeMap makes the outer loop follow sorted key order.
		// Each rule writes one 'Error in rule for the COMPLIANCE label' line, so a label with
		// several rules gets several lines. Its name is removed from notValidatedCompliLbls, the
		// caller's list, which is changed in place.
		final Map<String, Map<String, ErrorRuleModel>> errLabelsMap = new TreeMap<>(rptInstance.getErrorRuleModel());
		for (final Map.Entry<String, Map<String, ErrorRuleModel>> entry : errLabelsMap.entrySet()) {
			final Map<String, ErrorRuleModel> errRulesMap = entry.getValue();
			for (final Map.Entry<String, ErrorRuleModel> errModel : errRulesMap.entrySet()) {
				final ErrorRuleModel errLblInfo = errModel.getValue();
				final String errorLblName = errLblInfo.getLabelName();
				notValidatedCompliLbls.remove(errorLblName);
				writeErrorRuleInErrRpt(message, errorType, textReport, errorLblName);
			}
		}
		// The shortened list then decides which SSD labels also get the error line.
		writeErrorLabelWithIfRuleErr(rptInstance, labelsInSSD, notValidatedCompliLbls, message, errorType, textReport);
	}

	/**
	 * @param rptInstance
	 * @param labelsInSSD
	 * @param message 
	 * @param errorType 
	 * @throws IOException 
	 */
	private static void writeErrorLabelWithIfRuleErr(final CheckSSDReport rptInstance, final Set<String> labelsInSSD,
			final List<String> notValidatedLbls, String message, String errorType,final TextReports textReport) throws IOException {
		for (final String labelName: labelsInSSD) {
			// ReportUtils decides for each label, from the not-validated list and the report;
			// every label it accepts gets the same error line.
			final boolean isErrRuleLabel = ReportUtils.checkIfErrRuleLbl(notValidatedLbls, rptInstance, labelName);
			if(isErrRuleLabel) {
				writeErrorRuleInErrRpt(message, errorType, textReport, labelName);
			}
		}
	}

	/**
	 * @param textReport
	 * @param labelName
	 * @throws IOException
	 */
	private static void writeInErrRpt(final TextReports textReport, final String labelName) throws IOException {

		// The line break goes straight to the err writer and the text through writeMsg, so each
		// entry starts on its own line. FORMAT1 pads only when the whole text is shorter than the
		// label column.
		textReport.getErrRpt().getErrBrWr().newLine();
		textReport.getErrRpt().writeMsg(String.format(Locale.US, FORMAT1, labelName));

	}

	/**
	 * @param message
	 * @param errorType
	 * @param textReport
	 * @param labelName
	 * @throws IOException
	 */
	private static void writeErrorRuleInErrRpt(final String message, final String errorType,final TextReports textReport, final String labelName) throws IOException {

		// Line layout: label, a run of spaces, '|  ', the error type, ' |', then the message; for
		// example 'LBL' gives 'LBL', the spaces, '|  Error |Error in rule for the COMPLIANCE
		// label'.
		writeInErrRpt(textReport,labelName+"                              |  " + errorType + " |" + message);
	}

	/**
	 * @param noCompliQualityRule
	 * @param textReport
	 * @param labelName
	 * @throws IOException
	 */
	private static void writeNoRuleInErrRpt(final String noCompliQualityRule,final TextReports textReport,final String labelName) throws IOException {
		
		
		// Same layout as writeErrorRuleInErrRpt, with the given text such as 'No Compli Rule' in
		// the type cell and nothing after the closing '|'.
		writeInErrRpt(textReport, labelName + "                              |  " + noCompliQualityRule + " |");
	}

	/**
	 * Writes the not validated labels with the given "no rule" message into the Err report
	 * and adds them to the warnings.
	 * 
	 * @param rptInstance
	 * @param notValidatedLbls
	 * @param noCompliQualityRule
	 * @param textReport
	 * @param classType
	 * @throws IOException
	 */
	public static void writeNoCompliQualityRuleA2lLabels(final CheckSSDReport rptInstance,
			final List<String> notValidatedLbls, final String noCompliQualityRule,final TextReports textReport,final byte classType) throws IOException {

		// Each label first gets its err line and is then passed with classType to
		// ReportUtils.addLblInWrnMap; the list itself is only read.
		for (final String labelName : notValidatedLbls) {
			writeNoRuleInErrRpt(noCompliQualityRule,textReport,labelName);
			ReportUtils.addLblInWrnMap(rptInstance, labelName,classType);
		}
	}
}
