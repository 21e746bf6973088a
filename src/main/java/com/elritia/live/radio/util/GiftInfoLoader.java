package com.elritia.live.radio.util;

import com.elritia.live.radio.api.HttpUtils;
import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.model.NameValue;
import com.elritia.live.radio.model.UserGiftInfo;

import org.json.JSONObject;

/**
 * Loads the signed-in user's gift and coin counters from the server. getGiftInfo() never returns
 * null: it starts zeroed and reset() goes back to zero. The callback has one slot, and the last
 * caller of setCallback gets the result.
 */
public final class GiftInfoLoader {

	private static GiftInfoLoader instance;

	private UserGiftInfo giftInfo = new UserGiftInfo();
	private GiftInfoCallback callback;

	public static synchronized GiftInfoLoader getInstance() {
		if (instance == null) {
			instance = new GiftInfoLoader();
		}
		return instance;
	}

	public final UserGiftInfo getGiftInfo() {
		return giftInfo;
	}

	public final void setCallback(GiftInfoCallback callback) {
		this.callback = callback;
	}

	public final void reset() {
		giftInfo = new UserGiftInfo();
	}

	/**
	 * Loads on AppConfig.downloadExecutor and hands the result to the callback on that thread. A
	 * failed request keeps the last counters and calls nothing.
	 */
	public final void refreshAsync() {
		AppConfig.downloadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String json = HttpUtils.postForm("http://ur.iwreader.com/wradio3_usergift",
							new NameValue("ui_id", AccountInfo.current.id));
					JSONObject root = new JSONObject(json);
					if (root.getInt("status") == 1) {
						return;
					}
					UserGiftInfo info = new UserGiftInfo();
					UserGiftInfo.parseGiftInfo(root.getJSONObject("data"), info);
					giftInfo = info;
					if (callback != null) {
						callback.onGiftInfo(info);
					}
				} catch (Exception e) {
					AppConfig.logObject(e);
				}
			}
		});
	}
}
