package com.elritia.radio;

import com.elritia.live.radio.api.HttpUtils;
import com.elritia.live.radio.model.NameValue;

import org.json.JSONObject;

/**
 * Asks the server to reset the password of the account bound to the phone number; the new
 * password goes out by SMS. Server error "0" means no account has that number.
 */
final class SmsResetTask implements Runnable {
	final WRFindPasswordActivity activity;
	private final String phoneNumber;

	SmsResetTask(WRFindPasswordActivity activity, String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public final void run() {
		String response = HttpUtils.postForm("http://service.example/wradio3_sms_resetpass.do",
				new NameValue("phone", phoneNumber));
		String message;
		if (response == null) {
			message = activity.getString(R.string.net_work_error);
		} else {
			try {
				JSONObject result = new JSONObject(response);
				if (result.getInt("status") == 0) {
					message = "新密码已通过短信发送,请注意查收!";
				} else if ("0".equals(result.getString("error"))) {
					message = "该号码未绑定帐号!";
				} else {
					message = activity.getString(R.string.indoor_error);
				}
			} catch (Exception e) {
				message = activity.getString(R.string.indoor_error);
			}
		}
		activity.dismissProgressDialog();
		activity.showToastOnUiThread(message);
	}
}
