/*
 * Stand-in for the market's servers (market API, its file host and the CPA log), listening on
 * this machine. The app's host names point here through the JVM's hosts file (stubs/hosts).
 * It reads the POSTed sign/code form the way CommonApiClient writes it, checks the sign, and
 * answers each {"action","params"} (or an array of them) from the catalogue in market/catalog.json
 * and from what it has been sent. Each action computes its answer from the request.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MarketServer {
    public static final String HOST = "http://www.appstore.example";
    static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    /** One action of the market API: the answer's data for its params, or an ApiError. */
    public interface Action {
        Object handle(MarketServer server, JSONObject params) throws Exception;
    }

    /** An answer with a non-zero code. */
    public static final class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static MarketServer running;

    public final JSONObject catalog;
    public final Map<String, Action> actions = new HashMap<>();
    /** Everything the server was asked, in order: action names. */
    public final List<String> asked = new ArrayList<>();
    /** The paths of the files it served, in order. */
    public final List<String> files = new ArrayList<>();
    /** The actions the app logged to the statistics logger, in order. */
    public final List<String> logged = new ArrayList<>();
    final Map<String, Boolean> sessions = new ConcurrentHashMap<>();
    private Listener http;

    private MarketServer(JSONObject catalog) {
        this.catalog = catalog;
        MarketActions.register(this);
    }

    /**
     * Starts the server on port 80 of this machine once; later calls return the running one, which
     * takes the ports over again (see Listener).
     */
    public static synchronized MarketServer start() throws IOException {
        if (running == null) {
            MarketServer server = new MarketServer(loadCatalog());
            server.http = new Listener();
            server.http.createContext("/open/api3", server::serveApi);
            server.http.createContext("/files/", server::serveFile);
            server.http.createContext("/files/apk/", exchange -> DownloadActions.serve(server, exchange));
            server.http.createContext("/files/plugin/", MoreActions::servePlugin);
            server.http.createContext("/logger/openapi/index", server::serveLog);
            server.http.createContext("/open/feedback/", PayServer.httpHandler());
            server.http.createContext("/cgi-bin/", TencentWeiboPages::serve);
            MoboServer.register(server, server.http);
            ToolsServer.register(server, server.http);
            PocketActions.serve(server, server.http);
            running = server;
        }
        claimPorts();
        running.asked.clear();
        running.files.clear();
        running.logged.clear();
        return running;
    }

    /** Stops the running server (for a test of failed requests); the next start() starts a new one. */
    public static synchronized void stop() {
        if (running != null) {
            try {
                Listener.close(Integer.getInteger("market.port", 80));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            running = null;
        }
    }

    /**
     * Hands ports 80 and 443 to this sandbox's servers (the market server once it runs), as each
     * start does: another sandbox's servers may have had them since.
     */
    static synchronized void claimPorts() throws IOException {
        if (running != null) {
            Listener.serve(Integer.getInteger("market.port", 80), null, running.http);
        }
        TlsServer.claim();
    }

    static JSONObject loadCatalog() throws IOException {
        try (InputStream in = MarketServer.class.getResourceAsStream("/market/catalog.json")) {
            return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    // ---- API --------------------------------------------------------------------------------

    private static final ThreadLocal<String> COOKIE = new ThreadLocal<>();

    /** The session cookie (the connect id) of the request an action is answering, or null. */
    public static String cookie() {
        return COOKIE.get();
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        COOKIE.set(exchange.getRequestHeaders().getFirst("Cookie"));
        byte[] raw = readAll(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        String answer;
        try {
            // an upload is a multipart form of sign, code and the file (AccountActions)
            Map<String, String> form = AccountActions.isMultipart(exchange)
                    ? AccountActions.multipart(exchange, raw) : parseForm(body);
            String code = form.get("code");
            String sign = form.get("sign");
            if (code == null || sign == null
                    || !md5Hex((code + SIGN_SALT).getBytes(StandardCharsets.UTF_8))
                            .equals(new JSONObject(sign).optString("key"))) {
                answer = error(-2, "sign error").toString();
            } else if (code.trim().startsWith("[")) {
                JSONArray requests = new JSONArray(code);
                JSONArray answers = new JSONArray();
                for (int i = 0; i < requests.length(); i++) {
                    answers.put(answer(requests.getJSONObject(i)));
                }
                answer = answers.toString();
            } else {
                answer = answer(new JSONObject(code)).toString();
            }
        } catch (JSONException e) {
            answer = error(-3, "bad request").toString();
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The statistics logger: its form holds only code, one {"action","params"} or an array of
     * them. connect opens a session (its id is the cookie); the other actions are recorded.
     * An array is answered item by item with each item's action.
     */
    private void serveLog(HttpExchange exchange) throws IOException {
        // the logger's client writes "code=" and the JSON text as it is, not URL-encoded
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String code = body.startsWith("code=") ? body.substring("code=".length()) : null;
        String answer;
        try {
            if (code != null && code.trim().startsWith("[")) {
                JSONArray requests = new JSONArray(code);
                JSONArray answers = new JSONArray();
                for (int i = 0; i < requests.length(); i++) {
                    answers.put(logAnswer(requests.getJSONObject(i)));
                }
                answer = answers.toString();
            } else {
                answer = logAnswer(new JSONObject(code)).toString();
            }
        } catch (JSONException | NullPointerException e) {
            answer = error(-3, "bad request").toString();
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject logAnswer(JSONObject request) throws JSONException {
        String name = request.optString("action");
        JSONObject ok = new JSONObject();
        ok.put("action", name);
        ok.put("code", 0);
        if ("connect".equals(name)) {
            String session = java.util.UUID.randomUUID().toString();
            sessions.put(session, Boolean.TRUE);
            ok.put("data", session);
        } else {
            synchronized (logged) {
                logged.add(name);
            }
        }
        return ok;
    }

    /** {"code":0,"data":...} for one request, or {"code":n,"msg":...} when it fails. */
    JSONObject answer(JSONObject request) throws JSONException {
        String name = request.optString("action");
        synchronized (asked) {
            asked.add(name);
        }
        Action action = actions.get(name);
        if (action == null) {
            return error(-404, "unknown action " + name);
        }
        Object params = request.opt("params");
        if (params instanceof JSONArray) {
            // a list of items as params (listUpdateSoft) reaches the action as {"lists": [...]}
            params = new JSONObject().put("lists", params);
        }
        try {
            Object data = action.handle(this, params instanceof JSONObject ? (JSONObject) params : new JSONObject());
            JSONObject ok = new JSONObject();
            ok.put("code", 0);
            ok.put("data", data == null ? JSONObject.NULL : data);
            return ok;
        } catch (ApiError e) {
            return error(e.code, e.getMessage());
        } catch (Exception e) {
            return error(-500, String.valueOf(e));
        }
    }

    private static JSONObject error(int code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", message);
        } catch (JSONException ignored) {
        }
        return json;
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String name = pair.substring(0, eq);
                String value = pair.substring(eq + 1);
                // sign is written as raw JSON text, code URL-encoded
                form.put(name, "sign".equals(name) ? value : decode(value));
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

    // ---- files ------------------------------------------------------------------------------

    /** /files/icon/<aid>.png and /files/pic/<name>.png: one solid colour PNG each. */
    private void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (files) {
            files.add(path);
        }
        if (path.endsWith(".png")) {
            send(exchange, 200, "image/png", solidPng(48, 48, path.hashCode() | 0xff000000));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    static byte[] solidPng(int width, int height, int argb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write((argb >> 16) & 0xff);
                raw.write((argb >> 8) & 0xff);
                raw.write(argb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            packed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, width);
        writeInt(header, height);
        header.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", packed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    // ---- helpers ----------------------------------------------------------------------------

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static String md5Hex(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
