/*
 * Dialog button listener used by AccountInfo.requireLogin. A click on its button, whatever the
 * which value, sets MainFragmentActivity.initialLoad and opens WRLoginActivity with a slide-left
 * transition.
 */
package com.elritia.live.radio.model;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.elritia.radio.MainFragmentActivity;
import com.elritia.radio.R;
import com.elritia.radio.WRLoginActivity;

final class LoginDialogListener implements DialogInterface.OnClickListener {

	private final Activity activity;

	LoginDialogListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MainFragmentActivity.initialLoad = true;
		activity.startActivity(new Intent(activity, WRLoginActivity.class));
		// Must follow startActivity so the transition applies to that launch.
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

}
