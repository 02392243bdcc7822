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
  public final MutablePair parseResponse(Object paramObject) {
    MutablePair localApiResponse = (MutablePair) paramObject;
    ChoiceHolder localChoiceHolder = new ChoiceHolder();
    if (200 == ((Integer) localApiResponse.first).intValue()) {
      try {
        if (localApiResponse.second != null)
          localChoiceHolder.position = new JSONObject((String) localApiResponse.second).getInt("code");
      } catch (JSONException e) {
        VolleyLog.logError("jason ProtocolCmtPostFeedback- > error %s", localApiResponse.second);
        StatisticsManager.recordEvent(9, localApiResponse.second);
      }
    }
    return new MutablePair((Integer) localApiResponse.first, localChoiceHolder);
  }

  @Override
  public final Object request(Object... params) {
    return super.request(params);
  }

  @Override
  public final String buildRequest(Object... params) {
    JSONObject localJSONObject = new JSONObject();
    try {
      localJSONObject.put("action", "cmtPostFeedback");
      JSONObject localJSONObject2 = new JSONObject();
      localJSONObject2.put("content", params[0]);
      localJSONObject2.put("email", params[1]);
      localJSONObject2.put("androidId", params[2]);
      localJSONObject.put("params", localJSONObject2);
    } catch (Exception e) {
      VolleyLog.logError("jason ProtocolCmtPostFeedback- > error %s", localJSONObject.toString());
      StatisticsManager.recordEvent(9, localJSONObject.toString());
    }
    return localJSONObject.toString();
  }
}
