/*
 * Asks the server for apps related to a given package with the listRelatedSoft action and parses
 * the reply into AppBaseInfo entries. Each entry gets a formatted size and is passed, with the
 * DownloadManager taken from the application singleton, to PackageUtils.updateAppState before it
 * is added. parseResponse always returns a pair of the status as received and a list, never null.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RelatedSoftRequest extends ProtocolBase {
  /**
   * Fetched from the application singleton when the object is created, so the singleton must
   * already exist at that point.
   */
  private DownloadManager settings = ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier();

  public RelatedSoftRequest() {
    super(true);
  }

  /**
   * The list stays empty on a non-200 status, on a null body, or on a code other than 0. A JSON
   * error in some item ends the loop and keeps the entries already added, and the status is left
   * unchanged.
   */
  @Override
  public final MutablePair parseResponse(Object response) {
    MutablePair result = (MutablePair)response;
    List appList = new ArrayList();
    int status = ((Integer)result.first).intValue();
    if (200 != status) {
      return new MutablePair(Integer.valueOf(status), appList);
    }
    try {
      if (result.second != null) {
        JSONObject body = new JSONObject((String)result.second);
        int code = body.getInt("code");
        if (code == 0) {
          JSONObject data = body.getJSONObject("data");
          JSONArray apps = data.getJSONArray("lists");
          for (int i = 0; i < apps.length(); i++) {
            AppBaseInfo info = new AppBaseInfo();
            JSONObject item = (JSONObject)apps.get(i);
            info.packageID = item.getInt("pkgId");
            info.apkID = item.getInt("aid");
            info.packageName = item.getString("packageName");
            info.devName = item.getString("devName");
            info.apkName = item.getString("label");
            info.shortDesc = item.getString("shortDesc");
            info.stars = item.getInt("stars");
            info.createTime = item.getLong("releaseTime");
            info.versionCode = item.getInt("versionCode");
            info.versionName = item.getString("versionName");
            info.iconUrl = item.getString("iconUrl");
            info.downloadUrl = item.getString("downloadUrl");
            info.downloadNum = item.getInt("downloadCount");
            info.totalDownloadNum = item.getInt("totalDownloadCount");
            info.isFav = item.getBoolean("isFav");
            info.isMatch = item.getBoolean("isMatch");
            info.signature = item.getString("apkSignature");
            // the server reports the size in KB
            info.apkSize = (item.getInt("apkSize") << 10);
            // fileMd5 is optional; every other key read in this loop is required, and a missing
            // one aborts the loop.
            if (item.has("fileMd5")) {
              info.serverMd5 = item.getString("fileMd5");
            }
            info.formatAppSize = FormatUtils.formatSize(info.apkSize);
            PackageUtils.updateAppState(info, settings);
            appList.add(info);
          }
        }
      } else {
        return new MutablePair(Integer.valueOf(status), appList);
      }
    } catch (JSONException e) {
      StatisticsManager.recordEvent(9, result.second);
    }
    return new MutablePair(Integer.valueOf(status), appList);
  }

  @Override
  public final Object request(Object... params) {
    return super.request(params);
  }

  @Override
  public final String buildRequest(Object... params) {
    JSONObject request = new JSONObject();
    try {
      request.put("action", "listRelatedSoft");
      JSONObject requestParams = new JSONObject();
      // Needs three arguments, in order: package id, apk id and limit.
      requestParams.put("pkgId",params[0]);
      requestParams.put("aid",params[1]);
      requestParams.put("limit",params[2]);
      request.put("params", requestParams);
    } catch (JSONException e) {
      StatisticsManager.recordEvent(9, request.toString());
    }
    return request.toString();
  }
}
