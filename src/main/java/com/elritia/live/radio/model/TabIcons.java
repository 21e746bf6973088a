/*
 * Tab descriptor that pairs an unselected and a selected Drawable with the StationInfo of the tab
 * they draw. The two icons are set and read independently, and one that is never set stays null.
 */
package com.elritia.live.radio.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 标签页图标信息。每个标签页有两个图片，分别表示未选择和选择时显示的图片。
 * 
 */

public final class TabIcons implements Serializable {

	private Drawable normalIcon, selectedIcon;

	private StationInfo tab;

	public final Drawable getNormalIcon() {
		return normalIcon;
	}

	public final void setNormalIcon(Drawable normalIcon) {
		this.normalIcon = normalIcon;
	}

	public final void setTab(StationInfo tab) {
		this.tab = tab;
	}

	public final Drawable getSelectedIcon() {
		return selectedIcon;
	}

	public final void setSelectedIcon(Drawable selectedIcon) {
		this.selectedIcon = selectedIcon;
	}

	public final StationInfo getTab() {
		return tab;
	}

}
