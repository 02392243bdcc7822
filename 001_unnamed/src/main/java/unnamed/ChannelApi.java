/*
 * Builds the JSON body for the countBaoInstall action, with the first argument sent as
 * params.channel. parseResponse returns the raw response pair unchanged, only cast to MutablePair.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelApi extends ProtocolBase {

    public ChannelApi() {
        super(true);
    }

    @Override
    public MutablePair parseResponse(Object rawReponse) {
        return (MutablePair) rawReponse;
    }

    @Override
    public String buildRequest(Object... args) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "countBaoInstall");
            JSONObject obj = new JSONObject();
            obj.put("channel", args[0]);
            json.put("params", obj);
        } catch (JSONException je) {
            // On a JSON error, event 9 is recorded and the partly built body is still returned.
            StatisticsManager.recordEvent(9, json.toString());
        }

        return json.toString();
    }

}
