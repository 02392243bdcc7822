/*
 * Loads advertisements for a position tag and maps each entry of data.lists onto a BannerAd.
 * parseResponse does not translate the status into its own code. The pair's first value is the
 * HTTP status as received, even after a parse error, and the second value is always a list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProtocolAdvertisement extends ProtocolBase {
    public ProtocolAdvertisement() {
        super(true);
    }

    @Override
    public final MutablePair parseResponse(Object response) {
        MutablePair result = (MutablePair) response;
        List adverts = new ArrayList<>();
        if (200 == ((Integer) result.first).intValue()) {
            try {
                if (result.second != null) {
                    JSONObject json = new JSONObject((String) result.second);
                    // A nonzero body code gives an empty list with the original status.
                    if (json.getInt("code") == 0) {
                        JSONArray items = json.getJSONObject("data").getJSONArray("lists");
                        for (int i = 0; i < items.length(); i++) {
                            // Each item must be a JSON object; otherwise the cast throws
                            // ClassCastException rather than JSONException.
                            JSONObject item = (JSONObject) items.get(i);
                            BannerAd advert = new BannerAd();
                            advert.count = item.getInt("id");
                            advert.title = item.getString("type");
                            advert.position = item.getInt("objId");
                            advert.author = item.getString("picUrl");
                            advert.summary = item.getString("title");
                            // activityType and advUrl are optional. When they are absent, type and
                            // url keep their defaults.
                            if (item.has("activityType")) {
                                advert.type = item.getInt("activityType");
                            }

                            if (item.has("advUrl")) {
                                advert.url = item.getString("advUrl");
                            }

                            adverts.add(advert);
                        }
                    }
                }
            } catch (JSONException e) {
                // The failure is both logged with the raw body and reported under event 9.
                VolleyLog.logError("jason ProtocolAdvertisement- > error %s", result.second);
                StatisticsManager.recordEvent(9, result.second);
            }
        }

        return new MutablePair((Integer) result.first, adverts);
    }

    @Override
    public final Object request(Object... params) {
        return super.request(params);
    }

    @Override
    public final String buildRequest(Object... params) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "listAdv");
            JSONObject paramsJson = new JSONObject();
            // Parameters are position tag, limit and offset, in that order.
            paramsJson.put("posTag", params[0]);
            paramsJson.put("limit", params[1]);
            paramsJson.put("offset", params[2]);
            json.put("params", paramsJson);
        } catch (JSONException e) {
            VolleyLog.logError("jason ProtocolAdvertisement- > error %s", json.toString());
            StatisticsManager.recordEvent(9, json.toString());
        }

        return json.toString();
    }
}
