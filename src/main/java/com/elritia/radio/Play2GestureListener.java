package com.elritia.radio;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A tap on the full-screen player shows or hides its floating controls, when there are any.
 */
final class Play2GestureListener extends GestureDetector.SimpleOnGestureListener {
	final WRPlay2Avtivity activity;

	Play2GestureListener(WRPlay2Avtivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		if (activity.floatView == null) {
			return false;
		}
		if (activity.floatView.isShowing()) {
			activity.floatView.hide();
		} else {
			activity.floatView.show();
		}
		return true;
	}
}
