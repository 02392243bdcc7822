/*
 * Loads the apps in one category page. buildRequest takes the action name itself plus catId, mode,
 * limit, offset and catName arguments. parseResponse turns the reply into AppBaseInfo entries.
 * Each parsed app is passed to PackageUtils.updateAppState along with the notifier from the
 * application's app manager before it is added. The pair passed in is modified: its first becomes
 * the server code, or -1 on a parse error.
 */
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
   * Looked up once for each instance as it is constructed, so the application instance must
   * already exist at that point.
   */
  private DownloadManager downloadManager = ElrariaMarketApp.getInstance().getAppManagerBase()
      .getNotifier();

  @Override
  public final MutablePair parseResponse(Object rawResponse) {
    Object response = (MutablePair) rawResponse;
    ArrayList apps = new ArrayList();
    // Only an HTTP status of 200 is parsed. Any other status is returned unchanged with an empty
    // list.
    if (200 == ((Integer) ((MutablePair) response).first).intValue()) {
      try {
        if (((MutablePair) response).second != null) {
          JSONObject root = new JSONObject((String) ((MutablePair) response).second);
          ((MutablePair) response).first = Integer.valueOf(root.getInt("code"));
          // From here on the returned code is the server's "code" instead of the HTTP status.
          // Entries are read only when that code is 0.
          if (root.getInt("code") == 0) {
            JSONObject data = new JSONObject(root.getString("data"));
            JSONArray lists = data.getJSONArray("lists");
            for (int i = 0; i < lists.length(); i++) {
              JSONObject item = (JSONObject) lists.get(i);
              AppBaseInfo app = new AppBaseInfo();
              app.packageID = item.getInt("pkgId");
              app.apkID = item.getInt("aid");
              app.packageName = item.getString("packageName");
              app.devName = item.getString("devName");
              app.apkName = item.getString("label");
              // stars is read as a double and narrowed to float.
              app.stars = (float) item.getDouble("stars");
              app.createTime = item.getInt("releaseTime");
              app.versionName = item.getString("versionName");
              app.versionCode = item.getInt("versionCode");
              app.iconUrl = item.getString("iconUrl");
              app.downloadUrl = item.getString("downloadUrl");
              app.downloadNum = item.getInt("downloadCount");
              app.totalDownloadNum = item.getInt("totalDownloadCount");
              app.isMatch = item.getBoolean("isMatch");
              app.isFav = item.getBoolean("isFav");
              app.signature = item.getString("apkSignature");
              app.shortDesc = item.getString("shortDesc");
              // Shifting left by 10 multiplies by 1024, so 3 becomes 3072. This product is what
              // formatSize receives.
              app.apkSize = item.getInt("apkSize") << 10;
              app.formatAppSize = FormatUtils.formatSize(app.apkSize);
              // fileMd5 is optional. Without it, serverMd5 keeps its default value.
              if (item.has("fileMd5")) {
                app.serverMd5 = item.getString("fileMd5");
              }
              PackageUtils.updateAppState(app, this.downloadManager);
              apps.add(app);
            }
          }
        }
      }
      catch (JSONException e) {
        ((MutablePair) response).first = Integer.valueOf(-1);
        // A parse error discards every entry already read, so callers see code -1 with an empty
        // list rather than a partial page.
        apps.clear();
        VolleyLog.logError("jason ProtocolCategorySoft- > error %s", ((MutablePair) response).second);
        StatisticsManager.recordEvent(9, ((MutablePair) response).second);
      }
    }
    return new MutablePair((Integer) ((MutablePair) response).first, apps);
  }

  @Override
  public final Object request(Object... params) {
    return super.request(params);
  }

  @Override
  public final String buildRequest(Object... params) {
    JSONObject request = new JSONObject();
    try {
      // params[0] is the action name, so the same builder serves different actions. Six arguments
      // are required, with limit before offset.
      request.put("action", params[0]);
      JSONObject requestParams = new JSONObject();
      requestParams.put("catId", params[1]);
      requestParams.put("mode", params[2]);
      requestParams.put("limit", params[3]);
      requestParams.put("offset", params[4]);
      requestParams.put("catName", params[5]);
      request.put("params", requestParams);
    } catch (JSONException e) {
      VolleyLog.logError("jason ProtocolCategorySoft- > error %s", request.toString());
      StatisticsManager.recordEvent(9, request.toString());
    }
    return request.toString();
  }
}
