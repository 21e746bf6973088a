package com.elritia.radio;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.elritia.live.radio.api.RadioApi;
import com.elritia.live.radio.model.GiftItem;
import com.elritia.live.radio.model.IconInfo;
import com.elritia.live.radio.model.MediaTrack;
import com.elritia.live.radio.model.StationInfo;
import com.elritia.live.radio.model.TabIcons;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.ResourceUtils;

import org.json.JSONException;

import java.util.Iterator;
import java.util.Map;

/**
 * Fills Wradio's image tables from the assets when the app starts: the level, small-level, wealth
 * and host-rank icons, the emoji faces and the gifts (icons and gift rows, in rewardTexts order). A
 * missing asset leaves its entry null. Then it fetches the badge catalogue from the server.
 */
final class ResourceLoader implements Runnable {
	final Wradio app;

	ResourceLoader(Wradio app) {
		this.app = app;
	}

	@Override
	public final void run() {
		for (int i = 0; i < Wradio.levelDrawables.length; i++) {
			Wradio.levelDrawables[i] = loadDrawable("levels/online_" + (i + 1) + ".png");
		}
		for (int i = 0; i < Wradio.smallDrawables.length; i++) {
			Wradio.smallDrawables[i] = loadDrawable("small/small_" + (i + 1) + ".png");
		}
		// Wealth icons are 0-based, the others 1-based.
		for (int i = 0; i < Wradio.wealthDrawables.length; i++) {
			Wradio.wealthDrawables[i] = loadDrawable("wealth/level" + i + ".png");
		}
		for (int i = 0; i < Wradio.flowerDrawables.length; i++) {
			Wradio.flowerDrawables[i] = loadDrawable("zb/zb_" + (i + 1) + ".png");
		}
		// The faces follow emoticons, whose codes emoMap numbers from 1.
		for (int i = 0; i < Wradio.emoticons.size(); i++) {
			MediaTrack face = new MediaTrack();
			face.setTitle((String) Wradio.emoticons.get(i));
			IconInfo icon = new IconInfo();
			icon.setIcon(loadDrawable("face/face_" + (i + 1) + ".png"));
			icon.setInfo(face);
			Wradio.faceIcons.add(icon);
		}
		for (int i = 0; i < Wradio.rewardTexts.size(); i++) {
			String tag = (String) Wradio.emojiTagList.get(i);
			String category = categoryOf(tag);
			StationInfo gift = new StationInfo();
			gift.setTitle((String) Wradio.rewardTexts.get(i));
			gift.setTag(category);
			TabIcons icons = new TabIcons();
			icons.setNormalIcon(loadDrawable("gift/gift_" + (i + 1) + ".png"));
			icons.setSelectedIcon(loadDrawable("gift/gift_" + (i + 1) + "_s.png"));
			icons.setTab(gift);
			Wradio.giftIcons.add(icons);
			GiftItem item = new GiftItem();
			item.setId(category);
			item.setName((String) Wradio.rewardTexts.get(i));
			item.setPrice((String) Wradio.priceList.get(i));
			item.setDescription((String) Wradio.amountList.get(i));
			item.setIcon("gift/gift_" + (i + 1) + ".png");
			Wradio.giftItems.add(item);
			// The flower gifts also draw their icon in place of their tag in chat text.
			if (Wradio.flowerTagList.contains(tag)) {
				Wradio.giftList.add(icons.getNormalIcon());
			}
		}
		try {
			RadioApi.loadBadges();
		} catch (JSONException e) {
			AppConfig.printObject(e);
		}
	}

	/**
	 * The gift category id whose tag in giftTagMap is the given one.
	 */
	private static String categoryOf(String tag) {
		for (Iterator it = Wradio.giftTagMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if (tag.equals(entry.getValue())) {
				return (String) entry.getKey();
			}
		}
		return null;
	}

	private Drawable loadDrawable(String path) {
		Bitmap bitmap = ResourceUtils.loadAssetBitmap(app, path);
		return bitmap == null ? null : new BitmapDrawable(app.getResources(), bitmap);
	}
}
