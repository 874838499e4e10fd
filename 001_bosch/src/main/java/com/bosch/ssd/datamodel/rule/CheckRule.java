package com.bosch.ssd.datamodel.rule;

import com.bosch.ssd.datamodel.SSDStatement;
import com.bosch.ssd.datamodel.a2lvariable.A2LVariable;

/**
 * This is class holds the basic common attributes & methods of all check rules
 * 
 * 
 */
public abstract class CheckRule extends SSDStatement implements Cloneable
{

	/**
	 * holds the type of the rule
	 */
	private byte ruleType;

	
	private boolean isRuleExeCuatble = false;

	/**
	 * Implementations evaluate this rule against one label and record the results on the rule
	 * itself.
	 */
	public abstract void evaluateRules (final A2LVariable variable);

	/**
	 * get the rule type of the rule
	 * 
	 * @return
	 */
	public byte getRuleType()
	{
		return ruleType;
	}

	/**
	 * set the rule type of the rule
	 * 
	 * @param ruleType
	 */
	public void setRuleType(final byte ruleType)
	{
		this.ruleType = ruleType;
	}

	public boolean isRuleExeCuatble()
	{
		return isRuleExeCuatble;
	}

	public void setRuleExeCuatble(final boolean isRuleExeCuatble)
	{
		this.isRuleExeCuatble = isRuleExeCuatble;
	}

	@Override
	public Object clone () throws CloneNotSupportedException
	{
		// This is a shallow field copy, so subclasses must deep-copy any mutable fields they
		// change during evaluation.
		return super.clone();
	}

}
