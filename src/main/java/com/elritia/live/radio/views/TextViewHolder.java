package com.elritia.live.radio.views;

/**
 * Holds a text view plus three optional strings. All three start as null.
 */
public final class TextViewHolder {
	final NewTextView textView;
	public String title, subtitle, detail;
	
	public TextViewHolder(NewTextView view) {
		textView = view;
		title = subtitle = detail = null;
	}
}
