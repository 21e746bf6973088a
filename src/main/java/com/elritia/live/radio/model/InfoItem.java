/*
 * Holder for a title, some content text and a checked flag that starts false.
 */
package com.elritia.live.radio.model;

public final class InfoItem {
	private String title;
	private String content;
	private boolean checked = false;
	private boolean visible = false;

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Only this setter changes checked; isChecked reads it back.
	 */
	public final void setChecked(boolean checked) {
		this.checked = checked;
	}

	public final String getContent() {
		return this.content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final boolean isChecked() {
		return this.checked;
	}
}
