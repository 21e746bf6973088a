package com.elritia.radio.profile;

import android.os.AsyncTask;

import com.elritia.live.radio.adapter.TaskAdapter;
import com.elritia.live.radio.api.RadioApi;
import com.elritia.live.radio.util.AppTools;

import java.util.List;

import org.json.JSONException;

/**
 * Claims a task's reward when a task id is given, then loads the task list and shows it. TaskAdapter
 * never rebuilds a row, so each load gets a new adapter.
 */
final class TaskLoadTask extends AsyncTask<Void, Void, List> {
    final TaskFragment owner;
    private final String claimTaskId;
    private boolean claimed;

    TaskLoadTask(TaskFragment owner, String claimTaskId) {
        this.owner = owner;
        this.claimTaskId = claimTaskId;
    }

    @Override
    protected final List doInBackground(Void... params) {
        if (claimTaskId != null)
            claimed = RadioApi.rewardTask(claimTaskId);
        try {
            return RadioApi.fetchTasks(owner.activity);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    protected final void onPostExecute(List list) {
        if (claimTaskId != null)
            AppTools.showToast(owner.activity, claimed ? "领取成功!" : "领取失败!");
        if (list != null) {
            owner.tasks = list;
            owner.listView.setAdapter(new TaskAdapter(owner.activity, list));
        }
    }
}
