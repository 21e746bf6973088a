package com.elritia.radio;

import android.view.View;

/**
 * Back button of the old-program list: closes it with the slide-out animation.
 */
final class CloseClickListener implements View.OnClickListener {
	final OldProgramActivity activity;

	CloseClickListener(OldProgramActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
