/*
 * Receives the whole elapsed seconds that InvalidateTimer reports at each new count.
 */
package com.elritia.live.radio.views;

public interface TimeListener {
	void onSecond(int seconds);
}
