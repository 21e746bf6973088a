package com.elritia.radio;

import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.net.RequestCallback;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.List;

/**
 * Signs the newly registered account in: the reply's account becomes the current one, marked as a
 * member (loggedIn false), and the session and account name are saved. Then, on the UI thread, the
 * register screen closes; if the sign-in failed it says so first.
 */
final class BindInfoCallback implements RequestCallback, Runnable {
	final WRRegisterAccountActivity activity;
	private final String account;
	private final String password;
	private boolean succeeded;

	BindInfoCallback(WRRegisterAccountActivity activity, String account, String password) {
		this.activity = activity;
		this.account = account;
		this.password = password;
	}

	@Override
	public final List appendParams(List params) {
		params.add(new BasicNameValuePair("username", account));
		params.add(new BasicNameValuePair("password", password));
		return params;
	}

	@Override
	public final void onResult(String response) {
		try {
			JSONObject result = new JSONObject(response);
			if (result.getInt("status") == 0) {
				AccountInfo.signIn(result.getString("data"));
				AppTools.saveUserInfo(activity, account, password, AppConfig.currentUrl);
				succeeded = true;
			}
		} catch (Exception e) {
		}
		activity.runOnUiThread(this);
	}

	@Override
	public final void run() {
		activity.progressDialog.dismiss();
		if (!succeeded) {
			activity.showMessage("注册成功,请登录!");
		}
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
