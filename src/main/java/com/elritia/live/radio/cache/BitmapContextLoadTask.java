/*
 * Background job for BitmapLoader.displayImage: it loads the url through the owner's loadBitmap,
 * which picks the disk copy, the network or assets. It stores a soft reference to the result in
 * the owner's cache, even when the result is null. It then posts the bitmap as message 0, so the
 * callback runs on the thread that created the handler.
 */
package com.elritia.live.radio.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;

final class BitmapContextLoadTask implements Runnable {
    final BitmapLoader owner;
    private final Context context;
    private final Handler handler;
    private final String url;

    BitmapContextLoadTask(BitmapLoader owner, Context context, String url, Handler handler) {
        this.owner = owner;
        this.context=context;
        this.url=url;
        this.handler = handler;
    }

    public final void run() {
        Bitmap bitmap = this.owner.loadBitmap(this.context, this.url);
        this.owner.bitmapCache.put(this.url, new SoftReference(bitmap));
        this.handler.sendMessage(this.handler.obtainMessage(0, bitmap));
    }
}
