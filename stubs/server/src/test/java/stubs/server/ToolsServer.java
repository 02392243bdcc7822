/*
 * Stand-in for the moboplay server's services of the phone tools, on the host of MoboServer
 * (mobo.market.example): the startup manager's suggestions (POST /startup/query with
 * {"identifiers": [...]}, answered with the suggestion kept for each package asked) and its reports
 * of the items the user turned (POST /startup/report, kept in reports), and the TheOne channels
 * (/theone/channels[?id=], the channel's articles) and articles (/theone/article?id=, the article's
 * parts and its app from the market catalogue). Data: market/tools.json.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ToolsServer {
    private static ToolsServer running;

    private final MarketServer market;
    private final JSONObject data;
    /** The startup reports posted, each as {"sign", "items": [{"identifier", "enable"}], "timestamp"}. */
    public final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<>());
    /** The identifiers each startup query asked about, in order. */
    public final List<List<String>> queries = Collections.synchronizedList(new ArrayList<>());

    private ToolsServer(MarketServer market) throws IOException {
        this.market = market;
        try (InputStream in = ToolsServer.class.getResourceAsStream("/market/tools.json")) {
            data = new JSONObject(new String(MarketServer.readAll(in), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Serves /startup/ and /theone/ (called once by MarketServer.start). */
    static void register(MarketServer market, Listener http) throws IOException {
        running = new ToolsServer(market);
        http.createContext("/startup/", running::serve);
        http.createContext("/theone/", running::serve);
    }

    /** Starts the market server (once) and returns this part of it, its records cleared. */
    public static ToolsServer start() throws IOException {
        MarketServer.start();
        running.reports.clear();
        running.queries.clear();
        return running;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = MoboServer.form(exchange.getRequestURI().getRawQuery());
        String body = new String(MarketServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        JSONObject answer;
        try {
            answer = answer(path, q, body);
        } catch (JSONException e) {
            answer = null;
        }
        byte[] bytes = (answer == null ? "not found" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JSONObject answer(String path, Map<String, String> q, String body) throws JSONException {
        switch (path) {
            case "/startup/query":
                return suggestions(new JSONObject(body).getJSONArray("identifiers"));
            case "/startup/report":
                JSONObject report = new JSONObject(body).put("sign", q.getOrDefault("sign", ""));
                reports.add(report);
                return new JSONObject().put("code", 0);
            case "/theone/channels":
                return channel(q.get("id"));
            case "/theone/article":
                JSONObject article = article(number(q.get("id")));
                return article == null ? null : articleJson(article);
            default:
                return null;
        }
    }

    /** The kept suggestion of each package asked about that has one. */
    private JSONObject suggestions(JSONArray identifiers) throws JSONException {
        JSONObject known = data.getJSONObject("startup").getJSONObject("suggestions");
        List<String> asked = new ArrayList<>();
        JSONArray items = new JSONArray();
        for (int i = 0; i < identifiers.length(); i++) {
            String identifier = identifiers.getString(i);
            asked.add(identifier);
            if (known.has(identifier)) {
                items.put(new JSONObject().put("identifier", identifier).put("suggestion", known.getInt(identifier)));
            }
        }
        queries.add(asked);
        return new JSONObject().put("items", items);
    }

    /** The articles of the channel (the first when none is named). */
    private JSONObject channel(String id) throws JSONException {
        JSONArray channels = data.getJSONObject("theone").getJSONArray("channels");
        JSONObject channel = null;
        for (int i = 0; i < channels.length(); i++) {
            if (id == null ? i == 0 : id.equals(String.valueOf(channels.getJSONObject(i).getInt("id")))) {
                channel = channels.getJSONObject(i);
            }
        }
        if (channel == null) {
            return null;
        }
        JSONArray items = new JSONArray();
        JSONArray ids = channel.getJSONArray("articles");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject article = article(ids.getInt(i));
            items.put(new JSONObject().put("id", article.getInt("id")).put("title", article.getString("title"))
                    .put("summary", article.getString("summary")).put("image", picture("theone_" + article.getInt("id")))
                    .put("url", articleUrl(article.getInt("id"))));
        }
        return new JSONObject().put("title", channel.getString("title")).put("items", items);
    }

    private JSONObject article(int id) throws JSONException {
        JSONArray articles = data.getJSONObject("theone").getJSONArray("articles");
        for (int i = 0; i < articles.length(); i++) {
            if (articles.getJSONObject(i).getInt("id") == id) {
                return articles.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject articleJson(JSONObject article) throws JSONException {
        int id = article.getInt("id");
        JSONObject json = new JSONObject().put("id", id).put("title", article.getString("title"))
                .put("summary", article.getString("summary")).put("image", picture("theone_" + id))
                .put("shareUrl", articleUrl(id));
        JSONArray items = new JSONArray();
        JSONArray parts = article.getJSONArray("parts");
        for (int i = 0; i < parts.length(); i++) {
            JSONObject part = parts.getJSONObject(i);
            items.put("image".equals(part.getString("type"))
                    ? new JSONObject().put("type", "image").put("image", picture(part.getString("pic")))
                    : new JSONObject().put("type", "text").put("text", part.getString("text")));
        }
        json.put("items", items);
        if (article.has("aid")) {
            json.put("app", app(article.getInt("aid")));
        }
        return json;
    }

    /** The catalogue app as the moboplay code reads it (AppBean). */
    private JSONObject app(int aid) throws JSONException {
        for (JSONObject app : MarketActions.apps(market)) {
            if (app.getInt("aid") == aid) {
                return new JSONObject().put("resId", String.valueOf(aid)).put("identifier", app.getString("packageName"))
                        .put("name", app.getString("label")).put("icon", MarketActions.url("/files/icon/" + aid + ".png"))
                        .put("downloadUrl", MarketActions.url("/files/apk/" + aid + ".apk"))
                        .put("size", app.getInt("apkSize") * 1024L).put("versionName", app.getString("versionName"))
                        .put("versionCode", app.getInt("versionCode")).put("summary", app.getString("description"))
                        .put("detailUrl", MoboServer.HOST + "/soft/detail?resid=" + aid);
            }
        }
        return null;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String articleUrl(int id) {
        return MoboServer.HOST + "/theone/article?id=" + id;
    }

    private static String picture(String name) {
        return MarketActions.url("/files/pic/" + name + ".png");
    }
}
