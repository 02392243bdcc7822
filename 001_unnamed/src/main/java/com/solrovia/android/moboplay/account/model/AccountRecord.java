package com.solrovia.android.moboplay.account.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An account this device signed in with, kept for signing in again from the login list: the
 * account typed, its password encrypted, how it signed in (1 phone, 2 user name) and its names.
 * The records are kept in the "account_records" preferences, the latest first.
 */
public class AccountRecord {

	public String account;
	public byte[] encryptedPassword;
	public int loginType;
	public String userName;
	public String nickName;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("account_records", Context.MODE_PRIVATE);
	}

	public static List<AccountRecord> loadAll(Context context) {
		List<AccountRecord> records = new ArrayList<AccountRecord>();
		try {
			JSONArray array = new JSONArray(prefs(context).getString("records", "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				AccountRecord record = new AccountRecord();
				record.account = json.optString("account");
				record.encryptedPassword = Base64.decode(json.optString("password"), Base64.NO_WRAP);
				record.loginType = json.optInt("loginType");
				record.userName = json.optString("userName");
				record.nickName = json.optString("nickName");
				records.add(record);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return records;
	}

	/**
	 * Keeps the record first, in place of an earlier one for the same account.
	 */
	public static void save(Context context, AccountRecord record) {
		List<AccountRecord> records = loadAll(context);
		JSONArray array = new JSONArray();
		try {
			array.put(toJson(record));
			for (AccountRecord old : records) {
				if (!old.account.equals(record.account)) {
					array.put(toJson(old));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		prefs(context).edit().putString("records", array.toString()).commit();
	}

	private static JSONObject toJson(AccountRecord record) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("account", record.account);
		json.put("password", Base64.encodeToString(record.encryptedPassword, Base64.NO_WRAP));
		json.put("loginType", record.loginType);
		json.put("userName", record.userName == null ? "" : record.userName);
		json.put("nickName", record.nickName == null ? "" : record.nickName);
		return json;
	}
}
