/*
 * Forwards single taps and double taps to the MinVideoView's gestureListener when one is set. It
 * returns true for both either way, so the gesture detector treats them as consumed.
 */
package com.elritia.live.radio.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class MinVideoViewGestureListener extends GestureDetector.SimpleOnGestureListener {
	final MinVideoView owner;

	MinVideoViewGestureListener(MinVideoView ownerView) { this.owner = ownerView; }
	public final boolean onSingleTapUp(MotionEvent e) {
		if (owner.gestureListener != null) owner.gestureListener.onSingleTapUp(e);
		return true;
	}
	public final boolean onDoubleTap(MotionEvent e) {
		if (owner.gestureListener != null) owner.gestureListener.onDoubleTap(e);
		return true;
	}
}
