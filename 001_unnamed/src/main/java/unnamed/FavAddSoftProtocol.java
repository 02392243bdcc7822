package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class FavAddSoftProtocol extends ProtocolBase {
  public FavAddSoftProtocol() {
    super(true);
  }

  @Override
  public final ApiResponse parseResponse(Object paramObject) {
    ApiResponse localApiResponse = (ApiResponse) paramObject;
    ChoiceHolder localChoiceHolder = new ChoiceHolder();
    if (200 == ((Integer) localApiResponse.code).intValue()) {
      try {
        if (localApiResponse.data != null)
          localChoiceHolder.position = new JSONObject((String) localApiResponse.data).getInt("code");
      } catch (JSONException e) {
        StatisticsManager.recordEvent(9, localApiResponse.data);
      }
    }
    return new ApiResponse((Integer) localApiResponse.code, localChoiceHolder);
  }

  @Override
  public final Object request(Object[] params) {
    return super.request(params);
  }

  @Override
  public final String buildRequest(Object[] params) {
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
