/*
 * Entry points for sign-in work: each method hands a runnable to AppConfig.downloadExecutor so the
 * network calls run off the caller's thread.
 */
package com.elritia.live.radio.util;

import android.app.Activity;
import android.view.View;

public final class SignManager {

	public final void fetchSignInfo(Activity activity) {
		AppConfig.downloadExecutor.execute(new SignStateRunnable(this, activity));
	}

	public final void checkSign(Activity activity, View button) {
		AppConfig.downloadExecutor.execute(new SignInfoRunnable(this, activity, button));
	}

}
