/*
 * Shows a one-button dialog-style screen for a package replacement notice. onCreate reads the
 * intent extras, finds the views, logs an event and shows the icon and a tip that names the app,
 * then attaches an OkClickListener to the button.
 */
package com.solrovia.android.moboplay.notify;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.image.ImageLoader;
import com.elraria.nmarket.R;

public class DialogVerifyApkActivity extends NdAnalyticsActivity {
	private ImageView iconView;
	private TextView contentView;
	private Button okButton;
    Context activity;
	private String iconUrl = "";
	String downloadUrl = "";
	String appName = "";
	String pkgName = ""; // 待下载应用包名
	/**
	 * Needs the launching intent to carry extras, since getExtras() returns null when it has none;
	 * a missing key leaves the field null, not empty.
	 */
	private void readIntentExtras() {
		iconUrl = "";
		downloadUrl = "";
		appName = "";
		pkgName = "";
		iconUrl = getIntent().getExtras().getString("iconUrl");
		downloadUrl = getIntent().getExtras().getString("downloadUrl");
		appName = getIntent().getExtras().getString("appName");
		pkgName = getIntent().getExtras().getString("pkgName");
	}

	private void findViews() {
		iconView = (ImageView) findViewById(R.id.icon);
		contentView = (TextView) findViewById(R.id.content);
		okButton = (Button) findViewById(R.id.ok);
	}

	private void showContent() {
	    EventLogger.logEvent(activity, 2009267);
		ImageLoader.displayImage(iconView, iconUrl, R.drawable.icon_gold_big, false, true);
		// String.valueOf turns a null appName into the text "null" rather than failing.
		contentView.setText(activity.getString(R.string.installer_replace_official_apk_tip, String.valueOf(appName)));
	}

	private void setListeners() {
		okButton.setOnClickListener(new OkClickListener(this));
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.dialog_verify_apk_install);

		readIntentExtras();
		findViews();
		showContent();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause closes the screen whenever it loses the foreground, so it never waits
		// in the back stack.
		finish();
	}
}
