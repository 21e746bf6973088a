/*
 * Receives the result of an asynchronous bitmap load; the bitmap may be null.
 */
package com.elritia.live.radio.cache;

import android.graphics.Bitmap;

public interface BitmapCallback {
    public void onBitmapLoaded(Bitmap bitmap);
}
