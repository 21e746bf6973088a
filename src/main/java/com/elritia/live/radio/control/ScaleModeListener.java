package com.elritia.live.radio.control;

/**
 * Told the scale mode (0..2) the controller's mode button has just applied.
 */
public interface ScaleModeListener {

	void onModeChanged(int mode);
}
