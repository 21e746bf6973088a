/*
 * Fetches the schedule off the UI thread and groups it into days, a list of per-day lists. On the
 * UI thread it turns the first three days into ProgramItem rows in programLists[0..2], refreshes
 * each day's adapter, and hides the progress view.
 */
package com.elritia.radio;

import android.os.AsyncTask;
import android.view.View;

import com.elritia.live.radio.api.HttpUtils;
import com.elritia.live.radio.api.ScheduleParser;
import com.elritia.live.radio.listitem.ProgramItem;
import com.elritia.live.radio.model.ItemDetail;
import com.elritia.live.radio.util.ProgramClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the schedule, one list of programs per day, and fills the three day pages. Programmes with
 * a reminder set start in the cancel state.
 */
final class ProgramLoadTask extends AsyncTask<Void, Void, List> {
	final WRProgramActivity activity;

	ProgramLoadTask(WRProgramActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final List doInBackground(Void... params) {
		List days = new ArrayList();
		String response = HttpUtils.postForm("http://radio.example/wradio3_program_list.do");
		// On a failed request days stays empty, not null, so onPostExecute adds nothing and only
		// hides the progress view.
		if (response != null) {
			ScheduleParser.parseScheduleGroups(response, days);
		}
		return days;
	}

	@Override
	protected final void onPostExecute(List days) {
		// There are three day pages: with 5 days parsed, days 3 and 4 are dropped; with 2, only
		// pages 0 and 1 are filled.
		for (int i = 0; i < days.size() && i < 3; i++) {
			List day = (List) days.get(i);
			for (int j = 0; j < day.size(); j++) {
				ProgramItem row = new ProgramItem(activity, activity.imageCache);
				row.detail = (ItemDetail) day.get(j);
				if (ProgramClock.getInstance(activity).hasClock(row.detail.getStartTime())) {
					row.markReserved();
				}
				activity.programLists[i].add(row);
			}
			// One refresh per day, after all of its rows are added.
			activity.adapters[i].notifyDataSetChanged();
		}
		activity.progressView.setVisibility(View.GONE);
	}
}
