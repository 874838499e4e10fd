/*
 * Holds the elements of one expression in order and turns them into a double. evaluate writes each
 * element as text, resolves SSDString names against the SSD file's constants and A2L values, and
 * passes the joined text to ExpressionEvaluator. Elements must be added with addElement in
 * expression order, because evaluate reads them in that same order. If a name cannot be resolved,
 * the result is SSDDataConstants.DBL_DEF_VAL, and the shared SSDModelUtils may also record an
 * evaluation error. clone builds a copy that shares the same SSDModelUtils.
 */
package com.bosch.ssd.datamodel.mathterm;

import com.bosch.commontools.evaluator.calculator.ExpressionEvaluator;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.ssd.datamodel.constant.ConstMatrix;
import com.bosch.ssd.datamodel.constant.ConstText;
import com.bosch.ssd.datamodel.constant.ConstTextArray;
import com.bosch.ssd.datamodel.constant.ConstTextMatrix;
import com.bosch.ssd.datamodel.constant.ConstValue;
import com.bosch.ssd.datamodel.constant.Constant;
import com.bosch.ssd.datamodel.constant.ConstantArray;
import com.bosch.ssd.datamodel.constantfunctions.ArrayFunc;
import com.bosch.ssd.datamodel.constantfunctions.AxsvalFunc;
import com.bosch.ssd.datamodel.constantfunctions.BytesFunc;
import com.bosch.ssd.datamodel.constantfunctions.CaseFunc;
import com.bosch.ssd.datamodel.constantfunctions.FIncrDecrFunc;
import com.bosch.ssd.datamodel.constantfunctions.IFFunc;
import com.bosch.ssd.datamodel.constantfunctions.MPMaxMinFunc;
import com.bosch.ssd.datamodel.constantfunctions.MatrixFunc;
import com.bosch.ssd.datamodel.constantfunctions.MaxAxsPtFunc;
import com.bosch.ssd.datamodel.constantfunctions.MaxMinFunc;
import com.bosch.ssd.datamodel.constantfunctions.NumFunc;
import com.bosch.ssd.datamodel.constantfunctions.SearchFctFunction;
import com.bosch.ssd.datamodel.constantfunctions.SearchFunction;
import com.bosch.ssd.datamodel.constantfunctions.SrcFunc;
import com.bosch.ssd.datamodel.constantfunctions.VblkFunc;
import com.bosch.ssd.datamodel.util.SSDMathUtils;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDStringUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * MATH TERM HAS LIST OF DIFFERENT OBJECT ACCORDING TO SSD GRAMMAR
 * 
 * LIST IS SEQUENTIAL LIST PER SPEC
 */
public class MathTerm implements Cloneable {

    /**
     * Expression order is kept here: each addElement call appends, and getMathElement returns this
     * same list, so changes made through it change this term.
     */
    private final List<IMathTermElement> elements;
    /**
     * Supplies the constant map, A2L lookups, the error setter and the flags read by
     * setEvaluationError and clone. Because it can be replaced through the setter, evaluate always
     * uses the current instance.
     */
    private SSDModelUtils ssdModelUtils;

    public MathTerm(SSDModelUtils ssdModelUtils) {
        this.ssdModelUtils = ssdModelUtils;
        elements = new ArrayList<>();
    }

    public SSDModelUtils getSsdModelUtils() {
        return ssdModelUtils;
    }

    public void setSsdModelUtils(final SSDModelUtils ssdModelUtils) {
        this.ssdModelUtils = ssdModelUtils;
    }

    public void addElement(final IMathTermElement element) {
        elements.add(element);
    }

