/*
 * Posts a reply to a comment. buildRequest sends cmtId and content under "cmtPostCommentReply".
 * parseResponse maps the returned "data" onto an ExtendedRecord and pairs it with the unchanged
 * HTTP status. The record stays empty when the status is not 200, the body is null, the server
 * code is not 0, or parsing fails.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentReplyPostProtocol extends ProtocolBase {
  public CommentReplyPostProtocol() {
    super(true);
  }

  @Override
  public final MutablePair parseResponse(Object rawResponse) {
    MutablePair response = (MutablePair) rawResponse;
    ExtendedRecord record = new ExtendedRecord();
    if (200 == ((Integer) response.first).intValue()) {
      try {
        if (response.second != null) {
          JSONObject json = new JSONObject((String) response.second);
          // The server's code decides whether fields are read, but it is not copied into the
          // record.
          if (json.getInt("code") == 0) {
            JSONObject data = json.getJSONObject("data");
            // Reply fields go into differently named record fields: cmtId into level, content into
            // name and releaseTime into timestamp.
            record.level = data.getInt("cmtId");
            record.uid = data.getInt("uid");
            record.userName = data.getString("userName");
            record.userIconUrl = data.getString("userIconUrl");
            record.name = data.getString("content");
            record.timestamp = data.getInt("releaseTime");
          }
        }
      } catch (JSONException e) {
        VolleyLog.logError("jason ProtocolCmtPostCommentReply- > error %s", response.second);
        StatisticsManager.recordEvent(9, response.second);
      }
    }
    return new MutablePair((Integer) response.first, record);
  }

  @Override
  public final Object request(Object... params) {
    return super.request(params);
  }

  @Override
  public final String buildRequest(Object... params) {
    JSONObject request = new JSONObject();
    try {
      request.put("action", "cmtPostCommentReply");
      JSONObject requestParams = new JSONObject();
      // Needs two arguments: the comment id first, then the reply text.
      requestParams.put("cmtId", params[0]);
      requestParams.put("content", params[1]);
      request.put("params", requestParams);
    } catch (JSONException e) {
      VolleyLog.logError("jason ProtocolCmtPostCommentReply- > error %s", request.toString());
      StatisticsManager.recordEvent(9, request.toString());
    }
    return request.toString();
  }
}
