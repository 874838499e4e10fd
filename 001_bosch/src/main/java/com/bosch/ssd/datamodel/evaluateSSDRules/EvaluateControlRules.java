/*
 * Forwards evaluation of one control statement to the statement itself, passing along the A2L
 * info, calibration data map and SSD file model.
 */
package com.bosch.ssd.datamodel.evaluateSSDRules;

import com.bosch.calmodel.a2ldata.A2LFileInfo;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.checkssd.exception.CheckSSDException;
import com.bosch.ssd.datamodel.SSDFile;
import com.bosch.ssd.datamodel.control.Control;

import java.util.Map;

public class EvaluateControlRules
{

	public EvaluateControlRules()
	{

	}

	public void evaluateRules(A2LFileInfo a2lFileInfo, Map<String, CalData> calDataMap,SSDFile ssdFileModel,Control cntrlObj) throws CheckSSDException
	{
		// Any CheckSSDException raised by the statement propagates unchanged to the caller.
		cntrlObj.evalControlStmts(a2lFileInfo, calDataMap, ssdFileModel);
	}



}
