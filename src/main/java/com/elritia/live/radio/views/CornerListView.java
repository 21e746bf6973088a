/*
 * ListView that, when a touch lands on a row, picks a selector drawable for that row's place in
 * the list, so the pressed highlight follows the list's rounded top and bottom corners.
 */
package com.elritia.live.radio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.elritia.radio.R;

public class CornerListView extends ListView {
	
	public CornerListView(Context context) {
		super(context);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CornerListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			// A touch that hits no row leaves the selector as it was.
			if (position != INVALID_POSITION) {
				// The only row of a one-row list gets the fully rounded selector. Otherwise the
				// first row gets top, the last gets bottom and the rest middle, e.g. in 3 rows a
				// tap on row 2 picks item_bottom_state.
				if(position == 0){
					if (position == getAdapter().getCount() - 1)
						setSelector(R.drawable.item_round_state);
					else
						setSelector(R.drawable.item_top_state);
				}else if (position == getAdapter().getCount() - 1)
					setSelector(R.drawable.item_bottom_state);
				else
					setSelector(R.drawable.item_middle_state);
			}
			break;
		}
		}
		// Interception is left to ListView, so the selector change does not alter scrolling or
		// clicks.
		return super.onInterceptTouchEvent(ev);
	}
}
