package com.elritia.radio;

import com.elritia.live.radio.api.MultipartUploader;
import com.elritia.live.radio.model.AccountInfo;

import org.json.JSONObject;

/**
 * Saves the chosen skin (1-based) to the user's profile through the profile update call.
 */
final class SkinSaveTask implements Runnable {
	final SkinActivity activity;
	private final int skin;

	SkinSaveTask(SkinActivity activity, int skin) {
		this.activity = activity;
		this.skin = skin;
	}

	@Override
	public final void run() {
		// null when saved, the server's error code, or "EXC" when the request failed.
		String error = "EXC";
		MultipartUploader uploader = new MultipartUploader();
		uploader.addParam("ui_id", AccountInfo.current.id);
		uploader.addParam("skin", String.valueOf(skin));
		try {
			JSONObject result = new JSONObject(new String(uploader.upload("http://api.example/userinfo_upd.do"), "UTF-8"));
			error = result.getInt("status") == 0 ? null : result.getString("error");
		} catch (Exception e) {
		}
		activity.runOnUiThread(new SkinResultRunnable(activity, skin, error));
	}
}
