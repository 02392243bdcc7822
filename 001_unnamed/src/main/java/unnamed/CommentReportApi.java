package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentReportApi extends ApiRequest {

    public CommentReportApi() {
        super(true);
    }

    @Override
    public ApiResponse parseResponse(Object response) {
        ApiResponse res = (ApiResponse) response;
        // True only when the body parses and its "code" field is 0. Every other outcome, including
        // a parse error, reports false.
        boolean success = false;

        if (200 == (Integer) res.code) {
            try {
                if (null != res.body) {
                    JSONObject json = new JSONObject((String) res.body);
                    success = json.getInt("code") == 0;
                }
            } catch (JSONException je) {
                ErrorLogger.recordEvent(9, res.body);
            }
        }

        // The HTTP code is returned unchanged, so callers must check the boolean rather than the
        // code.
        return new ApiResponse(res.code, success);
    }

    @Override
    public Object request(Object... args) {
        return super.request(args);
    }

    @Override
    public String buildRequest(Object... args) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "cmtPostReport");
            JSONObject obj = new JSONObject();
            // args[0] is sent as pkgId and args[1] as aid.
            obj.put("pkgId", args[0]);
            obj.put("aid", args[1]);
            json.put("params", obj);
        } catch (JSONException je) {
            ErrorLogger.recordEvent(9, json.toString());
        }

        return json.toString();
    }

}
