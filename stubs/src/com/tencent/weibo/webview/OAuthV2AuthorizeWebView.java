// Stand-in for the Tencent Weibo SDK authorization screen: the service is not available, so it hands back the OAuthV2 it was given, still unauthorised.
package com.tencent.weibo.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class OAuthV2AuthorizeWebView extends Activity {

	public static final int RESULT_CODE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent.getSerializableExtra("oauth") != null)
			setResult(RESULT_CODE, new Intent().putExtra("oauth", intent.getSerializableExtra("oauth")));
		else
			setResult(RESULT_CANCELED);
		finish();
	}
}
