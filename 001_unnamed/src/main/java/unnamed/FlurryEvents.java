/*
 * Builds string-valued parameter maps for analytics events and forwards sessions, events, errors
 * and the user id to StatsAgent, each guarded by the flurryEnabled flag. Callers build a map with
 * one of the Params helpers, then pass it to logEvent. appStateParams and positionParams extend
 * maps made by appParams and keywordParams. Numbers become text by concatenation, so a null
 * Integer position is stored as "null" unless the helper checks for it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.AppBaseInfo;
import com.elraria.nmarket.entity.Category;
import com.elraria.nmarket.entity.Special;

import java.util.HashMap;
import java.util.Map;

/**
 * all the event that need submit to server
 */
public final class FlurryEvents {

    /**
     * Read once at class load. Only the exact string "true" in the FLURRY_LOG metadata turns
     * reporting on; any other value, or null, leaves every guarded call off.
     */
    public static final boolean flurryEnabled = "true".equals(EnvUtils.getMetaDataString(
            ElrariaMarketApp.getInstance(), "FLURRY_LOG"));

    /**
     * create submit clickCount
     */
    public static Map countParams(int click) {
        Map parameters = new HashMap();
        // The count is stored as text, so 3 becomes "3".
        parameters.put("count", click + "");
        return parameters;
    }

    /**
     * create submit click Type
     */
    public static Map typeParams(int type, String intentView) {
        Map parameters = new HashMap();
        parameters.put("type", type + "");
        parameters.put("intentView", intentView);
        return parameters;
    }

    /**
     * create submit click params
     */
    public static Map activityParams(DownloadSpec spec, Integer position, String source) {
        Map parameters = new HashMap();
        parameters.put("activity_id", spec.id + "");
        parameters.put("activity_type", spec.type + "");
        parameters.put("activity_title", spec.name);
        // A null position is stored as the string "null", unlike appParams, which leaves the key
        // out. The source key is added only when source is non-null.
        parameters.put("category_click_position", position + "");
        if (source != null) {
            parameters.put("activity_source", source);
        }
        return parameters;
    }

    /**
     * create submit click params
     */
    public static Map advertisementParams(BannerAd result, int position) {
        Map parameters = new HashMap();
        // Fields cross over between keys: summary goes under the title key, title under the type
        // key, and the banner's position under the id key, while the position argument fills the
        // position key.
        parameters.put("advertisment_title", result.summary);
        parameters.put("advertisement_type", result.title);
        parameters.put("advertisement_id", result.position + "");
        parameters.put("advertisement_position", position + "");
        return parameters;
    }

    /**
     * create submit position params
     */
    public static Map appPositionParams(AppBaseInfo baseInfo, int position) {
        Map parameters = new HashMap();
        parameters.put("application_name", baseInfo.apkName);
        parameters.put("application_id", baseInfo.apkID + "");
        parameters.put("application_size", baseInfo.apkSize + "");
        parameters.put("application_star", baseInfo.stars + "");
        parameters.put("application_package_id", baseInfo.packageID + "");
        parameters.put("application_versionName", baseInfo.versionName);
        // This key is spelled "application_poisition", so it differs from the
        // "application_position" key that appParams writes.
        parameters.put("application_poisition", position + "");
        return parameters;
    }

    /**
     * create submit application params
     */
    public static Map appParams(AppBaseInfo baseInfo, Integer position, String source) {
        Map parameters = new HashMap();
        parameters.put("application_name", baseInfo.apkName);
        parameters.put("application_id", baseInfo.apkID + "");
        parameters.put("application_size", baseInfo.apkSize + "");
        parameters.put("application_star", baseInfo.stars + "");
        parameters.put("application_package_id", baseInfo.packageID + "");
        parameters.put("application_versionName", baseInfo.versionName);
        // Position is left out when null, and source when null or empty, so both keys may be
        // absent from the map.
        if (position != null) {
            parameters.put("application_position", position + "");
        }
        if (!TextUtils.isEmpty(source)) {
            parameters.put("source", source);
        }
        return parameters;
    }

    /**
     * create submit state into params
     */
    public static Map appStateParams(AppBaseInfo baseInfo, Integer position,
                                     String source, String state) {
        // Reuses appParams and adds the state, so the optional position and source rules still
        // apply.
        Map parameters = appParams(baseInfo, position, source);
        parameters.put("application_state", state);
        return parameters;
    }

