/*
 * Lets a signed-in user bind either a phone number or an email address to their account, choosing
 * the layout from the boolean "bindPhone" extra. In phone mode a tap on the send button checks the
 * number and runs SendCodeRunnable on AppConfig.downloadExecutor. The next button then compares
 * the typed code with verifyCode and starts the bind. In email mode the address is checked locally
 * before the bind. Worker code reports back through the static post* helpers, which hop onto the
 * UI thread, and through resetSending, which reopens the send path. The isSending flag and
 * progressDialog are shared between the click path and those callbacks.
 */
package com.elritia.radio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

public class WRBindAccountActivity extends Activity implements View.OnClickListener{
	
	int countdown;
	private boolean bindPhone=false;// 假设绑定邮箱
	private TextView backView=null;
	private EditText phoneInput;
	private EditText emailInput;
	private EditText codeInput;
	private Button nextButton;
	private Button sendRegisterButton;
	
	private TextView phoneContractView;
	private TextView emailContractView;
	
	private String phoneNumber;
	Button sendCodeButton;
	ProgressDialog progressDialog;
	/**
	 * Code to accept in phone mode, where 0 means none is pending. This class only ever sets it to
	 * 0, so the next button can succeed only after other code in the package stores a positive
	 * value.
	 */
	int verifyCode;
	Handler handler=new CountdownHandler(this);
	private InputMethodManager inputMethodManager;
 
