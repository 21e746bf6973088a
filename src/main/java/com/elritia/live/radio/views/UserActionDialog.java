package com.elritia.live.radio.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public final class UserActionDialog 
{ 

	private Dialog dialog;
	private Context context;
	private static final String[] menuItems = new String[] { "个人资料", "对他说", "悄悄话",  "送礼" };
	private static UserActionDialog instance;
	DialogInterface.OnClickListener listener;
	 
	private UserActionDialog(Context context) 
	{ 
		this.context = context;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setItems(menuItems, internalListener); 
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
	} 

	/**
	 * One shared instance is built from the first context passed in. Later contexts are ignored
	 * until that Activity's window is gone (it was destroyed): then the next one builds it again.
	 */
	public static UserActionDialog getInstance(Context context) 
	{ 
		if (instance == null || ((Activity) instance.context).getWindow().getDecorView().getWindowToken() == null)
		{ 
			instance = new UserActionDialog(context);
		} 
		return instance; 
	}
	
	/**
	 * Field initializers run before the constructor body, so this is already set when setItems
	 * uses it.
	 */
	private DialogInterface.OnClickListener internalListener = new UserActionDialogListener(this);
	
	/**
	 * Each call replaces the listener, so item clicks go to the latest caller.
	 */
	public void show(DialogInterface.OnClickListener listener) {
		this.listener = listener;
		dialog.show();
	}

}
