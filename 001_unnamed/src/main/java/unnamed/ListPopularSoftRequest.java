/*
 * Requests one page of popular software and maps each entry into an AppBaseInfo. buildRequest
 * takes category, type, offset and limit. parseResponse reads data.lists only when the status is
 * 200 and code is 0, and passes each entry through PackageUtils.updateAppState with the
 * DownloadManager captured in the constructor. The original status is returned with the list.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ListPopularSoftRequest extends ProtocolBase {

    /**
     * Set once in the constructor from the application instance and passed to updateAppState for
     * every parsed entry.
     */
    private DownloadManager dbHelper;
    public ListPopularSoftRequest() {
        super(true);
        dbHelper = ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier();
   }
    
    @Override
    public final Object request(Object...args) {
        return super.request(args);
    }
    
    @Override
    public final String buildRequest(Object...objectArr) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "listPopularSoft");
            JSONObject params = new JSONObject();
            // Four arguments are required, in the order category, type, offset, limit.
            params.put("category", objectArr[0]);
            params.put("type", objectArr[1]);
            params.put("offset", objectArr[2]);
            params.put("limit", objectArr[3]);
            
            jsonObject.put("params", params);
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9,jsonObject.toString());
        }
        return jsonObject.toString();
    }
    
    @Override
    public final MutablePair parseResponse(Object result) {
        MutablePair pair = (MutablePair) result;
        // Never null: a failed status, a null body or a nonzero code returns it empty.
        List<AppBaseInfo> list = new ArrayList<AppBaseInfo> ();
        if(200 == ((Integer) pair.first).intValue()) {
        
            try {
                if(pair.second != null) {
                    JSONObject jsonObject = new JSONObject((String)pair.second);
                    int code = jsonObject.getInt("code");
                    if(code == 0) {
                        // data is read as a string and then parsed again into an object.
                        String data = jsonObject.getString("data");
                        JSONObject subJsonObj = new JSONObject(data);
                        JSONArray subJsonArrs = subJsonObj.getJSONArray("lists");
                        for(int i = 0;i < subJsonArrs.length();i++) {
                            JSONObject appJson =(JSONObject) subJsonArrs.get(i);
                            AppBaseInfo mApkInfo = new AppBaseInfo();
                            mApkInfo.packageID = appJson.getInt("pkgId");
                            mApkInfo.apkID = appJson.getInt("aid");

                            mApkInfo.packageName = appJson.getString("packageName");
 
                            mApkInfo.devName = appJson.getString("devName");         
                            mApkInfo.apkName = appJson.getString("label");

                            mApkInfo.stars = (float) appJson.getDouble("stars");
                            // The 1000L operand widens the product to long before multiplying.
                            // releaseTime 3000000 thus becomes 3000000000 without wrapping, and
                            // other list requests here store releaseTime unscaled.
                            mApkInfo.createTime = appJson.getInt("releaseTime") * 1000L;

                            mApkInfo.versionName = appJson.getString("versionName");
                            mApkInfo.versionCode = appJson.getInt("versionCode");
                            mApkInfo.iconUrl = appJson.getString("iconUrl");
                            
                            mApkInfo.downloadUrl = appJson.getString("downloadUrl");
                            mApkInfo.downloadNum = appJson.getInt("downloadCount");
                            mApkInfo.totalDownloadNum = appJson.getInt("totalDownloadCount");
                            mApkInfo.isMatch = appJson.getBoolean("isMatch");
                            mApkInfo.isFav = appJson.getBoolean("isFav");
                            mApkInfo.signature = appJson.getString("apkSignature");

                            mApkInfo.shortDesc = appJson.getString("shortDesc");
                            // Multiplies by 1024 in int arithmetic: apkSize 4096 becomes 4194304.
                            mApkInfo.apkSize = appJson.getInt("apkSize") << 10;
                            mApkInfo.formatAppSize = FormatUtils.formatSize(mApkInfo.apkSize);
                            
                            // grewDownloadCount is required. An entry without it ends parsing, and
                            // that entry and all later ones are dropped.
                            mApkInfo.gregrewDownloadCount = appJson.getInt("grewDownloadCount");
                            
                            // Only fileMd5 is optional here; patch fields are not read for this
                            // list.
                            if (appJson.has("fileMd5")) {
                                mApkInfo.serverMd5 = appJson.getString("fileMd5");
                            }   
                            
                            // Each entry's state is set before it is added to the list, so callers
                            // see updated entries.
                            PackageUtils.updateAppState(mApkInfo, dbHelper);

                            list.add(mApkInfo);
                         }
                    }
                }
            } catch (JSONException e) {
                // Entries parsed before the failure remain in the list, and the status is returned
                // unchanged, with no 100 code.
                StatisticsManager.recordEvent(9, pair.second);
            }
        }
        return new MutablePair(pair.first, list);
    }

}
