package com.elritia.live.radio.control;

import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final MediaController controller;

	SeekBarListener(MediaController mediaController) {

		this.controller = mediaController;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromuser) {

        // Progress is taken as parts per 1000 of duration, e.g. 250 of 240000 gives 60000. Changes
        // not made by the user are ignored.
        if (fromuser) {
            // target position for the chosen progress
            long value = (controller.duration * progress) / 1000L;
            // the timestring for both text views
            String str = TimeUtils.formatTime(value);

            // With instant seeking every move seeks at once; otherwise the seek waits for the
            // release.
            if (controller.instantSeeking) {
                this.controller.mediaPlayer.seekTo(value);
            }

            if (this.controller.titleText != null) {
            	this.controller.titleText.setOutlineText(str);
            }

            if (this.controller.currentTime != null) {
            	this.controller.currentTime.setText(str);
            }
        }
    }

    /**
     * Start tracking: keep the controls shown and stop the progress updates.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {

    	this.controller.dragging = true;

        // 3600000 ms keeps the controls up for the whole drag; the stop handler sets it back to
        // 5000.
        this.controller.show(3600000);
        // Cancels the pending progress tick; a new one is scheduled when tracking stops.
        controller.handler.removeMessages(2);

        // Sound is muted only when seeking during the drag; the stop handler always unmutes.
        if (controller.instantSeeking) {
        	this.controller.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }

        if (this.controller.titleText != null) {

            // make the popup visible
        	this.controller.titleText.setOutlineText("");
        	this.controller.titleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stop tracking: seek to the chosen position and resume the progress updates.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {

        // Without instant seeking this is the only seek of the drag.
        if (!this.controller.instantSeeking) {

            // seek to the chosen position
            this.controller.mediaPlayer.seekTo((this.controller.duration * seekbar.getProgress()) / 1000L);
        }

        // make the popup invisible
        if (this.controller.titleText != null) {
        	this.controller.titleText.setOutlineText("");
        	this.controller.titleText.setVisibility(View.GONE);
        }

        this.controller.show(5000);
        // Any queued tick is cleared before dragging is reset and exactly one new tick is
        // scheduled 1000 ms later, so the update loop restarts once.
        this.controller.handler.removeMessages(2);
        this.controller.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        this.controller.dragging = false;
        this.controller.handler.sendEmptyMessageDelayed(2, 1000L);
    }
}
