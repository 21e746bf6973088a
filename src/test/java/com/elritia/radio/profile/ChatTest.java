/*
 * Robolectric tests that drive the live room chat against a local server replacement and its
 * broker. Each test registers fresh accounts over HTTP, may log in through the login screen, then
 * starts the launcher and main screen with open(), which waits until the chat connection delivers
 * room messages. Messages are injected through the replacement's admin publish path, and results
 * are read back by building rows from the room fragment's list adapter. Static app state is reset
 * before each test by newProcess and after it by restart, and the fields screen, main and room are
 * set by open() and shared by the helpers.
 */
package com.elritia.radio.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.elritia.live.radio.api.HttpUtils;
import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.model.ChannelInfo;
import com.elritia.live.radio.model.ChatEvent;
import com.elritia.live.radio.model.ChatInfo;
import com.elritia.live.radio.model.NameValue;
import com.elritia.live.radio.receiver.ChatReceiver;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.CachedImages;
import com.elritia.live.radio.views.UserNameSpan;
import com.elritia.radio.MainFragmentActivity;
import com.elritia.radio.R;
import com.elritia.radio.TestSupport;
import com.elritia.radio.WRGiftListActivity;
import com.elritia.radio.WRLauncherActivity;
import com.elritia.radio.WRLoginActivity;
import com.elritia.radio.WRSomebodyInfoActivity;
import java.net.Socket;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.TimerTask;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import radioserver.RadioServer;

