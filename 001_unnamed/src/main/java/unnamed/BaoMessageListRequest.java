/*
 * Builds the getBaoMessageList JSON action, which carries an empty params object, and parses the
 * reply into ConversationInfo entries, one per element of data.lists. parseResponse returns a pair
 * of the status as received and either the list or null.
 */
package unnamed;

import com.elraria.nmarket.entity.ConversationInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BaoMessageListRequest extends ProtocolBase {
  public BaoMessageListRequest() {
    super(true);
  }

  /**
   * Unlike the message-contents parser, a JSON error here leaves the status as received, so a
   * caller may see 200 with a null or shortened list. Null comes from a non-200 status, a total of
   * zero or less, or an unreadable outer body.
   */
  @Override
  public final MutablePair parseResponse(Object response) {
    MutablePair responsePair = (MutablePair)response;
    int status = ((Integer)responsePair.first).intValue();
    JSONArray conversations = null;
    if (200 == ((Integer)responsePair.first).intValue()) {
      try {
        JSONObject body = new JSONObject((String) responsePair.second);
        JSONObject data = body.getJSONObject("data");
        int total = data.getInt("total");
        if (total <= 0) {
          return new MutablePair(Integer.valueOf(status), null);
        }
        conversations = data.getJSONArray("lists");
      } catch (JSONException e) {
        StatisticsManager.recordEvent(9, responsePair.second);
        conversations = null;
      }
      if (conversations != null) {
        ArrayList conversationList = new ArrayList();
        try {
          for (int k = 0; k < conversations.length(); k++) {
            JSONObject item = (JSONObject) conversations.get(k);
            ConversationInfo conversationInfo = new ConversationInfo();
            conversationInfo.body = item.getString("lastContent");
            conversationInfo.date = item.getLong("cdate");
            // The numeric uid is stored as its decimal text, so 42 becomes "42".
            conversationInfo.recipientIds = String.valueOf(item.getInt("uid"));
            conversationInfo.unreadCount = item.getInt("newcount");
            // These opt reads never throw: a missing user_name or user_icon gives an empty string,
            // and a missing ctype gives 0 before mapping. Only lastContent, cdate, uid and
            // newcount are required, and a missing one stops the loop.
            conversationInfo.subject = item.optString("user_name");
            conversationInfo.fallbackName = item.optString("user_icon");
            conversationInfo.contentType = MessageRecord.mapDirection(item.optInt("ctype"));
            conversationList.add(conversationInfo);
          }
        } catch (JSONException e) {
          StatisticsManager.recordEvent(9, responsePair.second);
        }
        return new MutablePair(Integer.valueOf(status), conversationList);
      }
    }
    return new MutablePair(Integer.valueOf(status), null);
  }

  @Override
  public final String buildRequest(Object... params) {
    JSONObject request = new JSONObject();
    try {
      request.put("action", "getBaoMessageList");
      JSONObject requestParams = new JSONObject();
      request.put("params", requestParams);
    } catch (JSONException e) {
      StatisticsManager.recordEvent(9, request.toString());
    }
    return request.toString();
  }
}
