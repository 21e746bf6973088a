package com.elritia.live.radio.cache;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class DrawableHandler extends Handler {
	private final DrawableCallback callback;
	private final String url;
	DrawableHandler(String paramString, DrawableCallback paramDrawableCallback) {
		this.url = paramString;
		this.callback = paramDrawableCallback;
	}

	/**
	 * Runs on the thread that called getDrawable. The drawable may be null when the download
	 * failed.
	 */
	public final void handleMessage(Message paramMessage) {
		DrawableCallback localDrawableCallback = this.callback;
		Drawable localDrawable = (Drawable) paramMessage.obj;
		String str = this.url;
		localDrawableCallback.onDrawableLoaded(localDrawable);
	}
}
