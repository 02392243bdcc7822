/*
 * Gathers device, telephony, network, package, build and preference values once into a lazily
 * created singleton. It reads everything in the constructor, so the fields hold whatever was true
 * on the first getInstance call. The static helpers for storage space and the SIM operator check
 * read system state on each call and need no instance.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.elraria.nmarket.application.ElrariaMarketApp;

import java.io.File;

public final class AppConfig {

	public int versionCode;

	public String macAddress;

	public String cpuAbi;

	public String deviceId;

	public String subscriberId;

	public String manufacturer;

	public String model;

	public String device;

	public int sdkVersion;

	public int densityDpi;

	public static String screenResolution = "";

	public String networkType; // 2G/3G, wifi

	public String machineId;

	public String hardware;

	@Deprecated
	public String clientId;

	@Deprecated
	public String channelId;

	@Deprecated
	public int partnerId;

	private Context context;

	private static AppConfig instance = null;

	/**
	 * These defaults survive only where a later step does not overwrite them, for example when the
	 * reflection block below throws partway through.
	 */
	private AppConfig(Context context) {

		cpuAbi = "";
		deviceId = "0000000000000000";
		subscriberId = "";
		manufacturer = "";
		model = "";
		device = "";
		sdkVersion = 3;
		densityDpi = 160;
		networkType = "";
		machineId = "";
		hardware = "default";
		clientId = "elraria";
		versionCode = 0;
		channelId = "elraria";
		partnerId = 1;

		this.context = context;
		TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		// Falls back to the SIM serial when the device id is empty. If both are empty, the default
		// literal id is stored.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = tm.getSimSerialNumber();
		}
		this.deviceId = (TextUtils.isEmpty(deviceId) ? "0000000000000000" : deviceId);
		TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
		String subscriberId = telephonyManager.getSubscriberId();
		this.subscriberId = TextUtils.isEmpty(subscriberId) ? "" : subscriberId;

		this.machineId = MachineIdProvider.getMachineId();

		// network type 1 means wifi
		if (NetworkUtil.getNetworkType(ElrariaMarketApp.getInstance()) == 1) {
			networkType = "wifi";
		} else {
			networkType = "2g/3g";
		}
		versionCode = getVersionCode(this.context);
		
		cpuAbi = Build.CPU_ABI;

		// The preference values replace the channel and client defaults above unconditionally,
		// even if the stored value is empty.
		PreferenceReader pre = ElrariaMarketApp.getInstance().getRequestManager();
		channelId = pre.getPreference("channel_id");
		clientId = pre.getPreference("client_id");
		try {
			// A missing or non-numeric partner_id throws NumberFormatException and resets
			// partnerId to 1.
			partnerId = Integer.valueOf(pre.getPreference("partner_id"));
		} catch(NumberFormatException e) {
			partnerId = 1;
		}
		
		// One catch covers all six reads. An exception stops the remaining assignments and leaves
		// those fields at their constructor defaults. screenResolution is static, so it is shared
		// by every caller.
		try 
		{
			this.densityDpi = this.context.getResources().getDisplayMetrics().densityDpi;
			screenResolution = DensityUtil.getScreenWidth() + "x" + DensityUtil.getScreenHeight();
			// Reads the public static Build fields by reflection, so the instance passed to get is
			// ignored.
			this.sdkVersion = (Integer) Build.VERSION.class.getField("SDK_INT").get(new Build.VERSION());
			this.manufacturer = (String) Build.class.getField("MANUFACTURER").get(new Build());
			this.model = (String) Build.class.getField("MODEL").get(new Build());
			this.device = (String) Build.class.getField("DEVICE").get(new Build());
			this.hardware = (String) Build.class.getField("HARDWARE").get(new Build());
		} catch (Exception e) {
			Log.v("MachineInfo", e.getMessage());
		}
		WifiManager wifi = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// macAddress stays null when the WifiManager reports no connection info.
		macAddress = (info != null ? info.getMacAddress() : null);
	}

	private static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	/**
	 * Returns -1 when external storage is not mounted. Otherwise it returns block size times free
	 * blocks, for example 4096 × 1000 = 4,096,000 bytes.
	 */
	public static long getAvailableStorage() {
		long bytes_available = -1;
		if (isExternalStorageMounted()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			bytes_available = blockSize * availableBlocks;
		}

		return bytes_available;
	}

	/**
	 * Creates the instance only on the first call. Later calls ignore their context argument and
	 * return the same object.
	 */
	public static AppConfig getInstance(Context context) {
		if (instance == null) {
			instance = new AppConfig(context);
		}
		return instance;
	}

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * True only when the SIM state is READY and the operator string equals the fixed code; any
	 * other state or operator yields false.
	 */
	public static boolean isTelecomSim(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		String operator = mTelephonyMgr.getSimOperator();
		Log.d("MachineInfo", "isTelecomSim simOperator: " + mTelephonyMgr.getSimOperator());
		int simState = mTelephonyMgr.getSimState();

		boolean result = false;
		if (simState == TelephonyManager.SIM_STATE_READY) {
			if ("46003".equals(operator)) {
				result = true;
			}
		}
		return result;
	}
}
