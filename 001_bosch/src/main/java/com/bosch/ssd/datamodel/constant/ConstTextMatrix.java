package com.bosch.ssd.datamodel.constant;

import com.bosch.ssd.datamodel.mathterm.MathTerm;

import java.util.ArrayList;
import java.util.List;

/**
 * Text Matrix constant definition class.
 * 
 *
 */
public class ConstTextMatrix extends Constant {
	
	/**
	 * Only xNumber, yNumber and label get copies of their own in clone; txtMatrixVal, tempValList
	 * and intValMatrix are shared with the clone.
	 */
	private MathTerm xNumber;
	private MathTerm yNumber;
	private MathTerm label;
	private String[][] txtMatrixVal;
	private List<String> tempValList;
	private Double[][] intValMatrix;
	
	/**
	 * Constructor. 
	 */
	public ConstTextMatrix() {
		super();
		setLabel(null);
		tempValList = new ArrayList<String>();
		// The internal value matrix stays null until setIntValMatrix is called.
		intValMatrix = null;
	}

	
	/**
	 * @return  the xNumber
	 */
	public MathTerm getxNumber() {
		return xNumber;
	}


	/**
	 * @param  xNumber the xNumber to set
	 */
	public void setxNumber(final MathTerm xNumber) {
		this.xNumber = xNumber;
	}


	/**
	 * @return  the yNumber
	 */
	public MathTerm getyNumber() {
		return yNumber;
	}


	/**
	 * @param  yNumber the yNumber to set
	 */
	public void setyNumber(final MathTerm yNumber) {
		this.yNumber = yNumber;
	}


	/**
	 * @return  the label
	 */
	public MathTerm getLabel() {
		return label;
	}


	/**
	 * @param  label the label to set
	 */
	public void setLabel(final MathTerm label) {
		this.label = label;
	}


	/**
	 * @return  the txtArrayVal
	 */
	public String[][] getTxtArrayVal() {
		// Despite its name, this accessor returns the two-dimensional text matrix.
		return txtMatrixVal;
	}


	/**
	 * @param  txtArrayVal the txtArrayVal to set
	 */
	public void setTxtArrayVal(final String[][] txtArrayVal) {
		this.txtMatrixVal = txtArrayVal;
	}


	/**
	 * @return the tempValList
	 */
	public List<String> getTempValList() {
		return tempValList;
	}


	/**
	 * @param tempValList the tempValList to set
	 */
	public void setTempValList(final List<String> tempValList) {
		this.tempValList = tempValList;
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
	 * @return the intValMatrix
	 */
	public Double[][] getIntValMatrix() {
		return intValMatrix;
	}


	/**
	 * @param intValMatrix the intValMatrix to set
	 */
	public void setIntValMatrix(final Double[][] intValMatrix) {
		this.intValMatrix = intValMatrix;
	}
	
	/**
	 * Creates and returns a clone of this object {@inheritDoc}.
	 * @see com.bosch.ssd.datamodel.mathterm.IMathTermElement#clone()
	 */
	public Object clone() throws CloneNotSupportedException {
		final ConstTextMatrix matObj;
		// super.clone is shallow; only the three terms below get copies of their own.
		matObj = (ConstTextMatrix)super.clone();
		
		if(null != xNumber){
			matObj.xNumber = (MathTerm) xNumber.clone();
		}
		if(null != yNumber){
			matObj.yNumber = (MathTerm) yNumber.clone();
		}
		if(null != label){
			matObj.label = (MathTerm)label.clone();
		}
		
		return matObj;
	}

}
