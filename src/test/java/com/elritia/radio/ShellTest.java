/*
 * Exercises the main screen's shell against the server replacement. It covers the start-up icon
 * tables, the sliding menu and the fragment each row puts into activity_view2, the login gate and
 * user panel, Back, in-app broadcasts and the update check. Most tests call start(), which goes
 * through the launcher and keeps the main screen's ActivityController, so logIn and restarts
 * pause, stop and resume that same screen. Accounts come from register(), and TestSupport.admin
 * sends server-side events such as channel and status changes. Results that arrive later are
 * polled with TestSupport.await. Menu taps idle the main looper, and frame() plays out the menu's
 * scroll.
 */
package com.elritia.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.elritia.live.radio.api.HttpUtils;
import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.model.IconInfo;
import com.elritia.live.radio.model.NameValue;
import com.elritia.live.radio.model.TabIcons;
import com.elritia.live.radio.util.StorageUtils;
import com.elritia.radio.profile.FeedbackFragment;
import com.elritia.radio.profile.MyMoneyFragment;
import com.elritia.radio.profile.PersonalFragment;
import com.elritia.radio.profile.RadioFragment;
import com.elritia.radio.profile.TaskFragment;
import com.elritia.radio.profile.WebInfoFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Start and shell: resources, the main screen's menu and pages, login gate, user panel, Back, broadcasts, updates. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * Labels of the full menu in position order. Row numbers used by the tests index into it: row
     * 7 is the update check, which opens no page.
     */
    private static final String[] LABELS = { "直播间", "个人资料", "我的钱包", "活动专区", "新手任务", "cdkey兑换", "意见反馈", "新版本检测", "关于我们" };
    /**
     * Kept so tests can drive the same main screen through pause, stop, restart, resume, recreate
     * and destroy.
     */
    private ActivityController<MainFragmentActivity> controller;
    private MainFragmentActivity main;

    /** As a new process after a fresh install: no account in memory or saved. */
    @Before
    public void newProcess() {
        TestSupport.newProcess();
    }

    /** The app's chat connection ends with each test, so no late message of it reaches the next test's set-up. */
    @After
    public void endProcess() {
        TestSupport.restart();
    }

    @Test
    public void startFillsTheIconAndGiftTables() {
        start();
        // At least nine gifts and sixty faces are needed, because the checks read gift index 2 and
        // face index 0. The drawable arrays are then read up to index 59.
        assertTrue(TestSupport.await(() -> Wradio.giftIcons.size() >= 9 && Wradio.faceIcons.size() >= 60));
        TabIcons rose = Wradio.giftIcons.get(2);
        assertEquals("红玫瑰", rose.getTab().getTitle());
        assertEquals("3", rose.getTab().getTypeId());
        assertNotNull(rose.getNormalIcon());
        assertNotNull(rose.getSelectedIcon());
        // faceIcons is read through a cast to IconInfo, while giftIcons already yields TabIcons.
        IconInfo face = (IconInfo) Wradio.faceIcons.get(0);
        assertEquals("[开心]", face.getInfo().getTitle());
        assertNotNull(face.getIcon());
        assertNotNull(Wradio.levelDrawables[59]);
        assertNotNull(Wradio.wealthDrawables[0]);
        assertNotNull(Wradio.smallDrawables[3]);
        assertNotNull(Wradio.flowerDrawables[7]);
    }

    @Test
    public void theNextStartRestoresTheAccountOfAnEarlierLogin() throws Exception {
        start();
        String uid = logIn(register(), "shell8");
        // The screen is destroyed and TestSupport.restart ends the app's connection. The second
        // start() must then show the account from the earlier login, both in AccountInfo.current
        // and in the menu's user panel.
        controller.pause().stop().destroy();
        TestSupport.restart();
        start();
        assertEquals(uid, AccountInfo.current.id);
        assertEquals(AccountInfo.current.nickname, text(main, R.id.userName));
        assertEquals(View.VISIBLE, main.findViewById(R.id.userInfoBg).getVisibility());
    }

    @Test
    public void everyMenuRowOpensItsPageAndReTapOnlyClosesTheMenu() throws Exception {
        start();
        logIn(register(), "shell8");
        for (int row = 0; row < LABELS.length; row++) {
            assertEquals(LABELS[row], text(row(row), R.id.itemName));
        }
        Class<?>[] pages = { RadioFragment.class, PersonalFragment.class, MyMoneyFragment.class, WebInfoFragment.class,
                TaskFragment.class, WebInfoFragment.class, FeedbackFragment.class, null, WebInfoFragment.class };
        // Row 7 is skipped because its pages entry is null. Row 0 comes last so the live room is
        // the current page for the swipe that follows.
        for (int row : new int[] { 1, 2, 3, 4, 5, 6, 8, 0 }) {
            tap(row);
            // The row label is the failure message, so a mismatch names the row. Rows 3, 5 and 8
            // share WebInfoFragment and are told apart by the page title.
            assertEquals(LABELS[row], pages[row], page().getClass());
            if (pages[row] == WebInfoFragment.class) {
                assertEquals(LABELS[row], text(page().getView(), R.id.titleText));
            }
        }
        // The swipe opens the menu. Tapping row 0 while its page is already shown must then only
        // close the menu and keep the very same fragment object.
        swipeRight();
        frame();
        assertTrue(MainFragmentActivity.slidingMenu.isMenuOpen());
        Fragment live = page();
        tap(0);
        frame();
        assertFalse(MainFragmentActivity.slidingMenu.isMenuOpen());
        assertEquals(live, page());
    }

    @Test
    public void aRecreatedMainScreenShowsOnePageAndSwitchesFromIt() throws Exception {
        start();
        logIn(register(), "shell8");
        tap(2);
        controller.recreate(); // e.g. a configuration change the screen does not handle itself
        main = controller.get();
        // After recreation the container must hold exactly one page, the restored RadioFragment.
        // It must still hold one after switching to row 6.
        ViewGroup pages = main.findViewById(R.id.activity_view2);
        assertEquals(1, pages.getChildCount());
        assertTrue(page() instanceof RadioFragment);
        tap(6);
        assertEquals(1, pages.getChildCount());
        assertTrue(page() instanceof FeedbackFragment);
    }

    @Test
    public void anAccountOfAnotherChannelGetsTheBasicMenuUntilTheServerSwitchesIt() throws Exception {
        String uid = register();
        // Before the first start, the account is moved to channel 1 through the admin endpoint.
        // After login and a restart, the menu lacks 我的钱包, so each later row moves up one: row 2 is
        // 活动专区 and row 7 is 关于我们.
        TestSupport.admin("cs?ui_id=" + uid + "&cs_id=1");
        start();
        logIn(uid, "shell8");
        controller.pause().stop().destroy();
        TestSupport.restart();
        start();
        String[] basic = { "直播间", "个人资料", "活动专区", "新手任务", "cdkey兑换", "意见反馈", "新版本检测", "关于我们" };
        assertEquals(basic.length, menu().getAdapter().getCount());
        for (int row = 0; row < basic.length; row++) {
            assertEquals(basic[row], text(row(row), R.id.itemName));
        }
        tap(2);
        assertEquals("活动专区", text(page().getView(), R.id.titleText));
        tap(7);
        assertEquals("关于我们", text(page().getView(), R.id.titleText));
        // action=1 brings back all nine rows with 我的钱包 at row 2, and action=0 returns the eight
        // basic rows.
        assertTrue(statusChange(uid, "1", LABELS.length));
        assertEquals("我的钱包", text(row(2), R.id.itemName));
        assertTrue(statusChange(uid, "0", basic.length));
        assertEquals("活动专区", text(row(2), R.id.itemName));
    }

    /** Pushes the server's status change until the menu has the given number of rows (the topic subscribes on its own time). */
    private boolean statusChange(String uid, String action, int rows) {
        // The earliest time the next push may go out, held in an array so the lambda can update
        // it. It starts at 0 so the first poll pushes at once, then pushes repeat at most every
        // 3000 ms while the row count still differs.
        long[] next = { 0 };
        return TestSupport.await(() -> {
            if (menu().getAdapter().getCount() != rows && System.currentTimeMillis() > next[0]) {
                TestSupport.admin("status_change?ui_id=" + uid + "&action=" + action);
                next[0] = System.currentTimeMillis() + 3000;
            }
            return menu().getAdapter().getCount() == rows;
        });
    }

    @Test
    public void aStatusChangeRebuildsTheMenuAndReturnsToTheLiveRoom() throws Exception {
        start();
        String uid = logIn(register(), "shell8");
        // Starts on 关于我们, so reaching RadioFragment shows that the status change reset the page.
        // The push repeats every 3000 ms until it does, as in statusChange.
        tap(8);
        long[] next = { 0 };
        assertTrue(TestSupport.await(() -> {
            if (!(page() instanceof RadioFragment) && System.currentTimeMillis() > next[0]) {
                TestSupport.admin("status_change?ui_id=" + uid + "&action=1");
                next[0] = System.currentTimeMillis() + 3000;
            }
            return page() instanceof RadioFragment;
        }));
        assertEquals(LABELS.length, menu().getAdapter().getCount());
        assertEquals("关于我们", text(row(8), R.id.itemName));
        tap(8);
        assertEquals("关于我们", text(page().getView(), R.id.titleText));
    }

    @Test
    public void aGuestIsAskedToLogInBeforeAGatedRow() {
        start();
        // As a guest, row 1 must show the login prompt and leave the live room page in place. Its
        // positive button then starts WRLoginActivity.
        tap(1);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录提示", shadowOf(prompt).getTitle());
        assertEquals("登录后才能操作!", shadowOf(prompt).getMessage());
        assertTrue(page() instanceof RadioFragment);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WRLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterLoginThePanelShowsTheMemberAndAvatar() throws Exception {
        start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.loginButtonBg).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.userInfoBg).getVisibility());
        // A fixed account that the replacement answers with the nickname 阿杰. It swaps the login
        // button for the user panel.
        logIn("jay@radio.example", "host002");
        assertEquals(View.GONE, main.findViewById(R.id.loginButtonBg).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.userInfoBg).getVisibility());
        assertEquals("阿杰", text(main, R.id.userName));
        Wradio app = (Wradio) main.getApplication();
        // The avatar arrives after login. The panel must show the bitmap the application holds.
        assertTrue(TestSupport.await(() -> app.getAvatar() != null));
        assertEquals(app.getAvatar(), ((BitmapDrawable) ((ImageView) main.findViewById(R.id.userIcon)).getDrawable()).getBitmap());
    }

    @Test
    public void backOpensTheMenuThenAsksBeforeExiting() throws Exception {
        start();
        logIn(register(), "shell8");
        // With another page open, the first Back opens the menu and keeps the screen. The second
        // Back shows the exit dialog, and its negative button only dismisses it.
        tap(2);
        back();
        frame();
        assertTrue(MainFragmentActivity.slidingMenu.isMenuOpen());
        assertFalse(main.isFinishing());
        back();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.system_prompt), shadowOf(exit).getTitle());
        assertEquals(main.getString(R.string.system_is_exit), shadowOf(exit).getMessage());
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void shellBroadcastsAndPageHooksReachTheirHandlers() throws Exception {
        start();
        logIn(register(), "shell8");
        // The switch broadcast opens the menu like a swipe, and the back broadcast brings up the
        // same exit dialog as the Back key.
        MainFragmentActivity.sendSwitchBroadcast(main);
        frame();
        assertTrue(MainFragmentActivity.slidingMenu.isMenuOpen());
        MainFragmentActivity.sendBackBroadcast(main);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.system_is_exit), shadowOf(exit).getMessage());
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        tap(1);
        // A nickname saved on the profile page reaches the menu's panel through the resume broadcast.
        ListView rows = page().getView().findViewById(R.id.listView);
        // Position 0 of the profile list opens the nickname dialog. Adding the account id makes
        // the nickname differ between accounts.
        rows.performItemClick(null, 0, 0);
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        String nickname = "新昵称" + AccountInfo.current.id;
        ((TextView) edit.findViewById(R.id.modefyEdit)).setText(nickname);
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.await(() -> nickname.equals(text(main, R.id.userName))));
        assertEquals("未绑定", personalRow("手机"));
        // Position 6 starts phone binding, which TestSupport.bindPhone completes. The profile row
        // reads 绑定 only after the main screen has gone through pause, stop, restart and resume.
        rows.performItemClick(null, 6, 6);
        TestSupport.bindPhone(main);
        controller.pause().stop().restart().resume();
        assertEquals("绑定", personalRow("手机"));
    }

    @Test
    public void startupCheckOffersANewerVersionAndInstallsTheDownload() throws Exception {
        // The installed app gets versionCode 27, and the download gets the same signature as the
        // app. The accepted offer must end in an ACTION_VIEW install of the package-archive type
        // for the file at the download path, and the file must be a real package holding
        // assets/version.txt.
        File apk = installed(27, "3082aa", "3082aa");
        start();
        assertTrue(TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(offer).getTitle());
        assertEquals(main.getString(R.string.updataapk_tost1), shadowOf(offer).getMessage());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("assets/version.txt"));
        }
    }

    @Test
    public void anApkSignedWithAnotherKeyIsDeletedNotInstalled() throws Exception {
        // The download is given a signature that differs from the app's, and an empty file is
        // placed at the download path first. After the offer is accepted, the file must disappear
        // and no install may start.
        File apk = installed(27, "3082aa", "3082bb");
        apk.getParentFile().mkdirs();
        new FileOutputStream(apk).close();
        start();
        assertTrue(TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.await(() -> !apk.exists()));
        assertNull(shadowOf(main).getNextStartedActivity());
        // The user is told, and the update is offered again instead of the download dialog staying.
        assertTrue(TestSupport.await(() -> "下载出错,请稍后再试!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(main.getString(R.string.updataapk_tost1), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void menuUpdateCheckSaysNoUpdateOrOffersTheNewerVersion() {
        start();
        // The update row opens no page. It shows updateDialog with 检查更新中... and closes it when the
        // reply comes. With the default package info the reply is 暂无更新; after installed(27, ...)
        // the same row leads to the 温馨提示 offer.
        menu().performItemClick(row(7), 7, 7);
        // Read right after the click, since the dialog shows at once.
        ProgressDialog checking = main.updateDialog;
        assertTrue(checking.isShowing());
        assertEquals("检查更新中...", shadowOf(checking).getMessage());
        assertTrue(TestSupport.await(() -> "暂无更新!".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(checking.isShowing());
        installed(27, "3082aa", "3082aa");
        tap(7);
        assertTrue(TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !checking.isShowing()));
        assertEquals("温馨提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    // ---- helpers

    private void start() {
        // The launcher runs first so the main screen is built from its intent with the running
        // flag set. The controller is kept for the lifecycle steps in other helpers.
        WRLauncherActivity launcher = Robolectric.buildActivity(WRLauncherActivity.class).setup().get();
        controller = Robolectric.buildActivity(MainFragmentActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        main = controller.get();
    }

    /** A new e-mail account on the replacement; its id, which also logs in. */
    private static String register() throws JSONException {
        // nanoTime makes each name new within the run, so every call registers its own account.
        // The id is taken from data.ui_id in the JSON reply.
        String name = "shell" + System.nanoTime() + "@mail.example";
        return new JSONObject(HttpUtils.postForm("http://radio.example/wradio3_register.do", new NameValue("username", name),
                new NameValue("password", "shell8"))).getJSONObject("data").getString("ui_id");
    }

    /** Logs in through the menu's 登录 button and the login screen, then returns to the main screen. */
    private String logIn(String account, String password) {
        // The main screen is paused and stopped while the login screen is in front, as on a
        // device. Once login finishes, restart and resume bring it back, and the helper waits
        // until loginInProgress is false before reading AccountInfo.current.
        main.findViewById(R.id.loginButton).performClick();
        controller.pause().stop();
        WRLoginActivity login = Robolectric.buildActivity(WRLoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((TextView) login.findViewById(R.id.loginAccountEditText)).setText(account);
        ((TextView) login.findViewById(R.id.loginPasswordEditText)).setText(password);
        login.findViewById(R.id.loginSubmitButton).performClick();
        assertTrue(TestSupport.await(login::isFinishing));
        controller.restart().resume();
        assertTrue(TestSupport.await(() -> !main.loginInProgress));
        return AccountInfo.current.id;
    }

    /** Sets the installed app's versionCode and signature, and the signature the downloaded package will carry. */
    private static File installed(int versionCode, String signature, String apkSignature) {
        // getInternalMutablePackageInfo changes what the package manager reports for the app
        // itself. setPackageArchiveInfo sets what it reports for the file at the download path, so
        // the app compares the two given signatures.
        String name = RuntimeEnvironment.getApplication().getPackageName();
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo app = pm.getInternalMutablePackageInfo(name);
        app.versionCode = versionCode;
        app.signatures = new Signature[] { new Signature(signature) };
        File apk = new File(StorageUtils.getExternalStoragePath() + "/wradio/loacal_record_file/wradio.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = name;
        archive.signatures = new Signature[] { new Signature(apkSignature) };
        pm.setPackageArchiveInfo(apk.getPath(), archive);
        return apk;
    }

    private ListView menu() {
        return main.findViewById(R.id.mainabLeftListview);
    }

    private View row(int row) {
        return menu().getAdapter().getView(row, null, menu());
    }

    private void tap(int row) {
        // Clicks with the row's own view, position and id, then idles the main looper so the
        // fragment change or dialog that the click posts has run.
        menu().performItemClick(row(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment page() {
        // The current page is whichever fragment the manager holds in the activity_view2
        // container.
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_view2);
    }

    /** A quick drag from the left edge to the right across the page. */
    private void swipeRight() {
        // Child 1 of the sliding menu is the content panel. Seven events 20 ms apart move x from
        // 10 to 250 in 40 px steps at a fixed y of 300, with DOWN first and UP last.
        View panel = MainFragmentActivity.slidingMenu.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            panel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 10 + i * 40, 300, 0));
        }
    }

    private void back() {
        // A full press, down then up, followed by an idle so anything it posts runs before the
        // caller checks.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Robolectric draws no frames, so the menu's scroll is run by drawing the window once the animation time has passed. */
    private void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View decor = main.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this needs a window that has already
        // been laid out.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The value the personal page's list shows next to the given title. */
    private String personalRow(String title) {
        // Walks each row's visible texts in view order and returns the text after the given title,
        // or null if no row has it. The title must be followed by another visible text in its row.
        ListView list = page().getView().findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> texts = texts(list.getAdapter().getView(i, null, list), new ArrayList<>());
            if (texts.contains(title)) {
                return texts.get(texts.indexOf(title) + 1);
            }
        }
        return null;
    }

    private static List<String> texts(View view, List<String> into) {
        // Depth-first. A TextView counts only while visible, but a ViewGroup is walked whatever
        // its visibility.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    private static String text(Object in, int id) {
        // The search root may be a View or an Activity; anything else fails the cast, and the view
        // found must be a TextView.
        View view = in instanceof View ? ((View) in).findViewById(id) : ((Activity) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
