/*
 * Exit-dialog confirm handler that logs the choice, saves exit state through the activity,
 * finishes it, then ends the whole process with exit code 0.
 */
package com.elritia.radio;

import android.content.DialogInterface;

import com.elritia.live.radio.util.AppConfig;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final MainFragmentActivity activity;

	ExitConfirmListener(MainFragmentActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		AppConfig.logObject("WRMainActivity_showExitAppDialog");
		MainFragmentActivity.saveExitState(activity);
		activity.finish();
		System.exit(0);
	}
}
