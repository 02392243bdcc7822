package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class FavAddSoftProtocol extends ProtocolBase {
  public FavAddSoftProtocol() {
    super(true);
  }

  @Override
  public final MutablePair parseResponse(Object paramObject) {
    MutablePair localApiResponse = (MutablePair) paramObject;
    ChoiceHolder localChoiceHolder = new ChoiceHolder();
    if (200 == ((Integer) localApiResponse.first).intValue()) {
      try {
        if (localApiResponse.second != null)
          localChoiceHolder.position = new JSONObject((String) localApiResponse.second).getInt("code");
      } catch (JSONException e) {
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
      localJSONObject.put("action", "favAddSoft");
      JSONObject localParams = new JSONObject();
      localParams.put("pkgId", params[0]);
      localParams.put("aid", params[1]);
      localJSONObject.put("params", localParams);
    } catch (JSONException e) {
      StatisticsManager.recordEvent(9, localJSONObject.toString());
    }
    return localJSONObject.toString();
  }
}
