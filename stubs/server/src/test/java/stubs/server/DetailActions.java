/*
 * The market API's app detail actions for the stand-in server (see MarketServer): the detail and
 * status of one app (or of one of its older versions), related apps, version history, and the
 * comments with their replies, votes and reports. Details, history and the first comments come
 * from market/detail.json; posted comments, replies, votes and reports are kept and show in later
 * answers. Posting and voting act for the user the request's session has logged in (UserState).
 */
package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubs.server.MarketServer.ApiError;
import stubs.server.UserState.User;

final class DetailActions {
    private static JSONObject data;
    /** Every comment, first the file's, then the posted ones; each holds its "replies". */
    private static final List<JSONObject> comments = new ArrayList<>();
    /** "uid:cmtId" of each vote cast. */
    private static final Set<String> votes = new HashSet<>();
    /** The aids reported, one entry per report. */
    static final List<Integer> reports = new ArrayList<>();
    private static int nextCmtId = 1000;

    private DetailActions() {
    }

    static synchronized void register(MarketServer server) {
        if (data == null) {
            try (InputStream in = MarketServer.class.getResourceAsStream("/market/detail.json")) {
                data = new JSONObject(new String(MarketServer.readAll(in), StandardCharsets.UTF_8));
                JSONArray all = data.getJSONArray("comments");
                for (int i = 0; i < all.length(); i++) {
                    comments.add(all.getJSONObject(i));
                }
            } catch (IOException | JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        server.actions.put("detail", (s, p) -> {
            JSONObject app = find(s, p);
            JSONObject extra = extra(app.getInt("aid"));
            JSONObject json = MarketActions.appJson(app);
            json.put("description", extra.optString("description", app.getString("description")));
            json.put("isFav", FavoriteActions.isFav(user(), app.getInt("aid")));
            json.put("isRatable", user() != null);
            for (String key : new String[]{"isadv", "is360SafeNew", "isTrendSafeNew", "isqqSafeNew", "netqinAq",
                    "isTrendEnergySavingNew", "isTrendNettrafficLowNew", "screenshotRotate"}) {
                json.put(key, extra.getInt(key));
            }
            json.put("featureDesc", extra.getString("featureDesc"));
            json.put("permission", extra.getString("permission"));
            JSONArray shots = new JSONArray();
            for (int i = 1; i <= extra.getInt("screenshots"); i++) {
                JSONObject shot = new JSONObject();
                String name = "/files/shot/" + app.getInt("aid") + "_" + i;
                shot.put("preview", MarketActions.url(name + "_preview.png"));
                shot.put("large", MarketActions.url(name + ".png"));
                shots.put(shot);
            }
            json.put("screenshots", shots);
            return json;
        });
        server.actions.put("softStatus", (s, p) -> {
            JSONObject app = find(s, p);
            JSONObject status = new JSONObject();
            status.put("isFav", FavoriteActions.isFav(user(), app.getInt("aid")));
            status.put("isRatable", user() != null);
            return status;
        });
        server.actions.put("listRelatedSoft", (s, p) -> {
            // the other apps of the same category first, then of the same type, then the rest
            JSONObject app = find(s, p);
            List<JSONObject> related = new ArrayList<>();
            for (JSONObject other : MarketActions.apps(s)) {
                if (other.getInt("pkgId") != app.getInt("pkgId")) {
                    related.add(other);
                }
            }
            related.sort(Comparator.comparingInt((JSONObject other) -> closeness(app, other)));
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject other : related.subList(0, Math.min(related.size(), Math.max(0, p.optInt("limit", 20))))) {
                JSONObject item = MarketActions.appJson(other);
                item.put("isFav", FavoriteActions.isFav(user(), other.getInt("aid")));
                items.add(item);
            }
            return MarketActions.lists(items);
        });
        server.actions.put("listHistorySoft", (s, p) -> {
            // the package's other versions, newest first
            JSONObject app = find(s, p);
            List<JSONObject> versions = new ArrayList<>();
            for (JSONObject version : versions(s, app.getInt("pkgId"))) {
                if (version.getInt("aid") != p.optInt("aid")) {
                    versions.add(version);
                }
            }
            versions.sort(Comparator.comparingInt((JSONObject version) -> -version.optInt("versionCode")));
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject version : versions) {
                JSONObject item = new JSONObject();
                for (String key : new String[]{"pkgId", "aid", "versionName", "releaseTime", "downloadCount", "stars", "apkSize"}) {
                    item.put(key, version.get(key));
                }
                items.add(item);
            }
            return MarketActions.lists(items);
        });
        server.actions.put("listComment", (s, p) -> {
            // hot: the package's comments with 5 or more up votes, most voted first; new: newest first
            int pkgId = find(s, p).getInt("pkgId");
            boolean hot = "hot".equals(p.optString("type"));
            List<JSONObject> matched = new ArrayList<>();
            synchronized (DetailActions.class) {
                for (JSONObject comment : comments) {
                    if (pkgId(s, comment.getInt("aid")) == pkgId && (!hot || comment.getInt("upVotes") >= 5)) {
                        matched.add(comment);
                    }
                }
            }
            matched.sort(hot ? Comparator.comparingInt((JSONObject c) -> -c.optInt("upVotes"))
                    : Comparator.comparingLong((JSONObject c) -> -(c.optLong("releaseTime") * 10000 + c.optInt("cmtId"))));
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject comment : MarketActions.page(matched, p)) {
                items.add(commentJson(s, comment));
            }
            return MarketActions.lists(items);
        });
        server.actions.put("cmtPostComment", (s, p) -> {
            User user = loggedIn();
            String content = p.optString("content").trim();
            if (content.isEmpty()) {
                throw new ApiError(-4102, "empty comment");
            }
            JSONObject app = find(s, p);
            JSONObject comment = new JSONObject();
            synchronized (DetailActions.class) {
                comment.put("cmtId", nextCmtId++);
                comment.put("aid", app.getInt("aid"));
                comment.put("uid", user.uid);
                comment.put("userName", user.username);
                comment.put("content", content);
                comment.put("stars", p.optDouble("star", 0));
                comment.put("upVotes", 0);
                comment.put("downVotes", 0);
                comment.put("releaseTime", System.currentTimeMillis() / 1000);
                comment.put("commentDevice", "");
                comment.put("replies", new JSONArray());
                comments.add(comment);
            }
            JSONObject json = commentJson(s, comment);
            // the client reads the posted comment's stars as text
            json.put("stars", String.valueOf(comment.getDouble("stars")));
            return json;
        });
        server.actions.put("listCommentReply", (s, p) -> {
            JSONArray replies = comment(p.optInt("cmtId")).getJSONArray("replies");
            List<JSONObject> items = new ArrayList<>();
            for (int i = 0; i < replies.length(); i++) {
                items.add(replyJson(replies.getJSONObject(i)));
            }
            return MarketActions.lists(MarketActions.page(items, p));
        });
        server.actions.put("cmtPostCommentReply", (s, p) -> {
            User user = loggedIn();
            String content = p.optString("content").trim();
            if (content.isEmpty()) {
                throw new ApiError(-4102, "empty reply");
            }
            JSONObject reply = new JSONObject();
            synchronized (DetailActions.class) {
                JSONObject comment = comment(p.optInt("cmtId"));
                reply.put("cmtId", nextCmtId++);
                reply.put("uid", user.uid);
                reply.put("userName", user.username);
                reply.put("content", content);
                reply.put("releaseTime", System.currentTimeMillis() / 1000);
                reply.put("commentDevice", "");
                comment.getJSONArray("replies").put(reply);
            }
            return replyJson(reply);
        });
        server.actions.put("cmtPostCommentVote", (s, p) -> {
            // one vote per user and comment, none on one's own
            User user = loggedIn();
            synchronized (DetailActions.class) {
                JSONObject comment = comment(p.optInt("cmtId"));
                if (comment.getLong("uid") == user.uid) {
                    throw new ApiError(-4202, "own comment");
                }
                if (!votes.add(user.uid + ":" + comment.getInt("cmtId"))) {
                    throw new ApiError(-4201, "voted already");
                }
                String key = "down".equals(p.optString("cast")) ? "downVotes" : "upVotes";
                comment.put(key, comment.getInt(key) + 1);
            }
            return null;
        });
        server.actions.put("cmtPostReport", (s, p) -> {
            int aid = find(s, p).getInt("aid");
            synchronized (reports) {
                reports.add(aid);
            }
            return null;
        });
    }

    // ---- lookups ------------------------------------------------------------------------------

    static User user() {
        return UserState.get().bySession(MarketServer.cookie());
    }

    static User loggedIn() throws ApiError {
        User user = user();
        if (user == null) {
            throw new ApiError(-2101, "not logged in");
        }
        return user;
    }

    /**
     * The app record of the request: by aid (a current app or an older version), else by
     * packageName or pkgId.
     */
    static JSONObject find(MarketServer server, JSONObject params) throws JSONException, ApiError {
        int aid = params.optInt("aid", -1);
        for (JSONObject app : MarketActions.apps(server)) {
            if (app.getInt("aid") == aid) {
                return app;
            }
        }
        for (JSONObject app : MarketActions.apps(server)) {
            for (JSONObject version : versions(server, app.getInt("pkgId"))) {
                if (version.getInt("aid") == aid) {
                    return version;
                }
            }
        }
        for (JSONObject app : MarketActions.apps(server)) {
            if (app.getString("packageName").equals(params.optString("packageName"))
                    || app.getInt("pkgId") == params.optInt("pkgId", -1)) {
                return app;
            }
        }
        throw new ApiError(-13, "no such app");
    }

    /** The current record of the package and its older versions, each a full app record. */
    private static List<JSONObject> versions(MarketServer server, int pkgId) throws JSONException {
        List<JSONObject> versions = new ArrayList<>();
        for (JSONObject app : MarketActions.apps(server)) {
            if (app.getInt("pkgId") == pkgId) {
                versions.add(app);
                JSONArray older = data.getJSONObject("history").optJSONArray(String.valueOf(pkgId));
                for (int i = 0; older != null && i < older.length(); i++) {
                    JSONObject version = new JSONObject(app.toString());
                    versions.add(merge(version, older.getJSONObject(i)));
                }
            }
        }
        return versions;
    }

    private static int pkgId(MarketServer server, int aid) throws JSONException, ApiError {
        return find(server, new JSONObject().put("aid", aid)).getInt("pkgId");
    }

    /** 0 for the same category, 1 for the same type, 2 for the rest. */
    private static int closeness(JSONObject app, JSONObject other) {
        if (other.optInt("categoryId") == app.optInt("categoryId")) {
            return 0;
        }
        return other.optString("type").equals(app.optString("type")) ? 1 : 2;
    }

    /** The file's defaults with the app's own detail values over them. */
    private static JSONObject extra(int aid) throws JSONException {
        JSONObject extra = new JSONObject(data.getJSONObject("defaults").toString());
        JSONObject own = data.getJSONObject("apps").optJSONObject(String.valueOf(aid));
        return own == null ? extra : merge(extra, own);
    }

    /** The values of over put into base; returns base. */
    private static JSONObject merge(JSONObject base, JSONObject over) throws JSONException {
        for (java.util.Iterator<String> keys = over.keys(); keys.hasNext(); ) {
            String key = keys.next();
            base.put(key, over.get(key));
        }
        return base;
    }

    private static synchronized JSONObject comment(int cmtId) throws JSONException, ApiError {
        for (JSONObject comment : comments) {
            if (comment.getInt("cmtId") == cmtId) {
                return comment;
            }
        }
        throw new ApiError(-4103, "no such comment");
    }

    private static JSONObject commentJson(MarketServer server, JSONObject comment) throws JSONException, ApiError {
        JSONObject version = find(server, new JSONObject().put("aid", comment.getInt("aid")));
        JSONObject json = new JSONObject();
        synchronized (DetailActions.class) {
            for (String key : new String[]{"cmtId", "uid", "userName", "aid", "content", "stars", "upVotes",
                    "downVotes", "releaseTime", "commentDevice"}) {
                json.put(key, comment.get(key));
            }
            json.put("replyCount", comment.getJSONArray("replies").length());
        }
        json.put("userIconUrl", iconUrl(comment.getLong("uid")));
        json.put("versionCode", version.getInt("versionCode"));
        json.put("versionName", version.getString("versionName"));
        return json;
    }

    private static JSONObject replyJson(JSONObject reply) throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : new String[]{"cmtId", "uid", "userName", "content", "releaseTime", "commentDevice"}) {
            json.put(key, reply.get(key));
        }
        json.put("userIconUrl", iconUrl(reply.getLong("uid")));
        return json;
    }

    private static String iconUrl(long uid) {
        User user = UserState.get().byUid(uid);
        return user != null && user.face != null ? UserState.faceUrl(user) : MarketActions.url("/files/pic/user_" + uid + ".png");
    }
}
