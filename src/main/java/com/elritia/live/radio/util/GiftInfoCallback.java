package com.elritia.live.radio.util;

import com.elritia.live.radio.model.UserGiftInfo;

/**
 * Receives the user's gift and coin counters after GiftInfoLoader loads them; called on the
 * loader's worker thread.
 */
public interface GiftInfoCallback {

	void onGiftInfo(UserGiftInfo info);
}
