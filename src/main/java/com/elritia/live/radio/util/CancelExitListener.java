/*
 * Ends the whole process with System.exit(0) when the dialog button is clicked, whichever button
 * it was.
 */
package com.elritia.live.radio.util;

import android.content.DialogInterface;

final class CancelExitListener implements DialogInterface.OnClickListener {
    final AppUpdater owner;

    CancelExitListener(AppUpdater appUpdater) {
        this.owner = appUpdater;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}
