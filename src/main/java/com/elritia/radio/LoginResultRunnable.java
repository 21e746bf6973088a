package com.elritia.radio;

import com.elritia.live.radio.util.AppTools;

/**
 * UI-thread end of LoginTask: closes the screen on success, otherwise shows why and stays. A
 * Weibo / Tencent Weibo account with no account on the server goes on to WRBindWebActivity, which
 * registers it or binds it to an existing account.
 */
final class LoginResultRunnable implements Runnable {
	final WRLoginActivity activity;
	private final String message;
	private final int loginType;

	LoginResultRunnable(WRLoginActivity activity, String message) {
		this.activity = activity;
		this.message = message;
		this.loginType = 0;
	}

	LoginResultRunnable(WRLoginActivity activity, int loginType) {
		this.activity = activity;
		this.message = null;
		this.loginType = loginType;
	}

	@Override
	public final void run() {
		activity.progressDialog.dismiss();
		if (loginType != 0) {
			WRBindWebActivity.launch(activity, loginType, false, null);
		} else if (message == null) {
			activity.close();
		} else {
			AppTools.showToast(activity, message);
		}
	}
}
