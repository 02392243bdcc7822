/*
 * The home tab's actions of the market API for the stand-in server (see MarketServer): the online
 * games' slots and category chips, the recommend classes (week highlights...), the topics with
 * their apps and the necessary apps grouped by the editors' categories, all listed in
 * market/home.json and filled from the catalogue. A topic's detail counts a view, which later
 * lists show; the necessary apps show the session user's favourites.
 */
package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HomeActions {
    private static final JSONObject home = load();

    private HomeActions() {
    }

    static void register(MarketServer server) {
        server.actions.put("getExcellentGame", (s, p) -> {
            JSONObject slots = home.getJSONObject("excellentGame");
            JSONObject lists = new JSONObject();
            for (String slot : new String[]{"large", "middle", "small"}) {
                JSONArray aids = slots.getJSONArray(slot);
                JSONArray games = new JSONArray();
                for (int i = 0; i < aids.length(); i++) {
                    JSONObject app = app(s, aids.getInt(i));
                    JSONObject game = new JSONObject();
                    game.put("aid", app.getInt("aid"));
                    game.put("name", app.getString("label"));
                    game.put("picUrl", MarketActions.url("/files/pic/game" + app.getInt("aid") + "_" + slot + ".png"));
                    games.put(game);
                }
                lists.put(slot, games);
            }
            JSONArray catIds = slots.getJSONArray("cat");
            JSONArray chips = new JSONArray();
            for (int i = 0; i < catIds.length(); i++) {
                JSONObject category = category(s, catIds.getInt(i));
                JSONObject chip = new JSONObject();
                chip.put("catId", category.getInt("id"));
                chip.put("name", category.getString("name"));
                chip.put("picUrl", MarketActions.url("/files/pic/category" + category.getInt("id") + ".png"));
                chips.put(chip);
            }
            lists.put("cat", chips);
            return new JSONObject().put("lists", lists);
        });
        server.actions.put("getRecommendClassLists", (s, p) -> {
            JSONArray entries = home.getJSONObject("recommendClasses").optJSONArray(String.valueOf(p.optInt("type")));
            List<JSONObject> apps = new ArrayList<>();
            for (int i = 0; entries != null && i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                JSONObject item = MarketActions.appJson(app(s, entry.getInt("aid")));
                item.put("comments", entry.getString("comments"));
                item.put("bigPic", MarketActions.url("/files/pic/big" + entry.getInt("aid") + ".png"));
                apps.add(item);
            }
            return MarketActions.lists(MarketActions.page(apps, p));
        });
        server.actions.put("listSpecial", (s, p) -> {
            JSONArray specials = home.getJSONArray("specials");
            List<JSONObject> listed = new ArrayList<>();
            synchronized (HomeActions.class) {
                for (int i = 0; i < specials.length(); i++) {
                    JSONObject special = specials.getJSONObject(i);
                    JSONObject item = new JSONObject();
                    item.put("spId", special.getInt("spId"));
                    item.put("spName", special.getString("spName"));
                    item.put("spShortDesc", special.getString("spShortDesc"));
                    item.put("viewCount", special.getInt("viewCount"));
                    item.put("picPreviewUrl", MarketActions.url("/files/pic/special" + special.getInt("spId") + ".png"));
                    listed.add(item);
                }
            }
            return MarketActions.lists(MarketActions.page(listed, p));
        });
        server.actions.put("specialDetail", (s, p) -> {
            JSONObject special = special(home, p.optInt("spId"));
            JSONObject detail = new JSONObject();
            synchronized (HomeActions.class) {
                // a look at the topic counts as a view
                special.put("viewCount", special.getInt("viewCount") + 1);
                for (String key : new String[]{"spId", "spName", "spShortDesc", "description", "viewCount",
                        "releaseTime", "updateTime"}) {
                    detail.put(key, special.get(key));
                }
            }
            detail.put("picPreviewUrl", MarketActions.url("/files/pic/special" + special.getInt("spId") + ".png"));
            detail.put("picLargeUrl", MarketActions.url("/files/pic/special" + special.getInt("spId") + "_large.png"));
            return detail;
        });
        server.actions.put("listSpecialSoft", (s, p) -> {
            JSONArray aids = special(home, p.optInt("spId")).getJSONArray("aids");
            List<JSONObject> apps = new ArrayList<>();
            for (int i = 0; i < aids.length(); i++) {
                apps.add(MarketActions.appJson(app(s, aids.getInt(i))));
            }
            return MarketActions.lists(MarketActions.page(apps, p));
        });
        server.actions.put("listCustomSoft", (s, p) -> {
            // the editors' groups in order, each app with its group as category; limit 0 is all
            JSONArray groups = home.getJSONArray("necessary");
            List<JSONObject> apps = new ArrayList<>();
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                JSONArray aids = group.getJSONArray("aids");
                for (int j = 0; j < aids.length(); j++) {
                    JSONObject item = MarketActions.appJson(app(s, aids.getInt(j)));
                    item.put("catId", group.getInt("catId"));
                    item.put("catName", group.getString("catName"));
                    item.put("isFav", FavoriteActions.isFav(DetailActions.user(), aids.getInt(j)));
                    apps.add(item);
                }
            }
            return MarketActions.lists(p.optInt("limit") == 0 ? apps : MarketActions.page(apps, p));
        });
    }

    /** The showType of a recommended app: the index of its label (0 for none). */
    static int showType(int aid) {
        return home.optJSONObject("showTypes").optInt(String.valueOf(aid));
    }

    static JSONObject load() {
        try (InputStream in = HomeActions.class.getResourceAsStream("/market/home.json")) {
            return new JSONObject(new String(MarketServer.readAll(in), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject app(MarketServer server, int aid) throws JSONException, MarketServer.ApiError {
        for (JSONObject app : MarketActions.apps(server)) {
            if (app.getInt("aid") == aid) {
                return app;
            }
        }
        throw new MarketServer.ApiError(-1001, "no such app");
    }

    private static JSONObject category(MarketServer server, int id) throws JSONException, MarketServer.ApiError {
        JSONArray categories = server.catalog.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            if (categories.getJSONObject(i).getInt("id") == id) {
                return categories.getJSONObject(i);
            }
        }
        throw new MarketServer.ApiError(-1002, "no such category");
    }

    private static JSONObject special(JSONObject home, int spId) throws JSONException, MarketServer.ApiError {
        JSONArray specials = home.getJSONArray("specials");
        for (int i = 0; i < specials.length(); i++) {
            if (specials.getJSONObject(i).getInt("spId") == spId) {
                return specials.getJSONObject(i);
            }
        }
        throw new MarketServer.ApiError(-1003, "no such topic");
    }
}