    /**
     * Builds the expression text element by element, then evaluates it. Any element that fails to
     * resolve ends evaluation at once with DBL_DEF_VAL, so later elements are not read.
     */
    public double evaluate() {
    	final StringBuilder resultString = new StringBuilder();
    	String stringValue;
        for (final IMathTermElement mathElement : elements) {
        	// Only SSDString elements need name resolution. Operators, brackets, numbers and other
        	// elements add their own text directly.
        	if (mathElement instanceof SSDString) {
                final SSDString ssdString = (SSDString) mathElement;
                final Map<String, List<Constant>> constantMap = ssdModelUtils.getSsdFileInstance().getConstants();
                stringValue = ssdString.getStrVal();
                if (stringValue.equals("\\...")) {
                	// the "\..." marker is skipped
                }
                else {
	                // Quotes are stripped so that a quoted name such as "ABC" matches the map key
	                // ABC.
	                if (stringValue.contains("\"")) {
	                	stringValue = stringValue.replace("\"","");
	                }
	                // A bracketed name is first rebuilt by constructFidDefName. If the rebuilt
	                // text still contains brackets, the whole term gives DBL_DEF_VAL.
	                if (SSDStringUtils.checkForOpenCloseCurlyBrackets(stringValue)) {
	                    stringValue = ssdModelUtils.constructFidDefName(stringValue, constantMap, false);
	                    if (SSDStringUtils.checkForOpenCloseCurlyBrackets(stringValue)) {
	                        return SSDDataConstants.DBL_DEF_VAL;
	                    }
	                    else { 
	                    	try {
		                        double num = Double.parseDouble(stringValue);
	                    		// Double.toString normalises the number, so "5" becomes "5.0" in
	                    		// the expression text.
	                    		resultString.append(Double.toString(num));
	                    	}
		                    catch (NumberFormatException e) {
			                    // In this branch constants are looked up before A2L values, which
			                    // is the reverse of the unbracketed branch below.
			                    final List<Constant> constList = constantMap.get(stringValue);
			                    if (constList != null) {
	                    			getConstObjForEvaluation(resultString, constList);
			                    }
			                    else {
				                    final IMathTermElement var = ssdModelUtils.getA2LValues(mathElement, null);
				                    if (var != null) {
				                    	String varVal = var.getMathTermElement();
				                    	// Empty A2L text has nothing to add to the expression, so
				                    	// the term gives DBL_DEF_VAL.
				                    	if (varVal.isEmpty()) {
				                            return SSDDataConstants.DBL_DEF_VAL;
				                    	}
				                    	else {
				                    		resultString.append(varVal);
				                    	}
				                    }
			                    	else {
	                        			// The name is neither a constant nor an A2L value.
	                        			setEvaluationError();
			                    		return SSDDataConstants.DBL_DEF_VAL;
			                    	}
			                    }
				            }
	                    }
	                }
	                else {
	                    // For a plain name, A2L values are checked before constants. A name
	                    // defined in both places therefore uses its A2L value here.
	                    final IMathTermElement var = ssdModelUtils.getA2LValues(mathElement, null);
	                    if (var != null) {
	                    	if (var.getMathTermElement().isEmpty()) {
	                            return SSDDataConstants.DBL_DEF_VAL;
	                    	}
	                    	else {
	                    		resultString.append(var.getMathTermElement());
	                    	}
	                    }
	                    else {
	                    	if (constantMap.get(stringValue) != null) {
	                    		final String value = stringValue;
	                    		final List<Constant> constList = constantMap.get(value);
	                    		// When a name has several definitions, the last one in the list is
	                    		// used. For example, with two entries, index size()-1 = 1 selects
	                    		// the second.
	                    		final Constant constObj = constList.get(constList.size()-1);
		                        appendValueToString(resultString, constObj);
	                    	}
	                    	else {
		                    	setEvaluationError();
		                    	return SSDDataConstants.DBL_DEF_VAL;
	                    	}
	                    }
	                }
                }
            }
        	else {
            	resultString.append(mathElement.getMathTermElement());
        	}
        }
        
        String result = ssdModelUtils.chkForBrack(resultString.toString());
        // If the joined text contains this literal anywhere, the term gives DBL_DEF_VAL without
        // being evaluated.
        if (result.contains("-12345.6789")) {
            return SSDDataConstants.DBL_DEF_VAL;
        } else if (result.contains("--")) {
            // A double minus is turned into a plus, so "5--3" becomes "5 +3". Because this is an
            // else-if chain, text with "--" skips the hex branch below.
            result = result.replace("--", " +");
        } else if (result.contains("0x")) {
           // Hex text is read from the third character on as unsigned base 16, e.g. "0x1F" gives
           // 31.0. It is returned without expression evaluation. Text that is not a single hex
           // number fails the term with the sentinel.
           try {
               Long hexValue = Long.parseUnsignedLong(result.substring(2), 16);
               return hexValue.doubleValue();  
           } catch (final NumberFormatException ex) {
               return SSDDataConstants.DBL_DEF_VAL;
           }
        }
        // This point is reached only when the hex branch was not taken. Text starting with "0x"
        // can still arrive through the "--" branch; it skips the evaluator and is parsed by
        // convertStrToDouble.
        if (!result.startsWith("0x")) {
            final ExpressionEvaluator prs = new ExpressionEvaluator();
            result = prs.evaluate(result);
        }
        // Evaluator output that is not a number gives DBL_DEF_VAL.
        return convertStrToDouble(result);
    }

