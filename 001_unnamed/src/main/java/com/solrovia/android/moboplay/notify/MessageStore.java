package com.solrovia.android.moboplay.notify;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solrovia.android.moboplay.data.DataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The pushed messages kept in the moboplay database, newest first.
 */
public final class MessageStore {

	private static MessageStore instance;

	private final Context context;

	private MessageStore(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized MessageStore getInstance(Context context) {
		if (instance == null) {
			instance = new MessageStore(context);
		}
		return instance;
	}

	private DataManager data() {
		return DataManager.getInstance(context);
	}

	public void save(MessageBean m) {
		ContentValues v = new ContentValues();
		v.put("id", m.id);
		v.put("title", m.title);
		v.put("content", m.content);
		v.put("icon_url", m.iconUrl);
		v.put("url", m.url);
		v.put("download_url", m.downloadUrl);
		v.put("type", m.type);
		v.put("read_state", m.readState);
		v.put("time", m.time);
		data().getWritableDatabase().replace(DataManager.TABLE_MESSAGES, null, v);
	}

	public List getMessages() {
		List<MessageBean> list = new ArrayList<MessageBean>();
		Cursor c = data().getReadableDatabase().query(DataManager.TABLE_MESSAGES, null, null, null, null, null,
				"time DESC");
		try {
			while (c.moveToNext()) {
				MessageBean m = new MessageBean();
				m.id = c.getInt(c.getColumnIndex("id"));
				m.title = c.getString(c.getColumnIndex("title"));
				m.content = c.getString(c.getColumnIndex("content"));
				m.iconUrl = c.getString(c.getColumnIndex("icon_url"));
				m.url = c.getString(c.getColumnIndex("url"));
				m.downloadUrl = c.getString(c.getColumnIndex("download_url"));
				m.type = c.getInt(c.getColumnIndex("type"));
				m.readState = c.getInt(c.getColumnIndex("read_state"));
				m.time = c.getLong(c.getColumnIndex("time"));
				list.add(m);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public int getCount() {
		return count(null, null);
	}

	public int getUnreadCount() {
		return count("read_state = ?", new String[] { "0" });
	}

	private int count(String where, String[] args) {
		Cursor c = data().getReadableDatabase().query(DataManager.TABLE_MESSAGES, new String[] { "id" }, where,
				args, null, null, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	public void markRead(int id) {
		ContentValues v = new ContentValues();
		v.put("read_state", 1);
		data().getWritableDatabase().update(DataManager.TABLE_MESSAGES, v, "id = ?",
				new String[] { String.valueOf(id) });
	}

	public void delete(int id) {
		data().getWritableDatabase().delete(DataManager.TABLE_MESSAGES, "id = ?", new String[] { String.valueOf(id) });
	}

	public void deleteAll() {
		data().getWritableDatabase().delete(DataManager.TABLE_MESSAGES, null, null);
	}

	public void release() {
		synchronized (MessageStore.class) {
			instance = null;
		}
	}
}
