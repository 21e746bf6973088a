/*
 * Exercises the live page's extras in Robolectric against a server reached over HTTP: the top
 * banner and bottom ad, gift animations, the grab-treasure round, the daily sign-in box and chat
 * skins. Tests create accounts with register and may log in through the real login screen. open
 * then starts the launcher and MainFragmentActivity and returns the RadioFragment tagged
 * "Activity0" once chat is connected. Server-side events come from TestSupport.admin or direct
 * HttpUtils posts, and their asynchronous effect on the page is polled with TestSupport.await.
 */
package com.elritia.radio.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.elritia.live.radio.api.HttpUtils;
import com.elritia.live.radio.model.ChatEvent;
import com.elritia.live.radio.model.NameValue;
import com.elritia.radio.AdActivity;
import com.elritia.radio.MainFragmentActivity;
import com.elritia.radio.R;
import com.elritia.radio.SkinActivity;
import com.elritia.radio.TestSupport;
import com.elritia.radio.WRLauncherActivity;
import com.elritia.radio.WRLoginActivity;
import com.elritia.radio.WebViewActivity;
import com.elritia.radio.Wradio;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Live room extras: gift rain, grab-treasure game, daily sign-in, top and bottom ads, chat skins. */
@RunWith(RobolectricTestRunner.class)
public class LiveExtrasTest {
    /**
     * Shared by register and login, so any account made by register can sign in through the login
     * helper.
     */
    private static final String PASSWORD = "extras9";
    /**
     * Set by open and read by the tests and helpers afterwards; it always holds the activity from
     * the latest open call.
     */
    private MainFragmentActivity main;

    @Before
    public void freshStart() {
        TestSupport.newProcess();
    }

    /** The app's chat connection ends with each test, so no late message of it reaches the next test's set-up. */
    @After
    public void endProcess() {
        TestSupport.restart();
    }

    // ---- top banner and bottom ad

