/*
 * Shows the current account's points and a points-shop list that ScoreLoadTask fills in the
 * background by setting an adapter on listView. The back button and the back key both leave with a
 * slide-right animation, and pause and resume are reported to the analytics agent.
 */
package com.elritia.radio;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.util.AppTools;
import com.umeng.analytics.MobclickAgent;

/**
 * 积分: the points of the current account, as the profile's score row shows them, and the points
 * shop (ScoreLoadTask).
 */
public class IntegrationActivity extends Activity implements View.OnClickListener {
	private TextView backView;
	private TextView scoreText;
	/**
	 * Package-visible so ScoreLoadTask can set its adapter; it shows nothing until then.
	 */
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integration);
		backView = (TextView) findViewById(R.id.integrationBackView);
		scoreText = (TextView) findViewById(R.id.integrationScoreText);
		backView.setOnClickListener(this);
		// When AppTools.hasLength rejects the stored score, 0 is shown, giving "我的积分：0".
		scoreText.setText("我的积分：" + (AppTools.hasLength(AccountInfo.current.score) ? AccountInfo.current.score : "0"));
		listView = (ListView) findViewById(R.id.integrationListView);
		new ScoreLoadTask(this).execute();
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
		// Called after super so the slide-right pair replaces the default exit animation.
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
