package com.bosch.ssd.datamodel.constant;

import com.bosch.ssd.datamodel.mathterm.MathTerm;

import java.util.ArrayList;
import java.util.List;

/**
 * Constant Matrix definition class.
 * 
 *
 */
public class ConstMatrix extends Constant {
	
	/**
	 * The matrix values and tempValList are not copied by clone, so a clone shares them with the
	 * original.
	 */
	private Double[][] values;
	private MathTerm xNumber;
	private MathTerm yNumber;
	/**
	 * To maintain values.
	 */
	private List<Double> tempValList;
		
	/**
	 * Constructor.
	 */
	public ConstMatrix(){
		// Starts with an empty list, so getTempValList returns null only after
		// setTempValList(null).
		setTempValList(new ArrayList<Double>());
	}

	/**
	 * @return the values
	 */
	public Double[][] getValues() {
		return values;
	}

	/**
	 * @param values the values to set
	 */
	public void setValues(final Double[][] values) {
		this.values = values;
	}

	/**
	 * @return the xNumber
	 */
	public MathTerm getxNumber() {
		return xNumber;
	}

	/**
	 * @param xNumber the xNumber to set
	 */
	public void setxNumber(final MathTerm xNumber) {
		this.xNumber = xNumber;
	}

	/**
	 * @return the yNumber
	 */
	public MathTerm getyNumber() {
		return yNumber;
	}

	/**
	 * @param yNumber the yNumber to set
	 */
	public void setyNumber(final MathTerm yNumber) {
		this.yNumber = yNumber;
	}

	/**
	 * Overridden super method {@inheritDoc}.
	 * 
	 * @see com.bosch.ssd.datamodel.mathterm.IMathTermElement#getMathTermElement()
	 */
	public String getMathTermElement() {
		// Always returns an empty string; this constant has no text form in a term.
		return "";
	}

	/**
	 * Overridden super method {@inheritDoc}.
	 * 
	 * @see com.bosch.ssd.datamodel.constant.Constant#evaluate()
	 */
	public double evaluate() {
		return 0;
	}

	/**
	 * @return the tempValList
	 */
	public List<Double> getTempValList() {
		return tempValList;
	}

	/**
	 * @param tempValList the tempValList to set
	 */
	public void setTempValList(final List<Double> tempValList) {
		this.tempValList = tempValList;
	}

	/**
	 * Creates and returns a clone of this object {@inheritDoc}.
	 * @see com.bosch.ssd.datamodel.mathterm.IMathTermElement#clone()
	 */
	public Object clone() throws CloneNotSupportedException {
		final ConstMatrix matObj;
		// super.clone is shallow; only xNumber and yNumber get copies of their own below,
		// everything else is shared.
		matObj = (ConstMatrix)super.clone();
		if(null != xNumber){
			matObj.xNumber = (MathTerm) xNumber.clone();
		}
		if(null != yNumber){
			matObj.yNumber = (MathTerm) yNumber.clone();
		}
		return matObj;
	}
	
}
