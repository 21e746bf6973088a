/*
 * Password-recovery screen where two tab buttons switch between a phone mode and an email mode,
 * and the send button starts a reset request on a worker thread. In phone mode the number is
 * checked against a regex, the progress dialog is shown and an SmsResetTask is queued on
 * AppConfig.downloadExecutor. In email mode sendResetMail runs on that executor. It checks the
 * network, the SD card and the address, posts a form to the server and reduces every outcome to
 * one int code. showResultOnUiThread then hands that code to showResult, which shows a toast or a
 * success dialog on the UI thread.
 */
package com.elritia.radio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elritia.live.radio.net.HttpManager;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.util.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class WRFindPasswordActivity extends Activity implements View.OnClickListener
{	
	/**
	 * Decides what the send button does, and whether the shared EditText is read as a phone number
	 * or an email. It stays true until the right tab is pressed.
	 */
	boolean isPhoneMode = true;
	Context context = this;
	/**
	 * Negative result codes returned by sendResetMail and switched on in showResult. They must
	 * stay distinct from each other and from the two large positive codes the method also returns.
	 */
	private final int EMAIL_NULL_ERROR = -1;
	private final int EMAIL_LENGTH_ERROR = -2;
	private final int EMAIL_FORMAT_ERROR = -3;
	private final int NETWORK_ERROR = -4;
	private final int SDCARD_ERROR = -5;
	private final int INDOOR_ERROR = -6;
	private final int CODE_SEND_FAILED = -7;
	private final int CODE_SEND_REJECTED = -8;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Views are wired only in this branch. Otherwise the fields stay null and the activity
		// finishes right after starting the launcher.
		if (AppConfig.isRunning)
		{
			setContentView(R.layout.find_password);
			backView = (TextView) this.findViewById(R.id.backView);
			backView.setOnClickListener(this);
			registerLeftButton = (Button) this.findViewById(R.id.registerLeft);
			registerRightButton = (Button) this.findViewById(R.id.registerRight);
			registerLeftButton.setOnClickListener(this);
			registerRightButton.setOnClickListener(this);
			titleText = (TextView) this.findViewById(R.id.titleText);
			sendButton = (Button) this.findViewById(R.id.sendButton);
			sendButton.setOnClickListener(this);
			phoneEditText = (EditText) this.findViewById(R.id.editText);
			// Created once and reused. Only the phone path shows it, and it is closed through
			// dismissProgressDialog.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在发送请求...");
		} else
		{
			// App state is not initialized: restart from the launcher activity
			Context context = getBaseContext();
			Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(LaunchIntent);
			finish();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Mirrors the slide-left transition used in start(), so leaving animates to the right.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	
	@Override
	public void onClick(View view)
	{
		if (view == registerLeftButton)
		{
			// Switching tabs only swaps backgrounds and labels; text already typed in the field
			// stays.
			isPhoneMode = true;
			registerLeftButton.setBackgroundResource(R.drawable.register_left_button2);
			registerRightButton.setBackgroundResource(R.drawable.register_right_button);
			titleText.setText("请输入手机号码");
			sendButton.setText("发送短信");
		} else if (view == registerRightButton)
		{
			registerLeftButton.setBackgroundResource(R.drawable.register_left_button);
			registerRightButton.setBackgroundResource(R.drawable.register_right_button2);
			isPhoneMode = false;
			titleText.setText("请输入注册邮箱");
			sendButton.setText("发送找回密码的邮件");
		} else if (view == sendButton)
		{
			if (isPhoneMode)
			{
				String phoneNumber = phoneEditText.getText().toString();
				// Accepts exactly 11 digits that start with 13, 15 or 18 and a permitted third
				// digit. For example, 13812345678 matches, but the 10-digit 1381234567 does not.
				Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
				Matcher matcher = pattern.matcher(phoneNumber);
				if (!matcher.matches())
				{
					showToast("电话格式不正确！");
				} else
				{
					progressDialog.show();
					// The request runs on the shared executor rather than the UI thread, so
					// onClick returns at once.
					AppConfig.downloadExecutor.execute(new SmsResetTask(this, phoneNumber));
				}
			} else
			{
				// Email mode shows no progress dialog; the only feedback is what showResult
				// displays when sendResetMail returns.
				AppConfig.downloadExecutor.execute(new Runnable()
				{
					@Override
					public void run()
					{
						showResultOnUiThread(sendResetMail());
					}
				});
			}
		} 
		else if (backView == view)
		{
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
	}
	
	/**
	 * Blocks, so call it off the UI thread. Checks run in the order network, SD card, empty,
	 * format, length, and the first failure decides the code. An invalid 40-character address
	 * therefore yields EMAIL_FORMAT_ERROR, not EMAIL_LENGTH_ERROR.
	 */
	public final int sendResetMail()
	{
		// Fallback value kept whenever no branch sets another. showResult gives it the same toast
		// as INDOOR_ERROR.
		int result = 629145;
		if (AppTools.isNetworkConnected(context))
		{
			if (StorageUtils.isSdCardAvailable())
			{
				String email = phoneEditText.getText().toString();
				if (!AppTools.isNotEmpty(email))
				{
					result = EMAIL_NULL_ERROR;
				} else if (!AppTools.isValidEmail(email))
				{
					result = EMAIL_FORMAT_ERROR;
				} else if (email.length() > 30)
				{
					result = EMAIL_LENGTH_ERROR;
				} else
				{
					HttpManager httpManager = new HttpManager();
					try
					{
						HttpPost request = new HttpPost("http://service.example/sendresetmail.do");
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("email", email));
						HttpEntity reqEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
						request.setEntity(reqEntity);
						DefaultHttpClient httpClient = new DefaultHttpClient();
						// Only the connect timeout is set, to 5000 ms. A timeout throws and lands
						// in the catch below.
						httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
						HttpResponse response = httpClient.execute(request);
						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
						{
							byte[] data = EntityUtils.toByteArray(response.getEntity());
							String json = new String(data, "UTF-8");
							// An empty body skips parsing and leaves result at 629145.
							if (!"".equals(json))
							{
								JSONObject jsonObject = new JSONObject(json);
								int status = jsonObject.getInt("status");
								// Status 1 carries a numeric error string and status 0 maps to
								// 559240. Any other status keeps 629145. A non-numeric error
								// string makes parseInt throw, which the catch below handles.
								if (status == 1)
								{
									String error = jsonObject.getString("error");
									if (AppTools.isNotEmpty(error))
									{
										result = Integer.parseInt(error);
									} else
									{
										result = 629145;
									}
								} else if (status == 0)
								{
									result = 559240;
								}
							}
						} else
						{
							result = 629145;
						}
						// Map the server's error code onto the local result codes
						if (result == 0)
						{
							// Trace: status 1 with error "0" gives result 0, which becomes
							// CODE_SEND_FAILED (-7) here.
							result = CODE_SEND_FAILED;
						} else if (result == 1)
						{
							// Error "1" becomes CODE_SEND_REJECTED (-8).
							result = CODE_SEND_REJECTED;
						} else if (result == -1)
						{
							// Error "-1" becomes INDOOR_ERROR (-6).
							result = INDOOR_ERROR;
						} else if (result == 559240)
						{
							result = 559240;
						} else
						{
							// Every other value, including 629145 from a non-200 or empty reply,
							// collapses to 629145.
							result = 629145;
						}
					} catch (Exception e)
					{
						// Any exception from the request, the JSON parsing or parseInt ends here
						// with the fallback code.
						result = 629145;
					} 
				} 
			} else
			{
				// Checked before the address is read, so without an SD card no request is sent.
				result = SDCARD_ERROR;
			} 
		} else
		{
			result = NETWORK_ERROR;
		} 
		return result;
	}
	
	@Override
	protected void onResume()
	{
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	private void showToast(String text)
	{
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Posts to the UI thread, so it can be called from a worker thread.
	 */
	void dismissProgressDialog()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				progressDialog.dismiss();
			}
		});
	}
	
	/**
	 * Moves sendResetMail's result from the worker thread to showResult, which must touch views on
	 * the UI thread. The parameter is final so the Runnable can capture it.
	 */
	private void showResultOnUiThread(final int result)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				showResult(result);
			}
		});
	}
	
	/**
	 * Same UI-thread hand-off, for plain-text toasts raised on a worker thread.
	 */
	void showToastOnUiThread(final String text)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				showToast(text);
			}
		});
	}
	
	/**
	 * Must run on the UI thread because it shows toasts and dialogs. Codes with no case here show
	 * nothing.
	 */
	private void showResult(int result)
	{
		switch (result)
		{
			case SDCARD_ERROR:
				AppTools.showToast(context, getString(R.string.sdcard_error));
				break;
			case NETWORK_ERROR:
				AppTools.showToast(context, getString(R.string.net_work_error));
				break;
			case EMAIL_FORMAT_ERROR:
				AppTools.showToast(context, getString(R.string.email_format_error));
				break;
			case EMAIL_LENGTH_ERROR:
				AppTools.showToast(context, getString(R.string.email_length_error));
				break;
			case EMAIL_NULL_ERROR:
				AppTools.showToast(context, getString(R.string.email_null_error));
				break;
			// Set when the server reports status 0. It is shown as a dialog with one close button
			// instead of a toast.
			case 559240:
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(getString(R.string.prompt));
				builder.setMessage(getString(R.string.send_email_success));
				builder.setNegativeButton(getString(R.string.turn_off), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
				builder.show();
				break;
			}
			// The fallback code shares the INDOOR_ERROR message, so HTTP errors, empty replies,
			// unknown server codes and exceptions all look the same to the user.
			case 629145:
			case INDOOR_ERROR:
				AppTools.showToast(context, getString(R.string.indoor_error));
				break;
			case CODE_SEND_FAILED:
				AppTools.showToast(context, "邮件发送失败,请确认邮箱是否正确!");
				break;
			case CODE_SEND_REJECTED:
				AppTools.showToast(context, "请求被拒绝,请稍后再试!");
				break;
			default:
				break;
		}
	}
	
	ProgressDialog progressDialog;
	private Button registerRightButton, registerLeftButton, sendButton;
	private TextView titleText;
	private TextView backView;
	private EditText phoneEditText;
	
	/**
	 * The context must be an Activity, or the cast for the slide-left transition throws
	 * ClassCastException.
	 */
	public static void start(Context context)
	{
		Intent intent = new Intent(context, WRFindPasswordActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
