/*
 * When playback ends, sets the VideoView's current and target states to 5, hides the controller
 * and overlay, and tells the completion listener. It then posts a message to the shared static
 * handler with what 2 and obj "finish".
 */
package com.elritia.live.radio.views;

import android.os.Message;

import io.vov.vitamio.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoView owner;

	VideoCompletionListener(VideoView owner) { this.owner = owner; }
	public final void onCompletion(MediaPlayer mp) {
		owner.currentState = 5;
		owner.targetState = 5;
		if (owner.mediaController != null) owner.mediaController.hide();
		if (owner.overlay != null) owner.overlay.hide();
		if (owner.onCompletionListener != null) owner.onCompletionListener.onCompletion(owner.mediaPlayer);
		Message message = Message.obtain();
		message.obj = "finish";
		message.what = 2;
		VideoView.handler.sendMessage(message);
	}
}
