package com.elritia.radio;

import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.weibo.AuthResultListener;
import com.elritia.live.radio.weibo.TencentAuthManager;
import com.elritia.live.radio.weibo.WeiboAuthManager;

/**
 * Result of a Weibo (loginType 1) or Tencent Weibo (2) sign-in from the login screen. The result
 * may come on another thread, so it is handled on the UI thread: a signed-in service account signs
 * in the account the server has bound to it, or else goes on to WRBindWebActivity, which registers
 * it or binds it to an existing account.
 */
final class ThirdLoginListener implements AuthResultListener, Runnable {
	final WRLoginActivity activity;
	private final int loginType;
	private boolean succeeded;

	ThirdLoginListener(WRLoginActivity activity, int loginType) {
		this.activity = activity;
		this.loginType = loginType;
	}

	@Override
	public final void onResult(boolean succeeded) {
		this.succeeded = succeeded;
		activity.runOnUiThread(this);
	}

	@Override
	public final void run() {
		if (succeeded) {
			String uid = loginType == 1 ? WeiboAuthManager.getInstance().getUid() : TencentAuthManager.getInstance().getOAuth().getOpenid();
			String token = loginType == 1 ? WeiboAuthManager.getInstance().getToken().getToken()
					: TencentAuthManager.getInstance().getOAuth().getAccessToken();
			activity.progressDialog.show();
			AppConfig.downloadExecutor.execute(new LoginTask(activity, uid, token, loginType));
		} else {
			AppTools.showToast(activity, "授权失败!");
		}
	}
}
