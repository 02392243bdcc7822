/*
 * Turns a request for message contents into a getBaoMessageContents JSON action, and turns the
 * server's reply into a list of MessageRecord objects. The caller passes a pair of status code and
 * body string to parseResponse. It returns a pair of that status and either the record list or
 * null.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BaoMessageContentsRequest extends ProtocolBase {
  public BaoMessageContentsRequest() {
    super(true);
  }

  /**
   * The second value is null when the status is not 200, when total is zero or less, or when the
   * outer JSON cannot be read. A JSON error sets the status to 100 and passes the raw body to
   * recordEvent with event 9.
   */
  @Override
  public final MutablePair parseResponse(Object response) {
    MutablePair result = (MutablePair)response;
    int status = ((Integer)result.first).intValue();
    JSONArray messages = null;
    if (200 == ((Integer)result.first).intValue()) {
      try {
        JSONObject body = new JSONObject((String) result.second);
        JSONObject data = body.getJSONObject("data");
        int total = data.getInt("total");
        if (total <= 0) {
          return new MutablePair(Integer.valueOf(status), null);
        }
        messages = data.getJSONArray("lists");
      } catch (JSONException e) {
        status = 100;
        StatisticsManager.recordEvent(9, result.second);
        messages = null;
      }
      if (messages != null) {
        ArrayList records = new ArrayList();
        try {
          for (int k = 0; k < messages.length(); k++) {
            JSONObject item = (JSONObject) messages.get(k);
            MessageRecord record = new MessageRecord();
            record.extra = item.getString("from_uid");
            record.body = item.getString("text");
            record.date = item.getLong("cdate");
            record.ctType = MessageRecord.mapDirection(item.getInt("mtype"));
            record.apkId = item.getInt("aid");
            records.add(record);
          }
        } catch (JSONException e) {
          status = 100;
          StatisticsManager.recordEvent(9, result.second);
        }
        return new MutablePair(Integer.valueOf(status), records);
      }
    }
    return new MutablePair(Integer.valueOf(status), null);
  }

  @Override
  public final String buildRequest(Object... params) {
    JSONObject request = new JSONObject();
    try {
      request.put("action", "getBaoMessageContents");
      JSONObject requestParams = new JSONObject();
      // Exactly two arguments make a page request with offset, then limit. Any other count sends
      // only params[0] as uid, so at least one argument is required.
      if (params.length == 2) {
        requestParams.put("offset",params[0]);
        requestParams.put("limit",params[1]);
      } else  {
        requestParams.put("uid",params[0]);
      }
      request.put("params", requestParams);
    } catch (JSONException e) {
      StatisticsManager.recordEvent(9, request.toString());
    }
    return request.toString();
  }
}
