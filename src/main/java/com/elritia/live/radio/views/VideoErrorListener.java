/*
 * Handles a player error by setting both VideoView states to -1 and hiding the controller and
 * overlay. The view's own onErrorListener is asked first, and if it returns true nothing else
 * happens. Otherwise, if the view is attached to a window, a dialog that cannot be cancelled is
 * shown, and its button runs ErrorRetryListener.
 */
package com.elritia.live.radio.views;

import android.app.AlertDialog;

import com.elritia.radio.R;

import io.vov.vitamio.MediaPlayer;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final VideoView owner;

	VideoErrorListener(VideoView owner) { this.owner = owner; }
	public final boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
		owner.currentState = -1;
		owner.targetState = -1;
		if (owner.mediaController != null) owner.mediaController.hide();
		if (owner.overlay != null) owner.overlay.hide();

		if (owner.onErrorListener != null && owner.onErrorListener.onError(owner.mediaPlayer, framework_err, impl_err)) return true;
		
		if (owner.getWindowToken() != null) {
			int messageId;
			// Only the progressive-playback error gets its own text; every other code shows the
			// generic message.
			if (framework_err == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK)
				messageId = R.string.vitamio_videoview_error_text_invalid_progressive_playback;
			else
				messageId = R.string.vitamio_videoview_error_text_unknown;

			new AlertDialog.Builder(owner.context)
					.setTitle(R.string.vitamio_videoview_error_title)
					.setMessage(messageId)
					.setPositiveButton(R.string.vitamio_videoview_error_button,
							new ErrorRetryListener(this))
					.setCancelable(false).show();
		}
		// Reports the error as handled on every path, even when no dialog could be shown.
		return true;
	}
}
