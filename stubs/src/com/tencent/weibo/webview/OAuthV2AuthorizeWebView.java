// Stand-in for the Tencent Weibo SDK authorization screen (the sign-in service can't be had here): a plain form asks
// for a Tencent Weibo account name; 授权 hands the OAuthV2 back authorised for that account, with openid, token and
// expiry made from the name, and 取消 hands it back unauthorised.
package com.tencent.weibo.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.tencent.weibo.oauthv2.OAuthV2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OAuthV2AuthorizeWebView extends Activity {

	public static final int RESULT_CODE = 2;

	/** The accounts authorised so far, by openid: the service's own record, which its user API answers from. */
	private static final Map<String, String> accounts = new ConcurrentHashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OAuthV2 oauth = (OAuthV2) getIntent().getSerializableExtra("oauth");
		EditText input = new EditText(this);
		input.setHint("微博帐号");
		new AlertDialog.Builder(this).setTitle("腾讯微博").setView(input).setCancelable(false).setPositiveButton("授权", (dialog, which) -> {
			String name = input.getText().toString().trim();
			long id = name.hashCode() & 0xffffffffL;
			oauth.setOpenid(Long.toHexString(id).toUpperCase());
			oauth.setAccessToken(Integer.toHexString(("token:" + name).hashCode()));
			oauth.setExpiresIn(String.valueOf((1 + id % 30) * 86400));
			// An empty name is refused: the OAuthV2 goes back unauthorised.
			oauth.setStatus(name.length() > 0 ? 0 : 1);
			accounts.put(oauth.getOpenid(), name);
			handBack(oauth);
		}).setNegativeButton("取消", (dialog, which) -> {
			oauth.setStatus(1);
			handBack(oauth);
		}).show();
	}

	private void handBack(OAuthV2 oauth) {
		setResult(RESULT_CODE, new Intent().putExtra("oauth", oauth));
		finish();
	}

	/** The name of an authorised account, or null. */
	public static String accountName(String openid) {
		return accounts.get(openid);
	}
}
