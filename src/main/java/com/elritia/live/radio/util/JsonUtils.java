package com.elritia.live.radio.util;

import org.json.JSONObject;

public final class JsonUtils {

	/**
	 * The key's value as text, "0" when the key is absent, so a missing count reads as none.
	 */
	public static String getJsonString(JSONObject object, String key) {
		return object.optString(key, "0");
	}
}
