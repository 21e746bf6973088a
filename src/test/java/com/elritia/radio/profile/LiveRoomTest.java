/*
 * Tests the live page's header and playback, where the programme shown and whether it has video
 * depend on a server clock that open sets to an hour of today. Playback state is static and
 * shared: RadioFragment.videoView, MinVideoView.player and the AppConfig flags and stream URLs. So
 * awaitPlaying reads the url field of the shared view, and serverBack disconnects StompManager,
 * restores hlsStreamUrl and sends the clock command with 0 after every test. Surfaces and call
 * states are driven by hand through Robolectric shadows, and server events are polled with
 * TestSupport.await.
 */
package com.elritia.radio.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.elritia.live.radio.api.HttpUtils;
import com.elritia.live.radio.receiver.StompManager;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.views.MinVideoView;
import com.elritia.radio.MainFragmentActivity;
import com.elritia.radio.R;
import com.elritia.radio.TestSupport;
import com.elritia.radio.WRLauncherActivity;
import com.elritia.radio.WRPlay2Avtivity;
import com.elritia.radio.WRPlayAvtivity;
import com.elritia.radio.Wradio;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Live room: programme header, HLS/MMS playback, maintenance switch, full screen, phone calls. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    /**
     * Captured when the class loads, so a test that rewrites hlsStreamUrl can be undone in
     * serverBack.
     */
    private static final String LIVE_HLS = AppConfig.hlsStreamUrl;
    private MainFragmentActivity main;
    /**
     * Set by open together with main; view, text and icon read from it.
     */
    private RadioFragment page;

    @Before
    public void freshStart() {
        TestSupport.newProcess();
    }

    @After
    public void serverBack() {
        // instance is null when no test opened the app, as in the old full-screen test.
        if (StompManager.instance != null) {
            StompManager.instance.disconnect();
        }
        AppConfig.hlsStreamUrl = LIVE_HLS;
        TestSupport.admin("clock?now=0");
    }

    @Test
    public void pageZeroShowsTheProgrammeOnAirAndPlaysItsVideo() throws Exception {
        open(8);
        assertTrue(TestSupport.await(() -> "早安电台".equals(text(R.id.programNameText))));
        // The host's level and progress as the replacement has them now (gifts of other tests raise them).
        JSONObject onAir = new JSONObject(HttpUtils.postForm("http://radio.example/wradio3_program_current.do")).getJSONObject("data");
        // zb_level counts from 1; a level of 3 selects flowerNames index 2.
        assertEquals(Wradio.flowerNames.get(onAir.getInt("zb_level") - 1), text(R.id.zb_name));
        // A progress of 0 shows as 1 on the bar; 40 shows as 40.
        assertEquals(Math.max(1, onAir.getInt("progress")), page.topHolder.levelBar.getProgress());
        assertNotNull(((ImageView) view(R.id.zb_level_icon)).getDrawable());
        awaitPlaying(true);
        assertEquals(View.VISIBLE, RadioFragment.videoView.getVisibility());
        assertEquals(View.GONE, page.videoBufView.getVisibility());
        assertEquals(R.drawable.home_pause_button, icon());
    }

    @Test
    public void playButtonStopsTheStreamAndStartsItAgain() {
        open(8);
        awaitPlaying(true);
        // The stop takes effect at once, so the checks below are not polled.
        tap(view(R.id.videoPlayButton));
        assertFalse(RadioFragment.videoView.isPlaying());
        assertEquals(View.VISIBLE, page.videoBufView.getVisibility());
        assertEquals(R.drawable.home_play_button, icon());
        tap(view(R.id.videoPlayButton));
        // Restarting is asynchronous and is awaited.
        awaitPlaying(true);
        assertEquals(R.drawable.home_pause_button, icon());
    }

    @Test
    public void noProgrammeShowsTheEmptyHeaderAndStartsNothing() {
        // At 10 o'clock the server has no programme on air.
        open(10);
        assertTrue(TestSupport.await(() -> "无节目".equals(text(R.id.programNameText))));
        awaitPlaying(true); // the server's stream state starts the live stream; a tap stops it
        tap(view(R.id.videoPlayButton));
        // Stop then start; the start, with no programme info, gives the fetching toast.
        tap(view(R.id.videoPlayButton));
        assertTrue(ShadowToast.showedToast("正在获取直播信息..."));
        // The same button that opens full screen elsewhere here gives the no-video toast.
        tap(view(R.id.videoSendGitf));
        assertTrue(ShadowToast.showedToast("没有正在播放的视频"));
    }

    @Test
    public void mobileNetworkAsksFirstAndCanSwitchToAudio() {
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // mTypeName is set directly so getTypeName reports "MOBILE".
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        // Set before open so the page sees a mobile network when it starts.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
        open(8);
        assertTrue(TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您不在WiFi环境中，是否转入音频模式收听?", shadowOf(dialog).getMessage().toString());
        assertEquals("切至音频流", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.onBackPressed(); // only a button answers it
        // Back leaves the dialog showing.
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button moves playback to the MMS audio URL.
        awaitPlaying(false);
        assertEquals(View.VISIBLE, page.videoBufView.getVisibility());
    }

    @Test
    public void failingStreamShowsTheErrorAndThePlaceholder() {
        AppConfig.hlsStreamUrl = LIVE_HLS.replace("playlist", "ended"); // the replacement answers 404
        open(8);
        // The load error is reported by toast after the failed fetch.
        assertTrue(TestSupport.await(() -> ShadowToast.showedToast("视频加载错误!")));
        assertEquals(View.VISIBLE, page.videoBufView.getVisibility());
        assertEquals(View.GONE, RadioFragment.videoView.getVisibility());
        assertEquals(R.drawable.home_play_button, icon());
    }

    @Test
    public void switchButtonMovesBetweenVideoAndAudio() {
        open(8);
        awaitPlaying(true);
        // Each tap of videoSwich toggles between the HLS and MMS streams.
        tap(view(R.id.videoSwich));
        awaitPlaying(false);
        assertEquals(View.VISIBLE, page.videoBufView.getVisibility());
        tap(view(R.id.videoSwich));
        awaitPlaying(true);
        assertEquals(View.VISIBLE, RadioFragment.videoView.getVisibility());
    }

    @Test
    public void programmeWithoutVideoPlaysAudioAndRefusesVideo() {
        // At 13 o'clock the programme on air has no video.
        open(13);
        awaitPlaying(false);
        assertEquals("午间音乐", text(R.id.programNameText));
        tap(view(R.id.videoSwich));
        assertTrue(ShadowToast.showedToast("当前节目没有视频!"));
        assertFalse(AppConfig.useHlsStream);
        // The refused switch keeps the audio stream playing.
        assertTrue(RadioFragment.videoView.isPlaying());
    }

    @Test
    public void maintenanceSwitchStopsTheStreamAndStartsItAgain() {
        open(8);
        awaitPlaying(true);
        // Switched off until the app, once subscribed, hears it.
        assertTrue(TestSupport.await(() -> {
            if (AppConfig.isEnabled) {
                TestSupport.admin("video?state=2");
            }
            return !AppConfig.isEnabled;
        }));
        assertTrue(ShadowToast.showedToast("网络线路检修，我们会尽快恢复，给您带来不便敬请谅解"));
        assertFalse(RadioFragment.videoView.isPlaying());
        assertEquals(View.VISIBLE, page.videoBufView.getVisibility());
        // State 1 turns the stream back on and playback restarts by itself.
        TestSupport.admin("video?state=1");
        awaitPlaying(true);
        assertEquals(View.VISIBLE, RadioFragment.videoView.getVisibility());
    }

    @Test
    public void fullScreenTakesThePlayerAndBackReturnsStillPlaying() {
        open(8);
        awaitPlaying(true);
        tap(view(R.id.videoSendGitf));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WRPlayAvtivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<WRPlayAvtivity> screen = Robolectric.buildActivity(WRPlayAvtivity.class, intent).setup();
        WRPlayAvtivity full = screen.get();
        // The surface is created by hand; the player's private display field then points at the
        // full-screen holder.
        SurfaceHolder fullHolder = createSurface(full.findViewById(R.id.surface_view));
        assertSame(fullHolder, ReflectionHelpers.getField(MinVideoView.player, "display"));
        // A tap shows the float controls, which hide again by themselves.
        View floatView = full.findViewById(R.id.video_float);
        tap(full.getWindow().getDecorView());
        assertEquals(View.VISIBLE, floatView.getVisibility());
        // After five seconds of looper time the float controls have hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, floatView.getVisibility());
        // Coming back from the home screen reopens the stream onto this surface.
        screen.pause().stop().restart().start().resume();
        assertTrue(TestSupport.await(() -> fullHolder == ReflectionHelpers.getField(MinVideoView.player, "display")
                && RadioFragment.videoView.isPlaying()));
        full.onBackPressed();
        assertTrue(full.isFinishing());
        // The small view gets its surface again after the full screen closes, and the player moves
        // back onto it.
        SurfaceHolder smallHolder = createSurface(RadioFragment.videoView);
        assertSame(smallHolder, ReflectionHelpers.getField(MinVideoView.player, "display"));
        assertTrue(RadioFragment.videoView.isPlaying());
    }

    @Test
    public void oldFullScreenPlayerKeepsItsWidthBeforeTheRatioIsKnown() {
        WRPlay2Avtivity full = Robolectric.buildActivity(WRPlay2Avtivity.class).setup().get();
        // A non-zero width is expected straight after setup, before any video ratio is known.
        assertNotEquals(0, full.findViewById(R.id.surface_view).getLayoutParams().width);
    }

    @Test
    public void phoneCallPausesTheStreamAndLeavesAUserStopAlone() {
        open(8);
        awaitPlaying(true);
        // The broadcast and idle run the app's PHONE_STATE handling before call states are set
        // below.
        main.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(RadioFragment.videoView.isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(RadioFragment.videoView.isPlaying());
        // A stop by the user; a later idle call state must not restart it.
        tap(view(R.id.videoPlayButton));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        // The player stays null through the ringing and idle states.
        assertNull(MinVideoView.player);
    }

    // ---- helpers

    /** Sets the replacement's clock to today at the hour and starts the app the way the launcher does. */
    private void open(int hour) {
        // Today at the given hour in the default zone, as epoch milliseconds; hour 8 gives today
        // 08:00 local time.
        TestSupport.admin("clock?now=" + LocalDate.now().atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        WRLauncherActivity launcher = Robolectric.buildActivity(WRLauncherActivity.class).setup().get();
        main = Robolectric.buildActivity(MainFragmentActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        page = (RadioFragment) main.getSupportFragmentManager().findFragmentByTag("Activity0");
    }

    /** Waits until the shared player plays the stream of the given kind (true HLS video, false MMS audio). */
    private static void awaitPlaying(boolean video) {
        // The expected URL is picked once, then compared with the view's private url field on each
        // poll.
        String url = video ? AppConfig.hlsStreamUrl : AppConfig.mmsStreamUrl;
        assertTrue(TestSupport.await(() -> url.equals(ReflectionHelpers.getField(RadioFragment.videoView, "url"))
                && RadioFragment.videoView.isPlaying()));
    }

    /** What the system does when a surface view gets its surface: its callbacks hear surfaceCreated. */
    private static SurfaceHolder createSurface(View surfaceView) {
        // Robolectric keeps this holder for the view and creates no surface on its own.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf((SurfaceView) surfaceView)).getFakeSurfaceHolder();
        // Calls every callback the app registered, as the system would on surface creation.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return holder;
    }

    private View view(int id) {
        // Looks up within the fragment's root view, not the whole activity.
        return page.rootView.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int icon() {
        // getCreatedFromResId tells which drawable resource the play button shows, the play or the
        // pause icon.
        return shadowOf(((ImageView) view(R.id.videoPlayButton)).getDrawable()).getCreatedFromResId();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A zero-length tap at (1,1), inside any view with a non-empty size.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
