package com.elritia.radio;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.util.TimeFormat;
import com.umeng.analytics.MobclickAgent;

/**
 * 特权二维码: the member's privilege, shown by member number and end date. A user who is not a
 * member (memState other than "1") is told that the privilege comes with membership.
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
