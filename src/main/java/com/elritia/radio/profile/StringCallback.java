/*
 * Callback that receives a single string value.
 */
package com.elritia.radio.profile;

public interface StringCallback {
	void accept(String str);
}
