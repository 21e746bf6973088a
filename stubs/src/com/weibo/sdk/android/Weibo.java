// Stand-in for the Sina Weibo SDK client (the sign-in service can't be had here): authorize asks for a Weibo account
// name in a plain dialog and signs that account in, with a uid, token and expiry made from the name.
package com.weibo.sdk.android;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Weibo {

	public static boolean isWifi = false;

	private static Weibo instance;
	/** The accounts signed in so far, by uid: the service's own record, which its users API answers from. */
	private static final Map<Long, String> accounts = new ConcurrentHashMap<Long, String>();

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null)
			instance = new Weibo();
		return instance;
	}

	/** 授权 with a name signs that account in; an empty name is refused; 取消 cancels. */
	public void authorize(Context context, WeiboAuthListener listener) {
		EditText input = new EditText(context);
		input.setHint("微博帐号");
		new AlertDialog.Builder(context).setTitle("新浪微博").setView(input).setPositiveButton("授权", (dialog, which) -> {
			String name = input.getText().toString().trim();
			if (name.length() == 0) {
				listener.onError(new WeiboDialogError("no account name"));
				return;
			}
			long uid = name.hashCode() & 0xffffffffL;
			accounts.put(uid, name);
			Bundle values = new Bundle();
			values.putString("uid", String.valueOf(uid));
			values.putString("access_token", Integer.toHexString(("token:" + name).hashCode()));
			values.putString("expires_in", String.valueOf((1 + uid % 30) * 86400));
			listener.onComplete(values);
		}).setNegativeButton("取消", (dialog, which) -> listener.onCancel()).show();
	}

	/** The name of a signed-in account, or null. */
	public static String accountName(long uid) {
		return accounts.get(uid);
	}
}
