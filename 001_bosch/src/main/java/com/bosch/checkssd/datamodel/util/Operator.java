/*
 * Lists twenty operator constants; none passes a value, so getValue() returns 0 for each.
 */
package com.bosch.checkssd.datamodel.util;

public enum Operator {

	NE,
	GE,
	GT,
	EQ,
	LT,
	LE,
	PLUS,
	MINUS,
	MULTI,
	DIV,
	MOD,
	BITOR,
	BITAND,
	BITXOR,
	LOGAND,
	LOGOR,
	SL,
	SR,
	POWER,
	ASSIGN;

	private int value;

	Operator() {

	}

	Operator(int value) {

		this.value = value;
	}

	public int getValue() {

		return value;
	}

}
