/*
 * Evaluates a CHECKFID condition, returning 1.0 when the FId name is found in a VBLK label, 0.0
 * when it is not, and SSDDataConstants.DBL_DEF_VAL on a syntax error. evaluate looks up every A2L
 * variable registered for the label and checks the name prefix, then checkFidInLabels walks those
 * variables. A variable's stored text values are scanned (checkFidInCalDataPhy) only after its
 * verbal conversion table is found to list the FId (checkFidInCompuTab) and it has physical data.
 * Cast failures in either check are not thrown; they are added to the syntax error list of the
 * report held by the shared SSDModelUtils.
 */
package com.bosch.checkssd.datamodel.mathterm;

import com.bosch.calmodel.a2ldata.module.compute.CompuMethodTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuTable;
import com.bosch.calmodel.a2ldata.module.compute.CompuVtab;
import com.bosch.calmodel.a2ldata.module.labels.Characteristic;
import com.bosch.calmodel.caldataphy.AtomicValuePhy;
import com.bosch.calmodel.caldataphy.CalDataPhyValBlk;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDStringUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

public class CheckFIDCond {
	
	/**
	 * Supplies the label lookup and the report whose syntax error list receives every error entry
	 * built in this class.
	 */
	private final SSDModelUtils ssdModelUtils;
	
	public CheckFIDCond(SSDModelUtils ssdModelUtils)
	{
		this.ssdModelUtils=ssdModelUtils;
	}
	
	public double evaluate(String labelName, String fidName) 
	{
		// May hold several variables for one label name, one per use case; an empty list means the
		// label is unknown.
		List<A2LVariable> labelList=ssdModelUtils.getA2LVariableListForVblkLabel(labelName);
		// Lower-cased once with a fixed locale so that the prefix test and the later match against
		// lower-cased table texts agree whatever the default locale.
		String fidNameLC = fidName.toLowerCase(Locale.ENGLISH);
		// A wrong prefix and an unknown label both end here; e.g. "FId_Foo" passes the prefix
		// test, while "XFid_Foo" fails it.
		if (!(fidNameLC.startsWith("fid")) || labelList.isEmpty())
		{
				final String message = SSDStringUtils.concatStr("Error in CHECKFID Syntax: ","FId name should start with \"FId\"");
				// Uses the same four-line layout as the other error entries (rule info, blank
				// line, use case, message), with dashes where no rule or use case is known.
				StringBuilder tmpBuilder = new StringBuilder ("");
				tmpBuilder.append("-\r\n");
				tmpBuilder.append(" \r\n");
				tmpBuilder.append("-\r\n");
				tmpBuilder.append(message);
				ssdModelUtils.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
				// The error value lets callers tell a syntax error apart from the 0.0 "not found"
				// result.
				return SSDDataConstants.DBL_DEF_VAL;
		}
		else 
		return checkFidInLabels(labelList,fidNameLC);
		
		
	}

	private double checkFidInLabels(List<A2LVariable> labelList, String fidName) 
	{
		
		//the same label name can occur for several use cases, so every label in the list is checked
		for(A2LVariable a2lVariable : labelList) 
		{
			// Runs first because it confirms the FId is a legal value for the label; on a cast
			// failure it also writes an error entry.
			boolean isFidAvblInTabVerb=checkFidInCompuTab(fidName, a2lVariable);
			//To check FId in label only if label avbl in TAB_VERB in a2l model
			if(isFidAvblInTabVerb && a2lVariable.getCalDataPhy() != null)
			{
				// Used only in the error text written if the physical data turns out not to be a
				// value block.
				String ruleInfo;
				if(a2lVariable.getRuleInfo() != null)
					ruleInfo = a2lVariable.getRuleInfo();
				else
					ruleInfo = "   ";
			
				boolean isFidAvblInLabel=checkFidInCalDataPhy(fidName,a2lVariable,ruleInfo);
				
				// The first variable that matches ends the search, so later use cases are not
				// examined.
				if(isFidAvblInLabel)
					return 1.0;
			}
		}
		
		// Also returned when every variable failed a cast, so a 0.0 that comes with error entries
		// means the label was invalid rather than that the FId was absent.
		return 0.0;
	}
	
