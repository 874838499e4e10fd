/*
 * Abstract base for constant statements that can also stand in math terms. It keeps a name, which
 * the constructor sets to an empty string, plus descriptive strings for use case, contact, rule,
 * SSD node and dependency. It supplies a default evaluation of 0.0.
 */
package com.bosch.checkssd.datamodel.constant;

import com.bosch.checkssd.datamodel.SSDStatement;
import com.bosch.checkssd.datamodel.mathterm.IMathTermElement;
import com.bosch.checkssd.datamodel.util.UseCases;

public abstract class Constant extends SSDStatement implements IMathTermElement {
	private String name;
	private UseCases usCase;
	private String contactInfo;
	/**
	 * Starts as an empty string, so getRuleInfo() is non-null before any setter call, unlike
	 * contactInfo, ssdNodeInfo and dependencyInfo, which stay null until set.
	 */
	private String ruleInfo="";
	private String ssdNodeInfo;
	private String dependencyInfo;
	/**
	 * Default Constructor
	 */
	public Constant() {
		name = "";
	}
	
	/**
	 * Default numeric value for subclasses that do not override it.
	 */
	public double evaluate() {
		return 0.0d;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContactInfo() {
		return contactInfo;
	}

	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}

	public UseCases getUsCase() {
		return usCase;
	}

	public void setUsCase(UseCases usCase) {
		this.usCase = usCase;
	}

	public String getRuleInfo() {
		return ruleInfo;
	}

	public void setRuleInfo(String ruleInfo) {
		this.ruleInfo = ruleInfo;
	}

	public String getSsdNodeInfo() {
		return ssdNodeInfo;
	}

	public void setSsdNodeInfo(String ssdNodeInfo) {
		this.ssdNodeInfo = ssdNodeInfo;
	}

	public String getDependencyInfo() {
		return dependencyInfo;
	}

	public void setDependencyInfo(String dependencyInfo) {
		this.dependencyInfo = dependencyInfo;
	}
	
	/**
	 * Adds no copying of its own beyond super.clone(), so subclasses holding mutable terms must
	 * clone those themselves, as ConstantArray does for xNumber.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
