/*
 * Fragment that shows one web page. onCreateView inflates the layout once and keeps it. The first
 * onActivityCreated wires the views, WebView settings and clients and loads the page through
 * loadPage, which reads title, url and isgame from arguments. ProgressChromeClient,
 * ErrorWebViewClient, HistoryBackClickListener and LayoutPreDrawListener use the package-level
 * fields webView, progressBar, topLayout and historyOffset. The back press and the back icon both
 * send MainFragmentActivity's back broadcast.
 */
package com.elritia.radio.profile;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.views.MyWebView;
import com.elritia.radio.MainFragmentActivity;
import com.elritia.radio.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public final class WebInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Sets AppConfig.isAtLeftEdge as a side effect of creation; onActivityCreated sets it again.
     */
    public static WebInfoFragment newInstance() {
        WebInfoFragment fragment = new WebInfoFragment();
        AppConfig.isAtLeftEdge = true;
        return fragment;
    }

    /**
     * Starts as a non-game page with a zero history offset; loadPage may set isGame from
     * arguments.
     */
    public WebInfoFragment() {
        isGame = false;
        historyOffset = 0;
    }

    /**
     * Called on first setup and on each later onActivityCreated while visible. Without arguments
     * the previous title and url stay, and isgame defaults to false when absent.
     */
    private void loadPage() {
        if (arguments != null) {
            title = arguments.getString("title");
            url = arguments.getString("url");
            isGame = arguments.getBoolean("isgame", false);
        }
        // A null title falls back to a fixed default heading.
        titleView.setText(title != null ? title : "\u9875\u9762\u67e5\u770b");
        // Only game pages show the history button.
        gameBackButton.setVisibility(isGame ? View.VISIBLE : View.GONE);
        webView.loadUrl(url);
    }

    @Override
    public final boolean onBackPressed() {
        // Back goes through MainFragmentActivity's broadcast, and the method returns true.
        MainFragmentActivity.sendBackBroadcast(activity);
        return true;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        AppConfig.isAtLeftEdge = true;
        // Views are found and listeners attached once, guarded by initialized. After that, only a
        // visible fragment reloads.
        if (initialized) {
            if (visible) {
                loadPage();
                return;
            }
        } else {
            // activity is kept here because MobclickAgent and the back broadcasts use it later.
            activity = getActivity();
            // Measured only while AppConfig still holds 0: the top of the visible display frame,
            // e.g. 25 when the window starts below a 25-pixel bar. LayoutPreDrawListener adds it
            // to the top bar's bottom.
            if (AppConfig.statusBarHeight == 0) {
                Rect rect = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                AppConfig.statusBarHeight = rect.top;
            }
            topLayout = (RelativeLayout)rootView.findViewById(R.id.top_web);
            // Keeps AppConfig.topBarBottom in step with the top bar on every draw.
            topLayout.getViewTreeObserver().addOnPreDrawListener(new LayoutPreDrawListener(this));
            backView = (ImageView)rootView.findViewById(R.id.back);
            backView.setOnClickListener(this);
            titleView = (TextView)rootView.findViewById(R.id.titleText);
            webView = (MyWebView)rootView.findViewById(R.id.webView);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.requestFocus(View.FOCUS_DOWN);
            progressBar = (ProgressBar)rootView.findViewById(R.id.webloging);
            gameBackButton = (ImageButton)rootView.findViewById(R.id.game_back);
            gameBackButton.setOnClickListener(new HistoryBackClickListener(this));
            WebSettings settings = webView.getSettings();
            // JavaScript is on for every page loaded here, and built-in zoom is enabled so pinch
            // zoom works while the buttons are hidden below.
            settings.setJavaScriptEnabled(true);
            settings.setBuiltInZoomControls(true);
            // Hide the built-in zoom buttons by replacing the WebView's controller via reflection
            try {
                // getDeclaredField sees only fields declared on MyWebView itself; if the lookup or
                // the set fails, the error is printed and the default controller stays.
                Field field = MyWebView.class.getDeclaredField("mZoomButtonsController");
                field.setAccessible(true);
                ZoomButtonsController zoomController = new ZoomButtonsController(webView);
                zoomController.getZoomControls().setVisibility(View.GONE);
                try {
                    field.set(webView, zoomController);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            // Both clients hold this fragment and write its fields: progress into progressBar and
            // page starts into historyOffset.
            webView.setWebChromeClient(new ProgressChromeClient(this));
            webView.setWebViewClient(new ErrorWebViewClient(this));
            // initialized is set only after the first page load has been started.
            loadPage();
            initialized = true;
            return;
        }
    }

    @Override
    public final void onClick(View view) {
        // Only backView has this fragment as its click listener; gameBackButton has its own.
        if (view == backView)
            MainFragmentActivity.sendBackBroadcast(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inflated once and reused. Removing it from an old parent lets the same view
        // be returned when the view is recreated, since a view that already has a parent cannot be
        // added again.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.webinfo, container, false);
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        // destroy releases the WebView; nulling the field stops later code from using the
        // destroyed view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // MobclickAgent pause and resume calls bracket the time this fragment is in the
        // foreground.
        MobclickAgent.onPause(activity);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(activity);
    }

    /**
     * Used by HistoryBackClickListener; null after onDestroy.
     */
    MyWebView webView;
    private ImageView backView;
    private String title;
    private String url;
    private TextView titleView;
    /**
     * Driven by ProgressChromeClient.
     */
    ProgressBar progressBar;
    private ImageButton gameBackButton;
    /**
     * Read on every pre-draw by LayoutPreDrawListener.
     */
    RelativeLayout topLayout;
    /**
     * Set from the isgame argument; decides whether gameBackButton shows.
     */
    private boolean isGame;
    /**
     * ErrorWebViewClient lowers it by one per page start; HistoryBackClickListener passes it to
     * goBackOrForward and then sets it back to 0.
     */
    int historyOffset;
}
