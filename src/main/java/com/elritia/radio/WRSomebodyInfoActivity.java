/*
 * Profile screen for another user, chosen by the ui_id intent extra. onCreate builds a list with a
 * header holding three radio buttons plus three empty info rows, then starts UserInfoLoadTask for
 * that id. The static helpers take the activity as an argument and set its photo, type,
 * online-level and grade icons from string values. The two tag helpers record ids in tagIds and
 * put ChannelInfo entries into AppConfig.iconCache under keys 10000 and 10001. When
 * AppConfig.isRunning is false the screen builds nothing and relaunches the app's launch activity
 * instead.
 */
package com.elritia.radio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elritia.live.radio.api.RadioApi;
import com.elritia.live.radio.cache.DrawableLoader;
import com.elritia.live.radio.adapter.ItemAdapter;
import com.elritia.live.radio.listitem.ItemWrapper;
import com.elritia.live.radio.model.ChannelInfo;
import com.elritia.live.radio.model.InfoItem;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.util.ResourceUtils;
import com.elritia.live.radio.views.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WRSomebodyInfoActivity extends Activity implements View.OnClickListener {
	private ImageView backButton;
	ImageView personPhoto;
	TextView userName;
	private ListView listView;
	private View headerView;
	ItemAdapter adapter;
	/**
	 * Rows behind adapter; the header view is added to the ListView separately and is not in this
	 * list.
	 */
	ArrayList items;
	DrawableLoader photoLoader;
	/**
	 * Three tabs from the header view, each given touchListener in onCreate.
	 */
	RadioButton radioButtons[];
	ImageView typeIcon;
	ImageView vipIcon;
	/**
	 * Recycled and cleared in onDestroy.
	 */
	Bitmap photoBitmap;
	ImageView gradeIcon;
	/**
	 * Created lazily by getInfoLoader.
	 */
	RadioApi infoLoader;
	GridView levelGrid;
	/**
	 * Both refer to this activity; addInfoRow passes activityRef2 to each ItemWrapper.
	 */
	Activity activityRef = this;
	Activity activityRef2 = this;

	/**
	 * Appends one row: 0 is birthday, 1 region, 2 signature. Any other index still appends a row,
	 * with no title or content set. adapter must already exist, since each wrapper keeps it.
	 */
	private void addInfoRow(int sectionIndex, String sectionValue) {
		InfoItem section = new InfoItem();
		switch (sectionIndex) {
		case 0:
			section.setTitle("生日");
			section.setContent(sectionValue);
			break;
		case 1:
			section.setTitle("地区");
			section.setContent(sectionValue);
			break;
		case 2:
			section.setTitle("签名");
			section.setContent(sectionValue);
			break;
		default:
			break;
		}
		ItemWrapper sectionWrapper = new ItemWrapper(activityRef2, adapter);
		sectionWrapper.info = section;
		items.add(sectionWrapper);
	}

	// Builds "province city" from the user's area JSON
	static String formatArea(String areaJson) throws JSONException {
		// Empty input gives an empty string. Province A and city B give "A B"; only one part
		// present returns it alone; both blank fall through to the empty string. A missing key
		// makes getString throw JSONException.
		if (AppTools.hasLength(areaJson)) {
			JSONObject object = new JSONObject(areaJson);
			String province = object.getString("province");
			String city = object.getString("city");
			if (AppTools.hasLength(province) && AppTools.hasLength(city)) {
				return province + " " + city;
			}
			if (AppTools.hasLength(province) && !AppTools.hasLength(city)) {
				return province;
			}
			if (!AppTools.hasLength(province) && AppTools.hasLength(city)) {
				return city;
			}
		}
		return "";
	}

	/**
	 * Type "0" hides typeIcon; any other value must parse as an int or a NumberFormatException
	 * escapes, e.g. "3" loads asset type/t_3.png and registers it as tag 10000.
	 */
	static void showTypeIcon(WRSomebodyInfoActivity activity, String type) {
		if (!"0".equals(type)) {
			int typeValue = Integer.parseInt(type);
			ChannelInfo icon = new ChannelInfo();
			icon.setName("10000");
			icon.setDesc("type/t_" + typeValue + ".png");
			// tagIds is a List, so each call appends another "10000" entry.
			activity.tagIds.add("10000");
			AppConfig.iconCache.put(10000, icon);
			Bitmap bitmap = ResourceUtils.loadAssetBitmap(activity, "type/t_" + typeValue + ".png");
			if (bitmap != null) {
				activity.typeIcon.setImageBitmap(bitmap);
			}
		} else {
			activity.typeIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * One RadioApi per activity, created on first call and reused afterwards.
	 */
	static RadioApi getInfoLoader(WRSomebodyInfoActivity activity) {
		if (activity.infoLoader == null) {
			activity.infoLoader = new RadioApi();
		}
		return activity.infoLoader;
	}

	/**
	 * Same pattern as showTypeIcon with tag 10001 and vipIcon, except that "0" leaves vipIcon as
	 * it is instead of hiding it.
	 */
	static void showOnlineLevel(WRSomebodyInfoActivity activity, String level) {
		if (!"0".equals(level)) {
			int levelValue = Integer.parseInt(level);
			ChannelInfo icon = new ChannelInfo();
			icon.setName("10001");
			icon.setDesc("levels/online_" + levelValue + ".png");
			activity.tagIds.add("10001");
			AppConfig.iconCache.put(10001, icon);
			Bitmap bitmap = ResourceUtils.loadAssetBitmap(activity, "levels/online_" + levelValue + ".png");
			if (bitmap != null) {
				activity.vipIcon.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Turns the wealth string into a level through ResourceUtils.getLevelInfo and loads
	 * wealth/level<N>.png. The width is set to dimen_44 even when the bitmap is missing, and the
	 * cast needs gradeIcon to sit in a LinearLayout.
	 */
	static void showWealthLevel(WRSomebodyInfoActivity activity, String wealth) {
		Bitmap bitmap = ResourceUtils.loadAssetBitmap(activity,
				"wealth/level" + ResourceUtils.getLevelInfo(wealth).level + ".png");
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.gradeIcon.getLayoutParams();
		layoutParams.width = (int) activity.getResources().getDimension(R.dimen.dimen_44);
		activity.gradeIcon.setLayoutParams(layoutParams);
		if (bitmap != null) {
			activity.gradeIcon.setImageBitmap(bitmap);
		}
	}

	/**
	 * Shares gradeIcon with showWealthLevel but at width dimen_20, so whichever runs later decides
	 * the icon. A non-numeric level or any other exception is swallowed, leaving the icon
	 * unchanged.
	 */
	static void showAnchorLevel(WRSomebodyInfoActivity activity, String level) {
		try {
			Bitmap bitmap = ResourceUtils.loadAssetBitmap(activity, "zb/zb_" + Integer.parseInt(level) + ".png");
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.gradeIcon.getLayoutParams();
			layoutParams.width = (int) activity.getResources().getDimension(R.dimen.dimen_20);
			activity.gradeIcon.setLayoutParams(layoutParams);
			if (bitmap != null) {
				activity.gradeIcon.setImageBitmap(bitmap);
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * A blank URL does nothing. The DrawableLoader is created on first use; a non-null drawable
	 * returned straight away is shown at once, and PhotoLoadCallback is handed to the loader along
	 * with the URL.
	 */
	static void loadPhoto(WRSomebodyInfoActivity activity, String photoUrl) {
		if (AppTools.hasLength(photoUrl)) {
			if (activity.photoLoader == null) {
				activity.photoLoader = new DrawableLoader();
			}
			Drawable drawable = activity.photoLoader.getDrawable(photoUrl, new PhotoLoadCallback(activity));
			if (drawable != null) {
				activity.personPhoto.setImageDrawable(drawable);
			}
		}
	}

	/**
	 * Plays the slide-right animation after the default back handling finishes the activity.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	/**
	 * Only the back button acts; personPhoto and userName also route clicks here but nothing
	 * happens for them.
	 */
	public void onClick(View view) {
		if (view == backButton) {
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
	}

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppConfig.isRunning) {
			setContentView(R.layout.personal);
			// Camera icon, code view and score view are hidden here.
			findViewById(R.id.cam_icon).setVisibility(View.GONE);
			typeIcon = (ImageView) findViewById(R.id.personalType);
			vipIcon = (ImageView) findViewById(R.id.personalV);
			gradeIcon = (ImageView) findViewById(R.id.personal_grade);
			backButton = (ImageView) findViewById(R.id.back);
			findViewById(R.id.p_rv_code).setVisibility(View.GONE);
			findViewById(R.id.score_view).setVisibility(View.GONE);
			backButton.setOnClickListener(this);
			personPhoto = (ImageView) findViewById(R.id.personPhoto);
			personPhoto.setOnClickListener(this);
			userName = (TextView) findViewById(R.id.userName);
			userName.setOnClickListener(this);
			listView = (ListView) findViewById(R.id.listView);
			items = new ArrayList();
			// Inflated with no parent because it becomes a ListView header, not part of the layout
			// tree.
			headerView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.person_info_head, null);
			radioButtons = new RadioButton[3];
			radioButtons[0] = (RadioButton) headerView.findViewById(R.id.radioButton1);
			radioButtons[1] = (RadioButton) headerView.findViewById(R.id.radioButton2);
			radioButtons[2] = (RadioButton) headerView.findViewById(R.id.radioButton3);
			levelGrid = (MyGridView)findViewById(R.id.level_gv);
			for(int i = 0; i < 3; i++)
				radioButtons[i].setOnTouchListener(touchListener);
			adapter = new ItemAdapter(items);
			// Birthday, region and signature rows start empty and exist before any user data is
			// loaded.
			addInfoRow(0, "");
			addInfoRow(1, "");
			addInfoRow(2, "");
			// The header goes in before setAdapter, which older ListView versions require.
			listView.addHeaderView(headerView, null, true);
			listView.setAdapter(adapter);
			adapter.notifyDataSetInvalidated();
			tagIds.clear();
			// The ui_id extra picks the user; a missing extra passes null to the task.
			new UserInfoLoadTask(this).execute(new String[] { getIntent().getStringExtra("ui_id") });
			return;
		} else {
			// Starts this package's launch intent with FLAG_ACTIVITY_CLEAR_TOP, then closes this
			// screen.
			Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return;
		}
	}

	@SuppressWarnings("deprecation")
	protected void onDestroy() {
		super.onDestroy();
		// Recycles only a live bitmap; nulling the field afterwards stops any later use of it.
		if (photoBitmap != null && !photoBitmap.isRecycled()) {
			photoBitmap.recycle();
		}
		photoBitmap = null;
	}

	protected void onPause() {
		// Umeng analytics session calls bracket the visible time of this screen.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	private final String typeCodeA = "-4";
	private final String typeCodeB = "-5";
	String[] tags = null;
	/**
	 * Built during construction, so it exists before onCreate attaches it to the radio buttons.
	 */
	View.OnTouchListener touchListener = new TouchConsumer(this);
	/**
	 * Tag ids recorded by showTypeIcon and showOnlineLevel for the icons they put in
	 * AppConfig.iconCache.
	 */
	public List tagIds = new ArrayList();

}
