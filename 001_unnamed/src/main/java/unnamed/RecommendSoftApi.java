/*
 * Loads recommended software via listRecommendSoft and returns the status with a list of mixed
 * entries in a fixed order. First comes an AppLinks holding three category picture and name
 * strings, then the list of AppBaseInfo built from data.lists, then, when present, a String array
 * of auto labels. Each app is passed with the shared DownloadManager to
 * PackageUtils.updateAppState. The status is passed through unchanged even after a JSON error, so
 * callers must check the list size rather than the code.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecommendSoftApi extends ProtocolBase {
    /**
     * Taken from the application singleton when the object is built.
     */
    private DownloadManager downloadManager = ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier();

    public RecommendSoftApi() {
        super(true);
    }

    @Override
    public MutablePair parseResponse(Object response) {
        MutablePair res = (MutablePair) response;
        List<AppBaseInfo> results = new ArrayList<AppBaseInfo>();
        // Positions 0, 1 and 2 of this list form the contract with callers. A JSON error stops
        // filling it, so fewer entries may come back.
        List<Object> result = new ArrayList<Object>();

        if (200 == (Integer) res.first) {
            try {
                if (null != res.second) {
                    JSONObject json = new JSONObject((String) res.second);
                    if (json.getInt("code") == 0) {
                        String data = json.getString("data");
                        JSONObject jsData = new JSONObject(data);
                        // AppLinks fields are reused as slots. The left, middle and right pictures
                        // go to name, homepage and email, and the matching names go to phone,
                        // address and license; missing keys become empty strings.
                        AppLinks app = new AppLinks();
                        app.name = jsData.optString("categoryLeftPic");
                        app.homepage = jsData.optString("categoryMiddlePic_New");
                        app.email = jsData.optString("categoryRightPic");
                        app.phone = jsData.optString("categoryLeftName");
                        app.address = jsData.optString("categoryMiddleName_New");
                        app.license = jsData.optString("categoryRightName");
                        result.add(app);

                        JSONArray array = jsData.getJSONArray("lists");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = (JSONObject) array.get(i);
                            AppBaseInfo appInfo = new AppBaseInfo();
                            appInfo.packageID = obj.getInt("pkgId");
                            appInfo.apkID = obj.getInt("aid");
                            appInfo.packageName = obj.getString("packageName");
                            appInfo.devName = obj.getString("devName");
                            appInfo.apkName = obj.getString("label");
                            appInfo.stars = (float) obj.getDouble("stars");
                            appInfo.createTime = obj.getInt("releaseTime");
                            appInfo.versionName = obj.getString("versionName");
                            appInfo.versionCode = obj.getInt("versionCode");
                            appInfo.iconUrl = obj.getString("iconUrl");
                            appInfo.downloadUrl = obj.getString("downloadUrl");
                            appInfo.downloadNum = obj.getInt("downloadCount");
                            appInfo.totalDownloadNum = obj.getInt("totalDownloadCount");
                            appInfo.isMatch = obj.getBoolean("isMatch");
                            appInfo.isFav = obj.getBoolean("isFav");
                            appInfo.signature = obj.getString("apkSignature");
                            // The shift multiplies apkSize by 1024 in int arithmetic, so 100
                            // becomes 102400.
                            appInfo.apkSize = obj.getInt("apkSize") << 10;
                            appInfo.formatAppSize = FormatUtils.formatSize(appInfo.apkSize);
                            // showType defaults to 0.
                            appInfo.publishType = obj.optInt("showType", 0);
                            if (obj.has("fileMd5")) {
                                appInfo.serverMd5 = obj.getString("fileMd5");
                            }
                            PackageUtils.updateAppState(appInfo, downloadManager);
                            results.add(appInfo);
                        }
                        // The app list is added only after all elements parse, so a bad element
                        // leaves only the AppLinks entry.
                        result.add(results);

                        //处理自动标签
                        JSONObject jsLabel = jsData.getJSONObject("label");
                        if (jsLabel != null) {
                            JSONArray autoLabel = jsLabel.getJSONArray("autoLabel");
                            String[] labels = new String[autoLabel.length()];
                            for (int i = 0; i < autoLabel.length(); i++) {
                                labels[i] = autoLabel.getString(i);
                            }
                            result.add(labels);
                        }
                    }
                }
            } catch (JSONException je) {
                StatisticsManager.recordEvent(9, res.second);
            }
        }
        return new MutablePair(res.first, result);
    }

    @Override
    public Object request(Object... args) {
        return super.request(args);
    }

    @Override
    public String buildRequest(Object... args) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "listRecommendSoft");
            JSONObject obj = new JSONObject();
            // args[0] is the limit and args[1] the offset.
            obj.put("limit", args[0]);
            obj.put("offset", args[1]);
            json.put("params", obj);
        } catch (JSONException je) {
            StatisticsManager.recordEvent(9, json.toString());
        }

        return json.toString();
    }

}
