package com.elritia.radio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.elritia.live.radio.download.DownloadHolder;
import com.elritia.live.radio.download.DownloadInfo;
import com.elritia.live.radio.download.DownloadScanner;
import com.elritia.live.radio.download.DownloadThread;
import com.elritia.live.radio.model.ProgramInfo;
import com.elritia.live.radio.model.ViewHolder;
import com.elritia.live.radio.util.AppTools;
import com.elritia.radio.profile.FragmentNavigator;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Old-programme episodes, the download manager page and the download engine. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private static final String FILES = "http://radio.example/program/";

    private HttpServer local;

    @After
    public void stopLocal() {
        local.stop(0);
    }

    @Before
    public void mountStorage() throws Exception {
        local = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        local.start();
        TestSupport.newProcess();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    private static File file(String url, String suffix) {
        return new File(Environment.getExternalStorageDirectory(), "wradio/Downloads/" + AppTools.md5(url) + suffix);
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Leaves a download as the engine stores it: its .tm.cfg and the bytes under the given suffix. */
    private static void stored(String url, String title, byte[] bytes, int size, String suffix) throws Exception {
        DownloadInfo info = new DownloadInfo();
        info.setTitle(title);
        info.setUrl(url);
        info.setSize(size);
        file(url, "").getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(url, ".tm.cfg")))) {
            out.writeObject(info);
        }
        Files.write(file(url, suffix).toPath(), bytes);
    }

    private static void tap(View view) {
        ProgramsTest.tap(view, MotionEvent.ACTION_UP, 0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View rowTitled(ViewGroup list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(text(list.getChildAt(i), R.id.dw_name))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void oldProgrammeEpisodeDownloadsWithPauseAndResume() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OldProgramActivity.class)
                .putExtra("name", "夜话").putExtra("id", "1");
        stored(FILES + "night_101.mp3", "夜话：城市的灯", new byte[1000], 262144, ".mp3.tm");
        OldProgramActivity screen = Robolectric.buildActivity(OldProgramActivity.class, intent).setup().get();
        assertTrue(TestSupport.await(() -> screen.itemViews.size() == 3));
        assertEquals("夜话", ((TextView) screen.findViewById(R.id.iv_title)).getText().toString());
        assertEquals("继续", text((View) screen.itemViews.get(0), R.id.dw_state));
        View row = (View) screen.itemViews.get(2);
        assertEquals("夜话：雨天", text(row, R.id.dw_name));
        assertEquals("下载", text(row, R.id.dw_state));
        String url = FILES + "night_103.mp3";
        View button = row.findViewById(R.id.dw_r_view);
        tap(button);
        tap(button);
        assertTrue(TestSupport.await(() -> !DownloadScanner.entries.containsKey(url)));
        assertEquals("继续", text(row, R.id.dw_state));
        tap(button);
        assertTrue(TestSupport.await(() -> "去听听".equals(text(row, R.id.dw_state)) && file(url, ".mp3").exists()));
        assertArrayEquals(fetch(url), Files.readAllBytes(file(url, ".mp3").toPath()));
    }

    @Test
    public void downloadManagerContinuesPausesFailsMovesAndDeletesAll() throws Exception {
        String done = FILES + "morning_201.mp3", kept = FILES + "night_102.mp3", paused = FILES + "night_103.mp3",
                missing = FILES + "night_999.mp3";
        byte[] whole = fetch(kept), other = fetch(paused);
        int half = whole.length / 2;
        stored(done, "早安：新的一周", fetch(done), 229376, ".mp3");
        stored(kept, "夜话：远方的信", new byte[half], whole.length, ".mp3.tm");
        stored(paused, "夜话：雨天", Arrays.copyOf(other, 5000), other.length, ".mp3.tm");
        stored(missing, "夜话：丢失的一集", new byte[100], 1000, ".mp3.tm");
        WRLauncherActivity launcher = Robolectric.buildActivity(WRLauncherActivity.class).setup().get();
        Robolectric.buildActivity(MainFragmentActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        Bundle args = new Bundle();
        args.putString("title", "我的下载");
        View page = FragmentNavigator.switchTo(7, args).getView();
        ViewGroup downloading = page.findViewById(R.id.fr_downloading), downloaded = page.findViewById(R.id.fr_downloaded);
        assertTrue(TestSupport.await(() -> downloaded.getChildCount() == 1 && downloading.getChildCount() == 3));
        assertEquals("我的下载", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("去听听", text(rowTitled(downloaded, "早安：新的一周"), R.id.dw_state));
        assertEquals("继续", text(rowTitled(downloading, "夜话：远方的信"), R.id.dw_state));

        View failing = rowTitled(downloading, "夜话：丢失的一集");
        tap(failing.findViewById(R.id.dw_r_view));
        assertTrue(TestSupport.await(() -> "下载出错,请稍后再试!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("下载", text(failing, R.id.dw_state));

        // "继续" keeps the bytes on disk and fetches only the rest; the row moves to the finished list
        tap(rowTitled(downloading, "夜话：远方的信").findViewById(R.id.dw_r_view));
        assertTrue(TestSupport.await(() -> downloaded.getChildCount() == 2 && file(kept, ".mp3").exists()));
        assertEquals("夜话：远方的信", text(downloaded.getChildAt(0), R.id.dw_name));
        assertEquals(2, downloading.getChildCount());
        byte[] result = Files.readAllBytes(file(kept, ".mp3").toPath());
        assertArrayEquals(new byte[half], Arrays.copyOf(result, half));
        assertArrayEquals(Arrays.copyOfRange(whole, half, whole.length), Arrays.copyOfRange(result, half, result.length));

        View button = rowTitled(downloading, "夜话：雨天").findViewById(R.id.dw_r_view);
        tap(button);
        tap(button);
        // the page keeps the paused download tracked; its thread stops
        assertTrue(TestSupport.await(() -> !((DownloadHolder) DownloadScanner.entries.get(paused)).getDownloader().isAlive()));
        assertEquals("继续", text(rowTitled(downloading, "夜话：雨天"), R.id.dw_state));
        tap(button);
        assertTrue(TestSupport.await(() -> downloaded.getChildCount() == 3 && file(paused, ".mp3").exists()));
        assertArrayEquals(other, Files.readAllBytes(file(paused, ".mp3").toPath()));

        tap(page.findViewById(R.id.fr_p_clear));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你确定要删除所有已下载 的节目吗?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.await(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, downloaded.getChildCount());
        assertFalse(file(done, ".mp3").exists() || file(kept, ".mp3").exists() || file(paused, ".mp3").exists());
    }

    /** Runs the engine for one programme on this thread and returns its reports as "what:percent". */
    private static List<String> download(Activity activity, String url, boolean resume) {
        List<String> reports = new ArrayList<>();
        ProgramInfo program = new ProgramInfo();
        program.setTitle("节目");
        program.setUrl(url);
        program.setPaused(true);
        if (resume) {
            program.resumeTask();
        }
        ViewHolder holder = new ViewHolder();
        holder.setCallback(program);
        holder.setHandler(new Handler(Looper.getMainLooper(), msg -> reports.add(msg.what + ":" + msg.arg1)));
        new DownloadThread(activity, holder).run();
        shadowOf(Looper.getMainLooper()).idle();
        return reports;
    }

    /** Serves the body with status 200 whatever the Range asked, on a free loopback port. */
    private String serve(String path, byte[] body) {
        local.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + local.getAddress().getPort() + path;
    }

    @Test
    public void engineResumesAfterTheStoredPartOrStartsOverWithoutARange() throws Exception {
        String url = FILES + "night_101.mp3";
        int size = fetch(url).length;
        stored(url, "夜话：城市的灯", new byte[size / 2], size, ".mp3.tm");
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> reports = download(activity, url, true);
        assertTrue(reports.get(0), Integer.parseInt(reports.get(0).substring(2)) >= 50);
        assertEquals("1:100", reports.get(reports.size() - 1));
        assertEquals(size, file(url, ".mp3").length());
        assertFalse(file(url, ".mp3.tm").exists());
        // a server that ignores the Range sends the whole file, which replaces the stored part
        byte[] body = "ID3 whole episode".getBytes("UTF-8");
        String whole = serve("/whole.mp3", body);
        stored(whole, "整集", new byte[4], body.length, ".mp3.tm");
        assertEquals("1:100", download(activity, whole, true).get(0));
        assertArrayEquals(body, Files.readAllBytes(file(whole, ".mp3").toPath()));
    }

    @Test
    public void engineReportsBadUrlNoSpaceAndServerErrors() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertEquals(List.of("3:0"), download(activity, serve("/empty.mp3", new byte[0]), false));
        assertEquals("下载地址无效！", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("3:0"), download(activity, FILES + "night_404.mp3", false));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 10, 10);
        assertEquals(List.of("3:0"), download(activity, FILES + "night_103.mp3", false));
        assertEquals("SD卡没有足够的空间", ShadowToast.getTextOfLatestToast());
        assertFalse(file(FILES + "night_103.mp3", ".mp3").exists());
    }
}
