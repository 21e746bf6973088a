package com.elritia.radio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elritia.live.radio.model.RadioProgram;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;
import com.umeng.analytics.MobclickAgent;

/**
 * The bottom ad of the live room: its picture (downloaded by SideAdLoader into Wradio.adBitmap), a
 * tap opens its page, and the button subscribes the user to the advertised carrier package.
 */
public class AdActivity extends Activity implements View.OnClickListener {
	private TextView backView;
	private ImageView adImage;
	private Button subscribeButton;
	private RadioProgram item;
	ProgressDialog progressDialog;

	public static void start(Activity activity, RadioProgram item) {
		Intent intent = new Intent(activity, AdActivity.class);
		intent.putExtra("item", item);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	// Called on the worker thread that ran SubscribeTask.
	static void onSubscribeResult(AdActivity activity, boolean subscribed) {
		activity.runOnUiThread(new SubscribeResultRunnable(activity, subscribed));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad);
		item = (RadioProgram) getIntent().getSerializableExtra("item");
		backView = (TextView) findViewById(R.id.adBackView);
		adImage = (ImageView) findViewById(R.id.adImage);
		subscribeButton = (Button) findViewById(R.id.adSubscribeButton);
		backView.setOnClickListener(this);
		adImage.setOnClickListener(this);
		subscribeButton.setOnClickListener(this);
		adImage.setImageBitmap(((Wradio) getApplication()).adBitmap);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在发送请求...");
	}

	final void close() {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	public void onClick(View view) {
		if (view == backView) {
			close();
		} else if (view == adImage) {
			// The ad's page, read from getDuration() as for the top ad.
			if (AppTools.hasLength(item.getDuration())) {
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("url", item.getDuration());
				intent.putExtra("title", "活动页面");
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		} else if (view == subscribeButton) {
			progressDialog.show();
			// The ad names its offer by its page address, the only id its data carries.
			AppConfig.downloadExecutor.execute(new SubscribeTask(this, item.getDuration()));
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
