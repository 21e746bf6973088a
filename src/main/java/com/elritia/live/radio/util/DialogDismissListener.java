/*
 * Positive-button listener for the sign-in result dialog; a tap only dismisses the dialog, with no
 * further action.
 */
package com.elritia.live.radio.util;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final SignResultRunnable owner;

	DialogDismissListener(SignResultRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
