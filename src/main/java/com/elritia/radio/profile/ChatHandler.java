/*
 * Dispatches RadioFragment work by message.what: 1 reloads ads, 2 clears the debug flag, 3 flushes
 * buffered chat rows, 4 shows a toast.
 */
package com.elritia.radio.profile;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.elritia.live.radio.util.AppConfig;

final class ChatHandler extends Handler {
	final RadioFragment owner;

	ChatHandler(RadioFragment fragment) {
		owner = fragment;

	}

	@Override
	public final void handleMessage(Message message) {
		if(message.what == 1) {
			owner.loadAds();
		} else if(message.what == 2) {
			AppConfig.isDebug = false;
		} else if(message.what == 3) {
			// Message 3 is the delayed flush that ChatMessageHandler posts. Clearing bufferingFlag
			// here lets the next chat event schedule another flush.
			owner.listAdapter.notifyDataSetChanged();
			owner.listView.setSelection(owner.itemList.size() - 1);
			owner.bufferingFlag = false;
		} else if (message.what == 4){
			Toast.makeText(owner.getActivity(),"中奖提示时间长度",Toast.LENGTH_LONG).show();

		}

		super.handleMessage(message);
	}
}
