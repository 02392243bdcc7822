/*
 * Reads string values from the app's manifest meta-data and turns the HOST and LOG entries into
 * environment flags.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;

/**
 * 环境工具 - 判断当前环境是否可以进行日志打印
 */
public final class EnvUtils {
    /**
     * 获取META数据
     * @param context 上下文
     * @param key 键
     * @return 值
     */
    public static String getMetaDataString(Context context, String key) {
        try {
            PackageItemInfo info =  context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none; the resulting exception is caught
            // like any other and yields null.
            Object obj = info.metaData.get(key);
            return obj != null ? obj.toString() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isProductionHost(Context context) {
        // Any HOST other than exactly "test", including a missing entry, counts as production.
        return !"test".equals(getMetaDataString(context, "HOST"));
    }

    public static boolean isLogEnabled(Context context) {
        // Logging is on only when LOG is exactly "true"; a missing entry turns it off.
        return "true".equals(getMetaDataString(context, "LOG"));
    }
}
