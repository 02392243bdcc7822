/*
 * Gathers device, network and package facts and hands each one to StatisticsManager.recordEvent
 * under a numeric event id, which keeps it in preferences for the connect request. The task ends
 * by calling StatisticsManager.connect, which reads those stored values back. Event 21 creates the
 * preferences before it schedules this task, so every write here finds them ready.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

final class DeviceInfoCollector implements Runnable {
	public final void run() {
		TelephonyManager tm = (TelephonyManager) StatisticsManager.appContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Event 7 stores this value under "imei" and skips it when null.
		StatisticsManager.recordEvent(7, tm.getDeviceId());
		String imsi = tm.getNetworkOperator();
		if (imsi != null) {
			// The operator code has fifteen zero characters appended and is stored as event 18.
			// Nothing is stored when getNetworkOperator returns null.
			StatisticsManager.recordEvent(18, tm
					.getNetworkOperator() + "000000000000000");
		}

		// The "start" value makes recordEvent stamp the session start time in seconds under
		// "startTime".
		StatisticsManager.recordEvent(6, "start");

		ConnectivityManager conMan = (ConnectivityManager) StatisticsManager.appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobile = null;
		if (netInfo != null) {
			mobile = netInfo.getState();

			// The network state is coded as 100 when mobile is connected or connecting. Otherwise
			// it is 101 when wifi is connected or connecting, and 102 otherwise.
			if (mobile == NetworkInfo.State.CONNECTED
					|| mobile == NetworkInfo.State.CONNECTING) {
				StatisticsManager.recordEvent(10, 100);
			} else {
				// 检测wifi是否连接
				netInfo = conMan
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (netInfo != null) {
					NetworkInfo.State wifi = netInfo.getState();
					if (wifi == NetworkInfo.State.CONNECTED
							|| wifi == NetworkInfo.State.CONNECTING) {
						StatisticsManager.recordEvent(10, 101);
					} else {
						StatisticsManager.recordEvent(10, 102);
					}
				}
			}
		}
		// netInfo is null here only when the mobile lookup or the wifi lookup returned null, and
		// both cases record 102 ("none"). When wifi info exists, 101 or 102 was already recorded
		// above.
		if (netInfo == null) {
			StatisticsManager.recordEvent(10, 102);
		}
		// An exception stops the remaining Build fields but not the package lookup or the connect
		// call.
		try {
			String DeviceMan = Build.MANUFACTURER;
			String DeviceMod = Build.MODEL;
			String cpu = Build.CPU_ABI;
			int sdkversioncode = Build.VERSION.SDK_INT;
			StatisticsManager.recordEvent(13, DeviceMan);

			StatisticsManager.recordEvent(12, DeviceMod);
			StatisticsManager.recordEvent(11, cpu);

			StatisticsManager.recordEvent(17, sdkversioncode);
			StatisticsManager.recordEvent(19, Build.DEVICE);
		} catch (Exception ex) {

		}

		// Records this app's own version code and package name; NameNotFoundException skips both.
		try {
			PackageManager manager = StatisticsManager.appContext
					.getPackageManager();
			PackageInfo info = manager.getPackageInfo(
					StatisticsManager.appContext.getPackageName(), 0);

			StatisticsManager.recordEvent(15, info.versionCode);
			StatisticsManager.recordEvent(16,
					StatisticsManager.appContext.getPackageName());
		} catch (PackageManager.NameNotFoundException e) {
		}

		// connect runs last so that its request carries every value recorded above.
		StatisticsManager.connect();

	}
}
