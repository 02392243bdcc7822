/*
 * Keeps an in-memory list of installed apps joined with their server update records, and derives
 * views, notifications and listener callbacks from it. The shared list appInfos is guarded by its
 * own monitor in most readers, while the manager's own monitor guards the fetching flag in
 * checkForUpdates. checkForUpdates posts a PackageScanTask to a thread pool. The public static
 * helpers take the manager explicitly: they scan packages, restore or compute apk md5s, persist
 * records, query the server and merge the reply. Results and database writes go back through the
 * main-looper handler as messages 1, 2 and 4 or as posted store tasks, so they run in posting
 * order on the main thread.
 */
package com.elraria.nmarket.assist;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.MoreSelectActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.entity.UpdateAppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.PrefKeys;
import unnamed.UpdateListRequest;
import unnamed.UpdateManager;
import unnamed.ServerThreadPool;
import unnamed.DownloadManager;
import unnamed.MutablePair;
import unnamed.UpdateInfoSerializer;
import unnamed.BitmapLoader;
import unnamed.BitmapContainer;
import unnamed.ActivityTracker;
import unnamed.NotificationHelper;
import unnamed.VolleyLog;
import unnamed.StatisticsManager;
import unnamed.DeviceUtils;
import unnamed.PackageAddCallback;
import unnamed.PackageScanTask;
import unnamed.FileChangeCallback;
import unnamed.ContentCallback;
import unnamed.CountListener;
import unnamed.LocalAppStore;
import unnamed.BulkInsertTask;
import unnamed.UpdateAppRecordTask;
import unnamed.DeleteAppRecordTask;
import unnamed.IgnoreListStore;
import unnamed.SaveIgnoreFlagTask;
import unnamed.ClearIgnoreFlagTask;
import unnamed.ManagerHandler;

public final class PackagesManager {
	
	/**
	 * Readers such as findAppInfoByPackage, setAppIgnored, removeAppInfo and
	 * showUpdateNotification cast each element to LocalAppInfo, so every entry placed here must be
	 * a LocalAppInfo or those casts throw ClassCastException.
	 */
	public final List<UpdateAppInfo> appInfos = new ArrayList<UpdateAppInfo>();
	/**
	 * Built on the context's main looper in the constructor, so the store tasks posted to it and
	 * the messages sent by checkForUpdates, setAppIgnored and checkUpdatesFromServer all run on
	 * the main thread in the order they were queued.
	 */
	public ManagerHandler handler;
	/**
	 * getAppInfos returns null while this is false, and filterAppsByMode turns that null into an
	 * empty list.
	 */
	public boolean ready = false;
	/**
	 * Set under the manager's monitor in checkForUpdates. While it stays true, further calls there
	 * log and post no new scan task.
	 */
	public boolean fetching; // fetching data from Server
	private boolean scanning = false;
	public long lastUpdateCheck = 0;

	private DownloadManager downloadManager;  
	/**
	 * Bitmaps gathered for the current update notification. postUpdateNotification posts only when
	 * this list has as many entries as the preview list passed to it.
	 */
	public List<Bitmap> notificationIcons = new ArrayList<Bitmap>();

	public Context appContext;
	public List<ContentCallback> contentCallbacks = new ArrayList<ContentCallback>();
	private List<FileChangeCallback> pathCallbacks = new ArrayList<FileChangeCallback>();
	private List<FileChangeCallback> fileListeners = new ArrayList<FileChangeCallback>();
	/**
	 * Cached system default install location. -1 means not yet queried. canMoveToSdcard sets it to
	 * 0 before the reflective query, so a failed query is never repeated for this instance.
	 */
	private int installLocation = -1; 
	private List<CountListener> countListeners = new ArrayList<CountListener>();
	/**
	 * Pixel sizes from dimension resources, passed to the image loader for each notification icon
	 * in showUpdateNotification.
	 */
	private int iconWidth;
	private int iconHeight; 


	/**
	 * Reads the notifier and the icon dimensions from the application singleton, so that singleton
	 * must exist before a manager is constructed.
	 */
	public PackagesManager(Context context) {
		this.appContext = context; 
		this.downloadManager = ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier();
		this.handler = new ManagerHandler(this, context.getMainLooper());
		iconWidth = ElrariaMarketApp.getInstance().getResources().getDimensionPixelSize(R.dimen.soft_entry_icon_width);
		iconHeight = ElrariaMarketApp.getInstance().getResources().getDimensionPixelSize(R.dimen.soft_entry_icon_height);
		
	}

	// check canInstallInternal
	private static int getForwardLockFlag(ApplicationInfo appInfo) {
		// Reads the FLAG_FORWARD_LOCK constant by reflection. For a static field, getInt ignores
		// the instance argument. Any failure, such as the field being absent or inaccessible, is
		// logged and yields -1, and canMoveToSdcard skips the flag test in that case.
		try { 
			Field field = ApplicationInfo.class.getDeclaredField("FLAG_FORWARD_LOCK");
			return field.getInt(appInfo); // if > 0, can't change to sdcard
		} catch (Exception e) {
			VolleyLog.logError("exception : %s", e.toString());
			return -1;
		}
	}

	private static int getInstallLocation(PackageInfo packageInfo) {
		ApplicationInfo applicationInfo = packageInfo.applicationInfo;
		// Tries ApplicationInfo.installLocation first and falls back to
		// PackageInfo.installLocation. If neither field can be read, it returns -1, which sends
		// canMoveToSdcard to the system default query.
		try {
			Field field = ApplicationInfo.class.getDeclaredField("installLocation");
			return field.getInt(applicationInfo);
		} catch (Exception ex) {
			try {
				Field field = PackageInfo.class.getDeclaredField("installLocation");
				return field.getInt(packageInfo);
			} catch (Exception e) {
				VolleyLog.logVerbose("exception : %s", e.toString());
				return -1;
			}
		}
	}

