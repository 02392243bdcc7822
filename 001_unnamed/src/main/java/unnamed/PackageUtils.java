/*
 * Static helpers around Android's PackageManager: reading version, package name and signature data
 * from APK files on disk and from installed packages, deciding an app entry's install, update or
 * download state, comparing version names, and starting the install, uninstall, launch and
 * settings screens. Signatures become one lowercase MD5 hex string through signaturesMd5 and
 * md5Hex, so checkSignature can compare archive and installed signatures as text. updateAppState
 * feeds isPackageInstalled, the installed version code and name, compareVersionName and the
 * download manager's state into AppBaseInfo.state. Icon and label reading for an uninstalled APK
 * use reflection on hidden platform classes. Most lookups return 0, an empty string or null
 * instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.PackagesManager.LocalAppInfo;
import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PackageUtils {

    /**
     * Lookup table from a 4-bit value (0 to 15) to its lowercase hex character, used by md5Hex.
     */
    public static char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Parses the APK file on each call without installing it and returns 0 when the file can't be
     * parsed as a package; the other getArchive* readers each parse the file again.
     */
    public static int getArchiveVersionCode(Context context, String filepath) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filepath,
                PackageManager.GET_ACTIVITIES);
        return packageInfo != null ? packageInfo.versionCode : 0;
    }

    public static String getArchiveVersionName(Context context, String filepath) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filepath,
                PackageManager.GET_ACTIVITIES);
        return packageInfo != null ? packageInfo.versionName : "";
    }

    public static String getArchivePackageName(Context context, String filepath) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filepath,
                PackageManager.GET_ACTIVITIES);
        return packageInfo != null ? packageInfo.packageName : "";
    }

    /**
     * Produces the same MD5 hex form as getInstalledSignature so the two can be compared, and
     * returns null when the file can't be parsed.
     */
    public static String getArchiveSignature(Context context, String filePath) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath,
                PackageManager.GET_SIGNATURES);
        return packageInfo != null ? signaturesMd5(packageInfo.signatures) : null;
    }

    /**
     * Uses the application singleton's PackageManager rather than a caller's Context; 0 for a
     * package that is not installed means any positive server version code counts as newer.
     */
    public static int getInstalledVersionCode(String pkgname) {
        int versionCode = 0;
        PackageManager pm = ElrariaMarketApp.getInstance().getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(pkgname, 0);
            versionCode = info.versionCode;
        } catch (NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Returns an empty string when the package is not found.
     */
    public static String getInstalledVersionName(String pkgname) {
        String versionName = "";
        PackageManager pm = ElrariaMarketApp.getInstance().getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(pkgname, 0);
            versionName = info.versionName;
        } catch (NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * Returns the MD5 hex of the installed package's signatures, or null, with an error log, when
     * the package is not found.
     */
    private static String getInstalledSignature(String packageName) {
        String signature = null;
        PackageManager pm = ElrariaMarketApp.getInstance().getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            signature = signaturesMd5(info.signatures);
        } catch (NameNotFoundException e) {
            VolleyLog.logError("parseSignature, package: %s not found.", packageName);
        }
        return signature;
    }

    /**
     * Compares the signature of the installed package with the given one.
     *
     * @return 1 if no installed signature is available, 2 if the signatures match
     *         or the given one is the MD5 of an empty string, 0 otherwise
     */
    public static int checkSignature(String packageName, String signature) {
        // A null or empty installed signature, as happens when the package is not installed,
        // returns 1 before the given signature is looked at.
        String installedSignature = getInstalledSignature(packageName);
        if (TextUtils.isEmpty(installedSignature)) {
            return 1;
        }
        // the MD5 of an empty string is always accepted
        if ("d41d8cd98f00b204e9800998ecf8427e".equals(signature)) {
            return 2;
        }
        // Otherwise the given signature must be non-empty and equal, character for character, to
        // the lowercase installed hex, so an uppercase copy of the same digest gives 0.
        return !TextUtils.isEmpty(signature) && signature.equals(installedSignature) ? 2 : 0;
    }

    /**
     * The file name is <package>_<versionCode>.apk, so com.example.app with code 12 gives
     * com.example.app_12.apk. The market directory is tried first, then the app's private files
     * directory, and an empty string, not null, is returned when neither file exists.
     */
    public static String getDownloadedApkPath(String pkgname, int versionCode) {
        String apkname = pkgname + "_" + versionCode + ".apk";
        String fullfilename = "";
        File file = new File(MarketStorage.getMarketDir(), apkname);
        if (file.exists()) {
            fullfilename = file.getAbsolutePath();
        } else {
            file = ElrariaMarketApp.getInstance().getFileStreamPath(apkname);
            if (file.exists()) {
                fullfilename = file.getAbsolutePath();
            }
        }
        return fullfilename;
    }

    /**
     * Computes an MD5 digest for a byte array.
     */
    public static String md5Hex(byte[] bytes) {

        try {
            // Any failure here, including a null byte array reaching update, ends in the catch and
            // returns null.
            final MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(bytes);

            byte[] mdBytes = md5.digest();
            // Two hex characters per digest byte, so the 16-byte MD5 becomes 32 characters.
            char[] hex = new char[2 * mdBytes.length];
            for (int i = 0; i < mdBytes.length; i++) {
                // The byte is sign-extended to an int before >>>, so the mask keeps only the high
                // nibble: byte 0xA3 (-93) gives index 0xA here and index 3 on the next line,
                // producing "a3".
                hex[2 * i] = HEX_DIGITS[(mdBytes[i] >>> 4) & 0xf];
                hex[2 * i + 1] = HEX_DIGITS[mdBytes[i] & 0xf];
            }
            return new String(hex);
        } catch (Exception e) {
            // theoretically should never happened.
        }

        return null;
    }

    /**
     * Hashes one string made of the signature count followed by each signature's character form,
     * so with two signers the input is "2" + first + second, and both order and count change the
     * result. A null array hashes empty text rather than returning null.
     */
    public static String signaturesMd5(Signature[] signatures) {
        StringBuilder text = new StringBuilder();
        if (signatures != null) {
            int N = signatures.length;
            text.append(N);
            for (int i = 0; i < N; i++) {
                text.append(signatures[i].toCharsString());
            }
        }
        return md5Hex(text.toString().getBytes());
    }

    /**
     * Returns the entries of applist whose packageName is absent from the installed packages;
     * applist must hold only AppBaseInfo objects or the cast throws. The scan runs from the last
     * index down, so the result is in reverse input order, and applist itself is left unchanged.
     */
    public static List filterUninstalled(Context context, List applist) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> installedpkgs = pm.getInstalledPackages(0);
        List uninstalledApps = new LinkedList();  // uninstalled app

        for (int i = applist.size() - 1; i >= 0; i--) {
            AppBaseInfo appInfo = (AppBaseInfo) applist.get(i);
            boolean installed = false;
            for (PackageInfo packageInfo : installedpkgs) {
                if (packageInfo.packageName.equals(appInfo.packageName)) {
                    installed = true;
                    break;
                }
            }
            if (!installed) {
                uninstalledApps.add(appInfo);
            }
        }
        return uninstalledApps;
    }

    public static void uninstallPackage(Context context, String packageName) {
        // ACTION_DELETE on a package: URI opens the system uninstall prompt, and NEW_TASK lets a
        // non-Activity context start it.
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(uninstallIntent);
    }

    /**
     * Updates @AppBaseInfo.state from the installed version and the download status:
     * <ul>
     * <li><b>UPDATE:</b> if this app is installed but a newer version is available.</li>
     * <li><b>INSTALLED:</b> if this app is installed in the same version.</li>
     * <li>otherwise the download status of the app; if the download succeeded,
     * the archive file path is set as well.</li>
     * </ul>
     * A download status other than UNKNOWN or INSTALLED takes precedence.
     *
     * @param appBaseInfo
     * @param downloadManager
     * @see @AppBaseInfo
     */
    public static void updateAppState(AppBaseInfo appBaseInfo,
                                      DownloadManager downloadManager) {
        if (appBaseInfo != null) {
            // Read up front because every branch below uses it, including the override after the
            // version comparison; downloadManager must be non-null whenever appBaseInfo is.
            int state = downloadManager.getState(appBaseInfo.apkID);

            // check if installed already
            if (isPackageInstalled(appBaseInfo.packageName)) {
                int installed_code = getInstalledVersionCode(appBaseInfo.packageName);
                String installed_version = getInstalledVersionName(appBaseInfo.packageName);

                // A higher server version code means UPDATE, and patch URL and size are copied
                // from a matching local record when the packages manager finds one.
                if (appBaseInfo.versionCode > installed_code) {
                    appBaseInfo.state = DownloadState.UPDATE.ordinal();
                    LocalAppInfo localinfo = ElrariaMarketApp
                            .getInstance()
                            .getPackagesManager()
                            .findMatchingAppInfo(
                                    appBaseInfo.packageName,
                                    installed_code,
                                    appBaseInfo.versionCode,
                                    installed_version,
                                    appBaseInfo.versionName,
                                    appBaseInfo.apkID, appBaseInfo.serverMd5);
                    if (localinfo != null) {
                        appBaseInfo.patchUrl = localinfo.patchUrl;
                        appBaseInfo.patchSize = localinfo.patchSize;
                    }
                } else if (appBaseInfo.versionCode == installed_code) {
                    // Equal version codes let the names decide: server "1.2.1" against installed
                    // "1.2" gives 1 and UPDATE, equal names give INSTALLED, and an older server
                    // name falls back to the download state.
                    int result = PackageUtils.compareVersionName(
                            appBaseInfo.versionName, installed_version);
                    if (result > 0) {
                        appBaseInfo.state = DownloadState.UPDATE.ordinal();
                        LocalAppInfo localinfo = ElrariaMarketApp
                                .getInstance()
                                .getPackagesManager()
                                .findMatchingAppInfo(
                                        appBaseInfo.packageName,
                                        installed_code,
                                        appBaseInfo.versionCode,
                                        installed_version,
                                        appBaseInfo.versionName,
                                        appBaseInfo.apkID, appBaseInfo.serverMd5);
                        if (localinfo != null) {
                            appBaseInfo.patchUrl = localinfo.patchUrl;
                            appBaseInfo.patchSize = localinfo.patchSize;
                        }
                    } else if (result == 0) {
                        appBaseInfo.state = DownloadState.INSTALLED.ordinal();
                    } else {
                        appBaseInfo.state = state;
                    }
                } else {
                    // An installed version newer than the server's shows only the download state.
                    appBaseInfo.state = state;
                }

                // An active download state overrides the comparison result: installed code 5,
                // server code 6 and state SUCCESS first set UPDATE, then SUCCESS with the
                // downloaded file path. UNKNOWN and INSTALLED add nothing, so they leave the
                // comparison result in place.
                if (state != DownloadState.UNKNOWN.ordinal()
                        && state != DownloadState.INSTALLED.ordinal()) {
                    appBaseInfo.state = state;
                    if (state == DownloadState.SUCCESS.ordinal()) {
                        // set the archiveFilePath
                        appBaseInfo.archiveFilePath = downloadManager
                                .getDestinationPath(appBaseInfo.apkID);
                    }
                }

            } else { // not installed, check if it is downloading, downloaded
                // or noting
                appBaseInfo.state = state;
                // Only a completed download has a destination path worth recording.
                if (state == DownloadState.SUCCESS.ordinal()) {
                    // set the archiveFilePath
                    appBaseInfo.archiveFilePath = downloadManager
                            .getDestinationPath(appBaseInfo.apkID);
                }
            }
        }
    }

    /**
     * Deletes the file at its path when it exists; otherwise only its name is used, as a file in
     * the app's private files directory, matching the second place getDownloadedApkPath looks.
     * Both delete results are ignored.
     */
    public static void deleteFileOrAppFile(File file) {
        if (file.exists()) {
            file.delete();
        } else {
            ElrariaMarketApp.getInstance().deleteFile(file.getName());
        }
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are the
        // ones an implicit startActivity can resolve to.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Returns false without starting anything when the package has no launch intent; NEW_TASK
     * allows starting from a non-Activity context.
     */
    public static boolean launchApp(Context context, String pkgName) {
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(pkgName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            result = true;
        }

        return result;
    }

    public static boolean isPackageInstalled(String packageName) {
        // Null or empty names count as not installed without querying the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        boolean installed = false;
        try {
            PackageInfo packageInfo = ElrariaMarketApp.getInstance()
                    .getPackageManager().getPackageInfo(packageName, 0);
            installed = packageInfo != null;
        } catch (NameNotFoundException e) {
        }

        return installed;
    }

    /**
     * Returns 1, 0 or -1. An empty or null side sorts below a non-empty one, two empty sides are
     * equal, and identical strings skip parsing.
     */
    public static int compareVersionName(String version1, String version2) {
        int result = 0;
        boolean version1Empty = TextUtils.isEmpty(version1);
        boolean version2Empty = TextUtils.isEmpty(version2);
        if (version1Empty || version2Empty) {
            result = compareBooleans(!version1Empty, !version2Empty);
        } else if (!version1.equals(version2)) {
            // 1. remove text inside brackets
            String regex = "\\(.*?\\)";
            // The non-greedy match removes each parenthesised part separately, so "2.0(beta)(7)"
            // becomes "2.0".
            version1 = version1.replaceAll(regex, "");
            version2 = version2.replaceAll(regex, "");

            // 2. extract numbers
            regex = "(\\d+)";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher1 = pattern.matcher(version1);
            Matcher matcher2 = pattern.matcher(version2);
            boolean matcher1Found = matcher1.find();
            boolean matcher2Found = matcher2.find();
            // Compares runs of digits pairwise and stops at the first difference, so "1.10" beats
            // "1.9" because 10 > 9, where string order would not; letters and separators are
            // ignored, so "1.2a" equals "1.2".
            while (matcher1Found && matcher2Found) {
                String digits1 = matcher1.group();
                String digits2 = matcher2.group();
                try {
                    // 3. compare numbers
                    int num1 = Integer.parseInt(digits1);
                    int num2 = Integer.parseInt(digits2);
                    if (num1 > num2) {
                        result = 1;
                        break;
                    } else if (num1 < num2) {
                        result = -1;
                        break;
                    }
                } catch (Exception e) {
                    VolleyLog.logDebug("compare versionName error: %s",
                            e.getMessage());
                }

                matcher1Found = matcher1.find();
                matcher2Found = matcher2.find();
            }

            // When all shared numbers are equal, the side with numbers left over is newer: "1.2.1"
            // against "1.2" gives 1, and "1.2" against "1.2.0" gives -1.
            if (result == 0) {
                // 4. compare whether all numbers are processed
                result = compareBooleans(matcher1Found, matcher2Found);
            }
        }

        return result;
    }


    /**
     * Orders true above false: 1 when only a is true, -1 when only b is true, 0 when they match.
     */
    private static int compareBooleans(boolean a, boolean b) {
        return a == b ? 0 : (a ? 1 : -1);
    }

    /**
     * Reads the PARSE_MUST_BE_APK constant by reflection and parses with it; any reflection or
     * parse failure yields null.
     */
    private static ApplicationInfo getApkInfoFromFile(String filename) {
        ApplicationInfo info = null;
        try {
            // get PARSE_MUST_BE_APK field
            Class<?> pkgParser = Class.forName("android.content.pm.PackageParser");
            int PARSE_MUST_BE_APK = pkgParser.getDeclaredField(
                    "PARSE_MUST_BE_APK").getInt(null);
            info = parseApplicationInfo(filename, PARSE_MUST_BE_APK);
        } catch (Exception e) {
        }
        return info;
    }


    /**
     * Builds a PackageParser and calls its parsePackage(File, String, DisplayMetrics, int)
     * overload by reflection. If that constructor or overload is absent, or parsing throws, null
     * is returned. Default display metrics are passed because only package data is read from the
     * result.
     */
    private static Object parsePackage(String packageFilePath, int flags) {
        Object pkg = null;
        try {
            File sourceFile = new File(packageFilePath);

            Class<?> pkgParser = Class.forName("android.content.pm.PackageParser");
            Object pkgParserObj = pkgParser.getConstructor(String.class).newInstance(packageFilePath);

            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            Method parsePackageMethod = pkgParser.getDeclaredMethod(
                    "parsePackage", new Class[]{File.class,
                            String.class, DisplayMetrics.class, int.class});
            // setAccessible lets the invoke go ahead even if the method isn't public.
            parsePackageMethod.setAccessible(true);
            pkg = parsePackageMethod.invoke(pkgParserObj, sourceFile,
                    packageFilePath, metrics, flags);
        } catch (final Exception e) {
        }

        return pkg;
    }

    private static Resources loadApkResources(String apkPath)
            throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        // Adds the APK path to a fresh AssetManager so the APK's own resource IDs resolve, using
        // the system's display metrics and configuration. Reflection failures are thrown to the
        // caller rather than swallowed.
        Class<?> assetManagerClazz = Class.forName("android.content.res.AssetManager");
        Object assetManager = assetManagerClazz.newInstance();
        Method addAssetPathMethod = assetManagerClazz.getDeclaredMethod(
                "addAssetPath", new Class[]{String.class});
        addAssetPathMethod.invoke(assetManager, apkPath);

        Resources systemResources = Resources.getSystem();

        Resources apkResources = new Resources((AssetManager) assetManager,
                systemResources.getDisplayMetrics(), systemResources.getConfiguration());
        return apkResources;
    }

    /**
     * Reads the applicationInfo field from the parsed package object; null when parsing failed or
     * the field can't be read.
     */
    private static ApplicationInfo parseApplicationInfo(String apkPath, int flags) {
        ApplicationInfo info = null;
        Object pkg = parsePackage(apkPath, flags);
        if (pkg != null) {
            try {
                Class<?> pkgClass = Class
                        .forName("android.content.pm.PackageParser$Package");
                info = (ApplicationInfo) pkgClass.getDeclaredField(
                        "applicationInfo").get(pkg);
            } catch (final Exception e) {
            }
        }
        return info;
    }

    /**
     * Unlike the installed-version helpers, this takes the Context and flags from the caller and
     * returns null when the package isn't found.
     */
    public static PackageInfo getInstalledPackageInfo(Context context, String packageName,
                                                      int flags) {
        final PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, flags);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public static Drawable getApkIcon(String filePath) {
        Drawable icon = null;
        ApplicationInfo info = null;
        try {
            Resources res = loadApkResources(filePath);
            info = getApkInfoFromFile(filePath);
            // When getApkInfoFromFile returns null, dereferencing info throws and the catch makes
            // the result null, as do resource lookup failures.
            icon = res.getDrawable(info.icon);
        } catch (Exception e) {
        }
        return icon;
    }

    public static String getApkLabel(String filePath) {
        String label = null;
        ApplicationInfo info = getApkInfoFromFile(filePath);

        try {
            Resources res = loadApkResources(filePath);
            // A labelRes of 0 means no label resource is declared, so null is returned.
            if (res != null && info != null && info.labelRes != 0)
                label = res.getString(info.labelRes);
        } catch (Exception e) {
        }
        return label;
    }

    /**
     * Does nothing for an empty path or a missing file; otherwise opens the system installer on a
     * file: URI with the APK MIME type.
     */
    public static void installApk(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        if (file.exists()) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    public static boolean isValidApk(String path) {
        // Only checks that the path is a readable file; the content is not parsed as a package.
        return FileUtils.isReadableFile(path);
    }

    /**
     * 启动指定程序
     * @param context
     * @param packname package name
     */
    public static void openApp(Context context, String packname) {
        // Any exception from resolving or starting the launch intent shows the file_not_found
        // toast instead.
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packname);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.file_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 根据包名打开
     *
     * @param context
     * @param packname
     */
    public static void openAppSettings(Context context, String packname) {
        Intent intent = new Intent();
        // API 9 and later open the app details screen with a package: URI. Older releases target
        // the settings activity directly, with the extra key "pkg" on API 8 and the longer key
        // before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packname, null));
        } else {
            String APP_PKG_NAME = "com.android.settings.ApplicationPkgName";
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
                APP_PKG_NAME = "pkg";
            }
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra(APP_PKG_NAME, packname);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
