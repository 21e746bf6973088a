/*
 * Asset detail screen: a coin balance and a three-page horizontal gallery of record lists, with a
 * cursor under the tab titles that slides to the current page. The first list pages through order
 * records, the second through gift logs, and the third shows only a notice. LoadFirstPageTask and
 * LoadPageTask run on AppConfig.downloadExecutor, fill the item lists and page counters shared
 * with this fragment, and post Show tasks back that call showLoadResult. The loadingFirst and
 * loadingPage flags block a second load while one runs, and the balance arrives from
 * GiftInfoLoader through onGiftInfo.
 */
package com.elritia.radio.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elritia.live.radio.adapter.ItemAdapter;
import com.elritia.live.radio.model.UserGiftInfo;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.GiftInfoCallback;
import com.elritia.live.radio.util.GiftInfoLoader;
import com.elritia.live.radio.views.HorizontalGallery;
import com.elritia.live.radio.views.PageChangeListener;
import com.elritia.radio.MainFragmentActivity;
import com.elritia.radio.R;
import com.elritia.radio.WRBuyConisActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 资产明细
 */
public final class MyMoneyFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, GiftInfoCallback {
   //Gallery相关
   private static HorizontalGallery gallery;
   TextView cursorView; // 虚拟鼠标
   RelativeLayout topLayout;
   View titleBg;
   /**
    * Starts at 100 and becomes a third of titleBg's width when MyMoneyHandler handles message 1;
    * the page listener moves the cursor by page times this width.
    */
   int cursorWidth;
   private View progressView;
   private ImageView backButton; // 返回按钮
   private ImageView buyCoinsButton; // 购买金币绑定对象
   Context context; // 上下文变量
   TextView myMoneyView; // 我的金币
   /**
    * These three-slot arrays are all indexed by tab: 0 for orders, 1 for gift logs of type "1", 2
    * for the third tab.
    */
   ItemAdapter adapters[]; // 列表适配器
   ProgressBar progressBars[]; // 进度条
   private TextView[] tabTitles; // tab 标签
   private ListView[] listViews; // 获取连续性列表
   private View[] footerViews; // 页尾
   TextView[] footerTexts; // 页尾文字
   /**
    * Set to the current account id by each load task just before it fetches.
    */
   String categoryId;
   ArrayList firstPageItems;
   ArrayList secondPageItems;
   ArrayList thirdPageItems;
   private GiftInfoLoader moneyManager; // 礼品管理器  
   /**
    * Next page to request per tab; each starts at 1 and a load task advances it only when that
    * page returned rows.
    */
   int page1;
   int page2;
   int page3;
   /**
    * loadingFirst guards tab 0 alone, while loadingPage is shared by the other tabs, so only one
    * of them loads at a time.
    */
   boolean loadingFirst;
   boolean loadingPage;
   int currentTab;
   private TextView titleView;
   private final int tabCount = 1;
   private PageChangeListener galleryListener; // 页面切换监听
   private Handler handler; // 事件响应handler

   public static MyMoneyFragment newInstance() {
      MyMoneyFragment fragment = new MyMoneyFragment();
      // gallery is static, so this reads the gallery of an earlier instance; the flag is true when
      // none exists yet or its scroll x is at or below 0.
      AppConfig.isAtLeftEdge = gallery == null || gallery.getScrollX() <= 0;
      return fragment;
   }

   public MyMoneyFragment() {
      super();
      listViews = new ListView[3];
      cursorWidth = 100;
      firstPageItems = new ArrayList();
      secondPageItems = new ArrayList();
      thirdPageItems = new ArrayList();
      adapters = new ItemAdapter[3];
      page1 = 1;
      page2 = 1;
      page3 = 1;
      progressBars = new ProgressBar[3];
      footerViews = new View[3];
      categoryId = null;
      footerTexts = new TextView[3];
      tabTitles = new TextView[3];
      loadingFirst = false;
      loadingPage = false;
      handler = new MyMoneyHandler(this);
      currentTab = 0;
      galleryListener = new MyMoneyPageListener(this);
   }

   /**
    * Needs the footer views from onActivityCreated; the progress bar is shown here, and the task
    * clears loadingFirst when its fetch is done.
    */
   final void loadFirstPage() {// 加载第一页
      if (!loadingFirst) {
         loadingFirst = true;
         progressBars[0].setVisibility(View.VISIBLE);
         AppConfig.downloadExecutor.execute(new LoadFirstPageTask(this));
      }
   }

   void loadPage(final int tabIndex) {// 加载第tabIndex页
      if (!loadingPage) {
         loadingPage = true;
         progressBars[tabIndex].setVisibility(View.VISIBLE);
         AppConfig.downloadExecutor.execute(new LoadPageTask(this, tabIndex));
      }
   }

   // 加载结束后刷新列表与页尾文字
   final void showLoadResult(boolean hasNewData, int tabIndex) {
      // Runs on the UI thread through the Show tasks. The adapter is notified only when rows were
      // added; the footer reads "no records" for an empty list and "more" once it has rows.
      progressBars[tabIndex].setVisibility(View.GONE);
      if (hasNewData) {
         adapters[tabIndex].notifyDataSetChanged();
      }
      // Tab 2 has no case, so its footer keeps the notice set in onActivityCreated.
      switch (tabIndex) {
		case 0:
			if (firstPageItems.size() == 0) {
				footerTexts[0].setText("暂无记录!");
			} else {
				footerTexts[0].setText("更多...");
			}
			break;
		case 1:
			if (secondPageItems.size() == 0) {
				footerTexts[1].setText("暂无记录!");
			} else {
				footerTexts[1].setText("更多...");
			}
			break;
      }
   }

