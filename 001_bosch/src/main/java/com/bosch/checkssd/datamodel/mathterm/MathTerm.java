/*
 * Holds an ordered list of math term elements and turns them into one double. Each element's text
 * is appended to a buffer, and SSDString entries are first resolved through SSDModelUtils to a
 * constant's value or an A2L label's value. The joined text then goes through chkForBrack and is
 * read either as a single hex literal or by ExpressionEvaluator before being converted to double.
 * Any failure to resolve a string returns SSDDataConstants.DBL_DEF_VAL at once, setting an
 * evaluation error on the shared SSDModelUtils unless a for loop is running. clone rebuilds the
 * list element by element, copying constants and constant functions only when isWclMult() is true.
 */
package com.bosch.checkssd.datamodel.mathterm;

import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.datamodel.constant.ConstMatrix;
import com.bosch.checkssd.datamodel.constant.ConstText;
import com.bosch.checkssd.datamodel.constant.ConstTextArray;
import com.bosch.checkssd.datamodel.constant.ConstTextMatrix;
import com.bosch.checkssd.datamodel.constant.ConstValue;
import com.bosch.checkssd.datamodel.constant.Constant;
import com.bosch.checkssd.datamodel.constant.ConstantArray;
import com.bosch.checkssd.datamodel.constantfunctions.ArrayFunc;
import com.bosch.checkssd.datamodel.constantfunctions.AxsvalFunc;
import com.bosch.checkssd.datamodel.constantfunctions.BytesFunc;
import com.bosch.checkssd.datamodel.constantfunctions.CaseFunc;
import com.bosch.checkssd.datamodel.constantfunctions.FIncrDecrFunc;
import com.bosch.checkssd.datamodel.constantfunctions.IFFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MPMaxMinFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MatrixFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MaxAxsPtFunc;
import com.bosch.checkssd.datamodel.constantfunctions.MaxMinFunc;
import com.bosch.checkssd.datamodel.constantfunctions.NumFunc;
import com.bosch.checkssd.datamodel.constantfunctions.SearchFctFunction;
import com.bosch.checkssd.datamodel.constantfunctions.SearchFunction;
import com.bosch.checkssd.datamodel.constantfunctions.SrcFunc;
import com.bosch.checkssd.datamodel.constantfunctions.VblkFunc;
import com.bosch.checkssd.datamodel.util.SSDMathUtils;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDStringUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;
import com.bosch.commontools.evaluator.calculator.ExpressionEvaluator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MathTerm implements Cloneable{
	
	/**
	 * List order is expression order: evaluate concatenates element texts left to right to form
	 * the infix expression.
	 */
	private final List<IMathTermElement> elements;
	/**
	 * Shared with the elements' lookups and error reporting; it is also passed on to any clone.
	 */
	private SSDModelUtils ssdModelUtils;
	
	public SSDModelUtils getSsdModelUtils() {
		return ssdModelUtils;
	}

	public void setSsdModelUtils(SSDModelUtils ssdModelUtils) {
		this.ssdModelUtils = ssdModelUtils;
	}

	public MathTerm(SSDModelUtils ssdModelUtils) {
		this.ssdModelUtils=ssdModelUtils;
		elements = new ArrayList<>();
	}

	/**
	 * Adds an element to this math term.
	 * @param element
	 */
	public void addElement(IMathTermElement element) {
		elements.add(element);
	}

	
	/**
	 * evaluate MathTerm string i.e. 7 * AtomicValue + Value; 7 is a  SSDNumber; * is a SSDOperator; AtomicValue is a A2lVariable; Value is Constant
	 * This evaluates the values respective of the rules while iterating through the mathTerm elements list.
	 * @return the evaluated value, or the error value -12345.678910111214
	 */
	public double evaluate() 
	{
		// Collects the expression text that is passed to the parser at the end.
		StringBuilder resultString=new StringBuilder();
		for (IMathTermElement mathElement : elements)
		{
			// Only string elements need a lookup; every other element supplies its own text at the
			// final else branch.
			if (mathElement instanceof SSDString)
			{
				SSDString ssdString =(SSDString)mathElement;
				// Each constant name maps to a list of definitions, and the last entry in the list
				// is the one used below.
				Map<String, List<Constant>> constantMap = ssdModelUtils.getSsdFileInstance().getConstants() ;
				String stringValue = ssdString.getStrVal();
				// A backslash followed by three dots contributes nothing to the expression and is
				// skipped.
				if(stringValue.equals("\\..."))
				{
					continue;
				}
				// Quotes are stripped so that a quoted and an unquoted name resolve in the same
				// way.
				if(stringValue.contains("\"")) {
					stringValue = stringValue.replace("\"", "");
				}
				// Braces mark a constant that contains events; constructFidDefName substitutes
				// them, and braces left afterwards mean the name could not be resolved, which ends
				// with the error value.
				if(SSDStringUtils.checkForOpenCloseCurlyBrackets(stringValue))//variable constant
				{
					//case when constant has events in it.
					stringValue = ssdModelUtils.constructFidDefName(stringValue, constantMap,false);
					if(SSDStringUtils.checkForOpenCloseCurlyBrackets(stringValue)) {
						return SSDDataConstants.DBL_DEF_VAL;
					}
					try 
					{
						//Checking the string for the number and adding 0. if it is not there 
						double num = Double.parseDouble(stringValue);
						// Re-emitting through Double.toString normalises the number, e.g. "5"
						// becomes "5.0" before it joins the expression.
						resultString.append(Double.toString(num));
						continue; 
					} 
					catch (NumberFormatException e) 
					{
						
						//because the stringValue would have variables which needs to be checked in constants
						List<Constant> constList = constantMap.get(stringValue);
						// A name that is not numeric is looked up among the constants first and
						// treated as an A2L label only when no constant matches.
						if(constList != null)
						{
							getConstObjForEvaluation(resultString, constList);
						}
						else 
						{
							// Resolves the string as an A2L label; null means no such label
							// exists.
							IMathTermElement var = ssdModelUtils.getA2LValues(mathElement,null);
							if (var != null)
							{
								String varVal = var.getMathTermElement();
								
								// Empty text means the label produced no usable value, so
								// evaluation stops.
								if(!(varVal.isEmpty()))
								{
									resultString.append(varVal);
								}
								else {
									return SSDDataConstants.DBL_DEF_VAL;
								}
							}
							else
							{
								// The error flag is set only when the name matches neither a
								// constant nor a label; an empty label value returns without it.
								setEvaluationError();
								
								return SSDDataConstants.DBL_DEF_VAL;
							}
						}
					}		
				}
				else //non variable constant
				{
					// Names without braces are tried as A2L labels first and as constants second,
					// the reverse of the order in the branch above.
					IMathTermElement var = ssdModelUtils.getA2LValues(mathElement,null);
					if (var != null)
					{
						//case: "\A{enumRead_BFMR8_b_ProtLvInit}"="0x0" :: FALSE
						//label used has single atomic value and is used with/without quotes
						if(!(var.getMathTermElement().isEmpty()))
						{
							resultString.append(var.getMathTermElement());
						}
						else {
							return SSDDataConstants.DBL_DEF_VAL;
						}
					}
					//constant array/matrix/function is ot event(special constant) with some general constant value in
					// it: FIdDef_Status_egrData or like "0xFFFx8009".bit(0..3)
					else if(constantMap.get(stringValue) != null) 
					{
						String value = stringValue;
						List<Constant> constList = constantMap.get(value);
						// The last definition of the name is the one used.
						Constant constObj = constList.get(constList.size()-1);
						appendValueToString(resultString, constObj);
					}
					else
					{	
						setEvaluationError();
						return SSDDataConstants.DBL_DEF_VAL;
					}
					
				}
			}
			else
			{
				resultString.append(mathElement.getMathTermElement());
			}
		}
		String result=ssdModelUtils.chkForBrack(resultString.toString());
		//an error value in the result ends the evaluation
		if(result.contains("-12345.6789")) {
			// The check matches the text of the error value, so an error that was appended by a
			// constant or label stops the result here.
			return SSDDataConstants.DBL_DEF_VAL;
		}
		// A double minus from subtracting a negative value becomes a plus, e.g. "5--3" becomes "5
		// +3" and evaluates to 8; when this applies, the hex shortcut is not tried.
		if (result.contains("--"))
		{
			result = result.replace("--", " +");
		}
		else if(result.contains("0x")) {
			try {
				// Succeeds only when the whole result is one hex literal, e.g. "0x1F" gives 31;
				// "0x1F+1" throws and falls through, and because it still starts with "0x",
				// convertStrToDouble then yields the error value.
				Long hexValue = Long.parseUnsignedLong(result.substring(2),16);
				return hexValue;
			} catch (NumberFormatException e) {
				// not a single hex literal; handled below
			}
		}
		// Hex-prefixed results skip the parser because it is not given hex input; they go straight
		// to conversion.
		if(!result.startsWith("0x"))
		{	 
			//Expression parser to calculate final value from the result
			ExpressionEvaluator prs = new ExpressionEvaluator();
			result = prs.evaluate(result);
		}
		// The parser returns text, so every path ends in a string-to-double conversion.
		return convertStrToDouble(result);
	}

	/**
	 * Appends the last definition's value; a ConstValue whose stored value equals the error value
	 * is recomputed with evaluate(), and other constant kinds are always evaluated.
	 */
	private void getConstObjForEvaluation(StringBuilder resultString, List<Constant> constList) {
		Constant constObj = constList.get(constList.size()-1);
		if(constObj instanceof ConstValue)
		{
			evaluateConstValue(resultString, constObj);
		}
		else
		{
			resultString.append(constObj.evaluate());
		}
	}

	/**
	 * Records evaluation error code 3 on the shared utils, except while isForFlag() is set.
	 */
	private void setEvaluationError() {
		if (!ssdModelUtils.isForFlag())
		{
			ssdModelUtils.setEvalErr(3);								
		}
	}

	/**
	 * Unlike getConstObjForEvaluation, a ConstValue holding the error value is not re-evaluated;
	 * the error text is appended and later caught by the "-12345.6789" check.
	 */
	private void appendValueToString(StringBuilder resultString, Constant constObj) {
		if(constObj instanceof ConstValue)
		{
			appendConstValueToString(resultString, constObj);
		}
		else
		{
			resultString.append(constObj.evaluate());
		}
	}
	/**
	 * Reads hex results with a signed parse and decimal results directly; any parse failure gives
	 * the error value rather than an exception.
	 */
	private double convertStrToDouble(String result) 
	{
		double doubleVal;
		try
		{
			if(result.startsWith("0x")) 
			{
				// E.g. "0x10" becomes "16" and then 16.0.
				String longValue = new StringBuilder().append(Long.parseLong(result.substring(2),16)).toString();
				doubleVal = Double.parseDouble(longValue);
			}
			else
			{
				doubleVal = Double.parseDouble(result);
			}			
		}
		catch(NumberFormatException ex)
		{
			doubleVal = SSDDataConstants.DBL_DEF_VAL;
		}
		return doubleVal;
	}
	/**
	 * The ConstValue branch of appendValueToString; both arms append the number as text produced
	 * by Double.toString.
	 */
	private void appendConstValueToString(StringBuilder resultString, Constant constObj) 
	{
		if(SSDMathUtils.isNotEqual(((ConstValue)constObj).getConstValue(), SSDDataConstants.DBL_DEF_VAL))
		{
			resultString.append(Double.toString(((ConstValue)constObj).getConstValue()));
		}
		else
		{
			resultString.append(Double.toString(SSDDataConstants.DBL_DEF_VAL));
		}
	}

	/**
	 * The ConstValue branch of getConstObjForEvaluation; a stored error value triggers evaluate()
	 * instead of being appended.
	 */
	private void evaluateConstValue(StringBuilder resultString, Constant constObj) 
	{
		if(SSDMathUtils.isNotEqual(((ConstValue)constObj).getConstValue(), SSDDataConstants.DBL_DEF_VAL))
		{
			resultString.append(Double.toString(((ConstValue)constObj).getConstValue()));
		}
		else
		{
			resultString.append(constObj.evaluate());
		}
	}
	
	/**
	 * Returns the live list, so callers that add to it change this term.
	 */
	public List<IMathTermElement> getMathElement() {
		return elements;
	}

    @Override
    public Object clone() throws  CloneNotSupportedException {        
    	// The copy shares the same SSDModelUtils instance but gets its own element list.
    	MathTerm term=new MathTerm(ssdModelUtils);
		for(IMathTermElement ele : elements)
		{
			if(ele instanceof SSDOperator)
			{
				SSDOperator ssdOp=(SSDOperator)ele.clone();
				term.addElement(ssdOp);
			}
			else if(ele instanceof SSDTerm)
			{
				SSDTerm sTerm=(SSDTerm)ele.clone();
				term.addElement(sTerm);
			}
			else if(ele instanceof SSDNumber)
			{
				SSDNumber sNum=(SSDNumber)ele.clone();
				term.addElement(sNum);
			}
			else if(ele instanceof SSDString)
			{
				SSDString sStr=(SSDString)ele.clone();
				term.addElement(sStr);
			}
			else if(ele instanceof MathFunction)
			{
				MathFunction mFunc = (MathFunction)ele.clone();
				term.addElement(mFunc);
			}
			else if(ele instanceof A2LVariable)
			{
				A2LVariable aVarObj = (A2LVariable)ele.clone();
				term.addElement(aVarObj);
			}
			// Checked separately for each element: constants and constant functions are copied
			// only in this mode, and an element matching none of the listed types is left out of
			// the copy.
			if(ssdModelUtils.isWclMult())
			{
				if(ele instanceof ConstValue)
				{
					ConstValue constValue=(ConstValue)ele.clone();
					term.addElement(constValue);
				}
				else if(ele instanceof ConstantArray)
				{
					ConstantArray constArray=(ConstantArray)ele.clone();
					term.addElement(constArray);
				}	
				else if(ele instanceof ConstMatrix)
				{
					ConstMatrix constMatrix=(ConstMatrix)ele.clone();
					term.addElement(constMatrix);
				}
				else if(ele instanceof VblkFunc)
				{
					VblkFunc vblkFunc=(VblkFunc)ele.clone();
					term.addElement(vblkFunc);
				}
				else if(ele instanceof NumFunc)
				{
					NumFunc numFunc=(NumFunc)ele.clone();
					term.addElement(numFunc);
				}	
				else if(ele instanceof MaxMinFunc)
				{
					MaxMinFunc maxMinFunc=(MaxMinFunc)ele.clone();
					term.addElement(maxMinFunc);
				}
				else if(ele instanceof ArrayFunc)
				{
					ArrayFunc arrayFunc=(ArrayFunc)ele.clone();
					term.addElement(arrayFunc);
				}
				else if(ele instanceof MatrixFunc)
				{
					MatrixFunc matrixFunc=(MatrixFunc)ele.clone();
					term.addElement(matrixFunc);
				}
				else if(ele instanceof IFFunc)
				{
					IFFunc ifFunc=(IFFunc)ele.clone();
					term.addElement(ifFunc);
				}
				else if(ele instanceof MaxAxsPtFunc)
				{
					MaxAxsPtFunc maxAxsFunc=(MaxAxsPtFunc)ele.clone();
					term.addElement(maxAxsFunc);
				}
				else if(ele instanceof SrcFunc)
				{
					SrcFunc srcFunc = (SrcFunc)ele.clone();
					term.addElement(srcFunc);
				}
				else if(ele instanceof MPMaxMinFunc)
				{
					MPMaxMinFunc mpMinMaxFunc = (MPMaxMinFunc)ele.clone();
					term.addElement(mpMinMaxFunc);
				}
				else if(ele instanceof CaseFunc)
				{
					CaseFunc caseFunc = (CaseFunc)ele.clone();
					term.addElement(caseFunc);
				}
				else if(ele instanceof FIncrDecrFunc)
				{
					FIncrDecrFunc fIncrDecrFunc = (FIncrDecrFunc)ele.clone();
					term.addElement(fIncrDecrFunc);
				}
				else if(ele instanceof AxsvalFunc) {
					AxsvalFunc axsValFunc = (AxsvalFunc) ele.clone();
					term.addElement(axsValFunc);
				}
				else if(ele instanceof BytesFunc) {
					BytesFunc bytesFunc = (BytesFunc) ele.clone();
					term.addElement(bytesFunc);
				}
				else if(ele instanceof ConstText) 
				{
					ConstText constText = (ConstText) ele.clone();
					term.addElement(constText);
				}
				else if(ele instanceof ConstTextArray) 
				{
					ConstTextArray constTextArray = (ConstTextArray) ele.clone();
					term.addElement(constTextArray);
				}
				else if(ele instanceof ConstTextMatrix) 
				{
					ConstTextMatrix constTextMatrix = (ConstTextMatrix) ele.clone();
					term.addElement(constTextMatrix);
				}
				else if(ele instanceof SearchFunction) 
				{
					SearchFunction searchFunc = (SearchFunction) ele.clone();
					term.addElement(searchFunc);
				}
				else if(ele instanceof SearchFctFunction) 
				{
					SearchFctFunction searchFctFunc = (SearchFctFunction) ele.clone();
					term.addElement(searchFctFunc);
				}
				
			}
		}
        return term;
    }
}
