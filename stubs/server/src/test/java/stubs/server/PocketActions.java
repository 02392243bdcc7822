/*
 * The pocket ("earn money") actions of the market API for the stand-in server (see MarketServer),
 * with the pocket's chat, the smiley package, the push messages and the CPA install report.
 * A user opens a pocket market with an unused 8-character invitation code: the market's own
 * (market/pocket.json "houseCodes") or one another owner was given, who then has the user as a
 * guy. Each user's pocket state is kept in the user's market data (UserState.User.market):
 *   pocket     the market (shorturl, qr, isCanSlave), as getMyMarketInfo (AccountActions) answers
 *   master     the uid of the owner whose code opened it
 *   ivcodes    the invitation codes the owner may still give out
 *   income     the account's entries {item_type 2 income / 1 payment, money, item_date}
 *   installs   the installs through the market (CPA reports credited)
 *   showNames  the owner's names for the guys, by uid
 * The chat messages between users are kept here (each fetched once by its receiver).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubs.server.MarketServer.ApiError;
import stubs.server.UserState.User;

public final class PocketActions {
    /** The CPA install reports received, each the "log" array as sent; a test reads them. */
    public static final List<JSONArray> cpaReports = Collections.synchronizedList(new ArrayList<JSONArray>());

    private static final List<JSONObject> MESSAGES = new ArrayList<>();
    private static final List<String> CREDITED = new ArrayList<>();
    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final Random CODES = new Random(8);
    private static JSONObject data;
    private static MarketServer server;

    private PocketActions() {
    }

    static synchronized void register(MarketServer server) {
        PocketActions.server = server;
        reset();
        server.actions.put("pullMyMarket", (s, p) -> open(AccountActions.sessionUser(), p.optString("ivCode")));
        server.actions.put("getIvCode", (s, p) -> {
            JSONArray codes = AccountActions.sessionUser().market.optJSONArray("ivcodes");
            return codes == null ? new JSONArray() : codes;
        });
        server.actions.put("getMyMoney", (s, p) -> {
            User user = AccountActions.sessionUser();
            LocalDate today = LocalDate.now(ZONE);
            double balance = 0;
            double total = 0;
            double yesterday = 0;
            double lastMonth = 0;
            for (JSONObject entry : entries(user)) {
                double money = entry.getDouble("money");
                LocalDate day = day(entry.getLong("item_date"));
                if (entry.getInt("item_type") == 2) {
                    balance += money;
                    total += money;
                    yesterday += day.equals(today.minusDays(1)) ? money : 0;
                    lastMonth += day.withDayOfMonth(1).equals(today.minusMonths(1).withDayOfMonth(1)) ? money : 0;
                } else {
                    balance -= money;
                }
            }
            JSONObject money = new JSONObject();
            money.put("balance", round(balance));
            money.put("lastday_money", round(yesterday));
            money.put("total_money", round(total));
            money.put("lastmonth_money", round(lastMonth));
            money.put("installNum", user.market.optInt("installs"));
            // the next settlement: the first day of next month
            money.put("last_settle_date", today.plusMonths(1).withDayOfMonth(1).atStartOfDay(ZONE).toEpochSecond());
            money.put("slaveCount", guys(user).size());
            JSONArray codes = user.market.optJSONArray("ivcodes");
            money.put("remainCount", codes == null ? 0 : codes.length());
            return money;
        });
        server.actions.put("getMyMoneyDetail", (s, p) -> {
            List<JSONObject> entries = entries(AccountActions.sessionUser());
            Collections.reverse(entries);
            JSONObject lists = MarketActions.lists(MarketActions.page(entries, p));
            lists.put("total", entries.size());
            return lists;
        });
        server.actions.put("getTopTotalMoneyList", (s, p) -> {
            User me = AccountActions.sessionUser();
            List<JSONObject> ranks = new ArrayList<>();
            JSONArray owners = data.getJSONArray("owners");
            for (int i = 0; i < owners.length(); i++) {
                JSONObject owner = new JSONObject(owners.getJSONObject(i).toString());
                owner.put("iconUrl", MarketActions.url("/files/pic/face" + owner.getLong("user_id") + ".png"));
                ranks.add(owner);
            }
            JSONObject mine = null;
            synchronized (UserState.get()) {
                for (User user : UserState.get().users) {
                    if (user.market.has("pocket")) {
                        JSONObject rank = new JSONObject();
                        rank.put("user_id", user.uid);
                        rank.put("user_name", name(user));
                        rank.put("total_money", totalIncome(user));
                        rank.put("iconUrl", UserState.faceUrl(user));
                        ranks.add(rank);
                        mine = user == me ? rank : mine;
                    }
                }
            }
            ranks.sort((a, b) -> Double.compare(b.optDouble("total_money"), a.optDouble("total_money")));
            for (int i = 0; i < ranks.size(); i++) {
                ranks.get(i).put("topN", i + 1);
            }
            JSONObject answer = MarketActions.lists(MarketActions.page(ranks, p));
            if (mine != null) {
                answer.put("myinfo", mine);
            }
            return answer;
        });
        server.actions.put("getCpaLists", (s, p) -> {
            List<JSONObject> apps = new ArrayList<>();
            JSONArray cpa = data.getJSONArray("cpa");
            for (int i = 0; i < cpa.length(); i++) {
                for (JSONObject app : MarketActions.apps(s)) {
                    if (app.getInt("aid") == cpa.getJSONObject(i).getInt("aid")) {
                        apps.add(MarketActions.appJson(app));
                    }
                }
            }
            return MarketActions.lists(MarketActions.page(apps, p));
        });
        server.actions.put("getSlaver", (s, p) -> {
            // the user's guys, and with include_parent 1 the owner whose code opened the market;
            // search_name keeps those whose name or given name holds it
            User user = AccountActions.sessionUser();
            List<User> guys = guys(user);
            User master = UserState.get().byUid(user.market.optLong("master", -1));
            if (p.optInt("include_parent", 1) == 1 && master != null) {
                guys.add(0, master);
            }
            String search = p.optString("search_name").trim().toLowerCase();
            JSONArray list = new JSONArray();
            JSONObject names = user.market.optJSONObject("showNames");
            for (User guy : guys) {
                String shown = names == null ? "" : names.optString(String.valueOf(guy.uid));
                if (!search.isEmpty() && !name(guy).toLowerCase().contains(search) && !shown.toLowerCase().contains(search)) {
                    continue;
                }
                JSONObject item = new JSONObject();
                item.put("slave_user_id", guy.uid);
                item.put("user_name", name(guy));
                item.put("icon", UserState.faceUrl(guy));
                item.put("create_date", guy.market.optLong("opened"));
                item.put("lastmonth_money", lastMonthIncome(guy));
                item.put("installs", guy.market.optInt("installs"));
                item.put("show_name", shown);
                list.put(item);
            }
            return new JSONObject().put("list", list);
        });
        server.actions.put("updateBaoShowName", (s, p) -> {
            User user = AccountActions.sessionUser();
            User guy = UserState.get().byUid(p.optLong("slave_user_id"));
            if (guy == null || !guys(user).contains(guy) && guy.uid != user.market.optLong("master", -1)) {
                throw new ApiError(-5002, "not one of the user's guys: " + p.optLong("slave_user_id"));
            }
            synchronized (UserState.get()) {
                if (!user.market.has("showNames")) {
                    user.market.put("showNames", new JSONObject());
                }
                user.market.getJSONObject("showNames").put(String.valueOf(guy.uid), p.optString("show_name").trim());
            }
            return new JSONObject().put("status", true);
        });
        server.actions.put("sendBaoMessageContent", (s, p) -> {
            User user = AccountActions.sessionUser();
            List<User> to = new ArrayList<>();
            for (String uid : p.optString("to_uids").split(",")) {
                User guy = uid.trim().matches("\\d+") ? UserState.get().byUid(Long.parseLong(uid.trim())) : null;
                if (guy == null) {
                    throw new ApiError(-5003, "no user " + uid);
                }
                to.add(guy);
            }
            for (User guy : to) {
                message(user, guy, p.optInt("mtype"), p.optString("content"), p.optInt("aid"));
            }
            return new JSONObject().put("status", true);
        });
        server.actions.put("getBaoMessageList", (s, p) -> {
            // one conversation per sender: the last message and how many are not fetched yet
            User user = AccountActions.sessionUser();
            Map<Long, JSONObject> conversations = new LinkedHashMap<>();
            synchronized (MESSAGES) {
                for (JSONObject message : MESSAGES) {
                    if (message.getLong("to_uid") != user.uid) {
                        continue;
                    }
                    long from = message.getLong("from_uid");
                    JSONObject conversation = conversations.computeIfAbsent(from, k -> new JSONObject());
                    User sender = UserState.get().byUid(from);
                    conversation.put("uid", from);
                    conversation.put("user_name", sender == null ? "" : name(sender));
                    conversation.put("user_icon", sender == null ? "" : UserState.faceUrl(sender));
                    conversation.put("lastContent", message.getString("text"));
                    conversation.put("cdate", message.getLong("cdate"));
                    conversation.put("ctype", message.getInt("mtype"));
                    conversation.put("newcount", conversation.optInt("newcount") + (message.optBoolean("fetched") ? 0 : 1));
                }
            }
            JSONObject lists = MarketActions.lists(new ArrayList<>(conversations.values()));
            lists.put("total", conversations.size());
            return lists;
        });
        server.actions.put("getBaoMessageContents", (s, p) -> {
            // the messages not fetched yet (from uid, or a page of all), now marked fetched
            User user = AccountActions.sessionUser();
            List<JSONObject> found = new ArrayList<>();
            synchronized (MESSAGES) {
                for (JSONObject message : MESSAGES) {
                    if (message.getLong("to_uid") == user.uid && !message.optBoolean("fetched")
                            && (!p.has("uid") || message.getLong("from_uid") == p.optLong("uid"))) {
                        found.add(message);
                    }
                }
                found = p.has("uid") ? found : MarketActions.page(found, p);
                List<JSONObject> shown = new ArrayList<>();
                for (JSONObject message : found) {
                    message.put("fetched", true);
                    JSONObject item = new JSONObject(message.toString());
                    item.put("from_uid", String.valueOf(message.getLong("from_uid")));
                    item.remove("fetched");
                    shown.add(item);
                }
                JSONObject lists = MarketActions.lists(shown);
                lists.put("total", shown.size());
                return lists;
            }
        });
        server.actions.put("getBaoMessageSmile", (s, p) -> {
            JSONObject smile = data.getJSONObject("smile");
            return new JSONObject().put("version_no", smile.getInt("version_no"))
                    .put("url", MarketActions.url("/files/smile/v" + smile.getInt("version_no") + ".zip"));
        });
        server.actions.put("listPushInfo", (s, p) -> {
            // the messages published after lastTime that have not ended
            JSONObject push = data.getJSONObject("push");
            long now = ActivityActions.now();
            JSONArray all = push.getJSONArray("lists");
            JSONArray lists = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject item = all.getJSONObject(i);
                if (item.getLong("start_time") > p.optLong("lastTime") && item.getLong("end_time") >= now) {
                    lists.put(item);
                }
            }
            return new JSONObject().put("next_hour", push.getInt("next_hour")).put("show_num", push.getInt("show_num"))
                    .put("nowtime", now).put("lists", lists);
        });
    }

    /**
     * Opens the user's pocket market with an invitation code (pullMyMarket; a test's call stands for
     * one made earlier); a user who has one gets it back.
     */
    public static JSONObject open(User user, String ivCode) throws ApiError, JSONException {
        synchronized (UserState.get()) {
            if (user.market.has("pocket")) {
                return user.market.getJSONObject("pocket");
            }
            String code = ivCode.trim().toUpperCase();
            Long master = code.length() == 8 ? takeCode(code) : null;
            if (master == null) {
                throw new ApiError(-5001, "not a valid invitation code: " + ivCode);
            }
            if (master > 0) {
                user.market.put("master", master);
            }
            JSONArray codes = new JSONArray();
            for (int i = 0; i < data.getInt("codesPerMarket"); i++) {
                codes.put(newCode());
            }
            user.market.put("ivcodes", codes);
            user.market.put("opened", ActivityActions.now());
            JSONObject pocket = new JSONObject();
            pocket.put("shorturl", marketUrl(user));
            pocket.put("qr", MarketActions.url("/files/qr/" + user.uid + ".png"));
            pocket.put("isCanSlave", true);
            pocket.put("isPacked", false);
            user.market.put("pocket", pocket);
            return pocket;
        }
    }

    /** The pocket's files: the CPA report, the smiley package and a market's download link. */
    static void serve(MarketServer server, Listener http) {
        http.createContext("/service/cpa/", PocketActions::serveCpa);
        http.createContext("/files/smile/", PocketActions::serveSmile);
        http.createContext("/m/", exchange -> {
            // a pocket market's link downloads the market's APK
            JSONObject market;
            try {
                market = server.catalog.getJSONObject("market");
                send(exchange, 200, "application/vnd.android.package-archive", DownloadActions.apk(market.getString("packageName"),
                        market.getInt("versionCode"), market.getString("versionName"), market.getString("label"), market.getInt("apkSize")));
            } catch (JSONException e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** Back to the shipped codes with no messages or reports (a test's own call; a new server starts so). */
    public static synchronized void reset() {
        try (InputStream in = PocketActions.class.getResourceAsStream("/market/pocket.json")) {
            data = new JSONObject(new String(MarketServer.readAll(in), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
        synchronized (MESSAGES) {
            MESSAGES.clear();
        }
        CREDITED.clear();
        cpaReports.clear();
    }

    /** A chat message another user's device sent (mtype 1 text, 3 app, 4 face). */
    public static void message(User from, User to, int mtype, String text, int aid) throws JSONException {
        synchronized (MESSAGES) {
            MESSAGES.add(new JSONObject().put("from_uid", from.uid).put("to_uid", to.uid).put("mtype", mtype)
                    .put("text", text).put("aid", aid).put("cdate", ActivityActions.now()));
        }
    }

    /** The messages a user sent to another, in order, as {mtype, text, aid}. */
    public static List<JSONObject> sent(User from, User to) {
        List<JSONObject> sent = new ArrayList<>();
        synchronized (MESSAGES) {
            for (JSONObject message : MESSAGES) {
                if (message.optLong("from_uid") == from.uid && message.optLong("to_uid") == to.uid) {
                    sent.add(message);
                }
            }
        }
        return sent;
    }

    /** The owner of an unused code, taken off its list: 0 for the market's own, null when none. */
    private static Long takeCode(String code) throws JSONException {
        JSONArray house = data.getJSONArray("houseCodes");
        for (int i = 0; i < house.length(); i++) {
            if (house.getString(i).equals(code)) {
                house.remove(i);
                return 0L;
            }
        }
        for (User owner : UserState.get().users) {
            JSONArray codes = owner.market.optJSONArray("ivcodes");
            for (int i = 0; codes != null && i < codes.length(); i++) {
                if (codes.getString(i).equals(code)) {
                    codes.remove(i);
                    return owner.uid;
                }
            }
        }
        return null;
    }

    private static String newCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        synchronized (CODES) {
            for (int i = 0; i < 8; i++) {
                code.append(letters.charAt(CODES.nextInt(letters.length())));
            }
        }
        return code.toString();
    }

    static String marketUrl(User user) {
        return MarketActions.url("/m/zqbao_" + user.uid);
    }

    private static String name(User user) {
        return user.nickname.isEmpty() ? user.username : user.nickname;
    }

    /** The users whose market was opened with this user's code, in the order they joined. */
    private static List<User> guys(User user) {
        List<User> guys = new ArrayList<>();
        synchronized (UserState.get()) {
            for (User other : UserState.get().users) {
                if (other.market.optLong("master", -1) == user.uid) {
                    guys.add(other);
                }
            }
        }
        return guys;
    }

    /** The user's account entries, oldest first. */
    private static List<JSONObject> entries(User user) throws JSONException {
        List<JSONObject> entries = new ArrayList<>();
        synchronized (UserState.get()) {
            JSONArray income = user.market.optJSONArray("income");
            for (int i = 0; income != null && i < income.length(); i++) {
                entries.add(income.getJSONObject(i));
            }
        }
        entries.sort((a, b) -> Long.compare(a.optLong("item_date"), b.optLong("item_date")));
        return entries;
    }

    private static double totalIncome(User user) throws JSONException {
        double total = 0;
        for (JSONObject entry : entries(user)) {
            total += entry.getInt("item_type") == 2 ? entry.getDouble("money") : 0;
        }
        return round(total);
    }

    private static double lastMonthIncome(User user) throws JSONException {
        LocalDate month = LocalDate.now(ZONE).minusMonths(1).withDayOfMonth(1);
        double total = 0;
        for (JSONObject entry : entries(user)) {
            boolean inMonth = day(entry.getLong("item_date")).withDayOfMonth(1).equals(month);
            total += entry.getInt("item_type") == 2 && inMonth ? entry.getDouble("money") : 0;
        }
        return round(total);
    }

    private static LocalDate day(long seconds) {
        return java.time.Instant.ofEpochSecond(seconds).atZone(ZONE).toLocalDate();
    }

    private static double round(double money) {
        return Math.round(money * 100) / 100.0;
    }

    /**
     * The CPA install report: the form's "log" (a JSON array of installed packages) signed by
     * authToken. Each CPA app reported with a pocket market's channel (zqbao_<uid>) and not yet
     * credited for that device earns its owner the app's money and an install.
     */
    private static void serveCpa(HttpExchange exchange) throws IOException {
        Map<String, String> form = MarketServer.parseForm(new String(MarketServer.readAll(exchange.getRequestBody()),
                StandardCharsets.UTF_8));
        String log = form.get("log");
        JSONObject answer = new JSONObject();
        try {
            if (log == null || !MarketServer.md5Hex(("YOUR_AUTH_SALT" + log).getBytes(StandardCharsets.UTF_8))
                    .equals(form.get("authToken"))) {
                answer.put("code", 403).put("msg", "bad authToken");
            } else {
                JSONArray packages = new JSONArray(log);
                cpaReports.add(packages);
                for (int i = 0; i < packages.length(); i++) {
                    credit(packages.getJSONObject(i));
                }
                answer.put("code", 200);
            }
        } catch (JSONException e) {
            try {
                answer.put("code", 400).put("msg", String.valueOf(e));
            } catch (JSONException ignored) {
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void credit(JSONObject install) throws JSONException {
        String channel = install.optString("channel");
        User owner = channel.matches("zqbao_\\d+") ? UserState.get().byUid(Long.parseLong(channel.substring(6))) : null;
        JSONArray cpa = data.getJSONArray("cpa");
        for (int i = 0; owner != null && i < cpa.length(); i++) {
            for (JSONObject app : MarketActions.apps(server)) {
                String key = install.optString("imei") + "/" + install.optString("package_name");
                if (app.getInt("aid") == cpa.getJSONObject(i).getInt("aid")
                        && app.getString("packageName").equals(install.optString("package_name")) && !CREDITED.contains(key)) {
                    CREDITED.add(key);
                    synchronized (UserState.get()) {
                        if (!owner.market.has("income")) {
                            owner.market.put("income", new JSONArray());
                        }
                        owner.market.getJSONArray("income").put(new JSONObject().put("item_type", 2)
                                .put("money", cpa.getJSONObject(i).getDouble("money")).put("item_date", ActivityActions.now()));
                        owner.market.put("installs", owner.market.optInt("installs") + 1);
                    }
                }
            }
        }
    }

    /** /files/smile/v<n>.zip: the smiley package, one folder per tab with its desc.txt and pictures. */
    private static void serveSmile(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            JSONArray tabs = data.getJSONObject("smile").getJSONArray("tabs");
            for (int t = 0; t < tabs.length(); t++) {
                JSONObject tab = tabs.getJSONObject(t);
                String dir = tab.getString("dir");
                out.putNextEntry(new ZipEntry(dir + "/"));
                out.closeEntry();
                StringBuilder desc = new StringBuilder();
                desc.append("tab_name=").append(tab.getString("tab_name")).append('\n');
                desc.append("tab_file=").append(dir).append("_tab.png\n");
                desc.append("row=").append(tab.getInt("row")).append('\n');
                desc.append("column=").append(tab.getInt("column")).append('\n');
                entry(out, dir + "/" + dir + "_tab.png", MarketServer.solidPng(24, 24, 0xff808080 | t * 0x402010));
                for (int i = 1; i <= tab.getInt("count"); i++) {
                    desc.append("{:").append(dir).append(i).append('=').append(dir).append(i).append(".png\n");
                    entry(out, dir + "/" + dir + i + ".png", MarketServer.solidPng(24, 24, 0xff000000 | (i * 0x3355aa + t * 0x1177)));
                }
                entry(out, dir + "/desc.txt", desc.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, 200, "application/zip", zip.toByteArray());
    }

    private static void entry(ZipOutputStream out, String name, byte[] bytes) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        out.write(bytes);
        out.closeEntry();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
