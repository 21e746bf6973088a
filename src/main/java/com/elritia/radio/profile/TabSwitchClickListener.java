/*
 * Positive-button handler of the buy dialog. It switches the static BuyVipFragmentActivity tab
 * host to tab 1, whichever button index is reported.
 */
package com.elritia.radio.profile;

import android.content.DialogInterface;

import com.elritia.radio.BuyVipFragmentActivity;

final class TabSwitchClickListener implements DialogInterface.OnClickListener {
	final BuyButtonTouchListener outer;

	TabSwitchClickListener(BuyButtonTouchListener listener) {
		outer = listener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		BuyVipFragmentActivity.tabHost.setCurrentTab(1);
	}
}
