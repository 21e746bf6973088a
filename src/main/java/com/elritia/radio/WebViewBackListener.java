package com.elritia.radio;

import android.view.View;

/**
 * Back button of the web screen: closes it with the slide-out animation, as BACK does.
 */
final class WebViewBackListener implements View.OnClickListener {
	final WebViewActivity activity;

	WebViewBackListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
