/*
 * Callback that AccountInfo.parseFullInfo fires right after reading the account id.
 */
package com.elritia.live.radio.model;

public interface ReloadListener {
	void onReload();
}
