package com.elritia.radio;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a row of the left menu switches to that row's page and closes the menu.
 */
final class MainItemClickListener implements AdapterView.OnItemClickListener {
	final MainFragmentActivity activity;

	MainItemClickListener(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.resolveTab(position);
	}
}
