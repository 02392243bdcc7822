/*
 * The search actions of the market API for the stand-in server (see MarketServer): suggested
 * words for typed text and the apps that match a keyword. A keyword matches the apps' names,
 * "pub:<developer>" (or type devName) the developer and "pname:<package>" (or type package) the
 * package. The apps searched are the catalogue's and those of market/search.json.
 */
package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SearchActions {
    private SearchActions() {
    }

    static void register(MarketServer server) {
        JSONArray extra = load().optJSONArray("apps");
        server.actions.put("listSearchSuggestWord", (s, p) -> {
            // the names that hold the typed text, as plain strings
            String typed = p.optString("q").trim().toLowerCase(Locale.ROOT);
            List<String> words = new ArrayList<>();
            for (JSONObject app : searchable(s, extra)) {
                String name = app.getString("label");
                if (!typed.isEmpty() && name.toLowerCase(Locale.ROOT).contains(typed)) {
                    words.add(name);
                }
            }
            int offset = Math.min(words.size(), Math.max(0, p.optInt("offset")));
            int end = Math.min(words.size(), offset + Math.max(0, p.optInt("limit", words.size())));
            JSONObject data = new JSONObject();
            data.put("lists", new JSONArray(words.subList(offset, end)));
            return data;
        });
        server.actions.put("listSearchSoft", (s, p) -> {
            String keyword = p.optString("keyword").trim();
            String type = p.optString("type", "all");
            if ("all".equals(type) && keyword.startsWith("pub:")) {
                type = "devName";
                keyword = keyword.substring("pub:".length()).trim();
            } else if ("all".equals(type) && keyword.startsWith("pname:")) {
                type = "package";
                keyword = keyword.substring("pname:".length()).trim();
            }
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject app : searchable(s, extra)) {
                if (!keyword.isEmpty() && matches(app, type, keyword)) {
                    found.add(MarketActions.appJson(app));
                }
            }
            JSONObject data = MarketActions.lists(MarketActions.page(found, p));
            data.put("total", found.size());
            return data;
        });
    }

    private static boolean matches(JSONObject app, String type, String keyword) throws JSONException {
        switch (type) {
            case "devName":
                return app.getString("devName").equalsIgnoreCase(keyword);
            case "package":
                return app.getString("packageName").equals(keyword);
            default:
                return app.getString("label").toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
        }
    }

    private static List<JSONObject> searchable(MarketServer server, JSONArray extra) throws JSONException {
        List<JSONObject> apps = MarketActions.apps(server);
        for (int i = 0; i < extra.length(); i++) {
            apps.add(extra.getJSONObject(i));
        }
        return apps;
    }

    private static JSONObject load() {
        try (InputStream in = SearchActions.class.getResourceAsStream("/market/search.json")) {
            return new JSONObject(new String(MarketServer.readAll(in), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
