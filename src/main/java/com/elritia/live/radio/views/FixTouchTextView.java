/*
 * TextView whose onTouchEvent can report its own touchConsumed flag instead of TextView's answer.
 */
package com.elritia.live.radio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class FixTouchTextView extends TextView {

	boolean touchFixEnabled = true;
	boolean touchConsumed;

	public FixTouchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixTouchTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reset for each event so a value from an earlier event can't carry over; with the fix on,
		// the result is whatever touchConsumed holds after super returns.
		touchConsumed = false;
		boolean descendantResponse = super.onTouchEvent(event);
		if (touchFixEnabled) {
			return touchConsumed;
		} else {
			return descendantResponse;
		}
	}
}
