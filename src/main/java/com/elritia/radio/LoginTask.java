package com.elritia.radio;

import android.content.Context;

import com.elritia.live.radio.api.HttpUtils;
import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.model.NameValue;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks account and password with the server. On success the returned account becomes the
 * current one, marked as a member (loggedIn false), and the session and credentials are saved.
 */
final class LoginTask implements Runnable {
	final WRLoginActivity activity;
	private final String account;
	private final String password;

	LoginTask(WRLoginActivity activity, String account, String password) {
		this.activity = activity;
		this.account = account;
		this.password = password;
	}

	/**
	 * Makes the account of a successful reply (its data) the current one, marked as a member, and
	 * saves the session and the credentials.
	 */
	static void signIn(Context context, String data, String account, String password) throws JSONException {
		AccountInfo user = new AccountInfo();
		// Current before parsing: the reload listener subscribes the topics of current.id.
		AccountInfo.current = user;
		AccountInfo.parseFullInfo(data, user);
		user.loggedIn = false;
		AppConfig.saveUserData(user);
		AppTools.saveUserInfo(context, account, password, AppConfig.currentUrl);
	}

	@Override
	public final void run() {
		String message = null;
		String response = HttpUtils.postForm("http://radio.example/wradio3_login.do",
				new NameValue("username", account), new NameValue("password", password));
		if (response == null) {
			message = activity.getString(R.string.net_work_error);
		} else {
			try {
				JSONObject result = new JSONObject(response);
				if (result.getInt("status") == 0) {
					signIn(activity, result.getString("data"), account, password);
				} else {
					message = "帐号或密码错误!";
				}
			} catch (Exception e) {
				message = activity.getString(R.string.indoor_error);
			}
		}
		activity.runOnUiThread(new LoginResultRunnable(activity, message));
	}
}
