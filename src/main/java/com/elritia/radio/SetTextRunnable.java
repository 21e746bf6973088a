package com.elritia.radio;

import com.elritia.live.radio.model.UserGiftInfo;

/**
 * Shows the coin balance on the buy-coins screen; runs on the UI thread.
 */
final class SetTextRunnable implements Runnable {
	final WRBuyConisActivity activity;
	private final UserGiftInfo giftInfo;

	SetTextRunnable(WRBuyConisActivity activity, UserGiftInfo giftInfo) {
		this.activity = activity;
		this.giftInfo = giftInfo;
	}

	@Override
	public final void run() {
		activity.myMoneyView.setText(giftInfo.formatGold());
	}
}
