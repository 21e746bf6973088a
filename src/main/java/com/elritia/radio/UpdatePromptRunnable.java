package com.elritia.radio;

import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppUpdater;

/**
 * Shows the update dialog found by the start-up check.
 */
final class UpdatePromptRunnable implements Runnable {
	final MainFragmentActivity activity;

	UpdatePromptRunnable(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		new AppUpdater(activity, AppConfig.apkDownloadUrl).showUpdateDialog();
	}
}
