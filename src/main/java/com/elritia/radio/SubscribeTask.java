/*
 * Posts a subscribe request for one id and always reports the outcome to the AdActivity.
 */
package com.elritia.radio;

import com.elritia.live.radio.api.RadioApi;

import org.json.JSONObject;

final class SubscribeTask implements Runnable {

	final AdActivity activity;
	private final String subscribeId;

	SubscribeTask(AdActivity activity, String subscribeId) {
		this.activity = activity;
		this.subscribeId = subscribeId;
	}

	public final void run() {
		boolean subscribed = false;
		try {
			// The host comes from the system property wradio.sp.host, with a built-in fallback
			// when it is unset.
			String response = RadioApi
					.postWithParams("http://" + System.getProperty("wradio.sp.host", "203.0.113.10") + "/spweb/subscribe",
							new SubscribeParams(this, subscribeId));
			// Success needs a non-null response whose JSON state equals OK, ignoring case; bad
			// JSON or a missing state throws, is swallowed, and leaves subscribed false.
			if ((response != null)
					&& ("OK".equalsIgnoreCase(new JSONObject(response)
							.getString("state")))) {
				subscribed = true;
			}
		} catch (Exception e) {
		}
		AdActivity.onSubscribeResult(activity, subscribed);
	}
}
