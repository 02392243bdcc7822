/*
 * Posts a comment on an app. buildRequest sends pkgId, aid, content and star under the action
 * "cmtPostComment". parseResponse fills a Comment from the "data" object the server sends back. A
 * Comment is always returned. It stays empty when the status is not 200, when the body is null, or
 * when parsing fails.
 */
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
  public final MutablePair parseResponse(Object rawResponse) {
    MutablePair response = (MutablePair) rawResponse;
    Comment comment = new Comment();
    if (200 == ((Integer) response.first).intValue()) {
      try {
        if (response.second != null) {
          JSONObject root = new JSONObject((String) response.second);
          // The Comment fields are filled only when the server code is 0. Any other code leaves
          // them at their defaults.
          if (root.getInt("code") == 0) {
            JSONObject data = root.getJSONObject("data");
            comment.cmtId = data.getInt("cmtId");
            comment.uid = data.getInt("uid");
            comment.userName = data.getString("userName");
            comment.userIconUrl = data.getString("userIconUrl");
            comment.aid = data.getInt("aid");
            comment.versionCode = data.getInt("versionCode");
            comment.versionName = data.getString("versionName");
            comment.content = data.getString("content");
            // "stars" arrives as a string and goes through Float.parseFloat. A non-numeric value
            // throws NumberFormatException, which the JSONException handler does not catch.
            comment.stars = Float.parseFloat(data.getString("stars"));
            comment.upVotes = data.getInt("upVotes");
            comment.downVotes = data.getInt("downVotes");
            comment.releaseTime = data.getInt("releaseTime");
            comment.replyCount = data.getInt("replyCount");
            comment.commentDevice = data.getString("commentDevice");
          }
          // Set after the fields are read, so a JSONException on any field leaves code at its
          // default even when the server reported 0.
          comment.code = root.getInt("code");
        }
      } catch (JSONException e) {
        VolleyLog.logError("jason ProtocolCmtPostComment- > error %s", response.second);
        StatisticsManager.recordEvent(9, response.second);
      }
    }
    return new MutablePair((Integer) response.first, comment);
  }

  @Override
  public final Object request(Object... params) {
    return super.request(params);
  }

  @Override
  public final String buildRequest(Object... params) {
    JSONObject request = new JSONObject();
    try {
      request.put("action", "cmtPostComment");
      JSONObject requestParams = new JSONObject();
      requestParams.put("pkgId", params[0]);
      requestParams.put("aid", params[1]);
      requestParams.put("content", params[2]);
      // The request key is "star", while the reply carries "stars".
      requestParams.put("star", params[3]);
      request.put("params", requestParams);
    } catch (JSONException e) {
      VolleyLog.logError("jason ProtocolCmtPostComment- > error %s", request.toString());
      StatisticsManager.recordEvent(9, request.toString());
    }
    return request.toString();
  }
}
