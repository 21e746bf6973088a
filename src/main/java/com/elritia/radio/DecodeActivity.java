/*
 * Builds the whole screen once in onCreate from the static current account, so a membership change
 * shows only when the screen is opened again. The QR payload is a query-like string of the id and
 * the raw memEndTime, while the text shows that time through TimeFormat.formatDate.
 */
package com.elritia.radio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.util.TimeFormat;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.umeng.analytics.MobclickAgent;

/**
 * 特权二维码: the member's privilege, a QR code (com.google.zxing) of member number and end date,
 * with both as text. A user who is not a member (memState other than "1") is told that the
 * privilege comes with membership.
 */
public class DecodeActivity extends Activity implements View.OnClickListener {
	private TextView backView;
	private TextView infoText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.decode);
		backView = (TextView) findViewById(R.id.decodeBackView);
		infoText = (TextView) findViewById(R.id.decodeInfoText);
		backView.setOnClickListener(this);
		if ("1".equals(AccountInfo.current.memState)) {
			infoText.setText("会员编号：" + AccountInfo.current.id + "\n到期时间："
					+ TimeFormat.formatDate(AccountInfo.current.memEndTime));
			// If encoding fails, no bitmap is set, but the member text above has already been set.
			try {
				// Asks for a 300 by 300 matrix, which the pixel loop below assumes.
				BitMatrix matrix = new QRCodeWriter().encode("ui_id=" + AccountInfo.current.id + "&mem_end_time="
						+ AccountInfo.current.memEndTime, BarcodeFormat.QR_CODE, 300, 300);
				int[] pixels = new int[300 * 300];
				// Row-major fill: index i maps to x = i % 300 and y = i / 300, so i 301 is pixel
				// (1, 1).
				for (int i = 0; i < pixels.length; i++) {
					pixels[i] = matrix.get(i % 300, i / 300) ? Color.BLACK : Color.WHITE;
				}
				((ImageView) findViewById(R.id.decodeImage)).setImageBitmap(Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888));
			} catch (WriterException e) {
			}
		} else {
			infoText.setText("开通会员后即可获得特权二维码");
		}
	}

	@Override
	public void onClick(View view) {
		if (view == backView) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
