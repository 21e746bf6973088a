/*
 * Runnable that resets the PullListView's header when it runs.
 */
package com.elritia.live.radio.views;

final class PullListRefreshTask implements Runnable {
	final PullListView list;

	PullListRefreshTask(PullListView list) { this.list = list; }
	public void run() {
		if (list.callback != null) {
			PullRefreshCallback callback = list.callback;
		}
		list.resetHeader();
	}
}
