/*
 * Background check that refreshes auth and version data, then hands the activity a code: 1 when an
 * update is available, -1 otherwise.
 */
package com.elritia.radio;

import com.elritia.live.radio.api.RadioApi;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.util.AppUpdater;

final class UpdateCheckTask implements Runnable {
	final MainFragmentActivity activity;

	UpdateCheckTask(MainFragmentActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			// A failure here is ignored; the test below then works on whatever AppConfig already
			// holds.
			RadioApi.checkAuthAndVersion();
		} catch (Exception e) {
		}
		// Needs both a version code and a download URL before AppUpdater is asked to compare
		// versions.
		int updateAvailable = AppTools.hasLength(AppConfig.appVersionCode)
				&& AppTools.hasLength(AppConfig.apkDownloadUrl)
				&& AppUpdater.isUpdateAvailable(activity,
						AppConfig.appVersionCode) ? 1 : -1;
		MainFragmentActivity.applyUpdateResult(activity, updateAvailable);
	}
}
