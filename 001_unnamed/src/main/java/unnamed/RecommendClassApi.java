/*
 * Loads a recommended app list for a class through getRecommendClassLists and maps each element of
 * data.lists onto an AppBaseInfo. Each parsed app is passed with the shared DownloadManager to
 * PackageUtils.updateAppState before it is added. The code starts at 0, becomes 200 after a 200
 * status with a parsable body, and becomes 100 after a JSON error. The list is never null and may
 * be partial on error.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecommendClassApi extends ProtocolBase {
    /**
     * Taken from the application singleton when the API object is created, so that instance must
     * exist before construction.
     */
    private DownloadManager downloadManager = ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier();

    public RecommendClassApi() {
        super(true);
    }

    @Override
    public MutablePair parseResponse(Object response) {
        MutablePair res = (MutablePair) response;
        List<AppBaseInfo> result = new ArrayList<AppBaseInfo>();
        int code = 0;

        if (200 == (Integer) res.first) {
            try {
                if (null != res.second) {
                    JSONObject json = new JSONObject((String) res.second);
                    // Set before the code field is checked, so a reply whose code is not 0 returns
                    // 200 with an empty list.
                    code = (Integer) res.first;
                    if (json.getInt("code") == 0) {
                        String data = json.getString("data");
                        JSONObject jsData = new JSONObject(data);
                        JSONArray array = jsData.getJSONArray("lists");
                        for (int i = 0; i < array.length(); i++) {
                            // The cast expects every element to be an object; any other element
                            // throws ClassCastException, which the JSONException catch does not
                            // handle.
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
                            // The shift by 10 multiplies by 1024, so 512 becomes 524288. The shift
                            // is done in int, so inputs of 2097152 or more wrap.
                            appInfo.apkSize = obj.getInt("apkSize") << 10;
                            appInfo.formatAppSize = FormatUtils.formatSize(appInfo.apkSize);
                            appInfo.comments = obj.getString("comments");
                            appInfo.bigPic = obj.getString("bigPic");
                            // fileMd5 is optional; without it, serverMd5 keeps its default.
                            if (obj.has("fileMd5")) {
                                appInfo.serverMd5 = obj.getString("fileMd5");
                            }
                            PackageUtils.updateAppState(appInfo, downloadManager);
                            result.add(appInfo);
                        }
                    }
                }
            } catch (JSONException je) {
                code = 100;
                StatisticsManager.recordEvent(9, res.second);
            }
        }

        return new MutablePair(code, result);
    }

    @Override
    public String buildRequest(Object... args) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "getRecommendClassLists");
            JSONObject obj = new JSONObject();
            // Arguments go in as type, limit and offset, in that order.
            obj.put("type", args[0]);
            obj.put("limit", args[1]);
            obj.put("offset", args[2]);
            json.put("params", obj);
        } catch (JSONException je) {
            StatisticsManager.recordEvent(9, json.toString());
        }
        return json.toString();
    }

}
