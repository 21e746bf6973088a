package com.elritia.live.radio.net;

import com.elritia.live.radio.api.ParamAppender;
import com.elritia.live.radio.api.RadioApi;
import com.elritia.live.radio.util.AppConfig;

/**
 * Form POSTs: postWithParams blocks the calling thread, request runs on AppConfig.downloadExecutor
 * and hands the body (null on failure) to its callback there.
 */
public final class HttpUtil {

	public static String postWithParams(String url, ParamAppender params) {
		return RadioApi.postWithParams(url, params);
	}

	public static void request(final String url, final RequestCallback callback) {
		AppConfig.downloadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				callback.onResult(RadioApi.postWithParams(url, callback));
			}
		});
	}
}
