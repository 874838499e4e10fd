package com.bosch.checkssd.reports.textReports;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.checkssd.reports.util.TextReportUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class is used to create the different text files and write the content in
 * them.
 *
 */
public class TextReports {
    /**
     * Logs the content into the log file.
     *
     */
    private final LogReport logRpt;

    /**
     * Records the warnings content into the warning file.
     *
     */
    private final WrnReport wrnRpt;

    /**
     * Records the error content into the error file.
     *
     */
    private final ErrReport errRpt;

    /**
     * Records the NPL content into the NPL file.
     *
     */
    private final NPLReport nplRpt;

    /**
     * labels which are present in the SSD Model labels.
     *
     */
    private List<String> ssdLabelsinSSDModel;

    /**
     * Set of opt file path which is required to be open to navigate from rpt to
     * opt file.
     */
    private final Set<String> optFilePaths;

    /**
     * Default Constructor for Class <code>TextReports</code>.
     */
    public TextReports() {
        this.errRpt = new ErrReport();
        this.logRpt = new LogReport();
        this.wrnRpt = new WrnReport();
        this.nplRpt = new NPLReport();
        // A TreeSet keeps the report file paths sorted and drops duplicates, so a path returned by
        // more than one create call is stored once.
        this.optFilePaths = new TreeSet<>();
    }

    /**
     * This method creates the output files (log, err, wrn and npl) and writes
     * the HEX, A2L and SSD file names into the log and err files.
     *
     * @param hexFilePath
     *            hexFilePath.
     *
     * @param a2lFilePath
     *            a2lFilePath.
     *
     * @param ssdFilePath
     *            ssdFilePath.
     *
     * @param optFileLoc output opt file location
     *
     * @exception CheckSSDException
     *                reports error occurred.
     */
    public void createFiles(final String hexFilePath, final String a2lFilePath, final String ssdFilePath, final String optFileLoc)
                throws CheckSSDException {
        // All four report files are created from this single derived path, so they share one
        // location and base name.
        String optFilePath = TextReportUtils.getOptFilePath(hexFilePath, optFileLoc);

        // creates log file object
        this.optFilePaths.add(this.logRpt.createLogFile(optFilePath));

        // creates error file object
        this.optFilePaths.add(this.errRpt.createErrFile(optFilePath));

        // creates warning file object
        this.optFilePaths.add(this.wrnRpt.createWrnFile(optFilePath));

        // creates NPL file object
        this.optFilePaths.add(this.nplRpt.createNPLFile(optFilePath));

        // Both files get the same header. An IOException from either write is rethrown as a
        // CheckSSDException with the original message appended.
        try {
            TextReportUtils.printFileNames(a2lFilePath, hexFilePath, ssdFilePath,
                        this.logRpt.getLogBrWr());
            TextReportUtils.printFileNames(a2lFilePath, hexFilePath, ssdFilePath,
                        this.errRpt.getErrBrWr());

        } catch (IOException e) {
            throw new CheckSSDException(
                        "Error in generating text Reports " + e.getMessage(), e);
        }
    }

    /**
     * This method closes all the files.
     *
     * @exception IOException
     *                reports error occurred.
     */
    public void closeFiles() throws IOException {

        // Writers are closed in sequence, so an IOException from one close leaves the writers
        // after it unclosed.
        this.logRpt.closeWriter();
        this.errRpt.closeWriter();
        this.wrnRpt.closeWriter();
        this.nplRpt.closeWriter();

    }

    /**
     * This method is used to generate the text reports: the log and error
     * reports, the rule results, the labels without compli or quality rule,
     * the labels missing in the SSD Model file, the parser errors, the NPL
     * report, the info statements and the warning file.
     *
     * @param rptInstance
     *            rptInstance.
     * @param a2lFilePath
     *            a2lFilePath.
     * @param datafilePath
     *            datafilePath.
     * @exception IOException
     *                reports error occurred.
     */

    public void generateTextReports(final CheckSSDReport rptInstance,
                final String a2lFilePath, final String datafilePath)
                throws IOException {

        // Generate log report
        this.logRpt.dirLogMsg(rptInstance);

        // List the errors in the error report
        this.errRpt.dirErrMsg(rptInstance);

        // A fresh empty list is made on every call, so this getter returns null until the first
        // report generation has run.
        this.ssdLabelsinSSDModel = new ArrayList<>();

        // Writes the list of invalid rules
        writeInvalidRuleList(rptInstance);

        // Writes the list of valid rules
        writeValidRules(rptInstance);

        // Writes the compli error labels and the A2L labels without compli rule
        writeErrorAndNoCompliRules(rptInstance);

        // Writes the A2L labels without quality rule
        writeNoQualityRules(rptInstance);

        // Writes the list of labels exists in A2L file but not included in
        // SSD Model file.
        writeNoLblList(rptInstance, a2lFilePath, datafilePath);

        // Writes the list of setattr TYPE parsing errors in the
        // report.
        writeConstTypeParserErr(rptInstance);

        // This adds two blank lines to both the log and error files, separating the sections above
        // from the NPL, info and warning output.
        writeNewLine();

        // NPL and warning printing catch their own IOExceptions and only log them, so a failure
        // there does not stop the steps that follow.
        printNplReport(rptInstance);

        writeInfoStmts(rptInstance);

        printWarningFileInfo(rptInstance);
    }

