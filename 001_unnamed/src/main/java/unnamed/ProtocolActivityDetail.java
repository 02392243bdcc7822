/*
 * Fetches one activity by id and maps its data object onto an AppInfoRecord, including the app it
 * promotes and any prize table. buildRequest sends activity_id under the getActivityDetail action.
 * parseResponse turns the pair of HTTP status and body into a pair of result code and record.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProtocolActivityDetail extends ProtocolBase {
    public ProtocolActivityDetail() {
        super(true);
    }

    @Override
    public final MutablePair parseResponse(Object response) {
        MutablePair result = (MutablePair) response;
        // code starts at 0, so a non-200 status or a null body leaves it 0. It becomes 200 once
        // the body parses, and 100 on a JSON error.
        int code = 0;
        AppInfoRecord detail;
        if (200 == ((Integer) result.first).intValue()) {
            detail = null;
            try {
                if (result.second != null) {
                    JSONObject json = new JSONObject((String) result.second);
                    code = (Integer) result.first;
                    // A nonzero code in the body still returns 200, but with a null record.
                    if (json.getInt("code") == 0) {
                        JSONObject data = json.getJSONObject("data");
                        detail = new AppInfoRecord();
                        // Every field read with a getX call is required. One missing or mistyped
                        // key throws, and the whole reply is then reported as code 100.
                        detail.versionCode = data.getInt("activity_id");
                        detail.categoryId = data.getInt("aid");
                        detail.isFree = data.getBoolean("valid");
                        detail.rank = data.getInt("activity_type");
                        detail.title = data.getString("title");
                        detail.description = data.getString("content");
                        detail.author = data.getString("label");
                        detail.rating = data.getDouble("apk_stars");
                        detail.category = data.getString("package_name");
                        detail.summary = data.getString("pkg_md5");
                        detail.previewUrl = data.getString("apk_signature");
                        detail.reviewCount = data.getInt("apk_size");
                        detail.packageName = data.getString("apk_des");
                        detail.iconUrl = data.getString("apk_downloadUrl");
                        detail.screenshotUrl = data.getString("apk_iconUrl");
                        detail.minSdk = data.getInt("version_code");
                        detail.developer = data.getString("version_name");
                        detail.targetSdk = data.getInt("pa_number");
                        detail.sizeLevel = data.getInt("re_number");
                        detail.website = data.getString("picUrl");
                        detail.fileSize = data.getLong("start_time");
                        detail.updateTime = data.getLong("end_time");
                        detail.downloadCount = data.getLong("nowtime");
                        // isAward and prize are optional. A missing key or a JSON null leaves
                        // isNew and permissions at their defaults.
                        if (data.has("isAward") && !data.isNull("isAward")) {
                            detail.isNew = data.getBoolean("isAward");
                        }

                        if (data.has("prize") && !data.isNull("prize")) {
                            JSONObject prizeJson = data.getJSONObject("prize");
                            List prizes = new ArrayList<>();
                            // prize is an object keyed by strings, not an array. The keys
                            // themselves are dropped, and each value becomes one AppRecord, in the
                            // order keys() returns them.
                            Iterator<String> keys = prizeJson.keys();
                            while (keys.hasNext()) {
                                AppRecord prize = new AppRecord();
                                JSONObject prizeItem = prizeJson.getJSONObject(keys.next());
                                prize.id = prizeItem.getInt("prize_id");
                                prize.path = prizeItem.getString("prize_name");
                                prize.state = prizeItem.getInt("prize_number");
                                prize.md5 = prizeItem.getString("prize_grade");
                                prizes.add(prize);
                            }

                            // permissions is set only after every prize has parsed, so a bad prize
                            // entry leaves it unset.
                            detail.permissions = prizes;
                        }
                    } else {
                        detail = null;
                    }
                } else {
                    detail = null;
                }
            } catch (JSONException e) {
                code = 100;
                // On a parse error the raw body is reported under event 9.
                StatisticsManager.recordEvent(9, result.second);
            }
        } else {
            detail = null;
        }

        return new MutablePair(Integer.valueOf(code), detail);
    }

    @Override
    public final Object request(Object... params) {
        return super.request(params);
    }

    @Override
    public final String buildRequest(Object... params) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "getActivityDetail");
            JSONObject paramsJson = new JSONObject();
            // params[0] is the activity id; no other parameter is read.
            paramsJson.put("activity_id", params[0]);
            json.put("params", paramsJson);
        } catch (JSONException e) {
            StatisticsManager.recordEvent(9, json.toString());
        }

        return json.toString();
    }
}
