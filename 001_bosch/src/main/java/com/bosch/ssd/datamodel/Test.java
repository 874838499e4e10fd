/*
 * Keeps a private list of strings that callers can append to, clear, or read as an independent
 * copy.
 */
package com.bosch.ssd.datamodel;

import java.util.ArrayList;
import java.util.List;

public class Test {
	private final List<String> items = new ArrayList<>();

	public void clearA() {
		this.items.clear();
	}

	public void addAs(List<String> newItems) {
		this.items.addAll(newItems);
	}

	public List<String> getA() {
		return new ArrayList<>(items);
	}
}
