/*
 * Names the three axes X, Y and Z, with no extra state.
 */
package com.bosch.checkssd.datamodel.util;

public enum Axis {
	X,
	Y,
	Z;
}
