package com.elritia.live.radio.model;

/**
 * 键名、键值对。
 * 
 */

public final class KeyValueItem {

	/**
	 * All three fields start null. The setters store values as given, null included.
	 */
	private String key, value, extra;

	/**
	 * @return the extra
	 */
	public final String getExtra() {
		return extra;
	}

	/**
	 * @param extra
	 *            the extra to set
	 */
	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final void setValue(String value) {
		this.value = value;
	}

}
