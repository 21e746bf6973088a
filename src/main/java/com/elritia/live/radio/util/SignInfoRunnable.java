/*
 * Background step of the sign-in check: asks RadioApi for the current account's sign result, then
 * posts a SignResultRunnable carrying that result, the button and the activity to the UI thread.
 * Any exception is printed and nothing is shown.
 */
package com.elritia.live.radio.util;

import android.app.Activity;
import android.view.View;

import com.elritia.live.radio.api.RadioApi;
import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.model.ShippingAddress;

/***
 * 签到信息
 * 
 * 
 */
final class SignInfoRunnable implements Runnable {
	private final Activity activity;
	private final View view;
	final SignManager owner;

	SignInfoRunnable(SignManager owner, Activity activity, View view) {
		this.owner = owner;
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void run() {

		try {
			ShippingAddress address = RadioApi.fetchSignInfo(AccountInfo.current.id);
			activity.runOnUiThread(new SignResultRunnable(this, address, view, activity));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
