/*
 * Named item base class; ExtendedInfo extends it with a state and a code.
 */
package com.elritia.live.radio.model;

/**
 * 基本项对象：仅含名称属性的赋值和取值函数。
 *
 */

public class BaseItem {

	private String name;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

}
