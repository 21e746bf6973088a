/*
 * Background job that fetches the current account's avatar through ImageCache and passes any
 * usable bitmap to the UI thread in a SetBitmapRunnable.
 */
package com.elritia.radio;

import android.graphics.Bitmap;

import com.elritia.live.radio.cache.ImageCache;
import com.elritia.live.radio.model.AccountInfo;

final class LoadBitmapTask implements Runnable {

	final MainFragmentActivity activity;

	LoadBitmapTask(MainFragmentActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Bitmap loadedBitmap = ImageCache.loadFromUrl(AccountInfo.current.avatar);
		// A null or already recycled bitmap is dropped, so nothing is posted and the UI keeps its
		// current image.
		if ((loadedBitmap != null) && (!loadedBitmap.isRecycled())) {
			activity.runOnUiThread(new SetBitmapRunnable(this, loadedBitmap));
		}
	}
}
