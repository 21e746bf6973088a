/*
 * Shows two lists of download rows, unfinished ones in downloadingLayout and finished ones in
 * downloadedLayout. Each row is inflated from download_item and filled from a DownloadInfo read
 * from the task's config file. refreshDownloading and refreshFinished rebuild these sections from
 * downloadingTasks and finishedTasks. Running downloads found in DownloadScanner.entries get a
 * ViewHolder for their row, and messages sent to a Handler built on this fragment reach
 * handleMessage: code 1 updates progress and at 100 moves the url to the finished list, 2 shows
 * the paused state, and 3 reports an error. onActivityCreated wires the views once and starts
 * LoadDataTask, while onResume runs SyncDataTask every time.
 */
package com.elritia.radio.profile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elritia.live.radio.download.DownloadHolder;
import com.elritia.live.radio.download.DownloadInfo;
import com.elritia.live.radio.download.DownloadItem;
import com.elritia.live.radio.download.DownloadScanner;
import com.elritia.live.radio.download.DownloadThread;
import com.elritia.live.radio.model.ProgramInfo;
import com.elritia.live.radio.model.ViewHolder;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.util.StorageUtils;
import com.elritia.live.radio.views.RoundProgressBar;
import com.elritia.radio.MainFragmentActivity;
import com.elritia.radio.OldProgramActivity;
import com.elritia.radio.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public final class DownLoadFragment extends BaseFragment implements Handler.Callback {

	/**
	 * Unfinished DownloadItem tasks; index i matches child i of downloadingLayout and entry i of
	 * downloadingViews, downloadingItems and finishedHandlers.
	 */
	List downloadingTasks = new ArrayList();
	/**
	 * Finished DownloadItem tasks, newest first, since addFinished inserts at index 0.
	 */
	List finishedTasks = new ArrayList();
	Handler handler;
	private View itemView;
	private View touchArea;
	private ImageView iconImage;
	LayoutInflater inflater;
	private TextView nameText;
	private TextView stateText;
	ProgressDialog progressDialog;
	ImageView iconView;
	View touchView;
	private DownloadItem loadTask;
	private DownloadInfo loadedInfo;
	DownloadInfo taskInfo;
	RoundProgressBar progressBar;
	ProgramInfo downloadItem;
	LinearLayout downloadingLayout;
	LinearLayout downloadedLayout;
	TextView nameView;
	TextView stateView;
	File cacheFile;
	List finishedViews = new ArrayList();
	/**
	 * One Handler per downloading row, kept at the same index as the row in downloadingViews.
	 */
	List finishedHandlers = new ArrayList();
	List downloadingViews = new ArrayList();
	List downloadingItems = new ArrayList();
	View itemRoot;

	/** 返回 */
	private ImageView backIcon;
	/** 删除 */
	private Button clearButton;
	/** 标题 */
	private TextView titleView;

	public static DownLoadFragment newInstance() {
		DownLoadFragment fragment = new DownLoadFragment();
		return fragment;
	}

	/** Adds a finished entry for the url unless the newest finished entry already has it. */
	synchronized void addFinished(String url) {
		// Only the head entry is compared, so a url that sits further down the list gets a second
		// entry.
		if (finishedTasks.size() > 0) {
			final DownloadItem loadFinished = (DownloadItem) finishedTasks.get(0);
			File file = loadFinished.getConfigFile();
			try {
				ObjectInputStream input = new ObjectInputStream(
						new FileInputStream(file));
				final DownloadInfo downloadInfo = (DownloadInfo) input
						.readObject();
				input.close();
				if (downloadInfo.getUrl().equals(url)) {
					refreshFinished();
					return;
				}
			} catch (Exception e) {
			}
		}
		// Reached when the list is empty, the head's config file can't be read, or its url
		// differs. Both paths come from the url's MD5, so one url always maps to the same .mp3 and
		// .tm.cfg names.
		loadTask = new DownloadItem();
		loadTask.setPartial(false);
		loadTask.setMediaFile(new File(StorageUtils.getRootPath()
				+ "/wradio//Downloads/" + AppTools.md5(url) + ".mp3"));
		loadTask.setConfigFile(new File(StorageUtils.getRootPath()
				+ "/wradio//Downloads/" + AppTools.md5(url) + ".tm.cfg"));
		// Inserting at 0 makes this entry the head that the next call compares and the first row
		// shown.
		finishedTasks.add(0, loadTask);
		refreshFinished();
	}

	/**
	 * Gives a column of rows grouped backgrounds and hides the dw_line divider on the last row.
	 * One row is fully rounded; otherwise the first row gets the top shape, the last the bottom
	 * shape and the rest the middle shape. For example, three rows become top, middle, bottom. An
	 * empty list is left untouched.
	 */
	private static void updateItemBackgrounds(List list) {
		if (list.size() == 1) {
			((View) list.get(0)).setBackgroundResource(R.drawable.shape_round);
			((View) list.get(0)).findViewById(R.id.dw_line).setVisibility(View.GONE);
		} else if (list.size() == 2) {
			((View) list.get(0)).setBackgroundResource(R.drawable.shape_top);
			((View) list.get(1)).setBackgroundResource(R.drawable.shape_bottom);
			((View) list.get(1)).findViewById(R.id.dw_line).setVisibility(View.GONE);
		} else if (list.size() > 2) {
			for (int i = 0; i < list.size(); i++) {
				if (i == 0) {
					((View) list.get(i)).setBackgroundResource(R.drawable.shape_top);
				} else if (i == list.size() - 1) {
					((View) list.get(i)).setBackgroundResource(R.drawable.shape_bottom);
					((View) list.get(i)).findViewById(R.id.dw_line).setVisibility(View.GONE);
				} else {
					((View) list.get(i)).setBackgroundResource(R.drawable.shape_middle);
				}
			}
		}
	}

	/**
	 * Removes a row and its entries at the same index from the layout and the four lists, keeping
	 * them aligned. The section hides once no tasks remain.
	 */
	private synchronized void removeItem(final String url) {
		for (int i = 0; i < downloadingItems.size(); i++) {
			if (((ProgramInfo) downloadingItems.get(i)).getUrl()
					.equals(url)) {
				// Removes by index, which relies on the layout children being in the same order as
				// the lists.
				downloadingLayout.removeView(downloadingLayout
						.getChildAt(i));
				downloadingTasks.remove(i);
				downloadingViews.remove(i);
				downloadingItems.remove(i);
				finishedHandlers.remove(i);
			}
		}
		// The rows below a removed one move up, so every row's tag is its index again.
		for (int i = 0; i < downloadingViews.size(); i++) {
			((View) downloadingViews.get(i)).findViewById(R.id.dw_r_view).setTag(Integer.valueOf(i));
		}
		// The first and last rows may have changed, so the shapes are reassigned.
		updateItemBackgrounds(downloadingViews);
		downloadingLayout.setVisibility(downloadingTasks.size() > 0 ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * Rebuilds the finished section from scratch, taking each title from the task's config file.
	 * Each row shows the install icon and the listen label, with the progress bar hidden.
	 */
	final void refreshFinished() {
		finishedViews.clear();
		downloadedLayout.removeAllViews();
		
		// With no finished tasks the section stays empty and keeps its old background.
		if (finishedTasks.size() == 0) {
			return;
		} else {
			downloadedLayout
					.setBackgroundResource(R.drawable.shape_bg_listview);
		}
		for (int i = 0; i < finishedTasks.size(); i++) {
			File file = ((DownloadItem) finishedTasks.get(i))
					.getConfigFile();
			// The first config file that fails to read ends the rebuild there, so later tasks get
			// no row and the background pass is skipped.
			try {
				ObjectInputStream input = new ObjectInputStream(
						new FileInputStream(file));
				loadedInfo = (DownloadInfo) input.readObject();
			} catch (Exception e) {
				Log.e("DownLoadFragment", e.toString());
				return;
			}
			itemView = inflater
					.inflate(R.layout.download_item, null);
			touchArea = itemView.findViewById(R.id.dw_r_view);
			iconImage = ((ImageView) itemView.findViewById(R.id.dw_icon));
			// The tag records the row's index in finishedTasks.
			touchArea.setTag(Integer.valueOf(i));
			touchArea.setOnTouchListener(new FinishedRowTouchListener(this));
			itemView.findViewById(R.id.bar).setVisibility(View.GONE);
			iconImage
					.setImageResource(R.drawable.myapp_item_action_install_image);
			iconImage.setVisibility(View.VISIBLE);
			nameText = (TextView) itemView.findViewById(R.id.dw_name);
			nameText.setText(loadedInfo.getTitle());
			stateText = (TextView) itemView.findViewById(R.id.dw_state);
			// Same label that handleMessage sets when a download reaches 100.
			stateText.setText("去听听");
			downloadedLayout.addView(itemView);
			finishedViews.add(itemView);
		}
		updateItemBackgrounds(finishedViews);
	}

	/** Rebuilds the list of unfinished downloads and attaches running downloads to their rows. */
	final void refreshDownloading() {
		// The parallel lists and the layout are cleared together, so all indexes restart at 0.
		downloadingItems.clear();
		finishedHandlers.clear();
		downloadingLayout.setBackgroundResource(R.drawable.shape_bg_listview);
		downloadingLayout.setVisibility(downloadingTasks.size() > 0 ? View.VISIBLE
				: View.GONE);
		downloadingViews.clear();
		downloadingLayout.removeAllViews();
		for (int i = 0; i < downloadingTasks.size(); i++) {
			cacheFile = ((DownloadItem) downloadingTasks.get(i))
					.getConfigFile();
			try {
				ObjectInputStream input = new ObjectInputStream(
						new FileInputStream(cacheFile));
				taskInfo = (DownloadInfo) input.readObject();
				input.close();
			} catch (Exception e) {
				// An unreadable row is dropped, keeping the lists aligned, rather than shown with
				// another row's data.
				downloadingTasks.remove(i--);
				continue;
			}
			downloadItem = new ProgramInfo();
			downloadItem.setUrl(taskInfo.getUrl());
			downloadItem.setTitle(taskInfo.getTitle());
			downloadItem.resumeTask();
			downloadingItems.add(downloadItem);
			itemRoot = inflater.inflate(R.layout.download_item, null);
			touchView = itemRoot.findViewById(R.id.dw_r_view);
			iconView = (ImageView) itemRoot.findViewById(R.id.dw_icon);
			// Because i is stepped back when an unreadable task is dropped, this tag equals the
			// row's position in the layout.
			touchView.setTag(Integer.valueOf(i));
			touchView.setOnTouchListener(new DownloadTouchListener(this));
			progressBar = (RoundProgressBar) itemRoot.findViewById(R.id.bar);
			iconView.setImageResource(R.drawable.app_content_icon_pause);
			iconView.setVisibility(View.VISIBLE);
			nameView = (TextView) itemRoot.findViewById(R.id.dw_name);
			nameView.setText(downloadItem.getTitle());
			stateView = (TextView) itemRoot.findViewById(R.id.dw_state);
			// The default handler routes this row's messages to handleMessage. It is replaced
			// below if a download for the url is already running.
			handler = new Handler(this);
			// Every row starts paused, with the resume icon and label. The bar is preset to the
			// stored percentage but stays hidden until progress arrives.
			iconView.setImageResource(R.drawable.myapp_item_action_resume_image);
			stateView.setText("继续");
			progressBar.setProgress(AppTools.getDownloadPercent(downloadItem
					.getUrl()));
			progressBar.setVisibility(View.GONE);
			// For a url that DownloadScanner is tracking, the running thread is given a new
			// ViewHolder holding this freshly inflated row, its ProgramInfo and the entry's own
			// handler, so its updates land on the current view.
			if (DownloadScanner.entries.containsKey(downloadItem.getUrl())) {
				handler = ((DownloadHolder) DownloadScanner.entries
						.get(downloadItem.getUrl())).getItem().getHandler();
				DownloadThread thread = ((DownloadHolder) DownloadScanner.entries
						.get(downloadItem.getUrl())).getDownloader();
				ViewHolder holder = new ViewHolder();
				holder.setView(itemRoot);
				holder.setCallback(downloadItem);
				holder.setHandler(handler);
				thread.setTask(holder);
			}
			downloadingLayout.addView(itemRoot);
			downloadingViews.add(itemRoot);
			// Stored at the row's index, so removeItem can drop it together with the row.
			finishedHandlers.add(handler);
		}
		updateItemBackgrounds(downloadingViews);
	}

	@Override
	public final boolean onBackPressed() {
		// Consumes the back press after MainFragmentActivity broadcasts it.
		MainFragmentActivity.sendBackBroadcast(activity);
		return true;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		// msg.obj must be the row's ViewHolder. Codes other than 1, 2 and 3 are ignored, and every
		// case returns false.
		ViewHolder vi = (ViewHolder) msg.obj;
		if (msg.what == 1) {
			ImageView icon = null;
			TextView stateView;
			int percent;
			percent = msg.arg1;
			View view = vi.getView();
			icon = (ImageView) view.findViewById(R.id.dw_icon);
			stateView = (TextView) view.findViewById(R.id.dw_state);
			RoundProgressBar bar_ = (RoundProgressBar) view
					.findViewById(R.id.bar);
			// Example: arg1 = 42 shows the pause icon, the text "42%" and a visible bar at 42.
			if (percent < 100) {
				icon.setImageResource(R.drawable.app_content_icon_pause);
				stateView.setText(percent + "%");
				bar_.setVisibility(View.VISIBLE);
				bar_.setProgress(percent);
			} else {
				icon.setImageResource(R.drawable.myapp_item_action_install_image);
				stateView.setText("去听听");
				bar_.setVisibility(View.GONE);
				// At 100 or more the url is dropped from the scanner table and added as a finished
				// row, then its downloading row and list entries are removed.
				DownloadScanner.entries.remove(vi.getCallback()
						.getUrl());
				addFinished(vi.getCallback().getUrl());
				removeItem(vi.getCallback().getUrl());
			}
		} else if (msg.what == 2) {
			ImageView icon = null;
			TextView stateView;
			View view = vi.getView();
			icon = (ImageView) view.findViewById(R.id.dw_icon);
			stateView = (TextView) view.findViewById(R.id.dw_state);
			RoundProgressBar bar_ = (RoundProgressBar) view
					.findViewById(R.id.bar);
			// Paused: resume icon and label, with the bar hidden but preset to the stored
			// percentage.
			icon.setImageResource(R.drawable.myapp_item_action_resume_image);
			stateView.setText("继续");
			bar_.setProgress(AppTools.getDownloadPercent(vi
					.getCallback().getUrl()));
			bar_.setVisibility(View.GONE);
		} else if (msg.what == 3) {
			Toast.makeText(getActivity(), "下载出错,请稍后再试!", Toast.LENGTH_SHORT).show();
			// Dropping the url from the scanner table means a later refreshDownloading attaches no
			// thread to the row, which goes back to the download icon and label.
			DownloadScanner.entries.remove(vi.getCallback().getUrl());
			ImageView icon = null;
			TextView stateView;
			View view = vi.getView();
			icon = (ImageView) view.findViewById(R.id.dw_icon);
			stateView = (TextView) view.findViewById(R.id.dw_state);
			RoundProgressBar bar_ = (RoundProgressBar) view
					.findViewById(R.id.bar);
			icon.setImageResource(R.drawable.myapp_item_action_download_image);
			bar_.setVisibility(View.GONE);
			stateView.setText("下载");
		}
		return false;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppConfig.isAtLeftEdge = true;
		// Setup runs once per instance; later calls only refresh the title.
		if (!initialized) {
			inflater = getActivity().getLayoutInflater();
			activity = getActivity();
			backIcon = (ImageView) rootView.findViewById(R.id.iv_back);
			backIcon.setOnClickListener(new BackClickListener(this));
			titleView = (TextView) rootView.findViewById(R.id.title);
			if (arguments != null) {
				// The "" concatenation turns a missing title into the text "null".
				titleView.setText(arguments.getString("title") + "");
			}
			clearButton = (Button) rootView.findViewById(R.id.fr_p_clear);
			clearButton.setOnTouchListener(new DeleteAllTouchListener(this));
			downloadingLayout = (LinearLayout) rootView
					.findViewById(R.id.fr_downloading);
			downloadedLayout = (LinearLayout) rootView
					.findViewById(R.id.fr_downloaded);
			OldProgramActivity.setCallback(new ForwardCallback(this));
			// Started last, once inflater and both layouts are set.
			new LoadDataTask(this).execute(new Void[0]);
			initialized = true;
		} else {
			if (arguments != null) {
				titleView.setText(arguments.getString("title") + "");
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated once and reused. Detaching it from any old parent lets it be
		// returned again, since a view that still has a parent can't be added to a new one.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fr_download, container, false);
		}
		final ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public final void onResume() {
		// Runs on every resume, before the superclass call.
		new SyncDataTask(this).execute(new Void[0]);
		super.onResume();
	}

}
