package com.solrovia.android.moboplay.fileshare.receiver.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.fileshare.receiver.model.ReceivedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The files this device received, kept in the "fileshare.db" database, newest first.
 */
public final class ReceivedFileStore {

	private static final String TABLE = "received";
	private static Helper helper;
	private static Context helperContext;

	private ReceivedFileStore() {
	}

	private static final class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, "fileshare.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT, "
					+ "package_name TEXT, type TEXT, sender_name TEXT, received_time TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static synchronized SQLiteDatabase getDatabase() {
		if (helper == null || helperContext != PandaSpace.appContext) {
			helper = new Helper(PandaSpace.appContext);
			helperContext = PandaSpace.appContext;
		}
		return helper.getWritableDatabase();
	}

	public static synchronized void insert(ReceivedItem item) {
		ContentValues values = new ContentValues();
		values.put("name", item.getName());
		values.put("path", item.getPath());
		values.put("package_name", item.getPackageName());
		values.put("type", item.getType());
		values.put("sender_name", item.getSenderName());
		values.put("received_time", item.getReceivedTime());
		item.setId(getDatabase().insert(TABLE, null, values));
	}

	public static synchronized List<ReceivedItem> queryByType(String type) {
		List<ReceivedItem> items = new ArrayList<ReceivedItem>();
		Cursor cursor = getDatabase().query(TABLE, null, "type = ?", new String[] { type }, null, null, "_id DESC");
		try {
			while (cursor.moveToNext()) {
				ReceivedItem item = new ReceivedItem();
				item.setId(cursor.getLong(cursor.getColumnIndex("_id")));
				item.setName(cursor.getString(cursor.getColumnIndex("name")));
				item.setPath(cursor.getString(cursor.getColumnIndex("path")));
				item.setPackageName(cursor.getString(cursor.getColumnIndex("package_name")));
				item.setType(cursor.getString(cursor.getColumnIndex("type")));
				item.setSenderName(cursor.getString(cursor.getColumnIndex("sender_name")));
				item.setReceivedTime(cursor.getString(cursor.getColumnIndex("received_time")));
				items.add(item);
			}
		} finally {
			cursor.close();
		}
		return items;
	}

	public static synchronized void delete(ReceivedItem item) {
		getDatabase().delete(TABLE, "_id = ?", new String[] { String.valueOf(item.getId()) });
	}
}
