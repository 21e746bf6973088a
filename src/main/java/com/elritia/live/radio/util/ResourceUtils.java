package com.elritia.live.radio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public final class ResourceUtils {

	/**
	 * Decodes an image from the assets, e.g. "zb/zb_3.png". Null when it is missing or unreadable.
	 */
	public static Bitmap loadAssetBitmap(Context context, String assetPath) {
		try {
			InputStream in = context.getAssets().open(assetPath);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The level of a wealth value as text; a value that is not a number counts as level 0. Levels
	 * up to 3 have no badge in the chat and get the plain welcome; higher levels a warmer one.
	 */
	public static LevelInfo getLevelInfo(String wealth) {
		LevelInfo info = new LevelInfo();
		try {
			info.level = Integer.parseInt(wealth.trim());
		} catch (Exception e) {
			info.level = 0;
		}
		if (info.level > 3) {
			info.greeting = "热烈欢迎";
			info.enterText = "驾临直播间";
		} else {
			info.greeting = "欢迎";
			info.enterText = "进入直播间";
		}
		return info;
	}
}
