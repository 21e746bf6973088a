/*
 * Background job that makes sure the updater's save folder exists, then downloads the archive from
 * the given URL to that folder plus the updater's file name through AppUpdater.downloadApk.
 */
package com.elritia.live.radio.util;

import java.io.File;

final class ApkDownloadTask implements Runnable {
    final AppUpdater updater;
    private final String url;

    ApkDownloadTask(AppUpdater updater, String url) {
        this.updater = updater;
        this.url = url;
    }

    @Override
    public final void run() {
        File file = new File(this.updater.saveDir);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        AppUpdater.downloadApk(this.updater, this.url, this.updater.saveDir + this.updater.apkFileName);
    }
}
