/*
 * Fetches apps from a backup and turns each entry into an UpdateAppInfo, whose install state is
 * updated before it is returned. The constructor caches the app manager's notifier. parseResponse
 * passes that notifier to PackageUtils.updateAppState for every item. buildRequest takes the
 * action name itself as params[0], so the caller chooses the action.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.UpdateAppInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProtocolBackupSoft extends ProtocolBase {
    /**
     * Set once in the constructor from the application singleton, so the application must be
     * running before this class is created.
     */
    private DownloadManager settings;

    public ProtocolBackupSoft() {
        super(true);
        this.settings = ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier();
    }

    @Override
    public final MutablePair parseResponse(Object response) {
        MutablePair result = (MutablePair) response;
        List apps = new ArrayList<>();
        if (200 == ((Integer) result.first).intValue()) {
            try {
                // data is read as text and then parsed again as an object.
                String dataString = new JSONObject((String) result.second).getString("data");
                JSONObject data = new JSONObject(dataString);
                // A missing lists key is not an error: the status is returned with an empty list.
                if (data.has("lists")) {
                    JSONArray items = data.getJSONArray("lists");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = (JSONObject) items.get(i);
                        UpdateAppInfo info = new UpdateAppInfo();
                        info.oldVersionName = item.getString("oldVersionName");
                        info.versionCode = item.getInt("versionCode");
                        info.iconUrl = item.getString("iconUrl");
                        info.downloadUrl = item.getString("downloadUrl");
                        info.packageID = item.getInt("pkgId");
                        info.apkID = item.getInt("aid");
                        info.packageName = item.getString("packageName");
                        info.devName = item.getString("devName");
                        info.apkName = item.getString("label");
                        // localApkName starts out as the server label.
                        info.localApkName = info.apkName;
                        info.stars = (float) item.getDouble("stars");
                        info.createTime = item.getInt("releaseTime");
                        info.versionName = item.getString("versionName");
                        info.downloadNum = item.getInt("downloadCount");
                        info.totalDownloadNum = item.getInt("totalDownloadCount");
                        info.signature = item.getString("apkSignature");
                        info.shortDesc = item.getString("shortDesc");
                        // apkSize is sent in KB
                        info.apkSize = ((long) item.getInt("apkSize")) << 10;
                        // apkSize is now in bytes: 2048 KB gives 2,097,152. The shift runs in long,
                        // so sizes of 2,097,152 KB or more keep their value before formatting.
                        info.formatAppSize = FormatUtils.formatSize(info.apkSize);
                        // fileMd5 is optional; serverMd5 stays at its default when it is absent.
                        if (item.has("fileMd5")) {
                            info.serverMd5 = item.getString("fileMd5");
                        }

                        // The state is updated before the item is added, so every returned entry
                        // has gone through updateAppState.
                        PackageUtils.updateAppState(info, this.settings);
                        apps.add(info);
                    }
                }
            } catch (JSONException e) {
                VolleyLog.logError("jason ProtocolBackupSoft- > error %s", result.second);
                StatisticsManager.recordEvent(9, result.second);
            }
        }

        // The first value is always the HTTP status as received. Parse errors are logged and
        // reported under event 9 but do not change it.
        return new MutablePair((Integer) result.first, apps);
    }

    @Override
    public final Object request(Object... params) {
        return super.request(params);
    }

    @Override
    public final String buildRequest(Object... params) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", params[0]);
            JSONObject paramsJson = new JSONObject();
            // packageName is added only when exactly two params are given. With one param, the
            // action is sent with an empty params object.
            if (params.length == 2) {
                paramsJson.put("packageName", params[1]);
            }

            json.put("params", paramsJson);
        } catch (JSONException e) {
            VolleyLog.logError("jason ProtocolBackupSoft- > error %s", json.toString());
            StatisticsManager.recordEvent(9, json.toString());
        }

        return json.toString();
    }
}
