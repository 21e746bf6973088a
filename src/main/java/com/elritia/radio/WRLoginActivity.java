package com.elritia.radio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.weibo.TencentAuthManager;
import com.elritia.live.radio.weibo.WeiboAuthManager;
import com.umeng.analytics.MobclickAgent;

/**
 * Log in with account and password, or with Weibo / Tencent Weibo, whose accounts are completed in
 * WRBindWebActivity. Also links to registration and password reset. The screen closes as soon as
 * the current account is a member, whichever way it signed in.
 */
public class WRLoginActivity extends Activity implements View.OnClickListener {
	private TextView backView;
	private EditText accountInput;
	private EditText passwordInput;
	private Button loginButton;
	private TextView registerView;
	private TextView forgetView;
	private Button weiboButton;
	private Button tencentButton;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		backView = (TextView) findViewById(R.id.loginBackView);
		accountInput = (EditText) findViewById(R.id.loginAccountEditText);
		passwordInput = (EditText) findViewById(R.id.loginPasswordEditText);
		loginButton = (Button) findViewById(R.id.loginSubmitButton);
		registerView = (TextView) findViewById(R.id.loginRegisterView);
		forgetView = (TextView) findViewById(R.id.loginForgetView);
		weiboButton = (Button) findViewById(R.id.loginWeiboButton);
		tencentButton = (Button) findViewById(R.id.loginTencentButton);
		backView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerView.setOnClickListener(this);
		forgetView.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		tencentButton.setOnClickListener(this);
		// The account of the last login, kept by AppTools.saveUserInfo.
		accountInput.setText(getSharedPreferences("user_infors", 0).getString("user", ""));
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在登录...");
		progressDialog.setCancelable(false);
	}

	private void submit() {
		String account = accountInput.getText().toString().trim();
		String password = passwordInput.getText().toString();
		if (!AppTools.hasLength(account)) {
			AppTools.showToast(this, "帐号不能为空!");
			return;
		}
		if (!AppTools.hasLength(password)) {
			AppTools.showToast(this, getString(R.string.pass_null_error));
			return;
		}
		progressDialog.show();
		AppConfig.downloadExecutor.execute(new LoginTask(this, account, password));
	}

	final void close() {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	public void onClick(View view) {
		if (view == backView) {
			close();
		} else if (view == loginButton) {
			submit();
		} else if (view == registerView) {
			WRRegisterAccountActivity.launch(this, false, null);
		} else if (view == forgetView) {
			WRFindPasswordActivity.start(this);
		} else if (view == weiboButton) {
			WeiboAuthManager.getInstance().authorize(this, new ThirdLoginListener(this, 1));
		} else if (view == tencentButton) {
			TencentAuthManager.getInstance().authorize(this, new ThirdLoginListener(this, 2));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		TencentAuthManager.getInstance().onActivityResult(requestCode, resultCode, data);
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
		// Back from registration or from WRBindWebActivity with a member account: the session is
		// saved as after a password login.
		if (AccountInfo.isGuest()) {
			AppConfig.saveUserData(AccountInfo.current);
			close();
		}
	}
}