/** The live room chat over the replacement's broker. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Kept so the night-mode test can call configurationChange on the same controller; set by
     * open().
     */
    private ActivityController<MainFragmentActivity> screen;
    /**
     * Replaced together with room after a configuration change, because the activity is rebuilt.
     */
    private MainFragmentActivity main;
    private RadioFragment room;

    /** Up before the app starts, which fetches the badge catalogue. */
    @BeforeClass
    public static void server() {
        // startServer tolerates a server that an earlier sandbox already started, so this may run
        // once per test class.
        TestSupport.startServer();
    }

    @Before
    public void freshStart() {
        // Also deletes the saved session file, so every test starts as a guest unless it calls
        // login().
        TestSupport.newProcess();
    }

    /** The app's connection ends with each test: the native graphics test runs in a sandbox of its own. */
    @After
    public void realClock() {
        // Clears a clock that clock() or the heartbeat test set, so that time does not carry into
        // the next test.
        TestSupport.admin("clock?now=0");
        // restart disconnects the chat manager and waits until the broker shows no subscriber, so
        // the next test's consumer counts start from zero.
        TestSupport.restart();
    }

    // Hall messages with faces, levels and badges; mute and entry notices.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real bitmaps: the disk cache is decoded from its files
    public void roomShowsHallMessagesEntriesAndMutesAsTheyArrive() throws Exception {
        String a = register(), b = register();
        // The badge checks below read entry 7 of the icon cache, which the start fills from the
        // catalogue, so the test waits for that entry before pushing any message.
        open();
        assertTrue(TestSupport.await(() -> AppConfig.iconCache.get(7) != null));
        // The face arrives as markup: type 4, face 1 of the emoji grid.
        arrives(() -> publish("chat_room", null, message(a, "大家好[开心]", "").replace("}}", ",\"content_xml\":\"<wradio><blag>"
                + "<text>[开心]</text><type>4</type><parms><id>1</id></parms></blag></wradio>\"}}")));
        // Extra sender keys: mobile_level gives a level icon and swf_list a badge, both drawn in
        // the title.
        arrives(() -> publish("chat_room", null, message(b, "晚上好", ",\"mobile_level\":\"4\",\"swf_list\":\"3_7\"")));
        // Each mute is announced through the broker and must add exactly one notice row, which
        // arrives() checks.
        arrives(() -> TestSupport.admin("mute?ui_id=" + a + "&minutes=5"));
        arrives(() -> TestSupport.admin("mute?ui_id=" + b + "&minutes=10"));
        // Entry notice (chat_cmd 2) for a sender with mobile_level -1 and a zb_level; it is
        // expected as a host welcome carrying that level.
        arrives(() -> publish("chat_cmd", "2", "{\"sender\":{\"ui_id\":\"10001\",\"ui_nickname\":\"主播小雨\",\"mobile_level\":\"-1\","
                + "\"zb_level\":\"3\"}}"));
        // An ordinary listener with level 5 gets the other welcome wording.
        arrives(() -> publish("chat_cmd", "2", "{\"sender\":{\"ui_id\":\"" + b + "\",\"ui_nickname\":\"听友" + b + "\",\"mobile_level\":\"5\"}}"));
        // The face stays as its text in the row string, but the view carries it as one ImageSpan.
        assertEquals("听友" + a + " 说: 大家好[开心]", shown(0));
        assertEquals(1, spans(row(0).findViewById(R.id.viewitem_context)));
        // A level icon and a badge follow the name; the badge loads on its own thread.
        assertTrue(TestSupport.await(() -> shown(1).equals("听友" + b + "4[] 说: 晚上好")));
        // Two ImageSpans in the title: the level icon and the badge, in that order.
        assertEquals(2, spans(row(1).findViewById(R.id.viewitem_title)));
        TextView title = row(1).findViewById(R.id.viewitem_title);
        ImageSpan badge = ((Spanned) title.getText()).getSpans(0, title.length(), ImageSpan.class)[1];
        // A non-null bitmap needs the native graphics mode declared on this test.
        assertTrue(((BitmapDrawable) badge.getDrawable()).getBitmap() != null);
        assertEquals("听友" + a + " 被禁言了5分钟", shown(2));
        assertEquals("听友" + b + " 被禁言了10分钟", shown(3));
        assertEquals("欢迎主播  主播小雨3 进入直播间", shown(4));
        assertEquals("热烈欢迎  听友" + b + "5 驾临直播间", shown(5));
        // The same badge again is read back from the disk cache.
        assertTrue(TestSupport.await(() -> CachedImages.hasCachedImage(((ChannelInfo) AppConfig.iconCache.get(7)).getDesc())));
        // The same badge again; after the disk-cache wait above, it must be drawn from the cached
        // file.
        arrives(() -> publish("chat_room", null, message(b, "又来了", ",\"mobile_level\":\"4\",\"swf_list\":\"3_7\"")));
        assertTrue(TestSupport.await(() -> shown(6).equals("听友" + b + "4[] 说: 又来了")));
        // A highlight item with an empty text leaves the message as it came.
        arrives(() -> publish("chat_room", null, message(a, "都在", "").replace("}}", ",\"content_xml\":\"<wradio><blag>"
                + "<text></text><type>1</type><parms><id>0</id></parms></blag></wradio>\"}}")));
        // shownWithin returns null if building the row never finishes, so the assertion fails
        // instead of hanging the run.
        assertEquals("听友" + a + " 说: 都在", shownWithin(7));
    }

    // The list keeps the latest 150 messages.
    @Test
    public void chatListKeepsTheLatest150() {
        String a = register();
        open();
        // Published without waiting; exactly 150 rows fill the list to its limit.
        for (int i = 0; i < 150; i++) {
            publish("chat_room", null, message(a, "第" + i + "条", ""));
        }
        assertTrue(TestSupport.await(() -> room.itemList.size() == 150));
        // The reference is kept so the test can show that the oldest row, and not some other row,
        // is the one dropped.
        Object oldest = room.itemList.get(0);
        publish("chat_room", null, message(a, "新的一条", ""));
        assertTrue(TestSupport.await(() -> "新的一条".equals(last().info.content)));
        // One more message keeps the size at 150: the first row goes out as the new one comes in.
        assertEquals(150, room.itemList.size());
        assertFalse(room.itemList.contains(oldest));
    }

    // A message sent to the hall.
    @Test
    public void sentHallMessageComesBackIntoTheList() {
        String me = register();
        // Logged in before open(), so the room starts with this account as the sender.
        login(me);
        open();
        send("你好，主播");
        // The row comes from the broker echo, not from a local insert.
        assertTrue(TestSupport.await(() -> room.itemList.size() == 1));
        assertEquals("听友" + me + " 说: 你好，主播", shown(0));
        // After sending, the hint is back to the hall and the input is cleared.
        assertEquals("对大厅说", input().getHint().toString());
        assertEquals("", input().getText().toString());
    }

    // Empty, muted and unanswered messages.
    @Test
    public void emptyMutedAndUnansweredMessagesShowTheirMessages() throws Exception {
        String me = register();
        login(me);
        open();
        // An empty text is refused locally with a toast.
        send("");
        assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
        // The mute is set at the server, so the app learns of it only from the send's answer and
        // the broker notice.
        TestSupport.admin("mute?ui_id=" + me + "&minutes=3");
        send("还在吗");
        assertTrue(TestSupport.await(() -> "你已被禁言!".equals(ShadowToast.getTextOfLatestToast())));
        // The mute notice is also listed, as the only row.
        assertTrue(TestSupport.await(() -> room.itemList.size() == 1));
        assertEquals("听友" + me + " 被禁言了3分钟", shown(0));
        // With the server stopped the send fails; the finally block starts it again, so later
        // tests and the @After admin call can reach it.
        RadioServer.stop();
        try {
            send("有人吗");
            assertTrue(TestSupport.await(() -> "信息发送失败!".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            RadioServer.start();
        }
    }

    // Reply and whisper from the name menu; whispers to others stay hidden.
    @Test
    public void replyAndWhisperFromTheNameMenuReachTheirTarget() {
        // Three accounts: "other" is the peer, "third" is a bystander, and the login is "me".
        String other = register(), third = register(), me = register();
        login(me);
        open();
        publish("chat_room", null, message(other, "有人吗", ""));
        assertTrue(TestSupport.await(() -> room.itemList.size() == 1));
        // Menu item 1 is reply: the hint names the target, and the sent text is listed as
        // addressed to them.
        menuOnName(0, "听友" + other).getListView().performItemClick(null, 1, 1);
        assertEquals("对 听友" + other + " 说", input().getHint().toString());
        send("我在");
        assertTrue(TestSupport.await(() -> room.itemList.size() == 2));
        assertEquals("听友" + me + "对听友" + other + "说: 我在", shown(1));
        // Menu item 2 is whisper.
        menuOnName(0, "听友" + other).getListView().performItemClick(null, 2, 2);
        assertEquals("悄悄对 听友" + other + " 说", input().getHint().toString());
        send("悄悄话");
        assertTrue(TestSupport.await(() -> room.itemList.size() == 3));
        assertEquals("听友" + me + "悄悄对听友" + other + "说: 悄悄话", shown(2));
        // Of the whispers of others only the one to this account is shown.
        publish("chat_cmd", "1", whisper(other, third, "不给别人看"));
        publish("chat_cmd", "1", whisper(other, me, "收到"));
        assertTrue(TestSupport.await(() -> room.itemList.size() == 4));
        assertEquals("听友" + other + "悄悄对听友" + me + "说: 收到", shown(3));
        // Sent with the face panel open, a whisper stays a whisper; the next message goes to the hall.
        menuOnName(0, "听友" + other).getListView().performItemClick(null, 2, 2);
        // Opening the face panel before sending must not reset the whisper target.
        release(main.findViewById(R.id.faceButton));
        send("再说一句");
        assertTrue(TestSupport.await(() -> room.itemList.size() == 5));
        assertEquals("听友" + me + "悄悄对听友" + other + "说: 再说一句", shown(4));
        // After one whisper the target is cleared, so the next text goes to the hall.
        send("大家好");
        assertTrue(TestSupport.await(() -> room.itemList.size() == 6));
        assertEquals("听友" + me + " 说: 大家好", shown(5));
    }

    // The name and avatar menus.
    @Test
    public void nameAndAvatarMenusOpenProfileAndGifts() {
        // No login here: the menus are used as a guest.
        String other = register();
        open();
        publish("chat_room", null, message(other, "有人吗", ""));
        assertTrue(TestSupport.await(() -> room.itemList.size() == 1));
        // Menu item 0 opens the profile screen with the sender's ui_id.
        menuOnName(0, "听友" + other).getListView().performItemClick(null, 0, 0);
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(WRSomebodyInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(other, profile.getStringExtra("ui_id"));
        // The avatar opens its own menu, where item 3 starts the gift list for that user.
        release(row(0).findViewById(R.id.viewitem_userphoto));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        Intent gifts = shadowOf(main).getNextStartedActivity();
        assertEquals(WRGiftListActivity.class.getName(), gifts.getComponent().getClassName());
        assertEquals(other, gifts.getStringExtra("target_id"));
        // The night mode turns on: the main screen is built anew, and the menu opens on the new one.
        Configuration night = new Configuration(main.getResources().getConfiguration());
        // Night mode combined with the normal UI type, so only the night bit changes.
        night.uiMode = Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL;
        // configurationChange rebuilds the activity, so main and room must be fetched again.
        main = screen.configurationChange(night).get();
        room = (RadioFragment) main.getSupportFragmentManager().findFragmentByTag("Activity0");
        // The new room's chat connection replaces the old one, which would list each message again.
        assertTrue(TestSupport.awaitChat());
        // Exactly one consumer ("data":"1") on that topic means the old room's connection left the
        // broker.
        assertTrue(TestSupport.await(() -> TestSupport.admin("consumers?topic=/topic/WRADIO_2014.VIDEO_CRL").contains("\"data\":\"1\"")));
        publish("chat_room", null, message(other, "还在", ""));
        assertTrue(TestSupport.await(() -> room.itemList.size() > 0));
        // The dialog's window token must be the new activity's token, so the menu is attached to
        // the rebuilt screen and not the destroyed one.
        assertSame(ReflectionHelpers.getField(main, "mToken"), menuOnName(0, "听友" + other).getWindow().getAttributes().token);
    }

    // A note to the host; the hall again once the keyboard closes.
    @Test
    public void noteToTheHostReachesTheServer() {
        String me = register();
        // At 8:00 a programme is current, which note mode needs, hence the currentProgram wait.
        clock(8, 0);
        login(me);
        open();
        assertTrue(TestSupport.await(() -> room.currentProgram != null));
        // This button switches the input to a note to the host.
        release(main.findViewById(R.id.videoWirte));
        assertEquals("小纸条主持人", input().getHint().toString());
        send("点一首歌");
        assertTrue(TestSupport.await(() -> room.itemList.size() == 1));
        // A note is listed as a whisper to the host's name.
        assertEquals("听友" + me + "悄悄对主播小雨说: 点一首歌", shown(0));
        // The keyboard closes (the page grows back to its full height): the next message goes to the hall.
        View page = main.findViewById(R.id.radioVideoBgView);
        // Halving and then doubling gives back the original height, for example 1000 to 500 to
        // 1000, which the app reads as the keyboard closing.
        page.layout(page.getLeft(), page.getTop(), page.getRight(), page.getBottom() / 2);
        page.layout(page.getLeft(), page.getTop(), page.getRight(), page.getBottom() * 2);
        assertTrue(TestSupport.await(() -> room.topView.getVisibility() == View.VISIBLE));
        assertEquals("对大厅说", input().getHint().toString());
        send("大家好");
        assertTrue(TestSupport.await(() -> room.itemList.size() == 2));
        assertEquals("听友" + me + " 说: 大家好", shown(1));
    }

    // The emoji panel.
    @Test
    public void emojiPanelInsertsAFaceAndAListTouchClosesIt() {
        // Guest session; sending is not needed here.
        open();
        input().setText("好的");
        // The caret goes after the first character, so the face is inserted in the middle.
        input().setSelection(1);
        release(main.findViewById(R.id.faceButton));
        GridView faces = main.findViewById(R.id.comment_transmit_weibo_face);
        assertTrue(TestSupport.await(() -> faces.getVisibility() == View.VISIBLE));
        // The top view hides while the panel is shown.
        assertEquals(View.GONE, room.topView.getVisibility());
        // Face 0 is inserted at the caret as its text, with one ImageSpan on it.
        faces.performItemClick(null, 0, 0);
        assertEquals("好[开心]的", input().getText().toString());
        assertEquals(1, spans(input()));
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN on the list at (5,5) is dispatched, and that alone must close the
        // panel and bring the top view back.
        main.findViewById(R.id._klist).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.GONE, faces.getVisibility());
        assertEquals(View.VISIBLE, room.topView.getVisibility());
    }

    // A chat image and its full picture.
    @Test
    public void chatImageOpensTheFullPicture() {
        String other = register();
        open();
        // image and full_image are added inside info; both URLs point at the replacement.
        publish("chat_room", null, message(other, "看图", "").replace("}}", ",\"image\":\"http://radio.example/images/small.jpg\","
                + "\"full_image\":\"http://radio.example/images/full.jpg\"}}"));
        assertTrue(TestSupport.await(() -> room.itemList.size() == 1));
        ImageView photo = row(0).findViewById(R.id.viewitem_photo);
        assertEquals(View.VISIBLE, photo.getVisibility());
        release(photo);
        Dialog preview = ShadowDialog.getLatestDialog();
        ImageView full = preview.findViewById(R.id.imagepreview_photo);
        // The full picture loads in the background, so the test waits for the drawable.
        assertTrue(TestSupport.await(() -> full.getDrawable() != null));
        assertEquals(120, full.getDrawable().getIntrinsicWidth());
        // Tapping the full picture dismisses the preview.
        full.performClick();
        assertFalse(preview.isShowing());
    }

    // Room events: programme, flowers, listeners, host level and reward notices.
    @Test
    public void roomEventsUpdateTheHeaderAndShowTheirNotices() {
        String me = register(), other = register();
        // 8:00 selects the morning programme; 12:30 later makes the server announce the next room
        // without the app being reopened.
        clock(8, 0);
        login(me);
        open();
        TextView programme = main.findViewById(R.id.programNameText);
        assertTrue(TestSupport.await(() -> "早安电台".equals(programme.getText().toString())));
        // The server announces the room of the next programme.
        clock(12, 30);
        assertTrue(TestSupport.await(() -> "午间音乐".equals(programme.getText().toString())));
        // chat_cmd 0 carries the current programme's id; leaf goes to the flower count and online
        // to the listener count.
        publish("chat_cmd", "0", "{\"if_id\":\"" + room.currentProgram.getId() + "\",\"ii_id\":\"2\",\"leaf\":77,\"online\":5,\"ui_id\":\"10002\"}");
        TextView flowers = main.findViewById(R.id.roomFlower);
        assertTrue(TestSupport.await(() -> "77".equals(flowers.getText().toString())));
        assertEquals("5", ((TextView) main.findViewById(R.id.roomPeople)).getText().toString());
        // The body's flower_name from sender 10002 becomes the host level text in the header.
        publish("chat_room", null, message("10002", "欢迎", "").replace("}}", ",\"body\":{\"flower_name\":\"当红主播\",\"flower_index\":\"6\"}}}"));
        TextView hostLevel = main.findViewById(R.id.zb_name);
        assertTrue(TestSupport.await(() -> "当红主播".equals(hostLevel.getText().toString())));
        // A reward to this account is shown in the first-person wording.
        TestSupport.admin("reward?ui_id=" + me + "&multiple=10&gold=50");
        assertTrue(TestSupport.await(() -> "【你中得10倍返奖励,获得50贝壳!】".equals(ShadowToast.getTextOfLatestToast())));
        // A reward to someone else lists each multiple with its count, e.g. 2:1,10:1 becomes
        // 2倍x1,10倍x1.
        TestSupport.admin("reward?ui_id=" + other + "&multiple=2&gold=12&counts=2:1,10:1");
        assertTrue(TestSupport.await(() -> ("【听友" + other + "送礼时共获得2倍x1,10倍x1,共获得12贝壳！】").equals(ShadowToast.getTextOfLatestToast())));
        // The game parameter is percent-encoded so the query stays ASCII; the toast carries the
        // name.
        TestSupport.admin("game_reward?ui_id=" + other + "&game=%E7%8C%9C%E6%8B%B3&gold=30");
        assertTrue(TestSupport.await(() -> ("恭喜 听友" + other + " 玩<<猜拳>>得到了 30 贝壳").equals(ShadowToast.getTextOfLatestToast())));
    }

    // The account's own topics follow login and logout.
    @Test
    public void accountTopicsFollowLoginAndLogout() {
        String me = register();
        open();
        // Login after open(), so the subscriptions must switch while connected.
        login(me);
        // Pushed until the new subscription is in place at the broker.
        assertTrue(TestSupport.await(() -> TestSupport.admin("hz?ui_id=" + me + "&hz_ids=2_5") != null && AccountInfo.current.hzIds != null));
        // hz_ids "2_5" is split on the underscore into ["2","5"], so index 1 is "5".
        assertEquals("5", AccountInfo.current.hzIds[1]);
        // The guest's own topics, subscribed at the start, end with the login.
        assertTrue(TestSupport.await(() -> TestSupport.admin("consumers?topic=/topic/WRADIO.GET_HZ_0").contains("\"data\":\"0\"")
                && TestSupport.admin("consumers?topic=/topic/WRADIO.BY_STATUS_CHANGE_0").contains("\"data\":\"0\"")));
        ListView menu = main.findViewById(R.id.mainabLeftListview);
        // The adapter object is kept so the test can detect that the menu gets a new adapter.
        Object menuRows = menu.getAdapter();
        // action=1 is expected to set custom to "1" and rebuild the left menu.
        TestSupport.admin("status_change?ui_id=" + me + "&action=1");
        assertTrue(TestSupport.await(() -> "1".equals(AccountInfo.current.custom) && menu.getAdapter() != menuRows));
        // Logging out goes through a confirmation dialog whose positive button is pressed.
        main.findViewById(R.id.exitUser).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.await(() -> !me.equals(AccountInfo.current.id)));
        // The guest no longer hears the account's topics.
        TestSupport.admin("hz?ui_id=" + me + "&hz_ids=9");
        // This later hall message is a marker: once it is listed, the earlier push would have
        // arrived too if the account's topic were still subscribed.
        publish("chat_room", null, message(me, "再见", ""));
        assertTrue(TestSupport.await(() -> "再见".equals(last().info.content)));
        assertEquals(null, AccountInfo.current.hzIds);
    }

    // Heartbeat at the start and reconnect after a drop.
    @Test
    public void heartbeatAtStartAndReconnectAfterADrop() throws Exception {
        String me = register();
        login(me);
        // The replacement's clock moves 540000 ms ahead, which is nine minutes.
        TestSupport.admin("clock?now=" + (System.currentTimeMillis() + 540000));
        open();
        // The start's heartbeat counts the nine minutes online since the login.
        assertTrue(TestSupport.await(() -> TestSupport.admin("user?ui_id=" + me).contains("\"online_minutes\":9")));
        // The socket of the live connection is closed under it to simulate a drop.
        Object connection = ReflectionHelpers.getField(RadioFragment.stompManager, "connection");
        ((Socket) ReflectionHelpers.getField(connection, "socket")).close();
        // A minute without messages: the reconnect task's next run opens the connection again.
        ChatReceiver.lastMessageTime = 0;
        // The timer's task is run directly instead of waiting for it; lastMessageTime 0 makes the
        // gap since the last message look long.
        ReflectionHelpers.<TimerTask>getField(RadioFragment.stompManager, "reconnectTask").run();
        // connected() waits for the new connection and for room messages reaching it.
        connected();
        publish("chat_room", null, message(me, "又连上了", ""));
        assertTrue(TestSupport.await(() -> room.itemList.size() == 1));
    }

    // ---- helpers

    /** A new account on the replacement; its nickname is 听友 and its id. */
    private static String register() {
        // nanoTime makes the address unique for each call, so every test gets new accounts.
        String name = "chat" + System.nanoTime() + "@mail.example";
        try {
            // The answer is JSON whose data.ui_id is the new account's id; any failure is wrapped
            // unchecked.
            return new JSONObject(HttpUtils.postForm("http://radio.example/wradio3_register.do", new NameValue("username", name),
                    new NameValue("password", "chat8"))).getJSONObject("data").getString("ui_id");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void login(String uid) {
        // The account id is used as the login name, with the password that register() sets.
        WRLoginActivity login = Robolectric.buildActivity(WRLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.loginAccountEditText)).setText(uid);
        ((TextView) login.findViewById(R.id.loginPasswordEditText)).setText("chat8");
        login.findViewById(R.id.loginSubmitButton).performClick();
        // The login screen finishing means the login was accepted.
        assertTrue(TestSupport.await(() -> login.isFinishing()));
    }

    /** Sets the replacement's clock to today at the given local time. */
    private static void clock(int hour, int minute) {
        // Today's local date at that time in the system zone, converted to epoch milliseconds;
        // e.g. clock(8, 0) is today at 08:00.
        TestSupport.admin("clock?now=" + LocalDate.now().atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    /** Starts the app and waits until the live page's chat connection delivers room messages. */
    private void open() {
        // The main screen is built from the launcher's started intent, so it receives whatever the
        // launcher passes on.
        WRLauncherActivity launcher = Robolectric.buildActivity(WRLauncherActivity.class).setup().get();
        screen = Robolectric.buildActivity(MainFragmentActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        main = screen.get();
        // "Activity0" is the tag under which the live room fragment is found.
        room = (RadioFragment) main.getSupportFragmentManager().findFragmentByTag("Activity0");
        connected();
    }

    private void connected() {
        // First the socket must exist and the connecting flag must be cleared.
        assertTrue(TestSupport.await(() -> ReflectionHelpers.getField(RadioFragment.stompManager, "connection") != null
                && !(Boolean) ReflectionHelpers.getField(RadioFragment.stompManager, "connecting")));
        // A count that varies from call to call, so a value left over from an earlier call cannot
        // match by chance.
        String online = String.valueOf(System.nanoTime() % 1000000);
        // The publish is repeated on every poll, because early ones may reach the broker before
        // the subscription exists; success is ChatInfo showing this count.
        assertTrue(TestSupport.await(() -> {
            publish("chat_cmd", "0", "{\"if_id\":\"\",\"ii_id\":\"\",\"leaf\":0,\"online\":" + online + ",\"ui_id\":\"\"}");
            return ChatInfo.instance != null && online.equals(String.valueOf(ChatInfo.instance.getOnline()));
        }));
    }

    /** A chat message as the server sends it; more holds further sender keys. */
    private static String message(String uid, String content, String more) {
        // more is spliced inside sender and must start with a comma; sender closes with "}," so
        // "}}" occurs only at the end, which callers replace to add keys to info.
        return "{\"info\":{\"sender\":{\"ui_id\":\"" + uid + "\",\"ui_nickname\":\"听友" + uid + "\"" + more + "},\"content\":\"" + content
                + "\",\"time\":\"" + System.currentTimeMillis() + "\"}}";
    }

    private static String whisper(String from, String to, String content) {
        // flag 1 with the target's uid and nickname turns the message into a whisper.
        return message(from, content, "").replace("}}", ",\"flag\":\"1\",\"uid\":\"" + to + "\",\"target_nickname\":\"听友" + to + "\"}}");
    }

    private static void publish(String type, String cmd, String body) {
        // Everything goes to the public topic; cmd is left out of the query when null.
        TestSupport.admin("publish?topic=/topic/WRADIO.PUBLIC&type=" + type + (cmd == null ? "" : "&cmd=" + cmd), body);
    }

    /** Pushes one message and waits until it is listed. */
    private void arrives(Runnable push) {
        // Exactly one new row is required, so a push that adds none or two fails after the 15 s
        // wait.
        int size = room.itemList.size();
        push.run();
        assertTrue(TestSupport.await(() -> room.itemList.size() == size + 1));
    }

    private EditText input() {
        return main.findViewById(R.id.msgEdit);
    }

    private void send(String text) {
        input().setText(text);
        // The send button is pressed with release(), not performClick.
        release(main.findViewById(R.id.radio_sendButton));
    }

    private ChatEvent last() {
        return (ChatEvent) room.itemList.get(room.itemList.size() - 1);
    }

    private View row(int position) {
        // A fresh view each time (null convertView), so no recycled row is read.
        return room.listAdapter.getView(position, null, room.listView);
    }

    private static int spans(TextView view) {
        return ((Spanned) view.getText()).getSpans(0, view.length(), ImageSpan.class).length;
    }

    /** The row as the user reads it: title and body of a message, or the notice text. */
    private String shown(int position) {
        View row = row(position);
        TextView title = row.findViewById(R.id.viewitem_title);
        if (title.length() == 0) {
            return ((TextView) row.findViewById(R.id.content)).getText().toString();
        }
        // The trim drops the trailing space when the body is empty.
        return (title.getText() + " " + ((TextView) row.findViewById(R.id.viewitem_context)).getText()).trim();
    }

    /** The row as shown, or null when building it takes more than 10 s. */
    private String shownWithin(int position) throws InterruptedException {
        // A one-element array lets the lambda hand the text back to this thread.
        String[] text = new String[1];
        Thread build = new Thread(() -> text[0] = shown(position));
        // A daemon thread, so a build that never returns does not keep the JVM alive after the
        // run.
        build.setDaemon(true);
        build.start();
        // text[0] is still null if the thread has not finished within 10 s.
        build.join(10000);
        return text[0];
    }

    /** Taps the name in a row's title and returns the user menu it opens. */
    private AlertDialog menuOnName(int position, String name) {
        TextView title = row(position).findViewById(R.id.viewitem_title);
        Spanned text = (Spanned) title.getText();
        int at = text.toString().indexOf(name);
        // The span's onClick is called directly on the first UserNameSpan covering the name.
        text.getSpans(at, at + name.length(), UserNameSpan.class)[0].onClick(title);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        return menu;
    }

    private static void release(View view) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_UP at (1,1) is dispatched; the views react on that event without a preceding
        // down.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