   @Override
   public void onGiftInfo(UserGiftInfo user) {
      // The view update goes through ShowUserInfoTask on the UI thread, which ignores a null
      // result.
      activity.runOnUiThread(new ShowUserInfoTask(this, user));
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // Recomputed each time the view comes back, from the current gallery scroll.
      AppConfig.isAtLeftEdge = gallery == null || gallery.getScrollX() <= 0;
      if (!initialized) {
         context = getActivity();
         activity = getActivity();
         //查看状态栏的高度
         if (AppConfig.statusBarHeight == 0) {
            Rect applicationRect = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(applicationRect);
            AppConfig.statusBarHeight = applicationRect.top;
         }
         topLayout = (RelativeLayout) rootView.findViewById(R.id.top_mymoney);
         // The pre-draw listener recomputes AppConfig.topBarBottom before every draw from this
         // height and the top layout's bottom.
         topLayout.getViewTreeObserver().addOnPreDrawListener(new MyMoneyPreDrawListener(this));
         gallery = (HorizontalGallery) rootView.findViewById(R.id.gallery);
         cursorView = (TextView) rootView.findViewById(R.id.cursorView);
         backButton = (ImageView) rootView.findViewById(R.id.back);
         backButton.setOnClickListener(this);
         titleView = (TextView) rootView.findViewById(R.id.titleView);
         if (arguments != null) {
            String title = arguments.getString("title");
            titleView.setText(title);
         }
         titleBg = rootView.findViewById(R.id.titleNameBg);
         listViews[0] = (ListView) rootView.findViewById(R.id.listView1);
         listViews[1] = (ListView) rootView.findViewById(R.id.listView2);
         listViews[2] = (ListView) rootView.findViewById(R.id.listView3);
         tabTitles[0] = (TextView) rootView.findViewById(R.id.titleFlag1);
         tabTitles[1] = (TextView) rootView.findViewById(R.id.titleFlag2);
         tabTitles[2] = (TextView) rootView.findViewById(R.id.titleFlag3);
         buyCoinsButton = (ImageView) rootView.findViewById(R.id.buyConins);
         buyCoinsButton.setOnClickListener(this);
         gallery.setOnPageChangeListener(galleryListener);
         progressView = rootView.findViewById(R.id.progressView);
         progressView.setVisibility(View.GONE);
         // After 300 ms MyMoneyHandler sets the cursor to a third of titleBg's width.
         handler.sendEmptyMessageDelayed(1, 300);
         myMoneyView = (TextView) rootView.findViewById(R.id.myMoney);
         moneyManager = GiftInfoLoader.getInstance();
         // Set again in onResume before each refresh.
         moneyManager.setCallback(this); // 设置回调
         adapters[0] = new ItemAdapter(firstPageItems);
         adapters[1] = new ItemAdapter(secondPageItems);
         adapters[2] = new ItemAdapter(thirdPageItems);
         // Builds the tabs from last to first, each with its own footer holding a progress bar and
         // text. Only the footers of tabs 0 and 1 get a click listener, which loads their next
         // page.
         for (int index = 2; index >= 0; --index) {
            tabTitles[index].setOnClickListener(this);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            footerViews[index] = inflater.inflate(R.layout.myoney_more, null);
            progressBars[index] = (ProgressBar) footerViews[index].findViewById(R.id.progressBar);
            footerTexts[index] = (TextView) footerViews[index].findViewById(R.id.moreTime);
            if (index == 2) {
               footerTexts[2].setText("暂时未开放该功能!");
               progressBars[2].setVisibility(View.GONE);
            } else {
               footerViews[index].setOnClickListener(this);
            }

            // Added before setAdapter, which older Android versions require for footers; false
            // keeps the footer from being selectable as a list item.
            listViews[index].addFooterView(footerViews[index], null, false);
            listViews[index].setAdapter(adapters[index]);
            listViews[index].setOnItemClickListener(this);
         }
         // Only tab 0 loads up front; tab 1 loads when the page listener finds its list empty.
         loadFirstPage();
         initialized = true;
      }
   }

   @Override
   public void onClick(View v) {
      if (v == backButton) {
   	  	MainFragmentActivity.sendSwitchBroadcast(activity);
      } else if (v == buyCoinsButton) {
         Intent intent = new Intent(context, WRBuyConisActivity.class);
         context.startActivity(intent);
         ((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
      } else if (v == footerViews[0]) {
         loadFirstPage();
      } else if (v == footerViews[1]) {
         loadPage(1);
      } else if (v == tabTitles[0]) {
         // Tapping a title snaps the gallery only when it is on another page.
         if (gallery.getCurrentPage() != 0) {
            gallery.snapToPage(0);
         }
      } else if (v == tabTitles[1]) {
         if (gallery.getCurrentPage() != 1) {
            gallery.snapToPage(1);
         }
      } else if (v == tabTitles[2]) {
         if (gallery.getCurrentPage() != 2) {
            gallery.snapToPage(2);
         }
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflated once and kept; on re-creation it is detached from its old parent, because a view
      // can have only one parent.
      if (rootView == null) {
         rootView = inflater.inflate(R.layout.mymoney, container, false);
      }
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
         parent.removeView(rootView);
      }
      return rootView;
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
   }

   @Override
   public void onPause() {
      MobclickAgent.onPause(activity);
      super.onPause();
   }

   @Override
   public void onResume() {
      // Every resume registers the callback again and asks the loader for a fresh balance, so the
      // view updates each time the screen returns.
      super.onResume();
      MobclickAgent.onResume(activity);
      moneyManager.setCallback(this);
      moneyManager.refreshAsync();
	  MainFragmentActivity.sendResumeBroadcast(activity);
   }
}
