/*
 * SQLiteOpenHelper for the file "userinfo.db" at schema version 2; onCreate builds user_table from
 * UserDatabase's SQL.
 */
package com.elritia.live.radio.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class UserDbHelper extends SQLiteOpenHelper {
	final UserDatabase owner;

	public UserDbHelper(UserDatabase database,Context context) {
		super(context, "userinfo.db", null, 2);
		this.owner = database;
	}

	public final void onCreate(SQLiteDatabase db) {
		db.execSQL(UserDatabase.createTableSql);
	}

	/**
	 * Because this method is empty, opening a database from an older version only records the new
	 * version and keeps the existing tables.
	 */
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