	/**
	 * Uses the last definition. A ConstValue whose stored value differs from DBL_DEF_VAL is
	 * written directly; otherwise the constant's evaluate() result is written.
	 */
	private void getConstObjForEvaluation(final StringBuilder resultString, final List<Constant> constList) {
		final Constant constObj = constList.get(constList.size()-1);
		if (constObj instanceof ConstValue)
		{
			evaluateConstValue(resultString, constObj);
		} else
		{
			resultString.append(constObj.evaluate());
		}
	}

	/**
	 * Records error code 3 on the shared SSDModelUtils only when its for-flag is clear; when the
	 * flag is set, the failure only shows as the returned default.
	 */
	private void setEvaluationError() {
		if(!ssdModelUtils.isForFlag()) {
			ssdModelUtils.setEvalErr(3);
		}
	}

	/**
	 * Used by the unbracketed branch. A ConstValue contributes its stored number; any other
	 * constant contributes its evaluate() result.
	 */
	private void appendValueToString(final StringBuilder resultString, final Constant constObj) {
		if(constObj instanceof ConstValue)
		{
			appendConstValueToString(resultString, constObj);
		} else
		{
			resultString.append(constObj.evaluate());
		}
	}

	/**
	 * "0x" text is parsed as signed base 16 and then as a double, so "0x10" gives "16" and then
	 * 16.0. Any parse failure gives DBL_DEF_VAL.
	 */
	private double convertStrToDouble(final String result) {
		double doubleVal;
		try {
			if (result.startsWith("0x")) {
				String longValue = new StringBuilder().append(Long.parseLong(result.substring(2), 16)).toString();
	            doubleVal = Double.parseDouble(longValue);
			}
			else {
				doubleVal = Double.parseDouble(result);
			}
        } catch (final NumberFormatException ex) {
        	doubleVal = SSDDataConstants.DBL_DEF_VAL;
        }
		return doubleVal;
	}

	/**
	 * Unlike evaluateConstValue, this never calls evaluate(). A value judged equal to DBL_DEF_VAL
	 * is written as DBL_DEF_VAL itself.
	 */
	private void appendConstValueToString(final StringBuilder resultString, final Constant constObj) {
		if (SSDMathUtils.isNotEqual(((ConstValue)constObj).getConstValue(), SSDDataConstants.DBL_DEF_VAL))
		{
			resultString.append(Double.toString(((ConstValue)constObj).getConstValue()));
		}
		else {
			resultString.append(Double.toString(SSDDataConstants.DBL_DEF_VAL));
		}
	}

	/**
	 * A ConstValue still holding DBL_DEF_VAL is computed through evaluate(); any other stored
	 * value is written as it is.
	 */
	private void evaluateConstValue(final StringBuilder resultString, final Constant constObj) {
		if (SSDMathUtils.isNotEqual(((ConstValue) constObj).getConstValue(), SSDDataConstants.DBL_DEF_VAL)) {
			resultString.append(Double.toString(((ConstValue) constObj).getConstValue()));
		} else {
			resultString.append(constObj.evaluate());
		}
	}

