package com.elritia.radio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;
import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.receiver.StompManager;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.CachePaths;
import com.elritia.live.radio.util.ProgramClock;
import com.elritia.live.radio.views.UserActionDialog;
import com.elritia.live.radio.weibo.TencentAuthManager;
import com.elritia.live.radio.weibo.WeiboAuthManager;
import com.elritia.radio.profile.RadioFragment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.Timer;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;
import radioserver.RadioServer;

/** Shared by the tests: the server replacement, a Wi-Fi network, and waiting for background work. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the server replacement once for the whole test run (a later sandbox finds it running). */
    public static void startServer() {
        try {
            RadioServer.start();
        } catch (Exception e) {
            try (Socket s = new Socket("radio.example", 80)) {
                return;
            } catch (Exception notRunning) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Puts back what the app keeps for its whole process as a new start finds it (no chat manager, player, sign-in
     * managers, reminder clock, account or saved session), on Wi-Fi with the server running: Robolectric keeps static
     * state from one test to the next.
     */
    public static void newProcess() {
        restart();
        AccountInfo.current = new AccountInfo(); // a guest: an earlier test's late background work may read it
        new File(CachePaths.tempSessionPath, "userTemp.data").delete();
    }

    /** Ends the app's process and puts back what a new one finds, keeping the app's files (the saved session too). */
    public static void restart() {
        startServer();
        wifi();
        if (StompManager.instance != null) {
            Timer timer = ReflectionHelpers.getField(StompManager.instance, "timer");
            if (timer != null) {
                timer.cancel();
            }
            StompManager.instance.disconnect();
            StompManager.instance = null;
            await(() -> !chatSubscribed());
        }
        RadioFragment.stompManager = null;
        ReflectionHelpers.setStaticField(UserActionDialog.class, "instance", null);
        if (RadioFragment.videoView != null) {
            RadioFragment.videoView.stopPlayback();
        }
        ReflectionHelpers.setStaticField(WeiboAuthManager.class, "instance", null);
        ReflectionHelpers.setStaticField(TencentAuthManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ProgramClock.class, "instance", null);
        AccountInfo.current = null;
        MainFragmentActivity.initialLoad = true;
        AppConfig.lastChannelId = "0";
        MainFragmentActivity.alternateMenuMode = false;
        AppConfig.useHlsStream = true;
        AppConfig.isEnabled = false;
    }

    /** Whether the broker has a subscriber on the last topic the app's chat connection subscribes for everyone. */
    private static boolean chatSubscribed() {
        return !admin("consumers?topic=/topic/WRADIO_2014.VIDEO_CRL").contains("\"data\":\"0\"");
    }

    /** Waits until the live room's chat connection is up and the broker holds its subscriptions. */
    public static boolean awaitChat() {
        return await(() -> RadioFragment.stompManager != null
                && ReflectionHelpers.getField(RadioFragment.stompManager, "connection") != null
                && !(Boolean) ReflectionHelpers.getField(RadioFragment.stompManager, "connecting") && chatSubscribed());
    }

    /** Makes the active network a connected Wi-Fi network, as the app checks it by type name. */
    public static void wifi() {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** Runs the main looper until the condition holds; false after 15 s. */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Binds a new phone number, with the code the replacement sent, on the bind screen that the given screen started. */
    public static void bindPhone(Activity from) {
        BindPhoneActivity form = Robolectric.buildActivity(BindPhoneActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        String phone = "139" + String.format("%08d", System.nanoTime() / 1000 % 100000000L);
        ((TextView) form.findViewById(R.id.phoneNumberEditText)).setText(phone);
        form.findViewById(R.id.phoneCodeButton).performClick();
        TextView codeButton = form.findViewById(R.id.phoneCodeButton);
        assertTrue(await(() -> codeButton.getText().toString().endsWith("秒后重新发送")));
        ((TextView) form.findViewById(R.id.phoneCodeEditText)).setText(admin("code?to=" + phone));
        form.findViewById(R.id.nextButton).performClick();
        assertTrue(await(form::isFinishing));
    }

    /** Calls the replacement's admin path (e.g. "code?to=13800000000") and returns its answer. */
    public static String admin(String pathAndQuery) {
        return admin(pathAndQuery, null);
    }

    /** The same with a POST body, e.g. admin("publish?topic=/topic/WRADIO.PUBLIC&type=chat_room", message). */
    public static String admin(String pathAndQuery, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://radio.example/admin/" + pathAndQuery).openConnection();
            if (body != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(body.getBytes("UTF-8"));
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
