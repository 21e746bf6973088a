/*
 * Receives an asynchronously loaded bitmap, or null when LoadTask finds none.
 */
package com.elritia.live.radio.cache;

import android.graphics.Bitmap;

/**
 * 异步读取图片的回调方法。
 *
 */
public interface ImageCacheCallback {

	public void onBitmapLoaded(Bitmap bitmap);

}
