package com.elritia.live.radio.net;

/**
 * Created by the password-reset screen before its request and not used afterwards: that request
 * is built with the Apache client directly. Nothing more is asked of it.
 */
public final class HttpManager {

	public HttpManager() {
	}
}
