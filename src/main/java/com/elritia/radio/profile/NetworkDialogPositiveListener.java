/*
 * Handles the audio choice of the network dialog: it turns useHlsStream off first, then calls
 * initVitamio. While the flag is off, updateVideoVisibility shows the buffer image instead of the
 * video.
 */
package com.elritia.radio.profile;

import android.content.DialogInterface;

import com.elritia.live.radio.util.AppConfig;

final class NetworkDialogPositiveListener implements DialogInterface.OnClickListener {
	final RadioFragment owner;
	NetworkDialogPositiveListener(final RadioFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		AppConfig.useHlsStream = false;
		owner.initVitamio();
	}
}
