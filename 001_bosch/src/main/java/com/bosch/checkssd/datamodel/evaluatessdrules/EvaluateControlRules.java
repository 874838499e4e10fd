package com.bosch.checkssd.datamodel.evaluatessdrules;

import com.bosch.checkssd.datamodel.SSDFile;
import com.bosch.checkssd.datamodel.control.Control;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.checkssd.logger.SSDLogger;

/**
 * This class iterates over the control statements and evaluates the SSD control
 * rules
 * 
 */
public class EvaluateControlRules {
	
	/**
	 * This method evaluates all the rules within the list
	 * 
	 * @param ssdFileModel the SSD file model
	 * @throws CheckSSDException 
	 */
	public void evaluateRules(SSDFile ssdFileModel, Control cntrlObj, SSDModelUtils ssdModelUtils) throws CheckSSDException 
	{
		try 
		{
			cntrlObj.evalControlStmts(ssdFileModel);
		} 
		catch (CheckSSDException exe) 
		{
			// A CheckSSDException is rethrown unchanged, so it is not wrapped a second time and
			// the logging below runs only for other exceptions.
			throw exe;
		} 
		catch (Exception e) 
		{
			int lineNo = cntrlObj.getLineNo();
			
			// The failing line number is stored in ssdModelUtils before the wrapped exception is
			// thrown, so callers can read it afterwards.
			ssdModelUtils.setErrLineNo(lineNo);
			SSDLogger.getLogger().error(new StringBuilder("Exception in Line No:").append(lineNo).append("^ \n Line :").append(cntrlObj.getCurLine()).append("; ").toString());
			
			throw new CheckSSDException(e);
		}
	}
}
