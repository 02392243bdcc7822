package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.elraria.nmarket.application.ElrariaMarketApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers for device identifiers, MD5 digests of installed APKs and files, and the file of
 * digests already delivered.
 */
public final class DeviceUtils {
    /**
     * Lowercase digits, so digests are lowercase; lines read back by loadDeliveredList are matched
     * to them by exact string comparison.
     */
    static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * True on a device whose screen is of the small size class.
     */
    public static boolean isSmallScreen() {
        int size = ElrariaMarketApp.getInstance().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    /**
     * Falls back to the subscriber id only when the device id is null or empty; the fallback
     * itself may be null.
     */
    public static String getImei(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = manager.getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        } else {
            return manager.getSubscriberId();
        }
    }

    /**
     * Returns the lowercase hex MD5 of the package's APK at its source path, or "" on any failure,
     * including an unknown package name.
     */
    public static String getApkMd5(Context paramContext, String paramString) {
        String str1 = "";
        PackageManager packageManager = paramContext.getPackageManager();
        int i = 1024;
        byte[] arrayOfByte = new byte[i];
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(paramString, 0);
            String str2 = packageInfo.applicationInfo.sourceDir;
            String str3 = "MD5";
            MessageDigest localMessageDigest = MessageDigest.getInstance(str3);
            String str4 = str2;
            FileInputStream localFileInputStream = new FileInputStream(new File(str4));
            // Reads 1024-byte chunks; only the first k bytes are digested, because a short read
            // leaves stale bytes after them in the buffer.
            while (true) {
                int k = localFileInputStream.read(arrayOfByte);
                if (k == -1) {
                    localFileInputStream.close();
                    byte[] arrayOfByte2 = localMessageDigest.digest();
                    return toHex(arrayOfByte2);
                }
                int i1 = 0;
                localMessageDigest.update(arrayOfByte, i1, k);

            }
        } catch (Exception localException) {
            return str1;
        }

    }

    /**
     * Same digest as getApkMd5, but for any file; any exception gives "".
     */
    public static String getFileMd5(File paramFile) {
        String str = "";
        int i = 1024;
        byte[] arrayOfByte = new byte[i];

        try {
            String str2 = "MD5";
            MessageDigest localMessageDigest = MessageDigest.getInstance(str2);
            FileInputStream localFileInputStream = new FileInputStream(paramFile);
            while (true) {
                int j = localFileInputStream.read(arrayOfByte);
                if (j == -1) {
                    localFileInputStream.close();
                    byte[] arrayOfByte2 = localMessageDigest.digest();
                    return toHex(arrayOfByte2);
                }
                int k = 0;
                localMessageDigest.update(arrayOfByte, k, j);

            }
        } catch (Exception localException) {
            return str;
        }

    }

    /**
     * Two chars per byte, high nibble first; for example, bytes {0x0F, 0xA0} give "0fa0".
     */
    private static String toHex(byte[] data) {
        char[] arrayOfChar1 = new char[data.length << 1];
        int i = 0;
        int j = 0;
        while (i < data.length) {
            int k = data[i];
            int m = j + 1;
            char[] arrayOfChar2 = HEX_DIGITS;
            // The unsigned shift plus the mask keep sign-extended negative bytes within 0..15.
            int n = k >>> 4 & 0xF;
            char c1 = arrayOfChar2[n];
            arrayOfChar1[j] = c1;
            j = m + 1;
            char[] arrayOfChar3 = HEX_DIGITS;
            int i1 = k & 0xF;
            char c2 = arrayOfChar3[i1];
            arrayOfChar1[m] = c2;
            i += 1;
        }
        return new String(arrayOfChar1);
    }

    /**
     * Reads the app-private file that saveDeliveredList appends to, one digest per line. A missing
     * or unreadable file is logged and gives an empty list.
     */
    public static List loadDeliveredList() {
        List localArrayList = new ArrayList();
        ElrariaMarketApp localElrariaMarketApp = ElrariaMarketApp.getInstance();
        try {
            FileInputStream localFileInputStream = localElrariaMarketApp.openFileInput("soft_delivered_list");
            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            byte[] arrayOfByte = new byte[1024];
            int i;
            while (true) {
                i = localFileInputStream.read(arrayOfByte);
                if (i == -1) {
                    break;
                }
                int j = 0;
                localByteArrayOutputStream.write(arrayOfByte, j, i);

            }
            localFileInputStream.close();
            byte[] md5Hex = localByteArrayOutputStream.toByteArray();
            localByteArrayOutputStream.close();
            String md5String = new String(md5Hex);
            String md5Delivered = "\n";
            // split drops trailing empty strings, so the newline after the last entry adds
            // nothing; an empty file still gives one "" entry.
            String[] arrayOfString = md5String.split(md5Delivered);
            Collections.addAll(localArrayList, arrayOfString);
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        }
        return localArrayList;
    }

    /**
     * Adds the digest of every currently cached package to both the in-memory delivered list and
     * the file, so later cachePackage calls skip those packages. deliveredMd5s must already be
     * loaded.
     */
    public static void saveDeliveredList() {
        ElrariaMarketApp localElrariaMarketApp = ElrariaMarketApp.getInstance();
        CpaPackageCache cpaPackageCache = localElrariaMarketApp.getTrackingManager();
        List localList = cpaPackageCache.deliveredMd5s;
        Iterator livePackages = cpaPackageCache.cache.values().iterator();
        try {
            String filename = "soft_delivered_list";
            // Appends one md5 per line to the existing list
            int mode = Context.MODE_APPEND;
            FileOutputStream localFileOutputStream = localElrariaMarketApp.openFileOutput(filename, mode);
            while (livePackages.hasNext()) {
                Object localObject = livePackages.next();
                CpaPackageInfo cpaPackageInfo = (CpaPackageInfo) localObject;
                String str = cpaPackageInfo.md5;
                localList.add(str);
                byte[] arrayOfByte = str.getBytes();
                localFileOutputStream.write(arrayOfByte);
                // Newline byte ends each entry, matching the "\n" split in loadDeliveredList.
                int j = 10;
                localFileOutputStream.write(j);
            }
            localFileOutputStream.close();
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        }
    }

    /**
     * Returns "" only when getConnectionInfo gives null.
     */
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        if (info != null) {
            return info.getMacAddress();
        } else {
            return "";
        }
    }
}
