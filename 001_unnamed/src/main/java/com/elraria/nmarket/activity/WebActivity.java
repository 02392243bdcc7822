/*
 * Shows one web page under a caller-supplied title. The static helpers pack the url, title, button
 * type and an optional extra argument into an intent bundle. onCreate unpacks them, and
 * createFragment passes the same values, plus the from_chat flag, to a WebFragment. An analytics
 * session keyed by the title and the URL's last path segment is opened in onResume and closed in
 * onPause.
 */
package com.elraria.nmarket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elraria.nmarket.fragments.WebFragment;

import unnamed.FlurryEvents;

public class WebActivity extends PagerBaseActivity {
	public enum Button_On_Bottom_Type {
		GET_MARKET, INVITE_GUY
	}

	private String pageUrl;
	private String title;
	private String statsKey;
	private int buttonType;
	private boolean fromChat;
	private String extraArg;

	/**
	 * Chat launches use button type -1 and request code 2, and add from_chat to the intent after
	 * the bundle is built.
	 */
	public static void startFromChat(Activity activity, String url, String title) {
		Intent iIntent = createIntent(activity, url, title, -1, null);
		iIntent.putExtra("from_chat", true);
		activity.startActivityForResult(iIntent, 2);
	}

	public static Intent createIntent(Context context, String url, String title,
			int buttonType, String extraArg) {
		final Intent iIntent = new Intent(context, WebActivity.class);
		final Bundle data = new Bundle();
		data.putString("url", url);
		data.putString("title", title);
		data.putInt("button_type", buttonType);
		// extra_arg is left out when null, so getString returns null for it in onCreate.
		if (extraArg != null) {
			data.putString("extra_arg", extraArg);
		}

		iIntent.putExtras(data);
		return iIntent;
	}

	public static void start(Context context, String url, String title,
			int buttonType) {
		startWithExtra(context, url, title, buttonType, null);
	}

	public static void startWithExtra(Context context, String url,
			String title, int buttonType, String extraArg) {
		Intent iIntent = createIntent(context, url, title, buttonType, extraArg);
		context.startActivity(iIntent);
	}

	/**
	 * Opens the page with button type -1 under request code 100.
	 */
	public static void startForResult(Activity activity, String url,
			String title) {
		activity.startActivityForResult(
				createIntent(activity, url, title, -1, null),
				100);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fields are filled before super.onCreate, so title and pageUrl are already set by the
		// time the base class runs.
		final Bundle data = getIntent().getExtras();
		pageUrl = data.getString("url");
		title = data.getString("title");
		buttonType = data.getInt("button_type", -1);
		extraArg = data.getString("extra_arg");

		// With title Help and a url ending in /docs/faq.html, the key becomes
		// WebActivity_Help_faq.html. A null title appears as "null" inside the key.
		final String name = Uri.parse(pageUrl).getLastPathSegment();
		statsKey = "WebActivity_" + title + "_" + name;

		// getBoolean gives false when the flag was never added, as happens with every launch
		// except startFromChat.
		fromChat = data.getBoolean("from_chat");

		super.onCreate(savedInstanceState);
	}

	@Override
	protected final int[] getTitleResIds() {
		// This screen's titles come from getTitleStrings below.
		return null;
	}

	@Override
	protected final String[] getTitleStrings() {
		return new String[] { title };
	}

	@Override
	protected final Fragment createFragment(int position) {
		// Every position gets a fresh WebFragment built from the same field values.
		Bundle args = new Bundle();
		args.putString("url", pageUrl);
		args.putInt("button_type", buttonType);
		args.putBoolean("from_chat", fromChat);
		if (extraArg != null) {
			args.putString("extra_arg", extraArg);
		}

		return WebFragment.newInstance(args);
	}

	@Override
	protected final boolean isStatisticsEnabled() {
		// Statistics are handled by the statsKey sessions in onResume and onPause.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlurryEvents.endSessionWithSource(this, statsKey);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlurryEvents.startSessionWithSource(this, statsKey);
	}
}
