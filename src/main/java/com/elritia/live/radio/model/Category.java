/*
 * Row model that holds a name and a code alongside the three flags and three text values it
 * inherits from RowHolder.
 */
package com.elritia.live.radio.model;

public final class Category extends RowHolder {
	private String name;
	private String code;

	public final void setName(String name) {
		this.name = name;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final String getName() {
		return this.name;
	}

	public final String getCode() {
		return this.code;
	}
}
