/*
 * Evaluates a case construct. The check variable is evaluated once, then each case's compare term
 * is evaluated in list order, and the first one equal to it supplies the result through its assign
 * term. Each term is evaluated on a substituted form from replaceValidConstant, and the term
 * returned earlier by setNewTermData is written back into the list. If nothing matches, the
 * default value is returned and error 448 is printed.
 */
package com.bosch.checkssd.datamodel.constantfunctions;

import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.mathterm.SSDString;
import com.bosch.checkssd.datamodel.util.SSDMathUtils;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;

import java.util.ArrayList;
import java.util.List;

public class CaseFunc extends ConstFunctions {
	// In case -->< checkVariable >
	private MathTerm checkVariable;
	// type of cases -- e.g ::2.1 : 3 :: ''a - b''
	// here a - b is compare part & 2.1 is assignment part
	// compareAssignVar[0] is comparing var "a - b" and assigning
	// variable in compareAssignVar[1] ie, 2.1
	private List<List<MathTerm>> compareAssignVarlist = new ArrayList<List<MathTerm>>();
	private final SSDModelUtils ssdModelUtils;


	public CaseFunc(SSDModelUtils ssdModelUtils) {
	    this.ssdModelUtils = ssdModelUtils;
	}

	@Override
	public String getMathTermElement() {
		double assginVal = SSDDataConstants.DBL_DEF_VAL;
		String caseValue = "";
		double compareValue;
		boolean isValidVariable = true;
		
		MathTerm term = null;
		MathTerm tmpTerm = null;
		// A missing check variable prints error 320 and returns the default value as a string.
		if (checkVariable != null) { // case variable is necessary

			List<IMathTermElement> mathElement = checkVariable.getMathElement();
			// Only a single-element check variable is evaluated; with zero or several elements
			// nothing is printed and the result is "".
			if (!mathElement.isEmpty() && mathElement.size() < 2) { // case variable is one
				// False when an SSDString name has no A2L value; this prints 4864 and returns "".
				isValidVariable = checkIfLabel(mathElement);
				if (isValidVariable) {
					tmpTerm = ssdModelUtils.setNewTermData(checkVariable);
					checkVariable = ssdModelUtils.replaceValidConstant(checkVariable);
					double outputValue = checkVariable.evaluate();
					checkVariable = tmpTerm;
					List<List<MathTerm>>tmpList=new ArrayList<List<MathTerm>>();					
					for (List<MathTerm> termList : compareAssignVarlist) { // one case
						// The structural checks run only outside for-loop mode and when no error
						// is already recorded on this function.
						boolean isErrFlag = !ssdModelUtils.isForFlag() && getErr() <= 0;
						if (termList.isEmpty() && isErrFlag) { // corrupted Case construct, empty compare expression
							setEvaluationError(193, this);
							setErrorForDefaultValue(assginVal);
							return Double.toString(assginVal);
						}
						if (termList.size() == 1 && isErrFlag) { // corrupted Case construct, no assigned expression
							setEvaluationError(194, this);
							setErrorForDefaultValue(assginVal);
							return Double.toString(assginVal);
						}
						// compare var getting executed for equality of double
						term=termList.get(0);
						tmpTerm=ssdModelUtils.setNewTermData(term);
						term = ssdModelUtils.replaceValidConstant(term);
						compareValue = term.evaluate();
						term=tmpTerm;
						termList.remove(0);
						termList.add(0, term);
						// For example, with check value 3 and compare values 1, 2, 3, the first
						// two cases go to tmpList and the third one's assign term gives the
						// result.
						if (!SSDMathUtils.isEquals(outputValue, compareValue)) {			
							tmpList.add(termList);
							continue;
						}
						term=termList.get(1);
						tmpTerm=ssdModelUtils.setNewTermData(term);
						term = ssdModelUtils.replaceValidConstant(term);
						assginVal = term.evaluate();
						term=tmpTerm;
						termList.remove(1);
						termList.add(1,term);					
						break;
					}
					// The non-matching cases always form the leading part of the list, because the
					// loop stops at the first match, so they are re-stored at their own positions.
					replicateDataForLoop(tmpList);
					setErrorForDefaultValue(assginVal);
					caseValue=Double.toString(assginVal);
				} else {
					printErrorCodeMessage(ssdModelUtils, 4864, (byte) 2);
				} 
			} 
		} else {
			printErrorCodeMessage(ssdModelUtils, 320, (byte) 2);
			caseValue=Double.toString(assginVal);
		}
		return caseValue;
	}

	/**
	 * Prints 448 when the result equals the default marker, whether no case matched or the
	 * matching assign term evaluated to that value.
	 */
	private void setErrorForDefaultValue(double assginVal) {
		if (SSDMathUtils.isEquals(assginVal, SSDDataConstants.DBL_DEF_VAL)) {
			printErrorCodeMessage(ssdModelUtils, 448,
					(byte) 2);
		}
	}

	private void replicateDataForLoop(List<List<MathTerm>> tmpList) {
		for (int x = 0; x < tmpList.size(); x++) {
			compareAssignVarlist.remove(x);
			compareAssignVarlist.add(x, tmpList.get(x));
		}
	}

	/**
	 * Replaces a leading SSDString with its A2L element by removing it from the list and adding
	 * the element to checkVariable. Any other element counts as valid and is left unchanged.
	 */
	private boolean checkIfLabel(List<IMathTermElement> mathElement) {
		IMathTermElement mathTermElement = mathElement.get(0);
		if (mathTermElement instanceof SSDString) {
			IMathTermElement element = ssdModelUtils.getA2LValues(mathTermElement, null);
			if (element == null) {
				return false;
			} else {
				mathElement.remove(0);
				checkVariable.addElement(element);
			}
		}
		return true;
	}
	 
	/**
	 * Switches eval-error mode to 3 for the direct message, then back to -1. It also records err
	 * on this function and adds the constant name to the list.
	 */
	private void setEvaluationError(int err, ConstFunctions caseFunc){
		ssdModelUtils.setEvalErr(3);
		ssdModelUtils.setDirErrMsg((byte) 1, getConstName(), caseFunc, err);
		setErr(err);
		ssdModelUtils.setEvalErr(-1);
		ssdModelUtils.addInConstNameList(getConstName());
	}

	/**
	 * Clones checkVariable and every term into fresh lists, because evaluation rewrites list
	 * entries in place and must not alter the original's lists.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		CaseFunc caseFunction = (CaseFunc) super.clone();
		if (checkVariable != null) {
			caseFunction.checkVariable = (MathTerm) checkVariable.clone();
		}
		caseFunction.setCompareAssignVarlist(new ArrayList<List<MathTerm>>());
		for(List<MathTerm> trmList:this.compareAssignVarlist) {
			List<MathTerm> nwList = new ArrayList<MathTerm>();
			for(MathTerm term:trmList)
			{
				MathTerm nwTerm = (MathTerm) term.clone();
				nwList.add(nwTerm);
			}
			caseFunction.compareAssignVarlist.add(nwList);
		}
		return caseFunction;
	}
	public MathTerm getCheckVar() {
		return checkVariable;
	}

	public void setCheckVar(MathTerm checkVar) {
		this.checkVariable = checkVar;
	}

	public List<List<MathTerm>> getCompareAssignVarlist() {
		return compareAssignVarlist;
	}

	public void setCompareAssignVarlist(List<List<MathTerm>> compareAssignVarlist) {
		this.compareAssignVarlist = compareAssignVarlist;
	}
}
