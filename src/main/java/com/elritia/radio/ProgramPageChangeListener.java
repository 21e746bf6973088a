package com.elritia.radio;

import com.elritia.live.radio.views.PageChangeListener;
import com.elritia.live.radio.views.SlidingMenuLayout;

/**
 * Day pager of the schedule: slides the cursor under the selected day's title. The cursor is one
 * title wide, so page n sits at n cursor widths.
 */
final class ProgramPageChangeListener implements PageChangeListener {
	final WRProgramActivity activity;

	ProgramPageChangeListener(WRProgramActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageChanged(int page) {
		int cursorWidth = activity.cursorView.getWidth();
		SlidingMenuLayout.slideView(activity.cursorView, activity.currentIndex * cursorWidth, page * cursorWidth);
		activity.currentIndex = page;
	}
}
