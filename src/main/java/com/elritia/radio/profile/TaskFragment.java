package com.elritia.radio.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elritia.live.radio.model.ProductItem;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.radio.MainFragmentActivity;
import com.elritia.radio.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手任务: the server's newbie tasks and their state (RadioApi.fetchTasks, which also keeps their
 * flags in prefs "task_info" for ProfileTaskCheckRunnable and AvatarTaskCheckRunnable). Tapping a
 * done task claims its reward; tapping an open one moves the main screen to the page where it is
 * done.
 */
public class TaskFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /** Static: set by the main activity right before it switches to this page. */
    static TabSelector listener;
    /** Menu position of 个人资料, the same in both menus; 0, the live room, is where task 5 (sign-in) is done. */
    private static final int PROFILE_TAB = 1;
    private ImageView backButton;
    private TextView titleView;
    ListView listView;
    List tasks = new ArrayList();

    public static TaskFragment newInstance() {
        TaskFragment fragment = new TaskFragment();
        AppConfig.isAtLeftEdge = true;
        return fragment;
    }

    public static void setListener(TabSelector selector) {
        listener = selector;
    }

    /** Loads the list off the UI thread, after claiming the reward of claimTaskId unless it is null. */
    private void loadTasks(String claimTaskId) {
        new TaskLoadTask(this, claimTaskId).execute();
    }

    @Override
    public boolean onBackPressed() {
        MainFragmentActivity.sendBackBroadcast(activity);
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppConfig.isAtLeftEdge = true;
        if (!initialized) {
            activity = getActivity();
            backButton = (ImageView) rootView.findViewById(R.id.back);
            backButton.setOnClickListener(this);
            titleView = (TextView) rootView.findViewById(R.id.titleText);
            listView = (ListView) rootView.findViewById(R.id.task_list);
            listView.setOnItemClickListener(this);
            initialized = true;
        }
        if (arguments != null)
            titleView.setText(arguments.getString("title"));
    }

    @Override
    public void onClick(View v) {
        if (v == backButton)
            MainFragmentActivity.sendBackBroadcast(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null)
            rootView = inflater.inflate(R.layout.task, container, false);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProductItem item = (ProductItem) tasks.get(position);
        if ("1".equals(item.getPrice()))
            loadTasks(item.getTitle());
        else if ("2".equals(item.getPrice()) && listener != null)
            listener.resolveTab("5".equals(item.getTitle()) ? 0 : PROFILE_TAB);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(activity);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(activity);
        loadTasks(null);
        MainFragmentActivity.sendResumeBroadcast(activity);
    }
}
