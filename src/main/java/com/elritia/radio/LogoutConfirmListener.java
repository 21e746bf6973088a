package com.elritia.radio;

import android.content.DialogInterface;

/**
 * Confirm button of the logout dialog: back to the guest look.
 */
final class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final MainFragmentActivity activity;

	LogoutConfirmListener(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.logout();
	}
}
