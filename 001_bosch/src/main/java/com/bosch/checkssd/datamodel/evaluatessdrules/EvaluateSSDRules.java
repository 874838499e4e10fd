package com.bosch.checkssd.datamodel.evaluatessdrules;

import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.SSDStatement;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.constant.Constant;
import com.bosch.checkssd.datamodel.control.Control;
import com.bosch.checkssd.datamodel.control.CtrlFidCheck;
import com.bosch.checkssd.datamodel.control.CtrlFor;
import com.bosch.checkssd.datamodel.control.UseCaseContactInfo;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;

import java.util.List;

/**
 * This class calls the other classes to evaluate respective the SSD objects
 * 
 */
public class EvaluateSSDRules 
{
    private EvaluateLabelRules evalLabelRule;
    private EvaluateConstantRules evaluateConstantRule; 
    private EvaluateControlRules evalControlRule;
    private final SSDModelUtils ssdModelUtils;

	/**
	 * Constructor
	 * 
	 * @param ssdModelUtils
	 */
    public EvaluateSSDRules(SSDModelUtils ssdModelUtils)
    {
        this.ssdModelUtils = ssdModelUtils;
        setEvalLabelRule(new EvaluateLabelRules());
        setEvaluateConstantRule(new EvaluateConstantRules());
        setEvalControlRule(new EvaluateControlRules());
	}

    /**
	 * Getter-method
	 */
    public EvaluateLabelRules getEvalLabelRule() {
        return evalLabelRule;
    }

	/**
	 * Setter-method
	 */
    public void setEvalLabelRule(EvaluateLabelRules evalLabelRule) {
        this.evalLabelRule = evalLabelRule;
    }

	/**
	 * Getter-method
	 */
    public EvaluateConstantRules getEvaluateConstantRule() {
        return evaluateConstantRule;
    }

	/**
	 * Setter-method
	 */
    public void setEvaluateConstantRule(EvaluateConstantRules evaluateConstantRule) {
        this.evaluateConstantRule = evaluateConstantRule;
    }

	/**
	 * Getter-method
	 */
    public EvaluateControlRules getEvalControlRule() {
        return evalControlRule;
    }

	/**
	 * Setter-method
	 */
    public void setEvalControlRule(EvaluateControlRules evalControlRule) {
        this.evalControlRule = evalControlRule;
    }

    /**
     * Evaluates top-level statements in file order. The save-SSD temp files are opened before the
     * loop and closed after the WCDVBLK evaluation.
     */
    public void evaluateRules(SSDFile ssdFileModel) throws CheckSSDException 
    {
        final List<SSDStatement> stmtList  = ssdFileModel.getStatements();
        
        createSSDSwitchFiles();
        try
        {
        
        for (SSDStatement stmt : stmtList) 
        {
            // This runs before the cancel check and before evaluation. Every following statement
            // is evaluated under the most recent UseCaseContactInfo until the next one appears.
            setUseCaseInfo(stmt);
            
            // Stop further processing if canceled
			if (SSDLogger.isCanceled())
			{
				// Cancellation is checked once per top-level statement. Nested statements inside a
				// control block are not interrupted here.
				throw new CheckSSDException("Processing of CheckSSD has been cancelled");
			}
			
            try 
            {
                // A statement that is none of these three types is skipped without error.
                if (stmt instanceof Constant) 
                {     
                	evaluateConstantRule.evaluateRules(ssdFileModel,( (Constant) stmt), false, ssdModelUtils);
                } 
                else if (stmt instanceof A2LVariable) 
                {
                	evalLabelRule.evaluateRules(ssdFileModel, (A2LVariable) stmt, ssdModelUtils);
                } 
                else if (stmt instanceof Control) 
                {
                	evaluateForCtrlRules(ssdFileModel, stmt);
                }
            }
            catch (Exception e)
			{
				// Every failure, including a CheckSSDException from the evaluators, is wrapped
				// again with code -1001.
				throw new CheckSSDException(-1001, e);
			}
		}
        
        // Evaluate all WCDVBLK variables used with the VBLK variables
        ssdModelUtils.evalWcdVBLKVrbRule();
        
        }
        finally
        {
            // This runs whether or not the loop and the WCDVBLK evaluation throw.
            closeSSDSwitchFiles();
        }
    }
    
	/**
	 * This method closes the temp files created if the save SSD switch is used
	 */
	private void closeSSDSwitchFiles()
	{
		if (ssdModelUtils.isSaveSSDSwitch())
		{
			ssdModelUtils.getTmpFileInstance().closeTempFiles();
		}
	}
	
	/**
	 * Setter for UseCaseInfo
	 * @param stmt
	 */
	private void setUseCaseInfo(SSDStatement stmt)
	{
		if (stmt instanceof UseCaseContactInfo)
		{
        	// set the use case details as the current value 
			UseCaseContactInfo info = (UseCaseContactInfo) stmt;
            // getUseCase() must be set on every UseCaseContactInfo, because name() is called on
            // the result.
            ssdModelUtils.setCurrentUseCase(info.getUseCase().name());
        }
	}
	
	/**
	 * This method creates the temp files if the save SSD switch is used
	 */
	private void createSSDSwitchFiles()
	{
        if (ssdModelUtils.isSaveSSDSwitch())
    	{   
    		ssdModelUtils.getTmpFileInstance().createSaveSSDTempFiles(ssdModelUtils.getHexFilePath());
    	}
	}
	
	/**
	 * This method evaluates the control rules
	 * @param ssdFileModel
	 * @param stmt
	 * @throws CheckSSDException
	 */
	private void evaluateForCtrlRules(SSDFile ssdFileModel,SSDStatement stmt) throws CheckSSDException 
	{
		if (stmt instanceof CtrlFor) 
		{
			// A top-level FOR starts at loop level 0. The level is set back to -1 after the block,
			// and -1 marks code outside any FOR.
			ssdModelUtils.setForLooplevel(0);
			
			if (ssdModelUtils.isSaveSSDSwitch()) 
	        {
	        	// New FOR-loop writers are created for each top-level FOR block, before its
	        	// statements run.
	        	ssdModelUtils.getTmpFileInstance().createForLoopWriters();
	        }
		} else if (stmt instanceof CtrlFidCheck && ssdModelUtils.isSaveSSDSwitch()) 
        {
        	// FID conversion writers are created only when the save-SSD switch is on.
        	ssdModelUtils.getTmpFileInstance().createFidConvWriters();
        }
	    // UseCaseContactInfo extends Control, so its statements are evaluated through this call as
	    // well.
	    evalControlRule.evaluateRules(ssdFileModel,  (Control)stmt,ssdModelUtils);
	    
	    // reset the loop level after the FOR block
	    if (stmt instanceof CtrlFor)
	    {
	    	ssdModelUtils.setForLooplevel(-1);
	    }
	}
}
