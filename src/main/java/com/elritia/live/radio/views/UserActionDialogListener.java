/*
 * Passes the item chosen in the shared action dialog to the listener given to the latest show
 * call.
 */
package com.elritia.live.radio.views;

import android.content.DialogInterface;

final class UserActionDialogListener implements android.content.DialogInterface.OnClickListener {

	final UserActionDialog owner;

	UserActionDialogListener(UserActionDialog ownerView) { this.owner = ownerView; }
	public final void onClick(DialogInterface dialog, int which) { owner.listener.onClick(dialog, which); }
}
