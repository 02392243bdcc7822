/*
 * Stand-in for the servers of the moboplay screens (mobo.market.example and its statistics host
 * stat.mobo.market.example), served by the port-80 MarketServer: the hosts point here through
 * stubs/hosts and their paths (/soft/*, /search/*, /topic/*, /self/update, ...) are not the
 * market API's. Each answer is computed from the request and the market catalogue
 * (market/catalog.json) with market/mobo.json (topics, comments, the program's newest version);
 * lists are paged by page and size ({"items": [...], "hasMore": ...}). The statistics reports,
 * the feedback and the pay orders are kept and shown by later answers.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MoboServer {
    public static final String HOST = "http://mobo.market.example";

    private static MoboServer running;

    private final MarketServer market;
    private final JSONObject data;
    /** Every request, in order: the path and its query ("/soft/home?page=1&size=20"). */
    public final List<String> asked = Collections.synchronizedList(new ArrayList<>());
    /** The feedback posted, each as its form (option, email, info). */
    public final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<>());
    /** The pay orders created, each as its form. */
    public final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<>());

    private MoboServer(MarketServer market) throws IOException {
        this.market = market;
        try (InputStream in = MoboServer.class.getResourceAsStream("/market/mobo.json")) {
            data = new JSONObject(new String(MarketServer.readAll(in), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Serves every path that the market's own contexts don't (called once by MarketServer.start). */
    static void register(MarketServer market, Listener http) throws IOException {
        running = new MoboServer(market);
        http.createContext("/", running::serve);
    }

    /** Starts the market server (once) and returns this part of it, its records cleared. */
    public static MoboServer start() throws IOException {
        MarketServer.start();
        running.asked.clear();
        running.feedback.clear();
        running.orders.clear();
        return running;
    }

    /** The requests whose path starts with the prefix, in order. */
    public List<String> asked(String prefix) {
        List<String> found = new ArrayList<>();
        synchronized (asked) {
            for (String request : asked) {
                if (request.startsWith(prefix)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        asked.add(query == null ? path : path + "?" + query);
        Map<String, String> q = form(query);
        String body = new String(MarketServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Object answer;
        try {
            answer = answer(path, q, body);
        } catch (JSONException e) {
            answer = null;
        }
        if (answer == null) {
            send(exchange, 404, "text/plain", "not found");
        } else if (answer instanceof String) {
            send(exchange, 200, "text/html; charset=utf-8", (String) answer);
        } else {
            send(exchange, 200, "application/json; charset=utf-8", answer.toString());
        }
    }

    private Object answer(String path, Map<String, String> q, String body) throws JSONException, IOException {
        switch (path) {
            case "/config":
                return data.getJSONObject("settings");
            case "/soft/home":
                return page(filter(null, null, null, true), q);
            case "/soft/game":
                return page(filter("game", null, null, false), q);
            case "/soft/list":
                return page(filter(q.get("type"), q.get("tagid"), q.get("sort"), false), q);
            case "/soft/guesslike":
            case "/search/guess":
                return page(byDownloads(filter(null, null, null, false)), q);
            case "/soft/developer":
                return developer(q.get("name"));
            case "/soft/detail":
                return detail(q);
            case "/soft/comments":
                return new JSONObject().put("items", comments(q.get("resid")));
            case "/soft/update":
                return updates(new JSONObject(body));
            case "/soft/onekey":
                return onekey();
            case "/soft/recommend":
            case "/ad/list":
                return ads(q.get("key"));
            case "/lucky/card":
                return lucky();
            case "/search/suggest":
                return suggest(q.getOrDefault("q", ""));
            case "/search/apps":
                return new JSONObject().put("items", search(q.getOrDefault("q", ""), q.get("pub"), q.get("pname")));
            case "/search/hot":
                return new JSONObject().put("words", market.catalog.getJSONArray("hotWords"));
            case "/topic/list":
                return topicPage("topic", q);
            case "/activity/list":
                return topicPage("activity", q);
            case "/topic/detail":
                return topicDetail(q);
            case "/self/update":
                return self();
            case "/feedback":
                feedback.add(form(body));
                return new JSONObject().put("code", 0);
            case "/pay/order":
                return order(form(body));
            case "/agreement":
                return "<html><body><h1>User agreement</h1><p>Use the market fairly.</p></body></html>";
            default:
                // the statistics host's reports are only recorded
                return path.startsWith("/stat") || path.startsWith("/push/") || path.startsWith("/uninstall/")
                        ? new JSONObject().put("code", 0) : null;
        }
    }

    // ---- apps -------------------------------------------------------------------------------

    /** The app as AppBean reads it. */
    private JSONObject app(JSONObject app) throws JSONException {
        int aid = app.getInt("aid");
        JSONObject json = new JSONObject();
        json.put("resId", String.valueOf(aid));
        json.put("identifier", app.getString("packageName"));
        json.put("name", app.getString("label"));
        json.put("icon", MarketActions.url("/files/icon/" + aid + ".png"));
        json.put("downloadUrl", MarketActions.url("/files/apk/" + aid + ".apk"));
        json.put("size", app.getInt("apkSize") * 1024L);
        json.put("versionName", app.getString("versionName"));
        json.put("versionCode", app.getInt("versionCode"));
        json.put("summary", app.getString("description"));
        json.put("detailUrl", HOST + "/soft/detail?resid=" + aid);
        json.put("star", app.getDouble("stars"));
        json.put("downloads", String.valueOf(app.getInt("totalDownloadCount")));
        json.put("category", category(app.getInt("categoryId")));
        json.put("developer", app.getString("devName"));
        return json;
    }

    private String category(int id) throws JSONException {
        JSONArray all = market.catalog.getJSONArray("categories");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("id") == id) {
                return all.getJSONObject(i).getString("name");
            }
        }
        return "";
    }

    /**
     * The catalogue's apps of a type (game/soft), of a tag (a category id, or the type itself),
     * only recommended ones; sort "new" puts the newest releases first, "hot" the most downloaded.
     */
    private List<JSONObject> filter(String type, String tag, String sort, boolean recommended) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject app : MarketActions.apps(market)) {
            if ((type == null || type.equals(app.getString("type")))
                    && (tag == null || tag.equals(app.getString("type")) || tag.equals(String.valueOf(app.getInt("categoryId"))))
                    && (!recommended || app.optBoolean("recommended"))) {
                found.add(app);
            }
        }
        if ("hot".equals(sort)) {
            return byDownloads(found);
        }
        if ("new".equals(sort)) {
            found.sort(Comparator.comparingInt((JSONObject a) -> a.optInt("releaseTime")).reversed()
                    .thenComparing(a -> -a.optInt("aid")));
        }
        return found;
    }

    private static List<JSONObject> byDownloads(List<JSONObject> apps) {
        apps.sort(Comparator.comparingInt((JSONObject a) -> -a.optInt("totalDownloadCount")));
        return apps;
    }

    private JSONObject find(String resId, String packageName) throws JSONException {
        for (JSONObject app : MarketActions.apps(market)) {
            if (String.valueOf(app.getInt("aid")).equals(resId) || app.getString("packageName").equals(packageName)) {
                return app;
            }
        }
        return null;
    }

    /** One page (page from 1, size) of apps: {"items", "hasMore", "total"}. */
    private JSONObject page(List<JSONObject> apps, Map<String, String> q) throws JSONException {
        int size = Math.max(1, parse(q.get("size"), 20));
        int page = Math.max(1, parse(q.get("page"), 1));
        int from = Math.min(apps.size(), (page - 1) * size);
        int to = Math.min(apps.size(), from + size);
        JSONArray items = new JSONArray();
        for (JSONObject app : apps.subList(from, to)) {
            items.put(app.has("resId") ? app : app(app));
        }
        return new JSONObject().put("items", items).put("hasMore", to < apps.size()).put("total", apps.size());
    }

    private JSONObject detail(Map<String, String> q) throws JSONException {
        JSONObject app = find(q.get("resid"), q.get("identifier"));
        if (app == null) {
            return null;
        }
        int aid = app.getInt("aid");
        JSONObject json = app(app);
        json.put("description", app.getString("description"));
        json.put("updateTime", new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
                .format(new java.util.Date(app.getLong("releaseTime") * 1000L)));
        json.put("developerUrl", HOST + "/soft/developer?name=" + encode(app.getString("devName")));
        json.put("commentUrl", HOST + "/soft/comments?resid=" + aid);
        json.put("shareUrl", HOST + "/soft/detail?resid=" + aid);
        JSONArray shots = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            shots.put(MarketActions.url("/files/pic/shot_" + aid + "_" + i + ".png"));
        }
        json.put("screenshots", shots);
        JSONArray related = new JSONArray();
        for (JSONObject other : filter(null, String.valueOf(app.getInt("categoryId")), null, false)) {
            if (other.getInt("aid") != aid) {
                related.put(app(other));
            }
        }
        json.put("related", related);
        return json;
    }

    private JSONArray comments(String resId) throws JSONException {
        JSONArray comments = data.getJSONObject("comments").optJSONArray(String.valueOf(resId));
        return comments == null ? new JSONArray() : comments;
    }

    private JSONObject developer(String name) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject app : MarketActions.apps(market)) {
            if (app.getString("devName").equals(name)) {
                items.put(app(app));
            }
        }
        JSONObject json = new JSONObject().put("items", items);
        JSONObject contact = data.getJSONObject("developers").optJSONObject(String.valueOf(name));
        if (contact != null) {
            json.put("phone", contact.getString("phone")).put("email", contact.getString("email"));
        }
        return json;
    }

    /** The posted installed apps that the catalogue has in a newer version, with a patch size. */
    private JSONObject updates(JSONObject posted) throws JSONException {
        JSONArray items = new JSONArray();
        JSONArray apps = posted.optJSONArray("apps");
        for (int i = 0; apps != null && i < apps.length(); i++) {
            JSONObject installed = apps.getJSONObject(i);
            JSONObject app = find(null, installed.optString("identifier"));
            if (app != null && app.getInt("versionCode") > installed.optInt("versionCode")) {
                JSONObject json = app(app);
                json.put("changeLog", "What's new in " + app.getString("versionName"));
                // a patch carries what changed since the installed version
                json.put("patchSize", json.getLong("size") / (2 + app.getInt("versionCode") - installed.optInt("versionCode")));
                json.put("updateTime", "2014-06-01");
                items.put(json);
            }
        }
        return new JSONObject().put("items", items);
    }

    private JSONObject onekey() throws JSONException {
        JSONObject onekey = data.getJSONObject("onekey");
        JSONArray groups = new JSONArray();
        JSONArray ids = onekey.getJSONArray("groups");
        for (int i = 0; i < ids.length(); i++) {
            JSONArray items = new JSONArray();
            for (int j = 0; j < ids.getJSONArray(i).length(); j++) {
                items.put(app(find(ids.getJSONArray(i).getString(j), null)));
            }
            groups.put(new JSONObject().put("items", items));
        }
        return new JSONObject().put("title", onekey.getString("title")).put("groups", groups);
    }

    /** The catalogue's ads as cards; a key ("floatwindow") keeps only the app ads. */
    private JSONObject ads(String key) throws JSONException {
        JSONArray items = new JSONArray();
        JSONArray ads = market.catalog.getJSONArray("ads");
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            JSONObject app = "soft".equals(ad.getString("type")) ? find(ad.getString("objId"), null) : null;
            if (key != null && app == null) {
                continue;
            }
            JSONObject card = new JSONObject().put("id", String.valueOf(ad.getInt("id"))).put("title", ad.getString("title"))
                    .put("image", MarketActions.url("/files/pic/" + ad.getString("pic") + ".png"))
                    .put("category", ad.getString("type"));
            if (app != null) {
                card.put("app", app(app)).put("url", HOST + "/soft/detail?resid=" + app.getInt("aid"));
            } else {
                card.put("url", ad.optString("advUrl", HOST + "/topic/detail?collid=" + ad.getInt("objId")));
            }
            items.put(card);
        }
        return new JSONObject().put("items", items);
    }

    private int luckyDraws;

    /** The lucky card: each draw gives the next recommended app. */
    private synchronized JSONObject lucky() throws JSONException {
        List<JSONObject> apps = filter(null, null, null, true);
        JSONObject app = apps.get(luckyDraws++ % apps.size());
        return new JSONObject().put("title", "Today's luck: " + app.getString("label"))
                .put("image", MarketActions.url("/files/pic/lucky_" + app.getInt("aid") + ".png"))
                .put("url", HOST + "/soft/detail?resid=" + app.getInt("aid")).put("app", app(app));
    }

    /** The app names and hot words that hold the typed text. */
    private JSONObject suggest(String typed) throws JSONException {
        String text = typed.trim().toLowerCase(Locale.ROOT);
        JSONArray words = new JSONArray();
        if (!text.isEmpty()) {
            for (JSONObject app : MarketActions.apps(market)) {
                if (app.getString("label").toLowerCase(Locale.ROOT).contains(text)) {
                    words.put(app.getString("label"));
                }
            }
            JSONArray hot = market.catalog.getJSONArray("hotWords");
            for (int i = 0; i < hot.length(); i++) {
                if (hot.getString(i).contains(text)) {
                    words.put(hot.getString(i));
                }
            }
        }
        return new JSONObject().put("words", words);
    }

    /** Apps whose name or description holds the query (or that are its package), of the publisher, of the package. */
    private JSONArray search(String query, String publisher, String packageName) throws JSONException {
        String text = query.trim().toLowerCase(Locale.ROOT);
        JSONArray items = new JSONArray();
        for (JSONObject app : MarketActions.apps(market)) {
            boolean named = app.getString("label").toLowerCase(Locale.ROOT).contains(text)
                    || app.getString("description").toLowerCase(Locale.ROOT).contains(text)
                    || app.getString("packageName").equals(query.trim());
            if (named && (publisher == null || app.getString("devName").equalsIgnoreCase(publisher))
                    && (packageName == null || app.getString("packageName").equals(packageName))) {
                items.put(app(app));
            }
        }
        return items;
    }

    private List<JSONObject> topics(String type) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = data.getJSONArray("topics");
        for (int i = 0; i < all.length(); i++) {
            JSONObject topic = all.getJSONObject(i);
            if (type.equals(topic.getString("type"))) {
                found.add(topic);
            }
        }
        return found;
    }

    /** A topic as TopicInfo reads it, with its app count. */
    private JSONObject topic(JSONObject topic) throws JSONException {
        int id = topic.getInt("id");
        return new JSONObject().put("id", String.valueOf(id)).put("title", topic.getString("title"))
                .put("summary", topic.getString("summary")).put("time", topic.getString("time"))
                .put("image", MarketActions.url("/files/pic/topic_" + id + ".png"))
                .put("url", topic.optString("url", HOST + "/topic/detail?collid=" + id)).put("content", topic.getString("summary"))
                .put("count", filter(null, String.valueOf(topic.getInt("categoryId")), null, false).size());
    }

    private JSONObject topicPage(String type, Map<String, String> q) throws JSONException {
        List<JSONObject> topics = topics(type);
        int size = Math.max(1, parse(q.get("size"), 20));
        int page = Math.max(1, parse(q.get("page"), 1));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(topics.size(), page * size); i++) {
            items.put(topic(topics.get(i)));
        }
        return new JSONObject().put("items", items).put("hasMore", page * size < topics.size());
    }

    /** A topic and a page of its apps (those of its category). */
    private JSONObject topicDetail(Map<String, String> q) throws JSONException {
        JSONArray all = data.getJSONArray("topics");
        for (int i = 0; i < all.length(); i++) {
            JSONObject topic = all.getJSONObject(i);
            if (String.valueOf(topic.getInt("id")).equals(q.get("collid"))) {
                JSONObject json = page(filter(null, String.valueOf(topic.getInt("categoryId")), null, false), q);
                return json.put("topic", topic(topic));
            }
        }
        return null;
    }

    /** The program's newest version; the client compares it with its own. */
    private JSONObject self() throws JSONException {
        JSONObject self = data.getJSONObject("self");
        JSONObject json = new JSONObject();
        for (String key : new String[]{"versionName", "versionCode", "updateInfo", "forceUpdate", "installAtOnce"}) {
            json.put(key, self.get(key));
        }
        int aid = self.getInt("aid");
        JSONObject market = this.market.catalog.getJSONObject("market");
        json.put("downloadUrl", MarketActions.url("/files/apk/" + aid + ".apk"));
        json.put("size", market.getInt("apkSize") * 1024L);
        json.put("incrSize", market.getInt("apkSize") * 256L);
        json.put("logo", MarketActions.url("/files/icon/" + aid + ".png"));
        return json;
    }

    /** Creates an unpaid order when the form has an app, a subject and a positive price. */
    private JSONObject order(Map<String, String> form) throws JSONException {
        if (form.getOrDefault("app_id", "").isEmpty() || form.getOrDefault("subject", "").isEmpty()
                || parse(form.get("price"), 0) <= 0) {
            return new JSONObject().put("code", -1).put("msg", "bad order");
        }
        orders.add(form);
        return new JSONObject().put("code", 0).put("orderId", "MO" + orders.size()).put("paid", false);
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static int parse(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static Map<String, String> form(String text) {
        Map<String, String> form = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
                }
            }
        }
        return form;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) {
        try {
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
