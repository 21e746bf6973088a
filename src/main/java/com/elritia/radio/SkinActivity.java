/*
 * Lists the chat-bubble skins from the SkinResources arrays, which are read at the same index for
 * image, group name and access text. A tap saves the chosen skin through SkinSaveTask on the
 * download executor while a progress dialog shows. A skin whose access text starts with the level
 * prefix is first checked against the current account's level; any other skin goes straight to the
 * server.
 */
package com.elritia.radio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.elritia.live.radio.model.AccountInfo;
import com.elritia.live.radio.util.AppConfig;
import com.elritia.live.radio.util.AppTools;
import com.elritia.live.radio.util.SkinResources;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat bubble skins (SkinResources). The chosen skin is saved to the user's profile on the server,
 * which sends it with the user's chat messages (skin numbers are 1-based). A level skin needs that
 * user level; a cdkey skin needs a redeemed cdkey, which only the server knows, so it refuses the
 * skin otherwise.
 */
public class SkinActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Prefix of an access text that demands a user level; the digits after it give the level
	 * needed.
	 */
	private static final String LEVEL_ACCESS = "用户等级";
	private TextView backView;
	private ListView skinListView;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skin);
		backView = (TextView) findViewById(R.id.skinBackView);
		skinListView = (ListView) findViewById(R.id.skinListView);
		backView.setOnClickListener(this);
		List rows = new ArrayList();
		// groupNames sets the row count, so skinDrawables and accessTypes must be at least as
		// long.
		for (int i = 0; i < SkinResources.groupNames.length; i++) {
			Map row = new HashMap();
			row.put("image", SkinResources.skinDrawables[i]);
			row.put("name", SkinResources.groupNames[i]);
			row.put("access", SkinResources.accessTypes[i]);
			rows.add(row);
		}
		skinListView.setAdapter(new SimpleAdapter(this, rows, R.layout.skin_item,
				new String[] { "image", "name", "access" },
				new int[] { R.id.skinItemImage, R.id.skinItemName, R.id.skinItemAccess }));
		skinListView.setOnItemClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在发送请求...");
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String access = SkinResources.accessTypes[position];
		if (access.startsWith(LEVEL_ACCESS)) {
			// For the prefix followed by 5, substring leaves "5" and needed is 5.
			int needed = Integer.parseInt(access.substring(LEVEL_ACCESS.length()));
			int level = 0;
			try {
				// A level that does not parse stays 0, so only skins needing level 0 pass.
				level = Integer.parseInt(AccountInfo.current.level);
			} catch (NumberFormatException e) {
			}
			if (level < needed) {
				AppTools.showToast(this, "用户等级达到" + needed + "级才能使用该皮肤!");
				return;
			}
		}
		progressDialog.show();
		// Row positions are 0-based and skin numbers 1-based, so row 0 is sent as skin 1.
		AppConfig.downloadExecutor.execute(new SkinSaveTask(this, position + 1));
	}

	/**
	 * Used by the back view; the back key goes through onBackPressed, which uses the same
	 * slide-right exit.
	 */
	final void close() {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	public void onClick(View view) {
		if (view == backView) {
			close();
		}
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
	}
}
