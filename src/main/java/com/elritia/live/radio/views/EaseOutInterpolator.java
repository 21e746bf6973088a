/*
 * Eases an animation out along 1 + (t-1)^5, starting fast and settling at 1.
 */
package com.elritia.live.radio.views;

import android.view.animation.Interpolator;

final class EaseOutInterpolator implements Interpolator {
	public final float getInterpolation(float normalizedTime) {
		return 1.0f + ((normalizedTime -= 1.0f) * normalizedTime * normalizedTime * normalizedTime * normalizedTime);
	}
}
