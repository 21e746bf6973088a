/*
 * Opens the writable user database through UserDbHelper, creating it on first use; the table
 * schema is kept here in createTableSql so the helper can run it in onCreate.
 */
package com.elritia.live.radio.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class UserDatabase {
	public static long lastSyncTime = 0L;
	static String createTableSql = "create table user_table (id integer primary key not null,"
		+ "user_id text,user_name text,update_time text,user_image text)";

	private SQLiteDatabase database = null;
	public UserDatabase(Context context) {
	    this.database = new UserDbHelper(this, context).getWritableDatabase();
	}
}