	/**
	 * Returns the md5 hex of the installed apk. Returns an empty string when the
	 * package is not found or the file cannot be read.
	 */
	public static String getApkMd5(Context context, String apkName) {
		// Looks up the package with flags 0 and hashes its sourceDir through getFileMd5.
		// NameNotFoundException or any other failure in the lookup lands in the catch and returns
		// the initial empty md5.
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo;
		String md5 = "";
		try {
			packageInfo = pm.getPackageInfo(apkName, 0);
			String apkPath = packageInfo.applicationInfo.sourceDir;
			md5 = getFileMd5(apkPath); 
		} catch (Exception e) {
			return md5;
		}
		return md5; 
	}

	public static String getFileMd5(String path) { 
        try {
            // The file is read in 16384-byte chunks, so even a large apk never needs more than one
            // buffer of memory. Any exception, including a missing or unreadable file or an
            // unavailable digest, returns the empty string.
            int bufferSize = 16384;
            MessageDigest messagedigest = MessageDigest.getInstance("MD5"); 
            FileInputStream in = new FileInputStream(new File(path));
            byte[] buffer = new byte[bufferSize];
            int read = -1;
            while ((read = in.read(buffer)) != -1) {
                messagedigest.update(buffer, 0, read);
            }
            in.close();
 
            byte[] result = messagedigest.digest();
 
            StringBuilder sb = new StringBuilder(""); 
            if (result != null && result.length > 0) {
                for (int offset = 0; offset < result.length; ++offset) {
					// Masking with 0xFF turns a negative byte into 0..255 before formatting: byte
					// -13 becomes 243, giving "f3". A single-digit result is padded, so byte 0x0A
					// gives "a" and then "0a". The 16 MD5 bytes therefore always produce 32 hex
					// characters.
					String hex = Integer.toHexString(0xFF & result[offset]);
					if (hex.length() < 2) {
						sb.append(0);
					}
					sb.append(hex);
                }
 
                return sb.toString();
            } else {
                return "";
            }
        } catch (Exception e) {
			return "";
        }
	}

	private static String describeApkNames(List<UpdateAppInfo> list) {
		// A null or empty list gives null rather than an empty bracket pair.
		if (list == null || list.isEmpty()) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		final int MAX = 3;
		int size = list.size();
		boolean hasMore = size > MAX;
		builder.append('[');
		// At most the first three names are joined, with the separator character between them.
		// With five entries a..e the result is a bracketed a, b, c followed by the suffix
		// character. With two entries it is the bracketed pair and no suffix. The caller
		// postUpdateNotification passes a list capped at three entries, so from there the suffix
		// branch is not reached.
		for (int i = 0, nameCount = hasMore ? MAX : size; i < nameCount; ++i) {
			if (i != 0) {
				builder.append('\u3001');
			}
			builder.append(list.get(i).apkName);
		}
		builder.append(']');
		if (hasMore) {
			builder.append('\u7b49'); // (eng)and so on
		}
		return builder.toString();
	}

