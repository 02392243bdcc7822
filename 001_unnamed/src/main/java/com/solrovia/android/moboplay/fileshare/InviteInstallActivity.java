/*
 * Invite screen with two ways to pass this app on: a prefilled SMS, or sending this app's own
 * installed APK over Bluetooth through BluetoothShare. onCreate records whether Bluetooth was
 * already enabled, and the Bluetooth path sets a flag once a send starts. onDestroy reads both
 * flags to decide whether to switch Bluetooth off. Touch handlers only restyle the two options and
 * let the tap continue to onClick.
 */
package com.solrovia.android.moboplay.fileshare;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.TextView;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.solrovia.android.moboplay.fileshare.sender.bluetooth.BluetoothShare;
import com.elraria.nmarket.R;

import java.io.File;

public class InviteInstallActivity extends NdAnalyticsActivity implements
		OnClickListener, OnTouchListener {

	TextView byMessageView;
	TextView byBluetoothView;
	/**
	 * Snapshot taken once in onCreate; it is not refreshed if Bluetooth is toggled while this
	 * screen is open.
	 */
	boolean bluetoothAvailable = false;
	/**
	 * Set only after BluetoothShare.sendFile has been called, and once true it stays true for the
	 * life of this activity.
	 */
	private boolean bluetoothShareStarted = false;

	/**
	 * "smsto:" carries no recipient, so the messaging app opens with the "sms_body" text prefilled
	 * and the user picks who receives it.
	 */
	private void sendInviteSms() {
		String message = this.getResources().getString(
				R.string.fileshare_invite_message);
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, smsToUri);
		intent.putExtra("sms_body", message);
		this.startActivity(intent);
	}

	/**
	 * publicSourceDir is the path of this package's installed APK. A NameNotFoundException from
	 * the lookup is caught in onClick. If the file does not exist, nothing is sent and the started
	 * flag stays false.
	 */
	private void shareApkByBluetooth() throws NameNotFoundException {
		PackageManager pm = this.getPackageManager();
		ApplicationInfo appInfo = pm.getApplicationInfo(this.getPackageName(),
				0);
		File appFile = new File(appInfo.publicSourceDir);
		if (appFile.exists()) {
			BluetoothShare.sendFile(this, appFile);
			bluetoothShareStarted = true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.byMessageTextView:
			EventLogger.logEvent(this, 2008916);
			sendInviteSms();
			break;
		case R.id.byBluetoothTextView:
			EventLogger.logEvent(this, 2008917);
			try {
				shareApkByBluetooth();
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fileshare_invite_layout);
		TitleBar.setTitle(InviteInstallActivity.this,
				R.string.fileshare_invite_install);

		byMessageView = (TextView) findViewById(R.id.byMessageTextView);
		byMessageView.setOnClickListener(this);
		byMessageView.setOnTouchListener(this);

		byBluetoothView = (TextView) findViewById(R.id.byBluetoothTextView);
		byBluetoothView.setOnClickListener(this);
		byBluetoothView.setOnTouchListener(this);

		// init bluetooth state
		bluetoothAvailable = BluetoothShare.isBluetoothEnabled(InviteInstallActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// If Bluetooth was off on entry and no file was sent over it, it is switched off again on
		// exit, so it is left as it was found.
		if (!bluetoothAvailable && !bluetoothShareStarted) {
			BluetoothShare.disableBluetooth(InviteInstallActivity.this);
		}
	}

	/**
	 * Down shows the pressed background and text colour, and up restores them; returning false
	 * keeps the tap flowing on to onClick.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.byMessageTextView:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				byMessageView
						.setBackgroundResource(R.drawable.fileshare_send_bt_down_bg);
				byMessageView.setTextColor(getResources().getColor(
						R.color.fileshare_bt_down_text));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				byMessageView
						.setBackgroundResource(R.drawable.fileshare_send_bt_up_bg);
				byMessageView.setTextColor(getResources().getColor(
						R.color.fileshare_bt_up_text));
			}
			break;
		case R.id.byBluetoothTextView:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				byBluetoothView
						.setBackgroundResource(R.drawable.fileshare_send_bt_down_bg);
				byBluetoothView.setTextColor(getResources().getColor(
						R.color.fileshare_bt_down_text));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				byBluetoothView
						.setBackgroundResource(R.drawable.fileshare_send_bt_up_bg);
				byBluetoothView.setTextColor(getResources().getColor(
						R.color.fileshare_bt_up_text));
			}
			break;
		default:
			break;
		}
		return false;
	}
}
