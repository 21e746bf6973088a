/*
 * List-row holder that keeps a row View together with the Handler and the ProgramInfo callback
 * that go with it, each set and read through plain accessors.
 */
package com.elritia.live.radio.model;

import android.os.Handler;
import android.view.View;

/**
 * 列表视图的项容器。
 * 
 */
public final class ViewHolder {

	private View view;
	private Handler handler;
	private ProgramInfo callback;

	public final View getView() {
		return view;
	}

	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	public final void setView(View view) {
		this.view = view;
	}

	public final void setCallback(ProgramInfo callback) {
		this.callback = callback;
	}

	public final Handler getHandler() {
		return handler;
	}

	public final ProgramInfo getCallback() {
		return callback;
	}
}
