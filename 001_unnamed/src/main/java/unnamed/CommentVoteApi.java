/*
 * Posts a comment vote through the cmtPostCommentVote action and returns the status paired with a
 * ChoiceHolder whose position holds the reply's code field. A holder is always returned, so when
 * the status is not 200, the body is null or parsing fails, callers get a fresh holder left at its
 * default.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentVoteApi extends ProtocolBase {

    public CommentVoteApi() {
        super(true);
    }

    @Override
    public MutablePair parseResponse(Object response) {
        MutablePair res = (MutablePair) response;
        ChoiceHolder result = new ChoiceHolder();
        if (200 == (Integer) res.first) {
            try {
                if (null != res.second) {
                    JSONObject json = new JSONObject((String) res.second);
                    // position receives the server's code value as is, not a success flag.
                    result.position = json.getInt("code");
                }
            } catch (JSONException je) {
                StatisticsManager.recordEvent(9, res.second);
            }
        }

        return new MutablePair(res.first, result);
    }

    @Override
    public Object request(Object... args) {
        return super.request(args);
    }

    @Override
    public String buildRequest(Object... args) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "cmtPostCommentVote");
            JSONObject obj = new JSONObject();
            obj.put("cast", args[0]);
            obj.put("cmtId", args[1]);
            json.put("params", obj);
        } catch (Exception je) {
            StatisticsManager.recordEvent(9, json.toString());
        }

        return json.toString();
    }

}
