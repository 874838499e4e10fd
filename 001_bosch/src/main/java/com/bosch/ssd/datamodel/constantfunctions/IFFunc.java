/*
 * Evaluates an IF function. The shared SSDModelUtils reduces the condition term to a number. A
 * result of 1.0 selects the true term and 0.0 selects the false term. The chosen term is evaluated
 * and its value is returned as a string. A missing branch reports errors and yields the default
 * value. clone clones each non-null term into the copy.
 */
package com.bosch.ssd.datamodel.constantfunctions;

import com.bosch.ssd.datamodel.mathterm.ConstFunctions;
import com.bosch.ssd.datamodel.mathterm.MathTerm;
import com.bosch.ssd.datamodel.util.SSDMathUtils;
import com.bosch.ssd.datamodel.util.SSDModelUtils;
import com.bosch.ssd.datamodel.util.SSDDataConstants;

public class IFFunc extends ConstFunctions {
	private	MathTerm	condition;
	private	MathTerm	trueTerm;
	private	MathTerm	falseTerm;
	private	int			separatorFlag;
	private	SSDModelUtils ssdModelUtils;

	public IFFunc(final SSDModelUtils ssdModelUtils) {
		this.ssdModelUtils = ssdModelUtils;
	}

	public	MathTerm getCondition()	{
		return	condition;
	}
	public	void setCondition(final MathTerm condition)	{
		this.condition = condition;
	}

	public	MathTerm getTrueTerm()	{
		return	trueTerm;
	}
	public	void setTrueTerm(final MathTerm	trueTerm)	{
		this.trueTerm = trueTerm;
	}	

	public	MathTerm getFalseTerm()	{
		return	falseTerm;
	}
	public	void setFalseTerm(final MathTerm falseTerm)	{
		this.falseTerm = falseTerm;
	}	

	public int getSeparatorFlag() {
		return this.separatorFlag;
	}
	public void setSeparatorFlag(final int separatorFlag) {
		this.separatorFlag = separatorFlag;
	}
	/* (non-Javadoc)
	 * @see com.bosch.ssd.datamodel.mathterm.IMathTermElement#getMathTermElement()
	 */

	@Override
	public String		getMathTermElement()	
	{
		// Stays empty and is returned as "" when the condition value is none of 1.0, 0.0 or the
		// default value, for example 0.5.
		String			value="";
		MathTerm		tmpTerm = null;
		// Compared with SSDMathUtils.isEquals rather than ==, so values only close to 1.0 or 0.0
		// still select a branch.
		final double	condValue = ssdModelUtils.getIFCondValue(condition);

		/*The following code returns the value of the specified condition value */
		if(SSDMathUtils.isEquals(condValue, 1.0)) {
			if(trueTerm == null) {
				printErrorCodeMessage(ssdModelUtils, 961, (byte) 3);
				printErrorCodeMessage(ssdModelUtils, 961, (byte) 2);
				return Double.toString(SSDDataConstants.DBL_DEF_VAL);
			}
			else {
				// setNewTermData's result is kept in tmpTerm. The field is replaced by
				// replaceValidConstant's result only for evaluate, then reset to tmpTerm. The next
				// call therefore starts from that stored term and not from the constant-replaced
				// one.
				tmpTerm=ssdModelUtils.setNewTermData(trueTerm);
				trueTerm = ssdModelUtils.replaceValidConstant(trueTerm);
				value = Double.toString(trueTerm.evaluate());
				trueTerm = tmpTerm;
			}
		}
		else if (SSDMathUtils.isEquals(condValue, 0.0)) {
			if(falseTerm == null) {
				printErrorCodeMessage(ssdModelUtils, 961, (byte) 3);
				// Both branches report 961 at level 3. The level 2 code differs: 961 for a missing
				// true term, 962 for a missing false term.
				printErrorCodeMessage(ssdModelUtils, 962, (byte) 2);
				return Double.toString(SSDDataConstants.DBL_DEF_VAL);
			}
			else {
				tmpTerm=ssdModelUtils.setNewTermData(falseTerm);
				falseTerm = ssdModelUtils.replaceValidConstant(falseTerm);
				value = Double.toString(falseTerm.evaluate());
				falseTerm = tmpTerm;
			}
		}
		else if (SSDMathUtils.isEquals(condValue, SSDDataConstants.DBL_DEF_VAL)) {
			// Only reports the error, offset by getErr(). No value is set, so the caller receives
			// the empty string.
			printErrorCodeMessage(ssdModelUtils, 961 + getErr(), (byte) 3);
		}
		return	value;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		final IFFunc	ifRule = (IFFunc)super.clone();
		if(condition != null) {
			ifRule.condition = (MathTerm) condition.clone();
		}
		if(trueTerm != null) {
			ifRule.trueTerm = (MathTerm) trueTerm.clone();
		}		
		if(falseTerm != null) {
			ifRule.falseTerm = (MathTerm) falseTerm.clone();
		}
		return	ifRule;
	}    
}
