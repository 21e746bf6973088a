/*
 * Handles a Vitamio playback error on RadioFragment's video. It shows a toast, reveals
 * videoBufView, hides the static videoView shared by the class, marks topHolder as not playing,
 * and returns false.
 */
package com.elritia.radio.profile;

import android.view.View;
import android.widget.Toast;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnErrorListener;

final class VideoErrorListener implements OnErrorListener {
	final RadioFragment owner;

	VideoErrorListener(final RadioFragment fragment) {
		owner = fragment;
	}

	@Override
	public final boolean onError(final MediaPlayer mediaplayer, int i, int j) {
		Toast.makeText(owner.getActivity(), "视频加载错误!", Toast.LENGTH_SHORT).show();
		owner.videoBufView.setVisibility(View.VISIBLE);
		RadioFragment.videoView.setVisibility(View.GONE);
		owner.topHolder.setPlaying(false);
		return false;
	}
}
