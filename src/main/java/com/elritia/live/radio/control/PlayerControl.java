package com.elritia.live.radio.control;

/**
 * The controls compute seek targets from getCurrentPosition and getDuration and pass them to
 * seekTo, so these must share one unit.
 */
public interface PlayerControl {
    /**
     * Start playback
     */
    void start();

    /**
     * Pause playback
     */
    void pause();

    /**
     * Get length of media file
     */
    long getDuration();

    /**
     * Get the current playback position
     */
    long getCurrentPosition();

    /**
     * Seek to given position within the media
     */
    void seekTo(long pos);

    /**
     * Check if media is playing or not
     */
    boolean isPlaying();

    /**
     * Get the buffer percentage i.e. how much has been buffered
     */
    int getBufferPercentage();

    /**
     * Check if pause functionality is possible
     */
    boolean canPause();
}
