// Stand-in for the Sina Weibo SDK: an error reported by the Weibo API.
package com.weibo.sdk.android;

public class WeiboException extends Exception {

	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
