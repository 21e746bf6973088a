/*
 * Closes the activity's update dialog and acts on the code from the update check.
 */
package com.elritia.radio;

import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.util.AppUpdater;

final class UpdateDialogTask implements Runnable {
	final MainFragmentActivity activity;
	private final int resultCode;

	UpdateDialogTask(MainFragmentActivity activity, int resultCode) {
		this.activity = activity;
		this.resultCode = resultCode;
	}

	public final void run() {
		activity.updateDialog.dismiss();
		// Code 1 opens AppUpdater's dialog for the configured APK URL; -1 falls through to the
		// no-update toast; any other code just returns.
		switch (resultCode) {
		default:
			return;
		case 1:
			AppConfig.logObject("updata_url=" + AppConfig.apkDownloadUrl);
			new AppUpdater(activity, AppConfig.apkDownloadUrl).showUpdateDialog();
			return;
		case -1:
		}
		AppTools.showToast(activity, "暂无更新!");
	}
}
