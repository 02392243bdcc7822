/*
 * Process-wide state for the payment screens: the application context, lazily created storage and
 * pay helper, device identifiers and the current display metrics. init fills these once per
 * process, guarded by appContext being null. It is called from onCreate here and again from
 * BaseActivity.onCreate, so screens started without this Application still get initialised. Other
 * classes read displayMetrics and the getters statically, so init must have run before they are
 * used.
 */
package com.teltenor.pay;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import unnamed.PayHelper;
import unnamed.PrefsWrapper;
import unnamed.SessionInfo;

public class NduoPayApp extends Application {
	/**
	 * 应用模式
	 */
	public static int appMode = 1;

	public static final SessionInfo logger;

	private static PayHelper payHelper;

	private static Context appContext;

	private static PrefsWrapper storage;

	/**
	 * 获取配置支持类
	 */
	public static PrefsWrapper getStorage() {
		// Returns null until init has set appContext. Once built, the same wrapper is reused for
		// the rest of the process.
		if (storage == null && appContext != null) {
			storage = new PrefsWrapper(appContext);
		}
		return storage;
	}

	static {
		logger = new SessionInfo();
	}

	public static Context getContext() {
		return appContext;
	}

	public static PayHelper getPayHelper() {
		if (payHelper == null) {
			payHelper = new PayHelper();
		}
		return payHelper;
	}

	public static String macAddress;
	public static String deviceId;

	/**
	 * Only the first call stores the context and reads identifiers; later calls with any
	 * Application do nothing.
	 */
	public static void init(Application ctx) {
		if (appContext == null) {
			appContext = ctx;
			try {
				TelephonyManager telephonyManager = (TelephonyManager) ctx
						.getSystemService(TELEPHONY_SERVICE);
				// Any exception is swallowed, so deviceId or macAddress stays null when the
				// service is missing or access is refused.
				deviceId = telephonyManager.getDeviceId();
			} catch (Exception e) {
			}
			try {
				WifiManager wifiManager = (WifiManager) ctx
						.getSystemService(WIFI_SERVICE);
				WifiInfo info = wifiManager.getConnectionInfo();
				macAddress = info.getMacAddress();
			} catch (Exception e) {
			}
			updateDisplayMetrics(ctx);
		}
	}

	/**
	 * Replaces displayMetrics with a fresh object each time, so readers holding the old reference
	 * keep the old values.
	 */
	public static void updateDisplayMetrics(Application app) {
		displayMetrics = new DisplayMetrics();
		WindowManager wm = ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
		wm.getDefaultDisplay().getMetrics(displayMetrics);
	}

	public static DisplayMetrics displayMetrics;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Refreshes metrics on rotation so width-based layout code sees the new screen width.
		updateDisplayMetrics(this);
	}

	@Override
	public void onCreate() {
		init(this);
	}
}
