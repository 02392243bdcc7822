package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.Favorite;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of favorites. The HTTP status is paired with a list that stays empty unless the
 * status is 200 and the server code is 0.
 */
public final class ListFavoriteRequest extends ProtocolBase {

    private DownloadManager dbHelper;
    public ListFavoriteRequest() {
        super(true);
        // Looked up once per request object, from the app instance, when the object is
        // constructed.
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
            jsonObject.put("action", "listFavoriteSoft");
            JSONObject params = new JSONObject();
            // Argument order is limit first, then offset.
            params.put("offset", objectArr[1]);
            params.put("limit", objectArr[0]);
            
            jsonObject.put("params", params);
        } catch (Exception e) {
            // Any Exception is caught here, so an argument array shorter than two yields a request
            // holding only the action.
            StatisticsManager.recordEvent(9,jsonObject.toString());
        }
        return jsonObject.toString();
    }
    
    @Override
    public final MutablePair parseResponse(Object result) {
        MutablePair pair = (MutablePair) result;
        List<Favorite> list = new ArrayList<Favorite> ();
        if(200 == ((Integer) pair.first).intValue()) {
        
            try {
                if(pair.second != null) {
                    JSONObject jsonObject = new JSONObject((String)pair.second);
                    int code = jsonObject.getInt("code");
                    if(code == 0) {
                        // data is read as a string and parsed again, so it must hold the JSON text
                        // of an object.
                        String data = jsonObject.getString("data");
                        JSONObject subJsonObj = new JSONObject(data);
                        JSONArray subJsonArrs = subJsonObj.getJSONArray("lists");
                        for(int i = 0;i < subJsonArrs.length();i++) {
                            JSONObject subJsonObj1 =subJsonArrs.getJSONObject(i);
                            Favorite mApkInfo = new Favorite();
                            mApkInfo.packageID = subJsonObj1.getInt("pkgId");
                            mApkInfo.apkID = subJsonObj1.getInt("aid");

                            mApkInfo.packageName = subJsonObj1.getString("packageName");
 
                            mApkInfo.devName = subJsonObj1.getString("devName");         
                            mApkInfo.apkName = subJsonObj1.getString("label");

                            mApkInfo.shortDesc = subJsonObj1.getString("shortDesc");
                            mApkInfo.stars = (float) subJsonObj1.getDouble("stars");
                            mApkInfo.releaseTime = subJsonObj1.getInt("releaseTime");

                            mApkInfo.versionName = subJsonObj1.getString("versionName");
                            mApkInfo.versionCode = subJsonObj1.getInt("versionCode");
                            mApkInfo.iconUrl = subJsonObj1.getString("iconUrl");
                            
                            mApkInfo.downloadUrl = subJsonObj1.getString("downloadUrl");
                            mApkInfo.downloadNum = subJsonObj1.getInt("downloadCount");
                            mApkInfo.totalDownloadNum = subJsonObj1.getInt("totalDownloadCount");
                            mApkInfo.isMatch = subJsonObj1.getBoolean("isMatch");
                            mApkInfo.isFav = subJsonObj1.getBoolean("isFav");
                            mApkInfo.signature = subJsonObj1.getString("apkSignature");
                            // The server sends KB and the shift gives bytes, e.g. 300 becomes
                            // 307200. The shift is done in int, so 2097152 or more wraps.
                            mApkInfo.apkSize = subJsonObj1.getInt("apkSize") << 10;
                            mApkInfo.formatAppSize = FormatUtils.formatSize(mApkInfo.apkSize);
  
                            // fileMd5 is optional; every other key is required, and a missing one
                            // throws.
                            if (subJsonObj1.has("fileMd5")) {
                                mApkInfo.serverMd5 = subJsonObj1.getString("fileMd5");
                            }   
                            
                            PackageUtils.updateAppState(mApkInfo, dbHelper);

                            list.add(mApkInfo);
                         }
                    }
                }
            } catch (JSONException e) {
                // Favorites parsed before the failure stay in the returned list.
                StatisticsManager.recordEvent(9, pair.second);
            }
        }
        return new MutablePair(pair.first, list);
    }

}
