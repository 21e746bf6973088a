package com.elritia.live.radio.views;

/**
 * Holds a text view plus the text, type and id of one markup item. All three start as null.
 */
public final class TextViewHolder {
	final NewTextView textView;
	public String text, type, id;
	
	public TextViewHolder(NewTextView view) {
		textView = view;
		text = type = id = null;
	}
}