    /**
     * This method writes the content of the valid Rules in the log and error
     * files.
     *
     * @param rptInstance
     *            rptInstance.
     *
     * @exception IOException
     *                reports error occurred.
     */
    private void writeValidRules(
                final CheckSSDReport rptInstance)
                throws IOException {

        // Headers and sections are written only if at least one of the seven model lists is
        // non-empty. An info-only report therefore still gets the header.
        if (hasValidValues(rptInstance)) {
            TextReportUtils.printValFileHdr(this.logRpt
                        .getLogBrWr());

            TextReportUtils.printValFileHdr(this.errRpt.getErrBrWr());

            // The section order is value, MCV, MC VBLK, then a blank-line gap and the parser
            // errors, then VBLK.
            TextReportUtils.generateValueTypeReport(rptInstance,this);
            TextReportUtils.generateMcvModelReport(rptInstance, this);
            TextReportUtils.generateMcVblkReport(rptInstance, this);
            writeNewLine();
            // Parser errors are written here between the sections, or on their own when every
            // model list is empty.
            writeParserErrors(rptInstance);
            TextReportUtils.generateVBlkReport(rptInstance,this);
        } else {
            writeParserErrors(rptInstance);
        }
    }

    /**
     * This method writes the quality labels of the A2L file which are not
     * validated.
     *
     * @param rptInstance
     *            rptInstance.
     * @throws IOException
     */
    private void writeNoQualityRules(
                final CheckSSDReport rptInstance)
                        throws IOException {

        List<String> qualityLabelsInA2L = getA2LLabelsBasedOnLblType("QualityLabels",
                rptInstance.getQualityLabelsInA2L());

        if (!qualityLabelsInA2L.isEmpty()) {

            // The label list is copied so that removeAll does not change the list held by the
            // report.
            List<String> notValidatedQualityLbls = new ArrayList<>(qualityLabelsInA2L);
            notValidatedQualityLbls.removeAll(rptInstance.getValidatedLblsQSSDUC());

            // List the Quality rules missing/exists in A2L file but are not
            // validated in SSD Tool.
            TextReportUtils.writeNoCompliQualityRuleA2lLabels(
                    rptInstance, notValidatedQualityLbls, "No Quality Rule", this, (byte) 81);
        }
    }

    /**
     * This method writes the Content of the No-Compliance Rules in the log and
     * Error files. List the Compliance rules missing/exists in A2L file but are
     * not validated in SSD Tool.
     *
     * @param rptInstance
     *            rptInstance
     * @throws IOException
     *            IOException
     */
    private void writeErrorAndNoCompliRules(final CheckSSDReport rptInstance)
                        throws IOException {
        // A HashSet gives fast lookup for the removeAll and the membership checks that follow.
        Set<String> labelsInSSD = new HashSet<>(rptInstance.getLabInSSDFileLst());

        List<String> compliLabelsInA2L = getA2LLabelsBasedOnLblType("CompliLabels",
                rptInstance.getCompliLabelsInA2L());

        if (!compliLabelsInA2L.isEmpty()) {
            // The list is copied, then labels validated by either the CSSDUC or the SSD2RvUC check
            // are removed.
            List<String> notValidatedCompliLbls = new ArrayList<>(compliLabelsInA2L);
            notValidatedCompliLbls.removeAll(rptInstance.getValidatedLblsCSSDUC());
            notValidatedCompliLbls.removeAll(rptInstance.getValidatedLblsSSD2RvUC());

            // Compli error labels are updated before the SSD file labels are removed, so this call
            // still sees labels that are present in the SSD file.
            TextReportUtils.updateCompliErrorLabels(rptInstance, labelsInSSD, notValidatedCompliLbls,
                    this);
            // After this removal, the "No Compli Rule" list holds only labels that were neither
            // validated nor present in the SSD file.
            notValidatedCompliLbls.removeAll(labelsInSSD);

            TextReportUtils.writeNoCompliQualityRuleA2lLabels(rptInstance, notValidatedCompliLbls,
                    "No Compli Rule", this, (byte) 67);
        }
    }

