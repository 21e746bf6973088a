package com.elritia.radio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.CachePaths;
import com.elritia.live.radio.weibo.TencentAuthManager;
import com.elritia.live.radio.weibo.WeiboAuthManager;

/**
 * The launcher. It opens the running gate the other screens check, sets up the Weibo and Tencent
 * sign-in managers and the current account (the one saved by an earlier login, or a guest), then
 * starts the main screen.
 */
public class WRLauncherActivity extends Activity {
	// The sign-in services' keys are not part of the code; these must be replaced by the real ones.
	private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String TENCENT_APP_KEY = "YOUR_TENCENT_APP_KEY";
	private static final String TENCENT_APP_SECRET = "YOUR_TENCENT_APP_SECRET";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both managers keep the first instance, so they must be set up before any getInstance.
		WeiboAuthManager.initInstance(getApplicationContext(), WEIBO_APP_KEY, AppConfig.websiteUrl).restoreSession();
		TencentAuthManager.initInstance(CachePaths.cacheSessionPath, AppConfig.websiteUrl, TENCENT_APP_KEY,
				TENCENT_APP_SECRET).restoreSession();
		if (AccountInfo.current == null) {
			AccountInfo.current = AppConfig.loadUserData();
			if (AccountInfo.current == null) {
				AccountInfo.current = new AccountInfo();
			} else if (!AccountInfo.current.loggedIn) {
				// A member's saved session: its custom menu channel, as at sign-in.
				AppConfig.lastChannelId = AccountInfo.current.csId;
			}
		}
		AppConfig.isRunning = true;
		startActivity(new Intent(this, MainFragmentActivity.class));
		finish();
	}
}
