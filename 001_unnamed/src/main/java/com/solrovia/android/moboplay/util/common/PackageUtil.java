package com.solrovia.android.moboplay.util.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Asks, off the main thread, whether packages are installed.
 */
public class PackageUtil {

	/**
	 * Told on the main thread whether the package is installed.
	 */
	public interface InstallStateListener {
		void onInstallState(String packageName, boolean installed);
	}

	private static Context appContext;

	public PackageUtil(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void queryInstallState(final String packageName, final InstallStateListener listener) {
		final Context context = appContext;
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean installed;
				try {
					context.getPackageManager().getPackageInfo(packageName, 0);
					installed = true;
				} catch (PackageManager.NameNotFoundException e) {
					installed = false;
				}
				final boolean result = installed;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onInstallState(packageName, result);
					}
				});
			}
		}).start();
	}
}
