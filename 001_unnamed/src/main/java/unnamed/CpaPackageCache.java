package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.elraria.nmarket.application.ElrariaMarketApp;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.cookie.DateUtils;

/**
 * Maps package name to CpaPackageInfo for installed packages whose APK digest is not yet
 * delivered. The listener registered in the constructor keeps it current.
 */
public final class CpaPackageCache {
    private final Context context;
    private final PackageManager packageManager;
    public final Map cache;
    private String channelId;
    /**
     * Null until CpaInfoCollectTask loads it; while null, cachePackage adds nothing.
     */
    List deliveredMd5s;

    public CpaPackageCache(Context context) {
        this.context = context;
        String channelId = PrefKeys.channelId.get();
        this.channelId = channelId;

        // A stored channel id wins. Only when it is null or empty is the AppConfig value used and
        // persisted, so later instances reuse it.
        boolean nullChannelId = TextUtils.isEmpty(this.channelId);
        if (nullChannelId) {
            channelId = AppConfig.getInstance(this.context).channelId;
            this.channelId = channelId;
            channelId = this.channelId;
            PrefKeys.channelId.set(channelId);
        }

        channelId = this.channelId;
        Object[] formatArgs = new Object[1];
        formatArgs[0] = channelId;
        VolleyLog.logWtf("Market Channel Id [%s]", formatArgs);

        PackageManager packageManager = context.getPackageManager();
        this.packageManager = packageManager;

        Map map = new HashMap();
        this.cache = map;

        CpaPackageListener cpaPackageListener = new CpaPackageListener(this);
        ElrariaMarketApp.getInstance().getPackagesManager().addStateListener(cpaPackageListener);
    }

    /**
     * Adds an entry only if the package isn't cached yet, has application info, and has an
     * undelivered digest. Unknown packages are logged and skipped.
     */
    final void cachePackage(String packageName) {
        CpaPackageInfo cpaPackage = (CpaPackageInfo) this.cache.get(packageName);
        if (cpaPackage == null) {
            try {
                PackageInfo packageInfo = this.packageManager.getPackageInfo(packageName, 0);
                int versionCode = packageInfo.versionCode;
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                if (appInfo != null) {
                    File file = new File(packageInfo.applicationInfo.sourceDir);

                    // The install date is the APK file's last-modified time, formatted as eight
                    // digits: year, month, day.
                    String yyyyMMdd = "yyyyMMdd";
                    Date date = new Date(file.lastModified());
                    String installTime = DateUtils.formatDate(date, yyyyMMdd);

                    // An unreadable file gives "" as its digest, which is then looked up and
                    // stored like any other.
                    String md5 = DeviceUtils.getFileMd5(file);
                    if (this.deliveredMd5s != null) {
                        boolean contain = this.deliveredMd5s.contains(md5);
                        if (!contain) {
                            CpaPackageInfo cpaPackageInfo = new CpaPackageInfo(this, versionCode, md5, installTime, this.channelId);
                            this.cache.put(packageName, cpaPackageInfo);

                            Object[] formatArgs = new Object[2];
                            formatArgs[0] = packageName;
                            formatArgs[1] = md5;

                            String format = "put cpa soft [%s] to cpa cache, its md5 code is [%s]";
                            VolleyLog.logDebug(format, formatArgs);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Object[] formatArgs = new Object[1];
                formatArgs[0] = packageName;

                String format = "cpa package: %s not found.";
                VolleyLog.logError(format, formatArgs);

            }

        }
    }
}
