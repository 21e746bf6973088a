/*
 * Shows the coin purchase list, but only to accounts that have a phone or email bound. onCreate
 * checks AccountInfo.current, builds six CoinItemView rows behind an ItemAdapter and registers the
 * activity as the callback on the GiftInfoLoader singleton. onResume asks the loader to refresh,
 * and onGiftInfo hands any non-null result to SetTextRunnable on the UI thread.
 */
package com.elritia.radio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elritia.live.radio.adapter.ItemAdapter;
import com.elritia.live.radio.listitem.CoinItemView;
import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.model.UserGiftInfo;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.util.GiftInfoCallback;
import com.elritia.live.radio.util.GiftInfoLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WRBuyConisActivity extends Activity implements View.OnClickListener,GiftInfoCallback{
	
	private ImageView backButton;
	private ListView listView;
	private GiftInfoLoader moneyManager;
	TextView myMoneyView;

	@Override
	public final void onGiftInfo(UserGiftInfo giftInfo) {
		// Null results are dropped. Others are applied through runOnUiThread, so the view update
		// runs on the main thread whichever thread delivers the callback.
		if(giftInfo!=null){
			this.runOnUiThread(new SetTextRunnable(this, giftInfo));
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	public void onClick(View v) {
		if(v==backButton){
			this.finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//--如果程序已经被杀死
		if(!AppConfig.isRunning){
			 Intent LaunchIntent= getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
			 LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivity(LaunchIntent);
			 this.finish();
			 return;
		}
		// A bound phone or email counts only when its string is longer than 5 chars. For example,
		// a 6-char isTel passes, but a 5-char one with no qualifying isEmail shows the toast and
		// finishes.
		if((AppTools.hasLength(AccountInfo.current.isTel)&& AccountInfo.current.isTel.length()>5)
		|| (AppTools.hasLength(AccountInfo.current.isEmail)&&AccountInfo.current.isEmail.length()>5)){
			this.setContentView(R.layout.buy_conis);
			backButton=(ImageView)this.findViewById(R.id.back);
			backButton.setOnClickListener(this);
			
			listView=(ListView)this.findViewById(R.id.listView);
			myMoneyView=(TextView) this.findViewById(R.id.myMoney);
			ArrayList<CoinItemView> itemViews=new ArrayList<CoinItemView>();
			// Creates six identical rows, each a CoinItemView handed to ItemAdapter as it is.
			for(int i=0;i<6;i++){
				itemViews.add(new CoinItemView(this));
			}
			ItemAdapter adapter=new ItemAdapter(itemViews);
			listView.setAdapter(adapter);
			
			moneyManager=GiftInfoLoader.getInstance();
			moneyManager.setCallback(this);
		}else{
			Toast.makeText(this, "请先绑定邮箱或手机!", Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}
	
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}


	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		// The refresh runs on every resume, so the balance reloads each time the screen returns to
		// the foreground.
		moneyManager.refreshAsync();
		super.onResume();
	}

}
