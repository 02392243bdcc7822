/*
 * Sends feedback under "cmtPostFeedback", with content, email and androidId taken from the first
 * three arguments in that order.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackPostProtocol extends ProtocolBase {
  public FeedbackPostProtocol() {
    super(true);
  }

  /**
   * The only result is the server's "code", kept in ChoiceHolder.position. The MutablePair code
   * remains the HTTP status.
   */
  @Override
  public final MutablePair parseResponse(Object rawResponse) {
    MutablePair response = (MutablePair) rawResponse;
    ChoiceHolder result = new ChoiceHolder();
    // A status other than 200, a null body, or a body that fails to parse all leave position at
    // its default.
    if (200 == ((Integer) response.first).intValue()) {
      try {
        if (response.second != null)
          result.position = new JSONObject((String) response.second).getInt("code");
      } catch (JSONException e) {
        VolleyLog.logError("jason ProtocolCmtPostFeedback- > error %s", response.second);
        StatisticsManager.recordEvent(9, response.second);
      }
    }
    return new MutablePair((Integer) response.first, result);
  }

  @Override
  public final Object request(Object... params) {
    return super.request(params);
  }

  @Override
  public final String buildRequest(Object... params) {
    JSONObject request = new JSONObject();
    try {
      request.put("action", "cmtPostFeedback");
      JSONObject requestParams = new JSONObject();
      requestParams.put("content", params[0]);
      requestParams.put("email", params[1]);
      requestParams.put("androidId", params[2]);
      request.put("params", requestParams);
    } catch (Exception e) {
      VolleyLog.logError("jason ProtocolCmtPostFeedback- > error %s", request.toString());
      StatisticsManager.recordEvent(9, request.toString());
    }
    return request.toString();
  }
}
