/*
 * Background job for DrawableLoader: it downloads one url with fetchDrawable and caches a soft
 * reference to the result, even when null. It then posts the drawable as message 0, so the
 * callback runs on the handler's thread.
 */
package com.elritia.live.radio.cache;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.lang.ref.SoftReference;

final class DrawableLoadTask implements Runnable {
	final DrawableLoader owner;
	private final Handler handler;
	private final String url;
	DrawableLoadTask(DrawableLoader owner, String url,
			Handler handler) {
		this.owner = owner;
		this.url = url;
		this.handler = handler;
	}

	public final void run() {
		Drawable drawable = DrawableLoader.fetchDrawable(this.url);
		this.owner.softCache.put(url, new SoftReference(drawable));
		this.handler.sendMessage(this.handler.obtainMessage(0, drawable));
	}
}
