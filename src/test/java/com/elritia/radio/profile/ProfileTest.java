/*
 * Exercises the personal profile page and its edit dialogs, the points, member-code and VIP
 * screens it opens, another user's profile and the new-user task list. The server is started once
 * for the class and again before each registration; each test makes a fresh account, signs in
 * through the login screen with signInAndTap and keeps the main activity's controller so lifecycle
 * replays can be driven. Edits are checked on screen and by reading the user's record back through
 * TestSupport.admin, where server wraps checked exceptions so it can run inside await conditions.
 */
package com.elritia.radio.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.elritia.live.radio.api.HttpUtils;
import com.elritia.live.radio.model.ChannelInfo;
import com.elritia.live.radio.model.NameValue;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.CachedImages;
import com.elritia.live.radio.util.StorageUtils;
import com.elritia.radio.BindPhoneActivity;
import com.elritia.radio.BuyVipFragmentActivity;
import com.elritia.radio.DecodeActivity;
import com.elritia.radio.IntegrationActivity;
import com.elritia.radio.MainFragmentActivity;
import com.elritia.radio.R;
import com.elritia.radio.TestSupport;
import com.elritia.radio.WRLauncherActivity;
import com.elritia.radio.WRLoginActivity;
import com.elritia.radio.WRSomebodyInfoActivity;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My profile and its edits, points, privilege code, VIP entry, another user's profile, new-user tasks. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Profile update endpoint, used to seed birthday, description and region before the page
     * opens.
     */
    private static final String UPDATE = "http://api.example/userinfo_upd.do";
    /**
     * Kept so tests can replay pause, stop, restart and resume on the same main activity.
     */
    private ActivityController<MainFragmentActivity> controller;
    private MainFragmentActivity main;
    /**
     * Reassigned by every tapMenu from the fragment tagged Activity1.
     */
    private PersonalFragment page;
    private String nick, uiId;

    private static String post(String url, String... pairs) {
        // Strings go key then value; with an odd count the last key is dropped, so five strings
        // give two pairs.
        NameValue[] values = new NameValue[pairs.length / 2];
        for (int i = 0; i < values.length; i++) {
            values[i] = new NameValue(pairs[2 * i], pairs[2 * i + 1]);
        }
        return HttpUtils.postForm(url, values);
    }

    /** Up before the app starts, which fetches the badge catalogue. */
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Before
    public void newProcess() {
        TestSupport.newProcess();
    }

    /** The app's connection ends with each test: the native graphics test runs in a sandbox of its own. */
    @After
    public void endProcess() {
        TestSupport.restart();
    }

    /** Registers a fresh account on the server replacement and returns its id. */
    private String register(String nickname) throws Exception {
        TestSupport.startServer();
        return new JSONObject(post("http://radio.example/wradio3_register.do", "username", nickname + "@mail.example",
                "password", "secret1", "nickname", nickname)).getJSONObject("data").getString("ui_id");
    }

    private void newAccount() throws Exception {
        // n plus the nanosecond clock mod 1e9 in base 36, a new login name for every test.
        nick = "n" + Long.toString(System.nanoTime() % 1000000000L, 36);
        uiId = register(nick);
    }

    /** Starts the app, signs in on the login screen and taps a menu row. */
    private void signInAndTap(int menuRow) {
        TestSupport.wifi();
        WRLauncherActivity launcher = Robolectric.buildActivity(WRLauncherActivity.class).setup().get();
        controller = Robolectric.buildActivity(MainFragmentActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        main = controller.get();
        WRLoginActivity login = Robolectric.buildActivity(WRLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.loginAccountEditText)).setText(nick + "@mail.example");
        ((EditText) login.findViewById(R.id.loginPasswordEditText)).setText("secret1");
        login.findViewById(R.id.loginSubmitButton).performClick();
        // Login finishes its screen only after it succeeds, so the menu tap below runs signed in.
        assertTrue(TestSupport.await(login::isFinishing));
        tapMenu(menuRow);
    }

    private void tapMenu(int row) {
        ((ListView) main.findViewById(R.id.mainabLeftListview)).performItemClick(null, row, row);
        // The condition is already true; the call is made only for await's own processing before
        // the fragment is looked up.
        TestSupport.await(() -> true);
        page = (PersonalFragment) main.getSupportFragmentManager().findFragmentByTag("Activity1");
    }

    private void openProfile() {
        signInAndTap(1);
    }

    private void tapRow(int position) {
        ((ListView) page.getView().findViewById(R.id.listView)).performItemClick(null, position, position);
    }

    /** The text the list shows in row position (2 = 生日 ... 8 = 腾讯微博). */
    private String row(int position) {
        // The list's row positions run two ahead of the adapter's items, so row(5) inflates
        // adapter item 3.
        return ((TextView) page.adapter.getView(position - 2, null, null).findViewById(R.id.personItemContent)).getText().toString();
    }

    private String server(String key) {
        try {
            // optString gives an empty string for a missing key, so an await on an absent field
            // just keeps waiting.
            return new JSONObject(TestSupport.admin("user?ui_id=" + uiId)).getJSONObject("data").optString(key);
        } catch (Exception e) {
            // Rethrown unchecked so the lookup can run inside await lambdas.
            throw new IllegalStateException(e);
        }
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void editText(int position, String text) {
        tapRow(position);
        ((EditText) dialog().findViewById(R.id.modefyEdit)).setText(text);
        // Opens the row's edit dialog, types into its modefyEdit field and confirms.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String toast() {
        TestSupport.await(() -> true);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real bitmaps: the disk cache is decoded from its files
    public void profileShowsTheAccountRowsScoreAndMedals() throws Exception {
        newAccount();
        // The description goes under the key discription and the region as a JSON sign string;
        // rows 3 and 4 show them.
        post(UPDATE, "ui_id", uiId, "birthday", "1990-1-2", "discription", "hello",
                "sign", "{\"country\":\"中国\",\"province\":\"广东\",\"city\":\"广州\",\"address\":\"\"}");
        TestSupport.admin("credit?ui_id=" + uiId + "&ui_score=300");
        // Badge ids 1, 3 and 8, joined by underscores, give the three badges the grid shows after
        // the level icon.
        TestSupport.admin("hz?ui_id=" + uiId + "&hz_ids=1_3_8");
        openProfile();
        View root = page.getView();
        assertEquals(nick, ((TextView) root.findViewById(R.id.userName)).getText().toString());
        assertEquals(nick, page.nicknameText.getText().toString());
        assertEquals("1990-1-2", row(2));
        // Province and city joined by a space.
        assertEquals("广东 广州", row(3));
        assertEquals("hello", row(4));
        assertEquals("hello", ((TextView) root.findViewById(R.id.user_tag)).getText().toString());
        assertEquals("绑定", row(5));
        assertEquals("未绑定", row(6));
        assertEquals("未绑定", row(7));
        assertEquals("300", ((TextView) root.findViewById(R.id.score_tv)).getText().toString());
        assertEquals(3, badgeColours().size());
        // Reopened, the page reads the badges back from the disk cache.
        for (int id : new int[] {1, 3, 8}) {
            // Each badge's image is the desc of its catalogue entry in AppConfig.iconCache; the
            // wait ends once all three are on disk.
            assertTrue(TestSupport.await(() -> CachedImages.hasCachedImage(((ChannelInfo) AppConfig.iconCache.get(id)).getDesc())));
        }
        // A full lifecycle replay rebuilds the grid, which must again show three colours.
        controller.pause().stop().restart().start().resume();
        assertEquals(3, badgeColours().size());
    }

    /** The level icon, then the three badges, each drawn from the catalogue in its own colour. */
    private Set<Integer> badgeColours() {
        GridView grid = page.getView().findViewById(R.id.level_gv);
        // Item 0 is the level icon, so items 1 to 3 are the badges.
        assertEquals(4, grid.getAdapter().getCount());
        Set<Integer> colours = new HashSet<>();
        for (int i = 1; i <= 3; i++) {
            ImageView badge = grid.getAdapter().getView(i, null, grid).findViewById(R.id.level_item);
            assertTrue(TestSupport.await(() -> badge.getDrawable() instanceof BitmapDrawable));
            // Pixel (1,1) of each bitmap goes into a set, so two badges of one colour would shrink
            // its size below 3.
            colours.add(((BitmapDrawable) badge.getDrawable()).getBitmap().getPixel(1, 1));
        }
        return colours;
    }

    @Test
    public void nicknameEditReachesTheServerAndThePage() throws Exception {
        newAccount();
        openProfile();
        editText(0, nick + "x");
        assertTrue(TestSupport.await(() -> (nick + "x").equals(server("ui_nickname"))));
        assertTrue(TestSupport.await(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(nick + "x", ((TextView) page.getView().findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void refusedEditsShowTheirMessageAndKeepTheName() throws Exception {
        String other = "o" + Long.toString(System.nanoTime() % 1000000000L, 36);
        // Registered first so its nickname is already taken when this account tries it.
        register(other);
        newAccount();
        openProfile();
        // A one-character nickname fails the length check.
        editText(0, "a");
        assertEquals(main.getString(R.string.nickname_length_error), toast());
        // 141 characters in the description row are refused as too long.
        editText(4, new String(new char[141]).replace('\0', 'x'));
        assertEquals("介绍过长!", toast());
        editText(0, other);
        assertTrue(TestSupport.await(() -> "昵称已经存在!".equals(ShadowToast.getTextOfLatestToast())));
        // After the three refusals the name is unchanged on the page, in the header and on the
        // server.
        assertEquals(nick, page.nicknameText.getText().toString());
        assertEquals(nick, ((TextView) page.getView().findViewById(R.id.userName)).getText().toString());
        assertEquals(nick, server("ui_nickname"));
    }

    @Test
    public void sexEditReachesTheServer() throws Exception {
        newAccount();
        openProfile();
        // The second radio button stores sex 1 on the server.
        page.radioButtons[1].performClick();
        assertTrue(TestSupport.await(() -> "1".equals(server("ui_sex"))));
    }

    @Test
    public void birthdayEditReachesTheServerAndTheRow() throws Exception {
        newAccount();
        openProfile();
        tapRow(2);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePicker months count from 0, so month 4 is May and both the server and the row read
        // 1991-5-6.
        picker.updateDate(1991, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.await(() -> "1991-5-6".equals(server("ui_birthday"))));
        assertTrue(TestSupport.await(() -> "1991-5-6".equals(row(2))));
    }

    @Test
    public void regionEditPicksProvinceThenCity() throws Exception {
        newAccount();
        openProfile();
        tapRow(3);
        // The province item's index is looked up in RegionData.provinces rather than fixed; city
        // item 2 of that province is then picked.
        int guangdong = java.util.Arrays.asList(com.elritia.live.radio.util.RegionData.provinces).indexOf("广东省");
        shadowOf(dialog()).clickOnItem(guangdong);
        shadowOf(dialog()).clickOnItem(2);
        assertTrue(TestSupport.await(() -> server("ui_sign").contains("\"city\":\"广州\"")));
        // The row shows the province name as picked from the list.
        assertEquals("广东省 广州", row(3));
    }

    @Test
    public void signatureEditReachesTheServerRowAndTag() throws Exception {
        newAccount();
        openProfile();
        editText(4, "good night");
        assertTrue(TestSupport.await(() -> "good night".equals(server("ui_description"))));
        assertTrue(TestSupport.await(() -> "good night".equals(row(4))));
        assertEquals("good night", ((TextView) page.getView().findViewById(R.id.user_tag)).getText().toString());
    }

    /** Picks an image in the gallery through the avatar dialog and hands it back to the page. */
    private void pickAvatar() {
        pickAvatar(true);
    }

    private void pickAvatar(boolean opens) {
        // External storage must read as mounted before the avatar dialog offers the gallery.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        page.photoView.performClick();
        // Dialog item 1 is the gallery choice, which starts a GET_CONTENT activity for a result.
        shadowOf(dialog()).clickOnItem(1);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Media id 7 gets content registered below; id 8 gets none, so the app cannot open it.
        Uri uri = Uri.parse("content://media/external/images/media/" + (opens ? 7 : 8));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 240 by 180 PNG made in memory is the picked picture.
        Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        if (opens) {
            shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        }
        // The result goes to the main activity, which hands it on to the page.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void avatarFromTheGalleryIsShownAndUploaded() throws Exception {
        newAccount();
        openProfile();
        pickAvatar();
        assertTrue(TestSupport.await(() -> server("ui_avatar").startsWith("http://api.example/avatar/" + uiId)));
        assertTrue(page.photoView.getDrawable() instanceof BitmapDrawable);
        // The 240-pixel-wide picture is shown scaled to 100 pixels wide.
        assertEquals(100, ((BitmapDrawable) page.photoView.getDrawable()).getBitmap().getWidth());
        // a picture the gallery cannot open leaves the saved avatar as it is
        File saved = new File(StorageUtils.getStoragePath() + "/wradio/user_image/" + uiId + ".jpg");
        long size = saved.length();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AppConfig.apkExecutor;
        long done = pool.getCompletedTaskCount();
        pickAvatar(false);
        // Waiting for the executor's completed-task count to rise shows the failed pick was
        // handled before the file size is compared.
        assertTrue(TestSupport.await(() -> pool.getCompletedTaskCount() > done));
        assertEquals(size, saved.length());
    }

    @Test
    public void bindRowsOpenThePhoneScreenOrSayTheEmailIsBound() throws Exception {
        newAccount();
        openProfile();
        tapRow(5);
        // This account registered with an e-mail, so row 5 only reports it as bound.
        assertEquals("邮箱已经绑定!", toast());
        tapRow(6);
        // Row 6 is unbound for this account and opens the phone binding screen.
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sinaToggleBindsThroughTheSignInFormAndUnbinds() throws Exception {
        newAccount();
        openProfile();
        // Adapter item 5 is list row 7; its switch opens a sign-in form whose view is a single
        // EditText.
        page.adapter.getView(5, null, null).findViewById(R.id.personSwich).performClick();
        AlertDialog form = dialog();
        ((EditText) shadowOf(form).getView()).setText(nick);
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.await(() -> "绑定".equals(row(7))));
        SharedPreferences session = main.getSharedPreferences("com_weibo_sdk_android", 0);
        // Binding stores a token in the SDK's shared preferences; unbinding sets it back to empty.
        assertFalse(session.getString("token", "").isEmpty());
        page.adapter.getView(5, null, null).findViewById(R.id.personSwich).performClick();
        assertEquals("未绑定", row(7));
        assertEquals("", session.getString("token", ""));
    }

    @Test
    public void scoreRowOpensThePointsPageWithTheShop() throws Exception {
        newAccount();
        // 120 points on the server appear on the points page.
        TestSupport.admin("credit?ui_id=" + uiId + "&ui_score=120");
        openProfile();
        page.getView().findViewById(R.id.score_view).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IntegrationActivity.class.getName(), next.getComponent().getClassName());
        IntegrationActivity points = Robolectric.buildActivity(IntegrationActivity.class, next).setup().get();
        assertEquals("我的积分：120", ((TextView) points.findViewById(R.id.integrationScoreText)).getText().toString());
        ListView list = (ListView) points.findViewById(R.id.integrationListView);
        // The shop list loads asynchronously; two items are expected once its adapter is set.
        assertTrue(TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("电台定制耳机", ((TextView) first.findViewById(R.id.tv_one)).getText().toString());
        assertEquals("2000积分", ((TextView) first.findViewById(R.id.tv_three)).getText().toString());
        assertEquals("库存:20件", ((TextView) first.findViewById(R.id.tv_forth)).getText().toString());
    }

    @Test
    public void privilegeRowShowsTheMembersCode() throws Exception {
        newAccount();
        // 30 VIP days make the account a member with a code.
        TestSupport.admin("credit?ui_id=" + uiId + "&vip_days=30");
        openProfile();
        page.getView().findViewById(R.id.p_rv_code).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        DecodeActivity code = Robolectric.buildActivity(DecodeActivity.class, next).setup().get();
        assertTrue(((TextView) code.findViewById(R.id.decodeInfoText)).getText().toString().startsWith("会员编号：" + uiId));
        Bitmap qr = ((BitmapDrawable) ((android.widget.ImageView) code.findViewById(R.id.decodeImage)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // The QR bitmap's pixels are copied into an int array for a ZXing luminance source;
        // PURE_BARCODE tells the reader the image holds only the code.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                java.util.Map.of(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The payload begins with the user id and a membership end time.
        assertTrue(text.startsWith("ui_id=" + uiId + "&mem_end_time="));
    }

    @Test
    public void vipRowOpensThePurchaseScreenForANonMember() throws Exception {
        newAccount();
        openProfile();
        // A fresh account is not a member, so the state shows the renewal label.
        assertEquals("续费", ((TextView) page.getView().findViewById(R.id.vip_state)).getText().toString());
        page.getView().findViewById(R.id.vip_view).performClick();
        assertEquals(BuyVipFragmentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backIconAndBackKeyReachTheMenuAndARestartRereadsTheBindRows() throws Exception {
        newAccount();
        openProfile();
        page.getView().findViewById(R.id.back).performClick();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        java.util.List<Intent> sent = shadowOf(main.getApplication()).getBroadcastIntents();
        // After the back icon and the back key, the last two broadcasts are the switch action and
        // then the back action.
        assertEquals("com.elritia.live.radio.WRMainActivity.swich", sent.get(sent.size() - 2).getAction());
        assertEquals("com.elritia.live.radio.back", sent.get(sent.size() - 1).getAction());
        tapRow(6);
        TestSupport.bindPhone(main);
        controller.pause().stop().restart().start().resume();
        // The phone bound from row 6 shows only after the lifecycle replay, when the page rereads
        // its bind rows.
        assertEquals("绑定", row(6));
    }

    @Test
    public void anotherUsersProfileIsLoaded() throws Exception {
        // No sign-in here: the other profile is loaded by its id alone.
        nick = "s" + Long.toString(System.nanoTime() % 1000000000L, 36);
        uiId = register(nick);
        post(UPDATE, "ui_id", uiId, "birthday", "1992-3-4", "discription", "hi all",
                "sign", "{\"country\":\"中国\",\"province\":\"北京\",\"city\":\"北京市\",\"address\":\"\"}");
        WRLauncherActivity launcher = Robolectric.buildActivity(WRLauncherActivity.class).setup().get();
        WRSomebodyInfoActivity other = Robolectric.buildActivity(WRSomebodyInfoActivity.class,
                new Intent(launcher, WRSomebodyInfoActivity.class).putExtra("ui_id", uiId)).setup().get();
        TextView name = (TextView) other.findViewById(R.id.userName);
        assertTrue(TestSupport.await(() -> nick.equals(name.getText().toString())));
        ListView list = (ListView) other.findViewById(R.id.listView);
        String[] rows = { "1992-3-4", "北京 北京市", "hi all" };
        for (int i = 0; i < 3; i++) {
            // On this screen the rows start at adapter item 1, one earlier than on the own
            // profile.
            assertEquals(rows[i], ((TextView) list.getAdapter().getView(1 + i, null, list).findViewById(R.id.personItemContent)).getText().toString());
        }
    }

    private ListView openTasks() {
        // The task page sits on menu row 4 or 3 depending on alternateMenuMode; either way its
        // fragment is tagged Activity4.
        tapMenu(MainFragmentActivity.alternateMenuMode ? 4 : 3);
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentByTag("Activity4").getView().findViewById(R.id.task_list);
        assertTrue(TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5));
        return list;
    }

    private static String task(ListView list, int index, int field) {
        return ((TextView) list.getAdapter().getView(index, null, list).findViewById(field)).getText().toString();
    }

    @Test
    public void tasksPageClaimsADoneTaskAndJumpsToAnOpenOne() throws Exception {
        newAccount();
        signInAndTap(0);
        ListView list = openTasks();
        assertEquals("首次登录", task(list, 0, R.id.tv_one));
        // Signing in completes task 0, so it can be claimed, while task 1 is still open.
        assertEquals("可领取", task(list, 0, R.id.tv_three));
        assertEquals("未完成", task(list, 1, R.id.tv_three));
        list.performItemClick(null, 0, 0);
        assertTrue(TestSupport.await(() -> "已领取".equals(task(list, 0, R.id.tv_three))));
        assertEquals("领取成功!", ShadowToast.getTextOfLatestToast());
        // Claiming credits 100 gold on the server.
        assertEquals("100", server("ugi_gold"));
        list.performItemClick(null, 1, 1);
        TestSupport.await(() -> true);
        // Tapping an open task jumps to the page where it is done, here the profile fragment.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("Activity1").isVisible());
    }

    @Test
    public void avatarUploadReportsTheAvatarTask() throws Exception {
        newAccount();
        signInAndTap(0);
        openTasks().performItemClick(null, 2, 2);
        TestSupport.await(() -> true);
        // page is looked up again here because the profile was reached through the task list, not
        // tapMenu.
        page = (PersonalFragment) main.getSupportFragmentManager().findFragmentByTag("Activity1");
        pickAvatar();
        // The server's tasks string holds one character per task; position 2 turns to 1 after the
        // upload, and the list then shows it as claimable.
        assertTrue(TestSupport.await(() -> server("tasks").charAt(2) == '1'));
        ListView list = openTasks();
        assertTrue(TestSupport.await(() -> "可领取".equals(task(list, 2, R.id.tv_three))));
    }
}
