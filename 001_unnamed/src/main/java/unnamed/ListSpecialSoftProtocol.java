/*
 * Fetches one page of apps belonging to a special. buildRequest sends spId, limit and offset under
 * action "listSpecialSoft", and parseResponse builds an AppBaseInfo for each entry of "lists".
 * Each entry is passed, with the download manager, to PackageUtils.updateAppState before it is
 * added. The original HTTP status is returned unchanged, with a list that is never null.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ListSpecialSoftProtocol extends ProtocolBase {

    /**
     * Taken from the application singleton at construction and shared by every item parsed.
     */
    private DownloadManager appService;

    public ListSpecialSoftProtocol() {
        super(true);
        this.appService = ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier();
    }

    @Override
    public final MutablePair parseResponse(Object response) {
        MutablePair resp = (MutablePair) response;
        List<AppBaseInfo> dataList = new ArrayList<AppBaseInfo>();
        // Non-200 statuses and null bodies return an empty list, and so does a non-zero server
        // code.
        if (200 == (Integer) resp.first) {
            try {
                if (resp.second != null) {
                    JSONObject object = new JSONObject((String) resp.second);
                    int errcode = object.getInt("code");
                    if (errcode == 0) {
                        String data = object.getString("data");

                        JSONObject dataObj = new JSONObject(data);
                        JSONArray jsonArray = dataObj.getJSONArray("lists");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                            AppBaseInfo info = new AppBaseInfo();
                            // Every key except fileMd5 is read with a throwing getter, so one
                            // incomplete entry stops parsing of that entry and of every later one.
                            info.packageID = jsonObj.getInt("pkgId");
                            info.apkID = jsonObj.getInt("aid");
                            info.packageName = jsonObj.getString("packageName");
                            info.devName = jsonObj.getString("devName");
                            info.apkName = jsonObj.getString("label");
                            info.stars = (float) jsonObj.getDouble("stars");
                            info.createTime = jsonObj.getInt("releaseTime");
                            info.versionName = jsonObj.getString("versionName");
                            info.versionCode = jsonObj.getInt("versionCode");
                            info.iconUrl = jsonObj.getString("iconUrl");
                            info.downloadUrl = jsonObj.getString("downloadUrl");
                            info.downloadNum = jsonObj.getInt("downloadCount");
                            info.totalDownloadNum = jsonObj.getInt("totalDownloadCount");
                            info.isMatch = jsonObj.getBoolean("isMatch");
                            info.isFav = jsonObj.getBoolean("isFav");
                            info.signature = jsonObj.getString("apkSignature");
                            // Converts units of 1024 bytes to bytes, e.g. 512 becomes 524,288; the
                            // shift is int arithmetic, so server values from 2,097,152 upward do
                            // not fit.
                            info.apkSize = jsonObj.getInt("apkSize") << 10;
                            info.formatAppSize = FormatUtils.formatSize(info.apkSize);
                            info.shortDesc = jsonObj.getString("shortDesc");
                            // fileMd5 is optional; without it, serverMd5 keeps the value
                            // AppBaseInfo starts with.
                            if (jsonObj.has("fileMd5")) {
                                info.serverMd5 = jsonObj.getString("fileMd5");    //服务器端MD5值
                            }
                            // Called before add, so every listed item has already been passed to
                            // updateAppState.
                            PackageUtils.updateAppState(info, appService);
                            dataList.add(info);
                        }
                    }
                }
            } catch (JSONException e) {
                // Entries parsed before the failure stay in the list and the status is not
                // replaced, so a 200 pair can hold a truncated page.
                StatisticsManager.recordEvent(9, resp.second);//统计协议错误
            }
        }
        return new MutablePair(resp.first, dataList);
    }

    /**
     * action = "listSpecialSoft"
     * params: {spId , limit, offset}
     */
    @Override
    public final Object request(Object... params) {
        return super.request(params);
    }

    @Override
    public final String buildRequest(Object... params) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("action", "listSpecialSoft");
            JSONObject info = new JSONObject();
            // Three positional values are required, in this order: special id, page size, then
            // offset.
            info.put("spId", params[0]);
            info.put("limit", params[1]);
            info.put("offset", params[2]);
            ret.put("params", info);
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9, ret.toString());//统计协议错误
        }
        return ret.toString();
    }
}
