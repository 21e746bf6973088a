/*
 * One buy-list row: the price string shown and put in the shop URL, plus its description.
 */
package com.elritia.radio.profile;

final class CoinItem {
	final BuyCoinsFragment outer;
	String description;
	String price;

	public CoinItem(BuyCoinsFragment fragment, String price, String description) {
		outer = fragment;
		this.price = price;
		this.description = description;
	}
}
