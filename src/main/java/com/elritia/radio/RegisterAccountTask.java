package com.elritia.radio;

import com.elritia.live.radio.api.HttpUtils;
import com.elritia.live.radio.model.NameValue;

import org.json.JSONObject;

/**
 * Registers the e-mail or phone account off the UI thread. A new account is then signed in
 * through bindInfo; the result code goes to the screen either way: 559240 on success, the
 * server's error code 0..4, or -1 when the request failed.
 */
final class RegisterAccountTask implements Runnable {
	final WRRegisterAccountActivity activity;
	private final String account;
	private final String password;

	RegisterAccountTask(WRRegisterAccountActivity activity, String account, String password) {
		this.activity = activity;
		this.account = account;
		this.password = password;
	}

	@Override
	public final void run() {
		int result = -1;
		String response = HttpUtils.postForm("http://radio.example/wradio3_register.do",
				new NameValue("username", account), new NameValue("password", password));
		try {
			JSONObject object = new JSONObject(response);
			if (object.getInt("status") == 0) {
				result = 559240;
			} else {
				result = Integer.parseInt(object.getString("error"));
			}
		} catch (Exception e) {
			result = -1;
		}
		if (result == 559240) {
			WRRegisterAccountActivity.bindInfo(activity, account, password);
		}
		WRRegisterAccountActivity.postRegisterResult(activity, result);
	}
}
