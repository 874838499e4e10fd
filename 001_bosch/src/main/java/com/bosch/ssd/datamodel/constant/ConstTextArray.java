package com.bosch.ssd.datamodel.constant;

import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.util.Axis;

import java.util.ArrayList;
import java.util.List;

/**
 * Text Array constant definition class.
 * 
 *
 */
public class ConstTextArray extends Constant{

	/**
	 * Only arrSize and label get copies of their own in clone; axis, txtArrayVal, tempValList and
	 * internalValues are shared with the clone.
	 */
	private MathTerm arrSize;
	private MathTerm label;
	private Axis axis;
	private String[] txtArrayVal;
	private List<String> tempValList;
	private Double[] internalValues;
	
	
	/**
	 * Constructor.
	 */
	public ConstTextArray(){
		label = null;
		// Starts empty so getTempValList is non-null unless it is set to null; internalValues
		// stays null until it is set.
		tempValList = new ArrayList<String>();
		internalValues = null;
	}
	
	
	/**
	 * @return  the arrSize
	 */
	public MathTerm getArrSize() {
		return arrSize;
	}


	/**
	 * @param  arrSize the arrSize to set
	 */
	public void setArrSize(final MathTerm arrSize) {
		this.arrSize = arrSize;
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
	 * @return  the axis
	 */
	public Axis getAxis() {
		return axis;
	}


	/**
	 * @param  axis the axis to set
	 */
	public void setAxis(final Axis axis) {
		this.axis = axis;
	}


	/**
	 * @return  the txtArrayVal
	 */
	public String[] getTxtArrayVal() {
		return txtArrayVal;
	}


	/**
	 * @param  txtArrayVal the txtArrayVal to set
	 */
	public void setTxtArrayVal(final String[] txtArrayVal) {
		this.txtArrayVal = txtArrayVal;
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
	 * @return the internalValues
	 */
	public Double[] getInternalValues() {
		return internalValues;
	}


	/**
	 * @param internalValues the internalValues to set
	 */
	public void setInternalValues(final Double[] internalValues) {
		this.internalValues = internalValues;
	}
	
	/**
	 * Creates and returns a clone of this object {@inheritDoc}.
	 * @see com.bosch.ssd.datamodel.mathterm.IMathTermElement#clone()
	 */
	public Object clone() throws CloneNotSupportedException {
		final ConstTextArray tArr;
		// super.clone is shallow; only the two terms below get copies of their own.
		tArr = (ConstTextArray)super.clone();
		
		if(null != arrSize){
			tArr.arrSize = (MathTerm) arrSize.clone();
		}
		if(null != label){
			tArr.label = (MathTerm)label.clone();
		}
		return tArr;
	}
}
