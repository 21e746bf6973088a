/*
 * Pair of a name and a value string, both stored by the constructor as passed, null included, with
 * no setters to change them afterwards.
 */
package com.elritia.live.radio.model;

public final class NameValue {
	private String name;
	private String value;

	public NameValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public final String getName() {
		return this.name;
	}

	public final String getValue() {
		return this.value;
	}
}
