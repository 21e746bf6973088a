/*
 * Runnable that rebuilds the owner's menu data from the given string, then sets the activity's
 * menu adapter on the left list again.
 */
package com.elritia.radio;

final class SetAdapterTask implements Runnable {

	final CustomMenuCallback owner;
	private final String custom;

	SetAdapterTask(CustomMenuCallback owner, String custom) {
		this.owner = owner;
		this.custom = custom;
	}

	@Override
	public final void run() {
		owner.rebuild(custom);
		owner.activity.leftListView.setAdapter(owner.activity.menuAdapter);
	}
}
