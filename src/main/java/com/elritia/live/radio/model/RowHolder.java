/*
 * Base for row models that holds three flags, starting false, and three values, starting as
 * non-null empty strings. The getters hand out the arrays themselves, so writes through them
 * change the holder.
 */
package com.elritia.live.radio.model;

public class RowHolder {

	private int size = 3;

	private boolean[] flags = new boolean[size];

	private String[] values = new String[size];

	public RowHolder() {
		for (int i = 0; i < size; i++){
			values[i] = "";
		}
	}

	public final boolean[] getFlags() {
		return this.flags;
	}

	public final String[] getValues() {
		return this.values;
	}
}
