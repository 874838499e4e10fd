/*
 * Element of a math term that exposes its text form and can be cloned.
 */
package com.bosch.ssd.datamodel.mathterm;

public interface IMathTermElement extends Cloneable
{

	public abstract String getMathTermElement();
	
	public abstract Object clone() throws CloneNotSupportedException;

}
