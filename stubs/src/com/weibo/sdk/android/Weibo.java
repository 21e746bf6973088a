// Stand-in for the Sina Weibo SDK client: the sign-in service is not available, so authorize reports an error to its listener.
package com.weibo.sdk.android;

import android.content.Context;

public class Weibo {

	public static boolean isWifi = false;

	private static Weibo instance;
	private String appKey;
	private String redirectUrl;

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null)
			instance = new Weibo();
		instance.appKey = appKey;
		instance.redirectUrl = redirectUrl;
		return instance;
	}

	public void authorize(Context context, WeiboAuthListener listener) {
		listener.onError(new WeiboDialogError("Weibo sign-in is not available", -1, redirectUrl));
	}
}
