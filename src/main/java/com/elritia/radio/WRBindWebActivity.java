/*
 * Finishes a Weibo or Tencent sign-in by linking that identity to a Wradio account, either by
 * registering a new one or by binding an existing email account. onCreate reads loginType
 * ("flag"), isBind and an optional email from the intent. It copies uid, token, nickname, avatar
 * and sex from the matching auth manager singleton, then shows the register or bind panel. The
 * submit button shows progressDialog and queues BindOrRegisterTask on AppConfig.downloadExecutor.
 * bindEmailAccount and submitProfile check input and call RadioApi.bindOrRegister, returning a
 * local result code that postResult carries back to showResult on the UI thread. The email field
 * is shared across these steps and survives a relaunch into bind mode.
 */
package com.elritia.radio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elritia.live.radio.api.RadioApi;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.weibo.TencentAuthManager;
import com.elritia.live.radio.weibo.WeiboAuthManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class WRBindWebActivity extends Activity implements View.OnClickListener {
	
     /**
      * Stays 0 when the extra is neither 1 nor 2; then no auth manager is read, and uid, token,
      * avatar and sex stay null.
      */
     private int loginType=0;  // 1 微博  2 腾讯
     /**
      * All local result codes are negative, distinct from the positive values 629145 (request
      * failed) and 559240 (profile accepted) that showResult also handles.
      */
     private final int codeEmailExist=-1;
     private final int codeNicknameExist=-2;   // 昵称已经存在
     private final int codeEmailNull=-3;       //邮箱为空
     private final int codeEmailLength=-4;     // 邮箱太长
     private final int codePassNull=-5;        // 密码为空
     private final int codePassLength=-6;      // 密码长度不正确
     private final int codePassRepass=-7;      // 确认密码错误
     private final int codeNicknameNull=-8;        // 昵称为空
     private final int codeNicknameLength=-9;      // 昵称长度不正确
     private final int codeIndoorError=-10;      // 内部错误
     private final int codeUidExist=-11;      // 绑定用户已经存在
     private final int codeNetworkError=-12;      // 网络无法访问
     private final int codeSdcardError=-13;      // 无法创建SDCARD树
     private final int codeEmailFormat=-14;      // 邮箱格式不正确
     private final int codeRepassNull=-15;      // 重命密码为空
     private final int codePassError=-16;      // 密码错误
     private final int codeUserNameLength=-17; 	
     
	/**
	 * true selects the bind-existing-account panel and rules; false selects the register panel.
	 */
	boolean isBind=false;
	private TextView emailExistView;
	private View userNameBg;
	private TextView loginBackView;
	private View registerBindBg;
	private View registerPhoneBg;
	private String uid;
	private String accessToken;
	private TextView haveBindView;
	private EditText userNameInput;
	private EditText bindMailInput;
	/**
	 * Set from the intent and overwritten by submitProfile with the bind-mail field. When
	 * non-empty, bindEmailAccount uses it instead of the user-name input.
	 */
	private  String email;
	private EditText passwordInput;
	private EditText nicknameInput;
	private Button settingButton;
	private String nickname=null;
	private Context context;
	
	ProgressDialog progressDialog;
	
	public WRBindWebActivity(){
		// Keeps a reference to the activity itself for the toast calls in showResult.
		context=this;
	}
	

	public static void launch(Context context,int loginType,boolean isBind,String email){
		Bundle bundle=new Bundle();
		bundle.putInt("flag", loginType);
		bundle.putBoolean("isBind", isBind);
	    // The email extra is added only when non-null, so otherwise onCreate reads null and bind
	    // mode shows the user-name input.
	    if(email!=null){
	    	bundle.putString("email", email);
	    }
		Intent intent=new Intent();
		intent.setClass(context, WRBindWebActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	// 切换到主线程显示结果
	static void postResult(WRBindWebActivity activity,int result){
		// Callers off the main thread use this to reach showResult, which touches views and may
		// finish the activity.
		activity.runOnUiThread(new ShowResultRunnable(activity, result));
	}

	
    /**
     * Checks run before any request and return on the first failure, in this order: empty, email
     * format, longer than 30 chars, empty password, then password outside 6–20 chars. For example,
     * a valid address with a 5-char password yields codePassLength (-6).
     */
    final int bindEmailAccount(){
    	
		String username=null;
		// An email carried over from the register screen wins over anything typed, since the
		// user-name row is hidden in that case.
		if(AppTools.hasLength(email)){
			username=email;
		}else{
			username=userNameInput.getText().toString().trim();
		}
    	String password=passwordInput.getText().toString();
    	

		if(!AppTools.hasLength(username)){
			return codeEmailNull;
		}else if(!AppTools.isValidEmail(username)){
			return codeEmailFormat;
		}
		else if(username.length()>30){
			return codeEmailLength;
		}

		if(!AppTools.hasLength(password)){
			return codePassNull;
		}else if(password.length()<6 || password.length()>20){
			return codePassLength;
		}
    	
		HashMap<String, String> params=new HashMap<String,String>();
		params.put("uid", uid);
		params.put("token", accessToken);
		params.put("email", username);
		params.put("password", password);
		// iscontinue is 1 here and 0 in submitProfile; both send flag 1 and the numeric loginType
		// as type.
		params.put("iscontinue", "1");
		params.put("type", loginType+"");
		params.put("flag", "1");
		
		// 629145 is the generic failure. It stays the result if bindOrRegister throws, and
		// toLocalResult also returns it for unknown server codes.
		int result=629145;
		try {
			int serviceCode=RadioApi.bindOrRegister(params);
			result=this.toLocalResult(serviceCode);
		} catch (Exception e) {
		}  
		return result;
    }
	
	final int submitProfile(){
		int result=629145;
		// Writes the field, not a local, so a codeEmailExist result relaunches the screen with
		// this address.
		email=bindMailInput.getText().toString();
		// This local shadows the nickname field filled from the auth manager.
		String nickname=nicknameInput.getText().toString();
		
		 
		if(!AppTools.hasLength(email)){
			return codeEmailNull;
		}else if(!this.isBind && (email.length()<10 || email.length()>50 || !email.matches("[\\da-zA-Z.@]+"))){ 
			return codeUserNameLength;
		}else if(!AppTools.hasLength(nickname)){
			return codeNicknameNull;
		}else if(nickname.toCharArray().length<2 || nickname.toCharArray().length>16){ 
			return codeNicknameLength;
		}
		
		HashMap<String, String> paras=new HashMap<String,String>();
		paras.put("uid", uid);
		paras.put("token", accessToken);
		// avatar and sex are null when loginType is neither 1 nor 2, and are then left out of the
		// request.
		if(this.avatar!=null){
		    paras.put("avatar",this.avatar);
		}
		if(this.sex!=null){
			paras.put("sex", this.sex);
		}
		paras.put("email", email);
		paras.put("nickname", nickname);
		// The password is sent as a fixed value, with isactivate 0; the user types no password on
		// this path.
		paras.put("password", "000000");
		paras.put("iscontinue", "0");
		paras.put("isactivate", "0");
		paras.put("type", loginType+"");
		paras.put("flag", "1");
		try {
			int serviceCode=RadioApi.bindOrRegister(paras);
			result=this.toLocalResult(serviceCode);
		} catch (Exception e) {
		} 
		
		return result;
	}

	// 服务端返回码转换为本地结果码
	private int toLocalResult(int serviceCode){
		// Maps server codes to the local codes showResult knows. For example, server 5 becomes
		// codeUidExist (-11) and shows the uid_exist toast, while codes with no case, such as 3 or
		// 4, become 629145. 559240 passes through unchanged.
		switch (serviceCode) {
		 case 0:
			 return codeEmailExist;
		 case 1:
			 return codeNicknameExist;
		 case 2:
			 return codePassNull;
		 case 5:
			 return codeUidExist;
		 case 6:
			 return codeEmailNull;
		 case 7:
			 return codeNicknameNull;
		 case 8:
			 return codePassError;
		 case -1:
			 return codeIndoorError;
		 case 559240: // 免登上传资料
			 return 559240;
		 default:
			 return 629145;
		}
	}
	
	public final void showResult(int result){
		switch (result) {
		 case codeEmailExist:
			 // In bind mode an existing email is only reported. In register mode it reopens this
			 // screen in bind mode carrying the entered email, so the user can bind with a
			 // password instead.
			 if(this.isBind){
				AppTools.showToast(context,getString(R.string.email_exist));
			 }else{
				launch(this, loginType,true,email);
				this.finish(); 
			 }
 			 break;
		 case codeEmailNull:
			AppTools.showToast(context,getString(R.string.email_null_error));
			 break;
		 case codeEmailLength: 
			AppTools.showToast(context,getString(R.string.email_length_error)); 
			 break;
		 case codeNicknameExist:   // 昵称已经存在
 			AppTools.showToast(context,getString(R.string.nickname_exist));
			 break;
		 case codePassNull:  // 密码为空
			AppTools.showToast(context,getString(R.string.pass_null_error));
			break;
		 case codePassLength:   // 密码长度不正确
			AppTools.showToast(context,getString(R.string.pass_length_error));
			break;
		 case codePassRepass:      // 确认密码错误
			AppTools.showToast(context,getString(R.string.pass_repass_error));
			break;
		 case codeNicknameNull:        // 昵称为空
			AppTools.showToast(context,getString(R.string.nickname_null_error));
			break;
		 case codeNicknameLength:      // 昵称长度不正确
			AppTools.showToast(context,getString(R.string.nickname_length_error));
			break;
		 case codeIndoorError:      // 内部错误
			AppTools.showToast(context,getString(R.string.indoor_error));
			break;
		 case codeUidExist:      // 绑定用户已经存在
			AppTools.showToast(context,getString(R.string.uid_exist));
			break;
		 case codeNetworkError:      // 网络无法访问
			AppTools.showToast(context,getString(R.string.net_work_error));
			break;
		 case codeSdcardError:      // 无法创建SDCARD树
			AppTools.showToast(context,getString(R.string.sdcard_error));
			break;
		 case 629145:      // 请求失败
			AppTools.showToast(context,getString(R.string.indoor_error));
			break;
		 case codeEmailFormat:      // 邮箱格式不正确
			AppTools.showToast(context,getString(R.string.email_format_error));
			break;
		 case codePassError:      // 密码错误
			AppTools.showToast(context,getString(R.string.pass_error));
			break;
		 case codeUserNameLength:      // 用户名格式不正确
				AppTools.showToast(context,"用户名长度应为(10-50)长度的字母或数字!");
				break;
		 case codeRepassNull:      // 密码重命为空
			AppTools.showToast(context,getString(R.string.repass_null_error));
			break;
		 case 559240: // 免登上传资料
			 	// Sets AppConfig.isCached and closes the screen; result codes with no case in this
			 	// switch do nothing.
			 	AppConfig.isCached=true;
			  	this.finish();
			 	break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	public void onClick(View v) {
		if(v==haveBindView){
			// Reopens in bind mode without an email, so the user-name field stays visible, and
			// closes this instance.
			launch(this, this.loginType,true,null);
			this.finish();
		}else if(v==settingButton){
			// Shows the dialog first, then hands the work to the shared downloadExecutor; results
			// come back through postResult.
			progressDialog.show();
			AppConfig.downloadExecutor.execute(new BindOrRegisterTask(this));
		}else if(loginBackView==v){
			this.finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		 
	}
	
	private String avatar=null;
	private String sex=null;
	
	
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
		
		setContentView(R.layout.otherlogin); 
		Bundle bundle=this.getIntent().getExtras();
		// getExtras is null when the intent carries no extras, and launch always adds them, so
		// this screen relies on being started through launch.
		loginType=bundle.getInt("flag");
		email=bundle.getString("email");
		if(this.loginType==2){
			TencentAuthManager tencentAuthManager=TencentAuthManager.getInstance();
			this.uid=tencentAuthManager.getOAuth().getOpenid();
			this.accessToken=tencentAuthManager.getOAuth().getAccessToken();
			nickname=tencentAuthManager.fetchUserInfo().getNickname();
			avatar=tencentAuthManager.fetchUserInfo().getHeadUrl();
			String gender=tencentAuthManager.fetchUserInfo().getSex();
			// Tencent gender "1"/"2" and Weibo "m"/"f" map to the server's "0" (male) and "1"
			// (female); anything else, including null, becomes "2".
			if("1".equals(gender)){
				this.sex="0";  // 服务端 男 是0
			}else if("2".equals(gender)){
				this.sex="1";  // 服务端 女 是1
			}else{
				this.sex="2";
			}
		}else if(this.loginType==1){       
			WeiboAuthManager weiboAuthManager=WeiboAuthManager.getInstance();
			this.uid=weiboAuthManager.getUid();
			nickname=weiboAuthManager.getUserInfo().getName();
			this.accessToken=weiboAuthManager.getToken().getToken();
			avatar=weiboAuthManager.getUserInfo().getAvatarUrl();
			String gender=weiboAuthManager.getUserInfo().getGender();
			if("m".equals(gender)){
				this.sex="0";
			}else if("f".equals(gender)){
				this.sex="1";
			}else{
				this.sex="2";
			}
		}

		isBind=this.getIntent().getExtras().getBoolean("isBind");
	
		userNameBg=this.findViewById(R.id.userNameEditTextBg);
		emailExistView=(TextView)this.findViewById(R.id.emailExist);
		nicknameInput=(EditText)this.findViewById(R.id.nicknameEditText);
		// Prefills the nickname only when the provider gave a non-empty one.
		if(AppTools.hasLength(nickname)){
			nicknameInput.setText(nickname);
		}
		
		registerPhoneBg=this.findViewById(R.id.registerPhoneBg);
		registerBindBg=this.findViewById(R.id.registerBindBg);
		userNameInput=(EditText)this.findViewById(R.id.userNameEditText);
		passwordInput=(EditText)this.findViewById(R.id.passwordEditText);
		haveBindView=(TextView)this.findViewById(R.id.haveBindTextView);
		bindMailInput=(EditText)this.findViewById(R.id.bindMail);
		haveBindView.setText(Html.fromHtml("<u>已有Wradio社交电台帐号,点击绑定</u>"));
		haveBindView.setOnClickListener(this);
		
		loginBackView=(TextView)this.findViewById(R.id.loginBack);
		loginBackView.setOnClickListener(this);
		
		// Each panel has its own submit button, and only the one picked here gets the listener.
		// With a carried-over email, the user-name row is hidden and emailExistView is shown in
		// its place.
		if(isBind){
			settingButton=(Button)this.findViewById(R.id.settingButton1); 
			registerBindBg.setVisibility(View.VISIBLE);
			registerPhoneBg.setVisibility(View.GONE);
			if(AppTools.hasLength(email)){
				emailExistView.setVisibility(View.VISIBLE);
				userNameBg.setVisibility(View.GONE);
			}
		}else{
			settingButton=(Button)this.findViewById(R.id.settingButton);
			registerBindBg.setVisibility(View.GONE);
			registerPhoneBg.setVisibility(View.VISIBLE);
		}
		settingButton.setOnClickListener(this);
		
		this.progressDialog=new ProgressDialog(this);
		this.progressDialog.setMessage("数据提交中...");
		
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
