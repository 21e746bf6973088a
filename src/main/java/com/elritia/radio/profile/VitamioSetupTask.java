/*
 * On the UI thread, points the shared static video view at AppConfig.getStreamUrl() as read at
 * this moment, and attaches the fragment's prepared and error listeners.
 */
package com.elritia.radio.profile;

import com.elritia.live.radio.util.AppConfig;

final class VitamioSetupTask implements Runnable {
	final VitamioInitTask task;
	VitamioSetupTask(final VitamioInitTask task) {
		this.task = task;
	}
	@Override
	public final void run() {
		RadioFragment.videoView.setVideoPath(AppConfig.getStreamUrl());
		RadioFragment.videoView.setPreparedListener(task.owner.preparedListener);
		RadioFragment.videoView.setErrorListener(task.owner.errorListener);
	}
}