	private boolean checkFidInCalDataPhy(String fidName, A2LVariable a2lVariable,String ruleInfo) 
    {
		try
		{
			// Throws ClassCastException when the label's data is not a value block, which sends
			// control to the catch below.
			CalDataPhyValBlk vblkModel =  (CalDataPhyValBlk) a2lVariable.getCalDataPhy();
	        AtomicValuePhy values[] [] [] = vblkModel.getAtomicValuePhy();
	        // Only the first row of the first plane is scanned, ignoring case, so a stored "FID_A"
	        // matches the name "fid_a".
	        for (AtomicValuePhy phyVal : values[0][0])
	        {	        		
	            if (phyVal.getSValue().equalsIgnoreCase(fidName))
	            {
	            	return true;
	            }
	        }
		}
		catch(ClassCastException e)
		{
			final String message = SSDStringUtils.concatStr("Error in CHECKFID Syntax: ",ruleInfo,a2lVariable.getCalDataPhy().getName(), " is not a VBLK label");
			StringBuilder tmpBuilder = new StringBuilder ("");
			tmpBuilder.append(ruleInfo+ "\r\n");
			tmpBuilder.append(" " + "\r\n");
			if(a2lVariable.getUsecase() != null)
				tmpBuilder.append(a2lVariable.getUsecase().name()+ "\r\n");
			else
				tmpBuilder.append( "-"+ "\r\n");
			// Formats with Locale.US so that the line number's digits do not depend on the default
			// locale.
			tmpBuilder.append(String.format(Locale.US, "ERROR : %s in line %d", message, a2lVariable.getLineNo()));
			// Appends a caret and the rule line being executed, so the report shows the text that
			// caused the error.
			tmpBuilder.append("^"+ a2lVariable.getCurLine());
			ssdModelUtils.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
			
			return false;
		}
		
        return false;
        
    }
	
	private boolean checkFidInCompuTab(String fidName, A2LVariable a2lVariable)
	{
		CompuTable compuTabRef;
		// The label's A2L characteristic, which carries the conversion method to be checked.
		Characteristic lblChar=a2lVariable.getA2lCharacteristic();
		try
		{
			// Either cast fails when the conversion is not a table or the table is not verbal;
			// both cases are reported in the catch below.
			CompuMethodTable convObj= (CompuMethodTable) lblChar.getCompuMethodRef().getConversion();
            compuTabRef =  (CompuVtab) convObj.getCompuTabRef();
            CompuVtab vTab = (CompuVtab) compuTabRef;
            Map<Double, String> vTabMap = vTab.getCompVTabMap();
            // Only the table's texts are compared, not its numeric keys; they are lower-cased to
            // match the already lower-cased fidName.
            List<String> fidsInVTabMap = new ArrayList<>(vTabMap.values().stream().map(s -> s.toLowerCase(Locale.ENGLISH)).collect(Collectors.toList()));
            return  fidsInVTabMap.contains(fidName);
            
        }	
		catch(ClassCastException e)
		{
			String ruleInfo;
			if(a2lVariable.getRuleInfo() != null)
				ruleInfo = a2lVariable.getRuleInfo();
			else
				ruleInfo = "-";
			final String message = SSDStringUtils.concatStr(ruleInfo,"Error in CHECKFID Syntax: ","Verbal conversion table " + " in ", a2lVariable.getLabelName() , " is not valid for the given FId:", fidName);
			StringBuilder tmpBuilder = new StringBuilder ("");
			tmpBuilder.append(ruleInfo+ "\r\n");
			tmpBuilder.append(" " + "\r\n");
			if(a2lVariable.getUsecase() != null)
				tmpBuilder.append(a2lVariable.getUsecase().name()+ "\r\n");
			else
				tmpBuilder.append( "-"+ "\r\n");
			tmpBuilder.append(String.format(Locale.US, "ERROR : %s in line %d", message, a2lVariable.getLineNo()));
			tmpBuilder.append("^"+ a2lVariable.getCurLine());
			ssdModelUtils.getRptInstance().getRptMsgInstance().getSyntaxErrList().add(tmpBuilder.toString());
			
			// A failed cast counts as "not found", so checkFidInLabels moves on to the next
			// variable.
			return false;
		}
			
	}
	
	

}
