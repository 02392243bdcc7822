/*
 * Reports a list of packages under "countBaoAct". The request also carries the channel from the
 * request manager's preferences, plus deviceId as "imei", the serial and the MAC address from
 * AppConfig. parseResponse returns the incoming pair unchanged, so callers get the raw status and
 * body.
 */
package unnamed;

import android.os.Build;

import com.elraria.nmarket.application.ElrariaMarketApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CountBaoActProtocol extends ProtocolBase {
  public CountBaoActProtocol() {
    super(true);
  }

  @Override
  public final MutablePair parseResponse(Object rawResponse) {
    return (MutablePair) rawResponse;
  }

  @Override
  public final String buildRequest(Object... params) {
    JSONObject request = new JSONObject();
    AppConfig appConfig = AppConfig.getInstance(ElrariaMarketApp.getInstance());
    try {
      request.put("action", "countBaoAct");
      JSONObject requestParams = new JSONObject();
      requestParams.put("channel", ElrariaMarketApp.getInstance().getRequestManager()
          .getPreference("channel_id"));
      requestParams.put("imei", appConfig.deviceId);
      // The serial is read only when sdkVersion is 9 or higher. Below that, an empty string is
      // sent.
      requestParams.put("sn", appConfig.sdkVersion >= 9 ? Build.SERIAL : "");
      requestParams.put("mac_address", appConfig.macAddress);
      JSONArray lists = new JSONArray();
      int count = params.length;
      for (int i = 0; i < count; i++) {
        JSONObject pkg = new JSONObject();
        // Each argument is "package,versionCode,versionName". Example: "com.x,12,1.2" sends
        // package_name "com.x", version_code "12" as a string, and version_name "1.2". Any parts
        // after the third are ignored.
        String[] parts = ((String) params[i]).split(",");
        pkg.put("package_name", parts[0]);
        pkg.put("version_code", parts[1]);
        pkg.put("version_name", parts[2]);
        lists.put(pkg);
      }
      requestParams.put("lists", lists);
      request.put("params", requestParams);
    } catch (JSONException e) {
      StatisticsManager.recordEvent(9, request.toString());
    }
    return request.toString();
  }
}
