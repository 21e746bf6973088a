package com.elritia.live.radio.util;

/**
 * A wealth level: its index (the wealth/levelN.png asset and Wradio.wealthDrawables entry), the
 * greeting shown before a user's name and the text shown when the user enters the room.
 */
public final class LevelInfo {

	public int level;
	public String greeting;
	public String enterText;

}