    public List<IMathTermElement> getMathElement() {
        return elements;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy shares this term's SSDModelUtils, while each element is cloned on its own.
        final MathTerm term = new MathTerm(ssdModelUtils);

        // An element is copied only when its type appears in one of the chains below. Any element
        // of another type is left out of the copy.
        for (final IMathTermElement ele : elements) {
            if (ele instanceof SSDOperator) {
                final SSDOperator ssdOp = (SSDOperator) ele.clone();
                term.addElement(ssdOp);
            } else if (ele instanceof SSDTerm) {
                final SSDTerm sTerm = (SSDTerm) ele.clone();
                term.addElement(sTerm);
            } else if (ele instanceof SSDNumber) {
                final SSDNumber sNum = (SSDNumber) ele.clone();
                term.addElement(sNum);
            } else if (ele instanceof SSDString) {
                final SSDString sStr = (SSDString) ele.clone();
                term.addElement(sStr);
            } else if (ele instanceof MathFunction) {
                final MathFunction mFunc = (MathFunction) ele.clone();
                term.addElement(mFunc);
            } else if (ele instanceof A2LVariable) {
                final A2LVariable aVarObj = (A2LVariable) ele.clone();
                term.addElement(aVarObj);
            }

            // Constant and constant-function elements are copied only while isWclMult is set.
            // Otherwise they are dropped from the clone.
            if (ssdModelUtils.isWclMult()) {
                if (ele instanceof ConstValue) {
                    final ConstValue constValue = (ConstValue) ele.clone();
                    term.addElement(constValue);
                } else if (ele instanceof ConstantArray) {
                    final ConstantArray constArray = (ConstantArray) ele.clone();
                    term.addElement(constArray);
                } else if (ele instanceof ConstMatrix) {
                    final ConstMatrix constMatrix = (ConstMatrix) ele.clone();
                    term.addElement(constMatrix);
                } else if (ele instanceof VblkFunc) {
                    final VblkFunc vblkFunc = (VblkFunc) ele.clone();
                    term.addElement(vblkFunc);
                } else if (ele instanceof NumFunc) {
                    final NumFunc numFunc = (NumFunc) ele.clone();
                    term.addElement(numFunc);
                } else if (ele instanceof MaxMinFunc) {
                    final MaxMinFunc maxMinFunc = (MaxMinFunc) ele.clone();
                    term.addElement(maxMinFunc);
                } else if (ele instanceof ArrayFunc) {
                    final ArrayFunc arrayFunc = (ArrayFunc) ele.clone();
                    term.addElement(arrayFunc);
                } else if (ele instanceof MatrixFunc) {
                    final MatrixFunc matrixFunc = (MatrixFunc) ele.clone();
                    term.addElement(matrixFunc);
                } else if (ele instanceof IFFunc) {
                    final IFFunc ifFunc = (IFFunc) ele.clone();
                    term.addElement(ifFunc);
                } else if (ele instanceof MaxAxsPtFunc) {
                    final MaxAxsPtFunc maxAxsFunc = (MaxAxsPtFunc) ele.clone();
                    term.addElement(maxAxsFunc);
                } else if (ele instanceof SrcFunc) {
                    final SrcFunc srcFunc = (SrcFunc) ele.clone();
                    term.addElement(srcFunc);
                } else if (ele instanceof MPMaxMinFunc) {
                    final MPMaxMinFunc mpMinMaxFunc = (MPMaxMinFunc) ele.clone();
                    term.addElement(mpMinMaxFunc);
                } else if (ele instanceof CaseFunc) {
                    final CaseFunc caseFunc = (CaseFunc) ele.clone();
                    term.addElement(caseFunc);
                } else if (ele instanceof FIncrDecrFunc) {
                    final FIncrDecrFunc fIncrDecrFunc = (FIncrDecrFunc) ele.clone();
                    term.addElement(fIncrDecrFunc);
                } else if (ele instanceof AxsvalFunc) {
                    final AxsvalFunc axsValFunc = (AxsvalFunc) ele.clone();
                    term.addElement(axsValFunc);
                } else if (ele instanceof BytesFunc) {
                    final BytesFunc bytesFunc = (BytesFunc) ele.clone();
                    term.addElement(bytesFunc);
                } else if (ele instanceof ConstText) {
                    final ConstText constText = (ConstText) ele.clone();
                    term.addElement(constText);
                } else if (ele instanceof ConstTextArray) {
                    final ConstTextArray constTextArray = (ConstTextArray) ele.clone();
                    term.addElement(constTextArray);
                } else if (ele instanceof ConstTextMatrix) {
                    final ConstTextMatrix constTextMatrix = (ConstTextMatrix) ele.clone();
                    term.addElement(constTextMatrix);
                } else if (ele instanceof SearchFunction) {
                    final SearchFunction searchFunc = (SearchFunction) ele.clone();
                    term.addElement(searchFunc);
                } else if (ele instanceof SearchFctFunction) {
                    final SearchFctFunction searchFctFunc = (SearchFctFunction) ele.clone();
                    term.addElement(searchFctFunc);
                }
            }
        }
        return term;
    }
}
