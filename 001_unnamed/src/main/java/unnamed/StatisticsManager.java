/*
 * Central statistics hub for the app. recordEvent takes numeric event ids and does one of three
 * things: stores device facts in default SharedPreferences or static fields, counts download state
 * changes, or passes payloads to StatsDispatcher. The report* helpers pack the arguments of one
 * event into JSON. connect sends the stored facts, keeps the returned cookie, and then sends a
 * waiting update list and crash log. Event 21 must come before anything that reads or writes
 * preferences. Tasks submitted through getExecutor run one at a time, in submission order.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.UpdateAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatisticsManager {

	/**
	 * Download counters for the life of the process. Nothing here resets them, so each session-end
	 * report sends running totals.
	 */
	protected static int finishCount = 0;
	protected static int startCount = 0;
	protected static int pauseCount = 0;
	protected static int cancelCount = 0;
	protected static int exceptionCount = 0;

	/**
	 * updateListPending stays true until reportUpdateList has built the list once.
	 * shouldReportUpdates stays true until that list has been sent, and connected is set only by a
	 * successful connect. Event 6 with a non-"start" value restores all of these to their initial
	 * values.
	 */
	private static boolean updateListPending = true;
	private static boolean connected = false;
	/**
	 * Distinct paused items, compared by toString; its size becomes pauseCount.
	 */
	private static List recordedItems = new ArrayList();
	private static boolean reportEnabled = true;
	private static boolean shouldReportUpdates = true;
	/**
	 * Time of the latest download event, in seconds. It stays 0 until one of events 26 to 30, and
	 * while it is 0 the session-end count report is skipped.
	 */
	public static long lastEventTime;
	private static String homeActivityName = "activity.HomeActivity";

	/**
	 * Session cookie from the last successful connect, read by ErrorLogUploadTask and
	 * SessionManager.
	 */
	protected static String cookie;
	private static String resolution;

	/**
	 * Stays null until event 21, so any pref read or write before then throws
	 * NullPointerException.
	 */
	private static SharedPreferences prefs = null;
	/**
	 * Created on the first write and reused. Every put commits at once.
	 */
	private static SharedPreferences.Editor prefsEditor = null;
	private static Map extras = new HashMap();
	protected static ExecutorService executor = null;
	protected static JSONObject connectParams;
	protected static JSONArray pendingUpdates = new JSONArray();
	/**
	 * Built by reportUpdateList. It is sent at once if connected, otherwise by the next successful
	 * connect.
	 */
	private static JSONArray updateSoftsArray;
	private static String density;
	/**
	 * Read when the class loads, so the application instance must already exist by then.
	 */
	public static Context appContext = ElrariaMarketApp.getInstance();

	/**
	 * Missing keys read as 0, or as "" for strings.
	 */
	private static int getPrefInt(String key) {
		return prefs.getInt(key, 0);
	}

	protected static long getPrefLong(String key) {
		return prefs.getLong(key, 0);
	}

	protected static String getPrefString(String key) {
		return prefs.getString(key, "");
	}

	/**
	 * Creates a new single-thread executor when none exists or the old one was shut down.
	 * Otherwise it returns the same one, so queued tasks never run in parallel.
	 */
	protected static ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		} else if (executor.isShutdown()) {
			executor = Executors.newSingleThreadExecutor();
		}

		return executor;
	}

	/**
	 * Builds the connect request from AppConfig ids and the facts stored through recordEvent,
	 * posts it, and reads the reply. On code 0 it stores the cookie, sets connected and stamps
	 * SessionManager.lastSessionTime. Then it sends a held update list and queues any stored crash
	 * log.
	 */
	public static void connect() {
		connectParams = new JSONObject();

		try {

			AppConfig checker = AppConfig.getInstance(appContext);
			connectParams.put("action", "connect");
			JSONObject params = new JSONObject();
			params.put("partner", checker.partnerId);
			params.put("channel", checker.channelId);
			params.put("client", checker.clientId);
			params.put("clientType", "mobile");
			params.put("networkType", getPrefString("NetworkState"));
			params.put("cpuPlatform", getPrefString("cpuplatform"));
			params.put("deviceType", getPrefString("deviceType"));
			// density and resolution come from static fields set by events 20 and 14. If those
			// events never ran, the fields are null, and put with null drops the key.
			params.put("density", density);
			params.put("imei", getPrefString("imei"));
			params.put("manufacturer", getPrefString("manufacturer"));
			params.put("marketVersionCode", getPrefInt("versioncode"));
			params.put("marketPackageName", getPrefString("packageName"));
			params.put("model", getPrefString("model"));
			params.put("resolution", resolution);
			params.put("sdkVersionCode", getPrefInt("sdkversioncode"));

			connectParams.put("params", params);

			VolleyLog.logDebug("Request params : %s", connectParams.toString());

			MutablePair result = HttpCommunicator.create(appContext).request(connectParams.toString(), false);
			if (result.second != null && !"".equals(result.second)) {
				JSONObject resultObj = new JSONObject((String) result.second);
				int code = resultObj.getInt("code");
				if (code == 0) {
					cookie = resultObj.getString("data");
					connected = true;
					SessionManager.lastSessionTime = System.currentTimeMillis();
					VolleyLog.logDebug("The cookie : %s", "***");
					// Covers a list built while offline: it is sent now, once, and
					// shouldReportUpdates keeps later connects from sending it again.
					if (!updateListPending && shouldReportUpdates) {
						StatsDispatcher.reportUpdateSoft(updateSoftsArray, appContext);
						shouldReportUpdates = false;
					}

					String mLog = getPrefString("errorlog");

					// The log upload is queued only after the cookie is set, so the upload
					// includes it.
					if (mLog != null && !"".equals(mLog)) {
						ErrorLogUploadTask uploadTask = new ErrorLogUploadTask();
						getExecutor().execute(uploadTask);
					}

				} else {
					// A non-zero code leaves the cookie and connected as they were.
					VolleyLog.logError("StatisticsUserInfo.java  connect - > Send data failure");
				}

			}
		} catch (JSONException ex) {
			// Also reached when the reply is not JSON or lacks "code" or "data".
			VolleyLog.logError("StatisticsUserInfo.java  connect - > Invalid response");
			ex.printStackTrace();
		}
	}

	// K类接口统计
	public static void reportPackageUsage(int versionCode, int pkgId, int position, int versionId, String packageName, String versionName) {
		// The params are passed to StatsDispatcher.reportHitDetailSoft. On JSONException the event
		// is dropped after printing the trace.
		try {
			JSONObject params = new JSONObject();
			params.put("packageName", packageName);
			params.put("versionName", versionName);
			params.put("versionCode", versionCode);
			params.put("pkgId", pkgId);
			params.put("position", position);
			params.put("versionId", versionId);
			StatsDispatcher.reportHitDetailSoft(params, appContext);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	public static void reportAppClick(int pkgId, int versionId, String packageName, int versionCode, String versionName, String tags, String source, int position) {

		// A null tags value is sent as "". srcId is always 0.
		String tagsStr = tags == null ? "" : tags;
		JSONObject params = new JSONObject();
		try {
			params.put("pkgId", pkgId);
			params.put("versionId", versionId);
			params.put("packageName", packageName);
			params.put("versionCode", versionCode);
			params.put("versionName", versionName);
			params.put("tags", tagsStr);
			params.put("source", source);
			params.put("srcId", 0);
			params.put("position", position);
			StatsDispatcher.reportDownloadSource(params, appContext);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	// 下载完成接口统计
	public static void reportDownloadComplete(int pkgId, int versionId, String packageName, String versionName, int versionCode, String downloadStaticUrl,
			int speed, long size, int suspendCount, long startTime, long endTime) {
		try {
			JSONObject params = new JSONObject();
			params.put("pkgId", pkgId);
			params.put("versionId", versionId);
			params.put("packageName", packageName);
			params.put("versionName", versionName);
			params.put("versionCode", versionCode);
			params.put("downloadStaticUrl", downloadStaticUrl);
			params.put("speed", speed);
			params.put("size", size);
			params.put("suspendCount", suspendCount);
			// progress is fixed at 1.0, since this call reports a finished download.
			params.put("progress", 1.0);
			params.put("startTime", startTime);
			params.put("endTime", endTime);

			StatsDispatcher.reportDownloadSpeed(params, appContext);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	// 安装接口统计
	public static void reportAppInstall(String packageName, String versionName, int pkgId, int versionId, int position, int versionCode) {
		JSONObject params = new JSONObject();
		try {
			params.put("packageName", packageName);
			params.put("versionName", versionName);
			params.put("pkgId", pkgId);
			params.put("versionId", versionId);
			params.put("position", position);
			params.put("versionCode", versionCode);
			StatsDispatcher.reportHitRecommendSoft(params, appContext);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	// 下载HTTP错误接口统计
	public static void reportDownloadHttpError(String url, String clientIp, String serverIp, int httpCode) {
		// Hands the failed download's URL, both IP addresses and the HTTP code to
		// reportDownloadLocation.
		try {
			JSONObject params = new JSONObject();
			params.put("downloadUrl", url);
			params.put("clientIp", clientIp);
			params.put("serverIp", serverIp);
			params.put("httpCode", httpCode);
			StatsDispatcher.reportDownloadLocation(params, appContext);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	// 搜索热词统计
	public static void reportSearchWord(String word, int resultCount, boolean isHotWord) {
		try {
			JSONObject params = new JSONObject();

			params.put("word", word);
			params.put("resultCount", resultCount);
			params.put("isHotWord", isHotWord);
			StatsDispatcher.reportSearchSoftWord(params, appContext);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	// 搜索点击接口统计
	public static void reportSearchClick(String searchType, String word, String packageName, String versionName, int pkgId, int versionId, int position,
			int versionCode) {
		// The search hit params go to StatsDispatcher.reportSearchHit, the same path event 22 uses
		// with a caller-built object.
		JSONObject params = new JSONObject();
		try {
			params.put("searchType", searchType);
			params.put("word", word);
			params.put("packageName", packageName);
			params.put("versionName", versionName);
			params.put("pkgId", pkgId);
			params.put("versionId", versionId);
			params.put("position", position);
			params.put("versionCode", versionCode);
			StatsDispatcher.reportSearchHit(params, appContext);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 扩展事件统计，统一使用本接口来传值来大值事件
	 */
	public static void recordEvent(int eventTypeId, Object paramsObj) {

		// Ids 6 to 21 store or report a value and return. Ids 22 to 30 forward a payload or count
		// a download event. Any other id is ignored.
		switch (eventTypeId) {
		case 6: // use time, "start" or end
			// "start" stores the start time in seconds. Any other value ends the session: it
			// resets the flags, stores the end time, sends download counts if a download event
			// occurred, and then reports use time. For example, a start of 1000 and an end of 1600
			// give reportUseTime(ctx, 1000, 1600).
			if (paramsObj.toString().equals("start")) {
				long startTimeNew = System.currentTimeMillis();
				putPrefLong("startTime", startTimeNew / 1000);
			} else {
				updateListPending = true;
				reportEnabled = true;
				shouldReportUpdates = true;
				connected = false;
				long endTimeNew = System.currentTimeMillis();
				putPrefLong("endTime", endTimeNew / 1000);

				if (lastEventTime > 0) {// when at least one of the download
										// states (start, cancel, finish)
										// changed, report download count
										// stats
					JSONObject jo = new JSONObject();
					try {
						jo.put("startCount", startCount);
						jo.put("finishCount", finishCount);
						jo.put("pauseCount", pauseCount);
						jo.put("cancelCount", cancelCount);
						jo.put("exceptionCount", exceptionCount);
						jo.put("startTime", getPrefLong("startTime"));
						// endTime here is the last download event time, not the session end.
						jo.put("endTime", lastEventTime);
						StatsDispatcher.reportDownloadCount(jo, appContext);
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
				}

				StatsDispatcher.reportUseTime(appContext, getPrefLong("startTime"), endTimeNew / 1000);
			}
			return;

		case 7: // device IMEI
			if (paramsObj != null) {
				putPrefString("imei", paramsObj.toString());
			}
			return;

		case 9: // crash log
			// Ignored until preferences exist. The window starts at logStartTime, or else at the
			// session startTime, which is saved as starttimelog. The window ends now, in seconds,
			// and that time is saved under both end keys.
			if (prefs != null) {
				String mErrorLog;
				long startlogtime = 0;
				startlogtime = getPrefLong("logStartTime");
				if (startlogtime == 0) {
					startlogtime = getPrefLong("startTime");
					putPrefLong("starttimelog", startlogtime);
				}
				long endlogtime = System.currentTimeMillis() / 1000;
				putPrefLong("logEndTime", endlogtime);
				putPrefLong("endtimelog", endlogtime);

				String strLog = getPrefString("errorlog");
				if (strLog == null || strLog.equals("")) {
					mErrorLog = paramsObj.toString();
					putPrefString("errorlog", mErrorLog);
				} else {
					// New text is appended with no separator, so "A" followed by "B" is stored as
					// "AB".
					mErrorLog = strLog + paramsObj.toString();
					putPrefString("errorlog", mErrorLog);
				}

				VolleyLog.logError("mErrorLog : %s", mErrorLog);
			}
			return;
		case 10: // network state
		{
			String stateStr = "";
			// Non-numeric input throws NumberFormatException. An unlisted number stores "" as the
			// network state.
			int state = Integer.parseInt(paramsObj.toString());
			switch (state) {
			case 100:
				stateStr = "mobile";
				break;
			case 101:
				stateStr = "wifi";
				break;
			case 102:
				stateStr = "none";
				break;
			default:
				break;
			}
			putPrefString("NetworkState", stateStr);
			return;
		}
		case 11: // cpu platform
			if (paramsObj != null) {
				putPrefString("cpuplatform", paramsObj.toString());
			}
			return;
		case 12: // device model
			if (paramsObj != null) {
				putPrefString("model", paramsObj.toString());
			}
			return;

		case 13: // device manufacturer
			if (paramsObj != null) {
				putPrefString("manufacturer", paramsObj.toString());
			}
			return;
		case 14: // screen resolution
			if (paramsObj != null) {
				resolution = paramsObj.toString();
			}
			return;
		case 15: // app version code
			if (paramsObj != null) {
				// paramsObj must be an integer in text form, or parseInt throws.
				putPrefInt("versioncode", Integer.parseInt(paramsObj.toString()));
			}
			return;
		case 16: // app package name
			if (paramsObj != null) {
				putPrefString("packageName", paramsObj.toString());
			}
			return;
		case 17: // sdk version code
			if (paramsObj != null) {
				putPrefInt("sdkversioncode", Integer.parseInt(paramsObj.toString()));
			}
			return;
		case 18: // device IMSI
			if (paramsObj != null) {
				putPrefString("imsi", paramsObj.toString());
			}
			return;
		case 19: // device type
			if (paramsObj != null) {
				putPrefString("deviceType", paramsObj.toString());
			}
			return;
		case 20: // screen density
			if (paramsObj != null) {
				density = paramsObj.toString();
			}
			return;
		case 21: // init preferences and collect device info
			// Must come before every other event that touches preferences. The device-info task
			// queued next ends by calling connect.
			prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
			DeviceInfoCollector infoTask = new DeviceInfoCollector();
			getExecutor().execute(infoTask);
			return;
		case 22:
			// Ids 22 to 25 pass paramsObj to StatsDispatcher unchanged.
			StatsDispatcher.reportSearchHit(paramsObj, appContext);
			break;
		case 23:
			StatsDispatcher.reportHitRecommendSoft(paramsObj, appContext);
			break;
		case 24:
			StatsDispatcher.reportHitSpecial(paramsObj, appContext);
			break;
		case 25:
			StatsDispatcher.reportAdvHit(paramsObj, appContext);
			break;
			
		case 26: // download started
			// Each download event stamps lastEventTime in seconds, which turns on the count report
			// at session end.
			lastEventTime = System.currentTimeMillis() / 1000;
			startCount++;
			break;
		case 27: // download finished
			lastEventTime = System.currentTimeMillis() / 1000;
			finishCount++;
			break;
		case 28: // download paused
			// This type is a little special, to avoid too much duplicated
			// data(duplicated obj with same package name and version name), pause
			// count is recalculated based on an ArrayList
			addPausedItem(paramsObj);
			break;
		case 29: // download canceled
			lastEventTime = System.currentTimeMillis() / 1000;
			cancelCount++;
			break;
		case 30: // download exception
			lastEventTime = System.currentTimeMillis() / 1000;
			exceptionCount++;
			break;
		default:
			return;
		}
	}

	/**
	 * Adds the item's string only if it is not already present, then sets pauseCount to the list
	 * size. For example, pausing "a", "b", "a" gives a pauseCount of 2. The list is not cleared
	 * here, so it grows across sessions.
	 */
	private static void addPausedItem(Object item) {
		if (recordedItems.size() > 0) {
			boolean shouldAddItem = true;

			for (String auxItem : (List<String>) recordedItems) {
				if (auxItem.equals(item.toString())) {
					shouldAddItem = false;
				}
			}

			if (shouldAddItem)
				recordedItems.add(item.toString());
		} else {
			recordedItems.add(item.toString());
		}

		pauseCount = recordedItems.size();
		lastEventTime = System.currentTimeMillis() / 1000;
	}

	/**
	 * Builds the update list once; it is sent right away if already connected,
	 * otherwise after the next successful connect.
	 */
	public static void reportUpdateList(Object installedApps, Object upgradableApps) {

		// Runs only while updateListPending is true. An installed app is marked updatable when its
		// package name is in the upgradable list, and each matched entry is removed from the copy.
		// For example, installed [a, b] with upgradable [b] gives a=false and b=true.
		if (updateListPending) {
			List<UpdateAppInfo> newSoftList = (List<UpdateAppInfo>) installedApps;
			List<UpdateAppInfo> currentSoftList = new ArrayList<UpdateAppInfo>();
			// upgradableApps must not be null, since addAll(null) throws. Working on a copy leaves
			// the caller's list unchanged while matches are removed.
			currentSoftList.addAll((List<UpdateAppInfo>) upgradableApps);

			if (installedApps != null) {
				updateSoftsArray = new JSONArray();

				for (UpdateAppInfo newSoft : newSoftList) {
					boolean isUpdatable = false;

					for (UpdateAppInfo currSoft : currentSoftList) {
						if (newSoft.packageName.equals(currSoft.packageName)) {
							// newSoft is updatable
							currentSoftList.remove(currSoft);
							isUpdatable = true;
							break;
						}
					}

					JSONObject softItem = new JSONObject();
					try {
						softItem.put("pkgId", newSoft.packageID);
						softItem.put("versionId", newSoft.apkID);
						softItem.put("packageName", newSoft.packageName);
						softItem.put("versionName", newSoft.versionName);
						softItem.put("versionCode", newSoft.versionCode);
						softItem.put("isUpdatable", isUpdatable);
						updateSoftsArray.put(softItem);
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
				}

				// When not connected, the list waits for connect to send it.
				if (connected) {
					StatsDispatcher.reportUpdateSoft(updateSoftsArray, appContext);
					shouldReportUpdates = false;
				}
			}

			// Set even when installedApps is null, so that call uses up the one build until a
			// session end resets the flag.
			updateListPending = false;
		}
	}

	/**
	 * Each put calls commit, which writes to disk synchronously on the calling thread.
	 */
	private static void putPrefInt(String key, int value) {

		if (prefsEditor == null) {
			prefsEditor = prefs.edit();
		}

		prefsEditor.putInt(key, value);
		prefsEditor.commit();
	}

	protected static void putPrefLong(String key, long value) {

		if (prefsEditor == null) {
			prefsEditor = prefs.edit();
		}

		prefsEditor.putLong(key, value);
		prefsEditor.commit();
	}

	protected static void putPrefString(String key, String value) {

		if (prefsEditor == null) {
			prefsEditor = prefs.edit();
		}

		prefsEditor.putString(key, value);
		prefsEditor.commit();
	}
}
