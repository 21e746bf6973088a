/*
 * Closes the chat input controller's panels whenever the list layout reports a touch.
 */
package com.elritia.radio.profile;

import com.elritia.live.radio.views.TouchListener;

final class ListListener implements TouchListener {
	final RadioFragment owner;

	ListListener(final RadioFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onTouch() {
		owner.radioControl.closePanels();
	}
}
