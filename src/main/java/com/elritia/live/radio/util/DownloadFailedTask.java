package com.elritia.live.radio.util;

/**
 * A failed update download: the download dialog closes, the user is told, and the update is offered
 * again (retry or exit).
 */
final class DownloadFailedTask implements Runnable {
    final AppUpdater updater;

    DownloadFailedTask(AppUpdater appUpdater) {
        this.updater = appUpdater;
    }

    @Override
    public final void run() {
        AppUpdater.setDialogShowing(this.updater.updateDialog, true);
        AppTools.showToast(this.updater.context, "下载出错,请稍后再试!");
        this.updater.showUpdateDialog();
    }
}
