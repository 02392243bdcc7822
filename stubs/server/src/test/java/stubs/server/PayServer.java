/*
 * Stand-in for the pay server (PayApiClient.payUrl: https://pay.service.example/open/entranceSign/index),
 * over https on this machine (see TlsServer), on the user state it shares with UserServer. It
 * answers the pay SDK's "pay_*" and "nyuan_*" actions from the channels and amounts in
 * pay/pay.json and from the users' balances and orders, and serves each order's cash desk page.
 * Billing is a stand-in: every order is placed unpaid, and only a test's own markPaid sets it paid;
 * pay_pay answers a platform coin, pocket or card order as paid only once a test has paid it.
 * The feedback page of payBaseUrl (http, port 80) is httpHandler(), for the port 80 server to mount
 * under /open/feedback/.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubs.server.MarketServer.ApiError;
import stubs.server.UserState.Captcha;
import stubs.server.UserState.Order;
import stubs.server.UserState.User;

public final class PayServer {
    static final String[] HOSTS = {"pay.service.example", "tester.pay.service.example"};
    static final String CASH_DESK = "https://pay.service.example/open/cashDesk/";

    private static PayServer running;

    public final UserState state = UserState.get();
    public final JSONObject config;
    /** The feedback sent through the feedback page: its form fields. */
    public final List<Map<String, String>> feedback = new ArrayList<>();
    final SignedApi api = new SignedApi(true);

    private PayServer(JSONObject config) {
        this.config = config;
        registerActions();
    }

    /** Starts the server on port 443 of this machine once; later calls return the running one. */
    public static synchronized PayServer start() throws IOException {
        if (running == null) {
            PayServer server = new PayServer(loadConfig());
            TlsServer.route(HOSTS, "/open/entranceSign", server.api);
            TlsServer.route(HOSTS, "/open/cashDesk/", server::serveCashDesk);
            running = server;
        }
        MarketServer.claimPorts();
        synchronized (running.api.asked) {
            running.api.asked.clear();
        }
        return running;
    }

    static JSONObject loadConfig() throws IOException {
        try (InputStream in = PayServer.class.getResourceAsStream("/pay/pay.json")) {
            return new JSONObject(new String(MarketServer.readAll(in), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The actions asked since start(), in order. */
    public List<String> asked() {
        synchronized (api.asked) {
            return new ArrayList<>(api.asked);
        }
    }

    /** A test's payment of the order (see UserState.markPaid). */
    public Order markPaid(String orderId) {
        return state.markPaid(orderId, config.optString("chargeAppKey"));
    }

    /** The last order placed, null when there is none. */
    public Order lastOrder() {
        synchronized (state) {
            return state.orders.isEmpty() ? null : state.orders.get(state.orders.size() - 1);
        }
    }

    // ---- API ----------------------------------------------------------------------------------

    private void registerActions() {
        api.actions.put("pay_payKey", (p, cookie) -> {
            JSONArray keys = config.getJSONObject("channels").optJSONArray(p.optString("type"));
            if (keys == null) {
                throw new ApiError(-1, "no channels for " + p.optString("type"));
            }
            JSONObject data = new JSONObject();
            data.put("payKeys", keys);
            return data;
        });
        api.actions.put("nyuan_amount", (p, cookie) -> {
            JSONObject data = new JSONObject();
            data.put("amounts", config.getJSONArray("amounts"));
            data.put("promotions", config.getJSONArray("promotions"));
            return data;
        });
        api.actions.put("nyuan_user", (p, cookie) -> {
            JSONObject data = new JSONObject();
            data.put("amount", tokenUser(p.optString("uid")).nyuan / 100.0);
            return data;
        });
        api.actions.put("pay_nbaocaptcha", (p, cookie) -> {
            // paying from the pocket balance: a code to the user's phone (else email) confirms it
            User user = tokenUser(p.optString("uid"));
            int amount = p.optInt("amount");
            if (amount <= 0) {
                throw new ApiError(-5, "no amount");
            }
            if (user.bao < amount) {
                throw new ApiError(-7002, "the pocket balance is too low");
            }
            String type = user.mobile.isEmpty() ? "email" : "mobile";
            String destination = "mobile".equals(type) ? user.mobile : user.email;
            if (destination.isEmpty()) {
                throw new ApiError(-4007, "no email or phone is bound");
            }
            Captcha captcha = state.send("nbao", type, destination, user.uid);
            captcha.amount = amount;
            JSONObject data = new JSONObject();
            data.put("captchaId", captcha.id);
            data.put("pathway", destination);
            data.put("mail", user.email);
            return data;
        });
        api.actions.put("pay_nbaocaptchaResent", (p, cookie) -> {
            Captcha captcha = state.captchas.get(p.optString("captchaId"));
            if (captcha == null || !"nbao".equals(captcha.purpose)) {
                throw new ApiError(-4006, "the code has expired, ask for a new one");
            }
            state.resend(captcha);
            return null;
        });
        api.actions.put("pay_pay", (p, cookie) -> pay(p));
    }

    private Object pay(JSONObject p) throws Exception {
        User user = tokenUser(p.optString("nduo_user_id"));
        String payKey = p.optString("pay_key");
        int amount = p.optInt("amount");
        String appKey = p.optString("app_key");
        String tradeNo = p.optString("app_trade_no");
        if (amount <= 0 || appKey.isEmpty() || tradeNo.isEmpty()) {
            throw new ApiError(-5, "amount, app_key and app_trade_no are required");
        }
        boolean direct = contains("direct", payKey);
        if (!direct && !contains("app", payKey) && !contains("cashDesk", payKey)) {
            throw new ApiError(-5, "unknown pay_key " + payKey);
        }
        // the same payment asked again finds its order, still open
        Order order = null;
        for (Order placed : state.orders) {
            if (placed.uid == user.uid && !placed.reported && placed.payKey.equals(payKey)
                    && placed.appKey.equals(appKey) && placed.appTradeNo.equals(tradeNo) && placed.amount == amount) {
                order = placed;
            }
        }
        if (order == null || !order.paid) {
            if ("nyuanpay".equals(payKey) && user.nyuan < amount) {
                throw new ApiError(-7002, "the platform coin balance is too low");
            }
            if ("nbaopay".equals(payKey)) {
                Captcha captcha = state.check(p.optString("captchaid"), p.optString("captcha"), "nbao");
                if (captcha.uid != user.uid || captcha.amount != amount) {
                    throw new ApiError(-4006, "the code is for another payment");
                }
                if (user.bao < amount) {
                    throw new ApiError(-7002, "the pocket balance is too low");
                }
            }
            if ("shenzhoufu".equals(payKey)) {
                int value = p.optInt("card_amount");
                if (!contains("cardValues", value) || value * 100 < amount
                        || p.optString("card_no").trim().isEmpty() || p.optString("card_password").trim().isEmpty()) {
                    throw new ApiError(-5, "card value, number and password are required, the value at least the price");
                }
            }
        }
        if (order == null) {
            order = state.order(user.uid);
            order.payKey = payKey;
            order.appKey = appKey;
            order.appTradeNo = tradeNo;
            order.appPackage = p.optString("app_package");
            order.subject = p.optString("subject");
            order.body = p.optString("body");
            order.amount = amount;
            order.cardAmount = p.optInt("card_amount");
        }
        JSONObject data = new JSONObject();
        data.put("pay_key", payKey);
        if (direct) {
            if (!order.paid) {
                throw new ApiError(-6, "order " + order.id + " is placed and not paid yet");
            }
            order.reported = true;
            state.captchas.remove(p.optString("captchaid"));
            data.put("body", "order " + order.id + " paid");
        } else if (contains("app", payKey)) {
            // the pay app takes the order number as its trade number
            data.put("body", order.id);
        } else {
            data.put("body", CASH_DESK + order.id);
        }
        return data;
    }

    private User tokenUser(String token) throws ApiError {
        User user = state.byToken(token);
        if (user == null) {
            throw new ApiError(-4002, "not logged in");
        }
        return user;
    }

    private boolean contains(String list, Object value) {
        JSONArray items = config.optJSONArray(list);
        for (int i = 0; items != null && i < items.length(); i++) {
            if (String.valueOf(items.opt(i)).equals(String.valueOf(value))) {
                return true;
            }
        }
        return false;
    }

    // ---- pages --------------------------------------------------------------------------------

    /** The cash desk of an order: what is to be paid, and the result once a test has paid it. */
    private void serveCashDesk(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/open/cashDesk/".length());
        Order order = state.orderById(id);
        if (order == null) {
            TlsServer.send(exchange, 404, "text/html; charset=utf-8", page("No such order",
                    "<p>No order " + html(id) + ".</p>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body = "<p>" + html(order.subject) + "</p><p>" + html(order.body) + "</p>"
                + "<p>Amount: " + order.amount / 100 + "." + String.format("%02d", order.amount % 100) + "</p>"
                + "<p>Order " + html(order.id) + " by " + html(order.payKey) + ": "
                + (order.paid ? "paid" : "waiting for payment") + "</p>";
        if (order.paid) {
            body += "<script>nduoCallback.result(true, 'paid');</script>"
                    + "<button onclick=\"nduoCallback.close()\">Close</button>";
        } else {
            body += "<button onclick=\"location.reload()\">Check again</button>"
                    + "<button onclick=\"nduoCallback.close()\">Close</button>";
        }
        TlsServer.send(exchange, 200, "text/html; charset=utf-8", page("Cash desk", body).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The feedback page of payBaseUrl: GET .../feedback/view/channelId/N shows the form (filled
     * from the page's androidObj), POST .../feedback/post keeps it in feedback.
     */
    public static HttpHandler httpHandler() {
        return exchange -> {
            PayServer server = start();
            if ("POST".equals(exchange.getRequestMethod())) {
                String sent = new String(MarketServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                Map<String, String> form = new java.util.HashMap<>();
                for (String pair : sent.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                synchronized (server.feedback) {
                    server.feedback.add(form);
                }
                TlsServer.send(exchange, 200, "text/html; charset=utf-8", page("Feedback",
                        "<p>Thank you.</p><script>androidObj.alert('Thank you');androidObj.close();</script>")
                        .getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = exchange.getRequestURI().getPath();
            String channel = path.substring(path.lastIndexOf('/') + 1);
            String form = "<form method=\"post\" action=\"/open/feedback/post\">"
                    + "<input type=\"hidden\" name=\"channelId\" value=\"" + html(channel) + "\">"
                    + "<input type=\"hidden\" name=\"userToken\" id=\"userToken\">"
                    + "<input type=\"hidden\" name=\"gamePackage\" id=\"gamePackage\">"
                    + "<input type=\"hidden\" name=\"device\" id=\"device\">"
                    + "<textarea name=\"content\"></textarea><button type=\"submit\">Send</button>"
                    + "<button type=\"button\" onclick=\"androidObj.close()\">Close</button></form>"
                    + "<script>document.getElementById('userToken').value = androidObj.getUserId();"
                    + "document.getElementById('gamePackage').value = androidObj.getGamePackage();"
                    + "document.getElementById('device').value = androidObj.getClient_brand() + ' '"
                    + " + androidObj.getClient_model() + ' ' + androidObj.getClient_os_version();</script>";
            TlsServer.send(exchange, 200, "text/html; charset=utf-8", page("Feedback", form).getBytes(StandardCharsets.UTF_8));
        };
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
