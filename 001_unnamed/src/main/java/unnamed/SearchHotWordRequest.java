/*
 * Requests popular search keywords with the listSearchHotWord action and parses data.lists into
 * StatusMessage entries. Each entry holds the keyword in message and its rank in status. The
 * result pair always carries the status as received and a list, never null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchHotWordRequest extends ProtocolBase {
  public SearchHotWordRequest() {
    super(true);
  }

  /**
   * The list stays empty when the status is not 200, when the body is null, or when code is not 0.
   * A JSON error partway through keeps the earlier words, only reports the body, and leaves the
   * status unchanged.
   */
  @Override
  public final MutablePair parseResponse(Object response) {
    MutablePair result = (MutablePair)response;
    List hotWords = new ArrayList();
    int status = ((Integer)result.first).intValue();
    if (200 != status) {
      return new MutablePair(Integer.valueOf(status), hotWords);
    }
    try {
      if (result.second != null) {
        JSONObject body = new JSONObject((String) result.second);
        int code = body.getInt("code");
        if (code == 0) {
          JSONObject data = body.getJSONObject("data");
          JSONArray words = data.getJSONArray("lists");
          for (int i = 0; i < words.length(); i++) {
            JSONObject item = (JSONObject)words.get(i);
            StatusMessage hotWord = new StatusMessage();
            hotWord.message = item.getString("keywords");
            hotWord.status = item.getInt("rank");
            hotWords.add(hotWord);
          }
        }
      } else {
        return new MutablePair(Integer.valueOf(status), hotWords);
      }
    } catch (JSONException e) {
      StatisticsManager.recordEvent(9, result.second);
    }
    return new MutablePair(Integer.valueOf(status), hotWords);
  }

  @Override
  public final Object request(Object... params) {
    return super.request(params);
  }

  @Override
  public final String buildRequest(Object... params) {
    JSONObject request = new JSONObject();
    try {
      request.put("action", "listSearchHotWord");
      JSONObject requestParams = new JSONObject();
      // Needs offset, then limit, as the first two arguments.
      requestParams.put("offset",params[0]);
      requestParams.put("limit",params[1]);
      request.put("params", requestParams);
    } catch (JSONException e) {
      StatisticsManager.recordEvent(9, request.toString());
    }
    return request.toString();
  }
}
