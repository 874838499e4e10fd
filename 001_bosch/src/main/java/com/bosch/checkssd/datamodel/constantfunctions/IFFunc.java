package com.bosch.checkssd.datamodel.constantfunctions;

import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.mathterm.MathTerm;
import com.bosch.checkssd.datamodel.util.SSDMathUtils;
import com.bosch.checkssd.datamodel.util.SSDModelUtils;
import com.bosch.checkssd.datamodel.util.SSDDataConstants;

/**
 * IF Constant Function Class Implementation.
 * 
 * <usage>
 * IFFunc ifFunc = new IFFunc(ssdModelUtils);
 * 
 * ifFunc.setCondition(conditionTerm);
 * ifFunc.setTrueTerm(trueTerm);
 * ifFunc.setFalseTerm(falseTerm);
 * 
 * </usage>
 *
 */
public class IFFunc extends ConstFunctions {
	
	private MathTerm condition;
	private MathTerm trueTerm;
	private MathTerm falseTerm;
	private int separatorFlag;
	private SSDModelUtils ssdModelUtils;
	public IFFunc(SSDModelUtils ssdModelUtils)
	{
		this.ssdModelUtils = ssdModelUtils;		
	}
	/**
	 * Gets the Condition defined for IF Constant function
	 * 
	 * @return Condition of MathTerm Type.
	 */
	public MathTerm getCondition() {
		return condition;
	}
	
	/**
	 * Sets the Condition defined for IF Constant function.
	 * 
	 * @param condition Condition of MathTerm Type.
	 */
	public void setCondition(MathTerm condition) {
		this.condition = condition;
	}
	
	/**
	 * Gets the true term defined for IF Constant function
	 * 
	 * @return True term of MathTerm Type.
	 */
	public MathTerm getTrueTerm() {
		return trueTerm;
	}
	
	/**
	 * Sets the true term defined for IF Constant function
	 * 
	 * @param trueTerm True term of MathTerm Type
	 */
	public void setTrueTerm(MathTerm trueTerm) {
		this.trueTerm = trueTerm;
	}
	
	/**
	 * Gets the false term defined for IF Constant function
	 * 
	 * @return falseTerm of MathTerm Type.
	 */
	public MathTerm getFalseTerm() {
		return falseTerm;
	}
	
	/**
	 * Sets the false term defined for IF Constant function
	 * @param falseTerm false term of MathTerm Type
	 */
	public void setFalseTerm(MathTerm falseTerm) {
		this.falseTerm = falseTerm;
	}

	public int getSeparatorFlag() {
		return separatorFlag;
	}

	public void setSeparatorFlag(int separatorFlag) {
		this.separatorFlag = separatorFlag;
	}

	/**
	 * Return the value based on condition, either
	 * true term or the false term.
	 * Returns an empty string if the condition is
	 * neither true nor false.
	 */
	@Override
	public String getMathTermElement() {
		String value = "";
		MathTerm tmpTerm = null;
		// A condition value of 1 selects trueTerm and 0 selects falseTerm; the error marker only
		// logs, and any other value returns "".
		double condtn = ssdModelUtils.getIFCondValue(condition);
		if(SSDMathUtils.isEquals(condtn , 1))
		{
			if(trueTerm == null)
			{
				/*ERROR_CODE_961*/
				printErrorCodeMessage(ssdModelUtils, 961, (byte) 3);
				// The same code 961 is reported at two levels, 3 and 2.
				printErrorCodeMessage(ssdModelUtils, 961, (byte) 2);
				
				// A missing branch term returns the error marker as a string, not "".
				return Double.toString(SSDDataConstants.DBL_DEF_VAL);
			}
			// The branch term is replaced only for evaluation and then restored, so constants are
			// substituted afresh on each call.
			tmpTerm = ssdModelUtils.setNewTermData(trueTerm);
			trueTerm = ssdModelUtils.replaceValidConstant(trueTerm);
			double condRetVal = trueTerm.evaluate();
			trueTerm = tmpTerm;
			value = Double.toString(condRetVal);
		}
		else if (SSDMathUtils.isEquals(condtn , 0))
		{
			if(falseTerm == null)
			{	
				this.printErrorCodeMessage(ssdModelUtils, 961, (byte) 3);
				// The false branch reports 961 at level 3 but 962 at level 2.
				printErrorCodeMessage(ssdModelUtils, 962, (byte) 2);
				
				return Double.toString(SSDDataConstants.DBL_DEF_VAL);
			}
			tmpTerm = ssdModelUtils.setNewTermData(falseTerm);
			falseTerm = ssdModelUtils.replaceValidConstant(falseTerm);
			double condRetVal = falseTerm.evaluate();
			falseTerm = tmpTerm;
			value = Double.toString(condRetVal);
		}
		else if(SSDMathUtils.isEquals(condtn , SSDDataConstants.DBL_DEF_VAL))
		{
			// The reported code is offset by getErr(), and the returned value stays "".
			this.printErrorCodeMessage(ssdModelUtils, 961+this.getErr(), (byte) 3);
		}
		return value;
	}
	/**
	 * This method used to clone the object.
	 * 
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Each term is cloned as well, so the copy's branch reassignments never touch the
		// original.
		IFFunc ifRule = (IFFunc) super.clone();
		if(condition!=null)ifRule.condition = (MathTerm) condition.clone();
		if(trueTerm!=null)ifRule.trueTerm = (MathTerm) trueTerm.clone();
		if(falseTerm!=null)ifRule.falseTerm = (MathTerm) falseTerm.clone();
		
		return ifRule;		
	}
}
