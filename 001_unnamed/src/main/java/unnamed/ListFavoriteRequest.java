/*
 * Requests one page of the user's favorite software and maps each entry into a Favorite.
 * parseResponse first requires status 200 and code 0. It then parses data.lists and runs
 * PackageUtils.updateAppState on every entry with the DownloadManager taken at construction. The
 * original status is returned together with the list, which is empty rather than null when nothing
 * was read.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.Favorite;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ListFavoriteRequest extends ProtocolBase {

    /**
     * Obtained once from the application instance in the constructor and shared by every
     * updateAppState call for this request.
     */
    private DownloadManager dbHelper;
    public ListFavoriteRequest() {
        super(true);
        dbHelper = ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier();
   }
    
    @Override
    public final Object request(Object...args) {
        return super.request(args);
    }
    
    @Override
    public final String buildRequest(Object...args) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "listFavoriteSoft");
            JSONObject params = new JSONObject();
            // args[0] is the limit and args[1] the offset, so callers pass limit first.
            params.put("offset", args[1]);
            params.put("limit", args[0]);
            
            jsonObject.put("params", params);
        } catch (Exception e) {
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
                        // data is taken as a string and parsed again into an object before lists
                        // is read.
                        String data = jsonObject.getString("data");
                        JSONObject subJsonObj = new JSONObject(data);
                        JSONArray subJsonArrs = subJsonObj.getJSONArray("lists");
                        for(int i = 0;i < subJsonArrs.length();i++) {
                            // getJSONObject throws JSONException for a non-object element, so such
                            // an element ends the loop through the handler below.
                            JSONObject favoriteJson =subJsonArrs.getJSONObject(i);
                            Favorite favorite = new Favorite();
                            favorite.packageID = favoriteJson.getInt("pkgId");
                            favorite.apkID = favoriteJson.getInt("aid");

                            favorite.packageName = favoriteJson.getString("packageName");
 
                            favorite.devName = favoriteJson.getString("devName");         
                            favorite.apkName = favoriteJson.getString("label");

                            favorite.shortDesc = favoriteJson.getString("shortDesc");
                            favorite.stars = (float) favoriteJson.getDouble("stars");
                            favorite.releaseTime = favoriteJson.getInt("releaseTime");

                            favorite.versionName = favoriteJson.getString("versionName");
                            favorite.versionCode = favoriteJson.getInt("versionCode");
                            favorite.iconUrl = favoriteJson.getString("iconUrl");
                            
                            favorite.downloadUrl = favoriteJson.getString("downloadUrl");
                            favorite.downloadNum = favoriteJson.getInt("downloadCount");
                            favorite.totalDownloadNum = favoriteJson.getInt("totalDownloadCount");
                            favorite.isMatch = favoriteJson.getBoolean("isMatch");
                            favorite.isFav = favoriteJson.getBoolean("isFav");
                            favorite.signature = favoriteJson.getString("apkSignature");
                            // The shift multiplies by 1024 in int arithmetic: apkSize 100 gives
                            // 102400. Inputs of 2097152 or more exceed int range.
                            favorite.apkSize = favoriteJson.getInt("apkSize") << 10;
                            favorite.formatAppSize = FormatUtils.formatSize(favorite.apkSize);
  
                            // fileMd5 is the only optional field read here; favorites read no
                            // patch fields.
                            if (favoriteJson.has("fileMd5")) {
                                favorite.serverMd5 = favoriteJson.getString("fileMd5");
                            }   
                            
                            // The state is set before the favorite joins the list, using the same
                            // dbHelper for every entry.
                            PackageUtils.updateAppState(favorite, dbHelper);

                            list.add(favorite);
                         }
                    }
                }
            } catch (JSONException e) {
                // Favorites already added stay in the list, and the status is passed through
                // unchanged rather than replaced by an error code.
                StatisticsManager.recordEvent(9, pair.second);
            }
        }
        return new MutablePair(pair.first, list);
    }

}
