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

  /**
   * The returned code is the HTTP status, even though the server's code is read into i, which is
   * then reused as the loop index.
   */
  @Override
  public final MutablePair parseResponse(Object paramObject) {
    int i = 0;
    Object localObject = (MutablePair) paramObject;
    paramObject = new ArrayList();
    if (200 == ((Integer) ((MutablePair) localObject).first).intValue()) {
      try {
        if (((MutablePair) localObject).second != null) {
          JSONObject localJSONObject1 = new JSONObject((String) ((MutablePair) localObject).second);
          i = localJSONObject1.getInt("code");
          if (i == 0) {
            // "data" is a JSON string parsed a second time to reach "lists".
            JSONObject localJSONObject2 = new JSONObject(localJSONObject1.getString("data"));
            JSONArray localJSONArray = localJSONObject2.getJSONArray("lists");
            // A missing key stops the loop and keeps the items parsed so far.
            for (i = 0; i < localJSONArray.length(); i++) {
              JSONObject localJSONObject3 = (JSONObject) localJSONArray.get(i);
              AppBaseInfo localAppBaseInfo = new AppBaseInfo();
              localAppBaseInfo.packageID = localJSONObject3.getInt("pkgId");
              localAppBaseInfo.apkID = localJSONObject3.getInt("aid");
              localAppBaseInfo.packageName = localJSONObject3.getString("packageName");
              localAppBaseInfo.devName = localJSONObject3.getString("devName");
              localAppBaseInfo.apkName = localJSONObject3.getString("label");
              localAppBaseInfo.stars = (float) localJSONObject3.getDouble("stars");
              localAppBaseInfo.createTime = localJSONObject3.getInt("releaseTime");
              localAppBaseInfo.versionName = localJSONObject3.getString("versionName");
              localAppBaseInfo.versionCode = localJSONObject3.getInt("versionCode");
              localAppBaseInfo.iconUrl = localJSONObject3.getString("iconUrl");
              localAppBaseInfo.downloadUrl = localJSONObject3.getString("downloadUrl");
              localAppBaseInfo.downloadNum = localJSONObject3.getInt("downloadCount");
              localAppBaseInfo.totalDownloadNum = localJSONObject3.getInt("totalDownloadCount");
              localAppBaseInfo.isMatch = localJSONObject3.getBoolean("isMatch");
              localAppBaseInfo.isFav = localJSONObject3.getBoolean("isFav");
              localAppBaseInfo.signature = localJSONObject3.getString("apkSignature");
              localAppBaseInfo.shortDesc = localJSONObject3.getString("shortDesc");
              // The size is treated as 1024-byte units, e.g. 2 becomes 2048, computed in int.
              localAppBaseInfo.apkSize = localJSONObject3.getInt("apkSize") << 10;
              localAppBaseInfo.formatAppSize = FormatUtils.formatSize(localAppBaseInfo.apkSize);
              if (localJSONObject3.has("fileMd5")) {
                localAppBaseInfo.serverMd5 = localJSONObject3.getString("fileMd5");
              }
              ((ArrayList) paramObject).add(localAppBaseInfo);
            }
          }
        }
      } catch (JSONException localJSONException) {
        VolleyLog.logError("jason ProtocolCpaList- > error %s", ((MutablePair) localObject).second);
        StatisticsManager.recordEvent(9, ((MutablePair) localObject).second);
      }
    }
    return new MutablePair((Integer) ((MutablePair) localObject).first, paramObject);
  }

  @Override
  public final Object request(Object... params) {
    return super.request(params);
  }

  @Override
  public final String buildRequest(Object... params) {
    JSONObject localJSONObject = new JSONObject();
    try {
      localJSONObject.put("action", "getCpaLists");
      JSONObject localParams = new JSONObject();
      localParams.put("offset", params[0]);
      localParams.put("limit", params[1]);
      localJSONObject.put("params", localParams);
    } catch (JSONException e) {
      VolleyLog.logError("jason ProtocolCpaList- > error %s", localJSONObject.toString());
      StatisticsManager.recordEvent(9, localJSONObject.toString());
    }
    return localJSONObject.toString();
  }
}
