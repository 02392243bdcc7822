package unnamed;

import com.elraria.nmarket.entity.Comment;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentPostProtocol extends ProtocolBase {
  public CommentPostProtocol() {
    super(true);
  }

  /**
   * Returns a Comment. The MutablePair code stays the HTTP status, and the server's code is stored
   * in Comment.code.
   */
  @Override
  public final MutablePair parseResponse(Object paramObject) {
    MutablePair localApiResponse1 = (MutablePair) paramObject;
    Comment localComment = new Comment();
    // Non-200 responses return an empty Comment with no code set.
    if (200 == ((Integer) localApiResponse1.first).intValue()) {
      try {
        if (localApiResponse1.second != null) {
          JSONObject localJSONObject1 = new JSONObject((String) localApiResponse1.second);
          // The comment fields are filled only when the server code is 0. Otherwise the Comment
          // holds just the code.
          if (localJSONObject1.getInt("code") == 0) {
            JSONObject localJSONObject2 = localJSONObject1.getJSONObject("data");
            localComment.cmtId = localJSONObject2.getInt("cmtId");
            localComment.uid = localJSONObject2.getInt("uid");
            localComment.userName = localJSONObject2.getString("userName");
            localComment.userIconUrl = localJSONObject2.getString("userIconUrl");
            localComment.aid = localJSONObject2.getInt("aid");
            localComment.versionCode = localJSONObject2.getInt("versionCode");
            localComment.versionName = localJSONObject2.getString("versionName");
            localComment.content = localJSONObject2.getString("content");
            // stars arrives as a string. A non-numeric value throws NumberFormatException, which
            // the JSONException handler does not catch.
            localComment.stars = Float.parseFloat(localJSONObject2.getString("stars"));
            localComment.upVotes = localJSONObject2.getInt("upVotes");
            localComment.downVotes = localJSONObject2.getInt("downVotes");
            localComment.releaseTime = localJSONObject2.getInt("releaseTime");
            localComment.replyCount = localJSONObject2.getInt("replyCount");
            localComment.commentDevice = localJSONObject2.getString("commentDevice");
          }
          // This is reached only if every field above parsed. After a JSONException, Comment.code
          // stays unset.
          localComment.code = localJSONObject1.getInt("code");
        }
      } catch (JSONException localJSONException) {
        VolleyLog.logError("jason ProtocolCmtPostComment- > error %s", localApiResponse1.second);
        StatisticsManager.recordEvent(9, localApiResponse1.second);
      }
    }
    return new MutablePair((Integer) localApiResponse1.first, localComment);
  }

  @Override
  public final Object request(Object... params) {
    return super.request(params);
  }

  @Override
  public final String buildRequest(Object... params) {
    JSONObject localJSONObject = new JSONObject();
    try {
      localJSONObject.put("action", "cmtPostComment");
      JSONObject localJSONObject2 = new JSONObject();
      localJSONObject2.put("pkgId", params[0]);
      localJSONObject2.put("aid", params[1]);
      localJSONObject2.put("content", params[2]);
      localJSONObject2.put("star", params[3]);
      localJSONObject.put("params", localJSONObject2);
    } catch (JSONException e) {
      VolleyLog.logError("jason ProtocolCmtPostComment- > error %s", localJSONObject.toString());
      StatisticsManager.recordEvent(9, localJSONObject.toString());
    }
    return localJSONObject.toString();
  }
}
