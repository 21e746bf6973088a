/*
 * Tests old-programme episode downloads and the download manager page. Each test first leaves
 * files on external storage as the download engine keeps them: under wradio/Downloads, named by
 * the md5 of the URL, a serialized DownloadInfo in .tm.cfg plus the bytes in .mp3.tm while
 * unfinished or .mp3 once done. Rows are driven by taps on their state button, and results are
 * checked on the row labels, DownloadScanner.entries and the bytes on disk, compared with what the
 * test server returns for the same URL.
 */
package com.elritia.radio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.elritia.live.radio.download.DownloadHolder;
import com.elritia.live.radio.download.DownloadInfo;
import com.elritia.live.radio.download.DownloadScanner;
import com.elritia.live.radio.util.AppTools;
import com.elritia.radio.profile.FragmentNavigator;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Old-programme episodes and the download manager page. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private static final String FILES = "http://radio.example/program/";

    @Before
    public void mountStorage() throws Exception {
        TestSupport.newProcess();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage reports 100000 blocks in total, free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    /** The app's chat connection ends with each test, so no late message of it reaches the next test's set-up. */
    @After
    public void endProcess() {
        TestSupport.restart();
    }

    private static File file(String url, String suffix) {
        // A suffix of "" gives the bare name, whose parent is the Downloads directory that
        // stored() creates.
        return new File(Environment.getExternalStorageDirectory(), "wradio/Downloads/" + AppTools.md5(url) + suffix);
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The whole body the server returns for the URL, used as the expected file content.
            return in.readAllBytes();
        }
    }

    /** Leaves a download as the engine stores it: its .tm.cfg and the bytes under the given suffix. */
    private static void stored(String url, String title, byte[] bytes, int size, String suffix) throws Exception {
        DownloadInfo info = new DownloadInfo();
        info.setTitle(title);
        info.setUrl(url);
        // The size written here is the total length the row works with; it may differ from the
        // bytes written, as with 1000 zero bytes against 262144.
        info.setSize(size);
        file(url, "").getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(url, ".tm.cfg")))) {
            out.writeObject(info);
        }
        // The content goes under the given suffix: .mp3 for a finished download, .mp3.tm for one
        // in progress.
        Files.write(file(url, suffix).toPath(), bytes);
    }

    private static void tap(View view) {
        // Taps go through ProgramsTest.tap as an ACTION_UP event.
        ProgramsTest.tap(view, MotionEvent.ACTION_UP, 0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Rows are found by title; this helper fails the test when none carries it.
     */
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
        // Episode 101 is left partly downloaded, so its row loads showing 继续.
        stored(FILES + "night_101.mp3", "夜话：城市的灯", new byte[1000], 262144, ".mp3.tm");
        OldProgramActivity screen = Robolectric.buildActivity(OldProgramActivity.class, intent).setup().get();
        // The programme with id 1 lists three episodes; row 2 is the one with no file yet.
        assertTrue(TestSupport.await(() -> screen.itemViews.size() == 3));
        assertEquals("夜话", ((TextView) screen.findViewById(R.id.iv_title)).getText().toString());
        assertEquals("继续", text((View) screen.itemViews.get(0), R.id.dw_state));
        View row = (View) screen.itemViews.get(2);
        assertEquals("夜话：雨天", text(row, R.id.dw_name));
        assertEquals("下载", text(row, R.id.dw_state));
        String url = FILES + "night_103.mp3";
        View button = row.findViewById(R.id.dw_r_view);
        tap(button);
        // Start then pause: once paused, the URL leaves DownloadScanner.entries and the row shows
        // 继续.
        tap(button);
        assertTrue(TestSupport.await(() -> !DownloadScanner.entries.containsKey(url)));
        assertEquals("继续", text(row, R.id.dw_state));
        tap(button);
        // A third tap resumes and runs to the end: the label turns to 去听听 and the finished .mp3
        // exists.
        assertTrue(TestSupport.await(() -> "去听听".equals(text(row, R.id.dw_state)) && file(url, ".mp3").exists()));
        assertArrayEquals(fetch(url), Files.readAllBytes(file(url, ".mp3").toPath()));
    }

    @Test
    public void downloadManagerContinuesPausesFailsMovesAndDeletesAll() throws Exception {
        // done is complete on disk, kept has half its length as zeros, paused has its first 5000
        // real bytes, and missing has 100 of a claimed 1000 bytes under a URL the server does not
        // serve.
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
        // Page 7 of FragmentNavigator is the download manager; the title comes from the arguments.
        View page = FragmentNavigator.switchTo(7, args).getView();
        ViewGroup downloading = page.findViewById(R.id.fr_downloading), downloaded = page.findViewById(R.id.fr_downloaded);
        // One finished row and three unfinished ones come from the four stored downloads.
        assertTrue(TestSupport.await(() -> downloaded.getChildCount() == 1 && downloading.getChildCount() == 3));
        assertEquals("我的下载", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("去听听", text(rowTitled(downloaded, "早安：新的一周"), R.id.dw_state));
        assertEquals("继续", text(rowTitled(downloading, "夜话：远方的信"), R.id.dw_state));

        View failing = rowTitled(downloading, "夜话：丢失的一集");
        tap(failing.findViewById(R.id.dw_r_view));
        // The missing file fails with this toast and its row falls back to 下载.
        assertTrue(TestSupport.await(() -> "下载出错,请稍后再试!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("下载", text(failing, R.id.dw_state));

        // "继续" keeps the bytes on disk and fetches only the rest; the row moves to the finished list
        tap(rowTitled(downloading, "夜话：远方的信").findViewById(R.id.dw_r_view));
        assertTrue(TestSupport.await(() -> downloaded.getChildCount() == 2 && file(kept, ".mp3").exists()));
        // The newly finished row is placed first in the finished list.
        assertEquals("夜话：远方的信", text(downloaded.getChildAt(0), R.id.dw_name));
        assertEquals(2, downloading.getChildCount());
        byte[] result = Files.readAllBytes(file(kept, ".mp3").toPath());
        // The first half is still the zeros stored() wrote, and the rest matches the server from
        // offset half, so the download went on from the stored length instead of starting over.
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
        // After pause and resume the file equals the server's bytes, the first 5000 included.
        assertArrayEquals(other, Files.readAllBytes(file(paused, ".mp3").toPath()));

        tap(page.findViewById(R.id.fr_p_clear));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Clearing all asks first with this message.
        assertEquals("你确定要删除所有已下载 的节目吗?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.await(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, downloaded.getChildCount());
        // Deleting removes the finished .mp3 files of all three downloads.
        assertFalse(file(done, ".mp3").exists() || file(kept, ".mp3").exists() || file(paused, ".mp3").exists());
    }

    @Test
    public void rowsKeepTheirDownloadsWhenOneFinishesOrIsUnreadableAndDeleteAllEndsAfterLeaving() throws Exception {
        String[] urls = { FILES + "night_101.mp3", FILES + "night_102.mp3" }, titles = { "夜话：城市的灯", "夜话：远方的信" };
        for (int i = 0; i < 2; i++) {
            // Both rows claim the real server length but hold only 100 bytes.
            stored(urls[i], titles[i], new byte[100], fetch(urls[i]).length, ".mp3.tm");
        }
        stored(FILES + "night_103.mp3", "夜话：雨天", new byte[100], 1000, ".mp3.tm");
        // Three bytes in place of the serialized config cannot be read, so this download gets no
        // row and the list holds two.
        Files.write(file(FILES + "night_103.mp3", ".tm.cfg").toPath(), new byte[] { 1, 2, 3 }); // an unreadable config
        WRLauncherActivity launcher = Robolectric.buildActivity(WRLauncherActivity.class).setup().get();
        ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup();
        View page = FragmentNavigator.switchTo(7, null).getView();
        ViewGroup downloading = page.findViewById(R.id.fr_downloading), downloaded = page.findViewById(R.id.fr_downloaded);
        assertTrue(TestSupport.await(() -> downloading.getChildCount() == 2));
        View second = downloading.getChildAt(1);
        // Records which title sits in the second row, since the test does not fix the order.
        int last = Arrays.asList(titles).indexOf(text(second, R.id.dw_name));
        tap(downloading.getChildAt(0).findViewById(R.id.dw_r_view));
        assertTrue(TestSupport.await(() -> downloaded.getChildCount() == 1 && downloading.getChildCount() == 1));
        tap(second.findViewById(R.id.dw_r_view)); // the row that moved up takes its own download
        assertTrue(TestSupport.await(() -> downloaded.getChildCount() == 2));
        // The later finished download is first in the finished list, and its file has the server's
        // full length.
        assertEquals(titles[last], text(downloaded.getChildAt(0), R.id.dw_name));
        assertEquals(fetch(urls[last]).length, Files.size(file(urls[last], ".mp3").toPath()));

        tap(page.findViewById(R.id.fr_p_clear));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs main-looper tasks one at a time until the confirm is no longer the latest dialog,
        // that is until the deletion's progress dialog is up, and no further.
        while (ShadowDialog.getLatestDialog() == confirm) { // up to the deletion's progress dialog
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        main.pause().stop().destroy(); // the user leaves while the files are deleted
        // The deletion still finishes after the activity is destroyed: the list empties and both
        // files are gone.
        assertTrue(TestSupport.await(() -> downloaded.getChildCount() == 0));
        assertFalse(file(urls[0], ".mp3").exists() || file(urls[1], ".mp3").exists());
    }
}
