/*
 * Shows and edits the signed-in account's profile: a header with avatar, name, badges and score,
 * and a list of detail rows built from AccountInfo.current. Row and header taps open dialogs or
 * other screens; chosen values go to updateUserInfoAsync, which shows the progress dialog and
 * queues updateUserInfo on AppConfig.downloadExecutor. updateUserInfo posts multipart fields and
 * merges the server reply back into AccountInfo.current. Avatar picks come back through
 * onActivityResult and are scaled and written to storage off the UI thread by saveAvatar. View
 * binding happens once per instance in onActivityCreated, and onResume and refreshItems depend on
 * the views bound there.
 */
package com.elritia.radio.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elritia.live.radio.adapter.ItemAdapter;
import com.elritia.live.radio.adapter.LevelAdapter;
import com.elritia.live.radio.api.MultipartUploader;
import com.elritia.live.radio.listitem.ItemWrapper;
import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.model.ChannelInfo;
import com.elritia.live.radio.model.InfoItem;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.util.RegionData;
import com.elritia.live.radio.util.ResourceUtils;
import com.elritia.live.radio.util.StorageUtils;
import com.elritia.live.radio.views.MyGridView;
import com.elritia.live.radio.views.NewListView;
import com.elritia.live.radio.weibo.TencentAuthManager;
import com.elritia.live.radio.weibo.WeiboAuthManager;
import com.elritia.radio.BindPhoneActivity;
import com.elritia.radio.IntegrationActivity;
import com.elritia.radio.MainFragmentActivity;
import com.elritia.radio.R;
import com.elritia.radio.WRBindAccountActivity;
import com.elritia.radio.Wradio;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.ThumbnailUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public final class PersonalFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Parsed from AccountInfo.current.sign in refreshItems; showProvinceDialog matches province
	 * against RegionData.provinces to preselect a row.
	 */
	String province, city;
	String[] cityNames;
	private ScrollView scrollView;
	/**
	 * True only when both unicom and memState equal "1"; computed once, on the first
	 * onActivityCreated.
	 */
	boolean isVip;
	private View vipView;
	private TextView decodeText;
	private TextView scoreText;
	private MyGridView levelGrid;
	private ImageView typeIcon, vipIcon;
	private ImageView gradeView;
	private ImageView backButton;
	ImageView photoView;
	TextView userNameView;
	TextView userTagView;
	private NewListView listView;
	private View scoreView;
	private View headView;
	ItemAdapter adapter;
	ArrayList items;
	Context context;
	/**
	 * Index matches the sex code used in refreshItems: "0" to 0, "1" to 1, "2" to 2.
	 */
	RadioButton[] radioButtons;
	private View nicknameItem;
	String nickname;
	TextView nicknameText;
	EditText editText;
	private View modifyView;
	Wradio app;
	ProgressDialog progressDialog;
	Bitmap avatar;
	private Handler handler;
	/**
	 * onActivityResult treats only this code with RESULT_OK as a photo result; every other result
	 * goes to the auth manager.
	 */
	int photoRequestCode = 1;
	/**
	 * The account the list was last built for; onActivityCreated rebuilds the rows and scrolls to
	 * the top when AccountInfo.current.id differs.
	 */
	private String lastUserId = null;
	private TextView personInfoTitle;
	String selectedSex = "2";

	public static PersonalFragment newInstance() {
		PersonalFragment fragment = new PersonalFragment();

		// Set before the fragment is attached; onActivityCreated sets it again each time it runs.
		AppConfig.isAtLeftEdge = true;

		return fragment;
	}

	/**
	 * Keeps the text "null" out of the region row, since string concatenation prints a null
	 * reference as "null".
	 */
	private static String nullToEmpty(String str) {
		if (str == null) {
			return "";
		}
		return str;
	}

	/**
	 * Blocks on the network, so it must run off the UI thread; updateUserInfoAsync queues it on an
	 * executor. The what code selects the field: 0 sex, 1 birthday, 2 sign, 3 nickname, 4
	 * description, 5 avatar file path; any other value sends only ui_id. Returns "success", the
	 * server's error text, or "EXC".
	 */
	String updateUserInfo(String data, int what) {
		String msg = "success";
		// Starts on its own thread for every call, whatever the what code or the upload's outcome.
		new Thread(new ProfileTaskCheckRunnable(this)).start();

		MultipartUploader uploader = new MultipartUploader();
		uploader.addParam("ui_id", AccountInfo.current.id);

		if (what == 0) {
			uploader.addParam("sex", data);
		} else if (what == 1) {
			uploader.addParam("birthday", data);
		} else if (what == 2) {
			uploader.addParam("sign", data);
		} else if (what == 3) {
			uploader.addParam("nickname", data);
		} else if (what == 4) {
			uploader.addParam("discription", data);
		} else if (what == 5) {
			// A missing path sets file to null before AppTools.fileExists is checked; the avatar
			// task thread starts only when a file is attached, and the upload below runs either
			// way.
			File file = new File(data);
			if (!file.exists()) {
				file = null;
			}
			if (AppTools.fileExists(file)) {
				uploader.addFile("avatar", file);

				new Thread(new AvatarTaskCheckRunnable(this)).start();
			}
		}

		try {
			String url;
			url = "http://api.example/userinfo_upd.do";
			// Any exception from the upload, decoding or JSON parsing, including a missing key,
			// turns the result into "EXC".
			byte[] response = uploader.upload(url);
			String res = new String(response, "UTF-8");
			JSONObject result = new JSONObject(res);
			// Status 1 carries the message in "error" and status 0 means success; any other status
			// leaves msg as "success" and leaves the account untouched.
			int serverState = result.getInt("status");
			if (serverState == 1) {
				msg = result.getString("error");
			} else if (serverState == 0) {
				// The data object is read once as text for AccountInfo.parseBasicInfo and again as
				// an object below for the avatar URL or the sex.
				String userInfo = result.getString("data");
				AccountInfo.parseBasicInfo(userInfo, AccountInfo.current);
				// handler was created on the UI thread in onActivityCreated, so the runnable runs
				// on the main thread even though this method does not.
				handler.post(new VipTextRunnable(this));

				if (what == 5) {
					JSONObject userInfos = result.getJSONObject("data");

					String url1 = userInfos.getString("ui_avatar");
					AccountInfo.current.avatar = url1;

					msg = "success";
				} else if (what == 0) {
					JSONObject userInfos = result.getJSONObject("data");

					String sex = userInfos.getString("ui_sex");
					AccountInfo.current.sex = sex;

					msg = "success";
				}
			}
		} catch (Exception e) {
			msg = "EXC";
		}

		return msg;
	}

	/**
	 * Runs on AppConfig.apkExecutor through IntentRunnable from onActivityResult, and does nothing
	 * when storage is not mounted.
	 */
	void saveAvatar(Intent data) {
		if (StorageUtils.isMounted()) {
			Bitmap bitmap = null;
			// Gallery pick comes as a content URI, camera shot as a bitmap in the extras
			if (!AppConfig.isCameraPhoto) {
				Uri uri = data.getData();
				ContentResolver resolver = activity.getContentResolver();
				if (resolver == null || uri == null) {
					return;
				}
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decodes at half width and half height: a 2000 by 1500 gallery image becomes
					// 1000 by 750, a quarter of the pixels.
					options.inSampleSize = 2;
					bitmap = BitmapFactory.decodeStream(resolver.openInputStream(uri), null, options);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				bitmap = (Bitmap) data.getExtras().get("data");
			}
			if (bitmap == null) { // not opened or not an image: the saved avatar stays
				return;
			}
			// Reduced to a 100 by 100 thumbnail before saving, whichever source produced the
			// bitmap.
			Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, 100, 100, 2);
			File dir = new File(StorageUtils.getStoragePath() + "/wradio/user_image/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Named by account id, the same path refreshAfterRestore reads, so a new pick
			// overwrites the old file.
			File imageFile = new File(dir.getAbsolutePath() + File.separator + AccountInfo.current.id + ".jpg");
			try {
				// If the file cannot be opened, the avatar field keeps its old bitmap, but the
				// runnable below is still posted.
				thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(imageFile));
				avatar = thumbnail;
			} catch (FileNotFoundException e) {
			}
			// The view update goes through runOnUiThread because this method runs on an executor
			// thread.
			activity.runOnUiThread(new ImageLoadRunnable(this, imageFile));
		}
	}

	void updateUserInfoAsync(String data, int what) {
		// Call on the UI thread, and only after onActivityCreated, where progressDialog is
		// created.
		progressDialog.show();
		AppConfig.downloadExecutor.execute(new ActionRunnable(this, data, what));
	}

	void showCityDialog(String province, String[] cities) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("请选择城市");
		// cityIndex is the stored field; it is not derived from the current city here.
		builder.setSingleChoiceItems(cities, cityIndex, new CityPickListener(this, cities, province));
		builder.show();
	}

	private void showNameEditDialog(boolean isNickname) {
		// A new view is inflated per call, so editText always refers to the most recently opened
		// dialog's field.
		modifyView = activity.getLayoutInflater().inflate(R.layout.modify_edit, null);
		editText = (EditText) modifyView.findViewById(R.id.modefyEdit);
		editText.setText("");
		if (isNickname) {
			editText.setHint("昵称");
		} else {
			editText.setHint("签名");
		}
		new AlertDialog.Builder(activity).setTitle(isNickname ? "修改昵称" : "修改签名").setView(modifyView)
				.setPositiveButton("修改", new SaveDialogListener(this, isNickname)).setNegativeButton("取消", null).show();
	}

	/**
	 * Callable from a worker thread; the result is handled on the UI thread.
	 */
	void showUpdateResult(String result, int what) {
		activity.runOnUiThread(new SaveResultRunnable(this, result, what));
	}

	@Override
	public void refreshAfterRestore() {
		super.refreshAfterRestore();

		// Indices 3 and 4 are the mail and phone rows built by refreshItems; each reads as bound
		// only when its value is longer than 5 characters, so "1" reads as not bound.
		if (items.size() >= 4) {
			ItemWrapper wrapper = (ItemWrapper) items.get(3);
			wrapper.info.setContent(AppTools.hasLength(AccountInfo.current.isEmail) && AccountInfo.current.isEmail.length() > 5 ? "绑定"
					: "未绑定");
			wrapper = (ItemWrapper) items.get(4);
			wrapper.info.setContent(AppTools.hasLength(AccountInfo.current.isTel) && AccountInfo.current.isTel.length() > 5 ? "绑定" : "未绑定");

			adapter.notifyDataSetChanged();
		}

		// 头像
		if (AppConfig.isDebug && StorageUtils.isMounted()) {
			String imageName = StorageUtils.getStoragePath() + "/wradio/user_image/" + AccountInfo.current.id + ".jpg";
			File file = new File(imageName);
			if (file.exists()) {
				avatar = BitmapFactory.decodeFile(imageName);
				// decodeFile returns null for an unreadable file; the default icon is shown then,
				// and the app-wide avatar is left as it was.
				if (avatar != null && !avatar.isRecycled()) {
					photoView.setImageBitmap(avatar);
					app.setAvatar(avatar);
				} else {
					photoView.setImageResource(R.drawable.person_icon);
				}
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		MainFragmentActivity.sendBackBroadcast(activity);
		// Returning true reports the press as handled.
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		AppConfig.isAtLeftEdge = true;

		// rootView is kept across onCreateView calls, so bindings made here stay valid when the
		// fragment is shown again.
		if (!initialized) {
			handler = new Handler();

			activity = getActivity();
			context = activity;

			app = (Wradio) activity.getApplicationContext();

			scrollView = (ScrollView) rootView.findViewById(R.id.scroll_content_view);

			vipView = rootView.findViewById(R.id.vip_view);
			vipView.setVisibility(View.VISIBLE);
			isVip = AppTools.hasLength(AccountInfo.current.unicom) && AccountInfo.current.unicom.equals("1")
					&& "1".equals(AccountInfo.current.memState);
			TextView vipState = (TextView) rootView.findViewById(R.id.vip_state);
			vipState.setText(isVip ? "" : "续费");
			vipView.setOnClickListener(new VipViewClickListener(this));

			decodeText = (TextView) rootView.findViewById(R.id.decode_tv);
			decodeText.setText("特权二维码");
			scoreText = (TextView) rootView.findViewById(R.id.score_tv);
			rootView.findViewById(R.id.p_rv_code).setOnClickListener(new DecodeClickListener(this));
			rootView.findViewById(R.id.score_view).setOnClickListener(new NoOpClickListener(this));

			levelGrid = (MyGridView) rootView.findViewById(R.id.level_gv);

			// The badge list is rebuilt from scratch in onResume.
			AccountInfo.current.items.clear();

			typeIcon = (ImageView) (rootView.findViewById(R.id.personalType));
			vipIcon = (ImageView) (rootView.findViewById(R.id.personalV));
			gradeView = (ImageView) (rootView.findViewById(R.id.personal_grade));
			backButton = (ImageView) (rootView.findViewById(R.id.back));
			backButton.setOnClickListener(this);

			photoView = (ImageView) rootView.findViewById(R.id.personPhoto);
			photoView.setOnClickListener(this);
			userNameView = (TextView) rootView.findViewById(R.id.userName);
			userTagView = (TextView) rootView.findViewById(R.id.user_tag);
			listView = (NewListView) rootView.findViewById(R.id.listView);
			listView.setOnItemClickListener(this);
			scoreView = rootView.findViewById(R.id.score_view);
			scoreView.setOnClickListener(this);
			items = new ArrayList();

			personInfoTitle = (TextView) rootView.findViewById(R.id.personInfoTitle);
			personInfoTitle.setText("个人资料");

			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			headView = inflater.inflate(R.layout.person_info_head, null);

			radioButtons = new RadioButton[3];
			radioButtons[0] = (RadioButton) headView.findViewById(R.id.radioButton1);
			radioButtons[1] = (RadioButton) headView.findViewById(R.id.radioButton2);
			radioButtons[2] = (RadioButton) headView.findViewById(R.id.radioButton3);
			for (int i = 0; i < 3; i++) {
				// setChecked calls in refreshItems also fire this shared listener.
				radioButtons[i].setOnCheckedChangeListener(checkListener);
			}

			nicknameItem = activity.getLayoutInflater().inflate(R.layout.person_info_item, null);
			TextView textNick1 = (TextView) nicknameItem.findViewById(R.id.personItemTitle);
			textNick1.setText("昵称");
			nicknameText = (TextView) nicknameItem.findViewById(R.id.personItemContent);

			// Header order fixes the positions: 0 is the nickname item and 1 is the sex selector,
			// so list position p maps to items.get(p - 2) in onItemClick.
			listView.addHeaderView(nicknameItem);
			listView.addHeaderView(headView);
			// Must exist before refreshItems, because each ItemWrapper is built with it.
			adapter = new ItemAdapter(items);
			listView.setAdapter(adapter);
			adapter.notifyDataSetInvalidated();

			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("数据加载中...");
			progressDialog.setCancelable(false);

			refreshItems();

			lastUserId = AccountInfo.current.id;
			initialized = true;
		} else {
			// On later calls the rows are rebuilt only when the account changed;
			// AccountInfo.current.id must be non-null here.
			if (!AccountInfo.current.id.equals(lastUserId)) {
				refreshItems();
				scrollView.scrollTo(0, 0);
				lastUserId = AccountInfo.current.id;
			}
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 照相
		if (resultCode == Activity.RESULT_OK && requestCode == photoRequestCode) {
			// Decoding and file writes run on AppConfig.apkExecutor, off the UI thread.
			AppConfig.apkExecutor.execute(new IntentRunnable(this, data));
		} else {
			TencentAuthManager.getInstance().onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			MainFragmentActivity.sendSwitchBroadcast(activity);
		} else if (v == photoView) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(getString(R.string.select_icon));
			// This local array shadows the items field for the dialog choices.
			String[] items = { getString(R.string.xiangji_paishe), getString(R.string.shouji_xiangce) };
			builder.setItems(items, new PhotoSourceListener(this));
			builder.show();
		} else if (v == scoreView) {
			startActivity(new Intent(activity, IntegrationActivity.class));
			activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is reused; it is detached from its old parent first, because a view with a
		// parent cannot be added again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.personal, container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= 0) {
			InfoItem item = new InfoItem();

			// Positions 0 and 1 are headers and keep a blank InfoItem; position 5 maps to
			// items[3], the mail row, and 6 to items[4], the phone row.
			if (items.size() > position && position > 1) {
				ItemWrapper wrap = (ItemWrapper) items.get(position - 2);
				item = wrap.info;
			}

			// Position 1 (sex) and the social rows at 7 and 8 fall to default and do nothing here.
			switch (position) {
			case 0:
				nickname = userNameView.getText().toString();
				showNameEditDialog(true);
				break;
			case 2:
				int year, month, day;
				if (AppTools.hasLength(AccountInfo.current.birthday)) {
					// Expects "year-month-day"; DatePickerDialog months start at zero, so
					// "1990-05-17" gives 1990, 4, 17. A value without three numeric parts throws
					// here.
					String[] parts = AccountInfo.current.birthday.split("-");
					year = Integer.parseInt(parts[0]);
					month = Integer.parseInt(parts[1]) - 1;
					day = Integer.parseInt(parts[2]);
				} else {
					final Calendar c = Calendar.getInstance();
					year = c.get(Calendar.YEAR);
					month = c.get(Calendar.MONTH);
					day = c.get(Calendar.DAY_OF_MONTH);
				}
				new DatePickerDialog(activity, new DateSetListener(this), year, month, day).show();
				break;
			case 3:
				showProvinceDialog();
				break;
			case 4:
				showNameEditDialog(false);
				break;
			case 5:
				// Compares against the row text set by refreshItems or refreshAfterRestore.
				if ("绑定".equals(item.getContent())) {
					Toast.makeText(context, "邮箱已经绑定!", Toast.LENGTH_SHORT).show();
				} else {
					WRBindAccountActivity.launch(context);
				}
				break;
			case 6:
				if ("绑定".equals(item.getContent())) {
					Toast.makeText(context, "手机已经绑定!", Toast.LENGTH_SHORT).show();
				} else {
					BindPhoneActivity.start(context);
					((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(activity);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts a fresh background thread on every resume.
		new Thread(new RefreshRunnable(this)).start();
		// Shows "0" when no score is set.
		scoreText.setText(AppTools.hasLength(AccountInfo.current.score) ? AccountInfo.current.score : "0");
		// Rebuilt on every resume in the order type badge "10000", level badge "10001", then each
		// of hzIds.
		AccountInfo.current.items.clear();

		String fs = AccountInfo.current.type;
		// Type "0" means no type badge and hides the icon; a null type passes this check and
		// parseInt throws NumberFormatException.
		if (!"0".equals(fs)) {
			int tmpCode = Integer.parseInt(fs);
			Bitmap typeMap = ResourceUtils.loadAssetBitmap(activity, "type/t_" + tmpCode + ".png");
			// Registers the asset path under key 10000 in AppConfig.iconCache, and the same id
			// goes into the badge list.
			ChannelInfo info = new ChannelInfo();
			info.setName("10000");
			info.setDesc("type/t_" + tmpCode + ".png");
			AccountInfo.current.items.add("10000");
			AppConfig.iconCache.put(10000, info);
			if (typeMap != null) {
				typeIcon.setImageBitmap(typeMap);
			}
		} else {
			typeIcon.setVisibility(View.GONE);
		}

		fs = AccountInfo.current.level;
		if (!"0".equals(fs)) {
			int tmpCode = Integer.parseInt(fs);
			Bitmap levelMap = ResourceUtils.loadAssetBitmap(activity, "levels/online_" + tmpCode + ".png");
			ChannelInfo info = new ChannelInfo();
			info.setName("10001");
			info.setDesc("levels/online_" + tmpCode + ".png");
			AccountInfo.current.items.add("10001");
			AppConfig.iconCache.put(10001, info);
			if (levelMap != null) {
				vipIcon.setImageBitmap(levelMap);
			}
		}
		// A wealth value that is set and does not end in "-1" selects a wide wealth badge;
		// otherwise zbLevel selects a narrow badge, and any failure there leaves gradeView as it
		// was.
		if (AppTools.hasLength(AccountInfo.current.wealth) && !AccountInfo.current.wealth.endsWith("-1")) {
			int level = ResourceUtils.getLevelInfo(AccountInfo.current.wealth).level;
			Bitmap levelMap = ResourceUtils.loadAssetBitmap(activity, "wealth/level" + level + ".png");
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gradeView.getLayoutParams();
			lp.width = (int) getResources().getDimension(R.dimen.dimen_44);
			gradeView.setLayoutParams(lp);
			if (levelMap != null) {
				gradeView.setImageBitmap(levelMap);
			}
		} else {
			try {
				fs = AccountInfo.current.zbLevel;
				int tmpCode = Integer.parseInt(fs);
				Bitmap levelMap = ResourceUtils.loadAssetBitmap(activity, "zb/zb_" + tmpCode + ".png");
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gradeView.getLayoutParams();
				lp.width = (int) getResources().getDimension(R.dimen.dimen_20);
				gradeView.setLayoutParams(lp);
				if (levelMap != null) {
					gradeView.setImageBitmap(levelMap);
				}
			} catch (Exception e) {
			}
		}

		if (AccountInfo.current.hzIds != null) {
			for (int i = 0; i < AccountInfo.current.hzIds.length; i++) {
				AccountInfo.current.items.add(AccountInfo.current.hzIds[i]);
			}
		}

		LevelAdapter levelAdapter = new LevelAdapter(activity, AccountInfo.current.items);
		levelGrid.setAdapter(levelAdapter);
		levelAdapter.notifyDataSetChanged();

		MobclickAgent.onResume(activity);
		// Clearing the flag here stops refreshAfterRestore from reloading the saved avatar until
		// something sets it again.
		AppConfig.isDebug = false;
		MainFragmentActivity.sendResumeBroadcast(activity);

		// Uses the app-wide avatar, falling back to the default icon when there is none or it was
		// recycled.
		Bitmap bitmap = app.getAvatar();
		if (bitmap != null && !bitmap.isRecycled()) {
			photoView.setImageBitmap(bitmap);
		} else {
			photoView.setImageResource(R.drawable.person_icon);
		}
	}

	/**
	 * Created with the fragment, before onActivityCreated attaches it to the three radio buttons.
	 */
	private CompoundButton.OnCheckedChangeListener checkListener = new SexCheckListener(this);
	int checkChangeCount = 1;

	private void refreshItems() {
		if (AppTools.hasLength(AccountInfo.current.nickname)) {
			userNameView.setText(AccountInfo.current.nickname);
			nicknameText.setText(AccountInfo.current.nickname);
		}

		// Codes other than "0", "1" and "2" leave every button as it was.
		if ("0".equals(AccountInfo.current.sex)) {
			radioButtons[0].setChecked(true);
		} else if ("1".equals(AccountInfo.current.sex)) {
			radioButtons[1].setChecked(true);
		} else if ("2".equals(AccountInfo.current.sex)) {
			radioButtons[2].setChecked(true);
		}

		items.clear();
		// Seven rows at fixed indices: 0 birthday, 1 region, 2 signature, 3 mail, 4 phone, 5 and 6
		// social accounts; onItemClick and refreshAfterRestore depend on these indices.
		for (int i = 0; i < 7; i++) {
			InfoItem item = new InfoItem();
			switch (i) {
			case 0:
				item.setTitle("生日");
				item.setContent(AccountInfo.current.birthday);
				break;
			case 1:
				item.setTitle("地区");
				if (AppTools.hasLength(AccountInfo.current.sign)) {
					try {
						// Region is stored as JSON in sign: {"province":"A","city":"B"} shows "A
						// B". A parse failure leaves the row empty and keeps the previous province
						// and city.
						JSONObject jsonObject = new JSONObject(AccountInfo.current.sign);
						province = jsonObject.getString("province");
						city = jsonObject.getString("city");
						cityNames = new String[] { province, city };

						item.setContent(nullToEmpty(province) + " " + nullToEmpty(city));
					} catch (JSONException e) {
					}
				}
				break;
			case 2:
				item.setTitle("签名");
				// The signature row and the header tag both show description.
				item.setContent(AccountInfo.current.description);
				userTagView.setText(AccountInfo.current.description);
				break;
			case 3:
				item.setTitle("邮箱");
				item.setContent(AppTools.hasLength(AccountInfo.current.isEmail) && AccountInfo.current.isEmail.length() > 5 ? "绑定" : "未绑定");
				break;
			case 4:
				item.setTitle("手机");
				item.setContent(AppTools.hasLength(AccountInfo.current.isTel) && AccountInfo.current.isTel.length() > 5 ? "绑定" : "未绑定");
				break;
			case 5:
				item.setTitle("新浪微博");
				item.setChecked(WeiboAuthManager.getInstance().isLoggedIn());
				break;
			case 6:
				item.setTitle("腾讯微博");
				item.setChecked(TencentAuthManager.getInstance().isAuthorized());
				break;
			default:
				break;
			}

			ItemWrapper wrapper = new ItemWrapper(this, adapter);
			wrapper.info = item;
			items.add(wrapper);
			// Called once per added row, seven times per rebuild.
			adapter.notifyDataSetChanged();
		}
	}

	int provinceIndex = 0;
	int cityIndex = 0;

	private void showProvinceDialog() {
		// When no province matches, provinceIndex keeps its previous value, which is 0 at first.
		for (int i = 0; i < RegionData.provinces.length; i++) {
			if (RegionData.provinces[i].equals(province)) {
				provinceIndex = i;
				break;
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("请选择省份");
		builder.setSingleChoiceItems(RegionData.provinces, provinceIndex, new ProvincePickListener(this));
		builder.show();
	}
}
