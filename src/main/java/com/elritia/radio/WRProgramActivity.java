/*
 * Shows program lists on three gallery pages with a title bar whose three titles switch pages. If
 * AppConfig.isRunning is false, onCreate starts the app's launch activity and finishes this screen
 * without building it. Otherwise it wires three parallel sets of list view, backing list and
 * adapter, sharing one scroll listener. It then posts a delayed message to ProgramHandler, and
 * loadPrograms starts a ProgramLoadTask. The gallery and scroll listeners are built in the
 * constructor and receive this activity, and onDestroy always calls ProgramItem.release().
 */
package com.elritia.radio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elritia.live.radio.adapter.ItemAdapter;
import com.elritia.live.radio.cache.ImageCache;
import com.elritia.live.radio.listitem.ProgramItem;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.views.MyNewGallery;
import com.elritia.live.radio.views.PageChangeListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WRProgramActivity extends Activity implements View.OnClickListener {
	View progressView;
	TextView cursorView;
	private final int tabCount = 1;
	private ImageView backButton;
	View titleBar;
	private PageChangeListener galleryListener;
	private MyNewGallery gallery;
	/**
	 * listViews, programLists, adapters and titleViews are parallel arrays indexed by page 0 to 2.
	 * Index i in each refers to the same page.
	 */
	private ListView[] listViews = new ListView[3];
	ArrayList[] programLists = new ArrayList[3];
	ItemAdapter[] adapters = new ItemAdapter[3];
	int pageLimit = 100;
	private TextView[] titleViews = new TextView[3];

	private Handler loadHandler = new ProgramHandler(this);
	ImageCache imageCache;

	/**
	 * Starts at page 0; it is passed to the listeners through this activity rather than set in
	 * this class.
	 */
	int currentIndex = 0;
	AbsListView.OnScrollListener scrollListener;

	/**
	 * The listeners are created before onCreate runs, so they already exist when onCreate attaches
	 * them to the gallery and list views.
	 */
	public WRProgramActivity() {
		galleryListener = new ProgramPageChangeListener(this);
		scrollListener = new ProgramScrollListener(this);
	}

	/**
	 * Each call creates and runs a new ProgramLoadTask that works on this activity.
	 */
	public final void loadPrograms() {
		ProgramLoadTask loadTask = new ProgramLoadTask(this);
		loadTask.execute();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	public void onClick(View view) {
		// The back button finishes with a slide-right exit; each title selects the gallery page
		// with the same index, so tapping titleViews[2] calls selectPage(2).
		if(view == backButton) {
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			return;
		}
		if(view == this.titleViews[0]) {
			gallery.selectPage(0);
			return;
		}
		if(view == this.titleViews[1]) {
			gallery.selectPage(1);
			return;
		}
		if(view == this.titleViews[2]) {
			gallery.selectPage(2);
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the app is not marked as running, this screen relaunches the package's launch
		// activity with CLEAR_TOP and finishes. The return skips all view setup, so every view
		// field stays null.
		if(!AppConfig.isRunning) {
			Intent intent = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(getBaseContext().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish(); 
			return ;
		}
		setContentView(R.layout.program);
		gallery = (MyNewGallery)findViewById(R.id.gallery);
		gallery.setPageChangeListener(galleryListener);
		titleBar = findViewById(R.id.titleNameBg);
		backButton = (ImageView)findViewById(R.id.back);
		backButton.setOnClickListener(this);
		cursorView = (TextView)findViewById(R.id.cursorView);
		// The check only matters if imageCache was set before onCreate; on a fresh instance it is
		// always null here.
		if(imageCache == null) {
			imageCache = new ImageCache();
		}
		progressView = findViewById(R.id.progressView);
		listViews[0] = (ListView)findViewById(R.id.programListview1);
		listViews[1] = (ListView)findViewById(R.id.programListview2);
		listViews[2] = (ListView)findViewById(R.id.programListview3);
		// Each adapter wraps the same list object stored in programLists, so code that fills
		// programLists[i] changes the data held by adapter i.
		for(int i = 0; i < 3; i++) {
			programLists[i] = new ArrayList();
		}
		adapters[0] = new ItemAdapter(programLists[0]);
		adapters[1] = new ItemAdapter(programLists[1]);
		adapters[2] = new ItemAdapter(programLists[2]);
		for(int i = 0; i < 3; i++) {
			listViews[i].setAdapter(adapters[i]);
			listViews[i].setOnScrollListener(scrollListener);
		}
		// Sends message 1 to ProgramHandler 300 ms from now. It is handled on the main thread
		// after onCreate returns, by which time the title views below are wired.
		loadHandler.sendEmptyMessageDelayed(1, 300);
		titleViews[0] = (TextView)findViewById(R.id.programTitle1);
		titleViews[1] = (TextView)findViewById(R.id.programTitle2);
		titleViews[2] = (TextView)findViewById(R.id.programTitle3);
		for(TextView tv: titleViews) {
			tv.setOnClickListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also runs when onCreate returned early through the relaunch path.
		ProgramItem.release();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Called after the analytics resume on every return to this screen.
		MainFragmentActivity.sendResumeBroadcast(this);
	}
}
