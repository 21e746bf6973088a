package com.elritia.live.radio.listitem;

import android.view.View;

/**
 * A list row that builds its own view and can receive events.
 */
public abstract interface CoinItem
{

	public abstract View getView();
	/**
	 * Fills the row for the given list position.
	 */
	public abstract void bind(View convertView, int position);
	public abstract void onNotify(int eventCode, String message);
	
}
