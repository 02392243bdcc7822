/*
 * Runs a keyword search with the listSearchSoft action and parses the reply into a SearchResult
 * that holds the server's total and a list of AppBaseInfo entries. Each entry gets a formatted
 * size and is passed, with the application's DownloadManager, to PackageUtils.updateAppState
 * before it is added. parseResponse always returns a pair of the status as received and a non-null
 * SearchResult whose list is never null.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchSoftRequest extends ProtocolBase {
  private DownloadManager settings = ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier();

  public SearchSoftRequest() {
    super(true);
  }

  /**
   * Unlike the other list parsers here, this one checks neither the status nor a code field, so
   * any non-null body is parsed.
   */
  @Override
  public final MutablePair parseResponse(Object response) {
    MutablePair result = (MutablePair)response;
    SearchResult searchResult = new SearchResult();
    List appList = new ArrayList();
    searchResult.list = appList;
    int status = ((Integer)result.first).intValue();

    try {
      if (result.second != null) {
        JSONObject body = new JSONObject((String) result.second);
        // The data value is read as a string and parsed a second time into the object that holds
        // total and lists.
        String dataString = body.getString("data");
        JSONObject data = new JSONObject(dataString);
        // total is set before the loop, so after a JSON error in some item the result keeps the
        // server's total while the list holds only the entries parsed before that item.
        searchResult.total = data.getInt("total");
        JSONArray apps = data.getJSONArray("lists");
        for (int i = 0; i < apps.length(); i++) {
          JSONObject item = apps.getJSONObject(i);
          AppBaseInfo info = new AppBaseInfo();
          info.packageID = item.getInt("pkgId");
          info.apkID = item.getInt("aid");
          info.packageName = item.getString("packageName");
          info.devName = item.getString("devName");
          info.apkName = item.getString("label");
          info.shortDesc = item.getString("shortDesc");
          // stars arrives as a double and is narrowed to float; releaseTime is read as an int and
          // widened to long.
          info.stars = (float)item.getDouble("stars");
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
          // the server reports the size in KB
          info.apkSize = (item.getInt("apkSize") << 10);
          info.formatAppSize = FormatUtils.formatSize(info.apkSize);
          if (item.has("fileMd5")) {
            info.serverMd5 = item.getString("fileMd5");
          }
          PackageUtils.updateAppState(info, settings);
          appList.add(info);
        }
      } else {
        return new MutablePair(Integer.valueOf(status), searchResult);
      }
    } catch (JSONException e) {
      StatisticsManager.recordEvent(9, result.second);
    }
    return new MutablePair(Integer.valueOf(status), searchResult);
  }

  @Override
  public final Object request(Object... params) {
    return super.request(params);
  }

  @Override
  public final String buildRequest(Object... params) {
    JSONObject request = new JSONObject();
    try {
      request.put("action", "listSearchSoft");
      JSONObject requestParams = new JSONObject();
      // Needs four arguments, in order: keyword, type, limit and offset.
      requestParams.put("keyword",params[0]);
      requestParams.put("type",params[1]);
      requestParams.put("limit",params[2]);
      requestParams.put("offset",params[3]);
      request.put("params", requestParams);
    } catch (JSONException e) {
      StatisticsManager.recordEvent(9, request.toString());
    }
    return request.toString();
  }
}
