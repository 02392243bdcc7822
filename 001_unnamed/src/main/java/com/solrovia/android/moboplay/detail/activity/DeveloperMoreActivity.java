/*
 * Shows a list loaded from the URL extra, under a header with phone and email rows. onCreate reads
 * the TITLE, URL and NO_DATA extras and builds the header and the list. It then hands both to a
 * DeveloperMoreLoader and installs a DeveloperMoreLoadCallback. The bind, dial and send methods
 * are package-visible hooks that wire the contact rows to PhoneClickListener and
 * EmailClickListener and act on them.
 */
package com.solrovia.android.moboplay.detail.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.solrovia.android.moboplay.detail.list.DeveloperMoreLoader;
import com.solrovia.android.moboplay.util.ui.ToastUtil;
import com.elraria.nmarket.R;

public class DeveloperMoreActivity extends NdAnalyticsActivity {
	/**
	 * Extra key whose value is read into noDataText and passed to loader.setNoDataText.
	 */
	public static String EXTRA_NO_DATA_TEXT = "NO_DATA";

	private Context context;

	private View headView;
	private DeveloperMoreLoader loader;
	private String title;
	private String url;

	private ListView listView;
	private String noDataText;

	LinearLayout phoneLayout;
	LinearLayout emailLayout;
	TextView phoneText;
	TextView emailText;

	private void readIntentExtras() {
		title = getIntent().getStringExtra("TITLE");
		url = getIntent().getStringExtra("URL");
		noDataText = getIntent().getStringExtra(EXTRA_NO_DATA_TEXT);
	}

	/**
	 * Sets only the listener, replacing any earlier one; the row's visibility stays as setupList
	 * left it.
	 */
	final void bindPhoneClick(String number) {

		PhoneClickListener pl = new PhoneClickListener(this, number);
		phoneLayout.setOnClickListener(pl);
	}

	// 初始化界面
	private void initViews() {
		headView = getLayoutInflater().inflate(
				R.layout.detail_developmore_headview, null);
		phoneLayout = (LinearLayout) headView.findViewById(R.id.layout_phone);
		emailLayout = (LinearLayout) headView.findViewById(R.id.layout_email);
		phoneText = (TextView) headView.findViewById(R.id.text_phone);
		emailText = (TextView) headView.findViewById(R.id.text_email);
		// listView comes from the activity layout rather than the inflated header, so
		// setContentView must run first.
		listView = (ListView) findViewById(R.id.scroll_tab_1);
	}

	final void bindEmailClick(String email) {
		EmailClickListener emailListener = new EmailClickListener(this, email);
		emailLayout.setOnClickListener(emailListener);
	}

	private void setupList() {

		TitleBar.init(this, title);
		// Both contact rows start hidden.
		phoneLayout.setVisibility(View.GONE);
		emailLayout.setVisibility(View.GONE);

		listView.addHeaderView(headView);
		loader = new DeveloperMoreLoader(this, listView, url);
		loader.setNoDataText(noDataText);

		loader.initList();
	}

	final void sendEmail(String email) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822"); // 调用系统邮件
		// EXTRA_EMAIL takes a String[], so the single address goes in a one-element array.
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
		try {
			startActivity(Intent.createChooser(intent, getResources()
					.getString(R.string.detail_more_app_choose_email)));
		} catch (ActivityNotFoundException e) {
			// If no activity handles the intent, a toast is shown instead.
			ToastUtil.show(getApplicationContext(), getResources().getString(
					R.string.detail_no_email));
		}
	}

	private void loadData() {
		// Runs after setupList because that is where loader is created.
		loader.setLoadCallback(new DeveloperMoreLoadCallback(this));
	}

	final void dialPhone(String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in, for example "tel:12345",
		// and does not place the call.
		Uri uri = Uri.parse("tel:" + phone);
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		try {
			startActivity(it);
		} catch (ActivityNotFoundException e) {
			ToastUtil.show(getApplicationContext(), getResources().getString(
					R.string.detail_no_telephone));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_listview2);
		context = this;

		readIntentExtras();
		initViews();
		setupList();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (loader != null) {
			loader.release();
			loader = null;
		}

		// headView is cleared only when it is a ViewGroup.
		if (headView instanceof ViewGroup) {
			((ViewGroup) headView).removeAllViewsInLayout();
			headView = null;
		}
		if (listView != null) {
			listView.removeAllViewsInLayout();
			listView = null;
		}

		context = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
