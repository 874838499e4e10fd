package com.bosch.ssd.datamodel.util;

// Axis values
public enum Axis{
	/**
	 * X, Y and Z have ordinals 0, 1 and 2 in this order.
	 */
	X,
	Y,
	Z;
}
