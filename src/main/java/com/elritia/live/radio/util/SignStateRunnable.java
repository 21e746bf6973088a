/*
 * Background task run by SignManager.fetchSignInfo: it fetches the current account's result
 * through RadioApi.fetchQtbResult and posts a PrizeToastTask with it to the UI thread; exceptions
 * are only printed.
 */
package com.elritia.live.radio.util;

import android.app.Activity;

import com.elritia.live.radio.api.RadioApi;
import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.model.KeyValueItem;

final class SignStateRunnable implements Runnable {
	private final Activity activity;
	final SignManager owner;

	SignStateRunnable(SignManager owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			KeyValueItem result = RadioApi.fetchQtbResult(AccountInfo.current.id);
			activity.runOnUiThread(new PrizeToastTask(this, result, activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
