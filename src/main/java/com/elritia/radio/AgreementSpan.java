/*
 * Holds the bind screen only to start the page from it, and to apply the slide animation that must
 * follow startActivity.
 */
package com.elritia.radio;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The 《用户协议》 link: opens the user agreement in WebViewActivity.
 */
final class AgreementSpan extends ClickableSpan {
	final WRBindAccountActivity activity;

	AgreementSpan(WRBindAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View widget) {
		// WebViewActivity gets the page address and title as extras.
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", "http://v3.station.example/agreement.html");
		intent.putExtra("title", "用户协议");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