    /**
     * Get A2L labels based on label type
     *
     * @param labelType
     * @param labelMap
     * @return list of labels based on label type
     */
    private List<String> getA2LLabelsBasedOnLblType(String labelType, Map<String, List<String>> labelMap) {
        List<String> labelList = new ArrayList<>();

        // If the map is null or empty, a new empty list is returned. Otherwise the map's own list
        // for the key is returned, not a copy.
        if (CommonUtils.isNotEmpty(labelMap)) {
            labelList = labelMap.get(labelType);
        }
        return labelList;
    }

    /**
     * This method checks whether the validation report has atleast 1 labels
     *
     * @param rptInstance
     * @return true if any of the report lists is not empty
     */
    private boolean hasValidValues(final CheckSSDReport rptInstance) {
        // Returns false only when all seven lists are null or empty.
        if (!CommonUtils.isNotEmpty(rptInstance.getValueModelList()) &&
                    !CommonUtils.isNotEmpty(rptInstance.getMcvModelList()) &&
                    !CommonUtils.isNotEmpty(rptInstance.getVblkModelList()) &&
                    !CommonUtils.isNotEmpty(rptInstance.getInfoStmtList()) &&
                    !CommonUtils.isNotEmpty(rptInstance.getWildCardValLblList()) &&
                    !CommonUtils.isNotEmpty(rptInstance.getWildCardVblkLblList())
                    && !CommonUtils.isNotEmpty(rptInstance.getMcVblkModelList())) {
            return false;
        }

        return true;
    }

    /**
     * This method writes two empty lines in the log and error files.
     *
     * @throws IOException
     */
    private void writeNewLine() throws IOException {
        this.logRpt.getLogBrWr().newLine();
        this.logRpt.getLogBrWr().newLine();
        this.errRpt.getErrBrWr().newLine();
        this.errRpt.getErrBrWr().newLine();

    }

    /**
     * This method writes the list of labels, which exists in A2L file but not
     * included in SSD Model file.
     *
     * @param rptInstance:
     *            rptInstance
     * @param a2lFilePath:
     *            a2lFilePath
     * @param datafilePath:
     *            datafilePath
     * @throws IOException
     *            IOException
     */
    private void writeNoLblList(final CheckSSDReport rptInstance,
                final String a2lFilePath, final String datafilePath)
                        throws IOException {
        List<String> nplList = new ArrayList<>();
        List<String> noLabList = rptInstance.getRptMsgInstance().getNoLabList();
        // Duplicates are removed in place, so the report's own list changes. The HashSet loses the
        // order, which the sort below restores.
        HashSet<String> uniqueNoLblList = new HashSet<>(noLabList);
        noLabList.clear();
        noLabList.addAll(uniqueNoLblList);

        if (CommonUtils.isNotEmpty(noLabList)) {
            // Any missing label marks the report as having errors.
            rptInstance.setErrFound(true);
            Collections.sort(noLabList);

            for (String name : noLabList) {
                // Each entry must contain at least one ';', because field 1 is the key used for
                // de-duplication.
                String[] noLabellist = name.split(";");

                // Only the first entry in sorted order is printed for each distinct field 1. For
                // example, with "A;L1" and "B;L1", only "A;L1" is written.
                if (CommonUtils.listNotContains(nplList, noLabellist[1])) {
                    nplList.add(noLabellist[1]);
                    // The flag is false for the log file and true for the error file.
                    TextReportUtils.printNoLabList(noLabellist, this.logRpt.getLogBrWr(), a2lFilePath,
                            false, datafilePath);

                    TextReportUtils.printNoLabList(
                            noLabellist, this.errRpt.getErrBrWr(), a2lFilePath, true, datafilePath);
                }
            }
        }
    }

    /**
     * This method writes the content of the invalid Rules in the Error
     * file.
     *
     * @param rptInstance
     *            rptInstance.
     * @exception IOException
     *            reports error occurred.
     */
    private void writeInvalidRuleList(final CheckSSDReport rptInstance)
                        throws IOException {
        if (CommonUtils.isNotEmpty(rptInstance.getInvalidRuleList())) {
            rptInstance.setErrFound(true);

            // Each invalid rule entry needs at least two elements, and element 1 is printed as the
            // block's starting line number.
            for (List<String> line : rptInstance.getInvalidRuleList()) {
                this.errRpt.writeMsg("ERROR:Invalid rule present inside the rule block starting at Line No: "
                            + line.get(1));
            }
        }
    }

