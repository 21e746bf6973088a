/*
 * Posts the account id, bind type and name to the server as a form, then reports the parsed reply
 * back to the activity. status 0 leads to postBindResult, and every other outcome leads to a
 * message.
 */
package com.elritia.radio;

import com.elritia.live.radio.api.HttpUtils;
import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.model.NameValue;

import org.json.JSONObject;

/**
 * Binds an e-mail (flag "1") or phone number (flag "2") to the current account, off the UI
 * thread. Server error "0" means the name is bound to another account.
 */
final class BindAccountRunnable implements Runnable {
	final WRBindAccountActivity activity;
	private final String bindType;
	private final String name;

	BindAccountRunnable(WRBindAccountActivity activity, String bindType, String name) {
		this.activity = activity;
		this.bindType = bindType;
		this.name = name;
	}

	@Override
	public final void run() {
		String response = HttpUtils.postForm("http://radio.example/wradio3_bind_account.do",
				new NameValue("ui_id", AccountInfo.current.id), new NameValue("flag", bindType), new NameValue("name", name));
		// A null reply counts as a network failure and ends the run before any parsing.
		if (response == null) {
			WRBindAccountActivity.postMessage(activity, activity.getString(R.string.net_work_error));
			return;
		}
		try {
			JSONObject result = new JSONObject(response);
			if (result.getInt("status") == 0) {
				WRBindAccountActivity.postBindResult(activity, bindType, name);
			} else if ("0".equals(result.getString("error"))) {
				WRBindAccountActivity.postMessage(activity, "2".equals(bindType) ? "该号码已绑定其他帐号!" : "该邮箱已绑定其他帐号!");
			} else {
				WRBindAccountActivity.postMessage(activity, activity.getString(R.string.indoor_error));
			}
		} catch (Exception e) {
			WRBindAccountActivity.postMessage(activity, activity.getString(R.string.indoor_error));
		}
	}
}
