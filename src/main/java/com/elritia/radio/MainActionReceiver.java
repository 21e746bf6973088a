/*
 * Receiver that maps three action strings onto the main activity: one opens the shared static
 * sliding menu, one runs back handling, one refreshes login state.
 */
package com.elritia.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainActionReceiver extends BroadcastReceiver {
	final MainFragmentActivity activity;

	MainActionReceiver(MainFragmentActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		// The checks are separate ifs, but the three strings differ and an intent has one action,
		// so at most one branch runs.
		if ("com.elritia.live.radio.WRMainActivity.swich".equals(intentAction)) {
			MainFragmentActivity.slidingMenu.showMenu();
		}
		if ("com.elritia.live.radio.back".equals(intentAction)) {
			activity.handleBackPress();
		}
		if ("com.elritia.live.radio.resume".equals(intentAction)) {
			activity.updateLoginState();
		}
	}
}
