/*
 * Shows a program's downloadable items, each as a row with a state label, an icon and a round
 * progress bar. onCreate reads the program name and id from the intent and runs ProgramListTask.
 * showProgramList builds one row per ProgramInfo, styled from AppTools.getDownloadStatus, and
 * rebinds the rows of downloads already in DownloadScanner.entries to the new views. Progress,
 * pause and error arrive as Messages at handleMessage, which redraws the row held in the message's
 * ViewHolder and removes finished, paused or failed tasks from DownloadScanner.entries. A finished
 * download is reported by its URL to the static callback.
 */
package com.elritia.radio;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elritia.live.radio.download.DownloadHolder;
import com.elritia.live.radio.download.DownloadScanner;
import com.elritia.live.radio.download.DownloadThread;
import com.elritia.live.radio.model.ProgramInfo;
import com.elritia.live.radio.model.ViewHolder;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.views.RoundProgressBar;
import com.elritia.radio.profile.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能 老广播节目
 */
public class OldProgramActivity extends Activity implements Handler.Callback
{
    private ImageView  backButton;
    LinearLayout    listContainer;
    private String    programName;
    String            programId;
    LayoutInflater  inflater;
    // 下载状态刷新Handler
    Handler            progressHandler;
    /**
     * These row fields are overwritten on each pass of showProgramList's loop and end up holding
     * the last row's views.
     */
    TextView        nameText;
    TextView        stateText;
    ImageView        iconImage;
    View            rightTouchView;
    RoundProgressBar    progressBar;
    View            itemView;
    ProgramInfo        currentTask;
    /**
     * Every row built, in order; updateItemBackgrounds shapes the rows by position, and handlers
     * stays aligned with this list.
     */
    List            itemViews    = new ArrayList();
    List            handlers    = new ArrayList();
    /**
     * Static, so it is shared by every instance and outlives this screen; set through setCallback.
     */
    public     static StringCallback    callback;

    /**
     * 刷新背景
     */
    final void updateItemBackgrounds() {
        // Styles the rows as one rounded card. One row gets shape_round; two rows get top and
        // bottom; more rows get top, middles and bottom. The last row's dw_line divider is hidden.
        // Example: four rows give top, middle, middle, bottom. With no rows nothing changes.
        if (itemViews.size() == 1) {
            ((View) itemViews.get(0)).setBackgroundResource(R.drawable.shape_round);
            ((View) itemViews.get(0)).findViewById(R.id.dw_line).setVisibility(View.GONE);
        } else if (itemViews.size() == 2) {
            ((View) itemViews.get(0)).setBackgroundResource(R.drawable.shape_top);
            ((View) itemViews.get(1)).setBackgroundResource(R.drawable.shape_bottom);
            ((View) itemViews.get(1)).findViewById(R.id.dw_line).setVisibility(View.GONE);
        } else if (itemViews.size() > 2) {
            for (int i = 0; i < itemViews.size(); i++) {
                if (i == 0) {
                    ((View) itemViews.get(i)).setBackgroundResource(R.drawable.shape_top);
                } else if (i == itemViews.size() - 1) {
                    ((View) itemViews.get(i)).setBackgroundResource(R.drawable.shape_bottom);
                    ((View) itemViews.get(i)).findViewById(R.id.dw_line).setVisibility(View.GONE);
                } else {
                    ((View) itemViews.get(i)).setBackgroundResource(R.drawable.shape_middle);
                }
            }
        }

    }

    /**
     * 显示节目列表
     * @param list
     */
    void showProgramList(List list) {
        listContainer.setBackgroundResource(R.drawable.shape_bg_listview);
        // The container is emptied before new rows are added.
        listContainer.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            currentTask = (ProgramInfo) list.get(i);
            // Status 1 shows the download look, 2 the resume look and 3 the listen look; any other
            // value keeps the pause icon set below.
            int state = AppTools.getDownloadStatus(currentTask.getUrl());
            itemView = inflater.inflate(R.layout.download_item, null);
            rightTouchView = itemView.findViewById(R.id.dw_r_view);
            iconImage = (ImageView) itemView.findViewById(R.id.dw_icon);
            // The index tag tells DownloadTouchListener which list entry this row belongs to.
            rightTouchView.setTag(Integer.valueOf(i));
            rightTouchView.setOnTouchListener(new DownloadTouchListener(this, list));
            progressBar = (RoundProgressBar) itemView.findViewById(R.id.bar);
            iconImage.setImageResource(R.drawable.app_content_icon_pause);
            iconImage.setVisibility(View.VISIBLE);
            nameText = (TextView) itemView.findViewById(R.id.dw_name);
            nameText.setText(((ProgramInfo) list.get(i)).getTitle());
            stateText = (TextView) itemView.findViewById(R.id.dw_state);
            // A new handler per row, with this activity as its callback, so its messages reach
            // handleMessage on the looper of the calling thread.
            progressHandler = new Handler(this);
            switch (state) {
                case 1:
                    iconImage.setImageResource(R.drawable.myapp_item_action_download_image);
                    stateText.setText("下载");
                    progressBar.setVisibility(View.GONE);
                    break;
                case 2:
                    iconImage.setImageResource(R.drawable.myapp_item_action_resume_image);
                    stateText.setText("继续");
                    // For a partly downloaded item, resumeTask() is called while the row is drawn.
                    // The bar takes the saved percent but stays hidden until progress arrives.
                    currentTask.resumeTask();
                    progressBar.setProgress(AppTools.getDownloadPercent(currentTask.getUrl()));
                    progressBar.setVisibility(View.GONE);
                    break;
                case 3:
                    iconImage.setImageResource(R.drawable.myapp_item_action_install_image);
                    stateText.setText("去听听");
                    progressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // 正在下载的节目，接管其进度回调
            if (DownloadScanner.entries.containsKey(currentTask.getUrl())) {
                // A running task keeps its own handler. Rebinding it to this new row view lets its
                // progress update this screen.
                progressHandler = ((DownloadHolder) DownloadScanner.entries.get(currentTask.getUrl())).getItem().getHandler();
                DownloadThread notifier = ((DownloadHolder) DownloadScanner.entries.get(currentTask.getUrl())).getDownloader();
                ViewHolder holder = new ViewHolder();
                holder.setHandler(progressHandler);
                holder.setView(itemView);
                holder.setCallback(currentTask);
                notifier.setTask(holder);
            }
            listContainer.addView(itemView);
            itemViews.add(itemView);
            // One handler entry per row, matching the index in itemViews.
            handlers.add(progressHandler);
        }
        updateItemBackgrounds();
    }

