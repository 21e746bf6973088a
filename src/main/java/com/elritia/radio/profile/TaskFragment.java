package com.elritia.radio.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elritia.live.radio.adapter.TaskAdapter;
import com.elritia.live.radio.model.ProductItem;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;
import com.elritia.radio.MainFragmentActivity;
import com.elritia.radio.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 新手任务: the newbie tasks and their state. The state comes from the task flag string in prefs
 * "task_info" (index = task id - 1, '0' = still open), which RadioApi2.checkUserTask keeps once a
 * task is reported. Task 2 is the edited profile (Flag1CheckRunnable) and task 3 the uploaded
 * avatar (Flag2CheckRunnable). Tapping an open task moves the main screen to the profile page.
 */
public class TaskFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /** Static: set by the main activity right before it switches to this page. */
    static TabSelector listener;
    /** Menu position of 个人资料, the same in both menus. */
    private static final int PROFILE_TAB = 1;
    private ImageView backButton;
    private TextView titleView;
    private ListView listView;
    ArrayList tasks = new ArrayList();

    public static TaskFragment newInstance() {
        TaskFragment fragment = new TaskFragment();
        AppConfig.isPaused = true;
        return fragment;
    }

    public static void setListener(TabSelector selector) {
        listener = selector;
    }

    /** The row of task taskId: open ("2" 未完成) while its flag is '0' or not stored, else done ("3"). */
    private static ProductItem taskItem(String flags, int taskId, String text, String remark) {
        ProductItem item = new ProductItem();
        item.setTitle(String.valueOf(taskId));
        item.setStatus(text);
        item.setRemark(remark);
        item.setDescription("");
        boolean done = flags != null && flags.length() >= taskId && flags.charAt(taskId - 1) != '0';
        item.setPrice(done ? "3" : "2");
        return item;
    }

    /** TaskAdapter never rebuilds a row, so a new adapter shows the current state. */
    private void loadTasks() {
        String flags = AppTools.getTaskInfo(activity);
        tasks.clear();
        tasks.add(taskItem(flags, 2, "完善个人资料", "修改昵称、性别、生日、地区或签名"));
        tasks.add(taskItem(flags, 3, "上传头像", "在个人资料中设置自己的头像"));
        listView.setAdapter(new TaskAdapter(activity, tasks));
    }

    @Override
    public boolean onBackPressed() {
        MainFragmentActivity.sendBackBroadcast(activity);
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppConfig.isPaused = true;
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
        if ("2".equals(item.getPrice()) && listener != null)
            listener.resolveTab(PROFILE_TAB);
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
        loadTasks();
        MainFragmentActivity.sendResumeBroadcast(activity);
    }
}
