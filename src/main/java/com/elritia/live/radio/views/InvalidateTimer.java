/*
 * Background thread that asks a view to redraw about every 15 ms. It tells a TimeListener each
 * time the count of whole elapsed seconds changes, and stops looping once stopTicking clears the
 * running flag.
 */
package com.elritia.live.radio.views;

import android.view.View;

public final class InvalidateTimer extends Thread {
    TimeListener listener;
	View view;

	int sleepMillis = 15;
    /**
     * Volatile, so the loop sees a stopTicking call made from another thread.
     */
    volatile boolean running;
    long startTime = System.nanoTime();
    int elapsedSeconds = 0;
    
	public InvalidateTimer(View view) {
		this.view = view;
		this.running = true;
	}

	public final void stopTicking() { this.running = false; }
	
	public final void setTickListener(TimeListener listener) { this.listener = listener; }
	
	public final void run() {
		startTime = System.currentTimeMillis();
		int seconds;
		int lastSeconds = 0;
		while (running) {
				view.postInvalidate();
				// The result is in whole seconds: 2500 ms elapsed gives 2, so onSecond(2) fires
				// once when the count moves from 1 to 2.
				seconds = (int)(System.currentTimeMillis() - startTime)/1000;
				if (seconds != lastSeconds) {
					// A listener must be set before the first second passes.
					listener.onSecond(seconds);
					lastSeconds = seconds;
				}
			try {
				Thread.sleep(sleepMillis);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