    /**
     * @功能 设置数据刷新回调
     * @param callback
     */
    public static void setCallback(StringCallback callback) {
        OldProgramActivity.callback = callback;
    }

    /**
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj holds the row's ViewHolder. what 1 is progress with the percent in arg1, 2 is
        // pause, 3 is error.
        ViewHolder holder = (ViewHolder) msg.obj;
        if (msg.what == 1) {
            // 刷新进度条
            int progressValue = msg.arg1;
            View view = holder.getView();
            ImageView iconImage = (ImageView) view.findViewById(R.id.dw_icon);
            TextView stateText = (TextView) view.findViewById(R.id.dw_state);
            RoundProgressBar progress = (RoundProgressBar) view.findViewById(R.id.bar);
            // 100 or more counts as finished. The task leaves DownloadScanner.entries and the
            // callback gets the download URL.
            if (progressValue < 100) {
                // 下载条正常显示
                iconImage.setImageResource(R.drawable.app_content_icon_pause);
                // Example: arg1 42 shows "42%" with the pause icon and the bar at 42.
                stateText.setText(progressValue + "%");
                progress.setVisibility(View.VISIBLE);
                progress.setProgress(progressValue);

            } else {
                // 下载完成
                DownloadScanner.entries.remove(holder.getCallback().getUrl());
                iconImage.setImageResource(R.drawable.myapp_item_action_install_image);
                stateText.setText("去听听");
                // 隐藏下载条
                progress.setVisibility(View.GONE);
                // 刷新数据
                if (callback != null) {
                    callback.accept(holder.getCallback().getUrl());
                }
            }

        } else if (msg.what == 2) {
            // 暂停下载
            DownloadScanner.entries.remove(holder.getCallback().getUrl());
            View view = holder.getView();
            ImageView iconImage = (ImageView) view.findViewById(R.id.dw_icon);
            TextView stateText = (TextView) view.findViewById(R.id.dw_state);
            RoundProgressBar progressBar = (RoundProgressBar) view.findViewById(R.id.bar);
            iconImage.setImageResource(R.drawable.myapp_item_action_resume_image);
            stateText.setText("继续");
            progressBar.setProgress(AppTools.getDownloadPercent(holder.getCallback().getUrl()));
            progressBar.setVisibility(View.GONE);
        } else if (msg.what == 3) {
            // 下载出错
            Toast.makeText(this, "下载出错,请稍后再试!", Toast.LENGTH_SHORT).show();
            // After an error the task is dropped from the running set and the row returns to the
            // download look.
            DownloadScanner.entries.remove(holder.getCallback().getUrl());
            View view = holder.getView();
            ImageView iconImage = (ImageView) view.findViewById(R.id.dw_icon);
            TextView stateText = (TextView) view.findViewById(R.id.dw_state);
            RoundProgressBar progress = (RoundProgressBar) view.findViewById(R.id.bar);
            iconImage.setImageResource(R.drawable.myapp_item_action_download_image);
            progress.setVisibility(View.GONE);
            stateText.setText("下载");

        }

        // Returning false lets the Handler also run its own handleMessage; for the plain
        // Handler(this) rows that does nothing.
        return false;
    }

    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_oldprogram);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new CloseClickListener(this));
        programName = getIntent().getStringExtra("name");
        programId = getIntent().getStringExtra("id");
        TextView header = (TextView) findViewById(R.id.iv_title);
        header.setText(programName + "");
        listContainer = (LinearLayout) findViewById(R.id.list_view);
        inflater = getLayoutInflater();
        // The list task starts only after the container and inflater that showProgramList needs
        // are set.
        new ProgramListTask(this).execute();

    }

}
