package com.elritia.live.radio.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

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
        Bitmap localBitmap = this.owner.loadBitmap(this.context, this.url);
        this.owner.bitmapCache.put(this.url, new SoftReference(localBitmap));
        Message localMessage = this.handler.obtainMessage(0, localBitmap);
        this.handler.sendMessage(localMessage);
    }
}
