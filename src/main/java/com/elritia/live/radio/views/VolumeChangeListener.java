/*
 * Told when a volume drag starts, and on each volume change.
 */
package com.elritia.live.radio.views;

public interface VolumeChangeListener {
	void onStartTracking();
	void onVolumeChanged(int volume, boolean fromUser);
}
