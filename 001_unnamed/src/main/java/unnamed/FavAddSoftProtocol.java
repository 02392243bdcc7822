/*
 * Adds an app to favourites by sending pkgId and aid under "favAddSoft". parseResponse returns the
 * HTTP status with a ChoiceHolder whose position holds the server's "code". position keeps its
 * default when the status is not 200, the body is null, or the body is not valid JSON.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class FavAddSoftProtocol extends ProtocolBase {
  public FavAddSoftProtocol() {
    super(true);
  }

  @Override
  public final MutablePair parseResponse(Object response) {
    MutablePair result = (MutablePair) response;
    ChoiceHolder codeHolder = new ChoiceHolder();
    if (200 == ((Integer) result.first).intValue()) {
      try {
        if (result.second != null)
          codeHolder.position = new JSONObject((String) result.second).getInt("code");
      } catch (JSONException e) {
        StatisticsManager.recordEvent(9, result.second);
      }
    }
    return new MutablePair((Integer) result.first, codeHolder);
  }

  @Override
  public final Object request(Object... params) {
    return super.request(params);
  }

  @Override
  public final String buildRequest(Object... params) {
    JSONObject request = new JSONObject();
    try {
      request.put("action", "favAddSoft");
      JSONObject requestParams = new JSONObject();
      requestParams.put("pkgId", params[0]);
      requestParams.put("aid", params[1]);
      request.put("params", requestParams);
    } catch (JSONException e) {
      StatisticsManager.recordEvent(9, request.toString());
    }
    return request.toString();
  }
}
