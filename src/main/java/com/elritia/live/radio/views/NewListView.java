/*
 * CornerListView that measures itself to its full content height.
 */
package com.elritia.live.radio.views;

import android.content.Context;
import android.util.AttributeSet;

public class NewListView extends CornerListView {

	public NewListView(Context context) {
		super(context);
	}

	public NewListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public NewListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// An AT_MOST height of Integer.MAX_VALUE >> 2, the largest size beside the mode bits,
		// makes the list measure every row rather than fit a bounded height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
