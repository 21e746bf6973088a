/*
 * Runnable that, when run, shows a short toast with a fixed message, using the context of the
 * DownloadThread it was built with.
 */
package com.elritia.live.radio.download;

import android.widget.Toast;

// Reports an invalid download address.
final class InvalidUrlNotice implements Runnable {
    InvalidUrlNotice(DownloadThread downloadThread)
    {
        thread = downloadThread;
    }

    @Override
    public final void run()
    {
        Toast.makeText(thread.context, "\u4E0B\u8F7D\u5730\u5740\u65E0\u6548\uFF01", Toast.LENGTH_SHORT).show();
    }

    final DownloadThread thread;
}
