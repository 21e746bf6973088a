/*
 * Sizes a sliding menu and slides views sideways. The constructor sets the menu's width from the
 * screen and a tab image, then adds the content view to the SlidingMenu. slideView runs a 400 ms
 * horizontal slide that holds its end position.
 */
package com.elritia.live.radio.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.elritia.live.radio.util.ScreenMetrics;
import com.elritia.radio.R;

public final class SlidingMenuLayout {

	/**
	 * Static, so every slideView call shares it; once it is set, each call first clears any
	 * animation on the target view.
	 */
	private static TranslateAnimation slideAnimation = null;
	private int width = 256;

	public SlidingMenuLayout(SlidingMenu owner, View menu, View content) {
		// menu width is the screen width minus the tab image width
		Bitmap tabImage = BitmapFactory.decodeResource(owner.getResources(), R.drawable.program_tab1);
		// For a 720 px screen and a 64 px tab image, the menu gets 656 px.
		width = ScreenMetrics.getScreenWidth() - tabImage.getWidth();
		owner.getLayoutParams();
		ViewGroup.LayoutParams params = menu.getLayoutParams();
		params.width = width;
		menu.setLayoutParams(params);
		owner.addContent(content);
	}

	public static void slideView(View view, int width, int dx) {
		if (slideAnimation != null) view.clearAnimation();
        // Moves from x = width to x = dx, with no vertical movement.
        slideAnimation = new TranslateAnimation(width, dx, 0.0F, 0.0F);
        slideAnimation.setDuration(400L);
        slideAnimation.setFillBefore(true);
        slideAnimation.setFillAfter(true);
        view.startAnimation(slideAnimation);
	}
}
