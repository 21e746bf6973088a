/*
 * Runs a ValueHolder's getValue on an AsyncTask worker thread and hands the Integer result back to
 * the same holder's setValue on the UI thread. When showLoading is set, onPreExecute opens a
 * LoadingDialog before the work starts and onPostExecute cancels it before setValue, so the
 * callback always runs with the dialog already closed.
 */
package com.elritia.live.radio.util;

import android.app.Activity;
import android.os.AsyncTask;

import com.elritia.live.radio.views.LoadingDialog;
import com.elritia.radio.R;

/**
 * 线程加载管理器
 * 
 *
 */
public final class LoadTask extends AsyncTask<Object, Integer, Integer> {
	private Activity activity;
	private int progress;
	private ValueHolder callback;
	private LoadingDialog loadingDialog;
	private boolean cancelable;
	private boolean showLoading;
	private String message;

	
	/***
	 * 线程加载器
	 * @param activity
	 * @param callback
	 * @param message
	 */
	public LoadTask(Activity activity, ValueHolder callback, String message) {
		this.activity = activity;
		this.callback = callback;
		this.cancelable = true;
		this.showLoading = true;
		this.message = message;
	}
	
	/***
	 * 线程加载器
	 * @param activity
	 * @param callback
	 * @param showLoading
	 * @param cancelable
	 */
	private LoadTask(Activity activity, ValueHolder callback, boolean showLoading, boolean cancelable) {
		this.activity = activity;
		this.callback = callback;
		this.cancelable = cancelable;
		this.showLoading = showLoading;
	}

	/***
	 * 创建线程加载器
	 * @param activity
	 * @param callback
	 * @param showLoading
	 * @param cancelable
	 * @return
	 */
	public static LoadTask create(Activity activity, ValueHolder callback, boolean showLoading, boolean cancelable) {
		return new LoadTask(activity, callback, showLoading, cancelable);
	}

	/***
	 * 开始执行
	 */
	public final void start() {
		// AsyncTask allows one execute per instance, so each LoadTask can be started only once; a
		// second start throws IllegalStateException.
		super.execute(0);
		progress = 0;
	}

	@Override
	protected final Integer doInBackground(Object... args) {
		return this.callback.getValue();
	}

	@Override
	protected final void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// loadingDialog stays null when showLoading is false.
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
		callback.setValue(result);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (showLoading) {
			// create() never sets message, so tasks built through it always show the default
			// refreshing label.
			loadingDialog = new LoadingDialog(activity, this.message == null ? activity.getString(R.string.pull_to_refresh_refreshing_label)
					: this.message, cancelable);
			loadingDialog.show();
		}
	}

}
