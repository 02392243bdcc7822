/*
 * Asks the server, through action "getBaoMessageSmile" with an empty params object, for the
 * current version number and download address of an emoticon set, returned as a CodeMessage. The
 * body is parsed only on HTTP 200, and the server's own "code" field is not read.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetBaoMessageSmileProtocol extends ProtocolBase {

    public GetBaoMessageSmileProtocol(){
        super(true);
    }

    @Override
    public final MutablePair parseResponse(Object response) {
        MutablePair resp = (MutablePair) response;
        int code = (Integer) resp.first;
        AppLogger.logDebug("ProtocolSmile", "first: " +code +", second: " +(String)resp.second);
        CodeMessage codeMessage = null;
        if(200 == code) {
            try {
                if (null != resp.second) {
                    JSONObject object = new JSONObject((String) resp.second);
                    JSONObject data = object.getJSONObject("data");
                    codeMessage = new CodeMessage();
                    codeMessage.code = data.getInt("version_no");//表情图版本号
                    // optString gives an empty string when url is absent, while a missing data
                    // object or version_no throws.
                    codeMessage.message = data.optString("url");//下载地址
                }
            } catch (JSONException e) {
                // The status becomes 100 on a parse error; if version_no was the key that failed,
                // the CodeMessage already created is still returned beside it, so callers should
                // test the status first.
                code = 100;
                StatisticsManager.recordEvent(9, resp.second);//统计协议错误
            }
        }
        return new MutablePair(code, codeMessage);
    }

    /**
     * action = "getBaoMessageSmile"
     * params: {}
     * 返回 data: {version_no, url}
     */
    @Override
    public final String buildRequest(Object... params) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("action", "getBaoMessageSmile");
            JSONObject object = new JSONObject();
            ret.put("params", object);
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9, ret.toString());//统计协议错误
        }
        return ret.toString();
    }
}
