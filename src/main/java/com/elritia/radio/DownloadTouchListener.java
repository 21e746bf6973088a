package com.elritia.radio;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elritia.live.radio.download.DownloadHolder;
import com.elritia.live.radio.download.DownloadScanner;
import com.elritia.live.radio.download.DownloadThread;
import com.elritia.live.radio.model.ProgramInfo;
import com.elritia.live.radio.model.ViewHolder;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.views.RoundProgressBar;

import java.util.List;

/**
 * Download button of an old-program row. On ACTION_UP it pauses a running download, or starts or
 * resumes it, reporting to the row's handler in activity.handlers. The row position is the view's
 * Integer tag; list, itemViews and handlers share that indexing. Every touch is consumed.
 */
final class DownloadTouchListener implements View.OnTouchListener {
	final OldProgramActivity activity;
	private final List list;

	DownloadTouchListener(OldProgramActivity activity, List list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int position = ((Integer) view.getTag()).intValue();
			ProgramInfo program = (ProgramInfo) list.get(position);
			// A tracked download keeps its own program instance, whose downloading flag is the live one.
			if (DownloadScanner.entries.containsKey(program.getUrl())) {
				program = ((DownloadHolder) DownloadScanner.entries.get(program.getUrl())).getItem().getCallback();
			}
			View row = (View) activity.itemViews.get(position);
			ImageView iconImage = (ImageView) row.findViewById(R.id.dw_icon);
			TextView stateText = (TextView) row.findViewById(R.id.dw_state);
			RoundProgressBar progress = (RoundProgressBar) row.findViewById(R.id.bar);
			// A finished download is left as it is.
			if (AppTools.getDownloadStatus(program.getUrl()) == 3) {
				return true;
			}
			if (!AppTools.hasLength(program.getUrl())) {
				Toast.makeText(activity, "下载地址无效!", Toast.LENGTH_SHORT).show();
			} else if (program.isDownloading()) {
				// Running: clearing the flag stops the thread, which then reports what 2.
				program.setDownloading(false);
				program.resumeTask();
				iconImage.setImageResource(R.drawable.myapp_item_action_resume_image);
				stateText.setText("继续");
				progress.setVisibility(View.GONE);
			} else {
				DownloadHolder holder = (DownloadHolder) DownloadScanner.entries.get(program.getUrl());
				if (holder == null) {
					holder = new DownloadHolder();
					holder.setItem(new ViewHolder());
				}
				ViewHolder viewHolder = holder.getItem();
				program.setDownloading(true);
				iconImage.setImageResource(R.drawable.app_content_icon_pause);
				progress.setVisibility(View.VISIBLE);
				viewHolder.setView(row);
				viewHolder.setHandler((Handler) activity.handlers.get(position));
				viewHolder.setCallback(program);
				DownloadThread thread = new DownloadThread(activity, viewHolder);
				holder.setDownloader(thread);
				// Registered under the URL before the start, so later taps find the running task.
				DownloadScanner.entries.put(program.getUrl(), holder);
				thread.start();
			}
		}
		return true;
	}
}