    /**
     * Writes the info statements in the log and error files.
     *
     * @param rptInstance
     * @throws IOException
     */
    private void writeInfoStmts(CheckSSDReport rptInstance)
                        throws IOException {
        if (CommonUtils.isNotEmpty(rptInstance.getInfoStmtList())) {
            for (String info : rptInstance.getInfoStmtList()) {
                // Each info statement is written to both the log and error files, each followed by
                // one line break.
                this.logRpt.writeMsg("Info :  " + info);
                this.logRpt.getLogBrWr().newLine();
                this.errRpt.writeMsg("Info :  " + info);
                this.errRpt.getErrBrWr().newLine();
            }
        }
    }

    /**
     * This method writes the content of setattr TYPE parser errors in the log
     * and error files.
     *
     * @param rptInstance
     *            rptInstance.
     *
     * @throws IOException
     *            IOException.
     */
    private void writeConstTypeParserErr(
                final CheckSSDReport rptInstance)
                throws IOException {

        // Element 0 holds the log messages and element 1 the error messages. A non-empty list must
        // therefore have at least two elements.
        List<List<String>> constTypParseErrList = rptInstance
                    .getConstTypParseErrList();

        if (CommonUtils.isNotEmpty(constTypParseErrList)) {
            rptInstance.setErrFound(true);

            if (CommonUtils.isNotEmpty(constTypParseErrList.get(0))) {
                for (String msg : constTypParseErrList.get(0)) {
                    // The prefix up to the first '|' is dropped, so "E12|bad type" becomes "bad
                    // type". With no '|', indexOf returns -1 and the whole message is kept.
                    msg = msg.substring(msg.indexOf("|") + 1, msg.length());
                    this.logRpt.writeMsg(msg);
                    // Two blank lines are added to both the log and error files after each
                    // message, even though the message goes only to the log.
                    writeNewLine();
                }
            }

            if (CommonUtils.isNotEmpty(constTypParseErrList.get(1))) {
                rptInstance.setErrFound(true);

                for (String msg : constTypParseErrList.get(1)) {
                    msg = msg.substring(msg.indexOf("|") + 1, msg.length());
                    this.errRpt.writeMsg(msg);
                    writeNewLine();
                }
            }
        }
    }

    /**
     * This method writes the content of parser errors in the log and error
     * files.
     *
     * @param rptInstance
     *            rptInstance.
     *
     * @throws IOException
     *            IOException.
     */
    private void writeParserErrors(
                final CheckSSDReport rptInstance)
                throws IOException {

        List<List<String>> pErrList = rptInstance.getParseErrList();

        if (CommonUtils.isNotEmpty(pErrList)) {
            rptInstance.setErrFound(true);

            if (CommonUtils.isNotEmpty(pErrList.get(0))) {
                for (String msg : pErrList.get(0)) {
                    // Unlike the setattr TYPE errors, one "\n" is appended here, and only to the
                    // file that receives the message.
                    msg = msg.substring(msg.indexOf("|") + 1, msg.length()) + "\n";
                    this.logRpt.writeMsg(msg);
                }
            }

            if (CommonUtils.isNotEmpty(pErrList.get(1))) {
                rptInstance.setErrFound(true);

                for (String msg : pErrList.get(1)) {
                    msg = msg.substring(msg.indexOf("|") + 1, msg.length()) + "\n";
                    this.errRpt.writeMsg(msg);
                }
            }
        }
    }

    /**
     * Print warning file infos and warnings
     *
     * @param rptInstance
     */
    public void printWarningFileInfo(CheckSSDReport rptInstance) {
        try {
            this.wrnRpt.printWarningFileInfo(rptInstance);

        } catch (IOException e) {
            // The failure is logged at info level and swallowed, so callers never see this
            // IOException.
            rptInstance.getSsdLogger().info("Printing Infos in warning file failed", new Object[]{e});
        }
    }

    /**
     * Prints the NPL report.
     *
     * @param rptInstance
     */
    private void printNplReport(CheckSSDReport rptInstance) {
        try {
            this.nplRpt.printNplReport(rptInstance);

        } catch (IOException e) {
            rptInstance.getSsdLogger().info("Printing NPL failed", new Object[]{e});
        }
    }

    /**
     * @return the ssdLabelsinSSDModel
     */
    public List<String> getSsdLabelsinSSDModel() {
        // Returns the live list, or null before generateTextReports has run.
        return this.ssdLabelsinSSDModel;
    }

    /**
     * @return LogRpt
     */
    public LogReport getLogRpt() {
        return this.logRpt;
    }

    /**
     * @return ErrRpt
     */
    public ErrReport getErrRpt() {
        return this.errRpt;
    }

    /**
     * @return the optFilePaths
     */
    public Set<String> getOptFilePaths() {
        // Returns the live set, so callers can change the stored paths.
        return this.optFilePaths;
    }
}
