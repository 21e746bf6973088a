/*
 * Fetches the current program on an executor thread, stores it in RadioFragment.currentProgram and
 * posts a ChannelUiUpdater with it to the UI thread. A response code of "1" gives null and the
 * no-program label. Otherwise, with refresh set, a video flag of "0" turns HLS off before
 * StreamCheckRunnable is posted.
 */
package com.elritia.radio.profile;

import com.elritia.live.radio.api.RadioApi;
import com.elritia.live.radio.model.ExtendedInfo;
import com.elritia.live.radio.util.AppConfig;

final class ChannelLoader implements Runnable {
	final RadioFragment owner;
	private final boolean refresh;
	ChannelLoader(final RadioFragment owner, final boolean refresh) {
		this.owner = owner;
		this.refresh = refresh;
	}

	public final void run() {
		final ExtendedInfo programInfo = RadioApi.fetchItemInfo();
		if ("1".equals(programInfo.getCode())) {
			owner.currentProgram = null;
			// The updater captures currentProgram now, so a later write to the field does not
			// change what it shows.
			owner.activity.runOnUiThread(new ChannelUiUpdater(owner, owner.currentProgram));
		} else {
			owner.currentProgram = programInfo.state;
			owner.activity.runOnUiThread(new ChannelUiUpdater(owner, owner.currentProgram));
			if (refresh) {
				if ((owner.currentProgram != null) && "0".equals(owner.currentProgram.getVideoFlag())) {
					AppConfig.useHlsStream = false; // 不支持HLS流
				}
				owner.activity.runOnUiThread(new StreamCheckRunnable(this));
			}
		}
	}
}
