/*
 * On confirm, lets the prompt close and then starts the download; this order matters because
 * startDownload replaces updateDialog with the progress dialog.
 */
package com.elritia.live.radio.util;

import android.content.DialogInterface;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final AppUpdater owner;

    UpdateConfirmListener(AppUpdater appUpdater) {
        this.owner = appUpdater;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppUpdater.setDialogShowing(this.owner.updateDialog, true);
        AppUpdater.startDownload(this.owner);
    }
}