    /**
     * create submit category params
     */
    public static Map categoryParams(Category category, Integer positon) {
        Map parameters = new HashMap();
        parameters.put("category_id", category.catId);
        parameters.put("category_name", category.catName);
        // As in activityParams, a null position becomes the text "null".
        parameters.put("category_click_position", positon + "");
        return parameters;
    }

    /**
     * create submit special params
     */
    public static Map specialParams(Special special, Integer position) {
        Map parameters = new HashMap();
        parameters.put("special_id", special.spId + "");
        parameters.put("special_name", special.spName);
        parameters.put("category_click_position", position + "");
        return parameters;
    }

    /**
     * create submit shareType params
     */
    public static Map shareParams(String shareType) {
        Map parameters = new HashMap();
        parameters.put("shareType", shareType);
        return parameters;
    }

    /**
     * create submit keyword position params
     */
    public static Map positionParams(String keyword, int position) {
        // Starts from keywordParams, so the map holds both the keyword and the position.
        Map parameters = keywordParams(keyword);
        parameters.put("position", position + "");
        return parameters;
    }

    /**
     * start Session
     */
    public static void startSession(Activity activity) {
        // Here and in the other session, error and user-id methods, the StatsAgent call is skipped
        // entirely when flurryEnabled is false.
        if (flurryEnabled) {
            StatsAgent.startSession(activity);
        }
    }

    /**
     * start Session into source
     */
    public static void startSessionWithSource(Activity activity, String source) {
        if (flurryEnabled) {
            StatsAgent.startSession(activity, source);
        }
    }

    /**
     * init App into Flurry and config value
     */
    public static void initFlurry(Context context) {
        if (flurryEnabled) {
            // The API key is chosen by whether the host is production, and the stored channel_id
            // preference is passed to init along with it.
            String flurryKey = EnvUtils.isProductionHost(context) ?
                    "YOUR_FLURRY_API_KEY" :
                    "YOUR_FLURRY_TEST_API_KEY";
            StatsAgent.init(context, flurryKey, ElrariaMarketApp.getInstance()
                    .getRequestManager().getPreference("channel_id"));
        }
    }

    /**
     * log the app-open into flurry service
     */
    public static void logAppOpen(
            AppBaseInfo info, Integer position, String src) {
        if (!flurryEnabled) {
            return;
        }
        String tag = "Soft_Open";
        // Joins "Soft_Open" and src with exactly one underscore: src "home" and src "_home" both
        // give "Soft_Open_home". src must be non-null, because startsWith is called on it,
        // although appParams would accept a null source.
        tag += src.startsWith("_") ? "" : "_";
        tag += src;
        FlurryEvents.logEvent(tag, FlurryEvents.appParams(info, position, src));
    }

    /**
     * set the user id reported with the events
     */
    public static void setUserId(String usesId) {
        if (flurryEnabled) {
            ElrariaMarketApp.getInstance();
            StatsAgent.setUserId(usesId);
        }
    }

    /**
     * log every event that need submit into server and set params
     */
    public static void logEvent(String event, Map parameters) {
        if (flurryEnabled) {
            ElrariaMarketApp.getInstance();
            StatsAgent.logEvent(event, null, parameters);
        }
        // This verbose log line is written even when reporting is off. parameters must be
        // non-null, because toString is called on it.
        VolleyLog.logVerbose("Flurry in %s has params of %s",
                event, parameters.toString());
    }

    /**
     * point out app error
     */
    public static void logError(Throwable t) {
        if (flurryEnabled) {
            StatsAgent.logError(t);
        }
    }

    /**
     * create submit click Type into params
     */
    public static Map clickParams(int type, String gameName) {
        Map parameters = new HashMap();
        parameters.put("click_type", type + "");
        // gameName is added only when non-null, so the map may hold just click_type.
        if (gameName != null) {
            parameters.put("gameName", gameName);
        }
        return parameters;
    }

    /**
     * create submit keywords by user it in search
     */
    public static Map keywordParams(String keyword) {
        Map parameters = new HashMap();
        parameters.put("keyword", keyword);
        return parameters;
    }

    /**
     * End Session
     */
    public static void endSession(Activity activity) {
        if (flurryEnabled) {
            StatsAgent.endSession(activity);
        }
    }

    /**
     * End Session includes of source
     */
    public static void endSessionWithSource(Activity activity, String source) {
        if (flurryEnabled) {
            StatsAgent.endSession(activity, source);
        }
    }
}
