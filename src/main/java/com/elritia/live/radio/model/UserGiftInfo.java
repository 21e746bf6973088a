/*
 * A user's gift and coin counts, filled from JSON by parseGiftInfo and shown through getters and
 * through the text built by getMoney and formatGold.
 */
package com.elritia.live.radio.model;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户礼物信息。
 * 
 */

public final class UserGiftInfo {

	/**
	 * Static formatter shared by all instances; the "0.00" pattern always prints two decimals.
	 */
	private static DecimalFormat amountFormat = new DecimalFormat("0.00");

	private int basket, blueRose, bouquet, gold, goldBag, goldMike, love, redRose, sun, leaf, unicom,
			pendingCount;
	private int readFlag;

	/**
	 * Every key is required: the first missing one throws JSONException and leaves earlier fields
	 * set. pendingCount and readFlag are not touched.
	 */
	public static void parseGiftInfo(JSONObject json, UserGiftInfo info) throws JSONException {
		info.basket = json.getInt("ugi_basket");
		info.blueRose = json.getInt("ugi_blue_rose");
		info.bouquet = json.getInt("ugi_bouquet");
		info.gold = json.getInt("ugi_gold");
		info.goldBag = json.getInt("ugi_gold_bag");
		info.goldMike = json.getInt("ugi_gold_mike");
		info.love = json.getInt("ugi_love");
		info.redRose = json.getInt("ugi_red_rose");
		info.sun = json.getInt("ugi_sun");
		info.leaf = json.getInt("ugi_leaf");
		info.unicom = json.getInt("ugi_unicom");
	}

	public final void markRead() {
		readFlag = 1;
	}

	public final void setPendingCount(int count) {
		this.pendingCount = count;
	}

	public final int getLeaf() {
		return leaf;
	}

	public final int getUnicom() {
		return unicom;
	}

	// the coin balance in yuan, as the gift list shows it with "元": 1000 贝壳 sell for 1￥ (CoinItemView)
	public final String getMoney() {
		return amountFormat.format(gold / 1000d);
	}

	public final String formatGold() {
		String ret;
		// Above 10000 the count is shown in units of 10000, so 25000 gives "2.50" between the
		// fixed texts. Exactly 10000 takes the else branch and prints 10000.
		if (gold > 10000) {
			ret = "\u4f60\u6709" + amountFormat.format(gold / 10000f) + "\u4e07";
		} else {
			ret = "\u4f60\u6709" + gold + "\u4e2a";
		}
		return ret;
	}

}
