package com.elritia.radio;

import com.elritia.live.radio.model.AccountInfo;

/**
 * UI-thread end of ConnectRunnable: remembers the connected account and lets the next refresh
 * start.
 */
final class ConnectedRunnable implements Runnable {
	final ConnectRunnable task;

	ConnectedRunnable(ConnectRunnable task) {
		this.task = task;
	}

	@Override
	public final void run() {
		MainFragmentActivity activity = task.activity;
		// Without isLogin the uid stays "-11", so the next refresh connects again.
		if (task.isLogin) {
			activity.currentUid = AccountInfo.current.id;
		}
		// isGuest() is true for a member (see AccountInfo.loggedIn).
		if (AccountInfo.isGuest()) {
			activity.userNameText.setText(task.nickname);
		}
		activity.loginInProgress = false;
	}
}
