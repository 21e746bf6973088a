/*
 * Builds the dialog's whole view in code: a padded horizontal row holding a ProgressBar and a
 * TextView, with no title bar.
 */
package com.elritia.live.radio.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress dialog: a spinner with the message beside it. Whether BACK cancels it is the
 * caller's choice.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String message, boolean cancelable) {
		super(context);
		// Must come before setContentView, since Dialog rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16dp in pixels, e.g. 32 px at density 2.0, used around the row.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		TextView messageView = new TextView(context);
		messageView.setText(message);
		// Left padding only, so it just spaces the text from the spinner.
		messageView.setPadding(padding, 0, 0, 0);
		layout.addView(messageView);
		setContentView(layout);
		setCancelable(cancelable);
	}
}
