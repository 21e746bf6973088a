/*
 * Confirm button of the delete-all dialog: starts a ClearCacheTask, with no arguments, on the
 * DownLoadFragment reached through DeleteAllTouchListener.owner.
 */
package com.elritia.radio.profile;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    DeleteConfirmListener(DeleteAllTouchListener listener) {
        owner = listener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        (new ClearCacheTask(owner.owner)).execute(new Void[0]);
    }

    final DeleteAllTouchListener owner;
}
