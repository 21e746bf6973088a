package com.elritia.radio;

import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.util.SkinResources;

/**
 * UI-thread end of SkinSaveTask. Error "4" is the server refusing a skin the user has not
 * unlocked.
 */
final class SkinResultRunnable implements Runnable {
	final SkinActivity activity;
	private final int skin;
	private final String error;

	SkinResultRunnable(SkinActivity activity, int skin, String error) {
		this.activity = activity;
		this.skin = skin;
		this.error = error;
	}

	@Override
	public final void run() {
		activity.progressDialog.dismiss();
		if (error == null) {
			AppTools.showToast(activity, "设置成功!");
			activity.close();
		} else if ("4".equals(error)) {
			AppTools.showToast(activity, "该皮肤需要" + SkinResources.accessTypes[skin - 1] + "才能使用!");
		} else {
			AppTools.showToast(activity, "设置失败，请稍后再试!");
		}
	}
}
