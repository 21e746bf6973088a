/*
 * Shows a single program list. It uses the same not-running check as the other screens, which
 * relaunches the app entry point. onCreate inflates the layout, creates an image cache and an
 * empty program list, and builds a loading dialog titled with the trimmed refreshing label. It
 * then starts a ProgramListLoadTask that receives this activity, so the task can use these fields.
 * The back button and the back key both leave with the slide-right animation.
 */
package com.elritia.radio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.elritia.live.radio.adapter.ItemAdapter;
import com.elritia.live.radio.cache.ImageCache;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WRProgramListActivity extends Activity implements View.OnClickListener {
	/**
	 * Set in onCreate; adapter and items are not assigned here, so they stay null until other code
	 * sets them.
	 */
	ListView listView;
	ItemAdapter adapter;
	ArrayList programList;
	ImageCache imageCache;
	List items;
	private ImageView backButton;
	LoadingDialog loadingDialog = null;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	public void onClick(View view) {
		if(view == backButton) {
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			return ;
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If AppConfig.isRunning is false, this starts the app's launch activity with CLEAR_TOP
        // and finishes; the return leaves every field of this screen unset.
        if(!AppConfig.isRunning) {
			Intent intent = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(getBaseContext().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish(); 
			return ;
		}
        setContentView(R.layout.program_list);
	    if(imageCache == null) {
	    	imageCache = new ImageCache();
	    }
	    listView = (ListView) findViewById(R.id.pl_list);
	    programList = new ArrayList();
	    backButton = (ImageView)findViewById(R.id.back);
	    backButton.setOnClickListener(this);
	    // The dialog is only constructed here; this screen does not show it.
	    loadingDialog = new LoadingDialog(this, getResources().getString(R.string.pull_to_refresh_refreshing_label).trim(), true);
	    // Started last, after the list view, empty list, back button and dialog exist, because the
	    // task receives this activity and can reach those fields.
	    new ProgramListLoadTask(this).execute();
    }
	
    @Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
    
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
}
