/*
 * Feedback screen: a length-limited text box, a live count of remaining characters, and a submit
 * button that starts a LoadTask with this fragment as its ValueHolder. getValue checks the network
 * and the text, builds the message and returns a result code. setValue closes the progress dialog,
 * clears the submitting flag and picks a toast for that code. Views, the dialog and the keyboard
 * manager are looked up once in onActivityCreated, guarded by initialized, and onCreateView hands
 * back the same inflated root view each time, so those references stay valid.
 */
package com.elritia.radio.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.api.RadioApi;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.util.LoadTask;
import com.elritia.live.radio.util.ValueHolder;
import com.elritia.radio.MainFragmentActivity;
import com.elritia.radio.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户意见反馈
 */
public final class FeedbackFragment extends BaseFragment implements View.OnClickListener, ValueHolder {
   /**
    * Package-private so FeedbackTextWatcher can write the remaining count into it.
    */
   TextView surplusNumber;
   /**
    * Local result codes that getValue returns and setValue turns into their own toasts.
    */
   private final int errorEmpty = -1;//输入内容为空
   private final int errorNetwork = -4;//网络未连接
   private TextView submitButton;
   private EditText contentText;
   private ImageView deleteImage, backButton;
   /**
    * Set in onClick before the task starts and cleared only in setValue, so repeated taps during a
    * submit start no second task.
    */
   private boolean submitting = false;//是否在提交中
   private InputMethodManager inputMethodManager;
   private ProgressDialog progressDialog;
   /**
    * Set to 70 in onActivityCreated and shared by the length filter, the watcher and both clear
    * actions, so the counter and the limit agree.
    */
   int maxLength = 0;
   private Context context;

   /**
    * Sets AppConfig.isAtLeftEdge to true at creation; onActivityCreated sets it again each time
    * the view comes back.
    */
   public static FeedbackFragment newInstance() {
      FeedbackFragment fragment = new FeedbackFragment();
      AppConfig.isAtLeftEdge = true;
      return fragment;
   }

   public FeedbackFragment() {
      super();
   }

   @Override
   public final int getValue() {
      //请求API接口
      int response = 629145;
      // Without a connection it returns before reading the text or building anything.
      if (!AppTools.isNetworkConnected(activity)) {
         return errorNetwork;
      }
      String content = contentText.getText().toString();
      try {
         boolean hasContent = AppTools.hasLength(content);
         if (hasContent) {
            String manufacturer = Build.MANUFACTURER;//厂商            
            String model = Build.MODEL;//机型
            // Makes the device name carry the maker once: maker "Foo" and model "Bar 2" give "Foo
            // Bar 2", while model "Foo Bar 2" is left as is.
            if (!model.contains(manufacturer)) {//判断机型是否包含厂商，包含为true
               model = manufacturer + " " + model;
            }
            // The text sent is the app version string, the device name, "android:" with the OS
            // release, then the user's text, each separated by a space.
            String baseContent = getString(R.string.applcation_android_banben) + " " + model + " android:" + android.os.Build.VERSION.RELEASE;
            baseContent += " " + content;
            RadioApi api = new RadioApi();
            response = api.sendMessage("http://feedback.example/message_send.do", AccountInfo.current.id, baseContent);
         } else {
            response = errorEmpty;
         }
      } catch (Exception e) {
         String message = "error: " + e.getMessage();
      }

      return response;
   }

   @Override
   public final void setValue(int value) {
      // Dismissing and clearing submitting before the switch means every code, known or not, lets
      // the user submit again.
      progressDialog.dismiss();
      submitting = false;
      switch (value) {
		// Only this code clears the text box; clearing it also makes the watcher reset the counter
		// to maxLength.
		case 559240:
            AppTools.showToast(activity, getString(R.string.current_operate_success));
			contentText.setText("");
			break;
		case errorEmpty:
            AppTools.showToast(activity, getString(R.string.error_no_content));
			break;
		case errorNetwork:
            AppTools.showToast(activity, getString(R.string.net_work_error));
			break;
		default:
            AppTools.showToast(activity, getString(R.string.current_operate_error));
			break;
      }
   }

