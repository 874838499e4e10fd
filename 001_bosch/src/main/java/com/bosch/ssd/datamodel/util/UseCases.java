/*
 * Four use-case identifiers as plain constants; valueOf matches their names case-sensitively.
 */
package com.bosch.ssd.datamodel.util;

public enum UseCases
{
	MFT,
	SSD,
	AppChk,
	Cal4Comp;
}
