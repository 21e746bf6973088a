/*
 * Holder for one gift's name, id, icon, price, count and description, each kept as a string. Each
 * getter returns what its setter last stored, or null before any set.
 */
package com.elritia.live.radio.model;

public final class GiftItem {
	private String name;
	private String id;
	private String icon;
	/**
	 * Price and count stay text, so any numeric parsing is left to the caller.
	 */
	private String price;
	private String count;
	private String description;

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getId() {
		return this.id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getIcon() {
		return this.icon;
	}

	public final void setIcon(String icon) {
		this.icon = icon;
	}

	public final String getPrice() {
		return this.price;
	}

	public final void setPrice(String price) {
		this.price = price;
	}

	public final String getCount() {
		return this.count;
	}

	public final void setCount(String count) {
		this.count = count;
	}

	public final String getDescription() {
		return this.description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}
}
