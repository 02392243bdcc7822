package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentVoteApi extends ApiRequest {

    public CommentVoteApi() {
        super(true);
    }

    @Override
    public ApiResponse parseResponse(Object response) {
        ApiResponse res = (ApiResponse) response;
        // Always returned, even on failure. position keeps its default unless the body's "code"
        // field is read.
        BackupResult result = new BackupResult();
        if (200 == (Integer) res.code) {
            try {
                if (null != res.body) {
                    JSONObject json = new JSONObject((String) res.body);
                    // This is the server's result code from the body, not the HTTP code.
                    result.position = json.getInt("code");
                }
            } catch (JSONException je) {
                ErrorLogger.recordEvent(9, res.body);
            }
        }

        // The HTTP code passes through unchanged, and a parse failure is only logged.
        return new ApiResponse(res.code, result);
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
            // Because Exception is caught, missing arguments are logged and a partial request is
            // returned instead of throwing.
            obj.put("cast", args[0]);
            obj.put("cmtId", args[1]);
            json.put("params", obj);
        } catch (Exception je) {
            ErrorLogger.recordEvent(9, json.toString());
        }

        return json.toString();
    }

}
