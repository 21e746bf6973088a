/*
 * Fetches the schedule off the UI thread and parses it into one flat list of ItemDetail entries.
 * Back on the UI thread it wraps each entry in a ProgramItemView, appends it to the activity's
 * programList, installs a new ItemAdapter, and cancels the loading dialog opened in onPreExecute.
 */
package com.elritia.radio;

import android.os.AsyncTask;

import com.elritia.live.radio.adapter.ItemAdapter;
import com.elritia.live.radio.api.HttpUtils;
import com.elritia.live.radio.api.ScheduleParser;
import com.elritia.live.radio.listitem.ProgramItemView;
import com.elritia.live.radio.model.ItemDetail;
import com.elritia.live.radio.util.ProgramClock;

import java.util.List;

/**
 * Loads the schedule as one list, each day led by its header item, and shows it under the loading
 * dialog. Programmes with a reminder set start in the cancel state.
 */
final class ProgramListLoadTask extends AsyncTask<Void, Void, List> {
	final WRProgramListActivity activity;

	ProgramListLoadTask(WRProgramListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		activity.loadingDialog.show();
	}

	@Override
	protected final List doInBackground(Void... params) {
		String response = HttpUtils.postForm("http://radio.example/wradio3_program_list.do");
		// A failed request (null response) yields null without parsing.
		return response == null ? null : ScheduleParser.parseSchedule(response);
	}

	@Override
	protected final void onPostExecute(List list) {
		// items is set even when it is null.
		activity.items = list;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ProgramItemView row = new ProgramItemView(activity, activity.imageCache);
				row.item = (ItemDetail) list.get(i);
				// Date headers never get a reminder mark; other rows are marked when ProgramClock
				// has a clock at their start time.
				if (!row.item.isDateInfo() && ProgramClock.getInstance(activity).hasClock(row.item.getStartTime())) {
					row.markReserved();
				}
				activity.programList.add(row);
			}
		}
		// Runs on failure too, so the list then shows only what programList already held.
		activity.adapter = new ItemAdapter(activity.programList);
		activity.listView.setAdapter(activity.adapter);
		activity.loadingDialog.cancel();
	}
}
