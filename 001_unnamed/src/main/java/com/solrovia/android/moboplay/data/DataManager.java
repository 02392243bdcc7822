package com.solrovia.android.moboplay.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The program's own database: pushed messages, ignored updates, download tasks and search
 * history.
 */
public final class DataManager extends SQLiteOpenHelper {

	public static final String TABLE_MESSAGES = "messages";
	public static final String TABLE_IGNORED = "ignored_apps";
	public static final String TABLE_TASKS = "download_tasks";
	public static final String TABLE_HISTORY = "search_history";

	private static DataManager instance;

	private DataManager(Context context) {
		super(context.getApplicationContext(), "moboplay.db", null, 1);
	}

	public static synchronized DataManager getInstance(Context context) {
		if (instance == null) {
			instance = new DataManager(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_MESSAGES + " (id INTEGER PRIMARY KEY, title TEXT, content TEXT,"
				+ " icon_url TEXT, url TEXT, download_url TEXT, type INTEGER, read_state INTEGER, time INTEGER)");
		db.execSQL("CREATE TABLE " + TABLE_IGNORED + " (package_name TEXT PRIMARY KEY, version_code INTEGER,"
				+ " type INTEGER)");
		db.execSQL("CREATE TABLE " + TABLE_TASKS + " (task_key TEXT PRIMARY KEY, package_name TEXT,"
				+ " version_code INTEGER, version_name TEXT, url TEXT, title TEXT, icon_url TEXT, res_id TEXT,"
				+ " size INTEGER, type INTEGER, state INTEGER)");
		db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (keyword TEXT PRIMARY KEY, type INTEGER, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public synchronized void close() {
		super.close();
		instance = null;
	}
}
