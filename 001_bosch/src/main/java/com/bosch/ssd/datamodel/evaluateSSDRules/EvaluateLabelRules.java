/*
 * Evaluates the check rules attached to one label. The label is first validated against the A2L
 * and calibration data, then recorded in the report and passed to each of its rules in list order.
 */
package com.bosch.ssd.datamodel.evaluateSSDRules;

import com.bosch.calmodel.a2ldata.A2LFileInfo;
import com.bosch.calmodel.caldata.CalData;
import com.bosch.ssd.datamodel.SSDFile;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.rule.CheckRule;
import com.bosch.ssd.datamodel.util.SSDModelUtils;

import java.util.Map;

public class EvaluateLabelRules
{

	public EvaluateLabelRules()
	{

	}

	public void evaluateRules(A2LFileInfo a2lFileInfo, Map<String, CalData> calDataMap, SSDFile ssdFileModelObj, A2LVariable labelObj)
	{	
		int e=0;	
		labelObj = SSDModelUtils.getInstance().getValidLabelBeforeEval(a2lFileInfo, calDataMap, ssdFileModelObj, labelObj);

		// A null result from validation, or a label with no rules, ends evaluation without
		// touching the report.
		if(labelObj == null || labelObj.getRuleList().size()<=0)
			return;
		
		SSDModelUtils.getInstance().getRptInstance().addLabelsFrmSSDFile(labelObj.getLabelName());
		for(CheckRule rule : labelObj.getRuleList())
		{
			rule.evaluateRules(labelObj);
		}
	}
}
