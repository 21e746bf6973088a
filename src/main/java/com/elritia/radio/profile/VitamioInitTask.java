/*
 * Initializes Vitamio on an executor thread, posts VitamioSetupTask to the UI thread, then clears
 * loadingFlag so checkNetwork can start again, possibly before the setup has run.
 */
package com.elritia.radio.profile;

import io.vov.vitamio.Vitamio;

final class VitamioInitTask implements Runnable {
	final RadioFragment owner;
	VitamioInitTask(final RadioFragment owner) { this.owner = owner; }
	@Override
	public final void run() {
		Vitamio.initialize(owner.activity);
		owner.activity.runOnUiThread(new VitamioSetupTask(this));
		owner.loadingFlag = false;
	}
}
