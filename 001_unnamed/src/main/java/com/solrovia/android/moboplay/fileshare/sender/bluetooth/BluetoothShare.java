package com.solrovia.android.moboplay.fileshare.sender.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

/**
 * Hands apk files to the system's Bluetooth sharing, switching Bluetooth on first.
 */
public final class BluetoothShare {

	private static final String APK_TYPE = "application/vnd.android.package-archive";
	private static final String BLUETOOTH_PACKAGE = "com.android.bluetooth";

	private BluetoothShare() {
	}

	public static boolean isBluetoothEnabled(Context context) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	public static void disableBluetooth(Context context) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null && adapter.isEnabled()) {
			adapter.disable();
		}
	}

	private static void enableBluetooth() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null && !adapter.isEnabled()) {
			adapter.enable();
		}
	}

	public static void sendFile(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(APK_TYPE);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		start(context, intent);
	}

	/**
	 * Sends the files at the paths in one Bluetooth transfer.
	 */
	public static void share(Context context, ArrayList paths) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (Object path : paths) {
			uris.add(Uri.fromFile(new File((String) path)));
		}
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType(APK_TYPE);
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		start(context, intent);
	}

	/**
	 * Goes to the Bluetooth app when it takes the intent, else lets the user pick the app.
	 */
	private static void start(Context context, Intent intent) {
		enableBluetooth();
		Intent bluetooth = new Intent(intent);
		bluetooth.setPackage(BLUETOOTH_PACKAGE);
		Intent target = context.getPackageManager().queryIntentActivities(bluetooth, 0).isEmpty()
				? Intent.createChooser(intent, null) : bluetooth;
		if (!(context instanceof Activity)) {
			target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(target);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
