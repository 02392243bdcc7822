/*
 * Sends a message through action "sendBaoMessageContent" and reports the server's "status" flag as
 * a Boolean. The result is (status, flag): the flag stays false for non-200 replies, null bodies
 * and parse errors, and a parse error also turns the status into 100.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendBaoMessageProtocol extends ProtocolBase {

    public SendBaoMessageProtocol(){
        super(true);
    }

    @Override
    public final MutablePair parseResponse(Object response) {
        boolean bool = false;
        MutablePair resp = (MutablePair) response;
        int code = (Integer) resp.first;
        if (200 == (Integer) resp.first) {
            try {
                if (resp.second != null) {
                    JSONObject object = new JSONObject((String) resp.second);
                    JSONObject data = object.getJSONObject("data");
                    // A missing data object or status key throws, so either case ends in the catch
                    // rather than in false.
                    bool = (null != data) ? data.getBoolean("status") : false;
                }
            } catch (JSONException e) {
                code = 100;
                StatisticsManager.recordEvent(9, resp.second);//统计协议错误
            }
        }
        return new MutablePair(code, bool);
    }

    /**
     * action = "sendBaoMessageContent"
     * params: {mtype, content, file, aid, to_uids}
     */
    @Override
    public final String buildRequest(Object... params) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("action", "sendBaoMessageContent");

            JSONObject info = new JSONObject();
            // Five positional values are read, in this order: message type, content, file, aid and
            // recipient uids.
            info.put("mtype", params[0]);
            info.put("content", params[1]);//内容
            info.put("file", params[2]);
            info.put("aid", params[3]);
            info.put("to_uids", params[4]);

            ret.put("params", info);
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9, ret.toString());//统计协议错误
        }
        return ret.toString();
    }
}
