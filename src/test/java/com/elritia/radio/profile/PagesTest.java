/*
 * Covers the web-based menu pages, the feedback form and the standalone web page activity under
 * Robolectric. newProcess and endProcess reset the app around each test; signIn registers an
 * account over HTTP, starts the launcher and main activity and logs in, and tapMenu then returns
 * the fragment a menu row shows, looked up by tag. Web pages are checked through the WebView
 * shadow's last requested URL and by calling the page's own chrome and view clients directly,
 * since nothing is really loaded.
 */
package com.elritia.radio.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.elritia.live.radio.api.HttpUtils;
import com.elritia.live.radio.model.NameValue;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.views.LoadingDialog;
import com.elritia.radio.MainFragmentActivity;
import com.elritia.radio.R;
import com.elritia.radio.TestSupport;
import com.elritia.radio.WRLauncherActivity;
import com.elritia.radio.WRLoginActivity;
import com.elritia.radio.WebViewActivity;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import radioserver.RadioServer;

/** Web info pages, feedback, the generic web page. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private MainFragmentActivity main;
    /**
     * Set by signIn; the id the pages put into URLs and that feedback entries carry.
     */
    private String uiId;

    @Before
    public void newProcess() {
        TestSupport.newProcess();
    }

    /** The app's chat connection ends with each test, so no late message of it reaches the next test's set-up. */
    @After
    public void endProcess() {
        TestSupport.restart();
    }

    /** Registers a fresh account, starts the app and signs in on the login screen. */
    private void signIn() throws Exception {
        TestSupport.startServer();
        // p plus the nanosecond clock mod 1e9 in base 36, so 123456789 gives p21i3v9 and each test
        // signs up a new name.
        String nick = "p" + Long.toString(System.nanoTime() % 1000000000L, 36);
        uiId = new JSONObject(HttpUtils.postForm("http://radio.example/wradio3_register.do",
                new NameValue("username", nick + "@mail.example"), new NameValue("password", "secret1"),
                new NameValue("nickname", nick))).getJSONObject("data").getString("ui_id");
        TestSupport.wifi();
        WRLauncherActivity launcher = Robolectric.buildActivity(WRLauncherActivity.class).setup().get();
        main = Robolectric.buildActivity(MainFragmentActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        WRLoginActivity login = Robolectric.buildActivity(WRLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.loginAccountEditText)).setText(nick + "@mail.example");
        ((EditText) login.findViewById(R.id.loginPasswordEditText)).setText("secret1");
        login.findViewById(R.id.loginSubmitButton).performClick();
        assertTrue(TestSupport.await(login::isFinishing));
    }

    /** Taps a row of the (custom) side menu and returns the page it shows. */
    private BaseFragment tapMenu(int row, int page) {
        ((ListView) main.findViewById(R.id.mainabLeftListview)).performItemClick(null, row, row);
        TestSupport.await(() -> true);
        // Pages are fragments tagged Activity plus their page number; several rows can share one,
        // as rows 3, 5 and 8 share page 2.
        return (BaseFragment) main.getSupportFragmentManager().findFragmentByTag("Activity" + page);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String url(WebView view) {
        // The shadow records what the view was asked to load; no request is made.
        return shadowOf(view).getLastLoadedUrl();
    }

    // Each row loads its own page into the one web page, which reloads for the new arguments
    @Test
    public void webRowsLoadTheirPages() throws Exception {
        signIn();
        // Rows 3, 5 and 8 reuse this one fragment object, and each tap changes its title and URL.
        WebInfoFragment page = (WebInfoFragment) tapMenu(3, 2);
        assertEquals("活动专区", text(page.getView(), R.id.titleText));
        // The URL ends in a timestamp, so only its prefix is fixed.
        assertTrue(url(page.webView).startsWith("http://v3.station.example/activity.html?type=mobile&t="));
        assertTrue(page.webView.getSettings().getJavaScriptEnabled());
        tapMenu(5, 2);
        assertEquals("cdkey兑换", text(page.getView(), R.id.titleText));
        // The cdkey page carries the signed-in user's id in its query.
        assertEquals("http://3g.station.example/index.php?c=main&a=cdkey&uid=" + uiId, url(page.webView));
        tapMenu(8, 2);
        assertEquals("关于我们", text(page.getView(), R.id.titleText));
        assertTrue(url(page.webView).startsWith("http://v3.station.example/about.html?type=mobile&time="));
        assertEquals(View.GONE, page.getView().findViewById(R.id.game_back).getVisibility());
    }

    // The progress bar follows the load, a load error shows its message, the back icon goes back
    @Test
    public void webPageShowsProgressAndLoadErrorAndGoesBack() throws Exception {
        signIn();
        WebInfoFragment page = (WebInfoFragment) tapMenu(8, 2);
        // Progress is pushed through the page's own chrome client: below 100 the bar shows the
        // value, at 100 it hides.
        shadowOf(page.webView).getWebChromeClient().onProgressChanged(page.webView, 40);
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        assertEquals(40, page.progressBar.getProgress());
        shadowOf(page.webView).getWebChromeClient().onProgressChanged(page.webView, 100);
        assertEquals(View.GONE, page.progressBar.getVisibility());
        // A host lookup error passed to the page's web view client shows the load-error toast.
        shadowOf(page.webView).getWebViewClient().onReceivedError(page.webView, WebViewClient.ERROR_HOST_LOOKUP,
                "not found", url(page.webView));
        assertEquals("亲，加载出错了，稍后再试吧~~~", ShadowToast.getTextOfLatestToast());
        page.getView().findViewById(R.id.back).performClick();
        List<Intent> sent = shadowOf(main.getApplication()).getBroadcastIntents();
        // The back icon's effect is checked as the most recent broadcast the application sent.
        assertEquals("com.elritia.live.radio.back", sent.get(sent.size() - 1).getAction());
    }

    // The counter follows the text; a sent idea reaches the server and clears the box
    @Test
    public void feedbackReachesTheServerAndClearsTheBox() throws Exception {
        signIn();
        // Menu row 6 shows page 3, the feedback form.
        View root = tapMenu(6, 3).getView();
        EditText box = (EditText) root.findViewById(R.id.idea_feedback_content_text);
        box.setText("节目很好听，多放老歌");
        // The counter is 70 minus the text length: the 10-character text leaves 60.
        assertEquals("60", text(root, R.id.idea_feedback_surplus_number));
        root.findViewById(R.id.idea_feedback_submit_button).performClick();
        // A loading dialog is the latest dialog as soon as submit is tapped.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(TestSupport.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", box.getText().toString());
        assertEquals("70", text(root, R.id.idea_feedback_surplus_number));
        // Feedback is read back through the admin endpoint, with the newest entry last.
        JSONArray sent = new JSONObject(TestSupport.admin("feedback")).getJSONArray("data");
        JSONObject last = sent.getJSONObject(sent.length() - 1);
        assertEquals(uiId, last.getString("ui_id"));
        // The stored content wraps the user's text: a fixed app prefix first, then the text at the
        // end after a space.
        assertTrue(last.getString("content").startsWith("Wradio Android版 1.0 "));
        assertTrue(last.getString("content").endsWith(" 节目很好听，多放老歌"));
    }

    // Feedback: 70 characters at most, clearing, and the empty, offline and unanswered cases keep the text
    @Test
    public void feedbackRefusalsShowTheirMessages() throws Exception {
        signIn();
        View root = tapMenu(6, 3).getView();
        EditText box = (EditText) root.findViewById(R.id.idea_feedback_content_text);
        View submit = root.findViewById(R.id.idea_feedback_submit_button);
        // 80 x characters built from a zero-filled array; the box keeps only 70 and the counter
        // reaches 0.
        box.setText(new String(new char[80]).replace('\0', 'x'));
        assertEquals(70, box.length());
        assertEquals("0", text(root, R.id.idea_feedback_surplus_number));
        root.findViewById(R.id.idea_feedback_delete_img).performClick();
        assertEquals("", box.getText().toString());
        assertEquals("70", text(root, R.id.idea_feedback_surplus_number));
        submit.performClick();
        // With the box empty, submit only shows the prompt toast.
        assertTrue(TestSupport.await(() -> "请输入反馈内容".equals(ShadowToast.getTextOfLatestToast())));
        box.setText("声音断断续续");
        // Clearing the active network makes the app see no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit.performClick();
        assertTrue(TestSupport.await(() -> "网络无法访问，请检查网络".equals(ShadowToast.getTextOfLatestToast())));
        TestSupport.wifi();
        // With the server stopped the request fails; finally restarts it so later tests find it
        // running.
        RadioServer.stop();
        try {
            submit.performClick();
            assertTrue(TestSupport.await(() -> "操作失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            RadioServer.start();
        }
        // None of the three refusals clears the typed text.
        assertEquals("声音断断续续", box.getText().toString());
    }

    // The generic web page shows its title and URL, tracks loading, and back leaves it
    @Test
    public void webViewActivityLoadsItsUrlAndBackLeavesIt() {
        // With isRunning false the web page activity finishes at once and starts the launcher
        // instead.
        AppConfig.isRunning = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://v3.station.example/agreement.html").putExtra("title", "活动页面");
        WebViewActivity closed = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertTrue(closed.isFinishing());
        assertEquals(WRLauncherActivity.class.getName(), shadowOf(closed).getNextStartedActivity().getComponent().getClassName());
        TestSupport.wifi();
        // Running the launcher first is what lets the second attempt stay open.
        Robolectric.buildActivity(WRLauncherActivity.class).setup();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertFalse(web.isFinishing());
        assertEquals("活动页面", text(web.getWindow().getDecorView(), R.id.titleText));
        WebView view = (WebView) web.findViewById(R.id.webview_view);
        assertEquals("http://v3.station.example/agreement.html", url(view));
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Both load callbacks are called directly on the activity's client: onPageStarted shows
        // the progress view, onPageFinished hides it.
        client.onPageStarted(view, url(view), null);
        assertEquals(View.VISIBLE, web.findViewById(R.id.progressView).getVisibility());
        client.onPageFinished(view, url(view));
        assertEquals(View.GONE, web.findViewById(R.id.progressView).getVisibility());
        web.findViewById(R.id.back).performClick();
        assertTrue(web.isFinishing());
    }
}
