/*
 * Requests the version history of one package and app and reads each entry's ids, version name,
 * release time, download count, stars and size into an AppBaseInfo. It reads fewer fields than the
 * other list requests and does not call PackageUtils. The pair returned holds a derived result
 * code, not the raw status, together with the list.
 */
package unnamed;

import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ListHistoryRequest extends ProtocolBase {

    public ListHistoryRequest() {
        super(true);
    }
    
    @Override
    public final Object request(Object...args) {
        return super.request(args);
    }
    
    @Override
    public final String buildRequest(Object...args) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "listHistorySoft");
            JSONObject params = new JSONObject();
            // Two arguments are required, pkgId then aid.
            params.put("pkgId", args[0]);
            params.put("aid", args[1]);
            
            jsonObject.put("params", params);
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9,jsonObject.toString());
        }
        return jsonObject.toString();
    }
    
    @Override
    public final MutablePair parseResponse(Object result) {
        MutablePair pair = (MutablePair) result;
        int responseCode = 0;
        // Created up front so the pair always holds a list, empty when the status, body or code
        // check fails.
        List<AppBaseInfo> responseData = new ArrayList<>();
        if(200 == ((Integer) pair.first).intValue()) {
        
            try {
                if(pair.second != null) {
                    JSONObject jsonObject = new JSONObject((String)pair.second);
                    int code = jsonObject.getInt("code");
                    if(code == 0) {
                        String data = jsonObject.getString("data");
                        JSONObject subJsonObj = new JSONObject(data);
                        JSONArray subJsonArrs = subJsonObj.getJSONArray("lists");
                        // The result code becomes 200 only once code is 0 and lists was found. A
                        // nonzero code returns 0 with an empty list.
                        responseCode = ((Integer) pair.first).intValue();
                        for(int i = 0;i < subJsonArrs.length();i++) {
                            // The cast assumes object elements; any other element throws
                            // ClassCastException, which this handler does not catch.
                            JSONObject appJson =(JSONObject) subJsonArrs.get(i);
                            AppBaseInfo appInfo = new AppBaseInfo();
                            
                            appInfo.packageID = appJson.getInt("pkgId");
                            appInfo.apkID = appJson.getInt("aid");

                            appInfo.versionName = appJson.getString("versionName");
                            // releaseTime is stored as received, while ListPopularSoftRequest
                            // scales it by 1000.
                            appInfo.createTime = appJson.getInt("releaseTime");
                            appInfo.downloadNum = appJson.getInt("downloadCount");
                            appInfo.stars = (float) appJson.getDouble("stars");
                            // Multiplies by 1024 in int arithmetic: apkSize 500 becomes 512000.
                            appInfo.apkSize = appJson.getInt("apkSize") << 10;
                            
                            responseData.add(appInfo);
                         }
                    }
                }
            } catch (JSONException e) {
                // Overwrites any 200 already set. Entries parsed before the failure remain in
                // responseData.
                responseCode = 100;
                StatisticsManager.recordEvent(9, pair.second);
            }
        }
        return new MutablePair(responseCode, responseData);
    }

}
