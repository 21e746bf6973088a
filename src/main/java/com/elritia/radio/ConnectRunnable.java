package com.elritia.radio;

import com.elritia.live.radio.api.RadioApi;
import com.elritia.live.radio.model.AccountInfo;

/**
 * Refreshes the session of the current account off the UI thread: a member's name and avatar are
 * reloaded from the server under its id, then the menu header is updated on the UI thread.
 */
final class ConnectRunnable implements Runnable {
	final MainFragmentActivity activity;
	private final String userId;
	String nickname;
	final boolean isLogin;

	ConnectRunnable(MainFragmentActivity activity, String userId, String nickname, boolean isLogin) {
		this.activity = activity;
		this.userId = userId;
		// The caller passes the account's nickname here; it is shown if the reload fails.
		this.nickname = nickname;
		this.isLogin = isLogin;
	}

	@Override
	public final void run() {
		// A guest (loggedIn true) has no session on the server.
		if (isLogin && !AccountInfo.current.loggedIn) {
			AccountInfo user = new RadioApi().loadUserInfo(userId);
			if (user != null) {
				AccountInfo.current.nickname = user.nickname;
				AccountInfo.current.avatar = user.avatar;
				nickname = user.nickname;
			}
		}
		activity.runOnUiThread(new ConnectedRunnable(this));
	}
}
