package com.bosch.checkssd.datamodel.control;

import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.evaluatessdrules.EvaluateSSDRules;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.reports.CheckSSDReport;

/**
 * Title:Include class
 *
 * @desc Class to evaluate CtrlInclude.
 */
public class CtrlInclude extends Control {
    private SSDFile contents;

    private String fileName;

    private int bracFlag;

    private final SSDModelUtils utilInst;

    /**
     * Constructor of CtrlInclude
     */
    public CtrlInclude(SSDModelUtils utilInst) {

        this.fileName = "";
        this.bracFlag = 0;
        this.utilInst = utilInst;
    }

    /**
     * @return double
     */
    public double evaluate() {

        // This always returns 0 no matter what the contents are.
        return 0d;
    }

    /**
     * Getter method to get the contents
     *
     * @return contents
     */
    public SSDFile getContents() {

        return contents;
    }

    /**
     * Setter method to set the contents
     *
     * @param contents
     */

    public void setContents(SSDFile contents) {

        this.contents = contents;
    }

    /**
     * Getter method to get the fileName
     *
     * @return fileName
     */

    public String getFileName() {

        return fileName;
    }

    /**
     * @param fileName
     */
    public void setFileName(String fileName) {

        this.fileName = fileName;
    }

    /**
     * Getter method to get the bracFlag
     *
     * @return bracFlag
     */
    public int getBracFlag() {

        return bracFlag;
    }

    /**
     * Setter method to set the bracFlag
     *
     * @param bracFlag
     */
    public void setBracFlag(int bracFlag) {

        this.bracFlag = bracFlag;
    }

    /**
     * method to evaluate the control
     *
     * @param ssdFileModel
     * @throws CheckSSDException
     */
    @Override
    public void evalControlStmts(SSDFile ssdFileModel) throws CheckSSDException {

        // Evaluate the var map of include file
        utilInst.setA2LDataInA2LVar(contents, contents.getVarMap());

        // The report is saved so the one active before the include is put back after the include
        // file has been evaluated.
        CheckSSDReport tmpRptInstance = utilInst.getRptInstance();

        EvaluateSSDRules evalSSDRules = new EvaluateSSDRules(utilInst);

        // The utilities point at the include file while its rules run and are switched back to the
        // including file afterwards.
        utilInst.setSsdFileInstance(contents);

        evalSSDRules.evaluateRules(contents);

        utilInst.lblRulesValidation(contents);

        utilInst.setSsdFileInstance(ssdFileModel);

        utilInst.setRptInstance(tmpRptInstance);

    }
}
