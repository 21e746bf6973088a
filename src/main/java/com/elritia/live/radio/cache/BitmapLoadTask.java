package com.elritia.live.radio.cache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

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

    /**
     * Runs on the download executor. The result is cached as a soft reference even when null, then
     * posted to the handler's thread.
     */
    public final void run() {
        Bitmap localBitmap = this.owner.getBitmap(this.url);
        this.owner.bitmapCache.put(this.url, new SoftReference(localBitmap));
        Message localMessage = this.handler.obtainMessage(0, localBitmap);
        this.handler.sendMessage(localMessage);
    }
}
