package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategorySoftProtocol extends ProtocolBase {
  public CategorySoftProtocol() {
    super(true);
  }

  /**
   * The download manager comes from the application singleton when the object is built, so the app
   * instance must already exist.
   */
  private DownloadManager downloadManager = ElrariaMarketApp.getInstance().getAppManagerBase()
      .getNotifier();

  /**
   * Returns AppBaseInfo items from data.lists.
   */
  @Override
  public final MutablePair parseResponse(Object paramObject) {
    Object localObject = (MutablePair) paramObject;
    ArrayList localArrayList = new ArrayList();
    if (200 == ((Integer) ((MutablePair) localObject).first).intValue()) {
      try {
        if (((MutablePair) localObject).second != null) {
          JSONObject localJSONObject1 = new JSONObject((String) ((MutablePair) localObject).second);
          ((MutablePair) localObject).first = Integer.valueOf(localJSONObject1.getInt("code"));
          if (localJSONObject1.getInt("code") == 0) {
            // "data" holds a JSON string that must be parsed again before "lists" can be read.
            JSONObject localJSONObject2 = new JSONObject(localJSONObject1.getString("data"));
            JSONArray localJSONArray = localJSONObject2.getJSONArray("lists");
            for (int i = 0; i < localJSONArray.length(); i++) {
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
              // apkSize is taken as units of 1024 bytes, e.g. 300 becomes 307200. The shift is
              // done in int, so values above 2097151 wrap.
              localAppBaseInfo.apkSize = localJSONObject3.getInt("apkSize") << 10;
              localAppBaseInfo.formatAppSize = FormatUtils.formatSize(localAppBaseInfo.apkSize);
              // fileMd5 is optional. Without it, serverMd5 keeps its default.
              if (localJSONObject3.has("fileMd5")) {
                localAppBaseInfo.serverMd5 = localJSONObject3.getString("fileMd5");
              }
              // Local install and download state is merged into each item before it is listed.
              PackageUtils.updateAppState(localAppBaseInfo, this.downloadManager);
              localArrayList.add(localAppBaseInfo);
            }
          }
        }
      }
      catch (JSONException localJSONException) {
        ((MutablePair) localObject).first = Integer.valueOf(-1);
        localArrayList.clear();
        VolleyLog.logError("jason ProtocolCategorySoft- > error %s", ((MutablePair) localObject).second);
        StatisticsManager.recordEvent(9, ((MutablePair) localObject).second);
      }
    }
    return new MutablePair((Integer) ((MutablePair) localObject).first, localArrayList);
  }

  @Override
  public final Object request(Object... params) {
    return super.request(params);
  }

  @Override
  public final String buildRequest(Object... params) {
    JSONObject localJSONObject = new JSONObject();
    try {
      localJSONObject.put("action", params[0]);
      JSONObject localParams = new JSONObject();
      localParams.put("catId", params[1]);
      localParams.put("mode", params[2]);
      localParams.put("limit", params[3]);
      localParams.put("offset", params[4]);
      localParams.put("catName", params[5]);
      localJSONObject.put("params", localParams);
    } catch (JSONException e) {
      VolleyLog.logError("jason ProtocolCategorySoft- > error %s", localJSONObject.toString());
      StatisticsManager.recordEvent(9, localJSONObject.toString());
    }
    return localJSONObject.toString();
  }
}