   /**
    * onBackPressed:(show当前fragment时的回退处理).
    */
   @Override
   public boolean onBackPressed() {
      // Returns true after the broadcast, so the back press counts as handled here.
      MainFragmentActivity.sendBackBroadcast(activity);
      return true;
   }

   @Override
   public final void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      AppConfig.isAtLeftEdge = true;
      // Later calls, after the view is re-created, skip the setup and keep the stored views, which
      // belong to the same kept rootView.
      if (!initialized) {
         activity = getActivity();
         context = activity;
         deleteImage = (ImageView) rootView.findViewById(R.id.idea_feedback_delete_img);
         submitButton = (TextView) rootView.findViewById(R.id.idea_feedback_submit_button);
         surplusNumber = (TextView) rootView.findViewById(R.id.idea_feedback_surplus_number);
         contentText = (EditText) rootView.findViewById(R.id.idea_feedback_content_text);
         backButton = (ImageView) rootView.findViewById(R.id.back);
         backButton.setOnClickListener(this);
         deleteImage.setOnClickListener(this);
         submitButton.setOnClickListener(this);
         surplusNumber.setOnClickListener(this);
         contentText.addTextChangedListener(textWatcher);
         maxLength = 70;//编辑区最大输入字数
         surplusNumber.setText(String.valueOf(maxLength));
         // The watcher shows maxLength minus the length, so a larger filter would let the counter
         // go negative.
         contentText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
         // One dialog is created here and reused for every submit; setValue dismisses it.
         progressDialog = new ProgressDialog(activity);
         progressDialog.setMessage("信息提交中...");
         inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
         initialized = true;
      }
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Only a matching OK result with a true "state" extra finishes the hosting activity; all
      // others are passed on unchanged.
      if (requestCode == 559240 && resultCode == Activity.RESULT_OK) {
         if (data != null) {
            boolean state = data.getBooleanExtra("state", false);
            if (state) {
               activity.finish();
            }
         }
      }
      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public final void onClick(View v) {
      switch (v.getId()) {
		case R.id.idea_feedback_submit_button:
			if (!submitting) {
				// The task shows its loading dialog until it reports back to setValue.
				submitting = true;
				LoadTask t = LoadTask.create(activity, this, true, true);
				t.start();
			}
			break;
		case R.id.idea_feedback_delete_img:
			contentText.setText("");
			surplusNumber.setText(String.valueOf(maxLength));
			break;
		// Tapping the counter clears the text just as the delete icon does.
		case R.id.idea_feedback_surplus_number:
			contentText.setText("");
			surplusNumber.setText(String.valueOf(maxLength));
			break;
		case R.id.back:
			// The keyboard is hidden only when some view holds focus, since the window token is
			// taken from that view.
			if (activity.getCurrentFocus() != null) {
				inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
            MainFragmentActivity.sendBackBroadcast(context);
			break;
		default:
			break;
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflated once and kept; on re-creation it is first detached from its old parent, because a
      // view can have only one parent.
      if (rootView == null) {
         rootView = inflater.inflate(R.layout.idea_feedback, container, false);
      }
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
         parent.removeView(rootView);
      }
      return rootView;
   }

   /**
    * Created with the fragment, before onActivityCreated attaches it to the text box.
    */
   private TextWatcher textWatcher = new FeedbackTextWatcher(this);

   @Override
   public final void onDestroyView() {
      if (activity.getCurrentFocus() != null) {
         inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
      super.onDestroyView();
   }

   @Override
   public final void onPause() {
      // Analytics pause and resume are reported in pairs with onResume.
      MobclickAgent.onPause(activity);
      super.onPause();
   }

   @Override
   public final void onResume() {
      MobclickAgent.onResume(activity);
      super.onResume();
   }

}
