package com.elritia.radio;

import android.widget.AbsListView;

/**
 * Passes the scrolling of the day lists to the image cache, which loads the visible rows' photos.
 */
final class ProgramScrollListener implements AbsListView.OnScrollListener {
	final WRProgramActivity activity;

	ProgramScrollListener(WRProgramActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.imageCache.onScrollStateChanged(scrollState);
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.imageCache.setWindow(firstVisibleItem, visibleItemCount);
	}
}
