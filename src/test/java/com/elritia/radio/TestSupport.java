package com.elritia.radio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.function.BooleanSupplier;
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
