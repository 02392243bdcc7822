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
    public static String getApkMd5(Context context, String packageName) {
        String fallback = "";
        PackageManager packageManager = context.getPackageManager();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            String sourceDir = packageInfo.applicationInfo.sourceDir;
            String algorithm = "MD5";
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            String apkPath = sourceDir;
            FileInputStream input = new FileInputStream(new File(apkPath));
            // Reads 1024-byte chunks; only the first bytesRead bytes are digested, because a short read
            // leaves stale bytes after them in the buffer.
            while (true) {
                int bytesRead = input.read(buffer);
                if (bytesRead == -1) {
                    input.close();
                    byte[] digestBytes = digest.digest();
                    return toHex(digestBytes);
                }
                int offset = 0;
                digest.update(buffer, offset, bytesRead);

            }
        } catch (Exception e) {
            return fallback;
        }

    }

    /**
     * Same digest as getApkMd5, but for any file; any exception gives "".
     */
    public static String getFileMd5(File file) {
        String fallback = "";
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        try {
            String algorithm = "MD5";
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            FileInputStream input = new FileInputStream(file);
            while (true) {
                int bytesRead = input.read(buffer);
                if (bytesRead == -1) {
                    input.close();
                    byte[] digestBytes = digest.digest();
                    return toHex(digestBytes);
                }
                int offset = 0;
                digest.update(buffer, offset, bytesRead);

            }
        } catch (Exception e) {
            return fallback;
        }

    }

    /**
     * Two chars per byte, high nibble first; for example, bytes {0x0F, 0xA0} give "0fa0".
     */
    private static String toHex(byte[] data) {
        char[] hexChars = new char[data.length << 1];
        int i = 0;
        int charIndex = 0;
        while (i < data.length) {
            int value = data[i];
            int nextIndex = charIndex + 1;
            char[] highDigits = HEX_DIGITS;
            // The unsigned shift plus the mask keep sign-extended negative bytes within 0..15.
            int highNibble = value >>> 4 & 0xF;
            char highChar = highDigits[highNibble];
            hexChars[charIndex] = highChar;
            charIndex = nextIndex + 1;
            char[] lowDigits = HEX_DIGITS;
            int lowNibble = value & 0xF;
            char lowChar = lowDigits[lowNibble];
            hexChars[nextIndex] = lowChar;
            i += 1;
        }
        return new String(hexChars);
    }

    /**
     * Reads the app-private file that saveDeliveredList appends to, one digest per line. A missing
     * or unreadable file is logged and gives an empty list.
     */
    public static List loadDeliveredList() {
        List delivered = new ArrayList();
        ElrariaMarketApp app = ElrariaMarketApp.getInstance();
        try {
            FileInputStream input = app.openFileInput("soft_delivered_list");
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesRead;
            while (true) {
                bytesRead = input.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                output.write(buffer, 0, bytesRead);

            }
            input.close();
            byte[] fileBytes = output.toByteArray();
            output.close();
            String fileText = new String(fileBytes);
            String separator = "\n";
            // split drops trailing empty strings, so the newline after the last entry adds
            // nothing; an empty file still gives one "" entry.
            String[] entries = fileText.split(separator);
            Collections.addAll(delivered, entries);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return delivered;
    }

    /**
     * Adds the digest of every currently cached package to both the in-memory delivered list and
     * the file, so later cachePackage calls skip those packages. deliveredMd5s must already be
     * loaded.
     */
    public static void saveDeliveredList() {
        ElrariaMarketApp app = ElrariaMarketApp.getInstance();
        CpaPackageCache cpaPackageCache = app.getTrackingManager();
        List delivered = cpaPackageCache.deliveredMd5s;
        Iterator livePackages = cpaPackageCache.cache.values().iterator();
        try {
            String filename = "soft_delivered_list";
            // Appends one md5 per line to the existing list
            int mode = Context.MODE_APPEND;
            FileOutputStream output = app.openFileOutput(filename, mode);
            while (livePackages.hasNext()) {
                Object next = livePackages.next();
                CpaPackageInfo cpaPackageInfo = (CpaPackageInfo) next;
                String md5 = cpaPackageInfo.md5;
                delivered.add(md5);
                byte[] md5Bytes = md5.getBytes();
                output.write(md5Bytes);
                // Newline byte ends each entry, matching the "\n" split in loadDeliveredList.
                int newline = 10;
                output.write(newline);
            }
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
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
