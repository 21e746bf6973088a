/*
 * Runs through the updater's handler and replaces the progress dialog's message with a localized
 * prefix plus the percent, so 42 gives that prefix followed by 42%.
 */
package com.elritia.live.radio.util;

import com.elritia.radio.R;

final class DownloadProgressTask implements Runnable {
    final AppUpdater updater;
    private final int progress;

    DownloadProgressTask(AppUpdater appUpdater, int progress) {
        this.updater = appUpdater;
        this.progress = progress;
    }

    @Override
    public final void run() {
        this.updater.updateDialog.setMessage(this.updater.context.getString(R.string.updataapk_tost6) + this.progress + "%");
    }
}
