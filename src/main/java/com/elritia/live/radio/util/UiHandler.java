/*
 * Handler for ChatInputController: a message with what 100 opens the keyboard, and every message
 * then goes on to the default handling.
 */
package com.elritia.live.radio.util;

import android.os.Handler;
import android.os.Message;

final class UiHandler extends Handler {

	final ChatInputController controller;

	UiHandler(ChatInputController controller) {
		this.controller = controller;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 100) {
			controller.showKeyboard();
		}
		super.handleMessage(msg);
	}

}
