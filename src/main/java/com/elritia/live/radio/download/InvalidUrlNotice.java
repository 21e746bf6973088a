package com.elritia.live.radio.download;

import android.widget.Toast;

// Reports an invalid download address.
final class InvalidUrlNotice implements Runnable {
    /**
     * Keeps the download thread only to borrow its context for the toast.
     */
    InvalidUrlNotice(DownloadThread downloadthread)
    {
        thread = downloadthread;
    }

    @Override
    public final void run()
    {
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(thread.context, "\u4E0B\u8F7D\u5730\u5740\u65E0\u6548\uFF01", 0).show();
    }

    final DownloadThread thread;
}
