/*
 * Pairs a Drawable icon with the MediaTrack it stands for. icon has package access, so classes in
 * this package can set it without the setter.
 */
package com.elritia.live.radio.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 标签图标信息。
 * 
 */
public final class IconInfo implements Serializable {

	Drawable icon;

	private MediaTrack info;

	public final Drawable getIcon() {
		return icon;
	}

	public final void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public final void setInfo(MediaTrack info) {
		this.info = info;
	}

	public final MediaTrack getInfo() {
		return info;
	}

}
