/*
 * Decides on the UI thread whether to start the player directly or ask the user first. When the
 * device is connected but not on Wi-Fi and HLS video is on, a dialog offers audio or video; each
 * button sets useHlsStream and then calls initVitamio. Otherwise initVitamio runs at once.
 */
package com.elritia.radio.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;

final class NetworkCheckTask implements Runnable {
	final RadioFragment owner;
	NetworkCheckTask(final RadioFragment owner) {
		this.owner = owner;
	}
	@Override
	public final void run() {
		Context context = owner.activity;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
		// True when the device is connected but the active network is missing, disconnected or not
		// typed "WIFI". For example, a connected mobile network gives true and Wi-Fi gives false.
		boolean mobileFlag = AppTools
				.isNetworkConnected(context)
				&& ((netWorkInfo == null) || !netWorkInfo.isConnected()
				|| !netWorkInfo.getTypeName().equals("WIFI"));
		if (mobileFlag && AppConfig.useHlsStream) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					owner.activity);
			builder.setTitle("温馨提示");
			// With the dialog not cancelable, leaving it requires a button, and each button calls
			// initVitamio, whose task clears loadingFlag.
			builder.setCancelable(false);
			builder.setMessage("您不在WiFi环境中，是否转入音频模式收听?");
			builder.setPositiveButton("切至音频流",
					new NetworkDialogPositiveListener(owner));
			builder.setNegativeButton("加载视频",
					new NetworkDialogNegativeListener(owner));
			builder.show();
		} else {
			owner.initVitamio();
		}
	}
}
