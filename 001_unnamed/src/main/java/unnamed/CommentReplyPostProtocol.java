package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentReplyPostProtocol extends ProtocolBase {
  public CommentReplyPostProtocol() {
    super(true);
  }

  /**
   * Returns an ExtendedRecord. The server code is not stored on it, so an empty record is all that
   * marks a non-zero code or a failed parse.
   */
  @Override
  public final MutablePair parseResponse(Object paramObject) {
    MutablePair localApiResponse1 = (MutablePair) paramObject;
    ExtendedRecord localExtendedRecord = new ExtendedRecord();
    if (200 == ((Integer) localApiResponse1.first).intValue()) {
      try {
        if (localApiResponse1.second != null) {
          JSONObject localJSONObject1 = new JSONObject((String) localApiResponse1.second);
          if (localJSONObject1.getInt("code") == 0) {
            JSONObject localJSONObject2 = localJSONObject1.getJSONObject("data");
            // The fields are reused: cmtId goes into level, content into name, and releaseTime
            // into timestamp.
            localExtendedRecord.level = localJSONObject2.getInt("cmtId");
            localExtendedRecord.uid = localJSONObject2.getInt("uid");
            localExtendedRecord.userName = localJSONObject2.getString("userName");
            localExtendedRecord.userIconUrl = localJSONObject2.getString("userIconUrl");
            localExtendedRecord.name = localJSONObject2.getString("content");
            localExtendedRecord.timestamp = localJSONObject2.getInt("releaseTime");
          }
        }
      } catch (JSONException localJSONException) {
        VolleyLog.logError("jason ProtocolCmtPostCommentReply- > error %s", localApiResponse1.second);
        StatisticsManager.recordEvent(9, localApiResponse1.second);
      }
    }
    return new MutablePair((Integer) localApiResponse1.first, localExtendedRecord);
  }

  @Override
  public final Object request(Object... params) {
    return super.request(params);
  }

  @Override
  public final String buildRequest(Object... params) {
    JSONObject localJSONObject = new JSONObject();
    try {
      localJSONObject.put("action", "cmtPostCommentReply");
      JSONObject localJSONObject2 = new JSONObject();
      localJSONObject2.put("cmtId", params[0]);
      localJSONObject2.put("content", params[1]);
      localJSONObject.put("params", localJSONObject2);
    } catch (JSONException e) {
      VolleyLog.logError("jason ProtocolCmtPostCommentReply- > error %s", localJSONObject.toString());
      StatisticsManager.recordEvent(9, localJSONObject.toString());
    }
    return localJSONObject.toString();
  }
}
