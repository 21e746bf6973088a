/*
 * Hosts the live radio screen: a video player under a buffer image, a message list, a sign button
 * and ad images. onActivityCreated wires views and listeners once, guarded by initialized, starts
 * the message connection and queues channel loading. Helper Runnables run on
 * AppConfig.downloadExecutor or new threads and post UI work back through runOnUiThread, writing
 * results into package-private fields such as currentProgram, adTopItem, adBitmap and loadingFlag.
 * Playback setup goes checkNetwork, then NetworkCheckTask, then VitamioInitTask, with loadingFlag
 * blocking a second round while one is pending.
 */
package com.elritia.radio.profile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.elritia.live.radio.listitem.MessageAdapter;
import com.elritia.live.radio.adapter.ItemListAdapter;
import com.elritia.live.radio.model.ChatEvent;
import com.elritia.live.radio.model.ItemDetail;
import com.elritia.live.radio.model.RadioProgram;
import com.elritia.live.radio.model.UserGiftInfo;
import com.elritia.live.radio.receiver.StompManager;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.ChatInputController;
import com.elritia.live.radio.util.GiftInfoLoader;
import com.elritia.live.radio.util.ScreenMetrics;
import com.elritia.live.radio.util.SignManager;
import com.elritia.live.radio.util.StorageUtils;
import com.elritia.live.radio.util.VideoControlsTouchListener;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.views.GiftActionView;
import com.elritia.live.radio.views.KRelativeLayout;
import com.elritia.live.radio.views.MinVideoView;
import com.elritia.radio.MainFragmentActivity;
import com.elritia.radio.R;
import com.elritia.radio.Wradio;
import com.elritia.radio.anim.AnimationCallback;
import com.elritia.radio.anim.RobView;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.MediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class RadioFragment extends BaseFragment implements AbsListView.OnScrollListener {
	/**
	 * Static and filled from the gift info only while still 0, so the first non-zero value read in
	 * onResume is kept.
	 */
	public static int sessionIdA = 0;
	public static int sessionIdB = 0;
	/**
	 * Built in onActivityCreated to register networkReceiver; onDestroy unregisters the receiver.
	 */
	private IntentFilter receiverFilter = null;

	/**
	 * 视频流播放控件
	 */
	public static MinVideoView videoView;
	/**
	 * 应用全局对象
	 */
	Wradio wradioApp;
	/**
	 * 按钮点击签到
	 */
	SignManager signManager;
	/**
	 * 签到按钮控件
	 */
	Button boxButton;
	/**
	 * 节目预览控件
	 */
	public View topView;
	/**
	 * ListView控件布局
	 */
	private KRelativeLayout listLayout;
	/**
	 * Handed to listAdapter.setItems and to cacheHelper.preloadImages, and emptied in onPause once
	 * it passes 200 entries.
	 */
	public List itemList = new ArrayList();
	public ChatInputController radioControl;

	public ListView listView = null;
	MessageAdapter cacheHelper;
	ItemListAdapter listAdapter = null;

	/**
	 * 视频控件父View
	 */
	private KRelativeLayout videoBgLayout;
	private ImageView flagView;
	private Bitmap[] bitmapArray = null;
	/**
	 * 视频播放buff控件
	 */
	ImageView videoBufView;
	/**
	 * 播放图片动画控件
	 */
	RobView robView;
	GiftActionView giftView;

	VideoControlsTouchListener topHolder;
	/**
	 * Set by ChannelLoader on an executor thread, and null when the server reports code "1";
	 * refreshVideo reads its video flag.
	 */
	public ItemDetail currentProgram;
	/**
	 * First item of activity list "1": its cover is the top ad image, and its getDuration() value
	 * is the link ActivityClickListener opens.
	 */
	RadioProgram adTopItem;
	/**
	 * First item of activity list "0", which AdDisplayTask shows through AdActivity.
	 */
	RadioProgram adBottomItem;
	/**
	 * Set by SideAdLoader: true when AccountInfo.current.isTel has more than 5 characters.
	 */
	boolean hasAdBitmap;
	/**
	 * The bottom ad bitmap downloaded by SideAdLoader, which also stores it in wradioApp.adBitmap.
	 */
	Bitmap sideAdBitmap;

	boolean resumed = false;

	/**
	 * Receives the start and end times copied back in onActivityResult.
	 */
	private ChatEvent loadedMusterData = null;
	/**
	 * False from onPause until the end of onResume.
	 */
	boolean visibleFlag = true;
	/**
	 * When true at resume, the list is redrawn and scrolled to its last item, then the flag is
	 * cleared.
	 */
	boolean needsRefresh = false;
	boolean bufferingFlag = false;

	/**
	 * ChatHandler gets message 1 once initialization is done and message 2 on each resume, each
	 * delayed one second.
	 */
	ChatHandler delayHandler = new ChatHandler(this);

	/**
	 * 广告广告位图片
	 */
	Bitmap adBitmap;
	/**
	 * 广告图片
	 */
	Handler imageHandler = new HeaderHandler(this);

	private View.OnClickListener clickListener = new ActivityClickListener(this);
	/**
	 * Set in checkNetwork before NetworkCheckTask is posted and cleared by VitamioInitTask. While
	 * it is set, checkNetwork does nothing and stopVideo returns false.
	 */
	boolean loadingFlag = false;
	public static StompManager stompManager;
	public static StringCallback sourceHolder;
	/**
	 * Sets AppConfig.isAtLeftEdge before the fragment is attached. onActivityCreated sets it again.
	 */
	public static RadioFragment newInstance() {
		RadioFragment instance = new RadioFragment();
		AppConfig.isAtLeftEdge = true;
		return instance;
	}

	public static void setSource(final StringCallback sc) {
		sourceHolder = sc;
	}

	/**
	 * Queues ChannelLoader on the shared executor; with refresh true, it also checks the program's
	 * video flag and posts StreamCheckRunnable.
	 */
	final void loadChannel(final boolean refresh) {
		AppConfig.downloadExecutor.execute(new ChannelLoader(this, refresh));
	}

	/**
	 * Queues VitamioInitTask, which initializes the player off the UI thread and then posts
	 * VitamioSetupTask.
	 */
	final void initVitamio() {
		AppConfig.downloadExecutor.execute(new VitamioInitTask(this));
	}

	// 加载广告
	final void loadAds() {
		// AdLoader fetches both ad lists. The top ad then goes through AdImageLoadedTask and
		// AdImageDownloader, and the bottom ad through SideAdLoader and AdDisplayTask.
		AppConfig.downloadExecutor.execute(new AdLoader(this));
	}

	@Override
	public final void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
		// Each visibility change stores the top edge of the window's visible display frame in
		// Wradio.levelCount.
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		Wradio.levelCount = frame.top;
	}

	@Override
	public final boolean onBackPressed() {
		// A back press first closes any open input panel; only when none was closed is the back
		// broadcast sent. Returning true marks the press as handled here in both cases.
		if (!radioControl.closePanels())
			MainFragmentActivity.sendBackBroadcast(activity);
		return true;
	}

	public final void checkNetwork() {
		// With the service disabled, a long toast is shown and playback stops, and loadingFlag is
		// left unchanged.
		if (!AppConfig.isEnabled) {
			Toast.makeText(getActivity(), "网络线路检修，我们会尽快恢复，给您带来不便敬请谅解", Toast.LENGTH_LONG)
					.show();
			stopVideo();
		} else if (!loadingFlag) {
			// Set before posting, so repeated calls while a check, dialog or init is pending are
			// ignored until VitamioInitTask clears the flag.
			loadingFlag = true;
			activity.runOnUiThread(new NetworkCheckTask(this));
		}
	}

	public final void refreshVideo() {
		// Does nothing unless the video is currently playing.
		if (videoView.isPlaying()) {
			// The stream URL is toggled before the video-flag check, so it changes even when the
			// program has no video.
			AppConfig.toggleStreamUrl();
			if (currentProgram != null
					&& "0".equals(currentProgram.getVideoFlag())) {
				// A program with video flag "0" forces audio mode and shows a no-video toast
				// without starting a new network check.
				AppConfig.useHlsStream = false;
				Toast.makeText(getActivity(), "当前节目没有视频!", Toast.LENGTH_SHORT)
						.show();
			} else {
				checkNetwork(); // 视频 or 音频
				updateVideoVisibility();
			}
		}
	}

	public final void updateVideoVisibility() {
		// Exactly one of the two views is visible: the video when useHlsStream is on, the buffer
		// image otherwise.
		if (AppConfig.useHlsStream) {
			videoBufView.setVisibility(View.GONE);
			videoView.setVisibility(View.VISIBLE);
		} else {
			videoBufView.setVisibility(View.VISIBLE);
			videoView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the buffer image and stops playback in every case. It returns true only when no
	 * network check or init is pending.
	 */
	public final boolean stopVideo() {
		videoBufView.setVisibility(View.VISIBLE);
		videoView.setVisibility(View.GONE);
		videoView.stopPlayback();
		return !loadingFlag;
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppConfig.isAtLeftEdge = true;
		// Runs once per instance; onCreateView inflates rootView only when it is null, so the
		// views found here are the ones later returned.
		if (!initialized) {
			activity = getActivity();
			signManager = new SignManager();
			AppConfig.playUrl = getString(R.string.live_record);
			itemList.clear();

			videoBgLayout = (KRelativeLayout) rootView
					.findViewById(R.id.radioVideoBgView);
			videoBgLayout.setSizeListener(new VideoSizeListener(this));
			videoBgLayout.setLayoutListener(new DialogClickListener(this));

			listLayout = (KRelativeLayout) rootView.findViewById(R.id._klist);
			listLayout.setTouchListener(new ListListener(this));
			listView = (ListView) rootView.findViewById(R.id.radio_listview);
			bitmapArray = new Bitmap[3];
			bitmapArray[0] = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon);
			bitmapArray[1] = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon);
			bitmapArray[2] = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon);

			// 文件存储路径
			final String cachePath = StorageUtils.getStoragePath() + "/wradio/cache_image/";

			String string;
			final File cacheDir = new File(cachePath);
			if (!cacheDir.isDirectory())
				cacheDir.mkdirs();

			cacheHelper = new MessageAdapter(this);
			listView.setOnScrollListener(this);

			boxButton = (Button) rootView.findViewById(R.id.radio_box_btn);
			final SharedPreferences sharedPreferences = activity
					.getSharedPreferences("sign_info", 0);

			// The stored sign value is compared with today's day of year. A stored "45" on day 45
			// gives "1" and hides the button; another day, a missing value or an empty one gives
			// "0" and shows it.
			string = sharedPreferences.getString("sign", null);
			if (AppTools.hasLength(string)) {
				Calendar myCalendar = Calendar.getInstance();
				myCalendar.setTimeInMillis(System.currentTimeMillis());
				if (String.valueOf(myCalendar.get(Calendar.DAY_OF_YEAR)).equals(string))
					string = "1";
				else
					string = "0";
			} else {
				string = "0";
			}

			boxButton.setVisibility("1".equals(string) ? View.GONE
					: View.VISIBLE);
			boxButton.setOnClickListener(new BoxClickListener(this));

			robView = (RobView) rootView.findViewById(R.id.animation_View);
			robView.setAnimationCallback(robListener);
			topView = rootView.findViewById(R.id.radio_radio_top);
			final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topView
					.getLayoutParams();
			// Height is width × 360 / 480, a 3:4 box; a screen 1080 pixels wide gives 810.
			layoutParams.height = (int) (ScreenMetrics
					.getScreenWidth() * 360 * 1.0 / 480.0);
			topView.setLayoutParams(layoutParams);
			videoView = (MinVideoView) rootView.findViewById(R.id.radioVideoView);

			videoBufView = (ImageView) rootView
					.findViewById(R.id.radioVideoBufView);

			giftView = (GiftActionView) rootView.findViewById(R.id.giftActionView);
			giftView.bind(this);

			// The buffer image uses ActivityClickListener, which opens the top ad link.
			videoBufView.setOnClickListener(clickListener);
			topHolder = new VideoControlsTouchListener(this, rootView);
			radioControl = new ChatInputController(this, rootView);
			topHolder.setOwner(radioControl);

			flagView = (ImageView) rootView.findViewById(R.id.radioFlagAction);
			listAdapter = new ItemListAdapter(cacheHelper);
			listAdapter.setItems(itemList);
			listView.setAdapter(listAdapter);

			receiverFilter = new IntentFilter();
			receiverFilter.addAction("receiver.WRRadioActivity.refurbish");
			// Registered here and unregistered in onDestroy, so the receiver lives as long as the
			// fragment.
			this.activity.registerReceiver(networkReceiver, receiverFilter);

			stompManager = StompManager.getInstance(this.activity);

			// One handler receives every channel message type. All listeners are set before
			// start(), so messages that arrive at start have a receiver.
			stompManager.setPublicListener(channelListener);
			stompManager.setGiftListener(channelListener);
			stompManager.setStartQtbListener(channelListener);
			stompManager.setStopQtbListener(channelListener);
			stompManager.setHzListener(channelListener);
			stompManager.setChatStompListener(channelListener);
			stompManager.setStatusListener(channelListener);
			stompManager.setVideoCrlListener(channelListener);

			stompManager.start();

			wradioApp = (Wradio) this.activity.getApplicationContext();
			// Message 1 reaches ChatHandler after one second; loadChannel then queues
			// ChannelLoader with refresh set.
			delayHandler.sendEmptyMessageDelayed(1, 1000L);
			loadChannel(true);
			// Set last, so an exception above leaves the guard open for the next call.
			this.initialized = true;
		}
	}

	/**
	 * These listeners are field initializers, so they exist from construction, before
	 * onActivityCreated hands out robListener, channelListener and networkReceiver, even though
	 * they are declared below it.
	 */
	final MediaPlayer.OnPreparedListener preparedListener = new VideoPreparedListener(
			this);
	final MediaPlayer.OnErrorListener errorListener = new VideoErrorListener(
			this);
	private AnimationCallback robListener = new VideoAnimationCallback(this);
	private ChatListener channelListener = new ChatMessageHandler(this);
	private BroadcastReceiver networkReceiver = new RefurbishReceiver(this);

	@Override
	public final void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Request 12 copies start and end times from the returned detail, and request 13 from
		// alternateDetail; both write into loadedMusterData.detail and redraw the list.
		if ((requestCode == 12) && (resultCode == Activity.RESULT_OK)) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				ChatEvent musterData = (ChatEvent) bundle
						.getSerializable("LoadMessageMusterData");
				if ((musterData != null) && (musterData.detail != null)) {
					loadedMusterData.detail.endTime = musterData.detail.endTime;
					loadedMusterData.detail.startTime = musterData.detail.startTime;
					listAdapter.notifyDataSetChanged();
				}
			}
		} else if ((requestCode == 13) && (resultCode == Activity.RESULT_OK)
				&& (data != null)) {
			Bundle bundle = data.getExtras();
			ChatEvent musterData = (ChatEvent) bundle
					.getSerializable("LoadMessageMusterData");
			if ((musterData != null) && (musterData.alternateDetail != null)) {
				loadedMusterData.detail.endTime = musterData.alternateDetail.endTime;
				loadedMusterData.detail.startTime = musterData.alternateDetail.startTime;
				listAdapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// The view is inflated once and reused. A reused view may still sit in an old parent, and
		// Android rejects adding a View that already has a parent, so it is detached first.
		if (rootView == null)
			rootView = inflater.inflate(R.layout.radio, container, false);

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
			parent.removeView(rootView);
		return rootView;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		// Clears the view cache and unregisters the receiver that onActivityCreated registered.
		if (cacheHelper.viewCache != null)
			cacheHelper.viewCache.clear();

		if (networkReceiver != null)
			activity.unregisterReceiver(networkReceiver);
	}

	@Override
	public final void onPause() {
		MobclickAgent.onPause(activity);
		resumed = false;
		visibleFlag = false;
		// A list past 200 entries is emptied, together with its view cache, when the screen
		// pauses.
		if (this.itemList.size() > 200) {
			itemList.clear();
			cacheHelper.viewCache.clear();
		}
		super.onPause();
		AppConfig.isDebug = true;
	}

	@Override
	public final void onResume() {
		UserGiftInfo giftInfo = GiftInfoLoader.getInstance().getGiftInfo();
		// Session ids are taken from the gift info only while they are still 0, so later gift info
		// does not replace them.
		if (RadioFragment.sessionIdA == 0)
			RadioFragment.sessionIdA = giftInfo.getLeaf();
		if (RadioFragment.sessionIdB == 0)
			RadioFragment.sessionIdB = giftInfo.getUnicom();

		resumed = true;
		radioControl.inputActive = false;
		radioControl.focusSendButton();
		super.onResume();
		MobclickAgent.onResume(activity);
		MainFragmentActivity.sendResumeBroadcast(activity);
		if (needsRefresh) {
			needsRefresh = false;
			if (listAdapter != null) {
				// A list over 150 entries drops its view cache before the redraw; setSelection
				// then jumps to index size − 1, the last entry.
				if (itemList.size() > 150) {
					cacheHelper.viewCache.clear();
				}
				listAdapter.notifyDataSetChanged();
				listView.setSelection(itemList.size() - 1);
			}
		}
		// Message 2 reaches ChatHandler one second later on every resume; visibleFlag turns true
		// only after the message is queued.
		delayHandler.sendEmptyMessageDelayed(2, 1000L);
		visibleFlag = true;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Each scroll-state change lets cacheHelper pick which item images to load for the current
		// list.
		cacheHelper.preloadImages(view, scrollState, itemList);

	}

	@Override
	public final void onStop() {
		super.onStop();
	}
}
