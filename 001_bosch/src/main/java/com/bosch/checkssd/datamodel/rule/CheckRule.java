package com.bosch.checkssd.datamodel.rule;

import com.bosch.checkssd.datamodel.SSDStatement;
import com.bosch.checkssd.datamodel.a2lvariable.A2LVariable;
import com.bosch.checkssd.exception.CheckSSDException;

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

	/**
	 * Set by rules (DINH, VBLK verbal) once their check has run on a label; false until then.
	 */
	private boolean isRuleExecutable = false;

	/**
	 * The validation status of the rule: 0 = NOT OK, 1 = OK.
	 */
	private int status;

	/**
	 * Implementations evaluate this rule against one label and record the results on the rule
	 * itself.
	 */
	public abstract void evaluateRules (final A2LVariable variable) throws CheckSSDException;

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

	/**
	 * @return whether the rule has been executed on a label
	 */
	public boolean isRuleExecutable()
	{
		return isRuleExecutable;
	}

	/**
	 * @param isRuleExecutable whether the rule has been executed on a label
	 */
	public void setRuleExecuatble(final boolean isRuleExecutable)
	{
		this.isRuleExecutable = isRuleExecutable;
	}

	/**
	 * @return the validation status of the rule (0 = NOT OK, 1 = OK)
	 */
	public int getStatus()
	{
		return status;
	}

	/**
	 * @param status the validation status of the rule (0 = NOT OK, 1 = OK)
	 */
	public void setStatus(final int status)
	{
		this.status = status;
	}

	@Override
	public Object clone () throws CloneNotSupportedException
	{
		// This is a shallow field copy, so subclasses must deep-copy any mutable fields they
		// change during evaluation.
		return super.clone();
	}

}
