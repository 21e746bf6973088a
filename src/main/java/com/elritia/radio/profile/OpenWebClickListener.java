/*
 * Negative-button handler of the buy dialog. It opens the shop page for the chosen row's price in
 * an ACTION_VIEW activity, using the slide_left transition animations.
 */
package com.elritia.radio.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.elritia.live.radio.model.AccountInfo;
import com.elritia.radio.R;

final class OpenWebClickListener implements DialogInterface.OnClickListener {
	final BuyButtonTouchListener outer;
	private final int position;

	OpenWebClickListener(BuyButtonTouchListener listener, int position) {
		outer = listener;
		this.position = position;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse("http://www.shop.example/wapcz-" + AccountInfo.current.id + "-" + ((CoinItem) outer.adapter.outer.coinItems.get(position)).price + "-2.html?t=" + System.currentTimeMillis());
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		// The cast below needs adapter.context to be an Activity; BuyCoinsFragment passes
		// getActivity() when it creates the adapter.
		outer.adapter.context.startActivity(intent);
		((Activity) outer.adapter.context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
