/*
 * Static helpers for sharing apps and images and for installing downloaded APKs. Sharing builds
 * text from string resources, optionally saves a QR code or a given bitmap through
 * saveBitmapToFile, and hands both to sendShareIntent, which opens a chooser. Installing runs
 * installApkWithCheck, then installApkInBackground on a pool thread, then installApkWithCallbacks
 * and installWithPackageManager, which runs pm as root while listener and UI steps are posted to
 * the given Handler. resetShareSettings rebuilds each share provider's picture flags from status
 * settings.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.ElrariaLogonActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

public final class ShareHelper {
    private static Object lock = new Object();

    /**
     * Encodes the text as a QR matrix requested at 200 by 200 and copies it into an ARGB bitmap of
     * the matrix's size, set modules black and the rest white; encoding failures surface as
     * WriterException.
     */
    public static Bitmap encodeQrCode(String url) throws WriterException {
        final BitMatrix drawingMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 200, 200);
        final int drawingWidth = drawingMatrix.getWidth();
        final int drawingHeight = drawingMatrix.getHeight();
        final Bitmap bitmap = Bitmap.createBitmap(drawingWidth, drawingHeight, Bitmap.Config.ARGB_8888);
        for (int w = 0; w < drawingWidth; ++w) {
            for (int h = 0; h < drawingHeight; ++h) {
                bitmap.setPixel(w, h, drawingMatrix.get(w, h) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /**
     * Draws the QR code onto bmp itself with its top-left corner at (x, y), then saves the
     * combined image; any exception is printed and null is returned.
     */
    public static Uri drawQrCodeAndSave(final Bitmap bmp, final String qrContent, final float x, final float y) {
        Uri uri = null;
        final Canvas canvas = new Canvas(bmp);
        try {
            canvas.drawBitmap(encodeQrCode(qrContent), x, y, null);
            uri = Uri.fromFile(saveBitmapToFile(bmp));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return uri;
    }

    /**
     * Writes JPEG data at quality 100 under the name qr.png, replacing any earlier one: in the QR
     * directory on external storage when mounted, otherwise in the app's private files. Only the
     * external case returns a File; the private-file case and any IOException return null.
     */
    public static File saveBitmapToFile(final Bitmap bitmap) {
        File file = null;
        FileOutputStream fileOutputStream = null;
        try {
            if (StorageUtils.isExternalStorageMounted()) {
                final File qrDir = MarketStorage.getQrDir();
                if (!qrDir.exists()) {
                    qrDir.mkdirs();
                }
                file = new File(qrDir, "qr.png");
                fileOutputStream = new FileOutputStream(file);
            }
            else {
                fileOutputStream = ElrariaMarketApp.getInstance().openFileOutput("qr.png", 0);
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        }
        catch (IOException ex) {
            ex.printStackTrace();
            file = null;
        }
        finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                }
                catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * appType 4 gives the game label with a colon appended; any other value gives the soft label
     * with a colon.
     */
    public static String getShareTitlePrefix(final Context context, final int appType) {
        String prefix;
        if (appType == 4) {
            prefix = new StringBuilder(String.valueOf(context.getString(R.string.game))).append(":").toString();
        }
        else {
            prefix = new StringBuilder(String.valueOf(context.getString(R.string.soft))).append(":").toString();
        }
        return prefix;
    }

    /**
     * Scans backward for the last slash and returns what follows it, e.g. a/b/c.apk gives c.apk
     * and a/b/ gives an empty string; with no slash the result is null.
     */
    public static String getFileName(final String url) {
        String substring = null;
        final int length = url.length();
        int i = length - 1;
        while (i >= 0) {
            if (url.charAt(i) == '/') {
                substring = url.substring(i + 1, length);
                break;
            }
            --i;
        }
        return substring;
    }

    /**
     * Records event 21 with the application, event 14 with the screen size as width x height such
     * as 1080x1920, and event 20 with the density.
     */
    public static void reportDeviceInfo() {
        StatisticsManager.recordEvent(21, ElrariaMarketApp.getInstance());
        StatisticsManager.recordEvent(14, new StringBuilder(String.valueOf(DensityUtil.getScreenWidth())).append("x").append(DensityUtil.getScreenHeight()).toString());
        StatisticsManager.recordEvent(20, DensityUtil.getDensity());
    }

    /**
     * Only when the stored version name differs from the installed one are the new name and the
     * current time stored, so repeated calls within one version keep the first install time.
     */
    public static void saveChannelIfChanged(final Context context) {
        final String installedVersionName = PackageUtils.getInstalledVersionName(context.getPackageName());
        if (!PrefKeys.versionName.get().equals(installedVersionName)) {
            PrefKeys.versionName.set(installedVersionName);
            PrefKeys.installTime.set(System.currentTimeMillis());
        }
    }

    /**
     * Splits the key's setting on @ into up to four flags, e.g. false@false gives [false, false,
     * null, null], and appends flags[j] to provider j's pictures list, so slots without a value
     * append null. An unknown key leaves the setting empty, which maps to no values.
     */
    private static void applyShareSettings(final Context context, final String shareKey) {
        final StatusMonitor statusMonitor = ElrariaMarketApp.getInstance().getStatusMonitor();
        String setting = "";
        if ("share_download".equals(shareKey)) {
            setting = statusMonitor.getStringValue("share_download", "false@false");
        }
        else if ("share_comments".equals(shareKey)) {
            setting = statusMonitor.getStringValue("share_comments", "true@true");
        }
        else if ("share_reply".equals(shareKey)) {
            setting = statusMonitor.getStringValue("share_reply", "true@true");
        }
        String[] values;
        if ("".equals(setting)) {
            values = new String[0];
        }
        else {
            values = setting.split("@");
        }
        final Boolean[] flags = new Boolean[4];
        for (int i = 0; i < values.length; ++i) {
            flags[i] = Boolean.parseBoolean(values[i]);
        }
        final List<ShareProvider> shares = ShareRegistry.getInstance(context).getShares();
        for (int j = 0; j < shares.size(); ++j) {
            shares.get(j).pictures.add(flags[j]);
        }
    }

    /**
     * With a nonzero apkId the text holds the prefix, the app name and the session's URL for that
     * apk, and a QR image of downloadUrl is attached when external storage is mounted; apkId 0
     * uses a fixed site URL and no image. Type 3 is passed, so the prefix is always the soft
     * label.
     */
    public static void shareApp(final Context context, final String appName, final int apkId, final String downloadUrl) {
        String shareText;
        Uri uri;
        if (apkId != 0) {
            final String  shareTitlePrefix = ShareHelper.getShareTitlePrefix(context, 3);

            shareText = String.format(context.getString(R.string.g_share_weibo_and_other), new Object[] { shareTitlePrefix, appName, UserSession.getInstance().getAppUrls().getApkUrl(apkId) });

            uri = null;
            if (StorageUtils.isExternalStorageMounted()) {
                try {
                    uri = Uri.fromFile(saveBitmapToFile(encodeQrCode(downloadUrl)));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    uri = null;
                }
            }
        }
        else {
            final String shareTitlePrefix = ShareHelper.getShareTitlePrefix(context, 3);
            shareText = String.format(context.getString(R.string.g_share_weibo_and_other), new Object[] { shareTitlePrefix, appName, "http://www.appmarket.example/" });
            uri = null;
        }
        sendShareIntent(context, appName, shareText, shareText, uri);
    }

    /**
     * Only when title and dateText are both non-null is the bitmap saved and attached; otherwise
     * the text is still formatted and sent without an image.
     */
    public static void shareWithBitmap(final Context context, final String title, final String dateText, final String qrUrl, final Bitmap bitmap) {
        String shareText;
        Uri uri;
        if (title != null && dateText != null) {

            shareText = String.format(context.getString(R.string.g_share_activity_weibo_and_other), new Object[] { title, dateText });

            uri = null;
            if (StorageUtils.isExternalStorageMounted()) {
                try {
                    encodeQrCode(qrUrl);
                    uri = Uri.fromFile(saveBitmapToFile(bitmap));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    uri = null;
                }
            }
        }
        else {

            shareText = String.format(context.getString(R.string.g_share_activity_weibo_and_other), new Object[] { title, dateText });
            uri = null;
        }
        // The bitmap is recycled on every path before sending, so callers must not reuse it; the
        // saved file is what gets shared.
        if (bitmap != null) {
            bitmap.recycle();
        }
        sendShareIntent(context, title, shareText, shareText, uri);
    }

    public static void sendShareIntent(final Context context, final String subject, final String text, final String smsBody, final Uri uri) {
        final Intent intent = new Intent("android.intent.action.SEND");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        intent.putExtra("android.intent.extra.TEXT", text);
        intent.putExtra("sms_body", smsBody);
        if (uri != null) {
            intent.putExtra("android.intent.extra.STREAM", uri);
        }
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_app_dialog_title)));
    }

    /**
     * Attaches the bitmap only when external storage is mounted and saving succeeds; unlike
     * shareWithBitmap, the bitmap is not recycled here.
     */
    public static void shareImageFromPath(final Context context, final String subject, final String text, final String smsBody, final String qrUrl, final Bitmap bitmap) {
        Uri uri = null;
        if (StorageUtils.isExternalStorageMounted()) {
            try {
                encodeQrCode(qrUrl);
                uri = Uri.fromFile(saveBitmapToFile(bitmap));
            }
            catch (Exception ex) {
                ex.printStackTrace();
                uri = null;
            }
        }
        sendShareIntent(context, subject, text, smsBody, uri);
    }

    /**
     * Needs free data space of at least twice the APK size, e.g. 40 MB for a 20 MB APK, else only
     * a toast is shown. Signature check result 0 posts the package dialog; any other result
     * installs silently through root when enabled, or hands the file to PackageUtils.installApk.
     */
    public static void installApkWithCheck(final Handler handler, final Context context, final String packageName, final String apkPath, final String appName, final int apkId, final String signature, final long apkSize) {
        if (StorageUtils.availableDataBytes() < 2L * apkSize) {
            Toast.makeText(context, R.string.no_internal_install_space, Toast.LENGTH_SHORT).show();
        }
        else {
            switch (PackageUtils.checkSignature(packageName, signature)) {
            case 0: {
                handler.post(new ShareDialogTask(context, packageName));
                break;
            }
            default: {
                if (isSilentInstallEnabled()) {
                    ShareHelper.installApkInBackground(handler, context, packageName, apkPath, appName, apkId, true);
                    break;
                }
                PackageUtils.installApk(context, apkPath);
                break;
            }
            }
        }
    }

    public static void installApkInBackground(final Handler handler, final Context context, final String packageName, final String apkPath, final String appName, final int apkId, final boolean fallbackToInstaller) {
        ServerThreadPool.getInstance().post(new InstallTask(handler, context, packageName, apkPath, appName, apkId, fallbackToInstaller));
    }

    /**
     * Calls onCancel when the network type is not 1 and the noIcon preference is set; in every
     * other case it calls onDone.
     */
    public static void dispatchByCondition(final IconDisplayCallback callback) {
        if (NetworkUtil.getNetworkType(ElrariaMarketApp.getInstance()) != 1 && (boolean)PrefKeys.noIcon.get()) {
            callback.onCancel();
        }
        else {
            callback.onDone();
        }
    }

    public static boolean isSilentInstallEnabled() {
        return (boolean)PrefKeys.appAutoInstall.get() && RootUtils.hasSuBinary();
    }

    /**
     * True only when both native libraries exist under Library in the parent of the app's files
     * directory.
     */
    public static boolean isTmmsLibInstalled(final Context context) {
        final String dataDir = context.getApplicationContext().getFilesDir().getParent();
        return new File(new StringBuilder(String.valueOf(dataDir)).append("/Library/libtmms-au-jni.so").toString()).exists() && new File(new StringBuilder(String.valueOf(dataDir)).append("/Library/libtmms-vsapi-jni.so").toString()).exists();
    }

    /**
     * Runs on the calling thread; the start notice is posted before the install and the finish
     * notice after it, so on one handler listeners see onProgress before onComplete, each with the
     * apk id.
     */
    public static boolean installApkWithCallbacks(final Handler handler, final Context context, final String packageName, final String apkPath, final String appName, final int apkId, final boolean fallbackToInstaller) {
        final List<DownloadListener> observers = ElrariaMarketApp.getInstance().getObservers();
        handler.post(new StartListenersNotifier(observers, apkId));
        final boolean installed = installWithPackageManager(handler, context, packageName, apkPath, appName, apkId, fallbackToInstaller);
        handler.post(new FinishListenersNotifier(observers, installed, apkId));
        return installed;
    }

    /**
     * Clearing first and then applying download, comments and reply in that order leaves the
     * download flag at index 0 of each pictures list.
     */
    public static void resetShareSettings(final Context context) {
        final List<ShareProvider> shares = ShareRegistry.getInstance(context).getShares();
        for (int i = 0; i < shares.size(); ++i) {
            shares.get(i).pictures.clear();
        }
        applyShareSettings(context, "share_download");
        applyShareSettings(context, "share_comments");
        applyShareSettings(context, "share_reply");
    }

    public static void shareImageOnly(final Context context, final String subject, final String text, final String smsBody, final Bitmap bitmap) {
        Uri uri = null;
        if (StorageUtils.isExternalStorageMounted()) {
            try {
                uri = Uri.fromFile(saveBitmapToFile(bitmap));
            }
            catch (Exception ex) {
                ex.printStackTrace();
                uri = null;
            }
        }
        sendShareIntent(context, subject, text, smsBody, uri);
    }

    /**
     * First tries, through reflection on android.os.FileUtils, to give the APK owner and group rwx
     * plus other read, ignoring any failure. It then posts the install toast, runs pm install -r
     * as root and, if that fails, copies the file into /data/app/ as root. The result, false as
     * well when an exception is thrown, is posted through NotifyInstallRunnable and returned.
     */
    private static boolean installWithPackageManager(final Handler handler, final Context context, final String packageName, final String apkPath, final String appName, final int apkId, final boolean fallbackToInstaller) {
        boolean installed = false;
        try {
            final Class<?> fileUtilsClass = Class.forName("android.os.FileUtils");
            final Object fileUtils = fileUtilsClass.newInstance();
            final Field irwxuField = fileUtilsClass.getDeclaredField("S_IRWXU");
            final Field irothField = fileUtilsClass.getDeclaredField("S_IROTH");
            final Field irwxgField = fileUtilsClass.getDeclaredField("S_IRWXG");
            fileUtilsClass.getDeclaredMethod("setPermissions", String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE).invoke(null, apkPath, irwxuField.getInt(fileUtils) | irothField.getInt(fileUtils) | irwxgField.getInt(fileUtils), -1, -1);
        }
        catch (Exception ex) {}
        // Quoting keeps a path with spaces or shell characters as one argument to pm.
        final String installCommand = String.format("pm install -r %s", new Object[] { quoteShellArg(apkPath) });
        try {
            handler.post(new InstallToastTask(context));
            installed = RootUtils.runAsRoot(installCommand);
            if (!installed) {
                installed = RootUtils.runAsRoot(String.format("cp %s /data/app/", new Object[] { quoteShellArg(apkPath) }));
            }
        }
        catch (Exception ex) {}
        handler.post(new NotifyInstallRunnable(installed, context, packageName, appName, apkId, fallbackToInstaller, apkPath));
        return installed;
    }

    /**
     * Wraps the text in single quotes and turns each embedded quote into '\'', e.g. it's becomes
     * 'it'\''s', which a POSIX shell reads back as the original.
     */
    private static String quoteShellArg(final String arg) {
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    public static void openLogon(final Context context) {
        final Intent intent = new Intent(context, ElrariaLogonActivity.class);
        context.startActivity(intent);
    }
}
