/*
 * Fetches one page of apps from "getCpaLists" using the offset and limit arguments and parses the
 * reply into AppBaseInfo entries. The HTTP status is returned as the code. The server's own code
 * only decides whether entries are read, and it is not returned.
 */
package unnamed;

import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CpaListProtocol extends ProtocolBase {
  public CpaListProtocol() {
    super(true);
  }

  @Override
  public final MutablePair parseResponse(Object payload) {
    // i first holds the server code and is then reused as the loop index.
    int i = 0;
    Object response = (MutablePair) payload;
    // The parameter is reassigned to the result list. From here on payload no longer refers to the
    // input pair; response does.
    payload = new ArrayList();
    // A status other than 200 returns an empty list.
    if (200 == ((Integer) ((MutablePair) response).first).intValue()) {
      try {
        if (((MutablePair) response).second != null) {
          JSONObject json = new JSONObject((String) ((MutablePair) response).second);
          i = json.getInt("code");
          // Entries are read only when the server code is 0. Any other code gives an empty list,
          // while the HTTP status is still reported.
          if (i == 0) {
            JSONObject data = new JSONObject(json.getString("data"));
            JSONArray lists = data.getJSONArray("lists");
            for (i = 0; i < lists.length(); i++) {
              JSONObject item = (JSONObject) lists.get(i);
              AppBaseInfo appInfo = new AppBaseInfo();
              appInfo.packageID = item.getInt("pkgId");
              appInfo.apkID = item.getInt("aid");
              appInfo.packageName = item.getString("packageName");
              appInfo.devName = item.getString("devName");
              appInfo.apkName = item.getString("label");
              appInfo.stars = (float) item.getDouble("stars");
              appInfo.createTime = item.getInt("releaseTime");
              appInfo.versionName = item.getString("versionName");
              appInfo.versionCode = item.getInt("versionCode");
              appInfo.iconUrl = item.getString("iconUrl");
              appInfo.downloadUrl = item.getString("downloadUrl");
              appInfo.downloadNum = item.getInt("downloadCount");
              appInfo.totalDownloadNum = item.getInt("totalDownloadCount");
              appInfo.isMatch = item.getBoolean("isMatch");
              appInfo.isFav = item.getBoolean("isFav");
              appInfo.signature = item.getString("apkSignature");
              appInfo.shortDesc = item.getString("shortDesc");
              // The shift multiplies by 1024, so 2 becomes 2048, before the size is formatted.
              appInfo.apkSize = item.getInt("apkSize") << 10;
              appInfo.formatAppSize = FormatUtils.formatSize(appInfo.apkSize);
              // fileMd5 may be absent, in which case serverMd5 keeps its default value.
              if (item.has("fileMd5")) {
                appInfo.serverMd5 = item.getString("fileMd5");
              }
              ((ArrayList) payload).add(appInfo);
            }
          }
        }
      } catch (JSONException e) {
        // Entries added before a parse error stay in the list, so a partial page can come back
        // with status 200.
        VolleyLog.logError("jason ProtocolCpaList- > error %s", ((MutablePair) response).second);
        StatisticsManager.recordEvent(9, ((MutablePair) response).second);
      }
    }
    return new MutablePair((Integer) ((MutablePair) response).first, payload);
  }

  @Override
  public final Object request(Object... params) {
    return super.request(params);
  }

  @Override
  public final String buildRequest(Object... params) {
    JSONObject request = new JSONObject();
    try {
      request.put("action", "getCpaLists");
      JSONObject requestParams = new JSONObject();
      // params[0] is the offset and params[1] the limit, the reverse of the order
      // CategorySoftProtocol uses for them.
      requestParams.put("offset", params[0]);
      requestParams.put("limit", params[1]);
      request.put("params", requestParams);
    } catch (JSONException e) {
      VolleyLog.logError("jason ProtocolCpaList- > error %s", request.toString());
      StatisticsManager.recordEvent(9, request.toString());
    }
    return request.toString();
  }
}
