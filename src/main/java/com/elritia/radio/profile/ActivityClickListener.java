/*
 * Opens the top ad's web page when the video buffer image is tapped. The URL comes from
 * adTopItem.getDuration(), and WebViewActivity is started with that URL and a fixed title, sliding
 * in from the left.
 */
package com.elritia.radio.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elritia.radio.R;
import com.elritia.radio.WebViewActivity;
import com.elritia.live.radio.util.AppTools;

final class ActivityClickListener implements View.OnClickListener {
	final RadioFragment owner;
	ActivityClickListener(final RadioFragment owner) { this.owner = owner; }
	@Override
	public final void onClick(final View view) {
		// Only clicks on the buffer image do anything; that view is the only one given this
		// listener.
		if (view == owner.videoBufView) {
			// Nothing happens until AdLoader has set adTopItem and its value is non-empty.
			if ((owner.adTopItem != null)
					&& AppTools.hasLength(owner.adTopItem.getDuration())) {
				String url = owner.adTopItem.getDuration();
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putString("title", "活动页面");
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(owner.getActivity(), WebViewActivity.class);
				owner.getActivity().startActivity(intent);
				owner.getActivity().overridePendingTransition(
						R.anim.slide_left_in, R.anim.slide_left_out);
			}
		}
	}
}
