/*
 * Runs the main screen: a sliding left menu of rows and a login panel that reflects
 * AccountInfo.current, with switchPage turning row clicks into FragmentNavigator pages. When
 * AppConfig.isRunning is false, onCreate relaunches the app; otherwise it builds the menu, opens
 * page 0 and registers a receiver for the three actions that the static broadcast helpers send.
 * onResume calls updateLoginState, which starts a background connect through refreshUserInfo and
 * redraws the panel; logout puts back the guest look and rebuilds the menu. loadMenu picks the
 * custom or standard menu and stores the choice in the static alternateMenuMode, which switchPage
 * reads to map rows to pages.
 */
package com.elritia.radio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elritia.live.radio.adapter.ItemAdapter;
import com.elritia.live.radio.listitem.MenuItemView;
import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.util.GiftInfoLoader;
import com.elritia.live.radio.util.ScreenMetrics;
import com.elritia.live.radio.views.SlidingMenu;
import com.elritia.live.radio.views.SlidingMenuLayout;
import com.elritia.radio.profile.BaseFragment;
import com.elritia.radio.profile.FragmentNavigator;
import com.elritia.radio.profile.RadioFragment;
import com.elritia.radio.profile.TabSelector;
import com.elritia.radio.profile.TaskFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MainFragmentActivity extends FragmentActivity implements View.OnClickListener, TabSelector {
    private View                leftLayout            = null;
    private View                contentView            = null;
    /**
     * Set to this instance in onCreate, but only when the app is already running, so other code
     * can reach the live main screen statically.
     */
    public static Activity	    mainActivity	       = null;
    public static SlidingMenu	slidingMenu	           = null;
    /**
     * True until the first updateLoginState finishes. The login and register buttons set it back
     * to true, so the next onResume redraws the panel in full, loading the avatar and refreshing
     * gift data.
     */
    public static boolean	    initialLoad	           = true;
    /**
     * True while the custom menu is shown; switchPage reads it to choose its row-to-page mapping.
     * In this class loadMenu only sets it and logout only clears it.
     */
    public static boolean	    alternateMenuMode	   = false;
    ArrayList	                menuItems	           = null;
    private Button	            loginButton;
    private Button	            registerButton;
    private Button	            exitUserButton;
    private AdapterView.OnItemClickListener	itemClickListener	= new MainItemClickListener(this);
    private BroadcastReceiver    updateReceiver    = new MainActionReceiver(this);
    private GiftInfoLoader	     dataManager	   = GiftInfoLoader.getInstance();
    ListView	                leftListView;
    ItemAdapter	                menuAdapter;
    ImageView	                userIcon;
    View	                    loginBg;
    View	                    userInfoBg;
    TextView	                userNameText;
    /**
     * Uid of the last account a connect was started for. "-11" marks none, so the first
     * refreshUserInfo starts a connect for any account whose id differs from it.
     */
    String	                    currentUid	   = "-11";
    /**
     * A plain BaseFragment until FragmentNavigator.switchTo returns a real page, so back-key,
     * restart and focus forwarding have a target before then.
     */
    BaseFragment	            currentPage	   = new BaseFragment();
    /**
     * Menu row shown as selected; switchPage and logout keep it in step with the selected
     * MenuItemView.
     */
    int	                        currentIndex	    = 0;
    /**
     * Stops refreshUserInfo from starting a second connect while one is running.
     */
    boolean	                    loginInProgress	      = false;
    Handler	                    uiHandler	       = new Handler();
    ProgressDialog	            updateDialog;
    Wradio	                    app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the app is not running, the screen relaunches the package's launch activity and
        // finishes before the receiver is registered. That is why onDestroy tolerates a failed
        // unregister.
        if (!AppConfig.isRunning) {
            Intent intent = this.getBaseContext().getPackageManager().getLaunchIntentForPackage(this.getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.maintab2);
        mainActivity = this;
        ScreenMetrics.loadScreenMetrics(this);
        FragmentNavigator.init(this);

        leftLayout = findViewById(R.id.maintab_leftLayout2);
        // The content pane is inflated unattached and given, together with the left layout, to
        // SlidingMenuLayout along with the SlidingMenu view.
        contentView= getLayoutInflater().inflate(R.layout.maintab2_content,null);
        slidingMenu = (SlidingMenu) findViewById(R.id.maintab_layout2);
        new SlidingMenuLayout(slidingMenu, leftLayout, contentView);

        app = (Wradio) getApplicationContext();
        // These three actions are the ones sent by sendSwitchBroadcast, sendBackBroadcast and
        // sendResumeBroadcast, and MainActionReceiver receives them.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elritia.live.radio.WRMainActivity.swich");
        filter.addAction("com.elritia.live.radio.back");
        filter.addAction("com.elritia.live.radio.resume");
        registerReceiver(updateReceiver, filter);
        leftListView = (ListView) findViewById(R.id.mainabLeftListview);
        leftListView.setOnItemClickListener(itemClickListener);
        loginBg = findViewById(R.id.loginButtonBg);
        loginButton = (Button) findViewById(R.id.loginButton);
        registerButton = (Button) findViewById(R.id.registerButton);
        userNameText = (TextView) findViewById(R.id.userName);
        userInfoBg = findViewById(R.id.userInfoBg);
        userIcon = (ImageView) findViewById(R.id.userIcon);
        exitUserButton = (Button) findViewById(R.id.exitUser);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        exitUserButton.setOnClickListener(this);
        // The menu must exist before page 0 opens, because switchPage and logout index menuItems
        // by currentIndex.
        loadMenu();
        currentPage = FragmentNavigator.switchTo(0, null);
        
        RadioFragment.setSource(new CustomMenuCallback(this));
        
        AppConfig.downloadExecutor.execute(new StartupCheckRunnable(this));
    }

    /**
     * @功能 加载菜单
     */
    private void loadMenu() {
        final int menuCount;
        // Picks the custom menu when lastChannelId is "0", or when the account's custom flag is
        // "1" and lastChannelId is "1". && binds tighter than ||, so a "0" channel wins even with
        // no account: with lastChannelId "0" and current null, the count is altLabels.length.
        if (AccountInfo.current != null && AccountInfo.current.custom != null
                && AccountInfo.current.custom.equals("1") && AppConfig.lastChannelId.equals("1")
                || AppConfig.lastChannelId.equals("0")) {
            // 定制版本
            menuCount = MenuItemView.altLabels.length;
        } else {
            menuCount = MenuItemView.labels.length;
        }
        // Tests the same condition again. This method never clears the flag, so a standard menu
        // depends on logout having cleared it before calling here.
        if (AccountInfo.current != null && AccountInfo.current.custom != null
                && AccountInfo.current.custom.equals("1") && AppConfig.lastChannelId.equals("1")
                || AppConfig.lastChannelId.equals("0")) {
            // 定制版本
            alternateMenuMode = true;
        }

        menuItems = new ArrayList();
        for (int i = 0; i < menuCount; i++) {
            MenuItemView itemView = new MenuItemView(this);
            // Only the first row starts selected, matching currentIndex 0 and page 0, which onCreate
            // and logout open.
            itemView.setSelected(i == 0);
            menuItems.add(itemView);
        }

        menuAdapter = new ItemAdapter(menuItems);
        // The suffix is "1" exactly when the custom labels were chosen above, and "0" otherwise.
        menuAdapter.setSuffix(AccountInfo.current != null
                && AccountInfo.current.custom != null
                && AccountInfo.current.custom.equals("1")
                && AppConfig.lastChannelId.equals("1")
                || AppConfig.lastChannelId.equals("0") ? "1" : "0");
        leftListView.setAdapter(menuAdapter);

    }

    /**
     * 刷新用户信息
     * 
     * @param isLogin
     */
    private void refreshUserInfo(boolean isLogin) {
        // A call made while a connect runs is dropped, not queued.
        if (loginInProgress) {
            return;
        }

        // Reconnects when not logged in or when the stored uid no longer matches the current
        // account. ConnectRunnable clears the flag again when it is done.
        if (!AccountInfo.isLoggedIn() || !currentUid.equals(AccountInfo.current.id)) {
            // Set before the task is queued, so a quick repeat call such as another onResume does
            // not queue a second connect.
            loginInProgress = true;
            if (!isLogin) {
                currentUid = "-11";
            }

            // Id and nickname are read here on the calling thread and passed to ConnectRunnable,
            // rather than read inside the task.
            String userId = AccountInfo.current.id;
            String nickname = AccountInfo.current.nickname;
            AppConfig.downloadExecutor.execute(new ConnectRunnable(this, userId, nickname, isLogin));

        }

    }

    /**
     * 更新登陆UI
     */
    final void updateLoginState() {
        // Starts a connect first if the account differs from currentUid, then redraws the panel.
        refreshUserInfo(true);

        // Full redraw, on first load or after a login or register click. When
        // AccountInfo.isGuest() is true it shows the user panel and name, loads the avatar in the
        // background when there is an avatar string or a cached bitmap, and refreshes gift data;
        // otherwise it shows the login buttons.
        if (initialLoad) {
            if (AccountInfo.isGuest()) {
                userInfoBg.setVisibility(View.VISIBLE);
                loginBg.setVisibility(View.GONE);
                userNameText.setText(AccountInfo.current.nickname);
                if (AppTools.hasLength(AccountInfo.current.avatar) || app.getAvatar() != null) {
                    AppConfig.downloadExecutor.execute(new LoadBitmapTask(this));
                }
                dataManager.refreshAsync();
            } else {
                userInfoBg.setVisibility(View.GONE);
                loginBg.setVisibility(View.VISIBLE);
            }
        }

        else {
            // Later resumes only refresh the name and avatar, reusing the cached bitmap unless it
            // was recycled. Panel visibility is not switched back to the login buttons here.
            if (AccountInfo.isGuest()) {
                userInfoBg.setVisibility(View.VISIBLE);
                loginBg.setVisibility(View.GONE);
                userNameText.setText(AccountInfo.current.nickname);
                if (app.getAvatar() != null && !app.getAvatar().isRecycled()) {
                    userIcon.setImageBitmap(app.getAvatar());
                }
            }

        }

        // Cleared after either branch, so later resumes take the light branch until a login or
        // register click sets it again.
        initialLoad = false;
    }

    @Override
    public final int resolveTab(int id) {
        switchPage(id);
        slidingMenu.hideMenu();
        return 0;
    }

    /**
     * @param id
     * @功能切换界面
     */
    private	void switchPage (int id){
        Bundle arguments;

        // Custom mapping. Rows 1, 2 and 4 return early when AccountInfo.requireLogin refuses. Row
        // 7 runs checkUpdate and returns without changing the selection, so it never becomes the
        // selected row.
        if (alternateMenuMode) {
            //定制
            switch(id) {
                case 1:case 2:case 4:
                    if (!AccountInfo.requireLogin(this)) {
                        return;
                    }
                    break;
                case 7:
                    checkUpdate();
                    return;
            }

            // Tapping the row already selected only closes the menu, so the page is not opened
            // again.
            if (currentIndex == id) {
                slidingMenu.hideMenu();
                return;
            }

            ((MenuItemView) menuItems.get(currentIndex)).setSelected(false);
            ((MenuItemView) menuItems.get(id)).setSelected(true);
            currentIndex = id;
            menuAdapter.notifyDataSetChanged();
            // Row numbers are not page numbers. Row 2 opens page 5 (wallet); rows 3, 5 and 8 share
            // page 2, which gets a title and url in the Bundle; row 4 opens page 4 and row 6 opens
            // page 3. For example, row 5 loads the cdkey url ending in the current account id.
            switch(id) {
                case 0:{
                    arguments = null;
                    currentPage = FragmentNavigator.switchTo(id,arguments);
                }
                break;
                case 1:{
                    arguments = null;
                    currentPage = FragmentNavigator.switchTo(id,arguments);
                }
                break;
                case 2:{
                    arguments = new Bundle();
                    arguments.putString("title", "我的钱包");
                    currentPage = FragmentNavigator.switchTo(5,arguments);
                }
                break;
                case 3:{
                    arguments = new Bundle();
                    arguments.putInt("type", id);
                    arguments.putString("title", "活动专区");
                    // The current time is appended, so each visit requests a different URL.
                    arguments.putString("url", "http://v3.station.example/activity.html?type=mobile&t="
                            + System.currentTimeMillis());
                    currentPage = FragmentNavigator.switchTo(2,arguments);
                }
                break;
                case 4:{
                    arguments = new Bundle();
                    arguments.putString("title", "新手任务");
                    // The listener is set through a static setter each time, before the task page
                    // opens.
                    TaskFragment.setListener(this);
                    currentPage = FragmentNavigator.switchTo(4,arguments);
                }
                break;
                case 5:{
                    arguments = new Bundle();
                    arguments.putInt("type", id);
                    arguments.putString("title", "cdkey兑换");
                    arguments.putString("url", "http://3g.station.example/index.php?c=main&a=cdkey&uid="
                            + AccountInfo.current.id);
                    arguments.putBoolean("isgame", false);
                    currentPage = FragmentNavigator.switchTo(2,arguments);
                }
                break;
                case 6:{
                    arguments = null;
                    currentPage = FragmentNavigator.switchTo(3,arguments);
                }
                break;
                case 8:{
                    arguments = new Bundle();
                    arguments.putInt("type", id);
                    arguments.putString("title", "关于我们");
                    arguments.putString("url", "http://v3.station.example/about.html?type=mobile&time="
                            + System.currentTimeMillis());
                    currentPage = FragmentNavigator.switchTo(2,arguments);
                } break;
            }

        } else	{
            switch(id) {
                case 1:case 3:
                    if (!AccountInfo.requireLogin(this)) {
                        return;
                    }
                    break;
                case 6:
                    checkUpdate();
                    return;
            }

            if (currentIndex == id) {
                slidingMenu.hideMenu();
                return;
            }

            ((MenuItemView) menuItems.get(currentIndex)).setSelected(false);
            ((MenuItemView) menuItems.get(id)).setSelected(true);
            currentIndex = id;
            menuAdapter.notifyDataSetChanged();
            switch(id) {
                case 0:{
                    arguments = null;
                    currentPage = FragmentNavigator.switchTo(id,arguments);
                } break;
                case 1:{
                    arguments = null;
                    currentPage = FragmentNavigator.switchTo(id,arguments);
                } break;
                case 2:{
                    arguments = new Bundle();
                    arguments.putInt("type", id);
                    arguments.putString("title", "活动专区");
                    arguments.putString("url", "http://v3.station.example/activity.html?type=mobile&t="
                            + System.currentTimeMillis());
                    currentPage = FragmentNavigator.switchTo(2,arguments);
                } break;
                case 3:{
                    arguments = new Bundle();
                    arguments.putString("title", "新手任务");
                    TaskFragment.setListener(this);
                    currentPage = FragmentNavigator.switchTo(4,arguments);
                } break;
                case 4:{
                    arguments = new Bundle();
                    arguments.putInt("type", id);
                    arguments.putString("title", "cdkey兑换");
                    arguments.putString("url", "http://3g.station.example/index.php?c=main&a=cdkey&uid="
                            + AccountInfo.current.id);
                    arguments.putBoolean("isgame", false);
                    currentPage = FragmentNavigator.switchTo(2,arguments);
                } break;
                case 5:{
                    arguments = null;
                    currentPage = FragmentNavigator.switchTo(3,arguments);
                } break;
                case 7:{
                    arguments = new Bundle();
                    arguments.putInt("type", id);
                    arguments.putString("title", "关于我们");
                    arguments.putString("url", "http://v3.station.example/about.html?type=mobile&time="
                            + System.currentTimeMillis());
                    currentPage = FragmentNavigator.switchTo(2,arguments);
                } break;

            }
        }

        // Reached after a switch in either mode. Rows refused by login and the update row return
        // earlier and leave the menu open.
        slidingMenu.hideMenu();
    }

    /**
     * 在主线程切换界面
     *
     * @param id
     */
    void switchPageOnUiThread(int id) {
        // Lets other threads ask for a switch; the work is posted to the UI thread as a
        // SwitchPageRunnable.
        runOnUiThread(new SwitchPageRunnable(this, id));
    }

    static void selectTab(MainFragmentActivity activity, int id) {
        activity.switchPageOnUiThread(id);
    }

    /**
     * 退出登录，恢复游客界面
     */
    void logout() {
        // Cleared here; loadMenu at the end sets it again, with the rows and the suffix, when the
        // menu condition still picks the custom menu.
        alternateMenuMode = false;
        // Row 0 is reselected and page 0 reopened only when another row was selected; on row 0 the
        // current page stays.
        if (currentIndex != 0) {
            ((MenuItemView) menuItems.get(currentIndex)).setSelected(false);
            ((MenuItemView) menuItems.get(0)).setSelected(true);
            currentIndex = 0;
            menuAdapter.notifyDataSetChanged();
            currentPage = FragmentNavigator.switchTo(0, null);
        }
        userIcon.setImageResource(R.drawable.user_icon);
        userNameText.setText("游客");
        app.setAvatar(null);
        userInfoBg.setVisibility(View.GONE);
        loginBg.setVisibility(View.VISIBLE);
        // The chat topics of the account end with it.
        RadioFragment.stompManager.unsubscribeTopic("/topic/WRADIO.GET_HZ_" + AccountInfo.current.id);
        RadioFragment.stompManager.unsubscribeTopic("/topic/WRADIO.BY_STATUS_CHANGE_" + AccountInfo.current.id);
        // Account data is cleared after the UI is reset to the guest look. The saved session is
        // replaced by a guest first, because saveLoginState reloads it.
        AppConfig.saveUserData(new AccountInfo());
        AccountInfo.saveLoginState(this);
        // With channel "0", loadMenu below always picks the custom menu, so alternateMenuMode is
        // true again after every logout and the rebuilt rows start with row 0 selected, matching
        // currentIndex.
        AppConfig.lastChannelId = "0";
        GiftInfoLoader.getInstance().reset();
        loadMenu();
    }

    /**
     * 发送切换页面广播
     * 
     * @param context
     */
    public static void sendSwitchBroadcast(Context context) {
        // The action string must match the filter registered in onCreate, or MainActionReceiver
        // never sees the broadcast.
        Intent intent = new Intent("com.elritia.live.radio.WRMainActivity.swich");
        context.sendBroadcast(intent);
    }
    /**
     * 发送返回键广播
     * 
     * @param context
     */
    public static void sendBackBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.elritia.live.radio.back");
        context.sendBroadcast(intent);
    }

    /**
     * 发送恢复广播
     * 
     * @param context
     */
    public static void sendResumeBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.elritia.live.radio.resume");
        context.sendBroadcast(intent);
    }

    final void handleBackPress(){
        // A back press with the menu closed opens the menu; with the menu open it asks whether to
        // exit.
        if (!slidingMenu.isMenuOpen()) {
            slidingMenu.showMenu();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.system_prompt));
        builder.setMessage(getString(R.string.system_is_exit));
        builder.setPositiveButton(getString(R.string.confirm), new ExitConfirmListener(this));
        builder.setNegativeButton(getString(R.string.cancel), new DismissDialogListener(this));
        builder.show();
    }

    /**
     * 退出前保存帐号
     */
    static void saveExitState(MainFragmentActivity activity) {
        // Persists AccountInfo.current through AppConfig.saveUserData.
        AppConfig.saveUserData(AccountInfo.current);
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // The dialog is built once and reused. It cannot be cancelled, so it stays up until a
        // result is applied.
        if (updateDialog == null) {
            updateDialog = new ProgressDialog(this);
            updateDialog.setMessage("检查更新中...");
            updateDialog.setCancelable(false);
        }
        // While the dialog is showing, a repeated tap starts no second check task.
        if (!updateDialog.isShowing()) {
            updateDialog.show();
            AppConfig.downloadExecutor.execute(new UpdateCheckTask(this));
        }

    }

    /**
     * 在主线程显示检查结果：1 有更新，-1 没有
     */
    static void applyUpdateResult(MainFragmentActivity activity, int result) {
        // The check runs on the download executor, so its result is posted back to the UI thread.
        activity.runOnUiThread(new UpdateDialogTask(activity, result));
    }

    /**
     * 发送刷新广播
     * 
     * @param context
     */
    public static void sendRefurbishBroadcast(Context context) {
        Intent intent = new Intent("receiver.WRRadioActivity.refurbish");
        intent.putExtra("hidden", false);
        context.sendBroadcast(intent);
    }


    @Override
    public void onClick(View view) {
        if (view == loginButton) {
            // Setting initialLoad makes the onResume after returning from login redraw the panel
            // in full.
            initialLoad = true;
            Intent login_intent = new Intent(this, WRLoginActivity.class);
            startActivity(login_intent);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            return;
        }

        if (view == registerButton) {
            initialLoad = true;
            WRRegisterAccountActivity.launch(this, false, null);
            return;
        }

        if (view == exitUserButton) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.system_prompt));
            builder.setMessage(getString(R.string.system_is_logout));
            builder.setPositiveButton(getString(R.string.confirm), new LogoutConfirmListener(this));
            builder.setNegativeButton(getString(R.string.cancel), new DismissDialogListener(this));
            builder.show();
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The current page gets the back key first; if it declines, handleBackPress runs.
                // The key is always consumed, so this key never finishes the activity directly.
                if(currentPage.handleBack()){
                    return true;
                }
                handleBackPress();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // Any configuration change forces portrait again.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onConfigurationChanged(config);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null) {
            try {
                unregisterReceiver(updateReceiver);
            } catch (IllegalArgumentException e) {
                // 未正常启动时接收器没有注册
            }
        }
    }
    /**
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }
    /**
     * @see android.app.Activity#onRestart()
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Forwards the restart to whichever page is current.
        currentPage.onRestart();
    }

    /**
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AppConfig.logObject("WRMainActivity_onResume");
        // Each resume re-checks the login state, so an account change made in another activity
        // shows up here.
        updateLoginState();
    }

    /**
     * @see android.app.Activity#onWindowFocusChanged(boolean)
     */
    @Override
    public void onWindowFocusChanged(boolean focused) {
        super.onWindowFocusChanged(focused);
        // Forwards window focus to the current page.
        currentPage.onWindowFocus(focused);
    }
}
