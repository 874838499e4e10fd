/*
 * Drives evaluation of a whole SSD file by walking its statements in order and handing each
 * constant, label or control statement to the matching evaluator; the three evaluators are built
 * in the constructor and can be replaced through setters. Shared state lives in the SSDModelUtils
 * and TempFiles singletons, which carry the report, the switch flags, the for-loop level and the
 * temp file writers between evaluators. The report must be set on SSDModelUtils before any
 * statement is evaluated.
 */
package com.bosch.ssd.datamodel.evaluateSSDRules;

import com.bosch.calmodel.a2ldata.A2LFileInfo;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.reports.CheckSSDReport;
import com.bosch.ssd.datamodel.SSDFile;
import com.bosch.ssd.datamodel.SSDStatement;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.constant.Constant;
import com.bosch.ssd.datamodel.control.Control;
import com.bosch.ssd.datamodel.control.CtrlFidCheck;
import com.bosch.ssd.datamodel.control.CtrlFor;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.TempFiles;

import java.util.List;
import java.util.Map;

public class EvaluateSSDRules
{
	
	private EvaluateLabelRules evalLabelRule;
	private EvaluateConstantRules evaluateConstantRule;
	private EvaluateControlRules evalControlRule;

	public EvaluateSSDRules()
	{
		setEvalLabelRule(new EvaluateLabelRules());
		setEvaluateConstantRule(new EvaluateConstantRules());
		setEvalControlRule(new EvaluateControlRules());
		
	}

	public EvaluateLabelRules getEvalLabelRule()
	{
		return evalLabelRule;
	}

	public void setEvalLabelRule(EvaluateLabelRules evalLabelRule)
	{
		this.evalLabelRule = evalLabelRule;
	}

	public EvaluateConstantRules getEvaluateConstantRule()
	{
		return evaluateConstantRule;
	}

	public void setEvaluateConstantRule(EvaluateConstantRules evaluateConstantRule)
	{
		this.evaluateConstantRule = evaluateConstantRule;
	}

	public EvaluateControlRules getEvalControlRule()
	{
		return evalControlRule;
	}

	public void setEvalControlRule(EvaluateControlRules evalControlRule)
	{
		this.evalControlRule = evalControlRule;
	}
		
	
	/**
	 * Evaluates statements in file order. Temp files for the active switches are opened before the
	 * loop and closed once evaluation ends, whether it completes or not.
	 */
	public void evaluateRules(A2LFileInfo a2lFileInfo, Map<String, CalData> calDataMap, SSDFile ssdFileModel, CheckSSDReport rptInstance) throws CheckSSDException
	{
		SSDModelUtils modUtilInst = SSDModelUtils.getInstance();
		List<SSDStatement> stmtList = ssdFileModel.getStatements();				
		// Set before the loop because label evaluation reads the report from this singleton to
		// record label names.
		modUtilInst.setRptInstance(rptInstance);
				
		TempFiles tmpFileInst = TempFiles.getInstance();
		
		if(modUtilInst.isSaveSSDSwitch()) {
			//Create all the temporary files for SAVE_SSD switch
			tmpFileInst.createSaveSSDTempFiles();
		}
		
		if(modUtilInst.isInfoSwitch()) {
			//Create all the temporary files required for Info switch.
			tmpFileInst.createInfoTempFiles();
		}
		try {
		
		for(SSDStatement stmt:stmtList)
		{	
			// Cancellation is checked once per statement; the exception leaves through the finally
			// block, so any temp files that were opened are still closed.
			if (SSDLogger.isCanceled) {
				throw new CheckSSDException();
			}
			// Statements of any other type fall through every branch and are skipped.
			if (stmt instanceof Constant) {
				
				evaluateConstantRule.evaluateRules(a2lFileInfo,calDataMap,ssdFileModel,(Constant) stmt, false);
			}
			else if (stmt instanceof A2LVariable) {
				evalLabelRule.evaluateRules(a2lFileInfo,calDataMap,ssdFileModel,(A2LVariable) stmt);
			}
			else if(stmt instanceof Control) {
				if(stmt instanceof CtrlFor) {
					// A top-level for statement is evaluated at loop level 0, and the level goes
					// back to -1 once the control evaluation returns normally.
					modUtilInst.setForLooplevel(0);
					//Create Writer objects for the nested for-loops.
					if(modUtilInst.isSaveSSDSwitch()){
						tmpFileInst.createForLoopWriters();
					}
				}
				else if(stmt instanceof CtrlFidCheck) {
					//Create the FID-CONV writers.
					if(modUtilInst.isSaveSSDSwitch()){
						tmpFileInst.createFidConvWriters();
					}
				}
				evalControlRule.evaluateRules(a2lFileInfo,calDataMap,ssdFileModel,(Control) stmt);				
				if(stmt instanceof CtrlFor) {
					modUtilInst.setForLooplevel(-1);
				}
			}
		}	
		
		// Runs once, after every statement has been evaluated, and is skipped if evaluation
		// throws.
		modUtilInst.evalWcdVBLKVrbRule();
		} finally {
		
		// The switch flags are read again here, so they should keep the values they had when the
		// files were opened.
		if(modUtilInst.isSaveSSDSwitch()) {
			// Close all temp files created for SAVE_SSD switch.
			tmpFileInst.closeTempFiles();
		}
		if(modUtilInst.isInfoSwitch()) {
			//Close the temp file created for Info switch
			tmpFileInst.closeInfoFile();
		}
		}
	}
}
