package com.elritia.live.radio.model;

/**
 * 扩展信息：在基本项上增加“状态”。
 * 
 */

public final class ExtendedInfo extends BaseItem {

	// 状态
	public ItemDetail state;

	// "1" when no program is on air
	private String code;

	public final String getCode() { return code; }
	public final void setCode(String code) { this.code = code; }

}
