/*
 * Keeps the static HorizontalGallery.dragging flag true while a touch is in progress inside this
 * layout: it is set on the down and cleared on an up or cancel. MainActionView ignores touches
 * while the flag is set.
 */
package com.elritia.live.radio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class NewLinearLayout extends LinearLayout {

	public NewLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			HorizontalGallery.dragging = false;
			break;
		case MotionEvent.ACTION_DOWN:
			HorizontalGallery.dragging = true;
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The clear is repeated here because, when no child takes the down, later events come
		// straight to onTouchEvent without passing interception.
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			HorizontalGallery.dragging = false;
			break;
		}

		return super.onTouchEvent(event);
	}

}
