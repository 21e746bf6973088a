/*
 * Handles layout-change codes for RadioFragment. Only -2 acts: it broadcasts a refresh, then
 * returns to the hall unless the emoji panel is open.
 */
package com.elritia.radio.profile;

import com.elritia.live.radio.views.LayoutChangeListener;
import com.elritia.radio.MainFragmentActivity;

final class DialogClickListener implements LayoutChangeListener {
	final RadioFragment owner;

	DialogClickListener(RadioFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onLayoutChanged(int code) {
		switch(code) {
			case -2:
				MainFragmentActivity.sendRefurbishBroadcast(owner.activity);
				if(!owner.radioControl.emojiPanelOpen) {
					owner.radioControl.backToHall();
				}
				break;
			default:
				break;
		}

	}
}
