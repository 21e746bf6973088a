package com.elritia.radio;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch on the sex buttons, so another user's sex cannot be changed here.
 */
final class TouchConsumer implements View.OnTouchListener {
	final WRSomebodyInfoActivity activity;

	TouchConsumer(WRSomebodyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
