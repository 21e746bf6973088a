/*
 * Receiver for RadioFragment that acts only on the refurbish action.
 */
package com.elritia.radio.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class RefurbishReceiver extends BroadcastReceiver {
	final RadioFragment owner;

	RefurbishReceiver(RadioFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if("receiver.WRRadioActivity.refurbish".equals(intent.getAction())) {
			// A missing hidden extra counts as true and closes the panels. A value of false marks
			// input inactive and shows topView again if it was gone and the emoji panel is closed.
			if(intent.getBooleanExtra("hidden", true)) {
				owner.radioControl.closePanels();
			} else {
				owner.radioControl.inputActive = false;
				if(!owner.radioControl.emojiPanelOpen && owner.topView.getVisibility() == View.GONE) {
					owner.topView.setVisibility(View.VISIBLE);
				}
			}
		}

	}
}
