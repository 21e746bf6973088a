package com.elritia.live.radio.net;

import com.elritia.live.radio.api.ParamAppender;

/**
 * Callback of HttpUtil.request: supplies the form fields and receives the body, or null when the
 * request failed.
 */
public interface RequestCallback extends ParamAppender {

	void onResult(String response);
}
