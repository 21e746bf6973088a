package com.elritia.radio;

import com.elritia.live.radio.util.AppTools;

/**
 * UI-thread end of SkinSaveTask.
 */
final class SkinResultRunnable implements Runnable {
	final SkinActivity activity;
	private final boolean saved;

	SkinResultRunnable(SkinActivity activity, boolean saved) {
		this.activity = activity;
		this.saved = saved;
	}

	@Override
	public final void run() {
		activity.progressDialog.dismiss();
		if (saved) {
			AppTools.showToast(activity, "设置成功!");
			activity.close();
		} else {
			AppTools.showToast(activity, "设置失败，请稍后再试!");
		}
	}
}
