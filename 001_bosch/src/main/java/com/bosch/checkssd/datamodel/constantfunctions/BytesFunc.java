/*
 * Holds the settings of a bytes-reading constant function: an address string, a count, a transform
 * method and an increment, each with a getter and setter. It produces no math string of its own,
 * because getMathTermElement() always returns an empty string.
 */
package com.bosch.checkssd.datamodel.constantfunctions;

import com.bosch.checkssd.datamodel.mathterm.ConstFunctions;
import com.bosch.checkssd.datamodel.util.TransMethod;

/**
 * This class implements the byte function and translate it 
 * to the MATH String. Bytes is used to read bytes
 * 
 *
 */

public class BytesFunc extends ConstFunctions {

	private String address;
	/**
	 * num and increament default to 0 until their setters are called.
	 */
	private int num;
	private TransMethod transformMethod;
	private int increament;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setTransformMethod(TransMethod transformMethod) {
		this.transformMethod = transformMethod;
	}

	public void setIncreament(int increament) {
		this.increament = increament;
	}

	public int getNum() {
		return num;
	}

	public TransMethod getTransformMethod() {
		return transformMethod;
	}

	public int getIncreament() {
		return increament;
	}

	@Override
	public String getMathTermElement() {
		return "";
	}
}
