package com.elritia.live.radio.download;

import android.widget.Toast;

// Reports that the SD card has too little free space.
final class NoSpaceNotice
    implements Runnable
{

    /**
     * Keeps the download thread only to borrow its context for the toast.
     */
    NoSpaceNotice(DownloadThread downloadThread)
    {
        thread = downloadThread;
    }

    @Override
    public final void run()
    {
        Toast.makeText(thread.context, "SD\u5361\u6CA1\u6709\u8DB3\u591F\u7684\u7A7A\u95F4", Toast.LENGTH_SHORT).show();
    }

    final DownloadThread thread;
}
