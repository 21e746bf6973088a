/*
 * Sets up the membership purchase screen and installs its two tabs. The explicit onTabChanged call
 * puts the first tab's page in place when the screen opens; later switches go through the
 * listener.
 */
package com.elritia.radio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.elritia.radio.profile.BuyCoinsFragment;
import com.elritia.radio.profile.PayFromPhoneFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Buying membership, in two tabs: 0 paying on the web shop (BuyCoinsFragment), 1 the Unicom SMS
 * monthly subscription (PayFromPhoneFragment). The pages switch tabs through the static tabHost.
 * The tabs only hold empty views; each switch puts the tab's fragment into buyVipContent.
 */
public class BuyVipFragmentActivity extends FragmentActivity implements View.OnClickListener,
		TabHost.OnTabChangeListener, TabHost.TabContentFactory {
	/**
	 * Static, so it holds the TabHost of the most recently created screen; pages reach it without
	 * a reference to this activity.
	 */
	public static TabHost tabHost;
	private TextView backView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_vip);
		backView = (TextView) findViewById(R.id.buyVipBackView);
		backView.setOnClickListener(this);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("0").setIndicator("网络支付").setContent(this));
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator("联通短信包月").setContent(this));
		tabHost.setOnTabChangedListener(this);
		onTabChanged(tabHost.getCurrentTabTag());
	}

	@Override
	public View createTabContent(String tag) {
		// The tag is ignored; the visible page is swapped in by onTabChanged.
		return new View(this);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Any tag other than "0" selects the phone page. A new fragment is made on every switch,
		// so a page keeps no state across switches.
		Fragment page = "0".equals(tabId) ? new BuyCoinsFragment() : new PayFromPhoneFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.buyVipContent, page).commit();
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
