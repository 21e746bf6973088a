/*
 * Dialog button listener that only dismisses the clicked dialog; the stored activity is never read
 * here.
 */
package com.elritia.radio;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final MainFragmentActivity activity;

	DismissDialogListener(MainFragmentActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int index) {
		dialog.dismiss();
	}
}
