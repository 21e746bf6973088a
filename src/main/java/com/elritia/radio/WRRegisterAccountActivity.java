/*
 * Registers an account by email or by phone in two steps. With isPhone false it shows a layout
 * that has a phone panel and a mail panel switched by two tabs. The phone panel sends a code
 * through SendPhoneCodeTask, compares the entered code with verifyCode, and then starts this
 * activity again with isPhone true and the verified number. With isPhone true only the password
 * fields are shown, and submit registers phoneNumber as the account. submit checks the input and
 * runs RegisterAccountTask on AppConfig.downloadExecutor. Background results come back through the
 * static post methods, which hop to the UI thread with runOnUiThread.
 */
package com.elritia.radio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elritia.live.radio.net.HttpUtil;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;
import com.umeng.analytics.MobclickAgent;

import java.security.SecureRandom;
import java.util.regex.Pattern;

public class WRRegisterAccountActivity extends Activity implements View.OnClickListener {
	ProgressDialog progressDialog;
	private Button submitButton;
	private View phonePanel;
	/** 左边放选手机 */
	private Button leftTab;
	/** 右边放选邮箱 */
	private Button rightTab;
	private View mailPanel;
	private EditText phoneInput;
	private EditText phoneCodeInput;
	private EditText passwordInput;
	private EditText repasswordInput;
	private EditText mailInput;
	/**
	 * Holds the code the entered digits are compared against; 0 means no code is pending and never
	 * matches in onClick.
	 */
	int verifyCode = 0;
	private TextView backView;
	/**
	 * Read from the launch extras; false selects the mail layout, true selects the phone password
	 * layout.
	 */
	boolean isPhone = false;
	private Button settingButton;
	private InputMethodManager inputMethodManager;
	private TextView contractView;
	private TextView phoneContractView;
	Button sendCodeButton;
	Handler handler = new RegisterCodeCountdownHandler(this);
	/**
	 * Blocks a second code request while one is in flight; onClick sets it to true and never
	 * clears it.
	 */
	boolean sending ;
	private Button nextButton;
	private String phoneNumber;

	/**
	 * Draws from SecureRandom in 0..999999 and retries anything below 99999, so the result lies in
	 * 99999..999999. For example, a draw of 42 is discarded and a draw of 120000 is returned.
	 */
	public static int generateVerifyCode() {
		SecureRandom random = new SecureRandom();
		for(;;) {
			int code = random.nextInt(1000000);
			if(code >= 99999) {
				return code;
			}
		}
	}

