/*
 * Runs on the UI thread with the sign-in reply: it hides the sign button, records today's day of
 * year in the "sign_info" preferences, builds a message from the reply fields and shows it in an
 * alert dialog.
 */
package com.elritia.live.radio.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.elritia.live.radio.model.ShippingAddress;

import java.util.Calendar;

/***
 * 签到结果
 * 
 * 
 */
final class SignResultRunnable implements Runnable {
	final SignInfoRunnable owner;
	private final ShippingAddress info;
	private final View view;
	private final Activity activity;

	SignResultRunnable(SignInfoRunnable owner, ShippingAddress info, View view, Activity activity) {
		this.owner = owner;
		this.info = info;
		this.view = view;
		this.activity = activity;
	}

	@Override
	public final void run() {
		StringBuffer buffer = new StringBuffer("");
		// A null reply leaves the buffer empty, so the button, the preference and the dialog are
		// all left untouched.
		if (info != null) {
			this.view.setVisibility(View.GONE);
			// 记录当天(一年中的第几天)已签到
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			SharedPreferences.Editor editor = activity.getSharedPreferences("sign_info", Context.MODE_PRIVATE).edit();
			// Stored as the text of Calendar.DAY_OF_YEAR, e.g. February 1 gives "32"; the year
			// itself is not kept.
			editor.putString("sign", String.valueOf(calendar.get(Calendar.DAY_OF_YEAR)));
			editor.commit();
			// A phone value of "1" marks a day already signed and skips the prize codes.
			if ("1".equals(info.getPhone())) {
				buffer.append("当天已经签到过了!");
			} else {
				// The address holds the prize code and the zip code the amount; a code outside 1
				// to 8 appends nothing, so no dialog follows.
				int code = Integer.parseInt(info.getAddress());
				String value = info.getZipCode();
				switch (code) {
				case 1:
					buffer.append("恭喜！你获得了");
					buffer.append("\n花瓣  x " + value);
					buffer.append("\n奖品已充入账户中！");
					break;
				case 2:
					buffer.append("恭喜！你获得了");
					buffer.append("\n中国结  x " + value);
					buffer.append("\n奖品已充入账户中！");
					break;
				case 3:
					buffer.append("愉快的一天，继续攒积人品。");
					break;
				case 4:
					buffer.append("恭喜！你获得了");
					buffer.append("\n红玫瑰   x " + value);
					buffer.append("\n奖品已充入账户中！");
					break;
				case 5:
					buffer.append("恭喜！你获得了");
					buffer.append("\n蓝玫瑰 * " + value);
					buffer.append("\n奖品已充入账户中！");
					break;
				case 6:
					buffer.append("天呐！你获得了");
					buffer.append("\n电影票   x " + value);
					buffer.append("\n请拨打 000000 客服人员！");
					buffer.append("\n客服人员不会索要密码，切记！");
					break;
				case 7:
					buffer.append("恭喜！你获得了");
					buffer.append("\n15天会员   x " + value);
					buffer.append("\n奖品已充入账户中！");
					break;
				case 8:
					buffer.append("恭喜！你获得了");
					buffer.append("\n大花篮  x " + value);
					buffer.append("\n奖品已充入账户中！");
					break;
				}
			}
		}
		// Only a non-empty message opens the dialog.
		if (AppTools.hasLength(buffer.toString())) {
			AlertDialog.Builder build = new AlertDialog.Builder(activity);
			build.setTitle("温馨提示");
			build.setPositiveButton("确定", new DialogDismissListener(this));
			build.setMessage(buffer.toString()).create().show();
		}

	}

}
