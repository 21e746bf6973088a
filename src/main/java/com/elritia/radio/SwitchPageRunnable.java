package com.elritia.radio;

/**
 * Runs a menu page switch on the UI thread for callers on other threads.
 */
final class SwitchPageRunnable implements Runnable {
	final MainFragmentActivity activity;
	private final int id;

	SwitchPageRunnable(MainFragmentActivity activity, int id) {
		this.activity = activity;
		this.id = id;
	}

	@Override
	public final void run() {
		activity.resolveTab(id);
	}
}
