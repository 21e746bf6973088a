package com.elritia.live.radio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elritia.live.radio.util.AppConfig;

public class MyWebView extends WebView {
	
	
	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets the global AppConfig.isAtLeftEdge on every scroll change. It is true while the horizontal
	 * scroll is at or left of 0, and false otherwise.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		
		if(getScrollX() <= 0){
			AppConfig.isAtLeftEdge = true;
		}else{
			AppConfig.isAtLeftEdge = false;
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}
	@Override
	public void setWebViewClient(WebViewClient client) {
		super.setWebViewClient(client);
	}

	
}
