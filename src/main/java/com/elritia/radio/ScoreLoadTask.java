package com.elritia.radio;

import android.os.AsyncTask;

import com.elritia.live.radio.adapter.ScoreAdapter;
import com.elritia.live.radio.api.RadioApi;

import java.util.List;

import org.json.JSONException;

/**
 * Loads the points shop and shows it on the points page. A failed load leaves the list empty.
 */
final class ScoreLoadTask extends AsyncTask<Void, Void, List> {
	final IntegrationActivity activity;

	ScoreLoadTask(IntegrationActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final List doInBackground(Void... params) {
		try {
			return RadioApi.fetchScoreItems();
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	protected final void onPostExecute(List list) {
		if (list != null) {
			activity.listView.setAdapter(new ScoreAdapter(activity, list));
		}
	}
}
