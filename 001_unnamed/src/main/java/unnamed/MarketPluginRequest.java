/*
 * Sends the marketPlugin action with empty params and takes data.downloadUrl from the reply,
 * returning it paired with the status as received.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class MarketPluginRequest extends ProtocolBase {
  public MarketPluginRequest() {
    super(true);
  }

  /**
   * The URL keeps its initial value when the status is not 200, when the body is null, or when the
   * JSON lacks data.downloadUrl. A parse failure is reported through recordEvent, but the status
   * is left unchanged.
   */
  @Override
  public final MutablePair parseResponse(Object response) {
    MutablePair result = (MutablePair)response;
    String downloadUrl = "";
    int status = ((Integer) result.first).intValue();
    if (200 == status) {
      try {
        if (result.second != null) {
          JSONObject body = new JSONObject((String)result.second);
          String url = body.getJSONObject("data").getString("downloadUrl");
          downloadUrl = url;
        }
      } catch (JSONException e) {
        StatisticsManager.recordEvent(9, result.second);
      }
    }
    return new MutablePair(Integer.valueOf(status), downloadUrl);
  }

  /**
   * Only delegates to ProtocolBase.request.
   */
  @Override
  public final Object request(Object... params) {
  return super.request(params);
  }

  @Override
  public final String buildRequest(Object... params) {
    JSONObject request = new JSONObject();
    try {
      request.put("action", "marketPlugin");
      JSONObject requestParams = new JSONObject();
      request.put("params", requestParams);
    } catch (JSONException e) {
      StatisticsManager.recordEvent(9, request.toString());
    }
    return request.toString();
  }
}
