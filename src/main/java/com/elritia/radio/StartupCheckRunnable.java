package com.elritia.radio;

import com.elritia.live.radio.api.RadioApi;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.util.AppUpdater;

/**
 * The silent version check at start-up. Unlike UpdateCheckTask it shows nothing when there is no
 * update or the check fails; an available update opens the update prompt.
 */
final class StartupCheckRunnable implements Runnable {
	final MainFragmentActivity activity;

	StartupCheckRunnable(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			RadioApi.checkAuthAndVersion();
		} catch (Exception e) {
			return;
		}
		if (AppConfig.isAutoUpdate && AppTools.hasLength(AppConfig.appVersionCode)
				&& AppTools.hasLength(AppConfig.apkDownloadUrl)
				&& AppUpdater.isUpdateAvailable(activity, AppConfig.appVersionCode)) {
			activity.runOnUiThread(new UpdatePromptRunnable(activity));
		}
	}
}