	/**
	 * context must be an Activity because of the cast for the slide-left animation. When
	 * phoneNumber is null the key is left out, and onCreate then reads null.
	 */
	public static void launch(Context context, boolean isPhone,
			String phoneNumber) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isPhone", isPhone);
		if (phoneNumber != null) {
			bundle.putString("phoneNumber", phoneNumber);
		}
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(context, WRRegisterAccountActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);
	}

	/**
	 * Lets a background task hand its result to CodeResultRunnable on the UI thread.
	 */
	static void postCodeResult(WRRegisterAccountActivity activity, int result) {
		activity.runOnUiThread(new CodeResultRunnable(activity, result));
	}

	static void bindInfo(WRRegisterAccountActivity activity, String account, String password) {
		// Passes the bind-info address and a BindInfoCallback carrying the account and password to
		// HttpUtil.request.
		HttpUtil.request("http://radio.example/wradio3_bindinfo.do", new BindInfoCallback(activity, account, password));
	}

	final void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * On the phone layout the account is the number handed in through the launch extras; on the
	 * mail layout it is the email field, which must be non-empty and valid.
	 */
	private void submit() {
		String account;
		if (isPhone) {
			account = phoneNumber;
		} else {
			account = mailInput.getText().toString();
		}
		String password = passwordInput.getText().toString();
		String repassword = repasswordInput.getText().toString();
		if (!isPhone) {
			if (!AppTools.hasLength(account)
					|| !AppTools.isValidEmail(account)) {
				showMessage(getString(R.string.email_format_error));
				return;
			}
		}
		// The length is 6 to 20 characters inclusive, so "abc12" (5) and a 21-character password
		// fail before the equality check with the repeated password.
		if (!AppTools.hasLength(password) || (password.length() < 6) || (password.length() > 20)) {
			showMessage(getString(R.string.pass_length_error));
			return;
		} else if (!password.equals(repassword)) {
			showMessage(getString(R.string.pass_repass_error));
			return;
		}
		// The dialog is shown before the background task is queued, and the task receives the
		// account and password read above.
		progressDialog.show();
		AppConfig.downloadExecutor.execute(new RegisterAccountTask(this, account, password));
	}

	/** 根据注册结果码提示错误信息 */
	static void showRegisterError(WRRegisterAccountActivity activity, int result) {
		// Only codes -1 to 4 show a message; any other result code shows nothing. Code 0 wording
		// depends on whether the phone flow is active.
		switch (result) {
			case -1:
				activity.showMessage("服务器内部错误!");
				break;
			case 0:
				activity.showMessage(activity.isPhone ? "此号码已经存在" : "已存在邮箱!");
				break;
			case 1:
				activity.showMessage("已存在昵称!");
				break;
			case 2:
				activity.showMessage("密码不能为空!");
				break;
			case 3:
				activity.showMessage("邮箱不能为空!");
				break;
			case 4:
				activity.showMessage("昵称不能为空!");
				break;
			default:
				break;
		}
	}

	/**
	 * Moves the registration result onto the UI thread through RegisterResultRunnable.
	 */
	static void postRegisterResult(WRRegisterAccountActivity activity, int result) {
		activity.runOnUiThread(new RegisterResultRunnable(activity, result));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	public void onClick(View view) {
	    // The left tab shows the phone panel and swaps both tab backgrounds to the phone-selected
	    // pair.
	    if(view == leftTab) {
	        phonePanel.setVisibility(View.VISIBLE);
	        mailPanel.setVisibility(View.GONE);
	        leftTab.setBackgroundResource(R.drawable.register_left_button2);
	        rightTab.setBackgroundResource(R.drawable.register_right_button);
			return;
	    }else if(view == rightTab) {
	        mailPanel.setVisibility(View.VISIBLE);
	        phonePanel.setVisibility(View.GONE);
	        leftTab.setBackgroundResource(R.drawable.register_left_button);
	        rightTab.setBackgroundResource(R.drawable.register_right_button2);
	    	// The link span is rebuilt on each tap of the right tab. It covers exactly the six
	    	// characters of the marker text where they first appear in the email terms string.
	    	final String contractString = getString(R.string.registerEmailPact);
	    	SpannableStringBuilder spanBuilder = new SpannableStringBuilder(contractString);
	    	final String contractText = "《用户协议》";
	    	int start = contractString.indexOf(contractText);
	    	spanBuilder.setSpan(new TermsClickableSpan(this), start, start + contractText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    	contractView.setText(spanBuilder);
	    	contractView.setMovementMethod(LinkMovementMethod.getInstance());
			return;
	    }else if(view == this.sendCodeButton) {
	    	// Taps are ignored while the button shows any text other than the send-code label.
	    	if(!this.sendCodeButton.getText().toString().equals(getString(R.string.sendPhoneCode))) {
	    		return ;
	    	}
	    	phoneNumber = phoneInput.getText().toString();
	    	// The reset happens before the format check, so even a rejected number clears the
	    	// previous code.
	    	verifyCode = 0; // 验证码只对发送到的号码有效
			if(!AppTools.hasLength(phoneNumber)
					|| !Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$").matcher(phoneNumber).matches()) {
				showMessage("电话格式不正确!");
				return ;
			}
			if(sending) {
				return ;
			}
			progressDialog.show();
			sending = true;
			// The keyboard is hidden only when some view has focus, because the window token comes
			// from that view.
			if ((getCurrentFocus() != null)) {
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// The code request runs on the shared download executor with the number captured
			// above.
			AppConfig.downloadExecutor.execute(new SendPhoneCodeTask(this, phoneNumber));
			return ;
	    }else if(view == this.nextButton) {
	    	String verifyCodeString = phoneCodeInput.getText().toString();
			if (!AppTools.hasLength(verifyCodeString)) {
				return ;
			}
	    	// The comparison is a string match on the decimal form, so for a code of 123456 the
	    	// input "123456" passes and "0123456" fails. On success this screen is replaced by the
	    	// phone password step.
	    	if(verifyCode > 0 && (verifyCode + "").equals(verifyCodeString)) { // 0: 未发送验证码
	    		launch(this, true, this.phoneNumber);
				this.finish();
	    	}else {
	    		showMessage("验证码不正确!");
	    	}
	    	return ;
	    }else if(view == submitButton) {
	    	submit();
	    	return ;
	    }else if(view == backView) {
			this.finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			return ;
		}else if (view == settingButton) {
			submit();
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the app is not marked as running, this screen relaunches the package entry point and
		// finishes before reading extras or building views.
		if(!AppConfig.isRunning) {
			Intent intent = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(getBaseContext().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish(); 
			return ;
		}
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			isPhone = bundle.getBoolean("isPhone");
			phoneNumber = bundle.getString("phoneNumber");
		}
		// The layout choice decides which views exist; the first branch wires only the password
		// fields, the setting button and the back view.
		if (isPhone) {
			setContentView(R.layout.register_phone);
		} else {
			setContentView(R.layout.register_mail);
		}
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isPhone) {
			passwordInput = (EditText) findViewById(R.id.passwordEditText);
			repasswordInput = (EditText) findViewById(R.id.nextPasswordEditText);
			settingButton = (Button) findViewById(R.id.settingButton);
			this.settingButton.setOnClickListener(this);
			this.backView = (TextView)findViewById(R.id.backView);
			this.backView.setOnClickListener(this);
		} else {
	    	// On the mail layout the terms link in phoneContractView is built once here, while
	    	// contractView gets its link only when the right tab is tapped.
	    	phoneContractView = (TextView)findViewById(R.id.phoneRegisterContract);
	    	final String contractString = getString(R.string.registerPhonePact);
	    	SpannableStringBuilder spanBuilder = new SpannableStringBuilder(contractString);
	    	final String contractText = "《用户协议》";
	    	int start = contractString.indexOf(contractText);
	    	spanBuilder.setSpan(new TermsClickableSpan(this), start, start + contractText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    	phoneContractView.setText(spanBuilder);
	    	phoneContractView.setMovementMethod(LinkMovementMethod.getInstance());
	    	contractView = (TextView)findViewById(R.id.registerContract);
	    	backView = (TextView)findViewById(R.id.backView);
	    	sendCodeButton = (Button)findViewById(R.id.phoneCodeButton);
	    	nextButton = (Button)findViewById(R.id.nextButton);
			this.phonePanel = findViewById(R.id.registerPhoneBg);
			this.mailPanel = findViewById(R.id.registerMailBg);
			this.leftTab = (Button)findViewById(R.id.registerLeft);
			this.rightTab = (Button)findViewById(R.id.registerRight);
			this.phoneInput = (EditText)findViewById(R.id.phoneNumberEditText);
			this.phoneCodeInput = (EditText)findViewById(R.id.phoneCodeEditText);
			this.passwordInput = (EditText) findViewById(R.id.passwordEditText);
			this.repasswordInput = (EditText) findViewById(R.id.nextPasswordEditText);
			this.mailInput = (EditText) findViewById(R.id.mailEditText);
			this.submitButton = (Button) findViewById(R.id.sendRegisterButton);
			this.submitButton.setOnClickListener(this);
			this.leftTab.setOnClickListener(this);
			this.rightTab.setOnClickListener(this);
			this.sendCodeButton.setOnClickListener(this);
			this.nextButton.setOnClickListener(this);
			this.backView.setOnClickListener(this);
		}
		// Created on both paths, after the views are bound, because submit and the send-code
		// branch both show it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("信息提交中...");
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
}
