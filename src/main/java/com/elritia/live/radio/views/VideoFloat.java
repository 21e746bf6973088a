package com.elritia.live.radio.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Floating overlay over the video. show(timeout) makes it visible and hides it again after the
 * timeout through message 1 (0 keeps it up); message 2 ticks every second while it shows, and
 * showProgress (message 3) adds the loading spinner.
 */
public class VideoFloat extends FrameLayout {
	boolean showing = false;
	private ProgressBar progressBar;
	private final Handler handler = new VideoFloatHandler(this);

	public VideoFloat(Context context) {
		super(context);
		init(context);
	}

	public VideoFloat(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.GONE);
		addView(progressBar, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setVisibility(View.GONE);
	}

	public final void show() {
		show(5000);
	}

	public final void show(int timeout) {
		setVisibility(View.VISIBLE);
		if (!showing) {
			showing = true;
			handler.sendEmptyMessage(2);
		}
		if (timeout != 0) {
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, timeout);
		}
	}

	public final boolean isShowing() {
		return showing;
	}

	public final void hide() {
		showing = false;
		handler.removeMessages(2);
		progressBar.setVisibility(View.GONE);
		setVisibility(View.GONE);
	}

	public final void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		show(0);
	}
}
