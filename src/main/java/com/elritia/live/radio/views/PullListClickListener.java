/*
 * On click, starts a refresh and schedules its end, unless refreshState is already 4.
 */
package com.elritia.live.radio.views;

import android.view.View;

final class PullListClickListener implements View.OnClickListener {
	final PullListView list;

	PullListClickListener(PullListView list) { this.list = list; }
	public void onClick(View v) {
		if(list.refreshState != 4) {
			list.startRefreshing();
			list.stopRefreshingDelayed();
		}
	}
}
