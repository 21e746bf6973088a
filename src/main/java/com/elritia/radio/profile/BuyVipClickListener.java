package com.elritia.radio.profile;

import android.content.DialogInterface;

import com.elritia.radio.BuyVipFragmentActivity;

final class BuyVipClickListener implements DialogInterface.OnClickListener {
	final PayClickListener outer;

	BuyVipClickListener(PayClickListener listener) {
		outer = listener;
	}

	/**
	 * Switches the buy screen back to tab 0, the web payment.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		BuyVipFragmentActivity.tabHost.setCurrentTab(0);
	}
}
