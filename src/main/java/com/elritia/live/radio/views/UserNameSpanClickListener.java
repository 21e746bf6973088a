/*
 * Acts on the item picked in the action dialog for one chat message's author. Item 0 opens the
 * author's profile screen, and item 3 opens the gift list aimed at that author. Both pass the user
 * id as an extra and slide in from the left. Items 1 and 2 start a whisper through the fragment's
 * radioControl.
 */
package com.elritia.live.radio.views;

import android.content.DialogInterface;
import android.content.Intent;

import com.elritia.radio.R;
import com.elritia.radio.WRGiftListActivity;
import com.elritia.radio.WRSomebodyInfoActivity;

final class UserNameSpanClickListener implements DialogInterface.OnClickListener {

	final UserNameSpan span;
	UserNameSpanClickListener(UserNameSpan span) {
		this.span = span;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// Indexes follow the order of UserActionDialog's menu items; any other value does nothing.
		switch (which) {
		case 0: {
			Intent intent = new Intent();
			intent.putExtra("ui_id", span.item.message.user.id);
			intent.setClass(span.context.getActivity(), WRSomebodyInfoActivity.class);
			span.context.getActivity().startActivity(intent);
			span.context.getActivity().overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
			break;
		}
		case 1: span.context.radioControl.startWhisper(span.item, false);
			break;
		// Differs from case 1 only in the flag passed to startWhisper.
		case 2: span.context.radioControl.startWhisper(span.item, true);
			break;
		case 3: {
			Intent intent = new Intent(span.context.getActivity(), WRGiftListActivity.class);
			intent.putExtra("target_id", span.item.message.user.id);
			span.context.getActivity().startActivity(intent);
			span.context.getActivity().overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
			break;
		}
		}
	}
}
