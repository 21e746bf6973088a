/*
 * Runs on the UI thread once SideAdLoader has a bottom-ad bitmap, and starts AdActivity with
 * adBottomItem when any of three conditions holds.
 */
package com.elritia.radio.profile;

import com.elritia.radio.AdActivity;
import com.elritia.radio.MainFragmentActivity;
import com.elritia.live.radio.model.AccountInfo;

final class AdDisplayTask implements Runnable {
	final SideAdLoader task;
	AdDisplayTask(SideAdLoader task) {
        this.task = task;
    }

	@Override
	public final void run() {
		// Each branch makes the same call. For example, a logged-out user with hasAdBitmap true,
		// unicom "1" and custom "1" falls through all three and no ad is shown.
		if (AccountInfo.current.loggedIn) {
			AdActivity.start(MainFragmentActivity.mainActivity,
					task.loader.owner.adBottomItem);
		} else if (!task.loader.owner.hasAdBitmap) {
			AdActivity.start(MainFragmentActivity.mainActivity,
					task.loader.owner.adBottomItem);
		} else if ("1".equals(AccountInfo.current.unicom)
				&& "0".equals(AccountInfo.current.custom)) {
			AdActivity.start(MainFragmentActivity.mainActivity,
					task.loader.owner.adBottomItem);
		}
	}
}
