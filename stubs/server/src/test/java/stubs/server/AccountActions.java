/*
 * The market API's account actions for the stand-in server (see MarketServer), acting for the user
 * the request's session has logged in to (UserState.bySession(MarketServer.cookie())): the pocket
 * market and bank card the account home shows, favourites, prizes won, activities joined, the
 * shipping address, the face (a multipart upload) and unbinding third-party accounts. What a user
 * posts is kept in the user's market data (UserState.User.market) and shown in later answers; the
 * activities and prizes are described in market/account.json.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubs.server.MarketServer.ApiError;
import stubs.server.UserState.External;
import stubs.server.UserState.User;

public final class AccountActions {
    /** The file part of the multipart request being answered (updateUserFace), or null. */
    private static final ThreadLocal<byte[]> UPLOAD = new ThreadLocal<>();

    private AccountActions() {
    }

    static void register(MarketServer server) {
        JSONObject data = load();
        server.actions.put("getMyMarketInfo", (s, p) -> {
            // the user's pocket market, when there is one; without "shorturl" the client shows none
            JSONObject pocket = sessionUser().market.optJSONObject("pocket");
            return pocket == null ? new JSONObject() : pocket;
        });
        server.actions.put("getBankInfo", (s, p) -> sessionUser().market.optJSONObject("bank"));
        server.actions.put("setBankInfo", (s, p) -> {
            User user = sessionUser();
            String card = p.optString("bank_card_id").replace(" ", "");
            if (!card.matches("\\d{12,19}")) {
                throw new ApiError(-2005, "a card number has 12 to 19 digits");
            }
            for (String key : new String[]{"bank_account", "bank_name", "bank_province", "bank_city", "bank_branch_name"}) {
                if (p.optString(key).trim().isEmpty()) {
                    throw new ApiError(-2005, key + " is required");
                }
            }
            if (!UserState.isMobile(p.optString("mobile").trim())) {
                throw new ApiError(-2005, "not a valid mobile: " + p.optString("mobile"));
            }
            JSONObject bank = new JSONObject();
            for (String key : new String[]{"bank_account", "bank_name", "bank_province", "bank_city",
                    "bank_branch_name", "mobile", "id_card"}) {
                bank.put(key, p.optString(key).trim());
            }
            bank.put("bank_card_id", card);
            user.market.put("bank", bank);
            return null;
        });
        server.actions.put("listFavoriteSoft", (s, p) -> {
            JSONArray aids = FavoriteActions.favorites(sessionUser());
            List<JSONObject> favorites = new ArrayList<>();
            for (int i = 0; i < aids.length(); i++) {
                for (JSONObject app : MarketActions.apps(s)) {
                    if (app.getInt("aid") == aids.getInt(i)) {
                        JSONObject item = MarketActions.appJson(app);
                        item.put("isFav", true);
                        favorites.add(item);
                    }
                }
            }
            return MarketActions.lists(MarketActions.page(favorites, p));
        });
        server.actions.put("getMyGift", (s, p) -> {
            // the prizes the user won; shipped ones (with an order number) are status 2, the
            // others 3 (ready to send)
            JSONArray won = sessionUser().market.optJSONArray("gifts");
            List<JSONObject> gifts = new ArrayList<>();
            for (int i = 0; won != null && i < won.length(); i++) {
                JSONObject gift = won.getJSONObject(i);
                JSONObject prize = byId(data.getJSONArray("prizes"), "prize_id", gift.getInt("prize_id"));
                JSONObject activity = byId(data.getJSONArray("activities"), "activity_id", prize.getInt("activity_id"));
                JSONObject item = new JSONObject();
                item.put("status", gift.has("lottery_orderno") ? 2 : 3);
                item.put("title", prize.getString("title"));
                item.put("prize_name", prize.getString("prize_name"));
                item.put("prize_grade", prize.getString("prize_grade"));
                item.put("picUrl", MarketActions.url(prize.getString("picUrl")));
                item.put("start_time", activity.getLong("start_time"));
                item.put("end_time", activity.getLong("end_time"));
                item.put("lottery_orderno", gift.optString("lottery_orderno"));
                item.put("lottery_expname", gift.optString("lottery_expname"));
                item.put("prtype", prize.getInt("prtype"));
                item.put("gift_type", prize.getInt("gift_type"));
                gifts.add(item);
            }
            return MarketActions.lists(MarketActions.page(gifts, p));
        });
        server.actions.put("getActivityLists", (s, p) -> {
            // "ismy": the activities the user joined (kept as ids under "activities")
            List<JSONObject> items = new ArrayList<>();
            JSONArray all = new JSONArray(ActivityActions.events());
            JSONArray joined = p.optBoolean("ismy") ? sessionUser().market.optJSONArray("activities") : null;
            for (int i = 0; i < all.length(); i++) {
                JSONObject activity = all.getJSONObject(i);
                if (joined == null && p.optBoolean("ismy") || joined != null && !contains(joined, activity.getInt("activity_id"))) {
                    continue;
                }
                JSONObject item = new JSONObject(activity.toString());
                item.put("picUrl", MarketActions.url(activity.getString("picUrl")));
                items.add(item);
            }
            JSONObject lists = MarketActions.lists(MarketActions.page(items, p));
            lists.put("nowtime", System.currentTimeMillis() / 1000);
            return lists;
        });
        server.actions.put("getMyAddress", (s, p) -> {
            // empty fields until the user has saved an address
            JSONObject address = sessionUser().market.optJSONObject("address");
            return address != null ? address
                    : new JSONObject().put("name", "").put("mobile", "").put("address", "").put("qq", "");
        });
        server.actions.put("setMyAddress", (s, p) -> {
            User user = sessionUser();
            JSONObject address = new JSONObject();
            for (String key : new String[]{"name", "mobile", "address", "qq"}) {
                address.put(key, p.optString(key).trim());
            }
            if (address.getString("name").isEmpty() || address.getString("address").isEmpty()) {
                throw new ApiError(-2005, "a name and an address are required");
            }
            user.market.put("address", address);
            return true;
        });
        server.actions.put("updateUserFace", (s, p) -> {
            User user = sessionUser();
            byte[] face = UPLOAD.get();
            if (face == null || face.length == 0) {
                throw new ApiError(-2005, "no picture sent");
            }
            user.face = face;
            JSONObject answer = new JSONObject();
            answer.put("status", true);
            answer.put("userIconUrl", UserState.faceUrl(user));
            return answer;
        });
        server.actions.put("userUnbindAccount", (s, p) -> {
            User user = sessionUser();
            int type = p.optInt("type");
            synchronized (UserState.get()) {
                for (External external : user.externals) {
                    if (external.type == type) {
                        user.externals.remove(external);
                        return null;
                    }
                }
            }
            throw new ApiError(-3103, "no account of type " + type + " is bound");
        });
    }

    /** A test's user, registered as the user API registers one; the name may be an email or phone. */
    public static User addUser(String username, String password) {
        return UserState.get().create(username, password);
    }

    /** The user the request's market session has logged in to; -4002 when none. */
    static User sessionUser() throws ApiError {
        User user = UserState.get().bySession(MarketServer.cookie());
        if (user == null) {
            throw new ApiError(-4002, "the session is not logged in");
        }
        return user;
    }

    static boolean isMultipart(HttpExchange exchange) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        return type != null && type.startsWith("multipart/form-data");
    }

    /**
     * The text parts of a multipart form (sign and code of an upload); its file part is kept for
     * the action answering this request.
     */
    static Map<String, String> multipart(HttpExchange exchange, byte[] body) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String name = type.substring(type.indexOf("boundary=") + "boundary=".length()).split(";")[0];
        byte[] boundary = ("--" + name.replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> form = new HashMap<>();
        UPLOAD.remove();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int from = headersEnd + 4;
            int to = next - 2;
            String part = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                ByteArrayOutputStream file = new ByteArrayOutputStream();
                file.write(body, from, to - from);
                UPLOAD.set(file.toByteArray());
            } else {
                form.put(part, new String(body, from, to - from, StandardCharsets.UTF_8));
            }
            start = next;
        }
        return form;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static JSONObject byId(JSONArray items, String key, int id) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getInt(key) == id) {
                return items.getJSONObject(i);
            }
        }
        throw new JSONException("no " + key + " " + id);
    }

    private static boolean contains(JSONArray ids, int id) throws JSONException {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.getInt(i) == id) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject load() {
        try (InputStream in = AccountActions.class.getResourceAsStream("/market/account.json")) {
            return new JSONObject(new String(MarketServer.readAll(in), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
