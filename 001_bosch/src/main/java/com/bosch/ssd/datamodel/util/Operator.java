/*
 * Twenty operator kinds whose trailing comments give their symbols; every constant uses the
 * no-argument constructor, so getValue returns zero for each of them.
 */
package com.bosch.ssd.datamodel.util;

public enum Operator
{
	NE,     // !=
	GE,     // >=
	GT,     // >
	EQ,     // =
	LT,     // <
	LE,     // <=
	PLUS,   // +
	MINUS,  // -
	MULTI,  // *
	DIV,    // /
	MOD,    // %
	BITOR,  // |
	BITAND, // &
	BITXOR, // ^
	LOGAND, // &&
	LOGOR,  // ||
	SL,     // <<
	SR,     // >>
	POWER,  // ^^
	ASSIGN;
	
 private int value;
 Operator(){
	 
 }
 Operator(int value){
    this.value = value;
 }

 public int getValue(){
    return value;
 }
}
