/*
 * Contract for list rows that build and hold their own view: bind fills it for a position, getView
 * returns it, and onNotify delivers an event code with a message.
 */
package com.elritia.live.radio.listitem;

import android.view.View;

public interface ListItem
{

	View getView();
	void bind(View convertView, int position);
	void onNotify(int eventCode, String message);
	
}
