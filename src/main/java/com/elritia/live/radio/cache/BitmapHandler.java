/*
 * Passes each message's object, cast to a bitmap, to the callback on the looper of the thread that
 * built this handler, whatever the message code.
 */
package com.elritia.live.radio.cache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class BitmapHandler extends Handler {
    private final BitmapCallback callback;
    private final String url;

    BitmapHandler(BitmapCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    public final void handleMessage(Message msg) {
        this.callback.onBitmapLoaded((Bitmap) msg.obj);
    }
}
