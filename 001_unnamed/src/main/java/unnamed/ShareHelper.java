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

    public static Uri drawQrCodeAndSave(final Bitmap bmp, final String s, final float x, final float y) {
        Uri uri = null;
        final Canvas canvas = new Canvas(bmp);
        try {
            canvas.drawBitmap(encodeQrCode(s), x, y, null);
            uri = Uri.fromFile(saveBitmapToFile(bmp));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return uri;
    }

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
                catch (IOException ex2) {
                    ex2.printStackTrace();
                }
            }
        }
        return file;
    }

    public static String getShareTitlePrefix(final Context context, final int n) {
        String s;
        if (n == 4) {
            s = new StringBuilder(String.valueOf(context.getString(R.string.game))).append(":").toString();
        }
        else {
            s = new StringBuilder(String.valueOf(context.getString(R.string.soft))).append(":").toString();
        }
        return s;
    }

    public static String getFileName(final String s) {
        String substring = null;
        final int length = s.length();
        int i = length - 1;
        while (i >= 0) {
            if (s.charAt(i) == '/') {
                substring = s.substring(i + 1, length);
                break;
            }
            --i;
        }
        return substring;
    }

    public static void reportDeviceInfo() {
        StatisticsManager.recordEvent(21, ElrariaMarketApp.getInstance());
        StatisticsManager.recordEvent(14, new StringBuilder(String.valueOf(DensityUtil.getScreenWidth())).append("x").append(DensityUtil.getScreenHeight()).toString());
        StatisticsManager.recordEvent(20, DensityUtil.getDensity());
    }

    public static void saveChannelIfChanged(final Context context) {
        final String installedVersionName = PackageUtils.getInstalledVersionName(context.getPackageName());
        if (!PrefKeys.versionName.get().equals(installedVersionName)) {
            PrefKeys.versionName.set(installedVersionName);
            PrefKeys.installTime.set(System.currentTimeMillis());
        }
    }

    private static void applyShareSettings(final Context context, final String s) {
        final StatusMonitor statusMonitor = ElrariaMarketApp.getInstance().getStatusMonitor();
        String s2 = "";
        if ("share_download".equals(s)) {
            s2 = statusMonitor.getStringValue("share_download", "false@false");
        }
        else if ("share_comments".equals(s)) {
            s2 = statusMonitor.getStringValue("share_comments", "true@true");
        }
        else if ("share_reply".equals(s)) {
            s2 = statusMonitor.getStringValue("share_reply", "true@true");
        }
        String[] split;
        if ("".equals(s2)) {
            split = new String[0];
        }
        else {
            split = s2.split("@");
        }
        final Boolean[] array = new Boolean[4];
        for (int i = 0; i < split.length; ++i) {
            array[i] = Boolean.parseBoolean(split[i]);
        }
        final List<ShareProvider> shares = ShareRegistry.getInstance(context).getShares();
        for (int j = 0; j < shares.size(); ++j) {
            shares.get(j).pictures.add(array[j]);
        }
    }

    public static void shareApp(final Context context, final String s, final int n, final String s2) {
        String string;
        Uri uri;
        if (n != 0) {
            final String  shareTitlePrefix = ShareHelper.getShareTitlePrefix(context, 3);

            string = String.format(context.getString(R.string.g_share_weibo_and_other), new Object[] { shareTitlePrefix, s, UserSession.getInstance().getAppUrls().getApkUrl(n) });

            uri = null;
            if (StorageUtils.isExternalStorageMounted()) {
                try {
                    uri = Uri.fromFile(saveBitmapToFile(encodeQrCode(s2)));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    uri = null;
                }
            }
        }
        else {
            final String shareTitlePrefix2 = ShareHelper.getShareTitlePrefix(context, 3);
            string = String.format(context.getString(R.string.g_share_weibo_and_other), new Object[] { shareTitlePrefix2, s, "http://www.appmarket.example/" });
            uri = null;
        }
        sendShareIntent(context, s, string, string, uri);
    }

    public static void shareWithBitmap(final Context context, final String s, final String s2, final String s3, final Bitmap bitmap) {
        String string;
        Uri uri;
        if (s != null && s2 != null) {

            string = String.format(context.getString(R.string.g_share_activity_weibo_and_other), new Object[] { s, s2 });

            uri = null;
            if (StorageUtils.isExternalStorageMounted()) {
                try {
                    encodeQrCode(s3);
                    uri = Uri.fromFile(saveBitmapToFile(bitmap));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    uri = null;
                }
            }
        }
        else {

            string = String.format(context.getString(R.string.g_share_activity_weibo_and_other), new Object[] { s, s2 });
            uri = null;
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        sendShareIntent(context, s, string, string, uri);
    }

    public static void sendShareIntent(final Context context, final String s, final String s2, final String s3, final Uri uri) {
        final Intent intent = new Intent("android.intent.action.SEND");
        intent.addFlags(268435456);
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.SUBJECT", s);
        intent.putExtra("android.intent.extra.TEXT", s2);
        intent.putExtra("sms_body", s3);
        if (uri != null) {
            intent.putExtra("android.intent.extra.STREAM", uri);
        }
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_app_dialog_title)));
    }

    public static void shareImageFromPath(final Context context, final String s, final String s2, final String s3, final String s4, final Bitmap bitmap) {
        Uri uri = null;
        if (StorageUtils.isExternalStorageMounted()) {
            try {
                encodeQrCode(s4);
                uri = Uri.fromFile(saveBitmapToFile(bitmap));
            }
            catch (Exception ex) {
                ex.printStackTrace();
                uri = null;
            }
        }
        sendShareIntent(context, s, s2, s3, uri);
    }

    public static void installApkWithCheck(final Handler handler, final Context context, final String s, final String s2, final String s3, final int n, final String s4, final long n2) {
        if (StorageUtils.availableDataBytes() < 2L * n2) {
            Toast.makeText(context, R.string.no_internal_install_space, Toast.LENGTH_SHORT).show();
        }
        else {
            switch (PackageUtils.checkSignature(s, s4)) {
            case 0: {
                handler.post(new ShareDialogTask(context, s));
                break;
            }
            default: {
                if (isSilentInstallEnabled()) {
                    ShareHelper.installApkInBackground(handler, context, s, s2, s3, n, true);
                    break;
                }
                PackageUtils.installApk(context, s2);
                break;
            }
            }
        }
    }

    public static void installApkInBackground(final Handler handler, final Context context, final String s, final String s2, final String s3, final int n, final boolean b) {
        ServerThreadPool.getInstance().post(new InstallTask(handler, context, s, s2, s3, n, b));
    }

    public static void dispatchByCondition(final IconDisplayCallback callback2) {
        if (NetworkUtil.getNetworkType(ElrariaMarketApp.getInstance()) != 1 && (boolean)PrefKeys.noIcon.get()) {
            callback2.onCancel();
        }
        else {
            callback2.onDone();
        }
    }

    public static boolean isSilentInstallEnabled() {
        return (boolean)PrefKeys.appAutoInstall.get() && RootUtils.hasSuBinary();
    }

    public static boolean isTmmsLibInstalled(final Context context) {
        final String string = context.getApplicationContext().getFilesDir().getParent();
        return new File(new StringBuilder(String.valueOf(string)).append("/Library/libtmms-au-jni.so").toString()).exists() && new File(new StringBuilder(String.valueOf(string)).append("/Library/libtmms-vsapi-jni.so").toString()).exists();
    }

    public static boolean installApkWithCallbacks(final Handler handler, final Context context, final String s, final String s2, final String s3, final int n, final boolean b) {
        final List<DownloadListener> observers = ElrariaMarketApp.getInstance().getObservers();
        handler.post(new StartListenersNotifier(observers, n));
        final boolean installWithPackageManager = installWithPackageManager(handler, context, s, s2, s3, n, b);
        handler.post(new FinishListenersNotifier(observers, installWithPackageManager, n));
        return installWithPackageManager;
    }

    public static void resetShareSettings(final Context context) {
        final List<ShareProvider> shares = ShareRegistry.getInstance(context).getShares();
        for (int i = 0; i < shares.size(); ++i) {
            shares.get(i).pictures.clear();
        }
        applyShareSettings(context, "share_download");
        applyShareSettings(context, "share_comments");
        applyShareSettings(context, "share_reply");
    }

    public static void shareImageOnly(final Context context, final String s, final String s2, final String s3, final Bitmap bitmap) {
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
        sendShareIntent(context, s, s2, s3, uri);
    }

    private static boolean installWithPackageManager(final Handler handler, final Context context, final String s, final String s2, final String s3, final int n, final boolean b) {
        boolean b2 = false;
        try {
            final Class<?> forName = Class.forName("android.os.FileUtils");
            final Object instance = forName.newInstance();
            final Field declaredField = forName.getDeclaredField("S_IRWXU");
            final Field declaredField2 = forName.getDeclaredField("S_IROTH");
            final Field declaredField3 = forName.getDeclaredField("S_IRWXG");
            forName.getDeclaredMethod("setPermissions", String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE).invoke(null, s2, declaredField.getInt(instance) | declaredField2.getInt(instance) | declaredField3.getInt(instance), -1, -1);
        }
        catch (Exception ex) {}
        final String format = String.format("pm install -r %s", new Object[] { quoteShellArg(s2) });
        try {
            handler.post(new InstallToastTask(context));
            b2 = RootUtils.runAsRoot(format);
            if (!b2) {
                b2 = RootUtils.runAsRoot(String.format("cp %s /data/app/", new Object[] { quoteShellArg(s2) }));
            }
        }
        catch (Exception ex2) {}
        handler.post(new NotifyInstallRunnable(b2, context, s, s3, n, b, s2));
        return b2;
    }

    private static String quoteShellArg(final String s) {
        return "'" + s.replace("'", "'\\''") + "'";
    }

    public static void openLogon(final Context context) {
        final Intent intent = new Intent(context, ElrariaLogonActivity.class);
        context.startActivity(intent);
    }
}
