/*
 * Handles the button on the playback error dialog: tells the VideoView's completion listener, with
 * its player, that playback ended, then posts message 1 to the shared static handler.
 */
package com.elritia.live.radio.views;

import android.content.DialogInterface;

final class ErrorRetryListener implements android.content.DialogInterface.OnClickListener {
	final VideoErrorListener owner;

	ErrorRetryListener(VideoErrorListener owner) { this.owner = owner; }
	public final void onClick(DialogInterface dialog, int whichButton) {
		if (owner.owner.onCompletionListener != null) owner.owner.onCompletionListener.onCompletion(owner.owner.mediaPlayer);
		VideoView.handler.sendEmptyMessage(1);
	}
}
