/*
 * The market API's actions for the stand-in server (see MarketServer): each computes its answer
 * from the request's params and the catalogue.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MarketActions {
    private MarketActions() {
    }

    static void register(MarketServer server) {
        MoreActions.register(server);
        DetailActions.register(server);
        FavoriteActions.register(server);
        CategoryActions.register(server);
        SearchActions.register(server);
        DownloadActions.register(server);
        HomeActions.register(server);
        AccountActions.register(server);
        ActivityActions.register(server);
        PocketActions.register(server);
        server.actions.put("connect", (s, p) -> {
            String session = UUID.randomUUID().toString();
            s.sessions.put(session, Boolean.TRUE);
            return session;
        });
        server.actions.put("splash", (s, p) -> {
            JSONObject splash = new JSONObject();
            splash.put("picUrl", url(s.catalog.getJSONObject("splash").getString("picUrl")));
            return splash;
        });
        server.actions.put("updateMarket", (s, p) -> {
            // the market's own latest release
            JSONObject market = s.catalog.getJSONObject("market");
            JSONObject data = appJson(market);
            data.put("featureDesc", market.getString("featureDesc"));
            data.put("upgradeVersions", false);
            return data;
        });
        server.actions.put("listUpdateSoft", (s, p) -> {
            // the sent packages the catalogue holds, each marked updatable when its version is newer
            JSONArray sent = p.optJSONArray("lists");
            List<JSONObject> known = new ArrayList<>();
            for (int i = 0; sent != null && i < sent.length(); i++) {
                JSONObject local = sent.getJSONObject(i);
                for (JSONObject app : apps(s)) {
                    if (app.getString("packageName").equals(local.optString("packageName"))) {
                        JSONObject item = appJson(app);
                        item.put("isUpdatable", app.getInt("versionCode") > local.optInt("versionCode"));
                        DownloadActions.offerPatch(item, app, local);
                        known.add(item);
                    }
                }
            }
            return lists(known);
        });
        server.actions.put("listSearchHotWord", (s, p) -> {
            JSONArray words = s.catalog.getJSONArray("hotWords");
            List<JSONObject> ranked = new ArrayList<>();
            for (int i = 0; i < words.length(); i++) {
                JSONObject word = new JSONObject();
                word.put("keywords", words.getString(i));
                word.put("rank", i + 1);
                ranked.add(word);
            }
            return lists(page(ranked, p));
        });
        server.actions.put("listAdv", (s, p) -> {
            JSONArray ads = s.catalog.getJSONArray("ads");
            List<JSONObject> matched = new ArrayList<>();
            for (int i = 0; i < ads.length(); i++) {
                JSONObject ad = ads.getJSONObject(i);
                if (ad.getString("posTag").equals(p.optString("posTag"))) {
                    JSONObject item = new JSONObject();
                    item.put("id", ad.getInt("id"));
                    item.put("type", ad.getString("type"));
                    item.put("objId", ad.getInt("objId"));
                    item.put("title", ad.getString("title"));
                    item.put("picUrl", url("/files/pic/" + ad.getString("pic") + ".png"));
                    if (ad.has("activityType")) {
                        item.put("activityType", ad.getInt("activityType"));
                    }
                    if (ad.has("advUrl")) {
                        item.put("advUrl", ad.getString("advUrl"));
                    }
                    matched.add(item);
                }
            }
            return lists(page(matched, p));
        });
        server.actions.put("listRecommendSoft", (s, p) -> {
            List<JSONObject> recommended = new ArrayList<>();
            for (JSONObject app : apps(s)) {
                if (app.optBoolean("recommended")) {
                    JSONObject item = appJson(app);
                    item.put("showType", HomeActions.showType(app.getInt("aid")));
                    recommended.add(item);
                }
            }
            JSONObject home = s.catalog.getJSONObject("home");
            JSONObject data = lists(page(recommended, p));
            for (String key : new String[]{"categoryLeftName", "categoryMiddleName_New", "categoryRightName"}) {
                data.put(key, home.getString(key));
            }
            for (String key : new String[]{"categoryLeftPic", "categoryMiddlePic_New", "categoryRightPic"}) {
                data.put(key, url(home.getString(key)));
            }
            JSONObject label = new JSONObject();
            // the label pictures, by showType
            JSONArray labels = new JSONArray();
            for (int i = 0; i < home.getJSONArray("autoLabel").length(); i++) {
                labels.put(url(home.getJSONArray("autoLabel").getString(i)));
            }
            label.put("autoLabel", labels);
            data.put("label", label);
            return data;
        });
    }

    // ---- shared shapes ----------------------------------------------------------------------

    static String url(String path) {
        return path.startsWith("http") ? path : MarketServer.HOST + path;
    }

    static List<JSONObject> apps(MarketServer server) throws JSONException {
        JSONArray all = server.catalog.getJSONArray("apps");
        List<JSONObject> apps = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            apps.add(all.getJSONObject(i));
        }
        return apps;
    }

    /** The app record that the client's list parsers read. */
    static JSONObject appJson(JSONObject app) throws JSONException {
        JSONObject json = new JSONObject();
        int aid = app.getInt("aid");
        json.put("aid", aid);
        json.put("pkgId", app.getInt("pkgId"));
        json.put("packageName", app.getString("packageName"));
        json.put("label", app.getString("label"));
        json.put("devName", app.getString("devName"));
        json.put("stars", app.getDouble("stars"));
        json.put("releaseTime", app.getInt("releaseTime"));
        json.put("versionName", app.getString("versionName"));
        json.put("versionCode", app.getInt("versionCode"));
        json.put("iconUrl", url("/files/icon/" + aid + ".png"));
        json.put("downloadUrl", url("/files/apk/" + aid + ".apk"));
        json.put("downloadCount", app.getInt("downloadCount"));
        json.put("totalDownloadCount", app.getInt("totalDownloadCount"));
        json.put("isMatch", false);
        json.put("isFav", false);
        json.put("apkSignature", MoreActions.sign(app));
        json.put("apkSize", app.getInt("apkSize"));
        json.put("fileMd5", DownloadActions.fileMd5(app));
        json.put("shortDesc", app.getString("description"));
        return json;
    }

    /** The limit/offset page of a list. */
    static List<JSONObject> page(List<JSONObject> items, JSONObject params) {
        int offset = Math.max(0, params.optInt("offset", 0));
        int limit = params.optInt("limit", items.size());
        return items.subList(Math.min(offset, items.size()), Math.min(items.size(), offset + Math.max(0, limit)));
    }

    static JSONObject lists(List<JSONObject> items) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("lists", new JSONArray(items));
        return data;
    }
}
