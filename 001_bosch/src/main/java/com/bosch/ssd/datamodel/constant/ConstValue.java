package com.bosch.ssd.datamodel.constant;

import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.util.SSDMathUtils;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

/**
 * Representation of constant value in mathematical expression.
 * 
 *
 */
public class ConstValue extends Constant {
	private final SSDModelUtils ssdModelUtils;
	private MathTerm mathTerm;
	/**
	 * The marker -12345.678910111214 means there is no value; it is also the result a term returns
	 * when evaluation fails.
	 */
	private double constantValue = SSDDataConstants.DBL_DEF_VAL;
	private ConstFunctions constFunc;
	private boolean isEvaluated;
	
	/**
	 * Constructor for ConstValue.
	 */
	public ConstValue(final SSDModelUtils ssdModelUtils) {
		this.ssdModelUtils = ssdModelUtils;
	}

	/**
	 * Evaluate the number represented by ConstValue.
	 * Return the marker value -12345.678910111214 if math term is null.
	 * 
	 * 
	 * @return double value of ConstValue.
	 */
	public double evaluate() {
		// Set before the null check, so a constant without a term still counts as evaluated.
		isEvaluated = true;
		if (null != mathTerm) {
			if(getConstFunc() != null){
				// Passes the line number to the function before evaluation, so its errors refer to
				// this constant's line.
				getConstFunc().setLineNo(getLineNo());
			}
			setConstValue(mathTerm.evaluate());
			
			// A marker result means evaluation failed. The error comes from the function if there
			// is one, otherwise it is error 3.
			if(SSDMathUtils.isEquals(getConstValue(), SSDDataConstants.DBL_DEF_VAL)){
				if(getConstFunc() != null){
					setError(getConstFunc().getErr());
				} else{
					// The shared evaluation error is set only while it is still -1, so an earlier
					// error is kept.
					if(ssdModelUtils.getEvalErr() == -1){
						ssdModelUtils.setEvalErr(3);
					}
					setError(3);
				}
			}
			
			return getConstValue();
		}
		// No term gives the marker value without setting any error.
		return SSDDataConstants.DBL_DEF_VAL;
	}

	/**
	 * Set the math term containing constant value represented by
	 * ConstValue.
	 * 
	 * @param mathTerm of a constant value.
	 */
	public void setMathTerm(final MathTerm mathTerm) {
		this.mathTerm = mathTerm;
	}

	/**
	 * Get the math term containing constant value represented by
	 * ConstValue.
	 * 
	 * @return MathTerm containing the constant value represented by
	 *         ConstValue.
	 */
	public MathTerm getMathTerm() {
		return mathTerm;
	}

	/**
	 * Return the constant value represented by ConstValue.
	 * Holds the marker value -12345.678910111214 until a value is set.
	 * 
	 * 
	 * @return double representing the constant value.
	 */
	public double getConstValue() {
		return constantValue;
	}

	/**
	 * Set the constant value represented by ConstValue.
	 * 
	 * @param constValue the constant value.
	 */
	public void setConstValue(final double constValue) {
		this.constantValue = constValue;
	}

	/**
	 * @return the constFunc
	 */
	public ConstFunctions getConstFunc() {
		return constFunc;
	}

	/**
	 * @param constFunc the constFunc to set
	 */
	public void setConstFunc(final ConstFunctions constFunc) {
		this.constFunc = constFunc;
	}

	/**
	 * Overridden super method {@inheritDoc}.
	 * 
	 * @see com.bosch.ssd.datamodel.mathterm.IMathTermElement#getMathTermElement()
	 */
	public String getMathTermElement() {
		String value = "";
		// Once the constant is evaluated, a marker value gives an empty string. Before evaluation
		// the raw value is printed, even when it is still the marker.
		if((isEvaluated) && (!SSDMathUtils.isEquals(constantValue, SSDDataConstants.DBL_DEF_VAL))){
			if(SSDMathUtils.isNotEqual(constantValue, SSDDataConstants.DBL_DEF_VAL))
			{
				value = Double.toString(constantValue);
			}
		} else{
			value = Double.toString(constantValue);			 
		}
		return value;
	}

	/**
	 * @return the isEvaluated
	 */
	public boolean isEvaluated() {
		return isEvaluated;
	}

	/**
	 * @param isEvaluated the isEvaluated to set
	 */
	public void setEvaluated(final boolean isEvaluated) {
		this.isEvaluated = isEvaluated;
	}
	
	/**{@inheritDoc}.
	 * @see com.bosch.ssd.datamodel.mathterm.IMathTermElement#clone()
	 */
	public Object clone() throws CloneNotSupportedException {
		final ConstValue valObj;
		// super.clone is shallow; mathTerm and constFunc get copies of their own below.
		valObj = (ConstValue)super.clone();
		
		if(null != mathTerm){
			valObj.mathTerm = (MathTerm) mathTerm.clone();
		}
		if( null != constFunc){
			valObj.constFunc = ssdModelUtils.cloneConstfunctions(constFunc);
		}
		return valObj;
	}

}
