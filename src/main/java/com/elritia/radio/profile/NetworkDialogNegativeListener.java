/*
 * Handles the video choice of the network dialog: it keeps useHlsStream on, then calls
 * initVitamio, whose init task clears loadingFlag after posting setup.
 */
package com.elritia.radio.profile;

import android.content.DialogInterface;

import com.elritia.live.radio.util.AppConfig;

final class NetworkDialogNegativeListener implements DialogInterface.OnClickListener {
	final RadioFragment owner;
	NetworkDialogNegativeListener(final RadioFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		AppConfig.useHlsStream = true;
		owner.initVitamio();
	}
}
