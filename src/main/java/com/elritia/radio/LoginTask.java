package com.elritia.radio;

import com.elritia.live.radio.api.HttpUtils;
import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.model.NameValue;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;

import org.json.JSONObject;

/**
 * Checks account and password, or a signed-in Weibo / Tencent Weibo account, with the server. On
 * success the returned account becomes the current one, marked as a member (loggedIn false), and
 * the session is saved, with the account name of a password login.
 */
final class LoginTask implements Runnable {
	final WRLoginActivity activity;
	private final String account;
	private final String password;
	// 0 account and password; 1 Weibo, 2 Tencent Weibo, with the service account's uid and token.
	private final int loginType;

	LoginTask(WRLoginActivity activity, String account, String password) {
		this(activity, account, password, 0);
	}

	LoginTask(WRLoginActivity activity, String account, String password, int loginType) {
		this.activity = activity;
		this.account = account;
		this.password = password;
		this.loginType = loginType;
	}

	@Override
	public final void run() {
		String message = null;
		String response = loginType == 0
				? HttpUtils.postForm("http://radio.example/wradio3_login.do", new NameValue("username", account),
						new NameValue("password", password))
				: HttpUtils.postForm("http://radio.example/wradio3_login.do", new NameValue("type", String.valueOf(loginType)),
						new NameValue("uid", account), new NameValue("token", password));
		if (response == null) {
			message = activity.getString(R.string.net_work_error);
		} else {
			try {
				JSONObject result = new JSONObject(response);
				if (result.getInt("status") == 0) {
					AccountInfo.signIn(result.getString("data"));
					if (loginType == 0) {
						AppTools.saveUserInfo(activity, account, password, AppConfig.currentUrl);
					}
				} else if (loginType != 0) {
					// No account is bound to the service account yet.
					activity.runOnUiThread(new LoginResultRunnable(activity, loginType));
					return;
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
