/*
 * Callback through which the login managers report success or failure.
 */
package com.elritia.live.radio.weibo;

/***
 * 回调器
 */
public interface AuthResultListener {
	
	void onResult(boolean succeeded);
	
}
