/*
 * The market's package files for the stand-in server (see MarketServer): /files/apk/<aid>.apk is a
 * real APK of the catalogue app, as long as the catalogue's apkSize (KB) says: its
 * AndroidManifest.xml compiled by aapt for the app's package and version, after stored filler
 * assets of 1 MB (the same in every APK, so that the MD5 of that common start is worked out once).
 * /files/apk/<aid>-<versionCode>.patch is a bsdiff patch from the APK of that older version to the
 * current one. Both honour Range. listUpdateSoft offers the patch when the sent apkMd5 is the one
 * of the older version's APK this host builds.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadActions {
    /** Each package request served: its path and Range header ("-" without one), in order. */
    public static final List<String> served = Collections.synchronizedList(new ArrayList<String>());

    /** The MD5s of the APKs, worked out in the background from the server's start on. */
    private static final Map<String, CompletableFuture<String>> MD5S = new ConcurrentHashMap<>();
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(4, task -> {
        Thread thread = new Thread(task, "apk-md5");
        thread.setDaemon(true);
        return thread;
    });
    /** The patches offered in listUpdateSoft answers, by path. */
    private static final Map<String, byte[]> PATCHES = new ConcurrentHashMap<>();
    private static final Map<String, Hold> HOLDS = new ConcurrentHashMap<>();

    private DownloadActions() {
    }

    /** Starts working out the catalogue's fileMd5s, which the list answers carry. */
    static void register(MarketServer server) {
        try {
            List<JSONObject> apps = MarketActions.apps(server);
            apps.add(server.catalog.getJSONObject("market"));
            for (JSONObject app : apps) {
                md5Future(app.getString("packageName"), app.getInt("versionCode"), app.getString("versionName"),
                        app.getString("label"), app.getInt("apkSize"));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Makes the requests for path (resumed ones too) send nothing past `bytes` bytes of the file
     * until release() or the next hold of that path (at most 30 s each time), as a slow network would.
     */
    public static void hold(String path, long bytes) {
        Hold before = HOLDS.put(path, new Hold(bytes));
        if (before != null) {
            before.gate.countDown();
        }
    }

    /** Lets every held request go on to its end. */
    public static void release() {
        for (String path : HOLDS.keySet()) {
            HOLDS.remove(path).gate.countDown();
        }
    }

    private static final class Hold {
        final long after;
        final CountDownLatch gate = new CountDownLatch(1);

        Hold(long after) {
            this.after = after;
        }
    }

    /** The MD5 of the APK this host serves for a catalogue app (its fileMd5). */
    static String fileMd5(JSONObject app) throws JSONException {
        try {
            return md5Of(app.getString("packageName"), app.getInt("versionCode"), app.getString("versionName"),
                    app.getString("label"), app.getInt("apkSize"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adds updatePatchUrl and patchSize to a listUpdateSoft item when the sent package is an older
     * version whose APK is the one this host builds (same apkMd5).
     */
    static void offerPatch(JSONObject item, JSONObject app, JSONObject local) throws JSONException, IOException {
        int from = local.optInt("versionCode");
        if (from >= app.getInt("versionCode")) {
            return;
        }
        String oldMd5 = md5Of(app.getString("packageName"), from, local.optString("versionName"),
                app.getString("label"), app.getInt("apkSize"));
        if (oldMd5.equals(local.optString("apkMd5"))) {
            String path = "/files/apk/" + app.getInt("aid") + "-" + from + ".patch";
            byte[] patch = patch(app, from, local.optString("versionName"));
            PATCHES.put(path, patch);
            item.put("updatePatchUrl", MarketActions.url(path));
            item.put("patchSize", patch.length);
        }
    }

    /** The APK of a catalogue app at the given version, as this host builds it. */
    public static byte[] apk(String packageName, int versionCode, String versionName, String label, int sizeKb)
            throws IOException {
        Layout apk = new Layout(manifest(packageName, versionCode, versionName, label), sizeKb * 1024);
        ByteArrayOutputStream out = new ByteArrayOutputStream(sizeKb * 1024);
        apk.write(out, 0);
        return out.toByteArray();
    }

    private static String md5Of(String packageName, int versionCode, String versionName, String label, int sizeKb)
            throws IOException {
        try {
            return md5Future(packageName, versionCode, versionName, label, sizeKb).join();
        } catch (CompletionException e) {
            throw new IOException(e.getCause());
        }
    }

    private static CompletableFuture<String> md5Future(String packageName, int versionCode, String versionName,
            String label, int sizeKb) {
        return MD5S.computeIfAbsent(packageName + "/" + versionCode + "/" + versionName + "/" + sizeKb,
                key -> CompletableFuture.supplyAsync(() -> {
                    try {
                        Layout apk = new Layout(manifest(packageName, versionCode, versionName, label), sizeKb * 1024);
                        MessageDigest md5 = prefix(apk.chunks);
                        apk.write(new DigestOutputStream(OutputStream.nullOutputStream(), md5), apk.chunks);
                        StringBuilder hex = new StringBuilder();
                        for (byte b : md5.digest()) {
                            hex.append(String.format("%02x", b & 0xff));
                        }
                        return hex.toString();
                    } catch (IOException e) {
                        throw new CompletionException(e);
                    }
                }, WORKERS));
    }

    private static byte[] patch(JSONObject app, int from, String fromName) throws JSONException, IOException {
        byte[] old = apk(app.getString("packageName"), from, fromName, app.getString("label"), app.getInt("apkSize"));
        byte[] now = apk(app.getString("packageName"), app.getInt("versionCode"), app.getString("versionName"),
                app.getString("label"), app.getInt("apkSize"));
        // io.sigpipe:jbsdiff (a test dependency) makes the patch; called by name, the server builds
        // without it
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Class.forName("io.sigpipe.jbsdiff.Diff").getMethod("diff", byte[].class, byte[].class, OutputStream.class)
                    .invoke(null, old, now, out);
            return out.toByteArray();
        } catch (ReflectiveOperationException e) {
            throw new IOException("no bsdiff: " + e);
        }
    }

    /** AndroidManifest.xml for the package, compiled by aapt. */
    private static byte[] manifest(String packageName, int versionCode, String versionName, String label)
            throws IOException {
        File dir = Files.createTempDirectory("apk").toFile();
        try {
            File source = new File(dir, "AndroidManifest.xml");
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                    + "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + packageName
                    + "\" android:versionCode=\"" + versionCode + "\" android:versionName=\"" + versionName + "\">\n"
                    + "  <application android:label=\"" + label.replace("&", "&amp;").replace("\"", "&quot;") + "\" />\n"
                    + "</manifest>\n";
            Files.write(source.toPath(), xml.getBytes("UTF-8"));
            File out = new File(dir, "out.apk");
            Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", source.getPath(), "-I",
                    System.getProperty("android.jar", "/usr/share/android-framework-res/framework-res.apk"),
                    "-F", out.getPath()).redirectErrorStream(true).start();
            byte[] log = MarketServer.readAll(aapt.getInputStream());
            if (aapt.waitFor() != 0) {
                throw new IOException("aapt: " + new String(log, "UTF-8"));
            }
            try (ZipFile built = new ZipFile(out)) {
                return MarketServer.readAll(built.getInputStream(built.getEntry("AndroidManifest.xml")));
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            for (File file : dir.listFiles()) {
                file.delete();
            }
            dir.delete();
        }
    }

    // ---- the APK's layout: stored zip entries, filler first ------------------------------------

    private static final int CHUNK = 1 << 20;
    private static final int NAME = "assets/000.bin".length();
    /** MD5 states after the first k filler entries (k = index). */
    private static final List<MessageDigest> PREFIXES = new ArrayList<>();

    /** k whole filler entries, one of `rest` bytes, the manifest, then the central directory. */
    private static final class Layout {
        final byte[] manifest;
        final int chunks;
        final int rest;

        Layout(byte[] manifest, int size) {
            this.manifest = manifest;
            // each entry costs a local header (30 + name) and a central one (46 + name); 22 for the end
            int fixed = (76 + 2 * NAME) + (76 + 2 * "AndroidManifest.xml".length()) + manifest.length + 22;
            int k = Math.max(0, (size - fixed) / (CHUNK + 76 + 2 * NAME));
            this.chunks = k;
            this.rest = Math.max(0, size - fixed - k * (CHUNK + 76 + 2 * NAME));
        }

        /** Writes the file, leaving out the first `skip` filler entries (their bytes, not their place). */
        void write(OutputStream out, int skip) throws IOException {
            List<String> names = new ArrayList<>();
            List<Integer> sizes = new ArrayList<>();
            List<Long> crcs = new ArrayList<>();
            for (int i = 0; i <= chunks; i++) {
                names.add(String.format("assets/%03d.bin", i));
                sizes.add(i < chunks ? CHUNK : rest);
                crcs.add(i < chunks ? chunkCrc(i) : crc(chunk(i, rest), rest));
            }
            names.add("AndroidManifest.xml");
            sizes.add(manifest.length);
            crcs.add(crc(manifest, manifest.length));
            ByteArrayOutputStream central = new ByteArrayOutputStream();
            long offset = 0;
            for (int i = 0; i < names.size(); i++) {
                byte[] name = names.get(i).getBytes("UTF-8");
                if (i >= skip) {
                    out.write(header(0x04034b50, name, sizes.get(i), crcs.get(i), -1));
                    out.write(i <= chunks ? chunk(i, sizes.get(i)) : manifest, 0, sizes.get(i));
                }
                central.write(header(0x02014b50, name, sizes.get(i), crcs.get(i), offset));
                offset += 30 + name.length + sizes.get(i);
            }
            out.write(central.toByteArray());
            ByteBuffer end = ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN);
            end.putInt(0x06054b50).putShort((short) 0).putShort((short) 0).putShort((short) names.size())
                    .putShort((short) names.size()).putInt(central.size()).putInt((int) offset).putShort((short) 0);
            out.write(end.array());
        }
    }

    /** A local (offset -1) or central zip header of a stored entry dated 1980-01-01. */
    private static byte[] header(int signature, byte[] name, int size, long crc, long offset) {
        boolean local = offset < 0;
        ByteBuffer header = ByteBuffer.allocate((local ? 30 : 46) + name.length).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(signature);
        if (!local) {
            header.putShort((short) 10);
        }
        header.putShort((short) 10).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0x21)
                .putInt((int) crc).putInt(size).putInt(size).putShort((short) name.length).putShort((short) 0);
        if (!local) {
            header.putShort((short) 0).putShort((short) 0).putShort((short) 0).putInt(0).putInt((int) offset);
        }
        header.put(name);
        return header.array();
    }

    /** Filler entry i: pseudo-random bytes, the same in every APK. */
    private static byte[] chunk(int i, int length) {
        byte[] bytes = new byte[length];
        long x = 0x9E3779B97F4A7C15L * (i + 1);
        for (int at = 0; at < length; at += 8) {
            x ^= x << 13;
            x ^= x >>> 7;
            x ^= x << 17;
            for (int j = 0; j < 8 && at + j < length; j++) {
                bytes[at + j] = (byte) (x >>> (8 * j));
            }
        }
        return bytes;
    }

    private static final Map<Integer, Long> CHUNK_CRCS = new ConcurrentHashMap<>();

    private static long chunkCrc(int i) {
        return CHUNK_CRCS.computeIfAbsent(i, k -> crc(chunk(k, CHUNK), CHUNK));
    }

    private static long crc(byte[] data, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, length);
        return crc.getValue();
    }

    /** The MD5 state after the first k filler entries. */
    private static synchronized MessageDigest prefix(int k) {
        try {
            if (PREFIXES.isEmpty()) {
                PREFIXES.add(MessageDigest.getInstance("MD5"));
            }
            while (PREFIXES.size() <= k) {
                int i = PREFIXES.size() - 1;
                MessageDigest next = (MessageDigest) PREFIXES.get(i).clone();
                byte[] name = String.format("assets/%03d.bin", i).getBytes("UTF-8");
                byte[] chunk = chunk(i, CHUNK);
                next.update(header(0x04034b50, name, CHUNK, chunkCrc(i), -1));
                next.update(chunk);
                PREFIXES.add(next);
            }
            return (MessageDigest) PREFIXES.get(k).clone();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the file host -------------------------------------------------------------------------

    private static final Pattern FILE = Pattern.compile("/files/apk/(\\d+)(?:-(\\d+))?\\.(apk|patch)");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    static void serve(MarketServer server, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String range = exchange.getRequestHeaders().getFirst("Range");
        served.add(path + " " + (range == null ? "-" : range));
        byte[] body = null;
        try {
            Matcher file = FILE.matcher(path);
            if (file.matches()) {
                JSONObject app = find(server, Integer.parseInt(file.group(1)));
                if (app != null && "apk".equals(file.group(3)) && file.group(2) == null) {
                    body = apk(app.getString("packageName"), app.getInt("versionCode"), app.getString("versionName"),
                            app.getString("label"), app.getInt("apkSize"));
                } else if ("patch".equals(file.group(3))) {
                    body = PATCHES.get(path);
                }
            }
        } catch (JSONException e) {
            body = null;
        }
        if (body == null) {
            byte[] text = "not found".getBytes("UTF-8");
            exchange.sendResponseHeaders(404, text.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(text);
            }
            return;
        }
        int from = 0;
        int to = body.length - 1;
        Matcher bytes = range == null ? null : RANGE.matcher(range);
        if (bytes != null && bytes.matches()) {
            from = Integer.parseInt(bytes.group(1));
            if (!bytes.group(2).isEmpty()) {
                to = Math.min(to, Integer.parseInt(bytes.group(2)));
            }
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.sendResponseHeaders(bytes != null && bytes.matches() ? 206 : 200, to - from + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            int at = from;
            Hold waited = null;
            while (at <= to) {
                Hold hold = HOLDS.get(path);
                hold = hold == waited ? null : hold;
                int stop = hold != null ? (int) Math.min(to + 1, Math.max(at, hold.after)) : to + 1;
                out.write(body, at, stop - at);
                out.flush();
                at = stop;
                if (at <= to && hold != null) {
                    hold.gate.await(30, TimeUnit.SECONDS);
                    waited = hold;
                }
            }
        } catch (IOException | InterruptedException e) {
            // the client went away (a paused download)
        }
    }

    private static JSONObject find(MarketServer server, int aid) throws JSONException {
        if (server.catalog.getJSONObject("market").getInt("aid") == aid) {
            return server.catalog.getJSONObject("market");
        }
        for (JSONObject app : MarketActions.apps(server)) {
            if (app.getInt("aid") == aid) {
                return app;
            }
        }
        return null;
    }
}
