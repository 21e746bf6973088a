/*
 * Passes each message's object, cast to a drawable, to the callback on the looper of the thread
 * that built this handler.
 */
package com.elritia.live.radio.cache;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class DrawableHandler extends Handler {
	private final DrawableCallback callback;
	private final String url;
	DrawableHandler(String url, DrawableCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	public final void handleMessage(Message msg) {
		this.callback.onDrawableLoaded((Drawable) msg.obj);
	}
}
