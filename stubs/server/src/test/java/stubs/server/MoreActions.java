/*
 * The market API's actions behind the more tab's tools, for the stand-in server (see MarketServer):
 * the system apps' removal whitelist, cloud backups of the logged-on user's apps (kept in
 * UserState's user.market), the copycat check, feedback, the security plug-in (a zip built on first
 * use from market/more.json and plugin/tmms.c), and the super auto-install's installer on the
 * https download host market.example. Data: market/more.json.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubs.server.MarketServer.ApiError;
import stubs.server.UserState.User;

public final class MoreActions {
    /** The feedback posted with cmtPostFeedback, in order: {"content","email","androidId"}. */
    public static final List<JSONObject> feedback = Collections.synchronizedList(new ArrayList<JSONObject>());
    private static JSONObject data;
    private static byte[] plugin;

    private MoreActions() {
    }

    static void register(MarketServer server) {
        data = load();
        try {
            // the super auto-install's installer, on the market's https download host
            TlsServer.route(new String[]{"market.example"}, "/uploads/", MoreActions::serveInstaller);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.actions.put("getWhiteList", (s, p) -> {
            JSONArray list = data.getJSONArray("whiteList");
            List<JSONObject> items = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = new JSONObject();
                item.put("label", list.getJSONObject(i).getString("label"));
                item.put("package_name", list.getJSONObject(i).getString("packageName"));
                items.add(item);
            }
            return MarketActions.lists(items);
        });
        server.actions.put("backupPackage", (s, p) -> {
            // the sent apps that the market holds are kept, each with the version backed up
            User user = AccountActions.sessionUser();
            JSONArray sent = p.getJSONArray("packages");
            JSONArray kept = backups(user);
            List<JSONObject> added = new ArrayList<>();
            for (int i = 0; i < sent.length(); i++) {
                JSONObject app = app(s, sent.getJSONObject(i).optString("PackageName"));
                if (app != null) {
                    remove(kept, app.getString("packageName"));
                    JSONObject backup = new JSONObject();
                    backup.put("packageName", app.getString("packageName"));
                    backup.put("versionName", sent.getJSONObject(i).optString("VersionName"));
                    kept.put(backup);
                    added.add(backup);
                }
            }
            if (added.isEmpty()) {
                throw new ApiError(-3001, "None of these apps can be backed up");
            }
            return MarketActions.lists(added);
        });
        server.actions.put("getBackupPackages", (s, p) -> backupList(s, AccountActions.sessionUser()));
        server.actions.put("deleteBackupPackage", (s, p) -> {
            User user = AccountActions.sessionUser();
            if (!remove(backups(user), p.optString("packageName"))) {
                throw new ApiError(-3002, "no backup of " + p.optString("packageName"));
            }
            return backupList(s, user);
        });
        server.actions.put("clearBackupPackage", (s, p) -> {
            User user = AccountActions.sessionUser();
            user.market.put("backups", new JSONArray());
            return backupList(s, user);
        });
        server.actions.put("findCottage", (s, p) -> {
            // status 2: the market holds the package under another signature (a copycat);
            // 1: the same signature; 0: a package the market doesn't hold
            JSONArray sent = p.optJSONArray("packages");
            List<JSONObject> items = new ArrayList<>();
            for (int i = 0; sent != null && i < sent.length(); i++) {
                String packageName = sent.getJSONObject(i).getString("pkgName");
                JSONObject app = app(s, packageName);
                JSONObject item = new JSONObject();
                item.put("pkgName", packageName);
                if (app == null) {
                    item.put("status", 0);
                    item.put("sign", sent.getJSONObject(i).getString("sign"));
                    item.put("aid", 0);
                } else {
                    String sign = sign(app);
                    item.put("status", sign.equals(sent.getJSONObject(i).getString("sign")) ? 1 : 2);
                    item.put("sign", sign);
                    item.put("aid", app.getInt("aid"));
                }
                items.add(item);
            }
            return MarketActions.lists(items);
        });
        server.actions.put("cmtPostFeedback", (s, p) -> {
            if (p.optString("content").trim().isEmpty()) {
                throw new ApiError(-3003, "the feedback is empty");
            }
            JSONObject posted = new JSONObject();
            for (String key : new String[]{"content", "email", "androidId"}) {
                posted.put(key, p.optString(key));
            }
            feedback.add(posted);
            return null;
        });
        server.actions.put("marketPlugin", (s, p) -> {
            JSONObject answer = new JSONObject();
            answer.put("downloadUrl", MarketActions.url("/files/plugin/tmms-" + data.getJSONObject("plugin").getString("version") + ".zip"));
            return answer;
        });
    }

    /**
     * The genuine signature's MD5 of a catalogue app, computed as the client computes one
     * (PackageUtils.signaturesMd5: the count, then each certificate as hex): the market's apps are
     * signed with one certificate, the developer's name in UTF-8.
     */
    public static String sign(JSONObject app) throws JSONException {
        StringBuilder hex = new StringBuilder();
        for (byte b : app.getString("devName").getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return MarketServer.md5Hex(("1" + hex).getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject app(MarketServer server, String packageName) throws JSONException {
        for (JSONObject app : MarketActions.apps(server)) {
            if (app.getString("packageName").equals(packageName)) {
                return app;
            }
        }
        return null;
    }

    private static JSONArray backups(User user) throws JSONException {
        if (!user.market.has("backups")) {
            user.market.put("backups", new JSONArray());
        }
        return user.market.getJSONArray("backups");
    }

    private static boolean remove(JSONArray list, String packageName) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("packageName").equals(packageName)) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    /** The user's backups as the client reads them: "data" holds the list as JSON text. */
    private static String backupList(MarketServer server, User user) throws JSONException {
        JSONArray kept = backups(user);
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < kept.length(); i++) {
            JSONObject app = app(server, kept.getJSONObject(i).getString("packageName"));
            JSONObject item = MarketActions.appJson(app);
            item.put("oldVersionName", kept.getJSONObject(i).getString("versionName"));
            items.add(item);
        }
        return MarketActions.lists(items).toString();
    }

    /** https://market.example/uploads/AutoInstall.apk: the installer app (com.elraria.autoinstall). */
    static void serveInstaller(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().equals("/uploads/AutoInstall.apk")) {
            TlsServer.send(exchange, 200, "application/vnd.android.package-archive",
                    DownloadActions.apk("com.elraria.autoinstall", 1, "1.0", "Auto Install", 8));
        } else {
            TlsServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- the plug-in file --------------------------------------------------------------------

    /** /files/plugin/tmms-<version>.zip: the pattern file and the two native libraries. */
    static void servePlugin(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        try {
            String version = data.getJSONObject("plugin").getString("version");
            if (exchange.getRequestURI().getPath().equals("/files/plugin/tmms-" + version + ".zip")) {
                body = plugin();
            } else {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException | InterruptedException e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/zip" : "text/plain");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static synchronized byte[] plugin() throws IOException, JSONException, InterruptedException {
        if (plugin == null) {
            File dir = Files.createTempDirectory("tmms").toFile();
            File source = new File(dir, "tmms.c");
            try (InputStream in = MoreActions.class.getResourceAsStream("/plugin/tmms.c")) {
                Files.write(source.toPath(), MarketServer.readAll(in));
            }
            File library = new File(dir, "libtmms.so");
            Process cc = new ProcessBuilder("cc", "-shared", "-fPIC", "-o", library.getPath(), source.getPath())
                    .redirectErrorStream(true).start();
            MarketServer.readAll(cc.getInputStream());
            if (cc.waitFor() != 0) {
                throw new IOException("cc could not build the plug-in's library");
            }
            byte[] so = Files.readAllBytes(library.toPath());
            JSONObject info = data.getJSONObject("plugin");
            StringBuilder patterns = new StringBuilder();
            for (int i = 0; i < info.getJSONArray("patterns").length(); i++) {
                patterns.append(info.getJSONArray("patterns").getString(i)).append('\n');
            }
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                entry(out, "libtmms-au-jni.so", so);
                entry(out, "libtmms-vsapi-jni.so", so);
                entry(out, "msvpnaos." + info.getString("version"), patterns.toString().getBytes(StandardCharsets.UTF_8));
            }
            plugin = zip.toByteArray();
        }
        return plugin;
    }

    private static void entry(ZipOutputStream out, String name, byte[] bytes) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        out.write(bytes);
        out.closeEntry();
    }

    private static JSONObject load() {
        try (InputStream in = MoreActions.class.getResourceAsStream("/market/more.json")) {
            return new JSONObject(new String(MarketServer.readAll(in), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
