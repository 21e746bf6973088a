package com.elritia.radio.profile;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elritia.live.radio.api.HttpUtils;
import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.model.NameValue;

import org.json.JSONObject;

/**
 * Subscribes the bound Unicom number to the SMS monthly membership off the UI thread, then tells
 * the user the result. Success only when the server answers state "OK".
 */
final class SubscribeTask extends AsyncTask<String, Void, Boolean> {
	final PayFromPhoneFragment fragment;

	SubscribeTask(PayFromPhoneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Boolean doInBackground(String... params) {
		boolean subscribed = false;
		try {
			String response = HttpUtils.postForm("http://" + System.getProperty("wradio.sp.host", "203.0.113.10") + "/spweb/subscribe",
					new NameValue("ui_id", AccountInfo.current.id),
					new NameValue("phone", AccountInfo.current.isTel));
			if ((response != null)
					&& ("OK".equalsIgnoreCase(new JSONObject(response).getString("state")))) {
				subscribed = true;
			}
		} catch (Exception localException) {
		}
		return subscribed;
	}

	@Override
	protected final void onPostExecute(Boolean subscribed) {
		Activity activity = fragment.getActivity();
		// The page may have been closed while the request ran.
		if (activity == null)
			return;
		Toast.makeText(activity, subscribed ? "订购成功!" : "订购失败，请稍后再试!",
				Toast.LENGTH_LONG).show();
	}
}
