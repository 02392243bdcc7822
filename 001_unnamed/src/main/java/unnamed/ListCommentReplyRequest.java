/*
 * Requests one page of replies to a comment and maps each reply into an ExtendedRecord.
 * buildRequest takes the comment id, offset and limit in that order. parseResponse walks
 * data.lists and returns the untouched status from pair.first together with the record list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ListCommentReplyRequest extends ProtocolBase {

    public ListCommentReplyRequest() {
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
            jsonObject.put("action", "listCommentReply");
            JSONObject params = new JSONObject();
            // Arguments go in the order cmtId, offset, limit; three are required.
            params.put("cmtId", objectArr[0]);
            params.put("offset", objectArr[1]);
            params.put("limit", objectArr[2]);
            
            jsonObject.put("params", params);
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9,jsonObject.toString());
        }
        return jsonObject.toString();
    }
    
    @Override
    public final MutablePair parseResponse(Object result) {
        MutablePair pair = (MutablePair) result;
        // The list is created up front so the pair never carries null. A non-200 status, a null
        // body or a nonzero code yields an empty list.
        List<ExtendedRecord> list = new ArrayList<ExtendedRecord> ();
        if(200 == ((Integer) pair.first).intValue()) {
        
            try {
                if(pair.second != null) {
                    JSONObject jsonObject = new JSONObject((String)pair.second);
                    int code = jsonObject.getInt("code");
                    if(code == 0) {
                        JSONObject subObject = jsonObject.getJSONObject("data");
                        JSONArray subJsonArrs = subObject.getJSONArray("lists");
                        for(int i = 0;i < subJsonArrs.length();i++) {
                            // The cast assumes every array element is an object; any other element
                            // throws ClassCastException, which is not a JSONException and is not
                            // caught here.
                            JSONObject subJsonObj =(JSONObject) subJsonArrs.get(i);
                            ExtendedRecord record = new ExtendedRecord();
                            record.uid = subJsonObj.getInt("uid");
                            // The reply fields are stored in reused slots: cmtId goes into level,
                            // content into name and releaseTime into timestamp.
                            record.level = subJsonObj.getInt("cmtId");
                            record.userName = subJsonObj.getString("userName");
                            record.userIconUrl = subJsonObj.getString("userIconUrl");
                            record.name = subJsonObj.getString("content");
                            record.timestamp = subJsonObj.getInt("releaseTime");
                            // commentDevice is optional here, as in ListCommentRequest.
                            record.description = subJsonObj.optString("commentDevice");
                            list.add(record);
                         }
                    }
                }
            } catch (JSONException e) {
                // Records parsed before the failing entry stay in the list. The status passes
                // through unchanged instead of becoming 100, so callers cannot tell a partial page
                // from a full one by code.
                StatisticsManager.recordEvent(9, pair.second);
            }
        }
        return new MutablePair(pair.first, list);
    }

}
