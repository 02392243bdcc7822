/*
 * The category and ranking actions of the market API for the stand-in server (see MarketServer):
 * the categories of a type, a category's apps in new / grown / hot order, its excellent games
 * (listed in market/category.json) and the weekly popular apps of a type. Each answer is computed
 * from the request's params and the catalogue.
 */
package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CategoryActions {
    /** The answer code of a category without apps, which the client shows as "no apps". */
    static final int EMPTY_CATEGORY = -13;

    private CategoryActions() {
    }

    static void register(MarketServer server) {
        JSONArray excellent = load().optJSONArray("excellentGames");
        server.actions.put("listCategory", (s, p) -> {
            // each category of the type with the newest (mode "new") or most downloaded app of it
            JSONArray categories = s.catalog.getJSONArray("categories");
            List<JSONObject> listed = new ArrayList<>();
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                List<JSONObject> apps = sorted(inCategory(s, category.getInt("id")), p.optString("mode"));
                if (category.getString("type").equals(p.optString("category")) && !apps.isEmpty()) {
                    JSONObject item = MarketActions.appJson(apps.get(0));
                    item.put("stars", String.valueOf(apps.get(0).getDouble("stars")));
                    item.put("catId", String.valueOf(category.getInt("id")));
                    item.put("catName", category.getString("name"));
                    item.put("catShortDesc", category.getString("description"));
                    item.put("catHotIconUrl", MarketActions.url("/files/pic/category" + category.getInt("id") + ".png"));
                    listed.add(item);
                }
            }
            return MarketActions.lists(listed);
        });
        server.actions.put("listCategorySoft", (s, p) ->
                categoryPage(sorted(inCategory(s, p.optInt("catId")), p.optString("mode")), p));
        server.actions.put("getExcellentGameLists", (s, p) -> {
            // the category's games that the excellent list names, best rated first
            List<JSONObject> games = new ArrayList<>();
            for (JSONObject app : inCategory(s, p.optInt("catId"))) {
                for (int i = 0; i < excellent.length(); i++) {
                    if (excellent.getInt(i) == app.getInt("aid")) {
                        games.add(app);
                    }
                }
            }
            games.sort(Comparator.comparingDouble((JSONObject app) -> app.optDouble("stars")).reversed());
            return categoryPage(games, p);
        });
        server.actions.put("listPopularSoft", (s, p) -> {
            // the apps of a type by the downloads they grew this week, 10 a page
            if (!"weekly".equals(p.optString("type"))) {
                throw new MarketServer.ApiError(-3, "unknown period " + p.optString("type"));
            }
            List<JSONObject> popular = new ArrayList<>();
            for (JSONObject app : MarketActions.apps(s)) {
                if (app.getString("type").equals(p.optString("category"))) {
                    popular.add(app);
                }
            }
            List<JSONObject> page = new ArrayList<>();
            for (JSONObject app : MarketActions.page(sorted(popular, "grown"), p)) {
                JSONObject item = MarketActions.appJson(app);
                item.put("grewDownloadCount", app.getInt("downloadCount"));
                page.add(item);
            }
            return MarketActions.lists(page);
        });
    }

    static JSONObject load() {
        try (InputStream in = CategoryActions.class.getResourceAsStream("/market/category.json")) {
            return new JSONObject(new String(MarketServer.readAll(in), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static List<JSONObject> inCategory(MarketServer server, int catId) throws JSONException {
        List<JSONObject> apps = new ArrayList<>();
        for (JSONObject app : MarketActions.apps(server)) {
            if (app.getInt("categoryId") == catId) {
                apps.add(app);
            }
        }
        return apps;
    }

    /** new: latest release first; grown: most downloads this week first; hot (else): most downloads. */
    static List<JSONObject> sorted(List<JSONObject> apps, String mode) {
        String key = "new".equals(mode) ? "releaseTime" : "grown".equals(mode) ? "downloadCount" : "totalDownloadCount";
        apps.sort(Comparator.comparingLong((JSONObject app) -> app.optLong(key)).reversed());
        return apps;
    }

    /** A page of a category's apps; a category without any answers EMPTY_CATEGORY. */
    static JSONObject categoryPage(List<JSONObject> apps, JSONObject params) throws Exception {
        if (apps.isEmpty()) {
            throw new MarketServer.ApiError(EMPTY_CATEGORY, "no apps in category " + params.optString("catName"));
        }
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject app : MarketActions.page(apps, params)) {
            page.add(MarketActions.appJson(app));
        }
        return MarketActions.lists(page);
    }
}
