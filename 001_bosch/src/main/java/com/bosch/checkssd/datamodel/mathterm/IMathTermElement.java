/*
 * Contract for a math term piece: text for evaluation, plus public cloning.
 */
package com.bosch.checkssd.datamodel.mathterm;

public interface IMathTermElement extends Cloneable{

	public String getMathTermElement();
	public Object clone()throws CloneNotSupportedException;
	
}