	// 打开邮箱绑定界面
	public static void launch(Context context){
		// Always passes bindPhone=false, so activities started here get the email layout. The
		// overridePendingTransition call after startActivity casts context to Activity, so callers
		// must pass an Activity and not an application context.
		Intent intent=new Intent();
		intent.putExtra("bindPhone", false);
		intent.setClass(context, WRBindAccountActivity.class);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	// 以下方法切换到主线程执行
	static void postMessage(WRBindAccountActivity activity,String message){
		// Each post* helper wraps its arguments in a runnable and queues it with runOnUiThread, so
		// worker threads can reach views through them.
		activity.runOnUiThread(new MessageRunnable(activity, message));
	}
	
	static void postBindResult(WRBindAccountActivity activity,String bindType,String name){
		activity.runOnUiThread(new BindResultRunnable(activity, bindType, name));
	}
	
	static void postCodeResult(WRBindAccountActivity activity,int result){
		activity.runOnUiThread(new CodeResultRunnable(activity, result));
	}
	
	static void toastMessage(WRBindAccountActivity activity,String message){
		// Unlike the post* helpers this calls showToast directly, without switching threads, so it
		// must be called on the UI thread.
		activity.showToast(message);
	}
	
	static void resetSending(WRBindAccountActivity activity){
		// Clears the in-flight flag set by the send-code click, so the next tap can issue a new
		// request.
		activity.isSending=false;
	}
	
	private void showToast(String string){
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}
	
	// 请求绑定
	private void requestBind(String bindType,String name){
		// Shows the non-cancelable dialog on the UI thread, then runs BindAccountRunnable on the
		// shared executor with the type and value, e.g. ("1", mail) for email.
		progressDialog.show();
		AppConfig.downloadExecutor.execute(new BindAccountRunnable(this, bindType, name));
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	/**
	 * Guards the send-code request. It is set true when SendCodeRunnable is queued and cleared
	 * only through resetSending, so repeated taps in between are dropped.
	 */
	boolean isSending=false;
	// 点击事件
	@Override
	public void onClick(View v) {
		
		if(v==sendCodeButton){
			String text=sendCodeButton.getText().toString();
			// Acts only while the button shows the sendPhoneCode text; with any other label the
			// tap does nothing.
			if(text.equals(getString(R.string.sendPhoneCode))){
				phoneNumber=phoneInput.getText().toString();
				verifyCode=0; // 验证码只对发送到的号码有效
				if(!AppTools.hasLength(phoneNumber)||
				  !Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$").matcher(phoneNumber).matches()){ 
					showToast("电话格式不正确!");
					return;
				}
				
				if(!this.isSending){
					this.progressDialog.show();
					this.isSending=true;
					// getCurrentFocus is null when no view holds focus, so the keyboard is hidden
					// only when one does.
					if(this.getCurrentFocus()!=null){
						inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					}
					AppConfig.downloadExecutor.execute(new SendCodeRunnable(this, phoneNumber));
				}
			}
		
		}else if(v==nextButton){
			String code=codeInput.getText().toString();
			// An empty code field is ignored without a toast.
			if(AppTools.hasLength(code)){
				if(verifyCode>0&&(verifyCode+"").equals(code)){ // 0: 未发送验证码
					requestBind("2", phoneNumber); // type == 2 手机
				}else{
					showToast("验证码不正确!");
				}
			}
		}else if(v==sendRegisterButton){
			String mail=emailInput.getText().toString();
			if(!AppTools.hasLength(mail) 
					|| !AppTools.isValidEmail(mail)){
				showToast(getString(R.string.email_format_error));
			}else{
				// 请求绑定邮箱
				requestBind("1", mail);
			}
			
			
		}else if(v==backView){
			this.finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
	
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//--如果程序已经被杀死
		if(!AppConfig.isRunning){
			 // If AppConfig.isRunning is false, the app restarts from the package's launch
			 // activity with CLEAR_TOP and this screen finishes before any view is inflated, so
			 // none of the view fields are set in that case.
			 Intent LaunchIntent= getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
			 LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivity(LaunchIntent);
			 this.finish();
			 return;
		}
		
		// Defaults to false, so a missing extra gives the email layout.
		bindPhone=getIntent().getBooleanExtra("bindPhone", false);
		setContentView(bindPhone?R.layout.bind_phone:R.layout.bind_email);
		inputMethodManager=(InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);

		if(bindPhone){
			phoneInput=(EditText)findViewById(R.id.phoneNumberEditText);
			sendCodeButton=(Button)findViewById(R.id.phoneCodeButton);
			sendCodeButton.setOnClickListener(this);
			codeInput=(EditText)findViewById(R.id.phoneCodeEditText);
			nextButton=(Button)findViewById(R.id.nextButton);
			nextButton.setOnClickListener(this);
			
			phoneContractView=(TextView)findViewById(R.id.phoneRegisterContract);
			String phoneConstract=getString(R.string.registerPhonePact);
			
			SpannableStringBuilder sbPhone = new SpannableStringBuilder(phoneConstract);
			// The resource string must contain 《用户协议》. The span covers exactly that marker, and if
			// indexOf returned -1, setSpan would get an invalid range.
			int start = phoneConstract.indexOf("《用户协议》");
			sbPhone.setSpan(new AgreementSpan(this), start, start + "《用户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			phoneContractView.setText(sbPhone);
			// LinkMovementMethod routes taps inside the text to clickable spans; without it the
			// span receives no clicks.
			phoneContractView.setMovementMethod(LinkMovementMethod.getInstance());
			
		}else{
			emailContractView=(TextView)findViewById(R.id.registerContract);
			emailInput=(EditText)findViewById(R.id.mailEditText);
			sendRegisterButton=(Button)findViewById(R.id.sendRegisterButton);
			sendRegisterButton.setOnClickListener(this);
			
			String emailConstract=getString(R.string.registerEmailPact);
			SpannableStringBuilder sbEmail = new SpannableStringBuilder(emailConstract);
			int start = emailConstract.indexOf("《用户协议》");
			sbEmail.setSpan(new AgreementSpan(this), start, start + "《用户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			emailContractView.setText(sbEmail);
			emailContractView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		
		
		backView=(TextView)findViewById(R.id.backView);
		backView.setOnClickListener(this);
		backView.setText(bindPhone?"手机绑定":"邮箱绑定");
		
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("正在发送请求...");
		// Not cancelable, so the user cannot dismiss it with back while a request runs.
		progressDialog.setCancelable(false);
	}
	

	@Override
	protected void onPause() {
		// The paired MobclickAgent calls in onPause and onResume let the analytics library track
		// the time spent on this screen.
		MobclickAgent.onPause(this);
		super.onPause();
	}


	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

}
