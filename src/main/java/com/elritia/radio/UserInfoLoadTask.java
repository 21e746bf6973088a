package com.elritia.radio;

import android.os.AsyncTask;

import com.elritia.live.radio.adapter.LevelAdapter;
import com.elritia.live.radio.listitem.ItemWrapper;
import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.util.AppTools;

import org.json.JSONException;

/**
 * Loads the profile of the user whose id is passed and fills the screen as the profile page does
 * for the signed-in user: name, birthday, area and sign rows, sex, type and level icons, badges
 * and photo. A failed load leaves the screen empty.
 */
final class UserInfoLoadTask extends AsyncTask<String, Void, AccountInfo> {
	final WRSomebodyInfoActivity activity;

	UserInfoLoadTask(WRSomebodyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final AccountInfo doInBackground(String... ids) {
		return WRSomebodyInfoActivity.getInfoLoader(activity).loadUserInfo(ids[0]);
	}

	@Override
	protected final void onPostExecute(AccountInfo user) {
		if (user == null) {
			return;
		}
		activity.userName.setText(user.nickname);
		((ItemWrapper) activity.items.get(0)).info.setContent(user.birthday);
		// The area is kept as JSON {"province","city"} in sign; the sign text is the description.
		try {
			((ItemWrapper) activity.items.get(1)).info.setContent(WRSomebodyInfoActivity.formatArea(user.sign));
		} catch (JSONException e) {
		}
		((ItemWrapper) activity.items.get(2)).info.setContent(user.description);
		activity.adapter.notifyDataSetChanged();
		// Sex 0 male, 1 female, 2 unknown.
		if ("0".equals(user.sex)) {
			activity.radioButtons[0].setChecked(true);
		} else if ("1".equals(user.sex)) {
			activity.radioButtons[1].setChecked(true);
		} else if ("2".equals(user.sex)) {
			activity.radioButtons[2].setChecked(true);
		}
		WRSomebodyInfoActivity.showTypeIcon(activity, user.type);
		WRSomebodyInfoActivity.showOnlineLevel(activity, user.level);
		if (AppTools.hasLength(user.wealth) && !user.wealth.endsWith("-1")) {
			WRSomebodyInfoActivity.showWealthLevel(activity, user.wealth);
		} else {
			WRSomebodyInfoActivity.showAnchorLevel(activity, user.zbLevel);
		}
		if (user.hzIds != null) {
			for (int i = 0; i < user.hzIds.length; i++) {
				activity.tagIds.add(user.hzIds[i]);
			}
		}
		activity.levelGrid.setAdapter(new LevelAdapter(activity, activity.tagIds));
		WRSomebodyInfoActivity.loadPhoto(activity, user.avatar);
	}
}
