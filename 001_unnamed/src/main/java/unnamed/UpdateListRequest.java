/*
 * Sends the locally installed packages to the server with the listUpdateSoft action and parses the
 * reply into UpdateAppInfo entries, one for each app the reply lists with a package id.
 * buildRequest takes a List of PackagesManager.LocalAppInfo and sends one object per app.
 * parseResponse returns a pair of the status and the list, or null on a JSON error.
 */
package unnamed;

import com.elraria.nmarket.assist.PackagesManager;
import com.elraria.nmarket.entity.UpdateAppInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateListRequest extends ProtocolBase {
  public UpdateListRequest() {
    super(true);
  }

  /**
   * Returns an empty list on a non-200 status, on a null body, or on a code other than 0. Unlike
   * the other parsers, any JSON error discards every parsed entry and returns null instead of a
   * pair, so callers must check for null before reading the status.
   */
  @Override
  public final MutablePair parseResponse(Object response) {
    MutablePair result = (MutablePair)response;
    List updateList = new ArrayList();
    int status = ((Integer)result.first).intValue();
    if (200 != status) {
      return new MutablePair(Integer.valueOf(status), updateList);
    }
    try {
      if (result.second != null) {
        JSONObject body = new JSONObject((String)result.second);
        int code = body.getInt("code");
        if (code == 0) {
          String dataString = body.getString("data");
          JSONObject data = new JSONObject(dataString);
          JSONArray apps = data.getJSONArray("lists");
          for (int i = 0; i < apps.length(); i++) {
            JSONObject item = (JSONObject)apps.get(i);
            UpdateAppInfo info = new UpdateAppInfo();
            // entries without a package id are not known to the market
            if (item.isNull("pkgId")) {
              continue;
            }
            // Set on every entry that passes the pkgId check.
            info.isInstalledFormMarket = true;
            info.isUpdate = item.getBoolean("isUpdatable");
            info.packageID = item.getInt("pkgId");
            info.apkID = item.getInt("aid");
            info.packageName = item.getString("packageName");
            info.devName = item.getString("devName");
            info.apkName = item.getString("label");
            info.stars = ((float)item.getDouble("stars"));
            info.createTime = ((long)item.getInt("releaseTime"));
            info.versionName = item.getString("versionName");
            info.versionCode = item.getInt("versionCode");
            info.iconUrl = item.getString("iconUrl");
            info.downloadUrl = item.getString("downloadUrl");
            info.downloadNum = item.getInt("downloadCount");
            info.totalDownloadNum = item.getInt("totalDownloadCount");
            info.isMatch = item.getBoolean("isMatch");
            info.isFav = item.getBoolean("isFav");
            info.signature = item.getString("apkSignature");
            info.shortDesc = item.getString("shortDesc");
            // the server reports the size in KB
            info.apkSize = (item.getInt("apkSize") << 10);
            info.formatAppSize = FormatUtils.formatSize(info.apkSize);
            // The patch URL, file MD5, patch size and update text are optional and keep their
            // defaults when absent; every key read above is required.
            if (item.has("updatePatchUrl")) {
              info.patchUrl = item.getString("updatePatchUrl");
            }
            if (item.has("fileMd5")) {
              info.serverMd5 = item.getString("fileMd5");
            }
            if (item.has("patchSize")) {
              info.patchSize = item.getLong("patchSize");
            }
            if (item.has("updateInfo")) {
              info.updateInfo = item.getString("updateInfo");
            }
            updateList.add(info);
          }
        }
      }
    } catch (JSONException e) {
      StatisticsManager.recordEvent(9, result.second);
      return null;
    }

    return new MutablePair(Integer.valueOf(status), updateList);
  }

  @Override
  public final Object request(Object... params) {
    return super.request(params);
  }

  @Override
  public final String buildRequest(Object... params) {
    JSONObject request = new JSONObject();
    try {
      request.put("action", "listUpdateSoft");
      JSONArray appArray = new JSONArray();
      // params[0] must be a List whose items are LocalAppInfo; an empty list sends an empty array.
      Iterator iterator = ((List)params[0]).iterator();
      while (iterator.hasNext()) {
        PackagesManager.LocalAppInfo appInfo = (PackagesManager.LocalAppInfo)iterator.next();
        JSONObject appParams = new JSONObject();
        appParams.put("versionName", appInfo.getLocalVersionName());
        appParams.put("versionCode", appInfo.getLocalVersionCode());
        appParams.put("packageName", appInfo.packageName);
        appParams.put("apkMd5",appInfo.getPackageMd5());
        appArray.put(appParams);
      }
      // Unlike the other actions, params here is a JSON array with one object per package, not an
      // object.
      request.put("params",appArray);
    } catch (JSONException e) {
      StatisticsManager.recordEvent(9, request.toString());
    }
    return request.toString();
  }
}
