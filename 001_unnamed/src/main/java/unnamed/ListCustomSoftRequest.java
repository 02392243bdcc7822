/*
 * Fetches a page of custom software and builds an AppBaseInfo for each entry.
 * PackageUtils.updateAppState then sets each entry's state using the DownloadManager captured at
 * construction. Unlike most requests here, parseResponse checks neither the status nor the body's
 * code field and parses whenever a body is present. The pair returned holds the status as code, 0
 * for a null body or 100 after a JSON error, together with the list.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ListCustomSoftRequest extends ProtocolBase {

    /**
     * Fetched once in the constructor from the application instance and reused for every
     * updateAppState call in parseResponse.
     */
    private DownloadManager dbHelper;
    public ListCustomSoftRequest() {
        super(true);
        dbHelper = ElrariaMarketApp.getInstance().getAppManagerBase()
                .getNotifier();
   }
    
    @Override
    public final String buildRequest(Object...objectArr) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "listCustomSoft");
            JSONObject params = new JSONObject();
            // limit comes first and offset second, the reverse of the comment list requests.
            params.put("limit", objectArr[0]);
            params.put("offset", objectArr[1]);
            jsonObject.put("params", params);
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9,jsonObject.toString());
        }
        return jsonObject.toString();
    }
    
    @Override
    public final MutablePair parseResponse(Object result) {
        MutablePair pair = (MutablePair) result;
        List<AppBaseInfo> responseData = new ArrayList<AppBaseInfo>();
        // Left unassigned here; each branch below, including the catch, assigns it before the
        // return.
        int code ;
        try {
            if(pair.second != null) {
                JSONObject jsonObject = new JSONObject((String)pair.second);
                // data is read as a string and then parsed again into its own JSONObject before
                // lists is taken from it.
                String data = jsonObject.getString("data");
                JSONObject subJsonObj = new JSONObject(data);
                JSONArray subJsonArrs = subJsonObj.getJSONArray("lists");
                // The code is set only after lists is found. A reply without data or lists
                // therefore reaches the catch and reports 100, not the status.
                code = ((Integer) pair.first).intValue();
                for(int i = 0;i < subJsonArrs.length();i++) {
                    JSONObject appJson =subJsonArrs.getJSONObject(i);
                    AppBaseInfo mApkInfo = new AppBaseInfo();
                    mApkInfo.catId = appJson.getInt("catId");
                    mApkInfo.catName = appJson.getString("catName");
                    mApkInfo.packageID = appJson.getInt("pkgId");
                    mApkInfo.apkID = appJson.getInt("aid");
                    mApkInfo.packageName = appJson.getString("packageName");
 
                    mApkInfo.devName = appJson.getString("devName");         
                    mApkInfo.apkName = appJson.getString("label");

                    mApkInfo.shortDesc = appJson.getString("shortDesc");
                    mApkInfo.stars = (float) appJson.getDouble("stars");
                    mApkInfo.createTime = appJson.getInt("releaseTime");

                    mApkInfo.versionName = appJson.getString("versionName");
                    mApkInfo.versionCode = appJson.getInt("versionCode");
                    mApkInfo.iconUrl = appJson.getString("iconUrl");
                    
                    mApkInfo.downloadUrl = appJson.getString("downloadUrl");
                    mApkInfo.downloadNum = appJson.getInt("downloadCount");
                    mApkInfo.totalDownloadNum = appJson.getInt("totalDownloadCount");
                    mApkInfo.isMatch = appJson.getBoolean("isMatch");
                    mApkInfo.isFav = appJson.getBoolean("isFav");
                    mApkInfo.signature = appJson.getString("apkSignature");
                    // Shifting left by 10 multiplies by 1024 in int arithmetic, so apkSize 2048
                    // becomes 2097152. The result is exact only for inputs below 2097152.
                    mApkInfo.apkSize = appJson.getInt("apkSize") << 10;
                    mApkInfo.formatAppSize = FormatUtils.formatSize(mApkInfo.apkSize);

                    // The patch URL, file MD5 and patch size are optional; when a key is absent
                    // the matching field keeps its default.
                    if (appJson.has("updatePatchUrl")) {
                        mApkInfo.patchUrl = appJson.getString("updatePatchUrl");
                    }
                    if (appJson.has("fileMd5")) {
                        mApkInfo.serverMd5 = appJson.getString("fileMd5");
                    }                    
                    if (appJson.has("patchSize")) {
                        mApkInfo.patchSize = appJson.getLong("patchSize");
                    }
                    
                    // Each entry is updated before it is added, so callers receive entries whose
                    // state has already been set against dbHelper.
                    PackageUtils.updateAppState(mApkInfo, dbHelper);

                    responseData.add(mApkInfo);
                 }
            } else {
                code = 0;
            }
        } catch (JSONException e) {
            // Entries added before the failing one stay in responseData, and the pair still
            // carries them alongside code 100.
            code = 100;
            StatisticsManager.recordEvent(9, pair.second);
        }
        return new MutablePair(code, responseData);
    }
}
