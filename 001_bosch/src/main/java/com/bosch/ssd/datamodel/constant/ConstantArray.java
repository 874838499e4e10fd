package com.bosch.ssd.datamodel.constant;

import com.bosch.ssd.datamodel.mathterm.MathTerm;

import java.util.ArrayList;
import java.util.List;

/**
 * Constant Array definition class.
 * 
 *
 */
public class ConstantArray extends Constant {
	
		/**
		 * Only xNumber gets a copy of its own in clone; values and tempValList are shared with the
		 * clone.
		 */
		private MathTerm xNumber;
		private Double[] values;
		private List<Double> tempValList;
		
		
		/**
		 * Constructor.
		 */
		public ConstantArray(){
			// Starts with an empty list, so getTempValList returns null only after
			// setTempValList(null).
			setTempValList(new ArrayList<Double>());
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
		 * @return the values
		 */
		public Double[] getValues() {
			return values;
		}

		/**
		 * @param values the values to set
		 */
		public void setValues(final Double[] values) {
			this.values = values;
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
			final ConstantArray arrObj;
			arrObj = (ConstantArray)super.clone();
			
			if(null != xNumber){
				arrObj.xNumber = (MathTerm) xNumber.clone();
			}
			return arrObj;
		}
}
