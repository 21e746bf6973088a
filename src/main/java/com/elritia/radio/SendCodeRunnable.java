package com.elritia.radio;

import com.elritia.live.radio.api.HttpUtils;
import com.elritia.live.radio.model.NameValue;

import org.json.JSONObject;

/**
 * Makes a verification code and has the server send it by SMS to the phone number to bind; the
 * code, or -1 on failure, goes back through postCodeResult.
 */
final class SendCodeRunnable implements Runnable {
	final WRBindAccountActivity activity;
	private final String phoneNumber;

	SendCodeRunnable(WRBindAccountActivity activity, String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public final void run() {
		int code = WRRegisterAccountActivity.generateVerifyCode();
		String response = HttpUtils.postForm("http://service.example/wradio3_send_sms.do",
				new NameValue("phone", phoneNumber), new NameValue("code", String.valueOf(code)));
		int result = -1;
		try {
			if (new JSONObject(response).getInt("status") == 0) {
				result = code;
			}
		} catch (Exception e) {
		}
		WRBindAccountActivity.postCodeResult(activity, result);
	}
}