	private static boolean isOnExternalStorage(ApplicationInfo appInfo) {
		// Tests only the platform FLAG_EXTERNAL_STORAGE bit, meaning the app currently lives on
		// external storage. Whether it could be moved is decided separately in canMoveToSdcard.
		return (appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
	}

	private boolean canMoveToSdcard(PackageInfo packageInfo) {
		ApplicationInfo applicationInfo = packageInfo.applicationInfo;
		// The checks run in this order: apps already on external storage return true;
		// forward-locked or system apps return false; the package's own install location of 0 or 2
		// returns true. A location of -1 falls back to the system default, which must equal 2.
		// Every other case returns false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			if ((applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) { 
				return true; // already in sdcard
			} else { // check can change	
				int forwardLockFlag = getForwardLockFlag(applicationInfo);
				int installLocationFlag = getInstallLocation(packageInfo); 
				// The forward-lock test is skipped when reflection gave -1, so on such platforms
				// only the system flag can reject here.
				if ((forwardLockFlag != -1 && (forwardLockFlag & applicationInfo.flags) != 0) || ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
					return false;
				} else {
					if (installLocationFlag == 2 || installLocationFlag == 0) {
						return true; // can change
					} else if (installLocationFlag == -1) {
						// Setting 0 before the reflective call means an exception leaves 0 cached.
						// Later packages in this branch then return false without retrying the
						// ServiceManager lookup.
						if (-1 == installLocation) {
							installLocation = 0;	
							try {
								// call reflect to get sdk default value
								Class<?> serviceManager = Class.forName("android.os.ServiceManager");
								Method getService = serviceManager.getMethod("getService", String.class); 
								IBinder binder = (IBinder) getService.invoke(serviceManager, "package");
								Class<?> stubClass = Class.forName("android.content.pm.IPackageManager$Stub");
								Method asInterface = stubClass.getMethod("asInterface", IBinder.class); 
								Object service = asInterface.invoke(stubClass, binder);
								Class<? extends Object> classService = service.getClass();
								Method method = classService.getMethod("getInstallLocation");
								// The unboxing cast assumes getInstallLocation returns an Integer.
								// Any other result type or a null throws and is caught below,
								// leaving the cached 0.
								installLocation = (Integer) method.invoke(service);
							} catch (Exception e) {
								VolleyLog.logError("Is Package Manager running %s",	e.toString());
							}
						}
						if (installLocation == 2) {
							return true; // can change
						}
					}
					return false; // can't change
				}
			}
		} else {
			return false; // Android sdk version less than 2.2+ no external storage
		}
	} 

	private List<LocalAppInfo> scanInstalledApps() {
		// Only system packages listed in the ignore asset are dropped. User apps are always kept,
		// even if their name appears in that asset.
		scanning = false; //关闭scanning
		HashMap<String, Boolean> ignoreList = loadIgnoreList();// 加载黑名单列表
		List<PackageInfo> packageInfos = appContext.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
		List<PackageInfo> installedApps = new ArrayList<PackageInfo>(); // 过滤的列表
		for (PackageInfo packageInfo : packageInfos) {
			final ApplicationInfo applicationInfo = packageInfo.applicationInfo; // applicationInfo 包名
			// 过滤数组
			if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
					&& ignoreList.containsKey(applicationInfo.packageName)) { // 如果是系统应用
				continue;
			}
			installedApps.add(packageInfo);
		}
		new IgnoreListStore(this); 
		// This static call supplies the package names that are matched against each entry's
		// packageName below to set isIgnored.
		List<String> ignorePackages = IgnoreListStore.loadIgnoredPackageNames(); // 被忽略的app
		
		List<LocalAppInfo> localAppInfos = new ArrayList<LocalAppInfo>();
		for (int i = 0; i < installedApps.size(); i++) {
			LocalAppInfo appInfo = new LocalAppInfo();
			final PackageInfo packageInfo = installedApps.get(i);//逐个类型
			appInfo.packageName = packageInfo.packageName;	
			// Both versionCode and localVersionCode start as the installed version.
			// mergeUpdateInfo later overwrites versionCode with the server's version, while
			// localVersionCode keeps the installed one.
			appInfo.versionCode = appInfo.localVersionCode = packageInfo.versionCode;	
			// With no versionName a placeholder is shown and localVersionName stays null.
			// versionName is never null on these entries, which restoreApkMd5s relies on.
			if(TextUtils.isEmpty(packageInfo.versionName)) {	
				appInfo.versionName = appContext.getString(R.string.apk_versionname_placehold); 
			} else { 
				appInfo.versionName = appInfo.localVersionName = packageInfo.versionName;
			}
			String appLabel = packageInfo.applicationInfo.loadLabel(appContext.getPackageManager()).toString(); 
			if(TextUtils.isEmpty(appLabel)) {	
				appLabel = packageInfo.packageName;
			}
			appInfo.localApkName = appLabel;
			// The length is cast to int, so an apk file over Integer.MAX_VALUE bytes would wrap to
			// a negative size. A missing file gives 0 for both the length and lastModified.
			appInfo.localApkSize = (int) new File(installedApps.get(i).applicationInfo.publicSourceDir).length();
			// The apk file's modification time stands in for the install time. restoreApkMd5s
			// compares it with the stored record to decide whether a cached md5 still applies.
			appInfo.installTime = new File(installedApps.get(i).applicationInfo.publicSourceDir).lastModified();
			if ((installedApps.get(i).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				appInfo.isSystemApp = true;
				if ((installedApps.get(i).applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
					appInfo.isSystemAppUpdated = true;
				}
			} else {
				appInfo.isSystemApp = false;
			}
			appInfo.isIgnored = ignorePackages.contains(appInfo.packageName); // 判断是否忽略
			appInfo.installPath = packageInfo.applicationInfo.dataDir; // 安装路径(手机内存)
			appInfo.isInSdcard = isOnExternalStorage(packageInfo.applicationInfo); // 判断是否保存在sd卡
			localAppInfos.add(appInfo);
		}
		scanning = false;  
		return localAppInfos;
	}

	// 获取本地安装app 信息
	public final LocalAppInfo buildLocalAppInfo(String packageName) {
		// Unlike scanInstalledApps, this fills only the local version fields, leaving versionCode
		// and versionName unset. It does not substitute the package name for an empty label. It
		// does compute isCanMove and the apk md5, so it reads the whole apk. Any exception, such
		// as the package not being installed, returns null.
		try {
			PackageInfo pkgInfo = appContext.getPackageManager().getPackageInfo(packageName, 0); 
			LocalAppInfo appInfo = new LocalAppInfo();
			appInfo.packageName = pkgInfo.packageName;
			appInfo.localVersionCode = pkgInfo.versionCode;
			appInfo.localVersionName = pkgInfo.versionName;
			if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				appInfo.isSystemApp = true; 
				if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
					appInfo.isSystemAppUpdated = true;
				}
			} else {
				appInfo.isSystemApp = false;
			}
			appInfo.localApkSize= (int) new File(pkgInfo.applicationInfo.publicSourceDir).length();
			appInfo.localApkName = pkgInfo.applicationInfo.loadLabel(appContext.getPackageManager()).toString();
			appInfo.installTime = new File(pkgInfo.applicationInfo.publicSourceDir).lastModified();
			// check can change to sdcard 
			appInfo.isCanMove = canMoveToSdcard(pkgInfo);
			// set current md5
			appInfo.packageMd5 = DeviceUtils.getApkMd5(appContext, packageName);
			return appInfo;
		} catch (Exception e) {
			e.printStackTrace();
			VolleyLog.logVerbose("exception : %s", e.toString());
			return null;
		}
	}


	public final LocalAppInfo findMatchingAppInfo(String packageName,
			int localVersionCode, int versionCode, String localVersionName,
			String versionName, int apkId, String packageMd5) {
		// An empty or null md5 returns null at once. A null localVersionName also ends the loop on
		// its first pass, so that case always returns null too.
		if (TextUtils.isEmpty(packageMd5)) {
			return null;
		}
		for (int i = 0; i < appInfos.size(); ++i) {
			final LocalAppInfo appInfo = (LocalAppInfo) appInfos.get(i);
			if (localVersionName == null) {
				break;
			}
			// All seven values must match. The given md5 is compared with the stored serverMd5,
			// not with packageMd5, and versionName must be non-null once the earlier fields match,
			// or equals throws NullPointerException.
			if (packageName.equals(appInfo.packageName)
					&& versionCode == appInfo.versionCode
					&& appInfo.localVersionCode == localVersionCode
					&& appInfo.apkID == apkId
					&& packageMd5.equals(appInfo.serverMd5)
					&& localVersionName.equals(appInfo.localVersionName)
					&& versionName.equals(appInfo.versionName)) {
				return appInfo;
			}
		}

		return null;
	}

	public final UpdateAppInfo findAppInfoByPackage(String packageName) {
		UpdateAppInfo addAppInfo;
		// Matching ignores case and returns the first hit in list order, or null when none
		// matches. Entries are cast to LocalAppInfo while the lock is held.
		synchronized (appInfos) {
			Iterator<UpdateAppInfo> iterator = appInfos.iterator();
			do {
				if (!iterator.hasNext()) {
					addAppInfo = null;	
					break;
				}
				addAppInfo = (LocalAppInfo) iterator.next();
			} while (!packageName.equalsIgnoreCase(addAppInfo.packageName));
		}
		return addAppInfo;
	} 

	/**
	 * The apps the market knows (matched by the update list), keyed by package name.
	 */
	public final Map<String, UpdateAppInfo> getLocalInfoMap() {
		Map<String, UpdateAppInfo> map = new HashMap<String, UpdateAppInfo>();
		synchronized (appInfos) {
			for (UpdateAppInfo info : appInfos) {
				// isInstalledFormMarket is set only by mergeUpdateInfo, when the server list
				// contains the package. If two entries share a package name, the later one in list
				// order wins the map slot.
				if (info.isInstalledFormMarket) {
					map.put(info.packageName, info);
				}
			}
		}
		return map;
	}

	// 加载ignorList名单
	public final HashMap<String, Boolean> loadIgnoreList() {  
		InputStream input = null;
		HashMap<String, Boolean> map = null;
		do {
			StringBuilder builder = new StringBuilder();
			try {
				// Each byte is appended as a char, so the asset is treated as single-byte text and
				// multi-byte characters are not decoded. A read failure keeps whatever bytes were
				// read before it.
				input = appContext.getAssets().open("update_blocks.elraria");
				do {
					int num = input.read();
					if (num == -1) {
						break;
					}
					builder.append((char) num);
				} while (true);
			} catch (Exception e) {
				e.printStackTrace();
				VolleyLog.logDebug("read BlackList exception : %s", e.toString());
			}
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				e.printStackTrace();	
			}
			// Lines are split on newline only, so a file with CRLF line endings would leave a
			// trailing carriage return in each key and those names would not match package names.
			// The do-while(false) block runs exactly once.
			String[] lines = new String(builder).split("\n"); //得到每一行
			map = new HashMap<String, Boolean>();
			for (int i = lines.length - 1; i >= 0; --i) {
				map.put(lines[i], true);
			}
		} while (false);
		return map;
	}

	public final List<LocalAppInfo> listSystemApps() {
		List<LocalAppInfo> list = new ArrayList<LocalAppInfo>();
		// Flags 0 are enough here because only labels, sizes and paths are read, not meta-data.
		List<PackageInfo> packageInfos = appContext.getPackageManager().getInstalledPackages(0); 
		List<PackageInfo> systemApps = new ArrayList<PackageInfo>();
		for (PackageInfo info : packageInfos) {
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				systemApps.add(info);
			}
		}
		for (int i = 0; i < systemApps.size(); i++) {
			LocalAppInfo localAppInfo = new LocalAppInfo();
			PackageInfo packageInfo = systemApps.get(i);
			localAppInfo.packageName = packageInfo.packageName;
			localAppInfo.localApkName = packageInfo.applicationInfo.loadLabel(appContext.getPackageManager()).toString();
			if (localAppInfo.localApkName == null || "".equals(localAppInfo.localApkName)) {	// 如果获取的apkName为null
				localAppInfo.localApkName = packageInfo.packageName;
			}
			localAppInfo.localApkSize = (int) new File(systemApps.get(i).applicationInfo.publicSourceDir).length();
			localAppInfo.isSystemApp = true;
			if ((systemApps.get(i).applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
				localAppInfo.isSystemAppUpdated = true;
			}
			// patchFilePath is reused to carry the installed apk path. Entries whose apk file no
			// longer exists are left out of the result.
			localAppInfo.patchFilePath = packageInfo.applicationInfo.sourceDir;
			if (new File(localAppInfo.patchFilePath).exists()) {
				list.add(localAppInfo);
			} 
		} 
		 
		return list;
	}


	public final List<UpdateAppInfo> filterAppsByMode(int mode) {
		// The list is a snapshot copy, so removing from it leaves appInfos untouched. The entries
		// themselves are shared, though, so the state and archive path set in modes 3 and 8 show
		// up in appInfos too.
		List<UpdateAppInfo> list = getAppInfos(false);
		if (list == null) {
			return Collections.emptyList();
		}
		// The loop walks backwards so that removing index i never shifts the entries still to be
		// visited. Modes not listed here, such as 4, fall to default and keep every entry.
		for (int i = list.size() - 1; i >= 0; --i) {
			final UpdateAppInfo filterInfo = list.get(i);
			boolean remove = false;
			switch (mode) {
			case 1: // sd卡应用
				remove = !filterInfo.isInSdcard;
				break;
			
			case 2: // 手机应用
				remove = filterInfo.isInSdcard;
				break;

			case 3: // 更新列表 
				remove = !filterInfo.isUpdate || filterInfo.isIgnored;
				// 只有排除更新过滤器才需要检查应用状态 
				if (!remove) {
					filterInfo.state = downloadManager.getState(filterInfo.apkID); // 获取下载状态
					if (filterInfo.state == DownloadState.SUCCESS.ordinal()) {
						filterInfo.archiveFilePath = downloadManager.getDestinationPath(filterInfo.apkID);
					}
				}
				break;

			case 5: // SD卡应用移动
				// 有移动到手机的应用 
				remove = filterInfo.isSystemApp ? true : (!(filterInfo.isInSdcard && filterInfo.isCanMove));
				break;

			case 6: // 手机应用移动
				 //有移动到SD卡的应用 
				remove = filterInfo.isSystemApp ? true
						: !(!filterInfo.isInSdcard && filterInfo.isCanMove);
				break;

			case 7: // 不可移动应用 
				remove = filterInfo.isSystemApp ? true : (filterInfo.isCanMove);
				break;

			case 8: // 被忽略的应用名单
				// Mode 8 is the mirror of mode 3: it keeps updatable entries that are ignored. It
				// refreshes the download state only for the entries it keeps.
				remove = !filterInfo.isUpdate || !filterInfo.isIgnored;

				if (remove)
					break;

				filterInfo.state = downloadManager.getState(filterInfo.apkID);
				if (filterInfo.state == DownloadState.SUCCESS.ordinal())
					filterInfo.archiveFilePath = downloadManager.getDestinationPath(filterInfo.apkID);
				break;

			case 9: 
					// return user app 
				remove = filterInfo.isSystemApp;
				break;

			default:
			}
			if (remove) { 
				list.remove(i);
			} 
		}
		return list;
	}

	public final List<UpdateAppInfo> getAppInfos(boolean onlyVisble) {
		// Before the first load completes, this returns null rather than an empty list. Callers
		// must handle that, as filterAppsByMode does.
		if (!ready) {
			return null;
		}
		List<UpdateAppInfo> list = new ArrayList<UpdateAppInfo>();
		synchronized (appInfos) {
			if (onlyVisble) {
				// With onlyVisble set, the result comes from a fresh package scan, not from
				// appInfos. It keeps user apps and updated system apps. The scan runs while
				// holding the appInfos lock, so other readers wait for it.
				List<LocalAppInfo> newList = scanInstalledApps();	
				for (int i = 0; i < newList.size(); ++i) {
					final UpdateAppInfo info = newList.get(i);
					if (info.isSystemApp && !info.isSystemAppUpdated)
						continue;
					list.add(info);
				}
			} else {
				list.addAll(appInfos);
			}
		}
		return list; 
	}

	// 发送更新通知
	public final void updateNotification() {
		// The RuntimeException is only passed to Log.d so that the calling stack is printed.
		// Nothing is thrown.
		Log.d("PackagesManager", "updateNotification---", new RuntimeException());
		showUpdateNotification(appContext);

	}

	public final void setAppIgnored(int apkId, String packageName, boolean ignored) {
		LocalAppInfo appInfo;
		synchronized (appInfos) {
			// An entry is found only when both apkID and package name match. If none matches, the
			// method returns before sending any message.
			Iterator<UpdateAppInfo> iterator = appInfos.iterator();
			do {
				if (!iterator.hasNext()) {
					appInfo = null;
					break;
				}
				appInfo = (LocalAppInfo) iterator.next();
			} while (apkId != appInfo.apkID
					|| !packageName.equals(appInfo.packageName));
		}//找到要忽略的app对应的对象
		if (appInfo == null) {
			return;
		}
		// The persistence task is posted only when the flag actually changes. Message 1 below is
		// still sent for a found entry even when nothing changed.
		if (appInfo.isIgnored != ignored) {
			IgnoreListStore store = new IgnoreListStore(this);
			if (ignored) {
				final ContentValues contentValues = appInfo.toContentValues(); // 返回的是一个contentValues对象
				store.manager.handler.post(new SaveIgnoreFlagTask(store, contentValues, appInfo, ignored));
			} else {
				store.manager.handler.post(new ClearIgnoreFlagTask(store, appInfo, ignored));
			}
		}
		handler.sendEmptyMessage(1);
	}
	 
	public final void showUpdateNotification(Context context) {  
		
		// A notification is built at most once per calendar day: when the stored time is 0 or not
		// today. Otherwise only the main activity's badge count is refreshed, and count listeners
		// are not called.
		if(PrefKeys.lastAppUpdateTime.get() == 0 || !DateUtils.isToday(PrefKeys.lastAppUpdateTime.get())) {
			long totalSize = 0L;
			int downloadCount = 0;  
			int finishedCount = 0;
			List<UpdateAppInfo> listtemp = new ArrayList<UpdateAppInfo>();
			List<UpdateAppInfo> appList = new ArrayList<UpdateAppInfo>();  
			// 更新通知时,再次看看通知数量//遍历appInfos 
			for (int i = 0; i < appInfos.size(); ++i) {
				if (!((LocalAppInfo) appInfos.get(i)).isUpdate
						|| ((LocalAppInfo) appInfos.get(i)).isIgnored)
					continue;
				++downloadCount;
				appList.add(appInfos.get(i));//下载列表 
				if (listtemp.size() < 3) {//构造一个3个元素的数组
					listtemp.add(appInfos.get(i));
				}
				// Finished downloads add their full apkSize and count as finished. Unfinished ones
				// add patchSize only when a patch URL exists. For example, A finished with apkSize
				// 10, B with patchSize 2 and a patch URL, and C with neither give totalSize 12,
				// finishedCount 1, downloadCount 3 and finish false.
				if (((LocalAppInfo) appInfos.get(i)).state == DownloadState.SUCCESS.ordinal()) {
					totalSize += ((LocalAppInfo) appInfos.get(i)).apkSize;	
					++finishedCount;
					continue;
				} 
				if (!TextUtils.isEmpty(((LocalAppInfo) appInfos.get(i)).patchUrl))
					totalSize += ((LocalAppInfo) appInfos.get(i)).patchSize; 
			}
			
			// With no updatable entries, both counts are 0, so finish is true, but that branch
			// only cancels the notification.
			boolean finish = finishedCount == downloadCount;// 如果全部下载完成 
			
			UpdateManager.getInstance().updateApps = appList;
			ActivityTracker tracker = ActivityTracker.getInstance();
			if (tracker.hasMainActivity()) {
				tracker.getMainActivity().setUpdateCount(appList.size());
			}
			boolean autoCheckUpdateSoft = PrefKeys.autoCheckUpdate.get();
			if (autoCheckUpdateSoft) {
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				if (appList.size() > 0) {// 下载列表大于0
					notificationIcons.clear();
					
					BitmapLoader imageLoader = ElrariaMarketApp.getInstance().getImageLoader();
					for (UpdateAppInfo info : listtemp) {
						
						// If the loader returns a bitmap at once, it is added here and posting is
						// attempted. Otherwise the PackageAddCallback carries the same arguments
						// for when the image arrives. A bitmap already in the list is not added
						// again, which keeps the counts unequal and blocks posting.
						BitmapContainer container = imageLoader.loadResourceImage(info.iconUrl, null, new PackageAddCallback(this, context, appList.size(), totalSize, finish, listtemp), 
								iconWidth, iconHeight, 0, false);
						if(container.bitmap != null && !notificationIcons.contains(container.bitmap)) {
							notificationIcons.add(container.bitmap); 
							postUpdateNotification(context, appList.size(), totalSize, finish, listtemp);
						}
					} 
				} else {
					// With nothing to update, an existing update notification is cancelled, and
					// the daily time stamp is left unchanged.
					notificationManager.cancel(R.id.notification_update_installed);
					VolleyLog.logDebug("notification, cancel(notification_update_installed)");

				}
			} else {
				VolleyLog
						.logVerbose("notification, user cancel the notice of updateall");
			}
			notifyCountChanged(appList.size());  
		} else {
			ActivityTracker tracker = ActivityTracker.getInstance();
			if (tracker.hasMainActivity()) {
				// 初始化更新列表 
				int updateCount = 0;
				for (int i = 0; i < appInfos.size(); ++i) {
					if (!((LocalAppInfo) appInfos.get(i)).isUpdate
							|| ((LocalAppInfo) appInfos.get(i)).isIgnored)
						continue;
					++updateCount;
				}
				tracker.getMainActivity().setUpdateCount(updateCount);
			}
		}
		
	} 

	public final void postUpdateNotification(Context context, int size, long totalSize, boolean finish, List<UpdateAppInfo> listtemp ) { 
		// Posting waits until one icon has been gathered per preview entry, so only the call that
		// completes the set actually shows the notification.
		if(notificationIcons.size() == listtemp.size()) {
			// 给"更新"按钮加的启动按钮
			Intent intent = MoreSelectActivity.createIntent(context, 2);
			List<UpdateAppInfo> infos = new ArrayList<UpdateAppInfo>();
			synchronized (appInfos) {
				// The intent carries a serialized snapshot of every tracked entry, not just the
				// updatable ones, taken under the list lock.
				infos.addAll(appInfos);
			}
			intent.putExtra("apk_update_list", UpdateInfoSerializer.serialize(infos));
			intent.putExtra("enterType", true);
			intent.putExtra("apk_update_list", UpdateInfoSerializer.serialize(infos));
			NotificationHelper.showSoftUpdateNotification(appContext, size, totalSize,
					finish, intent, MoreSelectActivity.class, PackagesManager.describeApkNames(listtemp), notificationIcons);
			// Recording the post time makes later calls on the same day take the count-only branch
			// of showUpdateNotification.
			PrefKeys.lastAppUpdateTime.set(Long.valueOf(System.currentTimeMillis()));
			VolleyLog
					.logDebug("notification, notify(notification_update_installed)");
		}
		
		
	}

	
	
	public final void removeAppInfo(String removePackage) {
		String updateToServer = null;
		LocalAppInfo localAppInfo = null;
		synchronized (appInfos) {
			// The search runs from the end and stops at the first hit, so only the last entry with
			// that package name is removed.
			for (int i = -1 + appInfos.size(); i >= 0; --i) {
				LocalAppInfo appInfo = (LocalAppInfo) appInfos.get(i);
				if (appInfo == null || !removePackage.equals(appInfo.packageName))
					continue;
				appInfos.remove(appInfo);
				localAppInfo = appInfo;
				break;
			}
		}
		// The notification is rebuilt only when the removed entry was an update. The listener
		// calls and the database delete below run even when no entry matched.
		if (localAppInfo != null && localAppInfo.isUpdate) {
			updateNotification();
		}
		if (localAppInfo != null) {
			updateToServer = localAppInfo.apkID + "";
		}
		notifyListeners(removePackage, false); // 是否卸载
		LocalAppStore store = new LocalAppStore(this);
		store.manager.handler.post(new DeleteAppRecordTask(store, removePackage));  
	} 

	public final void notifyListeners(String packageName, boolean state) {
		synchronized (pathCallbacks) {
			for (FileChangeCallback callback : this.pathCallbacks) {
				// never true, so path callbacks are not notified here
				if (callback != null && packageName.equals(null)) {
					if (state) {
						((FileChangeCallback) null).onPackageAdded(packageName);
					} else {
						((FileChangeCallback) null).onPackageRemoved(packageName);
					}
				}
			}
		}
		// Listeners are called while this list's lock is held. A callback that adds or removes a
		// state listener on the same thread would change the list during the for-each and cause
		// ConcurrentModificationException.
		synchronized (fileListeners) {
			for (final FileChangeCallback fileListener : this.fileListeners) {
				if (fileListener != null) {
					if (state) {
						fileListener.onPackageAdded(packageName);
					} else {
						fileListener.onPackageRemoved(packageName);
					}
				}
			}
		}
	}

	public static List<LocalAppInfo> loadInstalledApps(PackagesManager manager) {
		// This is a static entry point to the private scan, so code holding only the manager
		// reference can run it.
		return manager.scanInstalledApps();
	}

	/**
	 * packageMd5 gets the md5 of the installed apk. Only entries without one
	 * are hashed, and only those entries are returned.
	 */
	public static List<LocalAppInfo> fillMissingApkMd5s(
			PackagesManager manager, List<LocalAppInfo> installList) {
		// An entry whose package is no longer installed still gets the empty string from getApkMd5
		// and is still returned.
		List<LocalAppInfo> list = new ArrayList<LocalAppInfo>();
		for (LocalAppInfo info : installList) {
			if (TextUtils.isEmpty(info.packageMd5)) {
				info.packageMd5 = PackagesManager.getApkMd5(manager.appContext, info.packageName); // md5 of the installed apk
				list.add(info);
			}
		}
		return list;
	}
 
	/**
	 * A stored md5 is reused only when version code, version name and install time (the apk file's
	 * lastModified) all match the stored record. Otherwise packageMd5 stays empty and
	 * fillMissingApkMd5s hashes the apk again.
	 */
	public static void restoreApkMd5s(List<LocalAppInfo> installList, Map<String, LocalAppInfo> map) {
		for (int i = 0; i < installList.size(); i++) { // 循环本地安装软件列表
			LocalAppInfo installedApp = installList.get(i);
			if (map.containsKey(installedApp.packageName)) {
				LocalAppInfo storedApp = map.get(installedApp.packageName); // staled launch_table apk information
				if (installedApp.packageName.equals(storedApp.packageName)) { // 如果外部获得的app和手机预存的内容相同 
					// The scan's version is compared with the stored localVersionCode because
					// mergeUpdateInfo replaces versionCode with the server's version. If the
					// stored localVersionName is null, equals returns false and no md5 is reused.
					if (installedApp.versionCode == storedApp.localVersionCode // local currently verison code == before local install verison code
							&& installedApp.versionName.equals(storedApp.localVersionName)) {
						if (installedApp.installTime == storedApp.installTime) {
							if (!TextUtils.isEmpty(storedApp.packageMd5)) { // before package is newer, so there used db install path
								installedApp.packageMd5 = storedApp.packageMd5;
							}
						}
					}
				}
			}
		}
	}

	// known apps are updated one by one, new ones are inserted together
	public static void saveAppRecords(List<LocalAppInfo> installList, LocalAppStore store, Map<String, LocalAppInfo> map) {
		List<LocalAppInfo> newApps = new ArrayList<LocalAppInfo>();
		for (LocalAppInfo info : installList) {
			if (map.containsKey(info.packageName)) {
				store.manager.handler.post(new UpdateAppRecordTask(store, info));
				continue;
			}
			newApps.add(info);
		}
		// The bulk insert task is posted only for a non-empty list. All tasks run on the handler's
		// looper in the order they were posted, so the updates run before the insert.
		if (newApps.size() > 0) {
			store.manager.handler.post(new BulkInsertTask(store, newApps));
		}
	}

	public static List<LocalAppInfo> matchAppsWithUpdates(PackagesManager manager, List<LocalAppInfo> localApps, List<UpdateAppInfo> serverUpdates) {
		// Passing false keeps each app's existing download state instead of querying the download
		// manager again.
		return manager.mergeUpdateInfo(localApps, serverUpdates, false);
	}

	@SuppressWarnings("unchecked")
	public static List<UpdateAppInfo> checkUpdatesFromServer(PackagesManager manager, List<LocalAppInfo> localApps, boolean notify) {
		UpdateListRequest updateListRquest = new UpdateListRequest();
		MutablePair pair = (MutablePair) updateListRquest.request(localApps);
		// A null reply or any status other than 200 returns a new empty list, and no handler
		// message is sent.
		if (pair == null || 200 != ((Integer) pair.first).intValue()) {
			VolleyLog.logError("fail to update all soft");
			List<UpdateAppInfo> newList = new ArrayList<UpdateAppInfo>(); 
			return newList;
		} else {
			// The merge refreshes download states. Message 2 carries the merged list and message 4
			// follows it, both queued on the main looper.
			List<LocalAppInfo> localAppInfos = manager.mergeUpdateInfo(localApps, (List<UpdateAppInfo>) pair.second, true);
			Message.obtain(manager.handler, 2, localAppInfos).sendToTarget();
			Message.obtain(manager.handler, 4).sendToTarget();
			if (notify) {
				// Removing pending message 1 before sending a new one merges repeated requests
				// into a single queued message.
				manager.handler.removeMessages(1);
				manager.handler.sendEmptyMessage(1);
			}
			StatisticsManager.reportUpdateList(localApps, pair.second);
			List<UpdateAppInfo> list = new ArrayList<UpdateAppInfo>();
			// Only merged entries marked as updates are returned, even though message 2 carries
			// every matched entry.
			for (LocalAppInfo localAppInfo : localAppInfos) {
				if (localAppInfo.isUpdate)
					list.add(localAppInfo);
			}
			return list;
		}
	}

	private List<LocalAppInfo> mergeUpdateInfo(List<LocalAppInfo> localApps, List<UpdateAppInfo> serverUpdates, boolean updateDownloadState) {
		List<LocalAppInfo> list = new ArrayList<LocalAppInfo>();
		// The local app objects are changed in place, and apps with no server entry of the same
		// package are left out of the result. Only the first server entry per package is used, and
		// the result keeps the order of localApps.
		for (LocalAppInfo localApp : localApps) {// 循环本地app
			for (UpdateAppInfo updateApp : serverUpdates) {// 循环网络更新服务器app
				if (localApp.packageName.equals(updateApp.packageName)) {// 如果服务器端app和本地app内容相同
					localApp.isInstalledFormMarket = true;
					if (updateDownloadState) {// 更新download状态
						localApp.state = downloadManager.getState(updateApp.apkID);
					}
					// When the state was not refreshed, the app's existing state decides whether
					// the archive path is looked up.
					if (localApp.state == DownloadState.SUCCESS.ordinal()) {// 如果下载完成
						localApp.archiveFilePath = downloadManager.getDestinationPath(updateApp.apkID);// 存放下载而后的准确名字如（xxxxx.patch）
					}
					localApp.isUpdate = updateApp.isUpdate; 
					localApp.isMatch = updateApp.isMatch;
					localApp.downloadUrl = updateApp.downloadUrl;
					localApp.packageID = updateApp.packageID;
					localApp.apkID = updateApp.apkID;  
					localApp.apkSize = updateApp.apkSize;// 整包的大小
					localApp.iconUrl = updateApp.iconUrl;
					localApp.signature = updateApp.signature;
					localApp.apkName = updateApp.apkName;
					localApp.versionName = updateApp.versionName;
					localApp.versionCode = updateApp.versionCode;
					localApp.patchUrl = updateApp.patchUrl;
					localApp.patchSize = updateApp.patchSize;// patch 的大小
					localApp.serverMd5 = updateApp.serverMd5; 
					localApp.apkID = updateApp.apkID;// 软件的id 
					localApp.updateInfo = updateApp.updateInfo;
					list.add(localApp);
					break;
				}
			}
		}
		return list;
	}

	private void notifyCountChanged(int count) {
		// The list is walked by index without a lock, so listeners should be added and removed on
		// the thread that triggers the count change.
		for (int i = 0; i < countListeners.size(); ++i) {
			final CountListener listener = countListeners.get(i);
			listener.onCountChanged(count);
		}
	}
	
	public final void addUpdateCountListener(CountListener listener) {
		// Duplicates are ignored, so one listener is called once per change even if it was added
		// twice.
		if (!this.countListeners.contains(listener)) {
			this.countListeners.add(listener);
		}
	}

	public final void checkForUpdates(boolean notify) { 
		if ((System.currentTimeMillis() - lastUpdateCheck) < 0) {
			VolleyLog.logVerbose("update frequently all soft, and return");
		} else {
			// Testing and setting fetching inside one monitor means two threads calling at the
			// same time post only one PackageScanTask.
			synchronized (this) {	
				if (fetching) {	
					VolleyLog.logVerbose("update all sfot while fetching data from server, and return");
				} else {	
					fetching = true;
					VolleyLog.logVerbose("sended request to update all soft");
					ServerThreadPool.getInstance().post(new PackageScanTask(this, notify));
				}
			}
		}
	}

	public final boolean addObserver(ContentCallback callback) {
		// A null callback throws at once. A callback already present returns false and is not
		// added again.
		if (callback == null)
			throw new NullPointerException();
		synchronized (contentCallbacks) {
			if (!contentCallbacks.contains(callback)) {
				contentCallbacks.add(callback);
				return true;
			} else {
				return false;
			}
		} 
	}

	public final boolean addStateListener(FileChangeCallback fileListener) {
		if (fileListener == null) { 
			throw new NullPointerException();
		}
		synchronized (fileListeners) {
			if (fileListeners.contains(fileListener)) {
				return false;
			} else {
				fileListeners.add(fileListener);
				return true;
			}
		} 
	}

	public final List<UpdateAppInfo> getFilteredUpdates(int filterId) {
		List<UpdateAppInfo> list = new ArrayList<UpdateAppInfo>();
		// The snapshot keeps the lock short, but its entries are the shared objects, so the fields
		// refreshed below change the entries in appInfos as well.
		synchronized (appInfos) {
			list.addAll(appInfos);
		}
		for (UpdateAppInfo app : list) {
			ApplicationInfo appInfo = null;
			PackageInfo packageInfo = null;
			try { 
				appInfo = appContext.getPackageManager().getApplicationInfo(app.packageName, 0);
				packageInfo = appContext.getPackageManager().getPackageInfo(app.packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				VolleyLog.logError("getApplicationInfo has exception, packageName : %s", app.packageName);
			}
			// A package that is no longer installed is logged and keeps its previous storage, path
			// and movability values. filterAppsByMode then takes its own snapshot.
			if (appInfo != null) {
				app.isInSdcard = isOnExternalStorage(appInfo);
				app.installPath = appInfo.dataDir; // manager/data 文件安装路径
				if (packageInfo != null) {
					app.isCanMove = canMoveToSdcard(packageInfo);
				}
			}
		}
		return filterAppsByMode(filterId);
	}
	public final void removeUpdateCountListener(CountListener listener) {
		// The contains check makes removing an absent listener a no-op.
		if (countListeners.contains(listener)) {
			countListeners.remove(listener);
		}
	}
	public final boolean removeObserver(ContentCallback callback) {
		// Unlike removeStateListener, a null callback here throws NullPointerException instead of
		// returning false.
		if (callback == null) {
			throw new NullPointerException();
		}
		synchronized (contentCallbacks) {
			if (contentCallbacks.contains(callback)) {
				contentCallbacks.remove(callback);
				return true;
			} else {
				return false;
			}
		}
	}

	public final boolean removeStateListener(FileChangeCallback fileListener) {
		boolean removed = false; 
		// A null listener returns false without taking any lock.
		if (fileListener != null) { 
			synchronized (fileListeners) {
				if(fileListeners.contains(fileListener)) {
					fileListeners.remove(fileListener);
					removed = true;
				}else{
					removed = false;
				}
			}
			synchronized (pathCallbacks) {
				for (int i = -1 + pathCallbacks.size(); i >= 0; --i) {
					final FileChangeCallback pathCallback = pathCallbacks.get(i);
					if (pathCallback != null && fileListener == null) {
						pathCallbacks.remove(pathCallback); 
						removed = true;
						break;
					}
				}
				return removed;
			}
		}
		return removed;
	}
	/**
	 * A server update record extended with the version, apk md5 and icon read from the device.
	 */
	public static class LocalAppInfo extends UpdateAppInfo { 
		/**
		 * Keeps the installed version after mergeUpdateInfo has replaced versionCode with the
		 * server's version. restoreApkMd5s compares scans against this field.
		 */
		public int localVersionCode;		// the app in this mobile version code	
		public String localVersionName;		// the app in this mobile version name	
		public String packageMd5;			// md5 of the installed apk file	
		public Drawable icon;
		private static final long serialVersionUID = 7082743789318389168L;

		/**
		 * Maps the server-side fields to the column names used by the ignore-list store. Booleans
		 * are stored as Boolean objects. The local version fields and the md5 are not included.
		 */
		final ContentValues toContentValues() {
			ContentValues values = new ContentValues();
			values.put("icon_url", iconUrl);
			values.put("signature", signature);
			values.put("package_name", packageName);
			values.put("apk_name", apkName);
			values.put("apk_id", Integer.valueOf(apkID));
			values.put("package_id", Integer.valueOf(packageID));
			values.put("version_code", Integer.valueOf(versionCode));
			values.put("version_name", versionName);
			values.put("updatable_url", downloadUrl);
			values.put("isupdatable", Boolean.valueOf(isUpdate));
			values.put("isignored", Boolean.valueOf(isIgnored));
			return values;
		}

		public int getLocalVersionCode() {
			return localVersionCode;
		}

		public String getLocalVersionName() {
			return localVersionName;
		}

		public String getPackageMd5() {
			return packageMd5;
		}
	}

}
