/*
 * Shows a web page whose url and title come from intent extras, with JavaScript and zoom enabled.
 * If the app is not running it relaunches the launch activity and finishes instead. Page loading
 * goes through a WebLoadClient, and both the header back button and system back leave with a
 * slide-right animation.
 */
package com.elritia.radio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elritia.live.radio.util.AppConfig;
import com.umeng.analytics.MobclickAgent;

public class WebViewActivity extends Activity {
	private WebView webView;
	private ImageView backButton;
	private TextView titleText;
	View progressView;

	@Override
	public void onBackPressed() {
		// Default handling finishes the activity; the slide-right animation is then applied to
		// that exit.
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!AppConfig.isRunning) {
			Intent intent = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(getBaseContext().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return;
		}
		Bundle bundle = getIntent().getExtras();
		String urlString = null;
		String titleStr = null;
		// Without extras both stay null: setText(null) shows an empty title and loadUrl receives
		// null.
		if (bundle != null) {
			urlString = bundle.getString("url");
			titleStr = bundle.getString("title");
		}
		// Views are looked up only after setContentView, so the early relaunch path above never
		// touches them.
		setContentView(R.layout.webview);
		progressView = this.findViewById(R.id.progressView);
		webView = (WebView) findViewById(R.id.webview_view);
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(titleStr);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new WebViewBackListener(this));
		webView.setWebViewClient(new WebLoadClient(this));
		webView.getSettings().setJavaScriptEnabled(true); // 可用JS
		WebSettings setting = webView.getSettings();
		setting.setBuiltInZoomControls(true); // 设置显示缩放按钮
		setting.setSupportZoom(true); // 支持缩放
		webView.requestFocus(); // 触摸焦点
		webView.loadUrl(urlString);
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

}
