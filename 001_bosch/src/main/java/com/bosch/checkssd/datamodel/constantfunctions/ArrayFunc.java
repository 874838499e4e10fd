package com.bosch.checkssd.datamodel.constantfunctions;

import com.bosch.checkssd.datamodel.constant.ConstTextArray;
import com.bosch.checkssd.datamodel.constant.ConstVerbArray;
import com.bosch.checkssd.datamodel.constant.ConstantArray;
import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;

/**
 * Array object which is used to execute {@code <index>} the value from the
 * array ({@code <array> }) position specified in the index [1..n]
 */
public class ArrayFunc extends ConstFunctions {
	/**
	 * name of the array from where the value is to be extracted
	 */
	private MathTerm array = null;

	/**
	 * the position of the array from where value is to be extracted
	 */
	private MathTerm index = null;
	private final SSDModelUtils ssdModelUtils;

	public ArrayFunc(SSDModelUtils ssdModelUtils) {
	    this.ssdModelUtils = ssdModelUtils;
	}

	public MathTerm getIndex() {
		return index;
	}

	public void setIndex(MathTerm index) {
		this.index = index;
	}

	public MathTerm getArray() {
		return array;
	}

	public void setArray(MathTerm arrayName) {
		this.array = arrayName;
	}

	/**
	 * executes the function node underneath the {@code <array>} node<BR>
	 * <UL>
	 * <LI>index is not defined: return "-12345.678910111214" with Error
	 * Message 6336</LI>
	 * <LI>index evaluates to the undefined value: return
	 * "-12345.678910111214" with Error Message 4352</LI>
	 * <LI>array is not defined, has an error or no values: return
	 * "-12345.678910111214" with Error Message 18945 (19457 for a verbal
	 * array)</LI>
	 * <LI>array is no array object: return "-12345.678910111214" with Error
	 * Message 4288</LI>
	 * <LI>index is outside 1..n: return "-12345.678910111214" with Error
	 * Message 4352</LI>
	 * <LI>otherwise the array value at position index (counted from 1) is
	 * returned</LI>
	 * </UL>
	 */
	@Override
	public String getMathTermElement() {
		String arrayValue = null;
		if (index != null) /* index is undefined? */{
			// The constants in index are resolved only for evaluation. The field is then set back
			// to tmpTerm so it does not keep the replaced form.
			MathTerm tmpTerm = ssdModelUtils.setNewTermData(index);
			index = ssdModelUtils.replaceValidConstant(index); // execute pnntrValue
			// The int cast truncates, e.g. 2.7 becomes position 2. The sentinel truncates to
			// -12345, which is the value checked next.
			int pos = (int) index.evaluate(); // execute pnntrValue
			index = tmpTerm;
			
			if (pos == -12345) {
				return getError(4352);
			} else if (array == null)  {
				return getError(18945);
			} else {
				int lblCnt = 0;
				// array is set back to tmpTerm before each return below; on the success path
				// this happens inside getArrayValue.
				tmpTerm = ssdModelUtils.setNewTermData(array); // execute pVarArrCtrl
				array = ssdModelUtils.replaceValidConstant(array);
				// Only the first element of the array term decides which array kind is handled.
				if (array.getMathElement().get(0) instanceof ConstantArray ) {
					ConstantArray constArr = (ConstantArray) array
							.getMathElement().get(0);
					if ((constArr.getError() > 0) || (constArr.getValues()) == null) {
						array = tmpTerm;
						return getError(18945);
					}
					lblCnt = constArr.getValues().length;
				} else if( array.getMathElement().get(0) instanceof ConstTextArray ){
					ConstTextArray constArr = (ConstTextArray) array
							.getMathElement().get(0);
					if ((constArr.getError() > 0) || (constArr.getInternalValues()) == null)  {
						array = tmpTerm;
						return getError(18945);
					}
					lblCnt = constArr.getInternalValues().length;
				} else if(array.getMathElement().get(0) instanceof ConstVerbArray ){
					ConstVerbArray constArr = (ConstVerbArray) array
							.getMathElement().get(0);					
					if ((constArr.getError() > 0) || constArr.getValues() == null ) {
						array = tmpTerm;
						return getError(19457);
					}
					lblCnt = constArr.getValues().length;
				} else {
					array = tmpTerm;
					return getError(4288);
				}
				// Positions are 1-based. For 5 values, 1..5 are valid and position 1 reads element
				// 0.
				if ((pos >= 1) && (pos <= lblCnt)) {
					arrayValue = getArrayValue(tmpTerm,pos);
				} else {
					array = tmpTerm;
					return getError(4352);
				}
			}

		}
		else
			return getError(6336);
		return arrayValue;
	}
	private String getArrayValue(MathTerm tmpTerm,int pos) {
		String arrVal = "";
		if (array.getMathElement().get(0) instanceof ConstantArray) {
			Double[] arr = ((ConstantArray) array
					.getMathElement().get(0)).getValues();
			array = tmpTerm;
			// Numbers are returned as Double.toString text, e.g. 3.0 becomes "3.0".
			arrVal = Double.toString(arr[pos - 1]);
		} else if (array.getMathElement().get(0) instanceof ConstTextArray) {
			Double[] strArr=((ConstTextArray) array
					.getMathElement().get(0)).getInternalValues();
			array = tmpTerm;
			arrVal = Double.toString(strArr[pos - 1]);

		}else  if (array.getMathElement().get(0) instanceof ConstVerbArray) {
			String[] strArr=((ConstVerbArray) array
					.getMathElement().get(0)).getValues();
			array = tmpTerm;
			// Verbal values are returned as the stored strings.
			arrVal = strArr[pos - 1];

		}
		return arrVal;
	}
	/**
	 * All error paths print the message and then return the same sentinel text.
	 */
	private String getError(int reportMessage) {
		printErrorCodeMessage(ssdModelUtils, reportMessage, (byte) 2);
		return Double.toString(SSDDataConstants.DBL_DEF_VAL);
	}
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Both terms are deep-copied because getMathTermElement swaps these fields while
		// evaluating.
		ArrayFunc arrFunc = (ArrayFunc) super.clone();
		if(array != null){
			arrFunc.array = (MathTerm) array.clone();
		}
		if(index != null){
			arrFunc.index = (MathTerm) index.clone();
		}
		return arrFunc;
	}

}
