/*
 * Requests one page of comments for an app and maps each entry into a Comment. buildRequest packs
 * type, pkgId, aid, offset and limit from five positional arguments. parseResponse reads
 * data.lists only when the status is 200 and code is 0. It returns the original status paired with
 * the list, which is empty rather than null when nothing was read.
 */
package unnamed;

import com.elraria.nmarket.entity.Comment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ListCommentRequest extends ProtocolBase {

    public ListCommentRequest() {
        super(true);
   }
    
    @Override
    public final Object request(Object...args) {
        return super.request(args);
    }
    
    @Override
    public final String buildRequest(Object...objectArr) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "listComment");
            JSONObject params = new JSONObject();
            // Arguments must arrive in exactly this order, and all five are required. A shorter
            // array throws an index exception that the JSONException handler does not catch.
            params.put("type", objectArr[0]);
            params.put("pkgId", objectArr[1]);
            params.put("aid", objectArr[2]);
            params.put("offset", objectArr[3]);
            params.put("limit", objectArr[4]);
            
            jsonObject.put("params", params);
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9,jsonObject.toString());
        }
        return jsonObject.toString();
    }
    
    @Override
    public final MutablePair parseResponse(Object result) {
        MutablePair pair = (MutablePair) result;
        // Created before any checks so that every exit path returns a list, even when it is empty.
        List<Comment> list = new ArrayList<Comment> ();
        if(200 == ((Integer) pair.first).intValue()) {
        
            try {
                if(pair.second != null) {
                    JSONObject jsonObject = new JSONObject((String)pair.second);
                    int code = jsonObject.getInt("code");
                    if(code == 0) {
                        JSONObject subJsonObj = jsonObject.getJSONObject("data");
                        JSONArray subJsonArrs = subJsonObj.getJSONArray("lists");
                        for(int i = 0;i < subJsonArrs.length();i++) {
                            // A non-object element throws ClassCastException, which escapes the
                            // JSONException handler below.
                            JSONObject commentJson =(JSONObject) subJsonArrs.get(i);
                            Comment comment = new Comment();

                            // Every field except commentDevice is read with a getter that throws.
                            // One missing key stops the loop, and that comment and all later ones
                            // are dropped.
                            comment.cmtId = commentJson.getInt("cmtId");
                            comment.uid = commentJson.getInt("uid");
                            comment.userName = commentJson.getString("userName");
                            comment.userIconUrl = commentJson.getString("userIconUrl");
                            comment.aid = commentJson.getInt("aid");
                            comment.versionCode = commentJson.getInt("versionCode");
                            comment.versionName = commentJson.getString("versionName");
                            comment.content = commentJson.getString("content");
                            comment.stars = commentJson.getInt("stars");
                            comment.upVotes = commentJson.getInt("upVotes");
                            comment.downVotes = commentJson.getInt("downVotes");
                            comment.releaseTime = commentJson.getInt("releaseTime");
                            comment.replyCount = commentJson.getInt("replyCount");
                            
                            // isNull is true both for an absent key and for an explicit JSON null,
                            // so commentDevice keeps its default in either case.
                            if (!commentJson.isNull("commentDevice")) {
                                comment.commentDevice = commentJson.getString("commentDevice");
                            }
                            list.add(comment);
                         }
                    }
                }
            } catch (JSONException e) {
                // Comments added before the failure remain in the list, and the status is returned
                // unchanged.
                StatisticsManager.recordEvent(9, pair.second);
            }
        }
        return new MutablePair(pair.first, list);
    }

}
