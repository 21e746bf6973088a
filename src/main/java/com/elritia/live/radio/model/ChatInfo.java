/*
 * Parses a JSON object into five values: if_id, ii_id and ui_id as strings, and leaf and online as
 * ints. Equality and hashing cover all five values, with nulls handled, so two parses of equal
 * data compare equal. instance is a single shared slot and stays null until something assigns it.
 */
package com.elritia.live.radio.model;

import org.json.JSONObject;

public final class ChatInfo {
	private String ifId;
	private String iiId;
	private String uiId;
	private int leaf = 0;
	private int online = 0;

	public final int getOnline() {
		return online;
	}

	public final int getLeaf() {
		return leaf;
	}

	public final String getUiId() {
		return uiId;
	}

	// if_id, the program on air; compared with the current program's id
	public final String getChannelId() {
		return ifId;
	}

	/**
	 * Never returns null. Keys are read in order, and on bad JSON or a missing key the trace is
	 * printed and the partly filled object is returned. For example, a missing leaf leaves ifId
	 * and iiId set, leaf and online at 0, and uiId null.
	 */
	public final static ChatInfo parse(String data) {
		ChatInfo info = new ChatInfo();
		try {
			JSONObject object = new JSONObject(data);
			info.ifId = object.getString("if_id");
			info.iiId = object.getString("ii_id");
			info.leaf = object.getInt("leaf");
			info.online = object.getInt("online");
			info.uiId = object.getString("ui_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	public static ChatInfo instance;

	/**
	 * Combines the five values with a multiplier of 31, counting a null string as 0. With
	 * everything null or 0 it gives 961, then 29791, then 923521, and finally 28629151.
	 */
	@Override
	public final int hashCode() {
		int i = 0;
		int j;
		if (ifId == null) {
			j = 0;
		} else {
			j = ifId.hashCode();
		}
		j = (j + 31) * 31;
		int k;
		if (iiId == null) {
			k = 0;
		} else {
			k = iiId.hashCode();
		}
		j = (j + k) * 31 + leaf;
		j = j * 31 + online;
		int m = j * 31;
		if (uiId != null) {
			i = uiId.hashCode();
		}
		return m + i;
	}

	/**
	 * Requires the exact same class, then compares the strings with null-safe equals and the ints
	 * directly.
	 */
	@Override
	public final boolean equals(Object obj) {
		boolean b = true;
		if (this != obj) {
			if (obj == null) {
				b = false;
			} else if (getClass() != obj.getClass()) {
				b = false;
			} else {
				ChatInfo other = (ChatInfo) obj;
				if (ifId == null) {
					if (other.ifId != null)
						return false;
				} else if (!ifId.equals(other.ifId))
					return false;
				if (iiId == null) {
					if (other.iiId != null)
						return false;
				} else if (!iiId.equals(other.iiId))
					return false;
				if (leaf != other.leaf)
					b = false;
				else if (online != other.online)
					b = false;
				else if (uiId == null) {
					if (other.uiId != null)
						b = false;
				} else if (!uiId.equals(other.uiId))
					b = false;
			}
		}
		return b;
	}
}
