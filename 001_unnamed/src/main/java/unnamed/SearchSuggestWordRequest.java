/*
 * Fetches search suggestions for a query with the listSearchSuggestWord action. It returns them as
 * a list of plain strings paired with the status as received, and the list is never null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchSuggestWordRequest extends ProtocolBase {
  public SearchSuggestWordRequest() {
    super(true);
  }

  /**
   * The list stays empty on a non-200 status, on a null body, or on a code other than 0. A JSON
   * error keeps the words collected so far.
   */
  @Override
  public final MutablePair parseResponse(Object response) {
    MutablePair responsePair = (MutablePair)response;
    List suggestions = new ArrayList();
    int status = ((Integer)responsePair.first).intValue();
    if (200 != status) {
      return new MutablePair(Integer.valueOf(status), suggestions);
    }
    try {
      if (responsePair.second != null) {
        JSONObject body = new JSONObject((String) responsePair.second);
        int code = body.getInt("code");
        if (code == 0) {
          JSONObject data = body.getJSONObject("data");
          JSONArray words = data.getJSONArray("lists");
          for (int i = 0; i < words.length(); i++)
          {
            // Every element of lists must be a JSON string. Any other value fails this cast with a
            // ClassCastException, which the JSONException handler does not catch.
            String word = (String) words.get(i);
            suggestions.add(word);
          }
        }
      } else {
        return new MutablePair(Integer.valueOf(status), suggestions);
      }
    } catch (JSONException e) {
      StatisticsManager.recordEvent(9, responsePair.second);
    }
    return new MutablePair(Integer.valueOf(status), suggestions);
  }

  @Override
  public final Object request(Object... params) {
    return super.request(params);
  }

  @Override
  public final String buildRequest(Object... params) {
    JSONObject request = new JSONObject();
    try {
      request.put("action", "listSearchSuggestWord");
      JSONObject requestParams = new JSONObject();
      // The arguments are offset, limit and the query text, in that order.
      requestParams.put("offset",params[0]);
      requestParams.put("limit",params[1]);
      requestParams.put("q",params[2]);
      request.put("params", requestParams);
    } catch (JSONException e) {
      StatisticsManager.recordEvent(9, request.toString());
    }
    return request.toString();
  }
}
