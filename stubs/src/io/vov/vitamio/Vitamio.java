// Stand-in for io.vov.vitamio.Vitamio: there are no native libraries to unpack, so the player is ready at once.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

	public static boolean initialize(Context context) {
		return true;
	}
}
