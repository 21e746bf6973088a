/*
 * Application class that holds static lookup tables for levels, flowers, emoticons and gifts,
 * built once when the class loads. The Drawable arrays are only sized here and stay empty in this
 * code. rewardTexts, amountList, priceList and emojiTagList run in parallel, so position i in each
 * describes the same gift. onCreate starts a ResourceLoader thread on this application.
 */
package com.elritia.radio;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.elritia.live.radio.model.TabIcons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Wradio extends Application {
	public static int levelCount;
	public static Drawable levelDrawables[];
	public static Drawable smallDrawables[];
	public static Drawable wealthDrawables[];
	public static List flowerNames;
	public static Drawable flowerDrawables[];
	public static ArrayList faceIcons;
	public static ArrayList giftList;
	public static ArrayList<TabIcons> giftIcons;
	public static List giftItems;
	public static List rewardTexts;
	public static List amountList;
	public static List priceList;
	static ArrayList emoticons;
	public static ArrayList emojiTagList;
	public static ArrayList flowerTagList;
	public static HashMap emoMap;
	public static HashMap emojiTagIndexMap;
	public static HashMap flowerTagIndexMap;
	public static HashMap giftTagMap;
	public Bitmap adBitmap;
	TabIcons config;
	private Bitmap avatar;

	static {
		levelCount = 25;
		// 25 levels give 25 * 2 + 10 = 60 slots.
		levelDrawables = new Drawable[levelCount * 2 + 10];
		smallDrawables = new Drawable[4];
		wealthDrawables = new Drawable[26];
		flowerNames = new ArrayList(Arrays.asList(new String[] { "正被雪藏", "等待伯乐", "签约出道", "新秀主播", "给力主播", "当红主播", "巨星主播", "播霸" }));
		// Sized to the eight flowerNames entries.
		flowerDrawables = new Drawable[flowerNames.size()];
		faceIcons = new ArrayList();
		giftList = new ArrayList();
		giftIcons = new ArrayList<TabIcons>();
		giftItems = new ArrayList();
		rewardTexts = new ArrayList(Arrays.asList(new String[] {
				"花瓣", "联通定制", "红玫瑰", "蓝玫瑰", "花束", "喉糖", "花篮", "拉菲", "金麦克" }));
		amountList = new ArrayList(Arrays.asList(new String[] {
				"剩余花瓣", "剩余中国结", "赠送时随机获得2~500倍反奖!", "赠送时随机获得2~500倍反奖!",
				"赠送时随机获得2~500倍反奖!", "赠送时随机获得2~500倍反奖!",
				"赠送时随机获得2~500倍反奖!", "赠送时随机获得2~500倍反奖!",
				"赠送时随机获得2~500倍反奖!" }));
		priceList = new ArrayList(Arrays.asList(new String[] {
				"0", "0", "100", "500", "1000", "3000", "7000", "10000", "30000" }));
		emoticons = new ArrayList(
				Arrays.asList(
						new String[] { "[开心]", "[害羞]", "[惊恐]", "[流泪]", "[难受]",
								"[呕吐]", "[亲亲]", "[色]", "[魔鬼]", "[苦笑]", "[流汗]",
								"[白眼]", "[闭嘴]", "[大哥]", "[大笑]", "[得意]", "[发疯]",
								"[恶心]", "[坏笑]", "[可爱]", "[感冒]", "[示爱]", "[同意]",
								"[小偷]", "[疑问]", "[叹气]", "[无语]", "[抓狂]", "[睡觉]",
								"[生气]", "[饥饿]", "[囧]", "[压力]", "[NO]", "[勾引]",
								"[强]", "[玫瑰]", "[钱]", "[爱心]", "[萌]", "[时钟]",
								"[手机]", "[太阳]", "[下雨]", "[雨伞]", "[闪电]", "[冰雹]",
								"[龙卷风]", "[多云]", "[灯泡]", "[互粉]", "[给力]",
								"[打针]", "[风扇]", "[泡泡]", "[威武]", "[囍]", "[圣诞老人]",
								"[圣诞树]", "[汽车]" }));
		emojiTagList = new ArrayList(Arrays.asList(new String[] {
				"[_花瓣]", "[_联通定制]", "[_红玫瑰]", "[_蓝玫瑰]", "[_花束]", "[_喉糖]", "[_花篮]", "[_拉菲]", "[_金麦克]" }));
		flowerTagList = new ArrayList(Arrays.asList(new String[] { "[_花瓣]", "[_联通定制]" }));
		emoMap = new HashMap();
		emojiTagIndexMap = new HashMap();
		flowerTagIndexMap = new HashMap();
		// The fixed bound 60 equals the number of emoticons; maps are 1-based, e.g. "[开心]" gives 1
		// and "[汽车]" gives 60. The nine gift tags and the two flower tags fill their maps during
		// the same pass.
		for (int i = 0; i < 60; i++) {
			emoMap.put(emoticons.get(i), i + 1);
			if (i < 9)
				emojiTagIndexMap.put(emojiTagList.get(i), i + 1);
			if (i < flowerTagList.size()) {
				flowerTagIndexMap.put(flowerTagList.get(i), i + 1);
			}
		}
		// Maps string codes to gift tags in an order unlike the list, e.g. "9" gives [_花瓣], which
		// is index 1 in emojiTagIndexMap.
		giftTagMap = new HashMap();
		giftTagMap.put("3", "[_红玫瑰]");
		giftTagMap.put("9", "[_花瓣]");
		giftTagMap.put("6", "[_花篮]");
		giftTagMap.put("5", "[_花束]");
		giftTagMap.put("8", "[_金麦克]");
		giftTagMap.put("4", "[_蓝玫瑰]");
		giftTagMap.put("10", "[_联通定制]");
		giftTagMap.put("11", "[_喉糖]");
		giftTagMap.put("12", "[_拉菲]");
	}

	public final Bitmap getAvatar() {
		return avatar;
	}

	public final void setAvatar(Bitmap avatar) {
		this.avatar = avatar;
	}

	public void onCreate() {
		super.onCreate();
		// Loading runs on its own thread so onCreate returns at once; the static tables already
		// exist because class initialisation precedes creating the instance.
		new Thread(new ResourceLoader(this)).start();
	}
}
