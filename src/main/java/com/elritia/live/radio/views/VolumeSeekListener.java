/*
 * Adapts seek bar callbacks to a VolumeChangeListener. Each progress change is passed on with its
 * from-user flag, and a touch start becomes onStartTracking. The end of a touch is ignored.
 */
package com.elritia.live.radio.views;

import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final VolumeDialog owner;
	private final VolumeChangeListener listener;

	VolumeSeekListener(VolumeDialog owner, VolumeChangeListener listener) {
		this.owner = owner;
		this.listener = listener;
	}
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		listener.onVolumeChanged(progress, fromUser);
	}
	public void onStartTrackingTouch(SeekBar seekBar) {
		listener.onStartTracking();
	}
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