    @Test
    public void topBannerOpensItsPageAndTheBottomAdReportsTheUnpaidSubscription() {
        // register(false) builds an e-mail name, so the account has no phone bound, which is the
        // case in which the bottom ad opens on its own.
        RadioFragment page = open(register(false));
        // Runs main-looper work posted for up to one second of virtual time before polling for the
        // started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // No phone bound: the bottom ad opens by itself.
        assertTrue(TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null));
        // getNextStartedActivity consumes the intent, so the later call after the banner click
        // sees the WebViewActivity intent and not this one.
        Intent adIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), adIntent.getComponent().getClassName());
        // Compares the bitmap by identity, so it passes only once the page has put its own
        // adBitmap into videoBufView.
        assertTrue(TestSupport.await(() -> page.videoBufView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) page.videoBufView.getDrawable()).getBitmap() == page.adBitmap));
        page.videoBufView.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://v3.station.example/activity.html?type=mobile&id=1", web.getStringExtra("url"));
        assertEquals("活动页面", web.getStringExtra("title"));

        // Building AdActivity from the very intent the page started hands it the same extras the
        // app would.
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, adIntent).setup().get();
        assertSame(page.sideAdBitmap, ((BitmapDrawable) ((ImageView) ad.findViewById(R.id.adImage)).getDrawable()).getBitmap());
        ad.findViewById(R.id.adSubscribeButton).performClick();
        assertTrue(TestSupport.await(() -> "订购失败，请稍后再试!".equals(ShadowToast.getTextOfLatestToast())));
        // A failed subscription keeps the ad screen open.
        assertFalse(ad.isFinishing());
    }

    @Test
    public void bottomAdStaysClosedForABoundPhoneOutsideTheCarrier() {
        // register(true) builds an eleven-digit name starting with 139, so this account has a
        // phone bound.
        RadioFragment page = open(register(true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Waits until the ad bitmap is loaded and stored on the app object as the side ad, which
        // in the unbound case is when the ad screen opens.
        assertTrue(TestSupport.await(() -> page.hasAdBitmap && page.wradioApp.adBitmap == page.sideAdBitmap));
        // A real sleep followed by an idle gives any late post time to run, so the null check
        // below cannot pass just because it came too early.
        SystemClock.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Null means no activity was started at all, not only no AdActivity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // ---- gift rain

    @Test
    public void aLargeGiftRainsWithItsSenderPanel() {
        String sender = register(false);
        // Grants the sender 10000 gold so the send of 99 gifts below can be paid.
        TestSupport.admin("credit?ui_id=" + sender + "&ugi_gold=10000");
        // Opens the page without logging in, so the viewer is not the sender and sees the gift
        // only through the gift log.
        open(null);
        // Gift icons load asynchronously into the static Wradio.giftIcons; waiting for nine or
        // more keeps the gift from arriving before its icon.
        assertTrue(TestSupport.await(() -> Wradio.giftIcons.size() >= 9));
        // 99 红玫瑰 sent by a listener reach every live page through the gift log.
        assertEquals("-3", HttpUtils.postForm("http://service.example/wradio2014_send_user_gift.do", new NameValue("ui_id", sender),
                new NameValue("target_id", "10001"), new NameValue("gift_id", "3"), new NameValue("count", "99")));
        // giftActionViewBg turning visible means the rain has started; for a gift this large the
        // sender panel giftUserInfoBg is expected to show as well.
        assertTrue(TestSupport.await(() -> main.findViewById(R.id.giftActionViewBg).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, main.findViewById(R.id.giftUserInfoBg).getVisibility());
        // The expected name is the prefix followed by the sender's numeric id.
        assertEquals("听友" + sender, ((TextView) main.findViewById(R.id.giftWinName)).getText().toString());
        assertEquals("99", ((TextView) main.findViewById(R.id.giftWinNumber)).getText().toString());
        assertEquals("个红玫瑰", ((TextView) main.findViewById(R.id.giftName)).getText().toString());
    }

    @Test
    public void chatGiftsRainWithoutThePanelAndFreeFlowersDoNot() {
        RadioFragment page = open(null);
        // Looked up once and reused by both checks below.
        View rain = main.findViewById(R.id.giftActionViewBg);
        assertTrue(TestSupport.await(() -> Wradio.giftIcons.size() >= 9));
        // 花瓣 (category 9) from the chat topic is listed but does not rain.
        TestSupport.admin("publish?topic=/topic/WRADIO.PUBLIC&type=chat_cmd&cmd=6", "{\"sender\":{\"ui_id\":\"10004\",\"ui_nickname\":\"owl\"},\"body\":{\"category\":\"9\",\"amount\":\"999\"}}");
        // Waiting until the amount is listed proves the message was handled, so the GONE check
        // that follows is meaningful and not merely early.
        assertTrue(TestSupport.await(() -> listed(page, "999")));
        assertEquals(View.GONE, rain.getVisibility());
        // 9 蓝玫瑰: a short rain without the sender panel.
        TestSupport.admin("publish?topic=/topic/WRADIO.PUBLIC&type=chat_cmd&cmd=6", "{\"sender\":{\"ui_id\":\"10004\",\"ui_nickname\":\"owl\"},\"body\":{\"category\":\"4\",\"amount\":\"9\"}}");
        assertTrue(TestSupport.await(() -> rain.getVisibility() == View.VISIBLE));
        // The panel stays GONE even while the rain itself is visible.
        assertEquals(View.GONE, main.findViewById(R.id.giftUserInfoBg).getVisibility());
    }

    // ---- grab-treasure game

    @Test
    public void grabTreasureRoundsTellWhetherTheUserWasFirst() {
        // Both accounts use e-mail names; only me is logged in on the page.
        String rival = register(false);
        String me = register(false);
        RadioFragment page = open(me);
        // Starts a round on the server; robView shows once the page hears of it.
        TestSupport.admin("qtb?action=start");
        assertTrue(TestSupport.await(() -> page.robView.getVisibility() == View.VISIBLE));
        // Another listener grabs first.
        HttpUtils.postForm("http://radio.example/wradio2014_qtb.do", new NameValue("ui_id", rival));
        // grab lets the coin fall for 600 ms and taps it at its current coordinates.
        grab(page);
        assertTrue(TestSupport.await(() -> "很遗憾，你没有抢到！".equals(ShadowToast.getTextOfLatestToast())));
        // A lost grab hides the game view.
        assertEquals(View.GONE, page.robView.getVisibility());
        TestSupport.admin("qtb?action=start");
        assertTrue(TestSupport.await(() -> page.robView.getVisibility() == View.VISIBLE));
        grab(page);
        assertTrue(TestSupport.await(() -> "你是第一个抢到的人！".equals(ShadowToast.getTextOfLatestToast())));
        // Plain substring match on the admin record, so it depends on the exact JSON formatting of
        // ugi_gold.
        assertTrue(TestSupport.admin("user?ui_id=" + me).contains("\"ugi_gold\":1000"));
    }

    @Test
    public void stopEndsTheGameAndAGrabAfterTheRoundIsTold() {
        RadioFragment page = open(register(false));
        TestSupport.admin("qtb?action=start");
        assertTrue(TestSupport.await(() -> page.robView.getVisibility() == View.VISIBLE));
        // Stopping the round hides robView without any grab.
        TestSupport.admin("qtb?action=stop");
        assertTrue(TestSupport.await(() -> page.robView.getVisibility() == View.GONE));
        // A start the server has already closed again.
        TestSupport.admin("publish?topic=/topic/WRADIO_2014.START_QTB", "{}");
        // The published message alone shows the game again, although the server has no running
        // round.
        assertTrue(TestSupport.await(() -> page.robView.getVisibility() == View.VISIBLE));
        grab(page);
        assertTrue(TestSupport.await(() -> "活动已经终止！".equals(ShadowToast.getTextOfLatestToast())));
    }

    // ---- daily sign-in

    @Test
    public void signInBoxDrawsAPrizeOnceADay() {
        String me = register(false);
        RadioFragment page = open(me);
        // A click with a logged-in user asks the server to draw a prize.
        page.boxButton.performClick();
        assertTrue(TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        String text = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The prize is random, so any of the three outcomes passes; the message is passed as
        // assertion text to show which one came.
        assertTrue(text, text.startsWith("恭喜！你获得了") || text.startsWith("天呐！") || text.equals("愉快的一天，继续攒积人品。"));
        assertEquals(View.GONE, page.boxButton.getVisibility());
        // The server keeps the sign-in time in the user record.
        assertTrue(TestSupport.admin("user?ui_id=" + me).contains("\"last_sign\""));
        // The box stays hidden for the rest of the day, also after a restart.
        TestSupport.restart();
        // open(null) logs in no one, so the hidden box after the restart comes from state kept
        // across it.
        assertEquals(View.GONE, open(null).boxButton.getVisibility());
    }

    @Test
    public void signInBoxTellsWhenTheDayIsSignedAlready() {
        String me = register(false);
        // Signed on another phone.
        HttpUtils.postForm("http://radio.example/wradio3_sign.do", new NameValue("ui_id", me));
        RadioFragment page = open(me);
        // Since the server already holds today's sign-in, the click gets the already-signed
        // message instead of a prize.
        page.boxButton.performClick();
        assertTrue(TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("当天已经签到过了!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void guestIsAskedToLogInForTheBoxAndTheSkins() {
        RadioFragment page = open(null);
        page.boxButton.performClick();
        // A guest gets the dialog without waiting, so the check is immediate rather than polled.
        assertEquals("登录后才能操作!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Clearing the latest dialog keeps the next assertion from reading the box's dialog again.
        ShadowAlertDialog.reset();
        // skinButton is reached through dispatched touch events rather than performClick.
        tap(main.findViewById(R.id.skinButton), 1, 1);
        assertEquals("登录后才能操作!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No SkinActivity or other screen is started for a guest.
        assertNull(shadowOf(main).getNextStartedActivity());
        // With no sign-in done, the box stays visible.
        assertEquals(View.VISIBLE, page.boxButton.getVisibility());
    }

    // ---- chat skins

    @Test
    public void chosenSkinShowsOnTheUsersChatRows() {
        String me = register(false);
        RadioFragment page = open(me);
        // For a logged-in user the same tap starts SkinActivity.
        tap(main.findViewById(R.id.skinButton), 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SkinActivity.class.getName(), intent.getComponent().getClassName());
        SkinActivity skins = Robolectric.buildActivity(SkinActivity.class, intent).setup().get();
        ((ListView) skins.findViewById(R.id.skinListView)).performItemClick(null, 2, 2);
        // The success toast comes after the server answers, so it is awaited.
        assertTrue(TestSupport.await(() -> "设置成功!".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(skins.isFinishing());
        // The message text carries the user's id, so it is unique to this test and row can find
        // it.
        HttpUtils.postForm("http://mw.chat.example/message_send_chat.do", new NameValue("ui_id", me), new NameValue("content", "skin " + me));
        assertTrue(TestSupport.await(() -> row(page, "skin " + me) >= 0));
        // Builds the row through the adapter so its background can be read.
        View row = page.listAdapter.getView(row(page, "skin " + me), null, page.listView);
        // The skin picked at position 2 is expected on the row as skin_3.
        assertEquals(R.drawable.skin_3, shadowOf(row.getBackground()).getCreatedFromResId());
    }

    @Test
    public void lockedSkinsAreRefused() {
        String me = register(false);
        // Logs in without opening the live page; SkinActivity is then built with no intent.
        login(me);
        SkinActivity skins = Robolectric.buildActivity(SkinActivity.class).setup().get();
        ListView list = (ListView) skins.findViewById(R.id.skinListView);
        // 月下浪漫 needs user level 2; a new account has level 1.
        list.performItemClick(null, 8, 8);
        // The level check gives its toast without a server call, so no wait is needed.
        assertEquals("用户等级达到2级才能使用该皮肤!", ShadowToast.getTextOfLatestToast());
        // 可爱baby needs a redeemed cdkey, which only the server knows.
        list.performItemClick(null, 5, 5);
        // The cdkey refusal arrives after a server round trip and is awaited.
        assertTrue(TestSupport.await(() -> "该皮肤需要cdkey兑换才能使用!".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(skins.isFinishing());
        // Neither refused pick stores a skin for the user.
        assertFalse(TestSupport.admin("user?ui_id=" + me).contains("\"skin\""));
    }

    // ---- helpers

    /** Registers a new account on the replacement (a phone number or an e-mail address) and returns its id. */
    private static String register(boolean phone) {
        // Keeps the last eight digits of nanoTime; for example 123456789012 gives 56789012, so the
        // phone name is 13956789012 and %08d pads 42 to 00000042.
        long n = System.nanoTime() % 100000000L;
        String name = phone ? "139" + String.format("%08d", n) : "x" + n + "@mail.example";
        try {
            // The id is read from data.ui_id of the register response.
            return new JSONObject(HttpUtils.postForm("http://radio.example/wradio3_register.do", new NameValue("username", name),
                    new NameValue("password", PASSWORD))).getJSONObject("data").getString("ui_id");
        } catch (Exception e) {
            // Any failure, including a missing field, becomes unchecked, so tests need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    private static void login(String id) {
        // The account field gets the numeric id, not the name given to register.
        WRLoginActivity login = Robolectric.buildActivity(WRLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.loginAccountEditText)).setText(id);
        ((TextView) login.findViewById(R.id.loginPasswordEditText)).setText(PASSWORD);
        login.findViewById(R.id.loginSubmitButton).performClick();
        // The login screen finishing is taken as success.
        assertTrue(TestSupport.await(() -> login.isFinishing()));
        // Drops dialogs from the login so later dialog checks see only the test's own.
        ShadowAlertDialog.reset();
    }

    /** Logs in on the login screen (null: as it is), starts the app and returns the live page once chat is connected. */
    private RadioFragment open(String id) {
        if (id != null) {
            login(id);
        }
        WRLauncherActivity launcher = Robolectric.buildActivity(WRLauncherActivity.class).setup().get();
        // The launcher's started intent is handed to MainFragmentActivity, so main starts as it
        // does from the launcher.
        main = Robolectric.buildActivity(MainFragmentActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        RadioFragment page = (RadioFragment) main.getSupportFragmentManager().findFragmentByTag("Activity0");
        // Returns only once chat is connected, so messages published by the test reach the page.
        assertTrue(TestSupport.awaitChat());
        return page;
    }

    /** Whether the chat list holds a gift of this amount. */
    private static boolean listed(RadioFragment page, String amount) {
        // Each item is cast to ChatEvent; the gift amount sits in info.body.amount.
        for (Object item : page.itemList) {
            if (amount.equals(((ChatEvent) item).info.body.amount)) {
                return true;
            }
        }
        return false;
    }

    /** The chat list position of the message with this text, or -1. */
    private static int row(RadioFragment page, String content) {
        // Returns the first matching position, so a repeated text yields its earliest row.
        for (int i = 0; i < page.itemList.size(); i++) {
            if (content.equals(((ChatEvent) page.itemList.get(i)).info.content)) {
                return i;
            }
        }
        return -1;
    }

    /** Lets the coin fall into view and taps it. */
    private static void grab(RadioFragment page) {
        // 600 ms of main-looper time moves the coin into view; coinX and coinY are then read by
        // reflection and unboxed to float.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        float x = ReflectionHelpers.getField(page.robView, "coinX");
        float y = ReflectionHelpers.getField(page.robView, "coinY");
        tap(page.robView, x, y);
    }

    private static void tap(View view, float x, float y) {
        // Down and up share one timestamp and meta state 0, giving a zero-length tap at the given
        // point.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
