package com.elritia.radio;

import android.content.Context;
import android.content.Intent;

/**
 * Phone-number binding: WRBindAccountActivity in its phone mode (SMS code, then bind).
 */
public class BindPhoneActivity extends WRBindAccountActivity {

	public static void start(Context context) {
		Intent intent = new Intent(context, BindPhoneActivity.class);
		intent.putExtra("bindPhone", true);
		context.startActivity(intent);
	}
}
