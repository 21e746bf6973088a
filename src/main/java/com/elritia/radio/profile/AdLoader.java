/*
 * Fetches two activity lists on an executor thread. The first item of kind "1" becomes adTopItem
 * and leads to its image download; the first item of kind "0" becomes adBottomItem and starts
 * SideAdLoader. The two fetches sit in separate try blocks, so a failure on the top ad still lets
 * the bottom ad load. A null or empty list leaves the matching field unchanged.
 */
package com.elritia.radio.profile;

import com.elritia.live.radio.api.RadioApi;
import com.elritia.live.radio.model.RadioProgram;
import com.elritia.live.radio.util.AppConfig;

import java.util.List;

final class AdLoader implements Runnable {
	final RadioFragment owner;

	AdLoader(final RadioFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		List<RadioProgram> list = null;
		try {
			list = RadioApi.fetchActivities("1");

			if ((list != null) && (list.size() != 0)) {
				owner.adTopItem = list.get(0);
				owner.activity.runOnUiThread(new AdImageLoadedTask(this));
			}

		} catch (Exception e) {
			AppConfig.logObject(e);
		}

		try {
			list = RadioApi.fetchActivities("0");
			if ((list != null) && (list.size() != 0)) {
				owner.adBottomItem = list.get(0);
				// 后台线程(加载图片)
				new Thread(new SideAdLoader(this)).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
