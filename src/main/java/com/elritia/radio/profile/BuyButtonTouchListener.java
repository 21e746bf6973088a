/*
 * Touch handler for one buy button in the coin list. On release it either shows a dialog or opens
 * the shop page for that row's price. The dialog's buttons go to TabSwitchClickListener and
 * OpenWebClickListener, which reuse this listener's adapter and position.
 */
package com.elritia.radio.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.util.AppTools;
import com.elritia.radio.R;

final class BuyButtonTouchListener implements View.OnTouchListener {
	final CoinItemAdapter adapter;
	private final int position;

	BuyButtonTouchListener(CoinItemAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		// The purchase starts on release. Returning false lets the button handle the touch as
		// well.
		if(event.getAction() == MotionEvent.ACTION_UP) {
			// Only AppTools.isChinaMobileNumber on the signed-in account's number picks the path.
			// The dialog's negative button opens the same page that the else branch opens.
			if(AppTools.isChinaMobileNumber(AccountInfo.current.isTel)) {
				(new AlertDialog.Builder(this.adapter.outer.getActivity()))
						.setTitle("温馨提示")
						.setMessage("是否选择联通短信包月?")
						.setPositiveButton("确定", new TabSwitchClickListener(this))
						.setNegativeButton("取消", new OpenWebClickListener(this, position)).show();
			} else {
				// The URL carries the account id, the row's price string and the current time in
				// milliseconds as t.
				Uri uri = Uri.parse("http://www.shop.example/wapcz-" + AccountInfo.current.id + "-" + ((CoinItem) adapter.outer.coinItems.get(position)).price + "-2.html?t=" + System.currentTimeMillis());
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				this.adapter.context.startActivity(intent);
				((Activity) this.adapter.context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		}

		return false;
	}
}
