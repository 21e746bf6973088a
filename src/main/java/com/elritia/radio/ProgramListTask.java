package com.elritia.radio;

import android.os.AsyncTask;

import com.elritia.live.radio.api.HttpUtils;
import com.elritia.live.radio.api.RadioJsonParser;
import com.elritia.live.radio.model.NameValue;

import java.util.List;

import org.json.JSONObject;

/**
 * Loads the episodes of the program in the "id" extra and hands them to showProgramList. On a
 * failed request the list stays empty.
 */
final class ProgramListTask extends AsyncTask<Void, Void, List> {
	final OldProgramActivity activity;

	ProgramListTask(OldProgramActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final List doInBackground(Void... params) {
		String response = HttpUtils.postForm("http://radio.example/wradio3_old_program.do",
				new NameValue("id", activity.programId));
		try {
			JSONObject result = new JSONObject(response);
			if (result.getInt("status") == 0) {
				return RadioJsonParser.parseProgramList(result.getString("data"));
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected final void onPostExecute(List list) {
		if (list != null) {
			activity.showProgramList(list);
		}
	}
}
