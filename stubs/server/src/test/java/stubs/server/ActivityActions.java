/*
 * The market API's event (activity) actions for the stand-in server (see MarketServer): the event
 * lists (current and past; the user's own are AccountActions'), an event's detail, its comments
 * (posted ones are kept and listed after the earlier ones), the winners, gift packs (each code of
 * an event's pool is given once; a user asking again gets the code already given) and the status
 * check of the background service. Events are those of market/account.json with the details,
 * further events, prizes, winners and first comments of market/actions.json. Joining an event
 * (a comment, a gift pack) adds it to the user's "activities"; a prize won is a "gifts" entry of
 * the user's market data (see AccountActions), with "time" when it was won.
 */
package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubs.server.MarketServer.ApiError;
import stubs.server.UserState.User;

public final class ActivityActions {
    private static final List<JSONObject> EVENTS = new ArrayList<>();
    private static final List<JSONObject> PRIZES = new ArrayList<>();
    private static final List<JSONObject> COMMENTS = new ArrayList<>();
    private static JSONObject data;

    private ActivityActions() {
    }

    static synchronized void register(MarketServer server) {
        reset();
        MarketServer.Action mine = server.actions.get("getActivityLists");
        server.actions.put("getActivityLists", (s, p) -> {
            if (p.optBoolean("ismy")) {
                return mine.handle(s, p);
            }
            // isfuture: the events not yet ended (earliest start first); else the ended ones, latest first
            long now = now();
            boolean future = p.optBoolean("isfuture");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject event : events()) {
                if (event.getLong("end_time") > now == future) {
                    JSONObject item = new JSONObject(event.toString());
                    item.put("picUrl", MarketActions.url(event.getString("picUrl")));
                    items.add(item);
                }
            }
            items.sort(Comparator.comparingLong(e -> future ? e.optLong("start_time") : -e.optLong("end_time")));
            JSONObject lists = MarketActions.lists(MarketActions.page(items, p));
            lists.put("nowtime", now);
            return lists;
        });
        server.actions.put("getActivityDetail", (s, p) -> detail(s, event(p.optInt("activity_id"))));
        server.actions.put("getAwardLists", (s, p) -> {
            JSONArray groups = new JSONArray();
            for (Map.Entry<String, JSONArray> award : awards(p.optInt("activity_id")).entrySet()) {
                groups.put(new JSONObject().put("name", award.getKey()).put("users", award.getValue()));
            }
            return groups;
        });
        server.actions.put("getActivityCommentLists", (s, p) -> {
            List<JSONObject> comments = comments(p.optInt("activity_id"));
            JSONObject lists = MarketActions.lists(MarketActions.page(comments, p));
            lists.put("total", comments.size());
            return lists;
        });
        server.actions.put("postActivityComment", (s, p) -> {
            User user = AccountActions.sessionUser();
            JSONObject event = running(p.optInt("activity_id"));
            String content = p.optString("content").trim();
            if (content.isEmpty()) {
                throw new ApiError(-2005, "a comment needs a text");
            }
            JSONObject comment = new JSONObject();
            synchronized (ActivityActions.class) {
                comment.put("activity_id", event.getInt("activity_id"));
                comment.put("comment_id", COMMENTS.size() + 1);
                comment.put("user_id", user.uid);
                comment.put("user_name", user.nickname.isEmpty() ? user.username : user.nickname);
                comment.put("content", content);
                comment.put("create_time", now());
                COMMENTS.add(comment);
            }
            join(user, event.getInt("activity_id"));
            return shown(comment, comments(event.getInt("activity_id")).size());
        });
        server.actions.put("giveActivityPack", (s, p) -> {
            User user = AccountActions.sessionUser();
            JSONObject event = running(p.optInt("activity_id"));
            int id = event.getInt("activity_id");
            synchronized (ActivityActions.class) {
                String code = giftCode(user, id);
                if (code.isEmpty()) {
                    JSONArray pool = details(id).optJSONArray("giftcodes");
                    if (pool == null || pool.length() == 0) {
                        throw new ApiError(-3001, "no gift pack left");
                    }
                    code = (String) pool.remove(0);
                    if (!user.market.has("giftcodes")) {
                        user.market.put("giftcodes", new JSONObject());
                    }
                    user.market.getJSONObject("giftcodes").put(String.valueOf(id), code);
                    join(user, id);
                }
                return new JSONObject().put("activity_id", id).put("giftcode", code);
            }
        });
        server.actions.put("hasMyActivity", (s, p) -> {
            // the user's entry: the id of the user's latest comment (-1: none) and the gift code given
            User user = AccountActions.sessionUser();
            int id = event(p.optInt("activity_id")).getInt("activity_id");
            int commentId = -1;
            for (JSONObject comment : comments(id)) {
                if (comment.getLong("user_id") == user.uid) {
                    commentId = comment.getInt("comment_id");
                }
            }
            return new JSONObject().put("comment_id", commentId).put("giftcode", giftCode(user, id));
        });
        server.actions.put("getActivityStatus", (s, p) -> {
            // the events whose winners were announced in (start_time, end_time], and whether the
            // user (user_id) won a prize then
            long from = p.optLong("start_time");
            long to = p.optLong("end_time");
            JSONArray announced = new JSONArray();
            for (JSONObject event : events()) {
                long at = details(event.getInt("activity_id")).optLong("award_time", -1);
                if (at > from && at <= to) {
                    announced.put(new JSONObject().put("activity_id", event.getInt("activity_id"))
                            .put("title", event.getString("title")).put("activity_type", event.getInt("activity_type")));
                }
            }
            boolean gift = false;
            User user = UserState.get().byUid(p.optLong("user_id"));
            JSONArray gifts = user == null ? null : user.market.optJSONArray("gifts");
            for (int i = 0; gifts != null && i < gifts.length(); i++) {
                long at = gifts.getJSONObject(i).optLong("time", -1);
                gift |= at > from && at <= to;
            }
            JSONObject status = new JSONObject();
            status.put("isNew", announced.length() > 0);
            status.put("isMyGift", gift);
            status.put("nowtime", to);
            status.put("lists", announced);
            return status;
        });
    }

    /** The market's clock, in seconds. */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Every event: account.json's and actions.json's, as kept (a test may change one's times). */
    public static synchronized List<JSONObject> events() {
        return new ArrayList<>(EVENTS);
    }

    /** The event with this id, as kept. */
    public static JSONObject event(int id) throws ApiError {
        for (JSONObject event : events()) {
            if (event.optInt("activity_id") == id) {
                return event;
            }
        }
        throw new ApiError(-3002, "no activity " + id);
    }

    private static JSONObject running(int id) throws ApiError, JSONException {
        JSONObject event = event(id);
        if (event.getLong("start_time") > now() || event.getLong("end_time") <= now()) {
            throw new ApiError(-3003, "activity " + id + " is not running");
        }
        return event;
    }

    private static JSONObject details(int id) {
        JSONObject details = data.optJSONObject("details").optJSONObject(String.valueOf(id));
        return details == null ? new JSONObject() : details;
    }

    private static JSONObject detail(MarketServer server, JSONObject event) throws JSONException {
        int id = event.getInt("activity_id");
        JSONObject details = details(id);
        JSONObject app = null;
        for (JSONObject candidate : MarketActions.apps(server)) {
            if (candidate.getInt("aid") == details.optInt("aid")) {
                app = candidate;
            }
        }
        JSONObject json = MarketActions.appJson(app);
        long now = now();
        JSONObject detail = new JSONObject();
        detail.put("activity_id", id);
        detail.put("aid", app.getInt("aid"));
        detail.put("valid", event.getLong("end_time") > now);
        detail.put("activity_type", event.getInt("activity_type"));
        detail.put("title", event.getString("title"));
        detail.put("content", details.optString("content"));
        detail.put("label", app.getString("label"));
        detail.put("apk_stars", app.getDouble("stars"));
        detail.put("package_name", app.getString("packageName"));
        detail.put("pkg_md5", json.getString("fileMd5"));
        detail.put("apk_signature", json.getString("apkSignature"));
        detail.put("apk_size", app.getInt("apkSize"));
        detail.put("apk_des", app.getString("description"));
        detail.put("apk_downloadUrl", json.getString("downloadUrl"));
        detail.put("apk_iconUrl", json.getString("iconUrl"));
        detail.put("version_code", app.getInt("versionCode"));
        detail.put("version_name", app.getString("versionName"));
        detail.put("pa_number", details.optInt("participants") + joined(id));
        JSONArray pool = details.optJSONArray("giftcodes");
        detail.put("re_number", event.getInt("activity_type") == 1 ? comments(id).size() : pool == null ? 0 : pool.length());
        detail.put("picUrl", MarketActions.url(event.getString("picUrl")));
        detail.put("start_time", event.getLong("start_time"));
        detail.put("end_time", event.getLong("end_time"));
        detail.put("nowtime", now);
        detail.put("isAward", !awards(id).isEmpty());
        JSONObject prizes = new JSONObject();
        for (JSONObject prize : PRIZES) {
            if (prize.getInt("activity_id") == id) {
                prizes.put("p" + prize.getInt("prize_id"), new JSONObject().put("prize_id", prize.getInt("prize_id"))
                        .put("prize_name", prize.getString("prize_name")).put("prize_grade", prize.getString("prize_grade"))
                        .put("prize_number", prize.optInt("prize_number", 1)));
            }
        }
        detail.put("prize", prizes);
        return detail;
    }

    /** An event's comments, latest first, each with its floor (1 for the first posted). */
    private static synchronized List<JSONObject> comments(int id) throws JSONException {
        List<JSONObject> comments = new ArrayList<>();
        for (JSONObject comment : COMMENTS) {
            if (comment.getInt("activity_id") == id) {
                comments.add(0, shown(comment, comments.size() + 1));
            }
        }
        return comments;
    }

    private static JSONObject shown(JSONObject comment, int floor) throws JSONException {
        JSONObject shown = new JSONObject(comment.toString());
        User user = UserState.get().byUid(comment.getLong("user_id"));
        shown.put("iconUrl", user != null ? UserState.faceUrl(user) : MarketActions.url("/files/pic/face.png"));
        shown.put("status", 1);
        shown.put("floor", floor);
        return shown;
    }

    /** An event's winners by prize ("grade name"): the listed ones and the users who hold its prizes. */
    private static Map<String, JSONArray> awards(int id) throws JSONException {
        Map<String, JSONArray> awards = new LinkedHashMap<>();
        JSONArray winners = data.getJSONArray("winners");
        for (int i = 0; i < winners.length(); i++) {
            JSONObject winner = winners.getJSONObject(i);
            if (winner.getInt("activity_id") == id) {
                award(awards, winner.getInt("prize_id"), winner.getLong("user_id"), winner.getString("user_name"));
            }
        }
        synchronized (UserState.get()) {
            for (User user : UserState.get().users) {
                JSONArray gifts = user.market.optJSONArray("gifts");
                for (int i = 0; gifts != null && i < gifts.length(); i++) {
                    JSONObject prize = prize(gifts.getJSONObject(i).getInt("prize_id"));
                    if (prize != null && prize.getInt("activity_id") == id) {
                        award(awards, prize.getInt("prize_id"), user.uid, user.nickname.isEmpty() ? user.username : user.nickname);
                    }
                }
            }
        }
        return awards;
    }

    private static void award(Map<String, JSONArray> awards, int prizeId, long uid, String name) throws JSONException {
        JSONObject prize = prize(prizeId);
        String key = prize.getString("prize_grade") + " " + prize.getString("prize_name");
        awards.computeIfAbsent(key, k -> new JSONArray()).put(new JSONObject().put("user_id", uid).put("user_name", name));
    }

    private static JSONObject prize(int id) throws JSONException {
        for (JSONObject prize : PRIZES) {
            if (prize.getInt("prize_id") == id) {
                return prize;
            }
        }
        return null;
    }

    private static String giftCode(User user, int id) {
        JSONObject codes = user.market.optJSONObject("giftcodes");
        return codes == null ? "" : codes.optString(String.valueOf(id));
    }

    private static void join(User user, int id) throws JSONException {
        synchronized (UserState.get()) {
            JSONArray joined = user.market.optJSONArray("activities");
            if (joined == null) {
                user.market.put("activities", joined = new JSONArray());
            }
            for (int i = 0; i < joined.length(); i++) {
                if (joined.getInt(i) == id) {
                    return;
                }
            }
            joined.put(id);
        }
    }

    private static int joined(int id) throws JSONException {
        int count = 0;
        synchronized (UserState.get()) {
            for (User user : UserState.get().users) {
                JSONArray joined = user.market.optJSONArray("activities");
                for (int i = 0; joined != null && i < joined.length(); i++) {
                    count += joined.getInt(i) == id ? 1 : 0;
                }
            }
        }
        return count;
    }

    /** Back to the shipped events, comments and gift codes (a test's own call; a new server starts so). */
    public static synchronized void reset() {
        try {
            JSONObject account = read("/market/account.json");
            data = read("/market/actions.json");
            EVENTS.clear();
            PRIZES.clear();
            COMMENTS.clear();
            for (JSONArray list : new JSONArray[]{account.getJSONArray("activities"), data.getJSONArray("activities")}) {
                for (int i = 0; i < list.length(); i++) {
                    EVENTS.add(list.getJSONObject(i));
                }
            }
            for (JSONArray list : new JSONArray[]{account.getJSONArray("prizes"), data.getJSONArray("prizes")}) {
                for (int i = 0; i < list.length(); i++) {
                    PRIZES.add(list.getJSONObject(i));
                }
            }
            JSONArray comments = data.getJSONArray("comments");
            for (int i = 0; i < comments.length(); i++) {
                JSONObject comment = comments.getJSONObject(i);
                comment.put("comment_id", i + 1);
                COMMENTS.add(comment);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject read(String path) throws IOException, JSONException {
        try (InputStream in = ActivityActions.class.getResourceAsStream(path)) {
            return new JSONObject(new String(MarketServer.readAll(in), StandardCharsets.UTF_8));
        }
    }
}
