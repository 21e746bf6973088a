/*
 * Runnable that hands a bitmap, which may be null, to an ImageCacheCallback and then removes its
 * URL from owner.queued.
 */
package com.elritia.live.radio.cache;

import android.graphics.Bitmap;

/**
 * 回调方法，并将 URL 移出队列。
 *
 */
final class CallbackTask implements Runnable {

	final ImageCache owner;
	private final ImageCacheCallback callback;
	private final Bitmap bitmap;
	private final String url;

	CallbackTask(final ImageCache owner, final ImageCacheCallback callback,
			final Bitmap bitmap, final String url) {
		this.owner = owner;
		this.callback = callback;
		this.bitmap = bitmap;
		this.url = url;
	}

	@Override
	public final void run() {
		// The URL leaves the queue only after the callback returns.
		callback.onBitmapLoaded(bitmap);
		owner.queued.remove(url);
	}

}
