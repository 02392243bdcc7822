package unnamed;

import android.os.Build;

import com.elraria.nmarket.application.ElrariaMarketApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The response is passed through unparsed.
 */
public final class CountBaoActProtocol extends ProtocolBase {
  public CountBaoActProtocol() {
    super(true);
  }

  @Override
  public final MutablePair parseResponse(Object paramObject) {
    return (MutablePair) paramObject;
  }

  @Override
  public final String buildRequest(Object... params) {
    // Reports device identifiers together with one entry per params element.
    JSONObject localJSON = new JSONObject();
    AppConfig appConfig = AppConfig.getInstance(ElrariaMarketApp.getInstance());
    try {
      localJSON.put("action", "countBaoAct");
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("channel", ElrariaMarketApp.getInstance().getRequestManager()
          .getPreference("channel_id"));
      localJSONObject.put("imei", appConfig.deviceId);
      // Build.SERIAL exists only from API level 9, so older devices send "".
      localJSONObject.put("sn", appConfig.sdkVersion >= 9 ? Build.SERIAL : "");
      localJSONObject.put("mac_address", appConfig.macAddress);
      JSONArray localJSONArray = new JSONArray();
      int j = params.length;
      for (int i = 0; i < j; i++) {
        JSONObject localJSONObject2 = new JSONObject();
        // Each param must be "packageName,versionCode,versionName". Fewer than three parts throws,
        // and a comma inside the version name truncates it.
        String[] str = ((String) params[i]).split(",");
        localJSONObject2.put("package_name", str[0]);
        localJSONObject2.put("version_code", str[1]);
        localJSONObject2.put("version_name", str[2]);
        localJSONArray.put(localJSONObject2);
      }
      localJSONObject.put("lists", localJSONArray);
      localJSON.put("params", localJSONObject);
    } catch (JSONException e) {
      StatisticsManager.recordEvent(9, localJSON.toString());
    }
    return localJSON.toString();
  }
}
