/*
 * Receives the server's custom flag and rebuilds the side menu from it. After resetting to page 0,
 * rebuild fills activity.menuItems with one MenuItemView per label, only the first selected, wraps
 * them in a new ItemAdapter and sets that adapter's suffix. Flag "1" or channel "0" selects the
 * alternate label set and sets the static alternateMenuMode; any other value selects the standard
 * set.
 */
package com.elritia.radio;

import com.elritia.live.radio.adapter.ItemAdapter;
import com.elritia.live.radio.listitem.MenuItemView;
import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.radio.profile.StringCallback;

import java.util.ArrayList;

final class CustomMenuCallback implements StringCallback {
	final MainFragmentActivity activity;

	CustomMenuCallback(MainFragmentActivity activity) {
		this.activity = activity;
	}

	public final void accept(String custom) {
		// Called on apkExecutor; the menu is rebuilt on the UI thread, where switchPage reads it.
		activity.runOnUiThread(new SetAdapterTask(this, custom));
	}

	final void rebuild(String custom) {
		// Page 0 is selected on the old rows first, so currentIndex 0 matches the new rows.
		MainFragmentActivity.selectTab(activity, 0);
		// lastChannelId "0" alone picks the custom menu, as in MainFragmentActivity.loadMenu.
		if (custom.equals("1") || AppConfig.lastChannelId.equals("0")) {
			MainFragmentActivity.alternateMenuMode = true;
			activity.menuItems = new ArrayList();
			for (int index = 0; index < MenuItemView.altLabels.length; index++) {
				MenuItemView menuItem = new MenuItemView(activity);
				menuItem.setSelected(index == 0);
				activity.menuItems.add(menuItem);
			}
			activity.menuAdapter = new ItemAdapter(activity.menuItems);
			String menuSuffix = "0";
			// The suffix becomes "1" when the channel is "0", or when the current account's custom
			// is "1" and the channel is "1". For example, flag "1" with channel "2" keeps "0".
			if (((AccountInfo.current == null)
					|| (AccountInfo.current.custom == null)
					|| (!AccountInfo.current.custom.equals("1")) || (!AppConfig.lastChannelId
						.equals("1")))
					&& (!AppConfig.lastChannelId.equals("0"))) {
			} else {
				menuSuffix = "1";
			}
			activity.menuAdapter.setSuffix(menuSuffix);
		} else {
			MainFragmentActivity.alternateMenuMode = false;
			activity.menuItems = new ArrayList();
			for (int index = 0; index < MenuItemView.labels.length; index++) {
				MenuItemView menuItem = new MenuItemView(activity);
				menuItem.setSelected(index == 0);
				activity.menuItems.add(menuItem);
			}
			activity.menuAdapter = new ItemAdapter(activity.menuItems);
			String menuSuffix = "0";
			// Here the suffix follows only the current account's custom field; a null account or a
			// null field gives "0".
			if ((AccountInfo.current != null) && (AccountInfo.current.custom != null)
					&& AccountInfo.current.custom.equals("1")) {
				menuSuffix = "1";
			}
			activity.menuAdapter.setSuffix(menuSuffix);
		}
	}
}
