package com.elritia.live.radio.cache;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

final class DrawableLoadTask implements Runnable {
	final DrawableLoader owner;
	private final Handler handler;
	private final String url;
	DrawableLoadTask(DrawableLoader paramDrawableLoader, String paramString,
			Handler paramHandler) {
		this.owner = paramDrawableLoader;
		this.url = paramString;
		this.handler = paramHandler;
	}

	/**
	 * Runs on the download executor. The result is cached even when null, then posted to the
	 * handler's thread as the message object.
	 */
	public final void run() {
		Drawable localDrawable = DrawableLoader.fetchDrawable(this.url);
		this.owner.softCache.put(url, new SoftReference(localDrawable));
		Message localMessage = this.handler.obtainMessage(0, localDrawable);
		this.handler.sendMessage(localMessage);
	}
}
