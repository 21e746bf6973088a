/*
 * Background job for BitmapLoader.requestImage: it fetches the url through getBitmap, which uses
 * only the network or the disk copy and never assets. It caches a soft reference to the result,
 * null included, and posts it as message 0 for the callback.
 */
package com.elritia.live.radio.cache;

import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;

final class BitmapLoadTask implements Runnable {
    final BitmapLoader owner;
    private final Handler handler;
    private final String url;

    BitmapLoadTask(BitmapLoader owner, String url, Handler handler) {
        this.owner = owner;
        this.url=url;
        this.handler = handler;
    }

    public final void run() {
        Bitmap bitmap = this.owner.getBitmap(this.url);
        this.owner.bitmapCache.put(this.url, new SoftReference(bitmap));
        this.handler.sendMessage(this.handler.obtainMessage(0, bitmap));
    }
}
