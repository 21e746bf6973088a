package com.elritia.radio;

/**
 * Gets one string result, such as the id of a finished download.
 */
public interface StringCallback {
	void onResult(String result);
}
